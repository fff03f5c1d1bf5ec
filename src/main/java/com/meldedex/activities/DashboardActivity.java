package com.meldedex.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.meldedex.cbt.R;
import com.meldedex.config.AppConstants;
import com.meldedex.dataModels.Question;
import com.meldedex.helpers.AppUtils;
import com.meldedex.services.AppSettingsManager;
import com.meldedex.services.UserSession;
import com.meldedex.tasks.QuestionSynchronizerTask;
import com.meldedex.tasks.StartupQuestionSyncTask;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.Calendar;

/**
 * The signed-in home, opened by SplashScreenActivity, RegisterActivity, UserLoginTask and
 * UserRegisterTask: a plain list of buttons, one per feature area, and Log out.
 * Every signed-in start passes here, so it starts the question sync, whose tasks call back on their
 * context: the first download when no question is stored yet, else the incremental sync from the
 * last sync time (the one source of the subjects).
 */
public class DashboardActivity extends AppCompatActivity implements QuestionSynchronizerTask.SyncAyncResponse,
        StartupQuestionSyncTask.SyncAyncResponse {

    private SharedPreferences syncPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        // Feature buttons: one line each, open(R.id.xxxButton, XxxActivity.class);
        open(R.id.inboxButton, com.meldedex.activities.pm.InboxActivity.class);
        open(R.id.videosButton, VideoActivity.class);
        open(R.id.topicVideosButton, VideoTopicSubscriptionActivity.class);
        open(R.id.jambExamButton, SelectSubjectActivity.class);
        open(R.id.freeTestButton, CustomExamActivity.class);
        open(R.id.rankingsButton, ExamRankingActivity.class);
        open(R.id.activationButton, OrderCodeActivity.class);
        open(R.id.novelButton, NovelActivity.class);
        open(R.id.newsEventsButton, NewsEventsActivity.class);
        open(R.id.brochureButton, BrochureActivity.class);
        open(R.id.faqButton, FaqActivity.class);
        open(R.id.questionSearchButton, QuestionSearchActivity.class);
        open(R.id.pastQuestionsButton, PastQuestionActivity.class);
        open(R.id.syllabusButton, SyllabusActivity.class);

        findViewById(R.id.logoutButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserSession.getInstance().logout(DashboardActivity.this);
                finish();
            }
        });

        AppSettingsManager.getInstance().checkForUpdate(this);

        syncPrefs = getSharedPreferences(AppConstants.PREF_TITLE_SYNCHRONIZATION, MODE_PRIVATE);
        if (SQLite.selectCountOf().from(Question.class).count() == 0) {
            int offset = syncPrefs.getInt(AppConstants.OLD_QUESTION_SYNC_CURRENT_OFFSET, 0);
            new StartupQuestionSyncTask(this, 1900, Calendar.getInstance().get(Calendar.YEAR), offset).execute();
        } else {
            startSync();
        }
    }

    private void startSync() {
        new QuestionSynchronizerTask(this, syncPrefs.getLong(AppConstants.LAST_SYNCHRONIZATION_DATE_TIME_PREF, 0L)).execute();
    }

    /** The sync is done: its server time is the next sync's start. */
    @Override
    public void onComplete(Long time) {
        syncPrefs.edit().putLong(AppConstants.LAST_SYNCHRONIZATION_DATE_TIME_PREF, time).apply();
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

    /** Opens the given screen when the button is pressed. */
    protected void open(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DashboardActivity.this, screen));
            }
        });
    }
}
