/*
 * Routes raw touches on the sound icon view to SoundIcon's press and release handlers.
 */
package com.cytano.kidapps.global.kidsgamecore.game;

import android.view.MotionEvent;
import android.view.View;

/**
 * Presses the sound icon: down plays the current question, up or cancel releases the icon.
 */
public class SoundIconOnTouchListener implements View.OnTouchListener
{
    private SoundIcon mSoundIcon;

    public SoundIconOnTouchListener(SoundIcon soundIcon_)
    {
        mSoundIcon = soundIcon_;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                mSoundIcon.actionDown();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mSoundIcon.actionUp();
                break;
        }
        // Returning true consumes every event, moves included, so the view gets the rest of the
        // gesture and no click listener fires.
        return true;
    }
}
