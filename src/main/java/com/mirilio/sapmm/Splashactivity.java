/*
 * Routes the app's start. If the launch intent carries an "activity_name" extra, the extras from
 * the notification are passed to the matching screen after a short pause. Otherwise the code
 * checks connectivity and then gets the API base URL and link. Those come from the "API_Data"
 * preferences cache when the cached link holds a fixed marker, and otherwise from the first child
 * of a Firebase Realtime Database node, which refills the cache before MainActivity starts. The
 * "tutorial" route needs more data: checklanguage picks a language row, then an AsyncTask enqueues
 * a Retrofit request whose callback picks the topic and opens the tutorial screen.
 */
package com.mirilio.sapmm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.mirilio.sapmm.Api.Tutorial.Topic_Api;
import com.mirilio.sapmm.Api.Tutorial.Topic_model;
import com.mirilio.sapmm.Basictutorial.Tutorial;
import com.mirilio.sapmm.Interview.InterviewQA;
import com.mirilio.sapmm.Nointernet.Nonetwork;
import com.mirilio.sapmm.Quiz.Activity_quiz;
import com.mirilio.sapmm.Recycleview.Model_class;
import com.mirilio.sapmm.Table.Fieldlist;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Splashactivity extends AppCompatActivity {

    /**
     * Filled from the cache or from Firebase and passed to MainActivity. On the tutorial route
     * BASE_URL is also the Retrofit base URL.
     */
    String BASE_URL="";
    String apilink="";
    /**
     * On the tutorial route, tutorial_link, topic_name and module_name are copied from the intent
     * extras and read later inside getTopiclist's callback.
     */
    String tutorial_link;

    /**
     * Row index into the per-language topic arrays: 0 for english up to 8 for spanish, as set by
     * checklanguage.
     */
    private int selectedPosition=0;
    String currentlaguage;
    SharedPreferences sharedpreferences,sharedpreferences1;
    String topic_name;
    String module_name;
    String newdatabase;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashactivity);
        MobileAds.initialize(this);


        // All screen choice starts here, so an empty intent and a notification launch share one
        // entry point.
        chooseintent();
    }

    /**
     * The notification route runs on a worker thread, while every other start goes to
     * checkConnection on the calling thread. Any exception while reading the intent also ends in
     * checkConnection.
     */
    private void chooseintent() {
        try {
            if (getIntent() != null && getIntent().hasExtra("activity_name")) {
                try {
                    // Logs each extra. A failure while logging is caught here, so it cannot stop
                    // the routing below.
                    for (String key : getIntent().getExtras().keySet()) {
                        Log.e("TAG!!!", key + " : " + getIntent().getExtras().getString(key));
                    }
                } catch (Exception e) {
                    Log.e("LOG_EORRR!!!", e.getMessage());
                }
                String activity_name = getIntent().getStringExtra("activity_name");
                // Waits 200 ms, then switches on the route name. A name that matches no case
                // starts nothing and finishes nothing, so the splash stays on screen.
                new Thread() {

                    public void run() {
                        try {
                            sleep(200);
                            switch (activity_name) {

                                // Extras are renamed on the way: topic_name becomes "result",
                                // module_name becomes "type" and api_link becomes "apilinkdata".
                                // The route name itself is sent as "notification".
                                case "quiz":
                                    Intent i1 = new Intent(Splashactivity.this, Activity_quiz.class);
                                    i1.putExtra("notification", activity_name);
                                    i1.putExtra("result", getIntent().getStringExtra("topic_name"));
                                    i1.putExtra("type",getIntent().getStringExtra("module_name"));
                                    i1.putExtra("apilinkdata",getIntent().getStringExtra("api_link"));
                                   startActivity(i1);
                                   finish();

                                    break;
                                case "tutorial":
                                    try {
                                        // This must run before the request is queued, because it
                                        // sets selectedPosition, the language row read from the
                                        // topic arrays in getTopiclist.
                                        checklanguage();
                                     tutorial_link  = getIntent().getStringExtra("api_link");
                                     topic_name = getIntent().getStringExtra("topic_name");
                                     module_name = getIntent().getStringExtra("module_name");
                                     sharedpreferences = getApplicationContext().getSharedPreferences("API_Data", Context.MODE_PRIVATE);
                                     BASE_URL = sharedpreferences.getString("baseurl",null);
                                    // doInBackground only builds and enqueues the Retrofit call.
                                    // The response arrives later in getTopiclist's callback.
                                    new gettutorialdatafromapi().execute();

                                    }catch (Exception ex){

                                    }


                                    break;
                                // The "result" title is fixed here instead of taken from the
                                // intent. The question extra is passed through unchanged.
                                case "interview":
                                    Intent i2 = new Intent(Splashactivity.this, InterviewQA.class);
                                    i2.putExtra("notification", activity_name);
                                    i2.putExtra("result", "Interview Q_A");
                                    i2.putExtra("type",getIntent().getStringExtra("module_name"));
                                    i2.putExtra("apilinkdata",getIntent().getStringExtra("api_link"));
                                    i2.putExtra("question",getIntent().getStringExtra("question"));

                                    startActivity(i2);
                                    finish();



                                    break;
                                case "movement":
                                    // Unlike the quiz and interview routes, api_link is placed
                                    // under "type" here, and no module name is sent.
                                    Intent i3 = new Intent(Splashactivity.this, Movement.class);
                                    i3.putExtra("notification", activity_name);
                                    i3.putExtra("result", "Movement Type");
                                    i3.putExtra("type",getIntent().getStringExtra("api_link"));
                                    i3.putExtra("question",getIntent().getStringExtra("question"));
                                    startActivity(i3);
                                    finish();
                                    break;


                                // Sends the module as "result" and the table_name extra as
                                // "tablename".
                                case "tables":
                                    Intent i6 = new Intent(Splashactivity.this, Fieldlist.class);
                                    i6.putExtra("notification", activity_name);
                                    i6.putExtra("result", getIntent().getStringExtra("module_name"));
                                    i6.putExtra("tablename",getIntent().getStringExtra("table_name"));
                                    startActivity(i6);
                                    finish();

                                    break;

                                // Only the module name is forwarded, as "result".
                                case "tcode":
                                    Intent i11 = new Intent(Splashactivity.this, T_codelist.class);
                                    i11.putExtra("notification", activity_name);
                                    i11.putExtra("result", getIntent().getStringExtra("module_name"));
                                    startActivity(i11);
                                    finish();
                                    break;


                            }
                        } catch (InterruptedException e) {

                            // If the pause is interrupted, the normal start runs instead.
                            checkConnection();
                        }
                    }
                }.start();

            }else{
                // A plain launch with no route extra.
                checkConnection();
            }
        }catch (Exception ex){
            checkConnection();
        }


    }

    /**
     * Reads the "02_SAP_Api" node once, through a listener it removes on the first child. Success
     * writes the cache and opens MainActivity. A null child or a cancelled read opens Submitissue.
     */
    private void getapifromserver() {

        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference myRef = database.getReference("02_SAP_Api");
        // The first child of this node writes the cache and starts MainActivity, and the listener
        // is then removed. Once the splash is finishing, further children start nothing.
        myRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // A node with no children runs no iteration, so nothing starts and the splash
                // remains.
                for (DataSnapshot npsnapshot : dataSnapshot.getChildren()) {
                    if (isFinishing()) return;
                    myRef.removeEventListener(this);
                    // The child maps onto Model_class: its full name becomes the base URL and its
                    // description the API link.
                    Model_class result = npsnapshot.getValue(Model_class.class);
                    if (result!=null){
                        BASE_URL = result.getFullname();
                        apilink = result.getDescription();
                        sharedpreferences=getApplicationContext().getSharedPreferences("API_Data", Context.MODE_PRIVATE);
                        SharedPreferences.Editor edit = sharedpreferences.edit();
                        edit.putString("baseurl",BASE_URL);
                        edit.putString("apilink",apilink);
                        // The cache is marked "newdatabase" = "false" each time it is refilled
                        // from the server.
                        edit.putString("newdatabase","false");
                        edit.apply();
                        Intent i = new Intent(getApplicationContext(), MainActivity.class);
                        // The values are also sent as extras, so MainActivity gets them even
                        // before the asynchronous preference write has finished.
                        i.putExtra("baseurl",BASE_URL);
                        i.putExtra("apilink",apilink);
                        startActivity(i);
                        finish();

                    }else{
                        Toast.makeText(getApplicationContext(), "Server Error \nPlease Submit your Query", Toast.LENGTH_LONG).show();
                        Intent i = new Intent(getApplicationContext(), Submitissue.class);
                        startActivity(i);
                        finish();
                    }
                }


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A cancelled or denied read ends like a node without usable data.
                if (isFinishing()) return;
                myRef.removeEventListener(this);
                Toast.makeText(getApplicationContext(), "Server Error \nPlease Submit your Query", Toast.LENGTH_LONG).show();
                Intent i = new Intent(getApplicationContext(), Submitissue.class);
                startActivity(i);
                finish();
            }
        });
    }


    /**
     * Reads the cached base URL and link. getString returns null for a missing key, so on a first
     * run BASE_URL.equals throws, and the outer catch sends the flow to getapifromserver. Blank
     * values also go to the server.
     */
    private void getapilocally() {

         try {


        sharedpreferences=getApplicationContext().getSharedPreferences("API_Data", Context.MODE_PRIVATE);
        BASE_URL = sharedpreferences.getString("baseurl",null);
        apilink = sharedpreferences.getString("apilink",null);
        newdatabase = sharedpreferences.getString("newdatabase",null);

        if (!BASE_URL.equals("")&&!apilink.equals("")){

            // The cached pair is only reused when the link contains this fixed marker. Any other
            // cached link is fetched again from Firebase.
            if (apilink.contains("20225381")){

                // Starts MainActivity after a 200 ms pause on a worker thread, then fades out the
                // splash.
                new Thread(){
                    public void run(){
                        try {

                            sleep(200);
                            Intent i = new Intent(getApplicationContext(), MainActivity.class);
                            i.putExtra("baseurl",BASE_URL);
                            i.putExtra("apilink",apilink);
                            startActivity(i);
                            finish();
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                        }catch (InterruptedException e){
                            e.printStackTrace();
                        }
                    }
                }.start();
            }else{



                getapifromserver();
            }


        }else{

            getapifromserver();
        }

             }catch (Exception ex){
                 getapifromserver();
             }





    }
    /**
     * Returns true only when an active network is connected or connecting. From API 23 it also
     * returns false when that network uses a VPN transport. If the capability lookup throws, for
     * example because it returns null, the method returns true.
     */
    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netinfo = cm.getActiveNetworkInfo();
        if (netinfo != null && netinfo.isConnectedOrConnecting()) {

            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // A connection running over a VPN is treated as offline
                    NetworkCapabilities nc = cm.getNetworkCapabilities(cm.getActiveNetwork());
                    return !nc.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
                } else {
                    return true;
                }
            } catch (Exception e) {
                return true;
            }
        }
        return false;

    }
    /**
     * Online leads to the cache or server lookup. Offline leads to the Nonetwork screen.
     * Exceptions from the lookup are swallowed here, so the splash just stays.
     */
    public void checkConnection()
    {

    if (isOnline())
    {
      try {
          getapilocally();
      }catch (Exception e){

      }


    }else
        {
            // Shown before the no-network screen replaces the splash.
            Toast.makeText(Splashactivity.this, "Connected to Internet to get more Functionality", Toast.LENGTH_SHORT)
                    .show();
            startActivity(new Intent(Splashactivity.this,Nonetwork.class));
            finish();
        }
    }

    /**
     * Builds a Retrofit client on the cached BASE_URL and asks Topic_Api for tutorial_link. The
     * callback finds topic_name in the English row and reads the same column from the chosen
     * language row, then opens Tutorial. A null body or a parse error falls back to
     * checkConnection; an HTTP error opens Comingsoon; a network failure just finishes.
     */
    public void getTopiclist(){

            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            // BODY level logs full request and response bodies, headers included.
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            httpClient.addInterceptor(interceptor);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClient.build())
                    .build();

            Topic_Api dataService = retrofit.create(Topic_Api.class);

            Call<Topic_model> call = dataService.getData(tutorial_link);
            call.enqueue(new Callback<Topic_model>() {
                @Override
                public void onResponse(Call<Topic_model> call, Response<Topic_model> response) {

                    if (response.isSuccessful()) {

                        Topic_model dataModels = response.body();
                        if (dataModels != null) {
                            try {


                                // The name and link arrays are indexed [language][topic]. The
                                // image arrays are indexed by topic, and each of their rows is
                                // passed on whole.
                                String[][] topicname = dataModels.getTopicname();
                                String[][] topicdetailslink = dataModels.getTopicdetailslink();
                                String[][] imagelink = dataModels.getTopicimagelink();
                                String[][] imagelinkdetails = dataModels.getImagedetails();
                                // With a single row only English exists, so the row index is reset
                                // to 0 to keep it inside the array, whatever language was chosen.
                                if (topicname.length==1){
                                    selectedPosition=0;
                                    Toast.makeText(Splashactivity.this, "Only English Translation is Available", Toast.LENGTH_LONG).show();
                                }
final String[] Englishtopicname = {""};
                                // Only element 0 is used, and it defaults to 0. If no English name
                                // matches, topic 0 is opened, and the English name sent on stays
                                // "".
                                final int[] Postionvalue = new int[topicname[0].length];

                                // Matching is on the English row. For example, if topic_name
                                // equals topicname[0][3] and selectedPosition is 2, the topic
                                // opened is topicname[2][3]. With duplicate names the last match
                                // wins.
                                for (int i=0;i< topicname[0].length;i++){
                                    if (topic_name.equals(topicname[0][i])){
                                        Englishtopicname [0] = topicname[0][i];
                                        Postionvalue[0]=i;

                                    }
                                }
                                final String topicnames=topicname[selectedPosition][ Postionvalue[0]];
                                    final String topicdetailsink=topicdetailslink[selectedPosition][ Postionvalue[0]];

                                // The Tutorial launch is posted to the UI thread, using the values
                                // computed above.
                                runOnUiThread(new Runnable(){
                                    public void run(){
                                        Log.e("INTENT!!!!",topicnames+"---"+topicdetailsink+"---"+module_name+"---"+ Englishtopicname[0]+"---"+String.valueOf(selectedPosition)+"---"+String.valueOf(Postionvalue[0]));
                                        Bundle bundle=new Bundle();
                                        Intent i = new Intent(Splashactivity.this, Tutorial.class);
                                        bundle.putStringArray("imagelinkdetails",  imagelinkdetails[Postionvalue[0]]);
                                        bundle.putStringArray("imagelink",imagelink[Postionvalue[0]]);
                                        i.putExtra("topicnames",topicnames);
                                        i.putExtra("topicdetailsink",topicdetailsink);
                                        i.putExtra("path2",module_name);
                                        i.putExtra("englishtopicname",  Englishtopicname[0]);
                                        // "notify" is sent instead of the route name that the
                                        // other notification routes pass on.
                                        i.putExtra("notification","notify");
                                        i.putExtras(bundle);
                                        startActivity(i);
                                        finish();
                                    }
                                });

                            } catch (Exception e) {
                                // An error while reading the arrays, such as a missing topic
                                // name, falls back to the normal start.
                                Log.e("Api Message", " error is " + e.toString());
                                checkConnection();
                            }
                        } else {
                            checkConnection();
                        }
                    }else{

                        // A non-2xx reply opens Comingsoon instead of retrying the normal start.
                        Toast.makeText(Splashactivity.this, "Data getting Error", Toast.LENGTH_LONG).show();
                        Intent i = new Intent(Splashactivity.this, Comingsoon.class);
                        startActivity(i);
                        finish();
                    }


                }

                @Override
                public void onFailure(Call<Topic_model> call, Throwable t) {
                    // A network failure finishes the splash without opening any next screen.
                    Toast.makeText(Splashactivity.this, "Server Error", Toast.LENGTH_LONG).show();
                    finish();
                }
            });
        }

    /**
     * Maps the stored language name to the row index, defaulting to "english" when the key is
     * absent and to row 0 for any unknown name. If reading the preference throws, for example
     * because the stored value is not a string, the code writes "english" back and uses row 0.
     */
    public void checklanguage(){
        try {
            SharedPreferences prefs = getSharedPreferences("DIM_LANGUAGE", MODE_PRIVATE);
            currentlaguage=prefs.getString("LANGUAGE", "english");
            if (currentlaguage.equals("english")){
                selectedPosition=0;

            }else  if (currentlaguage.equals("arabic")){
                selectedPosition=1;

            }else  if (currentlaguage.equals("chinese")){
                selectedPosition=2;

            }else  if (currentlaguage.equals("french")){
                selectedPosition=3;

            }else  if (currentlaguage.equals("german")){
                selectedPosition=4;

            }else  if (currentlaguage.equals("hindi")){
                selectedPosition=5;

            }else  if (currentlaguage.equals("portuguese")){
                selectedPosition=6;

            }else  if (currentlaguage.equals("russian")){
                selectedPosition=7;

            }else  if (currentlaguage.equals("spanish")){
                selectedPosition=8;

            }else {
                selectedPosition=0;
            }

        }catch (Exception ex){
            sharedpreferences1= getApplicationContext().getSharedPreferences("DIM_LANGUAGE", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedpreferences1.edit();
            editor.putString("LANGUAGE","english");
            editor.apply();
            selectedPosition=0;

        }
        Log.e("LANGUAGE!!!!",currentlaguage+"---"+String.valueOf(selectedPosition));
    }

    /**
     * Runs getTopiclist off the main thread. Its result is always null and is not used. If
     * building the request throws, for example without a cached base URL, the normal start runs
     * on the main thread instead.
     */
    class gettutorialdatafromapi extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {

        }
        @Override
        protected String doInBackground(String... values)
        {
            try {

                getTopiclist();

            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Background", " error is " + e.toString());
                // checkConnection shows a toast and starts activities, so it is posted to the main
                // thread instead of running on the background thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        checkConnection();
                    }
                });
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

        }

    }
}
