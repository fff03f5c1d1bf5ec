/*
 * List item model for a single topic video. getViewInstance inflates video_item and calls
 * setViewValue, which binds the title, loads image_url through Glide and makes the main container
 * open this video. The bound view is kept in itemView, which is transient and so is left out of
 * serialization.
 */
package com.meldedex.models;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import com.meldedex.activities.TopicVideoActivity;
import com.meldedex.cbt.R;

import java.io.Serializable;

public class TopicVideo extends ListViewItemBaseModel implements Serializable {
    public String video_url;
    public int id;
    public String title;
    public String description;
    public String image_url;
    public Boolean is_subscribed;

    public transient View itemView;

    @Override
    public View getViewInstance(Context context) {
        View view = getInflater(context).inflate(R.layout.video_item, null);

        setViewValue(context,view);

        return view;
    }

    @Override
    public void setViewValue(Context context, View view) {

        this.itemView = view;

        final ImageView photoImageView = (ImageView) view.findViewById(R.id.photoImageView);

        final TextView titleTextView = (TextView) view.findViewById(R.id.titleTextView);
        final View mainContainer =  view.findViewById(R.id.mainContainer);
        titleTextView.setText(this.title);


        // Nothing is loaded for a null or empty URL. Otherwise the image is center-cropped, uses
        // the video icon as a placeholder and cross-fades in.
        if (!TextUtils.isEmpty(this.image_url)) {
            RequestBuilder<Drawable> request = Glide.with(context).load(this.image_url);
            request = request.centerCrop();
            request = request.placeholder(R.drawable.ic_video);
            request = request.transition(DrawableTransitionOptions.withCrossFade());
            request.into(photoImageView);
        }



        // The click casts the context to TopicVideoActivity and passes this item to
        // showTopicVideo, so the item may only be bound inside that activity.
        mainContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((TopicVideoActivity)context).showTopicVideo(TopicVideo.this);



            }
        });

    }


    @Override
    public String toString() {
        // The title doubles as the item's string form.
        return this.title;
    }

}
