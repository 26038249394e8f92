/*
 * Shows a full-screen dialog with a grid of character icons, each paired with a play button and a
 * record button, for a kids' game. The static setImageToCache must run first: it scales and caches
 * the images and fills the shared static list that setButtons later lays out three per row. Each
 * grid view is tagged with a CommandOption, and disableAll and enableAll walk those tags to grey
 * out or restore buttons. onStart pauses the background music and onStop restarts it, frees the
 * dialog's images and asks the host activity to restore its extra screen.
 */
package com.cytano.kidapps.global.kidsgamecore.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytano.kidapps.global.kidsgamecore.R;
import com.cytano.kidapps.global.kidsgamecore.mainmenu.ButtonHighlighterOnTouchListener;
import com.cytano.kidapps.global.kidsgamecore.mainmenu.MainScreenActivity;
import com.cytano.kidapps.global.utils.UIUtils;
import com.cytano.kidapps.global.utils.configuration.ConfigurationDiffRatio;
import com.cytano.kidapps.global.utils.configuration.ConfigurationNamesObject;
import com.cytano.kidapps.global.utils.manager.BitmapHelper;
import com.cytano.kidapps.global.utils.manager.CacheUtil;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;
import com.cytano.kidapps.global.utils.manager.SoundsManager;
import com.cytano.kidapps.global.utils.statistics.FlurryHelper;

import java.util.ArrayList;
import java.util.List;

public class VoiceRecorderDialog extends Dialog{

	/**
	 * Tag attached to each grid view; action is "static", "play" or "rec" as set by
	 * setImageButton, and record is the recId of the icon it belongs to.
	 */
	public class CommandOption
	{
		public String action;
		public int    record;
		
	}
	
