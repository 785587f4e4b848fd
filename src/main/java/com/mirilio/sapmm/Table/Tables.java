/*
 * Shows one SAP module's table names as a searchable list and opens a field list for a tapped
 * name. onCreate starts loading a full-page ad, reads the "result" extra, builds the views and
 * banner in initializeUI, and then calls uploadview. uploadview picks an asset text file by a
 * substring of that extra, and contentupload turns each line into a Model_class row. Tapping a row
 * shows any ready full-page ad, then starts Fieldlist with the same "result" and the tapped name.
 * A static instance lets other screens reach this activity, and onDestroy clears it only while it
 * still points here.
 */
package com.mirilio.sapmm.Table;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirilio.sapmm.R;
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

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Objects;

public class Tables extends AppCompatActivity implements RecycleAdapter.Onclicklisten {

    //Profile
    private Model_class model_class;
    /**
     * Backing list for the adapter, created in initializeUI and filled one entry per file line in
     * contentupload.
     */
    private ArrayList<Model_class> profiles;
    private RecycleAdapter recycleAdapter;
    private SearchView searchView;
   private CustomProgressDialog progressDialog;
   /**
    * Opened by uploadview on the chosen asset, read to the end and closed by contentupload.
    */
   private BufferedReader reader;
   private String line;
   private RecyclerView recyclerView;
   static Tables instance ;
   private String filePath,tablename;

    //BANNER AND FULL PAGE AD
    private FrameLayout adContainerView;
    private AdView adView;
    /**
     * Holds at most one loaded full-page ad. It is null while none is ready, and it is set back to
     * null after showing so the same ad is never shown twice.
     */
    private InterstitialAd interstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tables);
        //ADS
        MobileAds.initialize(this);
        // Loading starts here so an ad may be ready by the time the first row is tapped.
        loadAfullad();

        // Stored so other screens can reach this activity through getInstance. It keeps pointing
        // to the last one created until that one is destroyed.
        instance=this;
        // Its text chooses the asset file in uploadview and is passed on unchanged to Fieldlist.
        filePath= getIntent().getStringExtra("result");
        // Must run before uploadview, because contentupload uses the recyclerView, profiles,
        // searchView and progressDialog that initializeUI creates.
        initializeUI();
        uploadview();


        try {

            // If the theme has no action bar, requireNonNull throws, the catch swallows it, and
            // the screen simply has no up arrow.
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        } catch (Exception ignored) {



        }

    }

   //Full page Ad
