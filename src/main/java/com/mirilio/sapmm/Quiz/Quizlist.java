/*
 * Shows a grid of quiz modules for the topic named in the launching intent. The list comes from a
 * cached JSON file or, if there is none, from a Retrofit request. onCreate reads the base URL from
 * shared preferences and the intent extras, initilize sets up the views, progress dialog and
 * banner ad, and checkConnection then starts the background task if isOnline reports a connection.
 * Both data paths end either in setdata, which fills profiles and the grid on the UI thread, or in
 * loadfailed, which closes the screen. Tapping a module may show an interstitial ad and then opens
 * Activity_quiz or Comingsoon.
 */
package com.mirilio.sapmm.Quiz;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import com.mirilio.sapmm.Api.Tutorial.Tutorial_list_Api;
import com.mirilio.sapmm.Api.Tutorial.Tutorial_list_model;
import com.mirilio.sapmm.Comingsoon;
import com.mirilio.sapmm.Nointernet.Nonetwork;
import com.mirilio.sapmm.R;
import com.mirilio.sapmm.Recycleview.Commonfunction;
import com.mirilio.sapmm.Recycleview.CustomProgressDialog;
import com.mirilio.sapmm.Recycleview.Model_class;
import com.mirilio.sapmm.Recycleview.RecycleAdapterwithGridmenu;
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

