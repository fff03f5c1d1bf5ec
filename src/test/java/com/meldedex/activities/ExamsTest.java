/*
 * Walks through JAMB exam set-up, practice and exam modes, result numbers, answer explanations,
 * the calculator and the free test, starting from the home screen with the StubServer running.
 * setUp saves local objective questions: 25 in category 2 (English) and 12 in each other category,
 * all with option a correct, so option index 0 is always right. jambSetUp checks subjects by list
 * position and presses a mode button. answer() waits for the questions, steps to each target
 * question, taps an option, then submits and opens the result. freeTest chains the custom-exam
 * wizard into a 10-question Physics run with one right and one wrong answer.
 */
package com.meldedex.activities;

import static com.meldedex.TestSupport.await;
import static com.meldedex.TestSupport.click;
import static com.meldedex.TestSupport.dialogMessage;
import static com.meldedex.TestSupport.fromHome;
import static com.meldedex.TestSupport.idle;
import static com.meldedex.TestSupport.next;
import static com.meldedex.TestSupport.signIn;
import static com.meldedex.TestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.meldedex.cbt.R;
import com.meldedex.dataModels.Question;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

// Jobs J12-J14: JAMB set-up, taking an exam (calculator, result, explanations) and the free test, from Home.
@RunWith(RobolectricTestRunner.class)
public class ExamsTest {

