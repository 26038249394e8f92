/*
 * Contract for a dialog that can be shown and can cache an image while updating a ProgressBar.
 */
package com.cytano.kidapps.global.utils.interfaces;

import android.app.Activity;
import android.widget.ProgressBar;

public interface IPurchaseDialog {
	public void show();
	public void setImageToCache(final Activity activity, final ProgressBar progress);
}
