package com.meldedex.activities;

import android.os.Bundle;

import com.meldedex.dataModels.Subject;
import com.meldedex.fragments.SyllabusFragment;
import com.meldedex.fragments.WebFragment;

/**
 * Host of the syllabus, opened from the dashboard; SyllabusFragment calls this listener on its
 * activity: the subjects, then the chosen subject's WAEC syllabus page (the address
 * WaecSyllabusActivity opens) in WebFragment.
 */
public class SyllabusActivity extends BaseActivity implements SyllabusFragment.OnSyllabusSelectedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostFragment(savedInstanceState, new SyllabusFragment());
    }

    @Override
    public void onSyllabusSelected(Subject subject) {
        Bundle args = new Bundle();
        args.putString("web_url", "https://cbt-portal.example/classroom/waec/syllabus/" + subject.slug);
        openFragment(new WebFragment(), args);
    }
}
