package com.meldedex.activities.pm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.meldedex.activities.BaseActivity;
import com.meldedex.cbt.R;
import com.meldedex.fragments.pm.InboxFragment;
import com.meldedex.fragments.pm.MessageFragment;
import com.meldedex.models.pm.InboxMessage;

/**
 * The inbox, opened from the dashboard and by SplashScreenActivity and MyFirebaseMessagingService
 * with dest=inbox; InboxMessage calls its onMessageSelected. It hosts InboxFragment, opens a
 * message in MessageFragment, and leads to ComposeActivity and the sent items.
 */
public class InboxActivity extends BaseActivity
        implements InboxFragment.InboxInteractionListener, MessageFragment.OnMessageInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isAccessAllowed()) return;
        setContentView(R.layout.activity_inbox);
        open(R.id.composeButton, ComposeActivity.class);
        open(R.id.sentButton, SentMessageActivity.class);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new InboxFragment()).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getInboxNotificationCount();
    }

    private void open(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(InboxActivity.this, screen));
            }
        });
    }

    /** A row (or its View item) was chosen: its thread opens, Back returns to the list. */
    public void onMessageSelected(InboxMessage message) {
        Bundle args = new Bundle();
        args.putSerializable(MessageFragment.ARG_MESSAGE, message);
        openFragment(new MessageFragment(), args);
    }
}
