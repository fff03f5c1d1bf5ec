/*
 * Shows the splash screen and decides where the app goes next. It applies custom branding when it
 * exists, starts the FCM token sync, and sends two requests whose results go into the local
 * database. One fetches the current novel with its chapters, the other fetches app data items.
 * When the app-data request ends, the app data store is loaded and a thread waits five seconds
 * before opening the next screen. The old-question archive is tracked by a status string in
 * SharedPreferences: pending, in_process, download_unzip_completed, completed. FileDownloader and
 * OldQuestionSaveTask call back into this activity to move that status forward.
 */
package com.meldedex.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.meldedex.activities.pm.InboxActivity;
import com.meldedex.api.ApiRequestHandler;
import com.meldedex.api.LoggingHttpClient;
import com.meldedex.cbt.R;
import com.meldedex.dataModels.AppDataItem;
import com.meldedex.dataModels.Chapter;
import com.meldedex.dataModels.Novel;
import com.meldedex.helpers.APIResponse;
import com.meldedex.helpers.AppUtils;
import com.meldedex.helpers.FileDownloader;
import com.meldedex.helpers.LessonEnums;
import com.meldedex.models.CustomSettings;
import com.meldedex.services.AppDataStore;
import com.meldedex.services.AppSettingsManager;
import com.meldedex.services.CustomSettingsManager;
import com.meldedex.services.FcmTokenService;
import com.meldedex.services.UserSession;
import com.meldedex.tasks.OldQuestionSaveTask;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.HashMap;

/**
 * Implements both callbacks so the download, unzip and save steps can report back here and update
 * the stored sync status.
 */
public class SplashScreenActivity extends AppCompatActivity implements OldQuestionSaveTask.Callback,FileDownloader.DownloadCallback {
    /**
     * Assigned in onCreate before the download starts or onUnzipFinished is called, so both
     * callbacks can write the status through it.
     */
    SharedPreferences preferences;
    protected void onCreate(Bundle savedInstanceState)  {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash_screen);

        TextView appVersionName = findViewById(R.id.appVersionName);
        // Shows the current app version as text on the splash screen.
        appVersionName.setText(AppSettingsManager.getInstance().getCurrentVersion().toString());

