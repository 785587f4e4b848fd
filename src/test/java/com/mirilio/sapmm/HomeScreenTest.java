/*
 * Robolectric tests of MainActivity and the screens it opens, with a MockWebServer that answers
 * from the files map. serveHome turns rows into the column JSON of the home list. home() builds
 * MainActivity and accepts it once the grid holds the expected number of items, and tap and pick
 * click a grid item or a drawer entry and return the intent that was started. Each test fills
 * files before building the activity; any path missing from the map gets a 404, which one test
 * uses as a server error.
 */
package com.mirilio.sapmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.mirilio.sapmm.Quiz.Quizlist;
import com.mirilio.sapmm.Recycleview.Model_class;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * Name of the home list, used both as the served path and as the cached file under
     * Downloadeddata.
     */
    private static final String HOME = "home20225381.json";
    private final MockWebServer server = new MockWebServer();
    /** Path → body the server answers; any other path gets 404. */
    private final Map<String, String> files = new ConcurrentHashMap<>();
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String body = files.get(request.getPath());
                // A path not in files gets an empty 404, so clearing the map makes every request
                // fail.
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        Ui.startContentHost(server, HOME);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Serves the home list; each row is name, image path, link, activity. */
    private void serveHome(String[]... rows) {
        // LinkedHashMap keeps the key order in the JSON. Each key maps to one column, so rows Quiz
        // and Basic Tutorial give {"Tutorialname":["Quiz","Basic
        // Tutorial"],"Tutorialimagelink":[...],...}.
        Map<String, String[]> list = new LinkedHashMap<>();
        String[] keys = {"Tutorialname", "Tutorialimagelink", "Tutorialtopiclink", "Activitylink"};
        for (int k = 0; k < keys.length; k++) {
            String[] column = new String[rows.length];
            // Column k takes entry k of every row, so each row must have four entries or this
            // throws.
            for (int r = 0; r < rows.length; r++) column[r] = rows[r][k];
            list.put(keys[k], column);
        }
        files.put("/" + HOME, new Gson().toJson(list));
    }

    private static ActivityController<MainActivity> home(int rows) throws InterruptedException {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        GridView grid = home.get().findViewById(R.id.gv_menu);
        // The item count must match exactly, so a partly bound grid does not pass.
        Ui.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == rows);
        return home;
    }

    private static Model_class item(MainActivity main, int position) {
        return (Model_class) ((GridView) main.findViewById(R.id.gv_menu)).getAdapter().getItem(position);
    }

    private static Intent tap(MainActivity main, int position) {
        GridView grid = main.findViewById(R.id.gv_menu);
        // performItemClick with a freshly inflated view, and the position reused as id, runs the
        // grid's click listener without needing layout.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        return shadowOf(main).getNextStartedActivity();
    }

    private static Intent pick(MainActivity main, int drawerItem) {
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(drawerItem, 0);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void gridShowsServerListInOrderAndNextLaunchReadsTheCachedCopy() throws Exception {
        serveHome(new String[]{"Quiz", "img/q.png", "", "com.mirilio.sapmm.Quiz.Quizlist"},
                new String[]{"Basic Tutorial", "img/t.png", "", "com.mirilio.sapmm.Basictutorial.Topiclist"});
        MainActivity main = home(2).get();
        assertEquals("Quiz", item(main, 0).getFullname());
        assertEquals("Basic Tutorial", item(main, 1).getFullname());
        // Image paths in the list are resolved against the server's base URL, so img/t.png becomes
        // the server URL for /img/t.png.
        assertEquals(server.url("/img/t.png").toString(), item(main, 1).getItemimage());
        // The update check in onStart has run and left the home screen open.
        assertFalse(main.isFinishing());

        // The cached copy must be non-empty before files is cleared, so the second launch can get
        // the list only from disk.
        File cached = new File(app.getFilesDir(), "Downloadeddata/" + HOME);
        Ui.waitUntil(() -> cached.length() > 0);
        files.clear();
        MainActivity second = home(2).get();
        assertEquals("Basic Tutorial", item(second, 1).getFullname());
        // Although every request now gets a 404, the second launch starts no other screen.
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    @Test
    public void gridTapOpensItsScreenStoreWebPageOrComingsoon() throws Exception {
        // The four rows cover four outcomes: a named activity, a bare package with no activity, a
        // web link, and an empty topic link. The first row names its activity under another
        // package, yet Quizlist still opens.
        serveHome(new String[]{"Quiz", "q.png", "quiz.json", "com.mirilio.sappro.Quiz.Quizlist"},
                new String[]{"Pro_version", "p.png", "com.example.pro", ""},
                new String[]{"Software", "s.png", "https://example.com/sw", ""},
                new String[]{"Errors", "e.png", "", "com.mirilio.sapmm.Error.Errorlist"});
        MainActivity main = home(4).get();

        Intent quiz = tap(main, 0);
        assertEquals(Quizlist.class.getName(), quiz.getComponent().getClassName());
        // The row's topic link travels as "type" and its name as "result".
        assertEquals("quiz.json", quiz.getStringExtra("type"));
        assertEquals("Quiz", quiz.getStringExtra("result"));
        // A link with no scheme is opened as the store page of that package.
        assertEquals("market://details?id=com.example.pro", tap(main, 1).getDataString());
        assertEquals("https://example.com/sw", tap(main, 2).getDataString());
        // Errors has an empty topic link, so it opens Comingsoon even though it names Errorlist.
        assertEquals(Comingsoon.class.getName(), tap(main, 3).getComponent().getClassName());
    }

    @Test
    public void serverErrorOpensComingsoonAndUnreachableServerOpensSubmitissue() throws Exception {
        // Nothing is served, so the home list request gets a 404, and that server error opens
        // Comingsoon.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Comingsoon.class.getName(), Ui.waitForStartedActivity(main).getComponent().getClassName());

        // With the base URL pointing at port 1, where nothing listens here, the request fails to
        // connect instead of getting an HTTP error, and that failure opens Submitissue.
        app.getSharedPreferences("API_Data", Context.MODE_PRIVATE).edit().putString("baseurl", "http://127.0.0.1:1/").commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Submitissue.class.getName(), Ui.waitForStartedActivity(main).getComponent().getClassName());
    }

    @Test
    public void drawerOpensModuleRowsSubmitProAndOutsideLinks() throws Exception {
        // Thirteen rows: eleven module rows, then Submit Query and Pro. The asserts below show
        // drawer entries mapped to rows by index.
        String[][] rows = new String[13][];
        for (int i = 0; i < 11; i++) {
            rows[i] = new String[]{"Module " + i, "m.png", "m" + i + ".json", "com.mirilio.sappro.Movement"};
        }
        rows[11] = new String[]{"Submit Query", "s.png", "", ""};
        rows[12] = new String[]{"Pro", "p.png", "com.example.pro", ""};
        serveHome(rows);
        MainActivity main = home(13).get();

        // The drawer entries in this order match rows 0 to 10, so entry i must carry m<i>.json and
        // "Module i".
        int[] modules = {R.id.nav_mm, R.id.nav_fico, R.id.nav_sd, R.id.nav_hana, R.id.nav_quiz, R.id.nav_interview,
                R.id.nav_shortcut, R.id.nav_movement, R.id.nav_tables, R.id.nav_solution, R.id.nav_tcode};
        for (int i = 0; i < modules.length; i++) {
            Intent open = pick(main, modules[i]);
            assertEquals(Movement.class.getName(), open.getComponent().getClassName());
            assertEquals("m" + i + ".json", open.getStringExtra("type"));
            assertEquals("Module " + i, open.getStringExtra("result"));
        }
        assertEquals(Submitissue.class.getName(), pick(main, R.id.nav_submitquery).getComponent().getClassName());
        // Submit query starts exactly one activity, with nothing queued after Submitissue.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("market://details?id=com.example.pro", pick(main, R.id.nav_pro).getDataString());

        // Share starts a chooser, and the send intent itself is its EXTRA_INTENT.
        Intent share = pick(main, R.id.nav_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.mirilio.sapmm"));
        assertEquals("market://details?id=com.mirilio.sapmm", pick(main, R.id.nav_rateus).getDataString());
        assertEquals("market://dev?id=" + main.developerPackage, pick(main, R.id.nav_otherapp).getDataString());
        assertEquals(MainActivity.FACEBOOK_URL, pick(main, R.id.nav_facebook).getDataString());
        assertEquals("com.twitter.android", pick(main, R.id.nav_twitter).getPackage());
        assertEquals("com.instagram.android", pick(main, R.id.nav_insta).getPackage());
        assertEquals("mailto:contact@company.example", pick(main, R.id.nav_mail).getDataString());
    }

    @Test
    public void drawerPagesLoadTheirAssetsAndClearCacheEmptiesDownloads() throws Exception {
        serveHome(new String[]{"Quiz", "q.png", "", "com.mirilio.sapmm.Quiz.Quizlist"});
        MainActivity main = home(1).get();
        // Privacy, terms and FAQ each open TermsAndPrivacyActivity with one HTML asset. Opening
        // the asset shows that the file is packaged, not only that its URL was requested.
        int[] items = {R.id.nav_privacy, R.id.nav_terms, R.id.nav_faq};
        String[] pages = {"Terms&PrivacyPolicy.html", "Term_use.html", "Term_faq.html"};
        for (int i = 0; i < items.length; i++) {
            TermsAndPrivacyActivity page = Robolectric.buildActivity(TermsAndPrivacyActivity.class, pick(main, items[i])).setup().get();
            assertEquals("file:///android_asset/" + pages[i], shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
            page.getAssets().open(pages[i]).close();
        }

        File downloads = new File(app.getFilesDir(), "Downloadeddata");
        // The cached home list must exist first, so there is something to clear.
        Ui.waitUntil(() -> new File(downloads, HOME).length() > 0);
        pick(main, R.id.nav_clearcahe);
        // Cancelling the clear-cache dialog leaves the single cached file.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();
        assertEquals(1, downloads.list().length);
        pick(main, R.id.nav_clearcahe);
        ShadowDialog.getLatestDialog().findViewById(R.id.accept_button).performClick();
        // The toast shows that clearing has finished before the folder is checked for being empty.
        Ui.waitUntil(() -> "Cache has been Cleared, Kindly reopen App".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, downloads.list().length);
    }

    @Test
    public void optionsMenuSavesLanguageSetsTitleAndSendsStoreAndShareIntents() throws Exception {
        serveHome(new String[]{"Quiz", "q.png", "", "com.mirilio.sapmm.Quiz.Quizlist"});
        MainActivity main = home(1).get();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        int[] rows = {R.id.english1, R.id.arabic1, R.id.chinese1, R.id.french1, R.id.german1, R.id.hindi,
                R.id.portuges1, R.id.russian1, R.id.spanish1};
        String[] names = {"english", "arabic", "chinese", "french", "german", "hindi", "portuguese", "russian", "spanish"};
        int[] titles = {R.string.learn_english, R.string.learn_arabic, R.string.learn_chinese, R.string.learn_french,
                R.string.learn_german, R.string.learn_hindi, R.string.learn_portuges, R.string.learn_russian, R.string.learn_spanish};
        // Languages are picked from last to first, ending with english. Each pick must store its
        // name under LANGUAGE in DIM_LANGUAGE and set the matching toolbar title.
        for (int i = rows.length - 1; i >= 0; i--) {
            toolbar.getMenu().performIdentifierAction(R.id.language, 0);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.findViewById(rows[i]).performClick();
            // Picking a row closes the language dialog.
            assertFalse(dialog.isShowing());
            assertEquals(names[i], app.getSharedPreferences("DIM_LANGUAGE", Context.MODE_PRIVATE).getString("LANGUAGE", null));
            assertEquals(main.getString(titles[i]), toolbar.getTitle().toString());
        }

        toolbar.getMenu().performIdentifierAction(R.id.otherapp, 0);
        assertEquals("market://dev?id=" + main.developerPackage, shadowOf(main).getNextStartedActivity().getDataString());
        toolbar.getMenu().performIdentifierAction(R.id.rateus, 0);
        assertEquals("market://details?id=com.mirilio.sapmm", shadowOf(main).getNextStartedActivity().getDataString());
        toolbar.getMenu().performIdentifierAction(R.id.share, 0);
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.mirilio.sapmm"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void profileWithPickedPhotoShowsInDrawerHeaderOnResume() throws Exception {
        serveHome(new String[]{"Quiz", "q.png", "", "com.mirilio.sapmm.Quiz.Quizlist"});
        ActivityController<MainActivity> home = home(1);
        View header = ((NavigationView) home.get().findViewById(R.id.nav_view)).getHeaderView(0);
        // The header's edit icon starts Profile. The home screen is then paused and stopped, as
        // when a new screen covers it.
        header.findViewById(R.id.iv_mainActivity_editUserProfile).performClick();
        Intent edit = shadowOf(home.get()).getNextStartedActivity();
        home.pause().stop();

        Profile profile = Robolectric.buildActivity(Profile.class, edit).setup().get();
        ((EditText) profile.findViewById(R.id.et_profile_name)).setText("Asha");
        ((EditText) profile.findViewById(R.id.et_profile_mobile)).setText("9876543210");
        ((EditText) profile.findViewById(R.id.et_profile_email)).setText("asha@example.com");
        profile.findViewById(R.id.btn_profile_chooseImage).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(profile).getNextStartedActivityForResult();
        File photo = new File(app.getCacheDir(), "photo.png");
        // Writes a 40 x 20 PNG so the picked result carries a file uri that exists.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", photo);
        // Hands the chooser result to Profile's onActivityResult with RESULT_OK and the photo uri.
        shadowOf(profile).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        profile.findViewById(R.id.btn_profile_save).performClick();
        assertTrue(profile.isFinishing());

        // Restarting and resuming the home screen must refresh the header from USER_Data.
        home.restart().start().resume();
        assertEquals("Asha", ((TextView) header.findViewById(R.id.tv_mainActivity_username)).getText().toString());
        assertEquals("9876543210", ((TextView) header.findViewById(R.id.tv_mainActivity_monileNo)).getText().toString());
        assertEquals("asha@example.com", ((TextView) header.findViewById(R.id.tv_mainActivity_emailId)).getText().toString());
        Bitmap shown = ((BitmapDrawable) ((ImageView) header.findViewById(R.id.iv_mainActivity_userImage)).getDrawable()).getBitmap();
        // Robolectric's MediaStore gives a blank 100 x 100 bitmap for any picked uri: the header
        // must show the photo Profile saved.
        byte[] saved = Base64.decode(app.getSharedPreferences("USER_Data", Context.MODE_PRIVATE).getString("image", ""), Base64.DEFAULT);
        // The header bitmap must equal, pixel for pixel, the JPEG that Profile stored in
        // USER_Data.
        assertTrue(shown.sameAs(BitmapFactory.decodeByteArray(saved, 0, saved.length)));
    }

    @Test
    public void drawerRowWithEmptyLinkOpensOnlyComingsoonAndUnloadableClassNoEarlierScreen() throws Exception {
        // Row 0 has an empty topic link, and row 1 names a class that does not exist.
        serveHome(new String[]{"Module 0", "m.png", "", "com.mirilio.sapmm.Movement"},
                new String[]{"Module 1", "m.png", "m1.json", "com.mirilio.sapmm.NoSuchScreen"});
        MainActivity main = home(2).get();
        assertEquals(Comingsoon.class.getName(), pick(main, R.id.nav_mm).getComponent().getClassName());
        // The empty link opens Comingsoon and nothing else.
        assertNull(shadowOf(main).getNextStartedActivity());
        // An unloadable class starts no screen at all.
        assertNull(pick(main, R.id.nav_fico));
    }
}
