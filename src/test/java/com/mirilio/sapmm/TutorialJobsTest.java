/*
 * Robolectric tests drive the topic-list and tutorial screens against a local MockWebServer whose
 * base URL Ui.startContentHost stores in shared preferences. The dispatcher records every
 * requested path in paths, so tests can check whether a screen fetched a file or read the cached
 * copy under files/Downloadeddata. Each test builds an activity from an Intent and waits on the
 * paused main looper with Ui.waitUntil, since loads finish asynchronously. It then checks list
 * rows, started Intents, toasts, dialogs and Room rows. Tests that change the language or cached
 * files write them before building the activity, because the screen reads them during setup.
 */
package com.mirilio.sapmm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.mirilio.sapmm.Basictutorial.Topiclist;
import com.mirilio.sapmm.Basictutorial.Tutorial;
import com.mirilio.sapmm.Recycleview.BookmarkAdapter;
import com.mirilio.sapmm.Recycleview.BookmarkDatabase;
import com.mirilio.sapmm.Recycleview.Bookmarkslist;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class TutorialJobsTest {
    /**
     * Topicname and Topicdetailslink are indexed [language][topic], with English at 0, Arabic at 1
     * and Chinese at 2, as the assertions below show. Topicimagelink and Imagedetails are indexed
     * [topic][image], so Goods Receipt (topic 1) gets ["gr1.png"] whatever the language.
     */
    private static final String TOPICS = "{\"Topicname\":[[\"Purchase Order\",\"Goods Receipt\"],"
            + "[\"Amr Shira\",\"Istilam\"],[\"Caigou\",\"Shouhuo\"]],"
            + "\"Topicdetailslink\":[[\"po_en.txt\",\"gr_en.txt\"],[\"po_ar.txt\",\"gr_ar.txt\"],[\"po_zh.txt\",\"gr_zh.txt\"]],"
            + "\"Topicimagelink\":[[\"po1.png\",\"po2.png\"],[\"gr1.png\"]],"
            + "\"Imagedetails\":[[\"PO screen\",\"PO item\"],[\"GR screen\"]]}";
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh server, started in setUp
     * and shut down in tearDown.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * The dispatcher adds paths on the server's threads while the test thread reads them, hence a
     * thread-safe list.
     */
    private final List<String> paths = new CopyOnWriteArrayList<>();
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Recording comes before the reply so that counts such as "exactly one
                // /mmtopics.json" include every attempt, failed ones too.
                paths.add(request.getPath());
                if (request.getPath().equals("/mmtopics.json")) return new MockResponse().setBody(TOPICS);
                if (request.getPath().endsWith(".txt")) {
                    // The body holds HTML tags and the path with its leading slash, so a rendered
                    // topic reads "Text of /po_en.txt" with the tags gone.
                    return new MockResponse().setBody("<b>Text</b> of " + request.getPath() + "\n<ul><li>one</li></ul>");
                }
                // Image files and any other path get 404.
                return new MockResponse().setResponseCode(404);
            }
        });
        // A null apilink is stored as given; these screens need only baseurl.
        Ui.startContentHost(server, null);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * commit() writes synchronously, so the language is stored before the next activity reads it
     * during setup.
     */
    private void saveLanguage(String language) {
        app.getSharedPreferences("DIM_LANGUAGE", Context.MODE_PRIVATE).edit().putString("LANGUAGE", language).commit();
    }

    /**
     * Reads only the attached child views in layout order, not every adapter item; rows not laid
     * out yet are missing.
     */
    private static List<String> rows(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    private Topiclist openTopiclist() {
        // type names the JSON file to fetch or read from cache; result is the module path passed
        // on as path2.
        Intent intent = new Intent(app, Topiclist.class).putExtra("type", "mmtopics.json").putExtra("result", "mm");
        return Robolectric.buildActivity(Topiclist.class, intent).setup().get();
    }

    /**
     * The given images become the imagelink array, while the two captions are fixed, so both must
     * be passed as one array each.
     */
    private Intent tutorialIntent(String link, String... images) {
        return new Intent(app, Tutorial.class).putExtra("topicnames", "Purchase Order")
                .putExtra("topicdetailsink", link).putExtra("path2", "mm")
                .putExtra("englishtopicname", "Purchase Order")
                .putExtra("imagelink", images).putExtra("imagelinkdetails", new String[]{"PO screen", "PO item"});
    }

    @Test
    public void topicListShowsSavedLanguageFiltersSwitchesAndOpensTopic() throws Exception {
        saveLanguage("arabic");
        Topiclist list = openTopiclist();
        RecyclerView rv = list.findViewById(R.id.recycle3);
        // Arabic selects row 1 of Topicname; the wait is needed because rows appear only after the
        // load completes on the looper.
        Ui.waitUntil(() -> rows(rv).equals(Arrays.asList("Amr Shira", "Istilam")));
        assertEquals("MM TOPICS", list.getTitle().toString());

        SearchView search = list.findViewById(R.id.searchview);
        // Submitting is off, so filtering follows the text as typed; "ist" keeps "Istilam" and
        // drops "Amr Shira", so matching ignores case.
        search.setQuery("ist", false);
        Ui.waitUntil(() -> rows(rv).equals(Arrays.asList("Istilam")));
        search.setQuery("", false);
        // An empty query restores both rows; the adapter count is checked because that does not
        // depend on layout.
        Ui.waitUntil(() -> rv.getAdapter().getItemCount() == 2);

        shadowOf(list).clickMenuItem(R.id.language);
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.chinese1).performClick();
        // Choosing Chinese switches to row 2 and saves "chinese", but the count below shows the
        // JSON already loaded is reused rather than fetched again.
        Ui.waitUntil(() -> rows(rv).equals(Arrays.asList("Caigou", "Shouhuo")));
        assertEquals(1, paths.stream().filter("/mmtopics.json"::equals).count());
        assertEquals("chinese", app.getSharedPreferences("DIM_LANGUAGE", Context.MODE_PRIVATE).getString("LANGUAGE", null));

        // Position 1 is topic 1: the name and text link come from the Chinese row (Shouhuo,
        // gr_zh.txt), the English name from row 0, and images from Topicimagelink[1].
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(Tutorial.class.getName(), open.getComponent().getClassName());
        assertEquals("Shouhuo", open.getStringExtra("topicnames"));
        assertEquals("Goods Receipt", open.getStringExtra("englishtopicname"));
        assertEquals("gr_zh.txt", open.getStringExtra("topicdetailsink"));
        assertEquals("mm", open.getStringExtra("path2"));
        assertArrayEquals(new String[]{"gr1.png"}, open.getStringArrayExtra("imagelink"));
        assertArrayEquals(new String[]{"GR screen"}, open.getStringArrayExtra("imagelinkdetails"));

        // Home from a tutorial opened in the app closes the tutorial and the topic list.
        Tutorial tutorial = Robolectric.buildActivity(Tutorial.class, open).setup().get();
        shadowOf(tutorial).clickMenuItem(R.id.home_main);
        // home_main finishes both screens together, not just the tutorial.
        assertTrue(tutorial.isFinishing() && list.isFinishing());
    }

    @Test
    public void topicListReadsCachedCopyAndFallsBackToOnlyEnglishRow() throws Exception {
        File dir = new File(app.getFilesDir(), "Downloadeddata");
        dir.mkdirs();
        try (FileWriter out = new FileWriter(new File(dir, "mmtopics.json"))) {
            // Only one language row exists, so German has no row of its own.
            out.write("{\"Topicname\":[[\"Invoice\"]],\n\"Topicdetailslink\":[[\"iv.txt\"]],"
                    + "\"Topicimagelink\":[[\"\"]],\"Imagedetails\":[[\"\"]]}");
        }
        saveLanguage("german");
        RecyclerView rv = openTopiclist().findViewById(R.id.recycle3);
        Ui.waitUntil(() -> rows(rv).equals(Arrays.asList("Invoice")));
        // The screen falls back to row 0 and says so; the empty server log proves the cached file
        // was used.
        assertEquals("Only English Translation is Available", ShadowToast.getTextOfLatestToast());
        assertFalse(paths.contains("/mmtopics.json"));
    }

    @Test
    public void tutorialShowsTextUnlocksImagesStoresRowsSharesHalfAndShowsStoredRowsNextTime() throws Exception {
        Tutorial tutorial = Robolectric.buildActivity(Tutorial.class, tutorialIntent("po_en.txt", "po1.png", "po2.png")).setup().get();
        TextView text = tutorial.findViewById(R.id.contentview);
        RecyclerView images = tutorial.findViewById(R.id.recycle2);
        View unlock = tutorial.findViewById(R.id.unlockimage);
        // Text loads asynchronously, so its length is waited for before it is read.
        Ui.waitUntil(() -> text.getText().length() > 0);
        String shown = text.getText().toString();
        // The HTML is rendered, so tags are dropped from the shown text.
        assertTrue(shown, shown.contains("Text of /po_en.txt") && !shown.contains("<b>"));
        // The title is the topic name in upper case.
        assertEquals("PURCHASE ORDER", tutorial.getTitle().toString());

        // Taps 1 to 5 keep the images hidden; the toast below comes from those taps, and only the
        // sixth reveals the list and hides the button.
        for (int tap = 1; tap <= 5; tap++) {
            unlock.performClick();
            assertEquals(View.GONE, images.getVisibility());
        }
        assertEquals("Images Loading!! \n Try after 5 second", ShadowToast.getTextOfLatestToast());
        unlock.performClick();
        assertEquals(View.VISIBLE, images.getVisibility());
        assertEquals(View.GONE, unlock.getVisibility());
        // Every image row is laid out, and so stored, with no scrolling done for the user.
        Ui.waitUntil(() -> rows(images).equals(Arrays.asList("PO screen", "PO item")));
        // The database is named from path2 plus the English topic name, "mm" + "Purchase Order".
        // The test runs on the main thread, so main-thread queries must be allowed.
        BookmarkDatabase db = Room.databaseBuilder(app, BookmarkDatabase.class, "mmPurchase Order").allowMainThreadQueries().build();
        List<Bookmarkslist> stored = db.favoriteDao().getFavoriteData();
        db.close();
        assertEquals(2, stored.size());
        assertEquals("PO item", stored.get(1).getHeadline());
        // Rows keep image order, and each link is the base URL joined with the file name, so row 1
        // holds server.url("/po2.png").
        assertEquals(server.url("/po2.png").toString(), stored.get(1).getImagelink());

        shadowOf(tutorial).clickMenuItem(R.id.whatsapp);
        Intent share = shadowOf(tutorial).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String sent = share.getStringExtra(Intent.EXTRA_TEXT);
        String half = shown.substring(0, shown.length() / 2);
        // The share text is the first half of the shown text by integer division, then the marker.
        // For example, 41 characters send the first 20, followed by "\n\nREAD MORE???".
        assertTrue(sent, sent.startsWith(half) && sent.substring(half.length()).startsWith("\n\nREAD MORE???"));

        shadowOf(tutorial).clickMenuItem(android.R.id.home);
        assertTrue(tutorial.isFinishing());
        // Up from a tutorial opened in the app only finishes it. Compare the notification case,
        // which starts MainActivity.
        assertNull(shadowOf(tutorial).getNextStartedActivity());

        Tutorial again = Robolectric.buildActivity(Tutorial.class, tutorialIntent("po_en.txt", "po1.png", "po2.png")).setup().get();
        RecyclerView kept = again.findViewById(R.id.recycle2);
        // A second open of the same topic shows the stored rows through BookmarkAdapter and the
        // same text as before.
        Ui.waitUntil(() -> kept.getAdapter() instanceof BookmarkAdapter && kept.getAdapter().getItemCount() == 2);
        TextView againText = again.findViewById(R.id.contentview);
        Ui.waitUntil(() -> againText.getText().toString().equals(shown));
    }

    @Test
    public void tutorialWithEmptyTextLinkOpensComingsoon() throws Exception {
        // An empty text link sends the screen straight to Comingsoon and finishes the tutorial.
        Tutorial tutorial = Robolectric.buildActivity(Tutorial.class, tutorialIntent("", "")).setup().get();
        assertEquals(Comingsoon.class.getName(), Ui.waitForStartedActivity(tutorial).getComponent().getClassName());
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void notificationOpensTutorialForTopicInSavedLanguage() throws Exception {
        saveLanguage("arabic");
        // The topic is looked up by its English name: Goods Receipt is topic 1, and Arabic row 1
        // gives Istilam and gr_ar.txt.
        Intent notification = new Intent(app, Splashactivity.class).putExtra("activity_name", "tutorial")
                .putExtra("topic_name", "Goods Receipt").putExtra("module_name", "mm").putExtra("api_link", "mmtopics.json");
        Activity splash = Robolectric.buildActivity(Splashactivity.class, notification).setup().get();
        Intent open = Ui.waitForStartedActivity(splash);
        assertEquals(Tutorial.class.getName(), open.getComponent().getClassName());
        assertEquals("Istilam", open.getStringExtra("topicnames"));
        assertEquals("gr_ar.txt", open.getStringExtra("topicdetailsink"));
        assertEquals("Goods Receipt", open.getStringExtra("englishtopicname"));
        assertEquals("mm", open.getStringExtra("path2"));
        assertArrayEquals(new String[]{"gr1.png"}, open.getStringArrayExtra("imagelink"));
        assertTrue(splash.isFinishing());

        // The topic text comes from the cached file; up from a notification goes to the home screen.
        File dir = new File(app.getFilesDir(), "Downloadeddata");
        // The cache file is written after the splash hands over but before the tutorial is built,
        // so the tutorial reads it and sends no request.
        dir.mkdirs();
        try (FileWriter out = new FileWriter(new File(dir, "gr_ar.txt"))) {
            out.write("Cached <i>receipt</i>");
        }
        Tutorial tutorial = Robolectric.buildActivity(Tutorial.class, open).setup().get();
        TextView text = tutorial.findViewById(R.id.contentview);
        Ui.waitUntil(() -> text.getText().toString().endsWith("Cached receipt"));
        assertFalse(paths.contains("/gr_ar.txt"));
        shadowOf(tutorial).clickMenuItem(android.R.id.home);
        assertEquals(MainActivity.class.getName(), shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedTopicListAndTopicTextLoadsCloseTheScreenWithTheDialogDismissed() throws Exception {
        // Replaces the setUp dispatcher on the running server; every path now gets 404 except
        // /empty.json, which gets 204.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                paths.add(request.getPath());
                if (request.getPath().equals("/empty.json")) return new MockResponse().setResponseCode(204);
                return new MockResponse().setResponseCode(404);
            }
        });
        // A success with no body ends the load after one request.
        Topiclist empty = Robolectric.buildActivity(Topiclist.class, new Intent(app, Topiclist.class)
                .putExtra("type", "empty.json").putExtra("result", "mm")).setup().get();
        // A 204 has no body, so the screen finishes instead of showing a list.
        Ui.waitUntil(empty::isFinishing);
        // The latest dialog is the loading dialog, and it must be dismissed before the screen
        // finishes.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Exactly one request means the empty reply is not retried.
        assertEquals(1, paths.stream().filter("/empty.json"::equals).count());

        // A malformed cached topic file.
        File dir = new File(app.getFilesDir(), "Downloadeddata");
        dir.mkdirs();
        try (FileWriter out = new FileWriter(new File(dir, "bad.json"))) {
            // The JSON is cut off mid-array, so parsing fails and the screen closes.
            out.write("{\"Topicname\":[[\"Invoice\"");
        }
        Topiclist bad = Robolectric.buildActivity(Topiclist.class, new Intent(app, Topiclist.class)
                .putExtra("type", "bad.json").putExtra("result", "mm")).setup().get();
        Ui.waitUntil(bad::isFinishing);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A cached file without topics leaves the screen usable.
        try (FileWriter out = new FileWriter(new File(dir, "notopics.json"))) {
            // Valid but empty JSON: loading ends and the screen stays open with no rows.
            out.write("{}");
        }
        Topiclist notopics = Robolectric.buildActivity(Topiclist.class, new Intent(app, Topiclist.class)
                .putExtra("type", "notopics.json").putExtra("result", "mm")).setup().get();
        // The loading dialog is captured before the wait, since a later dialog would replace the
        // latest one.
        Dialog loading = ShadowDialog.getLatestDialog();
        Ui.waitUntil(() -> !loading.isShowing());
        assertFalse(notopics.isFinishing());

        // The topic text cannot be read: the screen ends with its message instead of hanging.
        Tutorial tutorial = Robolectric.buildActivity(Tutorial.class, tutorialIntent("missing.html", "po1.png", "po2.png")).setup().get();
        Ui.waitUntil(tutorial::isFinishing);
        assertEquals("Server Too Busy", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // No base URL stored.
        app.getSharedPreferences("API_Data", Context.MODE_PRIVATE).edit().remove("baseurl").commit();
        Topiclist nourl = openTopiclist();
        Ui.waitUntil(nourl::isFinishing);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
