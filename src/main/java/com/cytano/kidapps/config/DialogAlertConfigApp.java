package com.cytano.kidapps.config;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;

import com.cytano.kidapps.global.kidsgamecore.dialog.AlertMessageDialog;
import com.cytano.kidapps.global.utils.configuration.ConfigurationAPP;
import com.cytano.kidapps.global.utils.configuration.ConfigurationDialogsObject;
import com.cytano.kidapps.global.utils.manager.BitmapHelper;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Places the alert dialog's parts, in pixels from the dialog's top-left corner, at the sizes the
 * dialog draws them (main menu ratio times AlertMessageDialog.mDiff; the back button at half of
 * that): the text fills the upper part, the back and trash buttons sit at the bottom, at one and
 * two thirds of the width. The text size is worked out from the text area (SIZE_TEXT 0).
 */
public class DialogAlertConfigApp {

    private Map<String, Point> mPositions = new HashMap<String, Point>();
    private Rect mTextPosition;

    public DialogAlertConfigApp(float ratio, Context context) {
        float dialogRatio = ratio * AlertMessageDialog.mDiff;
        Point dialog = getSize("R.drawable.settings_background_main", dialogRatio, context);
        // The margin is a twelfth of the dialog height. A dialog 600 high gives 50 px.
        int margin = dialog.y / 12;

        Point back = getSize("R.drawable.back_button_alert", dialogRatio * 0.5f, context);
        // The back button's centre is at one third of the width, and its bottom sits a margin
        // above the dialog's bottom. Dialog 900 wide, button 100 wide: left 250.
        mPositions.put("R.drawable.back_button_alert", new Point(dialog.x / 3 - back.x / 2, dialog.y - margin - back.y));

        Point trash = getSize("R.drawable.trash_alert", dialogRatio, context);
        mPositions.put("R.drawable.trash_alert", new Point(dialog.x * 2 / 3 - trash.x / 2, dialog.y - margin - trash.y));

        // The taller button sets the line, so the text stops a margin above both buttons.
        int buttonsTop = dialog.y - margin - Math.max(back.y, trash.y);
        mTextPosition = new Rect(margin, margin, dialog.x - margin, buttonsTop - margin);
    }

    private static Point getSize(String name, float ratio, Context context) {
        return BitmapHelper.getImageNewSize(context, SettingsHelper.getId(name, context), ratio);
    }

    /**
     * Keeps the settings positions already stored in the shared dialog settings.
     */
    public void save() {
        ConfigurationDialogsObject object = ConfigurationAPP.getDialogSettings();
        if (object == null) {
            object = new ConfigurationDialogsObject();
        }
        // Only the alert fields are replaced. With nothing stored, a fresh object carries them
        // alone.
        object.ALERT_POSITIONS = mPositions;
        object.ALERT_TEXT_POSITION = mTextPosition;
        object.SIZE_TEXT = 0;
        ConfigurationAPP.setDialogSettings(object);
    }
}
