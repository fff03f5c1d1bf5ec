/*
 * Shows the signed-in user's questions as a paged list loaded from a remote API. onCreateView
 * builds the list with a title header and a "Load More" footer, then calls reloadList, which
 * resets paging and fetches the first page. Each fetch sends limit, offset and the session user
 * id, and shows a blocking progress dialog. On success it either creates the adapter or appends to
 * it, then advances offset. The host activity must implement OnUserQuestionListListener, or
 * onAttach throws.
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
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.meldedex.cbt.R;
import com.meldedex.adapters.ModelListAdapter;
import com.meldedex.helpers.APIResponse;
import com.meldedex.helpers.UtilityHelper;
import com.meldedex.api.ApiRequestHandler;
import com.meldedex.api.LoggingHttpClient;
import com.meldedex.models.faq.Question;
import com.meldedex.models.faq.UserQuestion;
import com.meldedex.services.UserSession;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaqUserQuestionListFragment extends BaseFragment {
    public static final String ARG_1 = "arg_1";
    private OnUserQuestionListListener mListener;

    private ListView itemsListView;
    ModelListAdapter questionAdapter;
    private ProgressDialog pDialog;

    /**
     * Page size sent with every request; reloadList puts it back to 20.
     */
    private int limit = 20;
    /**
     * Start index of the next page, moved forward by limit after each parsed page, so requests go
     * 0, 20, 40 and so on.
     */
    private int offset = 0;


    public FaqUserQuestionListFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.list_view_layout, container, false);

        itemsListView = (ListView)fragmentView.findViewById(R.id.itemsListView);

        ViewGroup header = (ViewGroup)inflater.inflate(R.layout.list_view_header, null);
        TextView titleTextView = (TextView) header.findViewById(R.id.titleTextView);
        titleTextView.setText("My Questions");
        // The header and footer are added while the list still has no adapter, because the adapter
        // is only set once the first page arrives.
        itemsListView.addHeaderView(header);

        View viewFooter = inflater.inflate(R.layout.button_footer, null);
        Button nextButton = (Button) viewFooter.findViewById(R.id.nextButton);
        nextButton.setText("Load More");
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requests the page at the current offset, so each tap loads the page after the
                // last one that was parsed.
                fetch();
            }
        });
        itemsListView.addFooterView(viewFooter);
        this.reloadList();
        return fragmentView;
    }


    public void reloadList() {
        offset = 0;
        limit = 20;
        // Clearing the adapter makes the next successful response build a new adapter and replace
        // the list, instead of appending to the old rows.
        this.questionAdapter = null;
        this.fetch();
    }

    private void fetch() {
        Map<String, Object> params = new HashMap<>();
        params.put("limit", limit);
        params.put("offset", offset);
        params.put("user_id", UserSession.getInstance().getUserId());
        // The dialog is shown before the request and dismissed in both the success and failure
        // callbacks.
        pDialog = ProgressDialog.show(getActivity(), "Loading", "Please wait...", true);

        LoggingHttpClient client = new LoggingHttpClient();
        client.get("https://portal.example/api/questions/user_questions",
                ApiRequestHandler.buildParams(params),
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] byteResponse) {
                        pDialog.dismiss();

                        // Decodes the body with the platform default charset.
                        String response = new String(byteResponse);
                        APIResponse apiResponse = ApiRequestHandler.parseResponse(response);
                        if(apiResponse!=null) {
                            // Expects the response data to be an object holding a "questions"
                            // array.
                            JsonArray questionsArray = apiResponse.getData().getAsJsonObject().getAsJsonArray("questions");
                            Type userListType = new TypeToken<List<UserQuestion>>() {
                            }.getType();
                            List<UserQuestion> newQuestions = new Gson().fromJson(questionsArray, userListType);
                            // Gson returns null when the array is absent, and then nothing is
                            // added and offset stays the same.
                            if(newQuestions==null){
                                UtilityHelper.showDialog(getActivity(), "Error", "Error parsing user data.");
                            }else{
                                // The first page creates the adapter; later pages go through
                                // addModels() on the existing one.
                                if(questionAdapter!=null){
                                    questionAdapter.addModels(newQuestions);
                                }else {
                                    questionAdapter = new ModelListAdapter(getActivity(), newQuestions);
                                    itemsListView.setAdapter(questionAdapter);
                                }
                                // Offset moves only after a page is added, so a failed or unparsed
                                // response leaves Load More asking for the same page again.
                                offset += limit;
                            }

                        }else{
                            // An unparseable response leaves the list and offset unchanged.
                            Toast.makeText(getActivity(), "Could not parse API output.", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] error, Throwable e) {
                        pDialog.dismiss();
                        // Status and error body are passed to the shared failure handler, which
                        // shows the error for this activity.
                        ApiRequestHandler.onRequestFailure(getActivity(), statusCode, headers, error);
                    }
                }
        );
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnUserQuestionListListener) {
            mListener = (OnUserQuestionListListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    /**
     * Callbacks the host activity must provide for question actions.
     */
    public interface OnUserQuestionListListener {
        void onEdit(UserQuestion question);
        void onDelete(UserQuestion question);
        void onNotificationStatusChange(UserQuestion question);
        void onSelectQuestion(Question question);
    }
}
