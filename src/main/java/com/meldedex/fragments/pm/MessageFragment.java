/*
 * Shows one private-message thread. The InboxMessage passed under ARG_MESSAGE supplies the header
 * subject and the message_id sent to the server. loadThread fetches the thread, marks the opened
 * message and fills the list. Unless the message is a system message, loadThread also adds a reply
 * box footer whose button calls sendReply. sendReply posts the typed text and appends the returned
 * message to the same adapter, so it relies on loadThread having set adapter and replyEditText
 * first. The host must be a BaseActivity implementing OnMessageInteractionListener.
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
import com.meldedex.adapters.ModelListAdapter;
import com.meldedex.activities.BaseActivity;
import com.meldedex.api.ApiRequestHandler;
import com.meldedex.api.LoggingHttpClient;
import com.meldedex.cbt.R;
import com.meldedex.fragments.BaseFragment;
import com.meldedex.helpers.APIResponse;
import com.meldedex.helpers.AppUtils;
import com.meldedex.models.pm.InboxMessage;
import com.meldedex.services.UserSession;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageFragment extends BaseFragment {
    private OnMessageInteractionListener listener;
    /**
     * Argument key, whose value must be a Serializable InboxMessage.
     */
    public static String ARG_MESSAGE = "arg_1";
    /**
     * The opened message, read from the arguments in onCreateView and used by loadThread and
     * sendReply.
     */
    private InboxMessage message;
    private ProgressDialog progressDialog;
    private ListView listView;
    /**
     * Created by loadThread. sendReply appends posted replies to it.
     */
    private ModelListAdapter adapter;
    private LayoutInflater inflater;
    /**
     * Set only when loadThread builds the reply footer, so it stays null for system messages.
     */
    private EditText replyEditText;

    public MessageFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.list_view_layout, container, false);

        // The argument must be present, because the header title below reads message.subject.
        message = (InboxMessage) getArguments().getSerializable(ARG_MESSAGE);
        listView = (ListView) v.findViewById(R.id.itemsListView);

        ViewGroup headerView = (ViewGroup) inflater.inflate(R.layout.list_view_header, null);
        ((TextView) headerView.findViewById(R.id.titleTextView)).setText(message.subject);
        listView.addHeaderView(headerView);

        // The request is asynchronous, so the list shows only the header until the thread arrives.
        loadThread();

        return v;
    }

    /**
     * Reached only through the reply button, which loadThread adds only for non-system messages.
     * The is_system check returns silently without any dialog.
     */
    public void sendReply() {
        String messageText = replyEditText.getText().toString();
        if (message.is_system) {
            return;
        }

        // Rejects null or "" only, so text made of spaces alone is still posted.
        if (TextUtils.isEmpty(messageText)) {
            AppUtils.showMessageDialog(getActivity(), "Error", "No message specified.");
            return;
        }
        Map<String, Object> requestParams = new HashMap<>();
        // The opened message's id tells the server which thread the reply belongs to.
        requestParams.put("message_id", message.id);
        requestParams.put("message", messageText);
        requestParams.put("user_id", UserSession.getInstance().getUserId());


        // A local dialog, separate from the field that loadThread uses, so a reply in flight does
        // not replace it.
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(),
                "Loading", "Please wait...", true);

        LoggingHttpClient client = new LoggingHttpClient();
        String url = "https://school-portal.example/api/members/pm/reply/";
        client.post(url, ApiRequestHandler.buildParams(requestParams), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                progressDialog.dismiss();
                String responseData = new String(responseBody);
                APIResponse response = ApiRequestHandler.parseResponse(responseData);
                if (response != null) {
                    // A false status shows the server's own message, and the typed text is kept.
                    if (response.get_status()) {
                        // The input is cleared only after a successful post, so failed attempts
                        // keep the text for retry.
                        replyEditText.setText("");
                        AppUtils.showMessageDialog(getActivity(), "Success", "Your message was successfully posted.");
                        // Expects the data object to hold the posted "message". When that is
                        // missing, success is still reported but nothing is appended.
                        JsonObject messageJson = response.getData().getAsJsonObject().getAsJsonObject("message");
                        if (messageJson != null) {
                            InboxMessage inboxMessage = new Gson().fromJson(messageJson, InboxMessage.class);
                            if (inboxMessage != null) {
                                // Appended replies show no action menu.
                                inboxMessage.setShowActionMenu(false);
                                adapter.addModel(inboxMessage);
                            }
                        }

                    } else {
                        AppUtils.showMessageDialog(getActivity(), "Error", response.getMessage());
                    }
                } else {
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

    /**
     * Asks the server for the thread of message.id. On success it rebuilds the list from scratch
     * with a new adapter.
     */
    private void loadThread() {
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("message_id", message.id);
        requestParams.put("user_id", UserSession.getInstance().getUserId());

        progressDialog = ProgressDialog.show(getActivity(),
                "Loading", "Please wait...", true);

        LoggingHttpClient client = new LoggingHttpClient();
        String url = "https://school-portal.example/api/members/pm/inbox_messages/view/";
        client.post(url, ApiRequestHandler.buildParams(requestParams), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                progressDialog.dismiss();
                String responseData = new String(responseBody);
                APIResponse response = ApiRequestHandler.parseResponse(responseData);
                if (response != null) {
                    // Expects the response data to hold a "thread_messages" array.
                    JsonArray messagesJson = response.getData().getAsJsonObject().getAsJsonArray("thread_messages");
                    Type type = new TypeToken<List<InboxMessage>>(){}.getType();
                    List<InboxMessage> messages = new Gson().fromJson(messagesJson, type);
                    if (messages != null) {
                        for (InboxMessage inboxMessage : messages) {
                            // Only the opened message gets the action menu, and its view item is
                            // hidden. For example, if id 7 is opened and the thread holds 5, 7 and
                            // 9, only 7 shows the menu, without the view item.
                            inboxMessage.setShowActionMenu(message.id == inboxMessage.id);
                            if (message.id == inboxMessage.id) {
                                inboxMessage.setShowViewMenuItem(false);
                            }
                        }

                        adapter = new ModelListAdapter(getActivity(), messages);
                        listView.setAdapter(adapter);

                        // System messages get no reply box, which leaves replyEditText null.
                        if (!message.is_system) {
                            View footerView = inflater.inflate(R.layout.pm_reply_box, null);
                            replyEditText = (EditText) footerView.findViewById(R.id.messageEditText);
                            ((Button) footerView.findViewById(R.id.replyButton)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    sendReply();
                                }
                            });
                            listView.addFooterView(footerView);
                        }
                        // The host must be a BaseActivity. It is notified only after the thread
                        // parsed and the list was filled.
                        BaseActivity activity = (BaseActivity) getActivity();
                        activity.onContentLoaded();
                    } else {
                        AppUtils.showMessageDialog(getActivity(), "Error", "Error parsing user data.");
                    }
                } else {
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

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time when the host does not implement OnMessageInteractionListener.
        if (context instanceof MessageFragment.OnMessageInteractionListener) {
            listener = (MessageFragment.OnMessageInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }


    /**
     * Empty interface that the host activity must implement for attach to succeed.
     */
    public interface OnMessageInteractionListener {

    }
}
