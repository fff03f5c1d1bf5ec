/*
 * List item model for a video subscription option. getViewInstance inflates the video_item layout
 * and passes it to setViewValue, which binds the title and shows the subscribed label only when
 * is_subscribed is true. It also loads image_url through Glide and wires a click on the main
 * container. A subscribed option opens TopicVideoActivity with subject_id, and otherwise the click
 * asks the hosting activity to show the option's details. The bound view is kept in itemView,
 * which is transient and so is dropped on serialization.
 */
package com.meldedex.models;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import com.google.gson.JsonObject;
import com.meldedex.activities.TopicVideoActivity;
import com.meldedex.activities.VideoTopicSubscriptionActivity;
import com.meldedex.cbt.R;

import java.io.Serializable;

public class SubscriptionOption extends ListViewItemBaseModel implements Serializable {
    public    int id;
    public String title;
      public int price;
    public JsonObject metadata;
    public String html_content;
    /**
     * Boxed value that setViewValue and the click handler unbox, so it must be set before the item
     * is bound.
     */
    public Boolean is_subscribed;
    public String image_url;
    public Integer subject_id;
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

        final TextView subscribedTextView = (TextView) view.findViewById(R.id.subscribedTextView);

        final TextView titleTextView = (TextView) view.findViewById(R.id.titleTextView);
        final View mainContainer =  view.findViewById(R.id.mainContainer);
        titleTextView.setText(this.title);

        subscribedTextView.setVisibility(this.is_subscribed?View.VISIBLE:View.GONE);


        // For a null or empty URL no request is made and the image view is left as it is.
        // Otherwise the image is center-cropped, shows the video icon while loading and fades in.
        if (!TextUtils.isEmpty(this.image_url)) {
            RequestBuilder<Drawable> request = Glide.with(context).load(this.image_url);
            request = request.centerCrop();
            request = request.placeholder(R.drawable.ic_video);
            request = request.transition(DrawableTransitionOptions.withCrossFade());
            request.into(photoImageView);
        }



        mainContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so a change to is_subscribed after binding takes effect
                // without rebinding. The unsubscribed branch needs the context to be a
                // VideoTopicSubscriptionActivity, since it is cast to one.
                if(SubscriptionOption.this.is_subscribed){


                    Intent i = new Intent(context, TopicVideoActivity.class);
                    // The subject id travels under the extra key param_1.
                    i.putExtra("param_1", subject_id);


                    context.startActivity(i);

                }
                else {
                    //is not subscribed
                    ((VideoTopicSubscriptionActivity)context).showSubscriptionDetail(SubscriptionOption.this);
                }
            }
        });

    }


    @Override
    public String toString() {
        // The title doubles as the item's string form.
        return this.title;
    }
}
