/*
 * Wraps the AdsMogo SDK behind one shared instance that sets up, shows and removes the default
 * interstitial and builds a top-centred banner. Every public method first checks the stored
 * "_first_" setting and does nothing, or returns null, when it equals "init".
 * showMogoInteritialAds acts only once the manager holds a default interstitial, which
 * initMogoInteritialAds creates.
 */
package com.cytano.kidapps.global.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.controller.listener.AdsMogoListener;
import com.adsmogo.interstitial.AdsMogoInterstitialListener;
import com.adsmogo.interstitial.AdsMogoInterstitialManager;
import com.adsmogo.util.AdsMogoLayoutPosition;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;

public class AdsMogoHelper {
	
	private String Appkeycode = "YOUR_ADSMOGO_APP_KEY"; 
	private static AdsMogoHelper helper = null;
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static AdsMogoHelper getInstance() {
		if(helper == null){
			helper = new AdsMogoHelper();
		}
		return helper;
	}
	
	/**
	 * True only when the stored value is exactly "init"; a missing setting falls back to "y", so
	 * ads are allowed by default.
	 */
	private boolean isFirstOpen(Activity activity){		
		Context context = activity.getApplicationContext();
		final String firstValue = SettingsHelper.getString("_first_", "y", context);
		if (firstValue.equals("init"))
			return true;
		else
			return false;
	
	}

	public void showMogoInteritialAds(Activity activity) {
		if(isFirstOpen(activity)){
			return;
		}
		if(AdsMogoInterstitialManager.shareInstance().containDefaultInterstitia()){		
			AdsMogoInterstitialManager.shareInstance().defaultInterstitial().interstitialShow(true);
			return;
		}
		

		return;

	}

	public void closeMogoInteritialAds(Activity activity) {
		if(isFirstOpen(activity)){
			return;
		}
		// Removes the default interstitial without first checking that one exists.
		AdsMogoInterstitialManager.shareInstance().removeDefaultInterstitialInstance();
		return;
	}
	/**
	 * Listener given to the default interstitial; every callback does nothing, boolean hooks
	 * return false and the view and adapter hooks return null.
	 */
	AdsMogoInterstitialListener interitialListener = new AdsMogoInterstitialListener() {
		public void onVideoReward(String arg0, double arg1) {
		}
		
		public void onShowInterstitialScreen(String adspot) {
		}
		
		
		public boolean onInterstitialStaleDated(String adspot) {
			return false;
		}
		
		public void onInterstitialRealClickAd(String adspot) {
		}
		
		public View onInterstitialGetView() {
			return null;
		}
		
		
		public void onInterstitialCloseAd(boolean arg0) {
			
		}
		
		public boolean onInterstitialClickCloseButton() {
			return false;
		}
		
		public void onInterstitialClickAd(String adspot) {
		}
		
		
		public void onInitFinish() {
		}
		
		
		public Class getCustomEvemtPlatformAdapterClass(AdsMogoCustomEventPlatformEnum arg0) {
			return null;
		}
	};
	
	public void initMogoInteritialAds(Activity activity) {

		if(isFirstOpen(activity)){return;}
		
		// Key and activity are set on the manager before initDefaultInterstitial so the default
		// instance is built with them.
		AdsMogoInterstitialManager.setDefaultInitAppKey(Appkeycode);
		AdsMogoInterstitialManager.setInitActivity(activity);
		AdsMogoInterstitialManager.shareInstance().initDefaultInterstitial();
		AdsMogoInterstitialManager.shareInstance().defaultInterstitial().setAdsMogoInterstitialListener(interitialListener);

			// When the default instance exists, it is pointed at the calling activity and given
			// the listener again.
			if(AdsMogoInterstitialManager.shareInstance().containDefaultInterstitia()){
				AdsMogoInterstitialManager.shareInstance().defaultInterstitial().changeCurrentActivity(activity);
				AdsMogoInterstitialManager.shareInstance().defaultInterstitial().setAdsMogoInterstitialListener(interitialListener);
			}
	}
	
	public AdsMogoLayout showMogoBannerAds(Activity activity) {
		// Null on first open, so callers must check before using the result.
		if(isFirstOpen(activity)){
			return null;
		}

			// The layout is final so the listener below can call refreshAd on it.
			final AdsMogoLayout adsMogoView = new AdsMogoLayout(activity,
					Appkeycode, AdsMogoLayoutPosition.CENTER_TOP, 0, true);
			adsMogoView.setAdsMogoListener(new AdsMogoListener() {
				@Override
				public void onRequestAd(String paramString) {

				}

				@Override
				public void onReceiveAd(ViewGroup adsMogoLayout,
						String paramString) {

				}

				@Override
				public void onRealClickAd() {

				}

				@Override
				public void onInitFinish() {
					if (adsMogoView != null) {
						adsMogoView.refreshAd();
					}
				}

				@Override
				public void onFailedReceiveAd() {

				}

				@Override
				public void onCloseMogoDialog() {

				}

				@Override
				public boolean onCloseAd() {
					return false;
				}

				@Override
				public Class getCustomEvemtPlatformAdapterClass(
						AdsMogoCustomEventPlatformEnum ration) {
					return null;
				}

				@Override
				public void onClickAd(String adsoure) {

				}

			});


		// Returned without being added to any parent; placing it is up to the caller.
		return adsMogoView;

	
	}
}
