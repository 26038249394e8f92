/*
 * Gives screens one entry point to the shared SoundsGameHelper singleton, passing along the
 * Context given at construction. Effects are loaded by name, either as common sounds that stay
 * loaded or as level sounds that unLoadLevelSound drops. Every play call first checks the user's
 * music or sound setting and the helper's block flag. Loading runs on the helper's own threads, so
 * a sound played right after loading may not be there yet and stays silent.
 */
package com.cytano.kidapps.global.utils.manager;

import android.content.Context;
import android.util.Log;
import android.widget.ProgressBar;

import com.cytano.kidapps.global.utils.configuration.ConfigurationAPP;

public class SoundsManager {

	public static final String HIT_SOUND = "hit";
	public static final String POPUP_SOUND = "popup";
	public static final String CHEER_SOUND = "cheer";
	public static final String SUCCESS_SOUND = "success";
	public static final String FAIL_SOUND = "fail";
	public static final String BOX_DOWN = "boards_crash";
	public static final String BOX_POPUP = "popup1sound";
	public static final String SCRIBBLE = "move";
	public static final String SCRIBBLE_I = "scribble_";
	public static final String SOUND_SELECT = "sound_select";
	
	public static final String BG_SOUND = "bg";

	private Context context;

	public SoundsManager(Context context) {
		this.context = context;
	}

	/**
	 * The bar moves six steps in every case: five common sounds plus one of the two box sounds.
	 * Each step counts a request, not a finished load, and it advances even when the asset is
	 * missing.
	 */
	public void loadMainSounds(ProgressBar progressBar) {
		// load sound main
		SoundsGameHelper.getInstance().loadSound(HIT_SOUND,
				SoundsGameHelper.COMMON_SOUND, SoundsGameHelper.TYPE_SOUND,
				context);
		CacheUtil.getInstance().increaseProgressBar(progressBar);

		SoundsGameHelper.getInstance().loadSound(POPUP_SOUND,
				SoundsGameHelper.COMMON_SOUND, SoundsGameHelper.TYPE_SOUND,
				context);
		CacheUtil.getInstance().increaseProgressBar(progressBar);

		SoundsGameHelper.getInstance().loadSound(CHEER_SOUND,
				SoundsGameHelper.COMMON_SOUND, SoundsGameHelper.TYPE_SOUND,
				context);
		CacheUtil.getInstance().increaseProgressBar(progressBar);

		SoundsGameHelper.getInstance().loadSound(SUCCESS_SOUND,
				SoundsGameHelper.COMMON_SOUND, SoundsGameHelper.TYPE_SOUND,
				context);
		CacheUtil.getInstance().increaseProgressBar(progressBar);

		SoundsGameHelper.getInstance().loadSound(FAIL_SOUND,
				SoundsGameHelper.COMMON_SOUND, SoundsGameHelper.TYPE_SOUND,
				context);
		CacheUtil.getInstance().increaseProgressBar(progressBar);

		if (ConfigurationAPP.IS_DROPPED_BOX()) {

			SoundsGameHelper.getInstance().loadSound(BOX_DOWN,
					SoundsGameHelper.COMMON_SOUND, SoundsGameHelper.TYPE_SOUND,
					context);
			CacheUtil.getInstance().increaseProgressBar(progressBar);
		} else {
			SoundsGameHelper.getInstance().loadSound(BOX_POPUP,
					SoundsGameHelper.COMMON_SOUND, SoundsGameHelper.TYPE_SOUND,
					context);
			CacheUtil.getInstance().increaseProgressBar(progressBar);
		}
	}

	public void loadAdditionalMainSounds() {
		// load sound main
		SoundsGameHelper.getInstance().loadSound(SCRIBBLE,
				SoundsGameHelper.COMMON_SOUND, SoundsGameHelper.TYPE_SOUND,
				context);
		// Loads nine names, scribble_1 through scribble_9; for example i = 3 asks the helper for
		// "scribble_3.ogg" in the assets root, because common sounds use no folder.
		for (int i = 1; i <= 9; i++) {
			SoundsGameHelper.getInstance().loadSound(SCRIBBLE_I + i,
					SoundsGameHelper.COMMON_SOUND, SoundsGameHelper.TYPE_SOUND,
					context);
		}
		SoundsGameHelper.getInstance().loadSound(SOUND_SELECT,
				SoundsGameHelper.COMMON_SOUND, SoundsGameHelper.TYPE_SOUND,
				context);
	}

	/**
	 * The music setting defaults to on when unset. If the player already exists, the helper just
	 * resumes it, so the asset name matters only on the first call.
	 */
	public void playBackGround() {
		Boolean isPlay = SettingsHelper.getBoolean(
				SettingsHelper.MUSIC_SETTING, true, context);
		if (isPlay) {
			if (this.getHelper().getBlockStatus() == false) {
				SoundsGameHelper.getInstance().playBackGround(context,
						BG_SOUND);
			}
		}
	}

	/**
	 * This pauses rather than releases, so the next playBackGround resumes from the same position.
	 */
	public void stopPlayingBackGround() {
		SoundsGameHelper.getInstance().stopPlayBackground();
	}

	public void play(String sound) {
		Boolean isPlay = SettingsHelper
				.getBoolean(SettingsHelper.SOUND_SETTING, true, context);
		Log.d("TEST", "isPlay "+isPlay);
		if (isPlay) {
			if (this.getHelper().getBlockStatus() == false) {
				Log.d("TEST","dfsdfgvdgdf" );
				SoundsGameHelper.getInstance().playSound(sound, false, context);
			}
		}
	}

	/**
	 * With sounds off, nothing is loaded, so later play calls for this name find no entry. Level
	 * sounds are looked up in the "Sounds" asset folder.
	 */
	public void loadLevelSound(String soundName, int typeSound) {
		Boolean isload = SettingsHelper.getBoolean(
				SettingsHelper.SOUND_SETTING, true, context);
		if(isload){
			SoundsGameHelper.getInstance().loadSound(soundName,
					SoundsGameHelper.LEVEL_SOUND, typeSound, context);
		}
	}

	/**
	 * Common sounds stay loaded; only entries tagged as level sounds are unloaded and removed.
	 */
	public void unLoadLevelSound() {
		SoundsGameHelper.getInstance().unLoadSoundByType(
				SoundsGameHelper.LEVEL_SOUND);
	}

	public SoundsGameHelper getHelper(){
		return SoundsGameHelper.getInstance();
	}
}
