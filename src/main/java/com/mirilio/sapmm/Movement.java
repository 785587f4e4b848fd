/*
 * Shows a searchable list of terms with their explanations for one topic, chosen by intent extras,
 * loading the data either from a locally cached JSON file or through a Retrofit call to a base URL
 * kept in shared preferences. onCreate reads the extras and preferences and builds the UI, then
 * checkConnection starts an AsyncTask that parses the cached file or enqueues the network call.
 * Both paths end in setdata, which fills the RecyclerView and search filter on the UI thread or
 * finishes the activity on failure. Tapping a row opens a dialog with its term and explanation,
 * and closing that dialog may show one of three rotating interstitial ads.
 */
package com.mirilio.sapmm;

import android.app.Dialog;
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirilio.sapmm.Api.Tutorial.Tutorial_list_Api;
import com.mirilio.sapmm.Api.Tutorial.Tutorial_list_model;
import com.mirilio.sapmm.Nointernet.Nonetwork;
import com.mirilio.sapmm.Recycleview.Commonfunction;
import com.mirilio.sapmm.Recycleview.CustomProgressDialog;
import com.mirilio.sapmm.Recycleview.Model_class;
import com.mirilio.sapmm.Recycleview.RecycleAdapter;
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

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Objects;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implements the adapter's Onclicklisten so each RecycleAdapter built in setdata reports row taps
 * back through OnClick.
 */
public class Movement extends AppCompatActivity implements RecycleAdapter.Onclicklisten{
    private SearchView searchView;

    /**
     * Created once in initializeUI and only appended to by setdata; every adapter built in setdata
     * is handed this same list.
     */
    private ArrayList<Model_class> profiles;
    /**
     * Reassigned for each term in setdata, so after loading it holds only the last row.
     */
    private Model_class model_class;
    private RecycleAdapter recycleAdapter;
    private RecyclerView recyclerView;
    Context context;
    private  String BASE_URL;
    /*Api link name, also used as the local data file name */
    private String apilinkdata;
    private CustomProgressDialog progressDialog;
    /**
     * Parallel to termsdetails: the name at index i pairs with the detail text at the same index.
     */
    private String[] terms;
    private String[] termsdetails;
    private String path;
    /**
     * Written by OnClick just before displayterminolgy reads it, so it always refers to the most
     * recently tapped row.
     */
    private int recycleviewpoistion;
    private AdView adView;
    private FrameLayout adContainerView;
    /**
     * Three rotating interstitial slots; only the first is loaded at startup, and showInterstitial
     * loads the others in turn.
     */
    private InterstitialAd interstitialAd,interstitialAd2,interstitialAd3;
    /*Notification implementation*/
    private String notification;

