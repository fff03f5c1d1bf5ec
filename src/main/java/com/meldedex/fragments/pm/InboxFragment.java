/*
 * Shows the user's inbox messages as a paged list fetched from the server, with a status filter
 * spinner inside the list header. reload resets paging, clears the list and fetches the first
 * page. The spinner calls reload, and the Load More footer calls fetchMessages. Each successful
 * fetch either appends to messageAdapter or creates it, then advances offset by pageSize. The
 * adapters, selected index and offset are fields, so a recreated view shows the same list and
 * filter without a new request.
 */
package com.meldedex.fragments.pm;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.meldedex.adapters.ModelListAdapter;
import com.meldedex.adapters.SpinnerDropdownAdapter;
import com.meldedex.api.ApiRequestHandler;
import com.meldedex.api.LoggingHttpClient;
import com.meldedex.cbt.R;
import com.meldedex.contracts.Refreshable;
import com.meldedex.fragments.BaseFragment;
import com.meldedex.helpers.APIResponse;
import com.meldedex.helpers.AppUtils;
import com.meldedex.models.SpinnerItemModel;
import com.meldedex.models.pm.InboxMessage;
import com.meldedex.services.UserSession;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InboxFragment extends BaseFragment implements Refreshable {
    private ListView listView;
    private InboxInteractionListener listener;
    private ProgressDialog progressDialog;
    private ModelListAdapter messageAdapter;
    /**
     * Sent as "limit". reload resets it to 20.
     */
    private int pageSize = 20;
    /**
     * Index of the next page's first message: 0 after reload, then 20, 40 and so on after each
     * successful fetch.
     */
    private int offset = 0;
    private LayoutInflater inflater;
    private View footerView;
    private SpinnerDropdownAdapter statusAdapter;
    /**
     * Stays null until the spinner reports a selection. While it is null, no "status" parameter is
     * sent.
     */
    private SpinnerItemModel selectedStatus;
    /**
     * Spinner position kept across view recreation so that the chosen filter is restored.
     */
    private int selectedIndex = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept because showMessages inflates the footer later, from inside network callbacks.
        this.inflater = inflater;
        View v = inflater.inflate(R.layout.list_view_layout, container, false);
        listView = (ListView) v.findViewById(R.id.itemsListView);

        ViewGroup headerView = (ViewGroup) inflater.inflate(R.layout.list_view_header, null);
        ((TextView) headerView.findViewById(R.id.titleTextView)).setText("Inbox Messages");

        // check and set filter criteria
        View statusView = inflater.inflate(R.layout.pm_message_filter, null);
        Spinner statusSpinner = (Spinner) statusView.findViewById(R.id.statusSpinner);
        // Reusing the existing adapter keeps the same options on view recreation. Only the first
        // creation builds them and resets selectedIndex.
        if (statusAdapter != null) {
            statusSpinner.setAdapter(statusAdapter);
        } else {
            List<SpinnerItemModel> itemModels = new ArrayList<>();
            // The add order fixes the positions stored in selectedIndex: 0 is All Messages, 1 is
            // Read and 2 is Unread.
            itemModels.add(new SpinnerItemModel("All Messages"));
            itemModels.add(new SpinnerItemModel("Read", "read"));
            itemModels.add(new SpinnerItemModel("Unread", "unread"));
            statusAdapter = new SpinnerDropdownAdapter(getActivity(), itemModels);
            statusSpinner.setAdapter(statusAdapter);
            selectedIndex = 0;
        }
        // Restores the stored position. Passing false selects it without animation.
        statusSpinner.setSelection(selectedIndex, false);
        statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Each selection records the position and filter, then restarts paging from offset
                // 0 under the new filter.
                selectedIndex = i;
                selectedStatus = (SpinnerItemModel) adapterView.getItemAtPosition(i);
                reload();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        headerView.addView(statusView);
        // The header holds the title and the spinner. It belongs to the ListView, so it stays when
        // showMessages swaps or clears the adapter.
        listView.addHeaderView(headerView);

        // A non-null adapter means messages were loaded before this view was created, so they are
        // reattached without a request.
        if (messageAdapter != null) {
            refreshList();
        } else {
            reload();
        }

        return v;
    }

    /**
     * The order matters. Clearing messageAdapter to null before fetching makes the response build
     * a fresh adapter rather than append to the old list.
     */
    public void reload() {
        offset = 0;
        pageSize = 20;
        showMessages(null);
        fetchMessages();
    }

    /**
     * Sends the current page and filter. offset moves only in onSuccess, so a failed request
     * leaves it where it was for the next Load More.
     */
    private void fetchMessages() {
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("limit", pageSize);
        requestParams.put("offset", offset);
        requestParams.put("user_id", UserSession.getInstance().getUserId());

        if (selectedStatus != null) {
            requestParams.put("status", selectedStatus.getValue());
        }

        // Stored in the field so the response callbacks can dismiss it. Each call replaces the
        // previous one.
        progressDialog = ProgressDialog.show(getActivity(),
                "Loading", "Please wait...", true);

        LoggingHttpClient client = new LoggingHttpClient();
        String url = "https://school-portal.example/api/members/pm/inbox_messages/";
        client.post(url, ApiRequestHandler.buildParams(requestParams), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                progressDialog.dismiss();
                String responseData = new String(responseBody);
                APIResponse response = ApiRequestHandler.parseResponse(responseData);
                if (response != null) {
                    // Expects the response data to be a JSON object holding a "messages" array.
                    JsonArray messagesJson = response.getData().getAsJsonObject().getAsJsonArray("messages");
                    Type type = new TypeToken<List<InboxMessage>>(){}.getType();
                    // The TypeToken keeps the List<InboxMessage> element type, which Gson needs to
                    // build InboxMessage objects from each array element.
                    List<InboxMessage> messages = new Gson().fromJson(messagesJson, type);
                    if (messages != null) {
                        // An empty page only shows a toast. Processing continues, and offset still
                        // advances.
                        if (messages.size() < 1) {
                            Toast.makeText(getActivity(), "There are no messages.", Toast.LENGTH_LONG).show();
                        }
                        // An existing adapter means this is a Load More, so the page is appended.
                        // A null adapter means the first page after reload. offset then grows by
                        // pageSize; for example, 0 becomes 20, so the next request asks for
                        // messages 20 to 39.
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
     * footer is added only when the adapter has at least one row. Otherwise a previously added
     * footer is removed.
     */
    private void showMessages(ModelListAdapter inboxMessageAdapter) {
        messageAdapter = inboxMessageAdapter;
        // setAdapter(null) empties the ListView while keeping its header.
        listView.setAdapter(messageAdapter);
        if (messageAdapter != null && messageAdapter.getCount() > 0) {
            footerView = inflater.inflate(R.layout.button_footer, null);
            Button moreButton = (Button) footerView.findViewById(R.id.nextButton);
            moreButton.setText("Load More");
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tap requests the page at the current offset.
                    fetchMessages();
                }
            });
            listView.addFooterView(footerView);
        } else if (footerView != null) {
            listView.removeFooterView(footerView);
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time when the host does not implement InboxInteractionListener.
        if (context instanceof  InboxFragment.InboxInteractionListener) {
            listener = (InboxFragment.InboxInteractionListener) context;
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
     * Refreshable hook, which behaves exactly like reload.
     */
    @Override
    public void refresh() {
        reload();
    }

    /**
     * Empty interface that the host activity must implement for attach to succeed.
     */
    public interface InboxInteractionListener {

    }
}
