/*
 * Shows a welcome carousel built from the slides in the app data store, which SplashScreenActivity
 * loads before routing here. Each slide's title and description fill one inflated view added to a
 * ViewFlipper. The flipper advances on its own every ten seconds. It can also be moved by the
 * previous and next buttons, or by horizontal flings. Touches on the flipper go to a gesture
 * detector created as a field, so it exists before onCreate runs. Flings set slide-in and
 * slide-out animations matching the direction.
 */
package com.meldedex.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meldedex.cbt.R;
import com.meldedex.helpers.AppData;
import com.meldedex.helpers.AppUtils;
import com.meldedex.services.AppDataStore;

public class WelcomeActivity extends HomeActivity {

    private Context context;
    private ViewFlipper flipper;
    private Animation.AnimationListener animationListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the value is already in place while the superclass's
        // onCreate runs.
        headerLayout = R.layout.welcome_header;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        context = this;
        flipper = (ViewFlipper) findViewById(R.id.view_flipper);
        flipper.setOnTouchListener(
                new View.OnTouchListener(){
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        // Every touch is consumed and passed to the detector, which recognises
                        // flings.
                        gestureDetector.onTouchEvent(event);
                        return true;
                    }
                }
        );

        // One slide is added per array element, in array order.
        JsonArray slides = AppDataStore.getInstance().getArray(AppData.WELCOME_SLIDER);

        for (int i = 0; i < slides.size(); i++) {
            JsonObject slide = slides.get(i).getAsJsonObject();
            View slideView = getLayoutInflater().inflate(R.layout.welcome_slider, null);
            TextView sliderTitle = (TextView) slideView.findViewById(R.id.sliderTitle);
            TextView sliderDescription = (TextView) slideView.findViewById(R.id.sliderDescription);

            // Text is read with AppUtils.getGsonString for the title and description keys.
            sliderTitle.setText(AppUtils.getGsonString(slide, "title"));
            sliderDescription.setText(AppUtils.getGsonString(slide, "description"));

            flipper.addView(slideView);
        }

        flipper.setAutoStart(true);
        // Interval in milliseconds: a new slide every ten seconds.
        flipper.setFlipInterval(10000);
        flipper.startFlipping();

        // navigation
        View swipeLeft = findViewById(R.id.swipe_left);
        View swipeRight = findViewById(R.id.swipe_right);
        swipeLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Button navigation sets no animations, so it reuses whatever the last fling set.
                flipper.showPrevious();
            }
        });

        swipeRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flipper.showNext();
            }
        });

        animationListener = new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        };
    }

    private final GestureDetector gestureDetector = new GestureDetector(new WelcomeActivity.SwipeGestureListener());

    /**
     * A fling counts only if it travels more than 120 pixels horizontally with a horizontal speed
     * above 200. Example: x from 400 to 250 at -800 moves 150, so it shows the next slide.
     */
    class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                if (e1.getX() - e2.getX() > 120 && Math.abs(velocityX) > 200) {
                    // right to left - next slide
                    flipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.left_in));
                    flipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.left_out));
                    flipper.getInAnimation().setAnimationListener(animationListener);
                    flipper.showNext();
                    return true;
                } else if (e2.getX() - e1.getX() > 120 && Math.abs(velocityX) > 200) {
                    // left to right - previous slide
                    flipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.right_in));
                    flipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.right_out));
                    flipper.getInAnimation().setAnimationListener(animationListener);
                    flipper.showPrevious();
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Short or slow flings, and any caught error, return false so the event is not treated
            // as handled.
            return false;
        }
    }
}