    /**
     * The extras and preferences are read before initializeUI and checkConnection because the
     * loading path uses BASE_URL, apilinkdata and path.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tables);
        context=this;
        MobileAds.initialize(this);
        // Fills only the first interstitial slot; the second and third are loaded by
        // showInterstitial.
        loadAfullad();
        try {
            /*Shared preffence implemntation */
            SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("API_Data", MODE_PRIVATE);
            // Without a stored "baseurl" this stays null, and building Retrofit in getTutoriallist
            // then fails inside doInBackground's catch, which ends the load as failed.
            BASE_URL = sharedPreferences.getString("baseurl", null);
            /*result is for Topic name in title */
            path = getIntent().getStringExtra("result");
            /*type is for api link*/
            apilinkdata = getIntent().getStringExtra("type");
        }catch (Exception e){
            // On any failure here the fields read in this block stay null, and the later steps run
            // regardless.
            android.util.Log.e("Prevoius Activity ", " error is " + e.toString());
        }
        try {
            /*Back navigation Bar */
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        }catch (Exception e){

        }
        try {
            /*Notification implemention*/
            notification = getIntent().getStringExtra("notification");
        }catch (Exception e){

        }

        // Has to run before checkConnection, because setdata and the request callbacks use
        // progressDialog, recyclerView and profiles.
        initializeUI();
        try{
            // Without a "result" extra, path is null and this throws, so checkConnection is
            // skipped and no load starts.
            setTitle(path.toUpperCase());
            checkConnection();
        }catch (Exception e){
            android.util.Log.e("Title or Topic List", " error is " + e.toString());

        }

    }
    /**
     * Called from the AsyncTask's worker thread or from the Retrofit callback, so all view work is
     * posted with runOnUiThread.
     */
    private void setdata(final Tutorial_list_model model) {
        if (model != null) {
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            terms = model.getTutorialname();
                            try{
                                // A missing detail array leaves termsdetails as it was, and each
                                // row's setDescription below then throws and is logged.
                                termsdetails = model.getTutorialimagelink();
                            }catch(Exception e){
                                android.util.Log.e("Api Message!!!", " error is " + e.toString());
                            }

                            // The adapter, search listener and dialog dismissal all run once per
                            // term; an empty terms array leaves the search view hidden and the
                            // dialog is dismissed after the loop. A null array throws here, and
                            // the outer catch ends the load as failed.
                            for (int i = 0; i < terms.length; i++) {
                                model_class = new Model_class();
                                model_class.setFullname(terms[i]);
                                try{
                                    // When termsdetails has fewer entries than terms, only the
                                    // unmatched rows go without a description; for example, with 5
                                    // terms and 3 details, rows 3 and 4 are added without one.
                                    model_class.setDescription(termsdetails[i]);
                                }catch (Exception e){
                                    android.util.Log.e("Api Message!!!", " error is " + e.toString());

                                }
                                profiles.add(model_class);
                                // A new adapter is built for every term, so n terms create n
                                // adapters and only the last, holding the full list, stays
                                // attached.
                                recycleAdapter = new RecycleAdapter(Movement.this, profiles, Movement.this);
                                recyclerView.setAdapter(recycleAdapter);
                                // The listener reads the recycleAdapter field each time a query
                                // comes in, so re-registering it here keeps it pointed at the
                                // newest adapter.
                                filterview();
                                /*Serach view*/
                                searchView.setVisibility(View.VISIBLE);
                                progressDialog.dismiss();
                            }
                            // Needed for an empty terms array, where the loop never runs and the
                            // dismissal inside it never happens.
                            progressDialog.dismiss();


                            try {
                                // When opened from a notification, the "question" extra is matched
                                // against each term and a dialog is shown with the detail text at
                                // the same index; a repeated term opens one dialog per match, and
                                // a missing extra throws here and is only logged.
                                if (notification != null) {
                                    String terminology=getIntent().getStringExtra("question");
                                    for (int i=0;i<terms.length;i++)
                                    {
                                        if(terminology.equals(terms[i]))
                                        {
                                            final Dialog dialog = new Dialog(Movement.this, R.style.CustomAlertDialog);
                                            dialog.setContentView(R.layout.alertdialog_answersdetails);
                                            // Non-cancelable, so only the close button dismisses
                                            // it; unlike displayterminolgy, closing this dialog
                                            // shows no interstitial.
                                            dialog.setCancelable(false);
                                            TextView terminlogy = dialog.findViewById(R.id.terminolgy);
                                            TextView explantion = dialog.findViewById(R.id.terminologydetails);
                                            Button close = dialog.findViewById(R.id.close);
                                            terminlogy.setText(terminology);
                                            explantion.setText(termsdetails[i]);

                                            /*Operation on close button*/
                                            close.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            dialog.show();
                                        }
                                    }
                                }
                            }catch (Exception e){
                                Log.e("NOTIFY_ERROR!!!",e.getMessage());
                            }

                        }catch (Exception e){
                            android.util.Log.e("Api Message!!!", " error is " + e.toString());
                            // The error is reported and the activity finished only while the
                            // progress dialog is still up; if an earlier loop pass already
                            // dismissed it, the failure is only logged and the rows added so far
                            // stay.
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                                Toast.makeText(Movement.this, "Server Error", Toast.LENGTH_LONG).show();
                                finish();
                            }
                        }
                    }
                });


            }catch (Exception e){
                android.util.Log.e("setdata_err!!!", " error is " + e.toString());
            }

        }else{
            Log.e("setdata!!!", "data_null");
            // A null model ends the load like a failed request.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                    Toast.makeText(Movement.this, "Server Error", Toast.LENGTH_LONG).show();
                    finish();
                }
            });
        }
    }


    /**
     * Builds the views the loading path relies on: the list with a linear layout manager, the
     * empty profiles list, the progress dialog that stays up until the load ends, and a banner ad
     * added to its container.
     */
    private void initializeUI() {
        recyclerView = findViewById(R.id.recycle3);
        searchView=findViewById(R.id.searchview);
        searchView.setQueryHint("Enter Topic hint..");
        progressDialog = new CustomProgressDialog(this, R.drawable.custom_progress_layout);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        profiles = new ArrayList<>();

        // Shown here before any loading starts; onPreExecute shows the same dialog again.
        progressDialog.show();
        progressDialog.setCancelable(false);

        /*Banner admob view  */
        adContainerView = findViewById(R.id.ad_view_container);
        // Create an ad.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner));
        // Add the adView to the view hierarchy.
        adContainerView.addView(adView);
        loadBanner();
    }
    /**
     * Any exception from building the request, sizing or loading is swallowed, and the banner is
     * simply left empty.
     */
    private void loadBanner() {
        // Create an ad request.
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            AdSize adSize = getAdSize();
            // Set the adaptive ad size to the ad view.
            adView.setAdSize(adSize);
            // Start loading the ad in the background.
            adView.loadAd(adRequest);
        }catch (Exception e){
            ;
        }
    }
    /**
     * Converts the display width from pixels to density-independent units; for example, 1080
     * pixels at density 2.625 gives 411.43, truncated to 411. Returns null if anything throws.
     */
    private AdSize getAdSize() {
        try {
            // Determine the screen width (less decorations) to use for the ad width.
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;

            int adWidth = (int) (widthPixels / density);

            // Return the optimal size depends on the orientation
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        }
        catch (Exception e){
            return  null;
        }

    }

    /**
     * Builds a fresh OkHttp client and Retrofit instance on every call, passes apilinkdata to
     * Tutorial_list_Api.getData and enqueues the request, so it returns before any response
     * arrives.
     */
    public void getTutoriallist(){
        final HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // BODY level writes the full request and response bodies to the log.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        okHttpBuilder.addInterceptor(httpLoggingInterceptor);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpBuilder.build())
                .build();
        com.mirilio.sapmm.Api.Tutorial.Tutorial_list_Api tutorial_list_api = retrofit.create(com.mirilio.sapmm.Api.Tutorial.Tutorial_list_Api.class);
        Call<Tutorial_list_model> call = tutorial_list_api.getData(apilinkdata);
        call.enqueue(new Callback<Tutorial_list_model>()
        {

            @Override
            public void onResponse(Call<Tutorial_list_model> call, Response<Tutorial_list_model> response) {
                // A 2xx response hands its body to setdata, and a null body there ends the load as
                // a failure.
                if (response.isSuccessful()){
                    Tutorial_list_model tutorial_list_model =response.body();
                    setdata(tutorial_list_model);
                }
                else {
                    // Any non-2xx status, such as 404, opens Comingsoon and closes this screen
                    // instead of showing the error toast.
                    Intent intent = new Intent(Movement.this, Comingsoon.class);
                    startActivity(intent);
                    progressDialog.dismiss();
                    finish();
                }
            }

            @Override
            public void onFailure(Call<Tutorial_list_model> call, Throwable t) {
                // Transport failures such as timeouts or refused connections end here with the
                // error toast.
                progressDialog.dismiss();
                Toast.makeText(Movement.this, "Server Error", Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }

    /**
     * Both callbacks filter the adapter on every change or submit; returning false leaves the
     * SearchView to do its own default handling as well.
     */
    private void filterview() {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // filter recycler view when query submitted
                recycleAdapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // filter recycler view when text is changed
                recycleAdapter.getFilter().filter(query);
                return false;
            }
        });
    }

    /**
     * Fills the first slot; a failed load leaves the slot null, and dismissing a shown ad from
     * this slot starts a reload of the same slot.
     */
    private void loadAfullad() {
        InterstitialAd.load(this,getString(R.string.admob_fullpage), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                interstitialAd=null;
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                super.onAdLoaded(ad);
                interstitialAd = ad;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        // Together with showInterstitial, which also loads the next slot, this
                        // means more than one slot can be filled after a single ad is shown.
                        loadAfullad();
                    }
                });
            }
        });
    }

    /**
     * Same as loadAfullad but for the second slot and its own ad unit string.
     */
    private void loadAfullad2() {
        InterstitialAd.load(this,getString(R.string.admob_fullpage2), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                interstitialAd2=null;
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                super.onAdLoaded(ad);
                interstitialAd2 = ad;
                interstitialAd2.setFullScreenContentCallback(new FullScreenContentCallback(){
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        loadAfullad2();
                    }
                });
            }
        });
    }

    /**
     * Same as loadAfullad but for the third slot and its own ad unit string.
     */
    private void loadAfullad3() {
        InterstitialAd.load(this,getString(R.string.admob_fullpage3), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                interstitialAd3=null;
            }
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                super.onAdLoaded(ad);
                interstitialAd3 = ad;
                interstitialAd3.setFullScreenContentCallback(new FullScreenContentCallback(){
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        loadAfullad3();
                    }
                });
            }
        });
    }

    /**
     * Only the first non-null slot is shown and then cleared, and showing it starts loading the
     * following slot.
     */
    private void showInterstitial() {
        // Show the first ad that is ready and load the next one.
        try {
            // For example: the first close shows slot 1 and starts loading slot 2; when that ad is
            // dismissed, slot 1 also reloads, so the next close may show slot 1 again before slot
            // 2 is ever used.
            if (interstitialAd != null) {
                interstitialAd.show(this);
                // Cleared right after showing, so the same ad object is never shown twice.
                interstitialAd = null;
                loadAfullad2();
            } else if (interstitialAd2 != null) {
                interstitialAd2.show(this);
                interstitialAd2 = null;
                loadAfullad3();
            }else if (interstitialAd3 != null) {
                interstitialAd3.show(this);
                interstitialAd3 = null;
                loadAfullad();
            }

        }
        catch (Exception e){
            ;
        }

    }


    /**
     * Reads the term and explanation from the tapped row's bound views rather than from profiles
     * or terms; if that row has no view holder, findViewHolderForAdapterPosition returns null, the
     * exception is swallowed and no dialog appears.
     */
    private void displayterminolgy(){
        try {
            String Explanation = ((TextView)recyclerView.findViewHolderForAdapterPosition(recycleviewpoistion).itemView.findViewById(R.id.namedetails)).getText().toString();
            String  terminology = ((TextView)recyclerView.findViewHolderForAdapterPosition(recycleviewpoistion).itemView.findViewById(R.id.name)).getText().toString();
            final Dialog dialog = new Dialog(Movement.this, R.style.CustomAlertDialog);
            dialog.setContentView(R.layout.alertdialog_answersdetails);
            dialog.setCancelable(false);
            TextView terminlogy = dialog.findViewById(R.id.terminolgy);
            TextView explantion = dialog.findViewById(R.id.terminologydetails);
            Button close = dialog.findViewById(R.id.close);
            terminlogy.setText(terminology);
            if (Explanation.equals("")){
                Explanation="No Explanation";
            }
            explantion.setText(Explanation);

            /*Operation on close button*/
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                     // This close button is the only place in the flow that shows an interstitial,
                     // so ads appear at most once per term the user opens.
                     showInterstitial();
                    dialog.dismiss();
                }
            });
            dialog.show();

        }catch (Exception e){
            ;
        }


    }
    /**
     * The interface declares IOException, but every failure in the dialog path is caught before it
     * can reach the caller.
     */
    @Override
    public void OnClick(int position) throws IOException {
        /*Set global for onclick*/
        recycleviewpoistion=position;
        try {
            // terminolgy dialog box
            displayterminolgy();
        }catch (Exception e){
            android.util.Log.e("Explaination", " error is " + e.toString());

        }
    }
    /**
     * The default back handling runs first; when the activity was opened from a notification,
     * MainActivity is then started before this screen finishes.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
        try{
            if (notification== null) {
                Log.e("HOME_EMPTY!!!!", "notification is empty!!!");
            } else {
                Intent navintent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(navintent);
            }
            finish();
        } catch (Exception e) {
            Log.e("HOME_ERROR!!!!", e.getMessage());
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item) {
        int id = item.getItemId();
        // android.R.id.home is the action bar up arrow enabled in onCreate and R.id.home_main is a
        // menu item; both follow the same notification rule as onBackPressed.
        if (id == android.R.id.home||id == R.id.home_main) {
            try {
                if (notification== null) {
                    Log.e("HOME_EMPTY!!!!", "notification is empty!!!");
                } else {
                    Intent navintent = new Intent(this, MainActivity.class);
                    startActivity(navintent);
                }
                finish();
            } catch (Exception e) {
                Log.e("HOME_ERROR!!!!", e.getMessage());
            }

            return  true;
        }
        // Opens Submitissue on top of this screen without finishing it.
        if (id == R.id.problem) {
            Intent navintent = new Intent(this, Submitissue.class);
            startActivity(navintent);

        }else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
    /**
     * When online, the list loads through the AsyncTask; otherwise the Nonetwork screen opens and
     * this one finishes, so no load is attempted.
     */
    public void checkConnection() {
        if (isOnline()) {
            try {

                new displayquizsubjectlistbyAPI().execute();
            } catch (Exception e) {
                ;
            }
        } else {
            Toast.makeText(this, "Connected to Internet to get more Functionality", Toast.LENGTH_SHORT).show();
            Intent  intent = new Intent(this, Nonetwork.class);
            startActivity(intent);
            finish();
        }

    }

    /**
     * Returns true for an active, connected or connecting network, except that on API 23 and up an
     * active VPN transport returns false; if reading the capabilities throws, for example when
     * they are null, the exception is ignored and the result is true.
     */
    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    NetworkCapabilities capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
                    if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN))
                        return false;
                }

            } catch (Exception ignored) {
            }
            return true;
        }
        return false;
    }
    /**
     * An inner, non-static class, so its methods read and write the activity's fields such as
     * progressDialog, context and apilinkdata directly.
     */
    class displayquizsubjectlistbyAPI extends AsyncTask<String, Integer, String> {
        //UI thread
        @Override
        protected void onPreExecute() {
            // The dialog is already showing from initializeUI; it stays non-cancelable until
            // setdata or a failed load dismisses it.
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... strings)
        {
            try{
                // The cached file named after apilinkdata takes priority, so getTutoriallist is
                // never called when it exists. checkConnection still requires a connection before
                // this task runs.
                if (Commonfunction.isfileexist(context, apilinkdata)) {
                    Log.e("Data_from!!!"," Locally data "+apilinkdata);
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass captures the full type that Gson uses to
                    // deserialize the cached text.
                    Type type = new TypeToken<Tutorial_list_model>() {
                    }.getType();
                    // The cached text is parsed straight into a Tutorial_list_model; a parse error
                    // falls into the catch below, and a null result goes to setdata's failure
                    // branch.
                    final Tutorial_list_model tutorial_list_model = gson.fromJson(Commonfunction.filedata(context, apilinkdata), type);
                    setdata(tutorial_list_model);
                } else {
                    // getTutoriallist only enqueues the call and returns at once; its result
                    // arrives later through setdata, Comingsoon or finish.
                    getTutoriallist();
                }

            }catch (Exception e){
                e.printStackTrace();
                android.util.Log.e("Background", " error is " + e.toString());
                // A load that throws, for example on a missing base URL or an unreadable cached
                // file, ends like a null model: as a failed request.
                setdata(null);
            }
            // Nothing is returned and onPostExecute is empty, so the progress dialog is closed
            // by setdata or by a failed load.
            return null;
        }

        //after finish the task
        @Override
        protected void onPostExecute(String result) {


        }
    }
}
