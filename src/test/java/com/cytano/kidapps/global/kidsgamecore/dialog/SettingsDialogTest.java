/*
 * Two tests cover the settings dialog and the game's sound helper. The first opens the dialog over
 * the main menu, checks that each switch sits at its configured left and top margins, flips four
 * switches and reads the stored booleans back through SettingsHelper. It then reopens the dialog
 * to see the stored state drawn. The second drives SoundsGameHelper with only the application
 * context. With MediaPlayer asserting on calls its state forbids, it stops an unloaded sound,
 * tries a missing track and then the background track, and expects music to be playing.
 */
package com.cytano.kidapps.global.kidsgamecore.dialog;

import android.content.Context;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cytano.kidapps.AppFlow;
import com.cytano.kidapps.activity.MainScreenActivity_;
import com.cytano.kidapps.global.utils.configuration.ConfigurationAPP;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;
import com.cytano.kidapps.global.utils.manager.SoundsGameHelper;
import com.cytano.kidapps.global.utils.manager.SoundsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsDialogTest {

    /**
     * Builds and shows the dialog directly, then lets 1500 ms of looper time pass. It returns
     * whatever dialog ShadowDialog saw last.
     */
    private static SettingsDialog open(MainScreenActivity_ menu) throws Exception {
        // As the "settings" box button opens it.
        new SettingsDialog(menu, SettingsHelper.getId("R.style.DialogSlideAnim", menu)).show();
        AppFlow.idle(1500);
        return (SettingsDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * The id name is resolved against the dialog's own context. A view of another type fails with
     * a ClassCastException when the result is returned.
     */
    private static ImageView view(SettingsDialog dialog, String id) {
        return dialog.findViewById(SettingsHelper.getId(id, dialog.getContext()));
    }

    @Test
    public void switchesSitWhereConfiguredFlipAndAreReadBack() throws Exception {
        MainScreenActivity_ menu = AppFlow.open(MainScreenActivity_.class, AppFlow.splash());
        SettingsDialog dialog = open(menu);
        Map<String, Point> positions = ConfigurationAPP.getDialogSettings().SETTINGS_POSITIONS;
        for (String id : new String[]{"R.id.music_on", "R.id.sound_on", "R.id.mic_on", "R.id.order_switch_voice", "R.id.order_switch_sound"}) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view(dialog, id).getLayoutParams();
            // The id is the assertion message, so a failure names the misplaced switch.
            assertEquals(id, positions.get(id), new Point(params.leftMargin, params.topMargin));
        }

        view(dialog, "R.id.music_on").performClick();
        view(dialog, "R.id.sound_on").performClick();
        view(dialog, "R.id.mic_on").performClick();
        view(dialog, "R.id.order_switch_sound").performClick();
        // Each read uses the opposite of the expected value as its default, so a key that was
        // never stored fails the assertion instead of passing by default.
        assertFalse(SettingsHelper.getBoolean(SettingsHelper.MUSIC_SETTING, true, menu));
        assertFalse(SettingsHelper.getBoolean(SettingsHelper.SOUND_SETTING, true, menu));
        assertFalse(SettingsHelper.getBoolean(SettingsHelper.MIC_SETTING, true, menu));
        assertTrue(SettingsHelper.getBoolean(SettingsHelper.ORDER_SETTING, false, menu));
        view(dialog, "R.id.close_btn").performClick();
        assertFalse(dialog.isShowing());

        // Opened again, the dialog shows the stored states; a second tap turns music back on.
        dialog = open(menu);
        // The view's tag under TAG_RESOURCE_ID holds the drawable id it currently shows; sound_off
        // here means the reopened dialog was built from the stored off state.
        int resourceTag = SettingsHelper.getId("R.id.TAG_RESOURCE_ID", menu);
        assertEquals(SettingsHelper.getId("R.drawable.sound_off", menu), view(dialog, "R.id.sound_on").getTag(resourceTag));
        // The first pass turned music off, so this tap must store true again.
        view(dialog, "R.id.music_on").performClick();
        assertTrue(SettingsHelper.getBoolean(SettingsHelper.MUSIC_SETTING, true, menu));
    }

    @Test
    public void musicPlaysAfterATrackThatFailedToOpen_andStoppingASoundNotLoadedDoesNothing() throws Exception {
        AppFlow.host();
        // As on a device, a player used in a state that does not allow it throws.
        ShadowMediaPlayer.setCreateListener((player, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        // No activity is opened in this test; AppFlow.host above already gave every sound a
        // one-second length.
        Context context = RuntimeEnvironment.getApplication();
        SoundsGameHelper helper = SoundsGameHelper.getInstance();
        // clearAll first releases whatever the singleton still holds from earlier use. Then
        // stopPlay on HIT_SOUND, which was never loaded, must return without throwing.
        helper.clearAll();
        helper.stopPlay(SoundsManager.HIT_SOUND);

        // "no_such_track" names no bundled sound, so opening it fails. Under ASSERT any forbidden
        // call on the failed player would throw, so reaching isPlaying shows the second call got
        // past that failure.
        helper.playBackGround(context, "no_such_track");
        helper.playBackGround(context, SoundsManager.BG_SOUND);
        // mMediaPlayer is private and is read by reflection.
        Field field = SoundsGameHelper.class.getDeclaredField("mMediaPlayer");
        field.setAccessible(true);
        MediaPlayer music = (MediaPlayer) field.get(helper);
        assertTrue(music.isPlaying());
        // Releases the playing player so the singleton carries no music into later tests.
        helper.clearAll();
    }
}
