/*
 * Builds a form for submitting an FAQ question, either as a new post or as an edit of a question
 * passed in the arguments, and places that form inside the header of a ListView. onCreateView
 * fixes categoryID, fills the form and calls fetchItems, which loads the category's items into the
 * spinner. postAction sends the form. With find_match set, the server may reply with similar
 * questions, which are listed below the form above a footer button that resends with find_match
 * off. A successful reply without found_items counts as posted and notifies the host listener.
 */
package com.meldedex.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.meldedex.activities.BaseActivity;
import com.meldedex.adapters.SpinnerDropdownAdapter;
import com.meldedex.adapters.ModelListAdapter;
import com.meldedex.helpers.APIResponse;
import com.meldedex.helpers.UtilityHelper;
import com.meldedex.api.ApiRequestHandler;
import com.meldedex.api.LoggingHttpClient;
import com.meldedex.models.SpinnerItemModel;
import com.meldedex.models.faq.Category;
import com.meldedex.models.faq.Question;
import com.meldedex.services.UserSession;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.util.TextUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Form for posting a new FAQ question or editing an existing one. A Question under ARG_QUESTION
 * switches it to edit mode; otherwise the Category under ARG_CATEGORY supplies the category. The
 * host activity must implement OnPostQuestionFragmentListener.
 */
public class FaqPostQuestionFragment extends BaseFragment {

    public FaqPostQuestionFragment() {
        // Required empty public constructor
    }

    private EditText questionEditText;
    private Spinner categoryItemsSpinner;
    private CheckBox sendNotificationCheckBox;

    /**
     * Holds the dialog opened by the latest postAction call; both reply callbacks dismiss whatever
     * instance is stored here when the reply arrives.
     */
    private ProgressDialog pDialog;

    /**
     * Non-null means edit mode: the form is prefilled, the edit endpoint is used and the spinner
     * preselects the question's item.
     */
    private Question editQuestion;

    /**
     * Sent both when loading spinner items and when posting, so the two requests always refer to
     * the same category.
     */
    private int categoryID;

    private ListView itemsListView;
    private OnPostQuestionFragmentListener mListener;

    public static final String ARG_CATEGORY = "arg_1";
    public static final String ARG_QUESTION = "arg_2";

    public interface OnPostQuestionFragmentListener {
        void onQuestionPost();
    }

    /**
     * Kept as fields so postAction's reply handler can still inflate the footer and add the notice
     * to the header after onCreateView has returned.
     */
    private LayoutInflater inflater;
    private ViewGroup header;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;

        // The whole screen is one ListView, and the form sits in its header, so matched questions
        // can later appear as rows beneath it.
        View v = inflater.inflate(R.layout.list_view_layout, container, false);

        Bundle bundle = this.getArguments();
        Category category = (Category) bundle.getSerializable(ARG_CATEGORY);
        editQuestion = (Question) bundle.getSerializable(ARG_QUESTION);

        String title;
        // In edit mode the category comes from the question itself and ARG_CATEGORY is not read.
        // In post mode ARG_CATEGORY must hold a Category, or category.id throws.
        if (editQuestion != null) {
            categoryID = editQuestion.category_id;
            title = "Edit Question - " + editQuestion.category_title;
        } else {
            categoryID = category.id;
            title = "Post a Question - " + category.title;
        }

        itemsListView = (ListView)v.findViewById(R.id.itemsListView);

        header = (ViewGroup) inflater.inflate(R.layout.list_view_header, null);
        TextView titleTextView = (TextView)header.findViewById(R.id.titleTextView);
        titleTextView.setText(title);

        View form = inflater.inflate(R.layout.faq_post_question_form, null);

        questionEditText = (EditText)form.findViewById(R.id.questionEditText);
        Button prePostButton = (Button)form.findViewById(R.id.prePostButton);
        categoryItemsSpinner = (Spinner) form.findViewById(R.id.categoryItemsSpinner);
        sendNotificationCheckBox = (CheckBox) form.findViewById(R.id.sendNotificationCheckBox);
        // The label reads the current user's email, so the session must already hold a user when
        // this view is built.
        sendNotificationCheckBox.setText("Send email notification to "+UserSession.getInstance().getUser().email+" when there is an answer");

