/*
 * Builds a review list of questions directly into a given container, not through an AdapterView.
 * initialize clears the container and, for each question in list order, adds a numbered card with
 * the question body, its answers and a button that opens an explanation dialog. A passage shared
 * by several questions is looked up by ref_id in the local database and placed once, just above
 * the first question that cites it. addNavigator appends a view after the questions; because
 * initialize removes every child, it must be called again after each initialize.
 */
package com.meldedex.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldedex.cbt.R;
import com.meldedex.dataModels.Question;
import com.meldedex.dataModels.QuestionRef;
import com.meldedex.dataModels.QuestionRef_Table;
import com.meldedex.dialogs.ViewExplanationDialog;
import com.meldedex.helpers.UtilityHelper;
import com.meldedex.api.QuestionViewBuilder;
import com.meldedex.models.QuestionModel;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;

public class QuestionListAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private ViewGroup questionContainer;
    private QuestionViewBuilder questionDisplayHandler;
    private List<QuestionModel> questions;
    /**
     * Number shown on the first question; the others count up from it by list position.
     */
    private int startQuestionNumber;

    /**
     * Passage ids already placed during the current initialize call.
     */
    private List<Integer> loadedQuestionRefs;

    public QuestionListAdapter(Context context, ViewGroup questionContainer,
                               QuestionViewBuilder questionDisplayHandler,
                               List<QuestionModel> questions,
                               int questionNumbering) {
        this.mContext = context;
        this.questionContainer = questionContainer;
        this.questions = questions;
        this.questionDisplayHandler = questionDisplayHandler;
        this.startQuestionNumber = questionNumbering;

        this.inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.loadedQuestionRefs = new ArrayList<Integer>();
    }

    public void initialize() {

        questionContainer.removeAllViews();
        // A rebuilt list shows each passage again.
        loadedQuestionRefs.clear();

        String questionTitle;
        String textAnswer;

        for(int i = 0; i < this.questions.size(); i++)
        {

            final QuestionModel questionModel = this.questions.get(i);

            Question question = questionModel.getQuestion();
            // Joins the answer strings with "<br>" tags into one text for the content renderer; a
            // single answer gives just that answer.
            textAnswer = TextUtils.join("<br>", UtilityHelper.getAnswerArray(question));

            // With startQuestionNumber 21, the third question (i = 2) is titled "Question 23".
            questionTitle = "Question " + String.valueOf(startQuestionNumber + i);

            View view = inflater.inflate(R.layout.question_item, null);
            View questionDescView = this.questionDisplayHandler.buildQuestionView(question);
            View answerView = this.questionDisplayHandler.contentRenderer.createContentView(textAnswer);


            ViewGroup questionDescContainerViewGroup = (ViewGroup) view.findViewById(R.id.questionDescContainer);
            ViewGroup answerContainerViewGroup = (ViewGroup) view.findViewById(R.id.answerContainer);
            TextView questionTitleTextView = (TextView) view.findViewById(R.id.questionNumberTextView);
            Button viewExplanationButton = (Button) view.findViewById(R.id.viewExplanationButton);



            questionDescContainerViewGroup.addView(questionDescView);
            answerContainerViewGroup.addView(answerView);

            questionTitleTextView.setText(questionTitle);

            viewExplanationButton.setTag(i);

            viewExplanationButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    ViewExplanationDialog dialog = new ViewExplanationDialog();
                    Bundle bundle = new Bundle();
                    // The dialog gets the chosen question and the whole list. The cast needs
                    // questions to be an ArrayList at run time, and showing the dialog needs
                    // mContext to be a FragmentActivity; otherwise a ClassCastException is thrown
                    // on click.
                    bundle.putSerializable("selected_question", questionModel);
                    bundle.putSerializable("question_list", (ArrayList<QuestionModel>) questions);
                    dialog.setArguments(bundle);

                    dialog.show(((FragmentActivity) mContext).getSupportFragmentManager(),
                            "NoticeDialogFragment");

                }

            });

            // A shared passage is shown once, before the first question that refers to it
            if (question.ref_id != null && question.ref_id > 0) {

                // The id is recorded before the query, so a passage whose row isn't found is not
                // looked up again in this build of the list.
                if (!loadedQuestionRefs.contains(question.ref_id)) {
                    loadedQuestionRefs.add(question.ref_id);

                    QuestionRef questionRef = SQLite.select()
                            .from(QuestionRef.class)
                            .where(QuestionRef_Table.id.eq(question.ref_id))
                            .querySingle();

                    if (questionRef != null) {
                        TextView passageTextView = new TextView(this.mContext);
                        passageTextView.setText("Passage");
                        passageTextView.setTypeface(null, Typeface.BOLD);
                        passageTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        passageTextView.setTextColor(Color.RED);

                        // The passage heading and text go into the outer container before the
                        // card, which is only added at the end of the loop body, so the passage
                        // sits above its first question.
                        questionContainer.addView(passageTextView);

                        View passageView = this.questionDisplayHandler.contentRenderer.createContentView(questionRef.content);

                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                        // The 20-pixel bottom margin separates the passage from the card below it.
                        params.setMargins(0,0,0, 20);
                        passageView.setLayoutParams(params);

                        questionContainer.addView(passageView);
                    }

                }

            }

            questionContainer.addView(view);
        }

    }

    public void addNavigator(View navigatorView) {
        // Passing the child count as the index places the view after everything already added.
        this.questionContainer.addView(navigatorView, questionContainer.getChildCount());
    }
}
