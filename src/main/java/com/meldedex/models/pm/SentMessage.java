/*
 * Binds a sent private message to the shared message row and offers deleting and viewing. It fills
 * the same fields as the inbox row but applies no unread tint and keeps no row reference. Row taps
 * and the popup follow the base class's two menu flags. Both cast the binding context to
 * SentMessageActivity, which receives onMessageSelected and serves as the context for the delete
 * dialogs.
 */
package com.meldedex.models.pm;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.bumptech.glide.Glide;
import com.meldedex.activities.pm.SentMessageActivity;
import com.meldedex.cbt.R;

public class SentMessage extends MessageBase {

    @Override
    public void setViewValue(final Context context, View itemView) {
        ImageView userImageView = (ImageView) itemView.findViewById(R.id.photoImageView);
        TextView nameTextView = (TextView) itemView.findViewById(R.id.nameTextView);
        TextView sentDateTextView = (TextView) itemView.findViewById(R.id.sentDateTextView);
        TextView messageTextView = (TextView) itemView.findViewById(R.id.messageTextView);
        TextView statusTextView = (TextView) itemView.findViewById(R.id.statusTextView);
        ImageView menuImageView = (ImageView) itemView.findViewById(R.id.menuImageView);
        View mainContainer = itemView.findViewById(R.id.mainContainer);

        nameTextView.setText(name);
        sentDateTextView.setText(sent_date);
        // message must not be null; the entity is replaced before HTML parsing, as in the inbox
        // row.
        messageTextView.setText(
                Html.fromHtml(message.replace("&#8358;", "₦"))
        );

        statusTextView.setText(status);

        if(!TextUtils.isEmpty(image_url)) {
            Glide
                    .with(context)
                    .load(image_url)
                    .centerCrop()
                    .placeholder(R.drawable.ic_user)
                    .into(userImageView);
        }

        // A row tap opens the message only when both flags are on.
        if(showActionMenu && showViewMenuItem) {
            mainContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SentMessageActivity sentMessageActivity = (SentMessageActivity) context;
                    sentMessageActivity.onMessageSelected(SentMessage.this);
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
        final SentMessageActivity listener = (SentMessageActivity) context;

        PopupMenu popup = new PopupMenu(context, v);
        // Reuses the inbox menu but hides its status-change item, so this row offers no read
        // toggle.
        popup.getMenuInflater().inflate(R.menu.inbox_item_menu, popup.getMenu());

        Menu menu = popup.getMenu();

        MenuItem statusChange = menu.findItem(R.id.statusChangeAction);

        statusChange.setVisible(false);

        if(!showViewMenuItem) {
            MenuItem viewMenuItem = menu.findItem(R.id.viewAction);
            viewMenuItem.setVisible(false);
        }

        popup.show();
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.removeAction:

                        // The activity serves as the Context for the confirmation dialog and the
                        // request.
                        delete(listener);

                        break;
                    case R.id.viewAction:

                        listener.onMessageSelected(SentMessage.this);

                        break;
                }
                // Every click is reported as consumed; the status item has no case here because it
                // is hidden.
                return true;
            }
        });
    }

    @Override
    protected String deleteURL() {
        return  "https://portal.example/api/members/pm/sent_messages/delete/";
    }
}
