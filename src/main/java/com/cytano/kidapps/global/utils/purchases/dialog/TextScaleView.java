/*
 * Draws one uppercased line of text in a fixed-size box, centered or right-aligned, in a typeface
 * loaded from the font.ttf asset. setTextSize() fits the text through setCorrectSize, which
 * changes the size one pixel at a time until the text is no wider than the box and smaller than
 * its height. onDraw then places the text using that stored size. setAlfa and clearAlfa dim and
 * restore the paint. After clear() the paint is gone, so no other method may be called.
 */
package com.cytano.kidapps.global.utils.purchases.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

import com.cytano.kidapps.global.utils.Size;
import com.cytano.kidapps.global.utils.UIUtils;

public class TextScaleView extends View {
	
	private String mText = "";
	private Boolean mIsSmaller = false; 
    private Paint mPaintText;
    /**
     * Current text size in pixels; it starts at 60, and setCorrectSize and setTextSize(int) keep
     * it equal to the paint's size.
     */
    private int mSizeText = 60;
    private Size mSize;
    public static final int ALIGN_CENTER = 1;
    public static final int ALIGN_RIGHT = 2;
    private int mAlign = ALIGN_CENTER;
    
    public TextScaleView(Context context) {
        super(context);
    }
    
    @SuppressLint("NewApi")
    public TextScaleView(Context context, Size size, String text, int align)
    {
        super(context);
        mSize = size;
        mText = text.toUpperCase();
        mAlign = align;
        
        
        mPaintText = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintText.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaintText.setColor(Color.parseColor("#FFFFFF"));                  
        
        Typeface face = Typeface.createFromAsset(context.getAssets(),"font.ttf");        
        mPaintText.setTypeface(face);
        mPaintText.setTextSize(mSizeText);        

        if(UIUtils.hasHoneycomb()) {          
            setLayerType(View.LAYER_TYPE_SOFTWARE, null); 
		} 
    }
    
    @SuppressLint("NewApi")
    public TextScaleView(Context context, Size size, String text, int align, int color)
    {
        super(context);
        mSize = size;
        mText = text.toUpperCase();
        mAlign = align;
        
        mPaintText = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintText.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaintText.setColor(color);   
        
        Typeface face = Typeface.createFromAsset(context.getAssets(),"font.ttf");        
        mPaintText.setTypeface(face);
        mPaintText.setTextSize(mSizeText);        

        if(UIUtils.hasHoneycomb()) {          
            setLayerType(View.LAYER_TYPE_SOFTWARE, null); 
		} 
    }
    
    /**
     * Recursive: shrinks while the text is wider than the box or the size is at least the box
     * height, then stops. It grows only while nothing has shrunk yet and the text is narrower.
     * Example: size 60 in a box 50 high shrinks to 49 if the text fits by then.
     */
    protected void setCorrectSize(int pixelsSize)
    {
    	float size = mPaintText.measureText(mText);
    	if ((size > mSize.width) || mSizeText >= mSize.height)
    	{
    		mIsSmaller = true;
    		pixelsSize--;
    		mSizeText = pixelsSize;
    		mPaintText.setTextSize(pixelsSize);
            setCorrectSize(pixelsSize);
    	}
    	else
    	{
    		// mIsSmaller is never reset, so once any call has shrunk the text, later calls can
    		// only shrink it.
    		if ((mIsSmaller == false) && (size < mSize.width))
    		{
        		pixelsSize++;
        		mSizeText = pixelsSize;
        		mPaintText.setTextSize(pixelsSize);
                setCorrectSize(pixelsSize);
    		}
    	}
    }
    
    public void setAlfa()
    {
    	mPaintText.setAlpha(100);
    	invalidate();
    }
    
    public void clearAlfa()
    {
    	mPaintText.setAlpha(255);
    	invalidate();
    }
    
    public int setTextSize()
    {
    	mPaintText.setTextSize(mSizeText);
    	setCorrectSize(mSizeText);
    	return mSizeText;
    }

    public void setTextSize(int size) {
        mSizeText = size;
        mPaintText.setTextSize(mSizeText);
    }
    
   @Override
   protected void onDraw(Canvas canvas) {
    		float size = mPaintText.measureText(mText);
    		// The baseline is a third of the text size below the vertical middle. The x position
    		// is half the free width when centered, or all of it when right-aligned.
    		if (mAlign == ALIGN_CENTER)
    		    canvas.drawText(mText, mSize.width/2 - size/2, mSize.height/2 + mSizeText/3, mPaintText);
    		else
                canvas.drawText(mText, mSize.width - size, mSize.height/2 + mSizeText/3, mPaintText);
    		super.onDraw(canvas);  
    }
    
    
    public void clear()
    {
    	mPaintText.reset();
    	mPaintText = null;   	
    } 
}
