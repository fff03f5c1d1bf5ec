/*
 * Shows a paged ranking list for one ranking period, with a footer offering more results or a new
 * exam and an optional header with the user's points. A background task is started with the
 * current page size and offset and reports back through onRankingsReceived. The first page builds
 * a new adapter, and later pages are appended to the array the adapter already holds. The adapter
 * and summary stay in fields, so a rebuilt view reattaches them instead of fetching again, unless
 * the host's intent carries clear_cache. The host must be an ExamRankingActivity, because view
 * setup casts to it and drives its loading indicator.
 */
package com.meldedex.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.meldedex.activities.ExamRankingActivity;
import com.meldedex.activities.SelectSubjectActivity;
import com.meldedex.adapters.RankingListAdapter;
import com.meldedex.cbt.R;
import com.meldedex.contracts.Marker;
import com.meldedex.helpers.AppUtils;
import com.meldedex.helpers.LessonEnums;
import com.meldedex.tasks.ExamRankingTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamRankingFragment extends BaseFragment implements Marker {

    /**
     * Passed to the adapter and returned by getRankingPeriod; weekly when the fragment was created
     * without arguments.
     */
    private LessonEnums.ScheduleType rankingPeriod;
    ListView listView;
    ExamRankingActivity activity;
    RankingListAdapter rankingAdapter;
    /**
     * Row index of the next request, e.g. 0, then 10, then 20 with the default page size;
     * onRankingsReceived treats any value above 0 as a page to append.
     */
    int offset = 0;
    int pageSize = 10;
    /**
     * Last summary given to setExamSummary, kept so the header can be built again when the view is
     * recreated.
     */
    JSONObject examResult;
    View footerView;

    public ExamRankingFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the period under param1, which onCreate reads back; arguments outlive fragment
     * recreation, so the period is kept.
     */
    public static ExamRankingFragment newInstance(LessonEnums.ScheduleType rankingPeriod) {
        ExamRankingFragment fragment = new ExamRankingFragment();
        Bundle args = new Bundle();
        args.putSerializable("param1", rankingPeriod);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            rankingPeriod = (LessonEnums.ScheduleType) getArguments().getSerializable("param1");
        } else {
            rankingPeriod = LessonEnums.ScheduleType.weekly;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Throws ClassCastException if the host is any other activity.
        activity = (ExamRankingActivity) getActivity();
        View rootView = inflater.inflate(R.layout.fragment_exam_ranking, container, false);

        // With clear_cache set, a retained adapter is ignored and the list is fetched again from
        // the first page.
        boolean clearCache = activity.getIntent().getBooleanExtra("clear_cache", false);
        listView = (ListView) rootView.findViewById(R.id.examsRankingListViewer);
        // The footer is inflated anew for each view and is attached to the list in attachAdapter.
        footerView = inflater.inflate(R.layout.exam_ranking_footer, null);
        listView.setAdapter(null);

        // Reuse path: the retained rows and summary are shown without a network call.
        if(rankingAdapter != null && !clearCache) {
            attachAdapter(rankingAdapter);

            if(examResult != null)
            {
                addSummaryHeader(examResult);
            }
        }
        else{
            // A new list starts from the first page.
            offset = 0;
            loadRanking();
        }

        Button takeExamButton = (Button) footerView.findViewById(R.id.takeExamButton);
        Button loadMoreButton = (Button) footerView.findViewById(R.id.loadMoreRankingBtutton);
        takeExamButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SelectSubjectActivity.class);
                startActivity(intent);
            }
        });

        loadMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Advanced before loading, so the task asks for the next page and the reply is
                // appended, e.g. offset 0 becomes 10.
                offset += pageSize;
                loadRanking();
            }
        });

        return rootView;
    }

    private void loadRanking()
    {
        // The task holds this fragment and answers through onRankingsReceived.
        new ExamRankingTask(this, pageSize, offset).execute();
        activity.showLoading(true);
    }

    /**
     * If the view was never created (activity unset), it returns without touching the indicator. A
     * null result hides the indicator and changes nothing. On later pages, each row is put into
     * the adapter's existing array, and a row that cannot be read is logged and skipped.
     */
    public void onRankingsReceived(JSONArray rankings)
    {
        if(activity == null)
            return;

        activity.showLoading(false);
        if(rankings == null)
            return;

        if(offset > 0)
        {
            JSONArray existingRankings = rankingAdapter.getItems();
            for(int i = 0; i < rankings.length(); i++)
            {
                try {
                    existingRankings.put((JSONObject) rankings.get(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            rankingAdapter.notifyDataSetChanged();
        }
        else{
            // first page: build a new adapter
            showRankings(rankings);
        }
    }

    // for initial display of rankings
    private void showRankings(JSONArray rankings)
    {
        rankingAdapter = new RankingListAdapter(getActivity(), rankings, rankingPeriod);
        attachAdapter(rankingAdapter);
    }

    private void attachAdapter(RankingListAdapter adapter)
    {
        // The footer is added before the adapter is set.
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
    }

    /**
     * Shown at once only if an adapter exists. Otherwise addSummaryHeader does nothing, and the
     * stored summary appears when the view is rebuilt with the retained adapter.
     */
    public void setExamSummary(JSONObject examResult)
    {
        this.examResult = examResult;
        addSummaryHeader(examResult);
    }

    private void addSummaryHeader(JSONObject examResult)
    {
        if(rankingAdapter == null)
            return;

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View headerView = inflater.inflate(R.layout.user_exam_info, null);
        TextView pointsTextView = (TextView) headerView.findViewById(R.id.pointsTextView);
        pointsTextView.setTypeface(null, Typeface.BOLD);
        String pointsMsg = "Points: %1$s from %2$s CBT";
        // Positional format, e.g. points 45 and exam_count 3 give "Points: 45 from 3 CBT".
        pointsMsg = String.format(pointsMsg, AppUtils.getJsonString(examResult, "points"), AppUtils.getJsonString(examResult, "exam_count"));
        pointsTextView.setText(pointsMsg);
        headerView.setBackgroundColor(Color.parseColor("#FFF9BA"));
        listView.addHeaderView(headerView);
    }

    public LessonEnums.ScheduleType getRankingPeriod()
    {
        return rankingPeriod;
    }
}
