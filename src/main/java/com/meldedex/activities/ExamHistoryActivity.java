/*
 * Hosts the exam history list in a fragment container and, through the fragment's click listener,
 * opens a chosen result in ExamResultActivity.
 */
package com.meldedex.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.meldedex.cbt.R;
import com.meldedex.dataModels.ExamResult;
import com.meldedex.ui.ExamHistoryFragment;

public class ExamHistoryActivity extends BaseActivity implements ExamHistoryFragment.OnExamResultClickListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(!isAccessAllowed()) return;

        setContentView(R.layout.fragment_container);
        if (findViewById(R.id.fragment_container) != null) {
            if (savedInstanceState != null) return;

            ExamHistoryFragment fragment = new ExamHistoryFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, fragment);
            transaction.commit();
        }
    }

    /**
     * Sends the result as an intent extra and flags PARAM_FROM_HISTORY, so ExamResultActivity can
     * tell it was opened from the history list.
     */
    public void openExamResult(ExamResult result) {
        Intent intent = new Intent(this, ExamResultActivity.class);
        intent.putExtra("exam_result", result);
        intent.putExtra(ExamResultActivity.PARAM_FROM_HISTORY, true);
        startActivity(intent);
    }
}
