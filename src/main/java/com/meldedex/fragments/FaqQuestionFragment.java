/*
 * Shows a paged, filterable list of FAQ questions for the category passed in the fragment
 * arguments, fetched from the questions API. The header holds the category title, a filter button
 * and a sort spinner; the footer holds a Load More button. The filter dialog, the sort spinner and
 * Load More all share the same fields (searchText, selectedItem, selectedFilter, limit, offset),
 * which loadQuestions turns into request parameters. The first successful response also supplies
 * the lists behind the filter dialog's category spinner and the sort spinner. The host activity
 * must implement QuestionSelectListener, or attaching fails.
 */
package com.meldedex.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.meldedex.adapters.ModelListAdapter;
import com.meldedex.adapters.SpinnerDropdownAdapter;
import com.meldedex.api.ApiRequestHandler;
import com.meldedex.api.LoggingHttpClient;
import com.meldedex.cbt.R;
import com.meldedex.helpers.APIResponse;
import com.meldedex.helpers.AppUtils;
import com.meldedex.models.SpinnerItemModel;
import com.meldedex.models.faq.Category;
import com.meldedex.models.faq.Question;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaqQuestionFragment extends BaseFragment {


    /**
     * Kept across view re-creation. When it is non-null, pages already loaded are shown again
     * without a new request. reload clears it, so the next response builds a fresh adapter instead
     * of appending to the old rows.
     */
    ModelListAdapter questionAdapter;
    private QuestionSelectListener listener;
    private Category category;
    private ListView questionsListView;
    private ProgressDialog progressDialog;
    private SpinnerDropdownAdapter itemAdapter;
    private SpinnerDropdownAdapter filterAdapter;
    /**
     * Item chosen in the filter dialog's category spinner. Once set, every request sends its value
     * as item_id.
     */
    private SpinnerItemModel selectedItem;
    /**
     * Last position chosen in that spinner, restored the next time the dialog opens. As an int
     * field it starts at 0, so the first dialog selects the first entry.
     */
    private int selectedPosition;
    private String searchText;
    /**
     * Sort entry chosen in the sort spinner. Once set, every request sends its value as filter.
     */
    private SpinnerItemModel selectedFilter;
    private Spinner sortSpinner;
    /**
     * Page size and start index. After each successful page, offset moves forward by limit. For
     * example, the first page uses offset 0 and limit 20; Load More then asks for offset 20, then
     * 40.
     */
    private int limit = 20;
    private int offset = 0;
    /**
     * Position of the chosen sort entry, re-applied whenever setupSortSpinner rebinds the spinner
     * to a new view.
     */
    private int sortPosition = 0;


    public FaqQuestionFragment() {}


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_view_layout, container, false);
        // The Category must be present under "arg_1". Its title fills the header and its id is
        // sent with every request.
        category = (Category) getArguments().getSerializable("arg_1");
        questionsListView = (ListView) view.findViewById(R.id.itemsListView);

        ViewGroup header = (ViewGroup) inflater.inflate(R.layout.list_view_header, null);
        TextView titleTextView = (TextView) header.findViewById(R.id.titleTextView);
        titleTextView.setText(category.title);

        View filterView = inflater.inflate(R.layout.faq_question_list_header, null);
        final Button button = (Button) filterView.findViewById(R.id.filterButton);
        sortSpinner = (Spinner) filterView.findViewById(R.id.sortSpinner);
        // The filter row is nested inside the list header, so it scrolls away with the list.
        header.addView(filterView);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                View view = getActivity().getLayoutInflater().inflate(R.layout.faq_filter_view, null);
                builder.setView(view);

                final AlertDialog dialog = builder.create();
                final EditText keywordEditText = (EditText) view.findViewById(R.id.keywordEditText);
                final Spinner categorySpinner = (Spinner) view.findViewById(R.id.categorySpinner);
                Button searchButton = (Button) view.findViewById(R.id.searchButton);

                // Reopening the dialog shows the keyword from the last search.
                if (!cz.msebera.android.httpclient.util.TextUtils.isEmpty(searchText)) {
                    keywordEditText.setText(searchText);
                }

                // itemAdapter is only built once a response carries a "category" object. Before
                // that, the dialog's category spinner has no adapter.
                categorySpinner.setAdapter(itemAdapter);
                if (selectedPosition > -1) {
                    categorySpinner.setSelection(selectedPosition);
                }

                searchButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog's values are only committed when Search is pressed.
                        // Cancelling the dialog any other way leaves the previous filter in force.
                        searchText = keywordEditText.getText().toString();
                        selectedItem = (SpinnerItemModel) categorySpinner.getSelectedItem();
                        selectedPosition = categorySpinner.getSelectedItemPosition();

                        dialog.cancel();
                        // Any new search restarts from the first page.
                        reload();
                    }
                });

                dialog.show();
            }
        });

        questionsListView.addHeaderView(header);

        // A re-created view gets the earlier adapter back instead of refetching. The sort spinner
        // is a new widget, so it has to be bound again here.
        if (questionAdapter != null) {
            questionsListView.setAdapter(questionAdapter);
            setupSortSpinner();
        } else {
            reload();
        }

        View footerView = inflater.inflate(R.layout.button_footer, null);
        Button nextButton = (Button) footerView.findViewById(R.id.nextButton);
        nextButton.setText("Load More");
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Load More calls loadQuestions directly, so the current offset and filters carry
                // over and results append.
                loadQuestions();
            }
        });

        questionsListView.addFooterView(footerView);

        return view;
    }


    /**
     * Resets paging and drops the adapter, then fetches the first page. The old rows stay visible
     * until the new response swaps in a new adapter.
     */
    public void reload() {
        offset = 0;
        limit = 20;
        questionAdapter = null;
        loadQuestions();
    }


    private void loadQuestions() {
        Map<String,Object> params = new HashMap<>();
        params.put("limit", limit);
        params.put("offset", offset);
        // category_id is always sent. item_id, filter and search_text are added only when a value
        // has been chosen.
        params.put("category_id", category.id);

        if (selectedItem != null) {
            params.put("item_id", selectedItem.getValue());
        }

        if (selectedFilter != null) {
            params.put("filter", selectedFilter.getValue());
        }

        if (!cz.msebera.android.httpclient.util.TextUtils.isEmpty(searchText)) {
            params.put("search_text", searchText);
        }

        // Modal spinner that blocks input while a page loads; it is dismissed in both the success
        // and failure callbacks.
        progressDialog = ProgressDialog.show(getActivity(), "Loading", "Please wait...", true);
        LoggingHttpClient client = new LoggingHttpClient();
        client.get("https://portal.example/api/questions/", ApiRequestHandler.buildParams(params),
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // A reply to a fragment that has left its activity is dropped.
                        if (!isAdded()) return;
                        progressDialog.dismiss();

                        String responseText = new String(responseBody);
                        APIResponse response = ApiRequestHandler.parseResponse(responseText);
                        if (response != null) {
                            JsonObject data = response.getData().getAsJsonObject();

                            JsonObject categoryObject = data.getAsJsonObject("category");
                            // Both spinner adapters are built from the first response that carries
                            // their data and then kept. Later pages never replace them, so the
                            // saved dialog and sort positions keep pointing at the same entries.
                            if (categoryObject != null && itemAdapter == null) {
                                List<SpinnerItemModel> categories = SpinnerItemModel.getList(
                                        categoryObject.getAsJsonObject("items"), "All");

                                itemAdapter = new SpinnerDropdownAdapter(getActivity(), categories);
                            }

                            JsonObject filtersObject = data.getAsJsonObject("filter_categories");
                            if (filtersObject != null && filterAdapter == null) {
                                List<SpinnerItemModel> filterCategories = SpinnerItemModel.getList(filtersObject);
                                filterAdapter = new SpinnerDropdownAdapter(getActivity(), filterCategories);

                                // The sort spinner is bound only once its entries are known.
                                setupSortSpinner();
                            }

                            JsonArray jsonArray = data.getAsJsonArray("questions");
                            Type listType = new TypeToken<List<Question>>() {}.getType();
                            List<Question> questions = new Gson().fromJson(jsonArray, listType);

                            // Gson yields null when the response has no "questions" array. In that
                            // case an error dialog is shown and neither the rows nor the offset
                            // change.
                            if (questions == null) {
                                AppUtils.showMessageDialog(getActivity(), "Error", "Error parsing user data.");
                                return;
                            }

                            // With an existing adapter, as after Load More, rows are appended;
                            // after reload a new adapter replaces the list contents.
                            if (questionAdapter != null) {
                                questionAdapter.addModels(questions);
                            } else {
                                questionAdapter = new ModelListAdapter(getActivity(), questions);
                                questionsListView.setAdapter(questionAdapter);
                            }

                            // The offset advances only on a parsed page. A failed or unparsable
                            // response leaves it unchanged, so the next Load More asks for the
                            // same page again.
                            offset += limit;
                        } else {
                            Toast.makeText(getActivity(), "Could not parse API output.", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        if (!isAdded()) return;
                        progressDialog.dismiss();
                        ApiRequestHandler.onRequestFailure(getActivity(), statusCode, headers, responseBody);
                    }
        });
    }


    private void setupSortSpinner() {
        // Binds the filter categories and silently restores the saved position. Picking an entry
        // stores both the position and the item, then reloads from the first page with the new
        // filter.
        sortSpinner.setAdapter(filterAdapter);
        sortSpinner.setSelection(sortPosition, false);
        sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sortPosition = position;
                selectedFilter = (SpinnerItemModel) parent.getItemAtPosition(position);
                reload();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host activity must implement QuestionSelectListener; any other host makes attaching
        // throw.
        if (context instanceof QuestionSelectListener) {
            listener = (QuestionSelectListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }


    /**
     * Callback for the host activity to receive a chosen FAQ question.
     */
    public interface QuestionSelectListener {
        void onQuestionSelected(Question question);
    }
}
