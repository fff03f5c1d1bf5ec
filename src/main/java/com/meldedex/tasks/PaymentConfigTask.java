/*
 * Fetches the payment configuration for one order and pay type, then hands the payment URL and a
 * string map of settings to an explicit listener. fetchPaymentConfig sends order_id, pay_type and
 * the session user id as request parameters on the worker thread. deliverPaymentConfig runs on the
 * main thread: a null response or a failure status produces a toast. A response without a status
 * is only logged.
 */
package com.meldedex.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.meldedex.api.ApiRequestHandler;
import com.meldedex.helpers.AppUtils;
import com.meldedex.services.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Retrieves the payment configuration for an order and hands it
 * to the listener.
 */
public class PaymentConfigTask extends AsyncTask<Void, Void, JSONObject> {

    private String tag = "PaymentConfigTask";
    /**
     * Supplied separately from the context, so the caller need not implement Listener itself.
     */
    private Listener listener;
    private Context context;
    /**
     * Converted to a string with String.valueOf before sending; for example, 42 becomes "42".
     */
    private int orderId;
    private String payType;

    public PaymentConfigTask(Context ctx, Listener listener, String payType, int orderId) {
        context = ctx;
        this.listener = listener;
        this.payType = payType;
        this.orderId = orderId;
    }

    public interface Listener {
        void onPaymentConfig(
                String paymentUrl,
                Map<String, String> config
        );
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        return fetchPaymentConfig(params);
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        deliverPaymentConfig(result);
    }

    protected JSONObject fetchPaymentConfig(Void... params){
        // The params to be sent to server
        Map<String, String> myParams = new HashMap<>();
        // All values go as strings, and the user id is read from the session here, on the worker
        // thread, not when the task is built.
        myParams.put("order_id", String.valueOf(orderId));
        myParams.put("pay_type", payType);
        myParams.put(
                "user_id",
                String.valueOf(UserSession.getInstance().getUserId())
        );

        ApiRequestHandler api = new ApiRequestHandler();
        // getJson returns null when the request fails, which deliverPaymentConfig handles as a
        // connection problem.
        return api.getJson("https://quizhub.example/api/orders/payment_config", myParams);
    }

    /**
     * Receive a payment configuration
     *
     * @param json Response received from the server
     */
    protected void deliverPaymentConfig(JSONObject json) {
        // No listener call happens on any failure path, so a caller waiting for onPaymentConfig
        // must not assume it will arrive.
        if(json == null){
            // Issue with http request
            Toast.makeText(context, "No internet connection.", Toast.LENGTH_LONG).show();
            return;
        }

        try {
            if (json.getString("status") != null) {
                if ("1".equals(json.getString("status"))) {
                    // Request was successful
                    JSONObject data = json.getJSONObject("data");
                    // Both payment_url and config are required; if either is missing, a
                    // JSONException skips the listener.
                    String paymentUrl = data.getString("payment_url");
                    JSONObject configJson = data.getJSONObject("config");
                    listener.onPaymentConfig(
                            paymentUrl,
                            AppUtils.jsonToStringMap(configJson)
                    );
                } else {
                    // Fetching the payment configuration failed
                    // Display message to user
                    String msg = json.getString("message");
                    Log.d(tag, msg);
                    // The server message is both logged and shown, unlike the missing-status case
                    // below, which is logged only.
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                }
            } else {
                Log.d(tag, "Request status not specified.");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
