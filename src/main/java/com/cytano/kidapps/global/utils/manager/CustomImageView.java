/*
 * Paints a rounded rectangle filled with a vertical gradient behind the normal image drawing. The
 * gradient runs from white at the top to myColor at the bottom.
 */
package com.cytano.kidapps.global.utils.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

@SuppressLint("NewApi")
public class CustomImageView extends ImageView{
    private float radius = 0.0f;
    private Paint mPaint;
    /**
     * ARGB color at the bottom of the gradient; the default 0 is fully transparent, so the fill
     * fades out downward.
     */
    public int myColor = 0;
    public CustomImageView(Context context) {
        super(context);
    }

    /**
     * Corner radius in pixels on both axes; 0, the default, gives square corners.
     */
    public void setRadius(float setRadius){
        radius = setRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path clipPath = new Path();
        RectF rect = new RectF(0, 0, this.getWidth(), this.getHeight());
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        
        mPaint = new Paint();
        mPaint.setShader(new LinearGradient(0, 0, 0, getHeight(), android.graphics.Color.WHITE, myColor, Shader.TileMode.MIRROR));
        
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        canvas.drawPath(clipPath, mPaint);
        // Comes after the fill so that the image is painted over the gradient.
        super.onDraw(canvas);
    }
}
