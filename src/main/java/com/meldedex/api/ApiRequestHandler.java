/*
 * Issues blocking HTTP GET calls that return JSON, and offers static helpers for query strings,
 * bitmap downloads, Gson parsing of the shared response type, failure toasts and the default
 * parameters used by async requests. getJson runs httpGet and then parseJson. httpGet first logs
 * an analytics event holding the endpoint and query, with the password removed. It then adds
 * device_type and app_version to the caller's map, builds the URL with buildQueryString and reads
 * the body line by line. Failures are printed rather than thrown and become an empty string or
 * null, so callers must check for null.
 */
package com.meldedex.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.meldedex.helpers.APIResponse;
import com.meldedex.services.AppSettingsManager;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequestHandler
{

    public ApiRequestHandler(){

    }


    /**
     * A failed request makes httpGet return "", which new JSONObject rejects, so the result is
     * null.
     */
    public JSONObject getJson(String url, Map<String, String> params)
    {
        String response = httpGet(url, params);
        return parseJson(response);
    }

    public String httpGet(String endpoint, Map<String, String> params){

        try {
            // The copy lets the password be dropped from the logged query while the real request
            // still carries it.
            Map<String, String> loggedParams = params == null ? null : new HashMap<>(params);
            if (loggedParams != null) {
                loggedParams.remove("password");
            }
            String queryString = buildQueryString(loggedParams);

            // Any analytics failure is logged and swallowed, so the request still goes out.
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(AppSettingsManager.getInstance().getContext());
            Bundle attributes = new Bundle();
            attributes.putString("value", endpoint + "?" + queryString);
            mFirebaseAnalytics.logEvent("api_call_event", attributes);
        }catch (Exception ex){
            Log.e("APIRequestHandler", ex.getMessage());
        }


        // Returned only when the request or read fails.
        String result = "";

        // A null map is replaced, but a non-null map is changed in place, so the caller's map
        // gains device_type and app_version and loses any earlier values under those keys.
        if(params == null){
            params = new HashMap<>();
        }
        params.put("device_type", "mobile");
        // getCurrentVersion is dereferenced outside any try, so a null version throws to the
        // caller instead of yielding "".
        params.put("app_version", AppSettingsManager.getInstance().getCurrentVersion().toString());

        try {

            String query = buildQueryString(params);
            String url = endpoint + "?" + query;

            URL obj = new URL(url);
            HttpURLConnection con = (HttpURLConnection) obj.openConnection();
            con.setRequestMethod("GET");
            con.setRequestProperty("User-Agent", "Mozilla/5.0");
            // getResponseCode sends the request; for an error status getInputStream throws, and
            // the catch turns that into "".
            int responseCode = con.getResponseCode();
            System.out.println("\nSending 'GET' request to URL : " + endpoint);
            System.out.println("Response Code : " + responseCode);
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(con.getInputStream()));
            String inputLine;
            StringBuffer response = new StringBuffer();

            // readLine strips line endings, so a multi-line body is joined into one line; JSON
            // still parses.
            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }
            in.close();

            System.out.println(response.toString());
            return response.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }


        return  result;
    }

    /**
     * Returns null, after printing the error, when jsonData is not a JSON object, e.g. "" or a
     * top-level array.
     */
    public static JSONObject parseJson(String jsonData){
        JSONObject result = null;
        try {
            result = new JSONObject(jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Encodes each key and value as UTF-8 with URLEncoder (a space becomes "+") and joins the
     * pairs with "&" in the map's iteration order; a null key or value becomes an empty side. For
     * example, a = "x y" and b = null gives "a=x+y&b=", in HashMap order, and a null or empty map
     * gives "".
     */
    public static  String buildQueryString(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (String key : params.keySet()) {
                if (sb.length() > 0) {
                    sb.append("&");
                }
                String value = params.get(key);
                try {
                    sb.append(key != null ? URLEncoder.encode(key, "UTF-8") : "");
                    sb.append("=");
                    sb.append(value != null ? URLEncoder.encode(value, "UTF-8") : "");
                } catch (UnsupportedEncodingException e) {
                    // this should never happen because UTF-8 is always supported
                    throw new RuntimeException("This method requires UTF-8 encoding support", e);
                }
            }
        }
        return sb.toString();
    }


    /**
     * Returns a bitmap only for HTTP 200; any other status, an exception or undecodable data
     * yields null, and the finally block disconnects in every case.
     */
    public static Bitmap downloadBitmap(String url) {

        HttpURLConnection urlConnection = null;

        try{

            URL uri = new URL(url);
            urlConnection = (HttpURLConnection) uri.openConnection();
            int statusCode = urlConnection.getResponseCode();
            if (statusCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = urlConnection.getInputStream();
                Bitmap bitmap = null;
                if (inputStream != null) {
                    bitmap = BitmapFactory.decodeStream(inputStream);
                }
                return bitmap;
            }
        } catch (Exception e) {
            Log.w("ImageDownloader", "Error downloading image from " + url);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return null;
    }

    /**
     * Gson maps the JSON onto APIResponse fields; malformed input is printed and gives null.
     */
    public static APIResponse parseResponse(String jsonData){
        Gson gson = new Gson();

        APIResponse result = null;
        try{
            result = gson.fromJson(jsonData, APIResponse.class);
        }catch (Exception ex){
            ex.printStackTrace();
        }

        return result;
    }

    /**
     * Null headers are taken as "no response reached the server" and show a connectivity toast;
     * otherwise the body is printed and a generic error toast is shown.
     */
    public static void onRequestFailure(Context context, int statusCode, Header[] headers, byte[] responseBody) {
        System.out.print(statusCode);

        if(headers != null) {
            String errorResponse = new String(responseBody);
            System.out.println(errorResponse);

            Toast.makeText(context, "An error occurred.", Toast.LENGTH_LONG).show();

        }
        else{
            Toast.makeText(context, "No internet connection.", Toast.LENGTH_LONG).show();
        }
    }
    public  static RequestParams defaultParams(){
        return buildParams(null);
    }

    /**
     * Each parameter set starts with device_type and app_version, and then every entry of vals is
     * copied in; defaultParams is this with no extra values.
     */
    public static  RequestParams buildParams(Map<String, Object> vals){
        RequestParams params = new RequestParams();

        params.put("device_type", "mobile");
        params.put("app_version", AppSettingsManager.getInstance().getCurrentVersion().toString());

        if(vals != null) {
            for (String key : vals.keySet()) {
                params.put(key, vals.get(key));
            }
        }

        return params;
    }
}
