/*
 * Drives FaqActivity against the StubServer, whose store holds the FAQ categories and questions.
 * It covers viewing a category's questions with sorting and a keyword filter, posting with the
 * similar-question hold, editing across a saved instance state, turning answer notifications off
 * and removing a question. position() scans the shown list's adapter for a Category or Question
 * title, and row() turns that position into a visible child view. Each action that reaches the
 * server is followed by awaitQuiet, and stored() reads the server's record for a title, so
 * assertions check what reached the server as well as the screen.
 */
package com.meldedex.activities;

import static com.meldedex.TestSupport.awaitQuiet;
import static com.meldedex.TestSupport.laidOut;
import static com.meldedex.TestSupport.pickPopupItem;
import static com.meldedex.TestSupport.signIn;
import static com.meldedex.TestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.meldedex.TestSupport;
import com.meldedex.cbt.R;
import com.meldedex.fragments.UserQuestionsFragment;
import com.meldedex.models.faq.Category;
import com.meldedex.models.faq.Question;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

// Jobs J32-J34: FAQ categories, a category's questions, posting (with the similar-question check),
// editing, notifications and removal of the user's questions, through FaqActivity against the stand-in
// server (seed: categories Admissions = 1 and Exams = 2; user ada = 1).
@RunWith(RobolectricTestRunner.class)
public class FaqTest {

    private ActivityController<FaqActivity> controller;
    private FaqActivity faq;

    @Before
    public void setUp() throws Exception {
        startServer();
        signIn(1, "ada").email = "ada@mail.example";
        controller = Robolectric.buildActivity(FaqActivity.class).setup();
        faq = controller.get();
        // The categories load from the server, so the setup waits until a category row is listed.
        awaitQuiet(() -> position("Admissions") > 0);
    }

