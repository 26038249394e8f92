/*
 * Draws one uppercased line of text, in a font loaded from the app's assets, centred in a
 * fixed-size box. setTextSize searches for a font size that fits the box, and setAlfa and
 * clearAlfa dim or restore the text.
 */
package com.cytano.kidapps.global.kidsgamecore.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

import com.cytano.kidapps.global.utils.UIUtils;
import com.cytano.kidapps.global.utils.Size;

public class TextScaleView extends View {
	
	private String mText = "";
	private Boolean mIsSmaller = false;
	/**
	 * Starting font size, in pixels, for the fitting search.
	 */
	private int mSizeText = 60;
	private Size mSize;
	private Paint mPaintText;
	
	
	public TextScaleView(Context context) {
		super(context);
	}
	@SuppressLint("NewApi")
	public TextScaleView(Context context,Size size,String text) {
		super(context);
		mSize = size;
		mText = text.toUpperCase();
		mPaintText = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaintText.setStyle(Paint.Style.FILL_AND_STROKE);
		mPaintText.setColor(Color.parseColor("#000000"));
		Typeface face = Typeface.createFromAsset(context.getAssets(), "font.ttf");
		mPaintText.setTypeface(face);
		mPaintText.setTextSize(mSizeText);
		if (UIUtils.hasHoneycomb()){
			// Draws in software on Honeycomb and later.
			setLayerType(LAYER_TYPE_SOFTWARE, null);
		}
	}
	
	// grows the text until it fills the box, or shrinks it once it overflows
	protected void setCorrectSize(int pixelsSize){
		// Steps the size one pixel at a time through recursion. It grows while the text is
		// narrower than the box. Once the text is too wide, or the size reaches the box height,
		// mIsSmaller latches and it only shrinks from then on. Example: in a 75x25 box, the start
		// size 60 shrinks until the size is below 25 and the width fits.
		float size = mPaintText.measureText(mText);
		if (size > mSize.width||mSizeText >= mSize.height) {
			mIsSmaller = true;
			mSizeText = pixelsSize-1;
			mPaintText.setTextSize(mSizeText);
			setCorrectSize(mSizeText);
		}
		else if(!mIsSmaller&&size<mSize.width){
			mSizeText = pixelsSize+1;
			mPaintText.setTextSize(mSizeText);
			setCorrectSize(mSizeText);
		}
		
	}
	
	public void setAlfa(){
		mPaintText.setAlpha(100);
		invalidate();
	}
	
	public void clearAlfa(){
		mPaintText.setAlpha(255);
		invalidate();
	}
		
	public int setTextSize(){
		mPaintText.setTextSize(mSizeText);
		setCorrectSize(mSizeText);
		return mSizeText;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		float size = mPaintText.measureText(mText);
		// The baseline is half the font size below the vertical centre, which roughly centres the
		// capitals.
		canvas.drawText(mText, mSize.width/2-size/2,  mSize.height/2+mSizeText/2, mPaintText);	
		super.onDraw(canvas);
	}
	
	
	
	public void clear(){
		mPaintText.reset();
		mPaintText = null;
	}
}
