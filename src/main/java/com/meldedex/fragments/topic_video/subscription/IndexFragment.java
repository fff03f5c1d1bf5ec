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

import app.common.adapters.ItemListAdapter;
import app.common.helpers.DialogHelper;
import app.common.network.ApiClient;
import app.common.network.ApiHelper;
import app.common.session.UserSession;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.meldedex.cbt.R;
import com.meldedex.helpers.APIResponse;
import com.meldedex.models.SubscriptionOption;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the subscription options for the current user as a list under a fixed title header, loaded
 * once each time the view is created.
 */
public class IndexFragment extends Fragment {
    private ItemListAdapter adapter;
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
        // The header is added before any adapter is set, because older Android versions reject
        // header views added after setAdapter.
        listView.addHeaderView(headerView);

        // Binding null leaves only the header visible until the request returns.
        setAdapter(null);
        loadSubscriptionOptions();

        return view;
    }

    private void loadSubscriptionOptions() {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", UserSession.getInstance().getUserId());

        progressDialog = ProgressDialog.show(k(), "Loading", "Please wait...", true);
        ApiClient requester = new ApiClient();
        String params64 = ApiHelper.encodeParams(params);
        requester.request("https://learning.example/api/classroom/topics/videos/subscription_options", params64,
                new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // The dialog is dismissed before parsing so it closes whatever the outcome.
                progressDialog.dismiss();
                APIResponse apiResponse = ApiHelper.parseResponse(new String(response));

                if (apiResponse != null) {
                    JsonArray jsonData = apiResponse.getData().getAsJsonArray();
                    Type type = new TypeToken<List<SubscriptionOption>>() {}.getType();
                    List<SubscriptionOption> subscriptions = new Gson().fromJson(jsonData, type);
                    // A null list means Gson could not map the data array.
                    if (subscriptions == null) {
                        DialogHelper.showMessage(k(), "Error", "Error parsing data.");
                    } else {
                        // An empty list still gets an adapter, so the screen shows the header with
                        // no rows plus a toast.
                        if (subscriptions.size() < 1) {
                            Toast.makeText(k(), "There are no subscriptions.", Toast.LENGTH_LONG).show();
                        }
                        adapter = new ItemListAdapter(k(), subscriptions);
                        reapplyAdapter();
                    }
                } else {
                    Toast.makeText(k(), "Could not parse API output.",
                            Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                progressDialog.dismiss();
                ApiHelper.handleFailure(k(), statusCode, headers, response);
            }
        });
    }

    private void reapplyAdapter() {
        setAdapter(adapter);
    }

    /**
     * Keeps the field and the ListView in step; passing null detaches every row but keeps the
     * header.
     */
    private void setAdapter(ItemListAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }
}
