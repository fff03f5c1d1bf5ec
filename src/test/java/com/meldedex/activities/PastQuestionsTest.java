/*
 * Exercises the past-question screens under Robolectric against the StubServer: keyword search in
 * five-question pages, study by subject, year and type, the question sync that runs when the study
 * screen opens, passages across paging, syllabus pages and bookmarks. setUp starts the server and
 * signs in an activated user. Most tests first copy the server's subjects, questions and refs into
 * the local DBFlow database with importStore, add their own rows with question(...), then walk the
 * screens from Home. They read results back through page, passages and direct SQLite queries. page
 * pulls each item's question text out of the HTML last loaded into its web view, so assertions
 * compare raw markup.
 */
package com.meldedex.activities;

import static com.meldedex.TestSupport.await;
import static com.meldedex.TestSupport.click;
import static com.meldedex.TestSupport.fromHome;
import static com.meldedex.TestSupport.idle;
import static com.meldedex.TestSupport.shown;
import static com.meldedex.TestSupport.signIn;
import static com.meldedex.TestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.meldedex.cbt.R;
import com.meldedex.dataModels.Bookmark;
import com.meldedex.dataModels.Question;
import com.meldedex.dataModels.QuestionRef;
import com.meldedex.dataModels.Subject;
import com.meldedex.services.UserSession;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

// Jobs J19-J24: question search, study, sync, question extras, bookmarks, from Home against the stand-in server.
@RunWith(RobolectricTestRunner.class)
public class PastQuestionsTest {

    @Before
    public void setUp() {
        // The server must be running before signIn, which builds the session user the screens
        // read.
        startServer();
        // Status 1 marks the user activated, which the search and study screens require; the
        // activation-prompt test sets it back to 0.
        signIn(1, null).account_status = 1;
    }

    /** The question database as the launch's archive import leaves it: the server's subjects, questions and refs. */
    private static void importStore() {
        // Subjects are built field by field from _id, title, short_title and slug, while questions
        // and refs fill themselves from their JSON objects through parseObj; the order puts
        // subjects in place before the questions that refer to them.
        for (JsonElement e : StubServer.store().list("subjects")) {
            Subject s = new Subject();
            s._id = e.getAsJsonObject().get("_id").getAsInt();
            s.title = e.getAsJsonObject().get("title").getAsString();
            s.short_title = e.getAsJsonObject().get("short_title").getAsString();
            s.slug = e.getAsJsonObject().get("slug").getAsString();
            s.save();
        }
        for (JsonElement e : StubServer.store().list("questions")) {
            Question q = new Question();
            q.parseObj(e.getAsJsonObject());
            q.save();
        }
        for (JsonElement e : StubServer.store().list("question_refs")) {
            QuestionRef r = new QuestionRef();
            r.parseObj(e.getAsJsonObject());
            r.save();
        }
    }

    /**
     * Saves a two-option question whose answer is a, with no passage (ref_id 0); the id and
     * subject are chosen by the test, and saving under an imported id would replace that row, so
     * tests use ids the server list does not reach.
     */
    private static Question question(int id, int subject, String text, String year, String type) {
        Question q = new Question();
        q._id = id;
        q.cat_id = subject;
        q.question = text;
        q.option_a = "yes";
        q.option_b = "no";
        q.correct_answer = "a";
        q.exam_body = "waec";
        q.exam_year = year;
        q.type = type;
        q.ref_id = 0;
        q.save();
        return q;
    }

