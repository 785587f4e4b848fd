/*
 * Shows a searchable list of tutorial topics in the user's chosen language, with a banner ad and
 * an interstitial ad shown on taps. onCreate reads the base URL from preferences and the topic key
 * and title from the launching intent. checkConnection then starts displayquizsubjectlistbyAPI,
 * which parses a cached JSON file named by that key or else fetches it with Retrofit. Either way,
 * setdata stores the topic arrays and binds one language row of them to the RecyclerView on the UI
 * thread. selectedPosition picks that row: it is read from and saved to the DIM_LANGUAGE
 * preferences, and the language dialog rebinds the list from the arrays already held. Tapping a
 * topic opens Tutorial with its links, or Comingsoon when the topic has no details link.
 */
package com.mirilio.sapmm.Basictutorial;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirilio.sapmm.Api.Tutorial.Topic_Api;
import com.mirilio.sapmm.Api.Tutorial.Topic_model;
import com.mirilio.sapmm.Comingsoon;
import com.mirilio.sapmm.Nointernet.Nonetwork;
import com.mirilio.sapmm.R;
import com.mirilio.sapmm.Recycleview.Commonfunction;
import com.mirilio.sapmm.Recycleview.CustomProgressDialog;
import com.mirilio.sapmm.Recycleview.Model_class;
import com.mirilio.sapmm.Recycleview.RecycleAdapter;
import com.mirilio.sapmm.Submitissue;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Receives row taps from RecycleAdapter through OnClick, because this activity is passed as the
 * listener each time an adapter is built.
 */
