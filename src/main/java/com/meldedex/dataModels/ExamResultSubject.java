/*
 * One subject's share of an exam attempt, with its question metadata stored as JSON text in
 * questions. getQuestionMap parses that text once into a map keyed by question id and caches it.
 * examQuestionModels is filled by ExamResult.getExamQuestions.
 */
package com.meldedex.dataModels;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meldedex.models.ExamQuestionMetadata;
import com.meldedex.models.ExamQuestionModel;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExamResultSubject extends BaseModel implements Serializable {
    public int _id;
    public int exam_id;
    public int subject_id;
    public Subject subject;
    public int num_correct;
    public int num_attempted;
    public int total_questions;
    public long time_spent;
    public String questions;
    public Map<Integer, ExamQuestionMetadata> questionMap;
    public List<ExamQuestionModel> examQuestionModels;

    /**
     * Starts with an empty list so callers can clear and add without a null check.
     */
    public ExamResultSubject(){
        this.examQuestionModels = new ArrayList<>();
    }

    public Map<Integer, ExamQuestionMetadata> getQuestionMap(){
        if (this.questionMap != null){
            return this.questionMap;
        }
        Gson converter = new Gson();
        Type type = new TypeToken<Map<Integer, ExamQuestionMetadata>>(){}.getType();
        this.questionMap = converter.fromJson(this.questions, type);
        return this.questionMap;
    }

    @Override
    public String toString() {
        // Gives an empty string until a Subject has been attached, as
        // ExamResult.getExamResultSubjects does.
        return this.subject != null ? this.subject.title : "";
    }
}
