/*
 * Main-screen scene that shows one settings button at the bottom left, tagged "settings_open",
 * plus a centred "forward" arrow. It can also show a speech bubble with text next to the settings
 * button; the bubble fades in and removes itself two seconds after the fade ends. Views are placed
 * by bottom and left margins computed from the scene ratio and the screen size.
 */
package com.cytano.kidapps.global.kidsgamecore.mainmenu;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytano.kidapps.global.utils.configuration.ConfigurationAPP;
import com.cytano.kidapps.global.utils.manager.BitmapHelper;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SceneMain extends SceneCore {
	
	public SceneMain(MainScreenActivity activity, float ratio) 
	{
		super(activity, ratio);
	}

	/**
	 * The settings button is registered before startAnimation runs; the arrow is added afterwards
	 * and is never given to the animation strategy.
	 */
	public void show() 
	{		
		setMainBox();
		
		super.startAnimation();
		
		setRowBox();
	}

	public void destroy() 
	{
		// Runs first because SceneCore.destroy removes only ImageViews, which would leave the
		// bubble's TextView in place.
		hideBubbleWithLable();
		super.destroy();
	}

	public void showBubbleWithLabel()
	{
		ImageView img = (ImageView) super.findViewByTag("_babble");
		// Removing an existing bubble first keeps at most one bubble on screen.
		if (img != null)
			hideBubbleWithLable();
		
		final RelativeLayout rl = super.getRelativeLayout();
		
		List<Integer> rules = new ArrayList<Integer>();
		rules.add(RelativeLayout.ALIGN_PARENT_LEFT);
		rules.add(RelativeLayout.ALIGN_PARENT_BOTTOM);
		
		float ratio = (float)(super.getRatio()*1.5);
		
		Point pictureSize = BitmapHelper.getImageNewSize
				(super.getActivity(), super.getActivity().getId("R.drawable.cloadbuble"), ratio);
		
		// Requires show to have added "settings_open" already. The margins hang off that view's
		// right edge and height, so with right 200, height 100 and ratio 1.5, left = 230 and
		// bottom = 175; before layout both values read 0.
		ImageView img_box = (ImageView) super.findViewByTag("settings_open");
		int left_margin = img_box.getRight();
		int bottom_margin = img_box.getHeight();
		bottom_margin += 50*ratio;
		left_margin += 20*ratio;
		
		ImageView iv = BitmapHelper.addImageViewToLayout(super.getActivity(), rl, super.getActivity().getId("R.drawable.cloadbuble"), 0,
				pictureSize, ImageView.ScaleType.CENTER,
				rules, pictureSize.x, pictureSize.y,
				left_margin, 0, 0, bottom_margin);
		
		iv.setTag("_babble");
		
		// The text uses the same size box as the bubble image but sits 30*ratio higher, so it
		// lands inside the bubble's body.
		int bottom_margin_text = bottom_margin + (int)(30 * ratio);
		int left_margin_text = left_margin;
		
		final Animation.AnimationListener listener = new Animation.AnimationListener()
		{

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// onAnimationEnd runs on the UI thread, but the Timer fires on its own thread, so
				// the removal is sent back with runOnUiThread.
				new Handler().post(new Runnable(){

					@Override
					public void run() {
						
						Timer timer = new Timer();
						TimerTask timerTask = new TimerTask() {
							
							@Override
							public void run() {
						
								SceneMain.this.getActivity().runOnUiThread(new Runnable(){

									@Override
									public void run() {
										
										hideBubbleWithLable();
									}});
								
							}
						};
						
						timer.schedule(timerTask, 2000);
					}});
				
			}
		};
		
		// A 500 ms fade from transparent to opaque; its listener starts the two-second countdown
		// to removal.
		Animation animation = super.getAnimationAlfa(listener, 0, 1, 500);
		iv.setAnimation(animation);
		
		
		TextView tv = new TextView(getActivity());
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(pictureSize.x, pictureSize.y);
		
		if (rules != null)
	    {
	          for (int i = 0; i < rules.size(); i++)
	          	params.addRule(rules.get(i));
	          
	    }
		
		params.setMargins(left_margin_text, 0, 0, bottom_margin_text);
		
		String bubbleText = SettingsHelper.getString(getActivity(), super.getActivity().getId("R.string.bubble_text"));
		
	    tv.setText(bubbleText);
	    tv.setTextSize(16);
	    
	    tv.setTypeface(null,Typeface.BOLD);
	    tv.setGravity(Gravity.CENTER);
	    
	    tv.setTextColor(Color.parseColor("#000000"));
	    
	    rl.addView(tv, params);
	    // Keeps the text drawn above the bubble image that was added just before it.
	    tv.bringToFront();
	    
	    tv.setTag("_babble_text");
	    
		// The text fade has no listener; the image's listener removes both views.
		Animation animationText = super.getAnimationAlfa(null, 0, 1, 500);
		tv.setAnimation(animationText);
	}
	
	/**
	 * Each view is removed only if found, so calling this with no bubble on screen does nothing.
	 */
	public void hideBubbleWithLable() {
		ImageView img = (ImageView) super.findViewByTag("_babble");
		View textView = super.findViewByTag("_babble_text");
		
		RelativeLayout rl = super.getRelativeLayout();
		
		if (img != null)
			rl.removeView(img);
		
		if (textView!= null)
			rl.removeView(textView);
	}

	/**
	 * Centres the arrow horizontally. With a 1280x720 screen and a 120x120 arrow, left = 580 and
	 * bottom = 400 when the title is hidden, or 330 when it is shown; free builds lower it by half
	 * the banner height.
	 */
	private void setRowBox()
	{
		final RelativeLayout rl = super.getRelativeLayout();
		
		List<Integer> rules = new ArrayList<Integer>();
		rules.add(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rules.add(RelativeLayout.ALIGN_LEFT);
		
		float ratio = (float)(super.getRatio()*1.3);
		
		Point pictureSize = BitmapHelper.getImageNewSize
				(super.getActivity(), super.getActivity().getId("R.drawable.arrow"), ratio);
		
		Point sceenSize = BitmapHelper.getScreenSize(super.getActivity());
		int left_margin = sceenSize.x / 2 - pictureSize.x / 2;
		
		int bottom_margin;
		
		if (ConfigurationAPP.IS_HIDE_TITLE())
		{
			bottom_margin = sceenSize.y / 2 + pictureSize.y / 3;
		}
		else
		{
			bottom_margin = sceenSize.y / 2 - pictureSize.y / 4;
		}
		
		if (ConfigurationAPP.IS_FREE_APP())
		{
			int banner_h = super.getActivity().getBannerHeight();
			bottom_margin -= (banner_h / 2);
		}
		
		ImageView iv = BitmapHelper.addImageViewToLayout(super.getActivity(), rl, super.getActivity().getId("R.drawable.arrow"), 0,
				pictureSize, ImageView.ScaleType.CENTER,
				rules, pictureSize.x, pictureSize.y,
				left_margin, 0, 0, bottom_margin);
		
		iv.setOnTouchListener(new ButtonHighlighterOnTouchListener(iv));
		iv.setOnClickListener(new ButtonsOnClickListener(super.getActivity()));
		
		iv.setTag("forward");
	}

	/**
	 * Places the settings button at cell (0,0). In dropped-box mode it uses the angle overload
	 * with angle 0 and first offset 0 at the plain 1.5x ratio; otherwise the ratio is also
	 * multiplied by additionalRatioForSettingsButtons.
	 */
	private void setMainBox() 
	{
		RelativeLayout rl = super.getRelativeLayout();
		
		List<Integer> rules = new ArrayList<Integer>();
		rules.add(RelativeLayout.ALIGN_PARENT_LEFT);
		rules.add(RelativeLayout.ALIGN_PARENT_BOTTOM);
		
		float ratio = (float)(super.getRatio()*1.5);
		
		if (ConfigurationAPP.IS_DROPPED_BOX())
			addButton(rl, rules, "settings", "settings_open", 0, 0, ratio, 0, 0);
		else
			addButton(rl, rules, "settings", "settings_open", 0, 0, MainScreenActivity.additionalRatioForSettingsButtons*ratio);
	}
}
