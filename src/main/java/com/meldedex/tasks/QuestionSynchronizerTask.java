/*
 * Brings the local question, question-ref and subject tables up to date with the server in one
 * background pass. doInBackground fetches the server time first, then runs five sync steps in a
 * fixed order. Each paged step asks for a total count, then fetches rows 500 at a time through the
 * inherited helpers. Failures are recorded in errStatus and errMsg, which onPostExecute reads to
 * choose a callback on the SyncAyncResponse that the context must implement.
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
import com.meldedex.helpers.UtilityHelper;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Incremental sync of the local question store. It applies server deletions, updated questions,
 * new questions, question refs and then subjects. On success the server time string is passed
 * to onComplete as a Long.
 */
public class QuestionSynchronizerTask extends BaseQuestionSync<String> {

    /**
     * The client's previous sync time. It is sent as the deletion cutoff, and it is used as the
     * update cutoff when no local question has a date_updated.
     */
    private final Long lastSyncDate;
    private final String TAG = "QuestionSynchronizer";
    /**
     * errStatus and errMsg carry a step failure from doInBackground to onPostExecute.
     */
    private boolean errStatus;
    private String errMsg;

    public QuestionSynchronizerTask(Context context, Long last_sync_date) {
        super(context);
        lastSyncDate = last_sync_date;
    }

    @Override
    protected String doInBackground(Void... voids) {
        // The flag is cleared before any step runs, so only a failure in this run can set it.
        errStatus = false;
        String syncTime = requestHandler.httpGet("https://quizportal.example/api/server_time", null);
        // An empty server time is treated as no connection: no step runs, and onPostExecute shows
        // the dialog instead of calling back.
        if (!TextUtils.isEmpty(syncTime)) {
            try {
                // Order matters. updateQuestions runs before newQuestions, so rows that newQuestions
                // inserts do not raise the max(date_updated) that updateQuestions queries from.
                deleteQuestions();

                updateQuestions();

                newQuestions();

                updateQuestionRef();

                updateSubjects();

            } catch (Exception ex) {
                // The first failing step stops the remaining ones, and changes made by earlier
                // steps stay in the database.
                errStatus = true;
                errMsg = ex.getMessage();
                Log.e(TAG, String.valueOf(ex.getMessage()));
            }
        }
        return syncTime;
    }

    @Override
    protected void onPostExecute(final String result) {
        if (!TextUtils.isEmpty(result)) {
            if (!errStatus) {
                // Reached only when the server time was non-empty and no step failed. mContext
                // must implement SyncAyncResponse, or the cast throws ClassCastException.
                Long time = Long.parseLong(result);
                ((SyncAyncResponse) mContext).onComplete(time);
            } else {
                ((SyncAyncResponse) mContext).onFailure(errMsg);
            }
        } else {
            UtilityHelper.showDialog(mContext, "Synchronization failed", "No internet connection");
        }
    }

    private void newQuestions() throws Exception {
        int lastID = 0;
        // The highest local question id is the starting point: the server is asked for questions
        // after it.
        Cursor c = SQLite.select(Method.max(Question_Table._id)).from(Question.class).query();
        if (c.getCount() > 0) {
            c.moveToFirst();
            lastID = c.getInt(0);
        }
        c.close();

        // With no local questions there is no starting id, so this step adds nothing.
        if (lastID == 0) {
            return;
        }

        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("from_id", String.valueOf(lastID));
        Integer totalNewQuestion = getTotalResult("https://quizportal.example/api/classroom/new_question", reqParams);
        if (totalNewQuestion == null) {
            throw new Exception("Could not retrieve the total new questions.");
        }
        // Pages hold 500 rows. A total of 1203 gives offsets 0, 500 and 1000, which is three
        // requests reusing the same map with only offset overwritten.
        int limit = 500;
        reqParams.put("limit", String.valueOf(limit));
        for (int offset = 0; offset < totalNewQuestion; offset += limit) {
            reqParams.put("offset", String.valueOf(offset));
            JSONArray jArray = getAPIData("https://quizportal.example/api/classroom/new_question", reqParams);
            // Each page goes to the inherited updateQuestions(JSONArray), the same writer used for
            // updated questions.
            updateQuestions(jArray);
        }
    }

    private void updateQuestions() throws Exception {
        long lastUpdateDate = 0;
        // The newest local date_updated marks where updates resume.
        Cursor c = SQLite.select(Method.max(Question_Table.date_updated)).from(Question.class).query();
        if (c.getCount() > 0) {
            c.moveToFirst();
            lastUpdateDate = c.getLong(0);
        }
        c.close();

        // If no local row has a date, lastSyncDate is used instead. If that is also not positive,
        // nothing is fetched.
        if (lastUpdateDate == 0) {
            if (lastSyncDate <= 0) {
                return;
            } else
                lastUpdateDate = lastSyncDate;
        }

        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("update_date", String.valueOf(lastUpdateDate));
        Integer totalUpdatedQuestion = getTotalResult("https://quizportal.example/api/classroom/updated_question", reqParams);
        if (totalUpdatedQuestion == null) {
            throw new Exception("Could not retrieve the total updated questions.");
        }
        int limit = 500;
        reqParams.put("limit", String.valueOf(limit));
        for (int offset = 0; offset < totalUpdatedQuestion; offset += limit) {
            reqParams.put("offset", String.valueOf(offset));
            JSONArray jArray = getAPIData("https://quizportal.example/api/classroom/updated_question", reqParams);
            updateQuestions(jArray);
        }
    }

