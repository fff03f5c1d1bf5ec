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
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.b_2;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.util.ArrayList;

public class ExplanationDialog extends androidx.fragment.app.c implements QuestionModel.ISetQuestionData
{
    private QuestionModel question;
    private TextView correctAnswerTextView, userAnswerTextView, subjectTextView, questionNumberTextView;
    private Button previousButton, nextButton, discussionButton;
    private YouTubePlayerView explanationPlayer;
    private ViewGroup questionDescContainer, answerContainer, explanationContainer, videoContainer;
    private ArrayList<QuestionModel> questionList;

    @Override
    public Dialog c(Bundle savedInstanceState) {
        androidx.appcompat.app.c.a builder = new androidx.appcompat.app.c.a(p());
        Bundle args = k();
        QuestionModel question = (QuestionModel) args.getSerializable("selected_question");
        if(args.containsKey("question_list"))
            questionList = (ArrayList<QuestionModel>) args.getSerializable("question_list");
        else
            questionList = null;

        View dialogView = p().getLayoutInflater().inflate(R.layout.dialog_view_explanation, null);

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

        if (questionList != null){
            setupNavigation(topNavContainer);
            setupNavigation(bottomNavContainer);
        }
        else{
            topNavContainer.setVisibility(View.GONE);
            bottomNavContainer.setVisibility(View.GONE);
        }

        showQuestion(question);

        builder.b(dialogView).a(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        })
                .c(R.string.report, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        a();
                        try{
                            Intent intent = new Intent(p(), ViewWebContentActivity.class);
                            intent.putExtra("web_url", "https://learning.example/classroom/report/" + ExplanationDialog.this.question.getQuestion()._id);
                            ExplanationDialog.this.a(intent);
                        }
                        catch(Exception e){
                            System.out.print(e.getMessage());
                        }
                    }
                });

        return builder.b();
    }

    private int currentIndex = -1;
    private void setupNavigation(ViewGroup navigationContainer){
        nextButton = navigationContainer.findViewById(R.id.nextButton);
        previousButton = navigationContainer.findViewById(R.id.previousButton);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        discussionButton.setVisibility(View.GONE);
        question.setQuestionData(p(), this);
        this.question = question;
        String userAnswer = "";
        if(questionList != null){
            currentIndex = questionList.indexOf(question);
        }
        if (question instanceof ExamQuestionModel)
            userAnswer = AppUtils.indexToLetter(((ExamQuestionModel) question).getUserAnswerIndex());

        Question q = question.getQuestion();
        String options = TextUtils.join("<br>", AppUtils.getOptionList(q));
        QuestionViewBuilder viewBuilder = new QuestionViewBuilder(p(), q.cat_id);
        View questionView = viewBuilder.buildQuestionView(q);
        String explanation = AppUtils.embedEditorImages(p(), q, q.explanation);
        View explanationView = viewBuilder.contentRenderer.render(explanation);
        View answerView = viewBuilder.contentRenderer.render(options);

        questionDescContainer.removeAllViews();
        answerContainer.removeAllViews();
        explanationContainer.removeAllViews();
        questionDescContainer.addView(questionView);
        answerContainer.addView(answerView);
        explanationContainer.addView(explanationView);
        String correctAnswer = "Correct Answer: " + (!TextUtils.isEmpty(q.correct_answer) ? q.correct_answer.toUpperCase() : "");
        correctAnswerTextView.setText(correctAnswer);

        if(!TextUtils.isEmpty(userAnswer)){
            String correctWord =  "You Chose: " + userAnswer.toUpperCase();
            userAnswerTextView.setText(correctWord);
            userAnswerTextView.setVisibility(View.VISIBLE);
        }
        else{
            userAnswerTextView.setVisibility(View.GONE);
        }

        Subject subject = question.getQuestion().getSubject();
        if(subject != null){
            subjectTextView.setVisibility(View.VISIBLE);
            subjectTextView.setText(subject.toString());
        }
        else{
            subjectTextView.setVisibility(View.GONE);
        }

        int questionNum = question.getQuestionNumber();
        if(questionNum > 0){
            questionNumberTextView.setVisibility(View.VISIBLE);
            questionNumberTextView.setText(String.valueOf(questionNum));
        }
        else{
            questionNumberTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setQuestionData(final QuestionModel.QuestionData data) {
        videoContainer.setVisibility(View.GONE);
        if(data.video != null){
            final String videoCode = AppUtils.getGsonString(data.video, "video_code");
            final int startTime =  AppUtils.getGsonIntOrDefault(data.video, "start_time", 0);
            if(!TextUtils.isEmpty(videoCode)){
                videoContainer.setVisibility(View.VISIBLE);
                p().b().a(explanationPlayer);
                explanationPlayer.a(new com.pierfrancescosoffritti.androidyoutubeplayer.core.player.a.a() {
                    @Override
                    public void a(b_2 playerInterface) {
                        playerInterface.b(videoCode, startTime);
                    }
                });

            }
        }
        if(data.comment_count < 1)
            return;

        discussionButton.setText(String.format("View Discussions(%d)", data.comment_count));
        discussionButton.setVisibility(View.VISIBLE);
        discussionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                a();
                try{
                    Intent intent = new Intent(p(), ViewWebContentActivity.class);
                    intent.putExtra("web_url", data.question_url);
                    ExplanationDialog.this.a(intent);
                }
                catch(Exception e){
                    System.out.print(e.getMessage());
                }

            }
        });
    }
}
