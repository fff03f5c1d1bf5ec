package com.meldedex.activities;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.meldedex.cbt.R;
import com.meldedex.config.AppConstants;
import com.meldedex.dataModels.Question;
import com.meldedex.dataModels.Subject;
import com.meldedex.fragments.PastQuestionSubjectFragment;
import com.meldedex.fragments.QuestionQueryFragment;
import com.meldedex.fragments.StudyQuestionFragment;
import com.meldedex.helpers.AppUtils;
import com.meldedex.tasks.QuestionSynchronizerTask;
import com.meldedex.tasks.StartupQuestionSyncTask;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.Calendar;

/**
 * Host of the past-question study (missing from the first commit; QuestionQueryFragment and
 * PastQuestionSubjectFragment call these listeners on their activity): the study filter above the
 * subject list, then StudyQuestionFragment (whose search button opens SearchQuestionFragment).
 * It also starts the question sync, whose tasks call back on their context: the first download
 * when no question is stored yet, else the incremental sync from the last sync time (the one source
 * of the subjects).
 */
public class PastQuestionActivity extends BaseActivity implements QuestionQueryFragment.QuestionSearchListener,
        PastQuestionSubjectFragment.SubjectSelectListener, QuestionSynchronizerTask.SyncAyncResponse,
        StartupQuestionSyncTask.SyncAyncResponse {

    private SharedPreferences syncPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isAccessAllowed()) return;
        setContentView(R.layout.activity_past_questions);
        // The filter needs a subject (it reads the selected one): without any, the sync's subjects come first.
        if (savedInstanceState == null && SQLite.selectCountOf().from(Subject.class).count() > 0) showStart();

        syncPrefs = getSharedPreferences(AppConstants.PREF_TITLE_SYNCHRONIZATION, MODE_PRIVATE);
        if (SQLite.selectCountOf().from(Question.class).count() == 0) {
            int offset = syncPrefs.getInt(AppConstants.OLD_QUESTION_SYNC_CURRENT_OFFSET, 0);
            new StartupQuestionSyncTask(this, 1900, Calendar.getInstance().get(Calendar.YEAR), offset).execute();
        } else {
            startSync();
        }
    }

    private void showStart() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new QuestionQueryFragment())
                .add(R.id.fragment_container, new PastQuestionSubjectFragment())
                .commit();
    }

    private void startSync() {
        new QuestionSynchronizerTask(this, syncPrefs.getLong(AppConstants.LAST_SYNCHRONIZATION_DATE_TIME_PREF, 0L)).execute();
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

    /** The sync is done: its server time is the next sync's start; the lists show the new subjects. */
    @Override
    public void onComplete(Long time) {
        syncPrefs.edit().putLong(AppConstants.LAST_SYNCHRONIZATION_DATE_TIME_PREF, time).apply();
        if (!isFinishing() && getSupportFragmentManager().getBackStackEntryCount() == 0) showStart();
    }

    @Override
    public void onFailure(String message) {
        AppUtils.showMessageDialog(this, "Synchronization failed", message);
    }

    /** The first download is done (or stopped): the incremental sync brings the rest and the subjects. */
    @Override
    public void onSyncDone(boolean status) {
        if (status) startSync();
    }

    /** Where an interrupted first download resumes. */
    @Override
    public void currentSynOffset(int offset) {
        syncPrefs.edit().putInt(AppConstants.OLD_QUESTION_SYNC_CURRENT_OFFSET, offset).apply();
    }
}
