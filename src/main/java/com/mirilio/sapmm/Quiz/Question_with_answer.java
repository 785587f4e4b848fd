/*
 * Shows a read-only list of question and answer records passed in through the launching Intent's
 * "profile" extra, with the "title" extra in the window title. onCreate reads both extras and then
 * calls initializeUI, which binds the list, shows a non-cancelable progress dialog and starts an
 * adaptive banner load. contentupload runs next: it attaches the adapter, wires the search filter
 * and dismisses the dialog, so it must come after initializeUI has created the views and the
 * dialog.
 */
package com.mirilio.sapmm.Quiz;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirilio.sapmm.R;
import com.mirilio.sapmm.Recycleview.CustomProgressDialog;
import com.mirilio.sapmm.Recycleview.Model_class_question_with_answer;
import com.mirilio.sapmm.Recycleview.RecycleAdapter_question_with_answer;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

public class Question_with_answer extends AppCompatActivity implements RecycleAdapter_question_with_answer.Onclicklisten, Serializable {

    /**
     * Static, so one list is shared by every instance of this screen; each onCreate overwrites it
     * with the incoming extra.
     */
    private static ArrayList<Model_class_question_with_answer> profiles = new ArrayList<Model_class_question_with_answer>();
    private  RecyclerView recyclerView;
    private SearchView searchView;
    private RecycleAdapter_question_with_answer recycleAdapter;
    private CustomProgressDialog progressDialog;
    private String titlestr;

    private AdView adView;
    private FrameLayout adContainerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_tables);
        MobileAds.initialize(this);
        // Unchecked cast; getSerializableExtra returns null when the extra is absent, so the list
        // can be null here.
        profiles=(ArrayList<Model_class_question_with_answer>) getIntent().getSerializableExtra("profile");
        titlestr=getIntent().getStringExtra("title");
        this.setTitle("Review "+titlestr);
        try {
            // getSupportActionBar is null when the theme has no action bar; requireNonNull then
            // throws, and the catch leaves the screen without an up arrow instead of crashing.
            Objects.requireNonNull (getSupportActionBar ()).setDisplayHomeAsUpEnabled (true);
        }catch (Exception ignored){

        }
        initializeUI();
        contentupload();
    }

    private void initializeUI() {
        recyclerView=findViewById(R.id.recycle3);
        searchView=findViewById(R.id.searchview);
        // The search box is hidden, so the query listener set in filterview only fires if this
        // view is made visible again.
        searchView.setVisibility(View.GONE);
        // Shown and made non-cancelable here, then dismissed at the end of contentupload within
        // the same onCreate pass.
        progressDialog=new CustomProgressDialog(this, R.drawable.custom_progress_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        progressDialog.show();
        progressDialog.setCancelable(false);
        adContainerView=findViewById(R.id.ad_view_container);
        // The AdView is built in code, so its unit id and size must both be set before loadAd.
        adView=new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner3));
        adContainerView.addView(adView);
        loadBanner();
    }

    private void loadBanner() {
        // Any exception from sizing or loading is swallowed, so a failed ad never stops the screen
        // from opening.
        try{
            AdRequest adRequest=new AdRequest.Builder().build();

            AdSize adSize = getAdSize();
            adView.setAdSize(adSize);

            adView.loadAd(adRequest);
        }catch (Exception ignored){

        }

    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad
        // width.

        try{
            Display display = getWindowManager().getDefaultDisplay ();
            DisplayMetrics outMetrics = new DisplayMetrics ();
            display.getMetrics ( outMetrics );

            // Converts the pixel width to dp because the adaptive banner size takes dp; e.g. 1080
            // px at density 2.75 gives 392 dp.
            float adWidthPixels = outMetrics.widthPixels;

            int adWidth = (int) (adWidthPixels / outMetrics.density);
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,adWidth);
        }catch (Exception ignored){
            // Returning null hands the failure to loadBanner's catch when setAdSize is called.
            return null;
        }
    }


    private void filterview() {
        // Both submit and every keystroke pass the current text to the adapter's filter; returning
        // false lets SearchView keep its default handling.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                //#Filter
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

    private void contentupload() {
     // The activity is passed twice: once as context and once as the item click listener.
     recycleAdapter= new RecycleAdapter_question_with_answer(this,profiles,this);
        recyclerView.setAdapter(recycleAdapter);
        filterview();
        progressDialog.dismiss();
    }


    @Override
    public void OnClick(int position) throws IOException {

    }

    @Override
    public void onBackPressed() {
        // Closes this screen and returns to whatever launched it, such as Quiz_Result.
        this.finish ();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId ();

        // The home id is the up arrow enabled in onCreate, so it behaves like back.
        if (id == android.R.id.home) {
            this.finish ();
            return true;
        }

        return super.onOptionsItemSelected ( item );
    }
}
