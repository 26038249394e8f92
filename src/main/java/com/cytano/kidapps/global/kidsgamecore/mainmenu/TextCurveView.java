/*
 * Draws a configured title along the upper half of an oval, sized to fit that arc. The
 * two-argument constructor loads the text, colour and asset font. A caller then calls setTextSize,
 * which scales the size from the arc length, refines it through setCorrectSize, and builds the
 * path that onDraw fills with centred text. The oval is kept by reference and its bottom is moved
 * by setTextSize.
 */
package com.cytano.kidapps.global.kidsgamecore.mainmenu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;

import com.cytano.kidapps.global.utils.UIUtils;
import com.cytano.kidapps.global.utils.configuration.ConfigurationAPP;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;

public class TextCurveView extends View
{
	private String mText = "";
	private Boolean mIsSmaller = false;
	private RectF oval;
	private int mSizeText = 60;
	private Paint mPaintText;
	private Path mArc;

	public TextCurveView (Context context)
	{
		super (context);
	}
	
	@SuppressLint ("NewApi")
	public TextCurveView (Context context, RectF oval)
	{
		super (context);
		setText (context);
		this.oval = oval;
		mArc = new Path ();
		mPaintText = new Paint (Paint.ANTI_ALIAS_FLAG);
		mPaintText.setStyle (Paint.Style.FILL_AND_STROKE);
		String color = SettingsHelper.getString (context, SettingsHelper.getId ("R.string.color_main_screen", context));
		mPaintText.setColor (Color.parseColor (color));
		Typeface font = Typeface.createFromAsset (context.getAssets (), "font.ttf");
		mPaintText.setTypeface (font);
		mPaintText.setTextSize (mSizeText);

		if (UIUtils.hasHoneycomb ())
		{
			setLayerType (View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	private void setText (Context context)
	{
		if (ConfigurationAPP.MAIN_TEXT () != null)
		{
			mText = ConfigurationAPP.MAIN_TEXT ();
		}
		// The resource title is shown when no main text is configured.
		else
		{
			mText = SettingsHelper.getString (context, SettingsHelper.getId ("R.string.title", context));
		}
		/**
		 * For short text add extra spacing between the letters
		 */
		if (mText.length () <= 6)
		{
			StringBuilder sb = new StringBuilder ();
			for (char letter : mText.toCharArray ())
			{
				sb.append (letter).append ("         ");
			}
			// Example: "ABC" becomes A, spaces, B, spaces, C, since trim drops only the run after
			// the last letter.
			mText = sb.toString ().trim ();
		}
	}

	private float getArcLong ()
	{
		// Estimates the half-ellipse length from half the oval's diagonal. Example, a 400x200
		// oval: radius 223.61, 2r = 447.21, plus (447.21 - 400) / 3 = 15.74 gives 462.95, times
		// 1.06 gives about 490.73.
		float width = (this.oval.width () / 2);
		float height = (this.oval.height () / 2);
		float radius = (float)Math.sqrt (width * width + height * height);
		float diameter = oval.width ();
		return (float)(2f * radius + (2f * radius - diameter) / 3 + (2f * radius + (2f * radius - diameter) / 3) * 0.06);
	}

	protected void setCorrectSize (int size)
	{
		// Recurses one pixel per call until 20 to 30 pixels stay free at each end of the arc.
		// Shrinking sets mIsSmaller, which blocks growth afterwards so the size cannot bounce
		// between the limits, and the flag is never cleared.
		float lengthText = mPaintText.measureText (mText);
		float freeRoom = (getArcLong () - lengthText) / 2;

		if (freeRoom < 20)
		{
			mIsSmaller = true;
			mSizeText = size - 1;
			mPaintText.setTextSize (mSizeText);

			setCorrectSize (mSizeText);
		}
		else if (!mIsSmaller && freeRoom > 30)
		{
			mSizeText = size + 1;
			mPaintText.setTextSize (mSizeText);
			setCorrectSize (mSizeText);
		}

	}

	/**
	 * Scales the text size by the arc length relative to a reference arc length of 860.71924
	 */
	public int setTextSize ()
	{
		Float correctLong = 860.71924f;
		float mDiff = getArcLong () / correctLong;
			
		if (mDiff != 1)
		{
			// Compound assignment truncates to int: with the 490.73 arc above, 60 * 0.570 = 34.2
			// becomes 34.
			mSizeText *= mDiff;
			mPaintText.setTextSize (mSizeText);
			setCorrectSize (mSizeText);
		}

		if (mArc != null)
		{
			mArc.reset ();
		}
		// This changes the caller's RectF, and every call moves the bottom further down.
		oval.bottom += mSizeText; 
		// From -180 degrees, a clockwise 180-degree sweep traces the top half, left end to right
		// end.
		mArc.addArc (oval, -180, 180);
		return mSizeText;
	}

	@Override
	protected void onDraw (Canvas canvas)
	{
		// Half the arc length left over after the text is the start offset, which centres it; a
		// vertical offset of half the size puts it below the path.
		float letterWidth = (getArcLong () - mPaintText.measureText (mText)) / 2f;
		canvas.drawTextOnPath (mText, mArc, letterWidth, mSizeText / 2f, mPaintText);
		super.onDraw (canvas);

	}

	public void clear ()
	{
		mPaintText.reset ();
		mPaintText = null;
	}

}
