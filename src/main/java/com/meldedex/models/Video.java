/*
 * Video list entry, filled through public fields, that inflates the video_item layout and shows
 * its title and thumbnail. Tapping its container opens the video's detail. The host context must
 * be a VideoActivity, because the click handler casts to it.
 */
package com.meldedex.models;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.meldedex.activities.VideoActivity;
import com.meldedex.cbt.R;

import java.io.Serializable;

public class Video extends ListViewItemBaseModel implements Serializable {
    public String title, description, video_code, video_url, image_url;

    /**
     * Transient, so serializing the video skips the view; it holds the last view bound.
     */
    private transient View itemView;

    @Override
    public void setViewValue(final Context context, View instance) {
        itemView = instance;

        ImageView viewImageView = itemView.findViewById(R.id.photoImageView);
        TextView titleTextView = itemView.findViewById(R.id.titleTextView);
        View mainContainer = itemView.findViewById(R.id.mainContainer);

        titleTextView.setText(title);

        // With no image URL Glide is not called, and the image view keeps whatever drawable it
        // already has.
        if (!TextUtils.isEmpty(image_url)) {
            Glide.with(context).load(image_url)
                    .centerCrop()
                    .placeholder(R.drawable.ic_video)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(viewImageView);
        }

        // The listener captures this Video, so a tap passes this exact object to showVideoDetail.
        mainContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((VideoActivity) context).showVideoDetail(Video.this);
            }
        });
    }

    @Override
    public View getViewInstance(Context context) {
        LayoutInflater inflater = getInflater(context);
        View view = inflater.inflate(R.layout.video_item, null);
        setViewValue(context, view);
        return view;
    }

    @Override
    public String toString() {
        return this.title;
    }
}
