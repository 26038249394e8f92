/*
 * Shows a full-screen, title-less settings dialog whose background and buttons are bitmaps scaled
 * by the main screen's ratio times mDiff. The constructor sizes the window from the scaled
 * background, and onCreate then adds the background, the two order-switch images with their text
 * labels, and the music, sound, optional microphone and close buttons, placed from
 * ConfigurationAPP positions. The static setImageToCache writes the same images, at the same
 * scaled sizes, to the disk cache ahead of time and advances a progress bar after each one. The
 * switch toggle and the menu-picture toggle flip a stored boolean setting and redraw to match.
 */
package com.cytano.kidapps.global.kidsgamecore.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.cytano.kidapps.global.kidsgamecore.R;
import com.cytano.kidapps.global.kidsgamecore.mainmenu.ButtonHighlighterOnTouchListener;
import com.cytano.kidapps.global.kidsgamecore.mainmenu.MainScreenActivity;
import com.cytano.kidapps.global.utils.UIUtils;
import com.cytano.kidapps.global.utils.Size;
import com.cytano.kidapps.global.utils.configuration.ConfigurationAPP;
import com.cytano.kidapps.global.utils.manager.BitmapHelper;
import com.cytano.kidapps.global.utils.manager.CacheUtil;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;
import com.cytano.kidapps.global.utils.statistics.FlurryHelper;

import java.util.ArrayList;
import java.util.List;

public class SettingsDialog extends Dialog {
	/**
	 * Shared scale multiplier; the constructor and setImageToCache both multiply it into the
	 * ratio, so changing it resizes the dialog and the cached images together.
	 */
	public static float mDiff = 3;
	/**
	 * Translucent grey used with SRC_ATOP to dim whichever order switch is inactive.
	 */
	private final int FILTERED_GREY = Color.argb(155, 185, 185, 185);
	/**
	 * Key of the close button in SETTINGS_POSITIONS; setImageButton compares names against it to
	 * read that entry as percentages instead of pixels.
	 */
	String close_btn = "R.id.close_btn";

	public Activity getActivity() {
		return (Activity) context;
	}

	public Context context;
	public Point mSize;
	private float mRatio;

	/**
	 * The ratio and the window size are fixed here, before onCreate, which relies on mSize to size
	 * the window.
	 */
	public SettingsDialog(Activity context, int theme) {
		super(context, theme);
		this.context = context;
		mRatio = MainScreenActivity.getRatio(context) * mDiff;
		mSize = BitmapHelper.getImageNewSize(getContext(), SettingsHelper.getId("R.drawable.settings_background_main", context), mRatio);
		
	}

	
	
