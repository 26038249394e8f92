/*
 * Shows a full-screen loading screen with a cycling loader image while a background thread
 * preloads images for the activity held in the static mNextActivity, then starts that activity and
 * finishes itself. Callers must set mNextActivity before launching; the "type", "level" and
 * "ratio" extras are forwarded to the next intent. A Timer swaps loader frames on the UI thread,
 * while the worker thread compares mNextActivity with four class names to pick which preload
 * routine receives the progress bar. It then saves a boolean flag keyed by the chosen name. On any
 * exception it clears the cache, logs the error and shows an alert instead of navigating.
 */
package com.cytano.kidapps.global.kidsgamecore.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cytano.kidapps.global.kidsgamecore.game.GameLogic;
import com.cytano.kidapps.global.kidsgamecore.secondmenu.SecondMenuScreenActivity;
import com.cytano.kidapps.global.kidsgamecore.slidermenu.SliderMenuActivity;
import com.cytano.kidapps.global.kidsgamecore.smallslider.SmallSliderMenuActivity;
import com.cytano.kidapps.global.utils.NotificationsUtils;
import com.cytano.kidapps.global.utils.configuration.ConfigurationAPP;
import com.cytano.kidapps.global.utils.interfaces.IBaseActivity;
import com.cytano.kidapps.global.utils.manager.CacheUtil;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;
import com.cytano.kidapps.global.utils.purchases.activity.PurchaseActivity;
import com.cytano.kidapps.global.utils.statistics.FlurryHelper;

import java.util.Timer;
import java.util.TimerTask;

public class SubSplashActivity extends Activity {

	/**
	 * Target of the launcher thread; it must be set before this activity starts, because a null
	 * value throws while the Intent is built and ends in the catch block.
	 */
	public static Class<?> mNextActivity;

	public void setBase(IBaseActivity base) {
	}

	/**
	 * Values of cur_state checked in the game branch: in the free build free_with_fb allows 7
	 * levels and proo_app allows 20.
	 */
	public static int free_with_fb = 2, proo_app = 3;
	public static int cur_state = 0;
	public static long timeTest = 0;

	Context context;
	private ProgressBar mProgressBar;
	Timer mLoaderTimer;
	int mLoaderFrame = 0;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		NotificationsUtils.getInstance(this);
		FlurryHelper.setMode();

		super.onCreate(savedInstanceState);
		clearResources();

		// Android requires requestWindowFeature before setContentView, or it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		getWindow().getAttributes().format = PixelFormat.RGBA_8888;
		// Layout and view ids are resolved by resource name at runtime through
		// SettingsHelper.getId rather than generated R constants.
		setContentView(SettingsHelper.getId("R.layout.activity_sub_splash", SubSplashActivity.this));
		spl_img = (ImageView) findViewById(SettingsHelper.getId("R.id.splashscreen", SubSplashActivity.this));

		mProgressBar = (ProgressBar) findViewById(SettingsHelper.getId("R.id.progressbar", SubSplashActivity.this));
		mProgressBar.bringToFront();
		mProgressBar.setMax(553); // maximum progress

		FlurryHelper.startLoadingImages();
		// Preloading runs off the UI thread so the loader animation keeps updating meanwhile.
		IntentLauncher launcher = new IntentLauncher();
		launcher.start();
		FlurryHelper.addLog("Splash", "Showed");

		mLoaderTimer = new Timer();

