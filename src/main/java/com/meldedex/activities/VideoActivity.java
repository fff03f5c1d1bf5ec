package com.meldedex.activities;

import android.os.Bundle;

import androidx.fragment.app.n;

import com.meldedex.cbt.R;
import com.meldedex.contracts.Reloadable;
import com.meldedex.fragments.video.VideoDetailFragment;
import com.meldedex.fragments.video.VideoListFragment;
import com.meldedex.models.Video;

/**
 * Shows the video list and swaps in a detail screen when a video is picked.
 */
public class VideoActivity extends BaseActivity
        implements Reloadable, VideoListFragment.OnFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(!canProceed()){
            return;
        }

        setContentView(R.layout.fragment_container);

        if (findViewById(R.id.fragment_container) != null) {

            // On recreation the system restores the fragment already in the container. Adding
            // another would stack a duplicate.
            if (savedInstanceState != null) {
                return;
            }

            VideoListFragment videoListFragment = new VideoListFragment();

            n ft = m().a();
            ft.a(R.id.fragment_container, videoListFragment);
            ft.b();
        }
    }

    @Override
    public void showVideoDetail(Video video) {
        // A null selection is ignored.
        if (video == null) return;
        VideoDetailFragment videoDetailFragment = new VideoDetailFragment();
        Bundle args = new Bundle();

        args.putSerializable(VideoDetailFragment.ARG_VIDEO, video);
        videoDetailFragment.g(args);
        n ft = m().a();
        // The detail replaces the list in the same container; the back stack entry lets Back
        // return to the list.
        ft.b(R.id.fragment_container, videoDetailFragment);
        // Add this transaction to the back stack
        ft.a((String) null);
        ft.b();
    }
}
