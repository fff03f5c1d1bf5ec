/*
 * newInstance stores the video id in the arguments. onCreateView inflates the player layout and
 * posts that id, with the session's user id, to the videos view endpoint. On a good answer the
 * data is read into a Video whose title and HTML description fill the text views and whose video
 * code is cued in the player. An unparsable or refused answer shows a toast, and a failed request
 * goes to ApiRequestHandler.onRequestFailure.
 */
package com.meldedex.ui.videos;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.meldedex.api.ApiRequestHandler;
import com.meldedex.api.LoggingHttpClient;
import com.meldedex.cbt.R;
import com.meldedex.helpers.APIResponse;
import com.meldedex.models.Video;
import com.meldedex.services.UserSession;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.util.HashMap;
import java.util.Map;

import cz.msebera.android.httpclient.Header;

/**
 * Opened by TopicVideoActivity through newInstance(id): loads the topic video with that id and plays
 * it in the same YouTube player layout as VideoDetailFragment.
 */
public class VideoPlayerFragment extends Fragment {
    private static final String ARG_VIDEO_ID = "video_id";

    public static VideoPlayerFragment newInstance(int videoId) {
        VideoPlayerFragment fragment = new VideoPlayerFragment();
        Bundle args = new Bundle();
        // The id is kept in the arguments rather than a field, so it is still there when the
        // system recreates the fragment.
        args.putInt(ARG_VIDEO_ID, videoId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_view_video, container, false);
        final TextView titleTextView = view.findViewById(R.id.titleTextView);
        final TextView descriptionTextView = view.findViewById(R.id.descriptionTextView);
        final YouTubePlayerView youTubePlayerView = view.findViewById(R.id.youtube_player_view);
        // Registering the view as a lifecycle observer lets the player follow this fragment's
        // lifecycle instead of being started and released by hand.
        getLifecycle().addObserver(youTubePlayerView);

        Map<String, Object> params = new HashMap<>();
        params.put("video_id", getArguments().getInt(ARG_VIDEO_ID));
        params.put("user_id", UserSession.getInstance().getUserId());
        new LoggingHttpClient().sendRequest("https://learning.example/api/classroom/topics/videos/view", ApiRequestHandler.buildParams(params), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                APIResponse apiResponse = ApiRequestHandler.parseResponse(new String(responseBody));
                // One check covers both cases: a null response means the body could not be parsed;
                // otherwise a false status shows the server's own message.
                if (apiResponse == null || !apiResponse.get_status()) {
                    Toast.makeText(getContext(), apiResponse == null ? "Could not parse API output." : apiResponse.getMessage(), Toast.LENGTH_LONG).show();
                    return;
                }
                // The data element is mapped by Gson onto Video's fields, which supply the title,
                // the description and the video code used below.
                final Video video = new Gson().fromJson(apiResponse.getData(), Video.class);
                titleTextView.setText(video.title);
                descriptionTextView.setText(Html.fromHtml(video.description));
                // The callback runs once the player is ready; cueVideo loads the video at 0
                // seconds without starting playback.
                youTubePlayerView.getYouTubePlayerWhenReady(youTubePlayer -> youTubePlayer.cueVideo(video.video_code, 0f));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ApiRequestHandler.onRequestFailure(getContext(), statusCode, headers, responseBody);
            }
        });
        return view;
    }
}
