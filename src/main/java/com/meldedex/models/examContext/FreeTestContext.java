/*
 * Exam context whose sessions start at CustomExamActivity, leaving subject limits as
 * ExamSubjectModel sets them.
 */
package com.meldedex.models.examContext;

import com.meldedex.activities.CustomExamActivity;
import com.meldedex.dataModels.Subject;

import java.util.List;

public class FreeTestContext extends ExamContext {
    public FreeTestContext(List<Subject> subjects) {
        super(subjects);
    }

    @Override
    protected Class getExamIndexClassType() {
        return CustomExamActivity.class;
    }

}
