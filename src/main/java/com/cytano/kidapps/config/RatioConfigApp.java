package com.cytano.kidapps.config;

import android.app.Activity;

import com.cytano.kidapps.global.utils.configuration.ConfigurationDiffRatio;

/**
 * Per-screen scale factors. This app's art is drawn for the screens' own ratios, so every factor
 * the screens read is 1.
 */
public class RatioConfigApp {

    public RatioConfigApp(Activity activity) {
        ConfigurationDiffRatio.setDiff(ConfigurationDiffRatio.MAIN_SCREEN, 1f);
        ConfigurationDiffRatio.setDiff(ConfigurationDiffRatio.SLIDER_SMALL_MENU_SCREEN, 1f);
        ConfigurationDiffRatio.setDiff(ConfigurationDiffRatio.VOICE_RECORDER_ICONS_SCREEN, 1f);
        ConfigurationDiffRatio.setDiff(ConfigurationDiffRatio.VOICE_RECORDER_BUTTONS_SCREEN, 1f);
        // Stored after all four factors are set, so the saved set is complete.
        ConfigurationDiffRatio.save(activity);
    }
}
