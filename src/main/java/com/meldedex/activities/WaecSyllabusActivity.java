package com.meldedex.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.meldedex.cbt.R;
import com.meldedex.dataModels.Subject;
import com.meldedex.session.UserSession;
import com.meldedex.ui.SyllabusFragment;
import com.meldedex.ui.SyllabusSubjectsFragment;
import com.meldedex.ui.WebContentFragment;
import com.meldedex.utils.ExamBody;

public class WaecSyllabusActivity extends BaseActivity implements SyllabusSubjectsFragment.OnSubjectSelectedListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_syllabus);

        if (findViewById(R.id.fragment_container) != null) {
            if (savedInstanceState != null) return;

            Fragment fragment = new SyllabusSubjectsFragment(ExamBody.waec);
            fragment.setArguments(getIntent().getExtras());

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, fragment);
            transaction.commit();
        }
    }

    @Override
    public void onSubjectSelected(Subject subject) {
        Fragment fragment;

        Bundle args = new Bundle();
        if (UserSession.getInstance().isActivated()) {
            fragment = new SyllabusFragment(ExamBody.waec);
            args.putSerializable("selected_subject", subject);
        } else {
            fragment = new WebContentFragment();
            args.putSerializable("web_url", "https://cbt-portal.example/classroom/waec/syllabus/" + subject.slug);
        }
        fragment.setArguments(args);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
