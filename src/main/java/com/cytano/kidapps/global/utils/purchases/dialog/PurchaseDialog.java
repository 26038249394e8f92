/*
 * Shows an in-app purchase dialog sized from the screen, fills each product row with its store
 * price, scales the labels and wires each row to a click handler. The constructor sets a static
 * scale ratio and the window size. onCreate adds the close button, prices and text sizes. onStart
 * posts the row wiring and a price check, which can cancel the dialog, and onStop removes the row
 * listeners again. Prices and bought state come from the activity's purchase helper, and the first
 * parsed currency sign is reused on the free row.
 */
package com.cytano.kidapps.global.utils.purchases.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytano.kidapps.global.android.purchase.R;
import com.cytano.kidapps.global.utils.UIUtils;
import com.cytano.kidapps.global.utils.admob.ButtonHighlighterOnTouchListener;
import com.cytano.kidapps.global.utils.interfaces.IPurchaseActivity;
import com.cytano.kidapps.global.utils.interfaces.PurchaseSKU;
import com.cytano.kidapps.global.utils.manager.BitmapHelper;
import com.cytano.kidapps.global.utils.manager.CacheUtil;
import com.cytano.kidapps.global.utils.statistics.FlurryHelper;

import java.util.ArrayList;
import java.util.List;

public class PurchaseDialog extends PurchaseDialogBase {

    private static String TAG = PurchaseDialog.class.getName();

    /**
     * Stays empty until setPrice parses the first non-empty store price, which happens before the
     * free row is filled.
     */
    private String mCurrencySign = "";

    /**
     * Static, so every instance and getRatio share it; zero means it is not yet computed, and once
     * set it is never recomputed.
     */
    private static float mRatio = 0;
    /**
     * Window size in pixels, applied in onCreate.
     */
    public Point mSize;

    public PurchaseDialog(IPurchaseActivity purchaseActivity, int themeResId) {
        super(purchaseActivity, themeResId);

        mPurchaseActivity = purchaseActivity;
        mLibraryOutsideFunctions = purchaseActivity.getLibrary();

        Point screenSize = BitmapHelper.getScreenSize(purchaseActivity.getActivity());
        mSize = new Point();
        mRatio = PurchaseDialog.getRatio(purchaseActivity.getActivity());

        // The dialog is two thirds of the screen width, e.g. 1920 gives 1280.
        mSize.x = (int) (screenSize.x / 1.5);

        // Leaves 230 scaled pixels of screen height free, e.g. height 1080 with ratio 1.5 gives
        // 1080 - 345 = 735.
        mSize.y = screenSize.y - (int)(230 * mRatio);
    }

