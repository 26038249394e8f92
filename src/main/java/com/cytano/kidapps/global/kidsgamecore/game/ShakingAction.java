/*
 * Plays scale and rotation animations on one ImageView, all pivoting about the view's center.
 * shortShake and longShake each build a one-off AnimationSet whose children start at offsets found
 * by summing the durations before them. When the last child ends they clear the view's animation,
 * and longShake then runs the caller's Runnable. startRepeatShaking plays a 300 ms wobble and
 * restarts it from its own end callback while the flag is set; stopRepeatShaking and clear turn
 * the flag off.
 */
package com.cytano.kidapps.global.kidsgamecore.game;

import android.os.Handler;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

public class ShakingAction {

	private Boolean isStartedShaking = false;
	
	private ImageView imageView;
	
	public ShakingAction(ImageView imageView) {
		this.imageView = imageView;
	}
	
	public void longShake(Runnable r){
		animateLong(r);
	}
	
	public void shortShake(){
		animateShort();
	}
	
	
	
	/**
	 * The start offset lets several rotations be placed one after another inside a single set.
	 */
	private RotateAnimation getAnimationRotate(float from, float to,
			int durationOfAnimation,
			Animation.AnimationListener listener,
			int delay) {
		RotateAnimation rotate = new RotateAnimation(from, to,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

		rotate.setDuration(durationOfAnimation);
		rotate.setFillAfter(true);
		rotate.setFillEnabled(true);
		if(listener!=null)
		rotate.setAnimationListener(listener);
		rotate.setStartOffset(delay);
		return rotate;
	}

	/**
	 * Scales both axes by the same factors about the view's center.
	 */
	public ScaleAnimation getAnimationScale(float scaleFrom, float scaleTo,
			int durationOfAnimation, Animation.AnimationListener listener, int delay) {
		ScaleAnimation scale = new ScaleAnimation(scaleFrom, scaleTo,
				scaleFrom, scaleTo, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);

		scale.setDuration(durationOfAnimation);
		scale.setFillAfter(true);
		scale.setFillEnabled(true);
		if(listener!=null)
		scale.setAnimationListener(listener);
		scale.setStartOffset(delay);
		return scale;
	}

	private void animateShort(){
		int durationOfScale = 100;
		float scaleFrom = 0.9f;
		float scaleTo = 1.05f;


		// Sharing the interpolator makes the accelerate-decelerate curve set below apply to every
		// child.
		final AnimationSet set = new AnimationSet(true);
		int delay = 0;
		set.addAnimation(getAnimationScale(scaleFrom, scaleTo,
				durationOfScale,null,
				delay));
		// The shrink starts when the 100 ms grow ends, so the pulse lasts 200 ms in all: 0.9 up to
		// 1.05 and back.
		delay+=durationOfScale;
		set.addAnimation(getAnimationScale(scaleTo, scaleFrom,
				durationOfScale, new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// Clearing drops the fill-after transform, so the view returns to its
						// unscaled size.
						imageView.clearAnimation();
					}
				},
				delay));


		set.setInterpolator(new AccelerateDecelerateInterpolator());
		set.setFillAfter(true);
		set.reset();
		imageView.clearAnimation();
		imageView.startAnimation(set);
	}

	private void animateLong(final Runnable run){
		int degree = 10;
		float bosePosition = -3f;
		int durationOfScale = 250;
		float scaleFrom = 0.9f;
		float scaleTo = 1.1f;

		int durationOfRotate = 150;

		final AnimationSet set = new AnimationSet(true);
		int delay = 0;
		set.addAnimation(getAnimationScale(scaleFrom, scaleTo,
				durationOfScale,null,
				delay));
		delay+=durationOfScale;
		set.addAnimation(getAnimationRotate(bosePosition, degree,
				75,null,
				delay));

		// Timeline so far: grow from 0 to 250 ms, then tilt from -3 to 10 degrees from 250 to 325
		// ms. From 400 ms come four round trips between 7 and -10 degrees, each swing lasting 150
		// ms, ending at 1600 ms.
		delay=250+durationOfRotate;
		for (int i=0;i<4;i++) {


			set.addAnimation(getAnimationRotate(degree+bosePosition, -degree,
					durationOfRotate,null,
					delay));
			delay += durationOfRotate;
			set.addAnimation(getAnimationRotate(-degree, degree+bosePosition,
					durationOfRotate,null,
					delay));
			delay += durationOfRotate;
		}
		// Settles back to -3 degrees from 1600 to 1675 ms; the delay then advances a full 150 ms,
		// so the shrink runs from 1750 to 2000 ms.
		set.addAnimation(getAnimationRotate( degree+bosePosition,bosePosition,
				75,null,
				delay));
		delay+=durationOfRotate;
		set.addAnimation(getAnimationScale(scaleTo, scaleFrom,
				durationOfScale, new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						imageView.clearAnimation();
						// The Runnable may be null; when given, it runs only after the whole set
						// has ended and the view has been cleared.
						if(run!=null){
							run.run();
						}
					}
				},
				delay));


		set.setInterpolator(new AccelerateDecelerateInterpolator());
		set.setFillAfter(true);
		set.reset();
		imageView.clearAnimation();
		imageView.startAnimation(set);
	}

	public void clear() {
		// Shaking stops with the view, so the end callback posts no restart on the null view.
		isStartedShaking = false;
		imageView = null;
	}

	public void startRepeatShaking() {
		isStartedShaking = true;
		final AnimationSet set = new AnimationSet(true);
		int delay = 0;
		float degree = 10f;
		float bosePosition = 5.3f;

		// Four swings of 50, 100, 100 and 50 ms: 5.3 to -10, -10 to 15.3, 15.3 to -10, then back
		// to 5.3 degrees, 300 ms in total.
		set.addAnimation(getAnimationRotate(bosePosition, -degree,50,null,
				delay));
		delay+=50;
		set.addAnimation(getAnimationRotate(-degree, degree+bosePosition, 100,null,
				delay));
		delay+=100;
		set.addAnimation(getAnimationRotate(degree + bosePosition, -degree, 100,null,
				delay));
		delay+=100;
		set.addAnimation(getAnimationRotate(-degree, bosePosition,50,null,
				delay));

		set.setInterpolator(new AccelerateDecelerateInterpolator());
		set.setFillAfter(true);
		set.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// restart the same set for as long as shaking is on
				if (isStartedShaking) {
					// The restart is posted rather than run inside the end callback, and it reuses
					// the same set object.
					new Handler().post(new Runnable() {

						@Override
						public void run() {
							imageView.clearAnimation();
							imageView.startAnimation(set);

						}
					});
				}
			}
		});
		imageView.clearAnimation();
		imageView.startAnimation(set);
	}
	

	public void stopRepeatShaking(){
		// The flag is cleared before clearAnimation, so any end callback fired by the clear does
		// not queue a restart.
		isStartedShaking = false;
		imageView.clearAnimation();
	}
	
	public Boolean isShaking(){
		return isStartedShaking;
	}
}
