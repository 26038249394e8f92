// Stand-in for the AdsMogo SDK's banner listener: the callbacks the project's banner implements.
package com.adsmogo.controller.listener;

import android.view.ViewGroup;

import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;

public interface AdsMogoListener {
    void onRequestAd(String adName);

    void onReceiveAd(ViewGroup adsMogoLayout, String adName);

    void onRealClickAd();

    void onInitFinish();

    void onFailedReceiveAd();

    void onCloseMogoDialog();

    boolean onCloseAd();

    Class getCustomEvemtPlatformAdapterClass(AdsMogoCustomEventPlatformEnum platform);

    void onClickAd(String adName);
}
