/*
 * Builds one page of question views into a container, numbering the questions from startNumber.
 * Before the first question of the page that refers to a given QuestionRef, it inserts a "Passage"
 * block. Question and option views come from the com.meldedex.api.QuestionViewBuilder passed in,
 * through buildQuestionView and its contentRenderer. Each row's explanation button opens an
 * ExplanationDialog with the chosen question and the whole list. render clears and rebuilds the
 * container each time, and addView appends further views after the rendered ones.
 */
package com.meldedex.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.meldedex.cbt.R;
import com.meldedex.dataModels.Question;
import com.meldedex.dataModels.QuestionRef;
import com.meldedex.dataModels.QuestionRef_Table;
import com.meldedex.explanation.ExplanationDialog;
import com.meldedex.helpers.AppUtils;
import com.meldedex.models.QuestionModel;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;

public class QuestionViewBuilder {

    private ViewGroup container;
    private List<QuestionModel> questions;
    private LayoutInflater inflater;
    private int startNumber;
    private Context context;
    private com.meldedex.api.QuestionViewBuilder questionAdapter;
    /**
     * Ref ids already shown in the current render, so a passage shared by several questions
     * appears once, above the first of them.
     */
    private List<Integer> seenRefIds;

    public QuestionViewBuilder(Context context, ViewGroup container, com.meldedex.api.QuestionViewBuilder adapter,
                               final List<QuestionModel> questions, int startNumber){

        this.context = context;
        this.container = container;
        this.questions = questions;
        this.questionAdapter = adapter;
        this.startNumber = startNumber;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        seenRefIds = new ArrayList<>();
    }

    public void render(){
        container.removeAllViews();
        // A page rendered again shows its passages again.
        seenRefIds.clear();

        for(int i=0; i < questions.size(); i++){

            final QuestionModel questionModel = questions.get(i);
            final Question question = questionModel.getQuestion();
            // The option strings from AppUtils.getOptionList are joined by "<br>" into one string,
            // which is rendered as a single content view.
            final String answer = TextUtils.join("<br>", AppUtils.getOptionList(question));
            // For example, with startNumber 11 the third question (i = 2) is labelled "Question
            // 13".
            String questionNumber = "Question " + String.valueOf(this.startNumber + i);

            View view = inflater.inflate(R.layout.question_item, null);
            View questionView = questionAdapter.buildQuestionView(question);
            View answerView = questionAdapter.contentRenderer.createContentView(answer);

            final ViewGroup descContainer = view.findViewById(R.id.questionDescContainer);
            final ViewGroup answerContainer = view.findViewById(R.id.answerContainer);
            TextView questionNumberTextView = view.findViewById(R.id.questionNumberTextView);
            Button viewExplanationButton = view.findViewById(R.id.viewExplanationButton);

            descContainer.addView(questionView);
            answerContainer.addView(answerView);
            questionNumberTextView.setText(questionNumber);

            // The tag holds the index, while the listener itself uses the captured questionModel.
            viewExplanationButton.setTag(i);
            viewExplanationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ExplanationDialog dialog = new ExplanationDialog();
                    Bundle args = new Bundle();

                    args.putSerializable("selected_question", questionModel);
                    // This cast only works when questions is an ArrayList; any other List
                    // implementation throws ClassCastException when the button is clicked.
                    args.putSerializable("question_list", (ArrayList<QuestionModel>) questions);

                    dialog.setArguments(args);

                    // The context must be a FragmentActivity for the dialog to get a fragment
                    // manager.
                    dialog.show(((FragmentActivity) context).getSupportFragmentManager(),
                            "NoticeDialogFragment");
                }
            });

            //The first time QuestionRef is seen, show passage
            if(question.ref_id != null && question.ref_id > 0 && !seenRefIds.contains(question.ref_id)){
                // The id is marked seen before the lookup, so a missing ref is not queried again
                // later in the same render.
                seenRefIds.add(question.ref_id);
                // A DBFlow query on the local database that runs synchronously inside render, once
                // per distinct ref id.
                QuestionRef questionRef = SQLite.select().from(QuestionRef.class)
                        .where(QuestionRef_Table.id.eq(question.ref_id))
                        .querySingle();
                if(questionRef != null){
                    TextView headerView = new TextView(context);
                    headerView.setText("Passage");
                    headerView.setTypeface(null, Typeface.BOLD);
                    headerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    headerView.setTextColor(Color.RED);
                    // The header and passage are added to the container before this question's
                    // row, which is only added at the end of the loop body.
                    container.addView(headerView);

                    View refContentView = questionAdapter.contentRenderer.createContentView(questionRef.content);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // The 20 px bottom margin separates the passage from the question below;
                    // LayoutParams margins are in pixels.
                    params.setMargins(0,0,0, 20);

                    refContentView.setLayoutParams(params);
                    container.addView(refContentView);
                }
            }

            container.addView(view);
        }
    }

    public void addView(View view){
        // Inserting at index getChildCount() appends after everything already in the container,
        // including the rendered questions.
        container.addView(view, container.getChildCount());
    }
}
