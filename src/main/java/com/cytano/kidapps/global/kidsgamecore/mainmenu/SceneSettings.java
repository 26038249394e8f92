/*
 * Settings scene that greys out the background, and the free banner when configured, then adds one
 * animated button per configured position and a close button at the top right. Cell (0,0) is
 * skipped because the main scene's settings button sits there. show and destroy are paired:
 * destroy removes the buttons through SceneCore, lifts the grey filters and clears isShowing.
 */
package com.cytano.kidapps.global.kidsgamecore.mainmenu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cytano.kidapps.global.utils.configuration.ConfigurationAPP;
import com.cytano.kidapps.global.utils.configuration.ConfigurationBoxMenuObject;
import com.cytano.kidapps.global.utils.manager.BitmapHelper;

import java.util.ArrayList;
import java.util.List;

public class SceneSettings extends SceneCore {

	/**
	 * True between show and destroy.
	 */
	private Boolean isShowing = false;
	
	public SceneSettings(MainScreenActivity activity, float ratio) {
		super(activity, ratio);
	}
	
	public Boolean getIsShowing() {
		return isShowing;
	}

	public void show() 
	{
		setMasks();
		
		setSettingsBox();
		
		super.startAnimation();
		
		setCloseBox();
		
		isShowing = true;
	}

	public void destroy()
	{
		super.destroy();
		
		removeMasks();
		
		isShowing = false;
	}
	
	/**
	 * Alpha 200 grey drawn with SRC_ATOP tints only the drawable's opaque pixels and leaves
	 * transparent areas clear.
	 */
	private void setMaskImage(ImageView imageView) {
		imageView.getDrawable().setColorFilter(Color.argb(200, 185, 185, 185), PorterDuff.Mode.SRC_ATOP);
	}
	
	private void removeMaskIMage(ImageView imageView) {
		imageView.getDrawable().setColorFilter(null);
	}
	
	private void setMasks() 
	{
		// Expects a "_background" image in the container; the banner is looked up only when the
		// free icon is configured, matching removeMasks.
		ImageView img = (ImageView) findViewByTag("_background");
		setMaskImage(img);
		
		if (ConfigurationAPP.IS_SHOW_FREE_ICON()) 
		{
			ImageView imgBanner = (ImageView) findViewByTag("_banner_free");
			setMaskImage(imgBanner);
		}
	}
	
	private void removeMasks()
	{
		ImageView img = (ImageView) findViewByTag("_background");
		removeMaskIMage(img);
		
		if (ConfigurationAPP.IS_SHOW_FREE_ICON()) 
		{
			ImageView imgBanner = (ImageView) findViewByTag("_banner_free");
			removeMaskIMage(imgBanner);
		}
	}

	/**
	 * Scales the button by 4x the scene ratio, and the margins scale with it: a ratio of 0.5 gives
	 * 2.0 and 40 px from the top and right. Its tag "close" is not among the tags destroy keeps,
	 * so destroy removes it.
	 */
	private void setCloseBox()
	{
		RelativeLayout rl = super.getRelativeLayout();
		
		List<Integer> rules = new ArrayList<Integer>();
		rules.add(RelativeLayout.ALIGN_PARENT_TOP);
		rules.add(RelativeLayout.ALIGN_PARENT_RIGHT);
		
		float ratio = super.getRatio()*4;
		
		Point pictureSize = BitmapHelper.getImageNewSize
				(super.getActivity(), super.getActivity().getId("R.drawable.close_btn"), ratio);
		
		int right_margin = (int)(20*ratio);
		int top_margin = (int)(20*ratio);
		
		ImageView iv = BitmapHelper.addImageViewToLayout(super.getActivity(), rl, super.getActivity().getId("R.drawable.close_btn"), "size2",
				0, pictureSize, ImageView.ScaleType.CENTER,
				rules, pictureSize.x, pictureSize.y,
				0, top_margin, right_margin, 0);
		
		iv.setOnTouchListener(new ButtonHighlighterOnTouchListener(iv));
		iv.setOnClickListener(new ButtonsOnClickListener(super.getActivity()));
		
		iv.setTag("close");
	}
	
	/**
	 * Returns the activity's ratio times 1.5, the same factor setSettingsBox applies to the scene
	 * ratio.
	 */
	public static float getBoxPositionRatio(Activity activity) {
		return MainScreenActivity.getRatio(activity) * 1.5f;
	}
	
	private void setSettingsBox()
	{
		RelativeLayout rl = super.getRelativeLayout();
		
		List<Integer> rules = new ArrayList<Integer>();
		rules.add(RelativeLayout.ALIGN_PARENT_LEFT);
		rules.add(RelativeLayout.ALIGN_PARENT_BOTTOM);
		
		float ratio = (float)(super.getRatio()*1.5);
		
		BitmapHelper.setExtendParams(null);
		
		ArrayList<ConfigurationBoxMenuObject.Position> boxes = ConfigurationBoxMenuObject.getPosButtons(super.getActivity());
		
		if (ConfigurationAPP.IS_DROPPED_BOX()) 
		{
			for (ConfigurationBoxMenuObject.Position entry: boxes)
			{
				// Skips cell (0,0), which the main scene's settings button occupies; each entry's
				// name serves as both its resource name and its tag id.
				if (entry.position.x == 0 && entry.position.y == 0)
					continue;
				
				addButton(rl, rules, entry.name, entry.name, entry.position.x, entry.position.y, MainScreenActivity.additionalRatioForSettingsButtons*ratio, entry.angle, entry.firstOffset);
			}
		} 
		else 
		{
			for (ConfigurationBoxMenuObject.Position entry: boxes)
			{
				if (entry.position.x == 0 && entry.position.y == 0)
					continue;
				
				addButton(rl, rules, entry.name, entry.name, entry.position.x, entry.position.y, MainScreenActivity.additionalRatioForSettingsButtons*ratio);
			}
		}
	}
}
