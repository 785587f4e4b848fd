/*
 * Shows one shortcut topic as a list of image rows. The rows are built from a topic name and two
 * parallel string arrays passed in the starting intent, plus a base URL saved in the "API_Data"
 * preferences. onCreate reads these inputs, builds the views and the banner ad in initializeUI,
 * then calls checkConnection. When online, checkConnection runs the tutoriallistdiaplay task;
 * otherwise it opens the no-network screen and finishes. The task shows the progress dialog while
 * setdata posts the row building to the main thread, starting a background download for each image
 * file not yet stored locally.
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Registers itself as the row click listener of the adapter it creates, but rows on this screen
 * react to no tap.
 */
public class Shortcut_details extends AppCompatActivity implements RecycleAdapterImagetext2.Onclicklisten{
    /**
     * Set in onCreate only after the views exist, and cleared when that instance is destroyed.
     */
    static Shortcut_details instance;
    private AdView adView;
    private FrameLayout adContainerView;
    /**
     * Rows built by setdata in imagelink order; cleared when the user presses back.
     */
    private ArrayList<Model_class> profiles;
    private RecyclerView recyclerView;
    private SearchView searchView;
    private CustomProgressDialog progressDialog;
    private Model_class model_class;
    private RecycleAdapterImagetext2 recycleAdapter;
    /**
     * topicnames is both the screen title and the fallback row name; BASE_URL is prefixed to every
     * image link and is null when no "baseurl" was saved.
     */
    private String topicnames,BASE_URL;
    /**
     * Parallel arrays: row i uses imagelink[i] for its file and imagelinkdetails[i], when present,
     * for its caption.
     */
    private String []imagelink,imagelinkdetails;
    private Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tables);
        context=this;
        // Initialised before initializeUI, which requests the banner.
        MobileAds.initialize(Shortcut_details.this);
        try {
            SharedPreferences pref = getApplicationContext().getSharedPreferences("API_Data", Context.MODE_PRIVATE);
            BASE_URL = pref.getString("baseurl",null);
            topicnames = getIntent().getStringExtra("topicnames");
            // When the intent carries no extras, both arrays stay null and setdata ends up logging
            // an exception and showing no rows.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                this.imagelink = bundle.getStringArray("imagelink");
                this.imagelinkdetails = bundle.getStringArray("imagelinkdetails");

            }
        } catch (Exception e) {
            Log.e("Intent get Data", " error is " + e.toString());
        }
        try {
            // Throws when the layout has no action bar; swallowed so the screen still opens
            // without the up arrow.
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        }catch (Exception ignored){}
        // Must run before checkConnection, because setdata and the task use recyclerView, profiles
        // and progressDialog, which are created here.
        initializeUI();
        instance= this;
        try{
            // A null topic name throws at toUpperCase, which also skips checkConnection, so only
            // the banner is shown.
            setTitle(topicnames.toUpperCase());
            checkConnection();
        }catch (Exception e){
            Log.e("Title issue", " error is " + e.toString());
        }
    }
    private void initializeUI() {
        recyclerView = findViewById(R.id.recycle3);
        searchView = findViewById(R.id.searchview);
        // This screen offers no filtering, so the search box stays hidden.
        searchView.setVisibility(View.GONE);
        searchView.setQueryHint("Enter Topic hint..");
        progressDialog= new CustomProgressDialog(this,R.drawable.custom_progress_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        profiles=new ArrayList<>();
        adContainerView = findViewById((R.id.ad_view_container));
        // The banner view is created in code and put into the container before it is sized and
        // loaded.
        adView = new AdView(Shortcut_details.this);
        adView.setAdUnitId(getString(R.string.admob_banner3));
        adContainerView.addView(adView);
        loadBanner();
    }
    private void loadBanner() {
        try {

            // Create an ad request.
            AdRequest adRequest = new AdRequest.Builder().build();

            // Start loading the ad in the background.
            AdSize adSize = getAdSize();
            // getAdSize returns null if reading the display fails; any exception from here on is
            // swallowed and the screen opens without a banner.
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

            // Converts pixels to dp, for example 1080 px at density 2.625 gives 411.43, truncated
            // to 411.
            int adWidth = (int) (widthPixels / density);

            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        }catch (Exception ignored){
            return null;
        }
    }
    private void setdata(){
        try {
            // Called from the task's background thread, so all view work is posted to the main
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A null imagelink throws here, and the catch logs it and leaves the list
                        // hidden.
                        for (int i=0;i<imagelink.length;i++){
                            // A null or empty link skips the download, but a row is still added
                            // for it.
                            if (imagelink[i]!=null && !imagelink[i].equals("")) {
                                // Download the files
                                if(!Commonfunction.isfileexist(context,imagelink[i])) {
                                    new Commonfunction.downloadfiles(imagelink[i], context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                }
                            }
                            model_class =new Model_class();
                            // If imagelinkdetails is null or shorter than imagelink, the access
                            // throws and the row falls back to the topic name; with 3 links and 2
                            // captions, row 2 is named after the topic.
                            try {
                                if(imagelinkdetails[i]!=null){
                                    model_class.setFullname(imagelinkdetails[i]);
                                }else {
                                    model_class.setFullname(topicnames);
                                }
                            }catch (Exception e){
                                model_class.setFullname(topicnames);
                                Log.e("Image details!!!", " Error is : " + e.toString());
                            }
                            model_class.setItemimage(BASE_URL + imagelink[i]);
                            profiles.add(model_class);
                        }
                        // One adapter is created after the loop, holding every row.
                        recycleAdapter = new RecycleAdapterImagetext2(Shortcut_details.this, profiles,Shortcut_details.this);
                        recyclerView.setAdapter(recycleAdapter);
                        recyclerView.setVisibility(View.VISIBLE);
                    }catch (Exception e){
                        Log.e("GetTutorial", " Error is : " + e.toString());
                    }
                }
            });
        }catch (Exception e){
            Log.e("setdata_err!!!", " error is " + e.toString());
        }
    }
    @Override
    public void OnClick(int position) {
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only clears the field when it still points at this instance, so a newer screen that has
        // already replaced it keeps its reference.
        if (instance == this) instance = null;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The list is emptied after the back navigation has been handed to the superclass.
        profiles.clear();
        finish();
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
                // Also closes the topic list through its static instance, when one exists in this
                // process and has not been destroyed.
                if (Shortcuts_list.getInstance() != null) Shortcuts_list.getInstance().finish();
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    /**
     * Returns false when there is no active connection. On API 23 and up it also returns false
     * when the active network uses a VPN transport. If reading the capabilities throws, for
     * example on null capabilities, it falls back to true.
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
    /**
     * Offline, it shows a toast, opens the no-network screen and closes this one, so no rows are
     * built.
     */
    public void checkConnection(){
        if(isOnline()){
            try{
                new tutoriallistdiaplay().execute();
            }catch (Exception ignored){}
        }
        else{
            Toast.makeText(Shortcut_details.this,"Connected to Internet to get more Functionality",Toast.LENGTH_SHORT).show();
            startActivity(new Intent(Shortcut_details.this, Nonetwork.class));
            finish();
        }

    }

    /**
     * onPreExecute shows a dialog the user cannot cancel, doInBackground only hands off to
     * setdata, and onPostExecute dismisses the dialog.
     */
    class tutoriallistdiaplay extends AsyncTask<String,Integer,String> {
        @Override
        protected void onPreExecute() {
            progressDialog.show();
            progressDialog.setCancelable(false);
        }
        @Override
        protected String doInBackground(String... params) {
            try {
                setdata();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Background", " error is " + e.toString());
            }
            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            progressDialog.dismiss();
        }
    }
}
