/*
 * Fetches the subscription options for the signed-in user and shows them as a list under a fixed
 * title header. onCreateView builds the list, clears its adapter and starts the request. The
 * asynchronous reply is parsed from a JSON array into SubscriptionOption models and installed as a
 * new ModelListAdapter. A progress dialog covers the wait and is dismissed in both callbacks.
 */
package com.meldedex.fragments.topic_video.subscription;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.meldedex.adapters.ModelListAdapter;
import com.meldedex.helpers.AppUtils;
import com.meldedex.api.LoggingHttpClient;
import com.meldedex.api.ApiRequestHandler;
import com.meldedex.services.UserSession;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.meldedex.cbt.R;
import com.meldedex.helpers.APIResponse;
import com.meldedex.models.SubscriptionOption;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndexFragment extends Fragment {
    private ModelListAdapter adapter;
    private ListView listView;
    private ProgressDialog progressDialog;

    public IndexFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceStatus) {
        View view = inflater.inflate(R.layout.list_view_layout, container, false);

        listView = view.findViewById(R.id.itemsListView);
        ViewGroup headerView = (ViewGroup) inflater.inflate(R.layout.list_view_header, null);
        TextView titleTextView = headerView.findViewById(R.id.titleTextView);
        titleTextView.setText("Topic Video Subscription");
        // Added before setAdapter is called, since older ListView versions accept headers only
        // before an adapter is set.
        listView.addHeaderView(headerView);

        // A null adapter leaves only the header visible until the reply arrives.
        setAdapter(null);
        loadSubscriptionOptions();

        return view;
    }

    private void loadSubscriptionOptions() {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", UserSession.getInstance().getUserId());

        // Indeterminate spinner that stays up until one of the callbacks below dismisses it.
        progressDialog = ProgressDialog.show(getContext(), "Loading", "Please wait...", true);
        LoggingHttpClient requester = new LoggingHttpClient();
        RequestParams params64 = ApiRequestHandler.buildParams(params);
        requester.sendRequest("https://learning.example/api/classroom/topics/videos/subscription_options", params64,
                new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                progressDialog.dismiss();
                // A null result means the body could not be read as an API envelope; that branch
                // only shows a toast and leaves the list empty.
                APIResponse apiResponse = ApiRequestHandler.parseResponse(new String(response));

                if (apiResponse != null) {
                    // The payload is read as a JSON array, and the TypeToken keeps the generic
                    // list type so Gson maps each element to a SubscriptionOption.
                    JsonArray jsonData = apiResponse.getData().getAsJsonArray();
                    Type type = new TypeToken<List<SubscriptionOption>>() {}.getType();
                    List<SubscriptionOption> subscriptions = new Gson().fromJson(jsonData, type);
                    if (subscriptions == null) {
                        AppUtils.showMessageDialog(getContext(), "Error", "Error parsing data.");
                    } else {
                        // An empty list still gets an adapter, so the view shows only the header
                        // plus the toast.
                        if (subscriptions.size() < 1) {
                            Toast.makeText(getContext(), "There are no subscriptions.", Toast.LENGTH_LONG).show();
                        }
                        adapter = new ModelListAdapter(getContext(), subscriptions);
                        reapplyAdapter();
                    }
                } else {
                    Toast.makeText(getContext(), "Could not parse API output.",
                            Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                progressDialog.dismiss();
                // The shared handler receives the status, headers and body and does the error
                // reporting.
                ApiRequestHandler.onRequestFailure(getContext(), statusCode, headers, response);
            }
        });
    }

    /**
     * Re-installs the stored adapter; setAdapter keeps the field and the ListView in step.
     */
    private void reapplyAdapter() {
        setAdapter(adapter);
    }

    private void setAdapter(ModelListAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }
}