    @Override
    protected void onStart() {

        super.onStart();

        Log.d("MAP", "Purchase OnCreate");

        // Posting runs the wiring and price check after onStart returns, so cancel() in the check
        // acts on a dialog that has finished starting.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                setEvents();
                checkingValidDialog();
            }
        });
    }



    @SuppressLint("NewApi")
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Reapplied on each focus gain because the immersive flags can be cleared while the dialog
        // is unfocused; the runtime check guards these API 19 flags, hence the lint suppression.
        if (hasFocus && UIUtils.hasKitKat()) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE
                            | View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, or the window rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_purchase);

        Window dialogWindow = getWindow();

        dialogWindow.setLayout(mSize.x, mSize.y);
        // A transparent window background leaves only the layout's own drawables visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setButtonClose();

        setPrices();

        setScaleText();

        FlurryHelper.addLog("InApp Purchases", "Showed");

    }

    @Override
    protected void onStop() {
        // Rows get their listeners again from setEvents on the next onStart.
        clearEvents();

        super.onStop();
    }

    private void showAlert(String message) {
        mLibraryOutsideFunctions.showAlert(message, mPurchaseActivity.getActivity(), false);
    }

    /**
     * Get value for scale items
     */
    public static float getRatio(Activity activity) {
        // Screen height over the bsm drawable's height, e.g. 1080 / 720 gives 1.5.
        if(mRatio == 0)
        {
            Point screenSize = BitmapHelper.getScreenSize(activity);
            BitmapFactory.Options optionsOriginal = BitmapHelper.getBitmapOptions(activity.getResources(), R.drawable.bsm);

            //Calculate ratio
            mRatio = screenSize.y / (float) optionsOriginal.outHeight;

        }

        return mRatio;
    }

    public Activity getActivity() {
        return mPurchaseActivity.getActivity();
    }

    @Override
    public void setImageToCache(Activity activity, ProgressBar progressBar) {
        // Scales and stores the close button image in the disk cache as PNG, then advances the
        // loading progress bar by one step.
        float ratio = getRatio(activity);

        //Save image to the cache
        Point imageSize = BitmapHelper.getImageNewSize(activity, R.drawable.button_close_purchase, ratio);

        BitmapHelper.addImageToDiskCache(activity, R.drawable.button_close_purchase, imageSize, Bitmap.CompressFormat.PNG, false);

        CacheUtil.getInstance().increaseProgressBar(progressBar);
    }

    private void setButtonClose() {
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.purchesDialog);

        // Sized with the shared ratio, the same way setImageToCache sizes the cached copy.
        Point imageSize = BitmapHelper.getImageNewSize(mPurchaseActivity.getActivity(), R.drawable.button_close_purchase, mRatio);

        List<Integer> listRules = new ArrayList<Integer>();
        listRules.add(RelativeLayout.ALIGN_PARENT_TOP);
        listRules.add(RelativeLayout.ALIGN_PARENT_RIGHT);

        ImageView ivClose = BitmapHelper.addImageViewToLayout(mPurchaseActivity.getActivity(), rl, R.drawable.button_close_purchase,
                0, imageSize, ImageView.ScaleType.FIT_CENTER, listRules, imageSize.x, imageSize.y, 0,0, 0, 0);
        // Tags give each clickable view a string key, since every button shares the same listener
        // type.
        ivClose.setTag("BTN_CLOSE");

        ivClose.setOnTouchListener(new ButtonHighlighterOnTouchListener(ivClose));
        ivClose.setOnClickListener(new DialogButtonsOnClickListener(this, mPurchaseActivity));
        ivClose.setId(R.id.purchase_btn_close);

        LinearLayout rlContainer = (LinearLayout) findViewById(R.id.purchesContainerDialog);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlContainer.getLayoutParams();

        // Margins on the container are derived from the button size so the button overlaps its
        // top-right corner, e.g. an 80x80 image gives top 42 and right 57.
        params.setMargins(0, (int) (imageSize.y / 1.9), (int) (imageSize.x / 1.4), 0);

        // Moves the button to the end of the layout's child order so it draws above the container.
        ivClose.bringToFront();

    }

    private void setEvent(int layoutID, String tag) {
        View rl = findViewById(layoutID);

        rl.setOnTouchListener(new ButtonHighlighterOnTouchListener());
        rl.setOnClickListener(new DialogButtonsOnClickListener(this, mPurchaseActivity));
        rl.setTag(tag);

    }

    private void setGray(int textBoxID) {
        TextView money = (TextView) findViewById(textBoxID);
        money.setBackgroundResource(R.drawable.dialog_purchase_text_gray_background);
    }

    /**
     * A bought product gets a gray price background and no listeners, so its row cannot be
     * clicked.
     */
    private void setEvent(String sku, String tag, int layoutID, int textBoxID) {
        if (!mPurchaseActivity.getPurchaseHelper().isBoughtSku(sku)) {
            setEvent(layoutID, tag);
        } else {
            setGray(textBoxID);
        }
    }

    private void setTextSize(int labelID, int sizeX, int sizeS, int screenWidth) {
        TextView tvLabel = (TextView) findViewById(labelID);

        // Phones choose by width: above 800 px they use sizeX, else sizeS; tablets ignore width
        // and use 1.5 times sizeX, e.g. 28 gives 42.
        if(!BitmapHelper.isTabletDevice(getContext())) {
            if (screenWidth > 800) {
                tvLabel.setTextSize(sizeX);
            } else {
                tvLabel.setTextSize(sizeS);
            }
        }
        else
        {
            tvLabel.setTextSize((int)(sizeX * 1.5));
        }

    }

    private void setScaleText() {

        Point screenSize = BitmapHelper.getScreenSize(getActivity());

        // Headline labels use 28 or 20 and secondary labels 12 or 8, in scaled pixels.
        int sizeX = 28;
        int biggerSizeX = 12;
        int sizeS = 20;
        int biggerSizeS = 8;

        setTextSize(R.id.dialog_purchase_40_boards_plus_label, sizeX, sizeS, screenSize.x);
        setTextSize(R.id.dialog_purchase_40_boards_plus_second_label, biggerSizeX, biggerSizeS, screenSize.x);
        setTextSize(R.id.dialog_purchase_40_boards_plus_second_label_2, biggerSizeX, biggerSizeS, screenSize.x);

        setTextSize(R.id.dialog_purchase_40_boards_label, sizeX, sizeS, screenSize.x);
        setTextSize(R.id.dialog_purchase_40_boards_label_small, biggerSizeX, biggerSizeS, screenSize.x);

        setTextSize(R.id.dialog_purchase_ad_removal_label, sizeX, sizeS, screenSize.x);

        setTextSize(R.id.dialog_purchase_free_label, sizeX, sizeS, screenSize.x);
        setTextSize(R.id.dialog_purchase_free_label_small, biggerSizeX, biggerSizeS, screenSize.x);
    }

    private void checkingValidDialog() {
        // Only the 40 boards plus price is checked, as a sign that the store prices have loaded.
        String price40PlusBoards = mPurchaseActivity.getPurchaseHelper().getSkuPrice(PurchaseSKU.getSku40BoardsPlus());

        boolean isValid = true;

        if (price40PlusBoards == null)
            isValid = false;

        if (price40PlusBoards != null && price40PlusBoards.isEmpty())
            isValid = false;

        // A null or empty price shows an alert and closes the dialog.
        if (!isValid) {
            showAlert("The prices for features don't available at this moment. Please check the internet connection and try again.");
            cancel();
        }

    }

    /**
     * euro 9.999,99 GBP11.99 (09.178,47)
     */
    private String[] parseMoneyFormat(String value) {
        // Both entries stay null for null or empty input; otherwise index 0 holds digits and
        // decimal separators and index 1 everything else, e.g. "GBP11.99" gives "11.99" and "GBP",
        // and "12,50 EUR" gives "12,50" and "EUR".
        String[] result = new String[2];

        if (value == null || value.length() == 0)
            return result;

        String cyfrs = "";
        String money = "";

        char[] array = value.toCharArray();

        for (int i = 0; i < array.length; i++) {
            char c = array[i];

            // Spaces are dropped from both parts.
            if (c == ' ') {
                continue;
            } else if (c == '.' || c == ',') {
                // a dot or comma followed by a digit is a decimal separator
                if (i + 1 < array.length) {
                    char left = array[i + 1];
                    if (Character.isDigit(left))
                        cyfrs += c;
                    else
                        money += c;
                } else
                    money += c;
            } else if (Character.isDigit(c))
                cyfrs += c;
            else
                money += c;
        }
        result[0] = cyfrs;
        result[1] = money;

        return result;

    }

    private void setPrice(int textBoxID, String sku) {
        TextView money = (TextView) findViewById(textBoxID);

        // endsWith lets a SKU with any prefix before the free SKU match, and the free row shows
        // "0.00" plus the sign, e.g. "0.00GBP".
        if (sku.endsWith(PurchaseSKU.getSkuFacebook())) {
            String price = "0.00";

            price += mCurrencySign;

            money.setText(price);
        } else {
            String price = mPurchaseActivity.getPurchaseHelper().getSkuPrice(sku);
            if (price == null) {
                price = "";
            }

            // The first non-empty price fixes the sign for the rest of the dialog.
            if (mCurrencySign.isEmpty() && !price.isEmpty()) {

                // If parsing fails, the error is logged and the sign stays empty, so the next
                // non-empty price tries again.
                try {
                    mCurrencySign = parseMoneyFormat(price)[1];
                } catch (Exception e) {
                    FlurryHelper.addError(PurchaseDialog.class.getName()+"::setPrice()", e.getMessage(), e);
                }

            }

            money.setText(price);
        }
    }

    /**
     * The free row must come last so mCurrencySign is already set from a paid price.
     */
    private void setPrices() {

        setPrice(R.id.dialog_purchase_40_boards_money, PurchaseSKU.getSku40Boards());
        setPrice(R.id.dialog_purchase_40_boards_plus_money, PurchaseSKU.getSku40BoardsPlus());
        setPrice(R.id.dialog_purchase_ad_removal_money, PurchaseSKU.getSkuAdRemoval());
        setPrice(R.id.dialog_purchase_free_money, PurchaseSKU.getSkuFacebook());

    }

    private void clearEvent(int layoutID) {
        View rl = findViewById(layoutID);

        rl.setOnTouchListener(null);
        rl.setOnClickListener(null);

    }

    /**
     * Only the four product rows are cleared; the close button keeps its listeners.
     */
    private void clearEvents() {

        clearEvent(R.id.dialog_purchase_free_action);
        clearEvent(R.id.dialog_purchase_ad_removal_action);
        clearEvent(R.id.dialog_purchase_40_boards_action);
        clearEvent(R.id.dialog_purchase_40_boards_plus_action);
    }

    private void setEvents() {

        setEvent(PurchaseSKU.getSkuFacebook(), "BTN_GET_FREE", R.id.dialog_purchase_free_action, R.id.dialog_purchase_free_money);

        setEvent(PurchaseSKU.getSkuAdRemoval(), "BTN_GET_AD_REMOVAL", R.id.dialog_purchase_ad_removal_action,
                R.id.dialog_purchase_ad_removal_money);

        setEvent(PurchaseSKU.getSku40Boards(), "BTN_GET_40_BOARDS", R.id.dialog_purchase_40_boards_action, R.id.dialog_purchase_40_boards_money);

        setEvent(PurchaseSKU.getSku40BoardsPlus(), "BTN_GET_40_BOARDS_PLUS", R.id.dialog_purchase_40_boards_plus_action,
                R.id.dialog_purchase_40_boards_plus_money);

        // Set after wiring on every start, so the flag is false each time the dialog is shown.
        isStartPurchasing = false;

    }
}
