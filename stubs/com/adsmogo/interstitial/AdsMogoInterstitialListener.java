// Stand-in for the AdsMogo SDK's interstitial listener: the callbacks the project's AdsMogoHelper
// implements.
package com.adsmogo.interstitial;

import android.view.View;

import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;

public interface AdsMogoInterstitialListener {
    void onVideoReward(String adspot, double reward);

    void onShowInterstitialScreen(String adspot);

    boolean onInterstitialStaleDated(String adspot);

    void onInterstitialRealClickAd(String adspot);

    View onInterstitialGetView();

    void onInterstitialCloseAd(boolean closedByUser);

    boolean onInterstitialClickCloseButton();

    void onInterstitialClickAd(String adspot);

    void onInitFinish();

    Class getCustomEvemtPlatformAdapterClass(AdsMogoCustomEventPlatformEnum platform);
}
