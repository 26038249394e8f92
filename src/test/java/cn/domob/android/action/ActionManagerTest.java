package cn.domob.android.action;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.domob.android.ads.DmActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class ActionManagerTest {

    @Test
    public void httpUrlOpensBrowserAndActionUrlsGoByType() {
        // setup() takes the activity through create, start and resume, so it has a window and a
        // content frame before any action runs.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActionManager manager = new ActionManager(activity, null, null, "slot", "app-key");

        assertTrue(manager.handleAction("http://example.com/app?id=1", null));
        // getNextStartedActivity removes the intent from the shadow's queue, so each later call
        // sees only the activity started after it.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://example.com/app?id=1", browser.getDataString());

        // The target URL is percent-encoded so its own ? and = stay inside the url parameter; the
        // extra checked below must hold it decoded again.
        assertTrue(manager.handleAction("domob://form/?url=" + Uri.encode("http://example.com/form?a=1"), null));
        Intent form = shadowOf(activity).getNextStartedActivity();
        assertEquals(DmActivity.class.getName(), form.getComponent().getClassName());
        // The default of 0 makes this fail when the extra is missing, not only when its value
        // differs.
        assertEquals(5, form.getIntExtra(DmActivity.ACTIVITY_TYPE, 0));
        assertEquals("http://example.com/form?a=1", form.getStringExtra("webview_url"));

        // The four comma-separated values must reach the vibrator as four longs in the same order.
        assertTrue(manager.handleAction("domob://vibrate/?pattern=0,300,100,300", null));
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertArrayEquals(new long[] {0, 300, 100, 300}, shadowOf(vibrator).getPattern());
    }

    @Test
    public void inAppLandingPageWithoutAdResponseFinishesLoading() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActionManager manager = new ActionManager(activity, null, null, "slot", "app-key");

        assertTrue(manager.handleAction("domob://inapp/?url=" + Uri.encode("http://example.com/lp"), null));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The landing page is expected to be the last child added to the activity's content frame.
        WebView page = (WebView) content.getChildAt(content.getChildCount() - 1);
        assertEquals("http://example.com/lp", shadowOf(page).getLastLoadedUrl());
        // Calling the client's onPageFinished directly drives the completion path; the test passes
        // only if this call does not throw.
        shadowOf(page).getWebViewClient().onPageFinished(page, "http://example.com/lp");
    }
}
