/*
 * Builds a full-screen-height in-app purchase dialog from scaled drawables: one background, one
 * close button, and four purchase buttons, each carrying price and label text. A single static
 * scale factor, mRatio, is derived from the screen height and the raw heights of the background
 * and close-button images. The constructor computes the window size from it, onCreate lays out the
 * content, and onStart then posts a check that cancels the dialog when no store price is
 * available. Button positions are chained: each one is placed relative to the facebook item. Each
 * button's SKU decides whether it gets a click handler or is grayed out as already bought.
 * setImageToCache pre-renders the same six images to disk cache using the same ratio.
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

public class PurchaseV2Dialog extends PurchaseDialogBase {

    private static String TAG = PurchaseV2Dialog.class.getName();
    /**
     * Static, so it is shared by every instance and by the static getRatio; once it is nonzero,
     * nothing here recomputes it, and every offset in this class is multiplied by it.
     */
    private static float mRatio;
    /**
     * Written by getPrice on each non-empty price it formats, so it holds the sign from the most
     * recent button's price.
     */
    private String mCurrencySign = "";
    /**
     * Window size in pixels, set once in the constructor and applied in onCreate.
     */
    public Point mSize;


    public PurchaseV2Dialog(IPurchaseActivity purchaseActivity, int themeResId) {
        super(purchaseActivity, themeResId);
        // Needs mRatio, which getDialogSize computes through getRatio, so it must run before
        // onCreate uses mSize.
        mSize = getDialogSize();
    }

    /**
     * Adds half the close button's scaled width and height to the scaled background, leaving room
     * for the close button to stick out past the background's corner.
     */
    private Point getDialogSize() {
        mRatio = getRatio(mPurchaseActivity.getActivity());
        Point main = BitmapHelper.getImageNewSize(getContext(), getId("R.drawable.purchase_dialog_background"), mRatio);
        Point button = BitmapHelper.getImageNewSize(getContext(), getId("R.drawable.purchase_dialog_item_escape"), mRatio);
        return new Point(main.x + button.x / 2, main.y + button.y / 2);
    }

    /**
     * Order matters: the no-title feature must be requested before setContentView, and drawContent
     * looks up R.id.purchesDialog, which exists only after the layout is set.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_purchasev2);
        Window window = getWindow();
        window.setLayout(mSize.x, mSize.y);
        // A transparent window background keeps the area outside the background image, including
        // the space left for the close button, from showing a frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        drawContent();
        FlurryHelper.addLog("InApp Purchases", "Showed");
    }

    protected void onStart() {
        super.onStart();
        Log.d("MAP", "Purchase OnCreate");
        // The price check is posted rather than run inline, so it runs on a later pass of the main
        // looper after onStart returns; any exception it throws is dropped here.
        new Handler().post(new Runnable() {
            public void run() {
                try {
                    checkingValidDialog();
                } catch (Exception e) {
                }
            }
        });
    }

    @SuppressLint({"NewApi"})
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flags are set again each time the window regains focus, so the bars are hidden again
        // after something else has taken focus.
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
     * The background is pinned top-left and passed button.y / 4, the same quarter of the close
     * button's height that getMargin adds to its top offset, so the buttons line up with the
     * shifted background.
     */
    private void setBackgroud() {
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.purchesDialog);
        Point main = BitmapHelper.getImageNewSize(getContext(), getId("R.drawable.purchase_dialog_background"), mRatio);
        Point button = BitmapHelper.getImageNewSize(getContext(), getId("R.drawable.purchase_dialog_item_escape"), mRatio);
        List<Integer> rules = new ArrayList();
        rules.add(RelativeLayout.ALIGN_PARENT_TOP);
        rules.add(RelativeLayout.ALIGN_PARENT_LEFT);
        BitmapHelper.addImageViewToLayout(getContext(), rl, getId("R.drawable.purchase_dialog_background"), main, null, rules, main.x, main.y, 0, button.y / 4, 0, 0);
    }

    private Point getSize(String res) {
        return BitmapHelper.getImageNewSize(mPurchaseActivity.getActivity(), getId(res), mRatio);
    }

    /**
     * Origin for button placement: 60 by 30 unscaled units, plus the same quarter close-button
     * height the background is shifted by. For example, with mRatio 1.2 and a scaled close button
     * 240 high, this gives (72, 96).
     */
    private Point getMargin() {
        Point button = BitmapHelper.getImageNewSize(getContext(), getId("R.drawable.purchase_dialog_item_escape"), mRatio);
        return new Point((int) (60.0f * mRatio), ((int) (30.0f * mRatio)) + (button.y / 4));
    }

    /**
     * Positions are computed recursively from the facebook item, which sits at the margin plus 20
     * scaled units in x. The 40boards item sits below facebook, 40boardsplus below 40boards, and
     * ads to the right of facebook by marginGap. The vertical steps overlap by marginBeetween. Any
     * other name yields (0, 0).
     */
    private Point getPositionButton(String res) {
        Point position_top;
        Point margin = getMargin();
        int marginBeetween = (int) (5.0f * mRatio);
        int marginGap = (int) (36.0f * mRatio);
        switch (res) {
            case "R.drawable.purchase_dialog_item_40boardsplus":
                position_top = getPositionButton("R.drawable.purchase_dialog_item_40boards");
                Point size_top = getSize("R.drawable.purchase_dialog_item_40boards");
                // With the example numbers above, facebook at (96, 96) and 200 high gives 40boards
                // a y of 96 + 200 - 6 = 290. A 40boards item 300 high then puts 40boardsplus at y
                // 290 + 300 - 6 = 584.
                return new Point(margin.x, (position_top.y + size_top.y) - marginBeetween);
            case "R.drawable.purchase_dialog_item_ads":
                position_top = getPositionButton("R.drawable.purchase_dialog_item_facebook");
                size_top = getSize("R.drawable.purchase_dialog_item_facebook");
                // Same row as facebook, starting marginGap (36 scaled units) past its right edge.
                return new Point(position_top.x + size_top.x + marginGap, position_top.y);
            case "R.drawable.purchase_dialog_item_facebook":
                int marginAdditional = (int) (20.0f * mRatio);
                return new Point(margin.x + marginAdditional, margin.y);
            case "R.drawable.purchase_dialog_item_40boards":
                position_top = getPositionButton("R.drawable.purchase_dialog_item_facebook");
                size_top = getSize("R.drawable.purchase_dialog_item_facebook");
                return new Point(margin.x, (size_top.y + position_top.y) - marginBeetween);
            default:
                return new Point(0, 0);
        }
    }

    /**
     * Returns null for unknown names, as getSKUByRes does; the four cases match those in
     * getPositionButton and setText.
     */
    private String getTagByRes(String res) {
        switch (res) {
            case "R.drawable.purchase_dialog_item_40boardsplus":
                return "BTN_GET_40_BOARDS_PLUS";
            case "R.drawable.purchase_dialog_item_ads":
                return "BTN_GET_AD_REMOVAL";
            case "R.drawable.purchase_dialog_item_facebook":
                return "BTN_GET_FREE";
            case "R.drawable.purchase_dialog_item_40boards":
                return "BTN_GET_40_BOARDS";
            default:
                return null;
        }
    }

    private String getSKUByRes(String res) {
        switch (res) {
            case "R.drawable.purchase_dialog_item_40boardsplus":
                return PurchaseSKU.getSku40BoardsPlus();
            case "R.drawable.purchase_dialog_item_ads":
                return PurchaseSKU.getSkuAdRemoval();
            case "R.drawable.purchase_dialog_item_facebook":
                return PurchaseSKU.getSkuFacebook();
            case "R.drawable.purchase_dialog_item_40boards":
                return PurchaseSKU.getSku40Boards();
            default:
                return null;
        }
    }

    /**
     * Loads the image, places it at the position getPositionButton chains from facebook, wires or
     * grays it by SKU, then overlays the price and label text at offsets relative to that same
     * position.
     */
    private void setOneButton(String res) {
        int id = getId(res);
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.purchesDialog);
        Point pictureSize = BitmapHelper.getImageNewSize(mPurchaseActivity.getActivity(), getId(res), mRatio);
        List<Integer> rules = new ArrayList();
        rules.add(RelativeLayout.ALIGN_PARENT_TOP);
        rules.add(RelativeLayout.ALIGN_PARENT_LEFT);
        Point position = getPositionButton(res);
        ImageView imageView = BitmapHelper.addImageViewToLayout(mPurchaseActivity.getActivity(), rl, id, 0, pictureSize, null, rules, pictureSize.x, pictureSize.y, position.x, position.y, 0, 0);
        // For a SKU that is not yet bought, setEvent replaces this tag with the one from
        // getTagByRes; for a bought SKU it stays.
        imageView.setTag("BTN_CLOSE");
        setEvent(getSKUByRes(res), getTagByRes(res), imageView);
        // Raising the image first lets the text views added after it by setText end up above it.
        imageView.bringToFront();
        setText(res, position, rl);
    }

    /**
     * A sizeText of -1 asks the view to pick its own size to fit the box. Any other value is
     * applied as given. The size actually used is returned, so callers can reuse it for a matching
     * label.
     */
    private int setTextToPosition(RelativeLayout rl, Point position, Size size, String text, int sizeText, int align) {
        TextScaleView scaleView = new TextScaleView(mPurchaseActivity.getActivity(), size, text, align);
        if (sizeText == -1) {
            sizeText = scaleView.setTextSize();
        } else {
            scaleView.setTextSize(sizeText);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size.width, size.height);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.setMargins(position.x, position.y, 0, 0);
        rl.addView(scaleView, params);
        scaleView.bringToFront();
        return sizeText;
    }

    private int setTextToPosition(RelativeLayout rl, Point position, Size size, String text, int align) {
        return setTextToPosition(rl, position, size, text, -1, align);
    }

    /**
     * Offsets are in unscaled image units from the button's top-left corner, scaled by mRatio. The
     * facebook item falls to the default case and gets no text. Each text box is sized so
     * TextScaleView can fit the string inside it.
     */
    private void setText(String res, Point position, RelativeLayout rl) {
        String price = getPrice(getSKUByRes(res));
        switch (res) {
            case "R.drawable.purchase_dialog_item_40boardsplus":
                Point position_ = new Point((int) ((((float) position.x) + (750.0f * mRatio))), (int) ((((float) position.y) + (430.0f * mRatio))));
                Size size = new Size((int) (280.0f * mRatio), (int) (110.0f * mRatio));
                setTextToPosition(rl, position_, size, price, TextScaleView.ALIGN_CENTER);
                String parental_lock = SettingsHelper.getString(mPurchaseActivity.getActivity(), R.string.purchase_40_boarders_label_3);
                position_ = new Point((int) ((((float) position.x) + (775.0f * mRatio))), (int) ((((float) position.y) + (145.0f * mRatio))));
                size = new Size((int) (560.0f * mRatio), (int) (80.0f * mRatio));
                // The size picked for this label is passed to the next one, so the two
                // right-aligned rows on this button share one text size.
                int sizeText = setTextToPosition(rl, position_, size, parental_lock, TextScaleView.ALIGN_RIGHT);
                String ad_removal = SettingsHelper.getString(mPurchaseActivity.getActivity(), R.string.purchase_ad_removal);
                position_ = new Point((int) ((((float) position.x) + (775.0f * mRatio))), (int) ((((float) position.y) + (270.0f * mRatio))));
                size = new Size((int) (560.0f * mRatio), (int) (80.0f * mRatio));
                setTextToPosition(rl, position_, size, ad_removal, sizeText, TextScaleView.ALIGN_RIGHT);
                return;
            case "R.drawable.purchase_dialog_item_ads":
                position_ = new Point((int) ((((float) position.x) + (340.0f * mRatio))), (int) ((((float) position.y) + (190.0f * mRatio))));
                size = new Size((int) (160.0f * mRatio), (int) (65.0f * mRatio));
                setTextToPosition(rl, position_, size, price, TextScaleView.ALIGN_CENTER);
                position_ = new Point((int) ((((float) position.x) + (200.0f * mRatio))), (int) ((((float) position.y) + (80.0f * mRatio))));
                size = new Size((int) (600.0f * mRatio), (int) (85.0f * mRatio));
                ad_removal = SettingsHelper.getString(mPurchaseActivity.getActivity(), R.string.purchase_ad_removal);
                setTextToPosition(rl, position_, size, ad_removal, TextScaleView.ALIGN_RIGHT);
                return;
            case "R.drawable.purchase_dialog_item_40boards":
                position_ = new Point((int) ((((float) position.x) + (765.0f * mRatio))), (int) ((((float) position.y) + (445.0f * mRatio))));
                size = new Size((int) (255.0f * mRatio), (int) (95.0f * mRatio));
                setTextToPosition(rl, position_, size, price, TextScaleView.ALIGN_CENTER);
                ad_removal = SettingsHelper.getString(mPurchaseActivity.getActivity(), R.string.purchase_ad_removal);
                position_ = new Point((int) ((((float) position.x) + (775.0f * mRatio))), (int) ((((float) position.y) + (205.0f * mRatio))));
                size = new Size((int) (470.0f * mRatio), (int) (80.0f * mRatio));
                setTextToPosition(rl, position_, size, ad_removal, TextScaleView.ALIGN_RIGHT);
                return;
            default:
                return;
        }
    }

    /**
     * Each call raises its image and then its text above earlier views, so buttons added later sit
     * on top where they overlap.
     */
    private void setButtons() {
        setOneButton("R.drawable.purchase_dialog_item_40boards");
        setOneButton("R.drawable.purchase_dialog_item_40boardsplus");
        setOneButton("R.drawable.purchase_dialog_item_facebook");
        setOneButton("R.drawable.purchase_dialog_item_ads");
    }

    /**
     * Background first and buttons after, so each button lands above it; the close button also
     * calls bringToFront.
     */
    private void drawContent() {
        setBackgroud();
        setButtonClose();
        setButtons();
    }

    /**
     * Static, so it can run before any dialog exists, as setImageToCache does. It scales the
     * background plus half the close button, the same height getDialogSize builds, to the screen
     * height. The check on 0 means the value is computed only on the first call.
     */
    public static float getRatio(Activity activity) {
        if (mRatio == 0.0f) {
            Point screenSize = BitmapHelper.getScreenSize(activity);
            BitmapFactory.Options sizeButton = BitmapHelper.getBitmapOptions(activity.getResources(), getId("R.drawable.purchase_dialog_item_escape", activity));
            BitmapFactory.Options realSize = BitmapHelper.getBitmapOptions(activity.getResources(), getId("R.drawable.purchase_dialog_background", activity));
            // For example, a screen 1200 high, a background 900 high and a close button 200 high
            // give 1200 / (900 + 100) = 1.2.
            mRatio = ((float) screenSize.y) / ((float) (realSize.outHeight + (sizeButton.outHeight / 2)));
        }
        return mRatio;
    }

    public Activity getActivity() {
        return mPurchaseActivity.getActivity();
    }

    /**
     * Writes the same six images, at the same scaled sizes the dialog uses, to the disk cache. The
     * progress bar is advanced once after each image, six steps in all.
     */
    public void setImageToCache(Activity activity, ProgressBar progressBar) {
        float ratio = getRatio(activity);
        Point size = BitmapHelper.getImageNewSize(activity, getId("R.drawable.purchase_dialog_item_escape"), ratio);
        BitmapHelper.addImageToDiskCache(activity, getId("R.drawable.purchase_dialog_item_escape"), size, Bitmap.CompressFormat.PNG, false);
        CacheUtil.getInstance().increaseProgressBar(progressBar);
        size = BitmapHelper.getImageNewSize(activity, getId("R.drawable.purchase_dialog_background"), ratio);
        BitmapHelper.addImageToDiskCache(activity, getId("R.drawable.purchase_dialog_background"), size, Bitmap.CompressFormat.PNG, false);
        CacheUtil.getInstance().increaseProgressBar(progressBar);
        size = BitmapHelper.getImageNewSize(activity, getId("R.drawable.purchase_dialog_item_40boards"), ratio);
        BitmapHelper.addImageToDiskCache(activity, getId("R.drawable.purchase_dialog_item_40boards"), size, Bitmap.CompressFormat.PNG, false);
        CacheUtil.getInstance().increaseProgressBar(progressBar);
        size = BitmapHelper.getImageNewSize(activity, getId("R.drawable.purchase_dialog_item_40boardsplus"), ratio);
        BitmapHelper.addImageToDiskCache(activity, getId("R.drawable.purchase_dialog_item_40boardsplus"), size, Bitmap.CompressFormat.PNG, false);
        CacheUtil.getInstance().increaseProgressBar(progressBar);
        size = BitmapHelper.getImageNewSize(activity, getId("R.drawable.purchase_dialog_item_ads"), ratio);
        BitmapHelper.addImageToDiskCache(activity, getId("R.drawable.purchase_dialog_item_ads"), size, Bitmap.CompressFormat.PNG, false);
        CacheUtil.getInstance().increaseProgressBar(progressBar);
        size = BitmapHelper.getImageNewSize(activity, getId("R.drawable.purchase_dialog_item_facebook"), ratio);
        BitmapHelper.addImageToDiskCache(activity, getId("R.drawable.purchase_dialog_item_facebook"), size, Bitmap.CompressFormat.PNG, false);
        CacheUtil.getInstance().increaseProgressBar(progressBar);
    }

    /**
     * Unlike the purchase buttons, this one is pinned top-right with no offset, so it sits in the
     * margin getDialogSize added. It always gets its click handler and is given the
     * purchase_btn_close id.
     */
    private void setButtonClose() {
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.purchesDialog);
        Point pictureSize = BitmapHelper.getImageNewSize(mPurchaseActivity.getActivity(), getId("R.drawable.purchase_dialog_item_escape"), mRatio);
        List<Integer> rules = new ArrayList();
        rules.add(RelativeLayout.ALIGN_PARENT_TOP);
        rules.add(RelativeLayout.ALIGN_PARENT_RIGHT);
        // FIT_CENTER is passed only for this image; the background and purchase buttons pass null.
        ImageView imageView = BitmapHelper.addImageViewToLayout(mPurchaseActivity.getActivity(), rl, getId("R.drawable.purchase_dialog_item_escape"), 0, pictureSize, ImageView.ScaleType.FIT_CENTER, rules, pictureSize.x, pictureSize.y, 0, 0, 0, 0);
        imageView.setTag("BTN_CLOSE");
        imageView.setOnTouchListener(new ButtonHighlighterOnTouchListener(imageView));
        imageView.setOnClickListener(new DialogButtonsOnClickListener(this, mPurchaseActivity));
        imageView.setId(R.id.purchase_btn_close);
        imageView.bringToFront();
    }

    /**
     * The tag is set last, replacing whatever tag the view had before.
     */
    private void setEvent(ImageView view, String id) {
        view.setOnTouchListener(new ButtonHighlighterOnTouchListener());
        view.setOnClickListener(new DialogButtonsOnClickListener(this, mPurchaseActivity));
        view.setTag(id);
    }

    private void setGray(ImageView view) {
        view.setColorFilter(ButtonHighlighterOnTouchListener.FILTERED_GREY, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * A bought SKU only gets the gray filter, with no touch or click listener, so tapping it does
     * nothing.
     */
    private void setEvent(String sku, String id, ImageView view) {
        if (mPurchaseActivity.getPurchaseHelper().isBoughtSku(sku)) {
            setGray(view);
        } else {
            setEvent(view, id);
        }
    }

    /**
     * Only the 40BoardsPlus price is checked. Null or empty shows the alert and cancels the
     * dialog, on the view that the store prices are unavailable.
     */
    private void checkingValidDialog() {
        String price = mPurchaseActivity.getPurchaseHelper().getSkuPrice(PurchaseSKU.getSku40BoardsPlus());
        Boolean isValid = Boolean.valueOf(true);
        if (price == null) {
            isValid = Boolean.valueOf(false);
        }
        if (price != null && price.isEmpty()) {
            isValid = Boolean.valueOf(false);
        }
        if (!isValid.booleanValue()) {
            showAlert("The prices for features don't available at this moment. Please check the internet connection and try again.");
            cancel();
        }
    }

    /**
     * Splits a store price string into digits and separators ([0]) and everything else ([1]);
     * spaces are dropped. A '.' or ',' counts as part of the number only when a digit follows it.
     * For example, "1,99 €" gives {"1,99", "€"} and "$0.99." gives {"0.99", "$."}. Null or empty
     * input returns both slots as null.
     */
    private String[] parseMoneyFormat(String moneyString) {
        String[] result = new String[2];
        if (moneyString == null || moneyString.length() == 0) {
            return result;
        }
        String price = "";
        String sign = "";
        char[] arrayChar = moneyString.toCharArray();
        for (int i = 0; i < arrayChar.length; i++) {
            char currentChar = arrayChar[i];
            if (currentChar != ' ') {
                if (currentChar == '.' || currentChar == ',') {
                    if (i + 1 < arrayChar.length) {
                        if (Character.isDigit(arrayChar[i + 1])) {
                            price = price + currentChar;
                            continue;
                        }
                    }
                    sign = sign + currentChar;
                } else if (Character.isDigit(currentChar)) {
                    price = price + currentChar;
                } else {
                    sign = sign + currentChar;
                }
            }
        }
        result[0] = price;
        result[1] = sign;
        return result;
    }

    /**
     * When the store price carries no currency sign, "$" is prepended, so "0.99" becomes "$0.99".
     * The last computed sign is kept in mCurrencySign. An empty price is returned unchanged, and
     * no price at all as an empty one.
     */
    private String getPrice(String sku) {
        // A null price from the purchase helper becomes "" here, so the text views receive an
        // empty string rather than null.
        String price = mPurchaseActivity.getPurchaseHelper().getSkuPrice(sku);
        if (price == null) {
            price = "";
        }
        if (!price.isEmpty()) {
            try {
                mCurrencySign = parseMoneyFormat(price)[1];
                // An empty sign means the price held only digits and separators, since spaces are
                // never counted as sign.
                if (mCurrencySign.equals("")) {
                    mCurrencySign = "$";
                    price = mCurrencySign + price;
                }
            } catch (Exception ex) {
                FlurryHelper.addError(PurchaseV2Dialog.class.getName() + "::setPrice()", ex.getMessage(), ex);
            }
        }
        return price;
    }

    /**
     * Resolves a resource given by its "R.drawable.name" string through SettingsHelper, against
     * the purchase activity.
     */
    public int getId(String id) {
        return SettingsHelper.getId(id, mPurchaseActivity.getActivity());
    }

    public static int getId(String id, Activity activity) {
        return SettingsHelper.getId(id, activity);
    }

    /**
     * The alert is shown on the purchase activity rather than the dialog, so it can still be seen
     * after checkingValidDialog cancels the dialog.
     */
    private void showAlert(String text) {
        mLibraryOutsideFunctions.showAlert(text, mPurchaseActivity.getActivity(), Boolean.valueOf(false));
    }
}
