/*
 * Builds a level-select screen: a full-screen background, a back button at the top left and a
 * 4-by-5 grid of twenty bordered posters, whose image set is picked by the "type" extra. Each
 * poster gets a centred icon, a play arrow for active levels or a lock or Facebook lock for
 * inactive ones, which also dims the poster and tags it. Every size comes from a
 * screen-to-background scale cached in a static field and from a border scale derived from it, so
 * four rows fit below the back button. The static setImageToCache and setImageToMemory methods
 * prepare the scaled images under the "size2" key that the menu later draws. openAllBoards and
 * openFBBoards turn locked boards into playable ones in place, without rebuilding the grid.
 */
package com.cytano.kidapps.global.kidsgamecore.smallslider;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.cytano.kidapps.global.kidsgamecore.main.BaseActivity;
import com.cytano.kidapps.global.kidsgamecore.mainmenu.ButtonHighlighterOnTouchListener;
import com.cytano.kidapps.global.utils.configuration.ConfigurationAPP;
import com.cytano.kidapps.global.utils.configuration.ConfigurationDiffRatio;
import com.cytano.kidapps.global.utils.manager.BitmapHelper;
import com.cytano.kidapps.global.utils.manager.CacheUtil;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;
import com.cytano.kidapps.global.utils.statistics.FlurryHelper;

import java.util.ArrayList;
import java.util.List;

public class SmallSliderMenuActivity extends BaseActivity {
	/**
	 * Suffixes for poster resource names: index 1 is used for type 2 and index 0 for every other
	 * type.
	 */
	public static final String[] PREFIX = new String[]{"api","bpi"};
	/**
	 * Screen-to-background scale shared by all instances; 0 means it has not been computed, and
	 * getRatio fills it on its first call.
	 */
	public static float ratio = 0;
	private int mType;
	private static int mCurrentLevel = 1;
	
	/**
	 * Order matters: the background is added first so later views sit above it, and setMenuButtons
	 * returns the height taken by the back button row, which becomes the top edge of the poster
	 * grid.
	 */
	private void drawContent() {
		setBackgroud();
		setAdditionalElements(SmallSliderMenuActivity.getRatio(this));
		int marginTop = setMenuButtons();
		setMenuView(marginTop,mType);
	}
	
	@Override
	protected void onDestroy() {
		destroyAllImages(getId("R.id.secondMenuContainer"),false);
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		// On low-memory devices the images are released on every pause, and onResume rebuilds
		// them.
		if(isLowMemoryDevice())
		{
			destroyAllImages(getId("R.id.secondMenuContainer"),false);
		}
		super.onPause();
	}
	
	
	
