package com.meldedex.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.meldedex.api.ApiRequestHandler;
import com.meldedex.helpers.AppUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Retrieves a list of all available schools and a list of faculties
 * of those schools and sends them to the listener.
 */
public class BrochureTask extends AsyncTask<Void, Void, JSONObject> {

    private String tag = "BrochureTask";
    private Listener listener;
    private Context context;

    public BrochureTask(Context ctx, Listener listener) {
        context = ctx;
        this.listener = listener;
    }

    public interface Listener {
        void onBrochureLoaded(Map<String, Object> schoolCategoryMap,
                     Map<String, Object> categoryFacultyMap);
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        return fetchBrochure(params);
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        deliverBrochure(result);
    }

    protected JSONObject fetchBrochure(Void... params){
        ApiRequestHandler api = new ApiRequestHandler();
        return api.getJson("https://quizhub.example/api/classroom/brochure", null);
    }

    /**
     * Return a list of available schools/categories and
     * faculties back to the listener
     *
     * @param json Response received from the server. It should contain a list of available
     *             schools and a list of all faculties associated with those schools.
     */
    protected void deliverBrochure(JSONObject json) {
        if(json == null){
            // Issue with http request
            Toast.makeText(context, "No internet connection.", Toast.LENGTH_LONG).show();
            return;
        }

        try {
            if (json.getString("status") != null) {
                if ("1".equals(json.getString("status"))) {
                    // Brochure request was successful
                    JSONObject data = json.getJSONObject("data");
                    JSONObject categoryJson = data.getJSONObject("school_categories");
                    JSONObject facultyJson = data.getJSONObject("category_faculties");

                    // Hand the categories and faculties to the listener
                    listener.onBrochureLoaded(
                            AppUtils.jsonToMap(categoryJson),
                            AppUtils.jsonToMap(facultyJson)
                    );
                } else {
                    // Fetching school categories failed
                    // Display message to user
                    String msg = json.getString("message");
                    Log.d(tag, msg);
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                }
            } else {
                Log.d(tag, "Request status not specified.");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
