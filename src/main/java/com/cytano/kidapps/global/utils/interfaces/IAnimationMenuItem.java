/*
 * Contract for animating ImageViews: views are added, optionally with start and end geometry and a
 * continuation Runnable, then animated together or cleared.
 */
package com.cytano.kidapps.global.utils.interfaces;

import android.graphics.Point;
import android.widget.ImageView;

public interface IAnimationMenuItem {

	public void add(ImageView view, Runnable continueRunnable);
	public void  add(ImageView view, Point startPoint, int startWidht,
						int startHeight, Point endPoint, float koef, Runnable continueRunnable, Point params);
	
	public void clear();
	
	public void startAnimationBoxes();
	
}
