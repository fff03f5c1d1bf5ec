/*
 * Fetches one page of exam rankings for a fragment, showing a blocking progress dialog while the
 * request runs. fetchRanking sends the page size, offset, the fragment's ranking period and the
 * session user id through ApiService. deliverRanking passes data.rankings to the fragment and,
 * when present, the user's own ranking. A null response cancels the dialog and shows a toast.
 * Every other path reaches the dismiss at the end.
 */
package com.meldedex.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.meldedex.api.ApiService;
import com.meldedex.fragments.ExamRankingFragment;
import com.meldedex.services.UserSession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamRankingTask extends AsyncTask<Void, Void, JSONObject> {

    private final String tag = "ExamRankingTask";

    private final ExamRankingFragment fragment;
    private final int limit;
    private Context context;
    private int offset;
    private ProgressDialog progressDialog;

    public ExamRankingTask(ExamRankingFragment fragment, int limit, int offset) {
        // The context is taken from the fragment when the task is built, so the fragment must
        // already be attached at that point.
        this.context = fragment.getContext();
        this.fragment = fragment;
        this.limit = limit;
        this.offset = offset;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = ProgressDialog.show(context, "", "Please wait...", true, false);
        super.onPreExecute();
    }

    @Override
    protected JSONObject doInBackground(Void... voids) {
        return fetchRanking(voids);
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        deliverRanking(jsonObject);
    }

    protected JSONObject fetchRanking(Void... params){
        ApiService api = new ApiService();
        // The user id comes from the session singleton at request time, not at construction time.
        int userId = UserSession.getInstance().getUserId();
        return api.fetchExamRanking(
                limit,
                offset,
                fragment.getRankingPeriod(),
                userId
        );
    }

    protected void deliverRanking(JSONObject json) {
        if(json == null){
            // Issue with http request
            progressDialog.cancel();
            Toast.makeText(context, "No internet connection.", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            if (json.getString("status") != null) {
                if ("1".equals(json.getString("status"))) {
                    // Ranking fetch request was successful
                    JSONObject dataObj = json.getJSONObject("data");
                    JSONArray arr = dataObj.getJSONArray("rankings");
                    fragment.onRankingsReceived(arr);
                    // user_ranking is optional, so setExamSummary is called only when the server
                    // includes it. The rankings list is delivered either way.
                    if(dataObj.has("user_ranking")){
                        JSONObject userRanking = dataObj.getJSONObject("user_ranking");
                        fragment.setExamSummary(userRanking);
                    }
                } else {
                    // Fetching rankings failed
                    Log.d(tag, json.getString("message"));
                }
            } else {
                Log.d(tag, "Request status not specified.");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Placed after the try block, so the dialog also closes when parsing throws JSONException.
        progressDialog.dismiss();
    }
}
