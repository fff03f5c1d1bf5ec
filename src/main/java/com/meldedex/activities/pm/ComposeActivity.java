/*
 * Sends a private message from a small form. onCreate shows the layout and, unless an adapter
 * already exists, calls loadContacts, which requests the current user's contacts and fills the
 * recipient spinner from the response's "list" object. sendAction checks the recipient, subject
 * and message, then sends them with the session user id as query parameters of a GET request. Both
 * requests are asynchronous through LoggingHttpClient. Their handlers parse the body with
 * ApiRequestHandler.parseResponse and pass HTTP failures to ApiRequestHandler.onRequestFailure.
 * sendAction and resetForm use the view fields, so they rely on onCreate having passed the access
 * check and set the layout.
 */
package com.meldedex.activities.pm;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.meldedex.activities.BaseActivity;
import com.meldedex.adapters.SpinnerDropdownAdapter;
import com.meldedex.api.ApiRequestHandler;
import com.meldedex.api.LoggingHttpClient;
import com.meldedex.cbt.R;
import com.meldedex.helpers.APIResponse;
import com.meldedex.helpers.AppUtils;
import com.meldedex.models.SpinnerItemModel;
import com.meldedex.services.UserSession;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComposeActivity extends BaseActivity {

    /**
     * Holds SpinnerItemModel entries; the selected entry's value is sent as the "username"
     * parameter.
     */
    private Spinner recipientSpinner;
    private EditText subjectEditText;
    private EditText messageEditText;
    /**
     * Stays null until a contact-list response with an object-shaped "list" arrives; it is then
     * kept and reused.
     */
    private SpinnerDropdownAdapter spinnerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When isAccessAllowed() refuses, onCreate stops before the layout is set, so no view field is
        // assigned.
        if (!isAccessAllowed()) return;

        setContentView(R.layout.activity_compose);

        recipientSpinner = (Spinner) findViewById(R.id.recipientSpinner);
        subjectEditText = (EditText) findViewById(R.id.subjectEditText);
        messageEditText = (EditText) findViewById(R.id.messageEditText);

        // An existing adapter is attached directly, which skips a second network request for the
        // same contacts.
        if(spinnerAdapter != null) {
            recipientSpinner.setAdapter(spinnerAdapter);
        } else {
            loadContacts();
        }
    }

    /**
     * Asks the API for the contacts of the session user and builds the spinner adapter from them.
     */
    private void loadContacts() {
        Map<String, Object> params = new HashMap<>();
        int userId = UserSession.getInstance().getUserId();
        params.put("user_id", userId);

        showLoading(true);
        new LoggingHttpClient().get("https://portal.example/api/members/pm/get_contact_list/", ApiRequestHandler.buildParams(params), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The indicator is hidden before any parsing, so the early return for a missing
                // data object still leaves it hidden.
                ComposeActivity.this.showLoading(false);
                String result = new String(responseBody);
                APIResponse response = ApiRequestHandler.parseResponse(result);

                if (response != null) {
                    // A null or non-object data field ends the handler silently, with no toast,
                    // unlike an unparsable body.
                    JsonObject data = response.getData() != null && response.getData().isJsonObject() ? response.getData().getAsJsonObject() : null;
                    if(data == null) return;

                    JsonObject contactList = null;
                    // Only an object-shaped "list" is used. Any other shape, or none, leaves the
                    // spinner empty.
                    if(data.has("list") && data.get("list").isJsonObject()) {
                        contactList = data.getAsJsonObject("list");
                    }

                    if(contactList != null) {
                        // The contact object and the label "Select Recipient" both go to
                        // SpinnerItemModel.getList, which produces the entries.
                        List<SpinnerItemModel> recipientList = SpinnerItemModel.getList(contactList, "Select Recipient");
                        spinnerAdapter = new SpinnerDropdownAdapter(ComposeActivity.this, recipientList);
                        // Each successful response replaces the spinner's adapter.
                        recipientSpinner.setAdapter(spinnerAdapter);
                    }

                } else {
                    Toast.makeText(ComposeActivity.this, "Could not parse API output.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ComposeActivity.this.showLoading(false);
                ApiRequestHandler.onRequestFailure(ComposeActivity.this, statusCode, headers, responseBody);
            }
        });
    }

    /**
     * The checks run in order and the first failure shows its dialog and returns, so only one
     * error appears at a time and no request is made.
     */
    public void sendAction(View view) {
        SpinnerItemModel recipient = (SpinnerItemModel) recipientSpinner.getSelectedItem();
        String subject = subjectEditText.getText().toString();
        String message = messageEditText.getText().toString();

        // An entry whose value is null counts as no recipient, the same as having no selection.
        if(recipient == null || recipient.getValue() == null) {
            AppUtils.showMessageDialog(this, "Error", "No recipient selected");
            return;
        }

        // TextUtils.isEmpty only tests for zero length, so a subject made of spaces passes.
        if(TextUtils.isEmpty(subject)) {
            AppUtils.showMessageDialog(this, "Error", "No subject specified");
            return;
        }

        if(TextUtils.isEmpty(message)) {
            AppUtils.showMessageDialog(this, "Error", "No message specified");
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("username", recipient.getValue());
        params.put("subject", subject);
        params.put("message", message);
        params.put("user_id", UserSession.getInstance().getUserId());

        // Indeterminate and shown until either callback dismisses it, which blocks a second send
        // while the first is pending.
        final ProgressDialog progressDialog = ProgressDialog.show(this, "Loading", "Please wait...", true);
        new LoggingHttpClient().get("https://portal.example/api/members/pm/compose/", ApiRequestHandler.buildParams(params), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                progressDialog.dismiss();
                String result = new String(responseBody);
                APIResponse response = ApiRequestHandler.parseResponse(result);

                if (response != null) {
                    // When get_status is true the form is cleared. Otherwise the server's message
                    // is shown and the typed text stays for another try.
                    if(response.get_status()) {
                        AppUtils.showMessageDialog(ComposeActivity.this, "Success", "Your message was successfully sent.");
                        resetForm();
                    } else {
                        AppUtils.showMessageDialog(ComposeActivity.this, "Error", response.getMessage());
                    }
                } else {
                    Toast.makeText(ComposeActivity.this, "Could not parse API output.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressDialog.dismiss();
                ApiRequestHandler.onRequestFailure(ComposeActivity.this, statusCode, headers, responseBody);
            }
        });
    }

    /**
     * Puts the spinner back on its first entry and empties both text fields after a successful
     * send.
     */
    private void resetForm() {
        recipientSpinner.setSelection(0);
        subjectEditText.setText("");
        messageEditText.setText("");
    }
}
