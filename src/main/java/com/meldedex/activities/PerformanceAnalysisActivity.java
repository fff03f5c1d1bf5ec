/*
 * Shows an exam trend chart that can be filtered by subject and exam type. The two spinner
 * adapters are built once per activity and reused by every filter dialog. Each search stores both
 * the chosen items and their positions, so the next dialog reopens with the same choice. The
 * stored items are then passed to PerformanceChart.loadExamTrend.
 */
package com.meldedex.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.meldedex.adapters.SpinnerDropdownAdapter;
import com.meldedex.cbt.R;
import com.meldedex.customViews.PerformanceChart;
import com.meldedex.dataModels.Subject;
import com.meldedex.dataModels.Subject_Table;
import com.meldedex.models.SpinnerItemModel;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.Arrays;
import java.util.List;

public class PerformanceAnalysisActivity extends BaseActivity {
    public PerformanceChart performanceChart;
    public SpinnerDropdownAdapter subjectAdapter, examTypeAdapter;
    /**
     * Int fields start at 0, so the first dialog selects each spinner's first entry.
     */
    public int subjectPosition, examTypePosition;
    /**
     * Both selections stay null until the first search, so the first chart load in onCreate
     * receives nulls.
     */
    public SpinnerItemModel selectedSubject, selectedExamType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(!isAccessAllowed()) return;

        setContentView(R.layout.activity_performance_analysis);
        performanceChart = (PerformanceChart) findViewById(R.id.performanceChart);
        final Button filterButton = (Button) findViewById(R.id.filterButton);

        if (subjectAdapter == null) {
            // Subjects are sorted by title in ascending order, with "All" passed to
            // SpinnerItemModel.getList as the extra option.
            List<Subject> subjects = SQLite.select().from(Subject.class)
                    .orderBy(Subject_Table.title, true).queryList();
            subjectAdapter = new SpinnerDropdownAdapter(this,
                    SpinnerItemModel.getList(subjects, "All"));
        }

        if (examTypeAdapter == null) {
            String[] types = {"Practice", "Exam"};
            examTypeAdapter = new SpinnerDropdownAdapter(this,
                    SpinnerItemModel.getList(Arrays.asList(types), "All"));
        }

        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(PerformanceAnalysisActivity.this);
                LayoutInflater inflater = getLayoutInflater();
                // Inflated without a parent, because the AlertDialog supplies the container
                // through setView.
                View dialogView = inflater.inflate(R.layout.performance_analysis_filter_view, null);
                builder.setView(dialogView);
                final AlertDialog dialog = builder.create();

                final Spinner examTypeSpinner = (Spinner) dialogView.findViewById(R.id.examTypeSpinner);
                final Spinner subjectSpinner = (Spinner) dialogView.findViewById(R.id.subjectSpinner);
                final Button searchButton = (Button) dialogView.findViewById(R.id.searchButton);

                subjectSpinner.setAdapter(subjectAdapter);
                // The position check only skips a negative value, and the fields start at 0.
                if (subjectPosition > -1) subjectSpinner.setSelection(subjectPosition);
                examTypeSpinner.setAdapter(examTypeAdapter);
                if (examTypePosition > -1) examTypeSpinner.setSelection(examTypePosition);

                searchButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedSubject = (SpinnerItemModel) subjectSpinner.getSelectedItem();
                        subjectPosition = subjectSpinner.getSelectedItemPosition();
                        selectedExamType = (SpinnerItemModel) examTypeSpinner.getSelectedItem();
                        examTypePosition = examTypeSpinner.getSelectedItemPosition();

                        // The dialog is closed before the chart reloads with the new filter.
                        dialog.cancel();

                        performanceChart.loadExamTrend(selectedSubject, selectedExamType);
                    }
                });

                dialog.show();
            }
        });

        performanceChart.loadExamTrend(selectedSubject, selectedExamType);
    }
}
