/*
 * Shared model for private messages. It holds the fields of each message, the two flags that
 * control the row menu, and the delete flow. Subclasses supply setViewValue and the delete
 * endpoint through deleteURL. delete asks for confirmation; on Yes, deleteMessage posts this
 * message's id and the current user's id to that endpoint, shows a progress dialog until the
 * server answers, and calls onDelete once the server confirms.
 */
package com.meldedex.models.pm;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.meldedex.api.ApiRequestHandler;
import com.meldedex.api.LoggingHttpClient;
import com.meldedex.cbt.R;
import com.meldedex.helpers.APIResponse;
import com.meldedex.helpers.AppUtils;
import com.meldedex.models.ListViewItemBaseModel;
import com.meldedex.services.UserSession;

import cz.msebera.android.httpclient.Header;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class MessageBase extends ListViewItemBaseModel implements Serializable {

    public int id;

    public String name;

    public String sent_date;

    public String subject;

    public String message;

    public String status;

    public boolean is_system;

    public int sender_user_id;

    public int receiver_user_id;

    public String image_url;

    /**
     * Controls whether the row tap and the popup's view item open the message. Subclasses read it
     * when binding and again each time the popup is built.
     */
    protected boolean showViewMenuItem = true;

    /**
     * When false, subclasses hide the menu icon and set no row tap.
     */
    protected boolean showActionMenu = true;

    @Override
    public String toString() {
        return subject;
    }

    /**
     * Only the exact text "Read" maps to "Unread"; every other value, including "Unread", maps to
     * "Read". status must not be null.
     */
    public String getStatusAlt() {
        return (status.equals("Read")) ? "Unread" : "Read";
    }

    public void delete(final Context context) {

        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        // Only Yes sends the request; No just dismisses the dialog, so nothing is
                        // sent to the server.
                        deleteMessage(context);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }
        };

        AlertDialog.Builder builder
                = new AlertDialog.Builder(context);

        builder.setMessage("Are you sure you want to delete?")
                .setTitle("Delete Question")
                .setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener)
                .show();
    }

    private void deleteMessage(final Context context) {

        Map<String, Object> paramMap = new HashMap<>();

        paramMap.put("message_ids", getJson());
        paramMap.put("user_id", UserSession.getInstance().getUserId());

        final ProgressDialog pDialog = ProgressDialog.show(context, "Loading", "Please wait...", true);

        // Each subclass supplies its own endpoint here.
        String serverUrl = deleteURL();

        LoggingHttpClient client = new LoggingHttpClient();
        client.post(serverUrl, ApiRequestHandler.buildParams(paramMap), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                pDialog.dismiss();

                String response = new String(responseBody);

                APIResponse apiResponse = ApiRequestHandler.parseResponse(response);

                if(apiResponse != null) {
                    if(apiResponse.get_status()) {

                        AppUtils.showMessageDialog(context, "Success", "Message was successfully deleted.");

                        // onDelete runs only after the server reports success. An error status or
                        // an unparsed reply only shows a message.
                        onDelete();

                    } else {
                        AppUtils.showMessageDialog(context, "Error", apiResponse.getMessage());
                    }
                } else {
                    Toast.makeText(context, "Could not parse API output.", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {

                pDialog.dismiss();

                ApiRequestHandler.onRequestFailure(context, statusCode, headers, responseBody);

            }
        });
    }

    // JSON array holding this message's id, as the API expects a list of ids
    protected String getJson() {

        // For id 42 this yields the string "[42]".
        List<Integer> idList = new ArrayList<>();
        idList.add(id);

        Type listType = new TypeToken<List<Integer>>() {}.getType();
        Gson gson     = new Gson();
        return gson.toJson(idList, listType);
    }

    @Override
    public View getViewInstance(Context context) {
        // Neither subclass overrides this, so both bind into this one layout and their
        // setViewValue must find their view ids in it.
        View view = getInflater(context).inflate(R.layout.pm_message_item, null);
        setViewValue(context, view);
        return view;
    }

    /**
     * Takes effect at the next binding and, for the popup's view item, the next time the popup
     * opens.
     */
    public void setShowViewMenuItem(boolean show) {
        showViewMenuItem = show;
    }

    public void setShowActionMenu(boolean showActionMenu) {
        this.showActionMenu = showActionMenu;
    }

    protected abstract String deleteURL();
}
