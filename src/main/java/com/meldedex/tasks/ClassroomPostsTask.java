/*
 * Fetches the latest classroom posts in the background and returns them to the Context that
 * started the task. fetchPosts runs on the worker thread through ContentFeedApi. deliverPosts runs
 * on the main thread and shows a toast when there is no response or the status is not "1". On
 * success it passes the data.posts array to the context, which must implement Listener, or the
 * cast throws ClassCastException.
 */
package com.meldedex.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.meldedex.api.ContentFeedApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassroomPostsTask extends AsyncTask<Void, Void, JSONObject> {

    /**
     * Set once in the constructor and passed unchanged to fetchLatestPosts.
     */
    private final int limit;
    private Context context;

    public ClassroomPostsTask(Context ctx, int count) {
        context = ctx;
        limit = count;
    }

    public interface Listener {
        void onPostsLoaded(JSONArray posts);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected JSONObject doInBackground(Void... voids) {
        return fetchPosts(voids);
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        deliverPosts(jsonObject);
    }

    protected JSONObject fetchPosts(Void... params){
        // Send get request
        ContentFeedApi api = new ContentFeedApi();
        return api.fetchLatestPosts(limit);
    }

    protected void deliverPosts(JSONObject json) {
        // A null response is taken to mean the request itself failed, so the generic connection
        // message is shown instead of a server message.
        if(json == null){
            // Issue with http request
            Toast.makeText(context, "No internet connection.", Toast.LENGTH_LONG).show();
            return;
        }

        try {
            // getString throws JSONException when "status" is absent, so a response without it
            // lands in the catch block and the user sees nothing.
            if (json.getString("status") != null) {
                if ("1".equals(json.getString("status"))) {
                    // Posts fetch request was successful
                    JSONObject obj = json.getJSONObject("data");
                    JSONArray arr = obj.getJSONArray("posts");
                    ((Listener)context).onPostsLoaded(arr);
                } else {
                    // Fetching posts failed
                    // Display message to user
                    String msg = json.getString("message");
                    // The server's own "message" text is what the user sees on a non-"1" status.
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
