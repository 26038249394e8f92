/*
 * Routes clicks from the game screen's back and next buttons: back finishes the activity, and next
 * asks it to move on a level.
 */
package com.cytano.kidapps.global.kidsgamecore.game;

import android.app.Activity;
import android.view.View;

import com.cytano.kidapps.global.utils.manager.SettingsHelper;

public class ButtonsOnClickListener implements View.OnClickListener
{
    private Activity activity;

    public ButtonsOnClickListener(Activity activity_)
    {
        activity = activity_;
    }

    @Override
    public void onClick(View view)
    {
        // Ids are looked up by name on each click. The next branch casts, so the activity must be
        // a GameActivity whenever a view with the next-button id is clicked.
        if (SettingsHelper.getId("R.id.back_button", activity) == view.getId())
        {
            activity.finish();
        }
        if (SettingsHelper.getId("R.id.next_button", activity) == view.getId())
        {
            ((GameActivity) activity).nextLevel();
        }
    }
}
