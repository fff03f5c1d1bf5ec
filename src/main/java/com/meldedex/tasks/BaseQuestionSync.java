/*
 * Shared groundwork for background tasks that pull exam questions from the server and cache them
 * on the device. A subclass asks the request handler for a count or a page of JSON data, then
 * passes the array to updateQuestions. That method maps each object to a Question row, fetches the
 * photo only when it changed, fetches any editor images, and writes every image as a JPEG under
 * the app's private files directory. Glide's future get() blocks until the image is decoded, so
 * updateQuestions belongs in the task's background step. T is the subclass's result type;
 * doInBackground is left to subclasses.
 */
package com.meldedex.tasks;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParseException;
import com.meldedex.dataModels.Question;
import com.meldedex.dataModels.Question_Table;
import com.meldedex.api.ApiRequestHandler;
import com.meldedex.helpers.UtilityHelper;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseQuestionSync<T> extends AsyncTask<Void, Void, T> {
    private final String TAG = "BaseQuestionSync";
    protected Context mContext;
    protected ApiRequestHandler requestHandler;

    public BaseQuestionSync(Context context) {
        this.mContext = context;
        this.requestHandler = new ApiRequestHandler();
    }

    /**
     * Queries the "/count" sub-path of url and parses the raw body as an integer. An empty body
     * returns null, so callers can tell "no answer" from a count of zero. A non-numeric body makes
     * Integer.parseInt throw NumberFormatException, which is not caught here.
     */
    protected Integer getTotalResult(String url, Map<String, String> params) {
        String resJSON = requestHandler.httpGet(url + "/count", params);
        if(!TextUtils.isEmpty(resJSON))
            return Integer.parseInt(resJSON);
        return null;
    }

    /**
     * Yields the "data" array only when "status" equals the string "1". Any other status logs the
     * server's "message" and returns null, as does a JSONException from a missing key.
     * updateQuestions iterates without a null check, so callers must test the result first.
     */
    protected JSONArray getAPIData(String uri, Map<String, String> params) {
        JSONArray data = null;
        JSONObject jsonResponse = requestHandler.getJson(uri, params);
        try {
            if(jsonResponse.getString("status") != null){
                if(!"1".equals(jsonResponse.getString("status"))){
                    Log.d(TAG, jsonResponse.getString("message"));
                }else{
                    data = jsonResponse.getJSONArray("data");
                }
            }else{
                // no status set
                Log.d(TAG, "Request status not specified.");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Each element has its own try block, so a malformed item is logged and skipped while the
     * remaining items are still processed.
     */
    protected void updateQuestions(JSONArray data) {
        for(int i = 0; i < data.length(); i++){
            try {
                JSONObject item = data.getJSONObject(i);
                Question question = new Question();
                boolean saveQues = true;
                // getInt, getString and getLong throw JSONException on a missing key, so every
                // field read here must be present for the item to be stored.
                question._id = item.getInt("id");
                question.cat_id = item.getInt("cat_id");
                question.ref_id = item.getInt("ref_id");
                question.exam_body = item.getString("exam_body");
                question.exam_year = item.getString("exam_year");
                question.question = item.getString("question");
                question.option_a = item.getString("option_a");
                question.option_b = item.getString("option_b");
                question.option_c = item.getString("option_c");
                question.option_d = item.getString("option_d");
                question.option_e = item.getString("option_e");
                question.type = item.getString("type");
                question.editor_images = item.getString("editor_images");
                question.correct_answer = item.getString("correct_answer");
                question.explanation = item.getString("explanation");
                question.is_hidden = item.getInt("is_hidden");
                question.date_added = item.getLong("date_added");
                question.date_updated = item.getLong("date_updated");
                question.photo = item.getString("photo");

                // download the photo only when it differs from the stored one
                if (!TextUtils.isEmpty(question.photo)) {
                    // The empty default makes a question that is not stored yet count as changed,
                    // so its photo is always fetched on first sync.
                    String currentPhoto = "";
                    // check if question exist
                    Cursor cursor = SQLite.select(Question_Table.photo).from(Question.class).where(Question_Table._id.eq(question._id)).query();
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        currentPhoto = cursor.getString(0);
                    }
                    cursor.close();

                    // For example, a stored "q1.jpg" and incoming "q1.jpg" skip the download and
                    // keep saveQues true; an incoming "q1b.png" triggers a fetch.
                    if (!currentPhoto.equals(question.photo)) {
                        String source = "https://app-host.example/storage/classroom/" + question.photo;
                        // A failed fetch or write sets saveQues to false, so the row is not saved
                        // and any earlier stored copy stays unchanged.
                        saveQues = saveImage(question.photo, source, "exam_images");
                    }
                }
                if(saveQues) // the question has image else save regardless
                    question.save();

                // Editor images are fetched whether or not the question row was saved, and their
                // save results are not checked.
                String images = question.editor_images;
                if(!images.isEmpty()) {
                    Gson gson = new Gson();
                    // "null" gives no array, and text that is no JSON array throws JsonParseException.
                    JsonArray arrayImages = gson.fromJson(images, JsonArray.class);

                    for(int j = 0; arrayImages != null && j < arrayImages.size(); j++){
                        String source = arrayImages.get(j).getAsString();
                        // Editor image names sit under an "editor_images/" sub-path of the same
                        // storage base used for photos.
                        String sourcePath = "https://app-host.example/storage/classroom/" +"editor_images/"+source;
                        saveImage(source, sourcePath, "editor_images");
                    }
                }
            } catch (JSONException | JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads source at its original size through Glide and writes it under destination inside
     * directory. Returns true only when a bitmap was decoded and written. Any exception during
     * loading or saving is logged and gives false.
     */
    private boolean saveImage(String destination, String source, String directory) {
        boolean isSaved = false;
        try {
            FutureTarget<Bitmap> futureTarget = Glide.with(mContext)
                    .asBitmap()
                    .load(source)
                    .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            Bitmap bitmap = futureTarget.get();
            if(bitmap != null) {
                // Saved under its JPEG name; an image that could not be written gives false.
                destination = UtilityHelper.savedImageName(destination);
                isSaved = saveImage(bitmap, destination, directory) != null;
            }
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSaved;
    }

    /**
     * Writes into the app's private files dir. Returns the absolute path, or null when the folder
     * can't be created, the name resolves outside it or the file can't be written.
     */
    private String saveImage(Bitmap finalBitmap, String fileName, String directory) {
        File folderPath = mContext.getFilesDir();
        // Create folder
        File myDir = new File(folderPath, directory);
        boolean doSave = true;
        // An existing folder is reused; otherwise the mkdirs result decides whether any write is
        // attempted.
        if (!myDir.exists()) {
            doSave = myDir.mkdirs();
        }
        String folderURL = null;
        if(doSave) {
            File file = new File (myDir, fileName);
            try {
                // Comparing canonical paths rejects names such as "../x.jpg" whose resolved
                // location would land outside myDir.
                if (!isWithinDirectory(myDir, file)) {
                    Log.d(TAG, "Image path outside of image folder: " + fileName);
                    return null;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            // The path is taken before writing and reset to null below if the stream fails, so a
            // non-null result means the compress step finished.
            folderURL = file.getAbsolutePath();
            try {
                OutputStream fOut = new FileOutputStream(file);
                // Quality 70 on a 0–100 scale; the file is always JPEG, whatever format the source
                // had.
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, 70, fOut);
                fOut.close();
            } catch (Exception e) {
                e.printStackTrace();
                folderURL = null;
            }
        }
        return folderURL;
    }

    /**
     * The trailing separator makes the prefix test match whole path segments. For a base of
     * "/files/exam_images", "/files/exam_images2/a.jpg" fails because the compared prefix is
     * "/files/exam_images/". getCanonicalPath also resolves ".." and symbolic links before the
     * comparison.
     */
    private static boolean isWithinDirectory(File directory, File file) throws IOException {
        String base = directory.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }
}
