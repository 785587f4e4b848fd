/*
 * Shows a searchable list of names paired with detail texts. The list is read from a cached JSON
 * file when one exists for the link passed in the intent, and otherwise fetched through Retrofit
 * from the base URL kept in shared preferences. onCreate reads the intent and preferences, builds
 * the UI, then starts displayquizsubjectlistbyAPI. Its background step either parses the file or
 * enqueues getTutoriallist, and both paths end in setdata, which fills profiles and the
 * RecyclerView on the UI thread. Tapping a row reaches OnClick, which opens a detail dialog;
 * closing that dialog shows one of three rotating interstitial ads. A notification extra opens the
 * matching question at load and changes back and home navigation.
 */
package com.mirilio.sapmm.Interview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirilio.sapmm.Api.Tutorial.Tutorial_list_Api;
import com.mirilio.sapmm.Api.Tutorial.Tutorial_list_model;
import com.mirilio.sapmm.Comingsoon;
import com.mirilio.sapmm.MainActivity;
import com.mirilio.sapmm.R;
import com.mirilio.sapmm.Recycleview.Commonfunction;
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
 * Implements RecycleAdapter.Onclicklisten so the adapter built in setdata can report the tapped
 * row position back to OnClick.
 */
public class InterviewQA extends AppCompatActivity implements RecycleAdapter.Onclicklisten {

