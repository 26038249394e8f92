/*
 * Drives the third purchase dialog through its PurchaseView, selecting an item by setting the
 * view's tag and then clicking. The first test opens the info item, checks that its InfoDialog
 * shows a picture scaled the same way the app scales it, and checks that tapping the picture
 * closes it. Opened again with a helper that has no prices, the dialog closes and an alert is
 * shown. The second test logs out of Facebook twice, then picks the free share item, which must
 * start a session. It also runs the screen through a full pause-to-resume cycle.
 */
package com.cytano.kidapps.global.utils.purchases.dialog;

import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cytano.kidapps.AppFlow;
import com.cytano.kidapps.activity.MainScreenActivity_;
import com.cytano.kidapps.activity.SecondMenuScreenActivity_;
import com.cytano.kidapps.config.GlobalConfigAPP;
import com.cytano.kidapps.global.android.purchase.R;
import com.cytano.kidapps.global.kidsgamecore.dialog.AlertMessageDialog;
import com.cytano.kidapps.global.utils.manager.BitmapHelper;
import com.cytano.kidapps.global.utils.facebook.FacebookHelper;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;
import com.facebook.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PurchaseV3DialogTest {

    @Test
    public void infoOpensItsPictureAndCloseCloses() throws Exception {
        MainScreenActivity_ menu = AppFlow.open(MainScreenActivity_.class, AppFlow.splash());
        PurchaseV3Dialog dialog = (PurchaseV3Dialog) menu.getPurchaseDialog();
        dialog.show();
        PurchaseView items = dialog.findViewById(R.id.purchaseView);

        // A tap on an item leaves its id as the view's tag, then clicks.
        items.setTag("BTN_INFO1");
        items.performClick();
        // Read right after the click, so the info dialog must be shown synchronously by it. Any
        // other dialog type here gives a ClassCastException.
        InfoDialog info = (InfoDialog) ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        items.setTag("BTN_CLOSE");
        items.performClick();
        // Only the purchase dialog closes; the info dialog stays up and is checked further on.
        assertFalse(dialog.isShowing());

        AppFlow.idle(1000);
        ViewGroup content = info.findViewById(android.R.id.content);
        // This assumes the picture is the first child of the content's first child, so a change to
        // the info layout breaks this cast.
        ImageView picture = (ImageView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        // The expected width is derived the same way the app derives it: the drawable id comes
        // from the name held in InfoDialog.infoPopUpImg, scaled by the dialog's ratio for this
        // 800x480 landscape screen.
        Point size = BitmapHelper.getImageNewSize(menu, SettingsHelper.getId(InfoDialog.infoPopUpImg, menu), PurchaseV3Dialog.getRatio(menu));
        assertEquals(size.x, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
        picture.performClick();
        assertFalse(info.isShowing());

        // The purchase helper as given has no prices: the dialog then closes with an alert.
        dialog.show();
        AppFlow.idle(500);
        assertFalse(dialog.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertMessageDialog);
    }

    @Test
    public void freeShareAfterLogoutAsksForLoginAgain() {
        // Robolectric needs a duration for any media the screen plays: 60000 ms, with no
        // preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        new GlobalConfigAPP().save(RuntimeEnvironment.getApplication());
        ActivityController<SecondMenuScreenActivity_> screen = Robolectric.buildActivity(SecondMenuScreenActivity_.class).setup();
        SecondMenuScreenActivity_ host = screen.get();
        FacebookHelper facebook = host.getFacebookHelper();
        facebook.logoutAction();
        // The second logout runs with no one logged in and must not throw.
        facebook.logoutAction();

        PurchaseV3Dialog dialog = (PurchaseV3Dialog) host.getPurchaseDialog();
        dialog.show();
        PurchaseView items = dialog.findViewById(R.id.purchaseView);
        items.setTag("BTN_GET_FREE");
        items.performClick();
        // The login opens a new session (which the stand-in SDK then fails to log in).
        assertNotNull(Session.getActiveSession());

        // Logged out, the screen can still be left and come back to without a crash.
        facebook.logoutAction();
        // Steps the activity through a whole stop-and-return cycle while logged out, which fails
        // the test if any callback throws.
        screen.pause().stop().restart().start().resume();
    }
}
