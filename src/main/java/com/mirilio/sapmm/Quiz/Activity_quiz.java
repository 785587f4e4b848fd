/*
 * Runs one timed multiple-choice quiz round. After the player picks one of four difficulty levels,
 * the question bank is read from a local file when Commonfunction reports one, or fetched from the
 * server with Retrofit, and setdata loads its parallel arrays on the UI thread and starts at a
 * random index. updateQuestion shows each question, onClick and verifyanswer handle the answer,
 * and quizprogress advances until questionLength questions are done, then passes score, rating,
 * points and the recorded answers to Quiz_Result. A per-question CountDownTimer whose length
 * depends on the level ends the round through GameOver. Around this the activity plays sounds,
 * vibrates, shows banner and chained interstitial ads, shares a question to a messaging app, and
 * writes player question reports to Firebase Realtime Database.
 */
package com.mirilio.sapmm.Quiz;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mirilio.sapmm.Api.Quiz.Quiz_Api;
import com.mirilio.sapmm.Api.Quiz.Quiz_model;
import com.mirilio.sapmm.Comingsoon;
import com.mirilio.sapmm.MainActivity;
import com.mirilio.sapmm.Nointernet.Nonetwork;
import com.mirilio.sapmm.R;
import com.mirilio.sapmm.Recycleview.Commonfunction;
import com.mirilio.sapmm.Recycleview.Model_class;
import com.mirilio.sapmm.Recycleview.Model_class_question_with_answer;
import com.mirilio.sapmm.Recycleview.MyBounceInterpolator;
import com.mirilio.sapmm.Recycleview.RoundedCornersTransform;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The activity is the single click listener for the four answer buttons and the next, explanation,
 * suggestion and share views, and onClick dispatches on the view id.
 */
public class Activity_quiz extends AppCompatActivity implements View.OnClickListener {

    MyBounceInterpolator interpolator;
    Animation myAnim;
    private Context context;
    /**
     * Picks the index of the first question of a round, in setdata and again in resetquiz.
     */
    Random randomQuests = new Random();
    /**
     * Parallel question-bank arrays filled by setdata and indexed by the same question number: the
     * question text, its correct answer, a row of four choices, an explanation and an image
     * address.
     */
    String[] questtionlist;
    String[] answrlist;
    String[][] choicelist;
    String[] explainatiolist;
    String[] imagelist;
    List<String> levelList;
    String[] levelarray;
    private String vibrationstatus = "vibration";
    /**
     * Count of correctly answered questions in the current round; it drives the score view and the
     * rating in quizprogress.
     */
    private int mScroe = 0;
    /**
     * One-based position of the question on screen within the round; quizprogress compares it with
     * questionLength to decide when the round ends.
     */
    private int mScroe_progress = 1;
    private TextView counttime;
    /**
     * Correct answer text of the question on screen; verifyanswer and correctanswerbutton compare
     * button texts against it.
     */
    private String answer;
    private TextView score;
    /**
     * Records which of the four buttons was pressed, as "one" to "four", so wronganswerbutton can
     * colour that button.
     */
    private String selectbutton;
    private String tonestatus;
    private TextView score_progress;
    /**
     * Index of the next question to load, not of the one on screen: updateQuestion increments it
     * after filling the views, so the visible question is questionnumber - 1, which is why
     * visibletv and explanation subtract one.
     */
    private int questionnumber;
    private MediaPlayer next;
    private MediaPlayer wrong;
    private MediaPlayer correct;
    private MediaPlayer background;
    private TextView tv_question;
    /**
     * Read from the intent extra; when it is non-null, leaving the quiz opens MainActivity instead
     * of just finishing back to the previous screen.
     */
    private String notification;
    /**
     * Loading indicator shown until setdata hides it; the back and home handlers use its
     * visibility to tell a quiz still loading from one being played.
     */
    private ProgressBar progressbar;
    Button btn_four, btn_one, btn_three, btn_two;
    ScrollView quizscroll;
    LinearLayout answerlayout;
    private LinearLayout questionlayout;
    private ImageView explaination;
    private ImageView questionimage;
    private ImageView nextquestion;
    String choiceType;
    /**
     * Set by the difficulty dialog to EASIEST, EASY, MEDIUM or HARD before any load starts, so the
     * timer length and the answer colouring can read it later.
     */
    private String level;
    private ImageView usersuggestion;
    LinearLayout scoreprogresslayout;
    String segmentType;
    // Interstitial
    private InterstitialAd interstitialAd;
    private InterstitialAd interstitialAd2;
    private InterstitialAd interstitialAd3;
    private ImageView whatsapp;
    // AdView --------------
    private AdView adView;
    private FrameLayout adContainerView;
    private MenuItem vibration;
    private MenuItem novibration;
    private MenuItem tone;
    private MenuItem notone;
    /**
     * Number of questions in a round; setquizlength replaces this starting value once the bank
     * size is known.
     */
    private int questionLength = 10;
    /**
     * Intent extra used both as the local file key for Commonfunction and as the argument to
     * Quiz_Api.getData.
     */
    String apilinkdata;
    private String BASE_URL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup order matters: the views, sounds and banner exist before the difficulty dialog
        // opens, because picking a level starts the load and setdata writes into those views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);
        context=this;
        //for Ad
        MobileAds.initialize(context);
        loadAfullad();
        try {
            // get data from intent
            SharedPreferences shared_Prefs = getApplicationContext().getSharedPreferences("API_Data", Context.MODE_PRIVATE);
            BASE_URL=shared_Prefs.getString("baseurl", null);
            segmentType = getIntent().getStringExtra("result");
            choiceType=getIntent().getStringExtra("type");
            apilinkdata = getIntent().getStringExtra("apilinkdata");
            // profiles is static and outlives each activity instance, so it is emptied here so
            // answers from an earlier round are not passed on.
            profiles.clear();
        } catch (Exception e) {
            Log.e("Prevoius Activity ", " error is " + e.toString());
        }

        try {
            // The extra is optional; a missing one leaves notification null.
            notification = getIntent().getStringExtra("notification");
        } catch (Exception e) {
        }

        //Animation
        myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        // Use bounce interpolator with amplitude 0.1 and frequency 10
        interpolator = new MyBounceInterpolator(0.1, 10);

        // showing the back button in action bar
        try {
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
        }

        //initailizing the variable

