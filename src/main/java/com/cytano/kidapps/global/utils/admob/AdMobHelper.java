/*
 * A thin IAdvHelper implementation. Its constructor creates or rebinds the shared
 * AdvHelperSingletone, and every other method forwards to it. The forwarding calls use the
 * no-argument getInstance, which returns null until an instance exists, so the constructor must
 * run first.
 */
package com.cytano.kidapps.global.utils.admob;

import android.widget.RelativeLayout;

import com.cytano.kidapps.global.utils.LogUtils;
import com.cytano.kidapps.global.utils.interfaces.IAdvHelper;
import com.cytano.kidapps.global.utils.interfaces.IPurchaseActivity;

/**
 * Delegates all calls to the shared AdvHelperSingletone.
 */
public class AdMobHelper  implements IAdvHelper{

	private RelativeLayout layout;

	/**
	 * Passing the activity creates the shared instance on first use. On later constructions it
	 * replaces the activity that instance holds.
	 */
	public AdMobHelper(IPurchaseActivity mActivity){
		AdvHelperSingletone.getInstance(mActivity);
	}

    public void loadInterstitialAd(Runnable callBackLoaded, Runnable callBackLeave) {
		LogUtils.LOGD("Game", "Start loading 0.....");
		AdvHelperSingletone.getInstance().loadInterstitialAd(callBackLoaded, callBackLeave);
	}

    public Boolean showInterstitialAd() {
		return AdvHelperSingletone.getInstance().showInterstitialAd();
	}
	
	public int getHeight(){
		return AdvHelperSingletone.getInstance().getHeight();
	}

	public void add(RelativeLayout layout, float ratio) {
		LogUtils.LOGD("GAME", "Add advertising");
		AdvHelperSingletone.getInstance().add(layout, ratio);
	}


	public void hideAdView() {
		AdvHelperSingletone.getInstance().hideAdView();
	}
	
	/**
	 * The activity passed here replaces the one the shared helper holds, so later calls such as
	 * getHeight read from it.
	 */
	public void onResume(IPurchaseActivity mActivity){
		AdvHelperSingletone.getInstance().onResume(mActivity);
	}
	
	public void onDestroy(){
		AdvHelperSingletone.getInstance().onDestroy();
	}
	
	public String getInterstitialStatus(){
		return AdvHelperSingletone.getInstance().getInterstitialStatus();
	}

}
