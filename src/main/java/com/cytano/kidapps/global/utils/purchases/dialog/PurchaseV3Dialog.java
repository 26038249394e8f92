/*
 * Builds a purchase dialog whose window size comes from two drawables scaled to the screen height.
 * It overlays a PurchaseView on the main image and adds price labels for three items. Each label
 * sits at a percentage offset taken from the configured PurchaseViewItems. The scale factor is
 * static and computed once, so every instance and setImageToCache share it. onCreate sizes the
 * window and draws the content, and onStart queues a check that cancels the dialog when the
 * activity is finishing or prices are unavailable. Prices come from the purchase helper, with "$"
 * added in front when the price string has no currency characters.
 */
package com.cytano.kidapps.global.utils.purchases.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.cytano.kidapps.global.android.purchase.R;
import com.cytano.kidapps.global.utils.Size;
import com.cytano.kidapps.global.utils.UIUtils;
import com.cytano.kidapps.global.utils.admob.ButtonHighlighterOnTouchListener;
import com.cytano.kidapps.global.utils.interfaces.IPurchaseActivity;
import com.cytano.kidapps.global.utils.interfaces.PurchaseSKU;
import com.cytano.kidapps.global.utils.manager.BitmapHelper;
import com.cytano.kidapps.global.utils.manager.CacheUtil;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;
import com.cytano.kidapps.global.utils.statistics.FlurryHelper;

import java.util.ArrayList;
import java.util.List;

public class PurchaseV3Dialog extends PurchaseDialogBase {
    private static String TAG = PurchaseV3Dialog.class.getName();

    /**
     * Static, so it is shared by every instance and only computed while it is still 0 (see
     * getRatio).
     */
    private static float mRatio;

    /**
     * Scale applied to the 140x55 and 180x70 label boxes in setText; it stays 1 until
     * setRatioForText is called.
     */
    private static float ratioForText = 1;
    /**
     * Vertical multipliers applied to each label's computed top offset; because they are static,
     * setTopMarginForTexts affects all instances.
     */
    private static float topMarginForAdRem = 1;
    private static float topMarginFor40b = 1;
    private static float topMarginFor40bPlus = 1;

    /**
     * Overwritten by getPrice with the non-digit part of the last price it parsed.
     */
    private String mCurrencySign = "";

    private static String mainImgName = "R.drawable.full_purchase_dialog";
    private static String questionImgName = "R.drawable.question_mark";

    PurchaseView purchView;

    /**
     * Own copy of the caller's list, searched by getById for the layout percentages of each label.
     */
    ArrayList<PurchaseViewItem> configItems = new ArrayList<>();

    /**
     * Window size applied in onCreate and fixed at construction time.
     */
    public Point mSize;

    public PurchaseV3Dialog(IPurchaseActivity purchaseActivity, int theme, ArrayList<PurchaseViewItem> configItems) {
        super(purchaseActivity, theme);

        this.configItems.clear();
        this.configItems.addAll(configItems);

        // Calling this primes the static mRatio through getRatio, so the scaled image sizes used
        // later in onCreate are consistent.
        mSize = getDialogSize();
    }

    private Point getMain(){
        return BitmapHelper.getImageNewSize(getContext(), getId(mainImgName), mRatio);
    }

    private Point getButton(){
        return BitmapHelper.getImageNewSize(getContext(), getId(questionImgName), mRatio);
    }

    /**
     * Example: a scaled main image of 800x600 and a question mark of 100x100 give 850x650, leaving
     * half a button of room right and below.
     */
    private Point getDialogSize() {
        mRatio = getRatio(mPurchaseActivity.getActivity());

        Point mainSize = getMain();
        Point btnSize = getButton();

        return new Point(mainSize.x + btnSize.x/2, mainSize.y + btnSize.y/2);
    }

    /**
     * Values are multipliers, not pixels; for example, 0.9 moves a label whose top is 420 up to
     * 378.
     */
    public void setTopMarginForTexts(float adMar, float boardsMar, float boardsPlusMar){
        topMarginForAdRem = adMar;
        topMarginFor40b = boardsMar;
        topMarginFor40bPlus = boardsPlusMar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_purchasev3);

        Window window = getWindow();
        window.setLayout(mSize.x, mSize.y);

        // A transparent background lets the transparent areas of the drawn images show through.
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        drawContent();

