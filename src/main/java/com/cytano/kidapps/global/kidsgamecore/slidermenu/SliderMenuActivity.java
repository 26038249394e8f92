/*
 * Shows a full-screen menu of 20 level boards in a SliderMenuView, together with a background
 * image and a back button, all in one container layout. onCreate reads type and level from the
 * intent and builds the screen through drawContent. onResume moves the slider border to the
 * current level after a short delay and shows a pending interstitial ad. Static helpers pre-scale
 * the same images into the disk and memory caches and advance a progress bar. Static fields hold
 * the scale ratio, current level, registered instance and ad flags, which are shared with other
 * classes.
 */
package com.cytano.kidapps.global.kidsgamecore.slidermenu;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.cytano.kidapps.global.kidsgamecore.main.BaseActivity;
import com.cytano.kidapps.global.kidsgamecore.mainmenu.ButtonHighlighterOnTouchListener;
import com.cytano.kidapps.global.kidsgamecore.secondmenu.SecondMenuScreenActivity;
import com.cytano.kidapps.global.utils.AdvHelper;
import com.cytano.kidapps.global.utils.manager.BitmapHelper;
import com.cytano.kidapps.global.utils.manager.CacheUtil;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;
import com.cytano.kidapps.global.utils.statistics.FlurryHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SliderMenuActivity extends BaseActivity {

	/**
	 * Index 0 is used for every type except 2, and index 1 for type 2; setImageToCache caches
	 * boards for both.
	 */
	public final static String PREFIX[] = { "api", "bpi" };
	private static String TAG = SecondMenuScreenActivity.class.getName();
	/**
	 * Holds the background scale factor. 0.0f means it has not been computed yet, and getRatio
	 * fills it on first use.
	 */
	public static float ratio = 0.0f;
	/**
	 * Level number starting at 1, while the slider's mActiveFeature starts at 0; onResume compares
	 * them by adding 1.
	 */
	private static int mCurrentLevel = 1;
	private static SliderMenuActivity mInstance = null;
	/**
	 * Set only while an instance is registered, whereas needToShow is always set and is the flag
	 * onResume consumes.
	 */
	private static boolean isNeedToShowInterstitial = false;
	public static boolean needToShow = false;

	private SliderMenuView mSliderView;
	private int mType;

	@Override
	protected void onResume() {
		// On low-memory devices onPause tears the slider down, so the content is drawn again here
		// whenever super.isCreated() reports false.
		if (BaseActivity.isLowMemoryDevice()) {
			if (!super.isCreated())
				drawContent();
		}
		// After 50 ms the check is posted back to the UI thread, because views may only be changed
		// there. For example, with mActiveFeature 2 and mCurrentLevel 3 nothing moves; with
		// mCurrentLevel 5 the border moves to 5.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				SliderMenuActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (SliderMenuActivity.this.mSliderView.mActiveFeature + 1 != mCurrentLevel)
							SliderMenuActivity.this.mSliderView
									.moveBorderTo(mCurrentLevel);
					}
				});
				// The single task has run, so the timer's thread can end.
				timer.cancel();
			}
		}, 50);
		super.onResume();
		// The flag is cleared before use, so one request shows one ad, and the next interstitial
		// is then prepared.
		if (needToShow) {
			needToShow = false;
			AdvHelper
					.showNewInterstitialAds(this.getAdHelper(), SliderMenuActivity.this);
			AdvHelper.prepareNewInterstitialAds(this.getPurchaseHelper(), this.getAdMobHelper(),
					this.getPurchaseDialog(), this);
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the slider's images and then the container's images before the activity is
		// destroyed.
		mSliderView.removeImages(null, true);
		destroyAllImages(getId("R.id.secondMenuContainer"), false);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Frees the slider and container images and detaches the slider, which is why onResume has
		// to rebuild the content.
		if (BaseActivity.isLowMemoryDevice()) {
			this.mSliderView.removeImages(null, true);
			destroyAllImages(getId("R.id.secondMenuContainer"), true);
			RelativeLayout rl = (RelativeLayout) findViewById(getId("R.id.secondMenuContainer"));
			rl.removeView(mSliderView);
		}
		super.onPause();
	}

	/**
	 * The order matters. The background is added first so that it lies beneath later children, and
	 * setMenuButtons returns the top margin that setMenuView needs.
	 */
	private void drawContent() {
		setBackgroud();
		setAdditionalElements(getRatio(this));
		int marginTop = setMenuButtons();
		setMenuView(marginTop, mType);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The intent must carry extras, or getExtras() returns null. A missing "type" reads as 0,
		// and a missing or zero "level" becomes 1.
		this.mType = getIntent().getExtras().getInt("type");
		int level = getIntent().getExtras().getInt("level");
		if (level == 0)
			level = 1;
		mCurrentLevel = level;
		setContentView(getId("R.layout.activity_second_menu"));
		drawContent();
		super.addAdMob(getId("R.id.secondMenuContainer"));
		FlurryHelper.addLog(
				"Slider Boarders",
				"Showed");
	}

	public static SliderMenuActivity getInstance() {
		return mInstance;
	}

	public static void setInstance(SliderMenuActivity instance) {
		mInstance = instance;
	}

	public static void setNeedToShowInterstitial() {
		if (mInstance != null) {
			isNeedToShowInterstitial = true;
		}
		needToShow = true;
	}

	public static void setCurrentLevel(int level) {
		mCurrentLevel = level;
	}

	/**
	 * Rebuilds the menu geometry with no layout. The top margin is the back button height plus
	 * twice half that height. For example, a screen height of 720, a button height of 60 and a
	 * level1api height of 600 give marginTop 120 and ratioPoster (720−240)/600 = 0.8. The arrow
	 * and lock images are cached at a third of that scale.
	 */
	public static void setImageToCache(Activity activity, ProgressBar progressBar) {
		BitmapHelper.getScreenSize(activity);
		float ratio = getRatio(activity);

		Point sizeBack = BitmapHelper.getImageNewSize(activity,
				SettingsHelper.getId("R.drawable.back_button", activity), ratio);
		Point positionBack = new Point(sizeBack.y / 2, sizeBack.y / 2);
		int marginTop = sizeBack.y + positionBack.y * 2;

		Point screenSize = BitmapHelper.getScreenSize(activity);
		BitmapFactory.Options realSize = BitmapHelper.getBitmapOptions(
				activity.getResources(),
				SettingsHelper.getId("R.drawable.level1" + PREFIX[0],
						activity));
		float ratioPoster = (float) (screenSize.y - marginTop * 2)
				/ realSize.outHeight;
		Point pictureSize = BitmapHelper.getImageNewSize(activity,
				SettingsHelper.getId("R.drawable.arrow_2", activity),
				ratioPoster / 3);
		BitmapHelper.addImageToDiskCache(activity,
				SettingsHelper.getId("R.drawable.arrow_2", activity),
				pictureSize, Bitmap.CompressFormat.PNG, false);
		CacheUtil.getInstance().increaseProgressBar(progressBar);
		pictureSize = BitmapHelper.getImageNewSize(activity,
				SettingsHelper.getId("R.drawable.fb_lock", activity),
				ratioPoster / 3);
		BitmapHelper.addImageToDiskCache(activity,
				SettingsHelper.getId("R.drawable.fb_lock", activity),
				pictureSize, Bitmap.CompressFormat.PNG, false);
		CacheUtil.getInstance().increaseProgressBar(progressBar);
		pictureSize = BitmapHelper.getImageNewSize(activity,
				SettingsHelper.getId("R.drawable.lock", activity),
				ratioPoster / 3);
		BitmapHelper.addImageToDiskCache(activity,
				SettingsHelper.getId("R.drawable.lock", activity), pictureSize,
				Bitmap.CompressFormat.PNG, false);
		CacheUtil.getInstance().increaseProgressBar(progressBar);
		Point sizeBorder = BitmapHelper.getImageNewSize(activity,
				SettingsHelper.getId("R.drawable.level1" + PREFIX[0], activity),
				ratioPoster);
		BitmapHelper.addImageToDiskCache(activity,
				SettingsHelper.getId("R.drawable.border", activity),
				sizeBorder, Bitmap.CompressFormat.PNG, false);
		CacheUtil.getInstance().increaseProgressBar(progressBar);
		// With ratioPoster 0.8 the margin is (int)14.4 = 14, so each poster is 42 pixels smaller
		// than the border on each axis.
		int margin = (int) (18 * ratioPoster);
		Point sizePoster = new Point(sizeBorder.x - margin * 3, sizeBorder.y
				- margin * 3);
		// Caches 20 levels × 2 prefixes = 40 JPEG posters. Together with the four PNGs, the
		// progress bar advances 44 times.
		for (int i = 1; i <= 20; i++) {
			for (int j = 0; j < PREFIX.length; j++) {
				String name = "level" + i + PREFIX[j];
				int resId = BitmapHelper.getIdByString(name, activity);
				BitmapHelper.addImageToDiskCache(activity, resId, sizePoster,
						Bitmap.CompressFormat.JPEG, false);
				CacheUtil.getInstance().increaseProgressBar(progressBar);
			}
		}
	}

	/**
	 * Moves the border and arrow into the memory cache and advances the progress bar once for
	 * each.
	 */
	public static void setImageToMemory(ProgressBar progressBar,
			Activity activity) {
		CacheUtil.setImageToMemCache(SettingsHelper.getId("R.drawable.border",
				activity));
		CacheUtil.getInstance().increaseProgressBar(progressBar);
		CacheUtil.setImageToMemCache(SettingsHelper.getId("R.drawable.arrow_2",
				activity));
		CacheUtil.getInstance().increaseProgressBar(progressBar);
	}

	private void setMenuView(int topMargin, int type) {
		RelativeLayout rl = (RelativeLayout) findViewById(getId("R.id.secondMenuContainer"));

		Point screenSize = BitmapHelper.getScreenSize(this);
		BitmapFactory.Options realSize = BitmapHelper.getBitmapOptions(
				this.getResources(), getId("R.drawable.level1api"));
		// Uses the same scale formula as setImageToCache, so the board sizes match the cached
		// images.
		float ratio = (float) (screenSize.y - topMargin * 2) / realSize.outHeight;
		mSliderView = new SliderMenuView(this, ratio);
		ArrayList<Integer> list = new ArrayList<Integer>();
		String pref = PREFIX[0];
		// Type 2 picks the second prefix; any other type, 0 included, uses the first.
		if (type == 2) {
			pref = PREFIX[1];
		}
		for (int i = 1; i <= 20; i++) {
			String name = "level" + i + pref;
			int resId = BitmapHelper.getIdByString(name, this);
			list.add(resId);
		}
		mSliderView.setFeatureItems(list, type);
		// The height is the screen height minus 1.5 × topMargin, with topMargin above and half of
		// it below. With 720 and 120 this gives 540 + 120 + 60 = 720, filling the screen.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, (int) (screenSize.y - topMargin * 1.5));
		params.setMargins(0, topMargin, 0, topMargin / 2);
		rl.addView(mSliderView, params);
	}

	/**
	 * Scales by screen height over background image height. For example, 720 / 1080 ≈ 0.667. Once
	 * cached, the value is reused by every later caller.
	 */
	public static float getRatio(Activity mainActivity) {
		if (ratio == 0.0f) {
			Point screenSize = BitmapHelper.getScreenSize(mainActivity);
			BitmapFactory.Options realSize = BitmapHelper.getBitmapOptions(
					mainActivity.getResources(), SettingsHelper.getId(
							"R.drawable.backgroud_second_menu", mainActivity));
			ratio = (float) screenSize.y / realSize.outHeight;
		}
		return ratio;
	}

	private void setBackgroud() {
		RelativeLayout rl = (RelativeLayout) findViewById(getId("R.id.secondMenuContainer"));

		Point screenSize = BitmapHelper.getScreenSize(this);
		BitmapHelper.addImageViewToLayout(this, rl,
				getId("R.drawable.backgroud_second_menu"), screenSize,
				ImageView.ScaleType.CENTER_CROP, null, -1, -1);
	}

	private int setMenuButtons() {
		RelativeLayout rl = (RelativeLayout) findViewById(getId("R.id.secondMenuContainer"));

		Point screenSize = BitmapHelper.getScreenSize(this);
		Point sizeLevelMenu = BitmapHelper.getImageNewSize(this,
				getId("R.drawable.first_type_game"), getRatio(this));
		Point levelMenuPosition = new Point(
				(screenSize.x / 4 - sizeLevelMenu.x / 2),
				(screenSize.y / 2 - sizeLevelMenu.y / 2));

		List<Integer> rules = new ArrayList<Integer>();
		rules.add(RelativeLayout.ALIGN_PARENT_TOP);
		rules.add(RelativeLayout.ALIGN_PARENT_LEFT);
		sizeLevelMenu = BitmapHelper.getImageNewSize(this,
				getId("R.drawable.back_button"), getRatio(this));
		// The offset is half the unscaled height and is taken before the 1.1 enlargement. For
		// example, a height of 50 gives an offset of 25 and a drawn height of 55, so the method
		// returns 55 + 50 = 105.
		Point position = new Point(sizeLevelMenu.y / 2, sizeLevelMenu.y / 2);
		sizeLevelMenu.x = (int) (sizeLevelMenu.x * 1.1);
		sizeLevelMenu.y = (int) (sizeLevelMenu.y * 1.1);
		ImageView backMenu = BitmapHelper.addImageViewToLayout(this, rl,
				getId("R.drawable.back_button"), sizeLevelMenu, null, rules,
				sizeLevelMenu.x, sizeLevelMenu.y, position.x, position.y, 0, 0);
		setButtonEvents(backMenu, getId("R.id.back_button"));
		return sizeLevelMenu.y + position.y * 2;
	}

	private void setButtonEvents(ImageView image, int id) {
		image.setId(id);
		image.setOnTouchListener(new ButtonHighlighterOnTouchListener(image));
		// Clicks go to the secondmenu package's ButtonsOnClickListener, not to the one in this
		// package.
		image.setOnClickListener(new com.cytano.kidapps.global.kidsgamecore.secondmenu.ButtonsOnClickListener(this));
	}

	/**
	 * mSliderView is assigned only in setMenuView, so these calls need drawContent to have run
	 * first.
	 */
	public void openAllBoards() {
		this.mSliderView.openAllBoards();
	}

	public void openFBBoards() {
		this.mSliderView.openFBBoards();
	}
}
