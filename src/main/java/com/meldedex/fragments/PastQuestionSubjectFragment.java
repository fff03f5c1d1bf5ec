/*
 * Lists every Subject stored in the local DBFlow database and reports a tapped subject to the host
 * activity through SubjectSelectListener. A separate button hands control to the host's exam
 * module via BaseActivity.startUpExamModule. Attaching requires the host to implement
 * SubjectSelectListener.
 */
package com.meldedex.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.meldedex.activities.BaseActivity;
import com.meldedex.adapters.SubjectAdapter;
import com.meldedex.cbt.R;
import com.meldedex.dataModels.Subject;
import com.meldedex.helpers.AppUtils;

import java.util.List;

public class PastQuestionSubjectFragment extends BaseFragment {

    List<Subject> subjects;
    private SubjectSelectListener listener;


    public PastQuestionSubjectFragment() {}


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_past_question_select_subject, container, false);
        ListView subjectListView = (ListView) view.findViewById(R.id.subjectListView);

        // All Subject rows are read synchronously on the calling thread; the list keeps the
        // query's row order.
        subjects = com.raizlabs.android.dbflow.sql.language.SQLite.select().from(Subject.class).queryList();
        subjectListView.setAdapter(new SubjectAdapter(getActivity(), subjects));
        // Resizes the ListView to fit its rows.
        AppUtils.fixListViewHeight(subjectListView);

        subjectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header, so the click position indexes subjects directly.
                Subject subject = subjects.get(position);
                if (listener != null) listener.onSubjectSelected(subject);
            }
        });

        Button button = (Button) view.findViewById(R.id.takeExamButton);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host activity is assumed to be a BaseActivity; the null check covers a click
                // arriving after the fragment has left its activity.
                BaseActivity activity = (BaseActivity) getActivity();
                if (activity != null) activity.startUpExamModule();
            }
        });

        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must implement SubjectSelectListener, or attaching throws.
        if (context instanceof SubjectSelectListener) {
            listener = (SubjectSelectListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnSearchListener");
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }


    public interface SubjectSelectListener {
        void onSubjectSelected(Subject subject);
    }
}
