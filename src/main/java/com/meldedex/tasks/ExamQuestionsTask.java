/*
 * Builds the list of exam questions from the local question table, one query per selected subject,
 * while a blocking progress dialog is shown. The questions are numbered in one running sequence
 * across subjects. The list is handed to the Context, which must implement Callback. The rows
 * chosen depend on whether the user session is activated: activated users get a random sample,
 * optionally filtered by exam body, and other users get a fixed set limited to the "jamb" exam
 * body.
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

public class ExamQuestionsTask extends AsyncTask<Void, Void, ArrayList<ExamQuestionModel>> {

    public interface Callback {
        void onQuestionsLoaded(ArrayList<ExamQuestionModel> questions);
    }

    private Context context;
    private ProgressDialog progressDialog;
    private ExamContext examContext;

    public ExamQuestionsTask(Context context, ExamContext examContext){
        this.context = context;
        this.examContext = examContext;
    }

    @Override
    protected void onPreExecute() {
        // The last argument, false, makes the dialog non-cancelable, so it stays up until
        // deliverQuestions dismisses it.
        progressDialog = ProgressDialog.show(context, "", "Loading Questions...Please wait", true, false);
        super.onPreExecute();
    }

    @Override
    protected ArrayList<ExamQuestionModel> doInBackground(Void... params) {
        return loadQuestions(params);
    }

    protected ArrayList<ExamQuestionModel> loadQuestions(Void... params){
        ArrayList<ExamQuestionModel> list = new ArrayList<>();
        // Runs across all subjects, so numbering continues instead of restarting for each subject.
        int offset = 0;
        for(ExamSubjectModel subjectModel : examContext.getSelectedSubjects()) {
            int limit = subjectModel.limit;

            Subject subject = subjectModel.getSubject();
            // Only visible objective questions of this subject qualify, and only those whose
            // ref_id is null or 0.
            Where<Question> queryBuilder = SQLite.select()
                    .from(Question.class)
                    .where(Question_Table.cat_id.eq(subject._id))
                    .and(Question_Table.is_hidden.eq(0))
                    .and(Question_Table.type.eq("obj"))
                    .and(OperatorGroup.clause()
                            .and(Question_Table.ref_id.isNull())
                            .or(Question_Table.ref_id.eq(0)));
            // With Random() as the first ordering, the later _id ordering only breaks ties, so
            // limit picks a random sample each time.
            if(UserSession.getInstance().isActivated()){
                queryBuilder = queryBuilder.orderBy(OrderBy.fromString("Random()"));

                // Filter by exam body only if one was chosen
                if(examContext.examType != null && examContext.examType.getValue() != null) {
                    String examBody = examContext.examType.getValue().toString();
                    // The condition is added only when an exam type with a value has been chosen,
                    // so leaving it unset draws from all exam bodies.
                    queryBuilder.and(Question_Table.exam_body.eq(examBody));
                }
            }else{
                // LIKE without wildcards matches the whole value, ignoring ASCII case in SQLite,
                // so only "jamb" rows are eligible here.
                queryBuilder = queryBuilder.and(
                        Question_Table.exam_body.like("jamb")
                );
            }
            // Without the random ordering, this returns the lowest-_id rows, so non-activated
            // users always get the same set of at most limit questions.
            List<Question> subjectQuestions = queryBuilder.orderBy(Question_Table._id, true)
                    .limit(limit)
                    .queryList();

            // Shuffle the questions for users without an activated account
            if(!UserSession.getInstance().isActivated()) {
                // The shuffle changes only the order of that fixed set, not which questions are in
                // it.
                Collections.shuffle(subjectQuestions);
            }
            for(Question q : subjectQuestions){
                q.setSubject(subject);
                ExamQuestionModel model = new ExamQuestionModel(q);
                // With two subjects limited to 40 and 50, the first gets numbers 1 to 40 and the
                // second 41 to 90, provided each query fills its limit.
                model.setQuestionNumber(++offset);
                list.add(model);
            }
        }

        return list;
    }

    @Override
    protected void onPostExecute(ArrayList<ExamQuestionModel> questions) {
        deliverQuestions(questions);
    }

    protected void deliverQuestions(ArrayList<ExamQuestionModel> questions){
        // The dialog is dismissed before the callback, so the caller can show its own UI without
        // the dialog on top.
        progressDialog.dismiss();
        ((Callback)context).onQuestionsLoaded(questions);
    }
}
