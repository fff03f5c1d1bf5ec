/*
 * Exam context that assigns question limits per subject, one count for the English subject and
 * another for every other subject. Its sessions start at SelectSubjectActivity.
 */
package com.meldedex.models.examContext;

import com.meldedex.activities.SelectSubjectActivity;
import com.meldedex.config.AppConstants;
import com.meldedex.dataModels.Subject;
import com.meldedex.models.ExamSubjectModel;

import java.util.List;

public class JambExamContext extends ExamContext {

    private int totalEnglishQuestions;
    private int totalOtherQuestions;

    /**
     * Limits are set after super has wrapped the subjects, so they overwrite any earlier limits.
     * Both counts are also stored for the getters.
     */
    public JambExamContext(List<Subject> subjects, int totalEnglishQuestions, int totalOtherQuestions) {
        super(subjects);

        this.totalEnglishQuestions = totalEnglishQuestions;
        this.totalOtherQuestions = totalOtherQuestions;

        // The English subject (AppConstants.ENGLISH_SUBJECT_ID) gets totalEnglishQuestions, and every
        // other subject gets totalOtherQuestions. For example, with that subject plus three others
        // at 60 and 40, getTotalQuestions returns 60 + 3×40 = 180.
        for (ExamSubjectModel subjectModel : getSelectedSubjects()) {
            // If no subject has the English id, every subject gets totalOtherQuestions.
            if (subjectModel.getSubject()._id == AppConstants.ENGLISH_SUBJECT_ID) {
                subjectModel.limit = totalEnglishQuestions;
            } else {
                subjectModel.limit = totalOtherQuestions;
            }
        }
    }

    public int getTotalEnglishQuestions() {
        return totalEnglishQuestions;
    }

    public int getTotalOtherQuestions() {
        return totalOtherQuestions;
    }

    @Override
    protected Class getExamIndexClassType() {
        return SelectSubjectActivity.class;
    }
}
