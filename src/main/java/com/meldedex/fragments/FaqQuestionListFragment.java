/*
 * Shows a paged list of FAQ questions for the Category passed in the arguments. Above the list sit
 * a title, a filter dialog and a sort spinner, and below it a Load More footer. fetch sends limit,
 * offset, category, the optional item, sort and keyword filters, then appends the returned
 * questions and advances offset. reloadList resets paging and drops the adapter so the next reply
 * replaces the rows. The item and sort spinner adapters are built from the first reply that
 * carries them and then reused, and questionAdapter outlives view recreation so existing rows come
 * back without a request.
 */
package com.meldedex.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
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

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.meldedex.cbt.R;
import com.meldedex.adapters.SpinnerDropdownAdapter;
import com.meldedex.adapters.ModelListAdapter;
import com.meldedex.helpers.APIResponse;
import com.meldedex.helpers.UtilityHelper;
import com.meldedex.api.ApiRequestHandler;
import com.meldedex.api.LoggingHttpClient;
import com.meldedex.models.SpinnerItemModel;
import com.meldedex.models.faq.Category;
import com.meldedex.models.faq.Question;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.util.TextUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaqQuestionListFragment extends BaseFragment {
    /**
     * Page size and next start position; offset grows by limit after each successful reply, so
     * after two pages it is 40.
     */
    private int limit = 20;
    private int offset = 0;

    private ListView itemsListView;
    private Category category;
    private OnQuestionListFragmentListener mListener;

    private ProgressDialog pDialog;

    public static final String ARG_CATEGORY = "arg_1";

    /**
     * Built once from the first reply containing "category" and shared with the filter dialog's
     * spinner. Until then the dialog's spinner gets a null adapter.
     */
    private SpinnerDropdownAdapter itemsAdapter;
    private SpinnerDropdownAdapter sortCategoryAdapter;
    /**
     * Written only by the dialog's search button; the index restores the dialog's selection the
     * next time it opens, and it starts at 0.
     */
    private SpinnerItemModel selectedCategoryItem;
    private int selectedCategoryItemIndex;

    /**
     * An empty keyword sends no search_text.
     */
    private String keyword;
    private Spinner sortSpinner;

    /**
     * Null until the user picks a sort; sortPosition lets a rebuilt spinner show the same choice
     * again.
     */
    private SpinnerItemModel selectedSort;
    private int sortPosition = 0;

    public FaqQuestionListFragment() {
    }

    public interface OnQuestionListFragmentListener {
        void onSelectQuestion(Question item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.list_view_layout, container, false);

        Bundle bundle = this.getArguments();
        // The arguments must hold a Category, since its title and id are read without a null
        // check.
        category = (Category) bundle.getSerializable(ARG_CATEGORY);

        itemsListView = (ListView)v.findViewById(R.id.itemsListView);

        ViewGroup header = (ViewGroup) inflater.inflate(R.layout.list_view_header, null);
        TextView titleTextView = (TextView)header.findViewById(R.id.titleTextView);
        titleTextView.setText(category.title);

        View filterView = inflater.inflate(R.layout.faq_question_list_header, null);
        Button filterButton = (Button) filterView.findViewById(R.id.filterButton);
        sortSpinner = (Spinner)filterView.findViewById(R.id.sortSpinner);

        header.addView(filterView);

        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(FaqQuestionListFragment.this.getActivity());
                LayoutInflater inflater = FaqQuestionListFragment.this.getActivity().getLayoutInflater();

                View view = inflater.inflate(R.layout.faq_filter_view, null);

                alertDialogBuilder.setView(view);

                // create alert dialog
                final AlertDialog alertDialog = alertDialogBuilder.create();

                final EditText keywordEditText = (EditText) view.findViewById(R.id.keywordEditText);
                final Spinner categorySpinner = (Spinner) view.findViewById(R.id.categorySpinner);
                Button searchButton = (Button) view.findViewById(R.id.searchButton);

                if (!TextUtils.isEmpty(keyword)) {
                    keywordEditText.setText(keyword);
                }

                categorySpinner.setAdapter(itemsAdapter);

                if (selectedCategoryItemIndex > -1) {
                    categorySpinner.setSelection(selectedCategoryItemIndex);
                }

                searchButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        keyword = keywordEditText.getText().toString();
                        // Choosing the first entry ("All") still stores a non-null item, so
                        // item_id is sent with that entry's value.
                        selectedCategoryItem = (SpinnerItemModel)categorySpinner.getSelectedItem();
                        selectedCategoryItemIndex = categorySpinner.getSelectedItemPosition();

                        // Closes the dialog, then restarts paging from offset 0 with the new
                        // filters.
                        alertDialog.cancel();
                        reloadList();
                    }
                });

                // show it
                alertDialog.show();
            }
        });

        itemsListView.addHeaderView(header);

        // When the view is recreated with rows already loaded, they are reattached and the sort
        // spinner rebuilt instead of refetching; offset is kept, so Load More continues where it
        // stopped.
        if (questionAdapter != null) {
            itemsListView.setAdapter(questionAdapter);
            updateSortSpinnerAdapter();
        } else {
            reloadList();
        }

        View loadMoreFooter = inflater.inflate(R.layout.button_footer, null);
        Button loadMore = (Button)loadMoreFooter.findViewById(R.id.nextButton);
        loadMore.setText("Load More");
        loadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Load More calls fetch without a reset, so the next page is appended at the
                // current offset.
                fetch();
            }
        });

        itemsListView.addFooterView(loadMoreFooter);

        return v;
    }

    /**
     * Nulling questionAdapter makes the next reply create a new adapter instead of appending. The
     * old rows stay visible until that reply arrives.
     */
    public void reloadList() {
        offset = 0;
        limit = 20;
        questionAdapter = null;
        fetch();
    }

    /**
     * Builds query parameters from the current paging and filter state; item_id, filter and
     * search_text are only added when set.
     */
    private void fetch() {
        Map<String, Object> postData = new HashMap<>();
        postData.put("limit", limit);
        postData.put("offset", offset);
        postData.put("category_id", category.id);

        if (selectedCategoryItem != null) {
            postData.put("item_id", selectedCategoryItem.getValue());
        }

        if (selectedSort != null) {
            postData.put("filter", selectedSort.getValue());
        }

        if (!TextUtils.isEmpty(keyword)) {
            postData.put("search_text", keyword);
        }

        // Each call opens a new dialog and overwrites pDialog; a reply dismisses whichever dialog
        // the field holds at that moment.
        pDialog = ProgressDialog.show(getActivity(), "Loading", "Please wait...", true);

        LoggingHttpClient client = new LoggingHttpClient();
        client.get("https://faq-api.example/api/questions/",
                ApiRequestHandler.buildParams(postData), new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        // A reply to a fragment that has left its activity is dropped.
                        if (!isAdded()) return;
                        pDialog.dismiss();

                        APIResponse apiResponse = ApiRequestHandler.parseResponse(new String(response));
                        if (apiResponse != null) {

                            JsonObject data = apiResponse.getData().getAsJsonObject();
                            JsonObject categoryItemObject = data.getAsJsonObject("category");
                            // Only the first reply with category items builds the adapter; items
                            // in later replies are ignored.
                            if (categoryItemObject != null && itemsAdapter == null) {
                                JsonObject items = categoryItemObject.getAsJsonObject("items");
                                List<SpinnerItemModel> list = SpinnerItemModel.getList(items, "All");
                                itemsAdapter = new SpinnerDropdownAdapter(FaqQuestionListFragment.this.getActivity(), list);
                            }

                            JsonObject filterCategories = data.getAsJsonObject("filter_categories");
                            if (filterCategories != null && sortCategoryAdapter == null) {
                                List<SpinnerItemModel> list = SpinnerItemModel.getList(filterCategories);
                                sortCategoryAdapter = new SpinnerDropdownAdapter(FaqQuestionListFragment.this.getActivity(), list);
                                // The first time sort options arrive, they are attached to the
                                // spinner straight away.
                                updateSortSpinnerAdapter();
                            }

                            JsonArray questions = data.getAsJsonArray("questions");

                            Type listType = new TypeToken<List<Question>>(){}.getType();
                            // A missing "questions" array makes fromJson return null; the handler
                            // then shows an error and returns without advancing offset.
                            List<Question> list = new Gson().fromJson(questions, listType);

                            if (list == null) {
                                UtilityHelper.showDialog(FaqQuestionListFragment.this.getActivity(), "Error", "Error parsing user data.");
                                return;
                            }

                            // An existing adapter means a Load More page, so rows are appended;
                            // otherwise the list is replaced.
                            if (questionAdapter != null) {
                                questionAdapter.addModels(list);
                            } else {
                                questionAdapter = new ModelListAdapter(FaqQuestionListFragment.this.getActivity(), list);
                                itemsListView.setAdapter(questionAdapter);
                            }

                            // Advances by limit whatever the count returned, for example from 0 to
                            // 20 even if only 7 questions came back.
                            offset += limit;
                        } else {
                            Toast.makeText(FaqQuestionListFragment.this.getActivity(),
                                    "Could not parse API output.", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                        if (!isAdded()) return;
                        pDialog.dismiss();
                        ApiRequestHandler.onRequestFailure(FaqQuestionListFragment.this.getActivity(), statusCode, headers, errorResponse);
                    }
                });

    }

    ModelListAdapter questionAdapter;

    /**
     * Sets the selection without animation before the listener is attached. Each later pick stores
     * its position and sort value, then reloads from offset 0 with that sort.
     */
    private void updateSortSpinnerAdapter() {
        sortSpinner.setAdapter(sortCategoryAdapter);
        sortSpinner.setSelection(sortPosition, false);
        sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() { //This has to be called after selection!
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sortPosition = position;
                selectedSort = (SpinnerItemModel)parent.getItemAtPosition(position);

                reloadList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnQuestionListFragmentListener) {
            mListener = (OnQuestionListFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to a host it has left.
        mListener = null;
    }

}
