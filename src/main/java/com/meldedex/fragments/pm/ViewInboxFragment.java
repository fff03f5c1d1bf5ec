/*
 * Loads one inbox message thread from the members API and shows it in a list, with the message
 * subject as the header, then lets the user reply to it. onCreateView reads the message from the
 * arguments and starts fetch. A successful fetch installs the adapter and, for non-system
 * messages, adds the reply box whose button drives onReplyButtonPressed. A successful reply
 * appends the returned message to that same adapter, so replying depends on fetch having succeeded
 * first. Both requests show a blocking progress dialog that their callbacks dismiss.
 */
package com.meldedex.fragments.pm;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.meldedex.cbt.R;
import com.meldedex.activities.BaseActivity;
import com.meldedex.adapters.ModelListAdapter;
import com.meldedex.fragments.BaseFragment;
import com.meldedex.helpers.APIResponse;
import com.meldedex.helpers.UtilityHelper;
import com.meldedex.api.ApiRequestHandler;
import com.meldedex.api.LoggingHttpClient;
import com.meldedex.models.pm.InboxMessage;
import com.meldedex.services.UserSession;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the thread of the inbox message passed under ARG_MESSAGE. A reply box is added below the
 * thread unless that message is a system message.
 */
public class ViewInboxFragment extends BaseFragment {

    /**
     * Argument key under which callers store the Serializable InboxMessage to show.
     */
    public static String ARG_MESSAGE = "arg_1";
    /**
     * Host activity cast to the listener in onAttach and cleared in onDetach; nothing in this
     * class calls it.
     */
    private OnViewInboxFragmentListener mListener;
    /**
     * Progress dialog for fetch; the reply request uses its own local dialog instead.
     */
    private ProgressDialog pDialog;
    private InboxMessage activeMessage;
    private ListView itemsListView;
    /**
     * Created in fetch once the thread parses, and appended to after a reply, so it stays null
     * until the first successful fetch.
     */
    private ModelListAdapter messageAdapter;
    /**
     * Kept from onCreateView so the fetch callback can inflate the reply box later.
     */
    private LayoutInflater inflater;
    /**
     * Set only when the reply box is added, so it is null for system messages or before fetch
     * succeeds.
     */
    private EditText messageEditText;

    public ViewInboxFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        this.inflater = inflater;
        View rootView = inflater.inflate(R.layout.list_view_layout, container, false);


        // ARG_MESSAGE must hold an InboxMessage. A missing argument bundle or a different type
        // fails here, before any view is returned.
        activeMessage = (InboxMessage) getArguments().getSerializable(ARG_MESSAGE);


        itemsListView = (ListView) rootView.findViewById(R.id.itemsListView);

        //add the header
        ViewGroup headerView = (ViewGroup) inflater.inflate(R.layout.list_view_header,
                null);

        TextView titleTextView = (TextView) headerView.findViewById(R.id.titleTextView);
        titleTextView.setText(activeMessage.subject);
        // The header is added here, before fetch sets an adapter; the reply box is added later as
        // a footer.
        itemsListView.addHeaderView(headerView);

        // Starts the asynchronous load; the view is returned at once with only the header and
        // fills in when the callback runs.
        fetch();

