package com.meldedex.activities;

import android.os.Bundle;

import com.meldedex.cbt.R;
import com.meldedex.dataModels.Subject;
import com.meldedex.fragments.SyllabusFragment;
import com.meldedex.fragments.WebFragment;

/**
 * Host of the syllabus (missing from the first commit; SyllabusFragment calls this listener on its
 * activity): the subjects, then the chosen subject's syllabus page (the address WaecSyllabusActivity
 * opens, the only syllabus page the code names) in WebFragment.
 */
public class SyllabusActivity extends BaseActivity implements SyllabusFragment.OnSyllabusSelectedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isAccessAllowed()) return;
        setContentView(R.layout.fragment_container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new SyllabusFragment()).commit();
        }
    }

    @Override
    public void onSyllabusSelected(Subject subject) {
        Bundle args = new Bundle();
        args.putString("web_url", "https://cbt-portal.example/classroom/waec/syllabus/" + subject.slug);
        WebFragment fragment = new WebFragment();
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).addToBackStack(null).commit();
    }
}
