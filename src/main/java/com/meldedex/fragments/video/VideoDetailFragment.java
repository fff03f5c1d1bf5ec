/*
 * Shows one video from the arguments: the title, the description rendered from HTML, and a YouTube
 * player that cues the video's code once the player reports ready. Without a Video argument it
 * shows a toast and returns the layout unfilled.
 */
package com.meldedex.fragments.video;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.meldedex.cbt.R;
import com.meldedex.models.Video;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.io.Serializable;

public class VideoDetailFragment extends Fragment {
    public static String ARG_VIDEO = "arg_1";
    private Video video;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_view_video, container, false);

        Bundle args = getArguments();

        // getArguments must be non-null; only the entry itself may be missing, which takes the
        // toast branch.
        Serializable arg = args.getSerializable(ARG_VIDEO);
        if(arg != null) {
            video = (Video) arg;

            TextView titleTextView = view.findViewById(R.id.titleTextView);
            TextView descriptionTextView = view.findViewById(R.id.descriptionTextView);
            YouTubePlayerView youTubePlayerView = view.findViewById(R.id.youtube_player_view);

            titleTextView.setText(video.title);
            // Html.fromHtml turns the description's markup into styled text instead of showing raw
            // tags.
            descriptionTextView.setText(Html.fromHtml(video.description));

            // Registering the view as a lifecycle observer lets the player library react to the
            // fragment's lifecycle events.
            getLifecycle().addObserver(youTubePlayerView);
            youTubePlayerView.addYouTubePlayerListener(new com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener() {
                @Override
                public void onReady(YouTubePlayer youTubePlayer) {
                    // cueVideo loads the video at 0 seconds without starting playback, so the user
                    // starts it.
                    youTubePlayer.cueVideo(video.video_code, 0f);
                }
            });
        }
        else{
            Toast.makeText(getContext(), "No video specified", Toast.LENGTH_LONG).show();
        }

        return view;
    }
}
