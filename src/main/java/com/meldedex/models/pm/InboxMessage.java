/*
 * Binds a received private message to a list row and handles its inbox actions. setViewValue fills
 * the row and keeps a reference to it so later status changes can update it. It also tints unread
 * rows through the owning adapter and, depending on the two menu flags from the base class, wires
 * row taps and a popup menu. The popup offers toggling read status, deleting and viewing. The
 * status toggle posts to the server in changeStatus; on success, updateStatus changes the local
 * status and label, and then the host refreshes its list. The binding context must be an
 * InboxActivity.
 */
package com.meldedex.models.pm;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;

import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.meldedex.activities.BaseActivity;
import com.meldedex.activities.pm.InboxActivity;
import com.meldedex.adapters.ModelListAdapter;
import com.meldedex.api.ApiRequestHandler;
import com.meldedex.api.LoggingHttpClient;
import com.meldedex.cbt.R;
import com.meldedex.helpers.APIResponse;
import com.meldedex.helpers.AppUtils;
import com.meldedex.services.UserSession;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;

public class InboxMessage extends MessageBase {

    public boolean has_reply;

    /**
     * The row most recently bound to this message, kept so updateStatus can change its label
     * without a rebind. Being transient, it is null until the first bind and again after
     * deserialization.
     */
    private transient View itemView;

    @Override
    public void setViewValue(final Context context, View itemView) {
        this.itemView = itemView;

        // The adapter may be null; in that case the tint below is skipped.
        final ModelListAdapter adapter = getAdapter();

        ImageView userImageView = (ImageView) itemView.findViewById(R.id.photoImageView);
        TextView nameTextView = (TextView) itemView.findViewById(R.id.nameTextView);
        TextView sentDateTextView = (TextView) itemView.findViewById(R.id.sentDateTextView);
        TextView messageTextView = (TextView) itemView.findViewById(R.id.messageTextView);
        TextView statusTextView = (TextView) itemView.findViewById(R.id.statusTextView);
        ImageView menuImageView = (ImageView) itemView.findViewById(R.id.menuImageView);
        View mainContainer = itemView.findViewById(R.id.mainContainer);

        nameTextView.setText(name);
        sentDateTextView.setText(sent_date);

        // Show the naira HTML entity as the naira sign
        Spanned spannedMessage = Html.fromHtml(message.replace("&#8358;", "₦"));

        messageTextView.setText(spannedMessage);

        statusTextView.setText(status);

        // Highlight unread messages
        if(adapter != null) {
            // status must not be null. Only the exact text "Unread" sets the amber tint; any other
            // value passes null to clear the row colour.
            if(status.equals("Unread")) {
                adapter.setRowColor("#FFF3CD");
            } else {
                adapter.setRowColor(null);
            }
        }

        if(!TextUtils.isEmpty(image_url)) {
            Glide
                    .with(context)
                    .load(image_url)
                    .centerCrop()
                    .placeholder(R.drawable.ic_user)
                    .into(userImageView);
        }

        // A row tap opens the message only when both the action menu and its view item are
        // enabled; otherwise this method sets no row listener.
        if(showActionMenu && showViewMenuItem) {
            mainContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InboxActivity inboxActivity = (InboxActivity) context;
                    inboxActivity.onMessageSelected(InboxMessage.this);
                }
            });
        }

        if(showActionMenu) {
            menuImageView.setVisibility(View.VISIBLE);
            menuImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(v.getId() == R.id.menuImageView) {
                        showPopup(context, v);
                    }
                }
            });
        } else {
            menuImageView.setVisibility(View.GONE);
        }
    }

    private void showPopup(final Context context, View v) {
        final InboxActivity listener = (InboxActivity) context;

        PopupMenu popup = new PopupMenu(context, v);
        popup.getMenuInflater().inflate(R.menu.inbox_item_menu, popup.getMenu());

        Menu menu = popup.getMenu();

        MenuItem statusChange = menu.findItem(R.id.statusChangeAction);

        // The title names the status the message would move to: a "Read" message shows "Mark as
        // Unread".
        statusChange.setTitle("Mark as " + getStatusAlt());

        if(!showViewMenuItem) {
            MenuItem viewMenuItem = menu.findItem(R.id.viewAction);
            viewMenuItem.setVisible(false);
        }

        popup.show();
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.statusChangeAction:

                        // The activity serves as the Context for the request and its dialogs.
                        changeStatus(listener);

                        break;
                    case R.id.removeAction:

                        delete(listener);

                        break;
                    case R.id.viewAction:

                        listener.onMessageSelected(InboxMessage.this);

                        break;
                }
                return true;
            }
        });
    }

    /**
     * Sends the opposite status for this message to the server. For a message with status "Unread"
     * it posts message_ids "[id]", the current user's id and status "read". A progress dialog
     * stays up until either callback dismisses it. On success the context, which must then also be
     * a BaseActivity, refreshes its list. An unparsed reply shows a toast, and request failures go
     * to ApiRequestHandler.onRequestFailure.
     */
    public void changeStatus(final Context context) {
        Map<String, Object> paramMap = new HashMap<>();

        paramMap.put("message_ids", getJson());
        paramMap.put("user_id", UserSession.getInstance().getUserId());
        paramMap.put("status", getStatusAlt().toLowerCase());

        final ProgressDialog pDialog = ProgressDialog.show(context, "Loading", "Please wait...", true);

        String serverUrl = "https://portal.example/api/members/pm/change_message_status/";

        LoggingHttpClient client = new LoggingHttpClient();
        client.post(serverUrl, ApiRequestHandler.buildParams(paramMap), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                pDialog.dismiss();

                String response = new String(responseBody);

                APIResponse apiResponse = ApiRequestHandler.parseResponse(response);

                if(apiResponse != null) {
                    if(apiResponse.get_status()) {
                        // The dialog text and updateStatus both read getStatusAlt before the
                        // status field changes, so both use the value that was sent. Read after
                        // updateStatus, it would give the opposite.
                        AppUtils.showMessageDialog(context, "Success", "Message was successfully marked as " + getStatusAlt());

                        updateStatus(getStatusAlt());

                        ((BaseActivity) context).refreshList();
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

    /**
     * Sets the status. When a row has been bound, it also rewrites that row's status label and
     * asks the adapter, if any, to redraw.
     */
    public void updateStatus(String status) {

        this.status = status;

        if(itemView != null) {

            ((TextView) itemView.findViewById(R.id.statusTextView)).setText(status);

            ModelListAdapter adapter = getAdapter();
            if(adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Target of the base class delete request for this message type.
     */
    @Override
    protected String deleteURL() {
        return "https://portal.example/api/members/pm/inbox_messages/delete/";
    }
}
