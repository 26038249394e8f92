/*
 * Builds an in-app purchase dialog whose size comes from the background and question-mark images
 * scaled to the screen, draws a PurchaseView over the background, then places price labels for
 * three products. Positions come from each config item's percentage margins. A static scale
 * factor, mRatio, is computed once from the screen height and shared by every instance, as are the
 * text ratio and the top-offset multipliers. The constructor sizes the dialog, which also sets
 * mRatio. onCreate sizes the window and draws content, and onStart queues a check that cancels the
 * dialog when a price is unavailable. setImageToCache pre-scales the dialog images into the disk
 * cache and advances a progress bar after each one.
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
import android.view.Gravity;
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
import java.util.Iterator;
import java.util.List;

/**
 * Instance state covers the config items and the view. The static fields below are shared by all
 * instances in the process, so setting them on one dialog affects the next.
 */
public class PurchaseV4Dialog  extends PurchaseDialogBase  {
    private static String TAG = PurchaseV4Dialog.class.getName();

    /**
     * Each defaults to 1, meaning no extra scaling. setRatioForText and setTopMarginForTexts
     * replace them.
     */
    private static float ratioForText = 1;
    private static float topMarginForAdRem = 1;
    private static float topMarginFor40b = 1;
    private static float topMarginFor40bPlus = 1;

    /**
     * These are resource names kept as strings and resolved through getId at runtime.
     */
    private static String mainImgName = "R.drawable.in_app_background";
    private static String questionImgName = "R.drawable.question_mark";
    private static String textImage = "R.drawable.in_app_text";
    /**
     * Stays 0 until getRatio computes it. Only getRatio writes it, and only while it is 0, so the
     * first computed value is kept from then on.
     */
    private static float mRatio;


    PurchaseView purchView;

    /**
     * Overwritten by every getPrice call, so it holds the sign of the most recently priced SKU.
     */
    private String mCurrencySign = "";

    ArrayList<PurchaseViewItem> configItems = new ArrayList<>();

    public Point mSize;

    /**
     * addAll copies the caller's elements into this dialog's own list, so later adds or removes on
     * configSections do not change it. getDialogSize runs here, before onCreate, and sets mRatio
     * as a side effect.
     */
    public PurchaseV4Dialog(IPurchaseActivity purchaseActivity, int style, ArrayList<PurchaseViewItem> configSections) {
        super(purchaseActivity, style);
        configItems.clear();
        configItems.addAll(configSections);
        this.mSize = getDialogSize();
    }

    /**
     * Needs mRatio to be set already. Otherwise the size is scaled by 0.
     */
    private Point getMain(){
        return BitmapHelper.getImageNewSize(getContext(), getId(mainImgName), mRatio);
    }

    private Point getButton(){
        return BitmapHelper.getImageNewSize(getContext(), getId(questionImgName), mRatio);
    }

    /**
     * The dialog is the background plus half the question-mark image on each axis. For a scaled
     * background of 800x600 and a button of 80x80, the result is 840x640. getRatio must run first
     * so that getMain and getButton see a nonzero ratio.
     */
    private Point getDialogSize(){
        mRatio = getRatio(mPurchaseActivity.getActivity());
        Point main = getMain();
        Point button = getButton();

        return new Point(main.x + button.x/2, main.y + button.y/2);
    }

    /**
     * These fields are static, so the values apply to every dialog. They only take effect if set
     * before drawContent places the labels.
     */
    public void setTopMarginForTexts(float adMar, float boardsMar, float boardsPlusMar){
        topMarginForAdRem = adMar;
        topMarginFor40b = boardsMar;
        topMarginFor40bPlus = boardsPlusMar;
    }


