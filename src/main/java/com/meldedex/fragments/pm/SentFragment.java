/*
 * Shows the user's sent messages as a paged list fetched from the server, 20 per request, with a
 * Load More footer. reload resets paging, clears the list and requests the first page.
 * fetchMessages either appends a page to messageAdapter or creates the adapter, then advances
 * offset by pageSize. Paging state and the adapter are fields, so a recreated view shows the
 * loaded list again without a request.
 */
package com.meldedex.fragments.pm;

import android.app.ProgressDialog;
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
import com.meldedex.adapters.ModelListAdapter;
import com.meldedex.api.ApiRequestHandler;
import com.meldedex.api.LoggingHttpClient;
import com.meldedex.cbt.R;
import com.meldedex.contracts.Refreshable;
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

public class SentFragment extends BaseFragment implements Refreshable {
    private ListView listView;
    private ModelListAdapter messageAdapter;
    /**
     * Sent as "limit". reload resets it to 20.
     */
    private int pageSize = 20;
    /**
     * Index of the next page's first message: 0 after reload, and 20 more after each successful
     * fetch.
     */
    private int offset = 0;
    private LayoutInflater inflater;
    /**
     * Kept so showMessages can remove the footer when the list is cleared.
     */
    private View footerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept because showMessages inflates the footer later, from network callbacks.
        this.inflater = inflater;
        View v = inflater.inflate(R.layout.list_view_layout, container, false);
        listView = (ListView) v.findViewById(R.id.itemsListView);

        ViewGroup headerView = (ViewGroup) inflater.inflate(R.layout.list_view_header, null);
        ((TextView) headerView.findViewById(R.id.titleTextView)).setText("Sent Messages");
        // The header belongs to the ListView, so it stays when the adapter is swapped or cleared.
        listView.addHeaderView(headerView);

        // An existing adapter is reattached as it is, with no new request.
        if (messageAdapter != null) {
            refreshList();
        } else {
            reload();
        }

        return v;
    }

    /**
     * The order matters. Clearing messageAdapter before fetching makes the response create a fresh
     * adapter rather than append to the old list.
     */
    public void reload() {
        offset = 0;
        pageSize = 20;
        showMessages(null);
        fetchMessages();
    }

    /**
     * Sends the current page. offset moves only in onSuccess, so a failed request repeats the same
     * page on the next Load More.
     */
    private void fetchMessages() {
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("limit", pageSize);
        requestParams.put("offset", offset);
        requestParams.put("user_id", UserSession.getInstance().getUserId());


        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(),
                "Loading", "Please wait...", true);

        LoggingHttpClient client = new LoggingHttpClient();
        String url = "https://school-portal.example/api/members/pm/sent_messages/";
        client.post(url, ApiRequestHandler.buildParams(requestParams), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                progressDialog.dismiss();
                String responseData = new String(responseBody);
                APIResponse response = ApiRequestHandler.parseResponse(responseData);
                if (response != null) {
                    // Expects the response data to be a JSON object with a "messages" array, which
                    // Gson reads as SentMessage objects through the TypeToken.
                    JsonArray messagesJson = response.getData().getAsJsonObject().getAsJsonArray("messages");
                    Type type = new TypeToken<List<SentMessage>>(){}.getType();
                    List<SentMessage> messages = new Gson().fromJson(messagesJson, type);
                    if (messages != null) {
                        // An empty page only shows a toast. The adapter update and the offset step
                        // still run.
                        if (messages.size() < 1) {
                            Toast.makeText(getActivity(), "There are no messages.", Toast.LENGTH_LONG).show();
                        }
                        // Non-null means a Load More, which appends; null means the first page
                        // after reload. Afterwards offset grows by pageSize; for example, 20
                        // becomes 40, so the next request starts at message 40.
                        if (messageAdapter != null) {
                            messageAdapter.addModels(messages);
                        } else {
                            messageAdapter = new ModelListAdapter(getActivity(), messages);
                            refreshList();
                        }

                        // set the new offset from now
                        offset += pageSize;


                    } else {
                        AppUtils.showMessageDialog(getActivity(), "Error", "Error parsing user data.");
                    }
                } else {
                    // A null parse result leaves the list and offset unchanged.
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

    private void refreshList() {
        showMessages(messageAdapter);
    }

    /**
     * Called with null to clear the list, and with the current adapter to show it. The Load More
     * footer is added only when there is at least one row. Otherwise an earlier footer is removed.
     */
    private void showMessages(ModelListAdapter listModelAdapter) {
        messageAdapter = listModelAdapter;
        listView.setAdapter(messageAdapter);
        if (messageAdapter != null && messageAdapter.getCount() > 0) {
            footerView = inflater.inflate(R.layout.button_footer, null);
            Button moreButton = (Button) footerView.findViewById(R.id.nextButton);
            moreButton.setText("Load More");
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tap fetches the page at the current offset.
                    fetchMessages();
                }
            });
            listView.addFooterView(footerView);
        } else if (footerView != null) {
            listView.removeFooterView(footerView);
        }
    }

    /**
     * Refreshable hook, which behaves exactly like reload.
     */
    @Override
    public void refresh() {
        reload();
    }
}
