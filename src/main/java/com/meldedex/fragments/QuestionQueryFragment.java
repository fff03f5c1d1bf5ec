/*
 * Builds a study query from four spinners (subject, exam type, exam year, question type) and
 * passes the chosen values to the host through QuestionSearchListener.onSearch. Subject and exam
 * type feed a shared selection listener. It reruns an asynchronous DBFlow query for the distinct
 * exam years matching both, then refills the year spinner. The question type spinner is forced and
 * locked when the exam type is "jamb". The host activity must implement QuestionSearchListener.
 */
package com.meldedex.fragments;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import com.meldedex.adapters.SpinnerDropdownAdapter;
import com.meldedex.cbt.R;
import com.meldedex.dataModels.Question;
import com.meldedex.dataModels.Question_Table;
import com.meldedex.dataModels.Subject;
import com.meldedex.helpers.AppUtils;
import com.meldedex.models.SpinnerItemModel;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;

public class QuestionQueryFragment extends BaseFragment {

    private QuestionSearchListener listener;

    Spinner subjectSpinner;
    Spinner examTypeSpinner;
    Spinner examYearSpinner;
    Spinner questionTypeSpinner;

    /**
     * Last subject and exam type for which years were queried. Used to skip a re-query when
     * neither has changed.
     */
    private Subject selectedSubject;
    private String selectedExamType;

    /**
     * Shared by the subject and exam type spinners, so a change to either reruns the year query
     * with the current pair. An exam type item with a null value leaves examType as an empty
     * string, which means no exam body filter.
     */
    AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            Subject subject = (Subject) ((SpinnerItemModel) subjectSpinner.getSelectedItem()).getValue();
            SpinnerItemModel item = (SpinnerItemModel) examTypeSpinner.getSelectedItem();
            String examType = "";
            if (item != null && item.getValue() != null) {
                examType = item.getValue().toString().toLowerCase();
            }

            // selectedSubject starts null, so the first selection goes on to query as long as
            // Subject.equals rejects null. Later, reselecting the same pair does nothing.
            if (subject.equals(selectedSubject) && examType.equals(selectedExamType)) {
                return;
            }

            // For "jamb", the question type is fixed at position 1 and the spinner is locked. Any
            // other exam type unlocks it but keeps its current choice.
            if (examType.equals("jamb")) {
                questionTypeSpinner.setSelection(1);
                questionTypeSpinner.setEnabled(false);
            } else {
                questionTypeSpinner.setEnabled(true);
            }

            // The remembered pair is updated only after the query is started. The year spinner is
            // refilled later, when the async result arrives.
            queryQuestions(subject._id, examType);
            selectedSubject = subject;
            selectedExamType = examType;
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {}
    };


    public QuestionQueryFragment() {}


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_question_query, container, false);
        subjectSpinner = (Spinner) view.findViewById(R.id.subjectSpinner);
        examTypeSpinner = (Spinner) view.findViewById(R.id.examTypeSpinner);
        examYearSpinner = (Spinner) view.findViewById(R.id.examYearSpinner);
        questionTypeSpinner = (Spinner) view.findViewById(R.id.questionTypeSpinner);
        Button button = (Button) view.findViewById(R.id.startStudyButton);

        // Subjects come from the local database, with no "All" entry. Exam types and section
        // labels each get an "All" entry added.
        List<SpinnerItemModel> subjects = SpinnerItemModel.getList(SQLite.select()
                .from(Subject.class).queryList());
        SpinnerDropdownAdapter subjectAdapter = new SpinnerDropdownAdapter(getActivity(), subjects);
        subjectSpinner.setAdapter(subjectAdapter);

        List<SpinnerItemModel> examTypes = SpinnerItemModel.getList(AppUtils.getExamTypes(""),
                "All");
        SpinnerDropdownAdapter examTypeAdapter = new SpinnerDropdownAdapter(getActivity(), examTypes);
        examTypeSpinner.setAdapter(examTypeAdapter);

        List<SpinnerItemModel> sectionLabels = SpinnerItemModel.getList(AppUtils.getSectionLabels(), "All");
        SpinnerDropdownAdapter sectionAdapter = new SpinnerDropdownAdapter(getActivity(), sectionLabels);
        questionTypeSpinner.setAdapter(sectionAdapter);

        // Only subject and exam type trigger the year query. Changing year or question type is
        // read when the button is pressed.
        subjectSpinner.setOnItemSelectedListener(itemSelectedListener);
        examTypeSpinner.setOnItemSelectedListener(itemSelectedListener);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exam type and question type values are lowercased; the year is passed as its
                // string form. An empty selection or null value becomes an empty string.
                Subject subject = (Subject) ((SpinnerItemModel) subjectSpinner.getSelectedItem()).getValue();

                SpinnerItemModel item = (SpinnerItemModel) examTypeSpinner.getSelectedItem();
                String examType = "";
                if (item != null && item.getValue() != null) {
                    examType = item.getValue().toString().toLowerCase();
                }

                item = (SpinnerItemModel) examYearSpinner.getSelectedItem();
                String year = "";
                if (item != null && item.getValue() != null) {
                    year = item.getValue().toString();
                }

                item = (SpinnerItemModel) questionTypeSpinner.getSelectedItem();
                String type = "";
                if (item != null && item.getValue() != null) {
                    type = item.getValue().toString().toLowerCase();
                }

                listener.onSearch(subject, examType, year, type);
            }
        });

        return view;
    }


    // Loads the distinct exam years for the chosen subject and exam type into the year spinner.
    private void queryQuestions(int subjectId, String examType) {
        final List<String> years = new ArrayList<>();

        List<com.raizlabs.android.dbflow.sql.language.SQLOperator> whereConditions = new ArrayList<>();
        if (subjectId > 0) {
            whereConditions.add(Question_Table.cat_id.eq(subjectId));
        }

        if (!TextUtils.isEmpty(examType)) {
            whereConditions.add(Question_Table.exam_body.is(examType));
        }

        SQLite.select(Question_Table.exam_year)
                .distinct().from(Question.class)
                .where().andAll(whereConditions)
                .orderBy(Question_Table.exam_year, false)
                .async().queryResultCallback(new com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction.QueryResultCallback<Question>() {
            @Override
            public void onQueryResult(com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction<Question> transaction,
                    com.raizlabs.android.dbflow.sql.language.CursorResult<Question> result) {
                Cursor cursor = result.cursor();

                // Only the exam_year column is selected, so each row's value is read from column
                // 0.
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        String year = cursor.getString(0);;
                        years.add(year);
                    }
                }

                // The cursor is closed before the attachment check, so it is released even when
                // the result is discarded.
                cursor.close();
                // A fragment that has left its activity has no spinner to fill.
                if (!isAdded()) return;

                // The year spinner gets a new adapter each time, which resets its selection to the
                // first, most recent year.
                List<SpinnerItemModel> examYears = SpinnerItemModel.getList(years);
                SpinnerDropdownAdapter yearAdapter = new SpinnerDropdownAdapter(getActivity(), examYears);
                examYearSpinner.setAdapter(yearAdapter);
            }
        }).execute();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must implement QuestionSearchListener, or attaching throws.
        if (context instanceof QuestionSearchListener) {
            listener = (QuestionSearchListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnSearchListener");
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }


    /**
     * The section argument receives the lowercased question type value.
     */
    public interface QuestionSearchListener {
        void onSearch(Subject subject, String examType, String year, String section);
    }
}
