/*
 * Lets the user choose which subjects the free test covers. It loads every Subject row from the
 * database into a multiple-choice list framed by a title header and a footer with a Next button.
 * Tapping Next gathers the checked subjects and, if there is at least one, passes them to the host
 * activity; otherwise it shows an error dialog.
 */
package com.meldedex.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.meldedex.adapters.GenericListAdapter;
import com.meldedex.cbt.R;
import com.meldedex.dataModels.Subject;
import com.meldedex.helpers.AppUtils;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;

public class SubjectSelectFragment extends BaseFragment {
    private SubjectSelectListener listener;
    /**
     * Kept in a field so submitSelection can read the checked positions later.
     */
    private ListView subjectList;

    public SubjectSelectFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.list_view_layout, container, false);

        subjectList  = (ListView) rootView.findViewById(R.id.itemsListView);

        View headerView = inflater.inflate(R.layout.list_view_header, null);
        TextView titleTextView = (TextView) headerView.findViewById(R.id.titleTextView);
        TextView descriptionTextView = (TextView) headerView.findViewById(R.id.descriptionTextView);
        titleTextView.setText("Free Test Simulator");
        descriptionTextView.setText("To start studying past questions, please select the subject(s) to be examined on. After selection, click next to enter exam hall.");
        descriptionTextView.setVisibility(View.VISIBLE);
        // The header takes position 0, so list positions are one ahead of indices in the subject
        // list.
        subjectList.addHeaderView(headerView);

        View footerView = inflater.inflate(R.layout.button_footer, null);
        Button nextButton = (Button) footerView.findViewById(R.id.nextButton);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSelection();
            }
        });
        // The Next button sits in the footer so it scrolls in at the end of the list.
        subjectList.addFooterView(footerView);


        // All subjects are read with a DBFlow query on the main thread while the view is built.
        List<Subject> subjects = SQLite.select().from(Subject.class).queryList();
        GenericListAdapter<Subject> adapter = new GenericListAdapter<Subject>(getContext(), subjects);

        subjectList.setAdapter(adapter);
        subjectList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        return rootView;
    }

    /**
     * Returns at once while detached. Positions are scanned up to getCount, which includes the
     * header and footer; their items are null, so only subject rows are added.
     */
    public void submitSelection() {
        if(listener == null) return;
        ArrayList<Subject> selectedSubjects = new ArrayList<>();
        SparseBooleanArray checked = subjectList.getCheckedItemPositions();
        int itemCount = subjectList.getCount();

        for(int i = 0; i < itemCount; i++) {
            // The header row holds no subject.
            if(checked.get(i) && subjectList.getItemAtPosition(i) != null) {
                selectedSubjects.add((Subject) subjectList.getItemAtPosition(i));
            }
        }

        if(selectedSubjects.size() < 1) {
            AppUtils.showMessageDialog(getContext(), "Error", "You have to select at " +
                    "least one subject.");
        }
        else {
            listener.onSubjectsSelected(selectedSubjects);
        }
    }

    /**
     * The host activity must implement SubjectSelectListener; any other context makes attaching
     * fail with a RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SubjectSelectListener) {
            listener = (SubjectSelectListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnSubjectSelectFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    // Container Activity must implement this interface
    public interface SubjectSelectListener {
        void onSubjectsSelected(List<Subject> subjects);
    }

}
