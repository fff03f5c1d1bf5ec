/*
 * Dialog showing a question's explanation: question, options, correct and chosen answer, subject,
 * number and written explanation. When the extra question data has them, it also shows a cued
 * video and a discussion link. onCreateDialog reads the selected question and an optional question
 * list from the arguments, binds the views and calls showQuestion. With a list, previous and next
 * buttons in both navigation bars move currentIndex through it. showQuestion hands the dialog to
 * the QuestionModel as its ISetQuestionData, and setQuestionData shows the video and discussion
 * button from the QuestionData it receives. The YouTube player observes the activity lifecycle and
 * is detached and released in onDestroyView.
 */
package com.meldedex.explanation;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meldedex.activities.ViewWebContentActivity;
import com.meldedex.api.QuestionViewBuilder;
import com.meldedex.cbt.R;
import com.meldedex.dataModels.Question;
import com.meldedex.dataModels.Subject;
import com.meldedex.helpers.AppUtils;
import com.meldedex.models.ExamQuestionModel;
import com.meldedex.models.QuestionModel;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.util.ArrayList;

public class ExplanationDialog extends androidx.fragment.app.DialogFragment implements QuestionModel.ISetQuestionData
{
    /**
     * The question currently shown, set by showQuestion; the Report button reads its _id, so after
     * navigation it reports the question on screen.
     */
    private QuestionModel question;
    private TextView correctAnswerTextView, userAnswerTextView, subjectTextView, questionNumberTextView;
    private Button previousButton, nextButton, discussionButton;
    private YouTubePlayerView explanationPlayer;
    private ViewGroup questionDescContainer, answerContainer, explanationContainer, videoContainer;
    /**
     * Null means single-question mode, where both navigation bars are hidden.
     */
    private ArrayList<QuestionModel> questionList;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        Bundle args = getArguments();
        // This local shadows the field; the field is only assigned inside showQuestion.
        QuestionModel question = (QuestionModel) args.getSerializable("selected_question");
        // Without the key the list stays null and navigation is hidden.
        if(args.containsKey("question_list"))
            questionList = (ArrayList<QuestionModel>) args.getSerializable("question_list");
        else
            questionList = null;

        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_view_explanation, null);

        subjectTextView = dialogView.findViewById(R.id.titleTextView);
        questionNumberTextView = dialogView.findViewById(R.id.questionNumberTextView);
        questionDescContainer =  dialogView.findViewById(R.id.questionDescContainer);
        answerContainer =  dialogView.findViewById(R.id.answerContainer);
        explanationContainer = dialogView.findViewById(R.id.questionExplanationContainer);
        correctAnswerTextView = dialogView.findViewById(R.id.correctAnswerTextView);
        userAnswerTextView = dialogView.findViewById(R.id.userAnswerTextView);
        discussionButton = dialogView.findViewById(R.id.discussionButton);
        videoContainer = dialogView.findViewById(R.id.videoExplanationContainer);
        explanationPlayer = dialogView.findViewById(R.id.explanationYoutubePlayer);
        ViewGroup topNavContainer = dialogView.findViewById(R.id.topNavigationContainer);
        ViewGroup bottomNavContainer = dialogView.findViewById(R.id.bottomNavigationContainer);

        // Both bars get listeners from setupNavigation; the second call overwrites nextButton and
        // previousButton with the bottom bar's buttons, but every listener shares currentIndex.
        if (questionList != null){
            setupNavigation(topNavContainer);
            setupNavigation(bottomNavContainer);
        }
        else{
            topNavContainer.setVisibility(View.GONE);
            bottomNavContainer.setVisibility(View.GONE);
        }

        showQuestion(question);

        // The empty listener still closes the dialog, since AlertDialog buttons dismiss it after
        // the click.
        builder.setView(dialogView).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        })
                .setNeutralButton(R.string.report, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss();
                        try{
                            Intent intent = new Intent(getActivity(), ViewWebContentActivity.class);
                            intent.putExtra("web_url", "https://learning.example/classroom/report/" + ExplanationDialog.this.question.getQuestion()._id);
                            ExplanationDialog.this.startActivity(intent);
                        }
                        catch(Exception e){
                            System.out.print(e.getMessage());
                        }
                    }
                });

        return builder.create();
    }

    /**
     * Stays -1 until showQuestion sets it; -1 makes next go to index 0 and makes previous do
     * nothing.
     */
    private int currentIndex = -1;
    private void setupNavigation(ViewGroup navigationContainer){
        nextButton = navigationContainer.findViewById(R.id.nextButton);
        previousButton = navigationContainer.findViewById(R.id.previousButton);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at the last question; with 3 questions and index 2, 2 + 1 >= 3 returns
                // without change.
                if(currentIndex + 1 >= questionList.size()){
                    return;
                }
                currentIndex += 1;
                QuestionModel question = questionList.get(currentIndex);
                showQuestion(question);
            }
        });

        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at the first question; index 0 or -1 returns without change.
                if(currentIndex < 1){
                    return;
                }
                currentIndex -= 1;
                QuestionModel question = questionList.get(currentIndex);
                showQuestion(question);
            }
        });
    }

    private void showQuestion(QuestionModel question){
        // Hidden first so a question without comments does not keep the previous question's
        // discussion button.
        discussionButton.setVisibility(View.GONE);
        question.setQuestionData(getActivity(), this);
        this.question = question;
        String userAnswer = "";
        if(questionList != null){
            // indexOf compares with equals; a question not found in the list sets -1.
            currentIndex = questionList.indexOf(question);
        }
        // Only ExamQuestionModel carries a user answer; otherwise userAnswer stays empty and the
        // "You Chose" line is hidden.
        if (question instanceof ExamQuestionModel)
            userAnswer = AppUtils.indexToLetter(((ExamQuestionModel) question).getUserAnswerIndex());

        Question q = question.getQuestion();
        // Options are joined with <br> so each one renders on its own line in the HTML content
        // view.
        String options = TextUtils.join("<br>", AppUtils.getOptionList(q));
        QuestionViewBuilder viewBuilder = new QuestionViewBuilder(getActivity(), q.cat_id);
        View questionView = viewBuilder.buildQuestionView(q);
        String explanation = AppUtils.embedEditorImages(getActivity(), q, q.explanation);
        View explanationView = viewBuilder.contentRenderer.createContentView(explanation);
        View answerView = viewBuilder.contentRenderer.createContentView(options);

        // Old views are cleared first so navigating replaces the content instead of stacking it.
        questionDescContainer.removeAllViews();
        answerContainer.removeAllViews();
        explanationContainer.removeAllViews();
        questionDescContainer.addView(questionView);
        answerContainer.addView(answerView);
        explanationContainer.addView(explanationView);
        // TextUtils.isEmpty also covers null, giving "Correct Answer: " with nothing after it.
        String correctAnswer = "Correct Answer: " + (!TextUtils.isEmpty(q.correct_answer) ? q.correct_answer.toUpperCase() : "");
        correctAnswerTextView.setText(correctAnswer);

        if(!TextUtils.isEmpty(userAnswer)){
            String userAnswerText =  "You Chose: " + userAnswer.toUpperCase();
            userAnswerTextView.setText(userAnswerText);
            userAnswerTextView.setVisibility(View.VISIBLE);
        }
        else{
            userAnswerTextView.setVisibility(View.GONE);
        }

        // Null unless setSubject was called, since parseObj never fills it.
        Subject subject = question.getQuestion().getSubject();
        if(subject != null){
            subjectTextView.setVisibility(View.VISIBLE);
            subjectTextView.setText(subject.toString());
        }
        else{
            subjectTextView.setVisibility(View.GONE);
        }

        int questionNum = question.getQuestionNumber();
        // A number of 0 or below hides the label.
        if(questionNum > 0){
            questionNumberTextView.setVisibility(View.VISIBLE);
            questionNumberTextView.setText(String.valueOf(questionNum));
        }
        else{
            questionNumberTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        // The player goes with the dialog, not with the activity it observes.
        getActivity().getLifecycle().removeObserver(explanationPlayer);
        explanationPlayer.release();
        super.onDestroyView();
    }

    @Override
    public void setQuestionData(final QuestionModel.QuestionData data) {
        // Hidden first so a video from the previous question does not stay visible.
        videoContainer.setVisibility(View.GONE);
        if(data.video != null){
            final String videoCode = AppUtils.getGsonString(data.video, "video_code");
            // A missing start_time starts the video at 0.
            final int startTime =  AppUtils.getGsonIntOrDefault(data.video, "start_time", 0);
            if(!TextUtils.isEmpty(videoCode)){
                videoContainer.setVisibility(View.VISIBLE);
                getActivity().getLifecycle().addObserver(explanationPlayer);
                explanationPlayer.addYouTubePlayerListener(new com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener() {
                    @Override
                    public void onReady(YouTubePlayer playerInterface) {
                        // Cueing loads the video at startTime without playing it.
                        playerInterface.cueVideo(videoCode, startTime);
                    }
                });

            }
        }
        // With no comments the discussion button stays hidden, as showQuestion left it.
        if(data.comment_count < 1)
            return;

        // For example, 4 comments gives "View Discussions(4)".
        discussionButton.setText(String.format("View Discussions(%d)", data.comment_count));
        discussionButton.setVisibility(View.VISIBLE);
        discussionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes first, then the question's discussion page opens in
                // ViewWebContentActivity.
                dismiss();
                try{
                    Intent intent = new Intent(getActivity(), ViewWebContentActivity.class);
                    intent.putExtra("web_url", data.question_url);
                    ExplanationDialog.this.startActivity(intent);
                }
                catch(Exception e){
                    System.out.print(e.getMessage());
                }

            }
        });
    }
}
