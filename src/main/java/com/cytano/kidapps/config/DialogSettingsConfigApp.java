package com.cytano.kidapps.config;

import android.content.Context;
import android.graphics.Point;

import com.cytano.kidapps.global.kidsgamecore.dialog.SettingsDialog;
import com.cytano.kidapps.global.utils.configuration.ConfigurationAPP;
import com.cytano.kidapps.global.utils.configuration.ConfigurationDialogsObject;
import com.cytano.kidapps.global.utils.manager.BitmapHelper;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Places the settings dialog's buttons, in pixels from the dialog's top-left corner, at the size
 * the dialog draws its art (main menu ratio times SettingsDialog.mDiff): the two order switches
 * stacked and centred at the top, music, sound and microphone in three columns at the bottom, and
 * the close button in the top-right corner (given in percent of the dialog's inner box).
 */
public class DialogSettingsConfigApp {

    private Map<String, Point> mPositions = new HashMap<String, Point>();

    public DialogSettingsConfigApp(float ratio, Context context) {
        float dialogRatio = ratio * SettingsDialog.mDiff;
        Point dialog = getSize("R.drawable.settings_background_main", dialogRatio, context);
        int margin = dialog.y / 12;

        Point switchSize = getSize("R.drawable.order_switch1", dialogRatio, context);
        int switchLeft = (dialog.x - switchSize.x) / 2;
        mPositions.put("R.id.order_switch_voice", new Point(switchLeft, margin));
        // The sound switch sits directly under the voice switch, touching it, with the same left
        // edge.
        mPositions.put("R.id.order_switch_sound", new Point(switchLeft, margin + switchSize.y));

        String[] buttons = {"music_on", "sound_on", "mic_on"};
        for (int col = 0; col < buttons.length; col++) {
            Point size = getSize("R.drawable." + buttons[col], dialogRatio, context);
            // Column centres fall at 1/6, 3/6 and 5/6 of the width. A dialog 600 wide with icons
            // 80 wide gives lefts 60, 260 and 460.
            int left = dialog.x * (2 * col + 1) / 6 - size.x / 2;
            mPositions.put("R.id." + buttons[col], new Point(left, dialog.y - margin - size.y));
        }

        // The dialog reads the close button's place as percent of its inner box, 402 x 360 at
        // scale 1.
        Point close = getSize("R.drawable.close_btn", dialogRatio, context);
        // The close button keeps half a margin from the top and right edges.
        int left = dialog.x - close.x - margin / 2;
        int top = margin / 2;
        // The pixel offset is divided by the inner box at this ratio, and the cast truncates. With
        // dialogRatio 1.5 and left 500: 50000 / 603 = 82.9, stored as 82.
        mPositions.put("R.id.close_btn", new Point((int) (left * 100 / (402 * dialogRatio)),
                (int) (top * 100 / (360 * dialogRatio))));
    }

    private static Point getSize(String name, float ratio, Context context) {
        return BitmapHelper.getImageNewSize(context, SettingsHelper.getId(name, context), ratio);
    }

    /**
     * Keeps the alert positions already stored in the shared dialog settings.
     */
    public void save() {
        ConfigurationDialogsObject object = ConfigurationAPP.getDialogSettings();
        if (object == null) {
            object = new ConfigurationDialogsObject();
        }
        // Only the settings field is replaced. With nothing stored, a fresh object carries it
        // alone.
        object.SETTINGS_POSITIONS = mPositions;
        ConfigurationAPP.setDialogSettings(object);
    }
}
