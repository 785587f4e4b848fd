/*
 * Shows a grid of modules for one chosen topic and opens the interview questions for the module
 * tapped. The topic comes from the "type" and "result" extras, and the server address comes from
 * shared preferences. onCreate reads these values, initilize sets up the views, and
 * checkConnection starts the tutoriallistdiaplay task. That task parses a cached JSON file named
 * by path2 or falls back to a Retrofit request, and both paths end in setdata. setdata fills the
 * shared profiles list and the grid on the main thread and queues downloads for missing files.
 * Interstitial and banner ads are loaded beside this flow, and an interstitial is shown before
 * each navigation from the grid when one is ready.
 */
package com.mirilio.sapmm.Interview;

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
import com.mirilio.sapmm.Recycleview.Commonfunction;
import com.mirilio.sapmm.Recycleview.CustomProgressDialog;
import com.mirilio.sapmm.Recycleview.Model_class;
import com.mirilio.sapmm.Recycleview.RecycleAdapterwithGridmenu;
import com.mirilio.sapmm.SAP_community;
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

public class Module_list extends AppCompatActivity {

    private CustomProgressDialog progressDialog;
    private GridView gridView;
    /**
     * Backing list for the grid adapter, filled by setdata in the order of the model's arrays; the
     * click listener reads it by the tapped position.
     */
    private ArrayList<Model_class> profiles;
    private SearchView searchView;
    /**
     * Parallel arrays read with the same index i in setdata; the loop runs to tutorialname.length,
     * so a shorter link or image array throws there and the catch dismisses the dialog.
     */
    private String[] tutorialname;
    private String[] tutorialtopiclink;
    private String[] tutorialimagelink;
    private String topiclistlink;
    private Model_class model_class;
    private RecycleAdapterwithGridmenu recycleAdapter;
    private String tutorialsname;
    /**
     * Set in onCreate and cleared in onDestroy only while it still points to that activity, so
     * destroying an older instance never clears a newer one.
     */
    static Module_list instance;
    /**
     * path2 is the topic key, used both as the cache file name and as the request path; titlename
     * is shown in the title and passed on to InterviewQA; BASE_URL may be null when the preference
     * is missing.
     */
    String path2,titlename,BASE_URL;
    private Context context;
    private InterstitialAd interstitialAd;
    private FrameLayout adContainerView;
    private AdView adView;
    public Module_list() {    }
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maincontent1);
        context=this;
        // Loading the interstitial this early gives it time to be ready by the user's first tap.
        MobileAds.initialize(this);
        loadAfullad();
        // If reading the extras throws, path2 falls back to an empty string while titlename stays
        // null, so setTitle below throws and the activity finishes before loading anything.
        try{
            SharedPreferences prefs = getApplicationContext().getSharedPreferences("API_Data", Context.MODE_PRIVATE);
            BASE_URL = prefs.getString("baseurl", null);
            path2=getIntent().getStringExtra("type");
            titlename=getIntent().getStringExtra("result");
        }catch (Exception ignored){
            SharedPreferences prefs = getApplicationContext().getSharedPreferences("API_Data", Context.MODE_PRIVATE);
            BASE_URL = prefs.getString("baseurl", null);
            path2="";
        }
        try {
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        } catch (Exception ignored) {
        }
        instance=this;
        // Must run before checkConnection, because the task and setdata use progressDialog,
        // gridView and profiles created there.
        initilize();
        try {
            // For a "result" extra of "mm" the title becomes "MM MODULES"; a missing extra leaves
            // titlename null, the call throws, and the catch closes the screen.
            setTitle(titlename.toUpperCase() + " MODULES");
            checkConnection();

        } catch (Exception ignored) {
            finish();
        }

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Shown before the next screen starts; each loaded ad is shown once, and a new one
                // is loaded only after that one is dismissed.
                showInterstitial();
                try {
                    // A null description counts as an empty link. A null name throws here and the
                    // catch swallows it, so the tap opens nothing.
                    topiclistlink = Objects.toString(profiles.get(position).getDescription(), "");
                    tutorialsname = profiles.get(position).getFullname().toString();
                            // An empty link sends the user to the community screen; otherwise the
                            // name, title and link travel as extras to InterviewQA.
                            if(topiclistlink.equals("")){
                                Intent intent=new Intent(Module_list.this,SAP_community.class);
                                startActivity(intent);
                            }
                            else{
                                Intent intent=new Intent(Module_list.this,InterviewQA.class);
                                intent.putExtra("type",tutorialsname);
                                intent.putExtra("result",titlename);
                                intent.putExtra("apilinkdata",topiclistlink);
                                startActivity(intent);
                            }
                } catch (Exception ignored) {
                }
            }
        });

    }
    /**
     * On failure the field is set to null, so showInterstitial does nothing; on success a
     * dismissal callback loads the next ad, keeping one ready after each showing.
     */
    private void loadAfullad(){
        InterstitialAd.load(this, getString(R.string.admob_fullpage), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                interstitialAd=null;
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                super.onAdLoaded(ad);
                interstitialAd=ad;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                    @Override public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        loadAfullad();
                    }
                });
            }
        });
    }
    private void showInterstitial() {
        if(interstitialAd!=null){
            interstitialAd.show(Module_list.this);
            interstitialAd=null;
        }
    }
    private void initilize() {
        gridView = findViewById(R.id.gv_menu);
        gridView.setEnabled(true);
        searchView = findViewById(R.id.searchview);
        // The search view is hidden, but filterview still attaches its listener each time an item
        // is added.
        searchView.setVisibility(View.GONE);
        searchView.setQueryHint("Enter Topic hint..");
        progressDialog = new CustomProgressDialog(this, R.drawable.custom_progress_layout);
        // The grid stays hidden behind a non-cancelable progress dialog until setdata or an error
        // path dismisses it.
        gridView.setVisibility(View.GONE);
        progressDialog.show();
        progressDialog.setCancelable(false);
        profiles = new ArrayList<>();
        adContainerView = findViewById(R.id.ad_view_container);
        // The banner is created in code and added to its container; its size is set later in
        // loadBanner, before the ad request.
        adView=new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner));
        adContainerView.addView(adView);
        loadBanner();
    }
    private void loadBanner(){
        try{
            AdRequest adRequest = new AdRequest.Builder().build();
            AdSize adSize = getAdSize();
            adView.setAdSize(adSize);
            adView.loadAd(adRequest);
        }catch (Exception ignored){

        }
    }

    /**
     * Width in dp is pixels divided by density: 1080 px at density 2.625 gives 411.43, which the
     * cast truncates to 411. If reading the display throws, null is returned and passed to
     * setAdSize inside loadBanner's try block.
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
        }catch(Exception ignored){
            return null;
        }
    }

    @SuppressLint("SetTextI18n")

    private void setdata(Tutorial_list_model model) {

        // Null data falls back to a network request. This covers a cache file that parses to null;
        // a successful response with a null body ends the load in onResponse instead.
        if (model != null) {
            try {
                // setdata is called from the task's background thread or from a Retrofit callback,
                // so all list and view work is posted to the main thread.
                runOnUiThread(new Runnable() {
                    public void run() {

                        try {
                            tutorialname = model.getTutorialname();
                            tutorialtopiclink = model.getTutorialtopiclink();
                            tutorialimagelink = model.getTutorialimagelink();

                            for (int i = 0; i < tutorialname.length; i++) {
                                // Rows with a null or empty topic link skip both downloads but are
                                // still added to the grid.
                                if(tutorialtopiclink[i]!=null && !tutorialtopiclink[i].equals("")) {
                                    if (!Commonfunction.isfileexist(context, tutorialtopiclink[i])) {
                                        Commonfunction.downloadfiles downloadfiles = new Commonfunction.downloadfiles(tutorialtopiclink[i], context);
                                        downloadfiles.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    }
                                    //-----------getting image link--------------------------------------------------
                                    else if (tutorialimagelink[i] != null && !tutorialimagelink[i].equals("")) {
                                        if (!Commonfunction.isfileexist(context, tutorialimagelink[i])) {
                                            Commonfunction.downloadfiles downloadfiles = new Commonfunction.downloadfiles(tutorialimagelink[i], context);
                                            downloadfiles.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        }
                                    }
                                }
                                model_class = new Model_class();
                                model_class.setFullname(tutorialname[i]);
                                try{
                                // A short or null link array throws here, and this inner catch
                                // leaves the description unset for that row.
                                model_class.setDescription(tutorialtopiclink[i]);
                                }catch(Exception ignored){
                                }
                                // Plain string concatenation, so a null image entry appends the
                                // text "null" to the base address.
                                model_class.setItemimage(BASE_URL + tutorialimagelink[i]);
                                profiles.add(model_class);
                                // The adapter, filter listener and visibility are reset after
                                // every added item. With an empty name array this never runs.
                                recycleAdapter = new RecycleAdapterwithGridmenu(Module_list.this, profiles);
                                gridView.setAdapter(recycleAdapter);
                                filterview();
                                gridView.setVisibility(View.VISIBLE);
                            }
                            // Also dismissed in the catch below, so a failure inside the loop does
                            // not leave the dialog blocking the screen.
                            progressDialog.dismiss();

                        }catch (Exception e){
                            Log.e("Api Message!!!"," error is "+ e.toString());
                            progressDialog.dismiss();

                        }
                    }
                });
            }catch(Exception e){
                Log.e("setdata_err!!!"," error is "+ e.toString());
            }
        } else {
            Log.e("setdata!!!", "data_null");
            getTutoriallist();
        }
    }

    /**
     * Builds a fresh Retrofit client on each call, with body-level HTTP logging. path2 is sent
     * through Tutorial_list_Api.getData, and the reply arrives through the callback below.
     */
    public void getTutoriallist() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(interceptor);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build();
        Tutorial_list_Api api = retrofit.create(Tutorial_list_Api.class);
        Call<Tutorial_list_model> call = api.getData(path2);
        call.enqueue(new Callback<Tutorial_list_model>() {
            @Override
            public void onResponse(Call<Tutorial_list_model> call,
                                   Response<Tutorial_list_model> response) {
                if (response.isSuccessful()) {
                    Tutorial_list_model category = response.body();
                    if (category == null) {
                        // A success with no body ends the load like a failed request.
                        progressDialog.dismiss();
                        Toast.makeText(Module_list.this, "Server Error", Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        setdata(category);
                    }
                }else{
                    // A non-success status opens the coming-soon screen and closes this one
                    // without showing the grid.
                    Intent intent=new Intent(Module_list.this, Comingsoon.class);
                    startActivity(intent);
                    finish();
                }
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onFailure(Call<Tutorial_list_model> call, Throwable t) {
                // A transport failure, such as no route or a timeout, shows the throwable's
                // message and closes the screen.
                progressDialog.dismiss();
                Toast.makeText(Module_list.this, "Server Error \n"+ t.getMessage(), Toast.LENGTH_LONG).show();
                finish();
            }
        });

    }

    /**
     * Forwards both submitted and changed query text to the adapter's filter; returning false
     * leaves the search view's default handling in place.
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

    //------------Back button closes this screen
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * When online, the list loads through the background task; when offline, a short notice is
     * shown, the no-network screen opens, and this screen closes.
     */
    public void checkConnection() {
        if (isOnline()) {
            try {
                new tutoriallistdiaplay().execute();
            } catch (Exception ignored) {
                finish();
            }

        } else{
            Toast.makeText(this, "Connected to Internet to get more Functionality", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, Nonetwork.class));
            finish();
        }
    }

    protected boolean isOnline() {
        boolean result = false;
        // The connection is considered present only when the active network is connected or
        // connecting. On API 23 and later, a capabilities lookup that throws, for example on a
        // null result, counts as online. Below API 23, any connected network counts as online.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    // a VPN connection is treated as offline
                    result = !(cm.getNetworkCapabilities(cm.getActiveNetwork()).hasTransport(NetworkCapabilities.TRANSPORT_VPN));
                } catch (Exception e) {
                    result = true;
                }
            } else {
                result = true;
            }
        }
        return result;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The menu's home item and the action-bar up arrow both close the screen; the problem item
        // opens Submitissue on top and keeps this screen open.
        int id = item.getItemId();
        switch (id) {
            case R.id.home_main:
                finish();
                return true;
            case R.id.problem:
                startActivity(new Intent(this, Submitissue.class));
                return true;
            case android.R.id.home:
                try {
                    finish();
                } catch (Exception ex) {
                    Log.e("HOME_ERROR!!!!", Objects.requireNonNull(ex.getMessage()));
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the most recently created instance, or null before any onCreate and once that
     * instance is destroyed.
     */
    public static Module_list getInstance() {
        return instance;
    }

    @Override
    protected void onDestroy() {
        // The banner is destroyed with the activity so it stops loading and releases its
        // resources.
        if (adView != null) adView.destroy();
        if (instance == this) instance = null;
        super.onDestroy();
    }

    @SuppressLint("StaticFieldLeak")
    class tutoriallistdiaplay extends AsyncTask<String, Integer, String> {


        @Override
        protected void onPreExecute() {
            // The dialog was already shown in initilize; showing it again here keeps it up and
            // non-cancelable when the task starts.
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                // The same key is used as the cache file name here and as the request path in
                // getTutoriallist. When the file exists, its JSON is parsed straight into a
                // Tutorial_list_model.
                if(Commonfunction.isfileexist(context,path2)){
                    Log.e("Data_from!!!"," Locally data "+ path2);
                    Gson gson=new Gson();
                    Tutorial_list_model tutorial_list_model = gson.fromJson(Commonfunction.filedata(context,path2),
                            new TypeToken<Tutorial_list_model>() {}.getType());
                    // A file that parses to null reaches setdata's null branch, which then falls
                    // back to the network request.
                    setdata(tutorial_list_model);
                }else{
                    // This only queues the request; the call returns at once, and the task
                    // finishes before the response arrives.
                    getTutoriallist();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Background"," error is "+ e.toString());
                // A malformed cached file or a missing base URL ends the load like a failed
                // request.
                runOnUiThread(new Runnable() {
                    public void run() {
                        progressDialog.dismiss();
                        Toast.makeText(Module_list.this, "Server Error \n"+ e.getMessage(), Toast.LENGTH_LONG).show();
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
