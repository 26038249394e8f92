/*
 * Launch screen that advances a stored launch marker before the inherited splash code runs. It
 * also stores the app, dialog and box-menu configs and sets a base leading to the main menu. The
 * base wraps a fresh PurchaseActivity bound to this activity through the three-argument
 * constructor. Resume and pause are also reported to the Umeng analytics agent.
 */
package com.cytano.kidapps.activity;

import android.os.Bundle;

import com.cytano.kidapps.base.BaseActivity;
import com.cytano.kidapps.config.BoxMenuConfigApp;
import com.cytano.kidapps.config.DialogAlertConfigApp;
import com.cytano.kidapps.config.DialogSettingsConfigApp;
import com.cytano.kidapps.config.GlobalConfigAPP;
import com.cytano.kidapps.config.RatioConfigApp;
import com.cytano.kidapps.global.kidsgamecore.main.SplashActivity;
import com.cytano.kidapps.global.kidsgamecore.mainmenu.MainScreenActivity;
import com.cytano.kidapps.global.utils.interfaces.IBaseActivity;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;
import com.cytano.kidapps.global.utils.purchases.activity.PurchaseActivity;
import com.umeng.analytics.MobclickAgent;

public class LoadActivity extends SplashActivity {
    private IBaseActivity base;
    private GlobalConfigAPP mConfig = new GlobalConfigAPP();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The launch marker goes from the default "y" to "init" on the first run and to "normal"
        // on the second; any later value matches neither branch and stays as it is.
        String key_last = "_first_";
        String def_last = "y";
        String result = SettingsHelper.getString(key_last, def_last, getApplicationContext());

        if (result.equals(def_last))
            SettingsHelper.saveString(key_last, "init", getApplicationContext());
        else if (result.equals("init"))
            SettingsHelper.saveString(key_last, "normal", getApplicationContext());

        // Configs are saved before the base and super.onCreate, which read them, so they and later
        // screens find them already stored.
        mConfig.save(LoadActivity.this);

        // The three-argument form binds the new PurchaseActivity to this activity and registers
        // the base on it.
        base = new BaseActivity(new PurchaseActivity(), MainScreenActivity_.class, LoadActivity.this);
        new RatioConfigApp(LoadActivity.this);

        setBase(base);

        // Both dialog configs are sized from the ratio that MainScreenActivity.getRatio reports
        // for this activity.
        DialogSettingsConfigApp dialogConfig =
                new DialogSettingsConfigApp(MainScreenActivity.getRatio(
                        LoadActivity.this), LoadActivity.this);
        dialogConfig.save();

        DialogAlertConfigApp dialogAlert =
                new DialogAlertConfigApp(MainScreenActivity.getRatio(
                        LoadActivity.this), LoadActivity.this);
        dialogAlert.save();

        BoxMenuConfigApp boxMenuApp = new BoxMenuConfigApp(LoadActivity.this);
        boxMenuApp.save();

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {

        // Recreated only when onCreate left the field empty.
        if (base == null) {
            base = new BaseActivity(new PurchaseActivity(), MainScreenActivity_.class, LoadActivity.this);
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





}
