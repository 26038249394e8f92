/*
 * Gives long presses a second way into the settings scene. It switches scenes only when the
 * PurchaseSKU.getSku40Boards() item has been bought and the pressed view is tagged settings_open.
 * This complements ButtonsOnClickListener, where a buyer's tap on that view shows a bubble
 * instead.
 */
package com.cytano.kidapps.global.kidsgamecore.mainmenu;

import android.text.TextUtils;
import android.view.View;

import com.cytano.kidapps.global.utils.interfaces.PurchaseSKU;

public class ButtonsOnLongClickListener implements View.OnLongClickListener {

	/************************************************************************************
	 * MEMBERS
	 ************************************************************************************/
	
	private MainScreenActivity activity;
	
	/************************************************************************************
	 * PUBLIC METHODS
	 ************************************************************************************/
	
	public ButtonsOnLongClickListener(float ratio, MainScreenActivity activity) {
		super();
		this.activity = activity;
		
	}
	
	/************************************************************************************
	 * INTERFACE IMPLEMENTATION METHODS
	 ************************************************************************************/

	@Override
	public boolean onLongClick(View v) {
		
		if (activity.getPurchaseHelper().isBoughtSku(
				PurchaseSKU.getSku40Boards())) {
			
			String id = (String) v.getTag();
	
			if (!TextUtils.isEmpty(id) && id.equals("settings_open")) {
				activity.runOnUiThread(new Runnable() {
	
					@Override
					public void run() {
						activity.showSettingScene();
					}
	
				});
			}
		}
		// Returning true consumes every long press, so the platform does not also deliver a click
		// for it.
		return true;
	}
}
