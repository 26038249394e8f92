/*
 * Builds the main menu screen: a background image anchored to the bottom-right of the screen, an
 * optional "free" banner at top-left, an optional curved title, and two scenes (main and settings)
 * that replace each other by destroying one before showing the other. Every size comes from one
 * static scale factor, computed once by getRatio from the screen height and the height of the
 * boxes drawable. The static setImageToCache uses that same factor and its multipliers to write
 * resized copies of the screen's drawables to the disk cache, advancing a progress bar after each
 * one. On low-memory devices images are released in onPause, and the content is drawn again in
 * onResume when isCreated() is false.
 */
package com.cytano.kidapps.global.kidsgamecore.mainmenu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.cytano.kidapps.global.kidsgamecore.R;
import com.cytano.kidapps.global.kidsgamecore.dialog.VoiceRecorderDialog;
import com.cytano.kidapps.global.kidsgamecore.main.BaseActivity;
import com.cytano.kidapps.global.kidsgamecore.main.SplashActivity;
import com.cytano.kidapps.global.utils.LogUtils;
import com.cytano.kidapps.global.utils.configuration.ConfigurationAPP;
import com.cytano.kidapps.global.utils.configuration.ConfigurationBoxMenuObject;
import com.cytano.kidapps.global.utils.configuration.ConfigurationDiffRatio;
import com.cytano.kidapps.global.utils.manager.BitmapHelper;
import com.cytano.kidapps.global.utils.manager.CacheUtil;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;
import com.cytano.kidapps.global.utils.statistics.FlurryHelper;

import java.util.ArrayList;
import java.util.List;

public class MainScreenActivity extends BaseActivity {
    private static String TAG = MainScreenActivity.class.getName();
    /**
     * Shared scale factor for all instances and static helpers; 0 means "not computed yet", and
     * getRatio computes it only while it is still 0.
     */
    public static float ratio = 0;
    /**
     * Extra multiplier for the settings-box button images in setImageToCache; at 1.0 they keep the
     * 1.5× base scale used for the plain icons.
     */
    public static float additionalRatioForSettingsButtons = 1.0f;
    private SceneMain mMainScene;
    private SceneSettings mSettingScene;
    private TextCurveView mTextView;
    /**
     * Set in onCreate and cleared in the first onStart, so the recorder prompt is considered at
     * most once per creation of the activity.
     */
    boolean isNeedPopup = false;

    /**
     * While the settings scene is showing, Back returns to the main scene instead of leaving the
     * activity.
     */
    @Override
    public void onBackPressed() {
        if (!mSettingScene.getIsShowing()) {
            super.onBackPressed();
        } else {
            showMainScene();
        }
    }

    /**
     * mTextView is null when the title is hidden by configuration, hence the check.
     */
    @Override
    protected void onDestroy() {
        if (mTextView != null) {
            mTextView.clear();
        }
        destroyAllImages(getId("R.id.containerButtons"), false);
        super.onDestroy();
        // Pairs with FlurryHelper.startUsingTheApp in onCreate.
        FlurryHelper.endUsingTheApp();
    }

    /**
     * The background is added before the other views, so views added later are laid out over it.
     * Both scenes are built, but only the main one is shown. Runs from onCreate, and again from
     * onResume on low-memory devices.
     */
    private void drawContent() {
        setBackgroud();
        setBanerFree();
        super.setAdditionalElements(getRatio(this));
        mMainScene = new SceneMain(this, getRatio(this));
        mSettingScene = new SceneSettings(this, getRatio(this));
        mMainScene.show();
    }

