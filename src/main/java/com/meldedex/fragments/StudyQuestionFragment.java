/*
 * Pages through one subject's questions in the local database, five per page, filtered by the
 * subject and by optional exam year, exam body and question type taken from the fragment
 * arguments. onCreateView builds the filter once, works out the question count and page labels,
 * wires the same three listeners to the top buttons and to a separately inflated bottom navigator,
 * then shows page 1. Next, back and the page dialog all go through createView, which records the
 * current page, queries that page through loadQuestion and hands the results and the navigator to
 * a new QuestionListAdapter. Users who are not activated get a fixed count instead of the real
 * one, which limits how many pages exist.
 */
package com.meldedex.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.widget.NestedScrollView;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.meldedex.cbt.R;
import com.meldedex.adapters.QuestionListAdapter;
import com.meldedex.config.AppConstants;
import com.meldedex.dataModels.Question;
import com.meldedex.dataModels.Question_Table;
import com.meldedex.dataModels.Subject;
import com.meldedex.api.QuestionViewBuilder;
import com.meldedex.models.QuestionModel;
import com.meldedex.services.UserSession;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;

/**
 * This study questions fragment, it loads selected questions from the selected subject set.
 **/
public class StudyQuestionFragment extends BaseFragment {

    Context mContext;
    /**
     * Derived in onCreateView from totalQuestion; nextListener will not move past it.
     */
    int totalNumPages;
    long totalQuestion;
    /**
     * The 1-based page now shown, or -1 until createView first runs.
     */
    int currentPageNumber;
    final int questionPerPage = 5;
    /**
     * Labels for the page picker, one per page, where index i holds "Page i+1".
     */
    String[] pages;
    Button topGotoButton;
    Button topNextButton;
    Button topBackButton;
    Button bottomGotoButton;
    Button bottomNextButton;
    Button bottomBackButton;
    ViewGroup questionContainer;
    QuestionViewBuilder questionDisplayHandler;
    NestedScrollView scrollView;
    /**
     * Built once in onCreateView and reused by both the count query and the page query, so the two
     * always match.
     */
    List<SQLOperator> conditions;
    /**
     * Bottom navigation bar, inflated without a parent and passed to each adapter that createView
     * builds.
     */
    View navigator;
    Subject selectedSubject;
    LayoutInflater inflater;
    /**
     * Count used for users who are not activated: 20 for the English subject, 10 for any other.
     */
    final int questionLimit = 20;

    public StudyQuestionFragment() {
        // -1 marks that no page has been shown yet.
        currentPageNumber = -1;
    }

