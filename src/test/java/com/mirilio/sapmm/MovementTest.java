/*
 * Tests the Movement screen, which loads a list of movement types, filters it through a
 * SearchView, and shows each type's explanation in a dialog. The dispatcher serves TYPES at one
 * path and answers 404 everywhere else. The tests also launch the screen through Splashactivity
 * with a named type, cut connectivity to check the redirect to Nonetwork, and remove the stored
 * base URL to check that the screen closes and dismisses its progress dialog.
 */
package com.mirilio.sapmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.mirilio.sapmm.Nointernet.Nonetwork;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class MovementTest {
    /**
     * Three types with parallel explanations. Entry 1 has an empty explanation, which the detail
     * dialog is expected to show as "No Explanation".
     */
    private static final String TYPES = "{\"Tutorialname\":[\"101 GR for PO\",\"102 Reversal of 101\",\"561 Initial stock\"],"
            + "\"Tutorialimagelink\":[\"Goods receipt for a purchase order\",\"\",\"Initial entry of stock balances\"]}";
    private final MockWebServer server = new MockWebServer();
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only the exact path, with its leading slash, gets content.
                return request.getPath().equals("/movement/types.json")
                        ? new MockResponse().setBody(TYPES) : new MockResponse().setResponseCode(404);
            }
        });
        Ui.startContentHost(server, null);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private Movement movement() {
        // "type" is the path to load, and "result" becomes the upper-cased screen title.
        Intent intent = new Intent(app, Movement.class).putExtra("type", "movement/types.json").putExtra("result", "Movement Type");
        return Robolectric.buildActivity(Movement.class, intent).setup().get();
    }

    @Test
    public void listsTypesWithSearchAndDetailDialog() throws Exception {
        Movement movement = movement();
        assertEquals("MOVEMENT TYPE", movement.getTitle().toString());
        RecyclerView rows = movement.findViewById(R.id.recycle3);
        // Three rows, one per entry in TYPES.
        Ui.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3);
        ((SearchView) movement.findViewById(R.id.searchview)).setQuery("561", false);
        // "561" matches only the third type. The view holder must exist before its itemView can be
        // clicked.
        Ui.waitUntil(() -> rows.getAdapter().getItemCount() == 1 && rows.findViewHolderForAdapterPosition(0) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Dialog detail = Ui.waitForTermDialog();
        assertEquals("561 Initial stock", Ui.text(detail, R.id.terminolgy));
        assertEquals("Initial entry of stock balances", Ui.text(detail, R.id.terminologydetails));
        detail.findViewById(R.id.close).performClick();
        assertFalse(detail.isShowing());

        // A type without explanation says so.
        ((SearchView) movement.findViewById(R.id.searchview)).setQuery("102", false);
        // The row count is 1 both before and after this query changes, so the wait also checks
        // that the visible row now starts with "102". Otherwise the test could click the old "561"
        // row before the filter has run again.
        Ui.waitUntil(() -> rows.getAdapter().getItemCount() == 1 && rows.findViewHolderForAdapterPosition(0) != null
                && ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.name)).getText().toString().startsWith("102"));
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The blank explanation for type 102 is replaced by "No Explanation".
        assertEquals("No Explanation", Ui.text(Ui.waitForTermDialog(), R.id.terminologydetails));
    }

    @Test
    public void notificationOpensMovementAndShowsTheNamedType() throws Exception {
        // No module_name here, unlike the interview launch. The question extra names the type
        // whose detail should open.
        Intent notification = new Intent(app, Splashactivity.class).putExtra("activity_name", "movement")
                .putExtra("api_link", "movement/types.json").putExtra("question", "101 GR for PO");
        Splashactivity splash = Robolectric.buildActivity(Splashactivity.class, notification).setup().get();
        Intent next = Ui.waitForStartedActivity(splash);
        assertEquals(Movement.class.getName(), next.getComponent().getClassName());

        // Only setup() is called: the detail dialog must appear without any row click.
        Robolectric.buildActivity(Movement.class, next).setup();
        Dialog detail = Ui.waitForTermDialog();
        assertEquals("101 GR for PO", Ui.text(detail, R.id.terminolgy));
        assertEquals("Goods receipt for a purchase order", Ui.text(detail, R.id.terminologydetails));
    }

    @Test
    public void offlineOpensNonetwork() throws Exception {
        // A null active network makes the device look offline to code that asks
        // ConnectivityManager.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Movement movement = movement();
        assertEquals(Nonetwork.class.getName(), shadowOf(movement).getNextStartedActivity().getComponent().getClassName());
        // No request reached the server, so the offline check runs before any load starts.
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void loadWithoutBaseUrlClosesTheScreenAndDismissesItsDialog() throws Exception {
        // commit() writes synchronously, so the base URL is already gone when the activity is
        // built on the next line.
        app.getSharedPreferences("API_Data", Context.MODE_PRIVATE).edit().remove("baseurl").commit();
        Movement movement = movement();
        // Captured right after setup, while the progress dialog is still the latest one, so the
        // assertion below checks that same dialog.
        Dialog progress = ShadowDialog.getLatestDialog();
        Ui.waitUntil(movement::isFinishing);
        assertFalse(progress.isShowing());
    }
}
