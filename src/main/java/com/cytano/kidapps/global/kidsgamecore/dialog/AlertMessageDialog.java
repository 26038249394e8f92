/*
 * Shows a message dialog built from images: a scaled background, a back button and, when asked for
 * and configured, a trash button, with the text laid over them. The constructor fixes a scale
 * factor (the screen ratio from MainScreenActivity times mDiff) and the window size of the
 * background image at that factor. onCreate then sizes the window and adds the background, the
 * buttons and the text, in that order. The buttons carry the String tags "back" and "trash", which
 * DialogAlerButtonsOnClickListener reads to decide what a click does. The static setImageToCache
 * writes the button images to the disk cache ahead of time and advances a loading progress bar
 * once for each image.
 */
package com.cytano.kidapps.global.kidsgamecore.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytano.kidapps.global.kidsgamecore.mainmenu.ButtonHighlighterOnTouchListener;
import com.cytano.kidapps.global.kidsgamecore.mainmenu.MainScreenActivity;
import com.cytano.kidapps.global.utils.UIUtils;
import com.cytano.kidapps.global.utils.configuration.ConfigurationAPP;
import com.cytano.kidapps.global.utils.manager.BitmapHelper;
import com.cytano.kidapps.global.utils.manager.CacheUtil;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;

import java.util.ArrayList;
import java.util.List;

public class AlertMessageDialog extends Dialog {

    /**
     * Shared multiplier on the screen ratio, read by every instance, by getRatioForBackButton and
     * by setImageToCache, so changing it rescales all of them.
     */
    public static float mDiff = 3f;

    public Activity activity;
    /**
     * Window size in pixels, taken from the background image scaled by mRatio; it sizes the window
     * and the background view and sets the text's right margin.
     */
    public Point mSize;
    private float mRatio;
    private String text;

    /**
     * mRatio is the screen ratio times mDiff, e.g. 0.5 × 3 = 1.5. isSecondButton is unboxed in
     * setButtons, so it must not be null.
     */
    public AlertMessageDialog(Activity activity, int theme, float ratio, String text, Boolean isSecondButton) {
        super(activity, theme);
        this.activity = activity;
        // Java runs the field initializer of mIsSecondButton before this body, so the value set
        // here is the one kept.
        mIsSecondButton = isSecondButton;

        mRatio = MainScreenActivity.getRatio(activity) * mDiff;
        mSize = BitmapHelper.getImageNewSize(getContext(), SettingsHelper.getId("R.drawable.settings_background_main", getContext()), mRatio);
        this.text = text;
    }

    @SuppressLint("NewApi")
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Set again on every focus gain because the system bars can come back after focus is lost;
        // the immersive flag needs KitKat, hence the version check.
        if (hasFocus && UIUtils.hasKitKat()) {
            // immersive full-screen mode
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE
            );
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(SettingsHelper.getId("R.layout.dialog_alert", getContext()));
        Window window = getWindow();

