/*
 * Slider menu screen whose base leads to the game screen. After the inherited creation it shows a
 * banner ad, reports resume and pause to Umeng, and stops the banner's thread when destroyed.
 */
package com.cytano.kidapps.activity;

import android.os.Bundle;

import com.adsmogo.adview.AdsMogoLayout;
import com.cytano.kidapps.base.BaseActivity;
import com.cytano.kidapps.global.kidsgamecore.slidermenu.SliderMenuActivity;
import com.cytano.kidapps.global.utils.AdsMogoHelper;
import com.cytano.kidapps.global.utils.interfaces.IBaseActivity;
import com.umeng.analytics.MobclickAgent;

public class SliderMenuActivity_ extends SliderMenuActivity {
    private IBaseActivity base;
    private AdsMogoLayout adsMogoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Set before super.onCreate so the base exists when the inherited setup runs.
        base = new BaseActivity(SliderMenuActivity_.this,GameActivity_.class);
        setBase(base);
        super.onCreate(savedInstanceState);

        // Runs immediately, since onCreate is on the UI thread; the returned view is kept for
        // onDestroy.
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                adsMogoView = AdsMogoHelper.getInstance().showMogoBannerAds(SliderMenuActivity_.this);
            }
        });




    }

    @Override
    protected void onResume() {

        if(base == null){
            base = new BaseActivity(SliderMenuActivity_.this,GameActivity_.class);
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
        // Null when no banner view was returned.
        if(adsMogoView != null){
            adsMogoView.clearThread();
        }
        super.onDestroy();

    }
}
