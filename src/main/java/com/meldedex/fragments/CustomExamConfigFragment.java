/*
 * Lets the user configure a free test before it starts. It reads a FreeTestContext from the
 * arguments, shows one row per selected subject with a question-count spinner, plus hour, minute
 * and question-type spinners. Picking a count writes it straight into that subject's model;
 * proceed then stores the duration and question type in the same context and hands it to the host
 * activity.
 */
package com.meldedex.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.meldedex.adapters.SpinnerDropdownAdapter;
import com.meldedex.cbt.R;
import com.meldedex.helpers.AppUtils;
import com.meldedex.models.ExamSubjectModel;
import com.meldedex.models.SpinnerItemModel;
import com.meldedex.models.examContext.FreeTestContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The spinners are kept in fields so proceed can read their selections after the view is built.
 */
public class CustomExamConfigFragment extends BaseFragment {
    private ExamConfigListener listener;
    private FreeTestContext examContext;
    private Spinner hourSpinner;
    private Spinner minSpinner;
    private Spinner examTypeSpinner;

    public CustomExamConfigFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_custom_exam_config, container, false);

        examContext = (FreeTestContext) getArguments().getSerializable("exam_context");

        LinearLayout subjectContainer = (LinearLayout) rootView.findViewById(R.id.subjectContainer);
        hourSpinner = (Spinner) rootView.findViewById(R.id.hourSpinner);
        minSpinner = (Spinner) rootView.findViewById(R.id.minSpinner);
        examTypeSpinner = (Spinner) rootView.findViewById(R.id.examTypeSpinner);
        Button nextButton = (Button) rootView.findViewById(R.id.nextButton);

        // Question counts run from 5 to 100 in steps of 5, giving 20 choices.
        List<SpinnerItemModel> questionNumberItems = new ArrayList<>();
        for(int i = 5; i <= 100; i+= 5){
            questionNumberItems.add(new SpinnerItemModel(i));
        }
        // A single adapter backs every subject's limit spinner, so all rows show the same choices.
        final SpinnerDropdownAdapter questionNumberAdapter = new SpinnerDropdownAdapter(getContext(), questionNumberItems);

        // Each row's listener holds its own subject, so a selection changes only that subject's
        // limit inside examContext.
        for(final ExamSubjectModel subject: examContext.getSelectedSubjects()){
            LinearLayout subjectRow = (LinearLayout) inflater.inflate(R.layout.subject_config_row_item, null);
            TextView titleTextView = (TextView) subjectRow.findViewById(R.id.titleTextView);
            Spinner limitSpinner = (Spinner) subjectRow.findViewById(R.id.limitSpinner);

            titleTextView.setText(subject.toString());
            limitSpinner.setAdapter(questionNumberAdapter);
            limitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    SpinnerItemModel selectedItem = (SpinnerItemModel)parent.getItemAtPosition(position);
                    if(selectedItem != null) {
                        // The cast needs the item's value to be an Integer, which holds because
                        // the items were built from the loop ints.
                        subject.limit = (Integer) selectedItem.getValue();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            subjectContainer.addView(subjectRow);
        }

        //configure time spinners
        List<SpinnerItemModel> hoursList = new ArrayList<>();
        // Hours 0 to 10 are offered, so the longest duration is 10 h 59 min.
        for(int i = 0; i < 11; i++){
            hoursList.add(new SpinnerItemModel(i));
        }
        SpinnerDropdownAdapter hourAdapter = new SpinnerDropdownAdapter(getContext(), hoursList);
        hourSpinner.setAdapter(hourAdapter);

        List<SpinnerItemModel> minList = new ArrayList<>();
        for(int i = 0; i < 60; i++){
            minList.add(new SpinnerItemModel(i));
        }
        SpinnerDropdownAdapter minAdapter = new SpinnerDropdownAdapter(getContext(), minList);
        minSpinner.setAdapter(minAdapter);
        // Index 30 holds the value 30 because the minute list starts at 0 and counts up by one.
        minSpinner.setSelection(30); //30 minutes is the default

        //configure exam type spinner
        Map<Object, String> examTypes = AppUtils.getExamTypes(" Only");
        List<SpinnerItemModel> questionTypes = new ArrayList<>();
        // These two entries are built from a label only, unlike the entries that follow, which
        // also carry a key as value.
        questionTypes.add(new SpinnerItemModel("All"));
        questionTypes.add(new SpinnerItemModel("Post UTME Only"));
        // After "All" and "Post UTME Only", one entry is added per exam type, in the map's
        // iteration order. Each entry carries the map key as its value.
        for(Map.Entry<Object, String> examType: examTypes.entrySet()){
            questionTypes.add(new SpinnerItemModel(examType.getValue(), examType.getKey()));
        }
        SpinnerDropdownAdapter typeAdapter = new SpinnerDropdownAdapter(getContext(), questionTypes);
        examTypeSpinner.setAdapter(typeAdapter);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proceed();
            }
        });

        return rootView;
    }

    //confirms the user input data for the exam and calculates the exam duration
    public void proceed(){
        if(listener == null) return;
        int mins = (int) ((SpinnerItemModel)hourSpinner.getSelectedItem()).getValue();
        mins = mins * 60 + (int) ((SpinnerItemModel)minSpinner.getSelectedItem()).getValue();

        if(mins < 1){ //if no exam duration is specified
            AppUtils.showMessageDialog(getContext(), "Error", "Invalid exam duration specified.");
            return;
        }

        examContext.duration = mins * 60000; //minutes to milliseconds
        // The whole selected item is stored, so later screens can show its label.
        examContext.examType = (SpinnerItemModel) examTypeSpinner.getSelectedItem();
        listener.onExamConfigured(examContext);
    }

    /**
     * The host activity must implement ExamConfigListener; any other context makes attaching fail
     * with a RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ExamConfigListener) {
            listener = (ExamConfigListener) context;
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
    public interface ExamConfigListener {
        /**
         * Called with the same FreeTestContext instance the fragment read from its arguments,
         * after its duration and type are set.
         */
        void onExamConfigured(FreeTestContext examContext);
    }

}
