/*
 * Searches the stored questions of one subject by a text fragment and shows the matches five per
 * page. A search click builds a DBFlow Where that filters on the subject id with a LIKE on the
 * question text. It counts the matches to size the page list and shows page 1. The same Where is
 * then reused with limit and offset for every page. Adapters for visited pages are cached by page
 * number, and resetSearch clears all of this state before each search. One navigator view holding
 * Go-to, Next and Back is inflated once and handed to the adapter of whichever page is shown.
 */
package com.meldedex.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.meldedex.cbt.R;
import com.meldedex.adapters.QuestionListAdapter;
import com.meldedex.dataModels.Question;
import com.meldedex.dataModels.Question_Table;
import com.meldedex.dataModels.Subject;
import com.meldedex.helpers.UtilityHelper;
import com.meldedex.api.QuestionViewBuilder;
import com.meldedex.models.QuestionModel;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.Where;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchQuestionFragment extends BaseFragment {


    private Context mContext;

    EditText searchKeywordEditText;
    Subject selectedSubject;
    int totalNumPages;
    /**
     * Page size; it sets both the page count and the query limit and offset.
     */
    final int questionPerPage = 5;
    /**
     * -1 means no page is shown yet; createView sets the 1-based page number.
     */
    int currentPageNumber = -1;
    ViewGroup questionContainer;
    View navigator;
    /**
     * The current search without limit or offset; it is null until a search finds matches.
     */
    Where<Question> currentWhere;
    /**
     * Adapters keyed by 1-based page number, so a revisited page is not queried again.
     */
    Map<Integer, QuestionListAdapter> pageAdapterMap;
    QuestionViewBuilder questionDisplayHandler;
    /**
     * Labels for the go-to dialog; item i stands for page i + 1.
     */
    String[] pages;

    public SearchQuestionFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_question, container, false);
        // Inflated without a parent because it is added to whichever page's container is shown.
        navigator = inflater.inflate(R.layout.navigator, null, false);

        pageAdapterMap = new HashMap<>();

        selectedSubject = (Subject) getArguments().getSerializable("selected_subject");

        // One builder for the subject, shared by every page adapter.
        questionDisplayHandler = new QuestionViewBuilder(getActivity(), selectedSubject._id);

        questionContainer = (ViewGroup) view.findViewById(R.id.questionContainer);

        TextView subjectTextView = (TextView) view.findViewById(R.id.subjectTextView);
        searchKeywordEditText = (EditText) view.findViewById(R.id.searchKeywordEditText);
        Button searchActionBtn = (Button) view.findViewById(R.id.searchActionButton);

        subjectTextView.setText(selectedSubject.title);

        searchActionBtn.setOnClickListener(onSearchClickListener);

        Button gotoButton = (Button) navigator.findViewById(R.id.gotoButton);
        Button nextButton = (Button) navigator.findViewById(R.id.nextButton);
        Button backButton = (Button) navigator.findViewById(R.id.backButton);

        gotoButton.setOnClickListener(pageClickListener);
        nextButton.setOnClickListener(nextListener);
        backButton.setOnClickListener(backListener);

        return view;
    }

    View.OnClickListener onSearchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // An account that is not activated stops before any state is touched.
            if(!UtilityHelper.checkAccountActivated(getActivity())) {
                return;
            }
            // Reset runs before validation, so a rejected or empty search still clears the
            // previous results.
            resetSearch();

            final String searchText = searchKeywordEditText.getText().toString();
            // Needs at least three characters; the length check alone already rejects the empty
            // string.
            if (TextUtils.isEmpty(searchText) || searchText.length() < 3) {
                Toast.makeText(getActivity(), "Invalid search text", Toast.LENGTH_LONG).show();
                return;
            }

            List<SQLOperator> sqlOperators = new ArrayList<>();
            sqlOperators.add(Question_Table.question.like("%" + searchText + "%"));

            // Kept for paging; the count query below applies the same conditions, so the page
            // count matches what the pages return.
            currentWhere = getWhere(SQLite.select(), sqlOperators);

            long numResult = getWhere(SQLite.selectCountOf(), sqlOperators).count();
            if(numResult < 1) {
                Toast.makeText(getActivity(), "No Result", Toast.LENGTH_LONG).show();
                return;
            }

            // Example: 12 matches / 5 per page = 2.4, rounded up to 3 pages.
            totalNumPages = (int) Math.ceil((double)numResult / questionPerPage);
            pages = new String[totalNumPages];
            for(int i = 0; i < totalNumPages; i++) {
                pages[i] = "Page " + (i + 1);
            }

            createView(1);
        }
    };

    private void resetSearch() {
        questionContainer.removeAllViews();
        pageAdapterMap.clear();
        currentWhere = null;
        pages = null;
        totalNumPages = 0;
        currentPageNumber = -1;
    }

    /**
     * Combines the subject filter with the OR of all the given operators; a single operator stands
     * alone.
     */
    private Where<Question> getWhere(Select select, List<SQLOperator> sqlOperators) {
        return select.from(Question.class).where(Question_Table.cat_id.eq(selectedSubject._id))
                .and(OperatorGroup.clause().orAll(sqlOperators));
    }

    /**
     * Builds or reuses the adapter for a 1-based page and shows it with the navigator.
     */
    private void createView(int pageNumber) {
        currentPageNumber = pageNumber;

        QuestionListAdapter questionListAdapter;

        if(!pageAdapterMap.containsKey(pageNumber)) {
            // Example: page 3 uses offset (3 - 1) * 5 = 10, and its questions are numbered from
            // 11.
            List<Question> questions = currentWhere.limit(questionPerPage).offset((pageNumber - 1) * questionPerPage)
                    .queryList();
            List<QuestionModel> questionModels = new ArrayList<>();
            for(Question question : questions) {
                questionModels.add(new QuestionModel(question));
            }
            questionListAdapter = new QuestionListAdapter(getContext(), questionContainer, questionDisplayHandler,
                    questionModels, (pageNumber - 1) * questionPerPage + 1);
            pageAdapterMap.put(pageNumber, questionListAdapter);
        }else {
            questionListAdapter = pageAdapterMap.get(pageNumber);
        }
        // Runs for both new and cached adapters each time a page is shown.
        questionListAdapter.initialize();
        questionListAdapter.addNavigator(navigator);
    }

    private View.OnClickListener pageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Pages")
                    .setItems(pages, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int position) {
                            // The dialog position is 0-based while pages are 1-based.
                            createView(position + 1);
                        }
                    });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    };

    private View.OnClickListener nextListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int newPageNumber = currentPageNumber + 1;
            // Also stops Next before any search, because resetSearch leaves totalNumPages at 0.
            if(newPageNumber > totalNumPages) {
                return;
            }
            createView(newPageNumber);
        }
    };

    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int newPageNumber = currentPageNumber - 1;
            // Before any search currentPageNumber is -1, so Back computes -2 and returns.
            if(newPageNumber < 1) {
                return;
            }
            createView(newPageNumber);
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Held only while attached and cleared in onDetach.
        mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }

}
