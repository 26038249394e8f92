package com.cytano.kidapps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.cytano.kidapps.activity.LoadActivity;
import com.cytano.kidapps.global.utils.manager.SoundsGameHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test-side steps for following the app from screen to screen: the launcher splash, waiting for the
 * next screen the app starts, touches, and which sounds the game's SoundPool has played.
 */
public final class AppFlow {

    /**
     * Only static steps; never instantiated.
     */
    private AppFlow() {
    }

    /**
     * What a device gives and the host lacks: an installed app always carries a signing
     * certificate, so one is given; the host's MediaPlayer is told that every sound it is handed
     * lasts a second.
     */
    public static void host() {
        // Duration 1000 ms, prepared with no delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Context context = RuntimeEnvironment.getApplication();
        // This edits the installed package's info in place, so later package-manager lookups see
        // this signature.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[]{new Signature("0102")};
    }

    /**
     * Runs the launcher splash (configs, caches, level settings, sounds) and returns the intent it
     * opens next.
     */
    public static Intent splash() throws InterruptedException {
        host();
        // The map is static, so entries from an earlier splash are dropped before a new one is
        // tracked.
        controllers.clear();
        LoadActivity splash = open(LoadActivity.class, null);
        createSurfaces(splash.getWindow().getDecorView());
        // The splash gets up to 60 s of the app's time to move on.
        return next(splash, 60);
    }

    /**
     * Holds the controller of each activity opened through open, so that close and next can drive
     * its lifecycle. Other activities have no entry.
     */
    private static final Map<Activity, ActivityController<?>> controllers = new HashMap<Activity, ActivityController<?>>();

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /** Leaves the activity as a user does: it is paused, stopped and destroyed. */
    public static void close(Activity activity) {
        // Throws NullPointerException for an activity that was not opened through open or is
        // already closed.
        controllers.remove(activity).pause().stop().destroy();
    }

    /**
     * Lets the app run (main looper and its own threads) until it starts another activity; an
     * activity that finished itself meanwhile is then destroyed, as the system does.
     */
    public static Intent next(Activity activity, int seconds) throws InterruptedException {
        Intent intent = started(activity, seconds);
        assertNotNull(activity.getClass().getSimpleName() + " started nothing", intent);
        // Only activities opened through open are destroyed; any other finishing activity is left
        // as it is.
        if (activity.isFinishing() && controllers.containsKey(activity)) {
            controllers.remove(activity).pause().stop().destroy();
        }
        return intent;
    }

    /**
     * The activity the app starts next within the given seconds of its own time, else null.
     */
    public static Intent started(Activity activity, int seconds) throws InterruptedException {
        Intent intent = null;
        // Ten 100 ms steps per second, so 15 seconds allows at most 150 steps. Zero or negative
        // seconds checks nothing and returns null.
        for (int i = 0; i < seconds * 10 && intent == null; i++) {
            // The real sleep lets the app's own threads run, and the looper's clock then advances
            // by the same 100 ms.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Each started intent is taken from the queue, so a later call sees only later starts.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent;
    }

    /**
     * Runs the main looper's clock forward, giving the app's own threads a moment at each step.
     */
    public static void idle(long millis) throws InterruptedException {
        // Each step takes 10 ms of real time and moves the looper 50 ms. idle(1000) is 20 steps,
        // about 200 ms real. A count not divisible by 50 rounds up: idle(120) runs 150 ms.
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    public static boolean touch(View view, int action, float x, float y) {
        // Down time and event time are both now; no meta keys.
        long now = SystemClock.uptimeMillis();
        return view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * The sound's entry in SoundsGameHelper once its loader thread has run, else null.
     */
    private static Object entry(String sound) throws Exception {
        // The private field is read by name, so renaming it breaks this lookup.
        Field field = SoundsGameHelper.class.getDeclaredField("mSoundPoolMap");
        field.setAccessible(true);
        Map<?, ?> map = (Map<?, ?>) field.get(SoundsGameHelper.getInstance());
        return map == null ? null : map.get(sound);
    }

    public static boolean loaded(String sound) throws Exception {
        // At most 100 rounds of 50 ms looper time, about 5 s.
        for (int i = 0; i < 100 && entry(sound) == null; i++) {
            idle(50);
        }
        return entry(sound) != null;
    }

    /**
     * A played sound keeps the stream id SoundPool gave it (0 until then).
     */
    public static boolean played(String sound) throws Exception {
        Object entry = entry(sound);
        if (entry == null) {
            return false;
        }
        // The field is looked up on the entry's runtime class.
        Field streamId = entry.getClass().getDeclaredField("streamId");
        streamId.setAccessible(true);
        return streamId.getInt(entry) != 0;
    }

    /** A device creates each SurfaceView's surface once it is laid out; the host does not. */
    public static void createSurfaces(View view) {
        // Walks the whole tree; callbacks of each surface are called once per call.
        if (view instanceof SurfaceView) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
                callback.surfaceCreated(holder);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                createSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