        FlurryHelper.addLog("InApp Purchases", "Showed");
    }

    @Override
    protected void onStart() {

        super.onStart();

        // The view is looked up twice; when the layout has no purchesDialog id, the invalidate is
        // skipped.
        if (this.findViewById(R.id.purchesDialog) != null) {
            this.findViewById(R.id.purchesDialog).invalidate();
        }

        Log.d("MAP", "Purchase OnCreate");

        // Posting defers the price check until the current message has finished, so onStart
        // returns before the dialog can be cancelled.
        Handler handler = new Handler();

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                checkingValidDialog();
            }
        };

        handler.post(runnable);
    }

    @SuppressLint("NewApi")
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // The flags are applied again each time focus returns. The hasKitKat guard keeps the
        // immersive flag off older releases, and the annotation silences lint's API-level warning.
        if (hasFocus && UIUtils.hasKitKat())
        {
            // immersive full screen: hide navigation and status bars
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LOW_PROFILE
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
    }

    /**
     * Adds the main image and then the PurchaseView with the same size and the same top offset of
     * a quarter button height, so the two coincide. bringToFront keeps the PurchaseView above the
     * image so it receives the clicks.
     */
    private void setBackgroud(){
        RelativeLayout mainLayout = (RelativeLayout) this.findViewById(R.id.purchesDialog);
        List<Integer> ruless = new ArrayList<Integer>();
        ruless.add(RelativeLayout.ALIGN_PARENT_TOP);
        ruless.add(RelativeLayout.ALIGN_PARENT_LEFT);

        Point size = getMain();
        Point btnSize = getButton();

        BitmapHelper.addImageViewToLayout(this.getContext(), mainLayout, getId(mainImgName), size, null, ruless,
                size.x, size.y, 0, btnSize.y/4,  0, 0);

        purchView = (PurchaseView) mainLayout.findViewById(R.id.purchaseView);
        purchView.setOnClickListener(new DialogButtonsOnClickListener(this, mPurchaseActivity));

        RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(size.x, size.y);
        relParams.setMargins(0, btnSize.y/4, 0, 0);
        purchView.setLayoutParams(relParams);
        purchView.bringToFront();

        // Hands the configured items to the PurchaseView, which uses the same list that getById
        // searches for label positions.
        purchView.initItems(configItems);
    }

    private Point getSize(String res){
        return BitmapHelper.getImageNewSize(mPurchaseActivity.getActivity(), getId(res), mRatio);
    }

    /**
     * Base offset scaled by mRatio; for example, with mRatio 1.125 and a 100 px button it is (67,
     * 33 + 25) = (67, 58).
     */
    private Point getMargin(){
        Point btnSize = getButton();
        return new Point( (int)(mRatio*60), (int)(mRatio*30) + btnSize.y/4);
    }

    /**
     * Positions are relative to the dialog layout. Asking for "R.drawable.question_mark" falls
     * through to the default and returns (0,0), so the recursive calls below start from the
     * origin.
     */
    private Point getPositionButton(String res){
        Point margin = getMargin();
        int marBetween = (int)(mRatio*5);   //margin between
        int marAa = (int)(mRatio*36);       //margin around ads

        switch (res){
            case "R.drawable.purchase_dialog_item_40boardsplus":
                Point posBoard = getPositionButton("R.drawable.question_mark");
                Point sizeBoard = getSize("R.drawable.question_mark");
                // Example: with mRatio 1.125 the question mark has a scaled height of 113, which
                // gives y = 0 + 113 - 5 = 108.
                return new Point(margin.x, posBoard.y + sizeBoard.y - marBetween);

            case "R.drawable.purchase_dialog_item_ads":
                Point posBoard40 = getPositionButton("R.drawable.question_mark");
                Point sizeBoard40 = getSize("R.drawable.question_mark");
                return new Point(posBoard40.x + sizeBoard40.x + marAa, posBoard40.y);

            case "R.drawable.purchase_dialog_item_facebook":
                int marAdd = (int)(mRatio*20);
                return new Point(margin.x + marAdd, margin.y);

            case "R.drawable.purchase_dialog_item_40boards":
                Point position = getPositionButton("R.drawable.question_mark");
                Point size = getSize("R.drawable.question_mark");
                return new Point(margin.x, size.y + position.y - marBetween);
            default:
                break;
        }

        return new Point(0, 0);
    }

    /**
     * Maps a resource name to its SKU; any name not listed here yields null.
     */
    private String getSKUByRes(String res){
        switch (res){
            case "R.drawable.purchase_dialog_item_40boards":
                return PurchaseSKU.getSku40Boards();

            case "R.drawable.purchase_dialog_item_40boardsplus":
                return PurchaseSKU.getSku40BoardsPlus();

            case "R.drawable.purchase_dialog_item_facebook":
                return PurchaseSKU.getSkuFacebook();

            case "R.drawable.purchase_dialog_item_ads":
                return PurchaseSKU.getSkuAdRemoval();

            default:
                break;
        }
        return null;
    }

    private void setOneButton(String res){

        RelativeLayout mainLayout = (RelativeLayout) this.findViewById(R.id.purchesDialog);
        List<Integer> ruless = new ArrayList<Integer>();
        ruless.add(RelativeLayout.ALIGN_PARENT_TOP);
        ruless.add(RelativeLayout.ALIGN_PARENT_LEFT);

        Point position = getPositionButton(res);

        setText(res, position, mainLayout);
    }

    /**
     * Passing -1 for sizeText lets TextScaleView pick a fitting size, and that size is returned so
     * a caller can reuse it for another label. Alignment rules pin the view to the top-left, so
     * position acts as an absolute offset inside mainLayout.
     */
    private int setTextToPosition(RelativeLayout mainLayout, Point position, Size size,
                                  String text, int sizeText, int txtAlign) {
        TextScaleView textView = new TextScaleView(mPurchaseActivity.getActivity(), size, text, txtAlign);

        if (sizeText == -1) {
            sizeText = textView.setTextSize();
        } else {
            textView.setTextSize(sizeText);
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size.width, size.height);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        params.setMargins(position.x, position.y, 0, 0);


        mainLayout.addView(textView, params);
        textView.bringToFront();

        return sizeText;
    }

    private int setTextToPosition(RelativeLayout mainLayout, Point position, Size size, String text, int txtAlign) {
        return setTextToPosition(mainLayout, position, size, text, -1, txtAlign);
    }


    /**
     * Reads the static mRatio, so it must be called after getRatio has run; called earlier, it
     * sets ratioForText to 0.
     */
    public static void setRatioForText(float ratioW) {
        ratioForText = mRatio*ratioW;
    }


    /**
     * Each label's left and top are percentages of the scaled main image, taken as marginItem plus
     * textMargin of the matching config item. configItems must contain that id, because getById
     * returns null otherwise and the field access throws.
     */
    private void setText(String res, Point position, RelativeLayout mainLayout){
        String price = getPrice(getSKUByRes(res));

        Size size = new Size((int)(140*ratioForText), (int)(55*ratioForText));

        switch(res){
            case "R.drawable.purchase_dialog_item_40boards":
                PurchaseViewItem chosenItem2 = getById("BTN_GET_40_BOARDS");
                Point positionItem2 = new Point((int) (765 * mRatio + position.x), (int) (445 * mRatio + position.y));

                Point marg = chosenItem2.marginItem;
                Point textMargX = chosenItem2.textMargin;

                // Example: marginItem.x 60 and textMargin.x 5 on an 800-wide image give 65 / 100 *
                // 800 = 520.
                int left2 = (int) ((float) (marg.x + textMargX.x) / 100 * getMain().x);

                marg = chosenItem2.marginItem;
                textMargX = chosenItem2.textMargin;

                // Example: a combined y of 70 on a 600-high image gives 420, and a topMarginFor40b
                // of 0.9 then lowers it to 378.
                int top2 = (int) ((float) (marg.y + textMargX.y) / 100 * getMain().y);

                top2 = (int) (top2 * topMarginFor40b);

                Point position2 = new Point(left2, top2);

                Size size2 = new Size((int)(180*ratioForText), (int)(70*ratioForText));

                // The final argument is the text alignment passed through to TextScaleView.
                setTextToPosition(mainLayout, position2, size2, price, TextScaleView.ALIGN_CENTER);

                break;

            case "R.drawable.purchase_dialog_item_40boardsplus":
                PurchaseViewItem chosenItem = getById("BTN_GET_40_BOARDS_PLUS");
                Point positionItem = new Point((int) (750 * mRatio + position.x), (int) (430 * mRatio + position.y));

                Point m = chosenItem.marginItem;
                Point textM = chosenItem.textMargin;

                int left = (int) ((float) (m.x + textM.x) / 100.0f * getMain().x);

                m = chosenItem.marginItem;
                textM = chosenItem.textMargin;

                int top = (int) ((float) (m.y + textM.y) / 100.0f * getMain().y);

                top = (int) (top * topMarginFor40bPlus);

                Point position1 = new Point(left, top);

                Size size1 = new Size((int)(180*ratioForText), (int)(70*ratioForText));

                setTextToPosition(mainLayout, position1, size1, price, TextScaleView.ALIGN_CENTER);

                break;

            case "R.drawable.purchase_dialog_item_ads":
                PurchaseViewItem chosenItem1 = getById("BTN_GET_AD_REMOVAL");

                Point positionItem1 = new Point((int) (340 * mRatio + position.x), (int) (100 * mRatio + position.y));

                Point m1 = chosenItem1.marginItem;
                Point textM1 = chosenItem1.textMargin;

                int left1 = (int) ((float) (m1.x + textM1.x) / 100.0f * getMain().x);

                m1 = chosenItem1.marginItem;
                textM1 = chosenItem1.textMargin;

                int top1 = (int) ((float) (m1.y + textM1.y) / 100.0f * getMain().y);

                top1 = (int) (top1 * topMarginForAdRem);

                Point position3 = new Point(left1, top1);

                setTextToPosition(mainLayout, position3, size, price, TextScaleView.ALIGN_CENTER);

                break;

            // No price label is drawn for the facebook item.
            case "R.drawable.purchase_dialog_item_facebook":
            default:
                break;
        }
    }

    /**
     * Linear search in which the first match wins when ids are duplicated; returns null when
     * nothing matches.
     */
    private PurchaseViewItem getById(String id) {
        PurchaseViewItem result = null;
        for (PurchaseViewItem pvIt : configItems) {
            if (pvIt.id.equals(id)) {
                result = pvIt;
                break;
            }
        }
        return result;
    }

    /**
     * Runs after setBackgroud, so each label is added on top of the image and the PurchaseView;
     * bringToFront in setTextToPosition keeps it visible.
     */
    private void setButtons(){
        setOneButton("R.drawable.purchase_dialog_item_40boards");
        setOneButton("R.drawable.purchase_dialog_item_40boardsplus");
        setOneButton("R.drawable.purchase_dialog_item_ads");
    }

    private void drawContent(){
        setBackgroud();

        setButtonClose();

        setButtons();
    }

    //Get ratio at first time
    public static float getRatio(Activity a) {
        if (mRatio == 0) {
            Point phoneSizeOrigin = BitmapHelper.getScreenSize(a);

            BitmapFactory.Options sizeButton = BitmapHelper.getBitmapOptions(a.getResources(), getId(questionImgName, a));

            BitmapFactory.Options sizeOriginBackground = BitmapHelper.getBitmapOptions(a.getResources(), getId(mainImgName, a));

            // Fits the main image plus half a button into the screen height. Example: a screen
            // height of 1080, a background of 900 and a button of 120 give 1080 / (900 + 60) =
            // 1.125. outHeight / 2 is integer division.
            mRatio = (float) phoneSizeOrigin.y / (sizeOriginBackground.outHeight + sizeButton.outHeight/2);
        }
        return mRatio;
    }

    public Activity getActivity() {
        return mPurchaseActivity.getActivity();
    }

    @Override
    public void setImageToCache(Activity a, ProgressBar progr) {
        float ratio = PurchaseV3Dialog.getRatio(a);

        Point size = BitmapHelper.getImageNewSize(a, getId(questionImgName), ratio);
        BitmapHelper.addImageToDiskCache(a, getId(questionImgName), size, Bitmap.CompressFormat.PNG, false);
        CacheUtil.getInstance().increaseProgressBar(progr);

        size = BitmapHelper.getImageNewSize(a, getId(mainImgName), ratio);
        BitmapHelper.addImageToDiskCache(a, getId(mainImgName), size, Bitmap.CompressFormat.PNG, false);
        CacheUtil.getInstance().increaseProgressBar(progr);

        size = BitmapHelper.getImageNewSize(a, getId(InfoDialog.infoPopUpImg), ratio);
        BitmapHelper.addImageToDiskCache(a, getId(InfoDialog.infoPopUpImg), size, Bitmap.CompressFormat.PNG, false);
        CacheUtil.getInstance().increaseProgressBar(progr);
    }


    private void setButtonClose() {
        RelativeLayout mainLayout = (RelativeLayout) this.findViewById(R.id.purchesDialog);

        BitmapHelper.getImageNewSize(mPurchaseActivity.getActivity(), getId(questionImgName), mRatio);
        List<Integer> ruless = new ArrayList<Integer>();
        ruless.add(RelativeLayout.ALIGN_PARENT_TOP);
        ruless.add(RelativeLayout.ALIGN_PARENT_RIGHT);
    }


    private void setEvent(ImageView imgView, String resName) {
        imgView.setOnTouchListener(new ButtonHighlighterOnTouchListener());
        imgView.setOnClickListener(new DialogButtonsOnClickListener(this, mPurchaseActivity));
        imgView.setTag(resName);
    }

    /**
     * SRC_ATOP tints only the non-transparent pixels of the image with a semi-opaque grey.
     */
    private void setGray(ImageView imgView) {
        int FILTERED_GREY = Color.argb(155, 185, 185, 185);
        imgView.setColorFilter(FILTERED_GREY, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * An SKU that is already bought is greyed and gets no touch or click handling; otherwise the
     * image gets both listeners and is tagged with its resource name.
     */
    private void setEvent(String sku, String resName, ImageView imgView) {
        if (!mPurchaseActivity.getPurchaseHelper().isBoughtSku(sku)) {
            setEvent(imgView, resName);
        } else {
            setGray(imgView);
        }
    }

    /**
     * Uses the 40-boards-plus price as a sign that store prices have loaded. A null or empty price
     * shows an alert and cancels the dialog, and a finishing activity cancels without an alert.
     */
    private void checkingValidDialog() {
        Log.d("123", "checkingValidDialog");
        Activity act = mPurchaseActivity.getActivity();

        if (act.isFinishing()){
            Log.d("COLOR", "WARNING act.isDestroyed() || act.isFinishing()!!!!!!! checkingValidDialog");
            cancel();
        } else {
            String price =  mPurchaseActivity.getPurchaseHelper().getSkuPrice(PurchaseSKU.getSku40BoardsPlus());

            Boolean isValid = true;
            if (price == null) {
                isValid = false;
            }
            if ((price != null) && (price.isEmpty())) {
                isValid = false;
            }

            if (!isValid) {
                showAlert("The prices for features don't available at this moment. Please check the internet connection and try again.");
                cancel();
            }
        }
    }

    /**
     * Splits a store price into digits and separators (index 0) and all other characters (index
     * 1), skipping spaces. A '.' or ',' counts as part of the number only when a digit follows.
     * Example: "1.234,56 €" gives ["1.234,56", "€"], while "4." gives ["4", "."]. Null or empty
     * input returns an array of two nulls.
     */
    private String[] parseMoneyFormat(String moneyString) {
        String[] result = new String[2];

        if ((moneyString == null) || (moneyString.length()==0)) return result;

        String price = "";
        String priceSign = "";

        char[] arrayChar = moneyString.toCharArray();

        for (int i = 0; i < arrayChar.length; i++) {
            char nextChar;
            char curChar = arrayChar[i];

            if (curChar==' ') continue;

            if ((curChar=='.')||(curChar==',')) {
                if (i + 1 < arrayChar.length) {
                    nextChar = arrayChar[i + 1];
                    if (Character.isDigit(nextChar)) {
                        price += curChar;
                        continue;
                    }
                }
                priceSign +=curChar;
                continue;
            }

            if (Character.isDigit(curChar)) {
                price +=curChar;
                continue;
            }

            priceSign +=curChar;
        }

        result[0] = price;
        result[1] = priceSign;

        return result;
    }

    /**
     * Returns "" when the activity is finishing or the helper has no price. Otherwise it returns
     * the helper's string unchanged, unless no currency character is found: for example, "4.99"
     * becomes "$4.99".
     */
    private String getPrice(String sku) {
        String price = "";

        Activity act = mPurchaseActivity.getActivity();
        if (act.isFinishing()){
            Log.d("COLOR", "WARNING act.isDestroyed() || act.isFinishing()!!!!!!!");
        } else {
            price =  mPurchaseActivity.getPurchaseHelper().getSkuPrice(sku);
            if (price == null) {
                price = "";
            }

            if (!price.isEmpty()) {
                try {
                    mCurrencySign = parseMoneyFormat(price)[1];
                    // Safe from a null value because parseMoneyFormat is reached only with a
                    // non-empty string, and then always fills index 1.
                    if ((mCurrencySign.equals(""))) {

                        //Default Currency for price
                        mCurrencySign = "$";
                        price = mCurrencySign + price;
                    }
                } catch (Exception ex) {
                    FlurryHelper.addError(PurchaseV3Dialog.class.getName() + "::setPrice()", ex.getMessage(), ex);
                }
            }

        }

        return price;
    }

    /**
     * Resolves a resource name through SettingsHelper; the static overload allows this before an
     * instance or its activity field is available.
     */
    public int getId(String id){
        return SettingsHelper.getId(id, mPurchaseActivity.getActivity());
    }

    public static int getId(String id, Activity activity){
        return SettingsHelper.getId(id, activity);
    }

    private void showAlert(String message){
        mLibraryOutsideFunctions.showAlert(message, mPurchaseActivity.getActivity(), false);
    }
}
