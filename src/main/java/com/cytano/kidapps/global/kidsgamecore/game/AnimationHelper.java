/*
 * Static helpers that start one-shot animations on a view: a grow-in scale from the view's centre
 * that keeps its end state, and a two-second decelerating fade between given alpha values with an
 * optional listener.
 */
package com.cytano.kidapps.global.kidsgamecore.game;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

public class AnimationHelper
{
    public static void scaleAnimation(ImageView imageView_)
    {
        // Scales from 20% to full size on both axes, pivoting at half the view's own width and
        // height, so the image grows out of its centre.
        ScaleAnimation anim = new ScaleAnimation(0.2f, 1f, 0.2f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setFillAfter(true);
        anim.setDuration(500);
        imageView_.startAnimation(anim);
    }

    public static void alfaAnimation(View view_, Animation.AnimationListener listener_, float start_, float end_)
    {
        Animation anim = new AlphaAnimation(start_, end_);
        anim.setDuration(2000);
        anim.setInterpolator(new DecelerateInterpolator());
        if(listener_ != null)
        {
            anim.setAnimationListener(listener_);
        }
        view_.startAnimation(anim);
    }
}
