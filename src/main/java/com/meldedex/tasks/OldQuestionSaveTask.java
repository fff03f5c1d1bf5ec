/*
 * Imports legacy question data from JSON files in the app's private files directory into the
 * database. Refs are imported before questions. Each file is read, parsed as a JSON array, and
 * turned one element at a time into a fresh JsonPersistable instance that parses and saves itself.
 * Then the file is deleted, so a later run finds nothing to import. The Context must implement
 * Callback, and it is told when the work is done.
 */
package com.meldedex.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.meldedex.contracts.JsonPersistable;
import com.meldedex.dataModels.Question;
import com.meldedex.dataModels.QuestionRef;
import com.meldedex.helpers.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class OldQuestionSaveTask extends AsyncTask<Void, Void, Boolean> {

    private final String tag = "OldQuestionSaveTask";
    private Context context;

    public interface Callback {
        void onSaveComplete();
    }

    public OldQuestionSaveTask(Context ctx) {
        context = ctx;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        return migrateLegacyData(voids);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        notifyDone(result);
    }

    protected Boolean migrateLegacyData(Void... params){

        // Import question refs
        importFile(QuestionRef.class, "classroom_question_refs.json");

        // Import questions
        importFile(Question.class, "classroom_questions.json");
        // Always true, whether or not anything was imported.
        return true;
    }

    /**
     * The class must have a public no-argument constructor, since instances are made with
     * newInstance.
     */
    private <T extends JsonPersistable> void importFile(Class<T> Tclass, String inputFileName){
        String fileData = "";

        File privateDir = context.getFilesDir();
        File inputFile = new File(privateDir, "/" + inputFileName);
        // A missing file counts as nothing to import, and it is not treated as an error.
        if (!inputFile.exists()) {
            return;
        }

        // Read file from internal storage
        try {
            FileInputStream fis = new FileInputStream(inputFile);
            // If reading fails, fileData stays empty, parsing is skipped, and the file is still
            // deleted below.
            fileData = AppUtils.readStream(fis);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Parse the data
        if (!TextUtils.isEmpty(fileData)) {
            Gson gson = new Gson();
            JsonArray jsonArray = gson.fromJson(fileData, JsonArray.class);

            // Save the objects
            for (int i = 0; i < jsonArray.size(); i++) {
                try {
                    // Each element is handled in its own try block, so one bad entry is skipped
                    // without stopping the rest.
                    T refInstance = Tclass.newInstance();
                    refInstance.parseObj(jsonArray.get(i).getAsJsonObject());
                    refInstance.save();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // done. delete the file
        inputFile.delete();
    }

    /**
     * The result value is ignored; the context is cast to Callback and notified unconditionally.
     */
    protected void notifyDone(Boolean result){
        ((Callback)context).onSaveComplete();
    }
}
