/*
 * Builds a fullscreen menu of two game-type buttons and a back button over a background, each an
 * ImageView that BitmapHelper adds to the secondMenuContainer layout. Every image size derives
 * from one scale factor that getRatio computes once and keeps in a static field. The static
 * setImageToCache and setImageToMemory prepare this screen's images ahead of time at matching
 * sizes while stepping a progress bar. destroyAllImages runs in onDestroy, and on low-memory
 * devices also in onPause, with onResume drawing the content again.
 */
package com.cytano.kidapps.global.kidsgamecore.secondmenu;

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
import com.cytano.kidapps.global.utils.configuration.ConfigurationDiffRatio;
import com.cytano.kidapps.global.utils.manager.BitmapHelper;
import com.cytano.kidapps.global.utils.manager.CacheUtil;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;
import com.cytano.kidapps.global.utils.statistics.FlurryHelper;

import java.util.ArrayList;
import java.util.List;

public class SecondMenuScreenActivity extends BaseActivity
{
	private static String TAG = SecondMenuScreenActivity.class.getName ();
	/**
	 * A value of 0 means not yet computed; once set, it stays for the process because getRatio
	 * never resets it.
	 */
	public static float ratio = 0;

	@Override
	protected void onDestroy ()
	{
		destroyAllImages (getId ("R.id.secondMenuContainer"), false);
		super.onDestroy ();
	}

	private void drawContent ()
	{
		setBackgroud ();
		setAdditionalElements (getRatio (this));
		setMenuButtons ();
	}

