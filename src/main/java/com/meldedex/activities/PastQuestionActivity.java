package com.meldedex.activities;

import android.os.Bundle;

import com.meldedex.cbt.R;
import com.meldedex.config.AppConstants;
import com.meldedex.dataModels.Subject;
import com.meldedex.fragments.PastQuestionSubjectFragment;
import com.meldedex.fragments.QuestionQueryFragment;
import com.meldedex.fragments.StudyQuestionFragment;
import com.raizlabs.android.dbflow.sql.language.SQLite;

/**
 * Host of the past-question study, opened from the dashboard; QuestionQueryFragment and
 * PastQuestionSubjectFragment call these listeners on their activity: the study filter above the
 * subject list, then StudyQuestionFragment (whose search button opens SearchQuestionFragment).
 * The subjects come from the question sync that Home starts.
 */
public class PastQuestionActivity extends BaseActivity implements QuestionQueryFragment.QuestionSearchListener,
        PastQuestionSubjectFragment.SubjectSelectListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isAccessAllowed()) return;
        setContentView(R.layout.activity_past_questions);
        // The filter needs a subject (it reads the selected one): without any, the sync's subjects come first.
        if (savedInstanceState == null && SQLite.selectCountOf().from(Subject.class).count() > 0) showStart();
    }

    private void showStart() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new QuestionQueryFragment())
                .add(R.id.fragment_container, new PastQuestionSubjectFragment())
                .commit();
    }

    /** Start study: the questions of the chosen subject, exam type, year and type. */
    @Override
    public void onSearch(Subject subject, String examType, String year, String section) {
        Bundle args = new Bundle();
        args.putSerializable(AppConstants.SELECTED_SUBJECT, subject);
        args.putString(AppConstants.SELECTED_EXAM_TYPE, examType);
        args.putString(AppConstants.SELECTED_EXAM_YEAR, year);
        args.putString(AppConstants.SELECTED_QUESTION_TYPE, section);
        openFragment(new StudyQuestionFragment(), args);
    }

    /** A subject of the list: all its questions. */
    @Override
    public void onSubjectSelected(Subject subject) {
        Bundle args = new Bundle();
        args.putSerializable(AppConstants.SELECTED_SUBJECT, subject);
        openFragment(new StudyQuestionFragment(), args);
    }
}