    private CustomProgressDialog progressDialog;
    private RecyclerView recyclerView;
    private SearchView searchView;
    /**
     * Backing list for the adapter. It is created empty in initializeUI and appended to by
     * setdata, so it grows again if setdata runs more than once.
     */
    private ArrayList<Model_class> profiles;
    private RecycleAdapter recycleAdapter;
    /**
     * path and topics come from the intent extras type and result and form the title. apilinkdata
     * is both the local file name checked by Commonfunction.isfileexist and the argument to the
     * API call. notification is null unless the intent carried that extra.
     */
    private String topics, path, notification, apilinkdata;
    private Model_class model_class;
    /**
     * Parallel arrays from the loaded model: terms[i] is the name and termsdetails[i] the detail
     * text for the same row. The notification lookup in setdata relies on that index pairing.
     */
    private String terms[], termsdetails[];
    /**
     * Adapter position of the last tapped row, set by OnClick and read by displayterminolgy.
     */
    private int recycleviewpoistion;
    private Context context;
    /**
     * Read from the API_Data preferences under key baseurl, and null when that key is absent.
     */
    private String BASE_URL;
    private FrameLayout adContainerView;
    private AdView adView;
    /**
     * Three interstitial slots used in rotation: showInterstitial shows the first non-null slot in
     * the order 1, 2, 3, clears it and starts loading the next slot. Each slot's dismiss callback
     * also reloads that same slot.
     */
    private InterstitialAd interstitialAd;
    private InterstitialAd interstitialAd2;
    private InterstitialAd interstitialAd3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tables);
        context = this;
        // Initializes the Mobile Ads SDK before the first interstitial request on the next line.
        MobileAds.initialize(this);
        loadAfullad();
        try {//To get the value from previous activity!!!!
            // BASE_URL is read here, before any request; getTutoriallist uses it later on the
            // network path.
            SharedPreferences mprefs = getApplicationContext().getSharedPreferences("API_Data", Activity.MODE_PRIVATE);
            BASE_URL = mprefs.getString("baseurl", null);
            path = getIntent().getStringExtra("type");
            topics = getIntent().getStringExtra("result");
            apilinkdata = getIntent().getStringExtra("apilinkdata");
        } catch (Exception e) {
            Log.e("Prevoius Activity ", " error is " + e.toString());
        }
        try {//To get the notification value!!!
            notification = getIntent().getStringExtra("notification");
        } catch (Exception e) {
        }
        //To display home item in actionbar!!!
        try {
            // requireNonNull turns a missing action bar into an exception that the empty catch
            // swallows, so the up arrow is simply absent then.
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
        }
        // Must run before the load starts, because it creates progressDialog, profiles and the
        // view references that setdata and the AsyncTask use.
        initializeUI();
        //To display the values from the local file or the API!!!!
        try {
            // A missing type or result extra makes toUpperCase throw, and the catch then skips
            // starting the load.
            setTitle(path.toUpperCase() + " " + topics.toUpperCase());
            // The task's outcome is delivered through setdata, not through onPostExecute.
            new displayquizsubjectlistbyAPI().execute();
        } catch (Exception e) {
            Log.e("Title or Topic List", " error is " + e.toString());
        }
    }

    /**
     * Requests an interstitial for the first ad unit into interstitialAd. On failure the slot is
     * set to null so showInterstitial skips it, and after the ad is dismissed the same unit is
     * requested again.
     */
    private void loadAfullad() {

        InterstitialAd.load(this,getString(R.string.admob_fullpage),new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        super.onAdLoaded(ad);
                        interstitialAd = ad;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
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
     * Same pattern as loadAfullad, for the second unit and interstitialAd2. It is called by
     * showInterstitial after slot one is shown, and again from its own dismiss callback.
     */
    private void loadAfullad2() {

        InterstitialAd.load(this,getString(R.string.admob_fullpage2),new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        interstitialAd2 = null;
                    }

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        super.onAdLoaded(ad);
                        interstitialAd2 = ad;

                        interstitialAd2.setFullScreenContentCallback(new FullScreenContentCallback() {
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
     * Same pattern for the third unit and interstitialAd3. After this slot is shown,
     * showInterstitial returns to loadAfullad.
     */
    private void loadAfullad3() {

        InterstitialAd.load(this,getString(R.string.admob_fullpage3),new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        interstitialAd3 = null;
                    }

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        super.onAdLoaded(ad);
                        interstitialAd3 = ad;
                        interstitialAd3.setFullScreenContentCallback(new FullScreenContentCallback() {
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
     * Shows at most one ad per call. Example: with only slot two loaded, slot one is skipped, slot
     * two is shown and cleared, and loadAfullad3 starts; with no slot loaded nothing happens.
     * Exceptions from show are swallowed, so closing the dialog still proceeds.
     */
    private void showInterstitial(){
        try {
            if (interstitialAd!= null){
                interstitialAd.show(this);
                // Clearing the field right after show keeps the same ad object from being shown
                // twice.
                interstitialAd = null;
                loadAfullad2();
            }
            else if (interstitialAd2 != null){
                interstitialAd2.show(this);
                interstitialAd2 = null;
                loadAfullad3();
            }
            else if (interstitialAd3 != null){
                interstitialAd3.show(this);
                interstitialAd3 = null;
                loadAfullad();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Receives the parsed model either from the local-file path, which runs on the AsyncTask
     * background thread, or from the Retrofit callback. All view work is moved onto the UI thread.
     */
    private void setdata(Tutorial_list_model model) {
        if (model != null) {
            try {
                //To convert the data into main thread by using runOnUiThread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // To the specific data using the link...
                            terms = model.getTutorialname();
                            termsdetails = model.getTutorialimagelink();
                            //To add the list of item into a recycleview!!!
                            for (int i = 0; i < terms.length; i++) {
                                model_class = new Model_class();
                                model_class.setFullname(terms[i]);
                                model_class.setDescription(termsdetails[i]);
                                profiles.add(model_class);
                                //To creating a adapter class for recycleview with both values most importantly passing the model_class!!!
                                recycleAdapter = new RecycleAdapter(InterviewQA.this, profiles, InterviewQA.this);
                                recyclerView.setAdapter(recycleAdapter);
                                filterview();
                                searchView.setVisibility(View.VISIBLE);
                            }
                            // Dismissed only after the rows are in place.
                            progressDialog.dismiss();
                            //To display if the notification value is not empty!!!
                            try {
                                if (notification != null) {
                                    // This nested runOnUiThread runs at once, since the code is
                                    // already on the UI thread.
                                    InterviewQA.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The question extra is compared with each name by
                                            // exact equals. Every matching index opens its own
                                            // dialog, so duplicate names give stacked dialogs, and
                                            // a missing extra throws into the catch below.
                                            String data = getIntent().getStringExtra("question");
                                            for (int i = 0; i < terms.length; i++) {
                                                if (data.equals(terms[i])) {
                                                    //To display the custom alertdialog on recycle view!!!
                                                    final Dialog dialog = new Dialog(InterviewQA.this, R.style.CustomAlertDialog);
                                                    dialog.setContentView(R.layout.alertdialog_answersdetails);
                                                    // Not cancelable, so only the close button dismisses
                                                    // it.
                                                    dialog.setCancelable(false);
                                                    TextView name = dialog.findViewById(R.id.terminolgy);
                                                    TextView namedetails = dialog.findViewById(R.id.terminologydetails);
                                                    Button buttonclose = dialog.findViewById(R.id.close);
                                                    //To set the name and detail values in the dialog!!!
                                                    name.setText(data);
                                                    namedetails.setText(termsdetails[i]);
                                                    // Unlike the dialog opened from a row tap, closing
                                                    // this one shows no interstitial.
                                                    buttonclose.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            dialog.dismiss();
                                                        }
                                                    });
                                                    dialog.show();
                                                }
                                            }
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                Log.e("NOTIFY_ERROR!!!", e.getMessage());
                            }
                        } catch (Exception e) {
                            Log.e("Api Message!!!", " error is " + e.toString());
                            progressDialog.dismiss();
                        }
                    }
                });
            } catch (Exception e) {
                Log.e("setdata_err!!!", " error is " + e.toString());
            }
        } else {
            Log.e("setdata!!!", "data_null");
            // No data ends the load like a failed request.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                    Toast.makeText(InterviewQA.this, "Server Error", Toast.LENGTH_LONG).show();
                    finish();
                }
            });
        }
    }

    @Override
    public void OnClick(int poistion) throws IOException {
        recycleviewpoistion = poistion;
        displayterminolgy();
    }

    /**
     * Shows the progress dialog before any data is requested; setdata or one of the failure paths
     * dismisses it.
     */
    private void initializeUI() {
        recyclerView = findViewById(R.id.recycle3);
        searchView = findViewById(R.id.searchview);
        searchView.setQueryHint("Enter Topic hint..");
        progressDialog = new CustomProgressDialog(this, R.drawable.custom_progress_layout);
        progressDialog.show();
        progressDialog.setCancelable(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        profiles = new ArrayList<>();

        adContainerView = findViewById(R.id.ad_view_container);
        // The banner's AdView is created in code and added to the container, and loadBanner sets
        // its size before calling loadAd.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner2));
        adContainerView.addView(adView);
        loadBanner();
    }

    /**
     * Any exception here leaves the container without a loaded banner.
     */
    private void loadBanner() {

        try {
            AdRequest adRequest =
                    new AdRequest.Builder().build();
            AdSize adSize = getAdSize();
            adView.setAdSize(adSize);
            adView.loadAd(adRequest);
        } catch (Exception e) {

        }
    }

    /**
     * Converts the screen width from pixels to density-independent units for an anchored adaptive
     * banner. Example: 1080 px at density 2.625 gives (int) 411.4 = 411 dp. Returns null if
     * reading the display fails.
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
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Builds a new OkHttp client and Retrofit instance on every call, with BODY-level logging so
     * full request and response bodies go to the log. It then enqueues the request for apilinkdata
     * and returns at once; Retrofit delivers the callback on the main thread on Android.
     */
    public void getTutoriallist() {


        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        okHttpBuilder.addInterceptor(interceptor);

        //Define the Retrofit
        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL).addConverterFactory(GsonConverterFactory.create())
                .client(okHttpBuilder.build()).build();
        Tutorial_list_Api api = retrofit.create(Tutorial_list_Api.class);

        //Define the downloadModelCall
        Call<Tutorial_list_model> downloadModelCall = api.getData(apilinkdata);
        downloadModelCall.enqueue(new Callback<Tutorial_list_model>() {
            @Override
            public void onResponse(Call<Tutorial_list_model> call, Response<Tutorial_list_model> response) {
                // A successful response with an empty body reaches setdata as null, which ends the
                // load like a failure.
                if (response.isSuccessful()) {
                    //Retrofit Success
                    Tutorial_list_model result = response.body();
                    setdata(result);
                } else {
                    //Retrofit Error
                    Intent intent = new Intent(InterviewQA.this, Comingsoon.class);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<Tutorial_list_model> call, Throwable t) {
                //Retrofit Failure
                progressDialog.dismiss();
                Toast.makeText(InterviewQA.this, "Server Error", Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }

    /**
     * Both submit and each keystroke forward the text to the adapter's filter. Returning false
     * lets SearchView also apply its default handling.
     */
    private void filterview() {
        //To search the recycle item using linear or gird layout!!!!!
        this.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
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


    /**
     * Reads the name and detail back from the tapped row's views, not from profiles, so after
     * filtering the values are those of the row shown at that position. If no holder is laid out
     * for the position, findViewHolderForAdapterPosition returns null and the empty catch skips
     * the dialog.
     */
    private void displayterminolgy() {
        //To display the custom alertdialog on recycle view!!!
        try {
            //To get the name and detail values from the clicked recycleview item!!!!
            String data = ((TextView) recyclerView.findViewHolderForAdapterPosition(recycleviewpoistion).itemView.findViewById(R.id.namedetails)).getText().toString();
            String terminology = ((TextView) recyclerView.findViewHolderForAdapterPosition(recycleviewpoistion).itemView.findViewById(R.id.name)).getText().toString();
            final Dialog dialog = new Dialog(InterviewQA.this, R.style.CustomAlertDialog);
            dialog.setContentView(R.layout.alertdialog_answersdetails);
            dialog.setCancelable(false);
            TextView name = dialog.findViewById(R.id.terminolgy);
            TextView namedetails = dialog.findViewById(R.id.terminologydetails);
            Button buttonclose = dialog.findViewById(R.id.close);
            //To set the name and detail values in the dialog!!!
            name.setText(terminology);
            namedetails.setText(data);
            buttonclose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //To show an interstitial ad before closing
                    showInterstitial();
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
        }
    }


    @Override
    protected void onDestroy() {
        // Releases the banner before the activity is torn down.
        if (adView != null) adView.destroy();
        super.onDestroy();
    }

    //To return back to home page using backpress click
    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity by default. With a notification extra,
        // MainActivity is started as this screen closes.
        super.onBackPressed();
        try {
            if (notification == null) {
                Log.e("HOME_EMPTY!!!!", "notification is empty!!!");
                finish();
            } else {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
            }
        } catch (Exception e) {
            Log.e("HOME_ERROR!!!!", e.getMessage());
        }
    }

    //To display Menu item in action bar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    //To setup options each item in ActionBar
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // Up arrow: without a notification the activity finishes. With one, MainActivity is
            // started and this activity is not finished here.
            case android.R.id.home:
                try {
                    if (notification == null) {
                        Log.e("HOME_EMPTY!!!!", "notification is empty!!!");
                        finish();
                    } else {
                        Intent intent = new Intent(this, MainActivity.class);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    Log.e("HOME_ERROR!!!!", Objects.requireNonNull(e.getMessage()));
                }
                return true;

            case R.id.home_main:
                try {
                    if (notification == null) {
                        Log.e("HOME_EMPTY!!!!", "notification is empty!!!");
                        // Without a notification, the activity from Module_list.getInstance() is
                        // finished too, if it still exists. This activity is finished in both
                        // branches.
                        if (Module_list.getInstance() != null) Module_list.getInstance().finish();
                    } else {
                        Intent intent = new Intent(this, MainActivity.class);
                        startActivity(intent);
                    }
                    finish();
                } catch (Exception e) {
                    Log.e("HOME_ERROR!!!!", Objects.requireNonNull(e.getMessage()));
                }
                return true;

            // Opens Submitissue on top without closing this screen.
            case R.id.problem:
                Intent intent = new Intent(this, Submitissue.class);
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Loads the data off the UI thread. The local-file branch parses JSON and calls setdata from
     * this background thread. The network branch only enqueues the request and returns, so
     * onPostExecute runs before the response arrives.
     */
    class displayquizsubjectlistbyAPI extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // A local file named by apilinkdata takes precedence over the network.
                if (Commonfunction.isfileexist(context, apilinkdata)) {
                    Log.e("Data_from!!!", " Locally data " + apilinkdata);
                    String data = Commonfunction.filedata(context, apilinkdata);
                    Type type = new TypeToken<Tutorial_list_model>() {
                    }.getType();
                    // Gson returns null for empty file content, and setdata treats null as no
                    // data.
                    Tutorial_list_model result = new Gson().fromJson(data, type);
                    setdata(result);
                } else {
                    getTutoriallist();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Background", " error is " + e.toString());
                // A malformed local file or a missing base URL ends the load like a failed
                // request.
                setdata(null);
            }
            // The return value goes to onPostExecute, which ignores it.
            return null;
        }

        @Override
        protected void onPostExecute(String msg) {
        }
    }
}