private void loadAfullad() {
    // On success the ad is stored with a callback that loads the next one when it is dismissed. On
    // failure the field is cleared, so showInterstitial does nothing until another load succeeds.
    InterstitialAd.load(Tables.this, getString(R.string.admob_fullpage), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {

        @Override
        public void onAdLoaded(@NonNull InterstitialAd interstitialad) {
            super.onAdLoaded(interstitialad);
            interstitialAd=interstitialad;
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    // Reloading after each dismissal keeps a fresh ad available for a later tap.
                    loadAfullad();
                }
            });
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            interstitialAd=null;
        }
    });
}







    private void showInterstitial() {
    if (interstitialAd!=null){
        interstitialAd.show(Tables.this);
        // After this, a new ad can arrive only through the dismissal callback's reload.
        interstitialAd=null;
    }
    }





    private void uploadview() {
        try {
            // The checks run in order and the first match wins. For example, a path containing
            // both "SAP MM" and "SAP SD" loads the MM file. A path matching none shows a toast and
            // closes the screen.
            if(filePath.contains("SAP MM")){
                reader = new BufferedReader(new InputStreamReader(getAssets().open("table/mmtable/mmtable.txt")));
                this.setTitle("MM TABLE LIST");
                contentupload();
            }else if(filePath.contains("SAP FICO")){
                reader = new BufferedReader(new InputStreamReader(getAssets().open("table/ficotable/ficotable.txt")));
                this.setTitle("FICO TABLE LIST");
                contentupload();
            }else if(filePath.contains("SAP SD")){
                reader = new BufferedReader(new InputStreamReader(getAssets().open("table/sdtable/sdtable.txt")));
                this.setTitle("SD TABLE LIST");
                contentupload();
            }else if(filePath.contains("SAP WM")){
                reader = new BufferedReader(new InputStreamReader(getAssets().open("table/wmtable/wmtable.txt")));
                this.setTitle("WM TABLE LIST");
                contentupload();
            }else if(filePath.contains("SAP PP")){
                reader = new BufferedReader(new InputStreamReader(getAssets().open("table/pptable/pptable.txt")));
                this.setTitle("PP TABLE LIST");
                contentupload();
            }else if(filePath.contains("SAP QM")){
                reader = new BufferedReader(new InputStreamReader(getAssets().open("table/qmtable/qmtable.txt")));
                this.setTitle("QM TABLE LIST");
                contentupload();
            }else if(filePath.contains("SAP HR")){
                reader = new BufferedReader(new InputStreamReader(getAssets().open("table/hrtable/hrtable.txt")));
                this.setTitle("HR TABLE LIST");
                contentupload();
            }else if(filePath.contains("SAP ABAP")){
                reader = new BufferedReader(new InputStreamReader(getAssets().open("table/abaptable/abaptable.txt")));
                this.setTitle("ABAP TABLE LIST");

                contentupload();
            }else{
                Toast.makeText(this, "Table File not found ", Toast.LENGTH_LONG).show();
                finish();
            }

        } catch (FileNotFoundException ex) {
            Toast.makeText(this, "Table File not found ", Toast.LENGTH_LONG).show();

            ex.printStackTrace();
        } catch (IOException ex) {

            ex.printStackTrace();

        }



    }


    private void contentupload(){

        // Each line read, empty ones included, becomes one row. The loop ends when readLine
        // returns null at end of file.
        while (true) {
            try {
                if (!((line = this.reader.readLine()) != null)) break;
            } catch (IOException ex) {

                ex.printStackTrace();
            }
            model_class = new Model_class();
            model_class.setFullname(line);
            profiles.add(model_class);
            // The adapter, the search listener and the dialog dismissal are redone for every line.
            // Each new adapter wraps the same profiles list, so the last one built holds every
            // row, and it is the one the search filters.
            recycleAdapter = new RecycleAdapter(Tables.this, profiles,this);
            recyclerView.setAdapter(recycleAdapter);
            filterview();
            progressDialog.dismiss();
        }
        try {
            reader.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

    }

    private void filterview() {

        // Filtering on both submit and every text change narrows the list as the user types.
        // Returning false leaves the SearchView's default handling in place.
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



    private void initializeUI() {
        recyclerView= findViewById(R.id.recycle3);
        searchView= findViewById(R.id.searchview);
        // Shown and made non-cancelable here. It is dismissed only inside contentupload's loop,
        // once the first line has been added.
        progressDialog=new CustomProgressDialog(Tables.this,R.drawable.custom_progress_layout);
        //set Layout
        recyclerView.setLayoutManager(new LinearLayoutManager(Tables.this));
        profiles = new ArrayList<>();
        //progress
        progressDialog.show();
        progressDialog.setCancelable(false);

        //load banner
        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner2));
        adContainerView.addView(adView);
        loadBanner();



    }
    //load ad
    private void loadBanner(){
        try {
    AdRequest adRequest =
            new AdRequest.Builder().build();
    // getAdSize returns null if measuring the screen throws. The surrounding catch ignores any
    // failure in this method, so the banner just does not load.
    AdSize adSize = getAdSize();
    // Set the adaptive ad size on the ad view.
    adView.setAdSize(adSize);
    // Start loading the ad in the background.
    adView.loadAd(adRequest);
}catch (Exception ignored){

        }
    }


    private AdSize getAdSize() {
        try {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        // Converts the screen width from pixels to dp for the adaptive banner. For example, 1080
        // px at density 2.625 is 411.43, and the int cast truncates it to 411.
        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }catch (Exception e){
            return null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


        @Override
        public void OnClick(int position) throws IOException {
            //call Ad
            showInterstitial();
            try{
                // Reads the name from the row's view holder at this adapter position, so after
                // filtering it is the row shown there. If that holder is not currently laid out,
                // findViewHolderForAdapterPosition returns null, the catch swallows the resulting
                // exception, and nothing opens.
                tablename = ((TextView)recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.name)).getText().toString();
                Intent intent1=new Intent(Tables.this,Fieldlist.class);
                // Fieldlist receives the same module path plus the tapped table name.
                intent1.putExtra("result", filePath);
                intent1.putExtra("tablename",tablename);
                startActivity(intent1);
            }catch (Exception ignored){
            }

        }



    /**
     * Returns null before any Tables has been created and after the current one is destroyed, so
     * callers check for null first.
     */
    public static Tables getInstance(){
        return instance;
    }

    @Override
    protected void onDestroy() {
        if (adView != null) adView.destroy();
        // The check keeps a newer instance from being cleared when an older activity is destroyed
        // after it.
        if (instance == this) instance = null;
        super.onDestroy();
    }
    //Option menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_home, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch(item.getItemId()){

            // The action-bar up arrow closes this screen.
            case android.R.id.home:
                try{finish();}catch (Exception e){
                    Log.e("HOME_ERROR!!!!", Objects.requireNonNull(e.getMessage()));
                }
                return true;
            // Opens the issue-report screen on top of this one, which stays in place underneath.
            case R.id.problem:
                startActivity(new Intent(Tables.this,Submitissue.class));
                return true;
            case R.id.home_main:
                // Closes the list screen behind this one as well, if it still exists, so both go
                // back to home.
                if (Tablelist.getInstance() != null) Tablelist.getInstance().finish();
                finish();
                return true;



        }

        return super.onOptionsItemSelected(item);
    }
}