	@Override
	protected void onResume() {
		// Pairs with onPause: the content is redrawn here only on low-memory devices and only when
		// the base class reports isCreated() as false.
		if(isLowMemoryDevice()  && !super.isCreated())
		{
			drawContent();
		}
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to run before setContentView, which comes a few lines below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,
			    WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// getExtras() must return a bundle; a missing "type" key reads as 0, which selects
		// PREFIX[0].
		mType = getIntent().getExtras().getInt("type");
		setContentView(this.getId("R.layout.activity_second_menu"));
		drawContent();
		mCurrentLevel=1;
		super.addAdMob(getId("R.id.secondMenuContainer"));
		FlurryHelper.addLog("Small Boarders", "Showed");
		
		
		
		
	}
	
	
	/**
	 * Writes scaled copies to the disk cache under "size2": the arrow and both lock icons at the
	 * button scale, the border at the poster scale, then the posters. The progress bar advances
	 * once per image, 4 + 20 x 2 = 44 steps in all.
	 */
	public static void setImageToCache(Activity activity, ProgressBar progressBar)
	{
		
		float ratioPoster = getRatioForLevels(activity);
		float ratioButtons = getRatioForButtons(activity);
		Point pictureSize = BitmapHelper.getImageNewSize(activity, SettingsHelper.getId("R.drawable.arrow_2",activity), ratioButtons);
		BitmapHelper.addImageToDiskCache(activity, SettingsHelper.getId("R.drawable.arrow_2",activity),"size2",pictureSize,Bitmap.CompressFormat.PNG,false);
		CacheUtil.getInstance().increaseProgressBar(progressBar);
		
		pictureSize = BitmapHelper.getImageNewSize(activity, SettingsHelper.getId("R.drawable.lock",activity), ratioButtons);
		BitmapHelper.addImageToDiskCache(activity, SettingsHelper.getId("R.drawable.lock",activity),"size2",pictureSize,Bitmap.CompressFormat.PNG,false);
		CacheUtil.getInstance().increaseProgressBar(progressBar);
		
		pictureSize = BitmapHelper.getImageNewSize(activity, SettingsHelper.getId("R.drawable.fb_lock",activity), ratioButtons);
		BitmapHelper.addImageToDiskCache(activity, SettingsHelper.getId("R.drawable.fb_lock",activity),"size2",pictureSize,Bitmap.CompressFormat.PNG,false);
		CacheUtil.getInstance().increaseProgressBar(progressBar);
		
		pictureSize = BitmapHelper.getImageNewSize(activity, SettingsHelper.getId("R.drawable.border",activity), ratioPoster);
		BitmapHelper.addImageToDiskCache(activity, SettingsHelper.getId("R.drawable.border",activity),"size2",pictureSize,Bitmap.CompressFormat.PNG,false);
		CacheUtil.getInstance().increaseProgressBar(progressBar);
		
		// Posters sit inside the border, shrunk by the scaled margin that setMenuView uses
		int margin = (int) (10*ratioPoster);
		// Both sides shrink by the same margin, e.g. a 400x300 border at ratio 0.5 gives margin 5
		// and a 395x295 poster.
		Point sizePoster = new Point(pictureSize.x-margin,pictureSize.y-margin);
		
		// Twenty levels match the 4 x 5 grid in setMenuView, and both prefixes are cached whatever
		// the type.
		for(int i = 1; i <= 20; i++)
		{
			for(int j = 0; j < PREFIX.length;j++)
			{
				
				String name = "level" + i + PREFIX[j];
				int id = BitmapHelper.getIdByString(name,activity);
				// Posters are stored as JPEG, while the icons and border above use PNG, which
				// keeps an alpha channel.
				BitmapHelper.addImageToDiskCache(activity, id,"size2",sizePoster,Bitmap.CompressFormat.JPEG,false);
				CacheUtil.getInstance().increaseProgressBar(progressBar);
			}
		}
		
	
		
		
	}
	
	/**
	 * Loads images stored under the "size2" key into the memory cache. Border and arrow are always
	 * loaded, the two lock icons only in the free app, so the progress bar advances by 2 or 4
	 * steps.
	 */
	public static void setImageToMemory(ProgressBar progressBar,Activity activity)
	{
		CacheUtil.setImageToMemCache(SettingsHelper.getId("R.drawable.border",activity),"size2");
		CacheUtil.getInstance().increaseProgressBar(progressBar);
		
		
		CacheUtil.setImageToMemCache(SettingsHelper.getId("R.drawable.arrow_2",activity),"size2");
		CacheUtil.getInstance().increaseProgressBar(progressBar);
		

		if(ConfigurationAPP.IS_FREE_APP())
		{
			CacheUtil.setImageToMemCache(SettingsHelper.getId("R.drawable.lock",activity),"size2");
			CacheUtil.getInstance().increaseProgressBar(progressBar);
			CacheUtil.setImageToMemCache(SettingsHelper.getId("R.drawable.fb_lock",activity),"size2");
			CacheUtil.getInstance().increaseProgressBar(progressBar);
		}
	}
	
	public static void setCurrentLevel(int level)
	{
		mCurrentLevel = level;
	}

