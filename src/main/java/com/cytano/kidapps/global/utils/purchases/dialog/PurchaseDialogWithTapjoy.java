/*
 * Builds a purchase dialog from bitmap drawables that are all scaled by one shared ratio, chosen
 * so the background plus half the close button fills the screen height. The constructor sizes the
 * window from that ratio. onCreate then adds the background, the close button, four item buttons
 * and two "Free" buttons. Item positions come from getPositionButton relative to the facebook
 * item, and setText labels them with prices from getPrice. Bought SKUs are greyed, and unbought
 * ones get a click listener and a tag. onStart schedules a price check that cancels the dialog,
 * and setImageToCache pre-stores the same drawables on disk.
 */
package com.cytano.kidapps.global.utils.purchases.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.cytano.kidapps.global.android.purchase.R;
import com.cytano.kidapps.global.utils.Size;
import com.cytano.kidapps.global.utils.UIUtils;
import com.cytano.kidapps.global.utils.admob.ButtonHighlighterOnTouchListener;
import com.cytano.kidapps.global.utils.interfaces.IPurchaseActivity;
import com.cytano.kidapps.global.utils.interfaces.PurchaseSKU;
import com.cytano.kidapps.global.utils.manager.BitmapHelper;
import com.cytano.kidapps.global.utils.manager.CacheUtil;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;
import com.cytano.kidapps.global.utils.statistics.FlurryHelper;

import java.util.ArrayList;
import java.util.List;

public class PurchaseDialogWithTapjoy extends PurchaseDialogBase{
	private static String TAG= PurchaseDialogWithTapjoy.class.getName();
	/**
	 * Shared by every instance and by the static getRatio. 0 means not yet computed; once set, it
	 * is never recomputed for the rest of the process.
	 */
	private static float mRatio=0;
	/**
	 * Currency part of the most recent non-empty price read by getPrice; it is left unchanged when
	 * a price is missing.
	 */
	private String mCurrencySign="";
	/**
	 * This field initializer runs right after the base constructor returns, so mPurchaseActivity
	 * must already be set by then. As a side effect it also fills mRatio before onCreate uses it.
	 */
	public Point mSize=getDialogSize();;

	public PurchaseDialogWithTapjoy(IPurchaseActivity purchaseActivity, int theme) {
		super(purchaseActivity, theme);
	}

	/**
	 * Scaled background plus half the scaled close button in each direction. For example, a
	 * background scaled to 1000x700 and a button scaled to 120x120 give 1060x760. The close button
	 * is pinned to the top-right corner, and the background sits a quarter of a button height
	 * lower.
	 */
	private Point getDialogSize(){
		mRatio=getRatio(mPurchaseActivity.getActivity());
		Point size_dialog=BitmapHelper.getImageNewSize(getContext(), getId("R.drawable.purchase_dialog_background"), mRatio);
		Point size_button=BitmapHelper.getImageNewSize(getContext(), getId("R.drawable.purchase_dialog_item_escape"), mRatio);
		return new Point(size_dialog.x+size_button.x/2,size_dialog.y+size_button.y/2);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because the framework rejects window features requested
		// after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);			

		setContentView(R.layout.dialog_purchasev2);

		Window window = getWindow();

		// Fixed to mSize rather than wrapping content, so the absolute margins computed from
		// mRatio land inside the window.
		window.setLayout(mSize.x, mSize.y);
		// A transparent window background leaves only the drawn bitmaps visible around the
		// background art.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		drawContent();
		FlurryHelper.addLog("InApp Purchases","Showed");		
	}

