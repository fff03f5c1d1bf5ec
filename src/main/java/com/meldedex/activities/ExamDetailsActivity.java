/*
 * Runs one timed exam for the ExamContext given in the intent. LoadQuestionTask delivers the
 * questions to setQuestions, which starts the countdown from examContext.duration and shows the
 * first question. Previous, Next and option taps move currentIndex or fill userAnswers, and
 * showQuestion rebuilds both containers on every move. submitExam, reached by the button or by the
 * timer running out, stores the questions, answers and time spent in the context, hides the exam
 * views and then swaps the submit, result and explanation fragments into the fragment container,
 * with no back stack.
 */
package com.meldedex.activities;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.meldedex.api.QuestionViewBuilder;
import com.meldedex.calculator.CalculatorDialogFragment;
import com.meldedex.cbt.R;
import com.meldedex.dataModels.Question;
import com.meldedex.fragments.ExamExplanationFragment;
import com.meldedex.fragments.ExamSubmitFragment;
import com.meldedex.fragments.ResultFragment;
import com.meldedex.helpers.AppUtils;
import com.meldedex.models.ExamQuestionModel;
import com.meldedex.models.examContext.ExamContext;
import com.meldedex.tasks.LoadQuestionTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The exam screen (extra "exam_context"): loads the exam's questions, shows one at a time with its
 * options, the time left and the calculator; on submit or time out it records the answers in the
 * context and shows ExamSubmitFragment, then ResultFragment and ExamExplanationFragment.
 */
