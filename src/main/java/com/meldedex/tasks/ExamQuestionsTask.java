package com.meldedex.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.meldedex.dataModels.Question;
import com.meldedex.dataModels.QuestionTable;
import com.meldedex.dataModels.Subject;
import com.meldedex.models.ExamQuestionModel;
import com.meldedex.models.ExamSubjectModel;
import com.meldedex.models.examContext.ExamContext;
import com.meldedex.services.UserSession;
import com.raizlabs.android.dbflow.e.a.o;
import com.raizlabs.android.dbflow.e.a.p;
import com.raizlabs.android.dbflow.e.a.r;
import com.raizlabs.android.dbflow.e.a.u;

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
        progressDialog = ProgressDialog.show(context, "", "Loading Questions...Please wait", true, false);
        super.onPreExecute();
    }

    @Override
    protected ArrayList<ExamQuestionModel> doInBackground(Void... params) {
        return loadQuestions(params);
    }

    protected ArrayList<ExamQuestionModel> loadQuestions(Void... params){
        ArrayList<ExamQuestionModel> list = new ArrayList<>();
        int offset = 0;
        for(ExamSubjectModel subjectModel : examContext.getSelectedSubjects()) {
            int limit = subjectModel.limit;

            Subject subject = subjectModel.getSubject();
            u<Question> queryBuilder = r.a()
                    .a(Question.class)
                    .a(QuestionTable.CAT_ID.b(subject._id))
                    .a(QuestionTable.IS_HIDDEN.b(0))
                    .a(QuestionTable.TYPE.b("obj"))
                    .a(o.h()
                            .b(QuestionTable.REF_ID.d())
                            .a(QuestionTable.REF_ID.b(0)));
            if(UserSession.getInstance().isActivated()){
                queryBuilder = queryBuilder.a(p.a("Random()"));

                // Filter by exam body only if one was chosen
                if(examContext.examType != null && examContext.examType.getValue() != null) {
                    String examBody = examContext.examType.getValue().toString();
                    queryBuilder.a(QuestionTable.EXAM_BODY.b(examBody));
                }
            }else{
                queryBuilder = queryBuilder.a(
                        ((com.raizlabs.android.dbflow.e.a.a.b<String>) QuestionTable.EXAM_BODY).a("jamb")
                );
            }
            List<Question> subjectQuestions = queryBuilder.a(QuestionTable.ID, true)
                    .a(limit)
                    .d();

            // Shuffle the questions for users without an activated account
            if(!UserSession.getInstance().isActivated()) {
                Collections.shuffle(subjectQuestions);
            }
            for(Question q : subjectQuestions){
                q.setSubject(subject);
                ExamQuestionModel model = new ExamQuestionModel(q);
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
        progressDialog.dismiss();
        ((Callback)context).onQuestionsLoaded(questions);
    }
}
