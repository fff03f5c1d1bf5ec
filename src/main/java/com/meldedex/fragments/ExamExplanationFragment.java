/*
 * Shows a finished exam as a grid of numbered question buttons, coloured green for correct
 * answers, red for wrong ones and grey for unanswered. Tapping a button opens an ExplanationDialog
 * for that question along with the full question list. The end button tells the host activity the
 * exam is over.
 */
package com.meldedex.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.meldedex.cbt.R;
import com.meldedex.explanation.ExplanationDialog;
import com.meldedex.helpers.AppUtils;
import com.meldedex.models.ExamQuestionModel;
import com.meldedex.models.examContext.ExamContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExamExplanationFragment extends BaseFragment {
    private ExamEndListener listener;
    /**
     * Taken from the ExamContext in the arguments when the view is built; list indices are the
     * question ids used as keys in userAnswers.
     */
    List<ExamQuestionModel> questions;
    /**
     * Maps a question index to the index of the option the user picked; unanswered questions have
     * no key.
     */
    Map<Integer, Integer> userAnswers;
    private ExamContext examContext;


    public ExamExplanationFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_exam_explanation, container, false);

        examContext = (ExamContext) getArguments().getSerializable("exam_context");
        questions = examContext.getQuestions();
        userAnswers = examContext.getUserAnswers();

        // The listener is the host activity set in onAttach, so it also serves as the Context for
        // the created views; onAttach runs before onCreateView.
        TableLayout tableLayout = buildQuestionGrid((Context) listener);
        ViewGroup tableContainer = (ViewGroup) rootView.findViewById(R.id.tableContainer);
        tableContainer.addView(tableLayout);

        Button endExamButton = (Button) rootView.findViewById(R.id.endExamButton);
        endExamButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ExamExplanationFragment.this.listener != null) {
                    ExamExplanationFragment.this.listener.onExamEnded();
                }
            }
        });

        return rootView;
    }


    /**
     * The host activity must implement ExamEndListener; any other context makes attaching fail
     * with a RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ExamEndListener) {
            listener = (ExamEndListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnSearchListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    //builds a 5 x n button grid where a click on any button shows a dialog containing the question
    //that corresponds to the button.
    private TableLayout buildQuestionGrid(Context context){
        final List<Integer> userCorrectAnswers = getCorrectAnswers();

        TableLayout table = new TableLayout(context);
        table.setShrinkAllColumns(true);
        table.setStretchAllColumns(true);

        TableRow row = null;
        for(int i = 0; i < questions.size(); i++){
            // Because i starts at 0, row is created before the first button is added to it.
            if(i % 5 == 0){
                //add a new row every 5 questions, when the modulus is zero
                row = new TableRow(context);
                table.addView(row);
            }

            Button button = new Button(context);
            button.setTag(i); //store the question index in the button so that it can be identified
            button.setText(String.valueOf(i + 1)); //display question numbers starting from 1

            //set the button margins
            TableRow.LayoutParams params = new TableRow.LayoutParams();
            int margin = 2;
            params.setMargins(margin, margin, margin, margin);
            button.setLayoutParams(params);

            if(userAnswers.containsKey(i)) {
                //if the user answered the question, style the button appropriately
                //green backgrounds means correct answers while red backgrounds means wrong answers
                if(userCorrectAnswers.contains(i)) {
                    button.setBackgroundColor(getResources().getColor(android.R.color.holo_green_dark));
                }
                else {
                    button.setBackgroundColor(getResources().getColor(android.R.color.holo_red_dark));
                }

                button.setTextColor(getResources().getColor(android.R.color.white));
            }
            else { //un-attempted question
                button.setBackgroundColor(Color.parseColor("#cccccc"));
            }

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //the question that corresponds to the clicked button
                    int questionId = (int) v.getTag();

                    ExplanationDialog dialog = new ExplanationDialog();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("selected_question", questions.get(questionId));
                    // The cast needs questions to be an ArrayList at runtime, otherwise it throws
                    // ClassCastException.
                    bundle.putSerializable("question_list", (ArrayList<ExamQuestionModel>) questions);
                    dialog.setArguments(bundle);
                    dialog.show(getFragmentManager(), "NoticeDialogFragment");
                }
            });

            row.addView(button);
        }

        return table;
    }

    //returns a list of user correctly answered questions
    private List<Integer> getCorrectAnswers(){
        Map<Integer, String> optionLetters = AppUtils.getOptionLetters();
        ExamQuestionModel question;
        int answer;
        List<Integer> correctAnswers = new ArrayList<>();

        for(int key: userAnswers.keySet()){
            answer = userAnswers.get(key);
            question = questions.get(key);
            if(optionLetters.get(answer).equals(question.getQuestion().correct_answer)) {
                correctAnswers.add(key);
            }
        }

        return correctAnswers;
    }

    // Container Activity must implement this interface
    public interface ExamEndListener {
        void onExamEnded();
    }

}
