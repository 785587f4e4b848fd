/*
 * Shows a searchable list of SAP transaction codes for one module, read line by line from a text
 * file in the app's assets. onCreate reads the "result" and optional "notification" extras and
 * builds the views, banner and progress dialog. getclickresult then picks the asset file from
 * result, and contentupload fills the RecyclerView with one Model_class per line. The search view
 * filters the adapter as text changes. Back and up start MainActivity only when a notification
 * extra was given, and the menu also opens Submitissue.
 */
package com.mirilio.sapmm;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirilio.sapmm.Recycleview.CustomProgressDialog;
import com.mirilio.sapmm.Recycleview.Model_class;
import com.mirilio.sapmm.Recycleview.RecycleAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Objects;

public class T_codelist extends AppCompatActivity implements RecycleAdapter.Onclicklisten  {

    private RecyclerView recyclerView;
    /**
     * Opened in getclickresult, read to the end by contentupload and closed in getclickresult's
     * finally block.
     */
    private BufferedReader in = null;
    //selected module
    String result;
    /**
     * line holds the current row in contentupload. notification is non-null only when the intent
     * carried a "notification" extra, and it decides whether leaving this screen starts
     * MainActivity.
     */
    String line, notification;
    //for recycleview
    private ArrayList<Model_class> profiles;

    /**
     * Replaced for every line read in contentupload; the search listener reads this field at query
     * time, so it filters the latest instance.
     */
    private RecycleAdapter recycleAdapter;
    private Model_class model_class;

    private SearchView searchView;

