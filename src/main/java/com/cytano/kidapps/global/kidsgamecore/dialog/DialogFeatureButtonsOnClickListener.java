/*
 * Cancels the dialog when the clicked view's id matches either of two close-button resource ids,
 * then hints a garbage collection; clicks on any other view do nothing.
 */
package com.cytano.kidapps.global.kidsgamecore.dialog;

import android.app.Dialog;
import android.view.View;

import com.cytano.kidapps.global.utils.manager.SettingsHelper;

public class DialogFeatureButtonsOnClickListener implements View.OnClickListener{

	private Dialog dialog;
    private static String TAG = DialogFeatureButtonsOnClickListener.class.getName();
	
	public DialogFeatureButtonsOnClickListener(Dialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		
		// The ids are resolved by name from the view's context on each click.
		if(SettingsHelper.getId("R.id.close_feature_dialog_btn", v.getContext()) == v.getId()){
			dialog.cancel();
            System.gc();
		}

        if(SettingsHelper.getId("R.id.close_facebook_dialog_btn", v.getContext()) == v.getId()){
            dialog.cancel();
            System.gc();
        }
	}
}