    /** Whether a dialog with this message has been shown. */
    private static boolean shown(String message) {
        // getShownDialogs includes dialogs already dismissed, so a message counts even after its
        // alert is gone.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView text = d.findViewById(android.R.id.message);
            // The message is matched by prefix only.
            if (text != null && text.getText().toString().startsWith(message)) return true;
        }
        return false;
    }

    private ListView list() {
        // The list is taken from the fragment currently shown and laid out, so its child views
        // exist for row() and findViewById.
        return laidOut(TestSupport.shown(faq).findViewById(R.id.itemsListView), 8000);
    }

    private int position(String title) {
        ListView list = list();
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            // Rows that are neither a Category nor a Question, such as the header or form, give
            // null and never match.
            String t = item instanceof Category ? ((Category) item).title : item instanceof Question ? ((Question) item).title : null;
            if (title.equals(t)) return i;
        }
        return -1;
    }

    private View row(String title) {
        ListView list = list();
        // getChildAt counts only visible children, so the adapter position is shifted by the first
        // visible position. An absent title (-1) gives a negative index and so no row.
        return list.getChildAt(position(title) - list.getFirstVisiblePosition());
    }

    private void tap(int id) {
        list().findViewById(id).performClick();
        awaitQuiet(() -> true);
    }

    /** The question list's filter button and sort spinner (the last view of its header). */
    private View filterBar() {
        ViewGroup header = (ViewGroup) list().findViewById(R.id.titleTextView).getParent();
        return header.getChildAt(header.getChildCount() - 1);
    }

    private void menu(String title, String item) {
        row(title).findViewById(R.id.menuImageView).performClick();
        // pickPopupItem chooses the menu entry by its title.
        pickPopupItem(item);
        awaitQuiet(() -> true);
    }

    private static JsonObject stored(String title) {
        return StubServer.store().find("faq_questions", "title", title);
    }

    /** Posts through the category row's form, answer e-mails on; back on the categories afterwards. */
    private void post(String category, String text) {
        row(category).findViewById(R.id.postQuestionButton).performClick();
        // The post form appears inside the list after the button, so the test waits for its input
        // field.
        awaitQuiet(() -> list().findViewById(R.id.questionEditText) != null);
        ((EditText) list().findViewById(R.id.questionEditText)).setText(text);
        ((CheckBox) list().findViewById(R.id.sendNotificationCheckBox)).setChecked(true);
        tap(R.id.prePostButton);
        assertTrue(shown("Your question was successfully posted."));
        // After a post, the screen returns to the categories.
        awaitQuiet(() -> position(category) > 0);
    }

    private void myQuestions(String title) {
        tap(R.id.nextButton); // "My Questions"
        awaitQuiet(() -> position(title) > 0);
    }

    @Test
    public void homeOpensTheCategoriesAndACategoryListsItsQuestions() throws Exception {
        DashboardActivity home = TestSupport.home();
        home.findViewById(R.id.faqButton).performClick();
        // The assertions below use the FaqActivity built in setUp; this check only confirms that
        // home's button targets that screen.
        assertEquals(FaqActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(position("Exams") > 0);
        assertEquals("Cut-off marks, screening and admission lists.",
                ((TextView) row("Admissions").findViewById(R.id.descriptionTextView)).getText().toString());

        row("Admissions").findViewById(R.id.viewQuesionsButton).performClick();
        awaitQuiet(() -> position("What is the cut-off mark for medicine?") > 0);
        assertTrue(position("When does the Post-UTME screening start?") > 0);
        // A question from another category is not in the Admissions list.
        assertEquals(-1, position("Can I change my JAMB exam centre?"));
        assertEquals("2 Answers", ((TextView) row("What is the cut-off mark for medicine?").findViewById(R.id.numAnswerTextView)).getText().toString());

        ((Spinner) filterBar().findViewById(R.id.sortSpinner)).setSelection(2); // Unanswered
        // The Unanswered sort drops the answered medicine question and keeps the unanswered one.
        awaitQuiet(() -> position("What is the cut-off mark for medicine?") == -1);
        assertTrue(position("When does the Post-UTME screening start?") > 0);
        ((Spinner) filterBar().findViewById(R.id.sortSpinner)).setSelection(0); // Most recent
        awaitQuiet(() -> position("What is the cut-off mark for medicine?") > 0);
        filterBar().findViewById(R.id.filterButton).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        ((EditText) filter.findViewById(R.id.keywordEditText)).setText("medicine");
        filter.findViewById(R.id.searchButton).performClick();
        // The keyword "medicine" hides the screening question.
        awaitQuiet(() -> position("When does the Post-UTME screening start?") == -1);
        assertTrue(position("What is the cut-off mark for medicine?") > 0);

        row("What is the cut-off mark for medicine?").findViewById(R.id.answerButton).performClick();
        // The answer button opens the question's web page in ViewWebContentActivity, passed as the
        // "web_url" extra.
        Intent page = shadowOf(faq).getNextStartedActivity();
        assertEquals(ViewWebContentActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://portal.example/questions/view/1", page.getStringExtra("web_url"));
    }

    @Test
    public void anEmptyQuestionShowsTheCodesMessageAndPostsNothing() throws Exception {
        // The record count is taken first, to show that the empty post adds nothing.
        int before = StubServer.store().list("faq_questions").size();
        row("Exams").findViewById(R.id.postQuestionButton).performClick();
        awaitQuiet(() -> list().findViewById(R.id.prePostButton) != null);
        tap(R.id.prePostButton);
        // The app does no check of its own here; the message comes back from the server.
        assertTrue(shown("No question specified"));
        assertEquals(before, StubServer.store().list("faq_questions").size());
    }

    @Test
    public void aSimilarQuestionIsHeldBackUntilInsistedThenListedInMyQuestionsAndItsCategory() throws Exception {
        String text = "Is the cut-off mark for medicine higher this year?";
        row("Admissions").findViewById(R.id.postQuestionButton).performClick();
        awaitQuiet(() -> list().findViewById(R.id.questionEditText) != null);
        ((EditText) list().findViewById(R.id.questionEditText)).setText(text);
        tap(R.id.prePostButton);
        // Instead of posting, the screen lists the similar question, and nothing is stored yet.
        assertTrue(position("What is the cut-off mark for medicine?") > 0); // the similar question, listed
        assertNull(stored(text));
        tap(R.id.nextButton); // "Click here to insist and post your question"
        assertTrue(shown("Your question was successfully posted."));
        // Category 1 is Admissions in the server's seed.
        assertEquals(1, stored(text).get("category_id").getAsInt());

        awaitQuiet(() -> position("Admissions") > 0);
        myQuestions(text);
        // Back from My Questions to the categories.
        faq.onBackPressed();
        awaitQuiet(() -> position("Admissions") > 0);
        row("Admissions").findViewById(R.id.viewQuesionsButton).performClick();
        awaitQuiet(() -> position(text) > 0);
    }

    @Test
    public void editingChangesTheQuestion() throws Exception {
        post("Exams", "Where can I print my registration slip?");
        myQuestions("Where can I print my registration slip?");
        menu("Where can I print my registration slip?", "Edit");
        Bundle state = new Bundle();
        // the screen leaves the foreground and comes back: its state, the question being edited too, is written out
        controller.pause().stop().saveInstanceState(state).start().resume();
        // Writing to a Parcel fails if any value in the saved state cannot be parcelled.
        state.writeToParcel(Parcel.obtain(), 0);
        EditText input = list().findViewById(R.id.questionEditText);
        assertEquals("Where can I print my registration slip?", input.getText().toString());
        input.setText("Where can I reprint my registration slip?");
        tap(R.id.prePostButton);
        assertTrue(shown("Your question was successfully posted."));
        // The edit replaces the stored question rather than adding a second one.
        assertNull(stored("Where can I print my registration slip?"));
        assertNotNull(stored("Where can I reprint my registration slip?"));
        // After saving the edit, the user's questions list is shown again with the new title.
        awaitQuiet(() -> faq.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof UserQuestionsFragment
                && position("Where can I reprint my registration slip?") > 0);
    }

    @Test
    public void notificationsTurnOffAndTheQuestionIsRemoved() throws Exception {
        String text = "Which documents are needed for clearance?";
        post("Admissions", text);
        myQuestions(text);
        // post() ticked the notification box, so the stored question starts with notifications on.
        assertTrue(stored(text).get("send_notification").getAsBoolean());
        menu(text, "OFF Notification");
        assertFalse(stored(text).get("send_notification").getAsBoolean());
        assertTrue(shown("Answer notifications are now off."));

        menu(text, "Remove");
        assertNull(stored(text));
        // After removal the question is gone from the server and from the list.
        assertEquals(-1, position(text));
    }
}
