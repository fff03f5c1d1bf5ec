/*
 * Loads the thread of one sent message from the members API and shows it read-only in a list, with
 * the message subject as the header. onCreateView reads the message from the arguments, adds the
 * header and starts fetch. The callback parses data.thread_messages into SentMessage objects and
 * sets the adapter. There is no reply box and no host listener, unlike the inbox view.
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
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.meldedex.cbt.R;
import com.meldedex.adapters.ModelListAdapter;
import com.meldedex.fragments.BaseFragment;
import com.meldedex.helpers.APIResponse;
import com.meldedex.helpers.UtilityHelper;
import com.meldedex.api.ApiRequestHandler;
import com.meldedex.api.LoggingHttpClient;
import com.meldedex.models.pm.SentMessage;
import com.meldedex.services.UserSession;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewSentFragment extends BaseFragment {

    /**
     * Argument key under which callers store the Serializable SentMessage to show.
     */
    public static String ARG_MESSAGE = "arg_1";
    private ProgressDialog pDialog;
    private SentMessage activeMessage;
    private ListView itemsListView;
    /**
     * Set only after a successful fetch.
     */
    private ModelListAdapter messageAdapter;
    private LayoutInflater inflater;

    public ViewSentFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        this.inflater = inflater;
        View rootView = inflater.inflate(R.layout.list_view_layout, container, false);


        // ARG_MESSAGE must hold a SentMessage. A missing bundle or a different type fails before
        // the view is returned.
        activeMessage = (SentMessage) getArguments().getSerializable(ARG_MESSAGE);

        itemsListView = (ListView) rootView.findViewById(R.id.itemsListView);

        //add the header
        ViewGroup headerView = (ViewGroup) inflater.inflate(R.layout.list_view_header,
                null);

        TextView titleTextView = (TextView) headerView.findViewById(R.id.titleTextView);
        titleTextView.setText(activeMessage.subject);
        // The header goes in before fetch sets the adapter, so it stays above the thread.
        itemsListView.addHeaderView(headerView);

        // Asynchronous load; the returned view shows only the header until the callback runs.
        fetch();

        return rootView;
    }


    /**
     * Requests the sent thread for the active message and the current user. Only a null parse
     * result counts as failure; the status flag is not read.
     */
    private void fetch(){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("message_id", activeMessage.id);
        params.put("user_id", UserSession.getInstance().getUserId());

        pDialog = ProgressDialog.show(getActivity(), "Loading", "Please wait...", true);
        LoggingHttpClient httpClient = new LoggingHttpClient();



        httpClient.get("https://portal.example/api/members/pm/sent_messages/view/", ApiRequestHandler.buildParams(params), new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                pDialog.dismiss();

                String response = new String(responseBody);
                APIResponse requestResult = ApiRequestHandler.parseResponse(response);

                if (requestResult != null) {

                    // A missing thread_messages key gives null, Gson then returns a null list, and
                    // the error dialog below is shown.
                    JsonArray messagesData = requestResult.getData().getAsJsonObject().getAsJsonArray("thread_messages");

                    Type listType = new TypeToken<List<SentMessage>>() {}.getType();
                    List<SentMessage> data = (new Gson()).fromJson(messagesData, listType);

                    if (data != null) {
                        for(SentMessage sentMessage: data){
                            // Only the opened message gets the action menu, while every entry
                            // hides its view item since the thread is already open. Example: ids 3
                            // and 8 with message 8 opened gives the menu to 8 only.
                            sentMessage.setShowActionMenu(activeMessage.id == sentMessage.id);
                            sentMessage.setShowViewMenuItem(false);

                        }

                        messageAdapter = new ModelListAdapter(getActivity(), data);
                        itemsListView.setAdapter(messageAdapter);


                    } else {
                        UtilityHelper.showDialog(getActivity(), "Error", "Error parsing user data.");
                    }
                } else {
                    Toast.makeText(getActivity(), "Could not parse API output.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

                // The dialog is dismissed before the shared failure handler reports the error.
                pDialog.dismiss();
                ApiRequestHandler.onRequestFailure(getActivity(), statusCode, headers, errorResponse);
            }
        });

    }

}
