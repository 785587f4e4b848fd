/*
 * Shows the field list of one table, read from a text file bundled in the app's assets, one list
 * row per line. onCreate takes the module label from the "result" extra and the table name from
 * "tablename", then initiliaze builds the views and the banner. Next, uploadview picks an asset
 * folder by module label, and contentupload turns each line of the file into a Model_class row in
 * the RecyclerView. When a "notification" extra is present, back and home open MainActivity before
 * this screen finishes; otherwise they only finish it.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirilio.sapmm.MainActivity;
import com.mirilio.sapmm.R;
import com.mirilio.sapmm.Recycleview.Model_class;
import com.mirilio.sapmm.Recycleview.RecycleAdapter;
import com.mirilio.sapmm.Submitissue;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Objects;

public class Fieldlist extends AppCompatActivity implements RecycleAdapter.Onclicklisten {
    /**
     * path2 holds the module label matched in uploadview, tablename the full name shown as the
     * heading, and filename its first seven characters, used as the asset file name.
     */
    private String path2,tablename,filename;
    private String line;
    private TextView fieldtitle;
    /**
     * Null until a module label matches in uploadview; contentupload reads it to the end and
     * closes it.
     */
    private BufferedReader reader;
    private RecyclerView recyclerView;
    private ArrayList<Model_class> profiles;
    private Model_class model_class;
    private RecycleAdapter recycleAdapter;
    /**
     * Null when the launching intent carried no "notification" extra; back and home test this null
     * to choose where to go.
     */
    private String notification;

    private FrameLayout adContainerView;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fieldlist);

        path2=getIntent().getStringExtra("result");

        tablename=getIntent().getStringExtra("tablename");
        // tablename must be non-null and at least seven characters long, or this throws before any
        // view is set up; for a name "ABCDEFGHIJ" the file read is "ABCDEFG.txt".
        filename=tablename.substring(0,7);

        try {
            notification = getIntent().getStringExtra("notification");
        }catch (Exception ignored){ }

        // initiliaze must run first: uploadview writes to fieldtitle, and contentupload adds to
        // profiles and sets the adapter on recyclerView, all of which are assigned there.
        initiliaze();
        uploadview();
        try {
            // getSupportActionBar returns null when the theme has no action bar; requireNonNull
            // then throws and the catch leaves the up arrow off.
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        }catch (Exception ignored){}
    }
    private void initiliaze() {
        fieldtitle=findViewById(R.id.fieldtitle);
        recyclerView=findViewById(R.id.alertrecycle);
        // A vertical linear layout, so rows stack one per file line.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        profiles=new ArrayList<>();


        adContainerView = findViewById(R.id.ad_view_container);
        // The AdView is built in code and placed in the container before loadBanner gives it a
        // size and a request.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner));
        adContainerView.addView(adView);
        loadBanner();

    }

    /**
     * Any failure here is swallowed, leaving the banner container empty while the field list still
     * works.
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

            // Converts pixels to density-independent pixels, truncating: a 1080 px wide screen at
            // density 2.75 gives 392.
            int adWidth = (int) (widthPixels / density);

            // Anchored adaptive banner sized to the screen width in dp.
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        }catch (Exception ignored){
            // On any failure null is returned, and loadBanner passes it to setAdSize as is.
            return null;
        }
    }

    private void uploadview() {
        try {
            // path2 must be non-null, since only IO exceptions are caught below. Labels are tested
            // with contains in this order, so the first match wins: "SAP MM Tables" opens
            // table/mmtable/ plus filename plus ".txt". A label matching none shows the not-found
            // toast and closes the screen.
            if (path2.contains("SAP MM")) {
                reader = new BufferedReader(new InputStreamReader(getAssets().open("table/mmtable/" + filename + ".txt")));
                this.setTitle("MM TABLE FIELD LIST");
                fieldtitle.setText(tablename);
                contentupload();

            } else if (path2.contains("SAP FICO")) {
                reader = new BufferedReader(new InputStreamReader(getAssets().open("table/ficotable/" + filename + ".txt")));
                this.setTitle("FICO TABLE FIELD LIST");
                fieldtitle.setText(tablename);
                contentupload();
            } else if (path2.contains("SAP SD")) {
                reader = new BufferedReader(new InputStreamReader(getAssets().open("table/sdtable/" + filename + ".txt")));
                this.setTitle("SD TABLE FIELD LIST");
                fieldtitle.setText(tablename);
                contentupload();
            } else if (path2.contains("SAP WM")) {
                reader = new BufferedReader(new InputStreamReader(getAssets().open("table/wmtable/" + filename + ".txt")));
                this.setTitle("WM TABLE FIELD LIST");
                fieldtitle.setText(tablename);
                contentupload();
            } else if (path2.contains("SAP PP")) {
                reader = new BufferedReader(new InputStreamReader(getAssets().open("table/pptable/" + filename + ".txt")));
                this.setTitle("PP TABLE FIELD LIST");
                fieldtitle.setText(tablename);
                contentupload();
            } else if(path2.contains("SAP QM")){
                reader = new BufferedReader(new InputStreamReader(getAssets().open("table/qmtable/" + filename + ".txt")));
                this.setTitle("QM TABLE FIELD LIST");
                fieldtitle.setText(tablename);
                contentupload();
            }else if(path2.contains("SAP HR")){
                reader = new BufferedReader(new InputStreamReader(getAssets().open("table/hrtable/" + filename + ".txt")));
                this.setTitle("HR TABLE FIELD LIST");
                fieldtitle.setText(tablename);
                contentupload();
            }else if(path2.contains("SAP ABAP")){
                reader = new BufferedReader(new InputStreamReader(getAssets().open("table/abaptable/" + filename + ".txt")));
                this.setTitle("ABAP TABLE FIELD LIST");
                fieldtitle.setText(tablename);
                contentupload();
            }
            else{
                Toast.makeText(this,"Field list File not found ",Toast.LENGTH_LONG).show();
                finish();
            }
        } catch (FileNotFoundException e) {
            Toast.makeText(this,"Field list File not found ",Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the reader to its end, adding one Model_class per line with the whole line as its full
     * name, then closes the reader. An empty file leaves profiles empty and no adapter set.
     */
    private void contentupload() {
        while (true) {
            try {
                if (!((line = reader.readLine()) != null)) break;
            } catch (IOException e) {
                e.printStackTrace();
            }
            model_class = new Model_class();
            model_class.setFullname(line);
            profiles.add(model_class);
            // A new adapter is built and attached after each line, so the one left attached holds
            // every row; this screen is passed as the click listener, and its OnClick does
            // nothing.
            recycleAdapter = new RecycleAdapter(Fieldlist.this, profiles,Fieldlist.this);
            recyclerView.setAdapter(recycleAdapter);
        }
        try {
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // adView is only null if initiliaze never ran.
        if (adView != null) adView.destroy();
        super.onDestroy();
    }

    @Override
    public void OnClick(int position) throws IOException {


    }

    @Override
    public void onBackPressed() {
        // The default super.onBackPressed already finishes the activity, and the finish below runs
        // as well; with a notification extra, MainActivity is started first.
        super.onBackPressed();
        try {
            if(notification==null){
                Log.e("HOME_EMPTY!!!!", "notification is empty!!!");
            }else {
                startActivity(new Intent(this, MainActivity.class));
            }
            finish();
        }
        catch (Exception e) {
            Log.e("HOME_ERROR!!!!", e.getMessage());
        }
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
            // The up arrow behaves like the back key, without the super call.
            case android.R.id.home:
                try {
                    if(notification==null){
                        Log.e("HOME_EMPTY!!!!", "notification is empty!!!");
                    }else {
                        startActivity(new Intent(this, MainActivity.class));
                    }
                    finish();
                }
                catch (Exception e) {
                    Log.e("HOME_ERROR!!!!", e.getMessage());
                }
                return true;
            // Without a notification extra, this ends the most recent Tablelist and Tables
            // instances that still exist, then this screen.
            case R.id.home_main:
                try {
                    if(notification==null){
                        Log.e("HOME_EMPTY!!!!", "notification is empty!!!");
                        if (Tablelist.getInstance() != null) Tablelist.getInstance().finish();
                        if (Tables.getInstance() != null) Tables.getInstance().finish();
                    }else {
                        startActivity(new Intent(this, MainActivity.class));
                    }
                    finish();
                }
                catch (Exception e) {
                    Log.e("HOME_ERROR!!!!", e.getMessage());
                }
                return true;
            // Opens the issue form on top of this screen without finishing it.
            case R.id.problem:
                Intent intent = new Intent(Fieldlist.this, Submitissue.class);
                startActivity(intent);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
