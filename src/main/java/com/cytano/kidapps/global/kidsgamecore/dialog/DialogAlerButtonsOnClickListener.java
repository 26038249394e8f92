/*
 * Acts on alert buttons by their String tag: "back" cancels the dialog, and "trash" clears all
 * custom recorded sounds on a new thread and cancels the dialog at once. Views with no tag or a
 * non-String tag are ignored.
 */
package com.cytano.kidapps.global.kidsgamecore.dialog;

import android.app.Dialog;
import android.view.View;

import com.cytano.kidapps.global.utils.configuration.ConfigurationAPP;
import com.cytano.kidapps.global.utils.manager.RecordingGameHelper;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;

public class DialogAlerButtonsOnClickListener implements View.OnClickListener{

	private Dialog dialog;
	
	public DialogAlerButtonsOnClickListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {

		Object tag = v.getTag();
		if (tag == null || !(tag instanceof String))
			return;
		String command = (String)tag;
		if (command.equals("back")) {
			dialog.cancel();
			return;
		}

		if (command.equals("trash")) {
			// The clearing runs off the UI thread and nothing waits for it, so it may still be
			// running after the dialog has closed.
			final Thread task =  new Thread(){
				@Override
				public void run() {
					RecordingGameHelper recordingGameHelper = new RecordingGameHelper();
					recordingGameHelper.clearAllCustomSounds(dialog.getContext());

                    if (ConfigurationAPP.IS_FREE_APP())
                        SettingsHelper.saveBoolean("IS_VOICE_RECORDED", false, dialog.getContext());

				}
			};
			task.start();
            dialog.cancel();


        }
	}
}