	// *******************Methods for lifecycle
	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate (savedInstanceState);
		requestWindowFeature (Window.FEATURE_NO_TITLE);
		getWindow ().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView (getId ("R.layout.activity_second_menu"));
		drawContent ();
		super.addAdMob (getId ("R.id.secondMenuContainer"));
		FlurryHelper.addLog ("Game Types", "Showed");

	}

	@Override
	protected void onPause ()
	{
		// On low-memory devices images are dropped on every pause and rebuilt in onResume.
		if (BaseActivity.isLowMemoryDevice ())
		{
			destroyAllImages (getId ("R.id.secondMenuContainer"), false);
		}
		super.onPause ();
	}

	@Override
	protected void onResume ()
	{
		// Rebuilds what onPause tore down, only on low-memory devices and when isCreated() reports
		// false.
		if (BaseActivity.isLowMemoryDevice () && !super.isCreated ())
		{
			drawContent ();
		}
		super.onResume ();
	}

	public static float getRatio (Activity activity)
	{
		// Example: a 1280-pixel-wide screen and a 1920-pixel-wide background give 0.667 * 0.75 =
		// 0.5, and a ConfigurationDiffRatio factor of 1 leaves 0.5.
		if (ratio == 0)
		{
			Point sizeScreen = BitmapHelper.getScreenSize (activity);
			BitmapFactory.Options options = BitmapHelper.getBitmapOptions (activity.getResources (),
					SettingsHelper.getId ("R.drawable.backgroud_second_menu", activity));
			// The float casts keep the division from truncating to 0 when the background is wider
			// than the screen.
			ratio = (float)sizeScreen.x / (float)options.outWidth;
			ratio *= 0.75;

			float diff = ConfigurationDiffRatio.getDiff (ConfigurationDiffRatio.SECOND_MENU_SCREEN, activity);
			ratio *= diff;
		}
		return ratio;
	}

	// ************************Static Method********************************************
	public static void setImageToCache (Activity activity, ProgressBar progressBar)
	{
		// Each image goes to the disk cache at the size this screen draws it. The background is at
		// screen size as JPEG, the game-type images are at 1.3 times the ratio, and back and next
		// are at the plain ratio. The progress bar steps once per image, five times in all.
		Point sizeImage = BitmapHelper.getScreenSize (activity);
		BitmapHelper.addImageToDiskCache (activity, SettingsHelper.getId ("R.drawable.backgroud_second_menu", activity), sizeImage,
				Bitmap.CompressFormat.JPEG, false);
		CacheUtil.getInstance ().increaseProgressBar (progressBar);

		float ratio = getRatio (activity);
		// Only this local copy grows, matching the 1.3 scale in setMenuButtons; the static ratio
		// stays as it was.
		ratio *= 1.3;
		sizeImage = BitmapHelper.getImageNewSize (activity, SettingsHelper.getId ("R.drawable.first_type_game", activity), ratio);

		BitmapHelper.addImageToDiskCache (activity, SettingsHelper.getId ("R.drawable.first_type_game", activity), sizeImage, Bitmap.CompressFormat.PNG,
				false);
		CacheUtil.getInstance ().increaseProgressBar (progressBar);

		sizeImage = BitmapHelper.getImageNewSize (activity, SettingsHelper.getId ("R.drawable.second_type_game", activity), ratio);

		BitmapHelper.addImageToDiskCache (activity, SettingsHelper.getId ("R.drawable.second_type_game", activity), sizeImage, Bitmap.CompressFormat.PNG,
				false);
		CacheUtil.getInstance ().increaseProgressBar (progressBar);

		sizeImage = BitmapHelper.getImageNewSize (activity, SettingsHelper.getId ("R.drawable.back_button", activity), getRatio (activity));

		BitmapHelper.addImageToDiskCache (activity, SettingsHelper.getId ("R.drawable.back_button", activity), sizeImage, Bitmap.CompressFormat.PNG,
				false);
		CacheUtil.getInstance ().increaseProgressBar (progressBar);

		sizeImage = BitmapHelper.getImageNewSize (activity, SettingsHelper.getId ("R.drawable.next_button", activity), getRatio (activity));

		BitmapHelper.addImageToDiskCache (activity, SettingsHelper.getId ("R.drawable.next_button", activity), sizeImage, Bitmap.CompressFormat.PNG,
				false);
		CacheUtil.getInstance ().increaseProgressBar (progressBar);
	}

	public static void setImageToMemory (ProgressBar progressBar, Activity activity)
	{
		// Only the background, back and next images enter the memory cache, with three progress
		// steps; the game-type images do not.
		CacheUtil.setImageToMemCache (SettingsHelper.getId ("R.drawable.backgroud_second_menu", activity));
		CacheUtil.getInstance ().increaseProgressBar (progressBar);
		CacheUtil.setImageToMemCache (SettingsHelper.getId ("R.drawable.back_button", activity));
		CacheUtil.getInstance ().increaseProgressBar (progressBar);
		CacheUtil.setImageToMemCache (SettingsHelper.getId ("R.drawable.next_button", activity));
		CacheUtil.getInstance ().increaseProgressBar (progressBar);
	}

	/**
	 * Add background
	 */
	private void setBackgroud ()
	{
		RelativeLayout relativeMainContainer = (RelativeLayout)findViewById (getId ("R.id.secondMenuContainer"));
		Point backgroundSize = BitmapHelper.getScreenSize (this);
		// The background fills the container, decoded at screen size.
		BitmapHelper.addImageViewToLayout (this,//Activity activity
				relativeMainContainer,//RelativeLayout relativeLayout
				getId ("R.drawable.backgroud_second_menu"),//int image
				backgroundSize,//Point point
				null,//ImageView.ScaleType
				null,//List<Integer> layoutRules
				RelativeLayout.LayoutParams.MATCH_PARENT,//int width
				RelativeLayout.LayoutParams.MATCH_PARENT);//int heigh

	}

	/**
	 * Add Menu Buttons
	 */
	private void setMenuButtons ()
	{

		RelativeLayout relativeMainContainer = (RelativeLayout)findViewById (getId ("R.id.secondMenuContainer"));
		Point sizeScreen = BitmapHelper.getScreenSize (this);
		float ratio = getRatio (this);
		ratio *= 1.3;
		Point sizeLevelMenu = BitmapHelper.getImageNewSize (this, getId ("R.drawable.first_type_game"), ratio);
		// Centres the first button on the left quarter and puts its top 0.4 of its height above
		// the middle. Example: a 1280x720 screen and a 300x200 image give x = 320 - 150 = 170, y =
		// 360 - 80 = 280.
		Point buttonPos = new Point (sizeScreen.x / 4 - (sizeLevelMenu.x / 2), sizeScreen.y / 2 - (int) ((float)sizeLevelMenu.y / 2.5));
		// All three buttons share these top and left parent alignment rules.
		List<Integer> levelMenuLayoutRules = new ArrayList<Integer> ();
		levelMenuLayoutRules.add (RelativeLayout.ALIGN_PARENT_TOP);//position from top
		levelMenuLayoutRules.add (RelativeLayout.ALIGN_PARENT_LEFT);//position from left

		//****** First Type of Game Button*****************************
		ImageView firstLevelMenu = BitmapHelper.addImageViewToLayout (this, relativeMainContainer, getId ("R.drawable.first_type_game"), sizeLevelMenu,
				ImageView.ScaleType.CENTER, levelMenuLayoutRules, sizeLevelMenu.x, sizeLevelMenu.y, buttonPos.x, buttonPos.y, 0, 0);
		firstLevelMenu.setId (getId ("R.id.first_type_game"));
		setButtonEvents (firstLevelMenu, getId ("R.id.first_type_game"));

		//****** Second Type of Game Button*****************************

		sizeLevelMenu = BitmapHelper.getImageNewSize (this, getId ("R.drawable.second_type_game"), ratio);
		// Integer division runs before the multiply: 1280 / 4 * 3 = 960, so a 300-pixel button
		// starts at 810, centred on the right quarter.
		buttonPos = new Point (sizeScreen.x / 4 * 3 - (sizeLevelMenu.x / 2), sizeScreen.y / 2 - (int) ((float)sizeLevelMenu.y / 2.5));
		ImageView secondLevelMenu = BitmapHelper.addImageViewToLayout (this, relativeMainContainer, getId ("R.drawable.second_type_game"), sizeLevelMenu,
				ImageView.ScaleType.CENTER, levelMenuLayoutRules, sizeLevelMenu.x, sizeLevelMenu.y, buttonPos.x, buttonPos.y, 0, 0);
		setButtonEvents (secondLevelMenu, getId ("R.id.second_type_game"));

		//******** Back Button *********************************
		sizeLevelMenu = BitmapHelper.getImageNewSize (this, getId ("R.drawable.back_button"), getRatio (this));
		// The back button is inset by half its own height on both axes.
		buttonPos = new Point (sizeLevelMenu.y / 2, sizeLevelMenu.y / 2);
		ImageView backButton = BitmapHelper.addImageViewToLayout (this, relativeMainContainer, getId ("R.drawable.back_button"), sizeLevelMenu, null,
				levelMenuLayoutRules, sizeLevelMenu.x, sizeLevelMenu.y, buttonPos.x, buttonPos.y, 0, 0);
		setButtonEvents (backButton, getId ("R.id.back_button"));

	}

	/**
	 * Sets the id that ButtonsOnClickListener matches on, and gives each button its own touch and
	 * click listener instances.
	 */
	private void setButtonEvents (ImageView button, int id)
	{
		button.setId (id);
		button.setOnTouchListener (new ButtonHighlighterOnTouchListener (button));
		button.setOnClickListener (new ButtonsOnClickListener (this));
	}
}
