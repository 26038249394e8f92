/*
 * Counts "load failure" logs under the AppX_Interstitial tag to follow the interstitial's loads.
 * Creating the activity loads once and fails, since no ad is available. A button press while
 * nothing is ready logs "not ready" and loads again, making two failures. Robolectric clears
 * ShadowLog between tests, so the counts start from zero.
 */
package com.cytano.kidapps.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cytano.kidappgames.pets.cartoon.sounds.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class InterstitialAdActivityTest {

    @Test
    public void buttonLoadsAgainWhileNoAdIsReady() {
        InterstitialAdActivity activity = Robolectric.buildActivity(InterstitialAdActivity.class).setup().get();
        // The load result arrives through the main looper, so it is drained before counting.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, failures());

        activity.findViewById(R.id.appx_interstitial_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, failures());
        assertTrue(ShadowLog.getLogsForTag("AppX_Interstitial").stream()
                .anyMatch(log -> log.msg.equals("AppX Interstitial Ad is not ready")));
    }

    private static long failures() {
        return ShadowLog.getLogsForTag("AppX_Interstitial").stream().filter(log -> log.msg.equals("load failure")).count();
    }
}
