/*
 * Shows a paged, filterable and sortable list of video lessons for the signed-in user.
 * onCreateView wires a header with a filter button and sort dropdown, plus a filter dialog whose
 * three dropdowns are filled by a separate request. It then either re-attaches the kept adapter or
 * starts a fresh load. Each sort or filter change goes through resetAndLoad, which zeroes the
 * offset, clears the list and requests the first page. loadVideos sends limit, offset and any
 * chosen filters, then appends or installs the reply, and together with updateAdapter it decides
 * when the Load More footer appears and disappears.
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

import com.meldedex.adapters.ModelListAdapter;
import com.meldedex.adapters.SpinnerDropdownAdapter;
import com.meldedex.fragments.BaseFragment;
import com.meldedex.helpers.AppUtils;
import com.meldedex.contracts.Refreshable;
import com.meldedex.api.LoggingHttpClient;
import com.meldedex.api.ApiRequestHandler;
import com.meldedex.services.UserSession;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.meldedex.cbt.R;
import com.meldedex.helpers.APIResponse;
import com.meldedex.models.SpinnerItemModel;
import com.meldedex.models.Video;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VideoFragment extends BaseFragment implements Refreshable {

    public interface OnFragmentInteractionListener {
    }

    private ModelListAdapter adapter;
    /**
     * Rows requested per page and also the threshold for showing Load More; resetAndLoad sets it
     * back to 20.
     */
    private int pageSize = 20;
    /**
     * Index of the next row to request, advanced by pageSize after each parsed reply, so pages
     * start at 0, 20, 40.
     */
    private int offset = 0;
    private ListView listView;
    private ProgressDialog progressDialog;

    private Spinner subjectSpinner;
    private Spinner examTypeSpinner;
    private Spinner examYearSpinner;
    private Button searchButton;
    private Spinner sortSpinner;

    /**
     * Survives view rebuilds while the fragment instance lives; each field stays null until the
     * search button copies the dropdown choices in.
     */
    private SearchFilters filters;
    private SpinnerItemModel sortOption;

    private SpinnerDropdownAdapter subjectAdapter;
    private SpinnerDropdownAdapter examTypeAdapter;
    private SpinnerDropdownAdapter examYearAdapter;
    private SpinnerDropdownAdapter sortAdapter;

    private AlertDialog filterDialog;
    private View filterView;
    private LayoutInflater inflater;
    private View footerView;
    /**
     * Kept across view rebuilds so the sort dropdown reopens on the last chosen entry; 0 is the
     * first sort option.
     */
    private int sortPosition = 0;

    public VideoFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnFragmentInteractionListener; attaching to any other
        // context fails with a RuntimeException.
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
        // A refresh discards the loaded rows and reloads from the first page.
        resetAndLoad();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceStatus) {
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.list_view_layout, container, false);

        listView = view.findViewById(R.id.itemsListView);
        ViewGroup headerView = (ViewGroup) inflater.inflate(R.layout.list_view_header, null);
        TextView titleTextView = headerView.findViewById(R.id.titleTextView);
        Button filterButton = headerView.findViewById(R.id.filterButton);
        sortSpinner = headerView.findViewById(R.id.sortSpinner);

        titleTextView.setText("Video Lessons");
        filterButton.setText("Click Here to Filter Videos");
        filterButton.setVisibility(View.VISIBLE);
        sortSpinner.setVisibility(View.VISIBLE);

        listView.addHeaderView(headerView);

        filterView = inflater.inflate(R.layout.video_filter_view, null);
        subjectSpinner = filterView.findViewById(R.id.subjectSpinner);
        examTypeSpinner = filterView.findViewById(R.id.examTypeSpinner);
        examYearSpinner = filterView.findViewById(R.id.examYearSpinner);
        searchButton = filterView.findViewById(R.id.searchButton);

        AlertDialog.Builder filterDialogBuilder = new AlertDialog.Builder(getContext());
        filterDialogBuilder.setView(filterView);
        filterDialog = filterDialogBuilder.create();

        sortAdapter = new SpinnerDropdownAdapter(getContext(), SpinnerItemModel.getList(getSortOptions(), ""));
        sortSpinner.setAdapter(sortAdapter);
        // Selects without animation, and sortOption is read straight from the spinner so the first
        // request already carries a sort value.
        sortSpinner.setSelection(sortPosition, false);
        sortOption = (SpinnerItemModel) sortSpinner.getItemAtPosition(sortPosition);

        sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Any sort change restarts paging: offset goes back to 0 and the list is cleared
                // before the new first page loads.
                sortPosition = i;
                sortOption = (SpinnerItemModel) adapterView.getItemAtPosition(i);
                resetAndLoad();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Filters chosen before the view was rebuilt stay with the rows they loaded.
        if (filters == null) filters = new SearchFilters();
        // The filter dropdowns and Search stay disabled until this request fills them.
        loadFilterOptions();

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getSelectedItem returns null for a spinner with no entries, and a null filter is
                // left out of the request.
                filters.subject = (SpinnerItemModel) subjectSpinner.getSelectedItem();
                filters.examType = (SpinnerItemModel) examTypeSpinner.getSelectedItem();
                filters.examYear = (SpinnerItemModel) examYearSpinner.getSelectedItem();
                // The dialog closes first, then resetAndLoad drops the current rows and fetches
                // page one with the new filters.
                filterDialog.cancel();
                resetAndLoad();
            }
        });

        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterDialog.show();
            }
        });

        // On a view rebuild with rows already loaded, the kept adapter is re-attached instead of
        // fetching again, and offset and filters keep their values.
        if (adapter != null) {
            reapplyAdapter();
        } else {
            resetAndLoad();
        }

        return view;
    }

    private void loadVideos() {
        Map<String, Object> params = new HashMap<>();
        // limit and offset are always sent; subject_id, exam_year, exam_type and sort are sent
        // only when set.
        params.put("limit", pageSize);
        params.put("offset", offset);
        params.put("user_id", UserSession.getInstance().getUserId());

        if (filters != null) {
            if (filters.subject != null) {
                params.put("subject_id", filters.subject.getValue());
            }
            if (filters.examYear != null) {
                params.put("exam_year", filters.examYear.getValue());
            }
            if (filters.examType != null) {
                params.put("exam_type", filters.examType.getValue());
            }
        }

        if (sortOption != null) {
            params.put("sort", sortOption.getValue());
        }

        // Indeterminate and modal; either callback dismisses it, but only while the fragment is
        // still added.
        progressDialog = ProgressDialog.show(getContext(), "Loading", "Please wait...", true);
        LoggingHttpClient requester = new LoggingHttpClient();
        RequestParams requestParams = ApiRequestHandler.buildParams(params);
        requester.sendRequest("https://learning.example/api/classroom/videos", requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // A reply to a fragment that has left its activity is dropped.
                if (!isAdded()) return;
                progressDialog.dismiss();
                APIResponse apiResponse = ApiRequestHandler.parseResponse(new String(response));
                if (apiResponse != null) {
                    // data must be a JSON array, and the TypeToken lets Gson map each element to a
                    // Video.
                    JsonArray jsonData = apiResponse.getData().getAsJsonArray();
                    Type type = new TypeToken<List<Video>>() {}.getType();
                    List<Video> videos = new Gson().fromJson(jsonData, type);
                    if (videos == null) {
                        AppUtils.showMessageDialog(getContext(), "Error", "Error parsing video data.");
                    } else {
                        if (videos.size() < 1) {
                            Toast.makeText(getContext(), "There are no videos.", Toast.LENGTH_LONG).show();
                        }
                        // With an adapter present this reply is a further page and its rows are
                        // appended; otherwise it is the first page and a new adapter is installed,
                        // where updateAdapter decides on the footer.
                        if (adapter != null) {
                            adapter.addModels(videos);
                            // A short page is the last one: Load More goes.
                            if (videos.size() < pageSize) listView.removeFooterView(footerView);
                        } else {
                            adapter = new ModelListAdapter(getContext(), videos);
                            reapplyAdapter();
                        }
                        // Advanced even for an empty page. Example: the first page returns 20
                        // rows, the footer shows and offset becomes 20; the next returns 7, the
                        // rows are appended, the footer goes and offset becomes 40.
                        offset += pageSize;
                    }
                } else {
                    Toast.makeText(getContext(), "Could not parse API output.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                if (!isAdded()) return;
                progressDialog.dismiss();
                ApiRequestHandler.onRequestFailure(getContext(), statusCode, headers, response);
            }
        });
    }

    private void loadFilterOptions() {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", UserSession.getInstance().getUserId());

        // Disabled until the options arrive; if the request fails or the reply can't be parsed
        // they stay disabled.
        setFilterControlsEnabled(false);

        LoggingHttpClient requester = new LoggingHttpClient();
        RequestParams requestParams = ApiRequestHandler.buildParams(params);
        requester.sendRequest("https://learning.example/api/classroom/video_filter", requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                if (!isAdded()) return;
                APIResponse apiResponse = ApiRequestHandler.parseResponse(new String(response));
                if (apiResponse != null) {
                    JsonObject filtersObject = apiResponse.getData().getAsJsonObject();

                    // Each adapter is built from its own key of the data object: subjects,
                    // exam_types and exam_years.
                    subjectAdapter = SpinnerDropdownAdapter.createFromJson(getContext(), filtersObject, "subjects");
                    examTypeAdapter = SpinnerDropdownAdapter.createFromJson(getContext(), filtersObject, "exam_types");
                    examYearAdapter = SpinnerDropdownAdapter.createFromJson(getContext(), filtersObject, "exam_years");

                    subjectSpinner.setAdapter(subjectAdapter);
                    examTypeSpinner.setAdapter(examTypeAdapter);
                    examYearSpinner.setAdapter(examYearAdapter);

                    setFilterControlsEnabled(true);
                } else {
                    Toast.makeText(getContext(), "Could not parse API output.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                if (!isAdded()) return;
                ApiRequestHandler.onRequestFailure(getContext(), statusCode, headers, response);
            }
        });
    }

    /**
     * Shared entry for full reloads, called from the sort listener, the search button, refresh and
     * the first view creation.
     */
    public void resetAndLoad() {
        offset = 0;
        pageSize = 20;
        // Passing null detaches the list's adapter and removes any existing footer, so stale rows
        // vanish before the request.
        updateAdapter(null);
        loadVideos();
    }

    private void reapplyAdapter() {
        updateAdapter(adapter);
    }

    /**
     * Sets the field and the ListView together. The footer is added only when the adapter already
     * holds at least pageSize rows, meaning a full first page; with fewer rows or a null adapter,
     * any existing footer is removed.
     */
    private void updateAdapter(ModelListAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);

        if (adapter != null && adapter.getCount() >= pageSize) {
            // add pagination
            footerView = this.inflater.inflate(R.layout.button_footer, null);
            Button nextButton = footerView.findViewById(R.id.nextButton);
            nextButton.setText("Load More");
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadVideos();
                }
            });
            listView.addFooterView(footerView);
        } else if (footerView != null){
            // hide pagination
            listView.removeFooterView(footerView);
        }
    }

    private void setFilterControlsEnabled(boolean status) {
        subjectSpinner.setEnabled(status);
        examTypeSpinner.setEnabled(status);
        examYearSpinner.setEnabled(status);
        searchButton.setEnabled(status);
    }

    private Map<String, String> getSortOptions() {
        // LinkedHashMap keeps insertion order, so newest comes before oldest.
        Map<String, String> options = new LinkedHashMap<>();
        options.put("newest", "Newest");
        options.put("oldest", "Oldest");
        return options;
    }

    /**
     * Holds the last applied filter choices; a null field means that filter is not sent.
     */
    public class SearchFilters {
        public SpinnerItemModel subject;
        public SpinnerItemModel examYear;
        public SpinnerItemModel examType;
    }
}