public class Topiclist extends AppCompatActivity implements RecycleAdapter.Onclicklisten, Serializable {
    private RecyclerView recyclerView;
    /**
     * Index of the language row used in topicnames and topicdetailsink: 0 english, 1 arabic, 2
     * chinese, 3 french, 4 german, 5 hindi, 6 portuguese, 7 russian, 8 spanish. checklanguage and
     * the language dialog both use this mapping.
     */
    private int selectedPosition = 0;
    /**
     * getapilink serves both as the name of the cached file and as the argument of the API call.
     * path2 supplies the screen title and is forwarded to Tutorial.
     */
    private String topicname, getapilink, path2;
    private Model_class model_class;
    private RecycleAdapter recycleAdapter;
    /**
     * Created once in initializeUI and cleared and refilled on every bind, so the adapters always
     * share this one list.
     */
    private ArrayList<Model_class> profiles;
    private Context context;
    /**
     * Indexed as [language][topic]. Row 0 is the English row, which OnClick uses to find the
     * English name of a tapped topic.
     */
    private String[][] topicnames;
    private String[][] topicdetailsink;
    /**
     * imagelinkdetails and imagelink are indexed by topic first: OnClick passes imagelink[k],
     * where k is the topic's index within the language row.
     */
    private String[][] imagelinkdetails;
    private String[][] imagelink;
    private SearchView searchView;
    private CustomProgressDialog progressDialog;
    private String topicdetailslink;
    private String englishtopicname;
    private FrameLayout adContainerView;
    private AdView adView;
    /**
     * Null while no ad is loaded, and also right after an ad is shown, so each loaded ad is shown
     * at most once.
     */
    private InterstitialAd interstitialAd;
    private SharedPreferences sharedpreferences;
    private String BASE_URL;
    private String currentlaguage;
    private String message;
    private String new_langauge;
    static Topiclist instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tables);
        context = this;

        MobileAds.initialize(this);
        // Loading starts here so an interstitial may be ready by the first topic tap.
        loadAfullad();

        try {
            sharedpreferences = getApplicationContext().getSharedPreferences("API_Data",
                    Context.MODE_PRIVATE);
            // Null when no base URL has been saved. Retrofit then fails in getTopiclist, and the
            // catch in doInBackground ends the screen.
            BASE_URL = sharedpreferences.getString("baseurl", null);

            path2 = getIntent().getStringExtra("result");
            getapilink = getIntent().getStringExtra("type");
        } catch (Exception e) {
            Log.e("Prevoius Activity ", " error is " + e.toString());
        }
        try {
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {

        }

        // Must run before the load starts, because the load uses recyclerView, searchView,
        // profiles and progressDialog.
        initializeUI();
        // The static reference points to the newest instance, which getInstance returns, until
        // that instance is destroyed.
        this.instance = this;
        // Runs before checkConnection so the first bind in setdata already uses the saved language
        // row.
        checklanguage();

        try {
            // The title and the load share one try block, so an exception while building the title
            // also skips checkConnection and nothing is loaded.
            this.setTitle(path2.toUpperCase()+" TOPICS");
            checkConnection();
        } catch (Exception e) {
            Log.e("Title or Topic List", " error is " + e.toString());
        }

    }


    /**
     * Loads one interstitial into the interstitialAd field. On failure the field stays null, and
     * showInterstitial then does nothing.
     */
    private void loadAfullad() {
        InterstitialAd.load(this, getString(R.string.admob_fullpage), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                super.onAdLoaded(ad);
                interstitialAd = ad;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        // Each dismissal starts loading the next ad, which keeps one available for
                        // later taps.
                        loadAfullad();

                    }
                });
            }
        });
    }

    private void showInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.show(this);
            // Cleared after showing so the same ad is not shown twice. The replacement arrives
            // through the dismissal callback.
            interstitialAd = null;

        }
    }

    /**
     * Reads the tapped row's name and details link back from its views, not from profiles, so
     * after filtering the position refers to the row as displayed.
     */
    @Override
    public void OnClick(int position) throws IOException {
        showInterstitial();
        try {
            int k = 0;
            // findViewHolderForAdapterPosition returns null for a row that is not laid out. The
            // resulting exception is caught below, and the tap then does nothing further.
            TextView textView = recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.name);
            topicname = textView.getText().toString();
            TextView textView1 = recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.namedetails);
            topicdetailslink = textView1.getText().toString();
            // An empty details link means the topic has no content, so Comingsoon opens instead of
            // Tutorial.
            if (topicdetailslink.equals("")) {
                Intent i = new Intent(this, Comingsoon.class);
                startActivity(i);
            } else {
                // Finds the tapped name in the current language row to get its topic index. For
                // example, with selectedPosition 3 and the name equal to topicnames[3][2], k
                // becomes 2 and englishtopicname becomes topicnames[0][2]. The loop does not
                // break, so for duplicate names the last match wins. With no match, k stays 0 and
                // englishtopicname keeps its previous value.
                for (int j = 0; j < topicnames[selectedPosition].length; j++) {
                    if (topicname.equals(topicnames[selectedPosition][j])) {
                        k = j;
                        englishtopicname = topicnames[0][k];
                    }
                }
                Bundle bundle = new Bundle();
                Intent i = new Intent(this, Tutorial.class);
                // The image arrays are taken at topic index k, matching the topic that was tapped.
                bundle.putStringArray("imagelinkdetails", imagelinkdetails[k]);
                bundle.putStringArray("imagelink", imagelink[k]);
                i.putExtra("topicnames", topicname);
                i.putExtra("topicdetailsink", topicdetailslink);
                i.putExtra("path2", path2);
                i.putExtra("englishtopicname", englishtopicname);
                i.putExtras(bundle);
                startActivity(i);
            }
        } catch (Exception e) {

        }


    }

    private void initializeUI() {
        recyclerView = findViewById(R.id.recycle3);
        searchView = findViewById(R.id.searchview);
        // Kept hidden until setdata binds an adapter, since the query listener set in filterview
        // calls recycleAdapter.
        searchView.setVisibility(View.GONE);
        searchView.setQueryHint("Enter Topic hint..");
        progressDialog = new CustomProgressDialog(this, R.drawable.custom_progress_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        profiles = new ArrayList<>();
        adContainerView = findViewById(R.id.ad_view_container);
        // Create an AdView and set the ad unit ID on it.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner));
        adContainerView.addView(adView);
        loadBanner();
    }

    private void loadBanner() {
        try {
            // Create an ad request.
            AdRequest adRequest = new AdRequest.Builder().build();

            AdSize adSize = getAdSize();
            // Set the adaptive ad size on the ad view.
            adView.setAdSize(adSize);

            // Start loading the ad in the background.
            adView.loadAd(adRequest);
        } catch (Exception e) {

        }
    }

    /**
     * Converts the screen width from pixels to dp for the adaptive banner. For example, 1080 px at
     * density 2.75 gives 392.7, which is truncated to 392. Returns null if the display cannot be
     * read.
     */
    private AdSize getAdSize() {
        try {
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;

            int adWidth = (int) (widthPixels / density);
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Must be called after recycleAdapter is assigned, because both callbacks filter through it.
     * Returning false leaves the SearchView's default handling in place.
     */
    private void filterview() {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                recycleAdapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                recycleAdapter.getFilter().filter(newText);
                return false;
            }
        });
    }

    /**
     * Fetches the topic model from BASE_URL. A new client with full body logging is built on every
     * call.
     */
    public void getTopiclist() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(logging);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build();
        Topic_Api topic_api = retrofit.create(Topic_Api.class);
        // The topic key from the intent is the request argument, the same key used as the cache
        // file name.
        Call<Topic_model> call = topic_api.getData(getapilink);
        // enqueue returns at once. On Android, Retrofit delivers these callbacks on the main
        // thread.
        call.enqueue(new Callback<Topic_model>() {
            @Override
            public void onResponse(Call<Topic_model> call, Response<Topic_model> response) {
                if (response.isSuccessful()) {
                    Topic_model model = response.body();
                    if (model == null) {
                        // A success with no body ends the load like a failed request.
                        progressDialog.dismiss();
                        finish();
                    } else {
                        setdata(model);
                    }
                } else {
                    // An HTTP error status opens Comingsoon in place of this screen.
                    Intent i = new Intent(context, Comingsoon.class);
                    startActivity(i);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<Topic_model> call, Throwable t) {

                // A network failure closes the loading dialog and the screen together.
                progressDialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Can be called from the AsyncTask's background thread, so all array and view work is posted
     * to the UI thread.
     */
    private void setdata(Topic_model model) {
        if (model != null) {

            try {

                Topiclist.this.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            topicnames = model.getTopicname();
                            topicdetailsink = model.getTopicdetailslink();
                            imagelink = model.getTopicimagelink();
                            imagelinkdetails = model.getImagedetails();

                            // A model with a single language row is shown in English whatever
                            // language is saved, since index 0 is the only valid row.
                            if (topicnames.length == 1) {
                                selectedPosition = 0;
                              Toast.makeText(context,"Only English Translation is Available",Toast.LENGTH_LONG).show();
                            }
                            try {
                                // Clearing first prevents a second load from appending duplicate
                                // rows.
                                profiles.clear();
                            } catch (Exception e) {
                            }
                            for (int i = 0; i < topicnames[selectedPosition].length; i++) {
                                try {
                                    // Each non-empty details link is downloaded in the background
                                    // when its file is not cached yet, so Tutorial can open it
                                    // later. Failures here are logged and the row is still added.
                                    if ((topicdetailsink[selectedPosition][i] != null) && (!topicdetailsink[selectedPosition][i].equals(""))) {
                                        final boolean isfileexist = Commonfunction.isfileexist(context, topicdetailsink[selectedPosition][i]);
                                        if (!isfileexist) {
                                            new Commonfunction.downloadfiles(topicdetailsink[selectedPosition][i], context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                                        }
                                    }
                                } catch (Exception e) {
                                    Log.e("Api Message_one!!!", " error is " + e.toString());
                                }


                                // The description holds the details link, which OnClick reads back
                                // from the namedetails view. The topicdetailsink row must be at
                                // least as long as the topicnames row; otherwise this line throws,
                                // and the outer catch closes the dialog without binding a list.
                                model_class = new Model_class();
                                model_class.setFullname(topicnames[selectedPosition][i]);
                                model_class.setDescription(topicdetailsink[selectedPosition][i]);
                                profiles.add(model_class);
                            }

                            // The adapter is rebuilt with this activity as its click listener, and
                            // the search view appears only after the rows exist.
                            recycleAdapter = new RecycleAdapter(context, profiles, Topiclist.this);
                            recyclerView.setAdapter(recycleAdapter);
                            filterview();
                            searchView.setVisibility(View.VISIBLE);
                            // The loading dialog is dismissed here once the list is bound, or in
                            // the catch below when binding fails.
                            progressDialog.dismiss();


                        } catch (Exception e) {
                            Log.e("Api Message!!!", " error is " + e.toString());
                            progressDialog.dismiss();
                        }
                    }
                });
            } catch (Exception e) {
                Log.e("setdata_err!!!", " error is " + e.toString());
            }
        } else {

            // A cached file that parses to null is fetched from the network instead. A null
            // network body never gets here: onResponse ends the load.
            Log.e("setdata!!!", "data_null");
            getTopiclist();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_onlyhome, menu);
        return true;
    }

    /**
     * Handles the language dialog, the two ways to leave the screen, and the issue report.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.language:
                try {
                    android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(this, R.style.CustomAlertDialog);
                    dialogBuilder.setCancelable(false);
                    LayoutInflater inflater = getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.alertdialog_langauges, null);

                    LinearLayout english = dialogView.findViewById(R.id.english1);
                    LinearLayout arabic = dialogView.findViewById(R.id.arabic1);
                    LinearLayout chinese = dialogView.findViewById(R.id.chinese1);
                    LinearLayout french = dialogView.findViewById(R.id.french1);
                    LinearLayout german = dialogView.findViewById(R.id.german1);
                    LinearLayout hindi = dialogView.findViewById(R.id.hindi);
                    LinearLayout portuges = dialogView.findViewById(R.id.portuges1);
                    LinearLayout russian = dialogView.findViewById(R.id.russian1);
                    LinearLayout spanish = dialogView.findViewById(R.id.spanish1);
                    try {
                        // Moves focus to the row of the language in use, using the same 0 to 8
                        // mapping as selectedPosition. Any other value falls back to English.
                        if(selectedPosition == 0) {
                            english.setFocusable(true);
                            english.requestFocus();
                        }else if(selectedPosition == 1) {
                            arabic.setFocusable(true);
                            arabic.requestFocus();
                        }else if(selectedPosition == 2) {
                            chinese.setFocusable(true);
                            chinese.requestFocus();
                        }else if(selectedPosition == 3) {
                            french.setFocusable(true);
                            french.requestFocus();
                        }else if(selectedPosition == 4) {
                            german.setFocusable(true);
                            german.requestFocus();
                        }
                        else if(selectedPosition == 5) {
                            hindi.setFocusable(true);
                            hindi.requestFocus();
                        }
                        else if(selectedPosition == 6) {
                            portuges.setFocusable(true);
                            portuges.requestFocus();
                        }
                        else if(selectedPosition == 7) {
                            russian.setFocusable(true);
                            russian.requestFocus();
                        }
                        else if(selectedPosition == 8) {
                            spanish.setFocusable(true);
                            spanish.requestFocus();
                        }
                        else{
                            english.setFocusable(true);
                            english.requestFocus();
                        }
                    }catch (Exception e){
                        Log.e("Dialog Box"," error is "+e.toString());
                    }

                    dialogBuilder.setView(dialogView);

                    // This overrides the earlier setCancelable(false), so the dialog can be
                    // dismissed without a choice.
                    dialogBuilder.setCancelable(true);
                    AlertDialog alertDialog = dialogBuilder.create();

                    // Each row sets selectedPosition, the confirmation message and the language
                    // name, and changedata then reads those fields. This order must be kept.
                    english.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            selectedPosition = 0;
                            message = getResources().getString(R.string.message_english);
                            new_langauge = "english";
                            changedata(alertDialog);

                        }
                    });
                    arabic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            selectedPosition = 1;
                            message = getResources().getString(R.string.message_arabic);
                            new_langauge = "arabic";
                            changedata(alertDialog);
                        }
                    });
                    chinese.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            selectedPosition = 2;
                            message = getResources().getString(R.string.message_chinese);
                            new_langauge = "chinese";
                            changedata(alertDialog);
                        }
                    });
                    french.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            selectedPosition = 3;
                            message = getResources().getString(R.string.message_french);
                            new_langauge = "french";
                            changedata(alertDialog);
                        }
                    });
                    german.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            selectedPosition = 4;
                            message = getResources().getString(R.string.message_german);
                            new_langauge = "german";
                            changedata(alertDialog);
                        }
                    });
                    hindi.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            selectedPosition = 5;
                            message = getResources().getString(R.string.message_hindi);
                            new_langauge = "hindi";
                            changedata(alertDialog);
                        }
                    });
                    portuges.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            selectedPosition = 6;
                            message = getResources().getString(R.string.message_portuges);
                            new_langauge = "portuguese";
                            changedata(alertDialog);
                        }
                    });
                    russian.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            selectedPosition = 7;
                            message = getResources().getString(R.string.message_russian);
                            new_langauge = "russian";
                            changedata(alertDialog);
                        }
                    });
                    spanish.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            selectedPosition = 8;
                            message = getResources().getString(R.string.message_spanish);
                            new_langauge = "spanish";
                            changedata(alertDialog);
                        }
                    });
                    alertDialog.show();
                } catch (Exception e) {
                    Log.e("Language: ", e.getMessage());
                }
                return true;
            // The home arrow and the home_main item both simply close this screen.
            case android.R.id.home:
                try {
                    finish();
                } catch (Exception e) {
                    Log.e("HOME_ERROR!!!!", Objects.requireNonNull(e.getMessage()));
                }
                return true;

            case R.id.home_main:

                finish();
                return true;


            // Opens the issue form on top of this screen, which stays in the back stack.
            case R.id.problem:
                Intent s = new Intent(this, Submitissue.class);
                startActivity(s);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Online starts the load. Offline shows a toast, opens Nonetwork and closes this screen.
     */
    public void checkConnection() {
        if (isOnline()) {
            try {
                new Topiclist.displayquizsubjectlistbyAPI().execute();
            } catch (Exception e) {

            }
        } else {
            Toast.makeText(this, "Connected to Internet to get more Functionality", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, Nonetwork.class));
            finish();
        }

    }

    /**
     * Requires an active network that is connected or connecting. On API 23 and above, a VPN
     * transport on the active network makes the result false.
     */
    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            try {
                // A connection running over a VPN is treated as offline.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // If the capabilities come back null, the exception is caught and the method
                    // falls through to true. Below API 23 no VPN check runs.
                    return !cm.getNetworkCapabilities(cm.getActiveNetwork()).hasTransport(NetworkCapabilities.TRANSPORT_VPN);
                }
            } catch (Exception e) {

            }
            return true;
        }
        return false;
    }

    /**
     * Returns null once the newest instance has been destroyed.
     */
    public static Topiclist getInstance() {
        return instance;
    }

    /**
     * Saves the chosen language and rebinds the list from the arrays already loaded, with no
     * request and no downloads.
     */
    private void changedata(AlertDialog alertDialog) {
        SharedPreferences prefe = getSharedPreferences("DIM_LANGUAGE",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefe.edit();
        edit.putString("LANGUAGE", new_langauge);
        edit.apply();
        alertDialog.dismiss();
        // Rereads the name just saved, which maps back to the same selectedPosition that the click
        // handler set.
        checklanguage();
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
        try {
            profiles.clear();
            if (topicnames.length == 1) {
                selectedPosition = 0;
                Toast.makeText(this, "Only English Translation is Available", Toast.LENGTH_LONG).show();
            }
            // An adapter is built and attached on every pass, so the one from the last pass holds
            // the full list. An empty row leaves the list cleared with no new adapter.
            for (int i = 0; i < topicnames[selectedPosition].length; i++) {
                model_class = new Model_class();
                model_class.setFullname(topicnames[selectedPosition][i]);
                model_class.setDescription(topicdetailsink[selectedPosition][i]);
                profiles.add(model_class);
                recycleAdapter = new RecycleAdapter(this, profiles, this);
                recyclerView.setAdapter(recycleAdapter);
                filterview();
            }
        } catch (Exception e) {
            // Reached when nothing is loaded yet, or when the chosen row is past the last language
            // row. The full load then runs again from cache or network.
            new Topiclist.displayquizsubjectlistbyAPI().execute();
        }


    }

    /**
     * Maps the saved language name to selectedPosition. A missing value reads as english, and an
     * unknown name gives 0.
     */
    public void checklanguage() {
        try {
            SharedPreferences prefe = getSharedPreferences("DIM_LANGUAGE",
                    Context.MODE_PRIVATE);
            currentlaguage = prefe.getString("LANGUAGE", "english");
            if (currentlaguage.equals("english")) {
                selectedPosition = 0;
            } else if (currentlaguage.equals("arabic")) {
                selectedPosition = 1;
            } else if (currentlaguage.equals("chinese")) {
                selectedPosition = 2;
            } else if (currentlaguage.equals("french")) {
                selectedPosition = 3;
            } else if (currentlaguage.equals("german")) {
                selectedPosition = 4;
            } else if (currentlaguage.equals("hindi")) {
                selectedPosition = 5;
            } else if (currentlaguage.equals("portuguese")) {
                selectedPosition = 6;
            } else if (currentlaguage.equals("russian")) {
                selectedPosition = 7;
            } else if (currentlaguage.equals("spanish")) {
                selectedPosition = 8;
            } else {
                selectedPosition = 0;
            }
        } catch (Exception e) {
            // If reading fails, english is written back as the saved language and row 0 is used.
            sharedpreferences = getApplicationContext().getSharedPreferences(
                    "DIM_LANGUAGE", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString("LANGUAGE", "english");
            editor.apply();
            selectedPosition = 0;
        }
    }
    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        // The banner is destroyed with the activity. The static reference is cleared only if it
        // still points here, so an older instance being destroyed leaves a newer one's reference
        // intact.
        if (adView != null) adView.destroy();
        if (instance == this) instance = null;
        super.onDestroy();
    }

    /**
     * Runs the load: the dialog shows first on the UI thread, then the cache check and parse run
     * off it.
     */
    class displayquizsubjectlistbyAPI extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            // The dialog cannot be cancelled. It closes only in setdata, in the Retrofit callbacks
            // or in the catch below.
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {

                // A cached file named by the topic key is used in preference to the network.
                final boolean isfileexist = Commonfunction.isfileexist(context, getapilink);
                if (isfileexist) {
                    Log.e("Data_from!!!", " Locally data " + getapilink);
                    Gson gson = new Gson();
                    String data = Commonfunction.filedata(context, getapilink);
                    Topic_model topic_model = gson.fromJson(data, new TypeToken<Topic_model>() {
                    }.getType());
                    // Called on the background thread, and setdata posts its work to the UI
                    // thread. A file that parses to null sends setdata on to getTopiclist.
                    setdata(topic_model);
                } else {
                    // Only queues the request, so doInBackground returns before any response
                    // arrives.
                    getTopiclist();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Background", " error is " + e.toString());
                // A malformed cached file or a missing base URL ends the load like a failed
                // request.
                Topiclist.this.runOnUiThread(new Runnable() {
                    public void run() {
                        progressDialog.dismiss();
                        finish();
                    }
                });
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {

        }
    }
}
