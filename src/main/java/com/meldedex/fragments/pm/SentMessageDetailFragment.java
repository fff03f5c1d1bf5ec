/*
 * Shows one sent private message's thread as a list. onCreateView reads the SentMessage passed in
 * the arguments, puts its subject in a header row, then calls loadThread. loadThread sends the
 * message id and the session's user id behind a blocking progress dialog. On a parsed reply, it
 * turns the "thread_messages" array into SentMessage rows for a ModelListAdapter. Either callback
 * dismisses the dialog first; failures go to ApiRequestHandler.onRequestFailure.
 */
package com.meldedex.fragments.pm;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.meldedex.fragments.BaseFragment;
import com.meldedex.helpers.APIResponse;
import com.meldedex.helpers.AppUtils;
import com.meldedex.models.pm.SentMessage;
import com.meldedex.services.UserSession;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SentMessageDetailFragment extends BaseFragment {
    private LayoutInflater inflater;
    /**
     * Key under which the caller must store a Serializable SentMessage; onCreateView casts the
     * entry without a null check.
     */
    public static String ARG_MESSAGE = "arg_1";
    private SentMessage message;
    private ListView messageList;
    private ProgressDialog progressDialog;
    private ModelListAdapter adapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.inflater = inflater;
        View view = inflater.inflate(R.layout.list_view_layout, container, false);

        Bundle args = getArguments();
        // Precondition: getArguments is non-null and holds a SentMessage under ARG_MESSAGE, or the
        // cast or the subject read below throws.
        message = (SentMessage) args.getSerializable(ARG_MESSAGE);

        messageList = view.findViewById(R.id.itemsListView);

        ViewGroup overviewHeader = (ViewGroup) inflater.inflate(R.layout.list_view_header, null);
        TextView titleTextView = overviewHeader.findViewById(R.id.titleTextView);
        titleTextView.setText(message.subject);
        // The header is added before any adapter exists; the list stays without an adapter until
        // loadThread's reply arrives.
        messageList.addHeaderView(overviewHeader);

        loadThread();

        return view;
    }

    private void loadThread(){
        Map<String, Object> params = new HashMap<>();
        params.put("message_id", this.message.id);
        params.put("user_id", UserSession.getInstance().getUserId());

        // The dialog is indeterminate and both callbacks dismiss it before doing anything else.
        progressDialog = ProgressDialog.show(getActivity(), "Loading", "Please wait...", true);

        LoggingHttpClient httpClient = new LoggingHttpClient();
        httpClient.sendRequest("https://portal.example/api/members/pm/sent_messages/view/", ApiRequestHandler.buildParams(params), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                progressDialog.dismiss();
                String response = new String(responseBody);
                // A null result from parseResponse takes the toast branch below instead of reading
                // data.
                APIResponse apiResponse = ApiRequestHandler.parseResponse(response);
                if(apiResponse != null) {
                    JsonObject dataObject = apiResponse.getData().getAsJsonObject();
                    JsonArray messagesData = dataObject.getAsJsonArray("thread_messages");

                    // The anonymous TypeToken subclass keeps the generic element type, so Gson
                    // builds SentMessage objects rather than plain maps.
                    Type listType = new TypeToken<List<SentMessage>>(){}.getType();
                    Gson gson = new Gson();
                    List<SentMessage> dataRows = gson.fromJson(messagesData, listType);

                    // Gson returns null for a null element, which happens when "thread_messages"
                    // is absent from the data object.
                    if(dataRows == null) {
                        AppUtils.showMessageDialog(getActivity(), "Error", "Error parsing user data.");
                    }
                    else{
                        for(SentMessage sentMessage : dataRows){
                            // Only the row of the message that was opened gets the action menu,
                            // and the view item is hidden on every row because the thread is
                            // already on screen.
                            sentMessage.setShowActionMenu(sentMessage.id == message.id);
                            sentMessage.setShowViewMenuItem(false);
                        }

                        // Each reply builds a new adapter that replaces any earlier one.
                        adapter = new ModelListAdapter(getActivity(), dataRows);
                        messageList.setAdapter(adapter);
                    }
                }
                else {
                    Toast.makeText(getActivity(), "Could not parse API output.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressDialog.dismiss();
                ApiRequestHandler.onRequestFailure(getActivity(), statusCode, headers, responseBody);
            }
        });
    }
}