	@Override    
	protected void onStart()  
	{  
		super.onStart();  
		Log.d("myLogs", "show");  
		Log.d("MAP","Purchase OnCreate");
		// The Handler binds to the main looper, so the price check runs on a later pass. The
		// dialog finishes starting before checkingValidDialog may alert and cancel it.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				checkingValidDialog();
			}
		});
	} 

	@SuppressLint("NewApi")
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Re-applied each time focus returns, because plain immersive mode drops the hiding flags
		// once the user reveals the system bars. These flags exist only from KitKat onward.
		if (hasFocus && UIUtils.hasKitKat()) {
			getWindow().getDecorView().setSystemUiVisibility(           
					View.SYSTEM_UI_FLAG_IMMERSIVE |    
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
					View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |  
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
					View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | 
					View.SYSTEM_UI_FLAG_FULLSCREEN |
					View.SYSTEM_UI_FLAG_LOW_PROFILE);
		}
	}

	private void setBackgroud(){		
		RelativeLayout rl=(RelativeLayout)findViewById(R.id.purchesDialog);
		// Aligned top-left and pushed down by a quarter of the scaled close-button height, the
		// same term getMargin adds to every item's y.
		Point size_dialog=BitmapHelper.getImageNewSize(getContext(), getId("R.drawable.purchase_dialog_background"), mRatio);
		Point size_button=BitmapHelper.getImageNewSize(getContext(), getId("R.drawable.purchase_dialog_item_escape"), mRatio);
		final List<Integer> rules = new ArrayList<Integer>();
		rules.add(RelativeLayout.ALIGN_PARENT_TOP);
		rules.add(RelativeLayout.ALIGN_PARENT_LEFT);
		BitmapHelper.addImageViewToLayout(getContext(), 
				rl, 
				getId("R.drawable.purchase_dialog_background"), 				
				size_dialog,
				null,
				rules,
				size_dialog.x, 
				size_dialog.y, 
				0, 
				size_button.y/4,
				0,
				0);		
	}

	/**
	 * Scaled size of a drawable given by its resource-name string, using the shared mRatio.
	 */
	private Point getSize(String res){
		return BitmapHelper.getImageNewSize(mPurchaseActivity.getActivity(),getId(res) , mRatio);
	}

	/**
	 * Origin of the item grid: 60 and 30 design pixels scaled, plus the quarter-button offset on
	 * y. For example, mRatio 0.5 and a scaled button 100 high give (30, 15 + 25) = (30, 40).
	 */
	private Point getMargin(){
		final Point size_button=BitmapHelper.getImageNewSize(getContext(), getId("R.drawable.purchase_dialog_item_escape"), mRatio);
		return new Point((int)(60*mRatio),(int)(30*mRatio)+size_button.y/4);
	} 

	/**
	 * Positions are derived recursively, with facebook as the anchor: 40boards sits below it and
	 * 40boardsplus below 40boards, each step overlapping by marginBeetween. With mRatio 0.5,
	 * margin (30, 40) and items scaled 300 high, facebook lands at (40, 40), 40boards at (30, 40 +
	 * 300 - 2) = (30, 338), and 40boardsplus at (30, 636). Any other name gives (0, 0).
	 */
	private Point getPositionButton(String res){
		Point margin=getMargin();
		int marginBeetween=(int)(5*mRatio);
		int marginGap=(int)(36*mRatio);
		switch(res){
		case "R.drawable.purchase_dialog_item_40boards":
			Point position_top=getPositionButton("R.drawable.purchase_dialog_item_facebook");
			Point size_top=getSize("R.drawable.purchase_dialog_item_facebook");
			return new Point(margin.x, position_top.y+size_top.y-marginBeetween);
		case "R.drawable.purchase_dialog_item_facebook":
			int marginAdditional=(int)(20*mRatio);
			return new Point(margin.x+marginAdditional, margin.y);
		case "R.drawable.purchase_dialog_item_ads":
			position_top=getPositionButton("R.drawable.purchase_dialog_item_facebook");
			size_top=getSize("R.drawable.purchase_dialog_item_facebook");						
			// Same row as facebook, starting marginGap past its right edge.
			return new Point(position_top.x+size_top.x+marginGap, position_top.y);
		case "R.drawable.purchase_dialog_item_40boardsplus":
			position_top=getPositionButton("R.drawable.purchase_dialog_item_40boards");
			size_top=getSize("R.drawable.purchase_dialog_item_40boards");						
			return new Point(margin.x, position_top.y+size_top.y-marginBeetween);
		}
		return new Point(0,0);
	}

	/**
	 * Tag that setEvent puts on an unbought item; null for names outside the four items.
	 */
	private String getTagByRes(String res){
		switch(res){
		case "R.drawable.purchase_dialog_item_40boards":
			return "BTN_GET_40_BOARDS";
		case "R.drawable.purchase_dialog_item_facebook":
			return "BTN_GET_FREE";
		case "R.drawable.purchase_dialog_item_ads":
			return "BTN_GET_AD_REMOVAL";			
		case "R.drawable.purchase_dialog_item_40boardsplus":
			return "BTN_GET_40_BOARDS_PLUS";
		}
		return null;
	}

	/**
	 * The SKU serves both the bought check and the price lookup for the item; null for any other
	 * name.
	 */
	private String getSKUByRes(String res){
		switch(res){
		case "R.drawable.purchase_dialog_item_40boards":
			return PurchaseSKU.getSku40Boards();
		case "R.drawable.purchase_dialog_item_facebook":
			return PurchaseSKU.getSkuFacebook();
		case "R.drawable.purchase_dialog_item_ads":
			return PurchaseSKU.getSkuAdRemoval();			
		case "R.drawable.purchase_dialog_item_40boardsplus":
			return PurchaseSKU.getSku40BoardsPlus();
		}
		return null;
	}

	private void setOneButton(String res){
		int id = getId(res);
		RelativeLayout rl=(RelativeLayout)findViewById(R.id.purchesDialog);
		Point size=BitmapHelper.getImageNewSize(mPurchaseActivity.getActivity(),getId(res) , mRatio);
		final List<Integer> rules = new ArrayList<Integer>();
		rules.add(RelativeLayout.ALIGN_PARENT_TOP);
		rules.add(RelativeLayout.ALIGN_PARENT_LEFT);
		Point position=getPositionButton(res);
		ImageView iv1=BitmapHelper.addImageViewToLayout(mPurchaseActivity.getActivity(), 
				rl, 
				id, 
				0,
				size,
				null,
				rules,
				size.x, 
				size.y, 
				position.x, 
				position.y,
				0,
				0);
		// Tagged before setEvent runs. An unbought item gets its own tag and listeners there,
		// while a bought one is only greyed, keeping this tag and getting no click listener.
		iv1.setTag("BTN_CLOSE");
		setEvent(getSKUByRes(res),getTagByRes(res),iv1);
		iv1.bringToFront();
		// Labels are offset from the button's final position, so they move with it.
		setText(res,position,rl);
	}

	/**
	 * With sizeText -1, the TextScaleView picks a size itself and that size is returned, so a
	 * caller can pass it to later labels to give them the same size. Position becomes left and top
	 * margins under top-left alignment, which makes it an absolute offset inside the dialog
	 * layout.
	 */
	private int setTextToPosition(RelativeLayout rl,Point position, Size size, String txt, int sizeText, int gravity){
		TextScaleView layer_text1=new TextScaleView(mPurchaseActivity.getActivity(), size, txt,gravity);
		if(sizeText==-1)
			sizeText=layer_text1.setTextSize();
		else layer_text1.setTextSize(sizeText);
		RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(size.width, size.height);
		relativeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		relativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		relativeParams.setMargins(position.x, position.y, 0, 0);
		rl.addView(layer_text1,relativeParams);		
		layer_text1.bringToFront();
		return sizeText;
	}
	/**
	 * Same as setTextToPosition, but also applies a text colour and a view tag.
	 */
	private int setTextToPositionBlue(RelativeLayout rl,Point position, Size size, String txt, int sizeText, int gravity,int color,String tag){
		TextScaleView layer_text1=new TextScaleView(mPurchaseActivity.getActivity(), size, txt,gravity,color);
		if(sizeText==-1)
			sizeText=layer_text1.setTextSize();
		else layer_text1.setTextSize(sizeText);
		layer_text1.setTag(tag);
		RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(size.width, size.height);
		relativeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		relativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		relativeParams.setMargins(position.x, position.y, 0, 0);
		rl.addView(layer_text1,relativeParams);		
		layer_text1.bringToFront();
		return sizeText;
	}

	/**
	 * Auto-sizing shorthand that passes -1 as sizeText.
	 */
	private int setTextToPosition(RelativeLayout rl,Point position, Size size, String txt, int gravity){
		return setTextToPosition(rl, position, size, txt, -1, gravity);
	}
	private int setTextToPositionBlue(RelativeLayout rl,Point position, Size size, String txt, int gravity, int color,String tag){
		return setTextToPositionBlue(rl, position, size, txt, -1, gravity,color,tag);
	}

	private void setText(String res,Point position, RelativeLayout rl){
		// Runs for every item, even facebook, whose case draws nothing, so each call can still
		// update mCurrencySign.
		String price=getPrice(getSKUByRes(res));
		switch(res){
		case "R.drawable.purchase_dialog_item_40boardsplus":
			// Offsets in this switch are design pixels from the button's top-left corner, scaled
			// by mRatio.
			Point position1=new Point((int)(750*mRatio+position.x),(int)(430*mRatio+position.y));
			Size size1=new Size((int)(280*mRatio), (int)(110*mRatio));			
			setTextToPosition(rl,position1,size1,price,TextScaleView.ALIGN_CENTER);
			String txt3=SettingsHelper.getString(mPurchaseActivity.getActivity(),R.string.purchase_40_boarders_label_3);
			Point position3=new Point((int)(775*mRatio+position.x),(int)(145*mRatio+position.y));
			Size size3=new Size((int)(560*mRatio), (int)(80*mRatio));			
			int sizeText1=setTextToPosition(rl,position3,size3,txt3,TextScaleView.ALIGN_RIGHT);
			String txt4=SettingsHelper.getString(mPurchaseActivity.getActivity(),R.string.purchase_ad_removal);
			Point position4=new Point((int)(775*mRatio+position.x),(int)(270*mRatio+position.y));
			Size size4=new Size((int)(560*mRatio), (int)(80*mRatio));			
			// Reuses sizeText1 from the label above, so both right-aligned lines share one text
			// size instead of each fitting on its own.
			setTextToPosition(rl,position4,size4,txt4,sizeText1,TextScaleView.ALIGN_RIGHT);			
			break;			
		case "R.drawable.purchase_dialog_item_40boards":
			position1=new Point((int)(765*mRatio+position.x),(int)(445*mRatio+position.y));
			size1=new Size((int)(255*mRatio), (int)(95*mRatio));			
			setTextToPosition(rl,position1,size1,price,TextScaleView.ALIGN_CENTER);
			String txt2=SettingsHelper.getString(mPurchaseActivity.getActivity(),R.string.purchase_ad_removal);
			position3=new Point((int)(775*mRatio+position.x),(int)(205*mRatio+position.y));
			size3=new Size((int)(470*mRatio), (int)(80*mRatio));			
			setTextToPosition(rl,position3,size3,txt2,TextScaleView.ALIGN_RIGHT);
			break;
		case "R.drawable.purchase_dialog_item_ads":
			position1=new Point((int)(340*mRatio+position.x),(int)(190*mRatio+position.y));
			size1=new Size((int)(160*mRatio), (int)(65*mRatio));			
			setTextToPosition(rl,position1,size1,price,TextScaleView.ALIGN_CENTER);
			txt4=SettingsHelper.getString(mPurchaseActivity.getActivity(),R.string.purchase_ad_removal);
			position4=new Point((int)(200*mRatio+position.x),(int)(80*mRatio+position.y));
			size4=new Size((int)(600*mRatio), (int)(85*mRatio));			
			setTextToPosition(rl,position4,size4,txt4,TextScaleView.ALIGN_RIGHT);			
			break;
		case "R.drawable.purchase_dialog_item_facebook":
			break;
		}
	}

	/**
	 * The call order only sets stacking, with each view added above earlier ones and the free
	 * buttons last. getPositionButton recomputes its anchors itself, so positions do not depend on
	 * this order.
	 */
	private void setButtons(){				
		setOneButton("R.drawable.purchase_dialog_item_40boards");
		setOneButton("R.drawable.purchase_dialog_item_40boardsplus");
		setOneButton("R.drawable.purchase_dialog_item_facebook");
		setOneButton("R.drawable.purchase_dialog_item_ads");		
		setFreeButtons();
	}

	private void setFreeButtons(){
		int idPink=getId("R.drawable.pink_button");
		RelativeLayout rl=(RelativeLayout)findViewById(R.id.purchesDialog);
		Point sizePink=BitmapHelper.getImageNewSize(mPurchaseActivity.getActivity(), idPink, mRatio);
		final List<Integer> rules = new ArrayList<Integer>();
		rules.add(RelativeLayout.ALIGN_PARENT_TOP);
		rules.add(RelativeLayout.ALIGN_PARENT_LEFT);
		// The free buttons and their labels use fixed design coordinates scaled by mRatio, not
		// positions derived from the items.
		Point positionPink=new Point((int)(1170*mRatio),(int)(745*mRatio));
		ImageView iv2=BitmapHelper.addImageViewToLayout(mPurchaseActivity.getActivity(), 
				rl, 
				idPink, 
				0,
				sizePink,
				null,
				rules,
				sizePink.x, 
				sizePink.y, 
				positionPink.x, 
				positionPink.y,
				0,
				0);
		// Both free buttons share the "free" tag and the same listener class as the items, but get
		// no touch highlighter.
		iv2.setOnClickListener(new DialogButtonsOnClickListener(this, mPurchaseActivity));
		iv2.setTag("free");		
		Point position1=new Point((int)(1090*mRatio),(int)(780*mRatio));
		Size size1=new Size((int)(470*mRatio), (int)(80*mRatio));			
		// The label box starts 80 design pixels left of the pink image and uses a literal string
		// rather than a string resource.
		setTextToPosition(rl,position1,size1,"Free",TextScaleView.ALIGN_CENTER);
		int idGreen=getId("R.drawable.green_button");
		Point sizeGreen=BitmapHelper.getImageNewSize(mPurchaseActivity.getActivity(), idGreen, mRatio);
		Point positionGreen=new Point((int)(1170*mRatio),(int)(1290*mRatio));	
		iv2=BitmapHelper.addImageViewToLayout(mPurchaseActivity.getActivity(), 
				rl, 
				idGreen, 
				0,
				sizeGreen,
				null,
				rules,
				sizeGreen.x, 
				sizeGreen.y, 
				positionGreen.x, 
				positionGreen.y,
				0,
				0);
		iv2.setOnClickListener(new DialogButtonsOnClickListener(this, mPurchaseActivity));
		iv2.setTag("free");		
		Point position_green=new Point((int)(1190*mRatio),(int)(1310*mRatio));
		Size size_=new Size((int)(280*mRatio), (int)(110*mRatio));
		setTextToPosition(rl,position_green,size_,"Free",TextScaleView.ALIGN_CENTER);	
	}

	/**
	 * Adding order sets stacking: background first, then the close button, then the items. Both
	 * setButtonClose and setOneButton also bring their views to the front.
	 */
	private void drawContent(){		
		setBackgroud();
		setButtonClose();
		setButtons();
	}

	// Scales the dialog so that background plus half the close button fits the screen height
	public static float getRatio(Activity activity){
		// Only the first call measures; the result stays in the static field. Half the button
		// height is added with integer division. For example, a 1080-pixel screen height with a
		// background 1400 high and a button 200 high gives 1080 / (1400 + 100) = 0.72.
		if(mRatio==0){
			Point size=BitmapHelper.getScreenSize(activity);
			BitmapFactory.Options opt_button=BitmapHelper.getBitmapOptions(activity.getResources(),getId("R.drawable.purchase_dialog_item_escape",activity));
			BitmapFactory.Options opt_real=BitmapHelper.getBitmapOptions(activity.getResources(),getId("R.drawable.purchase_dialog_background",activity));
			mRatio=size.y/(float)(opt_real.outHeight+opt_button.outHeight/2);	
		}
		return mRatio;		
	}

	/**
	 * The host activity held by mPurchaseActivity.
	 */
	public Activity getActivity(){
		return mPurchaseActivity.getActivity();
	}

	@Override
	public void setImageToCache(Activity activity,ProgressBar progressBar){
		// Writes each of the eight drawables this dialog draws to the disk cache at its scaled
		// size as PNG, advancing the progress bar after each one, eight steps in all. Resource ids
		// resolve through the dialog's own activity, while sizes use the activity passed in.
		// Calling getRatio here fixes the shared ratio if it is still 0.
		float ratio=getRatio(activity);
		Point size=BitmapHelper.getImageNewSize(activity, getId("R.drawable.purchase_dialog_item_escape"), ratio);		
		BitmapHelper.addImageToDiskCache(activity, getId("R.drawable.purchase_dialog_item_escape"), size, Bitmap.CompressFormat.PNG, false);	
		CacheUtil.getInstance().increaseProgressBar(progressBar);
		size=BitmapHelper.getImageNewSize(activity, getId("R.drawable.purchase_dialog_background"), ratio);		
		BitmapHelper.addImageToDiskCache(activity, getId("R.drawable.purchase_dialog_background"), size, Bitmap.CompressFormat.PNG, false);	
		CacheUtil.getInstance().increaseProgressBar(progressBar);
		size=BitmapHelper.getImageNewSize(activity, getId("R.drawable.purchase_dialog_item_40boards"), ratio);		
		BitmapHelper.addImageToDiskCache(activity, getId("R.drawable.purchase_dialog_item_40boards"), size, Bitmap.CompressFormat.PNG, false);	
		CacheUtil.getInstance().increaseProgressBar(progressBar);
		size=BitmapHelper.getImageNewSize(activity, getId("R.drawable.purchase_dialog_item_40boardsplus"), ratio);		
		BitmapHelper.addImageToDiskCache(activity, getId("R.drawable.purchase_dialog_item_40boardsplus"), size, Bitmap.CompressFormat.PNG, false);
		CacheUtil.getInstance().increaseProgressBar(progressBar);
		size=BitmapHelper.getImageNewSize(activity, getId("R.drawable.purchase_dialog_item_ads"), ratio);		
		BitmapHelper.addImageToDiskCache(activity, getId("R.drawable.purchase_dialog_item_ads"), size, Bitmap.CompressFormat.PNG, false);
		CacheUtil.getInstance().increaseProgressBar(progressBar);
		size=BitmapHelper.getImageNewSize(activity, getId("R.drawable.purchase_dialog_item_facebook"), ratio);		
		BitmapHelper.addImageToDiskCache(activity, getId("R.drawable.purchase_dialog_item_facebook"), size, Bitmap.CompressFormat.PNG, false);
		CacheUtil.getInstance().increaseProgressBar(progressBar);
		size=BitmapHelper.getImageNewSize(activity, getId("R.drawable.pink_button"), ratio);
		BitmapHelper.addImageToDiskCache(activity, getId("R.drawable.pink_button"), size, Bitmap.CompressFormat.PNG, false);		
		CacheUtil.getInstance().increaseProgressBar(progressBar);
		size=BitmapHelper.getImageNewSize(activity, getId("R.drawable.green_button"), ratio);
		BitmapHelper.addImageToDiskCache(activity, getId("R.drawable.green_button"), size, Bitmap.CompressFormat.PNG, false);
		CacheUtil.getInstance().increaseProgressBar(progressBar);
	}	

	private void setButtonClose(){		
		RelativeLayout rl=(RelativeLayout)findViewById(R.id.purchesDialog);
		// Pinned top-right with FIT_CENTER, and the only view here given a fixed view id. It is
		// brought to the front so it stays above the background it overlaps by half its width.
		Point size=BitmapHelper.getImageNewSize(mPurchaseActivity.getActivity(), getId("R.drawable.purchase_dialog_item_escape"), mRatio);
		final List<Integer> rules = new ArrayList<Integer>();
		rules.add(RelativeLayout.ALIGN_PARENT_TOP);
		rules.add(RelativeLayout.ALIGN_PARENT_RIGHT);
		ImageView button_close=BitmapHelper.addImageViewToLayout(mPurchaseActivity.getActivity(), 
				rl, 
				getId("R.drawable.purchase_dialog_item_escape"), 
				0,
				size,
				ImageView.ScaleType.FIT_CENTER,
				rules,
				size.x, 
				size.y, 
				0, 
				0,
				0,
				0);
		button_close.setTag("BTN_CLOSE");
		button_close.setOnTouchListener(new ButtonHighlighterOnTouchListener(button_close));
		button_close.setOnClickListener(new DialogButtonsOnClickListener(this, mPurchaseActivity));
		button_close.setId(R.id.purchase_btn_close);		
		button_close.bringToFront();
	}

	/**
	 * The same listener class is attached to every clickable view in this dialog, so the tag set
	 * here is the only per-button value on the view.
	 */
	private void setEvent(ImageView view,String id){
		view.setOnTouchListener(new ButtonHighlighterOnTouchListener());
		view.setOnClickListener(new DialogButtonsOnClickListener(this, mPurchaseActivity));		
		view.setTag(id);
	}

	private void setGray(ImageView view){
		// A semi-opaque grey (alpha 155) is drawn over the image's opaque pixels via SRC_ATOP,
		// leaving transparent areas untouched.
		int FILTERED_GREY = Color.argb(155,185,185,185);
		view.setColorFilter(FILTERED_GREY,PorterDuff.Mode.SRC_ATOP);
	}

	private void setEvent(String sku, String id, ImageView view){
		// Bought SKUs stay grey with neither click nor touch listeners; unbought ones become
		// clickable.
		if(!mPurchaseActivity.getPurchaseHelper().isBoughtSku(sku)){
			setEvent(view, id);
		}else
			setGray(view);
	}

	private void checkingValidDialog(){
		// The 40boardsplus price alone serves as a probe. A null or empty price is taken to mean
		// prices are unavailable, and the dialog is cancelled right after the alert.
		String price=mPurchaseActivity.getPurchaseHelper().getSkuPrice(PurchaseSKU.getSku40BoardsPlus());
		Boolean isValid=true;
		if(price==null)
			isValid=false;
		if(price!=null)
			if(price.isEmpty())
				isValid=false;
		if(!isValid){
			showAlert("The prices for features don't available at this moment. Please check the internet connection and try again.");
			cancel();
		}
	}	
	
	/**
	 * Splits a formatted price into its number and everything else, dropping spaces. A '.' or ','
	 * counts as part of the number only when a digit follows it. For example, "1,99 €" gives
	 * {"1,99", "€"}, "US$4.99" gives {"4.99", "US$"}, and "5." gives {"5", "."}. Null or empty
	 * input returns an array holding two nulls.
	 */
	private String[] parseMoneyFormat(String money){
		String[] result=new String[2];
		if(money==null||money.length()==0)
			return result;
		String value="";
		String sign="";
		char[] arrayChar=money.toCharArray();
		for(int i=0;i<arrayChar.length;i++){
			char tmp=arrayChar[i];
			if(tmp==' ')
				continue;
			if(tmp=='.'||tmp==','){
				if(i+1<arrayChar.length){
					char tmp_=arrayChar[i+1];
					if(Character.isDigit(tmp_)){
						value+=tmp;
						continue;
					}
				}
				sign+=tmp;				
				continue;
			}
			if(Character.isDigit(tmp)){
				value+=tmp;
			}else{
				sign+=tmp;
			}
		}
		result[0]=value;
		result[1]=sign;
		return result;
	}	
	
	/**
	 * Remembers the currency part in mCurrencySign. When the price contains no non-digit
	 * characters, "$" is prepended, so "0.99" becomes "$0.99". No price at all gives "".
	 */
	private String getPrice(String sku){
		String textPrice=mPurchaseActivity.getPurchaseHelper().getSkuPrice(sku);
		if(textPrice==null)
			textPrice="";
		// An empty price leaves mCurrencySign at its previous value and returns "", which setText
		// then shows as the label.
		if(!textPrice.isEmpty()){
			try{
				mCurrencySign=parseMoneyFormat(textPrice)[1];
				if(mCurrencySign.equals("")){
					mCurrencySign="$";
					textPrice=mCurrencySign+textPrice;
				}
			}catch(Exception ex){
				// Any failure is logged under the label "setPrice", and the price text is returned
				// as it stood.
				FlurryHelper.addError(PurchaseDialogWithTapjoy.class.getName()+"::setPrice()", ex.getMessage(), ex);
			}
		}
		return textPrice;
	}

	/**
	 * Resolves an id from its "R.drawable.name" string through SettingsHelper, using the host
	 * activity.
	 */
	public int getId(String res){
		return SettingsHelper.getId(res, mPurchaseActivity.getActivity());
	}	

	/**
	 * Static form that the static getRatio needs, taking the activity explicitly.
	 */
	public static int getId(String res, Activity activity){
		return SettingsHelper.getId(res, activity);
	}	

	/**
	 * Delegates to mLibraryOutsideFunctions from the base class, passing the host activity.
	 */
	private void showAlert(String mess){
		mLibraryOutsideFunctions.showAlert(mess, mPurchaseActivity.getActivity(),false);
	}
}
