/*
 * Fetches events in the background and passes the data.events array to the Context that started
 * the task, which must implement Listener. The request runs through ContentFeedApi in fetchEvents,
 * and deliverEvents handles the reply on the main thread. Only a null response produces a toast. A
 * failure status or a malformed body is logged, and the listener is not called.
 */
package com.meldedex.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.meldedex.api.ContentFeedApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventTask extends AsyncTask<Void, Void, JSONObject> {

    private final String tag = "EventTask";

    /**
     * Set once in the constructor and passed to fetchEvents.
     */
    private final int limit;
    private Context context;

    public EventTask(Context ctx, int count) {
        context = ctx;
        limit = count;
    }

    public interface Listener {
        void onEventsLoaded(JSONArray posts);
    }

    @Override
    protected JSONObject doInBackground(Void... voids) {
        return fetchEvents(voids);
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        deliverEvents(jsonObject);
    }

    protected JSONObject fetchEvents(Void... params){
        // Send get request
        ContentFeedApi api = new ContentFeedApi();
        return api.fetchEvents(limit);
    }

    protected void deliverEvents(JSONObject json) {
        if(json == null){
            // Issue with http request
            Toast.makeText(context, "No internet connection.", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            // A missing "status" key makes getString throw, so this check only separates "1" from
            // other values; absent keys end in the catch block.
            if (json.getString("status") != null) {
                if ("1".equals(json.getString("status"))) {
                    // Event fetch request was successful
                    JSONArray arr = json.getJSONObject("data")
                            .getJSONArray("events");
                    ((Listener)context).onEventsLoaded(arr);
                } else {
                    // Fetching events failed
                    Log.d(tag, json.getString("message"));
                }
            } else {
                // Unlike the null response above, this case is logged only, with no toast.
                Log.d(tag, "Request status not specified.");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
