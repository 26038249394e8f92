// Stand-in for the Baidu AppX SDK's interstitial ad: no network, so an ad never loads; each
// loadAd tells the listener the load failed, isLoaded stays false and showAd has nothing to show.
package com.baidu.appx;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class BDInterstitialAd {

    public interface InterstitialAdListener {
        void onAdvertisementDataDidLoadFailure();

        void onAdvertisementDataDidLoadSuccess();

        void onAdvertisementViewDidClick();

        void onAdvertisementViewDidHide();

        void onAdvertisementViewDidShow();

        void onAdvertisementViewWillStartNewIntent();
    }

    private static final String TAG = "BDInterstitialAd";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String slotId;
    private InterstitialAdListener listener;

    public BDInterstitialAd(Activity activity, String appId, String slotId) {
        this.slotId = slotId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // The request cannot go out, so the failure arrives later on the main thread, as a real
        // answer would.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.w(TAG, "no ad for slot " + slotId + ": no network");
                if (listener != null) {
                    listener.onAdvertisementDataDidLoadFailure();
                }
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public void showAd() {
        Log.w(TAG, "showAd: no ad loaded");
    }
}
