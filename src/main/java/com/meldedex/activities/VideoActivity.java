/*
 * Hosts a single fragment container for videos. It starts with the video list fragment. When the
 * list reports a selected video, a detail fragment holding that video replaces the list and is
 * added to the back stack, so Back returns to the list. Refresh requests go to whichever fragment
 * is in the container, if it supports them.
 */
package com.meldedex.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.meldedex.cbt.R;
import com.meldedex.contracts.Refreshable;
import com.meldedex.contracts.Reloadable;
import com.meldedex.fragments.video.VideoDetailFragment;
import com.meldedex.fragments.video.VideoListFragment;
import com.meldedex.models.Video;

public class VideoActivity extends BaseActivity
        implements Reloadable, VideoListFragment.OnFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When access is denied, the activity stops before any layout is set.
        if(!isAccessAllowed()){
            return;
        }

        setContentView(R.layout.fragment_container);

        if (findViewById(R.id.fragment_container) != null) {

            // On recreation the fragment manager restores the earlier fragments, so adding the
            // list again would stack a duplicate.
            if (savedInstanceState != null) {
                return;
            }

            VideoListFragment videoListFragment = new VideoListFragment();

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.fragment_container, videoListFragment);
            ft.commit();
        }
    }

    @Override
    public void showVideoDetail(Video video) {
        // A null selection is ignored.
        if (video == null) return;
        VideoDetailFragment videoDetailFragment = new VideoDetailFragment();
        Bundle args = new Bundle();

        args.putSerializable(VideoDetailFragment.ARG_VIDEO, video);
        videoDetailFragment.setArguments(args);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_container, videoDetailFragment);
        // Add this transaction to the back stack
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public void refresh() {
        // Only the fragment currently in the container is refreshed, and only if it implements
        // Refreshable.
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (current instanceof Refreshable) ((Refreshable) current).refresh();
    }
}
