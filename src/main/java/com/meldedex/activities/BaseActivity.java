package com.meldedex.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.meldedex.api.ApiRequestHandler;
import com.meldedex.api.LoggingHttpClient;
import com.meldedex.cbt.R;
import com.meldedex.config.AppConstants;
import com.meldedex.contracts.Refreshable;
import com.meldedex.helpers.APIResponse;
import com.meldedex.helpers.AppUtils;
import com.meldedex.services.UserSession;

import java.util.HashMap;
import java.util.Map;

import cz.msebera.android.httpclient.Header;

/**
 * Base of the signed-in screens: one loading indicator, one access check and the few host
 * actions their fragments call.
 */
public class BaseActivity extends AppCompatActivity {

    private ProgressDialog progressDialog;

    /**
     * The screens are for a signed-in user. Without one, the welcome screen opens and this
     * screen finishes; the caller stops on false.
     */
    public boolean isAccessAllowed() {
        if (UserSession.getInstance().hasUser()) {
            return true;
        }
        startActivity(new Intent(this, WelcomeActivity.class));
        finish();
        return false;
    }

    /**
     * A screen hosting fragments: after the access check, the fragment container with the first
     * fragment (once, not again after a restore). The caller stops on false.
     */
    protected boolean hostFragment(Bundle savedInstanceState, Fragment first) {
        if (!isAccessAllowed()) return false;
        setContentView(R.layout.fragment_container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, first).commit();
        }
        return true;
    }

    /**
     * Shows the fragment with its arguments in the container; Back returns to the previous one.
     */
    protected void openFragment(Fragment fragment, Bundle args) {
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).addToBackStack(null).commit();
    }

    public void showLoading(boolean show) {
        if (show) {
            if (progressDialog == null || !progressDialog.isShowing()) {
                progressDialog = ProgressDialog.show(this, "Loading", "Please wait...", true);
            }
        } else if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void setupToolbar(boolean showHomeAsUp) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(showHomeAsUp);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Refreshes the shown fragments that can refresh (e.g. the inbox after a status change) and the unread count.
     */
    public void refreshList() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof Refreshable && fragment.isVisible()) {
                ((Refreshable) fragment).refresh();
            }
        }
        getInboxNotificationCount();
    }

    /**
     * A message thread has loaded: its read state changed, so the unread count is fetched again.
     */
    public void onContentLoaded() {
        getInboxNotificationCount();
    }

    /**
     * Fetches the user's unread message count (data.count) and shows it under the title.
     */
    public void getInboxNotificationCount() {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", UserSession.getInstance().getUserId());
        new LoggingHttpClient().get(AppConstants.PM_NOTIFICATION_COUNT_API_URL, ApiRequestHandler.buildParams(params), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                APIResponse response = ApiRequestHandler.parseResponse(new String(responseBody));
                if (response != null && response.get_status() && getSupportActionBar() != null) {
                    String count = AppUtils.getGsonString(response.getData().getAsJsonObject(), "count");
                    getSupportActionBar().setSubtitle("Unread messages: " + count);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A background refresh: the count just stays as it was.
            }
        });
    }

    /**
     * "Take exam": opens the JAMB exam set-up.
     */
    public void startUpExamModule() {
        startActivity(new Intent(this, SelectSubjectActivity.class));
    }
}
