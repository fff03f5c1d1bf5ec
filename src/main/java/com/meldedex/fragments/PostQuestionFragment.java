/*
 * A form for posting a new FAQ question or editing an existing one, placed in the header of a list
 * that can later hold similar questions found by the server. The view reads a Category (arg_1) or
 * a Question (arg_2) from the arguments and loads that category's items into a spinner.
 * submitQuestion sends the text, spinner choice and notification flag to the store or edit
 * endpoint. The first submit asks the server for matches; if any come back, they fill the list and
 * a footer button resubmits with matching off. A plain success is reported to the host through
 * PostQuestionListener.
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
import com.meldedex.activities.BaseActivity;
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
import com.meldedex.services.UserSession;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostQuestionFragment extends BaseFragment {

    private PostQuestionListener listener;
    private Spinner categorySpinner;
    private EditText questionInput;
    private CheckBox notifyCheckBox;
    private ProgressDialog progressDialog;
    private ViewGroup headerContainer;
    /**
     * Non-null once a match list has been shown, so the explanation and the insist footer are
     * added only once.
     */
    private ModelListAdapter matchesAdapter;
    private ListView listView;
    /**
     * Kept so the submit callback can inflate the footer after onCreateView has returned.
     */
    private LayoutInflater inflater;
    /**
     * Sent with every request; taken from the edited question, or else from the category argument.
     */
    private int categoryId;
    /**
     * Set only in edit mode. When non-null, the form is prefilled, the stored item is preselected,
     * and submit goes to the edit endpoint with question_id.
     */
    private Question question;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View rootView = inflater.inflate(R.layout.list_view_layout, container, false);

        // Arguments are required; in create mode the category argument must be non-null.
        Bundle args = getArguments();
        Category category = (Category) args.getSerializable("arg_1");
        question = (Question) args.getSerializable("arg_2");
        String headerTitle = "";
        // Edit mode takes precedence when both arguments are present.
        if (question != null) {
            categoryId = question.category_id;
            headerTitle = "Edit Question - " + question.category_title;
        } else {
            categoryId = category.id;
            headerTitle = "Post a Question - " + category.title;
        }
        listView = (ListView) rootView.findViewById(R.id.itemsListView);
        headerContainer = (ViewGroup) inflater.inflate(R.layout.list_view_header, null);
        TextView titleTextView = (TextView) headerContainer.findViewById(R.id.titleTextView);
        titleTextView.setText(headerTitle);

        View formView = inflater.inflate(R.layout.faq_post_question_form, null);
        questionInput = (EditText) formView.findViewById(R.id.questionEditText);
        Button postQuestionButton = (Button) formView.findViewById(R.id.prePostButton);
        categorySpinner = (Spinner) formView.findViewById(R.id.categoryItemsSpinner);
        notifyCheckBox = (CheckBox) formView.findViewById(R.id.sendNotificationCheckBox);

        // add user email
        notifyCheckBox.setText("Send email notification to " + UserSession.getInstance().getUser().email + " when there is an answer");

        // The form sits inside the list header so it scrolls together with any matches below it.
        headerContainer.addView(formView);

        if (question != null) {
            questionInput.setText(question.description);
            notifyCheckBox.setChecked(question.send_notification);
        }

        postQuestionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitQuestion(true);
            }
        });

        listView.addHeaderView(headerContainer);
        // No adapter yet, so the list shows only the header until matches arrive.
        listView.setAdapter(null);

        loadCategoryItems();
        return rootView;
    }

    private void loadCategoryItems() {
        // The host must be a BaseActivity for the loading indicator.
        final BaseActivity activity = (BaseActivity) getContext();
        Map<String, Object> params = new HashMap<>();
        params.put("category_id", categoryId);
        activity.showLoading(true);

        LoggingHttpClient httpClient = new LoggingHttpClient();
        httpClient.get("https://api.example/api/questions/category_items", ApiRequestHandler.buildParams(params), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                activity.showLoading(false);
                String response = new String(responseBody);
                APIResponse result = ApiRequestHandler.parseResponse(response);
                if (result != null) {
                    JsonObject dataObject = result.getData().getAsJsonObject();
                    JsonObject categoriesJson = dataObject.getAsJsonObject("items");
                    String selectTitle = "Select Category";
                    List<SpinnerItemModel> items = SpinnerItemModel.getList(categoriesJson, selectTitle);
                    SpinnerDropdownAdapter adapter = new SpinnerDropdownAdapter(getContext(), items);
                    categorySpinner.setAdapter(adapter);
                    // Preselects the edited question's item only when its id is positive and the
                    // adapter finds it; -1 leaves the default selection.
                    if (question != null && question.item_id > 0) {
                        int index = adapter.indexOfValue(question.item_id);
                        if (index > -1) {
                            categorySpinner.setSelection(index);
                        }
                    }
                } else {
                    Toast.makeText(getContext(), "Could not parse API output.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                activity.showLoading(false);
                ApiRequestHandler.onRequestFailure(getContext(), statusCode, headers, responseBody);
            }
        });
    }

    /**
     * With findMatch true the server is asked to look for similar questions first; the insist
     * button calls with false. Empty text shows an error dialog and sends nothing.
     */
    public void submitQuestion(boolean findMatch) {
        String question = questionInput.getText().toString();
        if (cz.msebera.android.httpclient.util.TextUtils.isEmpty(question)) {
            AppUtils.showMessageDialog(getContext(), "Error", "No question specified");
            return;
        }

        SpinnerItemModel selectedItem = (SpinnerItemModel) categorySpinner.getSelectedItem();
        // Boolean choices are sent as 1 or 0.
        int sendNotification = notifyCheckBox.isChecked() ? 1 : 0;

        Map<String, Object> params = new HashMap<>();
        params.put("find_match", findMatch ? 1 : 0);
        params.put("send_notification", sendNotification);
        params.put("category_id", categoryId);
        params.put("question", question);
        params.put("user_id", UserSession.getInstance().getUserId());
        // cat_item_id is sent only when the spinner has a selection.
        if (selectedItem != null) {
            params.put("cat_item_id", selectedItem.getValue());
        }

        String url = "https://api.example/api/questions/store";
        // An edited question goes to the edit endpoint with its id; otherwise a new one is stored.
        if (this.question != null) {
            params.put("question_id", this.question.question_id);
            url = "https://api.example/api/questions/edit";
        }

        progressDialog = ProgressDialog.show(getContext(), "Loading", "Please wait...", true);
        // Final copy for the callback's message; the local name hides the field, which is why the
        // field is reached through this.question above.
        final String finalQuestion = question;
        LoggingHttpClient httpClient = new LoggingHttpClient();
        httpClient.get(url, ApiRequestHandler.buildParams(params), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                progressDialog.dismiss();
                String response = new String(responseBody);
                APIResponse result = ApiRequestHandler.parseResponse(response);
                if (result != null) {
                    // With a true status, a found_items array means the question was held back for
                    // review of matches; without the array it counts as posted.
                    if (result.get_status()) {
                        JsonArray jsonArray = null;
                        // A missing member yields null, and an error while reading it is
                        // swallowed, so both fall through to the success branch.
                        try {
                            jsonArray = result.getData().getAsJsonObject().getAsJsonArray("found_items");
                        } catch (Exception ex) {
                            // no similar questions in the response
                        }
                        if (jsonArray != null) {
                            Type listType = new TypeToken<List<Question>>() {
                            }.getType();
                            List<Question> questions = new Gson().fromJson(jsonArray, listType);
                            // Each match is listed with a "View" button label.
                            for (Question question : questions) {
                                question.setButtonText("View");
                            }

                            // Added only on the first round of matches. For 3 matches to "What is
                            // a noun?", the text reads "We Found 3 question(s) similar to "What is
                            // a noun?"". A later round replaces just the adapter.
                            if (matchesAdapter == null) {
                                TextView textView = new TextView(getContext());
                                textView.setPadding(0, 0, 0, 16);
                                String msg = "Your Question has NOT been posted because We Found %d question(s) similar to \"%s\" which may have already been answered. Please check below.";
                                textView.setText(String.format(msg, questions.size(), finalQuestion));
                                headerContainer.addView(textView);

                                View footerView = inflater.inflate(R.layout.button_footer, null);
                                Button nextButton = (Button) footerView.findViewById(R.id.nextButton);
                                nextButton.setText("Click here to insist and post your question");
                                nextButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        submitQuestion(false);
                                    }
                                });
                                listView.addFooterView(footerView);


                            }

                            // A new adapter each round replaces the previous matches.
                            matchesAdapter = new ModelListAdapter(getContext(), questions);
                            listView.setAdapter(matchesAdapter);
                        } else {
                            // After a plain success the host is told, if still attached.
                            AppUtils.showMessageDialog(getContext(), "Success", "Your question was successfully posted.");
                            if (listener != null) {
                                listener.onQuestionPosted();
                            }
                        }

                    } else {
                        // A false status shows the server's own message.
                        AppUtils.showMessageDialog(getContext(), "Error", result.getMessage());
                    }
                } else {
                    Toast.makeText(getContext(), "Could not parse API output.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The dialog is dismissed on failure too, before the shared handler reports the
                // error.
                progressDialog.dismiss();
                ApiRequestHandler.onRequestFailure(getContext(), statusCode, headers, responseBody);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PostQuestionListener) {
            listener = (PostQuestionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public interface PostQuestionListener {
        void onQuestionPosted();
    }
}
