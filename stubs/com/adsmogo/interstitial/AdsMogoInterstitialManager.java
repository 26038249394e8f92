// Stand-in for the AdsMogo SDK's interstitial manager: keeps the one default interstitial (a
// stand-in that never receives an ad) from init until it is removed.
package com.adsmogo.interstitial;

import android.app.Activity;

public class AdsMogoInterstitialManager {
    private static final AdsMogoInterstitialManager instance = new AdsMogoInterstitialManager();
    private static String appKey;
    private static Activity initActivity;
    private AdsMogoInterstitial defaultInterstitial;

    public static AdsMogoInterstitialManager shareInstance() {
        return instance;
    }

    public static void setDefaultInitAppKey(String key) {
        appKey = key;
    }

    public static void setInitActivity(Activity activity) {
        initActivity = activity;
    }

    public boolean containDefaultInterstitia() {
        return defaultInterstitial != null;
    }

    public void initDefaultInterstitial() {
        if (defaultInterstitial == null) {
            defaultInterstitial = new AdsMogoInterstitial(initActivity, appKey);
        }
    }

    public AdsMogoInterstitial defaultInterstitial() {
        return defaultInterstitial;
    }

    public void removeDefaultInterstitialInstance() {
        if (defaultInterstitial != null) {
            defaultInterstitial.destroy();
            defaultInterstitial = null;
        }
    }
}
