package com.meldedex.tasks;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.meldedex.api.ApiRequestHandler;
import com.meldedex.dataModels.Question;
import com.meldedex.dataModels.Question_Table;
import com.meldedex.helpers.UtilityHelper;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base task for fetching questions from the server and storing them locally.
 */
public abstract class BaseQuestionSyncTask<T> extends AsyncTask<Void, Void, T> {

    private final String tag = "BaseQuestionSync";

    protected Context context;

    protected ApiRequestHandler api;

    public BaseQuestionSyncTask(Context context) {
        this.context = context;
        api = new ApiRequestHandler();
    }

    /**
     * Make http request to fetch the total number of questions available
     *
     * @param href Url from which to fetch a count of the available questions
     * @param params Parameters for the request
     * @return Total number of questions
     */
    protected Integer fetchCount(String href, Map<String, String> params) {

        // Hit the count url to fetch the number of questions available
        String jsonStr = api.httpGet(href + "/count", params);
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        } else {
            return Integer.parseInt(jsonStr);
        }
    }

    /**
     * Make http request to fetch questions
     *
     * @param href Url from which to fetch the questions
     * @param params Parameters for the request
     * @return Json Array of questions
     */
    protected JSONArray requestData(String href, Map<String, String> params) {

        // Send get request
        JSONObject json = api.getJson(href, params);

        JSONArray data = null;
        try {
            if (json.getString("status") != null) {
                if ("1".equals(json.getString("status"))) {
                    // Request was successful
                    data = json.getJSONArray("data");
                } else {
                    // Fetching questions failed
                    Log.d(tag, json.getString("message"));
                }
            } else {
                Log.d(tag, "Request status not specified.");
            }
        } catch (JSONException e) {
            e.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    protected void saveQuestions(JSONArray data) {

        JSONObject obj;
        for (int i = 0; i < data.length(); i++) {

            boolean shouldRewrite = true;
            try {
                // Extract question data from json
                obj = data.getJSONObject(i);

                // Parse the json object into a Question
                Question question = new Question();
                question._id = obj.getInt("id");
                question.cat_id = obj.getInt("cat_id");
                question.ref_id = obj.getInt("ref_id");
                question.exam_body = obj.getString("exam_body");
                question.exam_year = obj.getString("exam_year");
                question.question = obj.getString("question");
                question.option_a = obj.getString("option_a");
                question.option_b = obj.getString("option_b");
                question.option_c = obj.getString("option_c");
                question.option_d = obj.getString("option_d");
                question.option_e = obj.getString("option_e");
                question.type = obj.getString("type");
                question.editor_images = obj.getString("editor_images");
                question.correct_answer = obj.getString("correct_answer");
                question.explanation = obj.getString("explanation");
                question.is_hidden = obj.getInt("is_hidden");
                question.date_added = obj.getLong("date_added");
                question.date_updated = obj.getLong("date_updated");

                String photo = obj.getString("photo");
                question.photo = photo;
                if (!TextUtils.isEmpty(photo)) {

                    // Check if we've downloaded this file before
                    String localFilename = "";
                    Cursor c = SQLite.select(Question_Table.photo).from(Question.class)
                            .where(Question_Table._id.eq(question._id)).query();
                    if(c.getCount() > 0){
                        c.moveToFirst();
                        localFilename = c.getString(0);
                    }
                    c.close();
                    if (!localFilename.equals(photo)) {
                        String fullPhotoUrl = "https://quizhub.example/storage/classroom/" + photo;
                        shouldRewrite = downloadImage(photo, fullPhotoUrl, "exam_images");
                    }
                }

                // Save the question if everything went okay
                if(shouldRewrite){
                    question.save();
                }

                // Extract and save images found in the editor
                String editorImages = question.editor_images;
                if (!editorImages.isEmpty()) {
                    Gson gson = new Gson();
                    JsonArray imgObjArray = gson.fromJson(editorImages, JsonArray.class);

                    for(int j = 0; j < imgObjArray.size(); j++){
                        String filename = imgObjArray.get(j).getAsString();
                        String url = "https://quizhub.example/storage/classroom/editor_images/" + filename;
                        downloadImage(filename, url, "editor_images");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private boolean downloadImage(String filename, String url, String outputDir){

        try {

            // Load file from server and cache it on disk
            Bitmap myBitmap = Glide.with(this.context)
                    .asBitmap()
                    .load(url)
                    .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            if(myBitmap == null){
                return false;
            }

            // Save the image to internal storage
            String formattedFilename = UtilityHelper.savedImageName(filename);
            // An image that could not be written is no download.
            return saveBitmap(myBitmap, formattedFilename, outputDir) != null;
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private String saveBitmap(Bitmap bitmap, String filename, String outputFolder){

        // Path to the media directory
        File privateDir = context.getFilesDir();
        File cacheDir = new File(privateDir, outputFolder);
        boolean success = true;
        if (!cacheDir.exists()) {
            success = cacheDir.mkdirs();
        }

        String path = null;
        if(success) {
            File file = new File(cacheDir, filename);
            path = file.getAbsolutePath();

            // Push to internal storage
            try {
                OutputStream fOut = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fOut);
                fOut.close();

            } catch (Exception e) {
                e.printStackTrace();
                path = null;
            }
        }

        return path;
    }
}
