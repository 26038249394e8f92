/*
 * Pops registered image views in by scaling each from zero to full size around its centre. Each
 * takes 300 ms and starts 100 ms after the one before. Ten milliseconds after a scale ends, the
 * item's runnable runs and a popup sound plays, and 200 ms later the view is removed from its
 * RelativeLayout. Items are added with the two-argument add, and clear empties the list.
 */
package com.cytano.kidapps.global.kidsgamecore.animationmenu;

import android.app.Activity;
import android.graphics.Point;
import android.os.Handler;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cytano.kidapps.global.kidsgamecore.mainmenu.GameAnimationListener;
import com.cytano.kidapps.global.utils.interfaces.IAnimationMenuItem;
import com.cytano.kidapps.global.utils.manager.SoundsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AnimationShowMenuItems implements IAnimationMenuItem {
	
	private class ButtonObject {
		public ImageView imgBox;
		
		public Runnable runnable;
	}
	
	private Activity activity;
	
	public AnimationShowMenuItems(Activity activity) {
		this.activity = activity;
	}
	
	private List<ButtonObject> imgs = new ArrayList<ButtonObject>();
	
	public void add(ImageView imgBox,  Runnable runnable) {
		ButtonObject obj = new ButtonObject();
		obj.imgBox = imgBox;
		obj.runnable = runnable;
		imgs.add(obj);
	}
	
	/**
	 * Items are registered only through the two-argument add above.
	 */
	@Override
	public void add(ImageView imgBox, android.graphics.Point endPoint, int firstOffest,
			int endAgle, android.graphics.Point screenSize, float ratio,
			Runnable runnable, android.graphics.Point imageSize) {
		
	}
	
	public void startAnimationBoxes() {
		// Three items start at 0, 100 and 200 ms. Every item has a start offset and is started in
		// the same pass.
		int startOffest = 0;
		for (int i = 0; i < imgs.size(); i++) {
			startAnimationBox(i, startOffest);
			startOffest += 100;
		}
	}
	

	private GameAnimationListener getMoveAnimationListener(final Runnable run) {
		return new GameAnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			// The callback runs inline here instead of being posted to a Handler.
			@Override
			public void onAnimationEnd(Animation animation) {
		    	run.run();
			}
		};
	}
	
	/**
	 * The sound plays once for each item, after its runnable.
	 */
	private void finishAnimation(final ButtonObject obj) {
		
		obj.runnable.run();
		
		playingBubbleSound();
		
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (obj.imgBox != null) {
							// The cast requires each item's parent to be a RelativeLayout.
							RelativeLayout parent = (RelativeLayout) obj.imgBox.getParent();
							if (parent != null)
								parent.removeView(obj.imgBox);
						}
					}
				});
				// The single task has run, so the timer's thread can end.
				timer.cancel();
			}
		}, 200);
	}

	private void playingBubbleSound() {
		Log.d("Game", "Start playing");
		new SoundsManager(activity).play("popup1sound");
	}
	

	
	private void startAnimationBox(int index, int startOffset) {
		final ButtonObject obj = imgs.get(index);
		final GameAnimationListener listener = getMoveAnimationListener(new Runnable() {
			@Override
			public void run() {
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						finishAnimation(obj);
					}
				}, 10);
			}
		});
		startAnimate(300, obj.imgBox, listener, startOffset);
	}
	
	public ScaleAnimation getAnimationScale(int duration, final Animation.AnimationListener listener, int startOffset) {
		// Scales both axes from 0 to 1, pivoting at the view's centre.
		ScaleAnimation anim = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		
    	anim.setDuration(duration);
    	anim.setFillAfter(true);
		anim.setFillEnabled(true);
		if (listener != null)
			anim.setAnimationListener(listener);
		
		anim.setStartOffset(startOffset);
		
    	return anim;
	}
	
	private void startAnimate(int duration, ImageView imgView, GameAnimationListener listener, int startOffset) {
		ScaleAnimation anim = getAnimationScale(duration, listener, startOffset);
    	
    	imgView.clearAnimation();
		imgView.startAnimation(anim);
	}
	
	@Override
	public void clear() {
		imgs.clear();
	}



}
