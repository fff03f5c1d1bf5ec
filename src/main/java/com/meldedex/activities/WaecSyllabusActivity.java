/*
 * Lists WAEC syllabus subjects and opens the chosen one. It uses two classes named
 * SyllabusFragment: the fragments package one is the subject list, and the ui package one shows a
 * subject. Activated users get the in-app syllabus screen, and everyone else gets the portal
 * syllabus page in a WebFragment. Each choice replaces the list and is added to the back stack.
 */
package com.meldedex.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.meldedex.cbt.R;
import com.meldedex.dataModels.Subject;
import com.meldedex.services.UserSession;
import com.meldedex.ui.SyllabusFragment;
import com.meldedex.fragments.WebFragment;
import com.meldedex.utils.ExamBody;

/**
 * The listener interface is fully qualified because the import of SyllabusFragment refers to the
 * ui package class.
 */
public class WaecSyllabusActivity extends BaseActivity implements com.meldedex.fragments.SyllabusFragment.OnSyllabusSelectedListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_syllabus);

        if (findViewById(R.id.fragment_container) != null) {
            if (savedInstanceState != null) return;

            // The subject list receives the launching intent's extras as its arguments.
            Fragment fragment = new com.meldedex.fragments.SyllabusFragment();
            fragment.setArguments(getIntent().getExtras());

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, fragment);
            transaction.commit();
        }
    }

    @Override
    public void onSyllabusSelected(Subject subject) {
        Fragment fragment;

        Bundle args = new Bundle();
        // Activation status decides which screen is shown. Only the activated branch passes the
        // Subject object itself.
        if (UserSession.getInstance().isActivated()) {
            fragment = new SyllabusFragment(ExamBody.waec);
            args.putSerializable("selected_subject", subject);
        } else {
            fragment = new WebFragment();
            // Builds the portal URL from the subject's slug. For example, slug "biology" gives
            // ".../classroom/waec/syllabus/biology".
            args.putSerializable("web_url", "https://cbt-portal.example/classroom/waec/syllabus/" + subject.slug);
        }
        fragment.setArguments(args);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