	/**
	 * Draws one board: the border at the cell offset, then the poster shrunk by |margin_inside|
	 * and shifted by half of it, so the gap is even on each side. For example, a 200x150 border at
	 * (30,40) with margin_inside -5 gives a 195x145 poster at (32,42). The centred icon is added
	 * last.
	 */
	private void addImageToContainer(RelativeLayout relativeLayout, int id, Point sizePoster, Point sizeArrow, Point margin, int margin_inside, int level, int type) {
		
		List<Integer> rules = new ArrayList<Integer>();
		rules.add(RelativeLayout.ALIGN_PARENT_TOP);
		rules.add(RelativeLayout.ALIGN_PARENT_LEFT);
	
		
		BitmapHelper.addImageViewToLayout(this, relativeLayout,
				getId("R.drawable.border"),
				"size2",0,sizePoster,null,null,sizePoster.x,
				sizePoster.y, margin.x, margin.y,
				0, 0);
		
	
		
		Point sizePosterInside = new Point(sizePoster.x-Math.abs(margin_inside),sizePoster.y-Math.abs(margin_inside));
		
		
		ImageView image = BitmapHelper.addImageViewToLayout(this, relativeLayout,
				id, "size2",0,sizePosterInside,null,rules,sizePosterInside.x,
				sizePosterInside.y, margin.x + Math.abs(margin_inside)/2, margin.y+Math.abs(margin_inside)/2,
				0, 0);
		
		// Inactive posters get a grey SRC_ATOP tint, and the string tag lets openAllBoards and
		// openFBBoards find them later.
		if(!getPurchaseHelper().isActiveLevel(level))
		{
			image.setColorFilter(Color.argb(200,185,185,185), PorterDuff.Mode.SRC_ATOP);
			if(getPurchaseHelper().isFaceBookLevel(level))
			{
				image.setTag("masked_fb");
			}
			else
			{
				image.setTag("masked");
			}
		}	
		// Added after the poster, so the RelativeLayout draws the icon on top of it.
		setRunIcon(relativeLayout,sizePoster,sizeArrow,margin,level,type);
		
	}

	/**
	 * Centres the icon in the border: for example, a 200-wide poster and a 60-wide arrow give an
	 * inner offset of 100 - 30 = 70. Active levels get the arrow, Facebook levels the Facebook
	 * lock, and other inactive levels the plain lock.
	 */
	private void setRunIcon(RelativeLayout relativeLayout,Point sizePoster,Point sizeArrow,Point margin,int level, int type) {
		ImageView image;
	
		List<Integer> rules = new ArrayList<Integer>();
		rules.add(RelativeLayout.ALIGN_PARENT_TOP);
		rules.add(RelativeLayout.ALIGN_PARENT_LEFT);
		
		int margin_inside_x = sizePoster.x/2-sizeArrow.x/2;
		int margin_inside_y = sizePoster.y/2-sizeArrow.y/2;
	
		if(getPurchaseHelper().isActiveLevel(level))
		{
		 image = BitmapHelper.addImageViewToLayout(this, relativeLayout,
				getId("R.drawable.arrow_2"), 
				"size2",0,sizeArrow,null,rules,sizeArrow.x,
				sizeArrow.y, margin.x + margin_inside_x, margin.y+margin_inside_y,
				0, 0);
		}
		else
		{
			if(getPurchaseHelper().isFaceBookLevel(level))
			{
				 image = BitmapHelper.addImageViewToLayout(this, relativeLayout,
							getId("R.drawable.fb_lock"), 
							"size2",0,sizeArrow,null,rules,sizeArrow.x,
							sizeArrow.y, margin.x + margin_inside_x, margin.y+margin_inside_y,
							0, 0);
			}
			else
			{
				 image = BitmapHelper.addImageViewToLayout(this, relativeLayout,
							getId("R.drawable.lock"), 
							"size2",0,sizeArrow,null,rules,sizeArrow.x,
							sizeArrow.y, margin.x + margin_inside_x, margin.y+margin_inside_y,
							0, 0);
			}
		
			// The tag lets the board be unlocked later without rebuilding the menu
			LevelLock lock = new LevelLock();
			// The stored sizes and margin let setUnlockIcon place an arrow in exactly the same
			// spot.
			lock.level = level;
			lock.type = type;
			lock.sizeArrow = sizeArrow;
			lock.sizePoster = sizePoster;
			lock.margin = margin;
			image.setTag(lock);
		
		
		}
		

		// Locked and active icons both get the highlight and the same click listener;
		// ButtonsOnClickListener tells them apart by the LevelLock tag.
		image.setOnTouchListener(new ButtonHighlighterOnTouchListener(
				image));

		image.setOnClickListener(new ButtonsOnClickListener(this,level,type,ratio));

			
	}
	
