/*
 * Static helpers that other screens call for JSON reads, images, dialogs, activation checks, saved
 * order details and question formatting. Most methods pass their arguments to a UtilityHelper
 * method and return its result unchanged, so their behaviour on null or missing input is
 * UtilityHelper's. The Gson readers give callers a null or a default instead of an exception when
 * a key is absent or JSON null. clearCookies and joinStrings call platform APIs directly.
 */
package com.meldedex.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meldedex.dataModels.Question;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * Static helpers for JSON, images, dialogs, activation and questions. Most call the UtilityHelper
 * method that does the same thing; getGsonLong, getGsonIntOrDefault, joinStrings and clearCookies
 * have bodies of their own.
 */
public class AppUtils {

    public static String getGsonString(JsonObject obj, String name) {
        // Each delegating method passes its arguments straight through; its result and failures
        // are those of the UtilityHelper method.
        return UtilityHelper.getJsonString(obj, name);
    }

    public static Integer getGsonInt(JsonObject obj, String name) {
        return UtilityHelper.getJsonInt(obj, name);
    }

    /**
     * A missing key or a JSON null gives null (the Long columns are nullable).
     */
    public static Long getGsonLong(JsonObject obj, String name) {
        JsonElement element = obj.get(name);
        // For example, {"a":5} gives 5 for "a", while "b" or {"a":null} gives null. A value that
        // is not a number fails in getAsLong rather than giving null.
        return element != null && !element.isJsonNull() ? element.getAsLong() : null;
    }

    public static int getGsonIntOrDefault(JsonObject obj, String name, int defaultValue) {
        JsonElement element = obj.get(name);
        // For example, {"n":3} gives 3, and {"n":null} or a missing "n" gives defaultValue. Only
        // absence and JSON null fall back; a non-numeric value still throws.
        return element != null && !element.isJsonNull() ? element.getAsInt() : defaultValue;
    }

    public static String getJsonString(JSONObject obj, String key) {
        // This takes org.json objects; the getGson methods above take Gson's JsonObject.
        return UtilityHelper.getJSONItem(obj, key);
    }

    public static JSONObject getJsonObject(JSONObject obj, String key) {
        return UtilityHelper.getJSONObject(obj, key);
    }

    public static Map<String, Object> jsonToMap(JSONObject obj) throws JSONException {
        // jsonToMap keeps values as Objects, while jsonToStringMap gives Strings; both pass
        // JSONException on to the caller.
        return UtilityHelper.getMap(obj);
    }

    public static Map<String, String> jsonToStringMap(JSONObject obj) throws JSONException {
        return UtilityHelper.getStringMap(obj);
    }

    public static String readStream(InputStream ims) throws IOException {
        return UtilityHelper.convertInputStreamToString(ims);
    }

    public static Bitmap loadBitmap(Context context, String dirName, String fileName) {
        return UtilityHelper.loadImage(context, dirName, fileName);
    }

    public static void saveBitmap(Context context, Bitmap bitmap, String dirName, String fileName) {
        UtilityHelper.saveImage(context, bitmap, dirName, fileName);
    }

    public static void showMessageDialog(Context context, String title, String message) {
        UtilityHelper.showDialog(context, title, message);
    }

    public static void fixListViewHeight(ListView listView) {
        UtilityHelper.getListViewSize(listView);
    }

    public static void clearCookies() {
        // The null callback means the removal is not waited on. flush then pushes the cookie store
        // to persistent storage.
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
    }

    public static boolean requireActivation(Context context) {
        // The one-argument form; checkActivated reaches the two-argument UtilityHelper overload
        // with the caller's message.
        return UtilityHelper.checkAccountActivated(context);
    }

    public static boolean checkActivated(Context context, String message) {
        return UtilityHelper.checkAccountActivated(context, message);
    }

    public static String getOrderCode(Context context) {
        // These three read the order that OrderCodeActivity saves after an order succeeds.
        return UtilityHelper.getOrderCode(context);
    }

    public static String getActivationAmount(Context context) {
        return UtilityHelper.getActivationAmount(context);
    }

    public static int getOrderId(Context context) {
        return UtilityHelper.getOrderID(context);
    }

    public static String joinStrings(String separator, List<String> items) {
        // TextUtils.join calls toString on each item and puts the separator only between items,
        // e.g. ", " with [a, b] gives "a, b". An empty list gives an empty string.
        return TextUtils.join(separator, items);
    }

    public static List<String> getOptionList(Question question) {
        return UtilityHelper.getAnswerArray(question);
    }

    public static String embedEditorImages(Context context, Question question, String bodyContent) {
        return UtilityHelper.setEditorImagePath(context, question, bodyContent);
    }

    public static String indexToLetter(int index) {
        // The mapping from a position to an option label is UtilityHelper's; getOptionLetters
        // gives the same kind of mapping as a Map.
        return UtilityHelper.getAnswerOption(index);
    }

    public static Map<Integer, String> getOptionLetters() {
        return UtilityHelper.getAnswerIndexMap();
    }

    public static Map<Object, String> getExamTypes(String suffix) {
        return UtilityHelper.getExamTypes(suffix);
    }

    public static Map<String, String> getSectionLabels() {
        return UtilityHelper.getQuestionTypes();
    }

    public static String formatDuration(long millis) {
        // millis is passed through unchanged, and the format of the result is UtilityHelper's.
        return UtilityHelper.formatTime(millis);
    }
}