    /**
     * idle lets the work queued by the selection run, so the next step sees the spinner's effect.
     */
    private static void select(Activity activity, int spinner, int position) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position);
        idle();
    }

    /** The question texts of the page shown in the container (each item's first web view). */
    private static List<String> page(Activity activity) {
        // Only direct children of the container are read, and the page is the one currently
        // rendered.
        ViewGroup container = activity.findViewById(R.id.questionContainer);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            ViewGroup desc = container.getChildAt(i).findViewById(R.id.questionDescContainer);
            // Children without a question description, such as passage headings, are skipped.
            if (desc == null) continue;
            WebView web = (WebView) ((ViewGroup) desc.getChildAt(0)).getChildAt(0);
            String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
            // 15 is the length of the opening div tag, so the text kept is what sits between that
            // tag and the last closing div; for "<div id='math'>Cell part 4</div>" that is "Cell
            // part 4".
            texts.add(html.substring(html.indexOf("<div id='math'>") + 15, html.lastIndexOf("</div>")));
        }
        return texts;
    }

    private QuestionSearchActivity search(String keyword) {
        QuestionSearchActivity search = fromHome(R.id.questionSearchButton, QuestionSearchActivity.class);
        select(search, R.id.subjectSpinner, 5); // "Select a Subject", then the subjects by id: Biology
        ((EditText) search.findViewById(R.id.searchKeywordEditText)).setText(keyword);
        click(search.findViewById(R.id.searchActionButton));
        return search;
    }

    @Test
    public void searchShowsFiveMatchesAPageNextTheFollowingFiveAndTheExplanationItsDiscussionCount() throws Exception {
        importStore();
        // Eleven Biology matches (ids 100 to 110), enough to fill past a second page.
        for (int i = 0; i < 11; i++) question(100 + i, 5, "Cell part " + i, "2019", "obj");
        // Same subject, but the text does not hold "cell", so it never shows.
        question(200, 5, "A leaf", "2019", "obj");
        // Holds "Cell" but is in subject 1, so the subject filter drops it.
        question(201, 1, "Cell count", "2019", "obj");

        QuestionSearchActivity search = search("cell");
        // The imported Biology question matching "cell" comes first, then four added ones, making
        // a page of five; the match is case-insensitive.
        assertEquals(List.of("<p>Which organelle makes most of a cell's energy?</p>", "Cell part 0", "Cell part 1", "Cell part 2", "Cell part 3"), page(search));
        click(search.findViewById(R.id.nextButton));
        assertEquals(List.of("Cell part 4", "Cell part 5", "Cell part 6", "Cell part 7", "Cell part 8"), page(search));
        TextView number = ((ViewGroup) search.findViewById(R.id.questionContainer)).getChildAt(0).findViewById(R.id.questionNumberTextView);
        // Numbering continues across pages: the first item of page two is the sixth match.
        assertEquals("Question 6", number.getText().toString());

        // Back returns to page one, whose first item is the imported question; its explanation
        // dialog then fetches the discussion count from the server.
        click(search.findViewById(R.id.backButton));
        click(((ViewGroup) search.findViewById(R.id.questionContainer)).getChildAt(0).findViewById(R.id.viewExplanationButton));
        DialogFragment dialog = (DialogFragment) search.getSupportFragmentManager().findFragmentByTag("NoticeDialogFragment");
        Button discussions = dialog.getDialog().findViewById(R.id.discussionButton);
        // await polls until the discussion button turns visible, since the count arrives
        // asynchronously; the 2 comes from the server's discussions for that question.
        assertEquals("View Discussions(2)", await(() -> discussions.getVisibility() == View.VISIBLE ? discussions.getText().toString() : null));
    }

    @Test
    public void aKeywordOfTwoLettersShowsTheCodesMessage() throws Exception {
        importStore();
        QuestionSearchActivity search = search("ce");
        // Three letters or more are needed; "ce" gives this toast and no search runs, so the
        // container stays empty.
        assertEquals("Invalid search text", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewGroup) search.findViewById(R.id.questionContainer)).getChildCount());
    }

    @Test
    public void aUserNotActivatedGetsTheActivationPrompt() throws Exception {
        importStore();
        // Dropping the session user to status 0 makes the search open the activation dialog
        // instead of listing results.
        UserSession.getInstance().getUser().account_status = 0;
        QuestionSearchActivity search = search("cell");
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) prompt.findViewById(android.R.id.message)).getText().toString().startsWith("This feature is only allowed for accounts that have been activated."));
        assertEquals(0, ((ViewGroup) search.findViewById(R.id.questionContainer)).getChildCount());
    }

    /** Past questions, opened from Home once Home's question sync is done. */
    private static PastQuestionActivity openStudyAfterSync() {
        PastQuestionActivity study = fromHome(R.id.pastQuestionsButton, PastQuestionActivity.class);
        // idle lets the sync that Home starts run to its end before the test touches the study
        // screen.
        idle();
        return study;
    }

    @Test
    public void studyWithSubjectYearAndTypeShowsThoseQuestions() throws Exception {
        importStore();
        question(300, 1, "Maths 2018 theory", "2018", "theory");
        question(301, 1, "Maths 2018 objective", "2018", "obj");
        question(302, 1, "Maths 2017 objective", "2017", "obj");
        PastQuestionActivity study = openStudyAfterSync();

        // Unlike the search screen, this spinner has no placeholder row, so position 0 is the
        // first subject.
        select(study, R.id.subjectSpinner, 0); // Mathematics
        // The year spinner fills only after the subject is chosen; three years exist for
        // Mathematics once the two added years join the imported ones.
        await(() -> ((Spinner) study.findViewById(R.id.examYearSpinner)).getCount() == 3); // 2019, 2018, 2017
        // Position 1 is 2018.
        select(study, R.id.examYearSpinner, 1);
        select(study, R.id.questionTypeSpinner, 1); // Objective
        click(study.findViewById(R.id.startStudyButton));

        assertEquals("Mathematics", ((TextView) study.findViewById(R.id.subjectTextView)).getText().toString());
        // The imported 2018 objective Mathematics question shows with the added one; the theory
        // and 2017 questions are filtered out.
        assertEquals(List.of("<p>Solve 2x + 3 = 11.</p>", "Maths 2018 objective"), page(study));
    }

    @Test
    public void studySearchNumbersItsSecondPageFromTheSixthQuestion() throws Exception {
        importStore();
        // Six added matches plus the imported one make seven, so page two holds the last two.
        for (int i = 0; i < 6; i++) question(300 + i, 5, "Cell part " + i, "2019", "obj");
        PastQuestionActivity study = openStudyAfterSync();
        ((android.widget.ListView) study.findViewById(R.id.subjectListView)).performItemClick(null, 4, 4); // Biology
        idle();
        // Opens the study screen's own search, limited to the chosen subject.
        click(study.findViewById(R.id.searchQuestionButton));
        ((EditText) study.findViewById(R.id.searchKeywordEditText)).setText("cell");
        click(study.findViewById(R.id.searchActionButton));
        click(study.findViewById(R.id.nextButton));
        assertEquals(List.of("Cell part 4", "Cell part 5"), page(study));
        TextView number = ((ViewGroup) study.findViewById(R.id.questionContainer)).getChildAt(0).findViewById(R.id.questionNumberTextView);
        // As in the search screen, the first question of page two is numbered from the page offset
        // (5 + 1).
        assertEquals("Question 6", number.getText().toString());
    }

    /** How many passages the page shown in the container holds. */
    private static int passages(Activity activity) {
        // Passage headings are separate TextView children of the container reading "Passage", not
        // part of a question item.
        ViewGroup container = activity.findViewById(R.id.questionContainer);
        int passages = 0;
        for (int i = 0; i < container.getChildCount(); i++) {
            View item = container.getChildAt(i);
            if (item instanceof TextView && ((TextView) item).getText().toString().equals("Passage")) passages++;
        }
        return passages;
    }

    @Test
    public void aPageShownAgainShowsItsPassageAgainInBothSearches() throws Exception {
        importStore();
        // Five more English matches push past the first page, so paging forward and back is
        // possible.
        for (int i = 0; i < 5; i++) question(400 + i, 2, "The farmer " + i, "2019", "obj"); // page 2 of the "farmer" search
        QuestionSearchActivity search = fromHome(R.id.questionSearchButton, QuestionSearchActivity.class);
        select(search, R.id.subjectSpinner, 2); // English Language
        ((EditText) search.findViewById(R.id.searchKeywordEditText)).setText("farmer");
        click(search.findViewById(R.id.searchActionButton));
        // Page one holds question 3, whose passage heading is shown once.
        assertEquals(1, passages(search)); // question 3's passage
        click(search.findViewById(R.id.nextButton));
        click(search.findViewById(R.id.backButton));
        // Re-rendering the same page must show the heading again, neither dropped nor doubled.
        assertEquals(1, passages(search));

        PastQuestionActivity study = openStudyAfterSync();
        ((android.widget.ListView) study.findViewById(R.id.subjectListView)).performItemClick(null, 1, 1); // English Language
        idle();
        click(study.findViewById(R.id.searchQuestionButton));
        ((EditText) study.findViewById(R.id.searchKeywordEditText)).setText("farmer");
        click(study.findViewById(R.id.searchActionButton));
        // The study screen's search is checked the same way as the standalone search above.
        assertEquals(1, passages(study));
        click(study.findViewById(R.id.nextButton));
        click(study.findViewById(R.id.backButton));
        assertEquals(1, passages(study));
    }

    @Test
    public void aNewQuestionWithNoEditorImagesListDoesNotStopTheSync() throws Exception {
        importStore();
        // Questions 6 and 7 are removed locally so the sync has to fetch them as new.
        SQLite.delete(Question.class).where(com.meldedex.dataModels.Question_Table._id.eq(6)).execute();
        SQLite.delete(Question.class).where(com.meldedex.dataModels.Question_Table._id.eq(7)).execute();
        // Index 5 in the server list is question 6; its editor_images becomes JSON null instead of
        // a list.
        JsonObject noList = StubServer.store().list("questions").get(5).getAsJsonObject(); // question 6
        noList.add("editor_images", JsonNull.INSTANCE);
        try {
            openStudyAfterSync();
        } finally {
            // Puts the server row back in a finally so later tests see the store as it was, even
            // if opening the screen throws.
            noList.addProperty("editor_images", "");
        }
        // Both questions stored shows the sync went on past the one with a null images field.
        assertNotNull(question(6));
        assertNotNull(question(7));
    }

    @Test
    public void syncAddsTheNewQuestionChangesTheUpdatedOneRemovesTheDeletedOneAndBringsSubjectsAndRefs() throws Exception {
        importStore();
        // With every subject gone, the sync must bring all five back.
        SQLite.delete(Subject.class).execute();
        SQLite.delete(Question.class).where(com.meldedex.dataModels.Question_Table._id.eq(7)).execute();
        // Question 2 gets a different text and a lower date_updated, so the sync must restore the
        // server's text.
        Question stale = SQLite.select().from(Question.class).where(com.meldedex.dataModels.Question_Table._id.eq(2)).querySingle();
        stale.question = "<p>Old text</p>";
        stale.date_updated = 1583400000L;
        stale.save();
        // Question 8 exists only on the device, so the sync must delete it.
        question(8, 1, "Removed on the server", "2019", "obj");
        // The first stored ref is given old content and a lower update date, and must come back
        // with the server's passage.
        QuestionRef ref = SQLite.select().from(QuestionRef.class).querySingle();
        ref.content = "old passage";
        ref.update_date = 1583300000L;
        ref.save();
        // On the server, question 3 is edited, then question 7 (not stored here) is added, newer.
        JsonObject edited = StubServer.store().list("questions").get(2).getAsJsonObject();
        edited.addProperty("question", "<p>Edited on the server</p>");
        edited.addProperty("date_updated", 1583700000L);
        // Index 6 is question 7, given the highest date so it is newer than the edit to question
        // 3.
        StubServer.store().list("questions").get(6).getAsJsonObject().addProperty("date_updated", 1583800000L);

        openStudyAfterSync();

        assertEquals("<p>Which organelle makes most of a cell's energy?</p>", question(7).question);
        assertEquals("<p>Solve 2x + 3 = 11.</p>", question(2).question);
        assertEquals("<p>Edited on the server</p>", question(3).question);
        assertNull(question(8));
        assertEquals(5, SQLite.selectCountOf().from(Subject.class).count());
        assertTrue(SQLite.select().from(QuestionRef.class).querySingle().content.startsWith("<p>Read the passage"));
    }

    @Test
    public void withNoQuestionStoredTheFirstDownloadThenTheSyncFillTheDatabaseAndTheSubjectList() throws Exception {
        // No importStore here: the database starts empty, so the first full download fills it
        // before the sync runs.
        PastQuestionActivity study = openStudyAfterSync();
        // Every server question ends up stored, counted against the server's whole list.
        assertEquals(StubServer.store().list("questions").size(), SQLite.selectCountOf().from(Question.class).count());
        assertEquals("Mathematics", ((Spinner) study.findViewById(R.id.subjectSpinner)).getSelectedItem().toString());
    }

    @Test
    public void syllabusListsTheSubjectsByTitleAndOpensTheChosenOnesPage() throws Exception {
        importStore();
        SyllabusActivity syllabus = fromHome(R.id.syllabusButton, SyllabusActivity.class);
        android.widget.ListView list = syllabus.findViewById(R.id.syllabusListView);
        // All five subjects are laid out as rows, not only those in view.
        assertEquals(5, list.getChildCount()); // every subject's row is laid out
        // The adapter lists by title, so Biology is row 0 though its id is higher than others.
        assertEquals("Biology", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        list.performItemClick(null, 0, 0);
        WebView page = (WebView) shown(syllabus);
        // The page address is built from the subject's slug with view_source=mobile appended.
        assertEquals("https://cbt-portal.example/classroom/waec/syllabus/biology?view_source=mobile", shadowOf(page).getLastLoadedUrl());

        // Built straight from an intent rather than from Home; row 1 is chemistry.
        WaecSyllabusActivity waec = Robolectric.buildActivity(WaecSyllabusActivity.class).setup().get(); // by intent
        ((android.widget.ListView) waec.findViewById(R.id.syllabusListView)).performItemClick(null, 1, 1);
        page = (WebView) shown(waec);
        assertEquals("https://cbt-portal.example/classroom/waec/syllabus/chemistry?view_source=mobile", shadowOf(page).getLastLoadedUrl());
    }

    /**
     * Returns null when no row has that id, which the sync test relies on.
     */
    private static Question question(int id) {
        return SQLite.select().from(Question.class).where(com.meldedex.dataModels.Question_Table._id.eq(id)).querySingle();
    }

    private static void confirm() {
        // The first idle lets the confirmation dialog appear; the second lets the deletion and the
        // page reload run.
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void bookmarksListDeleteOneThenAll() throws Exception {
        importStore();
        // Bookmarks of questions 1 and 7, inserted straight into the database.
        for (int id : new int[]{1, 7}) {
            Bookmark bookmark = new Bookmark();
            bookmark.question_id = id;
            bookmark.insert();
        }
        BookmarkActivity bookmarks = Robolectric.buildActivity(BookmarkActivity.class).setup().get();
        WebView page = bookmarks.findViewById(R.id.questionWebView);
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        // The page lists the bookmarked questions in order, numbered 1 and 2.
        assertTrue(html.contains("Question 1") && html.contains("What is 7 x 8?") && html.contains("Question 2") && html.contains("organelle"));

        // The page's script talks to the activity through the interface registered as "Android";
        // calling it here does what the page's buttons would.
        BookmarkActivity.BookmarkJsBridge bridge = (BookmarkActivity.BookmarkJsBridge) shadowOf(page).getJavascriptInterface("Android");
        // The id arrives as a string, as it would from script.
        bridge.viewExplanation("1");
        idle();
        assertTrue(((FragmentActivity) bookmarks).getSupportFragmentManager().findFragmentByTag("NoticeDialogFragment") instanceof DialogFragment);

        // The argument is the list position, so "0" removes the first bookmark, question 1's.
        bridge.deleteBookmark("0");
        confirm();
        assertEquals(1, SQLite.selectCountOf().from(Bookmark.class).count());
        html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        // The page is reloaded without the deleted question.
        assertTrue(!html.contains("What is 7 x 8?") && html.contains("organelle"));

        // Delete all asks for the same confirmation and then clears the table.
        click(bookmarks.findViewById(R.id.deleteAllButton));
        confirm();
        assertEquals(0, SQLite.selectCountOf().from(Bookmark.class).count());
    }
}
