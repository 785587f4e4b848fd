/*
 * Shows a finished MCQ quiz's result from string extras (right, wrong, questions, points, status,
 * title) together with the answered question list. onCreate reads the extras, then Intiliaze binds
 * the views, parses the counts into integers and starts a banner load, then chartprepared draws a
 * wrong-versus-correct pie. The chart reads the parsed integers, so Intiliaze must run first. The
 * review button forwards the same list and title to Question_with_answer, and the leaderboard
 * button opens Comingsoon.
 */
package com.mirilio.sapmm.Quiz;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mirilio.sapmm.Comingsoon;
import com.mirilio.sapmm.R;
import com.mirilio.sapmm.Recycleview.Model_class_question_with_answer;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Objects;

public class Quiz_Result extends AppCompatActivity {

    RelativeLayout relativeLayout;

    private Button leaderbord, submitpoint;
    private  TextView  wrongwnswer,rightanswer,questionlength,pointearned,tit1;
    private PieChart chart;
    private  String wrongstr,rightstr,questionstr,pointstr,statusstr,titlestr;
    /**
     * Integer copies of the string extras, filled in by Intiliaze and read by chartprepared.
     */
    private Integer rightanswer1,wrongwnswer1,questionlength1,pointearned1;
    /**
     * Static, so it is shared across instances and replaced on each onCreate; it is only forwarded
     * to the review screen.
     */
    private static ArrayList<Model_class_question_with_answer> profiles = new ArrayList<Model_class_question_with_answer>();

    private AdView adView;
    private FrameLayout adContainerView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mcq_quiz_status);
        MobileAds.initialize(this);
        rightstr=getIntent().getStringExtra("right");
        wrongstr=getIntent().getStringExtra("wrong");
        questionstr=getIntent().getStringExtra("questions");
        pointstr=getIntent().getStringExtra("points");
        // The status text is what the points box displays, while the numeric points extra only
        // decides the box colour.
        statusstr=getIntent().getStringExtra("status");
        titlestr=getIntent().getStringExtra("title");
        // Unchecked cast; this is null when the extra is absent, and that null is what the review
        // screen receives.
        profiles=(ArrayList<Model_class_question_with_answer>) getIntent().getSerializableExtra("profile");
        this.setTitle("MCQ RESULT : "+titlestr);

        try {
            Objects.requireNonNull (getSupportActionBar ()).setDisplayHomeAsUpEnabled (true);
        }catch (Exception ignored){

        }

        // The order matters: chartprepared unboxes rightanswer1 and wrongwnswer1, which stay null
        // until Intiliaze parses them, so swapping these calls would throw.
        Intiliaze();
        chartprepared();

        //CLICK EVENTs
        submitpoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Quiz_Result.this,Question_with_answer.class);
                // The list is serialized into the Intent, so the review screen gets its own copy
                // of the records.
                intent.putExtra("profile",profiles);
                intent.putExtra("title",titlestr);
                startActivity(intent);

            }
        });

        leaderbord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Quiz_Result.this, Comingsoon.class);
                startActivity(intent);
            }
        });
    }

//INTILIAZING VIEWS COMPONENTS
    private void Intiliaze() {
        submitpoint=findViewById(R.id.submitpoint);
        // Overrides the layout's button label at runtime.
        submitpoint.setText("Quiz Review");
        leaderbord=findViewById(R.id.leaderboard);
        wrongwnswer=findViewById(R.id.wronganswer);
        wrongwnswer.setText(wrongstr);

        rightanswer=findViewById(R.id.rightanswer);
        rightanswer.setText(rightstr);

        questionlength=findViewById(R.id.question);
        questionlength.setText(questionstr);

        pointearned=findViewById(R.id.point);
        // The status string, not the points number, fills the points field.
        pointearned.setText(statusstr);

        chart=findViewById(R.id.resultpiechart);
        relativeLayout=findViewById(R.id.pointview);
        tit1=findViewById(R.id.tit1);
        tit1.setText("Status");

        // parseInt throws NumberFormatException for a missing (null) or non-numeric extra, and
        // nothing catches it, so every count extra must be a plain integer string.
        rightanswer1= Integer.parseInt(rightstr);
        wrongwnswer1=Integer.parseInt(wrongstr);
        questionlength1=Integer.parseInt(questionstr);
        pointearned1=Integer.parseInt(pointstr);

        // Only a score of exactly zero paints the status area and its title in the wrong-answer
        // colour; any other value keeps the layout's default background.
        if(pointearned1==0){
            relativeLayout.setBackgroundColor(getResources().getColor(R.color.wornganswer));
            tit1.setBackgroundColor(getResources().getColor(R.color.wornganswer));
        }

        //BANNER INTILIZATION
        adContainerView=findViewById(R.id.ad_view_container);
        // The same adaptive banner setup as the review screen: the unit id is set before the view
        // is added and loaded.
        adView=new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner3));
        adContainerView.addView(adView);
        loadBanner();

    }
    //BANNER CREATION CODE
    private void loadBanner() {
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

            float adWidthPixels = outMetrics.widthPixels;

            // Converts pixels to dp for the adaptive size; e.g. 720 px at density 2.0 gives 360
            // dp.
            int adWidth = (int) (adWidthPixels / outMetrics.density);
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,adWidth);
        }catch (Exception ignored){
            // A null size makes setAdSize fail inside loadBanner's catch, so the screen still
            // opens without an ad.
            return null;
        }
    }


    //Function to prepare the chart
    private void chartprepared() {
        // Slices are labelled as shares of the total rather than raw counts; e.g. 3 wrong and 7
        // right show as 30 and 70.
        chart.setUsePercentValues(true);
        chart.getDescription().setEnabled(true);
        chart.setTransparentCircleRadius(61f);
        chart.setHoleColor(getResources().getColor(R.color.background));

        //Starting animation
        chart.animateY(1000, Easing.EaseOutCubic);

        ArrayList<PieEntry> values = new ArrayList<>();
        // The entry order must match the colour order in setColors: the first entry is wrong, the
        // second is correct.
        values.add(new PieEntry(wrongwnswer1, "Wrong %"));
        values.add(new PieEntry(rightanswer1, "Correct %"));
        // The empty label leaves the data set's legend entry without a name.
        PieDataSet dataSet = new PieDataSet(values, "");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);
        // Colours are applied to entries in order, so wrong gets the wrong-answer colour and
        // correct gets the correct-answer colour.
        dataSet.setColors(getResources().getColor(R.color.wornganswer), getResources().getColor(R.color.correctanswer));

        PieData pieData= new PieData(dataSet);
        pieData.setValueTextSize(20f);
        pieData.setValueTextColor(Color.BLACK);

        chart.setCenterText("Your Efficiency");
        chart.setCenterTextColor(Color.BLACK);

        chart.setData(pieData);
    }

    @Override
    public void onBackPressed() {
        // Back closes only this screen; the review screen opened from here is a separate activity
        // and is not finished along with it.
        this.finish ();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId ();

        // The up arrow enabled in onCreate arrives as the home id and behaves the same as back.
        if (id == android.R.id.home) {
            this.finish ();
            return true;
        }

        return super.onOptionsItemSelected ( item );
    }
}
