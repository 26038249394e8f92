/*
 * Small slider menu screen whose base leads back to the slider menu. It shows a banner ad once the
 * inherited creation is done, reports resume and pause to Umeng, and stops the banner's thread on
 * destroy.
 */
package com.cytano.kidapps.activity;

import android.os.Bundle;

import com.adsmogo.adview.AdsMogoLayout;
import com.cytano.kidapps.base.BaseActivity;
import com.cytano.kidapps.global.kidsgamecore.smallslider.SmallSliderMenuActivity;
import com.cytano.kidapps.global.utils.AdsMogoHelper;
import com.cytano.kidapps.global.utils.interfaces.IBaseActivity;
import com.umeng.analytics.MobclickAgent;

public class SmallSliderMenuActivity_ extends SmallSliderMenuActivity {
    private IBaseActivity base;
    private AdsMogoLayout adsMogoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base goes in before super.onCreate so the inherited setup finds it set.
        base = new BaseActivity(SmallSliderMenuActivity_.this, SliderMenuActivity_.class);
        setBase(base);

        super.onCreate(savedInstanceState);


        // Executed at once on the UI thread, so adsMogoView holds the banner before onCreate ends.
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                adsMogoView = AdsMogoHelper.getInstance().showMogoBannerAds(SmallSliderMenuActivity_.this);
            }
        });
    }

    @Override
    protected void onResume() {

        // Only fills in the base if onCreate never set it.
        if(base == null){
            base = new BaseActivity(SmallSliderMenuActivity_.this, SliderMenuActivity_.class);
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
        if(adsMogoView != null){
            adsMogoView.clearThread();
        }

        super.onDestroy();
    }
}
