/*
 * Tests the quiz feature end to end under Robolectric. The Quizlist module grid is loaded from the
 * server or from a cached file. Activity_quiz starts after a level is picked in its dialog, and
 * its coloured answers, score, timers, menu toggles, sharing and reports are checked. Its end
 * leads to Quiz_Result's pie chart and Question_with_answer's review list. The dispatcher records
 * paths and serves LIST plus banks of 30 and 8 questions built by bank(), whose answer is always
 * the second choice. The helpers choose, click and shown drive the quiz; click idles the main
 * looper so that posted UI updates land before each assertion.
 */
package com.mirilio.sapmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.mirilio.sapmm.Quiz.Activity_quiz;
import com.mirilio.sapmm.Quiz.Question_with_answer;
import com.mirilio.sapmm.Quiz.Quiz_Result;
import com.mirilio.sapmm.Quiz.Quizlist;
import com.mirilio.sapmm.Recycleview.Model_class;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {
    /**
     * MM links to a bank that the dispatcher serves. PP has an empty link, which the grid is
     * expected to turn into Comingsoon.
     */
    private static final String LIST = "{\"Tutorialname\":[\"MM\",\"PP\"],\"Tutorialimagelink\":[\"a.png\",\"b.png\"],"
            + "\"Tutorialtopiclink\":[\"quiz/mm.json\",\"\"]}";
    private final MockWebServer server = new MockWebServer();
    /**
     * Copy-on-write because the server's threads add paths while the test thread reads them.
     */
    private final List<String> paths = new CopyOnWriteArrayList<>();
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                paths.add(request.getPath());
                if (request.getPath().equals("/quiz/list.json")) return new MockResponse().setBody(LIST);
                if (request.getPath().equals("/quiz/mm.json")) return new MockResponse().setBody(bank(30));
                if (request.getPath().equals("/quiz/small.json")) return new MockResponse().setBody(bank(8));
                return new MockResponse().setResponseCode(404);
            }
        });
        Ui.startContentHost(server, "home.json");
        // Gives every media source a 100 ms duration and no preparation delay, so any answer tone
        // the quiz plays has media info in the shadow player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** n questions "Qi" with choices Ai..Di, answer Bi, an explanation "Ei" on even i only. */
    private static String bank(int n) {
        // For example, bank(2) yields questions Q0 and Q1, answers B0 and B1, choices A0 to D0 and
        // A1 to D1, and explanations "E0" and "". So btn_two is always correct, and only
        // even-numbered questions have an explanation.
        String[] q = new String[n], a = new String[n], e = new String[n];
        String[][] c = new String[n][];
        for (int i = 0; i < n; i++) {
            q[i] = "Q" + i;
            a[i] = "B" + i;
            e[i] = i % 2 == 0 ? "E" + i : "";
            c[i] = new String[]{"A" + i, "B" + i, "C" + i, "D" + i};
        }
        Map<String, Object> bank = new HashMap<>();
        bank.put("Questionlist", q);
        bank.put("answerlist", a);
        bank.put("choicelist", c);
        bank.put("explanationlist", e);
        // Gson writes the map as one JSON object with the four keys, each holding arrays parallel
        // by index.
        return new Gson().toJson(bank);
    }

    private Intent quizIntent(String result, String link) {
        // "type" is the module name shown in the title, "result" the label, and "apilinkdata" the
        // bank path, which is fetched or read from the cache.
        return new Intent(app, Activity_quiz.class).putExtra("type", "MM").putExtra("result", result)
                .putExtra("apilinkdata", link);
    }

    private static Activity_quiz choose(Intent intent, int level) throws Exception {
        Activity_quiz quiz = Robolectric.buildActivity(Activity_quiz.class, intent).setup().get();
        // setup() leaves the level dialog showing. The level argument is the id of the button to
        // press in it, such as R.id.elementary or R.id.master.
        ShadowDialog.getLatestDialog().findViewById(level).performClick();
        // The quiz layout becomes visible only after the bank has loaded, so callers can read
        // questions as soon as this returns.
        Ui.waitUntil(() -> quiz.findViewById(R.id.quizscroll).getVisibility() == View.VISIBLE);
        return quiz;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int shown(Activity quiz) {
        // Drops the leading "Q" to get the bank index, so "Q17" gives 17. Tests use this index
        // instead of assuming the round starts at question 0.
        return Integer.parseInt(text(quiz, R.id.tv_question).substring(1));
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The fill colour of a choice button: answerright, answerwrong or answerplain. */
    private static int bg(Activity a, int id) {
        // Reads the default colour of the button's GradientDrawable fill.
        return ((GradientDrawable) a.findViewById(id).getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void quizlistFromServerOpensQuizOrComingsoon() throws Exception {
        Quizlist list = Robolectric.buildActivity(Quizlist.class, new Intent(app, Quizlist.class)
                .putExtra("type", "quiz/list.json").putExtra("result", "Quiz")).setup().get();
        GridView grid = list.findViewById(R.id.gv_menu);
        Ui.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        assertEquals("QUIZ MODULES", list.getTitle().toString());
        // A null view is passed because the click handling here reads only the position.
        grid.performItemClick(null, 0, 0);
        Intent quiz = shadowOf(list).getNextStartedActivity();
        assertEquals(Activity_quiz.class.getName(), quiz.getComponent().getClassName());
        assertEquals("MM", quiz.getStringExtra("type"));
        assertEquals("Quiz", quiz.getStringExtra("result"));
        // The list hands the chosen entry's name, the list's result label and the entry's topic
        // link on to the quiz.
        assertEquals("quiz/mm.json", quiz.getStringExtra("apilinkdata"));
        grid.performItemClick(null, 1, 1);
        assertEquals(Comingsoon.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void quizlistAndBankFromCache() throws Exception {
        // The cache folder the screens read from under the app's files directory.
        File dir = new File(app.getFilesDir(), "Downloadeddata");
        dir.mkdirs();
        // MM's link is blanked in the cached copy, so the cached list names no bank the server
        // could serve.
        Files.write(new File(dir, "cachedlist.json").toPath(), LIST.replace("quiz/mm.json", "").getBytes());
        Files.write(new File(dir, "cached.json").toPath(), bank(30).getBytes());
        Quizlist list = Robolectric.buildActivity(Quizlist.class, new Intent(app, Quizlist.class)
                .putExtra("type", "cachedlist.json").putExtra("result", "Quiz")).setup().get();
        GridView grid = list.findViewById(R.id.gv_menu);
        Ui.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        Activity_quiz quiz = choose(quizIntent("Quiz", "cached.json"), R.id.elementary);
        assertTrue(text(quiz, R.id.tv_question).startsWith("Q"));
        // Neither cached path was requested, so both the list and the bank came from the cache.
        assertFalse(paths.contains("/cachedlist.json") || paths.contains("/cached.json"));
    }

    @Test
    public void easiestLevelColoursScoresExplainsAndAdvances() throws Exception {
        Activity_quiz quiz = choose(quizIntent("Quiz", "quiz/mm.json"), R.id.elementary);
        assertEquals("MM MCQ QUIZ", quiz.getTitle().toString());
        // The easiest level shows no countdown, and a round has 5 questions.
        assertEquals(View.GONE, quiz.findViewById(R.id.counttime).getVisibility());
        assertEquals("1/5", text(quiz, R.id.score_progress));
        for (int n = 1; n <= 2; n++) {
            int k = shown(quiz);
            assertEquals("A" + k, text(quiz, R.id.btn_one));
            // The first pass answers correctly with btn_two; the second answers wrongly with
            // btn_one. The score stays "1" after the wrong answer.
            click(quiz, n == 1 ? R.id.btn_two : R.id.btn_one);
            assertEquals("1", text(quiz, R.id.rightanswer));
            // The right choice is coloured green whether or not it was picked, and the remaining
            // buttons are disabled.
            assertEquals(app.getColor(R.color.answerright), bg(quiz, R.id.btn_two));
            assertFalse(quiz.findViewById(R.id.btn_three).isEnabled());
            // the explanation button follows the question on screen
            assertEquals(k % 2 == 0 ? View.VISIBLE : View.GONE, quiz.findViewById(R.id.explanation).getVisibility());
            if (n == 2) {
                // A wrong pick is coloured with answerwrong and shows the toast below.
                assertEquals(app.getColor(R.color.answerwrong), bg(quiz, R.id.btn_one));
                assertEquals("Incorrect Answer!!!", ShadowToast.getTextOfLatestToast());
            }
            if (k % 2 == 0) {
                click(quiz, R.id.explanation);
                // Only even k reaches this branch, where bank() put the explanation "E" + k.
                assertEquals("E" + k, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.explainationdialog)).getText().toString());
            }
            click(quiz, R.id.nextquestion);
            // Next advances progress by one and shows the bank's next question, k + 1. It also
            // resets the button colours to answerplain.
            assertEquals((n + 1) + "/5", text(quiz, R.id.score_progress));
            assertEquals(k + 1, shown(quiz));
            assertEquals(app.getColor(R.color.answerplain), bg(quiz, R.id.btn_two));
        }
    }

    @Test
    public void hardestLevelHidesAnswersAndTimeOutRestartsRound() throws Exception {
        // 8 questions, the smallest bank that a round of 5 accepts: the restart must stay inside it.
        Activity_quiz quiz = choose(quizIntent("Quiz", "quiz/small.json"), R.id.master);
        // The hardest level hides the answer layout and starts a 40-second countdown.
        assertEquals(View.GONE, quiz.findViewById(R.id.answerlayout).getVisibility());
        assertEquals("00:40", text(quiz, R.id.counttime));
        click(quiz, R.id.btn_two);
        click(quiz, R.id.nextquestion);
        // Idling 42 seconds runs the 40-second timer past zero, which opens the time-up dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(42));
        Dialog over = ShadowDialog.getLatestDialog();
        assertTrue(over.isShowing());
        // Start again dismisses the dialog and resets the round to question 1 with no right
        // answers, even though one answer was given before the timeout.
        over.findViewById(R.id.startagain).performClick();
        assertFalse(over.isShowing());
        assertEquals("1/5", text(quiz, R.id.score_progress));
        assertEquals("0", text(quiz, R.id.rightanswer));
        for (int n = 1; n <= 5; n++) {
            // One wrong answer then four right ones. After the first click both buttons stay
            // plain, because this level gives no colour feedback.
            click(quiz, n == 1 ? R.id.btn_one : R.id.btn_two);
            if (n == 1) {
                assertEquals(app.getColor(R.color.answerplain), bg(quiz, R.id.btn_one));
                assertEquals(app.getColor(R.color.answerplain), bg(quiz, R.id.btn_two));
            }
            click(quiz, R.id.nextquestion);
        }
        Intent end = shadowOf(quiz).getNextStartedActivity();
        // After the fifth next, the result intent carries a right count of 4 and a profile list
        // with one entry per question answered.
        assertEquals("4", end.getStringExtra("right"));
        assertEquals(5, ((List<?>) end.getSerializableExtra("profile")).size());
    }

    @Test
    public void mediumLevelTimeOutCloseEndsQuiz() throws Exception {
        Activity_quiz quiz = choose(quizIntent("Quiz", "quiz/mm.json"), R.id.advanced);
        // The medium level starts at one minute; idling 62 seconds opens the time-up dialog, whose
        // close button ends the quiz.
        assertEquals("01:00", text(quiz, R.id.counttime));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void menuSwapsAndSavesToneSharesAndBackAsksToLeave() throws Exception {
        Activity_quiz quiz = choose(quizIntent("Quiz", "quiz/mm.json"), R.id.intermediate);
        // The intermediate level's countdown reads 01:59 when first checked.
        assertEquals("01:59", text(quiz, R.id.counttime));
        // RoboMenu lets the test inflate and select options-menu items directly on the activity.
        RoboMenu menu = new RoboMenu(quiz);
        quiz.onCreateOptionsMenu(menu);
        // Selecting tone stores "notone" under STATUS in Tone_Status and swaps which item is
        // visible; selecting notone reverses both.
        quiz.onOptionsItemSelected(menu.findItem(R.id.tone));
        assertEquals("notone", app.getSharedPreferences("Tone_Status", Context.MODE_PRIVATE).getString("STATUS", null));
        assertTrue(menu.findItem(R.id.notone).isVisible() && !menu.findItem(R.id.tone).isVisible());
        quiz.onOptionsItemSelected(menu.findItem(R.id.notone));
        assertEquals("tone", app.getSharedPreferences("Tone_Status", Context.MODE_PRIVATE).getString("STATUS", null));
        assertTrue(menu.findItem(R.id.tone).isVisible() && !menu.findItem(R.id.notone).isVisible());
        quiz.onOptionsItemSelected(menu.findItem(R.id.vibration));
        // Vibration swaps its menu items the same way; no stored value is checked for it.
        assertTrue(menu.findItem(R.id.novibration).isVisible() && !menu.findItem(R.id.vibration).isVisible());

        int k = shown(quiz);
        click(quiz, R.id.whatsapp);
        Intent share = shadowOf(quiz).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text holds the question and its lettered choices on separate lines, for
        // example "Q3\nA. A3\nB. B3\nC. C3\nD. D3" when k is 3.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Q" + k + "\nA. A" + k + "\nB. B" + k + "\nC. C" + k + "\nD. D" + k));

        quiz.onBackPressed();
        // Back asks for confirmation: "no" keeps the quiz running, and "yes" below finishes it.
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        assertFalse(quiz.isFinishing());
        quiz.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void reportRefusesEmptyFieldsThenWritesRecord() throws Exception {
        // The result label becomes a path segment in the report location, so this test reads back
        // only its own node.
        Activity_quiz quiz = choose(quizIntent("QuizReportTest", "quiz/mm.json"), R.id.elementary);
        int k = shown(quiz);
        click(quiz, R.id.btn_two);
        click(quiz, R.id.usersuggestion);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText suggestion = dialog.findViewById(R.id.questionanswer);
        EditText name = dialog.findViewById(R.id.username);
        EditText number = dialog.findViewById(R.id.mobilenumber);
        View submit = dialog.findViewById(R.id.submitreport);
        // Fields are checked in a fixed order: suggestion, then name, then mobile number. Each
        // submit flags only the first missing field.
        submit.performClick();
        assertEquals("Suggestion missing", suggestion.getError().toString());
        suggestion.setText("Should be C");
        submit.performClick();
        assertEquals("Your Name missing", name.getError().toString());
        name.setText("Ravi");
        submit.performClick();
        assertEquals("Mobile no. missing", number.getError().toString());
        number.setText("98765");
        submit.performClick();
        // With all three filled, the dialog closes and the thanks toast shows.
        assertFalse(dialog.isShowing());
        assertEquals("Thanks for your Suggestion, Answer is under Review process!!!!", ShadowToast.getTextOfLatestToast());

        DataSnapshot[] node = new DataSnapshot[1];
        // Reports are stored under 01_MCQ_Question_report/<result>/<type>, here QuizReportTest/MM.
        FirebaseDatabase.getInstance().getReference("01_MCQ_Question_report/QuizReportTest/MM")
                .addValueEventListener(new ValueEventListener() {
                    public void onDataChange(DataSnapshot snapshot) { node[0] = snapshot; }
                    public void onCancelled(DatabaseError error) { }
                });
        // The listener fires asynchronously, so the test waits for the first snapshot.
        Ui.waitUntil(() -> node[0] != null);
        Model_class record = null;
        // Keeps the last child, taken as the record just written.
        for (DataSnapshot child : node[0].getChildren()) record = child.getValue(Model_class.class);
        // The question and its choices are flattened with spaces into fullname. The suggestion
        // goes to description, the reporter's name to itemimage, and the mobile number to number.
        assertEquals("Q" + k + " A. A" + k + " B. B" + k + " C. C" + k + " D. D" + k, record.getFullname());
        assertEquals("Should be C", record.getDescription());
        assertEquals("Ravi", record.getItemimage());
        assertEquals("98765", record.getNumber());
    }

    @Test
    public void lastQuestionOpensResultWithChartAndReview() throws Exception {
        Activity_quiz quiz = choose(quizIntent("Quiz", "quiz/mm.json"), R.id.elementary);
        int k = shown(quiz);
        for (int n = 1; n <= 5; n++) {
            // Only the third answer is wrong, giving 4 right and 1 wrong.
            click(quiz, n == 3 ? R.id.btn_one : R.id.btn_two);
            click(quiz, R.id.nextquestion);
        }
        Intent end = shadowOf(quiz).getNextStartedActivity();
        assertEquals(Quiz_Result.class.getName(), end.getComponent().getClassName());
        Quiz_Result result = Robolectric.buildActivity(Quiz_Result.class, end).setup().get();
        assertEquals("4", text(result, R.id.rightanswer));
        assertEquals("1", text(result, R.id.wronganswer));
        assertEquals("5", text(result, R.id.question));
        // Four right out of five is rated "Outstanding".
        assertEquals("Outstanding", text(result, R.id.point));
        PieDataSet slices = ((PieChart) result.findViewById(R.id.resultpiechart)).getData().getDataSet();
        // Slice 0 holds the wrong count, 1, labelled "Wrong %", and slice 1 holds the right count,
        // 4.
        assertEquals(1f, slices.getEntryForIndex(0).getValue(), 0);
        assertEquals("Wrong %", slices.getEntryForIndex(0).getLabel());
        assertEquals(4f, slices.getEntryForIndex(1).getValue(), 0);

        // Submitpoint starts the review screen, which is then built from the started intent.
        click(result, R.id.submitpoint);
        Question_with_answer review = Robolectric.buildActivity(Question_with_answer.class,
                shadowOf(result).getNextStartedActivity()).setup().get();
        RecyclerView.Adapter adapter = ((RecyclerView) review.findViewById(R.id.recycle3)).getAdapter();
        assertEquals(5, adapter.getItemCount());
        // Row 0 was answered B, which is right, and row 2 was answered A, which is wrong.
        // Questions run on from k, so row r shows question k + r.
        for (int row : new int[]{0, 2}) {
            // Creating and binding a holder directly checks a row's content without waiting for
            // RecyclerView layout.
            RecyclerView.ViewHolder holder = adapter.createViewHolder((RecyclerView) review.findViewById(R.id.recycle3), 0);
            adapter.bindViewHolder(holder, row);
            View item = holder.itemView;
            int q = k + row;
            assertEquals((row + 1) + ". Q" + q, ((TextView) item.findViewById(R.id.recyclequestion)).getText().toString());
            // Both the user's answer and the correct one carry the question index, for example
            // "A5" and "B5" when q is 5.
            assertEquals("Your Answer : " + (row == 2 ? "A" : "B") + q, ((TextView) item.findViewById(R.id.recycleyouranswer)).getText().toString());
            assertEquals("Correct Ans. : B" + q, ((TextView) item.findViewById(R.id.recyclecorrectanswer)).getText().toString());
            // The wrong row shows the notok mark and hides ok; the right row does the reverse.
            assertEquals(row == 2 ? View.VISIBLE : View.GONE, item.findViewById(R.id.notok).getVisibility());
            assertEquals(row == 2 ? View.GONE : View.VISIBLE, item.findViewById(R.id.ok).getVisibility());
        }
    }

    @Test
    public void notificationLaunchOpensQuizWithItsValues() throws Exception {
        Splashactivity splash = Robolectric.buildActivity(Splashactivity.class, new Intent(app, Splashactivity.class)
                .putExtra("activity_name", "quiz").putExtra("topic_name", "Quiz").putExtra("module_name", "PP")
                .putExtra("api_link", "quiz/mm.json")).setup().get();
        Intent next = Ui.waitForStartedActivity(splash);
        assertEquals(Activity_quiz.class.getName(), next.getComponent().getClassName());
        assertEquals("Quiz", next.getStringExtra("result"));
        Activity_quiz quiz = choose(next, R.id.elementary);
        assertEquals("PP MCQ QUIZ", quiz.getTitle().toString());
        // The notification's bank link was fetched from the server.
        assertTrue(paths.contains("/quiz/mm.json"));
    }

    @Test
    public void unreadableOrUnreachableContentEndsLoadWithServerError() throws Exception {
        File dir = new File(app.getFilesDir(), "Downloadeddata");
        dir.mkdirs();
        // Both cached files are truncated JSON that cannot be parsed.
        Files.write(new File(dir, "badlist.json").toPath(), "{\"Tutorialname\": [".getBytes());
        Files.write(new File(dir, "badbank.json").toPath(), "{\"Questionlist\": [".getBytes());
        Activity_quiz quiz = Robolectric.buildActivity(Activity_quiz.class, quizIntent("Quiz", "badbank.json")).setup().get();
        // The level is picked by hand instead of through choose, because the quiz layout never
        // becomes visible when the bank fails.
        ShadowDialog.getLatestDialog().findViewById(R.id.elementary).performClick();
        Ui.waitUntil(quiz::isFinishing);
        // Only the start of the toast is fixed, so startsWith is used.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Server Error"));
        // a cached list that does not parse, then a list to fetch with no base URL stored: the
        // dialog goes and the list closes
        for (String type : new String[]{"badlist.json", "quiz/list.json"}) {
            // The first pass reads the unparseable cached list. The second fetches from the server
            // after the base URL was removed at the end of the first pass.
            Quizlist list = Robolectric.buildActivity(Quizlist.class, new Intent(app, Quizlist.class)
                    .putExtra("type", type).putExtra("result", "Quiz")).setup().get();
            Dialog progress = ShadowDialog.getLatestDialog();
            Ui.waitUntil(list::isFinishing);
            assertFalse(progress.isShowing());
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Server Error"));
            // Runs after the first pass, so only the second fetch lacks a base URL.
            app.getSharedPreferences("API_Data", Context.MODE_PRIVATE).edit().remove("baseurl").commit();
        }
    }

    @Test
    public void bankCopyBrokenOffMidwayIsNotKeptForNextQuiz() throws Exception {
        // The copy kept for next time (plain URL connection) breaks off midway; the quiz's own
        // request (okhttp) gets the whole bank.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The User-Agent separates okhttp requests from the plain connection. The plain
                // one gets the bank in 256-byte chunks, and the socket drops partway through the
                // body.
                return request.getHeader("User-Agent").startsWith("okhttp") ? new MockResponse().setBody(bank(30))
                        : new MockResponse().setChunkedBody(bank(30), 256).setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY);
            }
        });
        // A single quiz start triggers both downloads: okhttp for the quiz and the plain
        // connection for the cached copy.
        choose(quizIntent("Quiz", "part.json"), R.id.elementary);
        // Waits until both requests arrived and the AsyncTask pool is idle, so the copy has
        // finished failing before the file check.
        Ui.waitUntil(() -> server.getRequestCount() == 2 && ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
        assertFalse(new File(app.getFilesDir(), "Downloadeddata/part.json").exists());
        // A second quiz on the same link still shows a question, since no partial cache file
        // exists and the bank is fetched whole again.
        assertTrue(text(choose(quizIntent("Quiz", "part.json"), R.id.elementary), R.id.tv_question).startsWith("Q"));
    }
}