	private static String TAG = VoiceRecorderDialog.class.getName();
	public Context context;
	public Point mSize;
	/**
	 * Scale factor cached by getRatio; 0 means not yet computed, and being static it is shared by
	 * every instance.
	 */
	private static float mRatio;
	private static final  int NUMBER_COLUMNS = 3;
	/**
	 * Filled by setImageToCache and read by setButtons; list order decides grid position, recId
	 * keeps the recording number.
	 */
	private static ArrayList<ImageInfo> mListOfImgages;
	
	
	@SuppressLint("NewApi")
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Immersive mode set without the sticky flag lets the bars stay once revealed, so the
		// flags are reapplied whenever the dialog regains focus.
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus)
			if (UIUtils.hasJellyBean())
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE);
	}

    protected static float getRatioForButtons(Activity activity)
    {
            // Example: with getRatio at 1.125 this gives 1.6875 times the configured diff.
            return (float) (getRatio(activity) *1.5) * ConfigurationDiffRatio.getDiff(ConfigurationDiffRatio.VOICE_RECORDER_BUTTONS_SCREEN,activity);
    }
    protected static float getRatioForImages(Activity activity)
    {
            // Icons use twice the button factor: 1.125 * 3 = 3.375 times the diff.
            return getRatio(activity) * 3 *  ConfigurationDiffRatio.getDiff(ConfigurationDiffRatio.VOICE_RECORDER_ICONS_SCREEN,activity);
    }
	@Override
	 protected void onStart() {
	  super.onStart();
	  SoundsManager soundManger = new SoundsManager(context);
	  // Background music is silenced while the dialog is visible; onStop restarts it.
	  soundManger.stopPlayingBackGround();
	 }
	 
	 @Override
	 protected void onStop() {
		 super.onStop();
	  SoundsManager soundManger = new SoundsManager(context);
	  soundManger.playBackGround();
	  // Posting defers resumeExtraScreen to a later loop turn, so it runs after destroyAllImages
	  // below has freed this dialog's images.
	  new Handler().post(new Runnable() {
		
		@Override
		public void run() {
			((MainScreenActivity)getActivity()).resumeExtraScreen();
		}
	});
	  ((MainScreenActivity)getActivity()).destroyAllImages((ViewGroup)findViewById(R.id.voiceDialog));
	 }
	 
	
	public VoiceRecorderDialog(Context context,int theme) {
		super(context,theme);
		this.context = context;
		 // The context is cast to Activity here and in getActivity, so it must be one; mSize sizes
		 // the window in onCreate.
		 mSize = BitmapHelper.getScreenSize((Activity) this.context);
	}
	
	public Activity getActivity()
	{
		return (Activity) context;
	}
	
	private void setFontToText()
	{
		TextView textView = (TextView) findViewById(R.id.textVoiceDialog);
	    // The font is loaded from assets on each call; onCreate calls this once per creation.
	    Typeface face = Typeface.createFromAsset(context.getAssets(), "font.ttf");
	    textView.setTypeface(face);
	}
	
	  @SuppressLint("NewApi")
	@Override
	  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Must come before setContentView, or Android rejects the feature request.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (UIUtils.hasJellyBean()) {
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LOW_PROFILE
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
		setContentView(getId("R.layout.dialog_voice_recorder"));
		// Stretches the window to the full screen size measured in the constructor.
		window.setLayout(mSize.x, mSize.y);
		window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		
		((MainScreenActivity)getActivity()).clearExtraScreen();
		// The background is added before setButtons, because setButtons brings the main view in
		// front of the background image just added.
		setBackgroud();
		setButtons();
	    setEventHeader();
	    setFontToText();
	    
	    FlurryHelper.addLog("Voice Recording PopUp", "Showed");
	    
	  }
	  private void setEventHeader()
	  {
		  ImageView btn=(ImageView) findViewById(getId("R.id.close_voice_record_btn"));
		  btn.setOnTouchListener(new ButtonHighlighterOnTouchListener(btn));
		  btn.setOnClickListener(new DialogVoiceButtonsOnClickListener(this));
		  
		  btn=(ImageView) findViewById(getId("R.id.trash_records"));
		  btn.setOnTouchListener(new ButtonHighlighterOnTouchListener(btn));
		  btn.setOnClickListener(new DialogVoiceButtonsOnClickListener(this));
	  }
	  
	  public static void setImageToCache(Activity activity,ProgressBar progressBar)
		{
		    // Rebuilt on every call, so repeated calls don't duplicate entries.
		    mListOfImgages = new ArrayList<ImageInfo>();
			float ratio = VoiceRecorderDialog.getRatioForButtons(activity);
			Point size = BitmapHelper.getImageNewSize(activity, getId("R.drawable.play",activity), ratio);
			BitmapHelper.addImageToDiskCache(activity, getId("R.drawable.play",activity), size, Bitmap.CompressFormat.PNG,false);
			CacheUtil.getInstance().increaseProgressBar(progressBar);
			size = BitmapHelper.getImageNewSize(activity, getId("R.drawable.rec",activity), ratio);
			BitmapHelper.addImageToDiskCache(activity, getId("R.drawable.rec",activity), size, Bitmap.CompressFormat.PNG,false);
			CacheUtil.getInstance().increaseProgressBar(progressBar);
			
			ratio = VoiceRecorderDialog.getRatioForImages(activity);
			int num=0;
			String charPicture = ConfigurationNamesObject.getName(ConfigurationNamesObject.PICTURE_CHAR_VOICE,activity);
			
			// Tries 23 * 3 = 69 names, numbered 1 to 69; missing resources are skipped, so recId
			// keeps the number even when earlier numbers are absent.
			for(int i=1;i<=23;i++)
				for(int j=1;j<=3;j++)
				{
					num++;
					String iconImg = charPicture+num;
					int resId = BitmapHelper.getIdByString(iconImg, activity);
					if(resId == 0)
						continue;
					ImageInfo imageInfo = new ImageInfo();
					imageInfo.imgId = resId;
					imageInfo.recId = num;
					mListOfImgages.add(imageInfo);
					size = BitmapHelper.getImageNewSize(activity, resId, ratio);
		            BitmapHelper.addImageToDiskCache(activity, resId, size, Bitmap.CompressFormat.PNG,false);
		            // The progress bar advances 2 times for the buttons, once per icon found, then
		            // 2 more times for the memory cache.
		            CacheUtil.getInstance().increaseProgressBar(progressBar);
				}
			CacheUtil.setImageToMemCache(getId("R.drawable.play",activity));
			CacheUtil.getInstance().increaseProgressBar(progressBar);
			CacheUtil.setImageToMemCache(getId("R.drawable.rec",activity));
			CacheUtil.getInstance().increaseProgressBar(progressBar);
		}
	  
	public static float getRatio(Activity activity)
	{
		// Computed once per process from the first activity passed in; later calls reuse it.
		if (mRatio==0)
		{
			Point screenSize = BitmapHelper.getScreenSize(activity);
			BitmapFactory.Options realSize =BitmapHelper.getBitmapOptions(activity.getResources(), getId("R.drawable.backgroud_second_menu", activity));
			// Screen height over the background bitmap's height, times 1.5; example: 720 / 960 *
			// 1.5 = 1.125.
			mRatio =   (float)  ((float) screenSize.y/realSize.outHeight *1.5);
		}
		return mRatio;
	}
	
	
	private void setBackgroud()
	{
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.voiceDialog);
		Point size = BitmapHelper.getScreenSize((Activity)context);
		
		ImageView img = BitmapHelper.addImageViewToLayout(context, rl,getId("R.drawable.backgroud_second_menu"), size, ImageView.ScaleType.CENTER_CROP, null, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// A translucent grey over the background dims it behind the buttons; setImageDisabled uses
		// the same colour.
		img.setColorFilter(Color.argb(200, 185, 185, 185),PorterDuff.Mode.SRC_ATOP);
		
	}
	
	private Rect  getRealPositionOfBox()
	{
		Point size = BitmapHelper.getScreenSize((Activity)context);
		// The box starts at the origin, so the left and top added in getMargin are 0.
		return new Rect(0,0,size.x,size.y);
	}
	
	// Centers the image in its grid cell, shifting each row down by a quarter of its offset.
	private Point getMargin(Point imageSize,int row,int col)
	{
	
		Rect box = getRealPositionOfBox();
		
		// The height is always split into 4 cells, so rows past 4 get y positions beyond the
		// screen height.
		int cellWidth = box.width() / NUMBER_COLUMNS;
		int cellHeight = box.height() / 4;
		
		// Example on a 1200x800 screen: cellWidth 400, cellHeight 200; column 2 gives 800 - 200 =
		// 600, row 1 gives 200 - 100 = 100.
		int deltaWidth = ((cellWidth *col) - (cellWidth/2));
		int deltaHeight = (cellHeight * row)   - (cellHeight / 2) ;
		
		int x = deltaWidth - imageSize.x/2 + box.left ;
		        
		int y = deltaHeight - imageSize.y/2 +box.top;
		
		// With a 300x100 image in row 1, column 2: x = 600 - 150 = 450, y = 100 - 50 = 50, plus
		// 200 * 1 * 0.25 = 50, giving 100.
		y = (int) ( y + (cellHeight *row ) * 0.25 );
		
		return new Point(x,y);
	}
	
	
	
	private void setButtons()
	{
		if(mListOfImgages == null)
		{
			android.os.Process.killProcess(android.os.Process.myPid()); 
		}
		 // Keeps the main view above the background image that setBackgroud added earlier.
		 findViewById(R.id.mainViewVoiceDialog).bringToFront();
		 
		 RelativeLayout rl = (RelativeLayout) findViewById(getId("R.id.voiceDialogContainer"));
		 int num = 0;
		 for(int i=1;i<=23;i++)
				for(int j=1;j<=NUMBER_COLUMNS;j++)
				{
					// Stops as soon as the list runs out, so only as many cells are filled as
					// icons were found.
					if(mListOfImgages.size() <= num)
						return;
					setImageButton(rl,i,j,mListOfImgages.get(num++));
				}
	}
	
	private void setImageButton(RelativeLayout rl,int row,int col,ImageInfo imageInfo)
	{
		int iconImg = imageInfo.imgId;
		if(iconImg == 0)
			return;
		Point imageSize = BitmapHelper.getImageNewSize(getContext(), iconImg, getRatioForImages(getActivity()));
		Point imageSizePlay = BitmapHelper.getImageNewSize(getContext(), getId("R.drawable.play"), getRatioForButtons(getActivity()));
		Point imageSizeRec = BitmapHelper.getImageNewSize(getContext(), getId("R.drawable.rec"), getRatioForButtons(getActivity()));
		// The margin is computed for the icon, play and rec widths together, so the trio is
		// centred in its cell as one block.
		Point margin = getMargin(new Point(imageSize.x + imageSizePlay.x + imageSizeRec.x,imageSize.y),  row, col);
		List<Integer> alignRules= new ArrayList<Integer>();
		alignRules.add(RelativeLayout.ALIGN_PARENT_TOP);
		alignRules.add(RelativeLayout.ALIGN_PARENT_LEFT);
		ImageView img = BitmapHelper.addImageViewToLayout(getContext(), rl,iconImg,0,imageSize, null, alignRules, imageSize.x, imageSize.y, margin.x, margin.y,0, 0);
		
		// The icon gets a tag but no listener; disableAll and enableAll still find it through the
		// tag.
		img.setTag(getCommand("static", imageInfo.recId));
		
		margin.x += imageSize.x;
		// Moves right past the icon and down so the play button's bottom lines up with the icon's
		// bottom.
		margin.y += imageSize.y - imageSizePlay.y;
		img = BitmapHelper.addImageViewToLayout(getContext(), rl,getId("R.drawable.play"),0,imageSizePlay, null, alignRules, imageSizePlay.x, imageSizePlay.y, margin.x, margin.y,0, 0);
		CommandOption com = getCommand("play", imageInfo.recId);
		img.setTag(com);
		img.setOnTouchListener(new ButtonHighlighterOnTouchListener(img));
		img.setOnClickListener(new DialogVoiceButtonsOnClickListener(this));
		
		// The record button sits right of play at the same y, so it is bottom-aligned only when it
		// matches play's height.
		margin.x += imageSizePlay.x;
		img = BitmapHelper.addImageViewToLayout(getContext(), rl,getId("R.drawable.rec"),0,imageSizeRec, null, alignRules, imageSizeRec.x, imageSizeRec.y, margin.x, margin.y,0, 0);
		img.setTag(getCommand("rec", imageInfo.recId));
		img.setOnTouchListener(new ButtonHighlighterOnTouchListener(img));
		img.setOnClickListener(new DialogVoiceButtonsOnClickListener(this));
		
	}

	private void setImageDisabled(ImageView img)
	{
		// Greys the drawable and drops both listeners, so the view no longer reacts to touch.
		img.getDrawable().setColorFilter(Color.argb(200, 185, 185, 185),PorterDuff.Mode.SRC_ATOP);
		img.setOnTouchListener(null);
		img.setOnClickListener(null);
	}
	
	private void setImageEnabled(ImageView img,Boolean setListener)
	{
		img.getDrawable().setColorFilter(null);
		// Static icons pass false, since they never had listeners.
		if(setListener)
		{
			img.setOnTouchListener(new ButtonHighlighterOnTouchListener(img));
			img.setOnClickListener(new DialogVoiceButtonsOnClickListener(this));
		}
		
	}
    private CommandOption getCommand(String action,int record)
    {
    	CommandOption comm = new CommandOption();
    	comm.action = action;
    	comm.record = record;
    			return comm;
    }
	public void disableAll(CommandOption toEnable)
	{
		
		RelativeLayout rl = (RelativeLayout) findViewById(getId("R.id.voiceDialogContainer"));
        int count = rl.getChildCount();                   
        for (int i=0;i < count;i++) {
            View view = rl.getChildAt(i);
            Object tag = view.getTag();
            
            if(tag == null || !(tag instanceof CommandOption))
            	continue;
            CommandOption com = (CommandOption) tag;
            Boolean setDisabled = false;
            // Greys every view of another record, and views of the same record with a different
            // action, except its icon. Example: toEnable play/5 keeps play/5 and static/5, greys
            // rec/5 and all views of record 7.
            if(com.record != toEnable.record)
            	setDisabled = true;
            else if (!com.action.equals(toEnable.action) && !com.action.equals("static"))
            	setDisabled = true;
            
            	if(setDisabled)
            		setImageDisabled((ImageView) view);
        }
	}
	private int getId(String name) {
        // Resolves a resource id from its name through SettingsHelper using the dialog's context;
        // the static overload serves the static methods.
        return SettingsHelper.getId(name, context);
    }
	private static int getId(String name,Activity activity) {
        return SettingsHelper.getId(name, activity);
    }
	public void enableAll() {
		RelativeLayout rl = (RelativeLayout) findViewById(getId("R.id.voiceDialogContainer"));
        int count = rl.getChildCount();                   
        for (int i=0;i < count;i++) {
            View view = rl.getChildAt(i);
            
            Object tag = view.getTag();
            if( tag==null || !(tag instanceof CommandOption))
            	continue;
            CommandOption com = (CommandOption) tag;
            Boolean setListener = true;
            // Clears the grey on every tagged view but reattaches listeners only to play and
            // record buttons.
            if(com.action.equals("static"))
            	setListener = false;
            setImageEnabled((ImageView) view,setListener);
        }
		
		
	}
	
}
