/*
 * Serializable state of one exam setup: type, duration and chosen subjects wrapped as
 * ExamSubjectModel. After the exam it also holds the questions, the answers map and the time
 * spent. getTotalQuestions sums the per-subject limits that subclasses set. startNewExamSession
 * launches the subclass's index activity as a fresh task.
 */
package com.meldedex.models.examContext;

import android.content.Context;
import android.content.Intent;

import com.meldedex.dataModels.Subject;
import com.meldedex.models.ExamQuestionModel;
import com.meldedex.models.ExamSubjectModel;
import com.meldedex.models.SpinnerItemModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class ExamContext implements Serializable {
    public SpinnerItemModel examType;
    public long duration;

    /**
     * Null until setExamData is called, as is questions.
     */
    private Map<Integer, Integer> userAnswers;
    private long timeSpent;
    private List<ExamQuestionModel> questions;
    private List<ExamSubjectModel> selectedSubjects = new ArrayList<>();

    /**
     * Subjects are wrapped in the given order; a null list throws NullPointerException.
     */
    public ExamContext(List<Subject> subjects) {
        for (Subject s : subjects) {
            selectedSubjects.add(new ExamSubjectModel(s));
        }
    }

    public List<ExamSubjectModel> getSelectedSubjects() {
        return selectedSubjects;
    }

    /**
     * For example, limits of 60 and 40 give 100; with no subjects the result is 0.
     */
    public int getTotalQuestions() {
        int total = 0;
        for(ExamSubjectModel subject : selectedSubjects){
            total += subject.limit;
        }

        return total;
    }

    public void setExamData(List<ExamQuestionModel> questions, Map<Integer, Integer> userAnswers, long timeSpent) {
        this.userAnswers = userAnswers;
        this.timeSpent = timeSpent;
        this.questions = questions;
    }

    public Map<Integer, Integer> getUserAnswers() {
        return userAnswers;
    }

    public long getTimeSpent() {
        return timeSpent;
    }

    public List<ExamQuestionModel> getQuestions() {
        return questions;
    }

    public void startNewExamSession(Context context) {
        Intent intent = new Intent(context, getExamIndexClassType());
        // NEW_TASK lets a non-activity context start it, and CLEAR_TASK removes the task's earlier
        // activities.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    protected abstract Class getExamIndexClassType();
}
