// Stand-in for the Flurry analytics SDK's agent: nothing is sent anywhere; every session, event,
// timed event and page view it is given is only recorded in the static fields below, where a test
// can read it.
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class FlurryAgent {
    /** Key of the last session started; null before any. */
    public static String apiKey;
    /** Sessions started and not yet ended. */
    public static int openSessions;
    /** Every event logged, in order. */
    public static final List<String> events = new ArrayList<String>();
    /** The parameters logged with an event, by event name. */
    public static final Map<String, Map<String, String>> eventParams = new HashMap<String, Map<String, String>>();
    /** Timed events started and not yet ended. */
    public static final Set<String> timedEvents = new LinkedHashSet<String>();
    public static int pageViews;
    public static boolean logEnabled = true;
    public static boolean logEvents = true;
    public static boolean captureUncaughtExceptions = true;

    private FlurryAgent() {
    }

    public static synchronized void onStartSession(Context context, String key) {
        apiKey = key;
        openSessions++;
    }

    public static synchronized void onEndSession(Context context) {
        if (openSessions > 0) {
            openSessions--;
        }
    }

    public static synchronized void logEvent(String eventId, boolean timed) {
        logEvent(eventId, null, timed);
    }

    public static synchronized void logEvent(String eventId, Map<String, String> parameters, boolean timed) {
        if (!logEvents) {
            return;
        }
        events.add(eventId);
        if (parameters != null) {
            eventParams.put(eventId, new HashMap<String, String>(parameters));
        }
        if (timed) {
            timedEvents.add(eventId);
        }
    }

    public static synchronized void endTimedEvent(String eventId) {
        timedEvents.remove(eventId);
    }

    public static synchronized void onPageView() {
        pageViews++;
    }

    /**
     * This is only stored; the SDK uses it to switch its logcat output on or off.
     */
    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setLogEvents(boolean enabled) {
        logEvents = enabled;
    }

    /**
     * This is only stored; with it set, the SDK reports uncaught exceptions, and this stub does
     * not.
     */
    public static void setCaptureUncaughtExceptions(boolean capture) {
        captureUncaughtExceptions = capture;
    }
}
