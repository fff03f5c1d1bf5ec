/*
 * Runs the video subscription flow as three screens in one container. IndexFragment is added
 * first. showSubscriptionDetail swaps in the detail for an option, and onSubscribeClicked swaps in
 * the checkout. Both swaps are added to the back stack, so Back walks from checkout to detail to
 * index.
 */
package com.meldedex.activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.meldedex.cbt.R;
import com.meldedex.fragments.topic_video.subscription.IndexFragment;
import com.meldedex.models.SubscriptionOption;
import com.meldedex.ui.videos.subscription.SubscriptionCheckoutFragment;
import com.meldedex.ui.videos.subscription.SubscriptionDetailFragment;

public class VideoTopicSubscriptionActivity extends BaseActivity implements SubscriptionDetailFragment.Listener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(!isAccessAllowed()) return;

        setContentView(R.layout.fragment_container);

        if (findViewById(R.id.fragment_container) != null) {
            // On recreation, the restored fragment stack is kept instead of adding a new index
            // screen.
            if (savedInstanceState != null) return;

            IndexFragment fragment = new IndexFragment();

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, fragment);
            transaction.commit();
        }
    }

    /**
     * Ignores a null option. Otherwise it shows that option's detail and keeps the previous screen
     * on the back stack.
     */
    public void showSubscriptionDetail(SubscriptionOption option) {
        if (option == null) return;

        SubscriptionDetailFragment fragment = SubscriptionDetailFragment.newInstance(option);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onSubscribeClicked(SubscriptionOption option) {
        if (option == null) return;

        SubscriptionCheckoutFragment fragment = SubscriptionCheckoutFragment.newInstance(option);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
