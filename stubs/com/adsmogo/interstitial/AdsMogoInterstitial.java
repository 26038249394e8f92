// Stand-in for the AdsMogo SDK's interstitial: no network, so no ad ever arrives; a show request
// finds nothing to show and shows nothing.
package com.adsmogo.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AdsMogoInterstitial {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdsMogoInterstitialListener listener;
    private final String appKey;
    private Activity activity;

    AdsMogoInterstitial(Activity activity, String appKey) {
        this.activity = activity;
        this.appKey = appKey;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInitFinish();
                }
            }
        });
    }

    public void setAdsMogoInterstitialListener(AdsMogoInterstitialListener listener) {
        this.listener = listener;
    }

    public void changeCurrentActivity(Activity activity) {
        this.activity = activity;
    }

    public void interstitialShow(boolean showNow) {
        Log.w("AdsMogoInterstitial", "no interstitial for " + appKey + " to show on " + activity + ": no network");
    }

    void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
