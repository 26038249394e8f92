/*
 * Turns taps on percentage-positioned items into the view's tag and paints a highlight on the item
 * being pressed. initItems loads the items. onTouchEvent finds the item under the finger with
 * getItemIdAt, marks it pressed and redraws, and on release calls setTag with its id only when the
 * finger lifts over that same item. onDraw fills pressed items gray and all others transparent, so
 * only the highlight shows.
 */
package com.cytano.kidapps.global.utils.purchases.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

public class PurchaseView extends View
{

    public static final float MIN_TEXT_SIZE = 20.0f;
    public boolean isPassed;
    /**
     * Each item's margin and size are percentages of the view's width and height; hit testing and
     * drawing both walk this list in order.
     */
    ArrayList<PurchaseViewItem> items = new ArrayList<>();
    int x;
    int color = Color.RED;
    String text = "";
    String pressedId = "";

    public PurchaseView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public PurchaseView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public PurchaseView(Context context)
    {
        this(context, null);
    }

    public PurchaseView(Context context, int x)
    {
        this(context, null);
    }


    public interface OnTextResizeListener
    {
        public void onTextResize(TextView textView, float oldSize, float newSize);
    }

    /**
     * Copies the given items into the view's own list and resets the tag to "", so an earlier
     * selection does not linger.
     */
    public void initItems(ArrayList<PurchaseViewItem> it)
    {
        setTag("");
        items.clear();
        items.addAll(it);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        float xTouch = event.getX();
        float yTouch = event.getY();
        String pressed = "";
        boolean invalidatable = false;

        switch (event.getAction())
        {
            // A touch that starts outside every item leaves pressedId as "", and the matching
            // ACTION_UP then clears the tag.
            case MotionEvent.ACTION_DOWN:
                pressedId = getItemIdAt(xTouch, yTouch);
                if (!pressedId.equals("")) {
                    Log.d("COLOR", "is in item " + pressedId);
                    setPressed(pressedId, true);
                    invalidatable = true;
                }
                break;

            case MotionEvent.ACTION_UP:
                if (!pressedId.equals("")) {
                    pressed = getItemIdAt(xTouch, yTouch);
                    // A release over a different item or over empty space leaves the tag as it
                    // was, but the highlight is still cleared.
                    if (pressed.equals(pressedId)) {
                        setTag(pressedId);
                    }

                    setPressed(pressedId, false);
                    invalidatable = true;
                    pressedId = "";
                } else {
                    setTag("");
                }
                break;
        }

        if (invalidatable) {
            invalidate();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Returns the id of the first item whose box strictly contains the point, or "" if none; edges
     * don't count. Example: a 1000×500 view with margin (10,20) and size (30,10) gives x in
     * (100,400) and y in (100,150).
     */
    String getItemIdAt(float x, float y)
    {
        String result = "";
        boolean isInX, isInY;
        int width = getWidth();
        int height = getHeight();
        for (PurchaseViewItem temp : items)
        {
            if (!temp.rounded) {
                isInX = (x > (temp.marginItem.x / 100f) * width && x < ((temp.marginItem.x + temp.sizeItem.x) / 100f) * width);
                isInY = (y > (temp.marginItem.y / 100f) * height && y < ((temp.marginItem.y + temp.sizeItem.y) / 100f) * height);
            } else {
                // Rounded items use sizeItem.x as a pixel pad (subVal) on every side. Vertically
                // the box runs from the item's top to the circle center computed as in onDraw,
                // plus that pad.
                float subVal = temp.sizeItem.x;

                isInX = (x > ((temp.marginItem.x) / 100f) * width - subVal && x < ((temp.marginItem.x + temp.sizeItem.x) / 100f) * width + subVal);
                isInY = (y > ((temp.marginItem.y) / 100f) * height - subVal && y < (((temp.marginItem.y) / 100f) * height + (temp.sizeItem.x/2) / 100f * width + subVal));
            }

            if (isInX && isInY) {
                result = temp.id;
                break;
            }
        }

        // An item whose id contains BTN_INFO and that also holds the point wins over
        // BTN_GET_40_BOARDS, so a tap on an info button lying inside it reports the info button.
        if (result.equals("BTN_GET_40_BOARDS"))
        {

            String secondResult = "";
            for (PurchaseViewItem temp : items)
            {
                if (!temp.id.contains("BTN_INFO")) continue;

                boolean isInX_2, isInY_2;

                if (!temp.rounded) {
                    isInX_2 = (x > (temp.marginItem.x / 100f) * width && x < ((temp.marginItem.x + temp.sizeItem.x) / 100f) * width);
                    isInY_2 = (y > (temp.marginItem.y / 100f) * height && y < ((temp.marginItem.y + temp.sizeItem.y) / 100f) * height);
                } else {
                    float subVal = temp.sizeItem.x;

                    isInX_2 = (x > ((temp.marginItem.x) / 100f) * width - subVal && x < ((temp.marginItem.x + temp.sizeItem.x) / 100f) * width + subVal);
                    isInY_2 = (y > ((temp.marginItem.y) / 100f) * height - subVal && y < (((temp.marginItem.y) / 100f) * height + (temp.sizeItem.x/2) / 100f * width + subVal));
                }

                if (isInX_2 && isInY_2) {
                    secondResult = temp.id;
                    break;
                }
            }

            if (!secondResult.equals("")) {
                result = secondResult;
            }
        }

        return result;
    }

    void setPressed(String id, boolean val) {
        for (PurchaseViewItem temp : items) {
            if (id.equals(temp.id)) {
                temp.pressed = val;
            }
        }
    }


    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        float l, r, t, b;
        Paint paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);

        int width = getWidth();
        int height = getHeight();

        // Pressed items get a light gray at alpha 200 of 255, and the others are drawn fully
        // transparent.
        int selectedCol = Color.argb(200, 185, 185, 185);

        for (PurchaseViewItem temp : items)
        {
            if (!temp.rounded) {
                l = (temp.marginItem.x / 100f) * width;
                r = ((temp.marginItem.x + temp.sizeItem.x) / 100f) * width;
                t = (temp.marginItem.y / 100f) * height;
                b = ((temp.marginItem.y + temp.sizeItem.y) / 100f) * height;

                paint.setColor(temp.pressed ? selectedCol :Color.TRANSPARENT);

                RectF tempRect = new RectF(l, t, r, b);
                // The corner radius is one twenty-second of the item's pixel width: a view width
                // of 1000 and sizeItem.x of 44 give a 440-pixel item and a radius of 20.
                float radiusRect = (temp.sizeItem.x / 2200f) * width;
                canvas.drawRoundRect(tempRect, radiusRect, radiusRect, paint);
            } else {
                float x_c = ((temp.marginItem.x + temp.sizeItem.x / 2) / 100f) * width;
                // The diameter is sizeItem.x percent of the view width, and the center sits one
                // radius below the top margin, so the circle stays round at any height; sizeItem.y
                // is not used here.
                float y_c = ((temp.marginItem.y / 100f) * height + (temp.sizeItem.x/2) / 100f * width);
                float radius = ((temp.sizeItem.x / 100f) * width) / 2.0f;

                paint.setColor(temp.pressed ? selectedCol :Color.TRANSPARENT);

                canvas.drawCircle(x_c, y_c, radius, paint);
            }


        }
    }
}
