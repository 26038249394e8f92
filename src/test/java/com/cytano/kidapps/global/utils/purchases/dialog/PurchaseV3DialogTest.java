package com.cytano.kidapps.global.utils.purchases.dialog;

import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cytano.kidapps.AppFlow;
import com.cytano.kidapps.activity.MainScreenActivity_;
import com.cytano.kidapps.global.android.purchase.R;
import com.cytano.kidapps.global.kidsgamecore.dialog.AlertMessageDialog;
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
        InfoDialog info = (InfoDialog) ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        items.setTag("BTN_CLOSE");
        items.performClick();
        assertFalse(dialog.isShowing());

        AppFlow.idle(1000);
        ViewGroup content = info.findViewById(android.R.id.content);
        ImageView picture = (ImageView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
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
}
