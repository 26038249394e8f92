/*
 * Drags an ImageView inside a RelativeLayout by rewriting its left and top margins.
 * setMovingObject must come first: it records the view's start and current position and marks a
 * drag as started. After that, move repositions the view so the grabbed point stays under the
 * finger, and stopMove ends the drag. The private animation helpers translate the view toward a
 * target and then commit the end point through the same margin update.
 */
package com.cytano.kidapps.global.kidsgamecore.game;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class MovingActions {
	private ImageView mObjectMoving;
	private final int STEP_ZIE = 5;
	/**
	 * Grid cell reached by the last accepted move; reset to 1 between drags.
	 */
	private int mStepX = 1;
	private int mStepY = 1;
	private Point mPositionBox = new Point();
	private Point mStartPosition = new Point();
	private Point mCurrentPosition = new Point();
	private Point mPointInImage;
	private Boolean mIsStarted = false;
	private final int BOX_OFFSET = 50;
	
	public MovingActions() {
	}
	
	public void setPositionInImage(Point pointInImage) {
		mPointInImage = pointInImage;
	}
	
	public void setPostionBox(Point postionBox) {
		mPositionBox = postionBox;
	}
	
	public void setMovingObject(ImageView view) {
		mObjectMoving = view;
		mStartPosition.x = view.getLeft();
		mStartPosition.y = view.getTop();
		mCurrentPosition.x = view.getLeft();
		mCurrentPosition.y = view.getTop();
		mIsStarted = true;
	}
	
	private void back() {
		animateTo(mCurrentPosition, mStartPosition, 500, false);
	}

	private void animateTo(final Point startPosition, final Point endPosition, int duration, Boolean isDestination) {
		if (mObjectMoving != null) {
			Animation anim;
				// The translation is relative to where the view already is, so only the difference
				// between the two points is used; fill-after keeps the view drawn at the end point
				// until the margins are updated.
				anim = new TranslateAnimation(0, endPosition.x - startPosition.x, 0, endPosition.y - startPosition.y);
			anim.setDuration(duration);
			anim.setFillAfter(true);
			anim.setFillEnabled(true);
		
			anim.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					// Posting runs the cleanup after the end callback returns; the animation is
					// cleared before the margins are set so the translation is not applied on top
					// of the new position.
					new Handler().post(new Runnable() {
						
						@Override
						public void run() {
							mObjectMoving.clearAnimation();
							moveTo(endPosition.x, endPosition. y);
							clearElms();
						}
					});
				}
			});
			
			mObjectMoving.startAnimation(anim);
		}
	}
	
	private void setToBox() {
		animateTo(mCurrentPosition, mPositionBox, 150, true);
	}
	
	private boolean isFallInto() {
		Rect rectBox = new Rect();
		// Accepts a point within 50 pixels of the box position on each axis: a box at (200, 300)
		// covers x from 150 to 249 and y from 250 to 349, since Rect.contains excludes the right
		// and bottom edges.
		rectBox.left = mPositionBox.x - BOX_OFFSET;
		rectBox.top = mPositionBox.y - BOX_OFFSET;
		rectBox.right = mPositionBox.x + BOX_OFFSET;
		rectBox.bottom = mPositionBox.y + BOX_OFFSET;
		return rectBox.contains(mCurrentPosition.x, mCurrentPosition.y);
	}
	
	private void clearElms() {
		mObjectMoving = null;
		mStepX = 1;
		mStepY = 1;
	}
	
	/**
	 * Always returns false; only the first call after setMovingObject clears the view and the grid
	 * state.
	 */
	public Boolean stopMove() {
		if (mIsStarted) {
			mIsStarted = false;
			clearElms();
		}
		return false;
	}
		
	private void moveTo(int x, int y) {
		if (mObjectMoving != null) {
			// The cast requires the view's layout params to be RelativeLayout ones.
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mObjectMoving.getLayoutParams();
			lp.leftMargin = x;
			lp.topMargin = y;
			mObjectMoving.setLayoutParams(lp);
			mCurrentPosition.x = mObjectMoving.getLeft();
			mCurrentPosition.y = mObjectMoving.getTop();
		}
	}
	
	public void move(Point position) {
		if (isCanMove(position.x, position.y)) {
			if (mPointInImage != null) {
				// Example: a raw touch at (420, 610) on a view grabbed 30, 40 inside the image
				// sets its margins to (390, 570).
				moveTo(position.x - mPointInImage.x, position.y - mPointInImage.y);
			}
		}
	}	
	
	public Boolean isCanMove(int x, int y) {
		// Integer division maps each coordinate to a 5-pixel cell: x 123 and 124 both give 24, so
		// the second call returns false unless y has moved to a new cell. Any change stores the
		// new cell and allows the move.
		int stepX = x / STEP_ZIE;
		int stepY = y / STEP_ZIE;
		if (stepX == mStepX && stepY == mStepY) {
			return false;
		}else{
			mStepX = stepX;
			mStepY = stepY;
			return true;
		}
	}
	
	public Boolean isBusy() {
		// True from setMovingObject until stopMove or the end of an animation clears the view.
		return mObjectMoving == null?false:true;
	}
}