import java.util.ArrayList;
import java.util.Objects;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Quizlist extends AppCompatActivity {
    private Context context;
    /**
     * Created once in initilize and only appended to, so each setdata call adds its items after
     * any already present; the grid adapter and the click handler both read from this list by
     * position.
     */
    private ArrayList<Model_class> profiles;
    private RecycleAdapterwithGridmenu recycleAdapter;
    private Model_class model_class;
    private GridView gridView;
    private CustomProgressDialog progressDialog;
    /**
     * Read from preferences with a null default; it serves as the Retrofit base URL and as the
     * prefix for every item image URL.
     */
    String BASE_URL;
    private String tutorialsname;
    private SearchView searchView;

    private String topiclistlink;
    private FrameLayout adContainerView;
    private AdView adView;
    private InterstitialAd interstitialAd;
    /**
     * Taken from the "type" extra; it is both the cached file name checked in doInBackground and
     * the argument to the list request.
     */
    String path2;
    String titlename;
    private String[] tutorialname, tutorialtopiclink, tutorialimagelink;
    static Quizlist instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_maincontent1);
        context = this;
        MobileAds.initialize(this);
        loadAfullad();
        // When reading the extras throws, path2 falls back to an empty string and titlename stays
        // null.
        try {
            SharedPreferences sp = getApplicationContext().getSharedPreferences("API_Data", Context.MODE_PRIVATE);
            //Main url for application
            BASE_URL = sp.getString("baseurl", null);
            path2 = getIntent().getStringExtra("type");
            titlename = getIntent().getStringExtra("result");
        } catch (Exception e) {
            SharedPreferences sp = getApplicationContext().getSharedPreferences("API_Data", Context.MODE_PRIVATE);
            //Main url for application
            BASE_URL = sp.getString("baseurl", null);
            path2 = "";
        }

        // Kept in a static field for getInstance. It holds the most recently created Quizlist until
        // that one is destroyed.
        instance=this;
        try {
            // Display a Back icon in the ActionBar
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        } catch (Exception ignored) {
        }

        // Must run before checkConnection and before the click listener is set, because both use
        // gridView and progressDialog, which are created here.
        initilize();

        try {
            // A null titlename makes toUpperCase throw, so this catch dismisses the dialog, closes
            // the screen and shows the busy message. For example, "mm" becomes the title "MM
            // MODULES".
            setTitle(titlename.toUpperCase() + " MODULES");
            checkConnection();
        } catch (Exception e) {
            progressDialog.dismiss();
            finish();
            Toast.makeText(getApplicationContext(), "Server Too Busy!!!", Toast.LENGTH_LONG).show();
        }

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The ad is shown before the next screen starts, so it appears ahead of the quiz
                // or coming-soon screen.
                showInterstitial();
                try {
                    // The description holds the module's topic link as set in setdata. If
                    // getDescription returns null, toString throws and the catch below ignores the
                    // tap.
                    topiclistlink = profiles.get(position).getDescription().toString();
                    tutorialsname = profiles.get(position).getFullname().toString();
                    // An empty link marks a module with no quiz yet, so Comingsoon opens instead
                    // of Activity_quiz.
                    if (topiclistlink.equals("")) {
                        Intent i = new Intent(Quizlist.this, Comingsoon.class);
                        startActivity(i);
                    } else {
                        Intent intent = new Intent(Quizlist.this, Activity_quiz.class);
                        intent.putExtra("type", tutorialsname);
                        intent.putExtra("result", titlename);
                        intent.putExtra("apilinkdata", topiclistlink);
                        startActivity(intent);
                    }

                } catch (Exception ignored) {
                }
            }
        });

    }

    /**
     * On success the loaded ad is stored and given a dismissal callback that loads the next one.
     * After a failed load, interstitialAd stays null and taps show no ad.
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
                        loadAfullad();
                    }
                });

            }
        });
    }

    /**
     * The field is cleared after show so the same ad is not shown twice. A new one is only loaded
     * once the current ad is dismissed.
     */
    private void showInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.show(this);
            interstitialAd = null;
        }
    }

    private void initilize() {
        //gird view initialization
        gridView = findViewById(R.id.gv_menu);
        gridView.setEnabled(true);

        //search view
        searchView = findViewById(R.id.searchview);
        // The search box starts hidden. The listener set in filterview only has an effect if it is
        // made visible.
        searchView.setVisibility(View.GONE);
        searchView.setQueryHint("Enter Topic hint..");
        //progress diplay
        progressDialog = new CustomProgressDialog(this, R.drawable.custom_progress_layout);
        gridView.setVisibility(View.GONE);
        // Shown before any data is requested. It is non-cancelable, so only setdata, loadfailed or
        // the error paths dismiss it.
        progressDialog.show();
        progressDialog.setCancelable(false);
        //adapter for gridview
        profiles = new ArrayList<>();
        //admob
        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner));
        adContainerView.addView(adView);
        // Needs adView already added to its container. A failure while building or loading the
        // request is swallowed, leaving the banner empty.
        loadBanner();

    }

    private void loadBanner() {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            AdSize adSize = getAdSize();
            adView.setAdSize(adSize);
            adView.loadAd(adRequest);
        } catch (Exception ignored) {

        }
    }

    /**
     * Converts the screen width from pixels to density-independent units for the adaptive banner.
     * For example, 1080 px at density 2.75 gives 392.7, which the cast truncates to 392. Any
     * exception returns null.
     */
    private AdSize getAdSize() {
        try {
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            float widthPixels = metrics.widthPixels;
            int adWidth = (int) (widthPixels / metrics.density);
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Called both from the AsyncTask worker thread (cached file) and from the Retrofit callback,
     * so all list and view work is posted with runOnUiThread. A null model, or one whose lists
     * cannot be read, ends the load as a failed request does.
     */
    private void setdata(final Tutorial_list_model model) {
        if (model != null) {
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            tutorialname = model.getTutorialname();
                            tutorialtopiclink = model.getTutorialtopiclink();
                            tutorialimagelink = model.getTutorialimagelink();
                            // The loop is driven by tutorialname's length. The topic and image
                            // arrays are indexed with the same i, so all three arrays are expected
                            // to line up item by item.
                            for (int i = 0; i < tutorialname.length; i++) {
                                try {
                                    // Null or empty topic links start no download. An image
                                    // download starts only once the topic file already passes
                                    // isfileexist, so images are fetched on a later load.
                                    if (tutorialtopiclink[i] != null && !tutorialtopiclink[i].equals("")) {
                                        if (!Commonfunction.isfileexist(context, tutorialtopiclink[i])) {
                                            new Commonfunction.downloadfiles(tutorialtopiclink[i], context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        } else {
                                            //Updation of image files offline
                                            if (tutorialimagelink[i] != null && !tutorialimagelink[i].equals("") && !Commonfunction.isfileexist(context, tutorialimagelink[i])) {
                                                new Commonfunction.downloadfiles(tutorialimagelink[i], context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                            }

                                        }
                                    }
                                } catch (Exception e) {
                                    // Download errors are logged per item and do not stop the item
                                    // from being added to the grid.
                                    Log.e("Api Message_one!!!", " error is " + e.toString());
                                }
                                model_class = new Model_class();
                                model_class.setFullname(tutorialname[i]);

                                try {
                                    model_class.setDescription(tutorialtopiclink[i]);
                                } catch (Exception ignored) {
                                }
                                // The base URL and the image path are joined with no separator
                                // added. If tutorialimagelink is shorter than tutorialname, this
                                // index throws and the outer catch ends the load through
                                // loadfailed.
                                model_class.setItemimage(BASE_URL + tutorialimagelink[i]);

                                profiles.add(model_class);
                            }
                            // The adapter is built after the loop so it sees the full list.
                            // filterview must follow, because its listener uses recycleAdapter.
                            recycleAdapter = new RecycleAdapterwithGridmenu(Quizlist.this, profiles);
                            gridView.setAdapter(recycleAdapter);
                            filterview();
                            gridView.setVisibility(View.VISIBLE);
                            progressDialog.dismiss();

                        } catch (Exception e) {
                            Log.e("Api Message!!!", " error is " + e.toString());
                            loadfailed(e.getMessage());
                        }
                    }
                });
            } catch (Exception e) {
                Log.e("setdata_err!!!", " error is " + e.toString());
            }
        } else {
            Log.e("setdata!!!", "data_null");
            loadfailed("");
        }
    }

    /**
     * Builds a fresh client that logs full request and response bodies. enqueue returns at once,
     * so the caller's background task ends before any result arrives.
     */
    public void getTutoriallist() {
        // define the logging interceptor
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // set desired log level
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        // add logging as last interceptor
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(httpLoggingInterceptor);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build();

        Tutorial_list_Api postservice = retrofit.create(Tutorial_list_Api.class);
        Call<Tutorial_list_model> call = postservice.getData(path2);
        call.enqueue(new Callback<Tutorial_list_model>() {
            @Override
            public void onResponse(Call<Tutorial_list_model> call, Response<Tutorial_list_model> response) {
                // A successful response with a null body still reaches setdata, which treats null
                // as a failed load.
                if (response.isSuccessful()) {
                    Tutorial_list_model model = response.body();
                    setdata(model);
                } else {
                    // A non-success HTTP status opens Comingsoon and closes this screen rather
                    // than showing an error.
                    progressDialog.dismiss();
                    Intent i = new Intent(Quizlist.this, Comingsoon.class);
                    startActivity(i);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<Tutorial_list_model> call, Throwable t) {
                loadfailed(t.getMessage());
            }
        });
    }

    /**
     * Ends a failed load: the dialog is dismissed, "Server Error" with the given text is shown and
     * the screen closes. Runs on the UI thread, so the background task may call it too.
     */
    private void loadfailed(final String error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                Toast.makeText(Quizlist.this, "Server Error \n" + error, Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }

    /**
     * Started only from checkConnection. The result string is always null and onPostExecute does
     * nothing, so the outcome is delivered only through setdata or loadfailed.
     */
    class tutoriallistdiaplay extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            // The dialog is already showing from initilize, and showing it again keeps it up until
            // setdata or a failed load dismisses it.
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                //read the file from internal storage
                if (Commonfunction.isfileexist(context, path2)) {
                    Log.e("Data_from!!!", " Locally data " + path2);
                    Tutorial_list_model model = new Gson().fromJson(Commonfunction.filedata(context, path2), new TypeToken<Tutorial_list_model>() {
                    }.getType());
                    // Runs on the worker thread, which is why setdata posts its view work with
                    // runOnUiThread.
                    setdata(model);

                } else {
                    getTutoriallist();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Background", " error is " + e.toString());
                // Parse errors and any other exceptions here end the load with the exception
                // message shown in the error toast.
                loadfailed(e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {

        }
    }


    private void filterview() {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit and each text change apply the same filter. Returning false leaves the
                // search view's default handling in place.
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is cleared only if it still points to this activity, so destroying an older
        // instance does not clear a newer one.
        if (instance == this) instance = null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    /**
     * Handles the Home/Up button and the home and problem menu items.
     *
     * @param item Menu object
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // The home menu item and the Up arrow both just close this screen. The problem item opens
        // Submitissue and leaves this screen open.
        if (id == R.id.home_main) {
            finish();
            return true;
        } else if (id == R.id.problem) {
            startActivity(new Intent(Quizlist.this, Submitissue.class));
            return true;
        } else if (id == android.R.id.home) {
            try {

                finish();

            } catch (Exception e) {
                Log.e("HOME_ERROR!!!!", Objects.requireNonNull(e.getMessage()));
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void checkConnection() {

        // Offline opens Nonetwork and closes this screen. Online runs tutoriallistdiaplay, and a
        // failure to start it closes the screen with the busy message.
        if (isOnline()) {
            try {
                new Quizlist.tutoriallistdiaplay().execute();
            } catch (Exception e) {
                progressDialog.dismiss();
                finish();
                Toast.makeText(getApplicationContext(), "Server Too Busy", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "Connected to Internet to get more Functionality", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(Quizlist.this, Nonetwork.class);
            startActivity(intent);
            progressDialog.dismiss();
            finish();
        }
    }

    //Internet Connectivity; a VPN connection counts as offline
    protected boolean isOnline() {

        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);


        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        // A null active network, or one not connected or connecting, counts as offline.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Network network = cm.getActiveNetwork();
                    NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
                    // If getNetworkCapabilities returns null, hasTransport throws, the catch
                    // ignores it and the method falls through to return true.
                    return !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
                } else {
                    return true;
                }
            } catch (Exception ignored) {

            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns null before any Quizlist is created and after the most recent one is destroyed.
     */
    public static Quizlist getInstance() {
        return instance;
    }
}
