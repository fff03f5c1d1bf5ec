/*
 * Lists the current user's sent messages, fetched from the portal API in pages of 20, with a "Load
 * More" footer that asks for the next page. reloadList resets paging, clears the adapter and
 * fetches; each successful fetch either appends to the existing adapter or creates one, then moves
 * offset forward by limit. The adapter field outlives the view, so onCreateView reattaches it
 * instead of fetching again. refresh runs the same reset-and-fetch path.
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
import com.meldedex.cbt.R;
import com.meldedex.adapters.ModelListAdapter;
import com.meldedex.fragments.BaseFragment;
import com.meldedex.helpers.APIResponse;
import com.meldedex.helpers.UtilityHelper;
import com.meldedex.contracts.Refreshable;
import com.meldedex.api.ApiRequestHandler;
import com.meldedex.api.LoggingHttpClient;
import com.meldedex.models.pm.SentMessage;
import com.meldedex.services.UserSession;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The sent items fragment lists out sent messages.
 **/
public class SentMessageFragment extends BaseFragment implements Refreshable {

    private LayoutInflater inflater;
    private View footer;
    private ListView itemsListView;
    private ModelListAdapter messageAdapter;
    /**
     * Page size sent to the API.
     */
    private int limit = 20;
    /**
     * Number of messages already requested; it advances by limit after each successful fetch.
     */
    private int offset = 0;

    public SentMessageFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.list_view_layout, container, false);
        itemsListView = (ListView) view.findViewById(R.id.itemsListView);
        ViewGroup header = (ViewGroup) inflater.inflate(R.layout.list_view_header, null);
        TextView titleTextView = (TextView) header.findViewById(R.id.titleTextView);
        titleTextView.setText("Sent Messages");
        itemsListView.addHeaderView(header);

        // A kept adapter means messages were already loaded, so it is reattached with no new
        // request.
        if (messageAdapter != null) {
            setAdapter();
        } else {
            reloadList();
        }
        return view;
    }

    /**
     * To reset offset and limit, whenever a new fetch is initiated.
     */
    public void reloadList() {
        this.offset = 0;
        this.limit = 20;
        // Clearing the adapter empties the list and removes the footer, so the next successful
        // fetch builds a fresh adapter.
        setAdapter(null);
        fetch();
    }

    /**
     * Fetch sent messages from API
     */
    private void fetch() {
        Map<String, Object> params = new HashMap<>();
        params.put("limit", limit);
        params.put("offset", offset);
        // Messages are requested for the user of the current session.
        params.put("user_id", UserSession.getInstance().getUserId());
        // Show progress bar
        final ProgressDialog pDialog = ProgressDialog.show(getActivity(), "Loading", "Please wait...", true);
        LoggingHttpClient httpClient = new LoggingHttpClient();
        httpClient.get("https://portal.example/api/members/pm/sent_messages/", ApiRequestHandler.buildParams(params),
                new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // Hide ProgressBar
                pDialog.dismiss();
                // The raw body is decoded with the platform default charset before parsing.
                String responseData = new String(response);
                // A null result means the body could not be parsed, which the else branch reports.
                APIResponse apiResponse = ApiRequestHandler.parseResponse(responseData);
                if (apiResponse != null) {
                    // The data must be an object holding a "messages" array.
                    JsonArray jsonArray = apiResponse.getData().getAsJsonObject().getAsJsonArray("messages");
                    Type type = new TypeToken<List<SentMessage>>() {}.getType();
                    List<SentMessage> messages = new Gson().fromJson(jsonArray, type);
                    if (messages == null) {
                        UtilityHelper.showDialog(getActivity(), "Error", "Error parsing user data.");
                        return;
                    }

                    // An empty page is still passed on below, so the adapter is set and offset
                    // still advances.
                    if (messages.size() < 1) {
                        Toast.makeText(getActivity(), "There are no messages.", Toast.LENGTH_LONG).show();
                    }
                    // Set the adapter for the list view
                    if (messageAdapter != null) {
                        // Appending keeps the messages from earlier pages in the list.
                        messageAdapter.addModels(messages);
                    } else {
                        // After the first success offset becomes 20, so "Load More" asks for
                        // messages 20 to 39.
                        messageAdapter = new ModelListAdapter(getActivity(), messages);
                        setAdapter();
                    }
                    // When paging, get next set of data.
                    offset += limit;
                } else {
                    Toast.makeText(getActivity(), "Could not parse API output.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // Hide ProgressBar
                pDialog.dismiss();
                // Offset is left unchanged on failure, so the next "Load More" asks for the same
                // page again.
                ApiRequestHandler.onRequestFailure(getActivity(), statusCode, headers, errorResponse);
            }
        });
    }

    /**
     * Set internal list view item adapter.
     */
    private void setAdapter() {
        setAdapter(messageAdapter);
    }

    /**
     * Set external list view item adapter.
     */
    private void setAdapter(ModelListAdapter adapter) {
        messageAdapter = adapter;
        // Passing null clears the list view.
        itemsListView.setAdapter(adapter);
        // List footer
        if (adapter != null && adapter.getCount() > 0) {
            // A footer is added only when the adapter has items; each such call inflates a new
            // footer whose button fetches the next page.
            footer = inflater.inflate(R.layout.button_footer, null);
            Button loadMoreButton = (Button) footer.findViewById(R.id.nextButton);
            loadMoreButton.setText("Load More");
            loadMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fetch();
                }
            });
            itemsListView.addFooterView(footer);
        } else if (footer != null) {
            // With a null or empty adapter, the last footer added is removed.
            itemsListView.removeFooterView(footer);
        }
    }

    @Override
    public void refresh() {
        // Refreshing starts over from offset 0 rather than loading more.
        reloadList();
    }
}
