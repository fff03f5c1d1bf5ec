/*
 * Downloads questions for a year range in 500-row pages, starting from an offset the caller
 * supplies so that a partial download can pick up where it stopped. Progress is reported after
 * each page, and the final outcome in onPostExecute, both through the SyncAyncResponse that the
 * context must implement.
 */
package com.meldedex.tasks;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class StartupQuestionSyncTask extends BaseQuestionSync<Boolean> {

    private int startYear, endYear, offset;
    private final String TAG = "StartupQuestionSyncTask";

    public StartupQuestionSyncTask(Context context, int startYear, int endYear, int offset) {
        super(context);
        this.startYear = startYear;
        this.endYear = endYear;
        this.offset = offset;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // Any exception, including a missing total, yields false. A run skipped by the year check
        // still yields true.
        boolean syncDone = true;
        try {
            newQuestions();
        } catch (Exception ex) {
            syncDone = false;
            Log.d(TAG, String.valueOf(ex.getMessage()));
        }
        return syncDone;
    }

    @Override
    protected void onPostExecute(final Boolean result) {
        ((SyncAyncResponse) mContext).onSyncDone(result);
    }

    private void newQuestions() throws Exception {
        if (startYear < 1900 && endYear < 1900) //if you do not intend to pass these value or pass them with bad values when starting this task, ensure they are not set for the request.
            return;

        // If either year is at least 1900, both are sent, even when the other is below 1900.
        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("start_year", String.valueOf(startYear));
        reqParams.put("end_year", String.valueOf(endYear));

        Integer totalNewQuestion = getTotalResult("https://quizportal.example/api/classroom/new_question", reqParams);
        if (totalNewQuestion == null) {
            throw new Exception("Could not retrieve the total new questions.");
        }
        int limit = 500;
        reqParams.put("limit", String.valueOf(limit));
        // The offset field itself advances. After each page the next offset is reported from
        // inside doInBackground, so starting at 0 reports 500, then 1000.
        for (; offset < totalNewQuestion; offset += limit) {
            reqParams.put("offset", String.valueOf(offset));
            JSONArray jArray = getAPIData("https://quizportal.example/api/classroom/new_question", reqParams);
            updateQuestions(jArray);
            ((SyncAyncResponse) mContext).currentSynOffset(offset + limit);
        }
    }

    public interface SyncAyncResponse {
        void onSyncDone(boolean status);

        void currentSynOffset(int offset);

    }
}
