package com.meldedex.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.meldedex.cbt.R;
import com.meldedex.services.AppSettingsManager;
import com.meldedex.services.UserSession;

/**
 * The signed-in home (missing from the first commit; named by SplashScreenActivity, RegisterActivity,
 * UserLoginTask and UserRegisterTask): a plain list of buttons, one per feature area, and Log out.
 */
public class DashboardActivity extends AppCompatActivity {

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
