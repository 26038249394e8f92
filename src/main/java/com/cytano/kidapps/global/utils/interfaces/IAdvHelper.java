/*
 * Contract for an ad helper: it adds its view to a RelativeLayout with a weight, reports height,
 * hides the view, follows resume and destroy, and loads and shows interstitials.
 */
package com.cytano.kidapps.global.utils.interfaces;

import android.widget.RelativeLayout;

public interface IAdvHelper {

	public int getHeight();
	public void add(RelativeLayout rl, float weight);
	public void onResume(IPurchaseActivity purchaseActivity);
	public void onDestroy();
	public void hideAdView();
	
	public Boolean showInterstitialAd();
	public void loadInterstitialAd(final Runnable onSuccess, final Runnable onFailure);
	public String getInterstitialStatus();
	
}
