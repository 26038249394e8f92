/*
 * Runs the launcher splash on the host and waits up to 60 seconds of app time for it to start the
 * main menu. It then checks the state the splash left behind: a progress bar filled to the cached
 * image count, the loaded configuration, the box positions and a loaded "hit" sound. Finally one
 * level record goes through saveSettings and loadSettings. AppFlow.host runs first, so the package
 * has a signature and MediaPlayer reports a length for every sound when the splash starts.
 */
package com.cytano.kidapps.activity;

import android.view.View;
import android.widget.ProgressBar;

import com.cytano.kidapps.AppFlow;
import com.cytano.kidapps.global.kidsgamecore.game.GameSettingsHelper;
import com.cytano.kidapps.global.utils.configuration.ConfigurationAPP;
import com.cytano.kidapps.global.utils.configuration.ConfigurationBoxMenuObject;
import com.cytano.kidapps.global.utils.manager.CacheUtil;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoadActivityTest {

    @Test
    public void splashSavesTheConfigsCachesWhileTheBarFills_andOpensTheMainMenu() throws Exception {
        AppFlow.host();
        LoadActivity splash = AppFlow.open(LoadActivity.class, null);
        // The host never creates SurfaceView surfaces, so their surfaceCreated callbacks are run
        // here before the splash is left to run.
        AppFlow.createSurfaces(splash.getWindow().getDecorView());
        // There is no splash video, so the still splash shows instead.
        assertEquals(View.VISIBLE, splash.findViewById(SettingsHelper.getId("R.id.splashscreen", splash)).getVisibility());

        // next() idles the main looper in 100 ms steps until an intent appears, fails if none
        // appears within 60 seconds, and destroys the splash if it finished itself.
        assertEquals(MainScreenActivity_.class.getName(), AppFlow.next(splash, 60).getComponent().getClassName());
        ProgressBar bar = splash.findViewById(SettingsHelper.getId("R.id.progressbar", splash));
        // The progress must equal the number of cached images, and that number must be above 100.
        assertEquals(CacheUtil.getInstance().getImageCount(), bar.getProgress());
        assertTrue(bar.getProgress() > 100);
        assertTrue(ConfigurationAPP.IS_HAVE_RECORDER());
        assertFalse(ConfigurationAPP.getDialogSettings().SETTINGS_POSITIONS.isEmpty());
        assertFalse(ConfigurationBoxMenuObject.getPosButtons(splash).isEmpty());
        // loaded() polls up to 100 times, idling 50 ms each time, for the sound's entry in the
        // SoundPool map.
        assertTrue(AppFlow.loaded("hit"));

        // Level settings saved with saveSettings are the ones the next start loads.
        GameSettingsHelper.getInstance().getLevelSetting(1, 1).items.get(0).record = 7;
        // The value 7 is set in memory and then saved, and loadSettings runs before the read, so
        // the value read back comes through the load path.
        GameSettingsHelper.getInstance().saveSettings();
        GameSettingsHelper.loadSettings(splash);
        assertEquals(7, (int) GameSettingsHelper.getInstance().getLevelSetting(1, 1).items.get(0).record);
    }
}