    @Before
    public void setUp() {
        startServer(); // the subjects come from the sync that Home starts
        String[] titles = {"Mathematics", "English", "Physics", "Chemistry", "Biology"};
        int id = 0;
        for (int s = 1; s <= titles.length; s++) {
            // English needs 25 saved so that 20 can be drawn; 12 each covers the 10 drawn per
            // other subject.
            for (int n = 0; n < (s == 2 ? 25 : 12); n++) {
                Question q = new Question();
                // Ids run on across subjects, 1 to 73 in all (4 × 12 + 25).
                q._id = ++id;
                q.cat_id = s;
                q.question = titles[s - 1] + " question " + n;
                q.option_a = "right";
                q.option_b = "wrong";
                q.option_c = "wrong too";
                q.correct_answer = "a";
                q.type = "obj";
                q.exam_body = "jamb";
                q.is_hidden = 0;
                q.ref_id = 0;
                q.save();
            }
        }
        signIn(1, null).first_name = "Ada";
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** JAMB set-up with English and the given other list positions checked, then the given mode button. */
    static SelectSubjectActivity jambSetUp(int modeButton, int... others) {
        SelectSubjectActivity select = fromHome(R.id.jambExamButton, SelectSubjectActivity.class);
        ListView list = select.findViewById(R.id.subjectListView);
        // Position 0 is the compulsory English row, so the checked positions start at 1.
        assertEquals("English Language (compulsory)", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        for (int position : others) list.performItemClick(null, position, position);
        click(select, modeButton);
        return select;
    }

    /** Waits for the questions, then answers: question index -> option index. */
    static ExamDetailsActivity answer(ExamDetailsActivity exam, Map<Integer, Integer> answers) {
        // The question number stays empty until the questions have loaded; the supplier returns
        // null until then so await keeps polling.
        await(() -> text(exam, R.id.questionNumberTextView).isEmpty() ? null : true);
        for (Map.Entry<Integer, Integer> a : answers.entrySet()) {
            int shown;
            // The label reads "Question n of m", and split gives n, which is 1-based. Next is
            // pressed while n ≤ key, else Previous. For key 3, starting at "Question 1", three
            // Next clicks reach "Question 4".
            while ((shown = Integer.parseInt(text(exam, R.id.questionNumberTextView).split(" ")[1])) != a.getKey() + 1) {
                click(exam, shown <= a.getKey() ? R.id.nextButton : R.id.previousButton);
            }
            ViewGroup options = exam.findViewById(R.id.answerContainer);
            ((ViewGroup) options.getChildAt(a.getValue())).getChildAt(0).performClick();
        }
        // Submitting ends the exam; showResult then brings up the counts read by the tests.
        click(exam, R.id.submitButton);
        click(exam, R.id.showResultButton);
        return exam;
    }

    @Test
    public void practiceLoadsTwentyEnglishAndTenOfEachOtherAndTheResultCountsTheRightAnswers() throws Exception {
        // English plus positions 1, 2 and 3 makes the four subjects that set-up requires.
        ExamDetailsActivity exam = next(jambSetUp(R.id.practiceModeButton, 1, 2, 3), ExamDetailsActivity.class);
        await(() -> text(exam, R.id.questionNumberTextView).isEmpty() ? null : true);
        assertEquals("Question 1 of 50", text(exam, R.id.questionNumberTextView));
        Map<String, Integer> perSubject = new HashMap<>();
        // Fifty Next clicks visit every question once, counting how often each subject label
        // appears.
        for (int i = 0; i < 50; i++) {
            perSubject.merge(text(exam, R.id.subjectTextView), 1, Integer::sum);
            click(exam, R.id.nextButton);
        }
        assertEquals(Integer.valueOf(20), perSubject.get("English Language"));
        assertEquals(Integer.valueOf(10), perSubject.get("Mathematics"));
        assertEquals(Integer.valueOf(10), perSubject.get("Physics"));
        assertEquals(Integer.valueOf(10), perSubject.get("Chemistry"));

        Map<Integer, Integer> answers = new HashMap<>();
        // Questions 1 to 3 take option 0 (a, right) and question 4 takes option 1 (wrong): 3
        // solved, 4 attempted and 46 skipped of 50.
        answers.put(0, 0);
        answers.put(1, 0);
        answers.put(2, 0);
        answers.put(3, 1);
        answer(exam, answers);
        assertEquals("3", text(exam, R.id.solvedQuestionsTextView));
        assertEquals("4", text(exam, R.id.attemptedQuestionsTextView));
        assertEquals("46", text(exam, R.id.skippedQuestionsTextView));
        assertEquals("24", text(exam, R.id.jambScoreTextView)); // 3 of 50 scaled to 400
    }

    @Test
    public void examModeForAUserNotActivatedShowsTheOrderCodePromptAndNoExam() throws Exception {
        SelectSubjectActivity select = jambSetUp(R.id.examModeButton, 1, 2, 3);
        // Exam mode is refused for a user who is not activated, and nothing is started.
        assertTrue(dialogMessage().startsWith("Exam Mode is only allowed for accounts that have been activated."));
        assertNull(shadowOf(select).getNextStartedActivity());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // idle runs queued main-thread work so the started activity is recorded before it is read.
        idle();
        assertEquals(OrderCodeActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void choosingThreeSubjectsShowsTheMessageAndStartsNothing() throws Exception {
        // English plus two positions makes only three subjects, one short of four.
        SelectSubjectActivity select = jambSetUp(R.id.practiceModeButton, 1, 2);
        assertEquals("You need to select 4 subjects.", dialogMessage());
        assertNull(shadowOf(select).getNextStartedActivity());
    }

    /** Free test of Physics with 10 questions (0 h 30 min): Q1 answered right, Q2 wrong. */
    private static ExamDetailsActivity freeTest() {
        CustomExamActivity setUp = fromHome(R.id.freeTestButton, CustomExamActivity.class);
        ListView subjects = setUp.findViewById(R.id.itemsListView);
        subjects.performItemClick(null, 3, 3); // the header is position 0: Physics
        assertEquals("Next", text(setUp, R.id.nextButton));
        click(setUp, R.id.nextButton);

        ViewGroup rows = setUp.findViewById(R.id.subjectContainer);
        ((Spinner) rows.getChildAt(0).findViewById(R.id.limitSpinner)).setSelection(1); // 10
        // Lets the spinner's selection listener run before Next reads the limit.
        idle();
        click(setUp, R.id.nextButton);

        assertEquals("Total Number of Questions: 10", text(setUp, R.id.totalTextView));
        // The wizard derives a 30-minute duration for this 10-question test.
        assertEquals("Exam Duration: 30 minutes", text(setUp, R.id.durationTextView));
        click(setUp, R.id.nextButton);

        ExamDetailsActivity exam = next(setUp, ExamDetailsActivity.class);
        await(() -> text(exam, R.id.questionNumberTextView).isEmpty() ? null : true);
        assertEquals("Question 1 of 10", text(exam, R.id.questionNumberTextView));
        assertEquals("Physics", text(exam, R.id.subjectTextView));
        Map<Integer, Integer> answers = new HashMap<>();
        // Question 1 takes option 0 (right) and question 2 takes option 1 (wrong), giving 1 solved
        // and 2 attempted.
        answers.put(0, 0);
        answers.put(1, 1);
        return answer(exam, answers);
    }

    @Test
    public void freeTestWithOneSubjectAndTenQuestionsRunsToItsResult() throws Exception {
        ExamDetailsActivity exam = freeTest();
        assertEquals("10", text(exam, R.id.totalQuestionsTextView));
        assertEquals("1", text(exam, R.id.solvedQuestionsTextView));
        assertEquals("2", text(exam, R.id.attemptedQuestionsTextView));
        // The JAMB score row is hidden for a free test.
        assertEquals(View.GONE, exam.findViewById(R.id.jambScoreContainer).getVisibility());
    }

    @Test
    public void explanationShowsTheCorrectAndTheChosenAnswer() throws Exception {
        ExamDetailsActivity exam = freeTest();
        click(exam, R.id.viewExplanationButton);
        TableLayout grid = (TableLayout) ((ViewGroup) exam.findViewById(R.id.tableContainer)).getChildAt(0);
        ((TableRow) grid.getChildAt(0)).getChildAt(1).performClick(); // question 2
        idle();

        // The explanation opens as a DialogFragment under the tag "NoticeDialogFragment".
        Dialog dialog = ((DialogFragment) exam.getSupportFragmentManager().findFragmentByTag("NoticeDialogFragment")).getDialog();
        assertEquals("Correct Answer: A", ((TextView) dialog.findViewById(R.id.correctAnswerTextView)).getText().toString());
        assertEquals("You Chose: B", ((TextView) dialog.findViewById(R.id.userAnswerTextView)).getText().toString());
        assertEquals("Physics", ((TextView) dialog.findViewById(R.id.titleTextView)).getText().toString());
    }

    @Test
    public void calculatorOpensFromTheExam() throws Exception {
        ExamDetailsActivity exam = next(jambSetUp(R.id.practiceModeButton, 1, 2, 3), ExamDetailsActivity.class);
        await(() -> text(exam, R.id.questionNumberTextView).isEmpty() ? null : true);
        click(exam, R.id.calculatorButton);
        Dialog calculator = ((DialogFragment) exam.getSupportFragmentManager().findFragmentByTag("calculator")).getDialog();
        assertTrue(calculator.isShowing());
        // Keys 2, +, 3 and = should leave 5 on the display.
        for (int key : new int[]{R.id.button2, R.id.buttonAdd, R.id.button3, R.id.buttonEqual}) {
            calculator.findViewById(key).performClick();
        }
        // Parsing as a double accepts both "5" and "5.0"; the delta is 0.
        assertEquals(5.0, Double.parseDouble(((TextView) calculator.findViewById(R.id.computeResult)).getText().toString()), 0);
    }
}
