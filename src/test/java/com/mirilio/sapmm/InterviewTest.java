/*
 * Runs the interview question screens under Robolectric against a MockWebServer. Its dispatcher
 * serves a two-module list and a two-question bank, and it records every path requested. Each test
 * builds Module_list, InterviewQA or Splashactivity from intent extras, waits on background loads
 * through Ui.waitUntil, and then checks the grid, the filtered rows, the answer dialog and the
 * next started activity. The serveContent flag turns the server into a host that answers only with
 * 404, so cached files alone must feed the screens. One test swaps in its own dispatcher to cover
 * empty, list-less and incomplete responses.
 */
package com.mirilio.sapmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.mirilio.sapmm.Interview.InterviewQA;
import com.mirilio.sapmm.Interview.Module_list;
import com.mirilio.sapmm.Recycleview.Commonfunction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class InterviewTest {
    /**
     * The three arrays are read in parallel by index. Entry 0 ("MM") has a topic link that the
     * dispatcher answers with QA. Entry 1 ("Community") has empty image and topic links, and the
     * test expects that entry to open SAP_community.
     */
    private static final String MODULES = "{\"Tutorialname\":[\"MM\",\"Community\"],"
            + "\"Tutorialimagelink\":[\"img/mm.png\",\"\"],\"Tutorialtopiclink\":[\"mm_qa.json\",\"\"]}";
    /**
     * The answers sit under the Tutorialimagelink key, parallel to the questions. The tests expect
     * the answer dialog to show the string at the same index as its details, for example index 1
     * gives "What is a PO?" with "A purchase order".
     */
    private static final String QA = "{\"Tutorialname\":[\"What is MRP?\",\"What is a PO?\"],"
            + "\"Tutorialimagelink\":[\"Material requirements planning\",\"A purchase order\"]}";
    private final MockWebServer server = new MockWebServer();
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Synchronized because the dispatcher adds paths on the server's threads while the test reads
     * the list on the main thread.
     */
    private final List<String> requested = Collections.synchronizedList(new ArrayList<>());
    /**
     * Checked on every request rather than once, so a test can set it false before building any
     * activity and still reuse the dispatcher registered in setUp.
     */
    private boolean serveContent = true;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The recorded path carries a leading slash, so the link "interview/modules.json"
                // arrives as "/interview/modules.json".
                String path = request.getPath();
                requested.add(path);
                if (serveContent && path.equals("/interview/modules.json")) return new MockResponse().setBody(MODULES);
                if (serveContent && path.equals("/mm_qa.json")) return new MockResponse().setBody(QA);
                // Every other path, and every path once serveContent is false, gets a 404 rather
                // than an empty success.
                return new MockResponse().setResponseCode(404);
            }
        });
        // Runs before any test builds a screen, so the loads started inside setup() reach the
        // dispatcher above.
        Ui.startContentHost(server, null);
    }

    @After
    public void tearDown() throws Exception {
        // JUnit creates a new instance, and so a new server, for each test; shutting the server
        // down here releases it before the next test.
        server.shutdown();
    }

    /**
     * The "type" extra is the path Module_list loads, and "result" is the label it passes on to
     * the question screen. Calling setup() drives the activity through create, start and resume,
     * so loading has begun when this returns.
     */
    private static Module_list moduleList(String link) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Module_list.class)
                .putExtra("type", link).putExtra("result", "Interview Q_A");
        return Robolectric.buildActivity(Module_list.class, intent).setup().get();
    }

    @Test
    public void moduleGridOpensQuestionsWithSearchAndAnswerOrCommunity() throws Exception {
        Module_list list = moduleList("interview/modules.json");
        GridView grid = list.findViewById(R.id.gv_menu);
        // A count of 2 means both MODULES entries were parsed into the grid.
        Ui.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        // The grid caches each module's questions; wait until the file is whole.
        Ui.waitUntil(() -> Commonfunction.getfile(list, "mm_qa.json").length() == QA.length());

        // Position 1 has no topic link, so the click starts the community screen. Building that
        // screen from the started intent and reading its WebView's last URL checks where it
        // points.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent community = shadowOf(list).getNextStartedActivity();
        WebView web = Robolectric.buildActivity(SAP_community.class, community).setup().get().findViewById(R.id.web_view);
        assertEquals("https://community.sap.com/", shadowOf(web).getLastLoadedUrl());
        // Position 0 has a topic link, so this click starts InterviewQA instead.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(InterviewQA.class.getName(), next.getComponent().getClassName());

        InterviewQA qa = Robolectric.buildActivity(InterviewQA.class, next).setup().get();
        // The expected title joins the module name "MM" with the upper-cased "result" extra.
        assertEquals("MM INTERVIEW Q_A", qa.getTitle().toString());
        RecyclerView rows = qa.findViewById(R.id.recycle3);
        // Two rows, one per question in QA.
        Ui.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        ((SearchView) qa.findViewById(R.id.searchview)).setQuery("po", false);
        // The query "po" matches only "What is a PO?", which shows the filter ignores case. The
        // wait also requires a laid-out view holder, because the click below needs its itemView.
        Ui.waitUntil(() -> rows.getAdapter().getItemCount() == 1 && rows.findViewHolderForAdapterPosition(0) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Dialog answer = Ui.waitForTermDialog();
        assertEquals("What is a PO?", Ui.text(answer, R.id.terminolgy));
        assertEquals("A purchase order", Ui.text(answer, R.id.terminologydetails));
        // The close button must dismiss the dialog, not just hide its contents.
        answer.findViewById(R.id.close).performClick();
        assertFalse(answer.isShowing());
    }

    @Test
    public void notificationOpensQuestionsAndShowsTheNamedAnswer() throws Exception {
        // activity_name picks the target screen, module_name and api_link give the module and its
        // bank, and question names the answer to open straight away.
        Intent notification = new Intent(app, Splashactivity.class).putExtra("activity_name", "interview")
                .putExtra("module_name", "MM").putExtra("api_link", "mm_qa.json").putExtra("question", "What is MRP?");
        Splashactivity splash = Robolectric.buildActivity(Splashactivity.class, notification).setup().get();
        // The splash screen starts its next activity after a delay, so the test waits for it
        // instead of reading it at once.
        Intent next = Ui.waitForStartedActivity(splash);
        assertEquals(InterviewQA.class.getName(), next.getComponent().getClassName());

        // Only setup() runs here, with no row click: the named question's dialog must open by
        // itself once the bank has loaded.
        Robolectric.buildActivity(InterviewQA.class, next).setup();
        Dialog answer = Ui.waitForTermDialog();
        assertEquals("What is MRP?", Ui.text(answer, R.id.terminolgy));
        assertEquals("Material requirements planning", Ui.text(answer, R.id.terminologydetails));
    }

    @Test
    public void cachedModuleListNeedsNoServerAndMissingQuestionsOpenComingsoon() throws Exception {
        // From here on the server answers everything with 404, so any content the screens show
        // must come from the cache file written below.
        serveContent = false;
        // try-with-resources closes, and so flushes, the file before the activity reads it.
        try (FileWriter cache = new FileWriter(Commonfunction.getfile(app, "modules.json"))) {
            cache.write(MODULES);
        }
        // A link with no folder part, matching the cached file's name.
        Module_list list = moduleList("modules.json");
        GridView grid = list.findViewById(R.id.gv_menu);
        Ui.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        // Entry 0 links to mm_qa.json, which now returns 404 and has no cache file, so the
        // question screen is expected to start Comingsoon.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);

        InterviewQA qa = Robolectric.buildActivity(InterviewQA.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals(Comingsoon.class.getName(), Ui.waitForStartedActivity(qa).getComponent().getClassName());
        // Proves the module list came from the cache: the server was never asked for it.
        assertFalse(requested.contains("/modules.json"));
    }

    @Test
    public void emptyOrMissingListsEndTheLoadWithTheDialogDismissed() throws Exception {
        // This dispatcher replaces setUp's for this test only. It ignores serveContent and serves
        // three malformed variants.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requested.add(request.getPath());
                // 204 is a success status with no body.
                if (request.getPath().equals("/empty.json")) return new MockResponse().setResponseCode(204);
                if (request.getPath().equals("/none.json")) {
                    // A well-formed list whose three arrays are all empty.
                    return new MockResponse().setBody("{\"Tutorialname\":[],\"Tutorialimagelink\":[],\"Tutorialtopiclink\":[]}");
                }
                // Names only, with neither image nor topic arrays.
                if (request.getPath().equals("/broken.json")) return new MockResponse().setBody("{\"Tutorialname\":[\"MM\"]}");
                return new MockResponse().setResponseCode(404);
            }
        });
        // A success with no body ends the module list after one request.
        Module_list empty = moduleList("empty.json");
        Ui.waitUntil(empty::isFinishing);
        // Ending the load must show the error toast, dismiss the loading dialog, and send only one
        // request, with no retry.
        assertEquals("Server Error", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, requested.stream().filter("/empty.json"::equals).count());

        // An empty module list, and one without links, leave the screen usable.
        for (String link : new String[]{"none.json", "broken.json"}) {
            // The loading dialog is read right after setup, before it can be dismissed; the wait
            // then requires the dismissal while the screen stays open.
            Module_list none = moduleList(link);
            Dialog loading = ShadowDialog.getLatestDialog();
            Ui.waitUntil(() -> !loading.isShowing());
            assertFalse(none.isFinishing());
        }

        // Questions: a success with no body, then an empty cached file.
        Intent questions = new Intent(app, InterviewQA.class).putExtra("type", "MM").putExtra("result", "Interview Q_A");
        // new Intent(questions) copies the shared extras, so each screen gets only its own
        // apilinkdata.
        InterviewQA qa = Robolectric.buildActivity(InterviewQA.class, new Intent(questions).putExtra("apilinkdata", "empty.json")).setup().get();
        Ui.waitUntil(qa::isFinishing);
        assertEquals("Server Error", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Creates a zero-length cache file, so the question screen reads the cache and finds no
        // content.
        new FileWriter(Commonfunction.getfile(app, "blank.json")).close();
        InterviewQA blank = Robolectric.buildActivity(InterviewQA.class, new Intent(questions).putExtra("apilinkdata", "blank.json")).setup().get();
        Ui.waitUntil(blank::isFinishing);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // broken.json has question names but no answers. Unlike an empty body, it leaves the
        // question screen open once its loading dialog is gone.
        InterviewQA broken = Robolectric.buildActivity(InterviewQA.class, new Intent(questions).putExtra("apilinkdata", "broken.json")).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        Ui.waitUntil(() -> !loading.isShowing());
        assertFalse(broken.isFinishing());
    }
}
