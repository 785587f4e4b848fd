/*
 * Runs the app's home screen. It reads the base URL and list path from the "API_Data" preferences
 * and the chosen language from "DIM_LANGUAGE", then shows a grid of tutorial rows. Those rows come
 * from a cached JSON file when one exists and otherwise from a Retrofit call. A grid tap or a
 * drawer item picks its target from the row's fields: an empty link opens Comingsoon,
 * "Pro_version" opens the store, "Software" opens a browser, and anything else opens a class
 * loaded by name, with the extras "type" and "result". The screen also loads banner and
 * interstitial ads, checks for in-app updates, and offers a language dialog, share, rate and
 * other-app store links, cache clearing and a double-back exit. onCreate must read the preferences
 * and run initializeUI before checkConnection, because the loading path uses gridView,
 * progressDialog and profiles, which initializeUI creates.
 */
package com.mirilio.sapmm;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.mirilio.sapmm.Api.Tutorial.Tutorial_list_Api;
import com.mirilio.sapmm.Api.Tutorial.Tutorial_list_model;
import com.mirilio.sapmm.Nointernet.Nonetwork;
import com.mirilio.sapmm.Recycleview.Commonfunction;
import com.mirilio.sapmm.Recycleview.CustomProgressDialog;
import com.mirilio.sapmm.Recycleview.Model_class;
import com.mirilio.sapmm.Recycleview.RecycleAdapterwithGridmenu;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private Toolbar toolbar;
    private GridView gridView;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    /**
     * Screen opened by the last grid tap or drawer row. The grid listener and getdetails set it,
     * and the caller reads it right after to build the Intent.
     */
    Class activityClass;
    /**
     * Description and full name of the last chosen row, sent on as the "type" and "result" extras.
     * The profile edit button also sends them, so they are null there until a row has been chosen.
     */
    private String topiclink, tutorialsname;
    private String activityname;
    /**
     * Index from 0 to 8 of the current language, in the order english, arabic, chinese, french,
     * german, hindi, portuguese, russian, spanish. checklanguage and the dialog's buttons keep it
     * in step, and the dialog uses it to focus the current choice.
     */
    private int selectedPosition = 0;
    /**
     * Page address and page id that getFacebookPageURL combines into an app URI or returns as the
     * web fallback.
     */
    public static String FACEBOOK_URL = "https://www.facebook.com/examplepage";
    public static String FACEBOOK_PAGE_ID = "examplepage";
    private Context context;
    /**
     * Rows behind the grid, appended by setdata. Grid taps index it by position, and the drawer
     * indexes it by the fixed positions 0 to 12, so the drawer relies on the server's row order.
     */
    private ArrayList<Model_class> profiles;
    /**
     * Shown by initializeUI and again by onPreExecute. It is dismissed once the first row is
     * shown, or by onPostExecute if it is still up.
     */
    private CustomProgressDialog progressDialog;
    private RecycleAdapterwithGridmenu recycleAdapter;
    private Model_class model_class;
    /**
     * Both come from preferences in onCreate and are null when the key is missing. BASE_URL is the
     * Retrofit base and the prefix of every image URL, and APIlink is the request argument and
     * also the name of the cached list file.
     */
    String BASE_URL, APIlink;
    /**
     * currentlaguage is what checklanguage last read. A language button sets message and
     * new_langauge just before changedata saves and shows them.
     */
    private String currentlaguage, message, new_langauge;
    SharedPreferences sharedpreferences;
    String[] langarray;
    /**
     * Parallel arrays from the list model: index i in each describes the same row. The loop in
     * setdata runs over tutorialname's length and reads the other three at the same index.
     */
    private String[] tutorialname;
    private String[] tutorialtopiclink;
    private String[] tutorialimagelink;
    private String[] activitylink;
    /**
     * 0 means the next back press only shows the hint; 1 means the next back press finishes. A
     * background thread resets it to 0 three seconds after the hint.
     */
    private int backvalue = 0;
    /**
     * Anchor view for the back-press and update snackbars.
     */
    private RelativeLayout relativeLayout;
    private SearchView searchView;
    /**
     * Developer id used to build the store's developer-page URIs in otherapps and in the drawer
     * item.
     */
    final String developerPackage = "YOUR_DEVELOPER_ID";
    String appPackageName = "com.mirilio.sapmm";//this app package name
    /**
     * Promotional text sent as EXTRA_TEXT by both share actions, in the options menu and in the
     * drawer.
     */
    String apprpomotes = "\nAbsolutely Free!!! \n" +
            "*Learn SAP -2021*\n\n " +
            "App Content\n" +
            " 1. All  Modules Quiz\n" +
            " 2. Tutorials (Multi Languages)\n" +
            " 3. All Modules Module_list Q/A\n" +
            " 4. Movement Types\n" +
            " 5. T-Code Modules Wise\n" +
            " & much More ...  \n" +
            "*Download Android App from here* \n  👇👇👇👇👇👇  \n https://play.google.com/store/apps/details?id=com.mirilio.sapmm" +
            "  \n\n*Download iOS App from here* \n" +
            "  👇👇👇👇👇👇  \n https://apps.apple.com/in/app/learn-sap-2022/id1618718207";
    /**
     * ADmob integration
     */

    private FrameLayout adContainerView;
    /**
     * Built in code rather than from the layout, and added to adContainerView before loadBanner
     * sets its size and loads it.
     */
    private AdView adView;
    /**
     * Interstitial ad
     */
    private InterstitialAd interstitialAd;
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at the activity being
     * destroyed.
     */
    static MainActivity instance;

    /**
     * Returns the activity stored in onCreate. It is null until the first onCreate reaches that
     * assignment and again once that activity is destroyed, and a newer instance replaces an
     * older one.
     */
    public static MainActivity getInstance() {
        return instance;
    }

    /**
     * onCreate function start for MainActivity
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before any findViewById call in initializeUI can find the
        // toolbar, grid and drawer.
        setContentView(R.layout.activity_main_navigation);
        context = this;

        /**
         * Admob Id
         */
        MobileAds.initialize(this);
        /**
         * set title
         */
        this.setTitle("LEARN SAP 2021");
        /**
         * full ADD Function
         */
        loadAfullad();
        instance = this;
        /**
         * get API data from shared preferences
         */
        try {
            // These keys are written outside this class; getString returns null for a missing key,
            // so BASE_URL or APIlink can be null here.
            SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("API_Data", Context.MODE_PRIVATE);
            BASE_URL = sharedPreferences.getString("baseurl", null);
            APIlink = sharedPreferences.getString("apilink", null);

        } catch (Exception e) {
            Log.e("Splash Activity ", " error is " + e.toString());
        }

        /**
         *check language
         */
        checklanguage();
        /**
         * Inital UI
         */
        initializeUI();

        /**
         * check internet connection
         */
        checkConnection();

        /**
         * gridview Item click Method
         */
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Shows a loaded interstitial over this screen before the navigation below, which
                // happens whether or not an ad was shown.
                showInterstitial();
                try {

                    // A row with a null description or name makes toString throw, which the outer
                    // catch turns into the busy-server toast.
                    topiclink = profiles.get(position).getDescription().toString();
                    tutorialsname = profiles.get(position).getFullname().toString();
                    activityClass = null;
                    try {
                        activityname = profiles.get(position).getNumber().toString();
                        /**
                         * map class names of the pro package to this app's package
                         */
                        if (activityname.contains("com.mirilio.sappro")) {
                            activityname = activityname.replace("com.mirilio.sappro", "com.mirilio.sapmm");
                        }
                        // If the class cannot be loaded the error is only logged and
                        // activityClass stays null, so opening it below ends in the toast.
                        activityClass = Class.forName(activityname);
                    } catch (Exception e) {
                        Log.e("NO ACTIVITY", " error is " + e.toString());
                    }


                    // The empty-link test comes first, so a row with an empty description opens
                    // Comingsoon even when its name is "Pro_version" or "Software".
                    if (topiclink.equals("")) {
                        Intent intent = new Intent(context, Comingsoon.class);
                        startActivity(intent);
                    } else if (tutorialsname.equals("Pro_version")) {
                        // For a Pro_version row the description holds a package id for the store
                        // URI. If no store app handles it, the fallback parses the same
                        // description as a plain URI.
                        Uri uri = Uri.parse("market://details?id=" + topiclink);
                        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        // NO_HISTORY keeps the store out of the back stack, and NEW_DOCUMENT with
                        // MULTIPLE_TASK opens it in its own task.
                        myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        try {
                            startActivity(myAppLinkToMarket);
                        } catch (ActivityNotFoundException e) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(topiclink));
                            startActivity(intent);
                        }
                    } else if (tutorialsname.equals("Software")) {
                        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(topiclink));
                        webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            // setPackage limits the intent to the Chrome browser. If that browser
                            // is absent, startActivity throws ActivityNotFoundException and the
                            // catch clears the package, so any app that can view the link is used.
                            webIntent.setPackage("com.android.chrome");
                            startActivity(webIntent);
                        } catch (ActivityNotFoundException ex) {
                            webIntent.setPackage(null);
                            startActivity(webIntent);
                        }
                    } else {
                        // The row's description and name go to the target screen as the extras
                        // "type" and "result".
                        Intent intent = new Intent(context, activityClass);
                        intent.putExtra("type", topiclink);
                        intent.putExtra("result", tutorialsname);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "SERVER Too busy\nTry After few minutes", Toast.LENGTH_LONG).show();
                }
            }
        });


    }

    /**
     * Keeps at most one interstitial in the field. A successful load stores it, a failed load
     * leaves the field null, and dismissing a shown ad starts the next load, so ads chain for as
     * long as each load succeeds.
     */
    private void loadAfullad() {
        AdRequest interstitialadRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.admob_fullpage2), interstitialadRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // Null makes showInterstitial skip showing; no retry is made after a
                        // failed load.
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        super.onAdLoaded(ad);
                        interstitialAd = ad;
                        // The dismissal callback is attached when the ad arrives, so it is in
                        // place before show can be called.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                loadAfullad(); //load the interstital ad right after an ad dismisses
                            }
                        });

                    }
                });
    }

    private void showInterstitial() {
        // The field is null until a load succeeds, again after a failed load, and once the ad
        // has been shown.
        if (interstitialAd != null) {
            interstitialAd.show(MainActivity.this);
            interstitialAd = null;
        }
    }


    /**
     * Builds the toolbar and drawer first, then hides the grid and shows the progress dialog until
     * setdata adds the first row, and finally creates the banner.
     */
    private void initializeUI() {

        /**
         * Initail navigation
         */
        initilizeNavigationView();

        /**
         *  set Grid layout
         */
        gridView = findViewById(R.id.gv_menu);
        // Grid taps are handled by the listener that onCreate attaches after this method returns.
        gridView.setEnabled(true);
        /**
         * searchview
         */
        searchView = findViewById(R.id.searchview);
        /**
         * relativelayout
         */
        relativeLayout = findViewById(R.id.relativelayout);
        /**
         for filtering
         */
        searchView.setVisibility(View.GONE);
        searchView.setQueryHint("Enter Topic hint..");

        /**
         * custom progressbar
         */
        progressDialog = new CustomProgressDialog(this, R.drawable.custom_progress_layout);
        gridView.setVisibility(View.GONE);
        progressDialog.show();
        // The dialog cannot be cancelled, so the user waits until rows appear or the loader's
        // onPostExecute dismisses it.
        progressDialog.setCancelable(false);
        // A new empty list; setdata appends to it, and the adapters are built over this same list.
        profiles = new ArrayList<Model_class>();
        /**
         * get lang array
         */
        langarray = getApplicationContext().getResources().getStringArray(R.array.language);

        /**
         * ADD and Bannerid
         */
        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        // The ad unit id has to be set before loadAd is called in loadBanner.
        adView.setAdUnitId(getString(R.string.admob_banner));
        adContainerView.addView(adView);
        // A failure while loading the banner is ignored, and the screen carries on without an ad.
        try {
            loadBanner();
        } catch (Exception e) {
        }
    }

    /**
     * BANNER AD
     */
    private void loadBanner() {
        // Create an ad request.
        try {
            AdRequest adRequest =
                    new AdRequest.Builder().build();

            // The size is anchored and adaptive, computed by getAdSize from the screen width.
            AdSize adSize = getAdSize();
            // Set the adaptive ad size to the ad view.
            adView.setAdSize(adSize);

            // Start loading the ad into the ad view.
            adView.loadAd(adRequest);
        } catch (Exception e) {
        }


    }

    /**
     * Determine the adaptive ad size based on the ad view's width.
     */
    private AdSize getAdSize() {

        try {
            // Determine the screen width (less decorations) to use for the ad width.
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;

            // Example: 1080 pixels at density 2.75 gives 392.7, which the cast truncates to 392
            // dp.
            int adWidth = (int) (widthPixels / density);

            // Return the adaptive ad size.
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        } catch (Exception e) {
            return null;
        }
    }


    private void initilizeNavigationView() {

        /**
         * Toolbar
         */
        toolbar = findViewById(R.id.toolbar);
        // The toolbar has to be the support action bar before the drawer toggle below is attached
        // to it.
        setSupportActionBar(toolbar);

        /**
         * navigation drawerlayout
         */
        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle opens and closes the drawer from the toolbar's navigation icon; syncState
        // makes the icon match the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        /**
         * Navigation view
         */
        navigationView = findViewById(R.id.nav_view);
        /**
         * add item selected listener for navigation view
         */
        navigationView.setNavigationItemSelectedListener(this);

        /**
         *  On navigation icon click
         */
        View headerview = navigationView.getHeaderView(0);
        TextView username = headerview.findViewById(R.id.tv_mainActivity_username);
        TextView mobile = headerview.findViewById(R.id.tv_mainActivity_monileNo);
        TextView emailId = headerview.findViewById(R.id.tv_mainActivity_emailId);
        TextView iconText = headerview.findViewById(R.id.icon_text);
        ImageView userImage = headerview.findViewById(R.id.iv_mainActivity_userImage);
        ImageView editUserProfile = headerview.findViewById(R.id.iv_mainActivity_editUserProfile);

        updatelocaldata(username, mobile, emailId, userImage);
        // Opens Profile with the last chosen row's extras; both are null until a grid tap or
        // drawer row has set them.
        editUserProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Profile.class);
                intent.putExtra("type", topiclink);
                intent.putExtra("result", tutorialsname);
                startActivity(intent);
            }
        });

    }

    /**
     * set data
     *
     * @param model
     */
    private void setdata(Tutorial_list_model model) {
        // Turns a list model into grid rows. The model comes either from the cached file, on the
        // loader's background thread, or from the Retrofit callback. A null model, for example a
        // cached file that parsed to nothing, falls back to fetching from the server.
        if (model != null) {
            try {

                // setdata can be called from the loader's background thread, so all view and list
                // changes are posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            tutorialname = model.getTutorialname();
                            tutorialtopiclink = model.getTutorialtopiclink();
                            tutorialimagelink = model.getTutorialimagelink();
                            try {
                                // A failure reading the activity links is only logged, and the
                                // loop still reads activitylink below.
                                activitylink = model.getActivitylink();
                            } catch (Exception e) {
                                Log.e("Activity Message", " error is " + e.toString());
                            }

                            for (int i = 0; i < tutorialname.length; i++) {
                                /**
                                 *  for offline download
                                 */
                                if (tutorialtopiclink[i] != null) {
                                    if (!tutorialtopiclink[i].equals("")) {
                                        boolean isfileexist = Commonfunction.isfileexist(context, tutorialtopiclink[i]);
                                        if (isfileexist == false) {
                                            if (tutorialtopiclink[i].contains(".json") == true) {
                                                new Commonfunction.downloadfiles(tutorialtopiclink[i], context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                            }
                                        } else {
                                            /**
                                             *  download image
                                             */
                                            if (tutorialimagelink[i] != null) {
                                                if (!tutorialimagelink[i].equals("")) {
                                                    boolean isimagefileexist = Commonfunction.isfileexist(context, tutorialimagelink[i]);
                                                    if (isimagefileexist == false) {
                                                        new Commonfunction.downloadfiles(tutorialimagelink[i], context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }


                                model_class = new Model_class();
                                model_class.setFullname(tutorialname[i]);
                                model_class.setDescription(tutorialtopiclink[i]);
                                // The image path is relative to BASE_URL: for a path "img/a.png"
                                // the row's image becomes BASE_URL followed by "img/a.png".
                                model_class.setItemimage(BASE_URL + tutorialimagelink[i]);
                                model_class.setNumber(activitylink[i]);
                                // Rows are appended to whatever profiles already holds, one per
                                // index of tutorialname.
                                profiles.add(model_class);

                                // The adapter is rebuilt and reattached after each row, so the
                                // grid shows the rows added so far.
                                recycleAdapter = new RecycleAdapterwithGridmenu(MainActivity.this, profiles);
                                gridView.setAdapter(recycleAdapter);

                                /**
                                 * filter
                                 */
                                filterview();

                                gridView.setVisibility(View.VISIBLE);
                                // Runs after the first row is added. If tutorialname is empty the
                                // loop body never runs, the grid stays hidden, and only
                                // onPostExecute can dismiss the dialog.
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                            Log.e("Api Message!!!", " error is " + e.toString());
                        }
                    }
                });
            } catch (Exception e) {
                Log.e("setdata_err!!!", " error is " + e.toString());
            }
        } else {
            Log.e("setdata!!!", "data_null");
            // The null-model fallback; the server path calls setdata only with a non-null body, so
            // this does not loop.
            getTutoriallist();
        }
    }


    /**
     * getting single tutorial
     */
    public void getTutoriallist() {
        // Body-level logging writes full request and response bodies to the log.
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        client.addInterceptor(interceptor);
        // Retrofit rejects a null or malformed base URL by throwing. When this method is called
        // from doInBackground, that try block catches and logs the exception.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client.build())
                .build();
        /**
         * get data from api
         */
        Tutorial_list_Api singletutlist_api = retrofit.create(Tutorial_list_Api.class);
        Call<Tutorial_list_model> data = singletutlist_api.getData(APIlink);
        // enqueue returns at once and delivers its callbacks on the main thread. In the server
        // path, onPostExecute therefore usually runs and dismisses the dialog before these rows
        // arrive.
        data.enqueue(new Callback<Tutorial_list_model>() {
            @Override
            public void onResponse(Call<Tutorial_list_model> call, Response<Tutorial_list_model> response) {

                // A successful response with a null body is ignored, so the grid stays hidden.
                if (response.isSuccessful()) {
                    Tutorial_list_model model = response.body();
                    if (model != null) {
                        setdata(model);
                    }
                } else {
                    // Any non-success HTTP status sends the user to Comingsoon and closes this
                    // screen.
                    Intent intent = new Intent(MainActivity.this, Comingsoon.class);
                    startActivity(intent);
                    finish();
                }

            }

            @Override
            public void onFailure(Call<Tutorial_list_model> call, Throwable t) {
                 // A network or parsing failure shows a toast, opens Submitissue and closes this
                 // screen.
                 Toast.makeText(MainActivity.this, "Server Error \nPlease Submit your Query", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(MainActivity.this, Submitissue.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Loads the list cache first. doInBackground parses the file named by APIlink when it is
     * cached and otherwise asks the server; onPostExecute then starts a download of the list file
     * and dismisses the dialog.
     */
    class tutoriallistdiaplay extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so showing the dialog here is allowed.
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // The list path doubles as the cache file name, so the file that onPostExecute
                // downloads is the one checked here on the next launch.
                boolean isfileexist = Commonfunction.isfileexist(context, APIlink);
                if (isfileexist == true) {
                    Log.e("Data_from!!!", " Locally data " + APIlink);
                    Gson gson = new Gson();
                    Type type = new TypeToken<Tutorial_list_model>() {
                    }.getType();
                    // Malformed cached JSON throws; the catch below only logs it, so no rows
                    // appear on this launch.
                    Tutorial_list_model model = gson.fromJson(Commonfunction.filedata(context, APIlink), type);
                    setdata(model);
                } else {
                    Log.e("Data_from!!!", " Server data ");
                    // Calling this from the background thread only builds the client and enqueues
                    // the request; its callbacks come back on the main thread.
                    getTutoriallist();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Background", " error is " + e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // A download of the list file starts after every load, from the cache or the
                // server, so the next launch can read it from the cache.
                new Commonfunction.downloadfiles(APIlink, context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {

            }

        }
    }

    /**
     * Request code given to startUpdateFlowForResult; the flow's result comes back tagged with it.
     */
    private static final int RC_APP_UPDATE = 11;
    /**
     * DOWNLOADED offers the install snackbar, and INSTALLED unregisters this listener. Other
     * states are ignored, and exceptions are swallowed.
     */
    InstallStateUpdatedListener installStateUpdatedListener = new
            InstallStateUpdatedListener() {
                @Override
                public void onStateUpdate(InstallState state) {
                    try {
                        if (state.installStatus() == InstallStatus.DOWNLOADED) {
                            popupSnackbarForCompleteUpdate();
                        } else if (state.installStatus() == InstallStatus.INSTALLED) {
                            if (mAppUpdateManager != null) {
                                mAppUpdateManager.unregisterListener(installStateUpdatedListener);
                            }

                        }
                    } catch (Exception e) {

                    }
                }
            };

    @Override
    protected void onStart() {
        super.onStart();

        try {
            // onStart runs on every return to the foreground, so a new manager is created and the
            // listener is registered each time; onStop unregisters it.
            mAppUpdateManager = AppUpdateManagerFactory.create(this);
            // Before starting an update, register a listener for updates.
            mAppUpdateManager.registerListener(installStateUpdatedListener);
            // Checks that the platform will allow the specified type of update.
            mAppUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
                // The flow starts only when an update is available and IMMEDIATE is allowed.
                // RC_APP_UPDATE is the request code the result comes back with.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                        && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    try {
                        mAppUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, RC_APP_UPDATE);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                } else {
                    appUpdateInfo.installStatus();
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Balances the registration made in each onStart, so a listener is not left registered
        // while the screen is stopped.
        if (mAppUpdateManager != null) {
            mAppUpdateManager.unregisterListener(installStateUpdatedListener);
        }
    }

    private void popupSnackbarForCompleteUpdate() {
        try {
            // The snackbar stays until its action is tapped; completeUpdate installs the
            // downloaded update, which restarts the app.
            Snackbar snackbar =
                    Snackbar.make(relativeLayout, "New app is ready!", Snackbar.LENGTH_INDEFINITE);

            snackbar.setAction("Installing...", view -> {
                if (mAppUpdateManager != null) {
                    mAppUpdateManager.completeUpdate();
                }
            });
            snackbar.setActionTextColor(getResources().getColor(R.color.colorPrimaryDark));
            snackbar.show();
        } catch (Exception e) {

        }

    }


    /**
     * Assigned on every onStart, and null before the first one; the null checks above cover that
     * window.
     */
    private AppUpdateManager mAppUpdateManager;


    /**
     * filter the grid by the search query
     */
    private void filterview() {
        // Both callbacks pass the text to the adapter's filter and return false, so the SearchView
        // keeps its default handling of submit.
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


    @Override
    public void onBackPressed() {
        try {
            // Trace: the first press shows the hint and sets 1; a second press within 3 seconds
            // finishes; after 3 seconds the thread sets 0 and the next press shows the hint again.
            if (backvalue == 0) {
                Snackbar.make(relativeLayout, Html.fromHtml("<font color=\"#ffffff\">Press BACK again to Exit</font>"), Snackbar.LENGTH_SHORT).show();
                backvalue++;
                // A separate thread does the 3000 ms wait, so the UI thread is never blocked.
                new Thread() {
                    public void run() {
                        try {
                            Thread.sleep(3000);
                            backvalue = 0;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            } else {
                finish();
            }
        } catch (Exception e) {
            // If showing the hint fails, for example with a null anchor view, the screen exits on
            // the first press.
            finish();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_policy, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.language:
                    try {
                        /**
                         * calling alert dailog box
                         */
                        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CustomAlertDialog);
                        builder.setCancelable(false); // if you want user to wait for some process to finish,
                        View view = getLayoutInflater().inflate(R.layout.alertdialog_langauges, null);
                        LinearLayout english = view.findViewById(R.id.english1);
                        LinearLayout arabic = view.findViewById(R.id.arabic1);
                        LinearLayout chinese = view.findViewById(R.id.chinese1);
                        LinearLayout french = view.findViewById(R.id.french1);
                        LinearLayout german = view.findViewById(R.id.german1);
                        LinearLayout hindi = view.findViewById(R.id.hindi);
                        LinearLayout portues = view.findViewById(R.id.portuges1);
                        LinearLayout russian = view.findViewById(R.id.russian1);
                        LinearLayout spanish = view.findViewById(R.id.spanish1);

                        try {
                            // focus the previously selected language
                            if (selectedPosition == 0) {
                                english.setFocusable(true);
                                english.requestFocus();
                            } else if (selectedPosition == 1) {
                                arabic.setFocusable(true);
                                arabic.requestFocus();
                            } else if (selectedPosition == 2) {
                                chinese.setFocusable(true);
                                chinese.requestFocus();
                            } else if (selectedPosition == 3) {
                                french.setFocusable(true);
                                french.requestFocus();
                            } else if (selectedPosition == 4) {
                                german.setFocusable(true);
                                german.requestFocus();
                            } else if (selectedPosition == 5) {
                                hindi.setFocusable(true);
                                hindi.requestFocus();
                            } else if (selectedPosition == 6) {
                                portues.setFocusable(true);
                                portues.requestFocus();
                            } else if (selectedPosition == 7) {
                                russian.setFocusable(true);
                                russian.requestFocus();
                            } else if (selectedPosition == 8) {
                                spanish.setFocusable(true);
                                spanish.requestFocus();
                            } else {
                                english.setFocusable(true);
                                english.requestFocus();
                            }
                        } catch (Exception e) {
                            Log.e("Dialog Box", " error is " + e.toString());
                        }

                        builder.setView(view);
                        // The last setCancelable before create wins, so this true overrides the
                        // false set above and back press closes the dialog.
                        builder.setCancelable(true);//  if true,allow back press of mobile to proceed as usual otherwise, if false,prevent the user from going back
                        // The dialog is created before the row listeners, so each handler can pass
                        // it to changedata to be dismissed.
                        final AlertDialog alertDialog = builder.create();
                        english.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Every language row follows the same pattern: set the index, the
                                // toast text and the stored name, then let changedata save and
                                // apply them.
                                selectedPosition = 0;
                                message = getResources().getString(R.string.message_english);
                                new_langauge = "english";
                                changedata(alertDialog);
                            }
                        });

                        arabic.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectedPosition = 1;
                                message = getResources().getString(R.string.message_arabic);
                                new_langauge = "arabic";
                                changedata(alertDialog);
                            }
                        });

                        chinese.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectedPosition = 2;
                                message = getResources().getString(R.string.message_chinese);
                                new_langauge = "chinese";
                                changedata(alertDialog);
                            }
                        });

                        french.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectedPosition = 3;
                                message = getResources().getString(R.string.message_french);
                                new_langauge = "french";
                                changedata(alertDialog);
                            }
                        });

                        german.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectedPosition = 4;
                                message = getResources().getString(R.string.message_german);
                                new_langauge = "german";
                                changedata(alertDialog);
                            }
                        });

                        hindi.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectedPosition = 5;
                                message = getResources().getString(R.string.message_hindi);
                                new_langauge = "hindi";
                                changedata(alertDialog);
                            }
                        });
                        portues.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectedPosition = 6;
                                message = getResources().getString(R.string.message_portuges);
                                new_langauge = "portuguese";
                                changedata(alertDialog);
                            }
                        });

                        russian.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectedPosition = 7;
                                message = getResources().getString(R.string.message_russian);
                                new_langauge = "russian";
                                changedata(alertDialog);
                            }
                        });

                        spanish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectedPosition = 8;
                                message = getResources().getString(R.string.message_spanish);
                                new_langauge = "spanish";
                                changedata(alertDialog);
                            }
                        });

                        alertDialog.show();


                    } catch (Exception e) {
                        // If building the dialog fails, the language is reset to english, saved,
                        // reapplied to the title and announced.
                        message = getResources().getString(R.string.message_english);
                        new_langauge = "english";
                        SharedPreferences sharedpref = context.getSharedPreferences("DIM_LANGUAGE", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedpref.edit();
                        editor.putString("LANGUAGE", new_langauge);
                        editor.apply();
                        checklanguage();

                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                        Log.e("Language: ", e.getMessage());
                    }

                    break;
                case R.id.otherapp:
                    otherapps();
                    break;
                case R.id.rateus:


                    // Opens this app's store page through the store app's URI, and falls back to
                    // the web page if no store app handles it.
                    Uri uri = Uri.parse("market://details?id=" + appPackageName);
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    Toast.makeText(getApplicationContext(), "If you are enjoying our work,then please Rate us", Toast.LENGTH_LONG).show();
                    myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                            | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                            | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        startActivity(myAppLinkToMarket);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                    break;
                case R.id.share:
                    // Plain-text share of the promotional text through the system chooser.
                    Intent sharappintent = new Intent(Intent.ACTION_SEND);
                    sharappintent.setType("text/plain");
                    sharappintent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Learn SAP 2021");
                    sharappintent.putExtra(android.content.Intent.EXTRA_TEXT, apprpomotes);
                    startActivity(Intent.createChooser(sharappintent, "Share by : "));
                    break;

            }

        // Every item, handled or not, is finally passed to the superclass, whose result is
        // returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * change Language data
     *
     * @param alertDialog
     */
    private void changedata(AlertDialog alertDialog) {
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // checklanguage right after reads the new value. Only the title and selectedPosition
        // change here; the grid keeps its rows.
        SharedPreferences sharedpref = context.getSharedPreferences("DIM_LANGUAGE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpref.edit();
        editor.putString("LANGUAGE", new_langauge);
        editor.apply();
        alertDialog.dismiss();
        checklanguage();
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    protected boolean isOnline() {
        // Treats the device as online only when there is an active network that is connected or
        // connecting.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            try {
                // From API 23 on, an active network that uses a VPN transport counts as offline,
                // so checkConnection shows Nonetwork. An exception here, for example null
                // capabilities, falls through to true.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    NetworkCapabilities capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
                    return !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
                }
            } catch (Exception e) {
            }
            return true;
        }
        return false;
    }


    public void checkConnection() {
        // Online starts the list loader. Offline shows a toast, opens Nonetwork and finishes this
        // screen.
        if (isOnline()) {
            try {

                // execute runs the task on AsyncTask's default serial executor.
                new tutoriallistdiaplay().execute();

            } catch (Exception e) {
            }
        } else {
            Toast.makeText(context, "Connected to Internet to get more Functionality", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(context, Nonetwork.class));
            finish();
        }
    }


    // request storage permission on Android M and above
    private void getaccess() {
        // Runtime permissions exist from API 23, so below that nothing is checked or requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermission();
        }
    }


    /**
     * Matched in onRequestPermissionsResult to pick out this request's result.
     */
    private static final int PERMISSION_REQUEST_CODE = 100;

    /**
     * Returns true only if write access to storage is already granted. Otherwise it starts a
     * request and returns false; the answer arrives later in onRequestPermissionsResult.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            requestPermission();
            return false;
        }
    }


    private void requestPermission() {

        // When the system says a rationale should be shown, as after an earlier denial, only the
        // settings hint is shown and no new request is made.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(context, "Permission denied. Please allow permission in App Settings.", Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Only one permission is requested, so only the first result is read; an empty
                // array, as when the request is cancelled, counts as denied.
                boolean ReadStorage = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;

                if (ReadStorage) {
                    Toast.makeText(getApplicationContext(), "Permission Granted", Toast.LENGTH_LONG).show();
                    //granted
                    Log.e("value", "Permission Granted, Now you can use local drive .");
                } else {
                    Toast.makeText(getApplicationContext(), "Permission Denied,Please try again", Toast.LENGTH_LONG).show();
                    //not granted
                    Log.e("value", "Permission Denied, You cannot use local drive .");
                }
                break;
        }
    }


    //Method to get the facebook page URL to open
    public String getFacebookPageURL(Context context) {


        // Returns one of three URIs: a modal app link wrapping the page address for newer
        // installed app versions, a page-id app link for older ones, or the plain page address
        // when the app is not installed.
        PackageManager packageManager = context.getPackageManager();
        try {
            // Looking up an absent package throws NameNotFoundException, which selects the web
            // address.
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            // Versions at or above this version code get the modal form; lower ones get the
            // page-id form.
            if (versionCode >= 3002850) {
                return "fb://facewebmodal/f?href=" + FACEBOOK_URL;
            } else {
                return "fb://page/" + FACEBOOK_PAGE_ID;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return FACEBOOK_URL;
        }
    }

    /**
     * method to check language fetch from sharedpreferences
     */

    public void checklanguage() {

        try {
            // A missing key reads as "english". Each known name sets the index used by the dialog
            // and the localized toolbar title.
            SharedPreferences sharedpref = getSharedPreferences("DIM_LANGUAGE", Context.MODE_PRIVATE);
            currentlaguage = sharedpref.getString("LANGUAGE", "english");
            if (currentlaguage.equals("english")) {
                selectedPosition = 0;
                /**
                 * setting toolbar
                 */
                this.setTitle(getResources().getString(R.string.learn_english));

            } else if (currentlaguage.equals("arabic")) {
                selectedPosition = 1;
                this.setTitle(getResources().getString(R.string.learn_arabic));
            } else if (currentlaguage.equals("chinese")) {
                selectedPosition = 2;
                this.setTitle(getResources().getString(R.string.learn_chinese));
            } else if (currentlaguage.equals("french")) {
                selectedPosition = 3;
                this.setTitle(getResources().getString(R.string.learn_french));
            } else if (currentlaguage.equals("german")) {
                selectedPosition = 4;
                this.setTitle(getResources().getString(R.string.learn_german));
            } else if (currentlaguage.equals("hindi")) {
                selectedPosition = 5;
                this.setTitle(getResources().getString(R.string.learn_hindi));
            } else if (currentlaguage.equals("portuguese")) {
                selectedPosition = 6;
                this.setTitle(getResources().getString(R.string.learn_portuges));
            } else if (currentlaguage.equals("russian")) {
                selectedPosition = 7;
                this.setTitle(getResources().getString(R.string.learn_russian));
            } else if (currentlaguage.equals("spanish")) {
                selectedPosition = 8;
                this.setTitle(getResources().getString(R.string.learn_spanish));
            } else {
                /*
                 * unknown language falls back to english
                 * */
                selectedPosition = 0;
                this.setTitle(getResources().getString(R.string.learn_english));
            }
        } catch (Exception e) {

            // Any failure while reading or applying the stored language stores "english" again and
            // shows the english title.
            sharedpreferences = getApplicationContext().getSharedPreferences("DIM_LANGUAGE", Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString("LANGUAGE", "english");
            editor.apply();
            selectedPosition = 0;
            /**
             * setting toolbar
             */

            this.setTitle(getResources().getString(R.string.learn_english));
        }

    }

    public void otherapps() {

        // Opens the developer's page in the store app, and falls back to the web store page when
        // no app handles that URI.
        Uri uri = Uri.parse("market://dev?id=" + developerPackage);
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        Toast.makeText(getApplicationContext(), "Enjoy our Other Apps", Toast.LENGTH_LONG).show();

        myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=" + developerPackage)));
        }
    }

    // Getting details for navigation view when item is selected
    private void getdetails(int position) {

        try {
            // Sets tutorialsname, topiclink and activityClass as fields that the caller reads
            // right after. activityClass is cleared first, so a missing row (for example before
            // the list has loaded) or a class that cannot be loaded opens no earlier row's
            // screen; the names keep their earlier values.
            activityClass = null;
            tutorialsname = profiles.get(position).getFullname().toString();
            topiclink = profiles.get(position).getDescription().toString();
            try {
                activityname = profiles.get(position).getNumber().toString();
                /**
                 * map class names of the pro package to this app's package
                 */
                if (activityname.contains("com.mirilio.sappro")) {
                    activityname = activityname.replaceAll("com.mirilio.sappro", "com.mirilio.sapmm");
                }
                activityClass = Class.forName(activityname);
            } catch (Exception e) {
                Log.e("NO ACTIVITY", " error is " + e.toString());
            }
            // An empty link makes Comingsoon the screen the caller opens, except for names
            // containing "Submit".
            if (topiclink.equals("") && !tutorialsname.contains("Submit")) {
                activityClass = Comingsoon.class;
            }
        } catch (Exception e) {
            // A failure, such as an index past the end of profiles before the list has loaded,
            // only shows a toast with the error message.
            Toast.makeText(context, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * for NavigationDrawer
     *
     * @param item
     * @return
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Each content item calls getdetails with a fixed row index, then opens activityClass with
        // that row's extras. The remaining items open fixed screens, store pages or social and
        // mail apps.
        int selectedItem = item.getItemId();
        try {
            if (selectedItem == R.id.nav_mm) {
                getdetails(0);
                // A null activityClass makes the Intent constructor throw. The outer catch then
                // shows a toast, and the drawer stays open because closeDrawer is skipped.
                Intent intent = new Intent(context, activityClass);
                intent.putExtra("type", topiclink);
                intent.putExtra("result", tutorialsname);
                startActivity(intent);

            } else if (selectedItem == R.id.nav_fico) {
                getdetails(1);
                Intent intent = new Intent(context, activityClass);
                intent.putExtra("type", topiclink);
                intent.putExtra("result", tutorialsname);
                startActivity(intent);
            } else if (selectedItem == R.id.nav_sd) {
                getdetails(2);
                Intent intent = new Intent(context, activityClass);
                intent.putExtra("type", topiclink);
                intent.putExtra("result", tutorialsname);
                startActivity(intent);
            } else if (selectedItem == R.id.nav_hana) {
                getdetails(3);
                Intent intent = new Intent(context, activityClass);
                intent.putExtra("type", topiclink);
                intent.putExtra("result", tutorialsname);
                startActivity(intent);
            } else if (selectedItem == R.id.nav_quiz) {
                getdetails(4);
                Intent intent = new Intent(context, activityClass);
                intent.putExtra("type", topiclink);
                intent.putExtra("result", tutorialsname);
                startActivity(intent);
            } else if (selectedItem == R.id.nav_interview) {
                getdetails(5);
                Intent intent = new Intent(context, activityClass);
                intent.putExtra("type", topiclink);
                intent.putExtra("result", tutorialsname);
                startActivity(intent);
            } else if (selectedItem == R.id.nav_shortcut) {
                getdetails(6);
                Intent intent = new Intent(context, activityClass);
                intent.putExtra("type", topiclink);
                intent.putExtra("result", tutorialsname);
                startActivity(intent);
            } else if (selectedItem == R.id.nav_movement) {
                getdetails(7);
                Intent intent = new Intent(context, activityClass);
                intent.putExtra("type", topiclink);
                intent.putExtra("result", tutorialsname);
                startActivity(intent);
            } else if (selectedItem == R.id.nav_tables) {
                getdetails(8);
                Intent intent = new Intent(context, activityClass);
                intent.putExtra("type", topiclink);
                intent.putExtra("result", tutorialsname);
                startActivity(intent);
            } else if (selectedItem == R.id.nav_solution) {
                getdetails(9);
                Intent intent = new Intent(context, activityClass);
                intent.putExtra("type", topiclink);
                intent.putExtra("result", tutorialsname);
                startActivity(intent);
            } else if (selectedItem == R.id.nav_tcode) {
                getdetails(10);
                Intent intent = new Intent(context, activityClass);
                intent.putExtra("type", topiclink);
                intent.putExtra("result", tutorialsname);
                startActivity(intent);
            } else if (selectedItem == R.id.nav_submitquery) {
                // Only the getdetails lookup happens for this item; it always opens Submitissue.
                getdetails(11);
                startActivity(new Intent(context, Submitissue.class));
            } else if (selectedItem == R.id.nav_pro) {
                getdetails(12);
                // Row 12's description is used as the store package id, with the description
                // itself as the fallback URI.
                Uri uri = Uri.parse("market://details?id=" + topiclink);
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                        | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                        | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(topiclink));
                    startActivity(intent);
                }
            } else if (selectedItem == R.id.nav_share) {
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                        "Learn SAP 2021");
                intent.putExtra(android.content.Intent.EXTRA_TEXT, apprpomotes);
                startActivity(Intent.createChooser(intent, "choose one"));
            } else if (selectedItem == R.id.nav_rateus) {
                Uri uri = Uri.parse("market://details?id=" + appPackageName);
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                Toast.makeText(getApplicationContext(), "Are you enjoying this app,then please Rate us", Toast.LENGTH_LONG).show();
                myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                        | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                        | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            } else if (selectedItem == R.id.nav_otherapp) {
                Uri uri = Uri.parse("market://dev?id=" + developerPackage);
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);

                Toast.makeText(getApplicationContext(), "Enjoy our Other Apps", Toast.LENGTH_LONG).show();

                myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                        | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                        | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=" + developerPackage)));
                }
            } else if (selectedItem == R.id.nav_facebook) {
                Toast.makeText(getApplicationContext(), "Like us on Facebook to get updates", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Chooses among the social app's modal link, its page link and the web page,
                // depending on what is installed.
                String facebookUrl = getFacebookPageURL(this);
                intent.setData(Uri.parse(facebookUrl));
                startActivity(intent);
            } else if (selectedItem == R.id.nav_twitter) {
                /*
                 * Twitter
                 * */
                try {
                    //Checking weather twitter app is installed or not
                    Intent twitterIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?user_id=examplehandle"));
                    // Restricted to the app's package; if it is not installed, startActivity
                    // throws and the catch opens the web profile.
                    twitterIntent.setPackage("com.twitter.android");
                    twitterIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    startActivity(twitterIntent);
                } catch (Exception e) {
                    //If Twitter app is not installed
                    Toast.makeText(context, "Twitter App not installed!!!", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/examplehandle")));
                }
            } else if (selectedItem == R.id.nav_insta) {
                /*
                 * Instagram
                 * */
                try {
                    //Checking weather Instagram app is installed or not
                    Intent instagram = new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/_u/" + "exampleprofile"));
                    // Same pattern: an app-only intent first, and the web profile if the app is
                    // missing.
                    instagram.setPackage("com.instagram.android");
                    instagram.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(instagram);
                } catch (Exception e) {
                    //If Instagram app is not installed
                    Toast.makeText(context, "Instagram App not installed!!!", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/" + "exampleprofile")));
                }
            } else if (selectedItem == R.id.nav_mail) {
                /*
                 * Gmail
                 * */
                try {
                    //Checking weather Gmail app is installed or not
                    Intent gmail = new Intent(Intent.ACTION_VIEW);
                    // Restricted to the mail app's package; if it is missing, the catch shows a
                    // toast and opens the web mail page.
                    gmail.setPackage("com.google.android.gm");
                    gmail.setType("message/rfc822").setData(Uri.parse("mailto:" + "contact@company.example"))
                            .putExtra(Intent.EXTRA_EMAIL, "contact@company.example")
                            .putExtra(Intent.EXTRA_TEXT, "Type Message here...");
                    gmail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(gmail);
                } catch (Exception e) {
                    //If Gmail app is not installed
                    Toast.makeText(context, "Gmail not installed!!!", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.gmail" + ".com/")));
                }
            } else if (selectedItem == R.id.nav_privacy) {
                // The "type" extra tells the terms screen which page to show; the three items
                // differ only in this value.
                Intent intent = new Intent(context, TermsAndPrivacyActivity.class);
                intent.putExtra("type", "Privacy Policy");
                startActivity(intent);
            } else if (selectedItem == R.id.nav_terms) {
                Intent intent = new Intent(context, TermsAndPrivacyActivity.class);
                intent.putExtra("type", "Terms of use");
                startActivity(intent);
            } else if (selectedItem == R.id.nav_faq) {
                Intent intent = new Intent(context, TermsAndPrivacyActivity.class);
                intent.putExtra("type", "F.A.Q");
                startActivity(intent);
            } else if (selectedItem == R.id.nav_clearcahe) {

                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setCancelable(false); // if you want user to wait for some process to finish,
                    View view = getLayoutInflater().inflate(R.layout.alertdialog_cache, null);
                    TextView no = view.findViewById(R.id.cancel_button);
                    TextView yes = view.findViewById(R.id.accept_button);

                    builder.setView(view);
                    // As in the language dialog, this later call overrides the false set above.
                    builder.setCancelable(true);//  if true, back press of mobile to proceed as usual otherwise, if false,prevent the user from going back
                    final AlertDialog alertDialog = builder.create();
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                alertDialog.dismiss();
                            } catch (Exception ignored) {

                            }

                        }
                    });

                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                alertDialog.dismiss();
                                // The dialog is dismissed first, then the cached files are deleted
                                // on the thread pool so the UI thread is not blocked.
                                new Commonfunction.deletefiles(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } catch (Exception ignored) {

                            }
                        }
                    });
                    alertDialog.show();

                } catch (Exception e) {
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                }

            }
            // Runs after any item handled without an exception.
            drawerLayout.closeDrawer(Gravity.START);
        } catch (Exception e) {
            Toast.makeText(context, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        // Returning true marks the tapped item as handled and selected.
        return true;
    }

    private void updatelocaldata(TextView username, TextView mobile, TextView emailId, ImageView userImage) {
        try {

            // A null stored name makes equals throw, and an empty name skips the update, so in
            // both cases the header keeps its layout defaults.
            SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("USER_Data", Context.MODE_PRIVATE);
            String name = sharedPreferences.getString("name", null);
            String mobileNo = sharedPreferences.getString("mobile", null);
            String email = sharedPreferences.getString("email", null);
            if (!name.equals("")) {
                username.setText(name);
                mobile.setText(mobileNo);
                emailId.setText(email);

            }

        } catch (Exception ignored) {
        }

        try {
            SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("USER_Data", Context.MODE_PRIVATE);

            String image = sharedPreferences.getString("image", null);
            if (image != null) {
                // The stored image is Base64 text. Bytes that do not decode to an image make
                // decodeStream return null, which clears the image view; invalid Base64 throws and
                // is only logged.
                byte[] logo = Base64.decode(image, Base64.DEFAULT);
                ByteArrayInputStream imageStream = new ByteArrayInputStream(logo);
                Bitmap theImage = BitmapFactory.decodeStream(imageStream);
                userImage.setImageBitmap(theImage);
            }
        } catch (Exception e) {
            Log.e("LOCAL_IMAGE!!!", e.getMessage());

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Reloads the header each time the screen resumes, so edits saved from Profile show on
            // return.
            View headerView = navigationView.getHeaderView(0);
            TextView username = headerView.findViewById(R.id.tv_mainActivity_username);
            TextView mobile = headerView.findViewById(R.id.tv_mainActivity_monileNo);
            TextView emailId = headerView.findViewById(R.id.tv_mainActivity_emailId);
            TextView iconText = headerView.findViewById(R.id.icon_text);
            ImageView userImage = headerView.findViewById(R.id.iv_mainActivity_userImage);
            ImageView editUserProfile = headerView.findViewById(R.id.iv_mainActivity_editUserProfile);

            updatelocaldata(username, mobile, emailId, userImage);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check keeps an older instance's destroy from clearing a newer instance that has
        // already replaced it.
        if (instance == this) instance = null;
    }

    @Override
    public void onRestart() {
        // Re-reads the stored language before the restart continues, so the title and dialog focus
        // follow any change saved while this screen was stopped.
        checklanguage();
        super.onRestart();
    }


}
