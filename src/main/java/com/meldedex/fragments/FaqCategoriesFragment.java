/*
 * Shows a list headed "FAQ Categories" with a "My Questions" footer button. It fetches the
 * category list from the questions API each time the view is created and fills the list with
 * Category models. A progress dialog covers the request and is dismissed by whichever callback
 * runs while the fragment is still added. The host activity must implement FaqCategoriesListener.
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
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.meldedex.adapters.ModelListAdapter;
import com.meldedex.api.ApiRequestHandler;
import com.meldedex.api.LoggingHttpClient;
import com.meldedex.cbt.R;
import com.meldedex.helpers.APIResponse;
import com.meldedex.helpers.AppUtils;
import com.meldedex.models.faq.Category;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.List;

public class FaqCategoriesFragment extends BaseFragment {

    private FaqCategoriesListener listener;
    private ProgressDialog progressDialog;
    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.list_view_layout, container, false);
        listView = (ListView) rootView.findViewById(R.id.itemsListView);

        // Header and footer are added before the adapter is set later in the callback.
        View headerView = inflater.inflate(R.layout.list_view_header, null);
        TextView titleTextView = (TextView) headerView.findViewById(R.id.titleTextView);
        titleTextView.setText("FAQ Categories");
        listView.addHeaderView(headerView);

        View footerView = inflater.inflate(R.layout.button_footer, null);
        Button nextButton = (Button) footerView.findViewById(R.id.nextButton);
        nextButton.setText("My Questions");
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMyQuestionsRequested();
                }
            }
        });
        listView.addFooterView(footerView);

        // Indeterminate and non-cancelable in its arguments; it is created per view, so each
        // rebuilt view starts its own request.
        progressDialog = ProgressDialog.show(getContext(), "Loading", "Please wait...", true);
        LoggingHttpClient httpClient = new LoggingHttpClient();
        httpClient.get("https://api.example/api/questions/categories", null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // A reply to a fragment that has left its activity is dropped. Otherwise the
                // dialog is dismissed on both the success and the failure paths.
                if (!isAdded()) return;
                progressDialog.dismiss();
                // Decoded with the platform default charset.
                String response = new String(responseBody);
                // A null parse result counts as unreadable output and is shown as a toast.
                APIResponse result = ApiRequestHandler.parseResponse(response);
                if (result != null) {
                    // Expects a data object holding a categories array.
                    JsonObject dataObject = result.getData().getAsJsonObject();
                    JsonArray categoriesJson = dataObject.getAsJsonArray("categories");
                    Type listType = new TypeToken<List<Category>>() {
                    }.getType();
                    // If the categories member is missing, getAsJsonArray yields null and Gson
                    // returns null, which leads to the error dialog below.
                    List<Category> categories = new Gson().fromJson(categoriesJson, listType);
                    if (categories == null) {
                        AppUtils.showMessageDialog(getContext(), "Error", "Error parsing user data.");
                        return;
                    }

                    ModelListAdapter adapter = new ModelListAdapter(getContext(), categories);
                    listView.setAdapter(adapter);
                } else {
                    Toast.makeText(getContext(), "Could not parse API output.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (!isAdded()) return;
                progressDialog.dismiss();
                // Status, headers and body are handed to the shared failure handler for reporting.
                ApiRequestHandler.onRequestFailure(getContext(), statusCode, headers, responseBody);
            }
        });

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FaqCategoriesListener) {
            listener = (FaqCategoriesListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Callbacks to the host; this fragment sends onMyQuestionsRequested from its footer button.
     */
    public interface FaqCategoriesListener {

        void onCategoryQuestionsRequested(Category category);

        void onPostQuestionRequested(Category category);

        void onMyQuestionsRequested();

    }
}
