/*
 * Contract for four host-supplied operations: an action on a purchase activity, showAlert by int
 * id or message string, and a float ratio per activity.
 */
package com.cytano.kidapps.global.utils;

import android.app.Activity;

import com.cytano.kidapps.global.utils.interfaces.IPurchaseActivity;

public interface ILibraryOutsideFunctions {
	void runAction(IPurchaseActivity purchaseActivity);
	void showAlert(int id, Activity act,Boolean isPurch);
	void showAlert(String messageMsg, Activity act,Boolean isPurch);
	float getRatio(Activity act);
}
