/*
 * Shows a question owned by the current user in its own row layout, with an overflow menu of owner
 * actions in place of the answer button. setViewValue fills the same fields as the parent and
 * wires the menu icon to showPopup. showPopup builds a popup whose items forward this question to
 * the host through UserQuestionsFragment.UserQuestionListener. The context passed in at binding
 * must implement that listener; the cast runs when the menu icon is tapped. Unlike the parent,
 * this class attaches no listener to the row itself.
 */
package com.meldedex.models.faq;

import android.content.Context;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.bumptech.glide.Glide;
import com.meldedex.cbt.R;
import com.meldedex.fragments.UserQuestionsFragment;

public class UserQuestion extends Question {

    @Override
    public void setViewValue(final Context context, View itemView) {
        ImageView userImageView = (ImageView) itemView.findViewById(R.id.photoImageView);
        TextView titleTextView = (TextView) itemView.findViewById(R.id.titleTextView);
        TextView totalAnsTextView = (TextView) itemView.findViewById(R.id.numAnswerTextView);
        TextView catTextView = (TextView) itemView.findViewById(R.id.categoryTextView);
        TextView datePostTextView = (TextView) itemView.findViewById(R.id.datePostedTextView);
        ImageView menuImageView = (ImageView) itemView.findViewById(R.id.menuImageView);

        titleTextView.setText(title);

        // Same wording as the parent row: 0 answers gives "0 Answers".
        String totalAns = total_answers + " Answers";

        totalAnsTextView.setText(totalAns);

        datePostTextView.setText(date_posted);

        if(!TextUtils.isEmpty(item_title)) {
            catTextView.setText(item_title);
            catTextView.setVisibility(View.VISIBLE);
        } else {
            catTextView.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(user_image_url)) {
            Glide
                    .with(context)
                    .load(user_image_url)
                    .centerCrop()
                    .placeholder(R.drawable.ic_user)
                    .into(userImageView);
        }

        menuImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getId() == R.id.menuImageView) {
                    showPopup(context, v);
                }
            }
        });
    }

    private void showPopup(final Context context, View v) {
        final UserQuestionsFragment.UserQuestionListener listener
            = (UserQuestionsFragment.UserQuestionListener) context;

        PopupMenu popup = new PopupMenu(context, v);
        popup.getMenuInflater().inflate(R.menu.faq_user_question_item_menu, popup.getMenu());

        Menu menu = popup.getMenu();

        MenuItem notificationMenu = menu.findItem(R.id.notificationChangeAction);

        // The notification item offers the opposite of the current setting. With send_notification
        // true it reads "OFF Notification", so choosing it asks the host to turn notifications
        // off.
        if(send_notification) {
            notificationMenu.setTitle("OFF Notification");
        } else {
            notificationMenu.setTitle("ON Notification");
        }

        // Answered questions can no longer be edited or removed
        if(!allowEdit()) {
            MenuItem editMenu = menu.findItem(R.id.editAction);
            MenuItem removeMenu = menu.findItem(R.id.removeAction);
            editMenu.setVisible(false);
            removeMenu.setVisible(false);
        }

        popup.show();
        // The listener is attached after show() but still applies, because items can only be
        // clicked once the popup is on screen.
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.notificationChangeAction:

                        listener.onNotificationStatusChange(UserQuestion.this);

                        break;
                    case R.id.editAction:

                        listener.onUserQuestionEdited(UserQuestion.this);

                        break;
                    case R.id.removeAction:

                        listener.onUserQuestionDeleted(UserQuestion.this);

                        break;
                    case R.id.viewAction:

                        listener.onQuestionSelected(UserQuestion.this);

                        break;
                }
                // Every item click is reported as consumed, including ids that no case above
                // matches.
                return true;
            }
        });
    }

    @Override
    public View getViewInstance(Context context) {
        View view = getInflater(context).inflate(R.layout.faq_user_question_item, null);
        setViewValue(context, view);
        return view;
    }

    /**
     * Editing is allowed only while the question has no answers: total_answers 0 gives true and 2
     * gives false. When this is false, the popup hides the edit and remove items.
     */
    public boolean allowEdit() {
        return total_answers <= 0;
    }
}
