/*
 * Handles clicks on the slider level screen: the back button calls nonStopPlayingBackGround and
 * closes the activity, a view tagged with a SliderMenuView.LevelLock shows an interstitial ad, and
 * any other view opens a level. Opening a level logs a Flurry event with the type and level. It
 * then starts either SubSplashActivity or the activity's next activity, passing type, level and
 * ratio as extras. The IPurchaseActivity must return a PurchaseActivity from getActivity, because
 * onClick casts it.
 */
package com.cytano.kidapps.global.kidsgamecore.slidermenu;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.cytano.kidapps.global.kidsgamecore.main.SubSplashActivity;
import com.cytano.kidapps.global.utils.AdvHelper;
import com.cytano.kidapps.global.utils.configuration.ConfigurationAPP;
import com.cytano.kidapps.global.utils.interfaces.IPurchaseActivity;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;
import com.cytano.kidapps.global.utils.purchases.activity.PurchaseActivity;
import com.cytano.kidapps.global.utils.statistics.FlurryHelper;

import org.apache.http.message.BasicNameValuePair;

public class ButtonsOnClickListener implements View.OnClickListener {

	private int level, type;
	private float ratio;
	private IPurchaseActivity mPurchaseActivity;

	public ButtonsOnClickListener(IPurchaseActivity activity, int level,
			int type, float ratio) {
		this.level = level;
		this.type = type;
		this.mPurchaseActivity = activity;
		this.ratio = ratio;
	}

	/**
	 * With this constructor level and type stay 0 and ratio stays 0.0f, so a board click would
	 * send those zeros as extras.
	 */
	public ButtonsOnClickListener(IPurchaseActivity activity) {
		this.mPurchaseActivity = activity;
	}

	@Override
	public void onClick(View v) {
		PurchaseActivity activity = (PurchaseActivity) mPurchaseActivity
				.getActivity();
		// The back button is recognised by comparing the view id with the resource id looked up by
		// name at click time.
		if (SettingsHelper.getId("R.id.back_button", v.getContext()) == v
				.getId()) {
			activity.nonStopPlayingBackGround();
			activity.finish();
		} else {
			Object tag = v.getTag();
			// Only an exact LevelLock class matches; a null tag or any other tag falls through to
			// opening the level.
			if (tag != null && tag.getClass().equals(SliderMenuView.LevelLock.class)) {
				AdvHelper.showNewInterstitialAds(activity.getAdMobHelper(),
						activity);
			} else {
				FlurryHelper
						.addLog("Slider Boarders", "Clicked", "Board",
								FlurryHelper.getParrams(
										new BasicNameValuePair("Type", Integer
												.toString(type)),
										new BasicNameValuePair("Level", Integer
												.toString(level))));

				boolean runSubSplash = false;
				// A paid app always uses the proo_app state. A free app checks level 6 and then
				// level 10, so when both are active the later check wins and proo_app is used.
				if (ConfigurationAPP.SUB_SPLASH()) {
					if (!ConfigurationAPP.IS_FREE_APP()) {
						runSubSplash = true;
						SubSplashActivity.cur_state = SubSplashActivity.proo_app;
					} else {
						if (activity.getPurchaseHelper().isActiveLevel(6)) {
							runSubSplash = true;
							SubSplashActivity.cur_state = SubSplashActivity.free_with_fb;
						}
						if (activity.getPurchaseHelper().isActiveLevel(10)) {
							runSubSplash = true;
							SubSplashActivity.cur_state = SubSplashActivity.proo_app;
						}
					}
				}
				Intent intent = null;
				// The sub splash is shown only while its per-activity/type/state flag is unset
				if (!SettingsHelper.getBoolean(activity
						.getNextActivity().getName()
						+ type + SubSplashActivity.cur_state, false, activity) && runSubSplash) {
					// The real destination is stored in a static field of SubSplashActivity before
					// that activity is launched instead of it.
					SubSplashActivity.mNextActivity = activity
							.getNextActivity();
					Log.d("COLOR", "start SubSplashActivity");
					intent = new Intent(activity, SubSplashActivity.class);
				} else {
					Log.d("COLOR", "start "
							+ activity.getNextActivity().getName());
					intent = new Intent(activity, activity.getNextActivity());
				}
				// Both destinations receive the same three extras.
				intent.putExtra("type", type);
				intent.putExtra("level", level);
				intent.putExtra("ratio", ratio);
				activity.nonStopPlayingBackGround();
				activity.startActivity(intent);
			}
		}
	}
}
