/*
 * Contract for a host that holds an Activity and a base, and exposes shared helpers: the
 * FacebookHelper, the purchase helper and dialog, the ad helper and the library functions. It also
 * reports the points needed to unlock and recycles image views.
 */
package com.cytano.kidapps.global.utils.interfaces;

import android.app.Activity;
import android.view.View;

import com.cytano.kidapps.global.utils.ILibraryOutsideFunctions;
import com.cytano.kidapps.global.utils.facebook.FacebookHelper;

public interface IPurchaseActivity {
	
	public void setActivity(Activity activity);
	public Activity getActivity();
	
	public void setBase(IBaseActivity iBase);

	public IAdvHelper getAdHelper();
	public ILibraryOutsideFunctions getLibrary();
	
	public FacebookHelper getFacebookHelper();
	public IPurchaseHelper getPurchaseHelper();
	public IPurchaseDialog getPurchaseDialog();
	public int getPointsToUnlock();
	
	public void recyclingImageView(View view);

	public void showTapjoy();
	
}