	/**
	 * Rebuilds the play arrow from the layout values saved in a LevelLock. The new icon has no
	 * tag, so a click on it launches the level instead of showing an ad.
	 */
	private void setUnlockIcon(LevelLock lockObj,RelativeLayout rl) {
		ImageView image;
	
		List<Integer> rules = new ArrayList<Integer>();
		rules.add(RelativeLayout.ALIGN_PARENT_TOP);
		rules.add(RelativeLayout.ALIGN_PARENT_LEFT);
		
		int margin_inside_x = lockObj.sizePoster.x/2-lockObj.sizeArrow.x/2;
		int margin_inside_y = lockObj.sizePoster.y/2-lockObj.sizeArrow.y/2;
	

		 image = BitmapHelper.addImageViewToLayout(this, rl,
				getId("R.drawable.arrow_2"), 
				"size2",0,lockObj.sizeArrow,null,rules,lockObj.sizeArrow.x,
				lockObj.sizeArrow.y, lockObj.margin.x + margin_inside_x, lockObj.margin.y+margin_inside_y,
				0, 0);
		

		image.setOnTouchListener(new ButtonHighlighterOnTouchListener(
				image));

		image.setOnClickListener(new ButtonsOnClickListener(this,lockObj.level,lockObj.type,ratio));

			
	}
	
	/**
	 * Inner class instances serve as view tags; ButtonsOnClickListener compares the tag's class to
	 * this one exactly.
	 */
	public  class LevelLock
	{
		public int level;
		public int type;
		public Point sizeArrow;
		public Point sizePoster;
		public Point margin;
	}
	
	/**
	 * For each lock icon, adds an arrow in its place and removes the lock. It then clears the tint
	 * on both kinds of dimmed posters and drops their tags, so a later search no longer finds
	 * them.
	 */
	public void openAllBoards()
	{
		RelativeLayout rl = (RelativeLayout) findViewById(getId("R.id.secondMenuContainer"));
		ArrayList<View> views = BitmapHelper.findViewsByObjectType(LevelLock.class,rl);
		for(int i = 0; i < views.size();i++)
		{
			View view = views.get(i);
			LevelLock tag = (LevelLock) view.getTag();
			setUnlockIcon(tag,rl);
			rl.removeView(view);
		}
		
		ArrayList<View> view_boards = BitmapHelper.findViewsByTag("masked",rl);	
		for(int i = 0; i < view_boards.size(); i++)
		{
			ImageView view = (ImageView) view_boards.get(i);
			view.getDrawable().setColorFilter( null );
			view.setTag(null);
		}	
		
		view_boards = BitmapHelper.findViewsByTag("masked_fb",rl);	
		for(int i = 0; i < view_boards.size(); i++)
		{
			ImageView view = (ImageView) view_boards.get(i);
			view.getDrawable().setColorFilter( null );
			view.setTag(null);
		}	
		
		
	}
	
	/**
	 * Same as openAllBoards but limited to Facebook levels: plain locks and "masked" posters stay
	 * as they are.
	 */
	public void openFBBoards()
	{
		RelativeLayout rl = (RelativeLayout) findViewById(getId("R.id.secondMenuContainer"));
		ArrayList<View> views = BitmapHelper.findViewsByObjectType(LevelLock.class,rl);
		for(int i = 0; i < views.size();i++)
		{
			View view = views.get(i);
			LevelLock tag = (LevelLock) view.getTag();
			if(getPurchaseHelper().isFaceBookLevel(tag.level))
			{
				setUnlockIcon(tag,rl);
				rl.removeView(view);
			}
		}
		
		ArrayList<View> view_boards_fb = BitmapHelper.findViewsByTag("masked_fb",rl);	
		for(int i = 0; i < view_boards_fb.size();i++)
		{
			ImageView view = (ImageView) view_boards_fb.get(i);
			view.getDrawable().setColorFilter( null );
			view.setTag(null);
		}	
	}
	
	
	

