package com.meldedex.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldedex.dataModels.Subject;
import com.meldedex.fragments.WebFragment;
import com.meldedex.utils.ExamBody;

/**
 * The syllabus of the subject in the "selected_subject" argument for its exam body, shown by
 * WaecSyllabusActivity: the web page fragment on that syllabus page.
 */
public class SyllabusFragment extends WebFragment {
    private final ExamBody examBody;

    public SyllabusFragment(ExamBody examBody) {
        this.examBody = examBody;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Subject subject = (Subject) getArguments().getSerializable("selected_subject");
        getArguments().putString("web_url", "https://cbt-portal.example/classroom/" + examBody + "/syllabus/" + subject.slug);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
