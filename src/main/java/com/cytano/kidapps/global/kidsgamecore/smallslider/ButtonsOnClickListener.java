/*
 * Handles taps on the back button and level icons of the level-select menu. The back button is
 * recognised by its view id, stops the background player call chain and finishes the activity. For
 * any other view the tag decides: a LevelLock tag shows an interstitial ad, and anything else logs
 * the tap and starts the activity's next screen with the stored "type" and "level" extras.
 */
package com.cytano.kidapps.global.kidsgamecore.smallslider;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cytano.kidapps.global.utils.AdvHelper;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;
import com.cytano.kidapps.global.utils.purchases.activity.PurchaseActivity;
import com.cytano.kidapps.global.utils.statistics.FlurryHelper;

import org.apache.http.message.BasicNameValuePair;

public class ButtonsOnClickListener implements View.OnClickListener {
	private PurchaseActivity activity;
	private int level;
	private int type;
	
	public ButtonsOnClickListener(PurchaseActivity activity,int level, int type,float ratio) {
		this.level = level;
		this.type = type;
		this.activity = activity;
		
	}
	
	/**
	 * Used for the back button, which the id test in onClick catches first, so level and type keep
	 * their default of zero.
	 */
	public ButtonsOnClickListener(Activity activity) {
		this.activity = (PurchaseActivity)activity;
		
	}

	@Override
	public void onClick(View v) {
		
		if(SettingsHelper.getId("R.id.back_button", v.getContext()) == v.getId())
		{
			activity.nonStopPlayingBackGround();
			activity.finish();
		}
	
		else{
			Object tag = v.getTag();
			
			// Locked boards show an interstitial instead of opening the level
			if(tag != null && tag.getClass().equals(SmallSliderMenuActivity.LevelLock.class))
			{
				// The class test is exact, so only views tagged with a LevelLock instance (set on
				// lock icons by the menu) reach this branch.
				AdvHelper.showNewInterstitialAds(activity.getAdHelper(), activity);
			}
			else
			{
				// Logged before the launch, with type and level sent as decimal strings.
				FlurryHelper.addLog("Small Boarders", "Clicked","Board",FlurryHelper.getParrams(new BasicNameValuePair("Type", Integer.toString(type)),new BasicNameValuePair("Level", Integer.toString(level))));
				Intent intent = new Intent(activity, activity.getNextActivity());
				intent.putExtra("type",type);
				intent.putExtra("level",level);
				activity.nonStopPlayingBackGround();
				activity.startActivity(intent);
				
				
			}
		}
	}
	
}