		// cycles through the loader pictures every 200 ms
		TimerTask doBackgroundLoading = new TimerTask() {
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						if (spl_img != null) {
							mLoaderFrame++;
							// Frame counter 1 gives k=2, 2 gives 3, 3 gives 4, 4 gives 1, so
							// loader_pic1 to loader_pic4 repeat every four ticks, 800 ms per
							// cycle.
							int k = mLoaderFrame % 4 + 1;
							String resStr = "R.drawable.loader_pic" + k;
							spl_img.setImageResource(SettingsHelper.getId(resStr, SubSplashActivity.this));
						}
					}
				});
			}
		};
		// First tick at once, then every 200 ms on the Timer's own thread, which is why the body
		// posts to the UI thread before touching the view.
		mLoaderTimer.schedule(doBackgroundLoading, 0, 200);

	}

	ImageView spl_img;

	/**
	 * Empty override swallows Back so the splash can't be left during preloading.
	 */
	@Override
	public void onBackPressed() {// do not exit pls

	}

	private class IntentLauncher extends Thread {

		@Override
		public void run() {
			final Activity activity = SubSplashActivity.this;

			try {

				final Intent intent = new Intent(SubSplashActivity.this, mNextActivity);

				final String secondMenuScreenActivity_ = "com.cytano.kidapps.activity.SecondMenuScreenActivity_";
				final String smallSliderMenuActivity_ = "com.cytano.kidapps.activity.SmallSliderMenuActivity_";
				final String sliderMenuActivity_ = "com.cytano.kidapps.activity.SliderMenuActivity_";
				final String gameActivity_ = "com.cytano.kidapps.activity.GameActivity_";
				// Left true for the second menu screen; the three type-dependent screens set it
				// false when no type extra was given, so they preload and save the flag but only
				// finish without launching.
				boolean start = true;
				String selectedActivity = "";
				// -1 marks an absent extra, so only extras the caller supplied are copied.
				int type = getIntent().getIntExtra("type", -1);
				if (type != -1) {
					intent.putExtra("type", type);
				}
				int level = getIntent().getIntExtra("level", -1);
				if (level != -1) {
					intent.putExtra("level", level);
				}
				float ratio = getIntent().getIntExtra("ratio", -1);
				if (ratio != -1) {
					intent.putExtra("ratio", ratio);
				}

				// These ifs are not chained, so all four Class.forName calls run each time; if any
				// of the four classes is absent, ClassNotFoundException lands in the catch block.
				if (mNextActivity.equals(Class.forName(secondMenuScreenActivity_))) {
					selectedActivity = secondMenuScreenActivity_;

					SecondMenuScreenActivity.setImageToCache(activity, mProgressBar);
					SecondMenuScreenActivity.setImageToMemory(mProgressBar, activity);

				}
				if (mNextActivity.equals(Class.forName(smallSliderMenuActivity_))) {
					start = (type == -1) ? false : true;
					// With type 2 the key becomes
					// "com.cytano.kidapps.activity.SmallSliderMenuActivity_2".
					selectedActivity = smallSliderMenuActivity_ + type;
					SmallSliderMenuActivity.setImageToCache(activity, mProgressBar);
				}
				if (mNextActivity.equals(Class.forName(sliderMenuActivity_))) {
					start = (type == -1) ? false : true;
					selectedActivity = sliderMenuActivity_ + type;
					SliderMenuActivity.setImageToCache(activity, mProgressBar);
				}
				if (mNextActivity.equals(Class.forName(gameActivity_))) {
					start = (type == -1) ? false : true;
					// With type 1 and cur_state 3 the key becomes
					// "com.cytano.kidapps.activity.GameActivity_13".
					selectedActivity = gameActivity_ + type + cur_state;
					int lvls = 5;
					// Paid build gives 20 levels; free build gives 5, or 7 when cur_state is
					// free_with_fb (2), or 20 when it is proo_app (3).
					if (!ConfigurationAPP.IS_FREE_APP()) {
						lvls = 20;
					} else {
						if (cur_state == free_with_fb) {
							lvls = 7;
						}

						if (cur_state == proo_app) {
							lvls = 20;
						}

					}
					GameLogic.setImageToCache(activity, mProgressBar, type, lvls);
				}

				// Reached only after the preload routine returned without throwing.
				SettingsHelper.saveBoolean(selectedActivity, true, activity);
				Log.d("COLOR", "saveBoolean " + selectedActivity);
				FlurryHelper.setFinishSplashScreen();
				if (start) {
					activity.startActivity(intent);
				}

				// Finishes whether or not the next activity was started.
				activity.finish();

			} catch (Exception e) {
				CacheUtil.getInstance().clearCacheAll(activity);
				FlurryHelper.addError(SubSplashActivity.class.getName() + " ::IntentLauncher::run()", e.getMessage(), e);
				CacheUtil.getInstance().terminalAlertMsg(activity);
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryHelper.onStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryHelper.onStop(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() {
		// Stops the loader ticks so no more frame updates are posted once the activity is gone.
		mLoaderTimer.cancel();
		PurchaseActivity purchaseActivity = new PurchaseActivity();

		int splashScreenId = SettingsHelper.getId("R.id.splashScreen", SubSplashActivity.this);
		purchaseActivity.destroyAllImages(splashScreenId, SubSplashActivity.this);
		super.onDestroy();
		FlurryHelper.setUnnormalTerminatedSplashScreen();
	}

	private void clearResources() {
	}
}
