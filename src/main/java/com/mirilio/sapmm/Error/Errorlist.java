/*
 * Lists the topics of one error category and opens ErrorSolution for the topic the user taps.
 * onCreate reads the base URL from the "API_Data" preferences, plus the "result" title and "type"
 * API path from the intent, and starts loading an interstitial. checkConnection then starts
 * displayquizsubjectlistbyAPI, which parses a Topic_model from a local file named by the API path
 * when one exists, and otherwise fetches it with Retrofit. Both routes end in setdata, which fills
 * the two-dimensional arrays that OnClick later reads. The static instance lets ErrorSolution's
 * home menu item close this screen too.
 */
package com.mirilio.sapmm.Error;

import android.annotation.SuppressLint;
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import com.mirilio.sapmm.Recycleview.RecycleAdapterImagetext2;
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

public class Errorlist extends AppCompatActivity implements RecycleAdapterImagetext2.Onclicklisten {
    /**
     * The latest instance, read through getInstance and cleared in onDestroy.
     */
    static Errorlist instance;
    /**
     * The row of topicnames that gets listed. The only value ever assigned is 0.
     */
    private int selectedPosition=0;
    /**
     * Holds at most one interstitial that has loaded but not yet been shown.
     */
    private InterstitialAd interstitialAd;
    private ArrayList<Model_class> profiles;
    /**
     * getapilink is the relative API path and also the name of the cached file; path2 feeds the
     * title.
     */
    private String getapilink, topicname, path2, BASE_URL;
    private RecyclerView recyclerView;
    private Model_class model_class;
    private SearchView searchView;
    private RecycleAdapterImagetext2 recycleAdapter;
    /**
     * Filled by setdata from the model and read by OnClick. They stay null until a load gets that
     * far, and a tap before then throws into OnClick's catch.
     */
    private String[][] topicnames, imagelink, topicdetailsink, imagelinkdetails;
    private CustomProgressDialog progressDialog;
    Context context;
    private AdView adView;
    private FrameLayout adContainerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tables);
        this.context = this;
        // Initialize Mobile Ads
        MobileAds.initialize(this);
        // Requested at startup, so an ad may be ready by the first row tap.
        loadAfullad();
        //Base url
        try{
            // A failure here is only logged. A null path2 then throws at setTitle, which skips
            // checkConnection.
            SharedPreferences prefs = getApplicationContext().getSharedPreferences("API_Data", Context.MODE_PRIVATE);
            BASE_URL = prefs.getString("baseurl", null);
            path2 = getIntent().getStringExtra("result");
            getapilink = getIntent().getStringExtra("type");
        }catch (Exception e) {
            Log.e("Prevoius Activity ", " error is " + e.toString());
        }

        //toolbar
        try {
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        } catch (Exception ignored) {
        }
        //Layoutid
        initializeUI();
        // Published after the views are bound; onDestroy clears it only if it still points here.
        instance = this;
        try {
            setTitle(path2.toUpperCase() + " LIST");

            checkConnection();
        } catch (Exception e) {
            Log.e("Title or Topic List", " error is " + e.toString());
        }
    }
    /**
     * On failure the field is nulled, so showInterstitial does nothing. A new ad is requested
     * after each dismissal, since one loaded interstitial is shown once; showInterstitial nulls
     * the field as it shows the ad.
     */
    private void loadAfullad() {

        InterstitialAd.load(this, getString(R.string.admob_fullpage), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                interstitialAd = null;

            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialad) {
                super.onAdLoaded(interstitialad);
                interstitialAd = interstitialad;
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

    private void showInterstitial() {
        if(interstitialAd!=null){
            interstitialAd.show(this);
            interstitialAd = null;
        }
    }
    @Override
    public void OnClick(int position) {
        // Shows the ad on any tap where one is loaded. After that, none is available until the new
        // load started by the dismissal callback completes.
        showInterstitial();
        try {
            // Takes the tapped row's displayed name rather than its position, and matching by name
            // maps a filtered list's position back to the array index. If the row's view holder is
            // not laid out this throws, and the outer catch drops the tap.
            TextView textView = recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.name);
            topicname=textView.getText().toString();
            // The last match wins, and no match leaves 0. For example, with names {A, B, A},
            // tapping A gives index 2.
            int index=0;
            for(int i=0;i<topicnames[selectedPosition].length;i++){
                if(topicname.equals(topicnames[selectedPosition][i]))
                    index=i;
            }
            Bundle bundle = new Bundle();
            Intent intent = new Intent(Errorlist.this, ErrorSolution.class);
            // ErrorSolution closes itself unless this array has at least two entries.
            bundle.putStringArray("imagelink", imagelink[index]);
            intent.putExtra("topicnames", topicname);
            try {
                // Captions are optional. A null or short array is logged, and ErrorSolution then
                // receives no caption array.
                bundle.putStringArray("imagelinkdetails", imagelinkdetails[index]);
            } catch (Exception e) {
                Log.e("Topicdetails", " error is " + e.toString());
            }
            intent.putExtras(bundle);
            startActivity(intent);
        }catch (Exception e){}

    }

    private void initializeUI() {
        recyclerView = findViewById(R.id.recycle3);
        searchView = findViewById(R.id.searchview);
        searchView.setVisibility(View.GONE);
        searchView.setQueryHint("Enter Topic hint..");
        progressDialog = new CustomProgressDialog(this, R.drawable.custom_progress_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        profiles = new ArrayList<Model_class>();
        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        // Uses a different banner unit from ErrorSolution.
        adView.setAdUnitId(getString(R.string.admob_banner));
        adContainerView.addView(adView);
        loadBanner();
    }

    private void loadBanner() {
        try{
            AdRequest adRequest = new AdRequest.Builder().build();
            AdSize adSize = getAdSize();
            adView.setAdSize(adSize);
            adView.loadAd(adRequest);
        }catch (Exception e){

        }

    }

    private AdSize getAdSize() {
        try{
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;

            // Converts pixels to density-independent width. For example, 720 px at density 2.0
            // gives 360.
            int adWidth = (int) (widthPixels / density);

            // Get adaptive ad size and return for setting on the ad view.
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        }catch (Exception e){
            return null;
        }

    }

    /**
     * Sends both the submitted query and every keystroke to the adapter's filter; returning false
     * keeps the SearchView's default handling. setdata calls this once per row, and each call
     * replaces the listener so that it targets the newest adapter.
     */
    private void filterview() {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String s) {
                // filter recycler view when query submitted
                recycleAdapter.getFilter().filter(s);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // filter recycler view when text is changed
                recycleAdapter.getFilter().filter(s);
                return false;
            }
        });
    }


    /**
     * Builds a new Retrofit client on every call, logging full request and response bodies. A null
     * BASE_URL makes baseUrl throw, and the task's catch then turns that into setdata(null).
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
        Topic_Api api = retrofit.create(Topic_Api.class);
        Call<Topic_model> call = api.getData(getapilink);
        // enqueue returns at once, so doInBackground finishes before any reply arrives. The
        // progress dialog stays up until setdata or one of the failure branches dismisses it.
        call.enqueue(new Callback<Topic_model>() {
            @Override
            public void onResponse(@NonNull Call<Topic_model> call, @NonNull Response<Topic_model> response) {
                // A successful status with a null body still reaches setdata, which treats null as
                // a failure.
                if (response.isSuccessful()) {
                    Topic_model model = response.body();
                    setdata(model);
                } else {
                    // A non-success reply opens Comingsoon and closes this list. Posting to the UI
                    // thread keeps this branch independent of which thread delivers the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent i = new Intent(Errorlist.this, Comingsoon.class);
                            startActivity(i);
                            progressDialog.dismiss();
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onFailure(@NonNull Call<Topic_model> call, @NonNull Throwable t) {
                // A network or parsing failure closes the list with no message to the user.
                progressDialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Reached from the background thread (cache path) or from the Retrofit callback, so list
     * updates are posted to the UI thread. A null model, or data that fails before any topic is
     * listed, ends the load like a failed request: the dialog is dismissed and the screen closes.
     */
    private void setdata(Topic_model model) {
        if (model != null) {
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            // No length checks are made here. A missing array or a short row
                            // throws, and the catch below ends the load.
                            topicnames = model.getTopicname();
                            topicdetailsink = model.getTopicdetailslink();
                            // The image arrays are read in their own try, so a failure there keeps
                            // their previous values (null on a first load).
                            try {
                                imagelink = model.getTopicimagelink();
                                imagelinkdetails = model.getImagedetails();
                            } catch (Exception e) {
                                Log.e("Imagedetails", " error is " + e.toString());
                            }
                            if(topicnames.length==1){
                                selectedPosition=0;
                            }
                             for (int i = 0; i < topicnames[selectedPosition].length; i++) {
                                 // Names are indexed [selectedPosition][i] and image paths
                                 // [i][selectedPosition]. A null or empty path is not downloaded
                                 // but still becomes a row. Downloads run in parallel and are not
                                 // awaited.
                                 if(imagelink[i][selectedPosition]!=null && !imagelink[i][selectedPosition].equals("") && !Commonfunction.isfileexist(context,imagelink[i][selectedPosition]))
                                     new Commonfunction.downloadfiles(imagelink[i][selectedPosition],context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                model_class = new Model_class();
                                model_class.setFullname(topicnames[selectedPosition][i]);
                                model_class.setItemimage(BASE_URL+imagelink[i][selectedPosition]);
                                profiles.add(model_class);
                                // Rebuilt on each pass over the shared profiles list. The dialog
                                // is dismissed and the search box shown from the first item on;
                                // with zero topics only the dismissal after the loop runs.
                                recycleAdapter = new RecycleAdapterImagetext2(Errorlist.this, profiles,Errorlist.this);
                                recyclerView.setAdapter(recycleAdapter);
                                filterview();
                                progressDialog.dismiss();
                                searchView.setVisibility(View.VISIBLE);
                            }
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            Log.e("Api Message!!!", " error is " + e.toString());
                            // A failure after the first row finds the dialog already dismissed, so
                            // the partial list stays on screen and the activity stays open.
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                                finish();
                            }
                        }
                    }
                });
            } catch (Exception e) {
                Log.e("setdata_err!!!", " error is " + e.toString());
            }
        } else {
            // Runs on the caller's thread, so the dismissal and finish are posted to the UI
            // thread.
            Log.e("setdata!!!", "data_null");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                    finish();
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu to show in the action bar
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.problem:
                startActivity(new Intent(this, Submitissue.class));
                return true;
            case R.id.home_main:

                // Closes only this list. ErrorSolution's item of the same id also closes this
                // screen, through getInstance.
                finish();
                return true;
            case android.R.id.home:
                try {
                    finish();
                } catch (Exception e) {
                    Log.e("HOME_ERROR!!!!", Objects.requireNonNull(e.getMessage()));
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Unlike ErrorSolution, a task that fails to start is ignored here, and the screen stays open.
     */
    public void checkConnection() {
        if (isOnline()) {
            try {
                new displayquizsubjectlistbyAPI().execute();
            } catch (Exception ignored) {
            }
        } else {
            Toast.makeText(this, "Connected to Internet to get more Functionality", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, Nonetwork.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Returns true only for an active network that is connected or connecting. From API 23 on, a
     * network with a VPN transport counts as offline. Null capabilities or an exception fall
     * through to true.
     */
    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    NetworkCapabilities capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
                    if (capabilities != null)
                        return !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
                }
            } catch (Exception ignored) {
            }
            return true;
        }
        return false;
    }

    @SuppressLint("StaticFieldLeak")
    class displayquizsubjectlistbyAPI extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // A file named by the API path is treated as a cached response. When it exists, no
                // network call is made.
                if(Commonfunction.isfileexist(context,getapilink)) {
                    Log.e("Data_from!!!", " Locally data " + getapilink);
                    Gson gson = new Gson();
                    java.lang.reflect.Type type = new TypeToken<Topic_model>() {
                    }.getType();
                    // If the file text is empty, Gson returns null and setdata ends the load as a
                    // failure.
                    Topic_model model = gson.fromJson(Commonfunction.filedata(context,getapilink), type);
                    setdata(model);
                }else
                    getTopiclist();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Background", " error is " + e.toString());
                // A load that throws, for example on a missing base URL or an unreadable cached
                // file, ends like a null model: as a failed request.
                setdata(null);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) instance = null;
    }

    /**
     * Returns the instance from the latest onCreate. It is null until one has run and again once
     * that instance is destroyed; it may already be finishing.
     */
    public static Errorlist getInstance() {
        return instance;
    }
}
