/*
 * Saves and reads models in the app's DBFlow databases under Robolectric, using DBFlow's SQLite
 * query builder. It covers a user that UserSession reads back and logout removes, the activation
 * flag taken from account_status, the upgrade of a version-1 user table, a novel saved with its
 * chapters and deleted along with them, and a keyword search over questions limited to one
 * subject. Before each test, the UserSession singleton is cleared by reflection so that the
 * session is built again from that test's own saved user.
 */
package com.meldedex.dataModels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.meldedex.services.UserSession;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

// Issue 3: the app's two databases, opened by com.meldedex.App (FlowManager.init) for each test.
@RunWith(RobolectricTestRunner.class)
public class AppDatabasesTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // UserSession reads the stored user once, when the singleton is made.
        Field instance = UserSession.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // For a static field the first argument of set is ignored. Nulling it makes the next
        // getInstance build a new session; otherwise a session made in an earlier test, holding
        // that test's user, would be reused.
        instance.set(null, null);
    }

    /**
     * Builds an unsaved user; accountStatus 1 counts as activated and 0 as not, as the tests below
     * check.
     */
    private static UserModel user(int id, int accountStatus) {
        UserModel user = new UserModel();
        user.id = id;
        user.first_name = "Ada";
        user.display_name = "ada";
        user.account_status = accountStatus;
        return user;
    }

    @Test
    public void savedUserIsReadBackByTheSessionAndLogoutDeletesIt() {
        // The save has to come before getInstance, or the newly built session would find no user.
        user(7, 1).save();
        UserSession session = UserSession.getInstance();
        assertTrue(session.hasUser());
        assertTrue(session.isActivated());
        assertEquals(7, session.getUserId());

        session.logout(context);
        assertFalse(session.hasUser());
        // querySingle gives null on an empty table, so this checks that logout deleted the stored
        // row and did not only clear the session.
        assertNull(SQLite.select().from(UserModel.class).querySingle());
    }

    @Test
    public void unactivatedUserIsNotActivated() {
        user(8, 0).save();
        assertTrue(UserSession.getInstance().hasUser());
        assertFalse(UserSession.getInstance().isActivated());
    }

    @Test
    public void upgradeFromVersionOneAddsDisplayName() {
        // Creates, before DBFlow opens it, the file AppDatabase uses: its name plus ".db". The
        // table it holds is the old user table with no display_name column.
        File file = context.getDatabasePath("Myschool_1.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE `UserModel`(`id` INTEGER, `first_name` TEXT, `last_name` TEXT, `username` TEXT, `email` TEXT, `phone` TEXT, `gender` TEXT, `comm_id` INTEGER, `schooling_status` TEXT, `department` TEXT, `created_on` TEXT, `account_status` INTEGER, PRIMARY KEY(`id`))");
        // With the stored version at 1, opening the database through SQLiteOpenHelper runs
        // onUpgrade from 1 to the current version instead of onCreate.
        old.setVersion(1);
        old.close();

        // The first save opens the database and so triggers the upgrade. Reading "ada" back only
        // works if the upgrade added the display_name column to the existing table.
        user(9, 1).save();
        assertEquals("ada", SQLite.select().from(UserModel.class).querySingle().display_name);
    }

    /**
     * Every chapter built here belongs to novel 4, the novel saved in the test below.
     */
    private static Chapter chapter(int id, int number, boolean free) {
        Chapter chapter = new Chapter();
        chapter._id = id;
        chapter.title = "Chapter " + number;
        chapter.chapter_number = number;
        chapter.is_free = free;
        chapter.novel_id = 4; // as the launch: the chapter of novel 4
        return chapter;
    }

    @Test
    public void novelWithChaptersIsSavedAndReadBackLikeTheLaunchAndNovelFragment() {
        // As SplashScreenActivity.fetchCurrentNovel: the novel, then each chapter on its own.
        Novel novel = new Novel();
        novel._id = 4;
        novel.title = "Things Fall Apart";
        novel.updated_at = 120;
        novel.save();
        // The chapters are saved out of order, number 2 first, so the check that index 0 is
        // Chapter 1 shows that they come back sorted by chapter_number rather than by insertion.
        chapter(12, 2, false).save();
        chapter(11, 1, true).save();

        // As NovelFragment: the single stored novel, with its chapters in chapter order.
        Novel stored = SQLite.select().from(Novel.class).querySingle();
        assertEquals("Things Fall Apart", stored.title);
        assertEquals(120, stored.updated_at);
        // The chapters come back filled in on the novel read from the table, without a separate
        // chapter query here.
        assertEquals(2, stored.chapters.size());
        assertEquals("Chapter 1", stored.chapters.get(0).title);
        assertTrue(stored.chapters.get(0).is_free);
        assertFalse(stored.chapters.get(1).is_free);

        // The launch's removal of an outdated novel takes its chapters too.
        stored.delete();
        assertNull(SQLite.select().from(Novel.class).querySingle());
        // A count of 0 shows that deleting the novel also deleted both chapter rows.
        assertEquals(0, SQLite.select().from(Chapter.class).queryList().size());
    }

    /**
     * Saves a question under the subject id held in cat_id.
     */
    private static void question(int id, int subjectId, String text) {
        Question question = new Question();
        question._id = id;
        question.cat_id = subjectId;
        question.question = text;
        question.save();
    }

    @Test
    public void keywordSearchFindsTheSubjectsMatchingQuestionsWithTheirCount() {
        // Three questions are in subject 3, and two of them name photosynthesis in different
        // letter case. Question 4 matches the keyword but belongs to subject 5, so only the
        // subject condition keeps it out.
        question(1, 3, "Which gas is released in photosynthesis?");
        question(2, 3, "Define osmosis.");
        question(3, 3, "What drives PHOTOSYNTHESIS in plants?");
        question(4, 5, "Photosynthesis in another subject");

        // As QuestionSearchActivity.queryQuestions: the subject, and all keyword conditions.
        List<SQLOperator> conditions = Collections.singletonList(Question_Table.question.like("%photosynthesis%"));
        // The count and the page share the same conditions, so the count is the total number of
        // matches while the page is one window of at most 5 rows starting at offset 0.
        long count = SQLite.selectCountOf().from(Question.class)
                .where(Question_Table.cat_id.eq(3)).and(OperatorGroup.clause().andAll(conditions)).count();
        List<Question> page = SQLite.select().from(Question.class)
                .where(Question_Table.cat_id.eq(3)).and(OperatorGroup.clause().andAll(conditions))
                .limit(5).offset(0).queryList();

        // 2 = questions 1 and 3. Question 2 lacks the keyword and question 4 is in another
        // subject.
        assertEquals(2, count);
        assertEquals(2, page.size());
        assertEquals(1, page.get(0)._id);
        assertEquals(3, page.get(1)._id);
    }
}
