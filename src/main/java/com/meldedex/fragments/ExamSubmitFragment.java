/*
 * Summarises a finished exam. It reads the exam context from the arguments, shows the time spent
 * in hours, minutes and seconds, and lists the chosen subjects one per line. The show-result
 * button is handed to the host activity, which onAttach requires to implement ViewResultListener.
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
import com.meldedex.models.ExamSubjectModel;
import com.meldedex.models.examContext.ExamContext;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ExamSubmitFragment extends BaseFragment {

    private ViewResultListener listener;
    private ExamContext examContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_exam_submit, container, false);

        // The arguments must carry exam_context; without the bundle or the key, this or the next
        // line throws. Time spent is treated as milliseconds.
        examContext = (ExamContext) getArguments().getSerializable("exam_context");
        Long timeSpent = examContext.getTimeSpent();
        List<ExamSubjectModel> subjectsWithAnswers = examContext.getSelectedSubjects();

        TextView timeCompletedTextView = (TextView) rootView.findViewById(R.id.timeCompletedTextView);
        TextView subjectsTextView = (TextView) rootView.findViewById(R.id.subjectTextView);
        Button showResultButton = (Button) rootView.findViewById(R.id.showResultButton);

        showResultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onShowResult();
            }
        });

        // Splits milliseconds into whole hours, then leftover minutes and seconds, e.g. 3,725,000
        // ms gives 1 hour, 62 - 60 = 2 mins and 3725 - (120 + 3600) = 5 secs.
        long hours = TimeUnit.MILLISECONDS.toHours(timeSpent);
        long mins = (TimeUnit.MILLISECONDS.toMinutes(timeSpent) - TimeUnit.HOURS.toMinutes(hours));
        long secs = (TimeUnit.MILLISECONDS.toSeconds(timeSpent) - (TimeUnit.MINUTES.toSeconds(mins) + TimeUnit.HOURS.toSeconds(hours)));

        String timeText = "";
        // Units above the first non-zero one are left out, so 65,000 ms shows "1 mins 5 secs".
        if(hours > 0)
        {
            timeText = String.format("%d hours %d mins %d secs", hours, mins, secs);
            timeCompletedTextView.setText(timeText);
        }
        else if(mins > 0)
        {
            timeText = String.format("%d mins %d secs", mins, secs);
            timeCompletedTextView.setText(timeText);
        }
        else
        {
            timeText = String.format("%d secs", secs);
            timeCompletedTextView.setText(timeText);
        }

        String subjectsBuffer = "";
        // Each subject's toString text goes on its own line, and a trailing newline follows the
        // last one.
        for(ExamSubjectModel subjectAnswer : subjectsWithAnswers) {
            subjectsBuffer += subjectAnswer.toString() + "\n";
        }
        subjectsTextView.setText(subjectsBuffer);

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ViewResultListener) {
            listener = (ViewResultListener) context;
        } else {
            // Fails fast so the button click never runs without a host to receive it.
            throw new RuntimeException(context.toString() + " must implement OnViewResultListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public interface ViewResultListener {
        void onShowResult();
    }

}
