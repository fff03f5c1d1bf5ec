/*
 * Shows a paged list of topic videos fetched from a remote API, with a header holding a sort
 * spinner and a button that opens a subject filter dialog. onCreateView builds the list, header
 * and dialog, seeds the subject from the "param_1" argument, and calls loadFilterData to fill both
 * spinners. It then either reattaches an existing adapter or calls resetAndReload to fetch the
 * first page. loadVideos sends limit, offset, user and any chosen subject and sort, then adds the
 * results to the shared adapter and advances pageOffset. The "Load More" footer calls loadVideos
 * again, while a new sort, a search or refresh clears the list and starts from offset zero.
 */
package com.meldedex.fragments.topic_video;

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
import com.meldedex.adapters.SpinnerDropdownAdapter;
import com.meldedex.adapters.ModelListAdapter;
import com.meldedex.fragments.BaseFragment;
import com.meldedex.cbt.R;
import com.meldedex.helpers.APIResponse;
import com.meldedex.contracts.Refreshable;
import com.meldedex.models.SpinnerItemModel;
import com.meldedex.models.TopicVideo;
import com.meldedex.api.LoggingHttpClient;
import com.meldedex.api.ApiRequestHandler;
import com.meldedex.services.UserSession;
import com.meldedex.helpers.AppUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cz.msebera.android.httpclient.Header;

public class TopicVideoFragment extends BaseFragment implements Refreshable {
    public LayoutInflater layoutInflater;
    public Button searchButton;
    public View footerView;
    public View filterView;

    public AlertDialog filterDialog;
    public Spinner subjectSpinner;
    public ListView videoListView;
    public ProgressDialog loadingDialog;
    public ModelListAdapter videoAdapter;

    public SubjectFilter subjectFilter;
    public SpinnerDropdownAdapter subjectAdapter;
    public Spinner sortSpinner;
    public SpinnerDropdownAdapter sortAdapter;
    public SpinnerItemModel selectedSort;

    /**
     * Page size sent as "limit". It is also the footer threshold: a list holding at least this
     * many rows gets a "Load More" button.
     */
    public int pageLimit = 20;
    /**
     * Offset of the next page to request. It grows by pageLimit after each parsed page, so with a
     * limit of 20 it is 40 after two pages, and resetAndReload sets it back to 0.
     */
    public int pageOffset = 0;
    /**
     * Index of the chosen sort option, kept so that reloading the filter data puts the sort
     * spinner back on the same entry; 0 is the first option.
     */
    public int sortPosition = 0;



