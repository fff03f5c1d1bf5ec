/*
 * Brings the local question bank in line with the server on a background thread. A server-time
 * request first confirms connectivity; then the task deletes removed questions, pulls updated and
 * then new questions, refreshes question refs and reconciles subjects, in that order. The question
 * and ref steps follow one pattern: read a local max (id or date) as the starting point, ask
 * fetchCount for a total, then page through requestData 1000 rows at a time. Any exception ends
 * the run and is recorded in failed and errorMessage. onPostExecute then calls the context back as
 * a SyncListener with either the server time or the error.
 */
package com.meldedex.tasks;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.meldedex.dataModels.Question;
import com.meldedex.dataModels.QuestionRef;
import com.meldedex.dataModels.QuestionRef_Table;
import com.meldedex.dataModels.Question_Table;
import com.meldedex.dataModels.Subject;
import com.meldedex.helpers.AppUtils;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionSyncTask extends BaseQuestionSyncTask<String> {

    private final String tag = "QuestionSynchronizer";
    /**
     * Time supplied by the caller. It is sent as delete_date for removals, and it is the fallback
     * start for updated questions when no local question has a date_updated. A value of zero or
     * less turns that fallback off.
     */
    private final Long syncDate;
    /**
     * failed and errorMessage are written in doInBackground and read in onPostExecute; AsyncTask
     * makes the background writes visible on the UI thread.
     */
    private boolean failed;
    private String errorMessage;


    public QuestionSyncTask(Context activityContext, Long syncDate)
    {
        super(activityContext);
        this.syncDate = syncDate;
    }

    @Override
    protected String doInBackground(Void ...params)
    {
        String serverTime;

        failed = false;
        // The server time doubles as a connectivity check: an empty reply skips every sync step,
        // and onPostExecute then reports no connection. api comes from the base class.
        serverTime = api.httpGet("https://learnhub.example/api/server_time", null);

        if(!TextUtils.isEmpty(serverTime)) {

            // All steps share one try, so the first exception stops the steps after it while the
            // writes of earlier steps stay in place.
            try {
                // Updates come before new questions, whose rows would raise the max(date_updated)
                // that fetchUpdatedQuestions starts from.
                deleteRemovedQuestions();
                fetchUpdatedQuestions();
                fetchNewQuestions();
                syncQuestionRefs();
                syncSubjects();
            }
            catch(Exception ex) {
                failed = true;
                errorMessage = ex.getMessage();
                Log.e(tag, String.valueOf(ex.getMessage()));
            }
        }

        return serverTime;
    }

    @Override
    protected void onPostExecute(String result){

        if(!TextUtils.isEmpty(result)) {
            if(!failed) {
                // Success requires the reply to parse as a decimal long, and the context must
                // implement SyncListener or the cast throws ClassCastException.
                Long serverTime = Long.parseLong(result);
                ((SyncListener) context).onSyncComplete(serverTime);
            }
            else {
                ((SyncListener) context).onSyncFailed(errorMessage);
            }
        }
        else {
            AppUtils.showMessageDialog(context, "Synchronization failed", "No internet connection");
        }
    }

    private void fetchNewQuestions() throws Exception
    {
        // max(_id) on an empty table is SQL NULL, which getInt reads as 0, so a device holding no
        // questions downloads no new ones in this step.
        int id_from = 0;
        Cursor cursor = SQLite.select(Method.max(Question_Table._id)).from(Question.class).query();

        if(cursor.getCount() > 0) {
            cursor.moveToFirst();
            id_from = cursor.getInt(0);
        }

        cursor.close();

        if(id_from == 0) {
            return;
        }

        String url = "https://learnhub.example/api/classroom/new_question";
        Map<String, String> params = new HashMap<>();
        params.put("from_id", String.valueOf(id_from));

        // fetchCount runs before limit and offset are put into params, so the count request
        // carries only from_id.
        Integer totalQuestions = fetchCount(url, params);

        if(totalQuestions == null) {
            throw new Exception("Could not retrieve the total new questions.");
        }
        else {
            int offset = 0;
            int limit = 1000;

            //New questions
            params.put("limit", String.valueOf(limit));

            // Pages of 1000: a total of 2500 gives offsets 0, 1000 and 2000, so three requests,
            // and the last one returns the remaining 500.
            while(offset < totalQuestions) {

                params.put("offset", String.valueOf(offset));

                JSONArray result =  requestData(url, params);

                saveQuestions(result);
                offset += limit;
            }
        }
    }

    private void fetchUpdatedQuestions() throws Exception
    {
        long lastSyncDate = 0L;
        Cursor cursor = SQLite.select(Method.max(Question_Table.date_updated)).from(Question.class).query();

        if(cursor.getCount() > 0) {
            cursor.moveToFirst();
            lastSyncDate = cursor.getLong(0);
        }

        cursor.close();

        // No local date_updated, so the caller's syncDate is used instead; with neither, the step
        // is skipped.
        if(lastSyncDate == 0L) {

            if(syncDate <= 0L) return;

            lastSyncDate = syncDate;
        }

        String url = "https://learnhub.example/api/classroom/updated_question";
        Map<String, String> params = new HashMap<>();
        params.put("update_date", String.valueOf(lastSyncDate));

        Integer totalQuestions = fetchCount(url, params);

        if(totalQuestions == null) {
            throw new Exception("Could not retrieve the total updated questions.");
        }
        else {
            int offset = 0;
            int limit = 1000;

            //Updated questions
            params.put("limit", String.valueOf(limit));

            while(offset < totalQuestions) {

                params.put("offset", String.valueOf(offset));

                JSONArray result =  requestData(url, params);

                saveQuestions(result);
                offset += limit;
            }
        }
    }

    private void deleteRemovedQuestions() throws Exception
    {
        String url = "https://learnhub.example/api/classroom/deleted_question";
        Map<String, String> params = new HashMap<>();
        // Unlike the other steps, removals start from the caller's syncDate rather than from a
        // local max.
        params.put("delete_date", String.valueOf(syncDate));

        Integer totalQuestions = fetchCount(url, params);

        if(totalQuestions == null) {
            throw new Exception("Could not retrieve the total deleted questions.");
        }
        else {
            int offset = 0;
            int limit = 1000;

            //Deleted questions
            params.put("limit", String.valueOf(limit));

            while(offset < totalQuestions) {

                params.put("offset", String.valueOf(offset));

                JSONArray result =  requestData(url, params);

                // Each element is a bare question id; a malformed entry is printed and skipped
                // without stopping the rest of the page.
                for (int i = 0; i < result.length(); i++) {
                    try
                    {
                        int questionId = result.getInt(i);

                        // Only the id is set before delete(), so the removal is keyed on that id
                        // alone.
                        Question question = new Question();
                        question._id = questionId;
                        question.delete();
                    }
                    catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }

                offset += limit;
            }
        }
    }

    private void syncQuestionRefs() throws Exception
    {
        long lastSyncDate = 0L;

        //Get most recent update date saved in phone
        Cursor cursor = SQLite.select(
            Method.max(QuestionRef_Table.update_date)
        )
            .from(QuestionRef.class).query();

        if(cursor.getCount() > 0) {
            cursor.moveToFirst();
            lastSyncDate = cursor.getLong(0);
        }

        cursor.close();

        // With no stored ref date the step returns, so this method only refreshes refs already on
        // the device and never loads the first set.
        if(lastSyncDate == 0L)
            return;

        String url = "https://learnhub.example/api/classroom/updated_question_ref";
        Map<String, String> params = new HashMap<>();
        params.put("last_update_date", String.valueOf(lastSyncDate));

        Integer totalRefs = fetchCount(url, params);

        if(totalRefs == null) {
            throw new Exception("Could not retrieve the total question refs.");
        }
        else {
            int offset = 0;
            int limit = 1000;

            //Updated question refs
            params.put("limit", String.valueOf(limit));

            while(offset < totalRefs) {

                params.put("offset", String.valueOf(offset));

                JSONArray result =  requestData(url, params);

                for (int i = 0; i < result.length(); i++) {
                    try
                    {
                        JSONObject r = result.getJSONObject(i);

                        QuestionRef questionRef = new QuestionRef();
                        questionRef.id = r.getInt("id");
                        questionRef.content = r.getString("content");
                        questionRef.update_date = r.getLong("update_date");
                        // DBFlow's save() inserts or updates, so a ref already stored is
                        // overwritten with the server's content and date.
                        questionRef.save();
                    }
                    catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }

                offset += limit;
            }
        }
    }

    private void syncSubjects()
    {
        String url = "https://learnhub.example/api/classroom/subjects";

        // All subjects arrive in one unpaged request.
        JSONArray result =  requestData(url, null);

        // A failed or empty reply returns before the deletion pass, so local subjects are kept
        // rather than all removed.
        if(result == null || result.length() <= 0) return;

        // The local subjects, keyed by _id.
        Map<Integer, Subject> localSubjects = new HashMap<>();
        List<Integer> currentIds = new ArrayList<>();
        List<Integer> allLocalIds = new ArrayList<>();

        List<Subject> subjects = SQLite.select().from(Subject.class).queryList();
        Subject subject;

        //Cache local subjects
        for(Subject s : subjects) {
            localSubjects.put(s._id, s);
            allLocalIds.add(s._id);
        }

        for (int i = 0; i < result.length(); i++) {
            try {
                JSONObject r = result.getJSONObject(i);
                int id = r.getInt("id");
                String title = r.getString("title");
                String short_title = r.getString("short");
                String slug = r.getString("slug");
                // The id is recorded only after all four fields parse. If an entry's parse throws,
                // its id is left out of currentIds, and a local subject with that id falls to the
                // deletion pass.
                currentIds.add(id);

                if(!localSubjects.containsKey(id)) {
                    subject = new Subject();
                    subject._id = id;
                    subject.title = title;
                    subject.short_title = short_title;
                    // description always mirrors title, for new and changed subjects alike.
                    subject.description = subject.title;
                    subject.slug = slug;
                    subject.save();
                }
                else {
                    subject = localSubjects.get(id);
                    // Only a change to title or short_title triggers a save; a changed slug alone
                    // is not written.
                    if(!subject.title.equals(title) || !subject.short_title.equals(short_title)) {
                        subject.title = title;
                        subject.short_title = short_title;
                        subject.description = subject.title;
                        subject.slug = slug;
                        subject.save();
                    }
                }
            }
            catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        //Remove deleted local subjects
        allLocalIds.removeAll(currentIds);

        for(int cid : allLocalIds) {
            subject = localSubjects.get(cid);
            subject.delete();
        }
    }

    /**
     * Callbacks that the hosting context must implement; onSyncComplete receives the parsed server
     * time.
     */
    public interface SyncListener{
        void onSyncComplete(Long syncDate);

        void onSyncFailed(String errorMessage);
    }
}
