/*
 * Builds the end-of-exam summary screen from the ExamContext passed in the fragment arguments. It
 * counts correct, attempted and skipped answers, scales the correct fraction to a score out of
 * 400, and fills the result labels. From the same data it prepares an ExamResultModel and a
 * PostExamResultTask. The task runs only when the send or ranking button is tapped, and those
 * buttons are wired only for a JambExamContext; for other contexts they are hidden along with the
 * score container. The explanation and end buttons are forwarded to the host activity, which
 * onAttach requires to implement OnResultActionListener.
 */
package com.meldedex.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meldedex.cbt.R;
import com.meldedex.activities.ExamRankingActivity;
import com.meldedex.helpers.UtilityHelper;
import com.meldedex.models.ExamQuestionModel;
import com.meldedex.models.ExamResultModel;
import com.meldedex.models.ExamSubjectModel;
import com.meldedex.models.examContext.ExamContext;
import com.meldedex.models.examContext.JambExamContext;
import com.meldedex.services.UserSession;
import com.meldedex.tasks.PostExamResultTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ResultFragment extends BaseFragment {

    /**
     * Callbacks the host activity must provide; the click handlers call them only while mListener
     * is set.
     */
    public interface OnResultActionListener {
        void viewExplanation();
        void endExam();
    }

    /**
     * Set in onAttach and cleared in onDetach, so the handlers check it for null before calling.
     */
    private OnResultActionListener  mListener;

    /**
     * Maps a stored answer index to the answer text. That text is compared with correct_answer and
     * sent with the result, so it must be filled before computeResult runs.
     */
    private Map<Integer, String> answerIndexMap;
    private ExamContext examContext;
    /**
     * Created once per view; its isPosted state is what both buttons check before executing it.
     */
    private PostExamResultTask postExamResultTask;

    public ResultFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_result, container, false);

        answerIndexMap = UtilityHelper.getAnswerIndexMap();

        // The "exam_context" argument must be present, or the calls on examContext below throw
        // NullPointerException.
        examContext = (ExamContext) getArguments().getSerializable("exam_context");

        List<ExamSubjectModel> selectedSubjects = examContext.getSelectedSubjects();
        List<ExamQuestionModel> examQuestions = examContext.getQuestions();
        // Keys are positions in examQuestions and values are answer indexes; an unanswered
        // question has no entry.
        Map<Integer, Integer> userAnswers = examContext.getUserAnswers();
        Long totalDuration = examContext.duration;
        Long timeSpent = examContext.getTimeSpent();

        int totalQuestions = examQuestions.size();
        // Every map entry counts as attempted, so skipped is simply total minus entries.
        int attemptedQuestions = userAnswers.size();
        int solvedQuestions = computeResult(examQuestions, userAnswers);
        // Example: 30 correct of 40 gives 0.75 * 400 = 300. With zero questions the double
        // division gives NaN, and Math.round of NaN is 0.
        long JAMBScore = Math.round(((double) solvedQuestions / (double) totalQuestions) * 400);
        // Counts both wrong and unanswered questions, since solved is subtracted from the total
        // rather than from attempted.
        int failedQuestions = totalQuestions - solvedQuestions;
        int skippedQuestions = totalQuestions - attemptedQuestions;
        // Derived from the rounded score rather than the raw fraction, then truncated by the int
        // cast. Example: 7 of 40 gives a score of 70, then 70 / 400 * 100 = 17.5, shown as "17 %".
        String resultPercent = ((int)(((double) JAMBScore / 400.0d) * 100)) + " %";

        List<Integer> subjectIds = new ArrayList<>();
        for(ExamSubjectModel examSubjectModel : selectedSubjects) {
            subjectIds.add(examSubjectModel.getSubject()._id);
        }
        // Question ids come from keySet here and answer texts from values below, one element per
        // answered question in each list.
        List<Integer> questionIds = new ArrayList<>();
        for(Integer questionIndex : userAnswers.keySet()) {
            // Each key must be a valid index into examQuestions, or get throws
            // IndexOutOfBoundsException.
            questionIds.add(examQuestions.get(questionIndex).getQuestion()._id);
        }
        List<String> answers = new ArrayList<>();
        for(Integer answerIndex : userAnswers.values()) {
            answers.add(answerIndexMap.get(answerIndex));
        }

        ExamResultModel examResultModel = new ExamResultModel();
        examResultModel.user_id = UserSession.getInstance().getUserId();
        // More than 50 questions is flagged as a full exam; exactly 50 is not.
        examResultModel.is_full_exam = examQuestions.size() > 50;
        examResultModel.subjects = subjectIds;
        examResultModel.questions = questionIds;
        examResultModel.answers = answers;
        examResultModel.total_questions = examQuestions.size();
        examResultModel.num_attempted = userAnswers.size();
        examResultModel.num_correct = solvedQuestions;
        // Durations are held in milliseconds and sent as whole seconds, truncated toward zero.
        examResultModel.exam_total_duration = TimeUnit.MILLISECONDS.toSeconds(totalDuration);
        examResultModel.time_spent = TimeUnit.MILLISECONDS.toSeconds(timeSpent);

        // Only constructed here; it is executed later by the send and ranking handlers.
        postExamResultTask = new PostExamResultTask(getContext(), examResultModel);

        TextView resultPercentTextView = (TextView) view.findViewById(R.id.scorePercentageTextView);
        TextView scoreTextView = (TextView) view.findViewById(R.id.jambScoreTextView);
        TextView  totalQuestionsTextView = (TextView) view.findViewById(R.id.totalQuestionsTextView);
        TextView  attemptedQuestionsTextView = (TextView) view.findViewById(R.id.attemptedQuestionsTextView);
        TextView  skippedQuestionsTextView = (TextView) view.findViewById(R.id.skippedQuestionsTextView);
        TextView  solvedQuestionsTextView = (TextView) view.findViewById(R.id.solvedQuestionsTextView);
        TextView  failedQuestionsTextView = (TextView) view.findViewById(R.id.failedQuestionsTextView);

        Button viewExplanationBtn = (Button) view.findViewById(R.id.viewExplanationButton);
        Button endExamBtn = (Button) view.findViewById(R.id.endExamButton);
        Button sendResultButton = (Button) view.findViewById(R.id.sendResultButton);
        Button examRankButton = (Button) view.findViewById(R.id.examRankButton);

        // A score of 200 or more, half of 400, is shown in green; anything lower is shown in red.
        if(JAMBScore > 199) {
            resultPercentTextView.setTextColor(getResources().getColor(android.R.color.holo_green_dark));
            scoreTextView.setTextColor(getResources().getColor(android.R.color.holo_green_dark));
        }else {
            resultPercentTextView.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
            scoreTextView.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
        }

        resultPercentTextView.setText(resultPercent);
        scoreTextView.setText(String.valueOf(JAMBScore));
        totalQuestionsTextView.setText(String.valueOf(totalQuestions));
        attemptedQuestionsTextView.setText(String.valueOf(attemptedQuestions));
        skippedQuestionsTextView.setText(String.valueOf(skippedQuestions));
        solvedQuestionsTextView.setText(String.valueOf(solvedQuestions));
        failedQuestionsTextView.setText(String.valueOf(failedQuestions));

        viewExplanationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.viewExplanation();
                }
            }
        });
        endExamBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.endExam();
                }
            }
        });
        // Only a JAMB-type context can post its result or open rankings.
        if(examContext instanceof JambExamContext) {
            sendResultButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An account that is not activated stops here without posting.
                    if(!UtilityHelper.checkAccountActivated(getContext())) {
                        return;
                    }
                    // Once the task reports it is posted, a tap shows a notice instead of posting
                    // again.
                    if(!postExamResultTask.isPosted()) {
                        postExamResultTask.execute((Void)null);
                    }else {
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
                        dialogBuilder.setMessage("Your exam result has already been posted.");
                        // The OK button only dismisses the dialog.
                        dialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {}
                        });
                        AlertDialog dialog = dialogBuilder.create();
                        dialog.show();
                    }
                }
            });
            examRankButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Posts first if the account is activated and nothing is posted yet. The
                    // ranking screen opens either way, even when the post was skipped or has not
                    // finished.
                    if(UtilityHelper.checkAccountActivated(getContext()) && !postExamResultTask.isPosted()) {
                        postExamResultTask.execute((Void)null);
                    }
                    Intent intent = new Intent(getContext(), ExamRankingActivity.class);
                    // NEW_TASK together with CLEAR_TASK removes the current task's activities, so
                    // Back from rankings does not return to this screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("clear_cache", true);
                    getContext().startActivity(intent);
                }
            });
        }else {
            // Other exam types get no posting, ranking or 400-point score display.
            sendResultButton.setVisibility(View.GONE);
            examRankButton.setVisibility(View.GONE);
            ((ViewGroup)view.findViewById(R.id.jambScoreContainer)).setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Counts answered questions whose mapped answer text equals the question's correct_answer;
     * unanswered questions never count. Every key must index into questions and every value must
     * exist in answerIndexMap. Otherwise get, unboxing or equals throws.
     */
    private int computeResult(List<ExamQuestionModel> questions, Map<Integer, Integer> userAnswers) {
        int numSolved = 0;
        for(Integer index : userAnswers.keySet()) {
            // Unboxing a null value here would throw NullPointerException.
            int answerValue = userAnswers.get(index);
            ExamQuestionModel question = questions.get(index);
            String answer = answerIndexMap.get(answerValue);
            if(answer.equals(question.getQuestion().correct_answer)) {
                numSolved++;
            }
        }
        return numSolved;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener makes attachment fail immediately rather
        // than at the first click.
        if (context instanceof OnResultActionListener) {
            mListener = (OnResultActionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnSearchListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference so the handlers stop forwarding after detach.
        mListener = null;
    }

}