        initializeUI();
        // Points the static instance at this activity; onDestroy clears it only if no newer
        // instance has replaced it.
        instance = this;
        // Nothing is loaded until the player picks a level in this dialog, since each choice calls
        // setquiz.
        choosediffuclty();
    }

    // load Full Ad
    private void loadAfullad() {
        // Loads the first of three interstitial slots. A failed load leaves the slot null, so
        // showInterstitial falls through to the next slot. After this ad is dismissed, the
        // callback loads the slot again.
        InterstitialAd.load(Activity_quiz.this, this.getString(R.string.admob_fullpage), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd loadinterstitialAd) {
                super.onAdLoaded(loadinterstitialAd);
                interstitialAd = loadinterstitialAd;
                // Reloading on dismissal fills slot one again even though showInterstitial has
                // already started loading slot two, so two slots can be ready at once.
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

    // load Full Ad2
    private void loadAfullad2() {
        // Second interstitial slot, loaded with its own unit id once slot one has been shown, and
        // reloaded after each dismissal like slot one.
        InterstitialAd.load(Activity_quiz.this, this.getString(R.string.admob_fullpage2), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                interstitialAd2 = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd loadinterstitialAd) {
                super.onAdLoaded(loadinterstitialAd);
                interstitialAd2 = loadinterstitialAd;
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

    // load Full Ad3
    private void loadAfullad3() {
        // Third interstitial slot, loaded once slot two has been shown; showing it starts loading
        // slot one again.
        InterstitialAd.load(Activity_quiz.this, this.getString(R.string.admob_fullpage3), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                interstitialAd3 = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd loadinterstitialAd) {
                super.onAdLoaded(loadinterstitialAd);
                interstitialAd3 = loadinterstitialAd;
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

    // Show Fulpage..
    private void showInterstitial() {
        // Shows the first slot that holds a loaded ad, in order one, two, three, then clears that
        // slot and starts loading the next. For example, when slot one is empty and slot two is
        // ready, slot two is shown, cleared and slot three is requested. With no ad ready, nothing
        // happens. Any exception is swallowed so callers continue with their navigation.
        try {
            if (interstitialAd != null) {
                interstitialAd.show(Activity_quiz.this);
                interstitialAd = null;
                loadAfullad2();
            } else if (interstitialAd2 != null) {
                interstitialAd2.show(Activity_quiz.this);
                interstitialAd2 = null;
                loadAfullad3();
            } else if (interstitialAd3 != null) {
                interstitialAd3.show(Activity_quiz.this);
                interstitialAd3 = null;
                loadAfullad();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs after a level is picked. An exception while setting the title or starting the load
     * sends the player to Comingsoon and closes the quiz.
     */
    private void setquiz() {
        try {
            setitle();
            checkConnection();

        } catch (Exception e) {
            Intent intent = new Intent(this, Comingsoon.class);
            startActivity(intent);
            finish();
        }
    }

    //Alert Dialog box
    private void choosediffuclty() {
        try {
            // The dialog cannot be cancelled, so the player has to pick a level; leaving without
            // one means the quiz never loads.
            final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this, R.style.CustomAlertDialog);
            builder.setCancelable(false);
            View view1 = getLayoutInflater().inflate(R.layout.alertdialog_difficulty, null);
            final LinearLayout elementary = view1.findViewById(R.id.elementary);
            final LinearLayout intermediate = view1.findViewById(R.id.intermediate);
            final LinearLayout advanced = view1.findViewById(R.id.advanced);
            final LinearLayout master = view1.findViewById(R.id.master);
            builder.setView(view1);
            final android.app.AlertDialog alertDialog1 = builder.create();

            elementary.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    level = "EASIEST";
                    setquiz();
                    alertDialog1.dismiss();
                }
            });

            intermediate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    level = "EASY";
                    setquiz();
                    alertDialog1.dismiss();
                }
            });

            advanced.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    level = "MEDIUM";
                    setquiz();
                    alertDialog1.dismiss();
                }
            });

            master.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    level = "HARD";
                    setquiz();
                    alertDialog1.dismiss();
                }
            });
            alertDialog1.show();
        } catch (Exception errordifficulty) {
            Log.e("DIFFICULTY LEVEL: ", errordifficulty.getMessage());
        }

    }

    /**
     * Titles the screen "<type> MCQ QUIZ", using the type extra when present and falling back to
     * the result extra, which gives "null MCQ QUIZ" when both are missing.
     */
    public void setitle() {
        // set Api Name
        if (choiceType==null){
            setTitle(segmentType + " MCQ QUIZ");
        }else {
            setTitle(choiceType + " MCQ QUIZ");
        }
    }
    /**
     * Fetches the question bank from the server when no local copy exists. The call is
     * asynchronous, so this returns right away and the result reaches setdata from the callback.
     */
    public void getQuiz() {
        // logging network data
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // BODY level logs every request and response body through OkHttp, including the whole
        // question bank.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(loggingInterceptor);

        // BASE_URL comes from shared preferences with a null default, and Retrofit rejects a null
        // base URL by throwing, which the background task's catch ends as a failed load.
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl(BASE_URL).addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build());

        Retrofit retrofit = builder.build();
        Quiz_Api quizApi = retrofit.create(Quiz_Api.class);
        Call<Quiz_model> call = quizApi.getData(apilinkdata);
        // On Android, Retrofit delivers these callbacks on the main thread. setdata still wraps
        // its work in runOnUiThread, so it can be called from both this path and the background
        // task.
        call.enqueue(new Callback<Quiz_model>() {
            public void onResponse(Call<Quiz_model> call, Response<Quiz_model> response) {

                if (response.isSuccessful()) {
                    // A successful response with an empty body reaches setdata as null, and the
                    // failure there is caught and ends the load as onFailure does.
                    Quiz_model apidata = response.body();
                    setdata(apidata);
                } else {
                    // A non-2xx response is treated as "no quiz yet" and sends the player to
                    // Comingsoon instead of the error toast.
                    Intent intent = new Intent(Activity_quiz.this, Comingsoon.class);
                    startActivity(intent);
                    finish();
                }
            }

            public void onFailure(Call<Quiz_model> call, Throwable t) {
                // Network or parsing failures show the error text and close the activity through
                // loadfailed.
                loadfailed(t.getMessage());
            }
        });
    }

    /**
     * Ends a failed load: the error text is shown and the quiz closes. Runs on the UI thread, so
     * the background task may call it too.
     */
    private void loadfailed(final String error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Activity_quiz.this, "Server Error \nPlease Submit your Query\n" + error, Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }

    /**
     * Looks up every view the quiz uses, wires the click listener, starts the banner and creates
     * the four sound players. It must run before any load starts, because setdata and the timer
     * write into these views.
     */
    private void initializeUI() {
        // for Ad View
        adContainerView = findViewById(R.id.ad_view_container);
        // The banner AdView is created in code and added to the container, so its size is set in
        // loadBanner from the screen width.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner2));
        adContainerView.addView(adView);
        loadBanner();
        quizscroll = findViewById(R.id.quizscroll);
        answerlayout = findViewById(R.id.answerlayout);
        scoreprogresslayout = findViewById(R.id.scoreprogresslayout);
        progressbar = findViewById(R.id.jasontesttext);
        counttime = findViewById(R.id.counttime);
        score = findViewById(R.id.rightanswer);
        score_progress = findViewById(R.id.score_progress);

        btn_one = findViewById(R.id.btn_one);
        btn_one.setOnClickListener(this);

        btn_two = findViewById(R.id.btn_two);
        btn_two.setOnClickListener(this);

        btn_three = findViewById(R.id.btn_three);
        btn_three.setOnClickListener(this);

        btn_four = findViewById(R.id.btn_four);
        btn_four.setOnClickListener(this);

        questionlayout = findViewById(R.id.nextlayout);

        explaination = findViewById(R.id.explanation);
        explaination.setOnClickListener(this);

        questionimage = findViewById(R.id.questionimage);

        nextquestion = findViewById(R.id.nextquestion);
        nextquestion.setOnClickListener(this);

        whatsapp = findViewById(R.id.whatsapp);
        whatsapp.setOnClickListener(this);

        usersuggestion = findViewById(R.id.usersuggestion);
        usersuggestion.setOnClickListener(this);

        tv_question = findViewById(R.id.tv_question);

        //music variable initializeation
        background = MediaPlayer.create(getApplicationContext(), R.raw.background);
        // The three effect players start at half volume on both channels. The background player
        // keeps its default volume and is only started and looped elsewhere.
        next = MediaPlayer.create(getApplicationContext(), R.raw.next_question);
        wrong = MediaPlayer.create(getApplicationContext(), R.raw.wrong);
        correct = MediaPlayer.create(getApplicationContext(), R.raw.correct);
         /* pass a float value between 0.0 and 1.0 to control the
         /* playback volume on both the left and right audio channels*/
        next.setVolume(0.5f, 0.5f);
        wrong.setVolume(0.5f, 0.5f);
        correct.setVolume(0.5f, 0.5f);

        // Attaches the bounce interpolator to the shared animation that updateQuestion, visibletv
        // and explanation play on their views.
        myAnim.setInterpolator(interpolator);
    }

    // Load Banner
    private void loadBanner() {
        // Builds the request and applies the adaptive size from getAdSize before loading. Any
        // exception, including one from a missing size, is swallowed and the banner stays empty.
        try {
            // Create an ad request.
            AdRequest adRequest = new AdRequest.Builder().build();

            // Start loading the ad in the background.
            AdSize adSize = getAdSize();
            adView.setAdSize(adSize);
            adView.loadAd(adRequest);
        } catch (Exception e) {
        }
    }

    // Determine the screen width to use for the ad width.
    private AdSize getAdSize() {
        // Converts the display width from pixels to density-independent units for an anchored
        // adaptive banner. For example, 1080 pixels at density 2.625 gives 411. On any exception
        // it returns null.
        try {
            // Determine the screen width (less decorations) to use for the ad width.
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float adWidthPixels = outMetrics.widthPixels;
            // The cast drops the fraction, so 1080 / 2.625 = 411.4 becomes 411.
            int adWidth = (int) (adWidthPixels / outMetrics.density);
            // Get adaptive ad size and return for setting on the ad view.
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Sets the per-question time limit from the chosen level: HARD 41 s ("00:41"), MEDIUM 61 s
     * ("01:01"), EASY 120 s ("02:00"), and anything else, which here means EASIEST, 6,100,000 ms
     * with the countdown text hidden. HARD also hides answerlayout. matches() with these plain
     * words works as an exact equality test.
     */
    private void levelparameter() {
        if (level.matches("HARD")) {
            START_TIME_IN_MILLIS = 41000;
            answerlayout.setVisibility(View.GONE);
            answerlayout.setVisibility(View.GONE);
        } else if (level.matches("MEDIUM")) {
            START_TIME_IN_MILLIS = 61000;
        } else if (level.matches("EASY")) {
            START_TIME_IN_MILLIS = 120000;
        } else {
            // EASIEST is effectively untimed: 6,100,000 ms is over 101 minutes, and the countdown
            // view is hidden.
            START_TIME_IN_MILLIS = 6100000;
            counttime.setVisibility(View.GONE);
        }
        // Only loads the new limit into mTimeLeftInMillis and shows it; setdata starts the timer
        // later with startTimer.
        resetTimer();
    }

    /**
     * Hides the next-question area, explanation, suggestion and next views, so the next step stays
     * hidden until the player answers.
     */
    private void gonetv() {

        questionlayout.setVisibility(View.GONE);
        explaination.setVisibility(View.GONE);
        usersuggestion.setVisibility(View.GONE);
        nextquestion.setVisibility(View.GONE);
    }

    /**
     * Shows the next and suggestion views with the bounce animation once an answer is chosen. The
     * explanation icon appears only when the question on screen (questionnumber - 1) has a
     * non-empty explanation. A missing explanation list throws, the exception is swallowed and the
     * icon stays hidden.
     */
    private void visibletv() {

        questionlayout.setVisibility(View.VISIBLE);
        usersuggestion.setAnimation(myAnim);
        nextquestion.setAnimation(myAnim);
        usersuggestion.setVisibility(View.VISIBLE);
        nextquestion.setVisibility(View.VISIBLE);
        try {
            // questionnumber was already advanced by updateQuestion, so subtracting one targets
            // the question on screen.
            if (!getExplan(questionnumber - 1).isEmpty()) {
                explaination.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Fills the question, four choices and expected answer for index questionnumber, animates
     * them, loads the optional image, then advances questionnumber. If any choice getter throws,
     * for example because the choice list is missing or a row has fewer than four entries, the
     * catch path shows only the question, keeps whatever button texts were already set, reports a
     * database error and still advances the index.
     */
    private void updateQuestion() {
        try {
            tv_question.setText(getQuestion(questionnumber));
            btn_one.setText(getchoice1(questionnumber));
            btn_two.setText(getchoice2(questionnumber));
            btn_three.setText(getchoice3(questionnumber));
            btn_four.setText(getchoice4(questionnumber));
            // answer is set only after all four choices succeed; the catch path sets it again, so
            // it always matches the question shown.
            answer = getCorrectAnswer(questionnumber);
            tv_question.startAnimation(myAnim);
            btn_one.startAnimation(myAnim);
            btn_two.startAnimation(myAnim);
            btn_three.startAnimation(myAnim);
            btn_four.startAnimation(myAnim);
        } catch (Exception notchoice) {
            // Fallback for questions without usable choices: the question and answer are set again
            // here because the try may have stopped before reaching them.
            tv_question.setText(getQuestion(questionnumber));
            answer = getCorrectAnswer(questionnumber);
            tv_question.startAnimation(myAnim);
            btn_one.startAnimation(myAnim);
            btn_two.startAnimation(myAnim);
            btn_three.startAnimation(myAnim);
            btn_four.startAnimation(myAnim);
            try {
                // This path loads the image with rounded corners, unlike the normal path below. An
                // empty image string hides the view; a missing image list throws and the view
                // keeps its previous visibility.
                if (!getImage(questionnumber).isEmpty()){
                    questionimage.setVisibility(View.VISIBLE);
                    Picasso.get().load(getImage(questionnumber))
                            .transform(new RoundedCornersTransform()).error(R.mipmap.ic_launcher)
                            .placeholder(R.mipmap.ic_launcher).into(questionimage);
                }else {
                    questionimage.setVisibility(View.GONE);
                }
            } catch (Exception noImage) {
            }
            Toast.makeText(getApplicationContext(), "Database Error - Submit A Question Error Report", Toast.LENGTH_LONG).show();
            // The index still advances before the early return, so the next press of next moves on
            // from this question.
            questionnumber++;
            return;
        }

        try {
            // Shows the question image through Picasso when its address is non-empty, using the
            // launcher icon as placeholder and error image, and hides the view for an empty
            // address.
            if (!getImage(questionnumber).isEmpty()){
                questionimage.setVisibility(View.VISIBLE);
                Picasso.get().load(getImage(questionnumber)).error(R.mipmap.ic_launcher)
                        .placeholder(R.mipmap.ic_launcher).into(questionimage);
            }else {
                questionimage.setVisibility(View.GONE);
            }
        } catch (Exception noImage) {
        }
        // Advancing the index here makes questionnumber - 1 the question on screen until the next
        // call.
        questionnumber++;
    }

    //Timer Code
    private CountDownTimer countDownTimer;//here we have created the object of CountDownTimer
    private boolean mTimerRunning;//boolean value to check whether the timer is running or not
    /**
     * Static, so the limit chosen by levelparameter stays in effect for later instances of this
     * activity until a level is picked again.
     */
    private static long START_TIME_IN_MILLIS = 61000; // 61 sec
    /**
     * Time left in the current question's countdown. onTick updates it, so a paused timer resumes
     * from where it stopped rather than from the full limit.
     */
    private long mTimeLeftInMillis = START_TIME_IN_MILLIS;

    /**
     * Sets the remaining time back to the level's limit and refreshes the display, but does not
     * start counting; startTimer does that.
     */
    private void resetTimer() {
        mTimeLeftInMillis = START_TIME_IN_MILLIS;
        updateCountDownText();
    }

    private void updateCountDownText() {
        try {
            // Splits the remaining milliseconds into whole minutes and seconds, dropping the
            // fraction. For example 61000 gives 61 s, shown as "01:01", and 6100000 gives 6100 s,
            // shown as "101:40", because %02d only sets a minimum width.
            int minutes = (int) (mTimeLeftInMillis / 1000) / 60;
            int seconds = (int) (mTimeLeftInMillis / 1000) % 60;
            String timeLeftFormatted = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
            counttime.setText(timeLeftFormatted);
        } catch (Exception e) {
            Log.e("COUNTER TIMER ERROR : ", e.getMessage());
        }


    }

    /**
     * Cancelling keeps mTimeLeftInMillis, so a later startTimer continues the same countdown.
     * Before the first startTimer countDownTimer is null; the exception is caught and logged.
     */
    private void pauseTimer() {
        try {
            countDownTimer.cancel();
            mTimerRunning = false;
        } catch (Exception e) {
            Log.e("PAUSE TIMER ERROR : ", e.getMessage());
        }

    }


    /**
     * Creates a new countdown from the remaining time with one-second ticks. Each tick stores the
     * time left and redraws the text, and reaching zero opens the game-over dialog.
     */
    private void startTimer() {
        try {
            countDownTimer = new CountDownTimer(mTimeLeftInMillis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    mTimeLeftInMillis = millisUntilFinished;
                    updateCountDownText();
                }

                // Runs when time runs out without a pause, and ends the round through GameOver.
                @Override
                public void onFinish() {
                    mTimerRunning = false;
                    GameOver();
                }
            }.start();
            mTimerRunning = true;
        } catch (Exception e) {
            Log.e("START TIMER ERROR : ", e.getMessage());
        }
    }

    /**
     * Shown when the countdown expires. The dialog cannot be cancelled and the phone vibrates.
     * Close shows an interstitial and finishes the activity; start again begins a fresh round in
     * place through resetquiz.
     */
    private void GameOver() {
        try {
            countDownTimer.cancel();
            final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this, R.style.CustomAlertDialog);
            builder.setCancelable(false);
            View view1 = getLayoutInflater().inflate(R.layout.alertdialog_gameover, null);
            Button close = view1.findViewById(R.id.close);
            Button startagain = view1.findViewById(R.id.startagain);
            builder.setView(view1);
            vibratephone();
            final android.app.AlertDialog alertDialog = builder.create();

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showInterstitial();
                    finish();
                    alertDialog.dismiss();
                }
            });

            startagain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Restores the countdown text colour to the theme's primary colour before the
                    // new round starts.
                    counttime.setTextColor(getResources().getColor(R.color.colorPrimary));
                    resetquiz();
                    alertDialog.dismiss();
                }
            });

            alertDialog.show();
        } catch (Exception e) {
            Log.e("GAME OVER ERROR : ", e.getMessage());
        }

    }

    /**
     * Confirmation dialog for leaving a loaded quiz, opened from back and home. The countdown is
     * paused while it is open. No resumes the timer; yes stops the background music and leaves.
     */
    private void Wronganswer() {
        try {
            pauseTimer();
            final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this, R.style.CustomAlertDialog);

            View view1 = getLayoutInflater().inflate(R.layout.alertdialog_stop, null);
            Button no = view1.findViewById(R.id.no);
            Button yes = view1.findViewById(R.id.yes);
            builder.setView(view1);
            final android.app.AlertDialog alertDialog = builder.create();

            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resumes the countdown from the time left when the dialog opened, because
                    // pauseTimer kept mTimeLeftInMillis.
                    startTimer();
                    alertDialog.dismiss();


                }
            });

            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaving shows an interstitial, cancels the countdown and stops and releases
                    // the background player before finishing.
                    showInterstitial();
                    countDownTimer.cancel();
                    background.setLooping(false);
                    background.stop();
                    background.release();
                    // Without the notification extra the activity just finishes and returns to the
                    // screen that opened it; with it, MainActivity is opened first.
                    if (notification == null) {
                        Log.e("BACK_EMPTY!!!!", "notification is empty!!!");
                        // Tutorialslist
                        alertDialog.dismiss();
                        finish();

                    } else {
                        // Home
                        Intent i = new Intent(Activity_quiz.this, MainActivity.class);
                        startActivity(i);
                        alertDialog.dismiss();
                        finish();

                    }

                }
            });
            alertDialog.show();
        } catch (Exception e) {
            Log.e("WRONG ANSWER : ", e.getMessage());
        }
    }

    /**
     * The interstitial is attempted first on every back press. While the loading indicator is
     * still visible the quiz closes straight away, to MainActivity when opened from a
     * notification. Once the quiz has loaded, the leave-confirmation dialog is shown instead.
     */
    @Override
    public void onBackPressed() {
        showInterstitial();
        try {
            if (notification == null) {
                Log.e("BACK_EMPTY!!!!", "notification is empty!!!");
                // isShown is false once setdata has hidden the indicator, so this branch means the
                // quiz is already in play.
                if (!progressbar.isShown()) {
                    Wronganswer();
                } else {
                    pauseTimer();
                    finish();
                }

            } else {
                //Home
                if (!progressbar.isShown()) {
                    Wronganswer();
                } else {
                    Intent i = new Intent(Activity_quiz.this, MainActivity.class);
                    startActivity(i);
                    pauseTimer();
                    finish();
                }
            }
        } catch (Exception e) {
            Log.e("HOME_ERROR!!!!", e.getMessage());
        }


    }

    /**
     * Every exit ends here, so the players are released here; releasing the background player a
     * second time does no harm.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        background.release();
        next.release();
        wrong.release();
        correct.release();
        if (instance == this) instance = null;
    }

    //Quiz Code
    @Override
    public void onClick(View v) {
        // Every click pauses the countdown, including share, explanation and suggestion. After an
        // answer it stays paused until next calls startTimer through quizprogress.
        pauseTimer();

        switch (v.getId()) {
            // Each answer button records its position for colouring and passes itself to
            // verifyanswer, which compares its text with the expected answer.
            case R.id.btn_one:
                selectbutton = "one";
                verifyanswer(btn_one);
                break;


            case R.id.btn_two:
                selectbutton = "two";
                verifyanswer(btn_two);
                break;


            case R.id.btn_three:
                selectbutton = "three";
                verifyanswer(btn_three);
                break;

            case R.id.btn_four:
                selectbutton = "four";
                verifyanswer(btn_four);
                break;

            // Plays the next-question sound and either advances to the next question or ends the
            // round.
            case R.id.nextquestion:
                next.start();
                quizprogress();
                break;
            case R.id.explanation:
                explanation();
                break;
            case R.id.usersuggestion:
                // Shows an interstitial before opening the question-report dialog.
                showInterstitial();
                submitreport();
                break;


            //WHATSAPP SHARE
            case R.id.whatsapp: {
                // Shares the question on screen with its four choices labelled A to D as plain
                // text, followed by a fixed promotional block.
                Intent whatsapp = new Intent();
                whatsapp.setAction(Intent.ACTION_SEND);
                try {
                    whatsapp.putExtra(Intent.EXTRA_TEXT, "*Today's Question*"+"\n\n"+tv_question.getText().toString().toUpperCase()+
                            "\nA. "+btn_one.getText().toString()+
                            "\nB. "+btn_two.getText().toString()+
                            "\nC. "+btn_three.getText().toString()+
                            "\nD. "+btn_four.getText().toString()+'\n'+'\n'+'\n'+'\n'+
                            "Absolutely Free!!!" + " \n" + "*Learn SAP -2020*" + "\n" + "\n"+
                            " " + "App Content" + "\n" + " "+"1." + " " + "All  Modules Quiz" + "\n" + " "+"2." + " " + "Tutorials (Multi Languages)" + "\n" + " "+"3." + " " +
                            "All " + "Modules Module_list Q/A" + "\n" + " "+"4." + " " +
                            "Movement " + "Types" + "\n" + " "+"5." + " " +
                            "T-Code " + "Modules Wise" + "\n" + " " +
                            "& much More"+ " ...  " + "\n" +
                            "*Download Android App from here* " + "\n" + "  \uD83D\uDC47\uD83D\uDC47\uD83D\uDC47\uD83D\uDC47\uD83D\uDC47" + "\uD83D\uDC47 " + " \n " +
                            "https://play.google.com/store/apps/details?id=YOUR_ANDROID_APP_ID" + "  \n\n" +
                            "*Download iOS App from here* " + "\n" + "  \uD83D\uDC47\uD83D\uDC47\uD83D\uDC47\uD83D\uDC47\uD83D\uDC47" + "\uD83D\uDC47 " + " \n " +
                            "https://apps.apple.com/app/YOUR_IOS_APP_ID");
                    whatsapp.setType("text/plain");
                    // setPackage restricts the share to that one app, so no chooser is offered.
                    whatsapp.setPackage("com.whatsapp");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "System Error, Please submit a report",
                            Toast.LENGTH_SHORT).show();
                }

                // Starts the share target in a new task rather than in this activity's task.
                whatsapp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(whatsapp);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Shows the question on screen (questionnumber - 1) and its explanation in a dialog. The
     * explanation icon is made visible only when that explanation is non-empty.
     */
    private void explanation() {
        final Dialog dialog = new Dialog(Activity_quiz.this, R.style.CustomAlertDialog);
        dialog.setContentView(R.layout.alertdialog_explaination);
        final TextView question = dialog.findViewById(R.id.explaintquestion);
        final TextView explain = dialog.findViewById(R.id.explainationdialog);

        question.setText("\n"+ getQuestion(questionnumber - 1)+"\n");
        explain.setText(getExplan(questionnumber - 1));
        question.startAnimation(myAnim);
        explain.startAnimation(myAnim);
        dialog.show();
    }

    /**
     * Records the question, expected answer and chosen text into profiles for the result screen,
     * then colours the buttons, locks them against a second answer and reveals the next controls.
     * A match increments and shows the score with the correct sound; otherwise it plays the wrong
     * sound, vibrates and shows a toast.
     */
    private void verifyanswer(Button v) {
        Model_class_question_with_answer profile = new Model_class_question_with_answer();
        String question = tv_question.getText().toString();
        profile.setUseranswer(v.getText().toString());
        profile.setAnswer(answer);
        profile.setQuestion(question);
        // Every answer is appended to the static list; onCreate and resetquiz clear it.
        profiles.add(profile);

        // Order matters: the chosen button is marked wrong first and the correct button
        // afterwards, so when they are the same button the correct colour wins.
        wronganswerbutton();
        correctanswerbutton();
        buttondisabled();
        visibletv();
        // The comparison is on the button's displayed text, so a choice counts as correct only
        // when its text equals answer exactly.
        if (v.getText().equals(answer)) {

            mScroe++;
            updatescore(mScroe);
            // Music Play
            correct.start();

        } else {
            // Music Play
            wrong.start();
            vibratephone();
            Toast.makeText(getApplicationContext(),
                    "Incorrect Answer!!!", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Vibrates for 200 ms unless the menu has turned vibration off. On API 26 and later it uses a
     * one-shot VibrationEffect at default amplitude.
     */
    private void vibratephone() {
        Vibrator vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);

        // With a plain word as the pattern, matches() is an exact comparison, so only the value
        // "novibration" suppresses vibration.
        if (!vibrationstatus.matches("novibration")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                //deprecated in API 26
                vibrator.vibrate(200);
            }
        }
    }

    private void gettonestatus() {
        SharedPreferences shared_Prefs = getSharedPreferences("Tone_Status", Context.MODE_PRIVATE);
        tonestatus = shared_Prefs.getString("STATUS", "tone");
        if (tonestatus.equals("tone")) {
            tonestatus = "tone";
            background.start();
            background.setLooping(true);
        } else {
            tonestatus = "notone";
        }
    }


    /**
     * Keeps references to the four sound and vibration items so onOptionsItemSelected can swap
     * which item of each pair is visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_music, menu);
        vibration = menu.findItem(R.id.vibration);
        novibration = menu.findItem(R.id.novibration);
        tone = menu.findItem(R.id.tone);
        notone = menu.findItem(R.id.notone);
        return true;
    }

    /**
     * The action-bar home button behaves like back but without the interstitial. The vibration and
     * tone items flip their setting and swap which item of the pair is visible. Each item except
     * home then falls through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // respond to menu item selection
            case android.R.id.home:
                // Same branching as onBackPressed: finish while still loading, confirm once the
                // quiz is in play.
                try {
                    if (notification == null) {
                        Log.e("BACK_EMPTY!!!!", "notification is empty!!!");
                        if (!progressbar.isShown()) {
                            Wronganswer();
                        } else {
                            // Tutorialslist
                            pauseTimer();
                            finish();
                        }

                    } else {
                        //Home
                        if (!progressbar.isShown()) {
                            Wronganswer();
                        } else {
                            Intent i = new Intent(Activity_quiz.this, MainActivity.class);
                            startActivity(i);
                            pauseTimer();
                            finish();
                        }
                    }
                } catch (Exception e) {
                    Log.e("HOME_ERROR!!!!", e.getMessage());
                }
                return true;
            // The vibration setting is kept only in this instance and resets to on when the
            // activity is created again.
            case R.id.vibration:
                vibrationstatus = "novibration";
                novibration.setVisible(true);
                vibration.setVisible(false);
                break;
            //Turn Tone Off
            case R.id.tone:
                // Unlike vibration, the tone choice is written synchronously to the Tone_Status
                // preferences under STATUS, so it persists across launches.
                tonestatus = "notone";
                SharedPreferences.Editor editor = getSharedPreferences("Tone_Status", MODE_PRIVATE).edit();
                editor.putString("STATUS", tonestatus);
                editor.commit();
                notone.setVisible(true);
                tone.setVisible(false);
                // Turning tones off mutes the three effect players only; the background player is
                // not changed here.
                next.setVolume(0, 0);
                wrong.setVolume(0, 0);
                correct.setVolume(0, 0);
                break;

            //Turn Vibration on
            case R.id.novibration:
                vibrationstatus = "vibration";
                vibration.setVisible(true);
                novibration.setVisible(false);
                break;

            //Turn Tone on
            case R.id.notone:
                tonestatus = "tone";
                SharedPreferences.Editor editor1 = getSharedPreferences("Tone_Status", MODE_PRIVATE).edit();
                editor1.putString("STATUS", tonestatus);
                editor1.commit();
                tone.setVisible(true);
                notone.setVisible(false);
                // Turning tones back on uses 0.3, lower than the 0.5 set in initializeUI.
                next.setVolume(0.3f, 0.3f);
                wrong.setVolume(0.3f, 0.3f);
                correct.setVolume(0.3f, 0.3f);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens a dialog pre-filled with the question on screen where the player enters a suggested
     * answer, a name and a mobile number. A complete form is pushed as a new child under the
     * report path for this segment and choice type.
     */
    private void submitreport() {
        final Dialog dialog = new Dialog(Activity_quiz.this, R.style.CustomAlertDialog);
        dialog.setContentView(R.layout.alertdialog_questionreportsubmit);
        final TextView question = dialog.findViewById(R.id.reportquestion);
        TextView title = dialog.findViewById(R.id.dialogtitle);
        final EditText answerreport = dialog.findViewById(R.id.questionanswer);
        final EditText username = dialog.findViewById(R.id.username);
        final EditText number = dialog.findViewById(R.id.mobilenumber);
        Button submit = dialog.findViewById(R.id.submitreport);

        question.setText(tv_question.getText().toString());
        dialog.show();
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // matches("") is true only for an empty string, so all three fields must be
                // non-empty; whitespace alone is accepted.
                if (!answerreport.getText().toString().matches("") && !username.getText().toString().matches("") && !number.getText().toString().matches("")) {
                    // Question banks without a type extra are filed under "withoutchoice". The
                    // assignment changes choiceType for the rest of this activity.
                    if (choiceType==null){choiceType="withoutchoice";}
                    try {
                        database = FirebaseDatabase.getInstance();
                        // The reference path is Database_Path, then segmentType, then choiceType,
                        // joined with slashes.
                        databaseReference = database.getReference(Database_Path + "/" + segmentType + "/" + choiceType);
                        // push() generates a new unique child key, so each report is stored as a
                        // separate entry instead of overwriting an earlier one.
                        String id = databaseReference.push().getKey();

                        // Setting up Model Class
                        Model_class model_class = new Model_class();
                        // The stored text joins the question and the four current button texts
                        // labelled A to D on a single line.
                        model_class.setFullname(question.getText().toString() + " " + "A. " + btn_one.getText().toString() + " " + "B. " + btn_two.getText().toString() + " " + "C. " + btn_three.getText().toString() + " " + "D. " + btn_four.getText().toString());
                        model_class.setDescription(answerreport.getText().toString());
                        // The player's name is stored through setItemimage, and the number through
                        // setNumber.
                        model_class.setItemimage(username.getText().toString());
                        model_class.setNumber(number.getText().toString());


                        databaseReference.child(id).setValue(model_class);
                        dialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Thanks for your Suggestion, Answer is under Review process!!!!", Toast.LENGTH_LONG).show();

                    } catch (Exception e) {
                        dialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Server Error!!!!", Toast.LENGTH_LONG).show();
                    }


                }

                else {
                    // Only the first empty field is flagged and focused, checked in the order
                    // suggestion, name, number.
                    if (answerreport.getText().toString().matches("")) {
                        answerreport.requestFocus();
                        Toast.makeText(getApplicationContext(), "Please Enter your suggestion",
                                Toast.LENGTH_SHORT).show();
                        answerreport.setError("Suggestion missing");


                    } else if (username.getText().toString().matches("")) {
                        username.requestFocus();
                        Toast.makeText(getApplicationContext(), "Please Enter your username",
                                Toast.LENGTH_SHORT).show();
                        username.setError("Your Name missing");


                    } else {
                        number.requestFocus();
                        Toast.makeText(getApplicationContext(), "Please Enter Your Mobile No.",
                                Toast.LENGTH_SHORT).show();
                        number.setError("Mobile no. missing");
                    }


                }
            }
        });
    }

    /**
     * Displays mScroe; the argument does not change the shown value.
     */
    private void updatescore(int currentScore) {
        score.setText("" + mScroe);
    }

    /**
     * Displays position out of round length, for example "3/10" while the third of ten questions
     * is on screen.
     */
    private void updatescoreprogress(int progress) {

        score_progress.setText(mScroe_progress + "/" + questionLength);
    }

    /**
     * Called from the next button. Before the last question it advances; on the last it rates the
     * round and opens Quiz_Result.
     */
    private void quizprogress() {

        // The round ends when next is pressed on the question whose position equals
        // questionLength. With ten questions, pressing next on the tenth opens the results.
        if (mScroe_progress == questionLength) {
            String right = Integer.toString(mScroe);
            String questions = Integer.toString(questionLength);
            String wrong = Integer.toString(questionLength - mScroe);
            int points;
            String status;
            // Ratings and points for ten questions (10 / 1.3 ≈ 7.69, 10 / 1.5 ≈ 6.67, 10 / 2 = 5,
            // 10 / 3 = 3 in integer division): 8 to 10 right is Outstanding at 4 points each, 7 is
            // Good at 3 each (21), 6 is Average at 2 each (12), 4 or 5 is Below Average at 1 each,
            // and 3 or fewer is Poor with 0 points.
            if (mScroe >= questionLength / 1.3) {
                status = "Outstanding";
                points = mScroe * 4;   //logic for calculating the points
            } else if (mScroe > questionLength / 1.5 && mScroe < questionLength / 1.3) {
                status = "Good";
                points = mScroe * 3;
            } else if (mScroe > questionLength / 2 && mScroe <= questionLength / 1.5) {
                status = "Average";
                points = mScroe * 2;
            } else if (mScroe > questionLength / 3 && mScroe <= questionLength / 2) {
                status = "Below Average";
                points = mScroe;
            } else if (mScroe <= questionLength / 3) {
                status = "Poor";
                points = 0;
            } else {
                status = "Good";
                points = 0;
            }

            String points1 = Integer.toString(points);
            background.setLooping(false);
            background.stop();
            background.release();
            // Counts, points and rating go to Quiz_Result as strings, along with the recorded
            // answer list and the screen title. wrong is questionLength minus the score.
            Intent intent = new Intent(this, Quiz_Result.class);
            intent.putExtra("right", right);
            intent.putExtra("wrong", wrong);
            intent.putExtra("questions", questions);
            intent.putExtra("points", points1);
            intent.putExtra("status", status);
            intent.putExtra("profile", profiles);
            intent.putExtra("title", getTitle().toString());
            startActivity(intent);
            finish();
        } else {
            // Advances in order: update the counter, unlock and reset the buttons, restore the
            // full time, load the question, then start counting, and finally hide the post-answer
            // controls.
            mScroe_progress++;
            updatescoreprogress(mScroe_progress);

            buttonenabled();
            resetanswerbutton();
            resetTimer();
            updateQuestion();
            startTimer();
            gonetv();
        }

    }

    /**
     * Only EASIEST and EASY reveal the correct choice. It marks the first of buttons four, three
     * and two whose text equals answer. When none of them match, button one is marked without
     * being compared.
     */
    private void correctanswerbutton() {
        if (!level.equals("HARD") && !level.equals("MEDIUM")) {
            if (btn_four.getText().equals(answer)) {
                btn_four.setBackgroundResource(R.drawable.bg_tab_pressed4);
            } else if (btn_three.getText().equals(answer)) {
                btn_three.setBackgroundResource(R.drawable.bg_tab_pressed4);
            } else if (btn_two.getText().equals(answer)) {
                btn_two.setBackgroundResource(R.drawable.bg_tab_pressed4);
            } else {
                // Fallback: button one is highlighted whenever buttons two to four don't match,
                // even if its own text doesn't match either.
                btn_one.setBackgroundResource(R.drawable.bg_tab_pressed4);
            }
        }
    }

    /**
     * Puts all four buttons back to the neutral background before a new question.
     */
    private void resetanswerbutton() {
        btn_four.setBackgroundResource(R.drawable.bg_tab_pressed5);
        btn_three.setBackgroundResource(R.drawable.bg_tab_pressed5);
        btn_two.setBackgroundResource(R.drawable.bg_tab_pressed5);
        btn_one.setBackgroundResource(R.drawable.bg_tab_pressed5);

    }

    /**
     * Marks the pressed button as wrong, but only on EASIEST and EASY. A selectbutton value other
     * than two, three or four colours button one.
     */
    private void wronganswerbutton() {
        if (!level.equals("HARD") && !level.equals("MEDIUM")) {
            if (selectbutton.equals("four")) {
                btn_four.setBackgroundResource(R.drawable.bg_tab_pressed3);
            } else if (selectbutton.equals("three")) {
                btn_three.setBackgroundResource(R.drawable.bg_tab_pressed3);
            } else if (selectbutton.equals("two")) {
                btn_two.setBackgroundResource(R.drawable.bg_tab_pressed3);
            } else {
                btn_one.setBackgroundResource(R.drawable.bg_tab_pressed3);
            }
        }
    }

    /**
     * Starts a new round in place after game over. It zeroes the score and position, clears the
     * recorded answers and picks a new random start. The already loaded bank is reused without a
     * new fetch.
     */
    private void resetquiz() {

        mScroe = 0;
        mScroe_progress = 1;
        profiles.clear();
        // A restart picks its start with the first round's bound, so the new round stays inside
        // the bank.
        questionnumber = randomQuests.nextInt((questtionlist.length) - (questionLength + 2));

        buttonenabled();
        resetanswerbutton();
        resetTimer();
        updatescore(mScroe);
        updatescoreprogress(mScroe_progress);
        updateQuestion();
        startTimer();
        nextquestion.setVisibility(View.GONE);
    }

    /**
     * Locks the answer buttons after a choice so only the first answer is recorded.
     */
    private void buttondisabled() {
        btn_one.setEnabled(false);
        btn_two.setEnabled(false);
        btn_three.setEnabled(false);
        btn_four.setEnabled(false);
    }

    /**
     * Unlocks the four answer buttons for the next question.
     */
    private void buttonenabled() {
        btn_one.setEnabled(true);
        btn_two.setEnabled(true);
        btn_three.setEnabled(true);
        btn_four.setEnabled(true);
    }

    /**
     * Sizes the round from the bank size: 76 to 149 questions give 10, 150 to 225 give 15, more
     * than 225 give 20, and 75 or fewer give 5. For example, a 200-question bank plays 15
     * questions.
     */
    private void setquizlength() {

        if (questtionlist.length <= 225 && questtionlist.length >= 150) {
            questionLength = 15;
        } else if (questtionlist.length < 150 && questtionlist.length > 75) {
            questionLength = 10;
        } else if (questtionlist.length <= 75) {
            questionLength = 5;
        } else if (questtionlist.length > 225) {
            questionLength = 20;
        } else {
            questionLength = 5;
        }
    }



    /**
     * Plain array reads: a null array or an index past the end throws, and callers catch that to
     * treat the value as missing.
     */
    public String getImage(int index) {
        return imagelist[index];
    }

    public String getExplan(int index) {
        return explainatiolist[index];
    }

    public String getQuestion(int index) {
        return questtionlist[index];
    }

    /**
     * The four choice getters read columns 0 to 3 of the question's row, matching buttons one to
     * four.
     */
    public String getchoice1(int index) {
        return choicelist[index][0];
    }

    public String getchoice2(int index) {
        return choicelist[index][1];
    }

    public String getchoice3(int index) {
        return choicelist[index][2];
    }

    public String getchoice4(int index) {
        return choicelist[index][3];
    }

    public String getCorrectAnswer(int index) {
        return answrlist[index];
    }

    // Load the quiz data when online, otherwise open the no-network screen
    public void checkConnection() {
        if (isOnline()) {
            try {
                // The task's doInBackground reads the local file or starts the server fetch off
                // the UI thread.
                new DownloadFileFromURL().execute();
            } catch (Exception exception) {
            }
        } else {
            Toast.makeText(this, "Connected to Internet to get more Functionality", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, Nonetwork.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Online means an active network that is connected or connecting. On API 23 and later, an
     * active network using VPN transport counts as offline. If the capability lookup throws, the
     * network counts as online.
     */
    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    NetworkCapabilities cap = cm.getNetworkCapabilities(cm.getActiveNetwork());
                    // The result is the negated VPN check, so any non-VPN transport returns true
                    // here.
                    return !cap.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
                }
            } catch (Exception ex) {
            }
            return true;
        }
        return false;
    }

    // data set on particular position
    private void setdata(final Quiz_model model) {
        // Installs a fetched or parsed question bank and starts the round on the UI thread.
        // Questions and answers are required. Choices, explanations and images are optional and
        // are read in separate try blocks. Any failure after that ends the load through
        // loadfailed.
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A null model throws here, which reaches the catch below and ends the
                        // load with a toast.
                        questtionlist = model.getQuestionlist();
                        answrlist = model.getAnswerlist();
                        try {
                            // Each optional list has its own try, so a failure in one leaves its
                            // field unset without stopping the others.
                            choicelist = model.getChoicelist();
                        } catch (Exception choiceerror) {
                            Log.e("Api Choicelist", " error is " + choiceerror.toString());
                        }
                        try {
                            explainatiolist = model.getExplanationlist();
                        } catch (Exception e) {
                            Log.e("Api Explainlist", " error is " + e.toString());
                        }
                        try {
                            imagelist = model.getImagelist();
                        } catch (Exception e) {
                            Log.e("Api Imagelist", " error is " + e.toString());
                        }


                        // The round length must be set before the random start is chosen, because
                        // the bound depends on it.
                        setquizlength();
                        // Starts the round at a random index and then walks forward one question
                        // at a time, so the start is kept at least questionLength + 2 entries from
                        // the end. Example: 100 questions gives length 10 and nextInt(88), a start
                        // of 0..87. With questionLength + 2 or fewer entries the bound is zero or
                        // negative, nextInt throws, and the catch below ends the load.
                        questionnumber = randomQuests.nextInt((questtionlist.length) - (questionLength + 2));
                        // Hiding the indicator marks the quiz as loaded; from then on, back and
                        // home show the leave-confirmation dialog.
                        progressbar.setVisibility(View.GONE);
                        quizscroll.setVisibility(View.VISIBLE);

                        // The level's time limit has to be loaded before startTimer, which counts
                        // down from mTimeLeftInMillis.
                        levelparameter();
                        updateQuestion();
                        updatescore(mScroe);
                        updatescoreprogress(mScroe_progress);
                        startTimer();


                    } catch (Exception errormessage) {
                        Log.e("Api Message!!!", " error is " + errormessage.toString());
                        loadfailed(errormessage.getMessage());
                    }
                }
            });
        } catch (Exception errormessage) {
            Log.e("Api Message!!!", " error is " + errormessage.toString());
        }
    }

    /**
     * Background task that loads the quiz data from the local file or from the server
     */

    class DownloadFileFromURL extends AsyncTask<String, Integer, String> {

        /**
         * Nothing is prepared here; the result is delivered through setdata or loadfailed, not
         * through the task result.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }


        /**
         * Runs on a background thread. When a local copy exists, it is parsed with Gson into
         * Quiz_model and passed to setdata. Otherwise Commonfunction.downloadfiles is started for
         * the same key and the server is queried through getQuiz.
         */
        @Override
        protected String doInBackground(String... params) {
            try {
                if (Commonfunction.isfileexist(context, apilinkdata)) {
                    Log.e("Data_from!!!", " Locally data " + apilinkdata);
                    Gson gson = new Gson();
                    // The TypeToken supplies the target type for Gson's parse of the stored text.
                    Quiz_model apidata = (gson.fromJson(Commonfunction.filedata(context, apilinkdata), new TypeToken<Quiz_model>() {
                    }.getType()));
                    setdata(apidata);
                } else {
                    // The download task is started from the UI thread and runs on the shared
                    // thread pool, separately from getQuiz's request.
                    Activity_quiz.this.runOnUiThread(new Runnable() {
                        public void run() {

                            try {
                                // Check for Locally File exist or not
                                if (apilinkdata != null && !apilinkdata.equals("")
                                        && !Commonfunction.isfileexist(context, apilinkdata)) {
                                    new Commonfunction.downloadfiles(apilinkdata, context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                }
                            } catch (Exception e) {
                            }

                        }
                    });

                    // enqueue returns immediately, so the task ends while the server response is
                    // still pending.
                    getQuiz();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Background", " error is " + e.toString());
                // Exceptions from reading or parsing the local file, or from building the Retrofit
                // client, end the load with a toast and close the activity.
                loadfailed(e.getMessage());

            }
            // The result is unused: onPostExecute is empty, and the UI updates go through setdata
            // and loadfailed.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

        }
    }


    //for Database Refrence
    private FirebaseDatabase database;
    private DatabaseReference databaseReference;
    /**
     * Root under which setquiz's report dialog writes question reports in Firebase Realtime
     * Database, followed by segment and choice type.
     */
    public static final String Database_Path = "01_MCQ_Question_report/";

    // Save the Question and answer id in a list when quiz is end pass it to Quiz_Result activity
    private static ArrayList<Model_class_question_with_answer> profiles = new ArrayList<Model_class_question_with_answer>();
    /**
     * Set to the latest instance in onCreate and cleared when that one is destroyed.
     */
    static Activity_quiz instance;
}