    private CustomProgressDialog progressDialog;
    private FrameLayout adContainerView;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tables);
        //getting intent title
        result = getIntent().getStringExtra("result");
        //set when opened from a notification
        try
        {
            notification = getIntent().getStringExtra("notification");
        }
        catch (Exception ignored)
        {

        }

        // Must run before getclickresult, because it creates the profiles list, the layout manager
        // and the dialog that contentupload fills and dismisses.
        initializeUI();

        //loading the t-code list from assets
        getclickresult();
        try
        {
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        }
        catch (Exception ignored)
        {

        }

    }


    private void initializeUI()

    {


        recyclerView = findViewById(R.id.recycle3);
        searchView = findViewById(R.id.searchview);
        progressDialog = new CustomProgressDialog(T_codelist.this,
                R.drawable.custom_progress_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        profiles = new ArrayList<>();
        //progress shown until the list is loaded
        progressDialog.show(); progressDialog.setCancelable(false);

        //adding ads
        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner));
        adContainerView.addView(adView);
        loadBanner();

    }

    /**
     * Exceptions are swallowed, so the list still loads when the banner can't be set up.
     */
    private void loadBanner() {

        try {// Create an ad request.
            AdRequest adRequest = new AdRequest.Builder().build();

            AdSize adSize = getAdSize();
            // Set the adaptive ad size to the ad view.
            adView.setAdSize(adSize);

            // Start loading the ad in the background.
            adView.loadAd(adRequest);

        } catch (Exception ignored) {

        }

    }

    /**
     * The width is converted to dp for the adaptive banner; for example, 720 px at density 2.0
     * gives 360. Returns null if any step throws.
     */
    private AdSize getAdSize() {
        try {

            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;
            int adWidth = (int) (widthPixels / density);
            // Get adaptive ad size and return for setting on the ad view.
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        } catch (Exception e) {
            return null;
        }

    }
    //use to filter
    private void filterview()
    {
        // Both submit and every text change run the adapter's filter, so the list narrows while
        // typing; returning false leaves the SearchView's default handling in place.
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

    // get result
    private void getclickresult()
    {


         try
         {
            // Branches are tried top to bottom and the first substring match wins, so "SAP FICO"
            // loads fi.txt. A result containing both "SAP MM" and "SAP T_CODE" loads mm.txt,
            // because the complete list is checked last. Each branch calls contentupload while the
            // reader is open.
            if(result.contains("SAP MM"))
            {
                in = new BufferedReader(new InputStreamReader(getAssets().open("t_code/mm.txt")));
                setTitle("SAP MM T_CODE");
                contentupload();

            }
            else if(result.contains("SAP FICO"))
            {
                in = new BufferedReader(new InputStreamReader(getAssets().open("t_code/fi.txt")));
                setTitle("SAP FI T_CODE");
                contentupload();
            }
            else if(result.contains("SAP SD"))
            {
                in = new BufferedReader(new InputStreamReader(getAssets().open("t_code/sd.txt")));
                setTitle("SAP SD T_CODE");
                contentupload();
            }
            else if(result.contains("SAP WM"))
            {
                in = new BufferedReader(new InputStreamReader(getAssets().open("t_code/wm.txt")));
                setTitle("SAP WM T_CODE");
                contentupload();
            }
            else if(result.contains("SAP PP"))
            {
                in = new BufferedReader(new InputStreamReader(getAssets().open("t_code/pp.txt")));
                setTitle("SAP PP T_CODE");
                contentupload();
            }
            else if(result.contains("SAP QM"))
            {
                in = new BufferedReader(new InputStreamReader(getAssets().open("t_code/qm.txt")));
                setTitle("SAP QM T_CODE");
                contentupload();
            }
            else if(result.contains("SAP HR"))
            {
                in = new BufferedReader(new InputStreamReader(getAssets().open("t_code/hr.txt")));
                setTitle("SAP HR T_CODE");
                contentupload();
            }
            else if(result.contains("SAP ABAP"))
            {
                in = new BufferedReader(new InputStreamReader(getAssets().open("t_code/abap.txt")));
                setTitle("SAP ABAP T_CODE");
                contentupload();
            }
            else if(result.contains("SAP BASIS"))
            {
                in = new BufferedReader(new InputStreamReader(getAssets().open("t_code/basis.txt")));
                setTitle("SAP BASIS T_CODE");
                contentupload();
            }
            else if(result.contains("SAP HANA"))
            {
                in = new BufferedReader(new InputStreamReader(getAssets().open("t_code/hana.txt")));
                setTitle("SAP HANA T_CODE");
                contentupload();
            }
            else if(result.contains("SAP T_CODE"))
            {
                in = new BufferedReader(new InputStreamReader(getAssets().open("t_code/all_t_code.txt")));
                setTitle("SAP COMPLETE T_CODE");
                contentupload();
            }

            else
            {
                // No module matched, so the screen closes after the toast, and the finally block
                // finds in still null.
                Toast.makeText(this, result+" T_code File not found ", Toast.LENGTH_LONG).show();
                finish();
            }

         }
         catch (FileNotFoundException e)
            {
            // Thrown by getAssets().open when the named asset is absent, which closes the screen.
            // Other IOExceptions from opening are only logged, and the screen stays open with an
            // empty list.
            Toast.makeText(this,  "T_code File not found ", Toast.LENGTH_LONG).show();
            e.printStackTrace();
            finish();
            }
            catch (IOException e)
            {
            e.printStackTrace();
            }
            finally
            {
            // The asset reader is closed on every path.
            try { if (in != null) in.close(); } catch (IOException ignored) { }
            }
    }

    /**
     * Reads until readLine returns null, appending one Model_class per line with the line as
     * fullname, in file order. After each line it binds a new adapter over the whole list,
     * reattaches the search listener and dismisses the dialog. With an empty file, nothing is
     * added, no adapter is set and the dialog is not dismissed here.
     */
    private void contentupload()
    {


        while (true)
        {
            try
            {
                if (!((line = in.readLine()) != null)){break;}
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }

            model_class = new Model_class();
            model_class.setFullname(line);
            profiles.add(model_class);

            // Bind profiles to recycler view.
            recycleAdapter = new RecycleAdapter(this, profiles,this);
            recyclerView.setAdapter(recycleAdapter);
            // filter
            filterview();
            //dismissing progress
            progressDialog.dismiss();


        }
    }



    @Override
    public void onBackPressed()
    {
        // With a notification extra, MainActivity is started before finishing; without one, the
        // null value is only logged and the activity finishes.
        super.onBackPressed();
        //opened from a notification: go back to the main screen
        try
        {
             if ((notification == null))
             {
                 Log.e("HOME_EMPTY!!!!","notification is empty!!!");
             }
             else
             {
                  startActivity(new Intent(getApplicationContext(), MainActivity.class));
             }
             finish();
        }
        catch (Exception e)
        {
            Log.e("HOME_ERROR!!!!",e.getMessage());
        }
    }

    //press back home arrow, home or problem menu item
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int itemId = item.getItemId();
        // The up arrow behaves like back: MainActivity is started only when the screen was opened
        // with a notification extra, then this screen finishes.
        if (itemId == android.R.id.home)
        {
            try
            {
                if ((notification == null))
                {
                    Log.e("HOME_EMPTY!!!!","notification is empty!!!");
                }
                else
                {
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                }
                finish();
            }
            catch (Exception e)
            {
                Log.e("HOME_ERROR!!!!",e.getMessage());
            }

            return true;
        }
        else if (itemId == R.id.home_main)
        {
            // Both branches end by finishing this screen, and true is returned even when an
            // exception was only logged.
            try
            {
                if ((notification == null))
                {
                    Log.e("HOME_EMPTY!!!!","notification is empty!!!");
                    // The activity returned by T_codes.getInstance(), when there is one, is also
                    // finished, closing it together with this screen.
                    if (T_codes.getInstance() != null) T_codes.getInstance().finish();
                }
                else
                {
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                }
                finish();
            }
            catch (Exception e)
            {
                Log.e("HOME_ERROR!!!!",e.getMessage());
            }
            return true;
        }
        else if (itemId == R.id.problem)
        {
            // Opens the issue form on top of this list without finishing it, so leaving
            // Submitissue returns here.
            Intent intent=new Intent(this, Submitissue.class);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflates menu_home; its items are handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    //on select click
    @Override
    public void OnClick(int Position) throws IOException {

    }

}
