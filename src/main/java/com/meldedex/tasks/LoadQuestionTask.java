/*
 * Builds the exam's question list in the background while a non-cancellable progress dialog is
 * shown, then hands it to the Context, which must implement LoadQuestionAsyncResponse. For each
 * selected subject it queries visible objective questions, up to that subject's limit, keeping
 * only rows whose ref_id is null or 0. Subscription state picks the order and exam body. Questions
 * are numbered in one run across all subjects.
 */
package com.meldedex.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.meldedex.dataModels.Question;
import com.meldedex.dataModels.Question_Table;
import com.meldedex.dataModels.Subject;
import com.meldedex.models.ExamQuestionModel;
import com.meldedex.models.ExamSubjectModel;
import com.meldedex.models.examContext.ExamContext;
import com.meldedex.services.UserSession;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.OrderBy;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LoadQuestionTask extends AsyncTask<Void, Void, ArrayList<ExamQuestionModel>> {
    private ExamContext examContext;
    private Context context;
    private ProgressDialog pDialog;

    public LoadQuestionTask(Context context, ExamContext examContext) {
        this.context = context;
        this.examContext = examContext;
    }

    @Override
    protected void onPreExecute() {
        pDialog = ProgressDialog.show(context, "", "Loading Questions...Please wait", true, false);
        super.onPreExecute();
    }

    @Override
    protected ArrayList<ExamQuestionModel> doInBackground(Void... voids) {
        ArrayList<ExamQuestionModel> allQuestions = new ArrayList<>();
        // Numbering continues across subjects: with limits 2 and 3, the first subject's questions
        // get 1–2 and the second's get 3–5.
        int qIndex = 0;
        // load exam Questions
        for (ExamSubjectModel examSubject : this.examContext.getSelectedSubjects()) {
            // The limit caps this subject alone; fewer questions come back when fewer rows match.
            int limit = examSubject.limit;
            Subject subject = examSubject.getSubject();
            // build the question query for subject
            Where items = SQLite.select().from(Question.class)
                    .where(Question_Table.cat_id.eq(subject._id))
                    .and(Question_Table.is_hidden.eq(0))
                    .and(Question_Table.type.eq("obj"))
                    .and(OperatorGroup.clause()
                            .and(Question_Table.ref_id.isNull())
                            .or(Question_Table.ref_id.eq(0)));

            Where query;
            // randomize question order for subscribed users
            if(UserSession.getInstance().isActivated()) {
                // Ordering by Random() first leaves the later _id ordering as a mere tie-breaker,
                // so the limit picks a random subset on each load.
                query = items.orderBy(OrderBy.fromString("Random()"));
                // validate examType
                if(examContext.examType != null && examContext.examType.getValue() != null)
                    query.and(Question_Table.exam_body.eq(examContext.examType.getValue().toString()));
            } else {
                // fetch jamb questions for unsubscribed users
                query = items.and(Question_Table.exam_body.is("jamb"));
            }

            List<Question> questions = query.orderBy(Question_Table._id, true).limit(limit).queryList();

            // shuffle questions after ID sort
            if(!UserSession.getInstance().isActivated())
                Collections.shuffle(questions);

            // wrap each question for the exam
            for (Question question : questions) {
                // Each question carries its subject into the exam model.
                question.setSubject(subject);
                ExamQuestionModel qModel = new ExamQuestionModel(question);
                qModel.setQuestionNumber(++qIndex);
                allQuestions.add(qModel);
            }
        }
        return allQuestions;
    }

    @Override
    protected void onPostExecute(ArrayList<ExamQuestionModel> examQuestions) {
        // The dialog is closed before the callback. The cast throws ClassCastException if the
        // context does not implement LoadQuestionAsyncResponse.
        pDialog.dismiss();
        ((LoadQuestionAsyncResponse)context).setQuestions(examQuestions);
    }


    public interface LoadQuestionAsyncResponse {
        void setQuestions(ArrayList<ExamQuestionModel> questions);
    }
}
