/*
 * Sends a finished exam result to the server and records whether it was accepted, with a blocking
 * progress dialog shown meanwhile. submitResult flattens the ExamResultModel into string request
 * parameters, with the lists serialised as JSON arrays. handleResponse sets the posted flag only
 * when the status is "1", and shows a toast for success, failure or no response. Callers read the
 * outcome through isPosted after the task has finished.
 */
package com.meldedex.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.meldedex.api.ApiRequestHandler;
import com.meldedex.models.ExamResultModel;
import com.meldedex.services.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostExamResultTask extends AsyncTask<Void, Void, JSONObject> {

    private final String tag = "PostExamResultTask";

    private Context context;
    private ExamResultModel result;
    private ProgressDialog progressDialog;
    /**
     * Starts false, and only the success branch of handleResponse sets it to true.
     */
    private boolean posted;

    public PostExamResultTask(Context ctx, ExamResultModel result) {
        context = ctx;
        this.result = result;
        posted = false;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = ProgressDialog.show(context, "", "Please wait...", true, false);
        super.onPreExecute();
    }

    @Override
    protected JSONObject doInBackground(Void... voids) {
        return submitResult(voids);
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        handleResponse(jsonObject);
    }

    protected JSONObject submitResult(Void... params){
        // Request parameters
        Map<String, String> dict = new HashMap<>();
        // The request carries this "tag" value along with the other fields.
        dict.put("tag", "exam_result");
        dict.put("user_id", String.valueOf(UserSession.getInstance().getUserId()));
        dict.put("is_full_exam", String.valueOf(result.is_full_exam));
        // Each list becomes a JSON array string, so a list holding 3 and 7 is sent as "[3,7]".
        dict.put("subjects", new JSONArray(result.subjects).toString());
        dict.put("questions", new JSONArray(result.questions).toString());
        dict.put("answers", new JSONArray(result.answers).toString());
        dict.put("total_questions", String.valueOf(result.total_questions));
        dict.put("num_attempted", String.valueOf(result.num_attempted));
        dict.put("num_correct", String.valueOf(result.num_correct));
        dict.put("exam_total_duration", String.valueOf(result.exam_total_duration));
        dict.put("time_spent", String.valueOf(result.time_spent));

        // Send request
        ApiRequestHandler api = new ApiRequestHandler();
        // The result goes out through getJson with all fields as parameters, and the JSON reply is
        // returned for handleResponse.
        return api.getJson("https://quizhub.example/api/classroom/exam_result", dict);
    }

    protected void handleResponse(JSONObject json) {
        Log.d(tag, "Done with remote connection.");

        // With no response, posted stays false and the dialog is cancelled before the early
        // return.
        if(json == null){
            // Issue with http request
            progressDialog.cancel();
            Toast.makeText(context, "No internet connection.", Toast.LENGTH_LONG).show();
            return;
        }

        try {
            if (json.getString("status") != null) {
                if ("1".equals(json.getString("status"))) {
                    // Post Exam Result Request was successful
                    posted = true;
                    Toast.makeText(
                            context,
                            "Your exam result has been successfully posted to Quizhub Ranking.",
                            Toast.LENGTH_LONG
                    ).show();

                } else {
                    // Posting the result failed
                    // Display message to user
                    String msg = json.getString("message");
                    // On a failure status, the server message is shown and posted stays false.
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Hide progressDialog dialog
        progressDialog.dismiss();
    }

    /**
     * Reads false before the task completes, as well as after any failure, so it is meaningful
     * only once onPostExecute has run.
     */
    public boolean isPosted(){
        return posted;
    }
}
