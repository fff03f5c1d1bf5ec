/*
 * Seeds three stored exam results over two subjects, then checks the exam history list, the result
 * screen opened from it, and the performance chart with its subject and mode filter. Everything
 * here uses local data; no server is started. setUp sets a blank UserModel as the session user and
 * saves English as subject 1 and Biology as subject 2. exam() saves an ExamResult plus one
 * ExamResultSubject per {correct, total} pair. points() reads the chart's first data set as "x:y"
 * strings, and filter() drives the filter dialog to pick a subject and mode by spinner position.
 */
package com.meldedex.activities;

import static com.meldedex.TestSupport.saveSubject;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.meldedex.cbt.R;
import com.meldedex.dataModels.ExamResult;
import com.meldedex.dataModels.ExamResultSubject;
import com.meldedex.dataModels.UserModel;
import com.meldedex.services.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

// Jobs J17, J18 (by intent): exam history -> a stored result; the performance chart and its filter.
@RunWith(RobolectricTestRunner.class)
public class ExamHistoryTest {

    @Before
    public void setUp() {
        UserSession.getInstance().setUser(new UserModel());
        saveSubject(1, "English");
        saveSubject(2, "Biology");
        // exam id, mode, correct of 10; then each subject's {correct, total}: English, Biology
        exam(1, "Practice", 5, new int[]{2, 5}, new int[]{3, 5});
        exam(2, "Exam", 6, new int[]{2, 5}, new int[]{4, 5});
        exam(3, "Practice", 8, new int[]{6, 6}, new int[]{2, 4});
    }

    private static void exam(int id, String mode, int correct, int[]... subjects) {
        ExamResult result = new ExamResult();
        result._id = id;
        result.mode = mode;
        result.num_correct = correct;
        result.num_attempted = 10;
        result.total_questions = 10;
        // Dates are one day apart by id, so exam 3 is newest; the history therefore lists exam 3
        // (Practice, 8/10 = 80%) first, then exam 2.
        result.exam_date = new Date(1700000000000L + id * 86400000L);
        result.save();
        for (int i = 0; i < subjects.length; i++) {
            ExamResultSubject row = new ExamResultSubject();
            // id * 10 + i keeps row ids distinct across exams, for example 30 and 31 for exam 3.
            row._id = id * 10 + i;
            row.exam_id = id;
            // Subject ids follow argument order, matching the saveSubject ids in setUp (1 English,
            // 2 Biology).
            row.subject_id = i + 1;
            row.num_correct = subjects[i][0];
            row.total_questions = subjects[i][1];
            // Each subject row gets an empty JSON object as its questions.
            row.questions = "{}";
            row.save();
        }
    }

    @Test
    public void historyListsNewestFirstAndOpensTheTappedResult() {
        ExamHistoryActivity history = Robolectric.buildActivity(ExamHistoryActivity.class).setup().get();
        ListView list = history.findViewById(R.id.itemsListView);
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getItem(0).toString().startsWith("Practice"));
        assertTrue(list.getAdapter().getItem(0).toString().endsWith("8 / 10 (80%)"));
        assertTrue(list.getAdapter().getItem(1).toString().startsWith("Exam"));

        // Position 1 is exam 2 (Exam mode, 6/10), so the result screen must show its numbers, with
        // English 2/5 and Biology 4/5.
        list.performItemClick(null, 1, 1);
        Intent intent = shadowOf(history).getNextStartedActivity();
        assertEquals(ExamResultActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra(ExamResultActivity.PARAM_FROM_HISTORY, false));

        // Starts the result screen with the captured intent, as the system would.
        ExamResultActivity result = Robolectric.buildActivity(ExamResultActivity.class, intent).setup().get();
        assertEquals("Exam: 6 / 10 correct, 10 attempted",
                ((TextView) result.findViewById(R.id.resultSummaryTextView)).getText().toString());
        ListView subjects = result.findViewById(R.id.subjectScoresListView);
        assertEquals("English: 2 / 5", subjects.getAdapter().getItem(0));
        assertEquals("Biology: 4 / 5", subjects.getAdapter().getItem(1));
    }

    private static List<String> points(PerformanceAnalysisActivity activity) {
        LineDataSet set = (LineDataSet) activity.performanceChart.getData().getDataSetByIndex(0);
        List<String> points = new ArrayList<>();
        // X is cast to int and Y rounded, so a point at x 1.0, y 60.0 reads "1:60".
        for (Entry e : set.getValues()) points.add((int) e.getX() + ":" + Math.round(e.getY()));
        return points;
    }

    private static void filter(PerformanceAnalysisActivity activity, int subject, int mode) {
        activity.findViewById(R.id.filterButton).performClick();
        // The filter button has just opened this dialog, so it is the latest one.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.subjectSpinner)).setSelection(subject);
        ((Spinner) dialog.findViewById(R.id.examTypeSpinner)).setSelection(mode);
        dialog.findViewById(R.id.searchButton).performClick();
    }

    @Test
    public void chartPlotsTheScoresOfTheChosenSubjectAndMode() {
        PerformanceAnalysisActivity activity = Robolectric.buildActivity(PerformanceAnalysisActivity.class).setup().get();
        // No filter: every exam's overall score, X = the exam's position.
        assertEquals(List.of("1:50", "2:60", "3:80"), points(activity));

        // Subjects are listed "All", Biology, English; modes "All", Practice, Exam.
        filter(activity, 1, 1);
        // Biology in Practice: exam 1 scores 3/5 = 60% and exam 3 scores 2/4 = 50%; exam 2 is Exam
        // mode and drops out, while X keeps positions 1 and 3.
        assertEquals(List.of("1:60", "3:50"), points(activity));

        filter(activity, 0, 1);
        // All subjects in Practice keeps exams 1 and 3 with overall scores of 50 and 80.
        assertEquals(List.of("1:50", "3:80"), points(activity));
    }
}
