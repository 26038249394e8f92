/*
 * Touch listener that plays the "hit" sound on each press and greys the given view while it is
 * held. For the ImageView constructor it tints the image's drawable, and for the TextView
 * constructor the text view's background. The no-argument constructor only plays the sound.
 */
package com.cytano.kidapps.global.kidsgamecore.mainmenu;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytano.kidapps.global.utils.manager.SoundsManager;

public class ButtonHighlighterOnTouchListener implements View.OnTouchListener {

    /**
     * Light grey at alpha 155 of 255; with SRC_ATOP it tints only the drawable's non-transparent
     * pixels.
     */
    public static final int FILTERED_GREY = Color.argb(155, 185, 185, 185);

    ImageView imageView = null;
    TextView textView;

    public ButtonHighlighterOnTouchListener() {

    }

    public ButtonHighlighterOnTouchListener(ImageView imageView) {

        this.imageView = imageView;
    }

    public ButtonHighlighterOnTouchListener(TextView textView) {

        this.textView = textView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A fresh SoundsManager is built for every press.
            SoundsManager sd = new SoundsManager(v.getContext());
            sd.play("hit");
        }


        // The image takes precedence; the text branch runs only when no image was given.
        if (imageView != null) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                imageView.getDrawable().setColorFilter(FILTERED_GREY, PorterDuff.Mode.SRC_ATOP);

            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // Clearing on CANCEL as well keeps the grey from sticking when the gesture is
                // intercepted.
                imageView.getDrawable().setColorFilter(null);

            }
        } else {
            if (textView != null) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    textView.getBackground().setColorFilter(FILTERED_GREY, PorterDuff.Mode.SRC_ATOP);

                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    textView.getBackground().setColorFilter(null);

                }
            }
        }

        // Leaves the event unconsumed so the view's own touch and click handling still runs.
        return false;
    }

}
