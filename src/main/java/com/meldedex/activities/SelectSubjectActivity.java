/*
 * Lists every stored subject for a multi-choice pick of exactly four, then opens the exam details
 * screen with an exam context built from those subjects. Practice mode starts right away with
 * fewer questions per subject and a shorter duration; exam mode first requires an activated
 * account and otherwise offers to open the code-ordering screen. startExam takes the question
 * counts and duration, checks the selection count, and gathers the checked subjects in list order.
 */
package com.meldedex.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.meldedex.adapters.SelectSubjectAdapter;
import com.meldedex.cbt.R;
import com.meldedex.dataModels.Subject;
import com.meldedex.helpers.AppUtils;
import com.meldedex.models.examContext.JambExamContext;
import com.meldedex.services.UserSession;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;

public class SelectSubjectActivity extends BaseActivity {

    ListView subjectListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Returns before the layout is set, so subjectListView stays null when access is refused.
        if(!isAccessAllowed())return;

        setContentView(R.layout.activity_select_subject);

        setupToolbar(true);

        subjectListView=(ListView)findViewById(R.id.subjectListView);

        List<Subject> subjects = SQLite.select().from(Subject.class).queryList();

        // With no stored subjects the list gets no adapter and no choice mode.
        if(subjects==null || subjects.size()<1)return;

        // Move the second subject to the top of the list
        if(subjects.size() > 1) subjects.add(0, subjects.remove(1));
        // The adapter gets the reordered list, so for [A, B, C] the rows appear as B, A, C.
        SelectSubjectAdapter adapter = new SelectSubjectAdapter(this, subjects);
        subjectListView.setAdapter(adapter);
        // Sizes the list to its content before the choice mode is set.
        AppUtils.fixListViewHeight(subjectListView);
        subjectListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
    }

    public void startExam(int englishQuestionCount, int otherQuestionCount, int duration)
    {
        ArrayList<Subject> selectedSubject = new ArrayList<>();
        int totalSubject = subjectListView.getCount();
        SparseBooleanArray selectedPositions = subjectListView.getCheckedItemPositions();

        // Any count other than exactly 4, more or fewer, shows the dialog and starts nothing.
        if(subjectListView.getCheckedItemCount()!=4)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("You need to select 4 subjects.")
                    .setTitle("Subject Selection Error");

            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                }
            });

            Dialog dialog = builder.create();
            dialog.show();
            return;
        }

        // Walks every row and keeps the checked ones, so subjects stay in list order, not the
        // order they were ticked.
        for(int i = 0; i<totalSubject; i++)
        {
            if(selectedPositions.get(i)){
                selectedSubject.add((Subject) subjectListView.getItemAtPosition(i));
            }
        }

        // The first count goes to the English question count and the second to the count for the
        // other subjects.
        JambExamContext jambExamContext = new JambExamContext(selectedSubject, englishQuestionCount, otherQuestionCount);
        jambExamContext.duration = duration;
        Intent intent = new Intent(this, ExamDetailsActivity.class);
        // ExamDetailsActivity receives the context under the "exam_context" extra.
        intent.putExtra("exam_context",jambExamContext);
        startActivity(intent);
    }
    public void PracticeMode(View view)
    {
        startExam(20, 10, 2100000);

    }

    public void examMode(View view)
    {
        // Unactivated users get an info dialog whose neutral button opens OrderCodeActivity; the
        // exam does not start.
        if(!UserSession.getInstance().isActivated())
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Exam Mode is only allowed for accounts that have been activated. Order a code to activate your account.");
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                }
            });
            builder.setNeutralButton("Order Code", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    Intent intent = new Intent(SelectSubjectActivity.this, OrderCodeActivity.class);
                    SelectSubjectActivity.this.startActivity(intent);
                }
            });

            Dialog dialog = builder.create();
            dialog.show();
            return;
        }
        startExam(60, 40, 7200000);
    }

}
