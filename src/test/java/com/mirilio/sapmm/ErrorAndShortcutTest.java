/*
 * Robolectric tests of the error and shortcut topic screens against a MockWebServer. The
 * dispatcher answers /errors.json with a topic document and any other path with a short body, and
 * records every requested path so tests can check which lists and images were fetched. tapTopic
 * opens a list screen, clicks its second row and returns the intent that was started; the tests
 * then build the detail screen from that intent and check its title and captions. The cache tests
 * first write JSON under files/Downloadeddata, and the list file is then never requested from the
 * server.
 */
package com.mirilio.sapmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.mirilio.sapmm.Error.ErrorSolution;
import com.mirilio.sapmm.Error.Errorlist;
import com.mirilio.sapmm.Shortcut.Shortcut_details;
import com.mirilio.sapmm.Shortcut.Shortcuts_list;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ErrorAndShortcutTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Filled on the server's dispatcher thread and read on the test thread, hence a concurrent
     * set.
     */
    private final Set<String> requested = ConcurrentHashMap.newKeySet();

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requested.add(request.getPath());
                // The arrays pair up by index. Topicname[0] lists the topics, and
                // Topicimagelink[i] with Imagedetails[i] hold the image paths and captions of
                // topic i, so "PO error" at index 1 gets po1/po2 captioned "Open ME22N" and
                // "Save".
                if (request.getPath().equals("/errors.json")) {
                    return new MockResponse().setBody("{\"Topicname\":[[\"GR error\",\"PO error\"]],"
                            + "\"Topicdetailslink\":[[\"\",\"\"]],"
                            + "\"Topicimagelink\":[[\"err/gr1.png\",\"err/gr2.png\"],[\"err/po1.png\",\"err/po2.png\"]],"
                            + "\"Imagedetails\":[[\"Post GR\",\"Check stock\"],[\"Open ME22N\",\"Save\"]]}");
                }
                // Every image request gets the same three-byte body; the tests only look at which
                // paths were asked for.
                return new MockResponse().setBody("png");
            }
        });
        Ui.startContentHost(server, "home.json");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void errorlistOpensSolutionImagesOfTappedTopic() throws Exception {
        Intent next = tapTopic(Errorlist.class, "errors.json", "PO error");
        // The first image of each topic is requested from the list screen itself, before any
        // detail screen is built.
        Ui.waitUntil(() -> requested.contains("/err/gr1.png") && requested.contains("/err/po1.png"));
        assertEquals(ErrorSolution.class.getName(), next.getComponent().getClassName());

        ErrorSolution solution = Robolectric.buildActivity(ErrorSolution.class, next).setup().get();
        // The detail title is the tapped topic name in upper case.
        assertEquals("PO ERROR", solution.getTitle().toString());
        RecyclerView list = solution.findViewById(R.id.recycle3);
        assertEquals("Open ME22N", Ui.name(list, 0));
        assertEquals("Save", Ui.name(list, 1));
        // The detail screen's second row asks for the topic's second image.
        Ui.waitUntil(() -> requested.contains("/err/po2.png"));
    }

    @Test
    public void cachedShortcutsOpenDetailsWithTopicNameForMissingCaption() throws Exception {
        File cache = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Downloadeddata");
        cache.mkdirs();
        // In the cached copy, "Paste" has two images but only one caption, so the second row has
        // no caption of its own.
        Files.write(new File(cache, "shortcuts.json").toPath(), ("{\"Topicname\":[[\"Copy\",\"Paste\"]],"
                + "\"Topicdetailslink\":[[\"sc/copy.png\",\"sc/paste.png\"]],"
                + "\"Topicimagelink\":[[\"sc/c1.png\"],[\"sc/p1.png\",\"sc/p2.png\"]],"
                + "\"Imagedetails\":[[\"Ctrl+C\"],[\"Ctrl+V\"]]}").getBytes(StandardCharsets.UTF_8));
        Intent next = tapTopic(Shortcuts_list.class, "shortcuts.json", "Paste");
        // No request for the list file shows that the cached copy was read.
        assertFalse(requested.contains("/shortcuts.json"));
        Ui.waitUntil(() -> requested.contains("/sc/copy.png") && requested.contains("/sc/paste.png"));
        assertEquals(Shortcut_details.class.getName(), next.getComponent().getClassName());

        Shortcut_details details = Robolectric.buildActivity(Shortcut_details.class, next).setup().get();
        assertEquals("PASTE", details.getTitle().toString());
        RecyclerView list = details.findViewById(R.id.recycle3);
        assertEquals("Ctrl+V", Ui.name(list, 0));
        // The missing second caption is filled with the topic name.
        assertEquals("Paste", Ui.name(list, 1));
        Ui.waitUntil(() -> requested.contains("/sc/p2.png"));
    }

    private Intent tapTopic(Class<? extends Activity> type, String link, String topic) throws Exception {
        // "type" names the JSON file to read, and "result" is "Topics" for every list screen these
        // tests open.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("type", link).putExtra("result", "Topics");
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycle3);
        // Exactly two rows means both topics from Topicname[0] were bound.
        Ui.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals(topic, Ui.name(list, 1));
        // Clicking row 1 through its view holder needs that row laid out. The started intent is
        // then taken from the shadow without launching a screen.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void shortcutsWithEmptyOrMissingTopicNamesDoNotLeaveTheDialogUp() throws Exception {
        File cache = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Downloadeddata");
        cache.mkdirs();
        // Three bodies: an empty topic array, no topic key, and a topic array holding one empty
        // list. The first two close the screen; the third leaves it open with no rows.
        String[] bodies = {"{\"Topicname\":[]}", "{}", "{\"Topicname\":[[]],\"Topicdetailslink\":[[]]}"};
        for (int i = 0; i < bodies.length; i++) {
            Files.write(new File(cache, "sc" + i + ".json").toPath(), bodies[i].getBytes(StandardCharsets.UTF_8));
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), Shortcuts_list.class)
                    .putExtra("type", "sc" + i + ".json").putExtra("result", "Topics");
            Shortcuts_list list = Robolectric.buildActivity(Shortcuts_list.class, intent).setup().get();
            // The latest dialog is the progress dialog shown during setup, and it must be gone in
            // every one of the three cases.
            Dialog progress = ShadowDialog.getLatestDialog();
            Ui.waitUntil(() -> !progress.isShowing());
            // No topic array closes the screen like a failed load; an empty one leaves an empty list.
            assertEquals(i < 2, list.isFinishing());
        }
    }

    @Test
    public void homeItemOfADetailScreenWhoseListScreenIsGoneClosesTheDetailScreen() throws Exception {
        // Building and then destroying the list screen means no list screen is alive when the
        // detail screen's home item is tapped.
        Robolectric.buildActivity(Errorlist.class).setup().destroy();
        Bundle images = new Bundle();
        // Two image links and a topic name are all the detail screen is given here.
        images.putStringArray("imagelink", new String[]{"err/po1.png", "err/po2.png"});
        ErrorSolution solution = Robolectric.buildActivity(ErrorSolution.class, new Intent(RuntimeEnvironment.getApplication(),
                ErrorSolution.class).putExtra("topicnames", "PO error").putExtras(images)).setup().get();
        shadowOf(solution).clickMenuItem(R.id.home_main);
        assertTrue(solution.isFinishing());

        Robolectric.buildActivity(Shortcuts_list.class).setup().destroy();
        Shortcut_details details = Robolectric.buildActivity(Shortcut_details.class, new Intent(RuntimeEnvironment.getApplication(),
                Shortcut_details.class).putExtra("topicnames", "Paste").putExtras(images)).setup().get();
        shadowOf(details).clickMenuItem(R.id.home_main);
        assertTrue(details.isFinishing());
    }
}
