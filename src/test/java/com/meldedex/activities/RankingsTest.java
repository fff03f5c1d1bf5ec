/*
 * Tests posting an exam result and the weekly, daily and challenge rankings. Exam data and helpers
 * come from ExamsTest, which carries a test to a finished practice exam. Users and results are
 * written straight into the StubServer store while holding the store's lock, with usernames
 * prefixed by TAG so each test finds its own rows among those left by other tests. Ranking lists
 * fill asynchronously, so rankings polls the fragments through await until the chosen period's
 * list holds enough rows. rows unwraps the header-and-footer adapter so counts and positions cover
 * only ranking rows, and text and rowOf render rows through that adapter.
 */
package com.meldedex.activities;

import static com.meldedex.TestSupport.await;
import static com.meldedex.TestSupport.click;
import static com.meldedex.TestSupport.dialogMessage;
import static com.meldedex.TestSupport.fromHome;
import static com.meldedex.TestSupport.idle;
import static com.meldedex.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.meldedex.activities.ExamsTest.answer;
import static com.meldedex.activities.ExamsTest.jambSetUp;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meldedex.TestSupport;
import com.meldedex.adapters.RankingListAdapter;
import com.meldedex.cbt.R;
import com.meldedex.dataModels.UserModel;
import com.meldedex.fragments.ExamRankingFragment;
import com.meldedex.helpers.LessonEnums.ScheduleType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;
import stubserver.Store;

// Jobs J15, J16: posting a JAMB result (activated users only) and the weekly / daily / challenge rankings.
@RunWith(RobolectricTestRunner.class)
public class RankingsTest {
    /**
     * The run's nanoTime modulo 100000000 gives at most eight digits, so a prefix looks like
     * "r12345678_"; rows from earlier runs in the same store carry a different prefix.
     */
    private static final String TAG = "r" + System.nanoTime() % 100000000 + "_"; // this run's own store rows

    @Before
    public void setUp() {
        // Reuses ExamsTest's setup: server, signed-in session and the exam's subjects and
        // questions.
        new ExamsTest().setUp(); // the exam's subjects and questions (a practice exam of 50)
    }

    /** A user of this run in the store; activated there and on the device only when asked. */
    private static int user(String name, boolean activated) {
        Store store = StubServer.store();
        // The lock keeps nextId and the add together, so two writers cannot take the same id.
        synchronized (store) {
            JsonObject user = new JsonObject();
            // The new id is the next free user_id in the store, and is returned for signIn and
            // result.
            user.addProperty("user_id", store.nextId("users", "user_id"));
            user.addProperty("username", TAG + name);
            user.addProperty("is_activated", activated);
            store.list("users").add(user);
            return user.get("user_id").getAsInt();
        }
    }

    /**
     * Signs in on the device; activation there comes from account_status, while user(...) sets it
     * on the server.
     */
    private static void signIn(int userId, boolean activated) {
        UserModel user = TestSupport.signIn(userId, null);
        user.first_name = "Ranked";
        user.account_status = activated ? 1 : 0;
    }

