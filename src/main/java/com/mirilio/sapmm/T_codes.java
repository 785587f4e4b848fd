/*
 * Shows a grid of tutorial entries for one module, loaded either from a locally cached JSON file
 * or from a web API, and opens T_codelist for the tapped entry. onCreate reads the base URL from
 * shared preferences and the "type" and "result" extras, builds the views, then checkConnection
 * starts an AsyncTask that picks the cache or the network. Both routes end in setdata, which fills
 * profiles and shows the grid, or closes the screen on failure. A non-cancelable progress dialog
 * blocks the screen from initilize until setdata or a failure path dismisses it. Interstitial and
 * banner ads load alongside, and a tap shows the interstitial, if one is ready, before moving on.
 */
package com.mirilio.sapmm;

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
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import com.mirilio.sapmm.Api.Tutorial.Tutorial_list_Api;
import com.mirilio.sapmm.Api.Tutorial.Tutorial_list_model;
import com.mirilio.sapmm.Nointernet.Nonetwork;
import com.mirilio.sapmm.Recycleview.Commonfunction;
import com.mirilio.sapmm.Recycleview.CustomProgressDialog;
import com.mirilio.sapmm.Recycleview.Model_class;
import com.mirilio.sapmm.Recycleview.RecycleAdapterwithGridmenu;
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

