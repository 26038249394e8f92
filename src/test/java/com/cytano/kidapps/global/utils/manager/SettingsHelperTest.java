/*
 * Covers two SettingsHelper services. Objects saved with saveObject and read with getObject
 * round-trip through the shared preferences named after the package, either encrypted or as plain
 * Gson JSON. getSizeFont on an empty Rect must return 0 rather than loop forever. The second test
 * runs the call on a daemon thread behind a 10-second FutureTask timeout, so a hang fails the test
 * instead of blocking it.
 */
package com.cytano.kidapps.global.utils.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Rect;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class SettingsHelperTest {

    @Test
    public void objectsRoundTripEncryptedOrPlain() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        Map<String, Point> positions = new HashMap<String, Point>();
        positions.put("R.id.music_on", new Point(120, 340));
        String json = new Gson().toJson(positions);
        // The full generic type is needed because erasure would lose the Point values, and
        // getObject could not rebuild them.
        Type type = new TypeToken<HashMap<String, Point>>() {}.getType();

        SettingsHelper.saveObject("secret", positions, context, true);
        String stored = prefs.getString("secret", null);
        // The encrypted form must hide both the key text and a coordinate. If nothing were stored,
        // this line would throw instead of failing cleanly.
        assertFalse(stored.contains("music_on") || stored.contains("340"));
        assertEquals(positions, SettingsHelper.getObject("secret", type, context, true));

        SettingsHelper.saveObject("plain", positions, context, false);
        // Unencrypted, the stored string is exactly what Gson produces for the same map.
        assertEquals(json, prefs.getString("plain", null));
        assertEquals(positions, SettingsHelper.getObject("plain", type, context, false));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fontSizeForARectangleNotLaidOutYetEnds() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FutureTask<Float> size = new FutureTask<Float>(() -> SettingsHelper.getSizeFont(new Rect(), context));
        Thread thread = new Thread(size);
        // As a daemon, a thread stuck in an endless loop cannot keep the JVM alive after the test
        // gives up.
        thread.setDaemon(true);
        thread.start();
        // get throws TimeoutException after 10 s, and the zero delta demands exactly 0.
        assertEquals(0f, size.get(10, TimeUnit.SECONDS), 0f);
    }
}
