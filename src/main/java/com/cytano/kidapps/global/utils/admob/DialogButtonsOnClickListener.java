/*
 * A click handler for ad dialog buttons. When the clicked view is the close button, it asks
 * AdvHelper to show a new interstitial through the activity's ad helper.
 */
package com.cytano.kidapps.global.utils.admob;

import android.view.View;

import com.cytano.kidapps.global.utils.AdvHelper;
import com.cytano.kidapps.global.utils.interfaces.IPurchaseActivity;

public class DialogButtonsOnClickListener implements View.OnClickListener {
	private IPurchaseActivity activity;
	
	public DialogButtonsOnClickListener(IPurchaseActivity activity){
		this.activity = activity;
	}

	public static final String BTN_CLOSE = "BTN_CLOSE";
	/**
	 * The view's tag must be a non-null String. It is compared with BTN_CLOSE ignoring case, and
	 * any other tag does nothing.
	 */
	public void onClick(View v) {
		String id = (String) v.getTag();
		if(!id.isEmpty()){
			if (id.equalsIgnoreCase(BTN_CLOSE)){
					AdvHelper.showNewInterstitialAds(activity.getAdHelper(), activity);
			}
		}

	}
}
