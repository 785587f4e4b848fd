/*
 * Shows one tutorial topic: the topic's text is loaded as HTML from a local file or from BASE_URL,
 * and its images are listed behind an unlock button that shows a rewarded or interstitial ad
 * first. onCreate reads the launching intent, builds the views and ads, then calls
 * checkConnection, which starts AsyncTaskRunner through choosedatabase. That task reads bookmarks
 * from a per-topic Room database and loads the text. If there are no bookmarks,
 * tutoriallistdiaplay loads again through getTutorialwithImages and setdata, which also build the
 * image rows. The worker threads write temptextdata and onPostExecute reads it, while the progress
 * dialog, layout and list views are shared by both tasks and by the ad callbacks.
 */
package com.mirilio.sapmm.Basictutorial;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.mirilio.sapmm.Comingsoon;
import com.mirilio.sapmm.MainActivity;
import com.mirilio.sapmm.Nointernet.Nonetwork;
import com.mirilio.sapmm.R;
import com.mirilio.sapmm.Recycleview.BookmarkAdapter;
import com.mirilio.sapmm.Recycleview.BookmarkDatabase;
import com.mirilio.sapmm.Recycleview.Bookmarkslist;
import com.mirilio.sapmm.Recycleview.Commonfunction;
import com.mirilio.sapmm.Recycleview.CustomProgressDialog;
import com.mirilio.sapmm.Recycleview.Model_class;
import com.mirilio.sapmm.Recycleview.RecycleAdapterImagetext;
import com.mirilio.sapmm.Recycleview.UlTagHandler;
import com.mirilio.sapmm.Submitissue;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Tutorial extends AppCompatActivity implements RecycleAdapterImagetext.Onclicklisten, Serializable {
    /**
     * These values come from the launching intent: topicdetailsink is the text path tried locally
     * and then under BASE_URL, path2 followed by englishtopicname names the database, and a
     * non-null notification makes home and back start MainActivity.
     */
    private String topicdetailsink,topicnames,path2,englishtopicname,notification;
    /**
     * These are parallel arrays from the intent extras. imagelink holds image paths relative to
     * BASE_URL, and imagelinkdetails holds the caption at the same index. Either array stays null
     * when the extras are absent.
     */
    private String[] imagelinkdetails,imagelink;
    private Button imageconfigure;
    private TextView contentview;
    Context context;
    /**
     * Holds the topic text as HTML. contentupload writes it on a worker thread and the tasks'
     * onPostExecute reads it on the UI thread; it stays null until a load succeeds.
     */
    private  String temptextdata;
    private CustomProgressDialog progressDialog;
    private FrameLayout adContainerView;
    private AdView adView;
    private RecycleAdapterImagetext recycleAdapter;
    private ArrayList<Model_class> profiles;
    private Model_class model_class;
    /**
     * interstitialAd and interstitialAd3 come from two separate ad units. Each is null until
     * loaded or after a failed load, and each reloads itself when its ad is dismissed.
     */
    private InterstitialAd interstitialAd,interstitialAd3;
    /**
     * Stays null until loaded. showads clears it as soon as the ad is shown, and it is requested
     * again only when the user earns the reward.
     */
    private RewardedAd mRewardedVideoAd;
    /**
     * Read from the "API_Data" preferences in onCreate and used as the prefix for both the text
     * URL and every image URL.
     */
    private String BASE_URL ;
    private RecyclerView recyclerView;
    private LinearLayout linearLayout;
    static Tutorial instance;
    /**
     * Public and static so other classes can reach the current topic's bookmark database; each
     * call of initializedatabase replaces it.
     */
    public static  BookmarkDatabase favoriteDatabase;

    /**
     * Appended after the shared half of the text by the share menu item.
     */
    String apprpomotes = "\n" +
            "\n" +
            "READ MORE???  \n" +
            "*Click here* \n" +
            "  \uD83D\uDC47\uD83D\uDC47\uD83D\uDC47\uD83D\uDC47\uD83D\uDC47\uD83D\uDC47  " + "\n" +
            " https://play.google.com/store/apps/dev?id=0000000000000000000";

    public static Tutorial getInstance(){
        return    instance;
    }

    @Override
    protected void onDestroy() {
        // The reference is cleared only if it still points here, so destroying an older Tutorial
        // does not unset a newer one set by a later onCreate.
        if (adView != null) adView.destroy();
        if (instance == this) instance = null;
        super.onDestroy();
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subcontentdisplay);

        context = this;

        // Two ad units are requested before the UI exists, so they may be ready by the time the
        // unlock button is tapped; the third unit is first requested in showInterstitial.
        MobileAds.initialize(this);
        loadAfullad();
        loadRewardedVideoAd();

        // Reading intent data inside the try means missing extras leave the fields null instead of
        // stopping onCreate; later code catches the resulting failures itself.
        try {
            SharedPreferences prefs = getApplicationContext().getSharedPreferences("API_Data", Context.MODE_PRIVATE);
            BASE_URL = prefs.getString("baseurl",null);


            topicdetailsink = getIntent().getStringExtra("topicdetailsink");
            topicnames = getIntent().getStringExtra("topicnames");
            path2 = getIntent().getStringExtra("path2");
            englishtopicname = getIntent().getStringExtra("englishtopicname");
                try {
                    notification = getIntent().getStringExtra("notification");
                }
                catch (Exception e){

                }



            Bundle bun  = getIntent().getExtras();
            if(bun !=null){
                imagelinkdetails  = bun.getStringArray("imagelinkdetails");
                imagelink = bun.getStringArray("imagelink");
            }

        }
        catch (Exception e){
            Log.e("Intent get Data"," error is "+e.toString());
        }
        // Must run before checkConnection, since the tasks it starts use the progress dialog,
        // views and list created here.
        initializeUI();

        // getInstance returns null until this point in onCreate, and again once this instance is
        // destroyed.
        instance = this;
        // Builds the database once here; choosedatabase builds it again before the bookmark query.
        initializedatabase();

        try {
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        }catch (Exception e){
        }


        // If topicnames is null, toUpperCase throws and checkConnection is skipped, so no content
        // is loaded.
        try {
            setTitle(topicnames.toUpperCase());
            checkConnection();

        }
        catch (Exception e){
            Log.e("Title issue"," error is "+e.toString());
        }

        // The unlock button goes through showads, which reveals the image list by calling
        // afterwatchvideo.
        imageconfigure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showads();
            }
        });

    }


    /**
     * Loads the third interstitial unit into interstitialAd3. Its dismiss callback requests the
     * next ad, and showInterstitial also calls this on every tap.
     */
    private void loadAfullad2() {
        InterstitialAd.load(this,getString(R.string.admob_fullpage3), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                interstitialAd3 = null;
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                super.onAdLoaded(ad);
                interstitialAd3 =ad;
                interstitialAd3.setFullScreenContentCallback(new FullScreenContentCallback(){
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
     * Loads the main interstitial unit, first called from onCreate. After each dismissal it loads
     * again, so a used ad is replaced.
     */
    private void loadAfullad() {
        InterstitialAd.load(this,getString(R.string.admob_fullpage), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                super.onAdLoaded(ad);
                interstitialAd =ad;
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
     * On failure the field stays null. Nothing retries it except the reward callback in showads.
     */
    private void loadRewardedVideoAd() {

        RewardedAd.load(this, getString(R.string.RewardedVideoAd_id),
                new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        mRewardedVideoAd = null;
                    }

                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                        super.onAdLoaded(rewardedAd);
                        mRewardedVideoAd = rewardedAd;
                    }
                });
    }

    /**
     * Uses the rewarded ad behind a confirmation dialog when one is loaded, and falls back to
     * showInterstitial otherwise. In the rewarded path, images are revealed only in
     * onUserEarnedReward, so closing the video early leaves them hidden.
     */
    public void showads() {

        try {
            if (mRewardedVideoAd != null) {

                new AlertDialog.Builder(Tutorial.this)
                        .setIcon(R.mipmap.ic_launcher)
                        .setTitle("Configuration Unlock after Video")
                        .setMessage("Are you sure you want to see Configuration?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mRewardedVideoAd.show(Tutorial.this, new OnUserEarnedRewardListener() {
                                    @Override
                                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                        loadRewardedVideoAd();
                                        afterwatchvideo();
                                    }
                                });
                                // Cleared right after show so the same ad object is not shown
                                // twice. Until the reload in onUserEarnedReward finishes, further
                                // taps take the interstitial path.
                                mRewardedVideoAd = null;

                            }
                        })
                        .setNegativeButton("No", null)
                        .show();
            }
            else {
                showInterstitial();
            }
        }

        catch (Exception e){
        }
    }

    /**
     * Counts taps that found no interstitial ready. It is never reset, so it counts across the
     * whole life of the screen.
     */
    int trylimit = 0;
    /**
     * Each call first requests the third unit, so a later tap may find interstitialAd3 ready.
     * Unlike the rewarded path, the images are revealed as soon as show is called, not when the ad
     * closes.
     */
    private void showInterstitial() {
        try {
            loadAfullad2();
            if (interstitialAd != null) {
                interstitialAd.show(Tutorial.this);
                afterwatchvideo();
            } else if(interstitialAd3 != null) {
                interstitialAd3.show(Tutorial.this);
                afterwatchvideo();
            }else{
                // For example, taps one to five with no ad ready each show the toast; on the sixth
                // tap trylimit becomes 6, passes the check and the list is revealed without an ad.
                trylimit+=1;
                if(trylimit>5){
                    afterwatchvideo();
                }
                else {
                    Toast.makeText(getApplicationContext(), "Images Loading!! \n Try after 5 second", Toast.LENGTH_LONG).show();
                }
            }
        }
        catch (Exception e){
        }
    }
    /**
     * Swaps the unlock button for the image list. This is the only place that makes the list
     * visible after setdata hides it.
     */
    private void afterwatchvideo()
    {
       try{
           imageconfigure.setVisibility(View.GONE);
           recyclerView.setVisibility(View.VISIBLE);
       }
       catch (Exception e){

       }
    }
    private void initializeUI() {
        imageconfigure = findViewById(R.id.unlockimage);
        imageconfigure.setVisibility(View.VISIBLE);

        contentview = findViewById(R.id.contentview);
        linearLayout = findViewById(R.id.linearlayout);

        recyclerView = findViewById(R.id.recycle2);
        // The progress dialog is shared by both tasks: onPreExecute shows it and onPostExecute
        // dismisses it, including on failure.
        progressDialog = new CustomProgressDialog(this, R.drawable.custom_progress_layout);
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        profiles = new ArrayList<>();

        // The banner is created in code and added to its container; loadBanner sets its size,
        // which has to happen before loadAd.
        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner2));
        adContainerView.addView(adView);

        loadBanner();

    }
    private void loadBanner() {
        try {
            AdRequest adRequest =
                    new AdRequest.Builder().build();
            AdSize adSize = getAdSize();
            adView.setAdSize(adSize);

            adView.loadAd(adRequest);
        }
        catch (Exception e){
        }
    }
    /**
     * Computes the adaptive banner width in dp as the pixel width divided by density. For example,
     * 1080 px at density 2.625 gives 411.43, which the cast truncates to 411. Returns null if the
     * display lookup throws.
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
        }
        catch (Exception e){
            return null;
        }
    }
    /**
     * The file name is path2 followed by englishtopicname, so each topic has its own bookmark
     * database. Main-thread queries are allowed because AsyncTaskRunner's field initializer runs
     * its query on the thread that constructs it.
     */
    private void initializedatabase(){

        try {
            favoriteDatabase = Room.databaseBuilder(getApplicationContext(), BookmarkDatabase.class, path2+englishtopicname)
                    .allowMainThreadQueries().build();
        } catch (Exception e) {
            Log.e("Database", " error is " + e.toString());
        }


    }

    /**
     * Runs on tutoriallistdiaplay's worker thread. An empty text path means the topic has no
     * content, so Comingsoon is started on the UI thread and this screen closes. A null path
     * throws in equals and also closes the screen.
     */
    public void getTutorialwithImages() {

        try {
            if (topicdetailsink.equals("")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                Intent intent = new Intent(context, Comingsoon.class);
                        startActivity(intent);
                        finish();
                    }
                });

            } else {

                setdata();
            }

        } catch (Exception e) {

            finish();
            Log.e("Topic Error - ", " Error is : " + e.toString());
        }
    }

    /**
     * Fetches the text on the calling worker thread, then builds the image list in a runnable on
     * the UI thread, because views may only be changed there.
     */
    private void setdata() {

        try {
            contentupload();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    try {
                            // With a single image path, no rows are built and the list is hidden.
                            // A null imagelink throws here and is only logged.
                            if (imagelink.length == 1) {

                                recyclerView.setVisibility(View.GONE);

                        } else {
                            // Every entry gets a row, even a null or empty one. Only non-empty
                            // paths with no local copy are downloaded, each as its own task on the
                            // shared thread pool, so downloads run in parallel.
                            for (int i = 0; i < imagelink.length; i++) {
                                if(imagelink[i]!=null&&!imagelink[i].equals("")) {
                                    if (!Commonfunction.isfileexist(context, imagelink[i])) {

                                       new Commonfunction.downloadfiles(imagelink[i], context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    }
                                }

                                model_class = new Model_class();

                                // The caption falls back when imagelinkdetails is null or shorter.
                                // For example, imagelink {"a.png","b.png"} with imagelinkdetails
                                // {"First"} gives rows "First" and "_____".
                                try {
                                    model_class.setFullname(imagelinkdetails[i]);
                                }
                                catch (Exception e)
                                {
                                    model_class.setFullname("_____");
                                }
                                // The row image is built as a BASE_URL URL even when the file was
                                // found locally.
                                model_class.setItemimage(BASE_URL + imagelink[i]);

                                profiles.add(model_class);


                            }
                            recycleAdapter = new RecycleAdapterImagetext(context, profiles, Tutorial.this);
                            recyclerView.setAdapter(recycleAdapter);
                            // The list stays hidden behind the unlock button until afterwatchvideo
                            // runs.
                            imageconfigure.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        Log.e("GetTutorial", " Error is : " + e.toString());
                    }
                }
            });

        } catch (Exception e) {

            Log.e("setdata_err!!!"," error is "+e.toString());

        }


    }


    /**
     * Taps on image rows have no effect.
     */
    @Override
    public void OnClick(int position) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_whatsapp, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // If the notification extra was set, MainActivity is started before this screen
            // closes; otherwise the screen only closes.
            case android.R.id.home:

                try {
                    if (notification == null) {
                        Log.e("HOME_EMPTY!!!!", "notification is empty!!!");
                    }

                    else {
                        startActivity(new Intent(this, MainActivity.class));
                    }
                    finish();
                }

                catch (Exception e) {
                    Log.e("HOME_ERROR!!!!", e.getMessage());
                }

                return true;

            // Same notification check as home. Without the extra, the topic list is closed as
            // well, if it still exists.
            case R.id.home_main:
                try {
                    if (notification == null) {
                        Log.e("HOME_EMPTY!!!!", "notification is empty!!!");
                        // Opened in-app, this also closes the topic list, if it still exists, so
                        // the user lands one screen further back.
                        if (Topiclist.getInstance() != null) Topiclist.getInstance().finish();
                        finish();
                    }
                    else {
                        startActivity(new Intent(getApplicationContext(), MainActivity.class));
                        finish();

                    }
                }
                catch (Exception e) {
                    Log.e("Optionitem", " Error is" + e.getMessage());
                }

                return true;

            case R.id.problem:
                Intent intent = new Intent(this, Submitissue.class);
                startActivity(intent);
                return true;

            // Shares the first half of the displayed text plus the promo text, sent only to the
            // package set on the intent. For example, a 101-character text shares its first 50
            // characters, since end / 2 is integer division.
            case R.id.whatsapp:
                try {
                    String sharedBody = contentview.getText().toString();
                    int end = sharedBody.length();

                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, sharedBody.substring(0, end / 2) + apprpomotes);

                    sendIntent.setType("text/plain");

                    try {
                        sendIntent.setPackage("com.whatsapp");
                        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // If no app handles the package, startActivity throws and the toast below
                        // says so.
                        startActivity(sendIntent);
                    } catch (Exception e) {

                        Toast.makeText(getApplicationContext(), "WhatsApp not found in your device", Toast.LENGTH_SHORT).show();

                    }

                } catch (Exception e) {
                    Log.e("whatsapp", " Error is" + e.getMessage());
                }

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Counts as online when the active network is connected or connecting. From Android M on, an
     * active network with VPN transport counts as offline. If reading its capabilities throws, the
     * method still returns true.
     */
    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
                    return !networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
                }
            } catch (Exception e) {
            }
            return true;
        }
        return false;
    }

    /**
     * When offline, the user is sent to Nonetwork and this screen closes, so no task is started.
     */
    public void checkConnection() {
        if (isOnline()) {
            try {
                choosedatabase();
            } catch (Exception e) {
            }
        } else {
            Toast.makeText(this, "Connected to Internet to get more Functionality", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, Nonetwork.class));
            finish();
        }
    }

    /**
     * Prefers AsyncTaskRunner. Constructing it queries the bookmarks at once, so if the database
     * could not be built, the constructor throws and the fallback task loads the content without
     * bookmarks.
     */
    private void choosedatabase() {
        try {

            initializedatabase();
            new AsyncTaskRunner().execute();

        } catch (Exception e) {

            try {
                new tutoriallistdiaplay().execute();
            } catch (Exception ex) {
                finish();
                Toast.makeText(this, "Server Too Busy\nPlease Try after some time", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * super.onBackPressed runs first, then the same notification check as the home item.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        try {
            if (notification == null) {
                Log.e("HOME_EMPTY!!!!", "notification is empty!!!");
            }

            else {
                startActivity(new Intent(this, MainActivity.class));
            }
            finish();
        }

        catch (Exception e) {
            Log.e("HOME_ERROR!!!!", e.getMessage());
        }
    }

    /**
     * Loads the text on a worker thread and reads the topic's bookmarks. It shows the bookmarks in
     * the list when there are any, and otherwise hands over to tutoriallistdiaplay.
     */
    @SuppressLint("StaticFieldLeak")
    public class AsyncTaskRunner extends AsyncTask<BookmarkAdapter, Void, BookmarkAdapter> {

        /**
         * The query runs during construction, on the thread that calls new, which is the main
         * thread in choosedatabase, before onPreExecute.
         */
        List<Bookmarkslist> favoriteLists = favoriteDatabase.favoriteDao().getFavoriteData();

        BookmarkAdapter bookmarkAdapter;

        @Override
        protected BookmarkAdapter doInBackground(BookmarkAdapter... params) {
            try {
                contentupload();
            } catch (Exception e) {
                // The text stays null; onPostExecute then loads again or ends the screen.
                Log.e("Background", " error is " + e.toString());
            }


            bookmarkAdapter = new BookmarkAdapter(Tutorial.this, favoriteLists);
            return bookmarkAdapter;
        }

        @Override
        protected void onPostExecute(BookmarkAdapter bookmarkAdapter) {

            try {
                // With no bookmarks, a second task runs getTutorialwithImages, which fetches the
                // text again and builds the image list. With bookmarks, the image list is never
                // built and the recycler view holds the bookmarks instead.
                if (favoriteLists.isEmpty()) {
                    new tutoriallistdiaplay().execute();
                }
                else {
                    recyclerView.setAdapter(bookmarkAdapter);
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // Use this if we're 24 or higher
                        contentview.setText(Html.fromHtml(temptextdata, Html.FROM_HTML_MODE_COMPACT, null, new UlTagHandler()));
                    } else {
                        //use this if we are lesser than 24
                        contentview.setText(Html.fromHtml(temptextdata, null, new UlTagHandler()));
                    }
                    progressDialog.dismiss();
                    contentview.setVisibility(View.VISIBLE);
                    imageconfigure.setVisibility(View.VISIBLE);
                    linearLayout.setVisibility(View.VISIBLE);
                }


            } catch (Exception e) {
                progressDialog.dismiss();
                finish();
                Toast.makeText(Tutorial.this, "Server Too Busy", Toast.LENGTH_LONG).show();
            }

        }

        @Override
        protected void onPreExecute() {
            // The dialog is made non-cancelable so it cannot be dismissed while loading. The
            // layout stays hidden until onPostExecute shows it.
            progressDialog.show();
            progressDialog.setCancelable(false);
            linearLayout.setVisibility(View.GONE);
        }

    }
    /**
     * Fallback loader, also used when there are no bookmarks. It runs getTutorialwithImages on a
     * worker thread, then renders temptextdata.
     */
    class tutoriallistdiaplay extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            progressDialog.show();
            progressDialog.setCancelable(false);
            linearLayout.setVisibility(View.GONE);
        }
        @Override
        protected String doInBackground(String... strings) {
            try {

                getTutorialwithImages();
            }
            catch (Exception e){
                e.printStackTrace();
                Log.e("Background", " error is "+e.toString());
            }
            // The result is unused; onPostExecute reads temptextdata instead.
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            try {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Use this if we're 24 or higher
                    contentview.setText(Html.fromHtml(temptextdata, Html.FROM_HTML_MODE_COMPACT, null, new UlTagHandler()));
                } else {
                    //use this if we are lesser than 24
                    contentview.setText(Html.fromHtml(temptextdata, null, new UlTagHandler()));
                }
                progressDialog.dismiss();
                contentview.setVisibility(View.VISIBLE);
                imageconfigure.setVisibility(View.VISIBLE);
                linearLayout.setVisibility(View.VISIBLE);

            } catch (Exception e) {
                // The text is null when its load failed: the screen ends like a failed load.
                progressDialog.dismiss();
                finish();
                Toast.makeText(Tutorial.this, "Server Too Busy", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Reads the local copy when Commonfunction.isfileexist reports one; otherwise it downloads
     * from BASE_URL line by line without saving. An IOException is rethrown unchecked. This
     * includes the malformed URL that a null BASE_URL produces, since the string then starts with
     * "null". The callers' catch blocks therefore see the failure.
     */
    private void contentupload() {
        try {
            if (!Commonfunction.isfileexist(context, topicdetailsink)) {
                String url = BASE_URL + topicdetailsink;

                URL fileurl = new URL(url);
                BufferedReader reader = new BufferedReader(new InputStreamReader(fileurl.openStream()));
                String strline = "";
                // Reset only in the download branch so the appended lines start from an empty
                // string; the local branch replaces the whole value.
                temptextdata = "";
                try {
                    while ((strline = reader.readLine()) != null) {

                        // Every line gets a blank paragraph in front. Lines "a" and "b" become
                        // "<p>&nbsp;</p>a<p>&nbsp;</p>b", so the text reads double-spaced once
                        // rendered.
                        temptextdata += "<p>&nbsp;</p>" + strline;

                    }
                } finally {
                    // Closes the stream even when a read fails partway through the file.
                    reader.close();
                }
            }

            else {


                Log.e("Data_from!!!"," Locally data "+topicdetailsink);
                temptextdata = Commonfunction.filedatafortutorial(context, topicdetailsink);

            }

        } catch (IOException e) {
            Log.e("Content Upload - ", " Error is : " + e.toString());
            throw new RuntimeException(e);
        }
    }

}
