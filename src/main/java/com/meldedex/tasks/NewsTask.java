/*
 * Fetches up to the given number of latest posts in the background. Back on the main thread, it
 * either shows a toast for a failure or hands the "posts" array to the Context, which must
 * implement NewsAsyncTaskResponse.
 */
package com.meldedex.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.meldedex.api.ContentFeedApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsTask  extends AsyncTask<Void, Void, JSONObject> {
    private Context mContext;
    private ProgressDialog pDialog;
    private final int limit;

    public interface NewsAsyncTaskResponse {
        void processNewsData(JSONArray posts);
    }

    public NewsTask(Context context, int count) {
        mContext = context;
        limit = count;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        ContentFeedApi newsFn = new ContentFeedApi();
        return newsFn.fetchLatestPosts(limit);
    }

    @Override
    protected void onPostExecute(JSONObject jsonResponse) {
        // Any null response is reported as no internet connection, whatever caused it.
        if(jsonResponse == null){
            Toast.makeText(mContext, "No internet connection.", Toast.LENGTH_LONG).show();
        }else{
            // process response
            JSONObject data = null;
            try {
                if(jsonResponse.getString("status") != null){
                    // Only the status string "1" counts as success; any other value shows the
                    // server's "message" in a toast.
                    if(!"1".equals(jsonResponse.getString("status"))){
                        // an error occurred, display error message
                        String errorMessage = jsonResponse.getString("message");
                        Toast.makeText(mContext, errorMessage, Toast.LENGTH_LONG).show();
                    }else{
                        // Here "data" must be an object holding a "posts" array, unlike the
                        // question API, where "data" is itself the array.
                        data = jsonResponse.getJSONObject("data");
                        JSONArray posts = data.getJSONArray("posts");
                        ((NewsAsyncTaskResponse)mContext).processNewsData(posts);
                    }
                }
            } catch (JSONException e) {
                // On a JSON error the callback is never called and no toast appears, so the caller
                // gets no signal.
                e.printStackTrace();
            }
        }
    }
}
