/*
 * Lists every subject stored in the local SQLite database through DBFlow and reports a tapped
 * subject to the host activity. A button starts the exam module on the host, which must be a
 * BaseActivity. The host must also implement OnSelectSubjectListener, or onAttach throws.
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

import com.meldedex.cbt.R;
import com.meldedex.activities.BaseActivity;
import com.meldedex.adapters.SubjectAdapter;
import com.meldedex.dataModels.Subject;
import com.meldedex.helpers.UtilityHelper;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

public class PastQuestionSelectSubjectFragment extends BaseFragment {
    private OnSelectSubjectListener mListener;
    List<Subject> subjects;

    public PastQuestionSelectSubjectFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_past_question_select_subject, container, false);
        ListView subjectListView = (ListView) view.findViewById(R.id.subjectListView);
        // Runs synchronously while the view is built, and keeps the rows in a field so the click
        // handler can map a position back to a subject.
        this.subjects = SQLite.select().from(Subject.class).queryList();

        SubjectAdapter adapter = new SubjectAdapter(getActivity(), this.subjects);
        subjectListView.setAdapter(adapter);
        UtilityHelper.getListViewSize(subjectListView);

        subjectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The list has no header view, so the click position indexes subjects directly.
                Subject subject = subjects.get(i);
                // The listener is null after onDetach, so late clicks are ignored.
                if (mListener != null) { mListener.onSelectSubject(subject); }
            }
        });

        Button takeExamButton = (Button)view.findViewById(R.id.takeExamButton);
        takeExamButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast throws if the host is not a BaseActivity; getActivity() is null once
                // the fragment is detached, and the null check covers that.
                BaseActivity activity = (BaseActivity) getActivity();
                if(activity !=null){
                    activity.startUpExamModule();
                }
            }
        });

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnSelectSubjectListener) {
            mListener = (OnSelectSubjectListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnSearchListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    public interface OnSelectSubjectListener{
        public void onSelectSubject(Subject subject);
    }
}