public class T_codes extends AppCompatActivity {
    /**
     * Set to this activity in onCreate and passed to the cache helpers from the background thread.
     */
    Context context;
    private CustomProgressDialog progressDialog;
    /**
     * path2 is the "type" extra: it names both the cached file and the data requested from the
     * API. titlename is the "result" extra shown in the title.
     */
    String titlename,path2;
    /**
     * Rows shown in the grid, appended by setdata and indexed by grid position when a tile is
     * tapped.
     */
    private ArrayList<Model_class> profiles;
    private Model_class model_class;
    private String tutorialsname;
    private GridView gridView;
    private SearchView searchView;
    private RecycleAdapterwithGridmenu recycleAdapter;
    /**
     * Parallel arrays taken from the last model passed to setdata.
     */
    private String[] tutorialname, tutorialimagelink;
    //BannerAdd
    private FrameLayout adContainerView;
    private AdView adView;
    /**
     * Read from shared preferences and used as the Retrofit base URL and as the prefix of each
     * image link. It is null if no value was stored.
     */
    String BASE_URL;
    private InterstitialAd interstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maincontent1);

        context = this;
        MobileAds.initialize(this);
        loadAfullad();
        //getting intent
        try {
            // Both branches read the same preference, so BASE_URL is set even when reading the
            // extras throws.
            SharedPreferences preferences = getApplicationContext().getSharedPreferences("API_Data", Context.MODE_PRIVATE);
            BASE_URL = preferences.getString("baseurl", null);

            path2 = getIntent().getStringExtra("type");
            titlename = getIntent().getStringExtra("result");

        } catch (Exception e) {
            SharedPreferences preferences = getApplicationContext().getSharedPreferences("API_Data", Context.MODE_PRIVATE);
            BASE_URL = preferences.getString("baseurl", null);

            // titlename stays null here, so the title step below throws and the screen closes.
            path2= "";
        }
        // Assigned before initilize, so getInstance returns this activity from here until
        // onDestroy.
        instance = this;
        initilize();
        try {
            //display home button on tool bar
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
        }
        // A null titlename throws in setTitle before checkConnection runs, so no load starts and
        // the screen finishes with a toast. For "mm" the title becomes "MM MODULES".
        try {
            //display title to the Activity
            setTitle(titlename.toUpperCase() + " MODULES");
            checkConnection();
        } catch (Exception e) {
            finish();
            Toast.makeText(getApplicationContext(), "Server Too Busy!!!", Toast.LENGTH_LONG).show();
        }
        // The interstitial, if loaded, is shown first and the next screen starts at once, with the
        // tapped row's name as the "result" extra.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showInterstitial();
                try {
                    // Any exception here, such as a position outside profiles, is swallowed, and
                    // the tap then only shows the ad.
                    tutorialsname = profiles.get(position).getFullname().toString();
                    Intent intent = new Intent(T_codes.this, T_codelist.class);
                    intent.putExtra("result", tutorialsname);
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
    }
    /**
     * Keeps at most one loaded interstitial. After each one is dismissed, the next is fetched so
     * later taps can show an ad. On a load failure, and once an ad is shown, the field is nulled,
     * so showInterstitial() does nothing.
     */
    private void loadAfullad() {
        InterstitialAd.load(this, getString(R.string.admob_fullpage2), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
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
     * Nulling after show means each loaded ad is shown at most once. The next one only arrives
     * after this one is dismissed and loadAfullad runs again.
     */
    private void showInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.show(this);
            interstitialAd = null;
        }
    }
    private void initilize() {
        gridView = findViewById(R.id.gv_menu);
        gridView.setEnabled(true);
        searchView = findViewById(R.id.searchview);
        // The search box is hidden, so the user cannot type into the filter that filterview sets
        // up while it stays GONE.
        searchView.setVisibility(View.GONE);
        searchView.setQueryHint("Enter Topic hint..");
        // The grid stays hidden and the dialog stays up, not cancelable, until setdata() fills the
        // list or a failed load closes the screen.
        progressDialog = new CustomProgressDialog(this, R.drawable.custom_progress_layout);
        gridView.setVisibility(View.GONE);
        progressDialog.show();
        progressDialog.setCancelable(false);
        // Created here, before any load, so setdata always has a list to append to.
        profiles=new ArrayList<>();
        //BannerAdd
        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner2));
        // The AdView is placed in the container first. loadBanner then sets its size and requests
        // the ad.
        adContainerView.addView(adView);
        loadBanner();
    }
    private void loadBanner() {
        // Any exception here is swallowed, leaving the banner unloaded while the rest of the
        // screen works.
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            AdSize adSize = getAdSize();
            adView.setAdSize(adSize);
            adView.loadAd(adRequest);
        } catch (Exception e) {
        }
    }
    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.

        try {
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float density = outMetrics.density;

            float adWidthPixels = outMetrics.widthPixels;

            // Width in density-independent pixels, truncated. For example, 1080 pixels at density
            // 2.625 gives 411.
            int adWidth = (int) (adWidthPixels / density);

            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        } catch (Exception e) {
            // The null is handed to setAdSize inside loadBanner's try block.
            return null;
        }
    }
    /**
     * Called from the AsyncTask's background thread for cached data and from the Retrofit callback
     * for network data. View work is therefore posted to the UI thread. Rows are appended to
     * profiles, not replacing existing ones. A null model or unusable data ends the load like a
     * failed request.
     */
    private void setdata(Tutorial_list_model model) {
        if (model != null) {
            try {
                // runOnUiThread runs the block at once when already on the UI thread, as in the
                // Retrofit callback, and posts it otherwise, as from doInBackground.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            tutorialname = model.getTutorialname();
                            tutorialimagelink = model.getTutorialimagelink();
                            // The name and image arrays are read by the same index, so their
                            // lengths must match. Any exception ends the load as failed, and the
                            // grid is not shown.
                            for (int i = 0; i < tutorialname.length; i++) {
                                model_class = new Model_class();
                                model_class.setFullname(tutorialname[i]);
                                // Plain concatenation with no separator, so each link must already
                                // fit directly after the stored base URL.
                                model_class.setItemimage(BASE_URL + tutorialimagelink[i]);
                                profiles.add(model_class);
                            }
                            // A fresh adapter is built over the whole list each time this
                            // succeeds.
                            recycleAdapter = new RecycleAdapterwithGridmenu(T_codes.this, profiles);
                            gridView.setAdapter(recycleAdapter);
                            // Listeners are attached only now because they call recycleAdapter,
                            // which is null before this point.
                            filterview();
                            gridView.setVisibility(View.VISIBLE);
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            Log.e("Api Message!!!"," error is "+e.toString());
                            progressDialog.dismiss();
                            Toast.makeText(T_codes.this, "Server Error \n" + e.getMessage(), Toast.LENGTH_LONG).show();
                            finish();
                        }
                    }
                });
            } catch (Exception e) {
                Log.e("setdata_err!!!"," error is "+e.toString());
            }

        }else {
            Log.e("setdata!!!","data_null");
            // Posted to the UI thread because a null model can arrive from doInBackground.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                    Toast.makeText(T_codes.this, "Server Error", Toast.LENGTH_LONG).show();
                    finish();
                }
            });
        }
    }
    public void getTutoriallist() {

        // The BODY level logs full request and response bodies for every call made with this
        // client.
        HttpLoggingInterceptor loggingInterceptor=new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder okHttpClient =new OkHttpClient.Builder();
        okHttpClient.addInterceptor(loggingInterceptor);
        // With a null BASE_URL this throws, and the caller in doInBackground ends the load as
        // failed.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient.build())
                .build();
        Tutorial_list_Api service = retrofit.create(Tutorial_list_Api.class);
        // path2 selects which list the API returns. It is the same key that names the cached file
        // in doInBackground.
        Call<Tutorial_list_model> call = service.getData(path2);
        // enqueue returns at once. Retrofit on Android runs these callbacks on the main thread, so
        // the dialog and toast calls here need no posting.
        call.enqueue(new Callback<Tutorial_list_model>() {
            @Override
            public void onResponse(Call<Tutorial_list_model> call, Response<Tutorial_list_model> response) {

                if (response.isSuccessful()) {
                    Tutorial_list_model model = response.body();
                    // A successful response can still have a null body. setdata() then ends the
                    // load as failed.
                    setdata(model);
                } else {
                    // A non-2xx reply opens the Comingsoon screen and closes this one, instead of
                    // showing an error.
                    Intent intent=new Intent(T_codes.this,Comingsoon.class);
                    startActivity(intent);
                    progressDialog.dismiss();
                    finish();
                }

            }

            @Override
            public void onFailure(Call<Tutorial_list_model> call, Throwable t) {
                // Network or conversion failures close the screen with the error message shown.
                progressDialog.dismiss();
                Toast.makeText(T_codes.this, "Server Error \n" + t.getMessage(), Toast.LENGTH_LONG).show();
                finish();
            }
        });

    }



    private void filterview() {
        // Both submitting and each change of text pass the query to the adapter's filter.
        // Returning false leaves the default handling in place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                recycleAdapter.getFilter().filter(s);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                recycleAdapter.getFilter().filter(s);
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {

        finish();
    }

    public void checkConnection() {
        // When offline, the user is sent to the Nonetwork screen and this one closes, so the
        // dialog shown in initilize goes with it.
        if (isOnline()) {
            try {
                // Starts the background load, which chooses between the cache and the network.
                new tutoriallistdiaplay().execute();
            } catch (Exception e) {

            }
        } else {
            Toast.makeText(this, "Connected to Internet to get more Functionality", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(T_codes.this,Nonetwork.class));
            finish();
        }
    }

    /**
     * Returns false when there is no connected or connecting network, and also, on Android M and
     * later, when the active network uses VPN transport. If the capability lookup throws, the
     * result falls back to true, as it does below M.
     */
    protected boolean isOnline() {

        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return !cm.getNetworkCapabilities(cm.getActiveNetwork()).hasTransport(NetworkCapabilities.TRANSPORT_VPN);
                }
            }catch (Exception e){

            }
            return true;
        } else {
            return false;
        }
    }

    class tutoriallistdiaplay extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            // The dialog is already showing from initilize. Showing it again keeps it up and
            // non-cancelable for the load.
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                // A cached file named by path2 takes precedence, so while it exists the API is not
                // called for this type.
                if (Commonfunction.isfileexist(context,path2)) {
                    Log.e("Data_from!!!"," Locally data "+path2);
                    // Parsed with Gson on this background thread. setdata then posts its view work
                    // to the UI thread.
                    Tutorial_list_model model = new Gson().fromJson(Commonfunction.filedata(context,path2), new TypeToken<Tutorial_list_model>() {
                    }.getType());
                    setdata(model);
                }
                else {
                 getTutoriallist();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Background"," error is "+e.toString());
                // A load that throws, for example on a missing base URL or an unreadable cached
                // file, ends like a null model: as a failed request.
                setdata(null);
            }
            // Nothing uses the result. onPostExecute is empty because setdata and the Retrofit
            // callbacks finish the load.
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Both the up arrow and the home menu item only finish this screen. Report a problem opens
        // Submitissue on top of it.
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            //back button
            try {
                finish();
            } catch (Exception e) {
                Log.e("HOME_ERROR!!!!", Objects.requireNonNull(e.getMessage()));
            }
            return true;
        } else if (itemId == R.id.home_main) {
            //home menu at header
            finish();
            return true;
        } else if (itemId == R.id.problem) {
            //report a problem
            startActivity(new Intent(T_codes.this,Submitissue.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Store the class variable so that we access it from other class. Cleared when this instance
     * is destroyed.
     */
    static T_codes instance;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check keeps a newer instance's reference if an older one is destroyed after the
        // newer one was created.
        if (instance == this) instance = null;
    }

    /**
     * Create the static method to return the current reference
     * @return current activity instance
     */
    public static T_codes getInstance(){
        // Returns the instance last assigned in onCreate, or null if none has been created or it
        // has been destroyed.
        return instance;
    }
}
