/*
 * Game screen that hands the inherited game activity a BaseActivity whose next screen is the
 * slider menu.
 */
package com.cytano.kidapps.activity;

import android.os.Bundle;

import com.cytano.kidapps.base.BaseActivity;
import com.cytano.kidapps.global.kidsgamecore.game.GameActivity;
import com.cytano.kidapps.global.utils.interfaces.IBaseActivity;

public class GameActivity_ extends GameActivity {
    private IBaseActivity base;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Set before super.onCreate so the inherited setup already finds the base.
        base = new BaseActivity(GameActivity_.this, SliderMenuActivity_.class);
        setBase(base);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {

        // Rebuilt only if the field was never set, so each instance keeps one base.
        if (base == null) {
            base = new BaseActivity(GameActivity_.this, SliderMenuActivity_.class);
            setBase(base);
        }

        super.onResume();
    }

}
