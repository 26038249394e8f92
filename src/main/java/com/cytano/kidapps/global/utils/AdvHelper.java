/*
 * Coordinates interstitial ads with the purchase dialog through the IAdvHelper, IPurchaseHelper,
 * IPurchaseDialog and IPurchaseActivity interfaces. prepareNewInterstitialAds starts a load whose
 * second callback, on Wi-Fi, shows purchase dialogs and on Honeycomb or later preloads the next
 * ad. showNewInterstitialAds shows an ad or falls back to the purchase dialog, depending on the
 * flag set by setFirst.
 */
package com.cytano.kidapps.global.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.cytano.kidapps.global.utils.configuration.ConfigurationAPP;
import com.cytano.kidapps.global.utils.interfaces.IAdvHelper;
import com.cytano.kidapps.global.utils.interfaces.IPurchaseActivity;
import com.cytano.kidapps.global.utils.interfaces.IPurchaseDialog;
import com.cytano.kidapps.global.utils.interfaces.IPurchaseHelper;
import com.cytano.kidapps.global.utils.interfaces.PurchaseSKU;

public class AdvHelper {

	private static boolean firstOpening = false;

	public static void prepareNewInterstitialAds(final IPurchaseHelper mPurchaseHelper,final IAdvHelper mAdMobHelper,final IPurchaseDialog mPurchaseDialog,final IPurchaseActivity activity) {
		
		
		// Loads only if no load is started or finished, and the ad-removal SKU is unbought or
		// China mode is on; status "INTERSTITIAL_STATUS_LOADED" skips everything.
		if(mAdMobHelper != null &&(mAdMobHelper.getInterstitialStatus().compareTo("INTERSTITIAL_STATUS_STARTED_LOAD")!=0)&&(mAdMobHelper.getInterstitialStatus().compareTo("INTERSTITIAL_STATUS_LOADED")!=0)&&(!mPurchaseHelper.isBoughtSku(PurchaseSKU.getSkuAdRemoval()) || ConfigurationAPP.IS_CHINA_MODE()))
		{
			
			
			Runnable loadedCompleted = new Runnable(){

				@Override
				public void run() {
					
					
					Log.d("myLogs", "mAdvHelper" + String.valueOf(mAdMobHelper));
				}
				
			};
					
					
					// Any exception here, such as from the network lookup, is caught and printed.
					Runnable closedTheAdvs = new Runnable(){

				public void run() {
					try{
						if(activity != null){
							// Only when Wi-Fi is available
							ConnectivityManager conMgr = (ConnectivityManager) activity.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
							NetworkInfo i_NetworkInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
							if(i_NetworkInfo.isAvailable())
							{
								mPurchaseDialog.show();
								if(!ConfigurationAPP.IS_CHINA_MODE()){
									// Outside China mode the activity's own purchase dialog is
									// shown too, posted to the UI thread.
									activity.getActivity().runOnUiThread(new Runnable() {
										
										@Override
										public void run() {
									activity.getPurchaseDialog().show();
										}
									});

								}
								if(UIUtils.hasHoneycomb()){
									prepareNewInterstitialAds(mPurchaseHelper,mAdMobHelper,mPurchaseDialog,activity);
								}
							}
						}

					}catch(Exception e){
						e.printStackTrace();
					}
					
					
				}
				
			};
			
		
			mAdMobHelper.loadInterstitialAd(loadedCompleted,closedTheAdvs);
			
			
		}
	}
	
	public static void setFirst(boolean isFirstOpening){
		firstOpening = isFirstOpening;
	}
	

	public static void showNewInterstitialAds(IAdvHelper mAdMobHelper,IPurchaseActivity activity) {
		// With the first-opening flag set outside China mode, the dialog replaces the ad.
		if(firstOpening&& (!ConfigurationAPP.IS_CHINA_MODE())){
			activity.getPurchaseDialog().show();
		}else {
			// Falls back to the dialog when showInterstitialAd returns false; in China mode this
			// method never shows one.
			if(!mAdMobHelper.showInterstitialAd() && activity != null && !ConfigurationAPP.IS_CHINA_MODE())
			{
				activity.getPurchaseDialog().show();
			}

		
									
		}
		
		

	}


}