public class ExamDetailsActivity extends BaseActivity implements LoadQuestionTask.LoadQuestionAsyncResponse,
        ExamSubmitFragment.ViewResultListener, ResultFragment.OnResultActionListener,
        ExamExplanationFragment.ExamEndListener {

    private ExamContext examContext;
    private ArrayList<ExamQuestionModel> questions = new ArrayList<>();
    // question index -> chosen option index
    private Map<Integer, Integer> userAnswers = new HashMap<>();
    /**
     * Index into questions of the question on screen; Previous and Next only change it through
     * showQuestion, which rejects indexes outside the list.
     */
    private int currentIndex;
    /**
     * Taken from elapsedRealtime when the countdown starts, so the time spent that submitExam
     * measures does not shift if the device clock is changed.
     */
    private long startTime;
    private CountDownTimer timer;
    private TextView timeLeftTextView, subjectTextView, questionNumberTextView;
    private ViewGroup questionDescContainer, answerContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isAccessAllowed()) return;
        setContentView(R.layout.activity_exam_details);

        examContext = (ExamContext) getIntent().getSerializableExtra("exam_context");
        timeLeftTextView = findViewById(R.id.timeLeftTextView);
        subjectTextView = findViewById(R.id.subjectTextView);
        questionNumberTextView = findViewById(R.id.questionNumberTextView);
        questionDescContainer = findViewById(R.id.questionDescContainer);
        answerContainer = findViewById(R.id.answerContainer);

        findViewById(R.id.previousButton).setOnClickListener(v -> showQuestion(currentIndex - 1));
        findViewById(R.id.nextButton).setOnClickListener(v -> showQuestion(currentIndex + 1));
        findViewById(R.id.submitButton).setOnClickListener(v -> submitExam());
        findViewById(R.id.calculatorButton).setOnClickListener(v ->
                new CalculatorDialogFragment().show(getSupportFragmentManager(), "calculator"));

        // The questions arrive later in setQuestions. Until then the list is empty, so Previous
        // and Next do nothing because showQuestion rejects every index.
        new LoadQuestionTask(this, examContext).execute();
    }

    @Override
    public void setQuestions(ArrayList<ExamQuestionModel> questions) {
        this.questions = questions;
        // An empty exam stops here: no timer starts and no question is shown.
        if (questions.isEmpty()) {
            AppUtils.showMessageDialog(this, "No questions", "There are no questions for the selected subjects yet.");
            return;
        }
        startTime = SystemClock.elapsedRealtime();
        // duration is counted in milliseconds with a tick each second; onFinish submits exactly as
        // the Submit button does.
        timer = new CountDownTimer(examContext.duration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Example: 3,725,000 ms left gives 3725 s, which is 1 hour, 62 % 60 = 2 minutes
                // and 5 seconds, shown as 01:02:05.
                long secs = millisUntilFinished / 1000;
                timeLeftTextView.setText(String.format("Time left: %02d:%02d:%02d", secs / 3600, secs / 60 % 60, secs % 60));
            }

            @Override
            public void onFinish() {
                submitExam();
            }
        }.start();
        showQuestion(0);
    }

    private void showQuestion(int index) {
        // Previous on the first question or Next on the last leaves the screen unchanged.
        if (index < 0 || index >= questions.size()) return;
        currentIndex = index;
        Question question = questions.get(index).getQuestion();
        subjectTextView.setText(String.valueOf(question.getSubject()));
        questionNumberTextView.setText(String.format("Question %d of %d", index + 1, questions.size()));

        QuestionViewBuilder viewBuilder = new QuestionViewBuilder(this, question.cat_id);
        questionDescContainer.removeAllViews();
        questionDescContainer.addView(viewBuilder.buildQuestionView(question));
        answerContainer.removeAllViews();
        List<String> options = AppUtils.getOptionList(question);
        for (int i = 0; i < options.size(); i++) {
            // the renderer's choice row: a radio button, then the option's content
            ViewGroup choice = (ViewGroup) viewBuilder.contentRenderer.createChoiceView(options.get(i));
            // A final copy of i for the lambda, which can capture only effectively final locals.
            final int option = i;
            // Only the radio button at child 0 takes the tap; markChosen relies on the same row
            // layout when it reads the radios back.
            choice.getChildAt(0).setOnClickListener(v -> chooseAnswer(option));
            answerContainer.addView(choice);
        }
        // Restores the checked radio when the user returns to a question answered earlier.
        markChosen();
    }

    private void chooseAnswer(int option) {
        // The answer is kept both in the map, which drives the radios, and on the question model,
        // which goes with questions into the context.
        userAnswers.put(currentIndex, option);
        questions.get(currentIndex).setUserAnswerIndex(option);
        markChosen();
    }

    private void markChosen() {
        Integer chosen = userAnswers.get(currentIndex);
        for (int i = 0; i < answerContainer.getChildCount(); i++) {
            RadioButton radio = (RadioButton) ((ViewGroup) answerContainer.getChildAt(i)).getChildAt(0);
            // chosen is null for an unanswered question, so every radio is cleared.
            radio.setChecked(chosen != null && chosen == i);
        }
    }

    private void submitExam() {
        // Cancelling first keeps onFinish from submitting a second time after the user has already
        // submitted.
        if (timer != null) timer.cancel();
        // Capped at the duration because the last tick can arrive late: a 3,600,000 ms exam that
        // ends at 3,600,400 ms elapsed records 3,600,000.
        long timeSpent = Math.min(SystemClock.elapsedRealtime() - startTime, examContext.duration);
        examContext.setExamData(questions, userAnswers, timeSpent);
        findViewById(R.id.examContainer).setVisibility(View.GONE);
        showFragment(new ExamSubmitFragment());
    }

    private void showFragment(Fragment fragment) {
        Bundle args = new Bundle();
        args.putSerializable("exam_context", examContext);
        fragment.setArguments(args);
        // A replace with no back stack, so Back does not lead from a result screen back to the
        // submit screen or the exam.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    @Override
    public void onShowResult() {
        showFragment(new ResultFragment());
    }

    @Override
    public void viewExplanation() {
        showFragment(new ExamExplanationFragment());
    }

    @Override
    public void endExam() {
        examContext.startNewExamSession(this);
    }

    @Override
    public void onExamEnded() {
        // The explanation screen ends the session the same way the result screen does.
        endExam();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so that onFinish cannot submit into a destroyed screen.
        if (timer != null) timer.cancel();
        super.onDestroy();
    }
}
