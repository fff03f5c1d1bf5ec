/*
 * Shows each Subject stored in the local database as a list sorted by title in ascending order,
 * and reports a tapped subject to the host activity. onAttach requires the host to implement
 * OnSyllabusSelectedListener and keeps it until onDetach. The list's click handler forwards
 * through that stored reference, so clicks reach the host only while the fragment is attached.
 */
package com.meldedex.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.meldedex.adapters.SubjectAdapter;
import com.meldedex.cbt.R;
import com.meldedex.dataModels.Subject;
import com.meldedex.dataModels.Subject_Table;
import com.meldedex.helpers.AppUtils;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

public class SyllabusFragment extends BaseFragment {
    /**
     * The host activity, set in onAttach and cleared in onDetach.
     */
    private OnSyllabusSelectedListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_syllabus, container, false);

        ListView syllabusListView = (ListView) v.findViewById(R.id.syllabusListView);
        // The query runs synchronously each time the view is created. Passing true to orderBy
        // sorts ascending, so titles run from A to Z.
        final List<Subject> subjects = SQLite.select().from(Subject.class)
                .orderBy(Subject_Table.title, true)
                .queryList();

        final SubjectAdapter subjectAdapter = new SubjectAdapter(getActivity(), subjects);
        syllabusListView.setAdapter(subjectAdapter);
        AppUtils.fixListViewHeight(syllabusListView);
        syllabusListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position i indexes straight into subjects because this ListView has no
                // header views. Adding a header would shift every position by one.
                Subject subject = subjects.get(i);
                // The listener is cleared in onDetach(), so a click arriving after that is dropped
                // instead of failing.
                if (listener != null) {
                    listener.onSyllabusSelected(subject);
                }
            }
        });

        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throwing here makes a host that lacks the interface fail as soon as the fragment is
        // attached, not at the first click.
        if (context instanceof  OnSyllabusSelectedListener) {
            listener = (OnSyllabusSelectedListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnSelectSyllabusListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Implemented by the host activity, which receives the Subject whose row was tapped.
     */
    public interface OnSyllabusSelectedListener {
        void onSyllabusSelected(Subject subject);
    }
}
