/*
 * Builds menu buttons inside the activity's "containerButtons" layout and reveals them through an
 * animation strategy. Each button is a box image with an icon image placed over it. Both are added
 * invisible, and a third, animated box image is registered with mAnimationMenu together with a
 * Runnable. When that Runnable runs, it finds the hidden pair by the tags id and "_box_"+id and
 * shows them. Subclasses call addButton for each entry and then startAnimation. destroy strips the
 * added image views and clears the animation strategy.
 */
package com.cytano.kidapps.global.kidsgamecore.mainmenu;

import android.graphics.Point;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cytano.kidapps.global.kidsgamecore.animationmenu.AnimationDropDownBoxes;
import com.cytano.kidapps.global.kidsgamecore.animationmenu.AnimationShowMenuItems;
import com.cytano.kidapps.global.utils.configuration.ConfigurationAPP;
import com.cytano.kidapps.global.utils.interfaces.IAnimationMenuItem;
import com.cytano.kidapps.global.utils.manager.BitmapHelper;

import java.util.ArrayList;
import java.util.List;

public class SceneCore {
	
	private float ratio;
	private MainScreenActivity activity;
	/**
	 * Chosen once in the constructor from configuration; every animated box is added to it and
	 * destroy clears it.
	 */
	private IAnimationMenuItem mAnimationMenu;
	/**
	 * Default small box resource, resolved once by name through the activity and used when a
	 * button has no angle.
	 */
	private int R_drawable_settings_box_small;
	
	public SceneCore(MainScreenActivity activity, float ratio)
	{
		this.activity = activity;
		this.ratio = ratio;
		
		if (ConfigurationAPP.IS_DROPPED_BOX())
			mAnimationMenu = new AnimationDropDownBoxes(this.activity);
		else
			mAnimationMenu = new AnimationShowMenuItems(this.activity);
		
		R_drawable_settings_box_small = activity.getId("R.drawable.settings_box_small");
	}

	/**
	 * Angle variant: a nonzero angle swaps in an angled box image and the angled box position,
	 * while the icon still uses the straight inside position. The box name uses the absolute
	 * angle, so angles -15 and 15 both load "settings_box_small_15".
	 */
	private void addSettingButton(RelativeLayout rl,
    						float ratio, int resId,
    						String id,
    						List<Integer> rules, int row, int col, int angle)
	{
		Point pictureSize = BitmapHelper.getImageNewSize(activity, resId, ratio);
		
		int resBoxId = R_drawable_settings_box_small;
		Point offset = BoxMenuPosition.getPositionBox(row, col, activity);
		if (angle != 0) {
			String box_name = "settings_box_small_" + Math.abs(angle);
			resBoxId = BitmapHelper.getIdByString(box_name, activity);
			offset = BoxMenuPosition.getPositionBoxWithAngle(row, col, activity);
		}
		
		Point settingBoxSize = BitmapHelper.getImageNewSize(activity, resBoxId, ratio);

		ImageView box = BitmapHelper.addImageViewToLayout(true, activity, rl, resBoxId, 0,
				settingBoxSize, ImageView.ScaleType.CENTER,	rules, settingBoxSize.x, settingBoxSize.y,
				offset.x, 0, 0, offset.y);
		// The "_box_" prefix keeps the box's tag distinct from the icon's tag id, so the reveal
		// Runnable can look up each one separately.
		box.setTag("_box_" + id);
		box.setVisibility(View.INVISIBLE);
		
		Point offset_inside = BoxMenuPosition.getPositionBoxInside(row, col, activity);
		
		ImageView iv = BitmapHelper.addImageViewToLayout(activity, rl, resId, 0,
				 pictureSize, ImageView.ScaleType.CENTER,	rules, pictureSize.x, pictureSize.y,
				 offset_inside.x, 0, 0, offset_inside.y);
		
		iv.setOnTouchListener(new ButtonHighlighterOnTouchListener(iv));
		iv.setOnClickListener(new ButtonsOnClickListener(activity));
		iv.setOnLongClickListener(new ButtonsOnLongClickListener(ratio, activity));
		iv.setTag(id);
		// Both views stay invisible until the animation calls the Runnable built in addButton.
		iv.setVisibility(View.INVISIBLE);
	}
	