	@Override
	@SuppressLint("NewApi")
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs on every focus gain on KitKat and later, so the dialog's own window hides the
		// system bars the same way each time it comes back to the front.
		if (hasFocus&&UIUtils.hasKitKat()) {
			getWindow().getDecorView().setSystemUiVisibility(
					 View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LOW_PROFILE
					|View.SYSTEM_UI_FLAG_IMMERSIVE);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_settings);
		Window window = getWindow();
		window.setLayout(mSize.x, mSize.y);
		// A transparent window background lets the background bitmap's own shape show instead of
		// the default dialog frame.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The background is added first so the buttons added after it sit above it.
		setBackgroud();
		setButtons();
		FlurryHelper.addLog("Settings PopUp", "Showed");
	}
		/**
		 * Pre-scales each dialog image with the same ratio formula the constructor uses and stores
		 * it in the disk cache. Each "off" image reuses the size computed for its "on" image.
		 */
		public static void setImageToCache(Activity activity,ProgressBar progressBar){
			float ratio = MainScreenActivity.getRatio(activity)*mDiff;
			Point size = BitmapHelper.getImageNewSize(activity, SettingsHelper.getId("R.drawable.settings_background_main", activity), ratio);
			BitmapHelper.addImageToDiskCache(activity, SettingsHelper.getId("R.drawable.settings_background_main", activity),size, Bitmap.CompressFormat.PNG, false);
			// The progress bar advances once per cached image: eight times here unconditionally,
			// plus once for each order-switch image below that succeeds, so eleven in all when
			// every image caches.
			CacheUtil.getInstance().increaseProgressBar(progressBar);
			
			Point imageSize = BitmapHelper.getImageNewSize(activity, SettingsHelper.getId("R.drawable.music_on", activity), ratio);
			BitmapHelper.addImageToDiskCache(activity, SettingsHelper.getId("R.drawable.music_on", activity),imageSize, Bitmap.CompressFormat.PNG, false);
			CacheUtil.getInstance().increaseProgressBar(progressBar);
			
			BitmapHelper.addImageToDiskCache(activity, SettingsHelper.getId("R.drawable.music_off", activity),imageSize, Bitmap.CompressFormat.PNG, false);
			CacheUtil.getInstance().increaseProgressBar(progressBar);
			
			imageSize = BitmapHelper.getImageNewSize(activity, SettingsHelper.getId("R.drawable.close_btn", activity), ratio);
			BitmapHelper.addImageToDiskCache(activity, SettingsHelper.getId("R.drawable.close_btn", activity),imageSize, Bitmap.CompressFormat.PNG, false);
			CacheUtil.getInstance().increaseProgressBar(progressBar);
			
			imageSize = BitmapHelper.getImageNewSize(activity, SettingsHelper.getId("R.drawable.mic_on", activity), ratio);
			BitmapHelper.addImageToDiskCache(activity, SettingsHelper.getId("R.drawable.mic_on", activity),imageSize, Bitmap.CompressFormat.PNG, false);
			CacheUtil.getInstance().increaseProgressBar(progressBar);
			
			BitmapHelper.addImageToDiskCache(activity, SettingsHelper.getId("R.drawable.mic_off", activity),imageSize, Bitmap.CompressFormat.PNG, false);
			CacheUtil.getInstance().increaseProgressBar(progressBar);
			
			imageSize = BitmapHelper.getImageNewSize(activity, SettingsHelper.getId("R.drawable.sound_on", activity), ratio);
			BitmapHelper.addImageToDiskCache(activity, SettingsHelper.getId("R.drawable.sound_on", activity),imageSize, Bitmap.CompressFormat.PNG, false);
			CacheUtil.getInstance().increaseProgressBar(progressBar);
			
			BitmapHelper.addImageToDiskCache(activity, SettingsHelper.getId("R.drawable.sound_off", activity),imageSize, Bitmap.CompressFormat.PNG, false);
			CacheUtil.getInstance().increaseProgressBar(progressBar);
			
			// The order-switch images are each wrapped separately, so a failure on one skips only
			// that image and its progress step, and the others are still cached.
			try {
			imageSize = BitmapHelper.getImageNewSize(activity, SettingsHelper.getId("R.drawable.order_switch", activity), ratio);
			BitmapHelper.addImageToDiskCache(activity, SettingsHelper.getId("R.drawable.order_switch", activity),imageSize, Bitmap.CompressFormat.PNG, false);
			CacheUtil.getInstance().increaseProgressBar(progressBar);
			}
			catch (Exception e){
				
			}
			
			try {
			imageSize = BitmapHelper.getImageNewSize(activity, SettingsHelper.getId("R.drawable.order_switch1", activity), ratio);
			BitmapHelper.addImageToDiskCache(activity, SettingsHelper.getId("R.drawable.order_switch1", activity),imageSize, Bitmap.CompressFormat.PNG, false);
			CacheUtil.getInstance().increaseProgressBar(progressBar);
			}
			catch (Exception e){
				
			}
			
			try {
			imageSize = BitmapHelper.getImageNewSize(activity, SettingsHelper.getId("R.drawable.order_switch2", activity), ratio);
			BitmapHelper.addImageToDiskCache(activity, SettingsHelper.getId("R.drawable.order_switch2", activity),imageSize, Bitmap.CompressFormat.PNG, false);
			CacheUtil.getInstance().increaseProgressBar(progressBar);
			}
			catch (Exception e){
				
			}
	}
	private void setBackgroud() {
		// The background image fills the whole layout, whose window size the constructor already
		// set from the same image.
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.settingsDialog);
		BitmapHelper.addImageViewToLayout(getContext(), rl, SettingsHelper.getId("R.drawable.settings_background_main", context), mSize, null, null, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
	}

	/**
	 * Scales a fixed design-space rectangle (origin 34,46, size 402x360) by mRatio. Example: with
	 * mRatio 0.5 it gives left 17, top 23, right 201+17=218 and bottom 180+23=203.
	 */
	private Rect getRealPositionOfBox() {
		int left = (int) (34 * mRatio);
		int top = (int) (46 * mRatio);
		int right = (int) (402 * mRatio) + left;
		int bottom = (int) (360 * mRatio) + top;

		return new Rect(left, top, right, bottom);
	}

	
	private Point getMargin(Point imageSize, int col) {
		Rect sizeOfBox = getRealPositionOfBox();
		int celWidth = sizeOfBox.width() / 3;
		int leftMargin = (col - 1) * celWidth + celWidth / 2 - imageSize.x / 2 + sizeOfBox.left;
		int topMargin = sizeOfBox.bottom - imageSize.y;
		return new Point(leftMargin, topMargin);
	}
	private void setButtons() {
		RelativeLayout rl = (RelativeLayout) findViewById(SettingsHelper.getId("R.id.settingsDialog", getContext()));
		// Any exception from building the switches is swallowed here, so the music, sound,
		// microphone and close buttons are still added.
		try {
			setImageSwitch(rl);
		} catch (Exception e) {
		}
		setImageButton(rl, SettingsHelper.getId("R.drawable.music_on", context), SettingsHelper.getId("R.drawable.music_off", context), SettingsHelper.getId("R.id.music_on", context),"R.id.music_on");
		setImageButton(rl, SettingsHelper.getId("R.drawable.sound_on", context), SettingsHelper.getId("R.drawable.sound_off", context), SettingsHelper.getId("R.id.sound_on", context),"R.id.sound_on");
		// The microphone button is added only when the app configuration has a recorder.
		if (ConfigurationAPP.IS_HAVE_RECORDER()){
			setImageButton(rl, SettingsHelper.getId("R.drawable.mic_on", context), SettingsHelper.getId("R.drawable.mic_off", context), SettingsHelper.getId("R.id.mic_on", context),"R.id.mic_on");
		}
		setImageButton(rl, SettingsHelper.getId("R.drawable.close_btn", context), 0, SettingsHelper.getId("R.id.close_btn", context),"R.id.close_btn");
	}

	/**
	 * Flips the stored order setting, which defaults to false. It then clears the filter and
	 * restores the label alpha on the side that became active, dims the other side, and saves the
	 * new value. It relies on the switch views and the two label views that
	 * setImageSwitch(RelativeLayout) created in onCreate.
	 */
	public Boolean setImageSwitch(){
		String settingName = SettingsHelper.getSettingNameById(SettingsHelper.getId("R.id.order_switch", context),context);
		Boolean isFirstVoice = !SettingsHelper.getBoolean(settingName, false,getContext());
		ImageView switch_sound = ((ImageView)findViewById(SettingsHelper.getId("R.id.order_switch_sound", context)));
		ImageView switch_voice = ((ImageView)findViewById(SettingsHelper.getId("R.id.order_switch_voice", context)));
		if (isFirstVoice){
			switch_voice.getDrawable().setColorFilter(null);
			switch_sound.getDrawable().setColorFilter( FILTERED_GREY, PorterDuff.Mode.SRC_ATOP);
			mSwitcherTextSound.setAlfa();
			mSwitcherTextVoice.clearAlfa();
		}
		else{
			switch_sound.getDrawable().setColorFilter(null);
			switch_voice.getDrawable().setColorFilter( FILTERED_GREY, PorterDuff.Mode.SRC_ATOP);
			mSwitcherTextVoice.setAlfa();
			mSwitcherTextSound.clearAlfa();
		}
		SettingsHelper.saveBoolean(settingName, isFirstVoice,getContext());
		return isFirstVoice;
	}
	/**
	 * Flips a boolean setting, which defaults to true, and saves it. It then decodes the matching
	 * picture at the current drawable's bounds, scales it to exactly that size and sets it on the
	 * view, so the button keeps its size. It returns the new state.
	 */
	public Boolean setPictureMenu(ImageView imgView,int truePicture,int falsePicture,String settingName) {
		Point pictureSize = new Point(imgView.getDrawable().getBounds().width(),imgView.getDrawable().getBounds().height());
		Boolean isSettingOn = !SettingsHelper.getBoolean(settingName, true, imgView.getContext());
		SettingsHelper.saveBoolean(settingName, isSettingOn,imgView.getContext());
		int picture = (isSettingOn) ? truePicture : falsePicture;
		BitmapFactory.Options realSize = BitmapHelper.getBitmapOptions(imgView.getResources(), picture);
		Bitmap bitmapTmp = BitmapHelper.decodeSampledBitmapFromResource(realSize, imgView.getResources(), picture,pictureSize.x, pictureSize.y);
		Bitmap bitmap = Bitmap.createScaledBitmap(bitmapTmp, pictureSize.x, pictureSize.y, true);
		imgView.setImageDrawable(new BitmapDrawable(imgView.getResources(), bitmap));		
		return isSettingOn;
	}


	private TextScaleView mSwitcherTextSound,mSwitcherTextVoice;
	/**
	 * Builds the label for one switch and records it in the sound or voice field, depending on the
	 * id. The label box is a third of the switch's height and a 2.5th of its width, each less
	 * 5*mRatio. Example: a 200x90 switch at ratio 1 gives a 75x25 label, offset 15,20 from the
	 * switch's top-left corner.
	 */
	private void setTextToSwitch(RelativeLayout rl,int id,Rect rect){
		String text = "";
		if (id == SettingsHelper.getId("R.id.order_switch_sound", context)) text = SettingsHelper.getString(context,SettingsHelper.getId("R.string.order_switch_sound",context));
		else text = SettingsHelper.getString(context,SettingsHelper.getId("R.string.order_switch_voice",context));
		
		int height = rect.height()/3 - (int)(mRatio*5);
		int width = (int)(rect.width()/2.5f)-(int)(mRatio*5);
		Size size = new Size(width,height);
		
		TextScaleView textView = new TextScaleView(getContext(), size,text);
		// Fits the font to the box before the view is added.
		textView.setTextSize();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size.width,size.height);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		int left =rect.left+(int) (15*mRatio);
		int top = rect.top+(int) (20*mRatio);
		params.setMargins(left, top, 0, 0);
		rl.addView(textView, params);
		textView.bringToFront();
		
		if (id == SettingsHelper.getId("R.id.order_switch_sound", context)){
			mSwitcherTextSound = textView;
		}
		else{
			mSwitcherTextVoice = textView;
		}
	}
	/**
	 * Places the voice switch centred horizontally in the box, with its top half an image height
	 * below the box top. The sound switch goes directly beneath it. Either position is replaced by
	 * a SETTINGS_POSITIONS entry when one exists. The sound switch's default x uses the voice
	 * image's size, because imageSize is only reassigned afterwards.
	 */
	private void setImageSwitch(RelativeLayout rl){
		String order_switch_1 = "R.drawable.order_switch1";
		String order_switch_2 = "R.drawable.order_switch2";
		String order_switch_sound = "R.id.order_switch_sound";
		String order_switch_voice = "R.id.order_switch_voice";
		
		
		String settingName = SettingsHelper.getSettingNameById(SettingsHelper.getId("R.id.order_switch", context),context);
		// True means voice comes first, so the sound side is the one greyed out below. This
		// matches the toggle in setImageSwitch().
		final Boolean isFirstVoice = SettingsHelper.getBoolean(settingName, false, context);
		Point imageSize = BitmapHelper.getImageNewSize(getContext(), SettingsHelper.getId(order_switch_1, context), mRatio);
		
		Rect sizeOfBox = getRealPositionOfBox();
		Point margin = new Point(sizeOfBox.left + sizeOfBox.width() / 2 - imageSize.x / 2, sizeOfBox.top+imageSize.y / 2);
		if (ConfigurationAPP.getDialogSettings().SETTINGS_POSITIONS.containsKey(order_switch_voice)) {
			Point position = ConfigurationAPP.getDialogSettings().SETTINGS_POSITIONS.get(order_switch_voice);
			margin = new Point(position.x, position.y);
		}
		List<Integer> rules = new ArrayList<Integer>();
		rules.add(RelativeLayout.ALIGN_PARENT_TOP);
		rules.add(RelativeLayout.ALIGN_PARENT_LEFT);
		imageSize = BitmapHelper.getImageNewSize(getContext(), SettingsHelper.getId(order_switch_1, context), mRatio);
		// The voice switch is drawn from the order_switch1 image and given the order_switch_voice
		// id, which the click listener receives.
		final ImageView imageButton = BitmapHelper.addImageViewToLayout(getContext(), rl, SettingsHelper.getId(order_switch_1, context), 0, imageSize, ImageView.ScaleType.FIT_XY,
				rules, imageSize.x, imageSize.y, margin.x, margin.y, 0, 0);
		imageButton.setId(SettingsHelper.getId(order_switch_voice, context));
		imageButton.setOnClickListener(new DialogButtonsOnClickListener(this));
		
		// The label rectangle uses the switch's final margin and size, so a configured position
		// moves the label with it.
		setTextToSwitch(rl,SettingsHelper.getId(order_switch_voice, context),new Rect(margin.x,margin.y,margin.x+imageSize.x,margin.y + imageSize.y));
		
		Point margin1 = new Point(sizeOfBox.left + sizeOfBox.width() / 2 - imageSize.x / 2, margin.y + imageSize.y);
		if (ConfigurationAPP.getDialogSettings().SETTINGS_POSITIONS.containsKey(order_switch_sound)) {
			Point position = ConfigurationAPP.getDialogSettings().SETTINGS_POSITIONS.get(order_switch_sound);
			margin1 = new Point(position.x, position.y);
		}
		imageSize = BitmapHelper.getImageNewSize(getContext(), SettingsHelper.getId(order_switch_2, context), mRatio);
		// The sound switch is drawn from the order_switch2 image, with its size recomputed from
		// that image.
		final ImageView imageButton1 = BitmapHelper.addImageViewToLayout(getContext(), rl, SettingsHelper.getId(order_switch_2, context), 0, imageSize, null,
				rules, imageSize.x, imageSize.y, margin1.x, margin1.y, 0, 0);
		imageButton1.setId(SettingsHelper.getId(order_switch_sound, context));
		imageButton1.setOnClickListener(new DialogButtonsOnClickListener(this));
		setTextToSwitch(rl,SettingsHelper.getId(order_switch_sound, context),new Rect(margin1.x,margin1.y,margin1.x+imageSize.x,margin1.y + imageSize.y));
					
		// grey out the inactive switch once the views are laid out
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// The greying is delayed 400 ms after setup; a captured final value chooses which
				// switch and label to dim.
				if (isFirstVoice){
					imageButton1.getDrawable().setColorFilter( FILTERED_GREY, PorterDuff.Mode.SRC_ATOP);
					mSwitcherTextSound.setAlfa();
				}
				else{
					imageButton.getDrawable().setColorFilter( FILTERED_GREY, PorterDuff.Mode.SRC_ATOP);
					mSwitcherTextVoice.setAlfa();
				}	
			}
		}, 400);
	}
		
	/**
	 * Adds a single-image toggle button only when SETTINGS_POSITIONS has an entry for its name;
	 * otherwise nothing is added. When getSettingNameById returns a name, the stored value
	 * (default true) picks the on or off image; with null, turnOnResId is used as is.
	 */
	private void setImageButton(RelativeLayout rl, int turnOnResId, int turnOffResId, int id,String name) {
		if (ConfigurationAPP.getDialogSettings().SETTINGS_POSITIONS.containsKey(name)) {
			int resId = turnOnResId;
			String settingName = SettingsHelper.getSettingNameById(id,rl.getContext());
			if (settingName != null) {
				Boolean isTurnOn = SettingsHelper.getBoolean(settingName, true, context);
				resId = (isTurnOn) ? turnOnResId : turnOffResId;
			}
			Point position = ConfigurationAPP.getDialogSettings().SETTINGS_POSITIONS.get(name);
			Point imageSize = BitmapHelper.getImageNewSize(getContext(), resId, mRatio);
			int x,y;
			// The close button's configured position holds percentages of the box size. Example:
			// (90,5) on a 402x360 box gives a margin of 361,18. The box's left and top are not
			// added. The other buttons use their configured pixels directly.
			if (name.equals(close_btn)){
				Rect sizeOfBox= getRealPositionOfBox();
				x = (int) (((float)sizeOfBox.width()* (float)position.x)/100f);
				y = (int) (((float)sizeOfBox.height()* (float)position.y)/100f);	
			}
			else{
				x = position.x;
				y = position.y;
			}
			Point margin = new Point(x, y);
			List<Integer> rules = new ArrayList<Integer>();
			rules.add(RelativeLayout.ALIGN_PARENT_TOP);
			rules.add(RelativeLayout.ALIGN_PARENT_LEFT);
			ImageView imageButton = BitmapHelper.addImageViewToLayout(getContext(), rl, resId, 0, imageSize, null, rules, imageSize.x, imageSize.y, margin.x, margin.y, 0, 0);
			// Touch highlighting and click handling are attached separately; bringToFront keeps
			// the button above the background and the switches.
			imageButton.setOnTouchListener(new ButtonHighlighterOnTouchListener(imageButton));
			imageButton.setId(id);
			imageButton.setOnClickListener(new DialogButtonsOnClickListener(this));
			imageButton.bringToFront();
		}
	}		

}
