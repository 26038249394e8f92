/*
 * Second menu screen that sets a base leading to the small slider menu and shows a banner ad after
 * the inherited creation. It stops the banner's thread on destroy. Resume and pause are reported
 * to Umeng.
 */
package com.cytano.kidapps.activity;

import android.os.Bundle;

import com.adsmogo.adview.AdsMogoLayout;
import com.cytano.kidapps.base.BaseActivity;
import com.cytano.kidapps.global.kidsgamecore.secondmenu.SecondMenuScreenActivity;
import com.cytano.kidapps.global.utils.AdsMogoHelper;
import com.cytano.kidapps.global.utils.interfaces.IBaseActivity;
import com.umeng.analytics.MobclickAgent;

public class SecondMenuScreenActivity_ extends SecondMenuScreenActivity {
    private IBaseActivity base;
    private AdsMogoLayout adsMogoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        base = new BaseActivity(SecondMenuScreenActivity_.this, SmallSliderMenuActivity_.class);

        setBase(base);

        super.onCreate(savedInstanceState);


        // onCreate already runs on the UI thread, so runOnUiThread executes this at once and
        // adsMogoView is set before onCreate returns.
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                adsMogoView = AdsMogoHelper.getInstance().showMogoBannerAds(SecondMenuScreenActivity_.this);
            }
        });

    }

    @Override
    protected void onResume() {

        // The base is rebuilt on resume only if it is still unset.
        if(base == null){
            base = new BaseActivity(SecondMenuScreenActivity_.this, SmallSliderMenuActivity_.class);
            setBase(base);
        }

        super.onResume();
        MobclickAgent.onResume(this);  // umeng lib
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this); // umeng lib
    }

    @Override
    protected void onDestroy() {
        // Skipped when no banner view was returned.
        if(adsMogoView != null){
            adsMogoView.clearThread();
        }

        super.onDestroy();
    }
}
