/*
 * Shows a summary of a configured free test from the FreeTestContext in the arguments: each
 * subject with its question count, the total, the duration and the question type. The Next button
 * returns the same context to the host activity through ExamDetailsListener.
 */
package com.meldedex.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meldedex.cbt.R;
import com.meldedex.helpers.AppUtils;
import com.meldedex.models.ExamSubjectModel;
import com.meldedex.models.examContext.FreeTestContext;

public class CustomExamDetailsFragment extends BaseFragment {

    private ExamDetailsListener listener;
    private FreeTestContext examContext;

    public CustomExamDetailsFragment() {
    }

    /**
     * examContext.examType must already be set, as CustomExamConfigFragment.proceed does, or
     * building the question-type text fails.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_custom_exam_details, container, false);
        examContext = (FreeTestContext) getArguments().getSerializable("exam_context");

        TextView subjectsTextView = (TextView) rootView.findViewById(R.id.subjectsTextView);
        TextView totalTextView = (TextView) rootView.findViewById(R.id.totalTextView);
        TextView durationTextView = (TextView) rootView.findViewById(R.id.durationTextView);
        TextView examTypeTextView = (TextView) rootView.findViewById(R.id.examTypeTextView);

        String subjectText = "";
        for(ExamSubjectModel subject: examContext.getSelectedSubjects()){
            // Each subject gives one line such as "Maths (20)", using the limit chosen on the
            // config screen.
            subjectText += String.format("%s (%d) \n", subject.toString(), subject.limit);
        }
        subjectsTextView.setText(subjectText);

        totalTextView.setText(String.format("Total Number of Questions: %d", examContext.getTotalQuestions()));
        // The duration is stored in milliseconds and AppUtils.formatDuration turns it into display
        // text.
        durationTextView.setText(String.format("Exam Duration: %s", AppUtils.formatDuration(examContext.duration)));
        examTypeTextView.setText(String.format("Questions Type: %s", examContext.examType.toString()));

        Button nextButton = (Button) rootView.findViewById(R.id.nextButton);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });

        return rootView;
    }

    //gather all the data together and signal the controlling activity to proceed
    public void confirm(){
        if(listener != null) {
            listener.onExamConfirmed(examContext);
        }
    }


    /**
     * The host activity must implement ExamDetailsListener; any other context makes attaching fail
     * with a RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ExamDetailsListener) {
            listener = (ExamDetailsListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    // Container Activity must implement this interface
    public interface ExamDetailsListener {
        void onExamConfirmed(FreeTestContext examContext);
    }
}