    public TopicVideoFragment(){

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement the listener, or attaching throws a RuntimeException;
        // the cast value itself is not kept.
        if (context instanceof OnFragmentInteractionListener) {
            OnFragmentInteractionListener listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void refresh() {
        resetAndReload();
    }

    public final void loadVideos(){
        Map<String, Object> params = new HashMap<>();

        params.put("limit", pageLimit);
        params.put("offset", pageOffset);
        params.put("user_id", UserSession.getInstance().getUserId());

        // subject_id is sent only once a subject is chosen; otherwise the request carries no
        // subject filter.
        if(subjectFilter != null && subjectFilter.selectedSubject != null)
            params.put("subject_id", subjectFilter.selectedSubject.getValue());

        if(selectedSort != null)
            params.put("sort", selectedSort.getValue());

        // Indeterminate progress dialog, dismissed first thing in either callback.
        loadingDialog = ProgressDialog.show(getContext(), "Loading", "Please wait...", true);
        LoggingHttpClient httpClient = new LoggingHttpClient();
        httpClient.sendRequest("https://learning.example/api/classroom/topics/videos/", ApiRequestHandler.buildParams(params), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                loadingDialog.dismiss();
                // A null result means the body could not be parsed, which is reported in the else
                // branch.
                APIResponse apiResponse = ApiRequestHandler.parseResponse(new String(responseBody));
                if (apiResponse != null) {
                    JsonArray videoArray = apiResponse.getData().getAsJsonArray();
                    // The TypeToken keeps the generic element type that erasure would drop, so
                    // Gson builds TopicVideo objects rather than generic maps.
                    Type videoListType = new TypeToken<List<TopicVideo>>() {}.getType();
                    List<TopicVideo> videoList = new Gson().fromJson(videoArray, videoListType);

                    if(videoList == null){
                        AppUtils.showMessageDialog(getContext(), "Error", "Error parsing video data.");
                        return;
                    }
                    if (videoList.size() < 1){
                        Toast.makeText(getContext(), "There are no videos.", Toast.LENGTH_LONG).show();
                    }
                    // An existing adapter means this is a follow-on page, so the rows are
                    // appended. With a limit of 20, a page of 7 rows removes the footer, since no
                    // further page is expected.
                    if(videoAdapter != null){
                        videoAdapter.addModels(videoList);
                        // A short page is the last one: Load More goes.
                        if(videoList.size() < pageLimit) videoListView.removeFooterView(footerView);
                    }
                    else {
                        // First page after a reset: reapplyAdapter attaches the new adapter and
                        // adds the footer only if this page filled pageLimit.
                        videoAdapter = new ModelListAdapter(getContext(), videoList);
                        reapplyAdapter();
                    }
                    // Advance to the next page for "Load More"
                    pageOffset += pageLimit;
                }
                else {
                    Toast.makeText(getContext(), "Could not parse API output.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                loadingDialog.dismiss();
                ApiRequestHandler.onRequestFailure(getContext(), statusCode, headers, responseBody);
            }
        });
    }

    /**
     * Controls stay disabled until both spinners are filled; they are re-enabled only on a parsed
     * success.
     */
    public final void loadFilterData(){
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", UserSession.getInstance().getUserId());

        setControlsEnabled(false);
        LoggingHttpClient httpClient = new LoggingHttpClient();
        httpClient.sendRequest("https://learning.example/api/classroom/topics/video_page_data", ApiRequestHandler.buildParams(params), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                APIResponse apiResponse = ApiRequestHandler.parseResponse(new String(responseBody));
                if (apiResponse != null) {
                    JsonObject data = apiResponse.getData().getAsJsonObject();

                    subjectAdapter = SpinnerDropdownAdapter.createFromJson(getContext(), data, "subjects");
                    subjectSpinner.setAdapter(subjectAdapter);

                    // A subject preset from the arguments carries only its id, so it is matched by
                    // value against the loaded items to select the right spinner entry.
                    if(subjectFilter.selectedSubject != null){
                        int index = -1;
                        for(int i = 0; i < subjectAdapter.getCount(); i++){
                            SpinnerItemModel item = (SpinnerItemModel)subjectAdapter.getItem(i);
                            if(subjectFilter.selectedSubject.getValue().equals(item.getValue())){
                                index = i;
                                break;
                            }
                        }
                        subjectSpinner.setSelection(index);
                    }

                    // Sort options come from the "sort_bys" object of the same response.
                    sortAdapter = new SpinnerDropdownAdapter(getContext(), SpinnerItemModel.getList(data.getAsJsonObject("sort_bys"), ""));
                    sortSpinner.setAdapter(sortAdapter);

                    sortSpinner.setSelection(sortPosition, false);
                    // selectedSort is set straight from the restored position, so the next
                    // loadVideos sends it.
                    selectedSort = (SpinnerItemModel)sortSpinner.getItemAtPosition(sortPosition);
                    sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                            // Each sort choice is remembered and restarts the list from the first
                            // page.
                            sortPosition = position;
                            selectedSort = (SpinnerItemModel)adapterView.getItemAtPosition(position);
                            resetAndReload();
                        }

                        @Override public void onNothingSelected(AdapterView<?> adapterView) {}
                    });

                    setControlsEnabled(true);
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

    /**
     * Puts paging back to offset 0 with 20 per page, detaches the adapter (which also drops the
     * footer), then fetches. Because videoAdapter is now null, loadVideos builds a fresh adapter
     * instead of appending to the old one.
     */
    public void resetAndReload(){
        pageOffset = 0;
        pageLimit = 20;
        updateAdapterAndFooter(null);

        loadVideos();
    }

    public final void reapplyAdapter(){
        updateAdapterAndFooter(videoAdapter);
    }

    /**
     * Makes the given adapter the shared one and shows it; null clears the list. A new footer is
     * inflated and added only when the adapter already holds pageLimit rows or more: 20 rows at a
     * limit of 20 get one, 12 rows do not. Otherwise any earlier footer is removed.
     */
    public final void updateAdapterAndFooter(ModelListAdapter adapter){
        videoAdapter = adapter;
        videoListView.setAdapter(adapter);
        if(adapter != null && adapter.getCount() >= pageLimit){
            footerView = layoutInflater.inflate(R.layout.button_footer, null);

            Button nextButton = (Button)footerView.findViewById(R.id.nextButton);
            nextButton.setText("Load More");
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the current pageOffset, so each click requests the page after the rows
                    // already shown.
                    loadVideos();
                }
            });
            videoListView.addFooterView(footerView);
        }else {
            if(footerView != null){
                videoListView.removeFooterView(footerView);
            }
        }
    }

    /**
     * Gates the subject spinner and search button together while filter data loads.
     */
    public final void setControlsEnabled(boolean enabled){
        subjectSpinner.setEnabled(enabled);
        searchButton.setEnabled(enabled);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutInflater = inflater;
        View view = inflater.inflate(R.layout.list_view_layout, container, false);
        videoListView = (ListView)view.findViewById(R.id.itemsListView);

        // Added as a list header, the title, filter button and sort spinner scroll with the rows.
        ViewGroup header = (ViewGroup)inflater.inflate(R.layout.list_view_header, null);;
        final TextView titleTextView = (TextView)header.findViewById(R.id.titleTextView);
        final Button button = (Button)header.findViewById(R.id.filterButton);
        sortSpinner = (Spinner)header.findViewById(R.id.sortSpinner);

        titleTextView.setText("Topic by Topic Video Lessons");
        button.setText("Click Here to Filter Videos");
        button.setVisibility(View.VISIBLE);
        sortSpinner.setVisibility(View.VISIBLE);
        videoListView.addHeaderView(header);

        // The filter view lives inside filterDialog, which only the header button opens.
        filterView = inflater.inflate(R.layout.topic_video_filter_view, null);
        subjectSpinner = (Spinner)filterView.findViewById(R.id.subjectSpinner);
        searchButton = (Button)filterView.findViewById(R.id.searchButton);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(filterView);
        filterDialog = builder.create();

        subjectFilter = new SubjectFilter();

        final Bundle args = getArguments();
        if (args != null) {
            // A positive "param_1" preselects that subject id. The id serves as both value and
            // title until the loaded list supplies the real entry.
            int id = args.getInt("param_1", 0);
            if(id > 0){
                String value = String.valueOf(id);
                subjectFilter.selectedSubject = new SpinnerItemModel(value, value);
            }
        }
        loadFilterData();

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The subject is read from the spinner at search time. The title uses the
                // subject's name only when its value is non-null.
                subjectFilter.selectedSubject = (SpinnerItemModel)subjectSpinner.getSelectedItem();
                String title = "Topic by Topic Video Lessons";
                if(subjectFilter.selectedSubject.getValue() != null){
                    title = subjectFilter.selectedSubject.getTitle() + " Video Lessons";
                }
                titleTextView.setText(title);
                filterDialog.cancel();
                resetAndReload();
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterDialog.show();
            }
        });

        // When the view is recreated while the adapter survives, the loaded rows are reattached to
        // the new list instead of being fetched again.
        if(videoAdapter != null)
            reapplyAdapter();
        else
            resetAndReload();

        return view;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment.
     */
    public interface OnFragmentInteractionListener {

    }

    /**
     * Holds the chosen subject; null means no subject filter is sent.
     */
    public class SubjectFilter {
        public SpinnerItemModel selectedSubject;
    }
}