        // apply custom branding when custom settings exist
        try{
            // A null settings object leaves the default splash layout unchanged.
            CustomSettings settings = CustomSettingsManager.getInstance().getSettings();
            if(settings != null) {
                RelativeLayout splashScreen = (RelativeLayout) findViewById(R.id.splashScreenBg);
                ImageView appLogo = (ImageView) findViewById(R.id.appImage);
                TextView splashAppName = (TextView) findViewById(R.id.appNameTextView);
                TextView splashFooter = (TextView) findViewById(R.id.splashScreenFooter);

                splashScreen.setBackgroundResource(R.drawable.alt_splash_screen);
                Bitmap logo = null;
                // The logo is read from a fixed local file only when app_logo is non-empty; the
                // field's own value is not used as the path.
                if (!TextUtils.isEmpty(settings.app_logo)) {
                    logo = AppUtils.loadBitmap(getApplicationContext(), "agent_img", "agent_app_logo.png");
                }
                if (logo != null) {
                    // Scaled to its own width and height, so the result has the original size.
                    Bitmap scaledLogo = Bitmap.createScaledBitmap(logo, logo.getWidth(), logo.getHeight(), false);
                    appLogo.setImageBitmap(scaledLogo);
                    appLogo.setAdjustViewBounds(true);
                } else {
                    appLogo.setVisibility(View.GONE);
                    splashAppName.setVisibility(View.VISIBLE);
                    String appName = settings.app_name;
                    splashAppName.setText(appName);

                }
                String footerStr = settings.company_name;
                splashFooter.setText(footerStr);
                splashFooter.setTextColor(Color.parseColor("#444444"));

            }
        }catch(Exception e){
            // Any branding error is shown as a toast, and the rest of onCreate still runs.
            Toast t = Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG);
            t.show();
        }

        //sync fcm token
        FcmTokenService fcmTokenService = new FcmTokenService(this);
        fcmTokenService.syncFcmToken();

        try{
            // fetchAppData drives navigation, because its onFinish starts the next screen;
            // fetchCurrentNovel only updates stored data.
            fetchCurrentNovel();
            fetchAppData();
        }catch(Exception e){
            Log.d("SplashScreenActivity",e.getMessage());
        }

        preferences = getSharedPreferences("app_settings_pref",MODE_PRIVATE);

        // Defaults to pending when the key was never written. valueOf throws on a string that does
        // not match a constant.
        String oldQuestionsDownloaded = preferences.getString("old_question_sync_status", LessonEnums.DownloadStatus.pending.toString());

        LessonEnums.DownloadStatus downloadStatus = LessonEnums.DownloadStatus.valueOf(oldQuestionsDownloaded);

        // Pending and in_process both start a fresh download, so an in_process status left by an
        // interrupted launch retries.
        if(downloadStatus != LessonEnums.DownloadStatus.download_unzip_completed &&
                downloadStatus != LessonEnums.DownloadStatus.completed) {
            SharedPreferences.Editor editor = preferences.edit();
            // Marked in_process and committed before the download starts.
            editor.putString("old_question_sync_status", LessonEnums.DownloadStatus.in_process.toString());
            editor.commit();

            File folder = getFilesDir();
            File temp = new File(folder, "/");

            String parent = temp.getAbsolutePath();
            // The archive is saved as Files.zip in the app's files directory, and that directory
            // (with a trailing slash) is passed as the second path.
            String destination = temp.getAbsolutePath() + "/Files.zip";
            try {
                FileDownloader fileDownloader = new FileDownloader();
                fileDownloader.download(this, destination, parent + "/","https://www.dropbox.com/s/dphepzn9y54x83k/resource_20200305.zip?dl=1");

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if(downloadStatus == LessonEnums.DownloadStatus.download_unzip_completed){
            onUnzipFinished(true);
        }

    }

    /**
     * Uses a plain thread so the five-second wait does not block the UI. Navigation sits in
     * finally, so it still happens if the sleep is interrupted.
     */
    private void startNextScreen(){

        Thread splashScreenThread = new Thread(){
            public void run(){

                try{
                    int defaultWait = 5000;
                    sleep(defaultWait);
                }catch(InterruptedException e){
                    e.printStackTrace();
                }catch(Exception e){
                    Log.d("SplashScreenActivity",e.getMessage());
                } finally{

                    // Extras of the intent that launched the splash screen can redirect the user
                    // past the default screen.
                    Bundle extras = getIntent().getExtras();

                    Intent intent;
                    // Default route: dashboard when a user session exists, otherwise the welcome
                    // screen.
                    if(UserSession.getInstance().hasUser()){
                        intent = new Intent(SplashScreenActivity.this, DashboardActivity.class);
                    }else{
                        intent =  new Intent(SplashScreenActivity.this, WelcomeActivity.class);
                    }

                    if(extras != null){
                        String dest = extras.getString("dest","");
                        String url = extras.getString("url","");

                        // A non-empty dest wins over url. Only "inbox" changes the route:
                        // dest="inbox" with any url opens InboxActivity, and dest="other" keeps
                        // the default and ignores url.
                        if(!TextUtils.isEmpty(dest)){
                            if(dest.equals("inbox")){
                                intent = new Intent(SplashScreenActivity.this, InboxActivity.class);                            }
                        }else if(!TextUtils.isEmpty(url)){
                            // The url is passed on as web_url, the extra ViewWebContentActivity
                            // reads.
                            intent = new Intent(SplashScreenActivity.this, ViewWebContentActivity.class);
                            intent.putExtra("web_url", url);
                        }
                    }

                    startActivity(intent);
                    // Finishing removes the splash screen from the back stack.
                    finish();
                }

            }
        };
        splashScreenThread.start();

    }

    /**
     * Posts an empty parameter map and stores each returned item as an AppDataItem.
     */
    private void fetchAppData(){
        LoggingHttpClient client = new LoggingHttpClient();

        HashMap<String, Object> data = new HashMap<>();

        String url = "https://learning.example/api/app/app_data";

        client.sendRequest(url, ApiRequestHandler.buildParams(data), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String responseString = new String(responseBody);
                APIResponse apiResponse =  ApiRequestHandler.parseResponse(responseString);
                if(apiResponse != null){
                    if(!apiResponse.get_status()){
                        Log.d("SplashScreenActivity","Error fetch_app_data(): " + apiResponse.getMessage());
                    } else {
                        // On success, data must be an array. Every element needs id, value and
                        // field_type, or the parsing throws.
                        JsonArray jsonArr = apiResponse.getData().getAsJsonArray();
                        for(int i=0; i<jsonArr.size(); i++) {
                            JsonObject elem = jsonArr.get(i).getAsJsonObject();
                            AppDataItem appDataItem = new AppDataItem();
                            appDataItem.id = elem.get("id").getAsInt();
                            appDataItem.value = elem.get("value").getAsString();
                            appDataItem.field_type = elem.get("field_type").getAsString();
                            appDataItem.save();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }

            // onFinish follows both success and failure, so the store is loaded and navigation
            // starts whatever the request outcome.
            @Override
            public void onFinish() {
                AppDataStore.getInstance().load(SplashScreenActivity.this);
                startNextScreen();
            }
        });
    }

    /**
     * Syncs the stored novel with the server's current novel. At most one novel is read back,
     * through querySingle.
     */
    private void fetchCurrentNovel(){
        // novel stored from a previous launch, if any
        final Novel existingNovel = SQLite.select().from(Novel.class).querySingle();

        LoggingHttpClient client = new LoggingHttpClient();
        HashMap<String, Object> data = new HashMap<>();
        String url = "https://learning.example/api/classroom/current_novel";
        client.sendRequest(url, ApiRequestHandler.buildParams(data), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String responseString = new String(responseBody);
                APIResponse apiResponse =  ApiRequestHandler.parseResponse(responseString);
                if(apiResponse != null){
                    if(!apiResponse.get_status()){
                        Log.d("SplashScreenActivity","Error fetch_app_data(): " + apiResponse.getMessage());
                    } else {
                        if(apiResponse.getData().isJsonObject()) {
                            JsonObject resObj = apiResponse.getData().getAsJsonObject();
                            int novelId = resObj.get("id").getAsInt();
                            int updatedAt = resObj.get("updated_at").getAsInt();
                            // Only a status of exactly "live" counts as live.
                            boolean isLive = resObj.get("status").getAsString().equals("live");

                            //remove old data
                            if ((existingNovel != null)
                                    && ((existingNovel._id != novelId)
                                    || isLive
                                    || (existingNovel.updated_at < updatedAt)
                                )
                            ) {
                                existingNovel.delete();
                            }

                            // Only a live novel is stored. Each chapter is linked to it through
                            // novel_id.
                            if(isLive) {
                                Novel novel = new Novel();
                                novel._id = resObj.get("id").getAsInt();
                                novel.title = resObj.get("title").getAsString();
                                novel.description = resObj.get("description").getAsString();
                                novel.updated_at = updatedAt;

                                novel.save();

                                JsonArray chapterArr = resObj.get("chapters").getAsJsonArray();
                                for (int i = 0; i < chapterArr.size(); i++) {
                                    JsonObject chapterElem = chapterArr.get(i).getAsJsonObject();
                                    Chapter chapter = new Chapter();

                                    chapter._id = chapterElem.get("id").getAsInt();
                                    chapter.novel_id = novel._id;
                                    chapter.title = chapterElem.get("title").getAsString();
                                    chapter.description = chapterElem.get("description").getAsString();
                                    chapter.chapter_number = chapterElem.get("chapter_number").getAsInt();
                                    // is_free is true only for the value 1; any other number is
                                    // false.
                                    chapter.is_free = chapterElem.get("is_free").getAsInt() == 1;

                                    chapter.save();
                                }
                            }
                        } else {
                            // Data that is not a JSON object means there is no current novel, so
                            // any stored one is deleted.
                            if (existingNovel != null) {
                                existingNovel.delete();
                            }
                        }

                    }
                }
            }

            // A failed request leaves the stored novel untouched.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    @Override
    protected void onPause(){
        super.onPause();
        // Finishing on pause ends the splash screen as soon as it leaves the foreground.
        finish();
    }

    @Override
    public void onUnzipFinished(boolean success) {
        // On failure the status stays in_process, so the next launch downloads again.
        if(!success) return;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("old_question_sync_status", LessonEnums.DownloadStatus.download_unzip_completed.toString());
        editor.commit();
        // Runs on the thread pool executor; completion reports back through onSaveComplete.
        new OldQuestionSaveTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onSaveComplete() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("old_question_sync_status", LessonEnums.DownloadStatus.completed.toString());
        editor.commit();
    }
}
