/*
 * Sends an activation code to the server while a non-cancelable progress dialog is shown. The code
 * goes with the session's user id and the device id. On a status of "1", any custom settings in
 * the reply are applied and the context is told the code was validated. Otherwise the context
 * receives the server's message. The context must implement ValidationListener, since both
 * outcomes cast it.
 */
package com.meldedex.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.meldedex.api.ApiService;
import com.meldedex.api.DeviceIdHelper;
import com.meldedex.helpers.AppUtils;
import com.meldedex.models.CustomSettings;
import com.meldedex.services.CustomSettingsManager;
import com.meldedex.services.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

public class ValidateCodeTask extends AsyncTask<Void, Void, JSONObject> {

	private final String tag = "ValidateCodeTask";
	private Context context;
    private ProgressDialog progressDialog;
	/**
	 * The activation code as the caller passed it, sent unchanged.
	 */
	private final String code;
	
	public ValidateCodeTask(Context context, String activationCode){
		this.context = context;
		this.code = activationCode;
	}

	@Override
	protected void onPreExecute() {
		String message = "Please wait...";
        progressDialog = ProgressDialog.show(context, "", message, true, false);
		super.onPreExecute();
	}

	@Override
	protected JSONObject doInBackground(Void... params) {
        // The user id is read from the UserSession singleton on the background thread, together
        // with the device id.
        int userId = UserSession.getInstance().getUserId();
        String uuid = DeviceIdHelper.getDeviceId2(this.context);
        ApiService apiService = new ApiService();
        JSONObject jsonObj = apiService.validateActivationCode(code, uuid, userId);

        return jsonObj;
	}

	@Override
	protected void onPostExecute(JSONObject jsonObject){
		
		if(jsonObject == null) {
			// The early return skips the final dismiss, so the dialog is closed here and no
			// listener callback runs.
			progressDialog.cancel();
            Toast toast = Toast.makeText(context, "No internet connection.", Toast.LENGTH_LONG);
            toast.show();

			return;
		}


		try {
			// org.json's getString throws JSONException on a missing status, and that goes to the
			// catch rather than to the else below.
			if(jsonObject.getString("status") != null) {

                String status = jsonObject.getString("status");

                if("1".equals(status)) {

                    JSONObject dataObj = AppUtils.getJsonObject(jsonObject, "data");

                    // The null check lets a success reply without a usable data object still reach
                    // onCodeValidated.
                    if(dataObj != null && dataObj.has("custom_settings")) {
                        //Get custom settings
                        JSONObject settingsJson = dataObj.getJSONObject("custom_settings");
                        CustomSettings customSettings = CustomSettings.getModel(settingsJson);
                        CustomSettingsManager customSettingsManager = CustomSettingsManager.getInstance();
                        customSettingsManager.setSettings(customSettings);
                    }

                    ((ValidationListener)context).onCodeValidated();
                }
                else {
                    // A failure reply without a message key throws into the catch, so
                    // onValidationFailed is not called.
                    String message = jsonObject.getString("message");
                    ((ValidationListener)context).onValidationFailed(message);
                    Log.d(tag, message);
                }
            }
            else {
                Log.d(tag, "Request status not specified.");
            }
		}
		catch(JSONException ex) {
			// Parse errors are only printed: neither callback runs, though the dialog still closes
			// below.
			ex.printStackTrace();
		}
		
		progressDialog.dismiss();
	}

    /**
     * Callbacks the launching context must implement; onValidationFailed receives the server's
     * message text.
     */
    public interface ValidationListener{
        void onCodeValidated();

        void onValidationFailed(String message);
    }

}
