/*
 * Requests the current user's order code and shows a blocking progress dialog while it waits.
 * fetchOrderCode calls ApiService with the session user id. deliverOrderCode hands the order code,
 * price and order id from data to the Context, which must implement Listener. A null response
 * cancels the dialog and shows a toast. For any other response, the finally block dismisses the
 * dialog, whether the call succeeded, failed or threw.
 */
package com.meldedex.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.meldedex.api.ApiService;
import com.meldedex.services.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderCodeTask extends AsyncTask<Void, Void, JSONObject> {

    private final String tag = "OrderCodeTask";

    private Context context;
    private ProgressDialog progressDialog;

    public OrderCodeTask(Context ctx) {
        context = ctx;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = ProgressDialog.show(context, "", "Please wait...", true, false);
        super.onPreExecute();
    }

    @Override
    protected JSONObject doInBackground(Void... voids) {
        return fetchOrderCode(voids);
    }

    @Override
    protected void onPostExecute(JSONObject jsonResponse) {
        deliverOrderCode(jsonResponse);
    }

    protected JSONObject fetchOrderCode(Void... params){
        int userId = UserSession.getInstance().getUserId();
        ApiService api = new ApiService();
        return api.fetchOrderInfo(userId);
    }

    protected void deliverOrderCode(JSONObject json){
        // A null response returns before the try block, so its finally does not run, and the
        // dialog is cancelled explicitly.
        if(json == null){
            // Issue with http request
            progressDialog.cancel();
            String msg = "Order information could not be retrieved. Check your network connection.";
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            return;
        }

        try {
            if (json.getString("status") != null) {
                // All three fields must be present. If any is missing, getString or getInt throws
                // and the listener is not called.
                if ("1".equals(json.getString("status"))) {
                    // Request for order code succeeded

                    // Pass order code and price to the listener
                    JSONObject dataObj = json.getJSONObject("data");
                    String orderCode = dataObj.getString("order_code");
                    int orderId = dataObj.getInt("order_id");
                    String price = dataObj.getString("price");
                    ((Listener)context).onOrderCodeReceived(orderCode, price, orderId);
                } else {

                    // Order code request failed
                    Log.d(tag, json.getString("message"));
                }
            } else {
                Log.d(tag, "Request status not specified.");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Covers every exit from the try block, including a ClassCastException when the
            // context does not implement Listener.
            progressDialog.dismiss();
        }
    }

    /**
     * Implemented by the Context passed to the constructor, which deliverOrderCode casts to this
     * type.
     */
    public interface Listener {
        void onOrderCodeReceived(String orderCode, String price, int orderId);
    }
}
