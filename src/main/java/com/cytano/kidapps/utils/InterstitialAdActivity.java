/*
 * Shows a screen with one button and drives a Baidu AppX interstitial ad. The ad is created and
 * starts loading in onCreate, and each listener callback only writes a log line under TAG. Each
 * button press shows the ad if loading has finished, or else asks for another load.
 */
package com.cytano.kidapps.utils;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.baidu.appx.BDInterstitialAd;
import com.cytano.kidappgames.pets.cartoon.sounds.free.R;

/*
 * Demonstrates interstitial ad
 */
public class InterstitialAdActivity extends Activity {

	private static String TAG = "AppX_Interstitial";
	
	/**
	 * Created once per activity instance; the click handler reuses it for both showAd and repeat
	 * loadAd calls.
	 */
	private BDInterstitialAd appxInterstitialAdView;
	
	private Button appxInterstitialBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.interstitial);
		
		//init InterstitialAd,APPID,SLOTID
		appxInterstitialAdView = new BDInterstitialAd(this, "YOUR_APP_ID", "YOUR_SLOT_ID");

		//set ad listener
		appxInterstitialAdView.setAdListener(new BDInterstitialAd.InterstitialAdListener() {

			// Every callback logs at error level whatever the outcome; none retries or changes
			// state.
			@Override
			public void onAdvertisementDataDidLoadFailure() {
				Log.e(TAG, "load failure");
			}

			@Override
			public void onAdvertisementDataDidLoadSuccess() {
				Log.e(TAG, "load success");
			}

			@Override
			public void onAdvertisementViewDidClick() {
				Log.e(TAG, "on click");
			}

			@Override
			public void onAdvertisementViewDidHide() {
				Log.e(TAG, "on hide");
			}

			@Override
			public void onAdvertisementViewDidShow() {
				Log.e(TAG, "on show");
			}

			@Override
			public void onAdvertisementViewWillStartNewIntent() {
				Log.e(TAG, "leave");
			}
		});

		//load Interstitial Ad
		appxInterstitialAdView.loadAd();
		
		// The button is wired after loadAd, so any press comes once a load is already under way.
		appxInterstitialBtn = findViewById(R.id.appx_interstitial_btn);
		
		appxInterstitialBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				//check ad is ready
				if(appxInterstitialAdView.isLoaded()){
					appxInterstitialAdView.showAd();
				}else {
					Log.i(TAG, "AppX Interstitial Ad is not ready");
					// Requests a new load, so a later press can show the ad once isLoaded()
					// returns true.
					appxInterstitialAdView.loadAd();
    			}
			}

		});
	}
}