    /**
     * Same layout as the angle variant with angle 0, except that BoxMenuPosition.getBoxImg picks
     * the box image for each cell instead of always using the default small box.
     */
    private void addSettingButton(RelativeLayout rl,
    						float ratio, int resId,
    						String id,
    						List<Integer> rules, int row, int col)
    {
    	Point pictureSize = BitmapHelper.getImageNewSize(activity, resId, ratio);
    	
    	int resBoxId = BoxMenuPosition.getBoxImg(row, col, activity);
		Point offset = BoxMenuPosition.getPositionBox(row, col, activity);
		Point settingBoxSize = BitmapHelper.getImageNewSize(activity, resBoxId, ratio);

		ImageView box = BitmapHelper.addImageViewToLayout(activity, rl, resBoxId, 0,
			settingBoxSize, ImageView.ScaleType.CENTER,	rules, settingBoxSize.x, settingBoxSize.y,
			offset.x, 0, 0, offset.y);
		box.setTag("_box_" + id);
		box.setVisibility(View.INVISIBLE);
		
		Point offset_inside = BoxMenuPosition.getPositionBoxInside(row, col, activity);
		Log.d("MAP", ""+offset_inside);
		
		ImageView iv = BitmapHelper.addImageViewToLayout(activity, rl, resId, 0,
				pictureSize, ImageView.ScaleType.CENTER,	rules, pictureSize.x, pictureSize.y,
				offset_inside.x, 0, 0, offset_inside.y);
		
		iv.setOnTouchListener(new ButtonHighlighterOnTouchListener(iv));
		iv.setOnClickListener(new ButtonsOnClickListener(activity));
		iv.setOnLongClickListener(new ButtonsOnLongClickListener(ratio, activity));
		iv.setTag(id);
		iv.setVisibility(View.INVISIBLE);
    }

    
    /**
     * Adds the visible animated box at the same offset as the hidden box and tags it with the
     * animation resource name rather than the button id.
     */
    private void addAnimationButton(RelativeLayout rl,
			float ratio, int resId,
			String id,
			List<Integer> rules, int row, int col, Runnable runnable)
    {
    	Point settingBoxSize = BitmapHelper.getImageNewSize(activity, resId, ratio);
    	
		Point offset = BoxMenuPosition.getPositionBox(row, col, activity);
		ImageView box = BitmapHelper.addImageViewToLayout(activity, rl, resId, 0,
			settingBoxSize, ImageView.ScaleType.CENTER,
			rules, settingBoxSize.x, settingBoxSize.y,
			offset.x, 0, 0, offset.y);
		box.setTag(id);
		
		mAnimationMenu.add(box, runnable);
    }
    
    /**
     * Angle variant: also passes the box offset, first_offset, angle, screen size, ratio and
     * scaled size to the animation strategy.
     */
    private void addAnimationButton(RelativeLayout rl,
			float ratio, int resId, String id,
			List<Integer> rules, int row, int col, int angle, int first_offset, Runnable runnable)
    {
    	Point settingBoxSize = BitmapHelper.getImageNewSize(activity, resId, ratio);
    	
		Point offset = BoxMenuPosition.getPositionBox(row, col, activity);
		ImageView box = BitmapHelper.addImageViewToLayout(activity, rl, resId, 0,
			settingBoxSize, ImageView.ScaleType.CENTER,
			rules, settingBoxSize.x, settingBoxSize.y,
			offset.x, 0, 0, offset.y);
		box.setTag(id);
		
		Point screen_size = BitmapHelper.getScreenSize(activity);
		mAnimationMenu.add(box, offset, first_offset, angle, screen_size, ratio, runnable, settingBoxSize);
    }
    
    /**
     * Derives every resource from name. For example, name "settings" loads icon "settings" and
     * animated box "settings_box_settings", while id tags the icon and "_box_"+id tags its box.
     */
    protected void addButton(RelativeLayout rl, List<Integer> rules, 
    		                 final String name, final String id,
    		                 int row, int col, float ratio)
    {
    	String animationResource = "settings_box_" + name;
    	int resAnimationID = BitmapHelper.getIdByString(animationResource, activity);
    	
    	int resID = BitmapHelper.getIdByString(name, activity);
    	addSettingButton(rl, ratio, resID, id, rules, row, col);
    	
    	addAnimationButton(rl, ratio, resAnimationID, animationResource, rules, row, col,
  			  new Runnable() {

					@Override
					public void run() {
						View view = findViewByTag(id);
						// The box is looked up only when the icon was found, so an unknown id
						// makes the Runnable do nothing.
						if (view!=null)
						{
							view.setVisibility(View.VISIBLE);
							
							View view_box = findViewByTag("_box_" + id);
							view_box.setVisibility(View.VISIBLE);
						}
					}
				  });
    }
    
