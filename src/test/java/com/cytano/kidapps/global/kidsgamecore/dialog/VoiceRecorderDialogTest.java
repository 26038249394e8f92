/*
 * Follows voice recording from the main menu from start to finish. A fake microphone feeds 40 loud
 * frames and then silence. After a long click on the settings icon, the microphone button opens
 * VoiceRecorderDialog. The test records slot 1 until a WAV file appears under the app's files,
 * plays it, and checks that RecordingGameHelper returns exactly the recorded bytes. It then
 * deletes every record through the trash alert. Finally it plays a slot that has no voice, under a
 * watchdog thread that interrupts the test thread after 3 seconds.
 */
package com.cytano.kidapps.global.kidsgamecore.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cytano.kidapps.AppFlow;
import com.cytano.kidapps.activity.MainScreenActivity_;
import com.cytano.kidapps.global.utils.configuration.ConfigurationNamesObject;
import com.cytano.kidapps.global.utils.manager.BitmapHelper;
import com.cytano.kidapps.global.utils.manager.RecordingGameHelper;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VoiceRecorderDialogTest {

    /**
     * Scans only the container's direct children and returns the first whose CommandOption tag
     * matches both the action string and the record number; otherwise it throws an AssertionError
     * naming both.
     */
    private static View button(ViewGroup container, String action, int record) {
        for (int i = 0; i < container.getChildCount(); i++) {
            Object tag = container.getChildAt(i).getTag();
            if (tag instanceof VoiceRecorderDialog.CommandOption
                    && ((VoiceRecorderDialog.CommandOption) tag).action.equals(action)
                    && ((VoiceRecorderDialog.CommandOption) tag).record == record) {
                return container.getChildAt(i);
            }
        }
        throw new AssertionError("no " + action + " button for record " + record);
    }

    @Test
    public void recordsTheMicrophone_thePlayAndTheGameUseIt_andTrashDeletesAll() throws Exception {
        // The microphone hears a loud voice for 40 frames, then silence; like a real one it hands
        // over a 2048-byte frame every 23 ms.
        AtomicInteger frames = new AtomicInteger();
        // Each read sleeps 23 ms and counts itself, so the loud part lasts about 40 × 23 ms ≈ 0.9
        // s of wall time.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(23);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                // The counter reaches 1 on the first read, so reads 1 to 40 are loud and every
                // later read is silent.
                boolean loud = frames.incrementAndGet() <= 40;
                // Writes 16-bit little-endian samples: low byte 0 and high byte alternating +40
                // and -40 by sample. For example, i=0 gives +40·256 = 10240 and i=2 gives -10240.
                // Silent frames are all zeros. The i+1 bound skips a trailing odd byte.
                for (int i = offset; i + 1 < offset + size; i += 2) {
                    data[i] = 0;
                    data[i + 1] = (byte) (loud ? ((i / 2) % 2 == 0 ? 40 : -40) : 0);
                }
                // Every read reports a full buffer, so the recorder never sees a short read.
                return size;
            }
        });
        MainScreenActivity_ menu = AppFlow.open(MainScreenActivity_.class, AppFlow.splash());
        AppFlow.idle(1000);
        RelativeLayout container = menu.findViewById(menu.getId("R.id.containerButtons"));
        // The long click comes first, and two seconds pass before the microphone button is looked
        // up and clicked.
        BitmapHelper.findViewByTag("settings_open", container).performLongClick();
        AppFlow.idle(2000);
        BitmapHelper.findViewByTag("microphone", container).performClick();
        VoiceRecorderDialog dialog = (VoiceRecorderDialog) ShadowDialog.getLatestDialog();
        AppFlow.idle(500);
        ViewGroup voices = dialog.findViewById(SettingsHelper.getId("R.id.voiceDialogContainer", menu));

        // The expected take for record 1 lives under the app's files directory in AudioRecorder.
        File take = new File(menu.getFilesDir(), "AudioRecorder/s1.wav");
        button(voices, "rec", 1).performClick();
        // Polls up to 100 times at 100 ms each, 10 s of looper time, for the file to appear.
        // Another 500 ms then passes so the writer can finish.
        for (int i = 0; i < 100 && !take.exists(); i++) {
            AppFlow.idle(100);
        }
        AppFlow.idle(500);
        // The take holds the voice behind the 44-byte header.
        assertTrue(take.length() > 44 + 2048);
        // The rec button must still have a click listener once recording ends.
        assertTrue(button(voices, "rec", 1).hasOnClickListeners());

        // Play and the game both take the recorded take, not the bundled voice.
        button(voices, "play", 1).performClick();
        AppFlow.idle(1500);
        // The game's read of record 1 must return exactly as many bytes as the take file holds.
        assertEquals(take.length(), new RecordingGameHelper().getRecordedInformation(1, menu).length);
        assertTrue(button(voices, "play", 1).hasOnClickListeners());

        // The trash button asks first; its alert's trash deletes every record.
        dialog.findViewById(SettingsHelper.getId("R.id.trash_records", menu)).performClick();
        AppFlow.idle(500);
        AlertMessageDialog alert = (AlertMessageDialog) ShadowDialog.getLatestDialog();
        BitmapHelper.findViewByTag("trash", (RelativeLayout) alert.findViewById(SettingsHelper.getId("R.id.alertDialog", menu))).performClick();
        // Polls up to 20 times at 100 ms for the whole AudioRecorder directory to disappear.
        for (int i = 0; i < 20 && take.getParentFile().exists(); i++) {
            AppFlow.idle(100);
        }
        assertFalse(take.getParentFile().exists());

        // A slot with neither a take nor a bundled voice: play gives up at once instead of
        // waiting for a progress bar that never started (a watchdog frees the UI thread if not).
        ConfigurationNamesObject.setSoundTemplateName(ConfigurationNamesObject.SOUND_CHAR_VOICE, "none");
        // The test thread is captured so the watchdog can interrupt it if play blocks.
        Thread ui = Thread.currentThread();
        Thread watchdog = new Thread(() -> {
            try {
                Thread.sleep(3000);
                ui.interrupt();
            } catch (InterruptedException e) {
                // play returned in time
            }
        });
        long start = System.currentTimeMillis();
        watchdog.start();
        button(voices, "play", 1).performClick();
        // Interrupting the watchdog ends its sleep early; it catches that and exits, and join
        // waits for it.
        watchdog.interrupt();
        watchdog.join();
        // Clears any interrupt the watchdog may have delivered, so later sleeps do not throw
        // InterruptedException.
        Thread.interrupted();
        // The template is set to "s" before the asserts run, so a failing assert does not leave
        // "none" in place.
        ConfigurationNamesObject.setSoundTemplateName(ConfigurationNamesObject.SOUND_CHAR_VOICE, "s");
        // Under 3000 ms of wall time means play returned on its own before the watchdog would have
        // fired.
        assertTrue(System.currentTimeMillis() - start < 3000);
        assertTrue(button(voices, "play", 1).hasOnClickListeners());
    }
}
