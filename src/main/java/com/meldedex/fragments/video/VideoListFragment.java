/*
 * Pages through classroom videos in a list with a sort spinner and a filter dialog. onCreateView
 * builds the header, the dialog and the sort spinner, starts loadFilterOptions, then either
 * reshows the kept adapter or calls reload. loadFilterOptions fills the subject, exam type and
 * exam year spinners. reload resets paging, clears the list and calls loadVideos, which sends
 * limit, offset, user id, each chosen filter value and the sort value. The first page creates the
 * adapter, and later pages requested through the Load More footer are appended. offset, pageSize,
 * filter, selectedSort and videoAdapter are shared by these steps and outlive view rebuilds. The
 * host context must implement OnFragmentInteractionListener.
 */
package com.meldedex.fragments.video;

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

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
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
import com.meldedex.models.Video;
import com.meldedex.services.UserSession;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VideoListFragment extends BaseFragment implements Refreshable {
    private OnFragmentInteractionListener listener;
    private ListView videoList;
    private LayoutInflater inflater;
    private ProgressDialog progressDialog;
    private View footerView, filterView;
    private ModelListAdapter videoAdapter;
    private AlertDialog filterDialog;
    private Spinner sortSpinner, subjectSpinner, examTypeSpinner, examYearSpinner;
    private Button searchButton;
    /**
     * pageSize is both the request limit and the row count that shows Load More; offset advances
     * by pageSize after each parsed page; sortPosition restores the sort choice when the view is
     * rebuilt.
     */
    private int pageSize = 20, offset = 0, sortPosition = 0;
    private FilterSelection filter;
    private SpinnerDropdownAdapter subjectAdapter, examTypeAdapter, examYearAdapter, sortAdapter;
    /**
     * Read once when the view is built and again on each sort pick; its value is sent as "sort" on
     * every page request.
     */
    private SpinnerItemModel selectedSort;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.inflater = inflater;
        View view = inflater.inflate(R.layout.list_view_layout, container, false);

        videoList = view.findViewById(R.id.itemsListView);

        ViewGroup listViewHeader = (ViewGroup) inflater.inflate(R.layout.list_view_header, null);
        TextView titleTextView = listViewHeader.findViewById(R.id.titleTextView);
        Button filterButton = listViewHeader.findViewById(R.id.filterButton);
        sortSpinner = listViewHeader.findViewById(R.id.sortSpinner);

        titleTextView.setText("Video Lessons");
        filterButton.setText("Click Here to Filter Videos");
        filterButton.setVisibility(View.VISIBLE);
        sortSpinner.setVisibility(View.VISIBLE);

        videoList.addHeaderView(listViewHeader);

        filterView = inflater.inflate(R.layout.video_filter_view, null);
        subjectSpinner = filterView.findViewById(R.id.subjectSpinner);
        examTypeSpinner = filterView.findViewById(R.id.examTypeSpinner);
        examYearSpinner = filterView.findViewById(R.id.examYearSpinner);
        searchButton = filterView.findViewById(R.id.searchButton);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        dialogBuilder.setView(filterView);
        filterDialog = dialogBuilder.create();

        sortAdapter = new SpinnerDropdownAdapter(getContext(), SpinnerItemModel.getList(sortOptions(), ""));
        sortSpinner.setAdapter(sortAdapter);
        sortSpinner.setSelection(sortPosition, false);
        // Reading the item here means the first loadVideos already sends a sort before the user
        // picks one.
        selectedSort = (SpinnerItemModel) sortSpinner.getItemAtPosition(sortPosition);

        sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Keeping the position lets the next onCreateView select the same sort again.
                sortPosition = position;
                selectedSort = (SpinnerItemModel) parent.getItemAtPosition(position);
                // A new sort restarts from the first page, since appended pages in the old order
                // would mix with the new one.
                reload();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // A fresh selection holds only nulls, and a null field sends no constraint for that
        // filter. A rebuilt view keeps the selection its rows were loaded with.
        if (filter == null) filter = new FilterSelection();

        loadFilterOptions();

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getSelectedItem returns null for a spinner with no adapter or no items, so that
                // filter is left out of the request.
                filter.subject = (SpinnerItemModel) subjectSpinner.getSelectedItem();
                filter.examType = (SpinnerItemModel) examTypeSpinner.getSelectedItem();
                filter.examYear = (SpinnerItemModel) examYearSpinner.getSelectedItem();

                // The dialog closes before reload, which restarts from offset 0 with the new
                // filter.
                filterDialog.cancel();

                reload();
            }
        });

        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterDialog.show();
            }
        });

        // A kept adapter means rows were loaded before this view was rebuilt, so they are rebound
        // without a new request.
        if(videoAdapter != null){
            showVideos();
        }
        else {
            reload();
        }

        return view;
    }

    /**
     * Filter spinners and Search stay disabled while options load, so Search cannot read spinners
     * whose adapters are not set yet. They are re-enabled only on a parsed reply, so after a
     * failure or parse error they stay disabled.
     */
    private void setFilterEnabled(boolean enabled){
        subjectSpinner.setEnabled(enabled);
        examTypeSpinner.setEnabled(enabled);
        examYearSpinner.setEnabled(enabled);
        searchButton.setEnabled(enabled);
    }

    private void loadFilterOptions(){
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", UserSession.getInstance().getUserId());

        setFilterEnabled(false);

        LoggingHttpClient httpClient = new LoggingHttpClient();
        httpClient.sendRequest("https://portal.example/api/classroom/video_filter", ApiRequestHandler.buildParams(params), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                APIResponse apiResponse = ApiRequestHandler.parseResponse(response);
                if(apiResponse != null) {
                    JsonObject dataObject = apiResponse.getData().getAsJsonObject();

                    // Each adapter is built from its named key in the reply's data object.
                    subjectAdapter = SpinnerDropdownAdapter.createFromJson(getContext(), dataObject, "subjects");
                    examTypeAdapter = SpinnerDropdownAdapter.createFromJson(getContext(), dataObject, "exam_types");
                    examYearAdapter = SpinnerDropdownAdapter.createFromJson(getContext(), dataObject, "exam_years");

                    subjectSpinner.setAdapter(subjectAdapter);
                    examTypeSpinner.setAdapter(examTypeAdapter);
                    examYearSpinner.setAdapter(examYearAdapter);

                    setFilterEnabled(true);
                }
                else {
                    Toast.makeText(getContext(), "Could not parse API output.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ApiRequestHandler.onRequestFailure(getContext(), statusCode, headers, responseBody);
            }
        });
    }

    @Override
    public void refresh() {
        reload();
    }

    public void reload(){
        // Order matters: updateList(null) drops the old adapter and footer, so the next reply
        // creates a fresh adapter instead of appending. For example, after three pages offset is
        // 60; it returns to 0 and the first 20 rows are requested again.
        offset = 0;
        pageSize = 20;
        updateList(null);
        loadVideos();
    }

    private void loadVideos(){
        Map<String, Object> params = new HashMap<>();
        // With pageSize 20, the first request sends offset 0, the first Load More sends 20 and the
        // next sends 40.
        params.put("limit", pageSize);
        params.put("offset", offset);
        params.put("user_id", UserSession.getInstance().getUserId());

        // Each filter value is sent only when chosen; a null field sends no constraint.
        if(filter != null){
            if(filter.subject != null) {
                params.put("subject", filter.subject.getValue());
            }

            if(filter.examYear != null) {
                params.put("exam_year", filter.examYear.getValue());
            }

            if(filter.examType != null) {
                params.put("exam_type", filter.examType.getValue());
            }
        }

        if(selectedSort != null){
            params.put("sort", selectedSort.getValue());
        }

        // The dialog field holds only the latest dialog, and both callbacks dismiss it.
        progressDialog = ProgressDialog.show(getContext(), "Loading", "Please wait...", true);

        LoggingHttpClient httpClient = new LoggingHttpClient();
        httpClient.sendRequest("https://portal.example/api/classroom/videos", ApiRequestHandler.buildParams(params), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                progressDialog.dismiss();
                String response = new String(responseBody);
                APIResponse apiResponse = ApiRequestHandler.parseResponse(response);
                if(apiResponse != null) {
                    // Here the data is the array of videos itself, not an object holding one.
                    JsonArray dataArray = apiResponse.getData().getAsJsonArray();

                    Type listType = new TypeToken<List<Video>>(){}.getType();
                    Gson gson = new Gson();
                    List<Video> dataRows = gson.fromJson(dataArray, listType);

                    if(dataRows == null) {
                        AppUtils.showMessageDialog(getContext(), "Error", "Error parsing video data.");
                    }
                    else{
                        // An empty page only adds a toast; processing continues, so an empty first
                        // page still creates an empty adapter and offset still advances.
                        if(dataRows.size() < 1){
                            Toast.makeText(getContext(), "There are no videos.", Toast.LENGTH_LONG).show();
                        }

                        // An existing adapter means this reply is a Load More page and is
                        // appended; otherwise it is the first page after reload.
                        if(videoAdapter != null){
                            videoAdapter.addModels(dataRows);
                            // A short page is the last one: Load More goes.
                            if(dataRows.size() < pageSize) videoList.removeFooterView(footerView);
                        }
                        else {
                            videoAdapter = new ModelListAdapter(getContext(), dataRows);
                            showVideos();
                        }

                        // calculate new offset for next request
                        offset += pageSize;
                    }
                }
                else {
                    Toast.makeText(getContext(), "Could not parse API output.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressDialog.dismiss();
                ApiRequestHandler.onRequestFailure(getContext(), statusCode, headers, responseBody);
            }
        });
    }

    /**
     * Rebinding through updateList also decides again whether the Load More footer is shown.
     */
    private void showVideos(){
        updateList(videoAdapter);
    }

    /**
     * The footer is added only when an adapter is set here; an appended page shorter than pageSize
     * removes it. With pageSize 20, a first page of 20 rows shows Load More, and a first page of
     * 12 rows does not.
     */
    private void updateList(ModelListAdapter modelAdapter){
        this.videoAdapter = modelAdapter;
        videoList.setAdapter(modelAdapter);
        if(modelAdapter != null && modelAdapter.getCount() >= pageSize) {
            // A new footer view is inflated on each call, and the field keeps only the latest one,
            // which later removals target.
            footerView = inflater.inflate(R.layout.button_footer, null);
            Button nextButton = footerView.findViewById(R.id.nextButton);
            nextButton.setText("Load More");
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Load More requests the next page at the current offset without resetting it,
                    // and the reply appends to the adapter.
                    loadVideos();
                }
            });

            videoList.addFooterView(footerView);
        }
        else{
            // Before the first footer is ever inflated there is nothing to remove.
            if(footerView != null) {
                videoList.removeFooterView(footerView);
            }
        }
    }

    /**
     * LinkedHashMap keeps insertion order, so the map yields Newest before Oldest.
     */
    private Map<String, String> sortOptions(){
        Map<String, String> sortOptions = new LinkedHashMap<>();
        sortOptions.put("newest", "Newest");
        sortOptions.put("oldest", "Oldest");

        return sortOptions;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener; otherwise attaching fails at once with a
        // RuntimeException naming the context.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the field keeps the fragment from holding its former host after detaching.
        listener = null;
    }

    /**
     * Callback the host implements to open a video's detail.
     */
    public interface OnFragmentInteractionListener {
        void showVideoDetail(Video video);
    }

    /**
     * Non-static inner class, so each instance refers to its fragment. Its fields are set only by
     * the Search button from the spinners' current items.
     */
    public class FilterSelection{
        public SpinnerItemModel subject, examYear, examType;
    }
}