    /**
     * Same as the overload above, but forwards angle to both helpers and first_offset to the
     * animation.
     */
    protected void addButton(RelativeLayout rl, List<Integer> rules, 
            final String name, final String id,
            int row, int col, float ratio, int angle, int first_offset)
    {
    	String animationResource = "settings_box_" + name;
    	int resAnimationID = BitmapHelper.getIdByString(animationResource, activity);
    	
    	int resID = BitmapHelper.getIdByString(name, activity);
    	addSettingButton(rl, ratio, resID, id, rules, row, col, angle);
    	
    	addAnimationButton(rl, ratio, resAnimationID, animationResource, rules, row, col, angle, first_offset,
			  new Runnable() {
					@Override
					public void run() {
						View view = findViewByTag(id);
						if (view!=null)
						{
							view.setVisibility(View.VISIBLE);
							
							View view_box = findViewByTag("_box_" + id);
							view_box.setVisibility(View.VISIBLE);
						}
					}
				  });
    }
    
	protected RelativeLayout getRelativeLayout() 
	{
		// Looked up on every call, so callers always get the container from the activity's current
		// layout.
		return (RelativeLayout)activity.findViewById(activity.getId("R.id.containerButtons"));
	}

	protected float getRatio() 
	{
		return ratio;
	}

	public MainScreenActivity getActivity() {
		return activity;
	}

	/**
	 * Children are collected first and removed in a second loop, because removing inside the index
	 * loop would shift later children down and skip them. Only ImageViews are touched, so a
	 * TextView stays in the layout.
	 */
	public void destroy() 
	{
		RelativeLayout rl = getRelativeLayout();
		
		ArrayList<ImageView> imgs = new ArrayList<ImageView>();
		for (int j=0; j<rl.getChildCount(); j++)
		{
			View item = rl.getChildAt(j);
			if (item instanceof ImageView)
			{
				ImageView img = (ImageView) item;
				// Tags are cast to String, so any ImageView in the container must have a String
				// tag or none.
				String id = (String)img.getTag();
				
				// Views with no tag and the fixed views tagged "_background", "_cow",
				// "_banner_free" and "BTN_CLOSE" survive; every other tagged image is removed.
				if (TextUtils.isEmpty(id)) continue;
				
				if (id.equals("_background")) continue;
				
				if (id.equals("_cow")) continue;
				
				if (id.equals("_banner_free")) continue;

				if (id.equals("BTN_CLOSE")) continue;
				
				img.setImageDrawable(null);
				
				img.setImageResource(0);
				
				img.setOnTouchListener(null);
				
				img.setVisibility(View.GONE);
				
				imgs.add(img);
			}
		}
		
		for (int j=0; j<imgs.size(); j++)
			rl.removeView(imgs.get(j));
		
		imgs.clear();
		
		mAnimationMenu.clear();
	}

	protected void startAnimation() 
	{
		mAnimationMenu.startAnimationBoxes();
	}
	
	/**
	 * Builds an alpha fade with decelerating speed but does not start it; duration is in
	 * milliseconds and a null listener is allowed.
	 */
	public AlphaAnimation getAnimationAlfa(final Animation.AnimationListener listener,
            final float fromAlpha, final float toAlpha,
            final int duration)
	{
		AlphaAnimation anim = new AlphaAnimation(fromAlpha, toAlpha);
		anim.setDuration(duration);
		anim.setInterpolator(new DecelerateInterpolator());
		
		if (listener != null)
			anim.setAnimationListener(listener);
		
		return anim;
	}
	
	/**
	 * Searches only the buttons container, not the whole window.
	 */
	public View findViewByTag(String id)
	{
		RelativeLayout rl = getRelativeLayout();
		
		return BitmapHelper.findViewByTag(id, rl);
	}
}