    /**
     * requestWindowFeature has to come before setContentView, as Android rejects it once content
     * is added. drawContent runs after setContentView because it looks views up by id. The
     * transparent window background leaves only the images visible.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_purchasev3);
        Window window = getWindow();
        window.setLayout(mSize.x, mSize.y);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        drawContent();

        FlurryHelper.addLog("InApp Purchases", "Showed");
    }

    /**
     * Posting to a Handler created on this thread queues checkingValidDialog to run after onStart
     * returns, rather than during it.
     */
    @Override
    protected void onStart() {
        super.onStart();

        if(findViewById(R.id.purchesDialog) != null) {
            findViewById(R.id.purchesDialog).invalidate();
        }
        Log.d("MAP", "Purchase OnCreate");
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                checkingValidDialog();
            }
        });
    }

    @SuppressLint("NewApi")
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus && UIUtils.hasKitKat()) {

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
     * The background and text images are added at the top-left with the same top offset of a
     * quarter of the button height. The PurchaseView then gets the same size and offset so that it
     * lies exactly over them. bringToFront keeps it above the two image views added just before
     * it.
     */
    private void setBackgroud(){
        RelativeLayout rl = (RelativeLayout)findViewById(R.id.purchesDialog);
        Point main = getMain();
        Point button = getButton();

        List<Integer> rules = new ArrayList<>();
        rules.add(RelativeLayout.ALIGN_PARENT_TOP);
        rules.add(RelativeLayout.ALIGN_PARENT_LEFT);
        BitmapHelper.addImageViewToLayout(getContext(), rl, getId(mainImgName), main,
                null, rules, main.x, main.y, 0, button.y/4, 0, 0);

        BitmapHelper.addImageViewToLayout(getContext(), rl, getId(textImage), main,
                null, rules, main.x, main.y, 0, button.y/4, 0, 0);



        purchView = (PurchaseView)rl.findViewById(R.id.purchaseView);
        purchView.setOnClickListener(new DialogButtonsOnClickListener(this, mPurchaseActivity));
        RelativeLayout.LayoutParams lpp = new RelativeLayout.LayoutParams(main.x, main.y);

        lpp.setMargins(0, button.y/4, 0, 0);
        purchView.setLayoutParams(lpp);
        purchView.bringToFront();

        purchView.initItems(configItems);
    }

    /**
     * Same scaling as getMain and getButton, but it resolves the drawable by any resource name.
     */
    private Point getSize(String res){
        return BitmapHelper.getImageNewSize(mPurchaseActivity.getActivity(), getId(res), mRatio);
    }

    /**
     * Base offset for item positions. With mRatio 0.5 and a scaled button 80 tall, the result is
     * (30, 15 + 20) = (30, 35).
     */
    private Point getMargin(){
        Point button = getButton();
        return new Point((int) (60 * mRatio), (int) (30 * mRatio) + button.y/4);
    }

    /**
     * The recursive calls ask for the question-mark name, which matches no case and returns (0,0).
     * For example, the 40-boards position is (margin.x, 0 + questionHeight - 5*mRatio). With
     * mRatio 0.5 and a question-mark height of 80, that gives y = 80 - 2 = 78. Unknown names
     * return (0,0).
     */
    private Point getPositionButton(String res){
        Point margin = getMargin();

        int marginBeetween = (int)(5 * mRatio);
        int marginGap = (int)(36 * mRatio);

        switch (res){
            case "R.drawable.purchase_dialog_item_40boards":{
                Point position_top = getPositionButton("R.drawable.question_mark");
                Point size_top = getSize("R.drawable.question_mark");
                return new Point(margin.x, position_top.y + size_top.y - marginBeetween);
            }
            case "R.drawable.purchase_dialog_item_facebook":{
                int marginAdditional = (int)(20 * mRatio);
                return new Point(margin.x + marginAdditional, margin.y);
            }
            case "R.drawable.purchase_dialog_item_ads":{
                Point position_top = getPositionButton("R.drawable.question_mark");
                Point size_top = getSize("R.drawable.question_mark");
                return new Point(position_top.x + size_top.x + marginGap, position_top.y);
            }
            case "R.drawable.purchase_dialog_item_40boardsplus":{
                Point position_top = getPositionButton("R.drawable.question_mark");
                Point size_top = getSize("R.drawable.question_mark");

                return new Point(margin.x, position_top.y + size_top.y - marginBeetween);
            }
        }
        return new Point(0, 0);
    }
    /**
     * Maps a drawable name to its SKU through PurchaseSKU. Unknown names give null, which getPrice
     * then passes on to getSkuPrice.
     */
    private String getSKUByRes(String res){
        switch (res){
            case "R.drawable.purchase_dialog_item_40boards":{
                return PurchaseSKU.getSku40Boards();
            }
            case "R.drawable.purchase_dialog_item_facebook":{
                return PurchaseSKU.getSkuFacebook();
            }
            case "R.drawable.purchase_dialog_item_ads":{
                return PurchaseSKU.getSkuAdRemoval();
            }
            case "R.drawable.purchase_dialog_item_40boardsplus":{
                return PurchaseSKU.getSku40BoardsPlus();
            }
        }
        return null;
    }
    /**
     * Computes the item position for the drawable name and hands it to setText, which adds the
     * price label.
     */
    private void setOneButton(String res)
    {
        RelativeLayout rl = (RelativeLayout)findViewById(R.id.purchesDialog);

        List<Integer> rules = new ArrayList<>();
        rules.add(RelativeLayout.ALIGN_PARENT_TOP);
        rules.add(RelativeLayout.ALIGN_PARENT_LEFT);
        Point position = getPositionButton(res);

        setText(res, position, rl);

    }

    /**
     * Returns the text size actually applied, whether fixed or fitted, so a caller can reuse it
     * for matching labels. Margins are measured from the parent's top-left corner because of the
     * two alignment rules.
     */
    private int setTextToPosition(RelativeLayout rl, Point position, Size size, String txt, int sizeTxt, int gravity){
        TextScaleView scaleTxt =  new TextScaleView(mPurchaseActivity.getActivity(), size, txt, gravity);

        // -1 means the text size is computed to fit the view
        if(sizeTxt == -1) {
            sizeTxt = scaleTxt.setTextSize();
        }else{
            scaleTxt.setTextSize(sizeTxt);
        }

        RelativeLayout.LayoutParams lpm = new RelativeLayout.LayoutParams(size.width, size.height);
        lpm.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lpm.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lpm.setMargins(position.x, position.y, 0, 0);
        rl.addView(scaleTxt, lpm);
        scaleTxt.bringToFront();
        return sizeTxt;
    }

    /**
     * Fits the text size to the view by passing -1.
     */
    private int setTextToPosition(RelativeLayout rl, Point position, Size size, String txt, int gravity){
        return this.setTextToPosition(rl, position, size, txt, -1, gravity);
    }
    /**
     * Multiplies the current mRatio, so it must be called after mRatio is computed. If it is
     * called while mRatio is 0, ratioForText becomes 0 and every label gets zero size.
     */
    public static void setRatioForText(float r){
        ratioForText = mRatio * r;
    }

    /**
     * The final label position comes from percentages of the scaled background, not from position.
     * For example, marginItem.x 50, textMargin.x 10 and a background 800 wide give l = 60/100*800
     * = 480. t is then scaled by the product's static top multiplier. Each case requires
     * configItems to contain its id, because getById returns null otherwise and the field access
     * then throws. The two boards labels use 180x70 times ratioForText, while the ad-removal label
     * keeps the default 140x55. The facebook case adds nothing.
     */
    private void setText(String res, Point position, RelativeLayout rl){
        String text = getPrice(getSKUByRes(res));
        Size size = new Size((int)(140 * ratioForText), (int)(55 * ratioForText));

        Point pos;
        switch (res){
            case "R.drawable.purchase_dialog_item_40boards": {
                PurchaseViewItem pItem =  getById("BTN_GET_40_BOARDS");

                pos = new Point((int) (765 * mRatio + position.x), (int) (445 * mRatio + position.y));
                int l = (int)((pItem.marginItem.x + pItem.textMargin.x) / 100.0f * getMain().x);
                int t = (int)((pItem.marginItem.y + pItem.textMargin.y) / 100.0f * getMain().y);
                t = (int)(t * topMarginFor40b);
                pos = new Point(l, t);
                size = new Size((int) (180 * ratioForText), (int) (70 * ratioForText));
                setTextToPosition(rl, pos, size, text, Gravity.CENTER_HORIZONTAL);
                break;
            }
            case "R.drawable.purchase_dialog_item_facebook":{
                break;
            }
            case "R.drawable.purchase_dialog_item_ads":{
                PurchaseViewItem pItem =  getById("BTN_GET_AD_REMOVAL");

                pos = new Point((int) (340 * mRatio + position.x), (int) (100 * mRatio + position.y));
                int l = (int)((pItem.marginItem.x + pItem.textMargin.x) / 100.0f * getMain().x);
                int t = (int)((pItem.marginItem.y + pItem.textMargin.y) / 100.0f * getMain().y);
                t = (int)(t * topMarginForAdRem);
                pos = new Point(l, t);
                setTextToPosition(rl, pos, size, text, Gravity.CENTER_HORIZONTAL);

                break;
            }
            case "R.drawable.purchase_dialog_item_40boardsplus":{
                PurchaseViewItem pItem =  getById("BTN_GET_40_BOARDS_PLUS");

                pos = new Point((int) (750 * mRatio + position.x), (int) (430 * mRatio + position.y));
                int l = (int)((pItem.marginItem.x + pItem.textMargin.x) / 100.0f * getMain().x);
                int t = (int)((pItem.marginItem.y + pItem.textMargin.y) / 100.0f * getMain().y);
                t = (int)(t * topMarginFor40bPlus);
                pos = new Point(l, t);
                size = new Size((int) (180 * ratioForText), (int) (70 * ratioForText));
                setTextToPosition(rl, pos, size, text, Gravity.CENTER_HORIZONTAL);
                break;
            }
        }
    }

    /**
     * Linear search of configItems. With duplicate ids the first match wins, and it returns null
     * when nothing matches.
     */
    private PurchaseViewItem getById(String id){
        for (PurchaseViewItem pvIt: configItems) {
            if(pvIt.id.equals(id))
                return pvIt;
        }
        return null;
    }
    /**
     * Only these three products get price labels.
     */
    private void setButtons(){
        setOneButton("R.drawable.purchase_dialog_item_40boards");
        setOneButton("R.drawable.purchase_dialog_item_40boardsplus");
        setOneButton("R.drawable.purchase_dialog_item_ads");
    }
    /**
     * The background goes in first so that PurchaseView exists and the labels, added afterwards
     * and brought to front, sit above it.
     */
    private void drawContent(){
        setBackgroud();

        setButtonClose();
        setButtons();
    }

    /**
     * Uses the unscaled decoded heights so that background plus half a button fills the screen
     * height. For a screen 1080 high, a background of 1000 and a button of 160, the ratio is
     * 1080/(1000+80) = 1.0. The value is cached in the static field after the first call.
     */
    public static float getRatio(Activity activity){
        if(mRatio == 0){

            Point screen_size = BitmapHelper.getScreenSize(activity);
            BitmapFactory.Options size_button = BitmapHelper.getBitmapOptions(activity.getResources(), getId(questionImgName, activity));
            BitmapFactory.Options size_back = BitmapHelper.getBitmapOptions(activity.getResources(), getId(mainImgName, activity));
            mRatio = (float)screen_size.y/(size_back.outHeight + size_button.outHeight/2);
        }
        return mRatio;
    }

    public Activity getActivity() {
        return mPurchaseActivity.getActivity();
    }

    /**
     * Scales four images by the shared ratio, including the info pop-up image from InfoDialog, and
     * stores each in the disk cache as PNG. The progress bar advances once per image, four steps
     * in all.
     */
    @Override
    public void setImageToCache(final Activity activity, final ProgressBar progressBar) {

        float ratio = getRatio(activity);

        Point size = BitmapHelper.getImageNewSize(activity, getId(questionImgName), ratio);
        BitmapHelper.addImageToDiskCache(activity, getId(questionImgName), size, Bitmap.CompressFormat.PNG, false);
        CacheUtil.getInstance().increaseProgressBar(progressBar);

        size = BitmapHelper.getImageNewSize(activity, getId(mainImgName), ratio);
        BitmapHelper.addImageToDiskCache(activity, getId(mainImgName), size, Bitmap.CompressFormat.PNG, false);
        CacheUtil.getInstance().increaseProgressBar(progressBar);

        size = BitmapHelper.getImageNewSize(activity, getId(textImage), ratio);
        BitmapHelper.addImageToDiskCache(activity, getId(textImage), size, Bitmap.CompressFormat.PNG, false);
        CacheUtil.getInstance().increaseProgressBar(progressBar);

        size = BitmapHelper.getImageNewSize(activity, getId(InfoDialog.infoPopUpImg), ratio);
        BitmapHelper.addImageToDiskCache(activity, getId(InfoDialog.infoPopUpImg), size, Bitmap.CompressFormat.PNG, false);
        CacheUtil.getInstance().increaseProgressBar(progressBar);
    }

    private void setButtonClose(){
        RelativeLayout layout1 = (RelativeLayout)findViewById(R.id.purchesDialog);

        Point question_btn_size = BitmapHelper.getImageNewSize(mPurchaseActivity.getActivity(), getId(questionImgName), mRatio);

        List<Integer> rules = new ArrayList<>();
        rules.add(RelativeLayout.ALIGN_PARENT_TOP);
        rules.add(RelativeLayout.ALIGN_PARENT_RIGHT);
    }

    /**
     * Highlights the view on touch and routes clicks to DialogButtonsOnClickListener. The tag lets
     * the listener tell which button was pressed.
     */
    private void setEvent(ImageView iv, String tag){
        iv.setOnTouchListener(new ButtonHighlighterOnTouchListener());
        iv.setOnClickListener(new DialogButtonsOnClickListener(this, mPurchaseActivity));
        iv.setTag(tag);
    }


    /**
     * Alpha 155 of 255 blends gray over the image. SRC_ATOP limits the tint to the image's opaque
     * pixels.
     */
    private void setGray(ImageView iv){
        int FILTERED_GREY =  Color.argb(155 , 185, 185, 185);
        iv.setColorFilter(FILTERED_GREY, PorterDuff.Mode.SRC_ATOP);
    }


    /**
     * Only SKUs not yet bought get touch and click handling. Bought ones are grayed and left
     * without listeners.
     */
    private void setEvent(String sku, String tag, ImageView iv){

        if (!mPurchaseActivity.getPurchaseHelper().isBoughtSku(sku)) {
            setEvent(iv, tag);
        }else{
            setGray(iv);
        }
    }

    /**
     * Returns nothing and cancels the dialog itself. If the activity is finishing, it cancels
     * without an alert. Otherwise the 40-boards-plus price alone decides validity: a null or empty
     * price shows the alert and then cancels.
     */
    private void checkingValidDialog(){
        Activity act = mPurchaseActivity.getActivity();
        if(act.isFinishing()){
            Log.d("COLOR", "WARNING act.isDestroyed() || act.isFinishing()!!!!!!! checkingValidDialog");
            cancel();
        }else {
            String price = mPurchaseActivity.getPurchaseHelper().getSkuPrice(PurchaseSKU.getSku40BoardsPlus());

            Boolean isValid = true;
            if (price == null) isValid = false;
            if (price != null && price.isEmpty()) isValid = false;

            if (!isValid) {
                showAlert("The prices for features don't available at this moment. Please check the internet connection and try again.");
                cancel();
            }
        }
    }


    // Splits a price string into its digits (with inner delimiters) and its currency sign
    private String[] parseMoneyFormat(String moneyString)
    {
        String[] result = new String[2];

        // For null or empty input, both array slots stay null.
        if (moneyString == null || moneyString.length() == 0) return result;

        String resDigits = "";
        String resSigns = "";

        char[] arrayChar = moneyString.toCharArray();

        for (int i = 0 ; i < arrayChar.length; i++)
        {
            char c = arrayChar[i];

            if (c == ' '){}
            else if (c == '.' || c == ','){

                if (i + 1 < arrayChar.length){
                    char next_char = arrayChar[i + 1];

                    if (Character.isDigit((next_char)))
                        resDigits += c;
                    else
                        resSigns += c;
                }
                else
                    resSigns += c;
            }
            else if (Character.isDigit(c))
            {
                resDigits += c;
            }
            else resSigns += c;
        }

        result[0] = resDigits;
        result[1] = resSigns;

        return result;
    }

    /**
     * Returns "" when the activity is finishing or no price is known. Only the sign part of
     * parseMoneyFormat is used. When no sign is found, "$" is prefixed, so "4.99" becomes "$4.99".
     * Exceptions are reported to Flurry and the price is returned as it stood.
     */
    private String getPrice(String mSKUID)
    {
        String resPrice = "";

        Activity act = mPurchaseActivity.getActivity();

        if(act.isFinishing()){
            Log.d("COLOR", "WARNING act.isDestroyed() || act.isFinishing()!!!!!!!");
        }else {
            resPrice = mPurchaseActivity.getPurchaseHelper().getSkuPrice(mSKUID);
            if (resPrice == null) {
                resPrice = "";
            }

            if (!resPrice.isEmpty())
            {
                try
                {
                    mCurrencySign = parseMoneyFormat(resPrice)[1];

                    if (mCurrencySign.equals(""))
                    {
                        mCurrencySign = "$";
                        resPrice = mCurrencySign + resPrice;
                    }
                }
                catch (Exception ex)
                {
                    FlurryHelper.addError(TAG + "::setPrice()", ex.getMessage(), ex);
                }
            }
        }

        return resPrice;
    }





    /**
     * Resolves through the purchase activity. The static overload serves the static getRatio,
     * where no instance is available.
     */
    public int getId(String res){
        return SettingsHelper.getId(res, mPurchaseActivity.getActivity());
    }

    public static int getId(String res, Activity activity){
        return SettingsHelper.getId(res, activity);
    }

    /**
     * Delegates to mLibraryOutsideFunctions with the purchase activity as the context.
     */
    private void showAlert(String message)
    {
        mLibraryOutsideFunctions.showAlert(message, mPurchaseActivity.getActivity(), false);
    }
}
