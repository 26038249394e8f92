/*
 * Handles clicks in SettingsDialog by matching the clicked view's id against ids resolved by
 * resource name. The music, voice-recorder and sound buttons flip through dialog.setPictureMenu,
 * and its returned flag is logged as ON or OFF. For music, that flag also starts or stops
 * background playback. Close cancels the dialog. The two order-switch ids both play "hit" and
 * toggle through setImageSwitch.
 */
package com.cytano.kidapps.global.kidsgamecore.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.cytano.kidapps.global.utils.manager.SettingsHelper;
import com.cytano.kidapps.global.utils.manager.SoundsManager;
import com.cytano.kidapps.global.utils.statistics.FlurryHelper;

import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DialogButtonsOnClickListener implements View.OnClickListener{

	public static final String BTN_CLOSE = "BTN_CLOSE";
	private SettingsDialog dialog;
	
	public DialogButtonsOnClickListener(SettingsDialog dialog) {
		this.dialog = dialog;
	}


    /**
     * true maps to "ON" and false to "OFF", and the initial value is replaced in both branches;
     * stateIsOn is unboxed, so null would throw.
     */
    private Map<String, String> getParamsForFlurry(Boolean stateIsOn) {
        NameValuePair param = new BasicNameValuePair("Action", "ON");

        if (stateIsOn) {
            param = new BasicNameValuePair("Action", "ON");
        }

        else
            param = new BasicNameValuePair("Action", "OFF");

        return FlurryHelper.getParrams(param);
    }
	
	@Override
	public void onClick(View v) {
        // Every view using this listener must be an ImageView, the close button included, or this
        // cast throws.
        ImageView imgView = (ImageView) v;
        Context context = dialog.getActivity();
            if(SettingsHelper.getId("R.id.music_on", context) == v.getId()){


            // A false return stops the background music and true starts it, with a new
            // SoundsManager made on each click.
            boolean isPlay = dialog.setPictureMenu(imgView, SettingsHelper.getId("R.drawable.music_on", context), SettingsHelper.getId("R.drawable.music_off", context), "music_setting");

			SoundsManager manager = new SoundsManager(v.getContext());
			if(!isPlay){
				manager.stopPlayingBackGround();
			}else{
				manager.playBackGround();
			}
            FlurryHelper.addLog("Settings PopUp", "Clicked", "Music ON/OFF", getParamsForFlurry(isPlay));
		}

        if(SettingsHelper.getId("R.id.mic_on", context) == v.getId() ){
            boolean isPlay = dialog.setPictureMenu(imgView, SettingsHelper.getId("R.drawable.mic_on", context), SettingsHelper.getId("R.drawable.mic_off", context), "mic_setting");

            FlurryHelper.addLog("Settings PopUp", "Clicked", "Voice Recorder ON/OFF", getParamsForFlurry(isPlay));
        }
		
		if(SettingsHelper.getId("R.id.sound_on", context) == v.getId()){
            boolean isSound = dialog.setPictureMenu(imgView, SettingsHelper.getId("R.drawable.sound_on", context), SettingsHelper.getId("R.drawable.sound_off", context), "sound_setting");
            FlurryHelper.addLog("Settings PopUp", "Clicked", "Sounds ON/OFF", getParamsForFlurry(isSound));
		}
		
		if(SettingsHelper.getId("R.id.close_btn", context) == v.getId()){
			dialog.cancel();
            // Only a hint to the JVM to collect garbage; it may do nothing.
            System.gc();

            FlurryHelper.addLog("Settings PopUp", "Closed");
		}
		
		if(SettingsHelper.getId("R.id.order_switch_sound", context) == v.getId()){
			SoundsManager soundsManager = new SoundsManager(v.getContext());
			soundsManager.play("hit");
			// Both switch ids run the same steps, so clicking either one toggles through the same
			// setImageSwitch and logs the same event label.
			boolean isOn = dialog.setImageSwitch();


            FlurryHelper.addLog("Settings PopUp", "Clicked", "Switch Voices-Sounds", getParamsForFlurry(isOn));
		}

		if(SettingsHelper.getId("R.id.order_switch_voice", context) == v.getId()){
			SoundsManager soundsManager = new SoundsManager(v.getContext());
			soundsManager.play("hit");
			boolean isOn = dialog.setImageSwitch();

            FlurryHelper.addLog("Settings PopUp", "Clicked", "Switch Voices-Sounds", getParamsForFlurry(isOn));
		}
	}
}