	/**
	 * The grid box spans the full screen width, from topMargin down to the bottom of the screen.
	 */
	private Rect getRealPositionOfBox(int topMargin)
	{
		
	
		Point screenSize = BitmapHelper.getScreenSize(this);
		return new Rect(0,topMargin,screenSize.x,screenSize.y);
		
	}
	
	/**
	 * Splits the box into 5 columns and 4 rows (row and col start at 1) and returns the top-left
	 * corner that centres the image in its cell. For example, a box of 1000x600 with top 100, an
	 * image of 150x120, row 2 and col 3 give cells of 200x150, left 400+100-75 = 425 and top
	 * 150+75-60+100 = 265.
	 */
	private Point getMargin(Point imageSize, int row,int col,Rect sizeOfBox) {

		
		int amountRows = 4,amountCols = 5;
		int celWidth = sizeOfBox.width()/amountCols;
		int celHeight = sizeOfBox.height()/amountRows;
		
		// Center the image inside its grid cell
		int leftMargin = (col-1)*celWidth + celWidth/2 - imageSize.x/2 + sizeOfBox.left;
		int topMargin = (row-1)*celHeight + celHeight/2 - imageSize.y/2 + sizeOfBox.top;
		
		
		return new Point(leftMargin,topMargin);
		
		
	}
	
	
	/**
	 * Level numbers run row by row, so row 1 holds levels 1 to 5 and row 4 holds levels 16 to 20.
	 */
	private void setMenuView(int topMargin,int type) {
		RelativeLayout rl = (RelativeLayout) findViewById(getId("R.id.secondMenuContainer"));
		float ratio = getRatioForLevels(this);
		float ratioButtons = getRatioForButtons(this);
	
		String pref = PREFIX[0];
		if(type == 2){
			pref = PREFIX[1];
		}
		
	
		
		
		Point sizePoster = BitmapHelper.getImageNewSize(this, getId("R.drawable.border"), ratio);
		Point sizeArrow = BitmapHelper.getImageNewSize(this, getId("R.drawable.arrow_2"), ratioButtons);
		
		Rect sizeOfBox = getRealPositionOfBox(topMargin);
		
		
		// Negative; addImageToContainer takes Math.abs of it for the size and for the offset that
		// centres the poster in its border.
		int margin_inside = -(int) (10*ratio);
		// This counter carries across rows, so it gives both the level number and the resource
		// name suffix.
		int i = 0;
		for(int row = 1; row <= 4; row++)
		{
			for(int col = 1; col <= 5; col++)
			{
				i++;
				
				
				String name = "level" + i + pref;
				int id = BitmapHelper.getIdByString(name,this);
				Point margin = getMargin(sizePoster,row,col,sizeOfBox);
				
				addImageToContainer(rl,id,sizePoster,sizeArrow,margin,margin_inside,i,type);
				
			}
		}
		
	}



	/**
	 * Computed once as screen height divided by background height, then scaled by the configured
	 * difference; for example, 720 / 1080 gives about 0.667 before that factor. Later calls return
	 * the cached value and ignore the activity.
	 */
	public static float getRatio(Activity activity)
	{
		if(ratio == 0)
		{
		
			Point screenSize = BitmapHelper.getScreenSize(activity);
			BitmapFactory.Options realSize = BitmapHelper.getBitmapOptions(activity.getResources(), SettingsHelper.getId("R.drawable.backgroud_second_menu",activity));
		
			ratio = (float)screenSize.y/(float)realSize.outHeight;	
			
			float diff = ConfigurationDiffRatio.getDiff(ConfigurationDiffRatio.SLIDER_SMALL_MENU_SCREEN,activity);
	
			ratio *=diff;
		}
		return ratio;
	}
	
	
	/**
	 * Icons are scaled 1.5 times larger than the borders.
	 */
	public static float getRatioForButtons(Activity activity)
	{
		return (float) (getRatioForLevels(activity)*1.5);
	}
	
