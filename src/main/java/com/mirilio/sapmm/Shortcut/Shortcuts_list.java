/*
 * Lists the topics of one shortcut category and opens Shortcut_details for the tapped topic. The
 * topic model comes from a local JSON file named after the "type" extra when that file exists,
 * otherwise from a Retrofit request to the saved base URL. onCreate starts an interstitial load,
 * builds the views and calls checkConnection; the displayquizsubjectlistbyAPI task picks the
 * source, and setdata builds rows on the main thread from the selectedPosition row of the model's
 * 2D arrays. Failed loads show "Server Error" and close the screen, while an unsuccessful HTTP
 * status opens the coming-soon screen instead. Tapping a row shows the interstitial when one is
 * loaded and passes that topic's image links on.
 */
package com.mirilio.sapmm.Shortcut;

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

public class Shortcuts_list extends AppCompatActivity implements RecycleAdapterImagetext2.Onclicklisten{
    /**
     * Exposed through getInstance so Shortcut_details can close this screen from its home menu
     * item. Cleared when this instance is destroyed.
     */
    static Shortcuts_list instance;
    private AdView adView;
    private FrameLayout adContainerView;
    private ArrayList<Model_class> profiles;
    private RecyclerView recyclerView;
    private SearchView searchView;
    private CustomProgressDialog progressDialog;
    private Model_class model_class;
    /**
     * Per-topic file links, indexed [selectedPosition][topic]; each is downloaded if missing and
     * appended to BASE_URL as the row image.
     */
    private String[][] topicdetailsink;
    private String topicdetailslink;
    private RecycleAdapterImagetext2 recycleAdapter;
    /**
     * getapilink, from the "type" extra, is both the request argument and the name of the cache
     * file; path2, from "result", is the title.
     */
    private String getapilink,path2,BASE_URL;
    /**
     * topicnames is read as [selectedPosition][topic], while imagelink and imagelinkdetails are
     * indexed by topic first and hold one image array per topic.
     */
    private String[][] topicnames,imagelink,imagelinkdetails;
    /**
     * Starts at 0 and is only ever set to 0 in this class.
     */
    private int selectedPosition=0;
    private String topicname;
    /**
     * Holds a loaded interstitial, or null before loading finishes, after a failed load and after
     * it has been shown.
     */
    private InterstitialAd interstitialAd;
    Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tables);
        context=this;
        MobileAds.initialize(Shortcuts_list.this);
        // Loading starts early so an ad can be ready by the first tap.
        loadAfullad();
        try {
            SharedPreferences pref = getApplicationContext().getSharedPreferences("API_Data", Context.MODE_PRIVATE);
            BASE_URL = pref.getString("baseurl",null);
            path2 = getIntent().getStringExtra("result");
            getapilink = getIntent().getStringExtra("type");
        } catch (Exception e) {
            Log.e("Prevoius Activity ", " error is " + e.toString());
        }
        try {
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        }catch (Exception ignored){}
        initializeUI();
        instance= this;
        try{
            setTitle(path2.toUpperCase());
            checkConnection();
        }catch (Exception e){
            Log.e("Title or Topic List", " error is " + e.toString());
        }
        }
        /**
         * On success it stores the ad and registers a callback that loads the next one once this
         * one is dismissed; on failure it leaves the field null and does not retry.
         */
        private void loadAfullad(){
            InterstitialAd.load(Shortcuts_list.this,getString(R.string.admob_fullpage),new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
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
     * Clearing the field after showing prevents one ad from being shown twice; the next ad arrives
     * through the reload on dismissal.
     */
    private void  showInterstitial(){
        if (interstitialAd!=null){
            interstitialAd.show(Shortcuts_list.this);
            interstitialAd=null;
        }
    }
    @Override
    public void OnClick(int position) {
        showInterstitial();
        try {
            // Returns null for a row that is not laid out; the resulting exception is swallowed by
            // the outer catch and the tap does nothing.
            View view =recyclerView.findViewHolderForAdapterPosition(position).itemView;
            topicname=((TextView)view.findViewById(R.id.name)).getText().toString();
            int topicid=0;
            // Maps the shown name back to its topic index. With duplicate names the last match
            // wins, so names {"A","B","A"} give topicid 2 for "A". With no match, topicid stays 0.
            for (int j=0;j<topicnames[selectedPosition].length;j++){
                if (topicname.equals(topicnames[selectedPosition][j])){
                    topicid=j;
                }
            }
            Bundle bundle = new Bundle();
            Intent intent = new Intent(Shortcuts_list.this, Shortcut_details.class);
            // An out-of-range topicid throws here and the outer catch cancels the navigation.
            bundle.putStringArray("imagelink",imagelink[topicid]);
            intent.putExtra("topicnames", topicname);
            try {
                // If this fails, the details screen receives no captions and names every row after
                // the topic.
                bundle.putStringArray("imagelinkdetails",imagelinkdetails[topicid]);
            }catch (Exception e){
                Log.e("Topicdetails", " error is " + e.toString());
            }
            intent.putExtras(bundle);
            startActivity(intent);
        }catch (Exception ignored){}
    }
    private void initializeUI() {
        recyclerView = findViewById(R.id.recycle3);
        searchView = findViewById(R.id.searchview);
        // Hidden until setdata adds the first row.
        searchView.setVisibility(View.GONE);
        searchView.setQueryHint("Enter Topic hint..");
        progressDialog= new CustomProgressDialog(this,R.drawable.custom_progress_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        profiles=new ArrayList<>();
        adContainerView = findViewById((R.id.ad_view_container));
        adView = new AdView(Shortcuts_list.this);
        adView.setAdUnitId(getString(R.string.admob_banner));
        adContainerView.addView(adView);
        loadBanner();
    }
    private void loadBanner() {

        // Create an ad request.
        try {
            AdRequest adRequest = new AdRequest.Builder().build();

            // Start loading the ad in the background.
            AdSize adSize = getAdSize();
            adView.setAdSize(adSize);
            adView.loadAd(adRequest);
        }catch (Exception ignored){}

    }

    // Adaptive banner size for the full screen width in dp.
    private AdSize getAdSize() {
        try {
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;

            int adWidth = (int) (widthPixels / density);

            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        }catch (Exception ignored){
            return null;
        }
    }
    private void filterview(){
        // Filters on every change as well as on submit; returning false leaves the SearchView's
        // default handling in place. The listener reads the recycleAdapter field when it fires, so
        // it always filters the latest adapter.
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
     * A null model, such as an empty cached file or an empty response body, or data that fails
     * before any topic is listed, ends the load like a failed request.
     */
    private void setdata(Topic_model model){
        if(model!=null){
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            topicnames=model.getTopicname();
                            topicdetailsink=model.getTopicdetailslink();
                            // Missing image arrays are only logged, so the list still shows, but
                            // taps then fail inside OnClick.
                            try {
                                imagelink=model.getTopicimagelink();
                                imagelinkdetails= model.getImagedetails();
                            }catch (Exception e){
                                Log.e("Imagedetails", " error is " + e.toString());
                            }

                            if (topicnames.length == 1) {
                                selectedPosition=0;

                            }
                            // With zero topics this body never runs; the dialog is dismissed after
                            // the loop and the search box stays hidden.
                            for(int i=0;i<topicnames[selectedPosition].length;i++){
                                // An empty or null link skips the download, but the row is still
                                // added.
                                if (topicdetailsink[selectedPosition][i]!=null && !topicdetailsink[selectedPosition][i].equals("")) {
                                    // Download the files
                                    if(!Commonfunction.isfileexist(context,topicdetailsink[selectedPosition][i])) {
                                        new Commonfunction.downloadfiles(topicdetailsink[selectedPosition][i], context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                                    }
                                }
                                model_class =new Model_class();
                                model_class.setFullname(topicnames[selectedPosition][i]);
                                model_class.setItemimage(BASE_URL + topicdetailsink[selectedPosition][i]);
                                profiles.add(model_class);
                                // The adapter is rebuilt and attached for each row, and the dialog
                                // is dismissed at the first one. With 3 topics, three adapters are
                                // made and the last holds all 3 rows.
                                recycleAdapter = new RecycleAdapterImagetext2(Shortcuts_list.this, profiles,Shortcuts_list.this);
                                recyclerView.setAdapter(recycleAdapter);
                                filterview();
                                progressDialog.dismiss();
                                searchView.setVisibility(View.VISIBLE);
                            }
                            // Also dismisses the dialog when the loop added no rows.
                            progressDialog.dismiss();
                        }catch (Exception e){
                            Log.e("Api Message!!!", " error is " + e.toString());
                            // The dialog is still showing only if the failure came before the
                            // first row, so only then does the screen close; a later failure just
                            // logs and keeps the rows already shown.
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                                Toast.makeText(Shortcuts_list.this,"Server Error",Toast.LENGTH_LONG).show();
                                finish();
                            }
                        }
                    }
                });
            }catch (Exception e){
                Log.e("setdata_err!!!", " error is " + e.toString());
            }
        }else {
            Log.e("setdata!!!", "data_null");
            // Reached from the background thread on the cached path, so the dialog and toast are
            // posted to the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                    Toast.makeText(Shortcuts_list.this,"Server Error",Toast.LENGTH_LONG).show();
                    finish();
                }
            });
        }
    }
    public void getTopiclist() {
        // define the logging interceptor
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BODY level writes the full request and response bodies to the log.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        // define the client
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        client.addInterceptor(logging);
        // build the adapter
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client.build());
        Retrofit retrofit = builder.build();
        // make the request
        Topic_Api api = retrofit.create(Topic_Api.class);
        Call<Topic_model> call = api.getData(getapilink);
        // Asynchronous: the call returns at once, so doInBackground finishes before the response
        // arrives, and Retrofit delivers these callbacks on the Android main thread.
        call.enqueue(new Callback<Topic_model>() {
            @Override
            public void onResponse(Call<Topic_model> call, Response<Topic_model> response) {
                // Success means a 2xx status; the body can still be null, and setdata treats that
                // as a failure.
                if(response.isSuccessful()){
                    Topic_model model= response.body();
                    setdata(model);

                } else{
                    // A non-2xx status opens the coming-soon screen rather than showing an error.
                    Intent intent=new Intent(Shortcuts_list.this,Comingsoon.class);
                    startActivity(intent);
                    progressDialog.dismiss();
                    finish();
                }
            }
            @Override
            public void onFailure(@NonNull Call<Topic_model> call, @NonNull Throwable t) {
                // Network or parse failure dismisses the dialog and closes the screen.
                progressDialog.dismiss();
                Toast.makeText(Shortcuts_list.this,"Server Error",Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                try{
                    finish();
                }catch (Exception e){
                    Log.e("HOME_ERROR!!!!",Objects.requireNonNull(e.getMessage()));
                }
                return true;
            case R.id.problem:
                startActivity(new Intent(this, Submitissue.class));
                return true;
            case R.id.home_main:
                // Closes only this screen.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    public void checkConnection(){
        // The cached file is only consulted after this online check, so an offline start never
        // reads it.
        if(isOnline()){
            try{
                new displayquizsubjectlistbyAPI().execute();
            }catch (Exception ignored){}
        }
        else{
            Toast.makeText(Shortcuts_list.this,"Connected to Internet to get more Functionality",Toast.LENGTH_SHORT).show();
            startActivity(new Intent(Shortcuts_list.this, Nonetwork.class));
            finish();
        }

    }
    /**
     * Returns false when there is no active connection. On API 23 and up it also returns false
     * when the active network uses a VPN transport, and falls back to true if reading the
     * capabilities throws.
     */
    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if(netInfo != null && netInfo.isConnectedOrConnecting() ) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    NetworkCapabilities nc = cm.getNetworkCapabilities(cm.getActiveNetwork());
                    return  !nc.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
                }
            }catch (Exception ignored){
            }
            return true;
        }
        return false;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the field only if it still refers to this instance, so a newer screen's reference
        // survives this one's destruction.
        if (instance == this) instance = null;
    }
    /**
     * May return a finishing activity, or null before any instance was created or after it was
     * destroyed.
     */
    public static Shortcuts_list getInstance() {
        return instance;
    }
    /**
     * onPostExecute does nothing, because the dialog is dismissed in setdata, or before the
     * activity finishes on a failed load.
     */
    class displayquizsubjectlistbyAPI extends AsyncTask<String,Integer,String> {
        @Override
        protected void onPreExecute() {
            progressDialog.show();
            progressDialog.setCancelable(false);
        }
        @Override
        protected String doInBackground(String... params) {
            try {
                // Check the file data is saved locally or not
                if(Commonfunction.isfileexist(context,getapilink)){
                    Log.e("Data_from!!!"," Locally data " + getapilink);
                    String json=Commonfunction.filedata(context, getapilink);
                    // Gson returns null for empty JSON, and setdata then ends the load as failed.
                    Topic_model model = new Gson().fromJson(json,new TypeToken<Topic_model>(){}.getType());
                    setdata(model);
                }else{
                    getTopiclist();
                }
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
        protected void onPostExecute(String s) {

        }
    }
}
