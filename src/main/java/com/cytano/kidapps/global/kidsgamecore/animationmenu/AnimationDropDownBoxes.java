/*
 * Drops registered image boxes from above the screen one after another, each with a staggered
 * start offset. A box whose firstOffest is zero falls and then bounces through a chain of short
 * translate-plus-rotate steps. Any other box falls onto the box before it, then slides and spins
 * to its laid-out spot. Each step's end listener posts the next step, and the last step runs the
 * box's runnable and removes its view shortly after. Boxes must be added with the long add
 * overload before startAnimationBoxes runs, and clear empties the list.
 */
package com.cytano.kidapps.global.kidsgamecore.animationmenu;

import android.app.Activity;
import android.graphics.Point;
import android.os.Handler;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cytano.kidapps.global.kidsgamecore.mainmenu.GameAnimationListener;
import com.cytano.kidapps.global.utils.interfaces.IAnimationMenuItem;
import com.cytano.kidapps.global.utils.manager.SoundsManager;
import com.cytano.kidapps.global.utils.statistics.FlurryHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AnimationDropDownBoxes implements IAnimationMenuItem {
	
	/**
	 * Per-box state: firstOffest is the horizontal start shift and also picks the animation, ratio
	 * scales the bounce heights, and runnable is called when the box's chain ends.
	 */
	private class ButtonObject {
		public ImageView imgBox;
		public Point imageSize;
		public Point endPoint;
	
		public int endAngle;
		public float ratio;
		
		public Runnable runnable;
		public int firstOffest;

	}
	
	private Activity activity;
	
	public AnimationDropDownBoxes(Activity activity) {
		this.activity = activity;
	}
	
	private List<ButtonObject> imgs = new ArrayList<AnimationDropDownBoxes.ButtonObject>();
	
	/**
	 * Boxes are registered only through the longer overload below.
	 */
	@Override
	public void add(ImageView imgBox, Runnable runnable) {
	}
	
	public void add(ImageView imgBox, Point endPoint, int firstOffest, int endAngle, Point screenSize, float ratio, Runnable runnable, Point imageSize) {
		ButtonObject obj = new ButtonObject();
		obj.imgBox = imgBox;
		obj.imageSize = imageSize;
		
		obj.endAngle = endAngle;
		// The end y is flipped against the screen height and later used as the start distance
		// above the view. For example, screen height 1920 and endPoint.y 400 store 1520, so the
		// box starts 1520 px above its layout position.
		obj.endPoint = new Point(endPoint.x, (screenSize.y) - endPoint.y);
		obj.firstOffest = firstOffest;
		obj.ratio = ratio;
		obj.runnable = runnable;
		imgs.add(obj);
	}
	
	public void startAnimationBoxes() {
		// The crash sound plays only when more than one box is registered.
		if (imgs.size() > 1) {
			startPlayingSound();	
		}
		
		try {
			// Blocks the calling thread for 170 ms before any animation is scheduled.
			Thread.sleep(170);
		}
		catch (InterruptedException exc) {
			FlurryHelper.addError(AnimationDropDownBoxes.class.getName() + "::startAnimationBoxes()", exc.getMessage(), exc);
		}
		// Start offsets accumulate per box. For firstOffest values [0, 30, 0], box 0 starts at 0
		// ms, box 1 at 100 ms, and box 2 at 100 + 350 + 100 = 550 ms, leaving time for the longer
		// landing.
		int startOffest = 0;
		for (int i = 0; i < imgs.size(); i++) {
			if (imgs.get(i).firstOffest == 0)
				startAnimationBox(i, startOffest);
			else {
				startHardAnimationBox(i, startOffest);
				startOffest += 350;
			}
			startOffest += 100;
		}
	}
	
	private void moveBox(Point from, Point to, int duration, ButtonObject obj, GameAnimationListener listener, int startOffset) {
		move(from, to, duration, obj.imgBox, listener, startOffset);
	}
	
	/**
	 * Rotation and translation share one set and interpolator, and only the move carries the
	 * listener, so the chain advances once per step.
	 */
	private void moveWithRotate(Point from, Point to, float fromDegree, float toDegree, int duration, ButtonObject obj, GameAnimationListener listener) {
		Animation anim = getAnimationMove(from, to, duration, listener, 0);
		Animation anim2 = getAnimationRotate(fromDegree, toDegree, duration, null);
		
		AnimationSet animationSet = new AnimationSet(false);
		animationSet.addAnimation(anim2);
		animationSet.addAnimation(anim);
		animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
		animationSet.setFillAfter(true);
		
		obj.imgBox.clearAnimation();
		obj.imgBox.startAnimation(animationSet);
		

	}
	
	/**
	 * The end callback posts run to a Handler on the current thread's looper instead of calling it
	 * inline, so the next startAnimation runs after this callback returns.
	 */
	private GameAnimationListener getMoveAnimationListener(final Runnable run) {
		return new GameAnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				Handler handler = new Handler();
		    	handler.post(run);
			}
		};
	}
	
	/**
	 * Runs the box's callback at once, then removes the view 200 ms later. The Timer thread hands
	 * the removal to the UI thread, since views may only be changed there.
	 */
	private void finishAnimation(final ButtonObject obj) {
		
		obj.runnable.run();
		
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (obj.imgBox != null) {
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
	
	private void startHardAnimationBox(int index, int startOffset) {
		final ButtonObject obj = imgs.get(index);
		final Point from = new Point(-obj.firstOffest, -obj.endPoint.y);
		// stop on top of the previous box
		int colisionY = imgs.get(index-1).endPoint.y - obj.endPoint.y - obj.imageSize.y;
		final Point to = new Point(-obj.firstOffest, colisionY);
		
		final GameAnimationListener listener = getMoveAnimationListener(new Runnable() {
			@Override
			public void run() {
				final GameAnimationListener listener_ = getMoveAnimationListener(new Runnable() {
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
				// After landing, the box slides to its layout position while turning from 5 to 315
				// degrees over 350 ms.
				moveWithRotate(to, new Point(0, 0), 5, 315, 350, obj, listener_);
			}
		});	
		
		moveBox(from, to, 150, obj, listener, startOffset);
	}

	private void startPlayingSound() {
    	SoundsManager manager = new SoundsManager(activity);
    	manager.play("boards_crash");
	}
	
	private void startAnimationBox(int index, int startOffset) {
		final ButtonObject obj = imgs.get(index);
		final Point from = new Point(-obj.firstOffest, -obj.endPoint.y);
		final Point to = new Point(-obj.firstOffest, 0);
		// With ratio 1.5, the bounce goes up 75 px, then settles through 30 px and 15 px before
		// returning to 0.
		final int sizeJump = (int)(50 * obj.ratio);
		// drop in, then bounce and settle at the final angle
		final GameAnimationListener listener = getMoveAnimationListener(new Runnable() {
			@Override
			public void run() {
				final Point _from = to;
				final Point _to = new Point(_from.x, -sizeJump);
				final GameAnimationListener listener_1 = getMoveAnimationListener(new Runnable() {
					@Override
					public void run() {
						final GameAnimationListener listener_ = getMoveAnimationListener(new Runnable() {
							@Override
							public void run() {
								final GameAnimationListener listener_ = getMoveAnimationListener(new Runnable() {
									@Override
									public void run() {
										final GameAnimationListener listener_ = getMoveAnimationListener(new Runnable() {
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
										// The last step ends at obj.endAngle, and fill-after keeps
										// the box at that angle.
										moveWithRotate(new Point(0, -(int)(10 * obj.ratio)), new Point(0, 0), -2, obj.endAngle, 100, obj, listener_);
									}
								});
								moveWithRotate(new Point(0, -(int)(10 * obj.ratio)), new Point(0, -(int)(10 * obj.ratio)), 2, -2, 100, obj, listener_);
							}
						});
						moveWithRotate(_to, new Point(0, -(int)(20 * obj.ratio)), 5, 2, 100, obj, listener_);
					}
				});
				moveWithRotate(_from, _to, 0, 5, 100, obj, listener_1);
			}
		});
		moveBox(from, to, 250, obj, listener, startOffset);
	}
	
	/**
	 * Deltas are absolute pixels relative to the view's layout position. Fill-after keeps the end
	 * pose until the next animation replaces it, and startOffset delays the start.
	 */
	public TranslateAnimation getAnimationMove(Point from, Point to, int duration, final Animation.AnimationListener listener, int startOffset) {
		TranslateAnimation anim = new TranslateAnimation(from.x, to.x, from.y, to.y);
		
    	anim.setDuration(duration);
    	anim.setFillAfter(true);
		anim.setFillEnabled(true);
		if (listener != null)
			anim.setAnimationListener(listener);
		
		anim.setStartOffset(startOffset);
		
    	return anim;
	}
	
    private void move(Point from, Point to, int duration, ImageView imgView, GameAnimationListener listener, int startOffset) {
    	Animation anim = getAnimationMove(from, to, duration, listener, startOffset);
    	
    	imgView.clearAnimation();
		imgView.startAnimation(anim);
    	
    }
 
    /**
     * Pivots at the view's centre, since both pivot values are 0.5 relative to self.
     */
    private RotateAnimation getAnimationRotate(float fromDegree, float toDegree, int duration, final Animation.AnimationListener listener) {
    	RotateAnimation rotateAnim = new RotateAnimation(fromDegree, toDegree, 
    			RotateAnimation.RELATIVE_TO_SELF, 0.5f, 
    			RotateAnimation.RELATIVE_TO_SELF, 0.5f);
    	
    	rotateAnim.setDuration(duration);
    	rotateAnim.setFillAfter(true);
    	if (listener != null)
    		rotateAnim.setAnimationListener(listener);
    	return rotateAnim;
    }
    
    /**
     * Starts a standalone rotation and replaces any running animation on the view.
     */
    public void rotate(float fromDegree, float toDegree, ImageView imageView, int duration, final Animation.AnimationListener listener) {
    	RotateAnimation rotateAnim = getAnimationRotate(fromDegree, toDegree, duration, listener);
    	
    	imageView.clearAnimation();
    	imageView.startAnimation(rotateAnim);
    }

	@Override
	public void clear() {
		imgs.clear();
	}

}