        header.addView(form);

        if (editQuestion != null) {
            questionEditText.setText(editQuestion.description);
            sendNotificationCheckBox.setChecked(editQuestion.send_notification);
        }

        prePostButton.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first submission always asks the server to look for similar questions
                // (find_match 1).
                postAction(true);
            }
        });

        itemsListView.addHeaderView(header);
        // No rows exist yet, so only the header and form show until postAction receives matches.
        itemsListView.setAdapter(null);

        fetchItems();

        return v;
    }

    /**
     * Loads the items of categoryID into the spinner, with "Select Category" as the first entry.
     * In edit mode it then selects the question's stored item if it is present in the list.
     */
    private void fetchItems() {
        final BaseActivity activity = (BaseActivity) getActivity();

        Map<String, Object> postData = new HashMap<>();
        postData.put("category_id", categoryID);

        // Loading is shown through the host BaseActivity, and both callbacks hide it again.
        activity.showLoading(true);

        LoggingHttpClient client = new LoggingHttpClient();
        client.get("https://faq-api.example/api/questions/category_items",
                ApiRequestHandler.buildParams(postData), new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                        activity.showLoading(false);

                        APIResponse apiResponse = ApiRequestHandler.parseResponse(new String(response));
                        if (apiResponse != null) {

                            JsonObject data = apiResponse.getData().getAsJsonObject();
                            JsonObject items = data.getAsJsonObject("items");

                            List<SpinnerItemModel> list = SpinnerItemModel.getList(items, "Select Category");
                            SpinnerDropdownAdapter itemsAdapter = new SpinnerDropdownAdapter(getActivity(), list);

                            categoryItemsSpinner.setAdapter(itemsAdapter);

                            // An item_id of zero or less means no item to restore, so the spinner
                            // stays on its first entry.
                            if (editQuestion != null && editQuestion.item_id > 0) {
                                int pos = itemsAdapter.indexOfValue(editQuestion.item_id);
                                // An item missing from the list gives -1 here, and the spinner is
                                // left on its first entry.
                                if (pos > -1) {
                                    categoryItemsSpinner.setSelection(pos);
                                }
                            }
                        } else {
                            Toast.makeText(FaqPostQuestionFragment.this.getActivity(),
                                    "Could not parse API output.", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                        activity.showLoading(false);
                        ApiRequestHandler.onRequestFailure(getActivity(), statusCode, headers, errorResponse);
                    }
                });

    }

    /**
     * Stays null until the first reply that carries found_items; that null check decides whether
     * the notice and footer get added, so they are added only once.
     */
    private ModelListAdapter questionAdapter;

    /**
     * Sends the form. find_match is true for the first tap and false when the footer button
     * resends after matches were shown.
     */
    public void postAction(boolean find_match) {
        String question = questionEditText.getText().toString();
        // An empty field stops here before any request or dialog is opened.
        if (TextUtils.isEmpty(question)) {
            UtilityHelper.showDialog(getActivity(), "Error", "No question specified");
            return;
        }

        SpinnerItemModel selectedItem = (SpinnerItemModel)categoryItemsSpinner.getSelectedItem();
        // Flags go out as integers, for example a ticked box sends 1 and an unticked one sends 0.
        int send_notification = (sendNotificationCheckBox.isChecked()) ? 1 : 0;

        Map<String, Object> postData = new HashMap<>();
        postData.put("find_match", (find_match) ? 1 : 0);
        postData.put("send_notification", send_notification);
        postData.put("category_id", categoryID);
        postData.put("question", question);
        postData.put("user_id", UserSession.getInstance().getUserId());

        // The selection is null only while the spinner has no items, for example before fetchItems
        // has replied, and then cat_item_id is left out.
        if (selectedItem != null) {
            postData.put("cat_item_id", selectedItem.getValue());
        }

        String url;
        // Edit mode adds question_id and uses the edit endpoint; otherwise the question goes to
        // the store endpoint.
        if (editQuestion != null) {
            url = "https://faq-api.example/api/questions/edit";
            postData.put("question_id", editQuestion.question_id);
        } else {
            url = "https://faq-api.example/api/questions/store";
        }

        // Holds the submitted text for the notice that the reply handler builds.
        final String finalQuestion = question;

        // An indeterminate modal dialog covers the form until the reply arrives.
        pDialog = ProgressDialog.show(getActivity(), "Loading", "Please wait...", true);

        LoggingHttpClient client = new LoggingHttpClient();
        client.get(url, ApiRequestHandler.buildParams(postData), new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                pDialog.dismiss();

                APIResponse apiResponse = ApiRequestHandler.parseResponse(new String(response));
                if (apiResponse != null) {

                    if (apiResponse.get_status()) {
                        // Stays null when data is not an object or has no found_items array. Any
                        // exception from those lookups is swallowed, and the reply is then treated
                        // as a successful post.
                        JsonArray foundItems = null;
                        try {
                            foundItems = apiResponse.getData().getAsJsonObject().getAsJsonArray("found_items");
                        } catch (Exception e) {

                        }

                        // For example, three similar questions give a notice with "3 question(s)",
                        // three rows and the resend footer.
                        if (foundItems != null){
                            Type listType = new TypeToken<List<Question>>(){}.getType();
                            List<Question> list = new Gson().fromJson(foundItems, listType);

                            for (Question item : list) {
                                // Each matched question gets the button text "View" before it is
                                // handed to the adapter.
                                item.setButtonText("View");
                            }

                            // Runs only for the first match reply. A later match reply replaces
                            // the rows, but the notice keeps the count and text from the first
                            // one.
                            if (questionAdapter == null) {
                                //Add another header
                                TextView titleTextView = new TextView(getActivity());
                                titleTextView.setPadding(0, 0, 0, 16);

                                titleTextView.setText(String.format("Your Question has NOT been posted because We Found %d question(s) similar to \"%s\" which may have already been answered. Please check below.", list.size(), finalQuestion));
                                header.addView(titleTextView);

                                //Add another footer
                                View nextButtonFooter = inflater.inflate(R.layout.button_footer, null);
                                Button nextButton = (Button)nextButtonFooter.findViewById(R.id.nextButton);
                                nextButton.setText("Click here to insist and post your question");
                                nextButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Resends the current form contents with find_match 0.
                                        postAction(false);
                                    }
                                });
                                itemsListView.addFooterView(nextButtonFooter);
                            }

                            // A new adapter per match reply replaces, rather than appends to, any
                            // earlier matches.
                            questionAdapter = new ModelListAdapter(getActivity(), list);
                            itemsListView.setAdapter(questionAdapter);

                        } else {
                            UtilityHelper.showDialog(getActivity(), "Success", "Your question was successfully posted.");

                            // mListener is null after onDetach, so a reply that arrives after
                            // detaching skips the callback.
                            if (mListener != null) {
                                mListener.onQuestionPost();
                            }
                        }

                    } else {
                        // A parsed reply with a false status shows the server's message, and the
                        // form stays as it is.
                        UtilityHelper.showDialog(FaqPostQuestionFragment.this.getActivity(), "Error", apiResponse.getMessage());
                    }

                } else {
                    Toast.makeText(FaqPostQuestionFragment.this.getActivity(),
                            "Could not parse API output.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                pDialog.dismiss();
                ApiRequestHandler.onRequestFailure(getActivity(), statusCode, headers, errorResponse);
            }
        });

    }

    /**
     * The host must implement OnPostQuestionFragmentListener, or attaching throws a
     * RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnPostQuestionFragmentListener) {
            mListener = (OnPostQuestionFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
}
