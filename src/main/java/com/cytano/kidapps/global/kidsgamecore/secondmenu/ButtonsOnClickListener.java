/*
 * Handles clicks on the second menu's buttons by comparing the clicked view's id with ids looked
 * up by resource name. Back finishes the activity. Each game-type button starts the class returned
 * by getNextActivity with a "type" extra of 1 or 2 and logs that choice to Flurry.
 */
package com.cytano.kidapps.global.kidsgamecore.secondmenu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cytano.kidapps.global.utils.manager.SettingsHelper;
import com.cytano.kidapps.global.utils.purchases.activity.PurchaseActivity;
import com.cytano.kidapps.global.utils.statistics.FlurryHelper;

import org.apache.http.message.BasicNameValuePair;

public class ButtonsOnClickListener implements View.OnClickListener
{
	private PurchaseActivity activity;

	public ButtonsOnClickListener (Activity activity)
	{
		// The activity must be a PurchaseActivity; any other Activity makes this cast throw
		// ClassCastException.
		this.activity = (PurchaseActivity)activity;
	}

	@Override
	public void onClick (View v)
	{

		if (SettingsHelper.getId ("R.id.back_button", v.getContext ()) == v.getId ())
		{
			activity.nonStopPlayingBackGround ();
			activity.finish ();
		}

		if (SettingsHelper.getId ("R.id.second_type_game", v.getContext ()) == v.getId ())
		{
			activity.nonStopPlayingBackGround ();
			Intent intent = new Intent (activity, activity.getNextActivity ());
			intent.putExtra ("type", 2);
			activity.startActivity (intent);
			FlurryHelper.addLog ("Game Types", "Clicked", "Board", FlurryHelper
					.getParrams (new BasicNameValuePair ("Type", "2")));
		}
		if (SettingsHelper.getId ("R.id.first_type_game", v.getContext ()) == v.getId ())
		{
			activity.nonStopPlayingBackGround ();
			Intent intent = new Intent (activity, activity.getNextActivity ());
			intent.putExtra ("type", 1);
			activity.startActivity (intent);
			FlurryHelper.addLog ("Game Types", "Clicked", "Board", FlurryHelper
					.getParrams (new BasicNameValuePair ("Type", "1")));
		}
	}
}
