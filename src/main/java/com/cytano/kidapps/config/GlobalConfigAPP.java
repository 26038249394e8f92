package com.cytano.kidapps.config;

import android.content.Context;

import com.cytano.kidapps.global.utils.configuration.ConfigurationAPP;
import com.cytano.kidapps.global.utils.configuration.ConfigurationAppObject;

/**
 * This app's flags: the free build for the Chinese stores (AdsMogo, Umeng, Baidu and Domob are
 * built in), with the voice recorder, the "free" banner and the sub-splash that caches each game
 * type's boards when they are opened. Fields left out keep ConfigurationAppObject's defaults
 * (among them: boxes not dropped, as there is no angled box art; debug off); no ad, analytics or
 * licence key is set.
 */
public class GlobalConfigAPP {

    private ConfigurationAppObject mObject = new ConfigurationAppObject();

    public GlobalConfigAPP() {
        mObject.IS_FREE_APP = true;
        mObject.CHINA_MODE = true;
        mObject.IS_HAVE_RECORDER = true;
        mObject.IS_SHOW_FREE_ICON = true;
        mObject.SUB_SPLASH = true;
    }

    /**
     * Stores the flags and loads them into ConfigurationAPP, whose fields with a non-null start
     * value are never read from storage. The China store links point at this package and at the
     * publisher search the other stores use.
     */
    public void save(Context context) {
        // The link is built from the running package name, so it follows the application id it is
        // installed under.
        mObject.CHINA_REF_TO_APP = "market://details?id=" + context.getPackageName();
        mObject.CHINA_APPS = "market://search?q=pub:Example Publisher";
        // Both links are set before storing, so the stored copy and the object loaded below carry
        // the same values.
        ConfigurationAPP.saveObject(context, mObject);
        new ConfigurationAPP(mObject);
    }
}
