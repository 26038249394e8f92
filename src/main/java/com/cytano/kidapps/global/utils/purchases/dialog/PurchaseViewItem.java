/*
 * One hit area of PurchaseView: an id, a size and a margin in percent of the view, a pressed flag
 * and a circle flag; the constructor copies both points.
 */
package com.cytano.kidapps.global.utils.purchases.dialog;

import android.graphics.Point;

public class PurchaseViewItem
{
    public String id = "";
    public Point sizeItem = new Point();
    public Point marginItem = new Point();
    public boolean pressed = false;
    public boolean rounded = false;
    public Point textMargin = new Point();

    public PurchaseViewItem(String id_, Point sizeIt, Point marginIt, boolean isRounded)
    {
        id = id_;
        sizeItem = new Point(sizeIt);
        marginItem = new Point(marginIt);
        rounded = isRounded;
    }
}
