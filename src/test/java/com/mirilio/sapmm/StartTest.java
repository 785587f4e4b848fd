/*
 * Drives the app's start-up screen under Robolectric against a local MockWebServer and the
 * Firebase database. The four tests cover these paths: a cached API location that leads to a home
 * grid filled from the server; an empty cache that is filled from the 02_SAP_Api node; an offline
 * start that goes through Nonetwork until connectivity returns; and a tutorial notification that
 * falls back to the home screen. Each test reads the activity the splash starts, then builds that
 * activity from the same intent.
 */
package com.mirilio.sapmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.GridView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.google.firebase.database.FirebaseDatabase;
import com.mirilio.sapmm.Nointernet.Nonetwork;
import com.mirilio.sapmm.Recycleview.Model_class;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * JUnit creates a new instance for each test, so each test gets its own server. setUp starts
     * it and tearDown shuts it down, so queued responses never carry over between tests.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        // Binding to the loopback address with port 0 lets the system pick a free port, and
        // server.url later reports that real port.
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        // Registers Picasso's provider, which Picasso relies on for its context, so screens that
        // load images through it can run in the test.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void splashWithCachedApiOpensHomeGridFromServer() throws Exception {
        // One response with two parallel entries per array. Index 0 and index 1 become the two
        // grid items checked below.
        server.enqueue(new MockResponse().setBody("{\"Tutorialname\":[\"Basic Tutorial\",\"Quiz\"],"
                + "\"Tutorialimagelink\":[\"img/a.png\",\"img/b.png\"],"
                + "\"Tutorialtopiclink\":[\"topics/a.json\",\"quiz/list.json\"],"
                + "\"Activitylink\":[\"com.mirilio.sapmm.Basictutorial.Topiclist\",\"com.mirilio.sapmm.Quiz.Quizlist\"]}"));
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so both keys are stored before the splash is built and
        // reads them. The base URL ends in a slash and the api link has none.
        app.getSharedPreferences("API_Data", Context.MODE_PRIVATE).edit()
                .putString("baseurl", server.url("/").toString())
                .putString("apilink", "home/20225381.json").commit();

        ActivityController<Splashactivity> splash = Robolectric.buildActivity(Splashactivity.class).setup();
        Intent next = Ui.waitForStartedActivity(splash.get());
        // With both keys already cached, the splash goes to MainActivity.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        GridView grid = main.findViewById(R.id.gv_menu);
        // The grid fills asynchronously, so the test holds until both items from the response are
        // present.
        Ui.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        assertEquals("/home/20225381.json", server.takeRequest().getPath());
        assertEquals("Basic Tutorial", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.name)).getText().toString());
        assertEquals("Quiz", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void splashWithNothingCachedReadsApiNodeFromFirebaseAndCachesIt() throws Exception {
        String base = server.url("/").toString();
        // Seeds the node with a record whose first constructor argument is the base URL and whose
        // third is the api link. The asserts below expect these two values to reach API_Data.
        FirebaseDatabase.getInstance().getReference("02_SAP_Api").child("x")
                .setValue(new Model_class(base, null, "home20225381.json"));

        Splashactivity splash = Robolectric.buildActivity(Splashactivity.class).setup().get();
        Intent next = Ui.waitForStartedActivity(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        SharedPreferences api = RuntimeEnvironment.getApplication().getSharedPreferences("API_Data", Context.MODE_PRIVATE);
        // Robolectric gives each test empty preferences, so these values came from the seeded
        // node.
        assertEquals(base, api.getString("baseurl", null));
        assertEquals("home20225381.json", api.getString("apilink", null));
    }

    @Test
    public void offlineSplashOpensNonetworkWhoseButtonWaitsForTheNetwork() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the real network info so it can be restored later. Setting null makes the device
        // look offline.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);

        Splashactivity splash = Robolectric.buildActivity(Splashactivity.class).setup().get();
        // The splash starts Nonetwork during setup, so no waiting is needed before reading the
        // started intent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Nonetwork.class.getName(), next.getComponent().getClassName());

        Nonetwork offline = Robolectric.buildActivity(Nonetwork.class, next).setup().get();
        offline.findViewById(R.id.netbutton).performClick();
        assertEquals("Network still not ON", ShadowToast.getTextOfLatestToast());
        // While still offline, the button only shows a toast and starts nothing.
        assertNull(shadowOf(offline).getNextStartedActivity());

        // Restoring the saved network info makes the next click go through.
        shadowOf(cm).setActiveNetworkInfo(network);
        offline.findViewById(R.id.netbutton).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(offline).getNextStartedActivity().getComponent().getClassName());
        // Nonetwork finishes itself after handing over to MainActivity.
        assertTrue(offline.isFinishing());
    }

    @Test
    public void tutorialNotificationThatCannotOpenItsTopicFallsBackToTheNormalStart() throws Exception {
        // Nothing cached: the request cannot be built without a base URL, so the normal start reads
        // Firebase and opens the home screen.
        FirebaseDatabase.getInstance().getReference("02_SAP_Api").child("x")
                .setValue(new Model_class(server.url("/").toString(), null, "home20225381.json"));
        // Shared extras for a tutorial notification. The first run adds a topic name; the second
        // run uses these extras alone.
        Intent tutorial = new Intent(RuntimeEnvironment.getApplication(), Splashactivity.class).putExtra("activity_name", "tutorial")
                .putExtra("module_name", "mm").putExtra("api_link", "mmtopics.json");
        Splashactivity splash = Robolectric.buildActivity(Splashactivity.class,
                new Intent(tutorial).putExtra("topic_name", "Goods Receipt")).setup().get();
        // With no base URL the topic cannot be fetched, so the splash still ends at MainActivity.
        assertEquals(MainActivity.class.getName(), Ui.waitForStartedActivity(splash).getComponent().getClassName());

        // The base URL is cached now, but the notification names no topic.
        server.enqueue(new MockResponse().setBody("{\"Topicname\":[[\"Goods Receipt\"]],\"Topicdetailslink\":[[\"gr.txt\"]],"
                + "\"Topicimagelink\":[[\"gr1.png\"]],\"Imagedetails\":[[\"GR\"]]}"));
        // The first run cached the base URL, so this run fetches the topic list even though no
        // topic is named.
        splash = Robolectric.buildActivity(Splashactivity.class, tutorial).setup().get();
        assertEquals(MainActivity.class.getName(), Ui.waitForStartedActivity(splash).getComponent().getClassName());
        // The path is the api_link extra under the cached base URL, which shows the fetch happened
        // before the fallback to the home screen.
        assertEquals("/mmtopics.json", server.takeRequest().getPath());
    }
}
