/*
 * Opens the main menu after the splash, shows alerts through LibraryFunctions.showAlert, and
 * inspects the latest dialog Robolectric recorded. The first alert, given a string resource and
 * true, must show that resource's text and place its "back" and "trash" buttons at the margins in
 * ALERT_POSITIONS. Clicking back must close it. The second alert, given plain text and false, must
 * have no "trash" button.
 */
package com.cytano.kidapps.global.kidsgamecore.dialog;

import android.graphics.Point;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytano.kidapps.AppFlow;
import com.cytano.kidapps.activity.MainScreenActivity_;
import com.cytano.kidapps.global.kidsgamecore.main.LibraryFunctions;
import com.cytano.kidapps.global.utils.configuration.ConfigurationAPP;
import com.cytano.kidapps.global.utils.manager.BitmapHelper;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlertMessageDialogTest {

    /**
     * Alert buttons are compared by left and top margin, unlike the main menu's left and bottom
     * check.
     */
    private static Point margins(View view) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        return new Point(params.leftMargin, params.topMargin);
    }

    @Test
    public void alertShowsItsTextAndButtonsWhereConfigured() throws Exception {
        MainScreenActivity_ menu = AppFlow.open(MainScreenActivity_.class, AppFlow.splash());
        int text = SettingsHelper.getId("R.string.remove_sound_text", menu);
        new LibraryFunctions().showAlert(text, menu, true);
        // Half a second of looper time passes before getLatestDialog is read, so the alert has
        // been shown by then.
        AppFlow.idle(500);
        AlertMessageDialog alert = (AlertMessageDialog) ShadowDialog.getLatestDialog();
        TextView label = alert.findViewById(SettingsHelper.getId("R.id.alertText", menu));
        assertEquals(menu.getString(text), label.getText().toString());
        RelativeLayout layout = alert.findViewById(SettingsHelper.getId("R.id.alertDialog", menu));
        View back = BitmapHelper.findViewByTag("back", layout);
        // ALERT_POSITIONS is keyed by drawable resource names written as strings.
        assertEquals(ConfigurationAPP.getDialogSettings().ALERT_POSITIONS.get("R.drawable.back_button_alert"), margins(back));
        assertEquals(ConfigurationAPP.getDialogSettings().ALERT_POSITIONS.get("R.drawable.trash_alert"),
                margins(BitmapHelper.findViewByTag("trash", layout)));
        back.performClick();
        // No idling happens between the click and this check, so the back listener must dismiss
        // the dialog within the click itself.
        assertFalse(alert.isShowing());

        // Without the second button the alert has only "back".
        new LibraryFunctions().showAlert("Bought.", menu, false);
        AppFlow.idle(500);
        alert = (AlertMessageDialog) ShadowDialog.getLatestDialog();
        layout = alert.findViewById(SettingsHelper.getId("R.id.alertDialog", menu));
        // findViewByTag gives null when no view in the layout carries the tag, which is how the
        // missing trash button shows.
        assertNull(BitmapHelper.findViewByTag("trash", layout));
    }
}