    // Called to search for a question.
    private View.OnClickListener onSearchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SearchQuestionFragment fragment = new SearchQuestionFragment();
            // The search screen gets the same arguments bundle, so it sees the same subject and
            // filter keys.
            fragment.setArguments(getArguments());
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container, fragment);
            // Adding to the back stack lets the back key return to this list.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    };

    // Load a specific page.
    private View.OnClickListener pageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Pages")
            .setItems(pages, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The dialog index is 0-based while pages are 1-based, so choosing "Page 1"
                    // (index 0) loads page 1.
                    int pageNumber = which + 1;
                    createView(pageNumber);
                }
            });
            builder.create().show();
        }
    };

    // Load the next page, unless it is over the limit; then tell the user based on activation status.
    private View.OnClickListener nextListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int nextPageNumber = currentPageNumber + 1;
            // With 23 questions there are 5 pages; on page 5 the next page would be 6, which
            // exceeds 5, so a message appears instead of a load.
            if (nextPageNumber > totalNumPages) {
                UserSession userService = UserSession.getInstance();
                String message = userService.isActivated() ?
                        "No more questions." : "Activate to get more questions";
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            } else {
                createView(nextPageNumber);
            }
        }
    };

    // Load the previous page, if possible.
    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int backPageNumber = currentPageNumber - 1;
            // On page 1 the target would be 0, so the press is ignored.
            if (backPageNumber < 1) {
                return;
            }
            createView(backPageNumber);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        Bundle arg = getArguments();
        conditions = new ArrayList<>();
        // The subject must be present in the arguments; the other three keys may be absent or
        // empty, and then their filter is skipped.
        selectedSubject = (Subject) arg.getSerializable("selected_subject");
        String questionType = arg.getString("selected_question_type");
        String examYear = arg.getString("selected_exam_year");
        String examType = arg.getString("selected_exam_type");
        conditions.add(com.meldedex.dataModels.Question_Table.cat_id.eq((int) selectedSubject._id));
        if (!TextUtils.isEmpty(examYear)) {
            conditions.add(com.meldedex.dataModels.Question_Table.exam_year.is(examYear));
        }
        if (!TextUtils.isEmpty(examType)) {
            conditions.add(com.meldedex.dataModels.Question_Table.exam_body.is(examType));
        }
        if (!TextUtils.isEmpty(questionType)) {
            conditions.add(com.meldedex.dataModels.Question_Table.type.is(questionType));
        }

        View rootView = inflater.inflate(R.layout.fragment_study_question, container, false);
        // Inflated with no parent so the adapter can attach it below the questions.
        navigator = inflater.inflate(R.layout.navigator, null, false);

        TextView title = (TextView) rootView.findViewById(R.id.subjectTextView);
        title.setText(selectedSubject.title);
        scrollView = (NestedScrollView) rootView.findViewById(R.id.pageScrollView);
        questionContainer = (ViewGroup) rootView.findViewById(R.id.questionContainer);

        UserSession userService = UserSession.getInstance();
        if (userService.isActivated()) {
            // Activated users get the real number of rows that match the filter.
            totalQuestion = SQLite.selectCountOf().from(Question.class)
                    .where().andAll(conditions).count();
        } else {
            // Set the question fetch limit here.
            totalQuestion = selectedSubject._id == AppConstants.ENGLISH_SUBJECT_ID ?
                    questionLimit : questionLimit / 2;
        }
        // Rounds up so a partial last page counts, e.g. 23 / 5 = 4.6 gives 5 pages and 10 / 5
        // gives 2.
        totalNumPages = (int)Math.ceil((double) totalQuestion / questionPerPage);
        pages = new String[totalNumPages];
        for (int i=0; i < totalNumPages; i++) {
            pages[i] = "Page " + (i + 1);
        }
        topNextButton = (Button) rootView.findViewById(R.id.nextButton);
        topBackButton = (Button) rootView.findViewById(R.id.backButton);
        topGotoButton = (Button) rootView.findViewById(R.id.gotoButton);
        bottomNextButton = (Button) navigator.findViewById(R.id.nextButton);
        bottomBackButton = (Button) navigator.findViewById(R.id.backButton);
        bottomGotoButton = (Button) navigator.findViewById(R.id.gotoButton);
        // Top and bottom bars share listeners, so either one moves the same page state.
        topGotoButton.setOnClickListener(pageClickListener);
        topNextButton.setOnClickListener(nextListener);
        topBackButton.setOnClickListener(backListener);
        bottomGotoButton.setOnClickListener(pageClickListener);
        bottomNextButton.setOnClickListener(nextListener);
        bottomBackButton.setOnClickListener(backListener);

        Button searchButton = (Button) rootView.findViewById(R.id.searchQuestionButton);
        searchButton.setOnClickListener(onSearchClickListener);

        // Created once per view and shared by every adapter that createView makes.
        questionDisplayHandler = new QuestionViewBuilder(getActivity(),
                selectedSubject._id);

        // Show the first page.
        if (totalQuestion > 0) {
            // Skipped when the count is zero, so no query runs and currentPageNumber stays -1.
            createView(1);
        }

        return rootView;
    }

    // Converts the page content to view.
    private void createView(int pageNumber) {
        currentPageNumber = pageNumber;
        // For page 3, offset is 10 and lowerBound is 11, so the questions shown are numbered 11 to
        // 15.
        int offset = (pageNumber - 1) * questionPerPage;
        int lowerBound = offset + 1;
        List<QuestionModel> listedQuestion = loadQuestion(offset, lowerBound);
        QuestionListAdapter listAdapter = new QuestionListAdapter(getContext(),
                questionContainer, questionDisplayHandler, listedQuestion, lowerBound);
        listAdapter.initialize();
        listAdapter.addNavigator(navigator);
        // Take the scroll to top
        scrollView.fullScroll(View.FOCUS_UP);
    }

    // Load questions (per page), at the end, add them up to a model.
    private List<QuestionModel> loadQuestion(int offset, int lowerBound) {
        // Ascending _id order keeps each offset mapped to the same rows between calls; at most
        // questionPerPage rows come back.
        List<Question> questions = SQLite.select()
                .from(Question.class)
                .where().andAll(conditions)
                .orderBy(Question_Table._id, true)
                .limit(questionPerPage)
                .offset(offset)
                .queryList();
        List<QuestionModel> framedQuestions = new ArrayList<>();
        for(Question q: questions) {
            // Each question is given the fragment's subject before it is wrapped for display.
            q.setSubject(selectedSubject);
            QuestionModel card = new QuestionModel(q);
            // Numbering continues from lowerBound, so it runs on across pages rather than
            // restarting at 1.
            card.setQuestionNumber(lowerBound);
            lowerBound++;
            framedQuestions.add(card);
        }
        return framedQuestions;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is held only while the fragment is attached and cleared again in onDetach.
        mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }
}