    /**
     * Only on low-memory devices: drops the settings scene and the container's images and leaves a
     * plain white container; resumeExtraScreen reverses this.
     */
    public void clearExtraScreen() {
        if (super.isLowMemoryDevice(true)) {
            mSettingScene.destroy();
            destroyAllImages(getId("R.id.containerButtons"), false);
            findViewById(getId("R.id.containerButtons")).setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * Rebuilds the background, then lifts the title above it, because the new background view is
     * added after the title and would otherwise cover it.
     */
    public void resumeExtraScreen() {
        if (super.isLowMemoryDevice(true)) {
            setBackgroud();
            if (mTextView != null) {
                mTextView.bringToFront();
            }
            // The Handler is bound to the calling thread's looper, so the settings scene is shown
            // on that thread 400 ms later.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    showSettingScene();
                }
            }, 400);
        }
    }

    /**
     * On low-memory devices images are freed here; onResume rebuilds the content only when the
     * base class reports isCreated() as false.
     */
    @Override
    protected void onPause() {
        if (super.isLowMemoryDevice(true)) {
            destroyAllImages(getId("R.id.containerButtons"), false);
        }
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The prompt needs both this activity's first start and the app-wide first-opening flag;
        // isNeedPopup is cleared even when the recorder is not configured, so the prompt is not
        // tried again.
        if (isNeedPopup && SplashActivity.isFirstOpening) {
            if (ConfigurationAPP.IS_HAVE_RECORDER()) {
                showVoiceRecorderPopup();
            }
            isNeedPopup = false;
        }
    }

    /**
     * "Yes" opens VoiceRecorderDialog with the slide animation style and closes the prompt; "No"
     * only closes it.
     */
    private void showVoiceRecorderPopup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AppBaseTheme));
        builder.setMessage(getString(getId("R.string.rate_app_mess"))).setTitle("")
                .setPositiveButton(getString(getId("R.string.yes")), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        VoiceRecorderDialog dlg = new VoiceRecorderDialog(MainScreenActivity.this, SettingsHelper.getId(
                                "R.style.DialogSlideAnim", MainScreenActivity.this));
                        dlg.show();
                        dialog.cancel();
                    }
                }).setNegativeButton(getString(getId("R.string.no_thanks")), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }

    @Override
    protected void onResume() {
        // drawContent runs before super.onResume, and the title is lifted afterwards because
        // drawContent adds a new background view over it.
        if (super.isLowMemoryDevice(true) && !super.isCreated()) {
            drawContent();
            if (mTextView != null) {
                mTextView.bringToFront();
            }
        }
        super.onResume();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        LogUtils.LOGD("GameLife", "onCreate");
        super.onCreate(savedInstanceState);

        isNeedPopup = true;

        // requestWindowFeature must come before setContentView, otherwise Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getAttributes().format = PixelFormat.RGBA_8888;
        setContentView(getId("R.layout.activity_main_menu"));

        // setText runs after drawContent, so the title view is added on top of the background and
        // the scenes.
        drawContent();
        setText();

        super.addAdMob(getId("R.id.containerButtons"));

        FlurryHelper.addLog("Main", "Showed");

        FlurryHelper.startUsingTheApp();

        traceMemory("MainScreen");

    }

    /**
     * Only one scene's views are alive at a time; the main scene is destroyed before the settings
     * scene is shown.
     */
    public void showSettingScene() {
        mMainScene.destroy();
        mSettingScene.show();
    }

    public void showMainScene() {
        mSettingScene.destroy();
        mMainScene.show();
    }

    public void showBubble() {
        mMainScene.showBubbleWithLabel();
    }

    /**
     * Returns a multiplier for getRatio so that the background, cropped from its bottom-right
     * corner, covers the whole screen. The crop rectangle's left and top go negative when the
     * picture is narrower or shorter than the screen.
     */
    private static float calculateRightRatio(Activity activity) {
        float ratio = getRatio(activity);
        float additionalOffset = 1;

        Point screenSize = BitmapHelper.getScreenSize(activity);
        Point pictureSize = BitmapHelper.getImageNewSize(activity, SettingsHelper.getId("R.drawable.background_main", activity),
                ratio * additionalOffset);
        Rect rectCrop = new Rect(pictureSize.x - screenSize.x, pictureSize.y - screenSize.y, pictureSize.x,
                pictureSize.y);

        if (rectCrop.left < 0) {
            // First correction: scale by screen width over picture width. Example: screen
            // 1280x720, picture 1000x600 → offset 1.28.
            additionalOffset *= ((float) screenSize.x / (float) pictureSize.x);

            pictureSize = BitmapHelper.getImageNewSize(activity, SettingsHelper.getId("R.drawable.background_main", activity), ratio
                    * additionalOffset);
            rectCrop = new Rect(pictureSize.x - screenSize.x, pictureSize.y - screenSize.y, pictureSize.x,
                    pictureSize.y);
            int count = 0;

            // grow the scale step by step until the background covers the screen width
            while (true) {
                if (rectCrop.left < 0) {
                    additionalOffset += 0.01;

                    count++;

                    pictureSize = BitmapHelper.getImageNewSize(activity, SettingsHelper.getId("R.drawable.background_main", activity),
                            ratio * additionalOffset);
                    rectCrop = new Rect(pictureSize.x - screenSize.x, pictureSize.y - screenSize.y, pictureSize.x,
                            pictureSize.y);
                } else {
                    break;
                }
                // Stops after about 1000 steps, so rectCrop.left can still be negative;
                // setImageToCache clamps it to 0.
                if (count > 1000) {
                    break;
                }
            }
        }

        // Height correction, with no re-check. Example: picture 1280x640 on a 720-pixel-high
        // screen → offset multiplied by 720/640 = 1.125.
        if (rectCrop.top < 0) {
            additionalOffset *= ((float) screenSize.y / (float) pictureSize.y);
        }

        return additionalOffset;
    }

    /**
     * Static, so it needs only an Activity, not this screen's views. Each cached image advances
     * the progress bar once, in this fixed order. The scales used here match the ones the screen
     * uses for display; setBanerFree, for example, also uses 1.5× for the banner.
     */
    public static void setImageToCache(final Activity activity, final ProgressBar progressBar) {
        Point screenSize = BitmapHelper.getScreenSize(activity);
        float ratio = getRatio(activity);
        float additionalOffset = calculateRightRatio(activity);

        Point pictureSize = BitmapHelper.getImageNewSize(activity, SettingsHelper.getId("R.drawable.background_main", activity),
                ratio * additionalOffset);
        Rect rectCrop = new Rect(pictureSize.x - screenSize.x, pictureSize.y - screenSize.y, pictureSize.x,
                pictureSize.y);

        // Clamping keeps the crop inside the picture when calculateRightRatio could not reach full
        // coverage.
        if (rectCrop.left < 0) {
            rectCrop.left = 0;
        }

        if (rectCrop.top < 0) {
            rectCrop.top = 0;
        }

        // The background is stored as a JPEG with the bottom-right crop; the other images are
        // stored as PNG.
        BitmapHelper.addImageToDiskCache(activity, SettingsHelper.getId("R.drawable.background_main", activity), pictureSize,
                Bitmap.CompressFormat.JPEG, rectCrop);
        CacheUtil.getInstance().increaseProgressBar(progressBar);

        pictureSize = BitmapHelper.getImageNewSize(activity, SettingsHelper.getId("R.drawable.banner_free", activity),
                (float) (ratio * 1.5));
        BitmapHelper.addImageToDiskCache(activity, SettingsHelper.getId("R.drawable.banner_free", activity), pictureSize,
                Bitmap.CompressFormat.PNG, false);
        CacheUtil.getInstance().increaseProgressBar(progressBar);

        // From here on, the plain icons use 1.5× the base factor; the settings-box images use that
        // times additionalRatioForSettingsButtons.
        ratio *= 1.5;

        pictureSize = BitmapHelper.getImageNewSize(activity, SettingsHelper.getId("R.drawable.sharing", activity), ratio);
        BitmapHelper.addImageToDiskCache(activity, SettingsHelper.getId("R.drawable.sharing", activity), pictureSize,
                Bitmap.CompressFormat.PNG, false);
        CacheUtil.getInstance().increaseProgressBar(progressBar);

        pictureSize = BitmapHelper.getImageNewSize(activity, SettingsHelper.getId("R.drawable.hand", activity), ratio);
        BitmapHelper.addImageToDiskCache(activity, SettingsHelper.getId("R.drawable.hand", activity), pictureSize,
                Bitmap.CompressFormat.PNG, false);
        CacheUtil.getInstance().increaseProgressBar(progressBar);

        pictureSize = BitmapHelper.getImageNewSize(activity, SettingsHelper.getId("R.drawable.heart", activity), ratio);
        BitmapHelper.addImageToDiskCache(activity, SettingsHelper.getId("R.drawable.heart", activity), pictureSize,
                Bitmap.CompressFormat.PNG, false);
        CacheUtil.getInstance().increaseProgressBar(progressBar);

        // Any exception while sizing or caching settings1 is swallowed, and the progress bar then
        // skips that step; the same holds for settings_box_settings1 below.
        try {
            pictureSize = BitmapHelper.getImageNewSize(activity, SettingsHelper.getId("R.drawable.settings1", activity), ratio);
            BitmapHelper.addImageToDiskCache(activity, SettingsHelper.getId("R.drawable.settings1", activity), pictureSize,
                    Bitmap.CompressFormat.PNG, false);
            CacheUtil.getInstance().increaseProgressBar(progressBar);
        } catch (Exception ex) {

        }

        try {
            pictureSize = BitmapHelper.getImageNewSize(activity, SettingsHelper.getId("R.drawable.settings_box_settings1", activity),
                    ratio);
            BitmapHelper.addImageToDiskCache(activity, SettingsHelper.getId("R.drawable.settings_box_settings1", activity),
                    pictureSize, Bitmap.CompressFormat.PNG, false);
            CacheUtil.getInstance().increaseProgressBar(progressBar);
        } catch (Exception ex) {

        }

        pictureSize = BitmapHelper.getImageNewSize(activity, SettingsHelper.getId("R.drawable.plus", activity), ratio);
        BitmapHelper.addImageToDiskCache(activity, SettingsHelper.getId("R.drawable.plus", activity), pictureSize,
                Bitmap.CompressFormat.PNG, false);
        CacheUtil.getInstance().increaseProgressBar(progressBar);

        pictureSize = BitmapHelper.getImageNewSize(activity, SettingsHelper.getId("R.drawable.settings", activity), ratio);
        BitmapHelper.addImageToDiskCache(activity, SettingsHelper.getId("R.drawable.settings", activity), pictureSize,
                Bitmap.CompressFormat.PNG, false);
        CacheUtil.getInstance().increaseProgressBar(progressBar);

        pictureSize = BitmapHelper.getImageNewSize(activity, SettingsHelper.getId("R.drawable.rating", activity), ratio);
        BitmapHelper.addImageToDiskCache(activity, SettingsHelper.getId("R.drawable.rating", activity), pictureSize,
                Bitmap.CompressFormat.PNG, false);
        CacheUtil.getInstance().increaseProgressBar(progressBar);

        pictureSize = BitmapHelper.getImageNewSize(activity, SettingsHelper.getId("R.drawable.settings_box_small", activity), ratio);
        BitmapHelper.addImageToDiskCache(activity, SettingsHelper.getId("R.drawable.settings_box_small", activity), pictureSize,
                Bitmap.CompressFormat.PNG, false);
        CacheUtil.getInstance().increaseProgressBar(progressBar);

        // Resource ids come from configuration; each one is scaled like the settings-box images,
        // and an empty list adds no progress steps.
        ArrayList<Integer> contaners = ConfigurationBoxMenuObject.getContainers(activity);

        for (int i = 0; i < contaners.size(); i++) {
            int resId = contaners.get(i);

            pictureSize = BitmapHelper.getImageNewSize(activity, resId, additionalRatioForSettingsButtons * ratio);
            BitmapHelper.addImageToDiskCache(activity, resId, pictureSize, Bitmap.CompressFormat.PNG, false);
            CacheUtil.getInstance().increaseProgressBar(progressBar);
        }

        pictureSize = BitmapHelper.getImageNewSize(activity, SettingsHelper.getId("R.drawable.settings_box_hand", activity),
                additionalRatioForSettingsButtons * ratio);
        BitmapHelper.addImageToDiskCache(activity, SettingsHelper.getId("R.drawable.settings_box_hand", activity), pictureSize,
                Bitmap.CompressFormat.PNG, false);
        CacheUtil.getInstance().increaseProgressBar(progressBar);

        pictureSize = BitmapHelper.getImageNewSize(activity, SettingsHelper.getId("R.drawable.settings_box_heart", activity),
                additionalRatioForSettingsButtons * ratio);
        BitmapHelper.addImageToDiskCache(activity, SettingsHelper.getId("R.drawable.settings_box_heart", activity), pictureSize,
                Bitmap.CompressFormat.PNG, false);
        CacheUtil.getInstance().increaseProgressBar(progressBar);

        pictureSize = BitmapHelper.getImageNewSize(activity, SettingsHelper.getId("R.drawable.settings_box_plus", activity),
                additionalRatioForSettingsButtons * ratio);
        BitmapHelper.addImageToDiskCache(activity, SettingsHelper.getId("R.drawable.settings_box_plus", activity), pictureSize,
                Bitmap.CompressFormat.PNG, false);
        CacheUtil.getInstance().increaseProgressBar(progressBar);

        pictureSize = BitmapHelper.getImageNewSize(activity, SettingsHelper.getId("R.drawable.settings_box_rating", activity),
                additionalRatioForSettingsButtons * ratio);
        BitmapHelper.addImageToDiskCache(activity, SettingsHelper.getId("R.drawable.settings_box_rating", activity), pictureSize,
                Bitmap.CompressFormat.PNG, false);
        CacheUtil.getInstance().increaseProgressBar(progressBar);

        pictureSize = BitmapHelper.getImageNewSize(activity, SettingsHelper.getId("R.drawable.settings_box_settings", activity),
                additionalRatioForSettingsButtons * ratio);
        BitmapHelper.addImageToDiskCache(activity, SettingsHelper.getId("R.drawable.settings_box_settings", activity), pictureSize,
                Bitmap.CompressFormat.PNG, false);
        CacheUtil.getInstance().increaseProgressBar(progressBar);

        pictureSize = BitmapHelper.getImageNewSize(activity, SettingsHelper.getId("R.drawable.settings_box_sharing", activity),
                additionalRatioForSettingsButtons * ratio);
        BitmapHelper.addImageToDiskCache(activity, SettingsHelper.getId("R.drawable.settings_box_sharing", activity), pictureSize,
                Bitmap.CompressFormat.PNG, false);
        CacheUtil.getInstance().increaseProgressBar(progressBar);

        pictureSize = BitmapHelper.getImageNewSize(activity, SettingsHelper.getId("R.drawable.cloadbuble", activity), ratio);
        BitmapHelper.addImageToDiskCache(activity, SettingsHelper.getId("R.drawable.cloadbuble", activity), pictureSize,
                Bitmap.CompressFormat.PNG, false);
        CacheUtil.getInstance().increaseProgressBar(progressBar);

        // The microphone images are cached only when the recorder is enabled, so the number of
        // progress steps depends on this flag.
        if (ConfigurationAPP.IS_HAVE_RECORDER()) {
            pictureSize = BitmapHelper.getImageNewSize(activity, SettingsHelper.getId("R.drawable.microphone", activity), ratio);
            BitmapHelper.addImageToDiskCache(activity, SettingsHelper.getId("R.drawable.microphone", activity), pictureSize,
                    Bitmap.CompressFormat.PNG, false);
            CacheUtil.getInstance().increaseProgressBar(progressBar);

            pictureSize = BitmapHelper.getImageNewSize(activity,
                    SettingsHelper.getId("R.drawable.settings_box_microphone", activity), additionalRatioForSettingsButtons * ratio);
            BitmapHelper.addImageToDiskCache(activity, SettingsHelper.getId("R.drawable.settings_box_microphone", activity),
                    pictureSize, Bitmap.CompressFormat.PNG, false);
            CacheUtil.getInstance().increaseProgressBar(progressBar);
        }

        // Reset from the base factor, not the 1.5× value: the arrow is cached at 1.3× base.
        ratio = (float) (1.3 * getRatio(activity));

        pictureSize = BitmapHelper.getImageNewSize(activity, SettingsHelper.getId("R.drawable.arrow", activity), ratio);
        BitmapHelper.addImageToDiskCache(activity, SettingsHelper.getId("R.drawable.arrow", activity), pictureSize,
                Bitmap.CompressFormat.PNG, false);
        CacheUtil.getInstance().increaseProgressBar(progressBar);

        ratio = 4 * getRatio(activity);

        pictureSize = BitmapHelper.getImageNewSize(activity, SettingsHelper.getId("R.drawable.close_btn", activity), ratio);
        // The close button is cached at 4× base under the extra "size2" argument, unlike the other
        // images.
        BitmapHelper.addImageToDiskCache(activity, SettingsHelper.getId("R.drawable.close_btn", activity), "size2", pictureSize,
                Bitmap.CompressFormat.PNG, false);
        CacheUtil.getInstance().increaseProgressBar(progressBar);

    }

    /**
     * The background view is screen-sized and aligned bottom-right, which matches the bottom-right
     * crop stored by setImageToCache. The "_background" tag marks the view.
     */
    public void setBackgroud() {
        // Setup image to resize
        RelativeLayout rl = (RelativeLayout) findViewById(getId("R.id.containerButtons"));
        Point sreenSize = BitmapHelper.getScreenSize(this);

        List<Integer> rules = new ArrayList<Integer>();

        rules.add(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rules.add(RelativeLayout.ALIGN_PARENT_RIGHT);

        BitmapHelper.addImageViewToLayout(this, rl, getId("R.drawable.background_main"), sreenSize,
                null, rules, sreenSize.x, sreenSize.y).setTag("_background");

    }

    private void setBanerFree() {
        if (ConfigurationAPP.IS_SHOW_FREE_ICON()) {
            RelativeLayout rl = (RelativeLayout) findViewById(getId("R.id.containerButtons"));
            // Same 1.5× base scale as the banner cached in setImageToCache.
            float ratio = (float) (1.5 * getRatio(this));
            List<Integer> rules = new ArrayList<Integer>();
            rules.add(RelativeLayout.ALIGN_PARENT_TOP);
            rules.add(RelativeLayout.ALIGN_PARENT_LEFT);

            Point pictureSize = BitmapHelper.getImageNewSize(this, getId("R.drawable.banner_free"), ratio);
            BitmapHelper.addImageViewToLayout(this, rl, getId("R.drawable.banner_free"), pictureSize, null, rules, pictureSize.x, pictureSize.y)
                    .setTag("_banner_free");
        }
    }

    private void setText() {
        if (!ConfigurationAPP.IS_HIDE_TITLE()) {
            RelativeLayout rl = (RelativeLayout) findViewById(getId("R.id.containerButtons"));

            Point screenSize = BitmapHelper.getScreenSize(this);

            // Text oval inset by a sixth of the width on each side. Example for a 1280x720 screen:
            // left 213 (integer division), top 72, right 1067, bottom 480.
            RectF oval = new RectF(screenSize.x / 6, screenSize.y / 10, screenSize.x - screenSize.x / 6,
                    (float) (screenSize.y / 1.5));

            mTextView = new TextCurveView(this, oval);

            mTextView.setTextSize();

            // The title view spans the full width and the top half of the screen.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenSize.x, screenSize.y / 2);

            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            // In the free build the title is pushed down by the banner height, so it is not hidden
            // behind the banner.
            if (ConfigurationAPP.IS_FREE_APP()) {
                int bannerH = super.getBannerHeight();
                params.setMargins(0, bannerH, 0, 0);
            }

            rl.addView(mTextView, params);
            mTextView.bringToFront();
        }

    }

    /**
     * Computes the factor that makes the boxes drawable fill screenHeight/2.2, then applies the
     * per-screen factor from ConfigurationDiffRatio, and keeps the result in the static field.
     * Example: screen height 720 and a 400-pixel-high boxes image → 327.27/400 ≈ 0.818, unchanged
     * when the diff is 1.
     */
    public static float getRatio(Activity activity) {
        if (ratio == 0) {
            BitmapFactory.Options realSize = BitmapHelper.getBitmapOptions(activity.getResources(), SettingsHelper
                    .getId("R.drawable.boxes", activity));

            Point size = BitmapHelper.getScreenSize(activity);
            // the boxes picture takes a fixed part of the screen height
            float partOfBoxes = size.y / 2.2f;

            ratio = partOfBoxes / realSize.outHeight;

            float diff = ConfigurationDiffRatio.getDiff(ConfigurationDiffRatio.MAIN_SCREEN, activity);

            ratio *= diff;
        }
        return ratio;
    }

}
