/*
 * Checks the ad helper against the AdsMogo library: a banner is made and torn down, an
 * interstitial is set up, shown and closed, and neither kind is made on the first open. The helper
 * and the interstitial manager are both shared instances, so state one test leaves behind can
 * reach the next.
 */
package com.cytano.kidapps.global.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.interstitial.AdsMogoInterstitialManager;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class AdsMogoHelperTest {
    private final AdsMogoHelper helper = AdsMogoHelper.getInstance();
    private final AdsMogoInterstitialManager manager = AdsMogoInterstitialManager.shareInstance();

    @Test
    public void bannerIsMadeAndClearedAndInterstitialRunsItsCourse() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        AdsMogoLayout banner = helper.showMogoBannerAds(activity);
        assertNotNull(banner);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, banner.getChildCount());
        banner.clearThread();

        helper.initMogoInteritialAds(activity);
        assertTrue(manager.containDefaultInterstitia());
        helper.showMogoInteritialAds(activity);
        // Showing with no ad available writes a log line beginning "no interstitial for", read
        // here as the first entry under its tag.
        assertTrue(ShadowLog.getLogsForTag("AdsMogoInterstitial").get(0).msg.startsWith("no interstitial for"));
        helper.closeMogoInteritialAds(activity);
        assertFalse(manager.containDefaultInterstitia());
    }

    @Test
    public void firstOpenShowsNoAds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Storing init under _first_ marks the first open, on which no banner comes back and no
        // default interstitial is made.
        SettingsHelper.saveString("_first_", "init", activity);
        // The default interstitial is removed first, so the later check reflects only this call to
        // init.
        manager.removeDefaultInterstitialInstance();

        assertNull(helper.showMogoBannerAds(activity));
        helper.initMogoInteritialAds(activity);
        assertFalse(manager.containDefaultInterstitia());
    }
}
