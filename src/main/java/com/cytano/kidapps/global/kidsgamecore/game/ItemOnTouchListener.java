/*
 * Handles touches on a game object's image view. In normal mode, a down press inside the object's
 * hit area brings the view to the front and calls the object's actionDown. In debug mode, the same
 * press hands the view to a MovingActions instance so it can be dragged; later events go to a
 * gesture detector whose scroll callback moves the view. Presses outside the hit area return false
 * so the event can reach views underneath.
 */
package com.cytano.kidapps.global.kidsgamecore.game;

import android.app.Activity;
import android.graphics.Point;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class ItemOnTouchListener implements View.OnTouchListener {

	private Activity mActivity;
	private GestureDetector mGestureDetector;
	private GameObject mGameObject;
	private MovingActions mMovingObject;
	private Boolean isDebugMode;
	
	public GestureDetector getGestureDetector() {
		if (mGestureDetector == null) {
			mGestureDetector = new GestureDetector(mActivity, new GameGestureDetector());
		}
		return mGestureDetector;
	}
	

	public ItemOnTouchListener(GameObject gameObject, Activity activity, Boolean isDebugMode) {
		mGameObject = gameObject;
		mActivity = activity;
		mMovingObject = new MovingActions();
		this.isDebugMode = isDebugMode;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				if (isDebugMode) {
					// While a drag is already in progress, a new down press is consumed without
					// starting another drag.
					if (!mMovingObject.isBusy()) {
						if (mGameObject.isTarget((int)event.getX(), (int)event.getY())) {
							v.bringToFront();
							mMovingObject.setPostionBox(mGameObject.getRealPosition());
							mMovingObject.setPositionInImage(new Point((int)event.getX(), (int)event.getY()));
							mMovingObject.setMovingObject((ImageView) v);
							// The detector must see the down event to report the scrolls that
							// follow; in normal mode it never receives one.
							getGestureDetector().onTouchEvent(event);
						}else {
							return false;
						}
					}
				}else{
					if (mGameObject.isTarget((int)event.getX(), (int)event.getY())) {
						v.bringToFront();
						mGameObject.actionDown();
					}else {
						// A miss passes to the views underneath, as in debug mode.
						return false;
					}
				}
			}
			break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP: {
				if (isDebugMode) {
					mMovingObject.stopMove();
				}
			}
			break;
			default:
				getGestureDetector().onTouchEvent(event);
		}
		return true;
	}
	
	class GameGestureDetector extends GestureDetector.SimpleOnGestureListener {
		
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			if (e2 != null) {
				// Raw screen coordinates are passed; MovingActions subtracts the touch offset
				// inside the image that was recorded on the down press.
				mMovingObject.move(new Point((int)e2.getRawX(), (int)e2.getRawY()));
			}
            return super.onScroll(e1, e2, distanceX, distanceY);
		}
	}
	
	
}