    private void deleteQuestions() throws Exception {
        Map<String, String> reqParams = new HashMap<>();
        // Deletions are requested relative to lastSyncDate itself, because deleted rows leave no
        // local date to take a max from.
        reqParams.put("delete_date", String.valueOf(lastSyncDate));
        Integer totalUpdates = getTotalResult("https://quizportal.example/api/classroom/deleted_question", reqParams);
        if (totalUpdates == null) {
            throw new Exception("Could not retrieve the total deleted questions.");
        }
        int limit = 500;
        reqParams.put("limit", String.valueOf(limit));
        for (int offset = 0; offset < totalUpdates; offset += limit) {
            reqParams.put("offset", String.valueOf(offset));
            JSONArray jArray = getAPIData("https://quizportal.example/api/classroom/deleted_question", reqParams);

            for (int i = 0; i < jArray.length(); i++) {
                Integer qid;
                try {
                    qid = jArray.getInt(i);
                    // A model holding only the id is enough for delete, which matches the row by
                    // primary key.
                    Question questionModel = new Question();
                    questionModel._id = qid;
                    questionModel.delete();
                } catch (JSONException e) {
                    // A malformed element is skipped, and the loop continues with the next id.
                    e.printStackTrace();
                }
            }
        }
    }

    private void updateQuestionRef() throws Exception {
        long lastUpdateDate = 0;
        // Unlike updateQuestions there is no lastSyncDate fallback, so when no local ref exists,
        // no refs are fetched.
        Cursor c = SQLite.select(Method.max(QuestionRef_Table.update_date)).from(QuestionRef.class).query();
        if (c.getCount() > 0) {
            c.moveToFirst();
            lastUpdateDate = c.getLong(0);
        }
        c.close();
        if (lastUpdateDate == 0) //none, no update to be performed
            return;

        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("last_update_date", String.valueOf(lastUpdateDate));
        Integer total = getTotalResult("https://quizportal.example/api/classroom/updated_question_ref", reqParams);
        if (total == null) {
            throw new Exception("Could not retrieve the total question refs.");
        }
        int limit = 500;
        reqParams.put("limit", String.valueOf(limit));
        for (int offset = 0; offset < total; offset += limit) {
            reqParams.put("offset", String.valueOf(offset));
            JSONArray jArray = getAPIData("https://quizportal.example/api/classroom/updated_question_ref", reqParams);

            for (int i = 0; i < jArray.length(); i++) {
                JSONObject object;
                try {
                    object = jArray.getJSONObject(i);
                    QuestionRef questionRef = new QuestionRef();
                    questionRef.id = object.getInt("id");
                    questionRef.content = object.getString("content");
                    questionRef.update_date = object.getLong("update_date");
                    // save inserts or updates by id, so a ref sent twice ends up as one row
                    // holding the later values.
                    questionRef.save();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void updateSubjects() throws Exception {
        // Subjects are not paged. The full list arrives in one request and is compared against the
        // whole local table.
        JSONArray jArray = getAPIData("https://quizportal.example/api/classroom/subjects", null);
        // A null or empty response changes nothing, so an empty list never wipes out the local
        // subjects.
        if (jArray != null && jArray.length() > 0) {
            Map<Integer, Subject> localData = new HashMap<>(); //hold local data
            List<Integer> apiIds = new ArrayList<>();
            List<Integer> localIds = new ArrayList<>();

            List<Subject> subjects = SQLite.select().from(Subject.class).queryList();
            for (Subject sb : subjects) {
                localData.put(sb._id, sb);
                localIds.add(sb._id);
            }

            int sbId;
            String sbTitle, sbShortTitle, sbSlug;
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObj;
                try {
                    jObj = jArray.getJSONObject(i);
                    sbId = jObj.getInt("id");
                    sbTitle = jObj.getString("title");
                    sbShortTitle = jObj.getString("short");
                    sbSlug = jObj.getString("slug");
                    // The id is recorded only after all four fields parse. A local subject whose
                    // entry fails to parse is therefore missing from apiIds and gets deleted
                    // below.
                    apiIds.add(sbId);

                    if (!localData.containsKey(sbId)) { //new data, add to db
                        Subject newSubject = new Subject();
                        newSubject._id = sbId;
                        newSubject.title = sbTitle;
                        newSubject.short_title = sbShortTitle;
                        newSubject.description = newSubject.title;
                        newSubject.slug = sbSlug;
                        newSubject.save();
                    } else {//exists, lets check some values and convey update if necessary
                        Subject oldSubject = localData.get(sbId);
                        // Only a change of title or short title triggers a save. A changed slug
                        // alone is not written, although it is copied whenever a save does happen.
                        if (!oldSubject.title.equals(sbTitle) || !oldSubject.short_title.equals(sbShortTitle)) {
                            oldSubject.title = sbTitle;
                            oldSubject.short_title = sbShortTitle;
                            oldSubject.description = oldSubject.title;
                            oldSubject.slug = sbSlug;
                            oldSubject.save();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            //checkForDeletedSubjects
            localIds.removeAll(apiIds);
            for (Integer id : localIds) {
                Subject subject = localData.get(id);
                subject.delete();
            }
        }
    }

    /**
     * Callbacks the hosting context must implement. onComplete receives the parsed server time,
     * and onFailure receives the exception message, which may be null.
     */
    public interface SyncAyncResponse {
        void onComplete(Long time);

        void onFailure(String message);
    }
}