    /** A result of the user posted the given days ago. */
    private static void result(int userId, int correct, boolean fullExam, int daysAgo) {
        Store store = StubServer.store();
        synchronized (store) {
            JsonObject result = new JsonObject();
            result.addProperty("id", store.nextId("exam_results", "id"));
            result.addProperty("user_id", userId);
            result.addProperty("is_full_exam", fullExam);
            // num_correct is what the rankings show as points (95000 shows as "Points: 95000");
            // the large total keeps any count valid.
            result.addProperty("total_questions", 100000);
            result.addProperty("num_correct", correct);
            result.addProperty("exam_total_duration", 7200);
            result.addProperty("time_spent", 7000);
            // posted_on is local time moved back by daysAgo, in the store's date-time text format,
            // which decides the period a result ranks in.
            result.addProperty("posted_on", LocalDateTime.now().minusDays(daysAgo).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            store.list("exam_results").add(result);
        }
    }

    /** Home -> JAMB exam -> four subjects -> Practice; 4 questions answered, the 4th wrongly; the result screen. */
    private static ExamDetailsActivity practiceExamResult() {
        // Practice mode with subjects 1, 2 and 3 added to the compulsory one, then on to the
        // question screen.
        ExamDetailsActivity exam = next(jambSetUp(R.id.practiceModeButton, 1, 2, 3), ExamDetailsActivity.class);
        Map<Integer, Integer> answers = new HashMap<>();
        // Question index to chosen option: indexes 0 to 2 take option 0 and index 3 takes option
        // 1.
        for (int i = 0; i < 4; i++) answers.put(i, i < 3 ? 0 : 1);
        return answer(exam, answers);
    }

    /** The list of the period's tab once it holds at least the given number of rankings. */
    private static ListView rankings(ExamRankingActivity screen, ScheduleType period, int atLeast) {
        // Returning null keeps await polling; a list comes back only once its fragment has a view
        // and enough rows.
        return await(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof ExamRankingFragment && ((ExamRankingFragment) f).getRankingPeriod() == period && f.getView() != null) {
                    ListView list = f.getView().findViewById(R.id.examsRankingListViewer);
                    // The adapter is null until the first page arrives.
                    if (list.getAdapter() != null && rows(list).getCount() >= atLeast) return list;
                }
            }
            return null;
        });
    }

    private static RankingListAdapter rows(ListView list) {
        // The list's adapter wraps the ranking adapter with a summary header and a load-more
        // footer.
        return (RankingListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static String text(ListView list, int row, int id) {
        return ((TextView) rows(list).getView(row, null, list).findViewById(id)).getText().toString();
    }

    private static int rowOf(ListView list, String name) {
        // Looks only at ranking rows and returns -1 when the name is absent.
        for (int i = 0; i < rows(list).getCount(); i++) if (text(list, i, R.id.nameTextView).equals(TAG + name)) return i;
        return -1;
    }

    @Test
    public void anActivatedUsersPostedResultAppearsInTheDailyRankingWithItsScore() throws Exception {
        int me = user("poster", true);
        signIn(me, true);
        ExamDetailsActivity exam = practiceExamResult();
        assertEquals("24", ((TextView) exam.findViewById(R.id.jambScoreTextView)).getText().toString()); // 3 of 50
        click(exam, R.id.sendResultButton);
        // Waits for the server's reply to show as a toast before moving on.
        await(() -> "Your exam result has been successfully posted to Quizhub Ranking.".equals(ShadowToast.getTextOfLatestToast()));

        click(exam, R.id.examRankButton);
        ExamRankingActivity ranking = next(exam, ExamRankingActivity.class);
        // The daily tab must be selected so its fragment loads.
        click(ranking, R.id.dailyTab);
        ListView daily = rankings(ranking, ScheduleType.daily, 1);
        int row = rowOf(daily, "poster");
        assertTrue(row >= 0);
        assertEquals("JAMB Score: 24", text(daily, row, R.id.jambScoreTextView));
        // Points equal the three correct answers; the single result counts as one CBT.
        assertEquals("Points: 3 from 1 CBT", text(daily, row, R.id.pointsTextView));
    }

    @Test
    public void aUserNotActivatedGetsTheActivationPromptAndNothingIsPosted() throws Exception {
        int me = user("not_activated", false);
        signIn(me, false);
        ExamDetailsActivity exam = practiceExamResult();
        // Not activated, so the send button shows the activation dialog instead of posting.
        click(exam, R.id.sendResultButton);
        assertTrue(dialogMessage().startsWith("This feature is only allowed for accounts that have been activated."));
        // Gives any post that was started time to reach the server before the store is checked.
        Thread.sleep(200);
        idle();
        for (JsonElement result : StubServer.store().list("exam_results")) {
            assertTrue(result.getAsJsonObject().get("user_id").getAsInt() != me);
        }
    }

    @Test
    public void loadMoreAppendsTheNextPageAndTakeExamOpensTheSetUp() throws Exception {
        // Scores 90000 down to 89989, two days old, so they rank in this order in the week.
        for (int i = 0; i < 12; i++) result(user("top" + i, false), 90000 - i, false, 2); // 12 of the week's top
        signIn(user("viewer", false), false);
        ExamRankingActivity ranking = fromHome(R.id.rankingsButton, ExamRankingActivity.class);
        ListView weekly = rankings(ranking, ScheduleType.weekly, 10);
        // The first page holds ten rows, so top10 and top11 are not yet loaded.
        assertEquals(10, rows(weekly).getCount());
        int top = rowOf(weekly, "top0"); // another test's weekly leader may rank above
        assertEquals(-1, rowOf(weekly, "top11"));

        // The footer is the adapter's last item; it holds the load-more and take-exam buttons.
        View footer = weekly.getAdapter().getView(weekly.getAdapter().getCount() - 1, null, weekly);
        footer.findViewById(R.id.loadMoreRankingBtutton).performClick();
        // Waits until the second page has been appended.
        rankings(ranking, ScheduleType.weekly, 12);
        assertEquals(top + 10, rowOf(weekly, "top10"));
        assertEquals(top + 11, rowOf(weekly, "top11"));
        // Positions are 1-based with a suffix: if top0 is row 0, top11 is row 11 and reads "12th".
        assertEquals((top + 12) + "th", text(weekly, top + 11, R.id.positionTextView));

        footer.findViewById(R.id.takeExamButton).performClick();
        // Take exam starts subject selection.
        assertEquals(SelectSubjectActivity.class.getName(), shadowOf(ranking).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void switchingTabsLoadsThatPeriod() throws Exception {
        int challenger = user("challenger", false);
        // Thirty days old and a full exam: outside the week, yet in the challenge ranking.
        result(challenger, 95000, true, 30); // a full exam of last month
        result(user("this_week", false), 99000, false, 1);
        signIn(challenger, false);
        ExamRankingActivity ranking = fromHome(R.id.rankingsButton, ExamRankingActivity.class);
        ListView weekly = rankings(ranking, ScheduleType.weekly, 1);
        assertTrue(rowOf(weekly, "this_week") >= 0);
        // The weekly list shows this week's result but not the month-old one.
        assertEquals(-1, rowOf(weekly, "challenger"));

        click(ranking, R.id.challengeTab);
        ListView challenge = rankings(ranking, ScheduleType.challenge, 1);
        // Among ranking rows the challenger is first, and the result that is not a full exam is
        // absent.
        assertEquals(0, rowOf(challenge, "challenger"));
        assertEquals(-1, rowOf(challenge, "this_week"));
        View summary = challenge.getAdapter().getView(0, null, challenge); // the user's own points head the list
        assertEquals("Points: 95000 from 1 CBT", ((TextView) summary.findViewById(R.id.pointsTextView)).getText().toString());
        assertFalse(ranking.findViewById(R.id.weeklyTab).isSelected());
        // The tab states follow the tapped tab.
        assertTrue(ranking.findViewById(R.id.challengeTab).isSelected());
    }

    @Test
    public void aFreshRankingShownAgainAfterLoadMoreStartsFromItsFirstPage() throws Exception {
        for (int i = 0; i < 12; i++) result(user("again" + i, false), 80000 - i, false, 2);
        signIn(user("returner", false), false);
        // clear_cache makes the screen start without earlier loaded pages.
        Intent fresh = new Intent(RuntimeEnvironment.getApplication(), ExamRankingActivity.class).putExtra("clear_cache", true); // as the result screen opens it
        ExamRankingActivity ranking = Robolectric.buildActivity(ExamRankingActivity.class, fresh).setup().get();
        ListView weekly = rankings(ranking, ScheduleType.weekly, 10);
        // Load more adds the second page, so the list holds twelve rows.
        weekly.getAdapter().getView(weekly.getAdapter().getCount() - 1, null, weekly).findViewById(R.id.loadMoreRankingBtutton).performClick();
        rankings(ranking, ScheduleType.weekly, 12);

        View pager = ranking.findViewById(R.id.rankingViewPager); // laid out, the pager lets go of tabs out of reach
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // Without measure and layout the pager keeps every page; once laid out it can release
        // pages beyond its offscreen limit.
        pager.layout(0, 0, 480, 800);
        for (int tab : new int[] {R.id.dailyTab, R.id.challengeTab, R.id.dailyTab, R.id.weeklyTab}) click(ranking, tab); // tab by tab: at the challenge tab the weekly tab's view goes
        // A different list object means the weekly tab's view was rebuilt and loaded again.
        assertNotSame(weekly, rankings(ranking, ScheduleType.weekly, 10));
    }
}
