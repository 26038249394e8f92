/*
 * Checks the main screen's box buttons: after a long press on the settings box, each configured
 * button is visible at the margins the configuration gives, and a click on each either opens a
 * dialog or starts an intent that the test reads back. The device is given one mail app and one
 * http browser so that the mail and web buttons have something to resolve to.
 */
package com.cytano.kidapps.global.kidsgamecore.mainmenu;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.view.View;
import android.widget.RelativeLayout;

import com.cytano.kidapps.AppFlow;
import com.cytano.kidapps.activity.MainScreenActivity_;
import com.cytano.kidapps.global.kidsgamecore.dialog.SettingsDialog;
import com.cytano.kidapps.global.kidsgamecore.dialog.VoiceRecorderDialog;
import com.cytano.kidapps.global.utils.configuration.ConfigurationAPP;
import com.cytano.kidapps.global.utils.configuration.ConfigurationBoxMenuObject;
import com.cytano.kidapps.global.utils.manager.BitmapHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ButtonsOnClickListenerTest {

    @Test
    public void eachBoxButtonSitsWhereConfiguredAndDoesItsJob() throws Exception {
        MainScreenActivity_ menu = AppFlow.open(MainScreenActivity_.class, AppFlow.splash());
        AppFlow.idle(1000);
        // A device with a mail app and a browser.
        ShadowPackageManager pm = shadowOf(menu.getPackageManager());
        // The mail app answers ACTION_SEND with type message/rfc822, and the browser is added as
        // an activity with an http VIEW filter in the default category.
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "org.example.mail";
        mail.activityInfo.name = "org.example.mail.Compose";
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("message/rfc822"), mail);
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        pm.addActivityIfNotPresent(browser);
        pm.addIntentFilterForActivity(browser, web);

        // Every SKU counts as bought, so a long press on the settings box opens the settings scene.
        RelativeLayout container = menu.findViewById(menu.getId("R.id.containerButtons"));
        BitmapHelper.findViewByTag("settings_open", container).performLongClick();
        AppFlow.idle(2000);
        int buttons = 0;
        for (ConfigurationBoxMenuObject.Position entry : ConfigurationBoxMenuObject.getPosButtons(menu)) {
            // Entries at 0,0 have no place on screen and are skipped; seven entries are expected
            // to have one.
            if (entry.position.x == 0 && entry.position.y == 0) continue;
            View icon = BitmapHelper.findViewByTag(entry.name, container);
            assertEquals(View.VISIBLE, icon.getVisibility());
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) icon.getLayoutParams();
            // getPosInside is compared against the left and bottom margins, so the position is
            // measured from the container's bottom-left corner.
            assertEquals(ConfigurationBoxMenuObject.getPosInside(entry.position.x, entry.position.y, menu),
                    new Point(params.leftMargin, params.bottomMargin));
            buttons++;
        }
        assertEquals(7, buttons);

        click(menu, container, "settings");
        assertTrue(ShadowDialog.getLatestDialog() instanceof SettingsDialog);
        assertEquals(ConfigurationAPP.CHINA_APPS(), click(menu, container, "plus").getDataString());
        assertEquals("org.example.mail", click(menu, container, "heart").getComponent().getPackageName());
        assertEquals("market://details?id=" + menu.getPackageName(), click(menu, container, "rating").getDataString());
        assertEquals("http", click(menu, container, "hand").getData().getScheme());
        // Sharing sends an image of any type with ACTION_SEND.
        Intent share = click(menu, container, "sharing");
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        click(menu, container, "microphone");
        assertTrue(ShadowDialog.getLatestDialog() instanceof VoiceRecorderDialog);
    }

    /**
     * Clicks the view with that tag in the container and returns the activity the click started,
     * or null if none was started; taking the intent also removes it, so each call sees only its
     * own.
     */
    private static Intent click(MainScreenActivity_ menu, RelativeLayout container, String tag) {
        BitmapHelper.findViewByTag(tag, container).performClick();
        return shadowOf(menu).getNextStartedActivity();
    }
}
