/*
 * Shows one stored ExamResult passed as the "exam_result" extra. A summary line gives the mode and
 * the correct, total and attempted counts, and a simple list shows one row per subject.
 */
package com.meldedex.activities;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.meldedex.cbt.R;
import com.meldedex.dataModels.ExamResult;
import com.meldedex.dataModels.ExamResultSubject;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one stored exam result (extra "exam_result"): its score, then each subject's score.
 */
public class ExamResultActivity extends BaseActivity {
    public static final String PARAM_FROM_HISTORY = "from_history";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!isAccessAllowed()) return;

        setContentView(R.layout.activity_exam_result);
        ExamResult result = (ExamResult) getIntent().getSerializableExtra("exam_result");

        TextView summary = (TextView) findViewById(R.id.resultSummaryTextView);
        // The argument order must match the placeholders of R.string.exam_result_summary: mode,
        // correct, total, attempted.
        summary.setText(getString(R.string.exam_result_summary, result.mode, result.num_correct,
                result.total_questions, result.num_attempted));

        List<String> rows = new ArrayList<>();
        for (ExamResultSubject subject : result.getExamResultSubjects()) {
            // The subject's own toString gives the row's name; for example, 32 correct of 40 reads
            // "<subject>: 32 / 40".
            rows.add(subject + ": " + subject.num_correct + " / " + subject.total_questions);
        }
        ListView subjectList = (ListView) findViewById(R.id.subjectScoresListView);
        subjectList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
