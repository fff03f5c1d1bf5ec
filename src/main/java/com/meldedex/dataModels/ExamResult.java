/*
 * An exam attempt row with its totals, mode and timing, plus helpers that rebuild the attempt's
 * questions. getExamResultSubjects loads and caches the per-subject rows with their Subject
 * attached. getExamQuestions and getExamSubject build on that list. getUserAnswers turns the
 * rebuilt questions into an answer map keyed by list position. The questionCounter field is shared
 * state that getExamQuestions resets for each subject.
 */
package com.meldedex.dataModels;

import android.text.TextUtils;

import com.meldedex.models.ExamQuestionMetadata;
import com.meldedex.models.ExamQuestionModel;
import com.meldedex.models.ExamSubjectModel;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class ExamResult extends BaseModel implements Serializable {
    public int _id;
    public int num_correct;
    public int num_attempted;
    public int total_questions;
    public long time_spent;
    public int online_user_id;
    public long total_duration;
    public String mode;
    public Date exam_date;
    public int is_posted;

    /**
     * Running question number used by getExamQuestions; after a call it holds the count from the
     * last subject processed.
     */
    public int questionCounter;

    public List<ExamResultSubject> examResultSubjects;

    public List<ExamQuestionModel> getExamQuestions() {
        List<ExamResultSubject> examResultSubjects = getExamResultSubjects();
        if (examResultSubjects == null) {
            return new ArrayList<>();
        }
        List<ExamQuestionModel> examQuestionModels = new ArrayList<>();
        for (ExamResultSubject examResultSubject : examResultSubjects) {
            // Numbering restarts at 1 for every subject. The subject's own list is cleared so
            // repeated calls do not append duplicates.
            this.questionCounter = 0;
            examResultSubject.examQuestionModels.clear();
            Map<Integer, ExamQuestionMetadata> questionMetaDataMap = examResultSubject.getQuestionMap();
            // One IN query fetches every question named in the subject's stored metadata. Ids with
            // no matching question are skipped below and do not take a number.
            Map<Integer, Question> questionMap = (SQLite.select())
                    .from(Question.class)
                    .where(Question_Table._id.in(questionMetaDataMap.keySet()))
                    .queryList()
                    .stream()
                    .collect(Collectors.toMap(e -> e._id, e -> e));

            for (Integer questionId : questionMetaDataMap.keySet()
            ) {
                if (!questionMap.containsKey(questionId)) {
                    continue;
                }

                Question questionModel = questionMap.get(questionId);
                this.questionCounter++;

                ExamQuestionModel examQuestionModel = new ExamQuestionModel(questionModel);

                ExamQuestionMetadata questionMetadata = questionMetaDataMap.get(questionId);
                examQuestionModel.timeSpent = questionMetadata.time_spent;
                // The stored answer letter maps to a zero-based option index, so "c" gives 2. An
                // empty answer, or a letter outside a to f, gives -1.
                examQuestionModel.setUserAnswerIndex((!TextUtils.isEmpty(questionMetadata.answer) ? "abcdef".indexOf(questionMetadata.answer) : -1));
                examQuestionModel.setQuestionNumber(this.questionCounter);
                examResultSubject.examQuestionModels.add(examQuestionModel);
                examQuestionModels.add(examQuestionModel);
            }
        }
        return examQuestionModels;
    }

    /**
     * After the first call this returns the cached list, so later database changes are not seen.
     * Otherwise it queries rows for this exam's _id and caches them. It then fills each row's
     * subject from one IN query keyed by subject_id.
     */
    public List<ExamResultSubject> getExamResultSubjects() {
        if (this.examResultSubjects != null) {
            return this.examResultSubjects;
        }
        List<ExamResultSubject> examResultSubjectsList = (SQLite.select())
                .from(ExamResultSubject.class)
                .where(ExamResultSubject_Table.exam_id.eq(_id))
                .queryList();

        this.examResultSubjects = examResultSubjectsList;

        Map<Integer, ExamResultSubject> subjectMap = examResultSubjectsList.stream().collect(Collectors.toMap(e -> e.subject_id, e -> e));
        List<Subject> subjectList = (SQLite.select())
                .from(Subject.class)
                .where(Subject_Table._id.in(subjectMap.keySet()))
                .queryList();
        for (Subject s : subjectList
        ) {
            ExamResultSubject subject = subjectMap.get(s._id);
            subject.subject = s;
        }
        return this.examResultSubjects;
    }

    public List<ExamSubjectModel> getExamSubject() {
        List<ExamResultSubject> examResultSubjects = getExamResultSubjects();
        List<ExamSubjectModel> examSubjects = new ArrayList<>();
        if (examResultSubjects == null) {
            return examSubjects;
        }
        for (ExamResultSubject e : examResultSubjects
        ) {
            ExamSubjectModel subModel = new ExamSubjectModel(e.subject);
            // The subject's question limit is taken from how many questions it had in this
            // attempt.
            subModel.limit = e.total_questions;
            examSubjects.add(subModel);
        }
        return examSubjects;
    }

    /**
     * Keys are positions in the given list, not question ids. Unanswered questions (negative
     * index) are left out, so answers -1, 2, 0 give {1=2, 2=0}.
     */
    public Map<Integer, Integer> getUserAnswers(List<ExamQuestionModel> examQuestions) {
        Map<Integer, Integer> userAnswers = new HashMap<>();
        int index = -1;
        for (ExamQuestionModel question : examQuestions
        ) {
            index++;
            if (question.getUserAnswerIndex() < 0)
                continue;
            userAnswers.put(index, question.getUserAnswerIndex());
        }
        return userAnswers;
    }


    /**
     * Matches any casing of custom, such as Custom or CUSTOM.
     */
    public boolean isCustomExam(){
        return this.mode.toLowerCase().equals("custom");
    }
}
