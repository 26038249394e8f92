/*
 * Contract exposing an activity's ad, purchase and purchase-dialog helpers and its next activity
 * class, and adding an extra element.
 */
package com.cytano.kidapps.global.utils.interfaces;

import android.app.Activity;

public interface IBaseActivity {

	public void setAdditioanlElement(Activity act, float weight);
	
	public IAdvHelper getAdvHelper();
	public IPurchaseHelper getPurchaseHelper();
	public IPurchaseDialog getPurchaseDialog();
	
	public Class<?> getNextActivity();
	
}
