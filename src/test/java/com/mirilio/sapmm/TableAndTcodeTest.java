/*
 * Covers the table and transaction-code screens. A module grid loaded from MockWebServer leads to
 * Tables and then Fieldlist, or to T_codelist with its search. Notifications routed through
 * Splashactivity open those lists directly. Failed or empty loads either close the screen or leave
 * it usable with the loading dialog gone. tapGridItem and notification are the two entry helpers;
 * each returns the intent its first screen starts, and the test builds that intent into the next
 * activity.
 */
package com.mirilio.sapmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.mirilio.sapmm.Table.Fieldlist;
import com.mirilio.sapmm.Table.Tablelist;
import com.mirilio.sapmm.Table.Tables;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class TableAndTcodeTest {
    /**
     * A separate server for each test; tearDown shuts it down afterwards.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        Ui.startContentHost(server, "home.json");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void tablelistOpensTablesThenFieldsOfTappedTable() throws Exception {
        // Position 1 is "SAP SD" in the response that tapGridItem queues.
        Intent next = tapGridItem(Tablelist.class, "tables.json", 1);
        // The grid's request path is the type extra under the server's base URL.
        assertEquals("/tables.json", server.takeRequest().getPath());
        assertEquals(Tables.class.getName(), next.getComponent().getClassName());
        // The tapped item's name is passed on as the result extra.
        assertEquals("SAP SD", next.getStringExtra("result"));

        Tables tables = Robolectric.buildActivity(Tables.class, next).setup().get();
        // For module "SAP SD" the asserted title is "SD TABLE LIST".
        assertEquals("SD TABLE LIST", tables.getTitle().toString());
        RecyclerView list = tables.findViewById(R.id.recycle3);
        assertEquals(8, list.getAdapter().getItemCount());
        assertEquals("VBAP - Sales Document: Item Data", Ui.name(list, 1));
        // Tapping the second table opens its fields, and Fieldlist shows that table's full name as
        // its heading.
        Ui.row(list, 1).performClick();
        Intent field = shadowOf(tables).getNextStartedActivity();
        assertEquals(Fieldlist.class.getName(), field.getComponent().getClassName());

        Fieldlist fields = Robolectric.buildActivity(Fieldlist.class, field).setup().get();
        assertEquals("VBAP - Sales Document: Item Data", ((TextView) fields.findViewById(R.id.fieldtitle)).getText().toString());
        RecyclerView rows = fields.findViewById(R.id.alertrecycle);
        assertEquals("POSNR - Sales Document Item", Ui.name(rows, 1));
    }

    @Test
    public void tcodesOpensModuleTcodesWithSearch() throws Exception {
        // Position 0 is "SAP MM", which leads to the MM transaction codes.
        Intent next = tapGridItem(T_codes.class, "tcodes.json", 0);
        assertEquals(T_codelist.class.getName(), next.getComponent().getClassName());

        T_codelist codes = Robolectric.buildActivity(T_codelist.class, next).setup().get();
        assertEquals("SAP MM T_CODE", codes.getTitle().toString());
        RecyclerView list = codes.findViewById(R.id.recycle3);
        assertEquals(8, list.getAdapter().getItemCount());
        ((SearchView) codes.findViewById(R.id.searchview)).setQuery("migo", false);
        // The filter may apply after setQuery returns, so the test waits for the count.
        Ui.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("MIGO - Goods Movement", Ui.name(list, 0));
    }

    @Test
    public void tcodeListOfUnknownModuleSaysSoAndCloses() {
        // A module name with no matching t-code file.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), T_codelist.class).putExtra("result", "SAP XYZ");
        T_codelist codes = Robolectric.buildActivity(T_codelist.class, intent).setup().get();
        assertEquals("SAP XYZ T_code File not found ", ShadowToast.getTextOfLatestToast());
        // The screen finishes itself after the toast instead of showing an empty list.
        assertTrue(codes.isFinishing());
    }

    @Test
    public void tablesNotificationOpensFieldsOfNamedTable() throws Exception {
        // Extras as a table notification would carry them; the splash is expected to open
        // Fieldlist for the named table.
        Intent next = notification(new Intent().putExtra("activity_name", "tables")
                .putExtra("module_name", "SAP MM").putExtra("table_name", "MARA - General Material Data"));
        assertEquals(Fieldlist.class.getName(), next.getComponent().getClassName());

        Fieldlist fields = Robolectric.buildActivity(Fieldlist.class, next).setup().get();
        // Module "SAP MM" gives the title "MM TABLE FIELD LIST".
        assertEquals("MM TABLE FIELD LIST", fields.getTitle().toString());
        assertEquals("MATNR - Material Number", Ui.name(fields.findViewById(R.id.alertrecycle), 0));
        // Back from a screen opened by a notification starts MainActivity instead of just closing.
        fields.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(fields).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tcodeNotificationOpensModuleTcodes() throws Exception {
        // A t-code notification carries only the module name, with no item name.
        Intent next = notification(new Intent().putExtra("activity_name", "tcode").putExtra("module_name", "SAP BASIS"));
        assertEquals(T_codelist.class.getName(), next.getComponent().getClassName());

        T_codelist codes = Robolectric.buildActivity(T_codelist.class, next).setup().get();
        assertEquals("SAP BASIS T_CODE", codes.getTitle().toString());
        assertEquals("SU01 - User Maintenance", Ui.name(codes.findViewById(R.id.recycle3), 0));
        codes.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(codes).getNextStartedActivity().getComponent().getClassName());
    }

    private Intent tapGridItem(Class<? extends Activity> type, String link, int position) throws Exception {
        // Two grid entries with names and image links only; no other arrays are needed for these
        // screens.
        server.enqueue(new MockResponse().setBody("{\"Tutorialname\":[\"SAP MM\",\"SAP SD\"],"
                + "\"Tutorialimagelink\":[\"img/mm.png\",\"img/sd.png\"]}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("type", link).putExtra("result", "SAP Modules");
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        GridView grid = activity.findViewById(R.id.gv_menu);
        Ui.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        // Clicks the item's own view, with position and id both set to the index.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    private Intent notification(Intent extras) throws Exception {
        // putExtras copies every extra of the given intent onto the splash intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Splashactivity.class).putExtras(extras);
        Intent next = Ui.waitForStartedActivity(Robolectric.buildActivity(Splashactivity.class, intent).setup().get());
        // The splash marks the intent it starts with a notification extra equal to activity_name,
        // for example "tables".
        assertEquals(extras.getStringExtra("activity_name"), next.getStringExtra("notification"));
        return next;
    }

    @Test
    public void tcodesLoadThatFailsClosesTheScreenAndDismissesItsDialog() throws Exception {
        // A cached file with bad JSON, a 200 answer whose body is null, and no base URL.
        android.content.Context app = RuntimeEnvironment.getApplication();
        // Writes bad.json into the Downloadeddata folder under the app's files, so the first load
        // finds a cached file that is not JSON.
        java.io.File cache = new java.io.File(app.getFilesDir(), "Downloadeddata");
        cache.mkdirs();
        java.nio.file.Files.write(new java.io.File(cache, "bad.json").toPath(), "not json".getBytes("UTF-8"));
        // Only one response is queued, and the second case receives the body "null".
        server.enqueue(new MockResponse().setBody("null"));
        String[] links = {"bad.json", "empty.json", "tcodes.json"};
        for (int i = 0; i < links.length; i++) {
            // Before the third case the base URL is removed, so no request can be built.
            if (i == 2) app.getSharedPreferences("API_Data", android.content.Context.MODE_PRIVATE).edit().remove("baseurl").commit();
            Intent intent = new Intent(app, T_codes.class).putExtra("type", links[i]).putExtra("result", "SAP Modules");
            T_codes codes = Robolectric.buildActivity(T_codes.class, intent).setup().get();
            // Taken before waiting, while it is still the latest dialog for this screen.
            Dialog progress = ShadowDialog.getLatestDialog();
            Ui.waitUntil(codes::isFinishing);
            assertFalse(progress.isShowing());
        }
        // The first recorded request is /empty.json, so the cached bad file was read without
        // contacting the server.
        assertEquals("/empty.json", server.takeRequest().getPath());
    }

    @Test
    public void tablelistEndsEmptyOrBrokenListsWithTheDialogDismissed() throws Exception {
        // An empty list, and a list without image links, leave the screen usable.
        server.enqueue(new MockResponse().setBody("{\"Tutorialname\":[],\"Tutorialimagelink\":[]}"));
        server.enqueue(new MockResponse().setBody("{\"Tutorialname\":[\"SAP MM\"]}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Tablelist.class)
                .putExtra("type", "tables.json").putExtra("result", "SAP Modules");
        for (int i = 0; i < 2; i++) {
            // The same intent both times, but each build is a new Tablelist that makes its own
            // request.
            Tablelist list = Robolectric.buildActivity(Tablelist.class, intent).setup().get();
            Dialog loading = ShadowDialog.getLatestDialog();
            // Neither case finishes the screen; each ends only with the loading dialog dismissed.
            Ui.waitUntil(() -> !loading.isShowing());
            assertFalse(list.isFinishing());
        }

        // A success with no body ends the load like a failed request.
        server.enqueue(new MockResponse().setResponseCode(204));
        Tablelist empty = Robolectric.buildActivity(Tablelist.class, intent).setup().get();
        Ui.waitUntil(empty::isFinishing);
        assertEquals("Server Error", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
