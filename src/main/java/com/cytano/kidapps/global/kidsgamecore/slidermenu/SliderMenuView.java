/*
 * A horizontally scrolling strip of level posters that snaps to one board at a time and keeps
 * images loaded only for boards near the selected one. setFeatureItems must run first: it builds a
 * row of a spacer, one empty container per item and another spacer, then installs the touch
 * listener and gesture detector. A fling moves mActiveFeature, and releasing the finger scrolls to
 * that board and schedules flushImages 200 ms later on the UI thread. flushImages loads images
 * into containers inside the window and removes them outside it, recording loaded levels in
 * mExistBoards. Locked levels get a grey filter and a lock icon tagged with LevelLock, which
 * openAllBoards and openFBBoards later replace with the run arrow.
 */
package com.cytano.kidapps.global.kidsgamecore.slidermenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cytano.kidapps.global.kidsgamecore.mainmenu.ButtonHighlighterOnTouchListener;
import com.cytano.kidapps.global.utils.interfaces.IPurchaseActivity;
import com.cytano.kidapps.global.utils.manager.BitmapHelper;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;
import com.cytano.kidapps.global.utils.purchases.activity.PurchaseActivity;
import com.cytano.kidapps.global.utils.statistics.FlurryHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SliderMenuView extends HorizontalScrollView {
	/**
	 * Tag stored on a lock icon holding what setUnlockIcon needs to rebuild it as a run icon;
	 * openAllBoards and openFBBoards look lock icons up by this class.
	 */
	public class LevelLock{
		public int level;
		public int type;
		public Point sizeArrow;
		public Point sizePoster;
	}	
	/**
	 * Horizontal distance between the starts of neighbouring boards: poster width plus the right
	 * margin set in setFeatureItems.
	 */
	private int mSizeSel;
	/**
	 * Fling thresholds: minimum finger travel in pixels and minimum horizontal speed in pixels per
	 * second.
	 */
	private static final int SWIPE_MIN_DISTANCE = 5;
	private static final int SWIPE_THRESHOLD_VELOCITY = 100;
	private LinearLayout mInternalWrapper;
	private ArrayList<Integer> mItems = null;
	private ArrayList<RelativeLayout> mContainers = null;
	/**
	 * Zero-based index of the selected board; the matching level number is mActiveFeature + 1.
	 */
	public int mActiveFeature = 0;
	private GestureDetector mGestureDetector;
	private IPurchaseActivity mPurchaseActivity;
	/**
	 * Level numbers whose containers flushImages has asked to be filled; levels past the item
	 * count can appear here, but addImages skips them.
	 */
	private ArrayList<Integer> mExistBoards;
	/**
	 * Replaced on every finger release so that a cancelled timer drops a flush still pending from
	 * an earlier release.
	 */
	private Timer mTimer;
	private Point mSizePoster;
	private Point mSizeArrow;
	private int mType;
	private float ratio = 1;
	/**
	 * Starts as the width of the leading spacer and is then shifted in setFeatureItems; used in
	 * every snap position.
	 */
	private int offsetX = 0;
	/**
	 * Direction of the last fling; a backward fling at the first board snaps fully to 0.
	 */
	private Boolean isForward = true;

	public SliderMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public SliderMenuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * The view's context is the purchase activity, which addPaddingRelativesLayout relies on when
	 * it casts getContext() to Activity.
	 */
	public SliderMenuView(IPurchaseActivity purchaseActivity, float ratio) {
		super(purchaseActivity.getActivity());
		this.ratio = ratio;
		mPurchaseActivity = purchaseActivity;
		this.setVerticalScrollBarEnabled(false);
		this.setHorizontalScrollBarEnabled(false);
		mExistBoards = new ArrayList<Integer>();
	}
	
	/**
	 * Takes a one-based level. Example with mSizeSel 430 and offsetX 494: level 3 gives index 2
	 * and scroll 2*430 + 494 - 215 = 1139; level 1 always scrolls to 0. Images are loaded before
	 * scrolling so the target board is filled.
	 */
	public void moveBorderTo(int level){
		flushImages(level, true);
		mActiveFeature = level -1;
		int scrollTo = mActiveFeature * mSizeSel + offsetX - mSizeSel/2;
		if(mActiveFeature == 0)	scrollTo = 0;
		smoothScrollTo(scrollTo, 0);
	}
	
	/**
	 * Adds the centred button over the poster: the run arrow for an active level, otherwise a lock
	 * icon (Facebook or plain) tagged with a LevelLock so it can be swapped later.
	 */
	private void setRunIcon(RelativeLayout relativeLayout, Point sizePoster,  Point sizeArrow, int level, int type) {
		List<Integer> rules = new ArrayList<Integer>();
		rules.add(RelativeLayout.CENTER_IN_PARENT);
		ImageView img;
		if(mPurchaseActivity.getPurchaseHelper().isActiveLevel(level)){
			img = BitmapHelper.addImageViewToLayout(this.getContext(), relativeLayout, SettingsHelper.getId("R.drawable.arrow_2", this.getContext()), sizeArrow, ImageView.ScaleType.CENTER_INSIDE, rules, sizeArrow.x, sizeArrow.y);
		}
		else{
			if(mPurchaseActivity.getPurchaseHelper().isFaceBookLevel(level)){
				img = BitmapHelper.addImageViewToLayout(this.getContext(), relativeLayout, SettingsHelper.getId("R.drawable.fb_lock", this.getContext()), sizeArrow, ImageView.ScaleType.CENTER_INSIDE, rules, sizeArrow.x, sizeArrow.y);
			}
			else{
				img = BitmapHelper.addImageViewToLayout(this.getContext(), relativeLayout, SettingsHelper.getId("R.drawable.lock", this.getContext()), sizeArrow, ImageView.ScaleType.CENTER_INSIDE, rules, sizeArrow.x, sizeArrow.y);
			}
			LevelLock lObj = new LevelLock();
			lObj.level = level;
			lObj.type = type;
			lObj.sizeArrow = sizeArrow;
			lObj.sizePoster = sizePoster;
			img.setTag(lObj);
		}
		// Active and locked icons both get the same highlight and click listener, so the click
		// handler receives level and type either way.
		img.setOnTouchListener(new ButtonHighlighterOnTouchListener(img));
		img.setOnClickListener(new ButtonsOnClickListener(mPurchaseActivity, level, type, ratio));
	}
	
	/**
	 * Builds the run arrow from the sizes saved in the lock tag, giving the same result setRunIcon
	 * gives for an active level.
	 */
	private void setUnlockIcon(LevelLock lockObj, RelativeLayout rl) {
		List<Integer> rules = new ArrayList<Integer>();
		rules.add(RelativeLayout.CENTER_IN_PARENT);
		ImageView img;
		img = BitmapHelper.addImageViewToLayout(this.getContext(), rl, SettingsHelper.getId("R.drawable.arrow_2", this.getContext()), lockObj.sizeArrow, ImageView.ScaleType.CENTER_INSIDE, rules, lockObj.sizeArrow.x, lockObj.sizeArrow.y);
		img.setOnTouchListener(new ButtonHighlighterOnTouchListener(img));
		img.setOnClickListener(new ButtonsOnClickListener(mPurchaseActivity, lockObj.level, lockObj.type, ratio));
	}
	
	/**
	 * For each container, the replacement arrow is added before the lock view is recycled and
	 * removed. Clearing the grey filter and the tag from masked posters keeps later passes from
	 * finding them again; containers without images are rebuilt by addImageToContainer, which
	 * checks the level state then.
	 */
	public void openAllBoards(){
		ArrayList<View> views;
		for(int z = 0; z < mContainers.size(); z ++){
			RelativeLayout rl = mContainers.get(z);
			views = BitmapHelper.findViewsByObjectType(LevelLock.class, rl);
			for(int i = 0; i < views.size(); i++){
				View view = views.get(i);
				LevelLock lockObj = (LevelLock)view.getTag();
				setUnlockIcon(lockObj, rl);
				mPurchaseActivity.recyclingImageView(view);
				rl.removeView(view);
			}
			ArrayList<View> view_boards	= BitmapHelper.findViewsByTag("masked", rl);
			for(int i = 0; i < view_boards.size(); i++){
				ImageView view = (ImageView)view_boards.get(i);
				view.getDrawable().setColorFilter(null);
				view.setTag(null);
			}
			ArrayList<View> view_boards_fb	= BitmapHelper.findViewsByTag("masked_fb", rl);
			for(int i = 0; i < view_boards_fb.size(); i++){
				ImageView view = (ImageView)view_boards_fb.get(i);
				view.getDrawable().setColorFilter(null);
				view.setTag(null);
			}
		}
	}

	/**
	 * Same as openAllBoards but limited to Facebook levels: only their lock icons are swapped and
	 * only "masked_fb" posters lose the grey filter, so "masked" posters stay grey.
	 */
	public void openFBBoards(){
		ArrayList<View> views;
		for(int z = 0; z < mContainers.size(); z ++){
			RelativeLayout rl = mContainers.get(z);
			views = BitmapHelper.findViewsByObjectType(LevelLock.class, rl);
			for(int i = 0; i < views.size(); i++){
				View view = views.get(i);
				LevelLock lockObj = (LevelLock)view.getTag();
				if(mPurchaseActivity.getPurchaseHelper().isFaceBookLevel(lockObj.level))
				{
					setUnlockIcon(lockObj, rl);
					mPurchaseActivity.recyclingImageView(view);
					rl.removeView(view);
				}
			}
			ArrayList<View> view_boards_fb	= BitmapHelper.findViewsByTag("masked_fb", rl);
			for(int i = 0; i < view_boards_fb.size(); i++){
				ImageView view = (ImageView)view_boards_fb.get(i);
				view.getDrawable().setColorFilter(null);
				view.setTag(null);
			}
		}
	}
	
	/**
	 * Child order sets drawing order: the border frame goes first, the poster over it, and the run
	 * or lock icon last so it sits on top.
	 */
	private void addImageToContainer(RelativeLayout relativeLayout,	int resId, Point sizePoster, Point sizeArrow, int level, int type){
		List<Integer> rules = new ArrayList<Integer>();
		rules.add(RelativeLayout.ALIGN_PARENT_TOP);
		rules.add(RelativeLayout.ALIGN_PARENT_LEFT);
		
		ImageView imageView = BitmapHelper.addImageViewToLayout(this.getContext(), relativeLayout, SettingsHelper.getId("R.drawable.border", this.getContext()), sizePoster, null, null, sizePoster.x, sizePoster.y, 0, 0, 0, 0);
		
		// Example at ratio 1: margin 18, so a 300x400 frame holds a 255x355 poster. The reduced
		// size is what setRunIcon receives and stores in the lock tag.
		int margin = (int) (18*ratio);
		sizePoster = new Point(sizePoster.x - (int) (margin*2.5), sizePoster.y - (int) (margin*2.5));
		imageView = BitmapHelper.addImageViewToLayout(this.getContext(), relativeLayout, resId, sizePoster, null, rules, sizePoster.x, sizePoster.y, margin, margin, margin, margin);
		
		// Locked posters are greyed with SRC_ATOP and tagged by which unlock path clears the
		// filter.
		if(!mPurchaseActivity.getPurchaseHelper().isActiveLevel(level))
		{
			imageView.setColorFilter(Color.argb(200, 185, 185, 185), PorterDuff.Mode.SRC_ATOP);
			
			if(mPurchaseActivity.getPurchaseHelper().isFaceBookLevel(level))
				imageView.setTag("masked_fb"); 
			else
				imageView.setTag("masked");
		}
		setRunIcon(relativeLayout, sizePoster, sizeArrow, level, type);
	}
	
	/**
	 * Creates an empty container with no background; its images are added later by addImages.
	 */
	private RelativeLayout getRelativeLayout(int resId, Point sizePoster, Point sizeArrow, int level, int type) 
	{
		RelativeLayout relativeLayout = new RelativeLayout(getContext());
		relativeLayout.setBackgroundResource(0);
		relativeLayout.setTag(level);
		return relativeLayout;
	}
	
	/**
	 * The spacer is half the screen minus half a poster so the first and last boards can reach the
	 * middle of the screen. Example: screen 1080, poster 300 gives 390; both calls set offsetX to
	 * this same value.
	 */
	private void addPaddingRelativesLayout(LinearLayout internalWrapper, Point sizePoster) 
	{
        Point point = BitmapHelper.getScreenSize((Activity) getContext());
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        relativeLayout.setBackgroundResource(0);
        offsetX = (point.x / 2) - (sizePoster.x / 2);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(offsetX, sizePoster.y);
		internalWrapper.addView(relativeLayout, params);
	}
	
	/**
	 * With isFull every container is emptied; otherwise only the listed one-based levels, skipping
	 * numbers outside 1..container count. Children are copied into a list first so removing them
	 * does not shift the indexes being read. An emptied container has no children, which is how
	 * addImages knows to refill it.
	 */
	public void removeImages(List<Integer> numberOfLevels, boolean isFull)
	{
		if (isFull)
		{
			for (int i = 0; i < mContainers.size(); i++)
			{
				RelativeLayout view = mContainers.get(i);		
				if (view.getChildCount() == 0) continue;
				
				int count = view.getChildCount();					
				
				if (count == 0) continue;

				ArrayList<ImageView> imgs = new ArrayList<ImageView>();
				for (int j = 0; j < count; j++)
				{
					ImageView img = (ImageView)view.getChildAt(j);
					imgs.add(img);
				}
				for (int j = 0; j < imgs.size(); j++)
				{
					ImageView img = imgs.get(j);
					mPurchaseActivity.recyclingImageView(img);
					img.setImageDrawable(null);
					img.setImageResource(0);
					view.removeView(img);
				}
				imgs.clear();
			}
		}
		else
		{
			for (int i = 0; i < numberOfLevels.size(); i ++)
			{		
				int level = numberOfLevels.get(i);
						
				if (level <= 0 ||  mContainers.size() < level)	continue;
				
				RelativeLayout view = mContainers.get(level-1);		
				if (view.getChildCount() == 0) continue;
				
				int count = view.getChildCount();					
				
				if (count == 0) continue;
								
				ArrayList<ImageView> imgs = new ArrayList<ImageView>();
				for (int j = 0; j < count; j++)
				{
					ImageView img = (ImageView)view.getChildAt(j);
					imgs.add(img);
				}
				for (int j = 0; j < imgs.size(); j++)
				{
					ImageView img = imgs.get(j);
					mPurchaseActivity.recyclingImageView(img);
					img.setImageDrawable(null);
					img.setImageResource(0);
					view.removeView(img);
				}
				imgs.clear();
			}
		}
		System.gc();
	}
	
	/**
	 * Containers that already have children are skipped, so a level requested twice is not filled
	 * twice.
	 */
	private void addImages(List<Integer> numberOfLevels) {		
		for (int i = 0; i < numberOfLevels.size(); i++)			
		{				
			int level = numberOfLevels.get(i);
			
			if (level <= 0 ||  mContainers.size() < level)	continue;	
			
			RelativeLayout view = mContainers.get(level-1);						
			if(view.getChildCount()>0)	continue;
			addImageToContainer(view, mItems.get(level - 1), mSizePoster, mSizeArrow, level, mType);				
		}						
	}
		
	// keeps images loaded only for the boards near currentLevel, releasing the rest
	private void flushImages(int currentLevel, boolean isFullClear){
		// Window of two boards per side, one on low-memory devices. Example: currentLevel 4 keeps
		// levels 2 to 6 loaded.
		int countVisibleInOneSide = 2;
		if(PurchaseActivity.isLowMemoryDevice()) countVisibleInOneSide = 1;

		final int leftBorder = currentLevel - countVisibleInOneSide;
		final int rightBorder = currentLevel + countVisibleInOneSide;
		ArrayList<Integer> listForAdd = new ArrayList<Integer>();
		for(int i = leftBorder; i <= rightBorder; i++){
			// Borders can be zero or negative near the first board; those numbers are skipped
			// here.
			if(i > 0 && (!mExistBoards.contains(i))){
				listForAdd.add(i);
				mExistBoards.add(i);
			}
		}
		ArrayList<Integer> listForRemove = new ArrayList<Integer>();
		
		for(int i = 0; i <  mExistBoards.size(); i++){
			int l = mExistBoards.get(i);
			if((l < leftBorder) || (l > rightBorder)){
				listForRemove.add(l);
			}
		}
		// Removes by index j, the first position holding that level, which keeps mExistBoards in
		// step with listForRemove.
		for(int i = 0; i < listForRemove.size(); i++){
			int rm = listForRemove.get(i);
			if(mExistBoards.contains(rm)){
				for(int j = 0; j < mExistBoards.size(); j++){
					if(mExistBoards.get(j) == rm){
						mExistBoards.remove(j);
						break;
					}
				}
			}
		}
		
		// New boards are filled before old ones are emptied.
		addImages(listForAdd);
		removeImages(listForRemove, false);		
	}
	
	/**
	 * Each item is a drawable resource id for one level, in level order. Poster size comes from
	 * the level1api drawable scaled by ratio and arrow size from arrow_2 at a third of ratio.
	 * mItems and mContainers are set before flushImages, which reads both.
	 */
	public void setFeatureItems(ArrayList<Integer> items, int type) 
	{		
		mContainers = new ArrayList<RelativeLayout>();
		mSizePoster = BitmapHelper.getImageNewSize(getContext(), SettingsHelper.getId("R.drawable.level1api", getContext()), ratio);
		mSizeArrow = BitmapHelper.getImageNewSize(getContext(), SettingsHelper.getId("R.drawable.arrow_2", getContext()), ratio/3);
		mType = type;
		mInternalWrapper = new LinearLayout(getContext());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mInternalWrapper.setLayoutParams(params);   
		mInternalWrapper.setOrientation(LinearLayout.HORIZONTAL);
		addView(mInternalWrapper);
		mItems = items;
		int margin = (int)(130*ratio);
		addPaddingRelativesLayout(mInternalWrapper, mSizePoster);
        LinearLayout.LayoutParams paramsL = new LinearLayout.LayoutParams(mSizePoster.x, mSizePoster.y);
        paramsL.setMargins(0, 0, margin, 0);
		for (int i = 0; i < items.size(); i++)
		{
			RelativeLayout featureLayout = getRelativeLayout(items.get(i), mSizePoster, mSizeArrow, i+1, type);
			featureLayout.setTag(20);
			featureLayout.setPadding(0, 0, 0, 0);
			mContainers.add(featureLayout);			
			mInternalWrapper.addView(featureLayout, paramsL);
		}
		addPaddingRelativesLayout(mInternalWrapper, mSizePoster);
		// Example at ratio 1 with a 300-wide poster: margin 130, mSizeSel 430, and offsetX 390 +
		// (130 - 26) = 494.
		mSizeSel = mSizePoster.x + margin;
		offsetX += (margin - (margin/5)); 
		mTimer = new Timer();
		// mActiveFeature is zero-based while flushImages expects a level, as in the timer.
		flushImages(mActiveFeature + 1, false);

		// The gesture detector sees each event first; because onFling returns false, a fling only
		// updates mActiveFeature and the up event still reaches the snap code below. Returning
		// false for other events leaves normal scrolling to HorizontalScrollView.
		setOnTouchListener(new OnTouchListener() {
        	@Override
        	public boolean onTouch(View v, MotionEvent event) {
        		Log.d("GAME", "mGestureDetector " +String.valueOf(mGestureDetector));
        		if (mGestureDetector.onTouchEvent(event))
        		{
        		    return true;
        		}
        		else
        		{    
        		    if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
        			{
        				int scrollTo = mActiveFeature * mSizeSel + offsetX - mSizeSel/2;
        				// Returning true below consumes the release, so the scroll view's own
        				// fling does not follow the snap.
        				if(mActiveFeature <= 0 && isForward == false)	scrollTo = 0;
        				smoothScrollTo(scrollTo, 0);
        				// A cancelled Timer cannot schedule again, so a new one is created before
        				// clearBoards uses it.
        				mTimer.cancel();
        				mTimer.purge();
        				mTimer = new Timer();
        				clearBoards();
        				return true;
        			}
        		    return false;
        		}
        	}
        });
		// Assigned after the listener is installed; the listener reads it only when a touch
		// arrives.
		mGestureDetector = new GestureDetector(getContext(), new MyGestureDetector());
	}
	
	/**
	 * Timer tasks run on a background thread, so the flush is posted to the UI thread because it
	 * adds and removes views. The 200 ms delay lets the snap scroll start first.
	 */
	protected void clearBoards() {
		mTimer.schedule(new TimerTask() {
			
			@Override
			public void run() {				
				mPurchaseActivity.getActivity().runOnUiThread(new Runnable(){
				    @Override				    
				    public void run() {				    	
				    	flushImages(mActiveFeature + 1, false);
				    }
				});
			}
		}, 200);	
	}
	
	/**
	 * A leftward swipe (start x greater than end x) advances and a rightward one goes back, each
	 * clamped to 0..items-1. Example with 5 items at index 4: a further leftward fling keeps index
	 * 4. Errors are reported to FlurryHelper rather than thrown.
	 */
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener
	{
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			try {
				if ((e1 == null) || (e2 == null)) return false;   
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) 
				{
					isForward = true;
					mActiveFeature = (mActiveFeature < (mItems.size() - 1))? mActiveFeature + 1:mItems.size() - 1;
				}
				else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) 
				{		        
					isForward = false;
					mActiveFeature = (mActiveFeature > 0)? mActiveFeature - 1:0;
				}
			} 
			catch (Exception e) {
				FlurryHelper.addError(SliderMenuView.class.getName() + " MyGestureDetector::onFling()", e.getMessage(), e);
			}
			return false;
		}
	}
}
