/*
 * Shows the signed-in user's own FAQ questions in a paged list fetched from the user questions
 * API, with a Load More footer. Each request sends the session's user id with limit and offset.
 * Each successful page either starts a new adapter or appends to the existing one, and advances
 * the offset. The host activity must implement UserQuestionListener.
 */
package com.meldedex.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.meldedex.adapters.ModelListAdapter;
import com.meldedex.api.ApiRequestHandler;
import com.meldedex.api.LoggingHttpClient;
import com.meldedex.cbt.R;
import com.meldedex.helpers.APIResponse;
import com.meldedex.helpers.AppUtils;
import com.meldedex.models.faq.Question;
import com.meldedex.models.faq.UserQuestion;
import com.meldedex.services.UserSession;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserQuestionsFragment extends BaseFragment {

    /**
     * Non-null once the first page has loaded. reload clears it so the next response starts a new
     * list instead of appending.
     */
    ModelListAdapter questionsAdapter;
    private UserQuestionListener listener;
    private ListView listView;
    private ProgressDialog progressDialog;
    /**
     * Paging window. After each parsed page, offset moves forward by limit: 0, then 20, then 40
     * with the default limit of 20.
     */
    private int limit = 20;
    private int offset = 0;


    public UserQuestionsFragment() {}


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_view_layout, container, false);
        listView = (ListView) view.findViewById(R.id.itemsListView);

        ViewGroup header = (ViewGroup) inflater.inflate(R.layout.list_view_header, null);
        TextView titleTextView = (TextView) header.findViewById(R.id.titleTextView);
        titleTextView.setText("My Questions");

        listView.addHeaderView(header);

        View footerView = inflater.inflate(R.layout.button_footer, null);
        Button nextButton = (Button) footerView.findViewById(R.id.nextButton);
        nextButton.setText("Load More");
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Load More keeps the current offset, so the next page is appended.
                loadUserQuestions();
            }
        });

        listView.addFooterView(footerView);

        // Every new view starts again from the first page, discarding any rows loaded before.
        reload();

        return view;
    }


    /**
     * Resets paging and drops the adapter before fetching. Old rows stay on screen until the new
     * response sets a new adapter.
     */
    public void reload() {
        offset = 0;
        limit = 20;
        questionsAdapter = null;
        loadUserQuestions();
    }


    private void loadUserQuestions() {
        Map<String,Object> params = new HashMap<>();
        params.put("limit", limit);
        params.put("offset", offset);
        // The user id is taken from the current UserSession at request time.
        params.put("user_id", UserSession.getInstance().getUserId());

        // Modal progress dialog, dismissed in both the success and failure callbacks.
        progressDialog = ProgressDialog.show(getActivity(), "Loading", "Please wait...", true);
        LoggingHttpClient client = new LoggingHttpClient();
        client.get("https://portal.example/api/questions/user_questions", ApiRequestHandler.buildParams(params), new
                AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        progressDialog.dismiss();

                        String responseText = new String(responseBody);
                        APIResponse response = ApiRequestHandler.parseResponse(responseText);
                        if (response != null) {
                            JsonObject data = response.getData().getAsJsonObject();

                            JsonArray jsonArray = data.getAsJsonArray("questions");
                            Type listType = new TypeToken<List<UserQuestion>>() {}.getType();
                            List<UserQuestion> questions = new Gson().fromJson(jsonArray, listType);

                            // Gson yields null when the response has no "questions" array. An
                            // error dialog is then shown and the offset stays put.
                            if (questions == null) {
                                AppUtils.showMessageDialog(getActivity(), "Error", "Error parsing user data.");
                                return;
                            }

                            if (questionsAdapter != null) {
                                questionsAdapter.addModels(questions);
                            } else {
                                questionsAdapter = new ModelListAdapter(getActivity(), questions);
                                listView.setAdapter(questionsAdapter);
                            }

                            // The offset advances only after a parsed page. A failure leaves it
                            // unchanged, so Load More retries the same window.
                            offset += limit;
                        } else {
                            Toast.makeText(getActivity(), "Could not parse API output.", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        progressDialog.dismiss();
                        // Error reporting for a failed request is delegated to ApiRequestHandler
                        // with the raw status, headers and body.
                        ApiRequestHandler.onRequestFailure(getActivity(), statusCode, headers, responseBody);
                    }
        });
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must implement UserQuestionListener, or attaching throws.
        if (context instanceof UserQuestionListener) {
            listener = (UserQuestionListener) context;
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
     * Callbacks the host activity must provide for selecting, editing, deleting and toggling
     * notifications on a user's questions, and for selecting a FAQ question.
     */
    public interface UserQuestionListener {
        void onUserQuestionSelected(UserQuestion question);
        void onQuestionSelected(Question question);
        void onUserQuestionEdited(UserQuestion question);
        void onUserQuestionDeleted(UserQuestion question);
        void onNotificationStatusChange(UserQuestion question);
    }
}