        window.setLayout(mSize.x, mSize.y);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // The background is added first so the buttons sit above it; setText raises the text
        // explicitly.
        setBackgroud();
        setButtons();
        setText();
    }

    public static float getRatioForBackButton(Activity activity) {
        // E.g. a screen ratio of 0.5 gives 0.5 × 3 × 0.3 = 0.45.
        return MainScreenActivity.getRatio(activity) * mDiff * 0.3f;
    }


    /**
     * Always caches the back button and caches trash only if that drawable exists, each as a PNG
     * at its computed size, and advances progressBar once per cached image, so one or two steps in
     * total.
     */
    public static void setImageToCache(Activity activity, ProgressBar progressBar) {
        float onceRatio = MainScreenActivity.getRatio(activity);
        float ratio = onceRatio * mDiff;

        Point imageSize = BitmapHelper.getImageNewSize(activity, SettingsHelper.getId("R.drawable.back_button_alert", activity), getRatioForBackButton(activity));
        BitmapHelper.addImageToDiskCache(activity, SettingsHelper.getId("R.drawable.back_button_alert", activity), imageSize, Bitmap.CompressFormat.PNG, false);
        CacheUtil.getInstance().increaseProgressBar(progressBar);

        if (SettingsHelper.isExistId("R.drawable.trash_alert", activity)) {
            imageSize = BitmapHelper.getImageNewSize(activity, SettingsHelper.getId("R.drawable.trash_alert", activity), ratio);
            BitmapHelper.addImageToDiskCache(activity, SettingsHelper.getId("R.drawable.trash_alert", activity), imageSize, Bitmap.CompressFormat.PNG, false);
            CacheUtil.getInstance().increaseProgressBar(progressBar);
        }
    }




    private void setBackgroud() {
        RelativeLayout rl = (RelativeLayout) findViewById(SettingsHelper.getId("R.id.alertDialog", getContext()));

        // Fills the alertDialog layout with the background image at mSize, matching the parent in
        // both directions.
        BitmapHelper.addImageViewToLayout(getContext(), rl, SettingsHelper.getId("R.drawable.settings_background_main", getContext()), mSize, null, null, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    }

    private void setText() {
        TextView textView = (TextView) findViewById(SettingsHelper.getId("R.id.alertText", getContext()));
        // Raised above the background and buttons, which are added to the layout after it is
        // inflated.
        textView.bringToFront();
        Rect position = ConfigurationAPP.getDialogSettings().ALERT_TEXT_POSITION;
        float textSize = SettingsHelper.getSizeFont(position, getContext());
        // A nonzero configured SIZE_TEXT overrides the size derived from the text rectangle.
        if (ConfigurationAPP.getDialogSettings().SIZE_TEXT != 0)
            textSize = ConfigurationAPP.getDialogSettings().SIZE_TEXT;

        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

        String color = SettingsHelper.getString(getContext(), SettingsHelper.getId("R.string.color_alert_dialog", getContext()));
        // Color.parseColor throws IllegalArgumentException when the string is not a valid colour
        // such as "#RRGGBB".
        textView.setTextColor(Color.parseColor(color));
        textView.setText(text);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        int padding = (int) (30 * mRatio);
        // Left and top margins are the rectangle edge plus 30 × mRatio, and the right margin is
        // the gap from the rectangle's right edge to the window edge: mRatio 1.5 with left 20, top
        // 30, right 400 and mSize.x 500 gives margins 65, 75, 100, 0.
        params.setMargins(position.left + padding, position.top + padding, mSize.x - position.right, 0);
        textView.setLayoutParams(params);
    }

    private Boolean mIsSecondButton = false;
    private void setButtons() {
        int viewId = 0;

        RelativeLayout rl = (RelativeLayout) findViewById(SettingsHelper.getId("R.id.alertDialog", getContext()));

        // The back button is scaled by half of mRatio, while the trash button uses the full
        // mRatio.
        Point imageSize = BitmapHelper.getImageNewSize(getContext(), SettingsHelper.getId("R.drawable.back_button_alert", getContext()), (float) (mRatio * 0.5));

        List<Integer> alignRules = new ArrayList<Integer>();
        alignRules.add(RelativeLayout.ALIGN_PARENT_TOP);
        alignRules.add(RelativeLayout.ALIGN_PARENT_LEFT);

        // ALERT_POSITIONS must hold an entry for the back button, because point is read just
        // below.
        Point point = ConfigurationAPP.getDialogSettings().ALERT_POSITIONS.get("R.drawable.back_button_alert");
        ImageView imageButton = BitmapHelper.addImageViewToLayout(getContext(), rl, SettingsHelper.getId("R.drawable.back_button_alert", getContext()), viewId, imageSize, null, alignRules, imageSize.x, imageSize.y, point.x, point.y, 0, 0);
        imageButton.setOnTouchListener(new ButtonHighlighterOnTouchListener(imageButton));
        imageButton.setTag("back");
        imageButton.setOnClickListener(new DialogAlerButtonsOnClickListener(this));

        // The trash button needs both the constructor flag and a configured position; otherwise
        // only back is shown.
        if (mIsSecondButton) {
            if (ConfigurationAPP.getDialogSettings().ALERT_POSITIONS.containsKey("R.drawable.trash_alert")) {

                imageSize = BitmapHelper.getImageNewSize(getContext(), SettingsHelper.getId("R.drawable.trash_alert", getContext()), mRatio);
                point = ConfigurationAPP.getDialogSettings().ALERT_POSITIONS.get("R.drawable.trash_alert");
                imageButton = BitmapHelper.addImageViewToLayout(getContext(), rl, SettingsHelper.getId("R.drawable.trash_alert", getContext()), viewId, imageSize, null, alignRules, imageSize.x, imageSize.y, point.x, point.y, 0, 0);
                imageButton.setOnTouchListener(new ButtonHighlighterOnTouchListener(imageButton));
                imageButton.setTag("trash");
                imageButton.setOnClickListener(new DialogAlerButtonsOnClickListener(this));
            }
        }
    }


}
