package com.meldedex.activities.pm;

import android.os.Bundle;

import com.meldedex.activities.BaseActivity;
import com.meldedex.fragments.pm.SentFragment;
import com.meldedex.fragments.pm.SentMessageDetailFragment;
import com.meldedex.models.pm.SentMessage;

/**
 * The sent items, opened from the inbox; SentMessage calls its onMessageSelected. It hosts
 * SentFragment and opens a message in SentMessageDetailFragment.
 */
public class SentMessageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostFragment(savedInstanceState, new SentFragment());
    }

    /** A row (or its View item) was chosen: its thread opens, Back returns to the list. */
    public void onMessageSelected(SentMessage message) {
        Bundle args = new Bundle();
        args.putSerializable(SentMessageDetailFragment.ARG_MESSAGE, message);
        openFragment(new SentMessageDetailFragment(), args);
    }
}