        return rootView;
    }

    /**
     * Posts the reply text for the active message with the current user's id. It does nothing for
     * system messages and shows an error dialog for empty text, so no request is sent in either
     * case.
     */
    public void onReplyButtonPressed(){

        String messageText = messageEditText.getText().toString();

        if(activeMessage.is_system)
            return;

        // TextUtils.isEmpty is true for an empty string, so text made only of spaces still passes
        // and is sent.
        if(TextUtils.isEmpty(messageText)){
            UtilityHelper.showDialog(getActivity(), "Error", "No message specified.");
            return;
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("message_id", activeMessage.id);
        params.put("message", messageText);
        params.put("user_id", UserSession.getInstance().getUserId());

        // Local dialog captured by the callbacks; it is separate from the pDialog field used by
        // fetch.
        final ProgressDialog pDialog = ProgressDialog.show(getActivity(), "Loading", "Please wait...", true);
        LoggingHttpClient httpClient = new LoggingHttpClient();


        httpClient.get("https://portal.example/api/members/pm/reply/", ApiRequestHandler.buildParams(params), new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                pDialog.dismiss();

                String response = new String(responseBody);
                APIResponse result = ApiRequestHandler.parseResponse(response);

                if (result != null) {
                    if (result.get_status()) {
                        // Input is cleared only when the server reports success; on an error the
                        // typed text stays for another try.
                        messageEditText.setText("");

                        UtilityHelper.showDialog(getActivity(), "Success", "Your message was successfully posted.");


                        // The posted message is read from data.message; if that key is missing
                        // nothing is appended, though the success dialog has already been shown.
                        JsonObject messageObj = result.getData().getAsJsonObject().getAsJsonObject("message");
                        if(messageObj != null){
                            InboxMessage newMessage = (new Gson()).fromJson(messageObj, InboxMessage.class);
                            if(newMessage != null){
                                // New replies never show the action menu, matching fetch, where
                                // only the opened message shows it.
                                newMessage.setShowActionMenu(false);
                                messageAdapter.addModel(newMessage);
                            }

                        }



                    } else {
                        UtilityHelper.showDialog(getActivity(), "Error", result.getMessage());
                    }
                } else {
                    // A null parse result means the body could not be parsed, and it is reported
                    // by toast rather than dialog.
                    Toast.makeText(getActivity(), "Could not parse API output.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

                pDialog.dismiss();
                // The dialog is dismissed first, then the shared handler reports the failed
                // request.
                ApiRequestHandler.onRequestFailure(getActivity(), statusCode, headers, errorResponse);
            }
        });
    }

    /**
     * Requests the thread for the active message and fills the list. Only a null parse result
     * counts as failure here; the status flag is not read, and the thread comes from
     * data.thread_messages.
     */
    private void fetch(){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("message_id", activeMessage.id);
        params.put("user_id", UserSession.getInstance().getUserId());

        pDialog = ProgressDialog.show(getActivity(), "Loading", "Please wait...", true);
        LoggingHttpClient httpClient = new LoggingHttpClient();



        httpClient.get("https://portal.example/api/members/pm/inbox_messages/view/", ApiRequestHandler.buildParams(params), new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                pDialog.dismiss();

                String response = new String(responseBody);
                APIResponse requestResult = ApiRequestHandler.parseResponse(response);

                if (requestResult != null) {

                    // getAsJsonArray yields null when thread_messages is absent; Gson then returns
                    // a null list and the error dialog below is shown.
                    JsonArray messagesData = requestResult.getData().getAsJsonObject().getAsJsonArray("thread_messages");

                    Type listType = new TypeToken<List<InboxMessage>>() {}.getType();
                    List<InboxMessage> data = (new Gson()).fromJson(messagesData, listType);

                    if (data != null) {
                        for(InboxMessage inboxMessage: data){
                            // Only the entry whose id equals the opened message gets the action
                            // menu, and that entry alone hides its view item. Example: thread ids
                            // 5, 7 and 9 with message 7 opened gives the menu to 7 only, while 5
                            // and 9 keep their default view item.
                            inboxMessage.setShowActionMenu(activeMessage.id == inboxMessage.id);


                            if(activeMessage.id == inboxMessage.id){
                                inboxMessage.setShowViewMenuItem(false);
                            }
                        }

                        messageAdapter = new ModelListAdapter(getActivity(), data);
                        itemsListView.setAdapter(messageAdapter);

                        // System messages take no replies, so they get no reply box and
                        // messageEditText stays null.
                        if(!activeMessage.is_system){
                            //add the reply box

                            View replyBox = inflater.inflate(R.layout.pm_reply_box,
                                    null);


                            messageEditText = (EditText) replyBox.findViewById(R.id.messageEditText);
                            Button replyButton = (Button) replyBox.findViewById(R.id.replyButton);
                            replyButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onReplyButtonPressed();
                                }
                            });

                            // Added as a footer so the box follows the last message in the list.
                            itemsListView.addFooterView(replyBox);


                        }

                        // The host must be a BaseActivity here or the cast throws; it is asked for
                        // the inbox notification count once the thread has loaded.
                        BaseActivity baseActivity = (BaseActivity) getActivity();
                        baseActivity.getInboxNotificationCount();

                    } else {
                        UtilityHelper.showDialog(getActivity(), "Error", "Error parsing user data.");
                    }
                } else {
                    Toast.makeText(getActivity(), "Could not parse API output.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

                pDialog.dismiss();
                ApiRequestHandler.onRequestFailure(getActivity(), statusCode, headers, errorResponse);
            }
        });

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the listener throws, so every host activity
        // must declare it.
        if (context instanceof OnViewInboxFragmentListener) {
            mListener = (OnViewInboxFragmentListener) context;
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
     * Declares no methods; a host only has to implement it to pass the check in onAttach.
     */
    public interface OnViewInboxFragmentListener {

    }

}
