/*
 * Handles taps on the purchase dialog's buttons by reading each view's string tag and then closing
 * the dialog, buying a SKU, sharing a feed post on Facebook, opening an info dialog or showing
 * Tapjoy offers. Purchases go through the activity's purchase helper, whose success and failure
 * callbacks move to the UI thread, unlock content through runAction, show an alert and dismiss the
 * dialog. The flags isStartPurchasing and isStartFB live on the shared dialog: the first blocks a
 * second purchase and the close button while one is running, and the second decides whether share
 * taps dismiss the dialog. Clicks and completed purchases are logged to Flurry.
 */
package com.cytano.kidapps.global.utils.purchases.dialog;

import android.app.Dialog;
import android.view.View;

import com.cytano.kidapps.global.android.purchase.R;
import com.cytano.kidapps.global.utils.facebook.FacebookHelper;
import com.cytano.kidapps.global.utils.interfaces.IPurchaseActivity;
import com.cytano.kidapps.global.utils.interfaces.IPurchaseHelper;
import com.cytano.kidapps.global.utils.interfaces.PurchaseSKU;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;
import com.cytano.kidapps.global.utils.statistics.FlurryHelper;
import com.facebook.SessionState;

import java.util.Objects;

public class DialogButtonsOnClickListener implements View.OnClickListener {


    /**
     * These tags are matched case-insensitively in onClick, except BTN_INFO, which matches any tag
     * that merely contains it.
     */
    public static final String BTN_GET_FREE = "BTN_GET_FREE";
    public static final String BTN_CLOSE = "BTN_CLOSE";
    public static final String BTN_GET_AD_REMOVAL = "BTN_GET_AD_REMOVAL";
    public static final String BTN_GET_40_BOARDS = "BTN_GET_40_BOARDS";
    public static final String BTN_GET_40_BOARDS_PLUS = "BTN_GET_40_BOARDS_PLUS";
    public static final String BTN_INFO = "BTN_INFO";
    private PurchaseDialogBase dialog;
    private IPurchaseActivity mPurchaseActivity;

    public DialogButtonsOnClickListener(Dialog dialog, IPurchaseActivity purchaseActivity) {
        // The dialog must be a PurchaseDialogBase, or this cast throws ClassCastException.
        this.dialog = (PurchaseDialogBase) dialog;
        mPurchaseActivity = purchaseActivity;
    }

    private void showAlert(int textId){
        dialog.mLibraryOutsideFunctions.showAlert(textId, mPurchaseActivity.getActivity(), false);
    }

    private void publishFeedOnFB () {
        // Set before login, so later share taps leave the dialog open.
        dialog.isStartFB = true;
        final FacebookHelper helper = mPurchaseActivity.getFacebookHelper();

        // Throws NullPointerException if the activity has no Facebook helper; the callback is an
        // inner class bound to that helper instance.
        final FacebookHelper.SessionStatusRunnable stateCallBAck =Objects.requireNonNull(helper).new SessionStatusRunnable() {
            @Override
            public void run() {

                // Any other session state makes the callback do nothing, with no alert.
                if (getState() == SessionState.OPENED
                        || getState() == SessionState.OPENED_TOKEN_UPDATED) {

                    // The first runnable handles a cancelled request and the second a successful
                    // one; a false return means the post was never sent, so only the permission
                    // alert shows and the dialog stays open.
                    if (!helper.publishFeed(mPurchaseActivity.getActivity(), new Runnable() {

                                //ON CANNCEL REQUEST
                                @Override
                                public void run() {
                                    int text = SettingsHelper.getId("share_send_fail", "string", mPurchaseActivity.getActivity());
                                    showAlert(text);
                                    dialog.dismiss();
                                }

                            }, // SUCESSFUL REQUEST
                            new Runnable() {
                                @Override
                                public void run() {
                                    // The share reward is stored as a setting and then unlocked
                                    // through the same runAction used for paid purchases.
                                    SettingsHelper.saveBoolean("PURCHASE_FACEBOOK", true, mPurchaseActivity.getActivity());
                                    runAction();
                                    int text = SettingsHelper.getId("share_send_successful", "string", mPurchaseActivity.getActivity());
                                    showAlert(text);
                                    dialog.dismiss();
                                }
                            }
                    )) {

                        int text = SettingsHelper.getId("not_enough_permis", "string", mPurchaseActivity.getActivity());
                        showAlert(text);
                    }

                }
            }
        };

        helper.loginAction(mPurchaseActivity.getActivity(), stateCallBAck);
    }

