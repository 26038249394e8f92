/*
 * Checks the sub-splash shown between the slider and a game: while the type's other boards are
 * cached its loader picture changes, and once caching is done it starts GameActivity_ with the
 * type and level that were tapped. The test reaches it through SliderMenuActivityTest.tapBoard and
 * polls until an activity has been started.
 */
package com.cytano.kidapps.global.kidsgamecore.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.cytano.kidapps.AppFlow;
import com.cytano.kidapps.activity.GameActivity_;
import com.cytano.kidapps.global.kidsgamecore.slidermenu.SliderMenuActivityTest;
import com.cytano.kidapps.global.utils.manager.BitmapHelper;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SubSplashActivityTest {

    @Test
    public void loaderPicturesCycleWhileTheTypesBoardsCache_thenTheGameOpens() throws Exception {
        AppFlow.splash();
        Intent intent = SliderMenuActivityTest.tapBoard(1, 3);
        Activity splash = AppFlow.open(SubSplashActivity.class, intent);
        ImageView loader = (ImageView) splash.findViewById(SettingsHelper.getId("R.id.splashscreen", splash));

        Set<Integer> colours = new HashSet<Integer>();
        Intent game = null;
        // Runs up to 1200 rounds of 100 ms, about two minutes, and stops as soon as the next
        // activity has been started. Each round sleeps in real time, letting work off the main
        // thread move on, then moves the main looper clock by the same 100 ms.
        for (int i = 0; i < 1200 && game == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Bitmap picture = ((BitmapDrawable) loader.getDrawable()).getBitmap();
            // The centre pixel of the loader's bitmap is sampled each round; two different colours
            // show that the picture changed at least once.
            colours.add(picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
            game = shadowOf(splash).getNextStartedActivity();
        }
        assertTrue(colours.size() >= 2);
        assertEquals(GameActivity_.class.getName(), game.getComponent().getClassName());
        assertEquals(1, game.getIntExtra("type", 0));
        assertEquals(3, game.getIntExtra("level", 0));
        // The boards the splash left out (6 to 20) are cached now, down to the last mask.
        assertNotNull(BitmapHelper.getImageFromDiskCache(BitmapHelper.getIdByString("l20ap6m", splash)));
    }
}
