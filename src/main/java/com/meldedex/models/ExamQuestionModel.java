/*
 * Question wrapper that adds time spent and the chosen answer index, which stays -1 until
 * setUserAnswerIndex is called.
 */
package com.meldedex.models;

import com.meldedex.dataModels.Question;

public class ExamQuestionModel extends QuestionModel {
    private int userAnswerIndex = -1;
    public Long timeSpent;
    public ExamQuestionModel(Question question) {
        super(question);
    }

    public void setUserAnswerIndex(int index) {
        userAnswerIndex = index;
    }

    public int getUserAnswerIndex() {
        return userAnswerIndex;
    }


}
