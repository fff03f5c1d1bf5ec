/*
 * Shared helpers for the app's screens. They size a ListView to fit all of its rows, build answer
 * lists and letter mappings for a Question, read order details from one private preferences file,
 * and gate features on the UserSession activation flag with a prompt that links to
 * OrderCodeActivity. Other helpers read JSON values with fallbacks for missing keys, save and load
 * bitmaps in private app directories, and render HTML offscreen into a bitmap. Question bodies get
 * their editor image paths replaced with inline Base64 data, looked up first in bundled assets and
 * then in the JPEG files named by savedImageName.
 */
package com.meldedex.helpers;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.Rect;
import androidx.core.util.Pair;
import androidx.appcompat.app.AlertDialog;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meldedex.cbt.R;
import com.meldedex.activities.OrderCodeActivity;
import com.meldedex.activities.ViewWebContentActivity;
import com.meldedex.adapters.NewsAdapter;
import com.meldedex.dataModels.Question;
import com.meldedex.dataModels.Question_Table;
import com.meldedex.services.UserSession;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UtilityHelper {

    /**
     * Gives the ListView a fixed height equal to the sum of its rows, so every row shows at once.
     * Each row is built from the adapter and measured with a zero spec, which is UNSPECIFIED, so
     * it reports its natural height. For example, 3 rows of 100 px with a 2 px divider give 300 +
     * 2 × 2 = 304.
     */
    public static void getListViewSize(ListView lv) {
        ListAdapter adapter = lv.getAdapter();
        if (null == adapter) {
            return;
        }
        int height = 0;
        int viewItemNum = adapter.getCount();

        for (int i = 0; i < viewItemNum; i++) {
            View item = adapter.getView(i, null, lv);
            item.measure(0, 0);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = lv.getLayoutParams();
        // There is one divider between each pair of adjacent rows, hence count minus one.
        params.height = height + (lv.getDividerHeight() * (viewItemNum - 1));
        lv.setLayoutParams(params);
        lv.requestLayout();
        Log.i("height of listItem:", String.valueOf(height));
    }

    /**
     * Returns the labelled non-empty options in order A to E. A null or empty option is left out,
     * so later entries move up: with option_b empty, index 1 holds the "C. " entry.
     */
    public static ArrayList<String> getAnswerArray(Question question) {
        ArrayList<String> answerArray = new ArrayList<>();

        if (!(question.option_a == null || question.option_a.isEmpty()))
            answerArray.add("A. " + question.option_a);
        if (!(question.option_b == null || question.option_b.isEmpty()))
            answerArray.add("B. " + question.option_b);
        if (!(question.option_c == null || question.option_c.isEmpty()))
            answerArray.add("C. " + question.option_c);
        if (!(question.option_d == null || question.option_d.isEmpty()))
            answerArray.add("D. " + question.option_d);
        if (!(question.option_e == null || question.option_e.isEmpty()))
            answerArray.add("E. " + question.option_e);

        return answerArray;
    }

    /**
     * Maps list positions 0 to 4 to the lower-case option letters, the same mapping
     * getAnswerOption gives. A new HashMap is built on each call.
     */
    public static Map<Integer, String> getAnswerIndexMap() {
        Map<Integer, String> map = new HashMap<>();
        map.put(0, "a");
        map.put(1, "b");
        map.put(2, "c");
        map.put(3, "d");
        map.put(4, "e");
        return map;
    }

    // Blocks until the page has finished loading and been drawn into the bitmap.
    public Bitmap getBitmap(WebView webView, int width, int height, final String baseUrl, final String content) {

        final CountDownLatch signal = new CountDownLatch(1);

        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        // Set by onPageFinished and read by the picture callback, which can fire for earlier
        // pictures before the page is done.
        final AtomicBoolean loadFinished = new AtomicBoolean(false);
        final Rect bitmapRect = new Rect(0, 0, width, height);

        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        loadFinished.set(true);
                    }
                });

                webView.setPictureListener(new WebView.PictureListener() {
                    @Override
                    public void onNewPicture(WebView view, Picture picture) {
                        // Only a picture that arrives after loading finished is drawn. The
                        // listener is then removed, so the latch is counted down exactly once.
                        if (loadFinished.get()) {
                            view.draw(new Canvas(bitmap));
                            webView.setPictureListener(null);
                            signal.countDown();
                        }
                    }
                });

                // Lays the view out at the bitmap's size, so the draw fills the bitmap's area.
                webView.layout(0, 0, bitmapRect.width(), bitmapRect.height());
                webView.loadDataWithBaseURL(baseUrl, content, "text/html", "UTF-8", null);
            }
        });

        try {
            // No timeout is set. If the wait is interrupted, the stack trace is printed and the
            // bitmap is returned as it stands, which may be before anything was drawn.
            signal.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Each element of news_feed is shown through NewsAdapter. Tapping a row reads that row's
     * JSONObject and opens ViewWebContentActivity with its "url" value as the "web_url" extra.
     */
    public static void processNewsData(final Context context, final ListView newsListView, JSONArray news_feed) {
        NewsAdapter adapter = new NewsAdapter(context, news_feed);
        newsListView.setAdapter(adapter);

        newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JSONObject data = (JSONObject) newsListView.getItemAtPosition(position);
                if (data == null) {
                    return;
                }

                try {
                    // If the row has no "url" key, the JSONException is only printed and no
                    // activity is started.
                    String url = data.getString("url");
                    Intent intent = new Intent(context, ViewWebContentActivity.class);
                    intent.putExtra("web_url", url);
                    context.startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * All three order getters read the same "order_code_pref" file. A missing order code or
     * activation amount comes back as an empty string, and a missing order ID as 0.
     */
    public static String getOrderCode(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("order_code_pref", Context.MODE_PRIVATE);

        String order_code = sharedPreferences.getString("order_code", "");
        return order_code;
    }

    public static int getOrderID(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("order_code_pref", Context.MODE_PRIVATE);
        int order_id = sharedPreferences.getInt("order_ID", 0);
        return order_id;
    }

    public static String getActivationAmount(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("order_code_pref", Context.MODE_PRIVATE);

        String order_code = sharedPreferences.getString("activation_amount", "");
        return order_code;
    }

    public static Boolean checkAccountActivated(Context context) {
        String defaultMessage = "This feature is only allowed for accounts that have been activated. Order a code to activate your account.";
        return UtilityHelper.checkAccountActivated(context, defaultMessage);
    }

    /**
     * Returns false, and shows the order-code prompt with the given message, when the session is
     * not activated. Otherwise it returns true and shows nothing.
     */
    public static Boolean checkAccountActivated(Context context, String message) {
        if (!UserSession.getInstance().isActivated()) {
            orderCodePrompt(context, message);
            return false;
        }

        return true;
    }

    public static void orderCodePrompt(final Context context, String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);

        // The OK button has no action of its own beyond closing the dialog.
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        // This button is the only way from the prompt to OrderCodeActivity.
        builder.setNeutralButton("Order Code", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(context, OrderCodeActivity.class);
                context.startActivity(intent);
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Each pair holds a label shown to the user and the page it opens. The list keeps the order in
     * which the pairs are added.
     */
    public static ArrayList<Pair<String, String>> getServices() {
        ArrayList<Pair<String, String>> services = new ArrayList<>();

        services.add(Pair.create("Become a CBT Mobile App Reseller", "https://examhub.example/jamb-cbt-mobile-app-agent"));
        services.add(Pair.create("Become a CBT Software Agent/Reseller", "https://examhub.example/jamb-cbt-software-agent"));
        services.add(Pair.create("Become a Post-UTME Past Questions Agent", "https://examhub.example/post-utme-past-questions-agent"));
        services.add(Pair.create("Search & Download Your Project Topics", "https://examhub.example/materials"));
        services.add(Pair.create("Download JAMB CBT Practice Software + Activation Code", "https://examhub.example/store/view/jamb-cbt-practice-software-full-activation"));
        services.add(Pair.create("Download JAMB CBT App for Android Devices + Lifetime Activation* + 1 Year SMS Alerts", "https://examhub.example/store/view/past-questions-answers-for-android-on-jamb-waec-neco-nabteb"));
        services.add(Pair.create("JAMB CBT practice software + Admission 101 + Activation Code + 1 Year SMS Alerts", "https://examhub.example/store/view/admission-101"));
        services.add(Pair.create("List of CBT Training Centres", "https://examhub.example/list-of-cbt-training-centres"));
        services.add(Pair.create("Advertise on Examhub", "https://examhub.example/advertising"));
        services.add(Pair.create("Contact Examhub", "https://examhub.example/contact-us"));

        return services;
    }

    /**
     * Returns an empty string when the object is null or the key is missing. org.json's getString
     * turns non-string values such as numbers into their text form.
     */
    public static String getJSONItem(JSONObject jsonObject, String key) {
        if (jsonObject == null) {
            return "";
        }

        String value = "";
        try {
            value = jsonObject.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Returns null when the object is null or the key is missing or not an object. Callers must
     * check for null before use.
     */
    public static JSONObject getJSONObject(JSONObject jsonObject, String key) {
        if (jsonObject == null) {
            return null;
        }

        JSONObject value = null;
        try {
            value = jsonObject.getJSONObject(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * dirName names the private app directory and fileName names the file inside it. A null
     * bitmap writes nothing. Write failures are only logged, and the stream is closed either way.
     */
    public static void saveImage(Context context, Bitmap b, String dirName, String fileName) {
        if (b == null)
            return;
        FileOutputStream foStream = null;
        File directory = context.getDir(dirName, Context.MODE_PRIVATE);
        File file = new File(directory, fileName);

        try {
            foStream = new FileOutputStream(file);
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            b.compress(Bitmap.CompressFormat.PNG, 100, foStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (foStream != null) {
                    foStream.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns null when the file does not exist, because FileNotFoundException is an IOException
     * and is caught here. It also returns null when the bytes cannot be decoded.
     */
    public static Bitmap loadImage(Context context, String dirName, String fileName) {
        Bitmap b = null;

        File directory = context.getDir(dirName, Context.MODE_PRIVATE);
        File f = new File(directory, fileName);

        try {
            FileInputStream in = new FileInputStream(f);
            b = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return b;
    }

    public static void showDialog(Context context, String title, String mymessage) {
        // The single neutral OK button dismisses the dialog explicitly.
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(mymessage);
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new android.content.DialogInterface.OnClickListener() {
            public void onClick(android.content.DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * The LinkedHashMap keeps the order in which keys() yields the keys. Values stay as org.json
     * gives them, so nested JSONObject, JSONArray and JSONObject.NULL values pass through
     * unchanged.
     */
    public static Map<String, Object> getMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new LinkedHashMap<>();
        Iterator<String> keysItr = object.keys();

        while (keysItr.hasNext()) {
            String key = keysItr.next();
            Object value = object.get(key);
            map.put(key, value);
        }

        return map;
    }

    /**
     * Like getMap, but each value becomes its toString(). A nested object becomes its JSON text,
     * and JSONObject.NULL becomes "null".
     */
    public static Map<String, String> getStringMap(JSONObject object) throws JSONException {
        Map<String, String> map = new LinkedHashMap<>();
        Iterator<String> keysItr = object.keys();

        while (keysItr.hasNext()) {
            String key = keysItr.next();
            Object value = object.get(key);
            map.put(key, value.toString());
        }

        return map;
    }

    /**
     * Reads each distinct exam_body value stored on Question rows and drops the "others" body.
     * Each remaining body maps to its upper-cased name plus the suffix; "jamb" with suffix "
     * Questions" maps to "JAMB Questions". The HashMap gives no order.
     */
    public static Map<Object, String> getExamTypes(String suffix) {
        Cursor cursor = new Select(Question_Table.exam_body).distinct().from(Question.class).query();

        ArrayList<String> exam_bodies = new ArrayList<>();

        // The cursor is read fully into a list and closed before the map is built.
        while (cursor.moveToNext()) {
            exam_bodies.add(cursor.getString(0));
        }
        cursor.close();

        Map<Object, String> examTypes = new HashMap<>();

        for (String exam_body : exam_bodies) {
            if (exam_body.equals("others"))
                continue;
            examTypes.put(exam_body, exam_body.toUpperCase() + suffix);
        }

        return examTypes;
    }

    /**
     * Formats a duration in milliseconds as whole hours and leftover minutes, dropping seconds.
     * For example, 5,400,000 gives "1 hours 30 minutes", 3,600,000 gives "1 hours", and anything
     * under 60,000 gives an empty string.
     */
    public static String formatTime(long totalTime) {
        String timeDiff = "";
        long hours = TimeUnit.MILLISECONDS.toHours(totalTime);
        // Minutes left over after taking out the whole hours: 90 total minutes minus 60 gives 30.
        long minuteSeconds = TimeUnit.MILLISECONDS.toMinutes(totalTime) - TimeUnit.HOURS.toMinutes(hours);

        if (hours > 0L && minuteSeconds > 0L) {
            timeDiff = String.format("%d hours %d minutes", hours, minuteSeconds);
        } else if (hours > 0L) {
            timeDiff = String.format("%d hours", hours);
        } else if (minuteSeconds > 0L) {
            timeDiff = String.format("%d minutes", minuteSeconds);
        }

        return timeDiff;
    }

    /**
     * Gson counterparts to getJSONItem: a missing key or a JSON null gives an empty string here
     * and -1 from getJsonInt.
     */
    public static String getJsonString(JsonObject obj, String name) {
        JsonElement element = obj.get(name);
        return element != null && !element.isJsonNull() ? element.getAsString() : "";
    }

    public static Integer getJsonInt(JsonObject obj, String name) {
        JsonElement element = obj.get(name);
        return element != null && !element.isJsonNull() ? element.getAsInt() : -1;
    }

    /**
     * Insertion order is kept, so the types come back as obj, theory, practical.
     */
    public static Map<String, String> getQuestionTypes() {
        Map<String, String> question_types = new LinkedHashMap<>();
        question_types.put("obj", "Objective");
        question_types.put("theory", "Theory");
        question_types.put("practical", "Practical");

        return question_types;
    }


    /**
     * The file name the question sync saves a downloaded image under, as JPEG: the name up to its
     * first dot, plus ".jpg" ("q12.png" gives "q12.jpg", "a.b.png" gives "a.jpg", "q12" gives
     * "q12.jpg").
     */
    public static String savedImageName(String imageName) {
        return imageName.replaceFirst("\\..*$", "") + ".jpg";
    }

    /**
     * editor_images holds a JSON array of image file names. Each one that can be found is
     * re-encoded as a JPEG data URI and swapped into the body in place of its
     * "/storage/classroom/editor_images/" path. A name found neither in assets nor on disk leaves
     * its path in the body unchanged. A null or empty list returns the body as given.
     */
    public static String setEditorImagePath(Context context, Question question, String bodyContent) {
        String editorImageJson = question.editor_images;

        if (editorImageJson == null || editorImageJson.isEmpty()) {
            return bodyContent;
        }

        JsonArray editorImages = new Gson().fromJson(editorImageJson, JsonArray.class);

        File appDir = context.getFilesDir();
        File editorDir = new File(appDir, "editor_images");

        AssetManager assetManager = context.getAssets();
        Bitmap bitmap;

        for (int i = 0; i < editorImages.size(); i++) {
            String editorImage = editorImages.get(i).getAsString();

            // Each image's own asset stream, closed once read; a missing asset gives null.
            try (InputStream ims = assetManager.open("exam_images/editor_images/" + editorImage)) {
                bitmap = BitmapFactory.decodeStream(ims);
            } catch (IOException e) {
                e.printStackTrace();
                bitmap = null;
            }

            // The question sync saves a downloaded editor image as JPEG under a ".jpg" name.
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeFile(new File(editorDir, savedImageName(editorImage)).getAbsolutePath());
            }

            if (bitmap != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Each image is re-encoded as JPEG at quality 100, wherever it came from, to match
                // the "image/jpg" type in the data URI.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] byteArray = baos.toByteArray();

                String encoded = Base64.encodeToString(byteArray, Base64.DEFAULT);

                // String.replace swaps every occurrence of the path, so an image used more than
                // once is inlined each time.
                bodyContent = bodyContent.replace("/storage/classroom/editor_images/" + editorImage, "data:image/jpg;base64," + encoded);
            }
        }

        return bodyContent;
    }

    /**
     * Reads the stream in 1024-byte chunks until end of stream and decodes the whole byte buffer
     * as UTF-8 only at the end. A multi-byte character split across two chunks therefore stays
     * intact. The stream is not closed here; the caller owns it.
     */
    public static String convertInputStreamToString(InputStream ims) throws IOException {

        ByteArrayOutputStream result = new ByteArrayOutputStream();

        byte[] buffer = new byte[1024];

        int length;

        while ((length = ims.read(buffer)) != -1) {

            result.write(buffer, 0, length);

        }

        return result.toString("UTF-8");

    }


    /**
     * Converts an option index 0 to 4 into its letter, so 2 gives "c". Any other index returns
     * null.
     */
    public static String getAnswerOption(int answerIndex) {
        if (answerIndex == 0) {
            return "a";
        } else if (answerIndex == 1) {
            return "b";
        } else if (answerIndex == 2) {
            return "c";
        } else if (answerIndex == 3) {
            return "d";
        } else if (answerIndex == 4) {
            return "e";
        }

        return null;
    }
}
