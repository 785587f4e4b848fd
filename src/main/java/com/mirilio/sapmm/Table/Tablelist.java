/*
 * Shows a searchable grid of topics for one module, fetched from a server whose base URL is read
 * from shared preferences. onCreate reads the "type" extra as the request argument and "result" as
 * the title. It builds the views with a progress dialog up, and checkConnection then either runs
 * an AsyncTask that enqueues the Retrofit call in getTutoriallist or leaves for the no-network
 * screen. The response callback fills profiles with names and image links and shows the grid.
 * Tapping a cell shows an interstitial ad when one is loaded and opens Tables with the topic name.
 */
package com.mirilio.sapmm.Table;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import com.mirilio.sapmm.Comingsoon;
import com.mirilio.sapmm.Nointernet.Nonetwork;
import com.mirilio.sapmm.R;
import com.mirilio.sapmm.Recycleview.CustomProgressDialog;
import com.mirilio.sapmm.Recycleview.Model_class;
import com.mirilio.sapmm.Recycleview.RecycleAdapterwithGridmenu;
import com.mirilio.sapmm.Submitissue;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.Objects;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

    public class Tablelist extends AppCompatActivity {
        /**
         * Read once in onCreate and used both as the Retrofit base and as the prefix of each image
         * link.
         */
        String BASE_URL;
        private ArrayList<Model_class>profiles;
        /**
         * Comes from the "type" extra and is sent as the argument of getData; titlename, from
         * "result", names the screen.
         */
        String path2;
        /**
         * Parallel arrays from the response: entry i of tutorialimagelink belongs to entry i of
         * tutorialname.
         */
        private String[] tutorialimagelink;
        private String[] tutorialname;
        private Model_class model_class;
        private GridView gridView;
        private RecycleAdapterwithGridmenu recycleAdapter;
        private CustomProgressDialog progressDialog;
        private SearchView searchView;
        private String tutorialsname;
        String titlename;

        /**
         * Holds a loaded interstitial ready to show, or null while none is loaded or after one has
         * been shown.
         */
        private InterstitialAd interstitialAd;

        private FrameLayout adContainerView;
        private AdView adView;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_maincontent1);

            // Starts loading the interstitial first; it arrives asynchronously, and a tap before
            // then shows no ad.
            loadAfullad();

            try{
                // getString returns null when "baseurl" was never stored, which later makes
                // building Retrofit throw.
                BASE_URL= getApplicationContext().getSharedPreferences("API_Data",
                        Context.MODE_PRIVATE).getString("baseurl",null);
                path2=getIntent().getStringExtra("type");
                titlename=getIntent().getStringExtra("result");
            }catch (Exception e){
                // If reading the extras throws, the base URL is read again and path2 becomes
                // empty; titlename keeps whatever was assigned before the failure, possibly null.
                BASE_URL= getApplicationContext().getSharedPreferences("API_Data",
                        Context.MODE_PRIVATE).getString("baseurl",null);
                path2="";
            }
            // Static handle read by other screens through getInstance. It holds the last created
            // instance until that instance is destroyed.
            instance=this;

            try {
                Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
            }catch (Exception ignored){}
            initilize();

            try {
                // A null titlename throws here, skipping checkConnection, so the screen closes
                // with the busy toast; otherwise a title such as "sap mm" becomes "SAP MM
                // MODULES".
                this.setTitle(titlename.toUpperCase()+" MODULES");
                checkConnection();
            }
            catch (Exception e){
                finish();
                Toast.makeText(getApplicationContext(),"Server Too Busy",Toast.LENGTH_LONG).show();
            }

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                    // Shows the loaded ad, if any, then opens Tables whether or not an ad was
                    // shown.
                    showInterstitial();

                        try {
                            // position indexes profiles as it stands; any failure, such as an
                            // out-of-range position, is swallowed and nothing opens.
                            tutorialsname = profiles.get(position).getFullname().toString();
                            Intent intent = new Intent(Tablelist.this, Tables.class);
                            intent.putExtra("result", tutorialsname);
                            startActivity(intent);
                        } catch (Exception ignored) {
                        }
                    

                }
            });
        }
        private void loadAfullad(){
            AdRequest adRequest = new AdRequest.Builder().build();

            // The callback stores the ad on success and null on failure; a failed load is not
            // retried, so no further interstitial shows on this screen.
            InterstitialAd.load(this,getString(R.string.admob_fullpage), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    interstitialAd=null;
                }
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interAd) {
                    super.onAdLoaded(interAd);
                    interstitialAd=interAd;
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            // Loads the next ad only once the shown one is dismissed, so each load
                            // yields at most one showing.
                            loadAfullad();
                        }
                    });
                }
            });
        }
        private void showInterstitial(){
            if (interstitialAd!=null) {
                interstitialAd.show(this);
                // Cleared right after show so the same ad is never shown twice; the next one comes
                // from the reload on dismissal.
                interstitialAd=null;
            }
        }
        private void initilize() {
            gridView=findViewById(R.id.gv_menu);
            // The grid stays hidden and the non-cancelable progress dialog stays up until the
            // list arrives or its load fails.
            gridView.setEnabled(true);
            searchView=findViewById(R.id.searchview);
            // The search box is hidden here and nothing in this class shows it again, although
            // filterview wires it to the adapter.
            searchView.setVisibility(View.GONE);
            searchView.setQueryHint("Enter Topic hint..");
            progressDialog=new CustomProgressDialog(this,R.drawable.custom_progress_layout);
            gridView.setVisibility(View.GONE);
            progressDialog.show();
            progressDialog.setCancelable(false);
            // Created empty here; it only grows in the response callback.
            profiles=new ArrayList<>();

            adContainerView = findViewById(R.id.ad_view_container);
            adView = new AdView(this);
            adView.setAdUnitId(getString(R.string.admob_banner));
            adContainerView.addView(adView);
            loadBanner();

        }

        /**
         * Any failure is swallowed, leaving the banner container empty without affecting the grid.
         */
        private void loadBanner() {
            try {
                // Create an ad request.
                AdRequest adRequest = new AdRequest.Builder().build();
                AdSize adSize = getAdSize();
                adView.setAdSize(adSize);

                // Start loading the ad in the background.
                adView.loadAd(adRequest);
            }catch (Exception ignored){}
        }


        private AdSize getAdSize() {
            try {
                Display display = getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);

                float widthPixels = outMetrics.widthPixels;
                float density = outMetrics.density;

                // Truncates the width in dp; for 720 px at density 2.0 this gives 360.
                int adWidth = (int) (widthPixels / density);

                // Anchored adaptive banner sized to the screen width in dp.
                return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
            }catch (Exception ignored){
                return null;
            }
        }
        /**
         * Builds a fresh OkHttp client with full body logging and a new Retrofit instance on each
         * call, then enqueues one request and returns at once. Retrofit rejects a null base URL,
         * or one not ending in "/", by throwing here before anything is enqueued.
         */
        public void getTutoriallist() {
            HttpLoggingInterceptor interceptor=new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.addInterceptor(interceptor);

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(builder.build())
                    .build();

            final Tutorial_list_Api tutorial_list_api = retrofit.create(Tutorial_list_Api.class);

            Call<Tutorial_list_model> call = tutorial_list_api.getData(path2);

            // On Android, Retrofit delivers these callbacks on the main thread, so they may touch
            // views directly.
            call.enqueue(new Callback<Tutorial_list_model>() {
                @Override
                public void onResponse(@NonNull Call<Tutorial_list_model> call, @NonNull Response<Tutorial_list_model> response) {
                    // Any non-2xx status opens the Comingsoon screen and finishes this one.
                    if(response.isSuccessful()){
                        Tutorial_list_model tutorial_list_model=response.body();
                        if(tutorial_list_model!=null){
                            try{

                                tutorialname=tutorial_list_model.getTutorialname();
                                tutorialimagelink=tutorial_list_model.getTutorialimagelink();

                                // tutorialimagelink must have at least as many entries as
                                // tutorialname. A shorter array throws into the catch below,
                                // keeping only the rows added so far. An empty array leaves the
                                // grid hidden; either way the progress dialog is dismissed.
                                for(int i=0; i<tutorialname.length;i++){

                                    model_class=new Model_class();
                                    model_class.setFullname(tutorialname[i]);
                                    // The image URL is BASE_URL and the link joined with no
                                    // separator added, so the server's links must be relative to
                                    // the base.
                                    model_class.setItemimage(BASE_URL+tutorialimagelink[i]);

                                    profiles.add(model_class);

                                    // The adapter and search listener are rebuilt and the grid
                                    // shown on each pass; the adapter left after the last pass
                                    // holds every row.
                                    recycleAdapter=new RecycleAdapterwithGridmenu(Tablelist.this,profiles);
                                    gridView.setAdapter(recycleAdapter);

                                    // The listener reads the recycleAdapter field when it fires,
                                    // so it always filters the adapter currently attached.
                                    filterview();

                                    gridView.setVisibility(View.VISIBLE);
                                }
                                progressDialog.dismiss();

                            }catch (Exception e){
                                Log.e("Api Message"," error is "+e.toString());
                                progressDialog.dismiss();
                            }
                        }else{
                            // A success with no body ends the load like a failed request.
                            progressDialog.dismiss();
                            Toast.makeText(Tablelist.this,"Server Error",Toast.LENGTH_LONG).show();
                            finish();
                        }
                    }else{
                        Intent intent=new Intent(Tablelist.this,Comingsoon.class);
                        startActivity(intent);
                        finish();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<Tutorial_list_model> call, @NonNull Throwable t) {
                    // Network failures and bodies Gson cannot convert end here: the dialog is
                    // dismissed and the screen closes with a toast.
                    progressDialog.dismiss();
                    Toast.makeText(Tablelist.this,"Server Error",Toast.LENGTH_LONG).show();
                    finish();
                }
            });
        }

        /**
         * Both submitting and each keystroke pass the text to the adapter's filter; returning
         * false lets the SearchView keep its default handling.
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

        @Override
        public void onBackPressed() {
            // Only finishes, without calling super, so the back key always closes this screen.
            finish();

        }

        /**
         * Runs the load only when isOnline passes; otherwise the no-network screen replaces this
         * one.
         */
        public void checkConnection(){
            if(isOnline()){
                try {
                    // A failure to start the task is ignored.
                    new tutoriallistdiaplay().execute();
                }catch (Exception ignored){}
            }else{
                Toast.makeText(this,"Connected to Internet to get more Functionality",Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this,Nonetwork.class));
                finish();
            }
        }

        // Treats an active VPN connection as offline.
        protected boolean isOnline() {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            // On API levels before M, a connected network counts as online without the VPN check.
            if ((netInfo != null) && netInfo.isConnectedOrConnecting()) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        return !cm.getNetworkCapabilities(cm.getActiveNetwork()).hasTransport(NetworkCapabilities.TRANSPORT_VPN);
                }catch (Exception ignored){}
                return true;
            }
            return false;
        }
        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            getMenuInflater().inflate(R.menu.menu_home, menu);
            return true;
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();

            switch (id) {
                case android.R.id.home:
                    try{
                        finish();
                    }
                    catch (Exception e) {
                        Log.e("HOME_ERROR!!!!", Objects.requireNonNull(e.getMessage()));
                    }
                    return true;
                case R.id.home_main:
                    // Only closes this screen; Fieldlist's home item is what finishes a stored
                    // instance of this class.
                    finish();
                    return true;
                case R.id.problem:
                    Intent intent = new Intent(Tablelist.this, Submitissue.class);
                    startActivity(intent);
                    return true;

                default:
                    return super.onOptionsItemSelected(item);
            }
        }
        /**
         * This field is cleared when its activity is destroyed, so getInstance returns null before
         * the first onCreate and after that instance is destroyed.
         */
        static Tablelist instance;
        public static Tablelist getInstance(){
            return  instance;
        }

        @Override
        protected void onDestroy() {
            if (adView != null) adView.destroy();
            // Clears the handle only if it still points here, so destroying an older instance does
            // not hide a newer one.
            if (instance == this) instance = null;
            super.onDestroy();
        }

        @SuppressLint("StaticFieldLeak")
        class tutoriallistdiaplay extends AsyncTask<String, Integer, String> {

            @Override
            protected void onPreExecute() {
                progressDialog.show();
                progressDialog.setCancelable(false);
            }

            @Override
            protected String doInBackground(String... strings) {

                try{
                    // Exceptions from building the client or Retrofit surface here on the worker
                    // thread, which is why the UI work below is posted with runOnUiThread.
                    getTutoriallist();
                }
                catch (Exception e){
                    e.printStackTrace();
                    Log.e("Background", " error is " + e.toString());
                    // A missing base URL ends the load like a failed request.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Toast.makeText(Tablelist.this,"Server Error",Toast.LENGTH_LONG).show();
                            finish();
                        }
                    });
                }
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
            }
        }
    }
