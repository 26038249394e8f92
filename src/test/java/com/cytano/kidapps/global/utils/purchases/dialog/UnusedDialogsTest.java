/*
 * Shows each dialog the screens never open themselves on a live SecondMenuScreenActivity_ and
 * checks what it draws. Each dialog uses the DialogSlideAnim theme, and the check covers layout
 * views plus the drawable ids the app records in each image's R.id.TAG_RESOURCE_ID tag. The second
 * test swaps the host's purchase helper, by reflection, for one that prices nothing. It then
 * expects each of four purchase dialogs to close itself and leave an AlertMessageDialog as the
 * latest dialog. Both tests set the shared host field first, because assertArt resolves drawable
 * names against it.
 */
package com.cytano.kidapps.global.utils.purchases.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Point;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.cytano.kidappgames.pets.cartoon.sounds.free.R;
import com.cytano.kidapps.activity.SecondMenuScreenActivity_;
import com.cytano.kidapps.config.GlobalConfigAPP;
import com.cytano.kidapps.global.kidsgamecore.dialog.AlertMessageDialog;
import com.cytano.kidapps.global.kidsgamecore.dialog.FacebookDialog;
import com.cytano.kidapps.global.kidsgamecore.dialog.FeatureDialog;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;
import com.cytano.kidapps.global.utils.purchases.PurchaseInAppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Job 16: the dialogs nothing opens yet show their layout and art when created and shown on a
 * screen of the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnusedDialogsTest {

    /**
     * Assigned at the start of each test; assertArt reads it, so it must not be called before the
     * host exists.
     */
    private SecondMenuScreenActivity_ host;

    @Test
    public void eachOpensWithItsLayoutAndArt() {
        // The screens' background music needs a length under Robolectric; the flags are the ones
        // LoadActivity stores before any screen starts.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        new GlobalConfigAPP().save(RuntimeEnvironment.getApplication());
        host = Robolectric.buildActivity(SecondMenuScreenActivity_.class).setup().get();
        // Taken from the app's R class, which here is the flavour package rather than the purchase
        // library's.
        int theme = R.style.DialogSlideAnim;

        Dialog facebook = show(new FacebookDialog(host, theme));
        assertTrue(facebook.findViewById(R.id.webview_facebook) instanceof WebView);
        assertNotNull(((ImageView) facebook.findViewById(R.id.close_facebook_dialog_btn)).getDrawable());

        Dialog feature = show(new FeatureDialog(host, theme));
        assertTrue(feature.findViewById(R.id.webview) instanceof WebView);
        assertNotNull(((ImageView) feature.findViewById(R.id.close_feature_dialog_btn)).getDrawable());

        Dialog purchase = show(new PurchaseDialog(host, theme));
        assertNotNull(purchase.findViewById(R.id.dialog_purchase_40_boards_plus_money));
        // The tag holds the drawable resource id that was set on the button, so this compares ids,
        // not pictures.
        assertEquals(R.drawable.button_close_purchase, purchase.findViewById(R.id.purchase_btn_close).getTag(R.id.TAG_RESOURCE_ID));

        assertArt(show(new PurchaseV2Dialog(host, theme)), "purchase_dialog_background", "purchase_dialog_item_escape",
                "purchase_dialog_item_facebook", "purchase_dialog_item_ads", "purchase_dialog_item_40boards");

        // Three items with the given ids, each with the same two points and flag. The list is
        // copied into the dialog so the dialog does not share this list.
        List<PurchaseViewItem> items = new ArrayList<>();
        for (String id : new String[]{"BTN_GET_40_BOARDS", "BTN_GET_40_BOARDS_PLUS", "BTN_GET_AD_REMOVAL"}) {
            items.add(new PurchaseViewItem(id, new Point(40, 20), new Point(10, 10), false));
        }
        Dialog v4 = show(new PurchaseV4Dialog(host, theme, new ArrayList<>(items)));
        assertTrue(v4.findViewById(R.id.purchaseView) instanceof PurchaseView);
        assertArt(v4, "in_app_background", "in_app_text");

        assertArt(show(new PurchaseDialogWithTapjoy(host, theme)), "purchase_dialog_background", "pink_button", "green_button");
    }

    @Test
    public void withNoPriceAtAllEachClosesWithAnAlert() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        new GlobalConfigAPP().save(RuntimeEnvironment.getApplication());
        host = Robolectric.buildActivity(SecondMenuScreenActivity_.class).setup().get();
        // A store that is offline gives no price for any item.
        ReflectionHelpers.setField(host, "mPurchaseHelper", new PurchaseInAppHelper() {
            @Override
            public String getSkuPrice(String sku) {
                return null;
            }
        });
        int theme = R.style.DialogSlideAnim;

        // Three dialogs are built here; the V3 one is the host's own instance.
        for (Dialog dialog : new Dialog[]{new PurchaseDialogWithTapjoy(host, theme), new PurchaseV2Dialog(host, theme),
                new PurchaseDialog(host, theme), (PurchaseV3Dialog) host.getPurchaseDialog()}) {
            show(dialog);
            // Runs the work queued on the main looper, so a close or alert posted after showing
            // has happened before the asserts.
            shadowOf(Looper.getMainLooper()).idle();
            // The class name in the message tells which dialog stayed open.
            assertFalse(dialog.getClass().getSimpleName(), dialog.isShowing());
            assertTrue(ShadowDialog.getLatestDialog() instanceof AlertMessageDialog);
        }
    }

    /**
     * Fails at once if a dialog refuses to show, so later lookups never run on a hidden dialog.
     */
    private static Dialog show(Dialog dialog) {
        dialog.show();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Each named drawable is on an image of the dialog's purchase layout. */
    private void assertArt(Dialog dialog, String... drawables) {
        // Only direct children of the purchase layout are scanned, so an image nested deeper would
        // not count.
        ViewGroup layout = dialog.findViewById(R.id.purchesDialog);
        List<Object> shown = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            shown.add(layout.getChildAt(i).getTag(R.id.TAG_RESOURCE_ID));
        }
        for (String name : drawables) {
            // Each name gains the "R.drawable." prefix before lookup; for example, "in_app_text"
            // is resolved as "R.drawable.in_app_text" to its id.
            assertTrue(name, shown.contains(SettingsHelper.getId("R.drawable." + name, host)));
        }
    }
}
