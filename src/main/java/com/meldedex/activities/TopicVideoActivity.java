/*
 * Hosts a topic video list and switches to a player for the chosen video. The list fragment gets
 * the launching intent's extras. showTopicVideo replaces it with a VideoPlayerFragment on the back
 * stack, so Back returns to the list.
 */
package com.meldedex.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.meldedex.cbt.R;
import com.meldedex.fragments.topic_video.TopicVideoFragment;
import com.meldedex.interfaces.TopicVideoHost;
import com.meldedex.models.TopicVideo;
import com.meldedex.ui.videos.VideoPlayerFragment;

public class TopicVideoActivity extends BaseActivity
        implements TopicVideoFragment.OnFragmentInteractionListener, TopicVideoHost {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(!isAccessAllowed()) return;

        setContentView(R.layout.fragment_container);
        if (findViewById(R.id.fragment_container) != null) {
            if (savedInstanceState != null) return;

            Fragment fragment = new TopicVideoFragment();
            // Passes the intent's extras straight through as the list fragment's arguments.
            fragment.setArguments(getIntent().getExtras());

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, fragment);
            transaction.commit();
        }
    }

    public void showTopicVideo(TopicVideo topicVideo) {
        // A null video is ignored, leaving the current screen in place.
        if (topicVideo == null) return;

        // Only the video's id is handed to the player fragment.
        VideoPlayerFragment fragment = VideoPlayerFragment.newInstance(topicVideo.id);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
