/*
 * Searches the questions of one chosen subject by keyword and shows the matches five at a time,
 * with a navigator bar for paging. Picking a real subject in the spinner enables the search box
 * and button. A search clears earlier results, builds a reusable query plus a matching count query
 * from the same conditions, derives the page labels, and shows page 1. Paging goes through
 * showPage, which fetches a page's rows once, caches its builder by page number, and redraws it
 * into the shared container with the navigator view added after the questions.
 */
package com.meldedex.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.meldedex.adapters.QuestionViewBuilder;
import com.meldedex.adapters.SpinnerDropdownAdapter;
import com.meldedex.cbt.R;
import com.meldedex.dataModels.Question;
import com.meldedex.dataModels.Question_Table;
import com.meldedex.dataModels.Subject;
import com.meldedex.helpers.AppUtils;
import com.meldedex.models.QuestionModel;
import com.meldedex.models.SpinnerItemModel;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.Where;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionSearchActivity extends BaseActivity {
    Spinner subjectSpinner;
    ViewGroup questionContainer;
    EditText searchEditText;
    Button searchButton;
    View navigatorView;
    Subject selectedSubject;
    /**
     * Made once per subject selection and handed to every page builder.
     */
    com.meldedex.api.QuestionViewBuilder questionLoader;
    /**
     * Unpaged query kept from the last search; showPage adds limit and offset to it for each page.
     */
    Where<Question> questionQuery;
    String[] pageLabels;
    int pageCount;
    final int pageSize = 5;
    /**
     * -1 means no search has shown a page yet.
     */
    int currentPage=-1;
    /**
     * Page builders keyed by 1-based page number, so revisiting a page does not query the database
     * again.
     */
    Map<Integer, QuestionViewBuilder> pageViewCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_search);
        // Inflated once and re-added to whichever page is shown, so its button listeners are wired
        // only here.
        navigatorView = getLayoutInflater().inflate(R.layout.navigator, null, false);
        pageViewCache = new HashMap<>();
        subjectSpinner = (Spinner) findViewById(R.id.subjectSpinner);
        questionContainer = (ViewGroup) findViewById(R.id.questionContainer);
        searchEditText = (EditText) findViewById(R.id.searchKeywordEditText);
        searchButton = (Button) findViewById(R.id.searchActionButton);

        // The spinner list starts with a "Select a Subject" prompt entry ahead of the stored
        // subjects.
        List<SpinnerItemModel> subjects = SpinnerItemModel.getList(SQLite.select().from(Subject.class).queryList(), "Select a Subject");
        SpinnerDropdownAdapter dropdownAdapter = new SpinnerDropdownAdapter(this, subjects);
        subjectSpinner.setAdapter(dropdownAdapter);
        subjectSpinner.setOnItemSelectedListener(subjectSelectedListener);
        searchButton.setOnClickListener(searchClickListener);
        navigatorView.findViewById(R.id.gotoButton).setOnClickListener(gotoPageListener);
        navigatorView.findViewById(R.id.nextButton).setOnClickListener(nextPageListener);
        navigatorView.findViewById(R.id.backButton).setOnClickListener(previousPageListener);
    }

    /**
     * Clears the container, cache and paging state so a new search or a rejected keyword leaves no
     * stale pages behind.
     */
    private void resetSearch()
    {
        questionContainer.removeAllViews();
        pageViewCache.clear();
        questionQuery = null;
        pageLabels = null;
        pageCount = 0;
        currentPage = -1;
    }

    AdapterView.OnItemSelectedListener subjectSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            SpinnerItemModel item = (SpinnerItemModel) QuestionSearchActivity.this.subjectSpinner.getSelectedItem();
            // Any item whose value is not a Subject disables searching, so a search always runs
            // with a selected subject.
            if (item.getValue() != null && item.getValue() instanceof Subject) {
                QuestionSearchActivity.this.selectedSubject = (Subject) item.getValue();
                questionLoader = new com.meldedex.api.QuestionViewBuilder(QuestionSearchActivity.this, selectedSubject._id);
                QuestionSearchActivity.this.searchEditText.setEnabled(true);
                QuestionSearchActivity.this.searchButton.setEnabled(true);
            }
            else
            {
                QuestionSearchActivity.this.searchEditText.setEnabled(false);
                QuestionSearchActivity.this.searchButton.setEnabled(false);
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(!AppUtils.requireActivation(QuestionSearchActivity.this))return;

            // Runs before the keyword check, so a too-short keyword still wipes the previous
            // results.
            resetSearch();

            String searchKeyword = QuestionSearchActivity.this.searchEditText.getText().toString();

            if (TextUtils.isEmpty(searchKeyword) || searchKeyword.length() < 3){
                Toast.makeText(QuestionSearchActivity.this, "Invalid search text", Toast.LENGTH_LONG).show();
                return;
            }


            List<SQLOperator> conditions = new ArrayList<>();

            // Match the keyword anywhere in the question text
            conditions.add(Question_Table.question.like("%" + searchKeyword + "%"));

            // Both queries come from the same conditions so the page count always matches the rows
            // the paged query returns.
            QuestionSearchActivity.this.questionQuery = queryQuestions(SQLite.select(), conditions);

            long count = queryQuestions(SQLite.selectCountOf(), conditions).count();

            if (count < 1) {
                Toast.makeText(QuestionSearchActivity.this, "No Result", Toast.LENGTH_LONG).show();
                return;
            }
            // Rounds up so a partial last page counts: 12 matches give ceil(12 / 5.0) = 3 pages,
            // labelled "Page 1" to "Page 3".
            QuestionSearchActivity.this.pageCount = (int) Math.ceil(count / (double) pageSize);
            QuestionSearchActivity.this.pageLabels = new String[QuestionSearchActivity.this.pageCount];
            for (int i = 0; i < pageCount; i++) {
                int j = i + 1;
                QuestionSearchActivity.this.pageLabels[i] = "Page " + j;
            }

            QuestionSearchActivity.this.showPage(1);
        }
    };

    // Questions of the selected subject that match all the given conditions
    private Where<Question> queryQuestions(Select queryAction, List<SQLOperator> conditions) {
        // The subject filter is always applied, then every extra condition is ANDed together.
        return queryAction.from(Question.class)
                .where(Question_Table.cat_id.eq(selectedSubject._id))
                .and(OperatorGroup.clause().andAll(conditions));
    }

    private void showPage(int pageNumber)
    {
        currentPage = pageNumber;
        QuestionViewBuilder pageBuilder;
        // Each page is built once and reused afterwards
        if(pageViewCache.containsKey(pageNumber))
        {
            pageBuilder = pageViewCache.get(pageNumber);
        }
        else {
            // Page numbers are 1-based: page 3 skips (3 - 1) * 5 = 10 rows and takes at most 5, so
            // with 12 matches it gets 2 questions.
            List<Question> questionEntities = questionQuery.limit(pageSize).offset((pageNumber - 1) * pageSize).queryList();

            List<QuestionModel> questions = new ArrayList<>();
            for (Question questionEntity : questionEntities) {
                questions.add(new QuestionModel(questionEntity));
            }
            // The last argument is the display number of the page's first question, 11 for page 3.
            pageBuilder = new QuestionViewBuilder(this, questionContainer, questionLoader, questions, (pageNumber - 1) * pageSize + 1);
            pageViewCache.put(pageNumber, pageBuilder);
        }
        pageBuilder.render();
        pageBuilder.addView(navigatorView);
    }

    private View.OnClickListener gotoPageListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AlertDialog.Builder builder = new AlertDialog.Builder(QuestionSearchActivity.this);
            builder.setTitle("Pages")
                    .setItems(pageLabels, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Dialog items are 0-based while pages are 1-based, hence the +1.
                            QuestionSearchActivity.this.showPage(i + 1);
                        }
                    });

            builder.create().show();

        }
    };

    private View.OnClickListener nextPageListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {


            int pageNumber = QuestionSearchActivity.this.currentPage + 1;

            // Stops on the last page instead of asking for rows past the end.
            if(pageNumber > QuestionSearchActivity.this.pageCount)return;

            QuestionSearchActivity.this.showPage(pageNumber);

        }
    };

    private View.OnClickListener previousPageListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            int pageNumber = QuestionSearchActivity.this.currentPage - 1;

            // Stops on page 1; before any search currentPage is -1, so this also does nothing.
            if(pageNumber < 1)return;

            QuestionSearchActivity.this.showPage(pageNumber);

        }
    };
}
