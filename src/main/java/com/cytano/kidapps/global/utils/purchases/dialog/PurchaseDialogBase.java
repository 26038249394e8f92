/*
 * Base dialog holding the purchase activity, its library helper and two public flags used by
 * subclasses; setImageToCache is empty here, so subclasses override it to cache their images.
 */
package com.cytano.kidapps.global.utils.purchases.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

import com.cytano.kidapps.global.utils.ILibraryOutsideFunctions;
import com.cytano.kidapps.global.utils.interfaces.IPurchaseActivity;
import com.cytano.kidapps.global.utils.interfaces.IPurchaseDialog;

public class PurchaseDialogBase extends Dialog implements IPurchaseDialog {


    public IPurchaseActivity mPurchaseActivity;

    /**
     * Public Boolean objects, so listeners can read and change them directly.
     */
    public Boolean isStartPurchasing = false;

    public Boolean isStartFB = false;

    public ILibraryOutsideFunctions mLibraryOutsideFunctions;


    public PurchaseDialogBase(IPurchaseActivity purchaseActivity, int themeResId) {
        super(purchaseActivity.getActivity(), themeResId);

        mPurchaseActivity = purchaseActivity;
        mLibraryOutsideFunctions = mPurchaseActivity.getLibrary();

    }

    @Override
    public void setImageToCache(Activity activity, ProgressBar progressBar) {
    }
}