	/**
	 * Recomputed on every call. The back button, scaled by getRatio, plus a gap of half its height
	 * above and below, is taken off the screen height, and the rest is split into four rows. For
	 * example, a 720 screen and an 80 button leave 720 - 160 = 560 and rows of 140; a 200-tall
	 * border then gives 0.7, and with the 0.9 factor 0.63.
	 */
	public static float getRatioForLevels(Activity activity)
	{
		
		Point screenSize = BitmapHelper.getScreenSize(activity);
		Point sizeLevelMenu = BitmapHelper.getImageNewSize(activity,  SettingsHelper.getId("R.drawable.back_button",activity) , getRatio(activity));
		
		
		Point position = new Point(sizeLevelMenu.y/2,sizeLevelMenu.y/2);
		
		
		
		int top = sizeLevelMenu.y + position.y*2;
		int sizeY = screenSize.y - top;
		int sizeYOne = (int) (sizeY/4f);
		
		// Scale borders so four rows fit below the back button
		BitmapFactory.Options realSize = BitmapHelper.getBitmapOptions(activity.getResources(), SettingsHelper.getId("R.drawable.border",activity));
		float ratioBorders = (float)sizeYOne/realSize.outHeight;
		
		return (float) (ratioBorders*0.9);
		
		
	}





	/**
	 * Fills the screen with CENTER_CROP, and as the first child it stays behind everything added
	 * later.
	 */
	private void setBackgroud() {
		RelativeLayout rl = (RelativeLayout) findViewById(super.getId("R.id.secondMenuContainer"));
		Point screenSize = BitmapHelper.getScreenSize(this);
		BitmapHelper.addImageViewToLayout(this, rl, super.getId("R.drawable.backgroud_second_menu"), screenSize, ImageView.ScaleType.CENTER_CROP, null, -1, -1);
		
	}
	
	

	
	/**
	 * The back button is scaled by getRatio, enlarged by 10% and offset from the top-left corner
	 * by half its height. The returned grid top is its height plus twice that offset, for example
	 * 88 + 2 x 44 = 176.
	 */
	private int setMenuButtons() {
		
		RelativeLayout rl = (RelativeLayout) findViewById(super.getId("R.id.secondMenuContainer"));
		Point screenSize = BitmapHelper.getScreenSize(this);
		
		Point sizeLevelMenu = BitmapHelper.getImageNewSize(this,  super.getId("R.drawable.first_type_game") , getRatio(this));
		Point positionOfButton = new Point(screenSize.x/4 - (sizeLevelMenu.x/2),screenSize.y/2 - sizeLevelMenu.y/2);
		
		List<Integer> rules = new ArrayList<Integer>();
		rules.add(RelativeLayout.ALIGN_PARENT_TOP);
		rules.add(RelativeLayout.ALIGN_PARENT_LEFT);
		
		sizeLevelMenu = BitmapHelper.getImageNewSize(this,  super.getId("R.drawable.back_button") , getRatio(this));
		
		sizeLevelMenu.x = (int) (sizeLevelMenu.x*1.1);
		sizeLevelMenu.y = (int) (sizeLevelMenu.y*1.1);
		
		
		Point position = new Point(sizeLevelMenu.y/2,sizeLevelMenu.y/2);
		
		ImageView backMenu = BitmapHelper.addImageViewToLayout(this, rl,
				super.getId("R.drawable.back_button"), sizeLevelMenu, null, rules,
				sizeLevelMenu.x, sizeLevelMenu.y, position.x, position.y, 0,
				0);
		
		setButtonEvents(backMenu,super.getId("R.id.back_button"));
		
		
		return sizeLevelMenu.y + position.y*2;
		
	}

	/**
	 * The id assigned here is what ButtonsOnClickListener checks to recognise the back button, and
	 * the listener is built without level or type.
	 */
	private void setButtonEvents(ImageView image, int id) {
		image.setId(id);
		image.setOnTouchListener(new ButtonHighlighterOnTouchListener(image));
		image.setOnClickListener(new ButtonsOnClickListener(this));
		
	}

	
	
	
}
