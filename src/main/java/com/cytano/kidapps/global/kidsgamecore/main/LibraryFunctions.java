/*
 * Implements the library callback interface used by the purchase layer. It shows alert dialogs
 * sized from the main screen ratio, unlocks board sets on slider menu screens once their SKUs are
 * bought, and reports that ratio. The alert and purchase callbacks swallow every exception, so a
 * failed lookup, cast or dialog call ends quietly.
 */
package com.cytano.kidapps.global.kidsgamecore.main;

import android.app.Activity;

import com.cytano.kidapps.global.kidsgamecore.dialog.AlertMessageDialog;
import com.cytano.kidapps.global.kidsgamecore.mainmenu.MainScreenActivity;
import com.cytano.kidapps.global.kidsgamecore.slidermenu.SliderMenuActivity;
import com.cytano.kidapps.global.kidsgamecore.smallslider.SmallSliderMenuActivity;
import com.cytano.kidapps.global.utils.ILibraryOutsideFunctions;
import com.cytano.kidapps.global.utils.interfaces.IPurchaseActivity;
import com.cytano.kidapps.global.utils.interfaces.PurchaseSKU;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;

public class LibraryFunctions implements ILibraryOutsideFunctions {



    @Override
    public void showAlert(int text, Activity activity, Boolean backButton) {
        try {
            // The dialog ratio is 10% above the screen ratio; for example, 2.0 becomes 2.2 after
            // narrowing to float.
            float ratio = (float) (MainScreenActivity.getRatio(activity) * 1.1);
            // The int is resolved to text through SettingsHelper, unlike the String overload,
            // which uses its text as given.
            String myText = SettingsHelper.getString(activity, text);
            // The dialog style id is looked up from its name string at run time.
            AlertMessageDialog dlg = new AlertMessageDialog(activity, SettingsHelper.getId("R.style.DialogSlideAnim", activity), ratio, myText, backButton);
            dlg.show();
        } catch (Exception ex) {
        }

    }

    @Override
    public void showAlert(String text, Activity activity, Boolean backButton) {
        try {
            float ratio = (float) (MainScreenActivity.getRatio(activity) * 1.1);
            AlertMessageDialog dlg = new AlertMessageDialog(activity, SettingsHelper.getId("R.style.DialogSlideAnim", activity), ratio, text, backButton);
            dlg.show();
        } catch (Exception ex) {
        }

    }



    @Override
    public void runAction(IPurchaseActivity activity) {
        try {
            // The two screen-type checks are independent, and within each, both SKU checks run, so
            // one call can open both board sets.
            if (activity.getActivity() instanceof SmallSliderMenuActivity) {
                if (activity.getPurchaseHelper().isBoughtSku(PurchaseSKU.getSku40Boards())) {
                    ((SmallSliderMenuActivity) activity).openAllBoards();
                }
                if (activity.getPurchaseHelper().isBoughtSku(PurchaseSKU.getSkuFacebook())) {
                    ((SmallSliderMenuActivity) activity).openFBBoards();
                }
            }
            if (activity.getActivity() instanceof SliderMenuActivity) {
                if (activity.getPurchaseHelper().isBoughtSku(PurchaseSKU.getSku40Boards())) {
                    ((SliderMenuActivity) activity).openAllBoards();
                }
                if (activity.getPurchaseHelper().isBoughtSku(PurchaseSKU.getSkuFacebook())) {
                    ((SliderMenuActivity) activity).openFBBoards();
                }
            }
        } catch (Exception ex) {

        }
    }


    @Override
    public float getRatio(Activity activity) {
        // Returns the unscaled ratio, without the 1.1 factor the alerts apply.
        return MainScreenActivity.getRatio(activity);
    }

}
