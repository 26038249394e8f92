/*
 * Checks that FlurryHelper forwards sessions and events to FlurryAgent, whose public static fields
 * record what they receive. It also checks that a debug configuration sends nothing. Those fields
 * outlive a single test, so setUp resets them before each one. The configuration object is per
 * test instance and must be edited before ConfigurationAPP is built from it.
 */
package com.cytano.kidapps.global.utils.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cytano.kidapps.global.utils.configuration.ConfigurationAPP;
import com.cytano.kidapps.global.utils.configuration.ConfigurationAppObject;
import com.flurry.android.FlurryAgent;

import java.util.Arrays;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class FlurryHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ConfigurationAppObject config = new ConfigurationAppObject();

    @Before
    public void setUp() {
        // The static counters and lists are reset each time, because otherwise events from an
        // earlier test would break the exact list comparisons.
        FlurryAgent.events.clear();
        FlurryAgent.timedEvents.clear();
        FlurryAgent.openSessions = 0;
        FlurryAgent.logEvents = true;
        config.FLURY_KEY = "flurry-key";
    }

    @Test
    public void sessionAndEventsReachFlurry() {
        // Built after the key is set, so the helper sees "flurry-key".
        new ConfigurationAPP(config);

        FlurryHelper.onStart(context);
        FlurryHelper.startUsingTheApp();
        FlurryHelper.addLog("Small Boarders", "Clicked", "Board", FlurryHelper.getParrams(
                new BasicNameValuePair("Type", "2"), new BasicNameValuePair("Level", "7")));
        FlurryHelper.endUsingTheApp();

        assertEquals("flurry-key", FlurryAgent.apiKey);
        assertEquals(1, FlurryAgent.openSessions);
        // addLog joins screen, event and object into one event name in this format.
        String click = "Screen:Small Boarders; Event:Clicked; Object:Board";
        // The app-usage event comes first because startUsingTheApp runs before the click is
        // logged.
        assertEquals(Arrays.asList(FlurryHelper.GLOBAL_EVENT_USING_APP, click), FlurryAgent.events);
        assertEquals("7", FlurryAgent.eventParams.get(click).get("Level"));
        // endUsingTheApp must have ended the timed usage event.
        assertFalse(FlurryAgent.timedEvents.contains(FlurryHelper.GLOBAL_EVENT_USING_APP));

        FlurryHelper.onStop(context);
        // onStop closes the one session opened by onStart, bringing the count from 1 back to 0.
        assertEquals(0, FlurryAgent.openSessions);
    }

    @Test
    public void debugBuildSendsNothingToFlurry() {
        // IS_DEBUG has to be set before ConfigurationAPP reads the config.
        config.IS_DEBUG = true;
        new ConfigurationAPP(config);

        FlurryHelper.onStart(context);
        FlurryHelper.addLog(FlurryHelper.SCREEN_MAIN, FlurryHelper.EVENT_SHOW);

        assertEquals(0, FlurryAgent.openSessions);
        assertTrue(FlurryAgent.events.isEmpty());
    }
}
