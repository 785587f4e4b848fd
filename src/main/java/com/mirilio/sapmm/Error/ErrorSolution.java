/*
 * Shows the images and captions for one error topic. onCreate reads the base URL from the
 * "API_Data" preferences, and the topic title plus two parallel arrays (image paths and captions)
 * from the launching intent. checkConnection then opens Nonetwork or starts tutoriallistdiaplay.
 * That task shows the progress dialog and calls getTutorial on a background thread; getTutorial
 * calls setdata, which posts the list build to the UI thread. Each image path is prefixed with
 * BASE_URL for display and is downloaded through Commonfunction.downloadfiles whenever
 * Commonfunction.isfileexist reports false for it.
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
import android.widget.Toast;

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

public class ErrorSolution extends AppCompatActivity implements RecycleAdapterImagetext2.Onclicklisten{
    /**
     * Set to the latest instance in onCreate and cleared when that instance is destroyed.
     */
    static ErrorSolution instance;
    /**
     * Rows for the adapter. They are appended by setdata and emptied in onBackPressed.
     */
    private ArrayList<Model_class> profiles;
    /**
     * Parallel arrays from the intent bundle: imagelinkdetails[i] is the caption for image path
     * imagelink[i]. Both stay null when the intent carries no extras.
     */
    private String[] imagelink, imagelinkdetails;
    private String topicnames, BASE_URL;
    private RecyclerView recyclerView;
    /**
     * Scratch reference for the row being built in setdata; each row gets a new object.
     */
    private com.mirilio.sapmm.Recycleview.Model_class model_class;
    private SearchView searchView;
    private RecycleAdapterImagetext2 recycleAdapter;
    private CustomProgressDialog progressDialog;
    Context context;
    private AdView adView;
    private FrameLayout adContainerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tables);
        // Kept so setdata's file checks and background downloads have a Context to work with.
        this.context = this;
        // Initialize Mobile Ads
        MobileAds.initialize(this);
        //Base url
        try{
            // All reads share one try, so a failure here is only logged. A topicnames left null
            // then makes setTitle throw below, which skips checkConnection and leaves the screen
            // without a list.
            SharedPreferences prefs = getApplicationContext().getSharedPreferences("API_Data", Context.MODE_PRIVATE);
            BASE_URL = prefs.getString("baseurl", null);
            topicnames = getIntent().getStringExtra("topicnames");
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                imagelink = bundle.getStringArray("imagelink");
                imagelinkdetails = bundle.getStringArray("imagelinkdetails");
            }
        }catch (Exception e) {
            Log.e("Intent get Data", " error is " + e.toString());
        }

        //toolbar
        try {
            // getSupportActionBar is null under a theme without an action bar; requireNonNull
            // turns that into an exception, which is ignored.
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        } catch (Exception ignored) {
        }
        //Layoutid
        initializeUI();

        // Publishes this screen as the current instance. onDestroy clears it only while it still
        // points here.
        instance = this;
        try {
            // The title is set before the load. A null topicnames throws here, so checkConnection
            // never runs and only the log below executes.
            setTitle(topicnames.toUpperCase());

            checkConnection();
        } catch (Exception e) {
            Log.e("Title issue", " error is " + e.toString());
        }
    }

    private void initializeUI() {
        recyclerView = findViewById(R.id.recycle3);
        searchView = findViewById(R.id.searchview);
        // The search box stays hidden on this screen, and no query listener is attached to it
        // here.
        searchView.setVisibility(View.GONE);
        searchView.setQueryHint("Enter Topic hint..");
        progressDialog = new CustomProgressDialog(this, R.drawable.custom_progress_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        profiles = new ArrayList<Model_class>();
        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner2));
        adContainerView.addView(adView);
        // Loaded as soon as the view is attached. Any exception from sizing or loading is
        // swallowed inside loadBanner.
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

            // Converts pixels to density-independent units. For example, 1080 px at density 2.625
            // gives 411.43, truncated to 411.
            int adWidth = (int) (widthPixels / density);

            // Get adaptive ad size and return for setting on the ad view.
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        }catch (Exception e){
            // A null size goes back to loadBanner, whose empty catch swallows whatever setAdSize
            // or loadAd then throws.
            return null;
        }

    }

    /**
     * Runs on the task's background thread. Zero or one image path closes the screen; two or more
     * go on to setdata. A null imagelink throws here and is only logged, leaving the screen open
     * with an empty list.
     */
    public void getTutorial() {
        try {
            if (imagelink.length != 0) {
                if (imagelink.length != 1) {
                    setdata();
                } else
                    finish();
            }else
                finish();
        } catch (Exception e) {
            Log.e("Topic Error - ", " Error is : " + e.toString());
        }
    }

    private void setdata() {
        try {
            // This method is reached from doInBackground, so the RecyclerView and adapter work is
            // posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A single path hides the list, although getTutorial only calls this
                        // method with two or more.
                        if(imagelink.length==1){
                            recyclerView.setVisibility(View.GONE);
                        }else {
                            for (int i = 0; i < imagelink.length; i++) {
                                // A null or empty path skips the download but still gets a row.
                                // Downloads run in parallel on the shared thread pool and are not
                                // awaited before the list is shown.
                                if(imagelink[i]!=null && !imagelink[i].equals("") && !Commonfunction.isfileexist(context,imagelink[i]))
                                    new Commonfunction.downloadfiles(imagelink[i],context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                model_class = new Model_class();
                                // The captions array may be null or shorter than the paths. Such a
                                // row is then added without a name, and the failure is only
                                // logged.
                                try{
                                    model_class.setFullname(imagelinkdetails[i]);
                                }catch (Exception e){
                                    Log.e("Image details"," Error is : "+e.toString());
                                }
                                model_class.setItemimage(BASE_URL+imagelink[i]);
                                profiles.add(model_class);
                            }
                            // Built once, after all rows exist, with this activity as the click
                            // listener.
                            recycleAdapter = new RecycleAdapterImagetext2(ErrorSolution.this, profiles,ErrorSolution.this);
                            recyclerView.setAdapter(recycleAdapter);
                            recyclerView.setVisibility(View.VISIBLE);
                        }

                    } catch (Exception e) {
                        Log.e("GetTutorial", " Error is : " + e.toString());
                    }
                }
            });
        } catch (Exception e) {
            Log.e("setdata_err!!!", " error is " + e.toString());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against a newer instance having already replaced the static reference, so
        // destroying an older screen does not clear it.
        if (instance == this) instance = null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Empties the row list after the default back handling has begun finishing the activity.
        profiles.clear();
        finish();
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
                // Also closes the Errorlist that opened this screen, through its static last
                // instance, when one exists in this process and has not been destroyed.
                if (Errorlist.getInstance() != null) Errorlist.getInstance().finish();
                finish();
                return true;
            // The toolbar up arrow, enabled in onCreate, only closes this screen.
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



    /**
     * Returns true only for an active network that is connected or connecting. From API 23 on, a
     * network whose capabilities report a VPN transport counts as offline. Null capabilities or an
     * exception fall through to true.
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

    public void checkConnection() {
        if (isOnline()) {
            try {
                new tutoriallistdiaplay().execute();
            } catch (Exception e) {
                // If the task cannot be started, the screen closes instead of waiting on a dialog
                // that never appears.
                finish();
            }
        } else {
            // An offline device is sent to Nonetwork and this screen closes, so no load is
            // attempted.
            Toast.makeText(this, "Connected to Internet to get more Functionality", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, Nonetwork.class);
            startActivity(intent);
            finish();
        }
    }
    /**
     * Row taps do nothing here. The interface exists so this activity can be handed to the adapter
     * as its listener.
     */
    @Override
    public void OnClick(int position) {
    }

    @SuppressLint("StaticFieldLeak")
    class tutoriallistdiaplay extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            progressDialog.show();
            // Not cancelable, so the back key cannot dismiss the dialog while the load runs.
            progressDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                getTutorial();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Background", " error is " + e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
        }
    }
}
