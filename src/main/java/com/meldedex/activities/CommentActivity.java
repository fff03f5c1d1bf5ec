/*
 * Hosts a single CommentsFragment built from the launching intent's comment type and post id, with
 * the id defaulting to 0 when absent.
 */
package com.meldedex.activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.meldedex.cbt.R;
import com.meldedex.ui.comments.CommentsFragment;

public class CommentActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_container);
        if (findViewById(R.id.fragment_container) != null) {
            // After recreation, the fragment manager restores the earlier fragment, so adding
            // another here would stack a duplicate.
            if (savedInstanceState != null) return;

            CommentsFragment fragment = CommentsFragment.newInstance(
                    getIntent().getStringExtra("comment_type"),
                    getIntent().getIntExtra("comment_post_id", 0)
            );

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, fragment);
            transaction.commit();
        }
    }
}