    private void runAction() {
        // The banner is hidden only when the purchase helper reports blocking and an ad helper
        // exists; a null ad helper skips this.
        if (mPurchaseActivity.getPurchaseHelper().isBlockBaner() && mPurchaseActivity.getAdHelper() != null) {
            mPurchaseActivity.getAdHelper().hideAdView();
        }
        dialog.mLibraryOutsideFunctions.runAction(mPurchaseActivity);
    }

    public void purchase(final String sku) {
        // Taps while a purchase is in flight are ignored; the flag is cleared only in the success
        // or failure callback.
        if (!dialog.isStartPurchasing)
        {
            dialog.isStartPurchasing = true;

            IPurchaseHelper purchaseHelper = mPurchaseActivity.getPurchaseHelper();
            purchaseHelper.setDialog(dialog);

             final PurchaseDialogBase thisDialog = dialog;

            purchaseHelper.purchase(
                    sku,
                    new Runnable() {
                        @Override
                        public void run() {


                            // The helper may call back off the main thread, and dismissing the
                            // dialog and showing alerts must run on the UI thread.
                            mPurchaseActivity.getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    runAction();
                                    thisDialog.isStartPurchasing = false;
                                    statisticPurchasedLog(sku);


                                    showAlert(R.string.buy_succesful);
                                    thisDialog.dismiss();
                                }
                            });

                        }
                    },
                    new Runnable() {
                        @Override
                        public void run() {


                            mPurchaseActivity.getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.isStartPurchasing = false;
                                    // After a failure, touching outside can cancel the dialog
                                    // again.
                                    dialog.setCanceledOnTouchOutside(true);
                                    showAlert(R.string.buy_fail);
                                    dialog.dismiss();
                                }
                            });

                        }
                    },
                    mPurchaseActivity.getActivity()
            );
        }
    }

    public void statisticLog(String buttonName) {
        FlurryHelper.addLog("InApp Purchases", "Clicked", buttonName);
    }
    public void statisticPurchasedLog(String sku) {
        // An SKU matching none of the four known SKUs leaves this null, and null is logged as the
        // name.
        String buttonName = null;

        if(sku.equals(PurchaseSKU.getSkuAdRemoval())) buttonName = "Remove Ads";
        else if(sku.equals(PurchaseSKU.getSku40Boards())) buttonName = "40 Boards";
        else if(sku.equals(PurchaseSKU.getSku40BoardsPlus())) buttonName = "40 Boards+Recorder";
        else if(sku.equals(PurchaseSKU.getSkuFacebook())) buttonName = "Facebook";
        FlurryHelper.addLog("InApp Purchases", "Purchased", buttonName);
    }

    @Override
    public void onClick(View v) {
        // Each button needs a String tag, and an empty tag does nothing; a tag of another type
        // fails this cast.
        String tag = (String) v.getTag();

        if (!tag.isEmpty()) {

            if (tag.equalsIgnoreCase(BTN_CLOSE)) {
                // Close is ignored mid-purchase, so the purchase callbacks still find the dialog
                // open.
                if (!dialog.isStartPurchasing)
                {
                    dialog.dismiss();
                    System.gc();
                    FlurryHelper.addLog("InApp Purchases", "Closed");
                }

            } else if (tag.equalsIgnoreCase(BTN_GET_FREE)) {
                // Only the first share tap dismisses, but every tap starts another Facebook login.
                if (!dialog.isStartFB)
                    dialog.dismiss();
                publishFeedOnFB();
                statisticLog("Facebook");
            }  else if (tag.equalsIgnoreCase(BTN_GET_AD_REMOVAL)) {

                // The click is logged after purchase returns, whether or not a purchase was
                // started.
                purchase(PurchaseSKU.getSkuAdRemoval());
                statisticLog("Remove Ads");
            } else if (tag.equalsIgnoreCase(BTN_GET_40_BOARDS)) {

                purchase(PurchaseSKU.getSku40Boards());
                statisticLog("40 Boards");
            } else if (tag.equalsIgnoreCase(BTN_GET_40_BOARDS_PLUS)) {

                purchase(PurchaseSKU.getSku40BoardsPlus());
                statisticLog("40 Boards+Recorder");
            } else if (tag.contains(BTN_INFO)) {

                // This local dialog shadows the field; the style id is looked up by name at
                // runtime.
                InfoDialog dialog = new InfoDialog(mPurchaseActivity, SettingsHelper.getId("R.style.DialogSlideAnim", mPurchaseActivity.getActivity()));
                dialog.show();

            }
            else if (tag.equalsIgnoreCase("free")) {
                // Uses the same isStartFB check as the share button before showing Tapjoy.
                if (!dialog.isStartFB)
                    dialog.dismiss();
                mPurchaseActivity.showTapjoy();


            }



        }
    }
}
