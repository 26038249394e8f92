package com.cytano.kidapps.global.utils.manager;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.text.TextUtils;

import com.cytano.kidapps.global.utils.statistics.FlurryHelper;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Singleton that owns one SoundPool for short effects, one MediaPlayer for looping background
 * music and one MediaPlayer for recorded voices. Calls are expected from one thread, except the
 * loader threads started by loadSound; the pool and the map are used under this object's lock.
 */
public class SoundsGameHelper {

	public static final int LEVEL_SOUND = 1;
	public static final int COMMON_SOUND = 2;

	public static final int TYPE_SOUND = 1;
	public static final int TYPE_VOICE = 2;

	private static SoundsGameHelper _instance;

	private MediaPlayer mMediaPlayer = null;
	private MediaPlayer mMediaPlayerRecord = null;
	private HashMap<String, SoundInformation> mSoundPoolMap; // storage of sounds

	private Boolean mIsBlock = false; 

	private class SoundInformation {
		public int soundId;
		public int streamId;
		public int type;
	}

	public static SoundsGameHelper getInstance() {

		if (_instance == null) {
			_instance = new SoundsGameHelper();
		}

		return _instance;
	}

	private SoundPool mSoundPoll = null; // sound pool

	// create sound pull obj
	private void createSoundPool() {
		mSoundPoll = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
		mSoundPoolMap = new HashMap<String, SoundInformation>();
	}

	// load sound to sound pull map
	public void loadSound(final RecordingGameHelper.FileInformation fileInfo,
			final SoundInformation soundInfo) {

		// Loading runs on a new thread, so the sound is absent from the map until that thread
		// finishes; playSound before then finds no entry and returns silently. The map is a plain
		// HashMap written from these threads and read from the caller's, each under the lock.
		new Thread() {
			public void run() {
				synchronized (SoundsGameHelper.this) {
				// clearAll may null the pool before this thread runs; in that case nothing is
				// loaded or stored.
				if (fileInfo == null || mSoundPoll == null) {
					return;
				}
				soundInfo.soundId = mSoundPoll.load(fileInfo.fileDescriptor,
						fileInfo.startOffset, fileInfo.length, 1);
				mSoundPoolMap.put(fileInfo.soundName, soundInfo);
				}
			}

		}.start();
	}

	// add the new sound to sound pull
	public void loadSound(final String resourcesName, int typeGroup,
			int typeSound, final Context context) {

		// "0" is treated like an empty name and skipped.
		if (resourcesName == null || resourcesName.equals("0")
				|| TextUtils.isEmpty(resourcesName)) {
			return;
		}
		if (mSoundPoll == null) {
			createSoundPool();
		}
		final SoundInformation soundInfo = new SoundInformation();
		soundInfo.soundId = 0;
		soundInfo.type = typeGroup;
		soundInfo.streamId = 0;

		final RecordingGameHelper recordHelper = new RecordingGameHelper();
		try {
			switch (typeSound) {
			case SoundsGameHelper.TYPE_SOUND:
				String fileName = getFileName(resourcesName);
				String defaultFolder = "";
				// Level sounds live under "Sounds/" in the assets, common sounds at the assets
				// root (folderPath becomes "").
				if (soundInfo.type == SoundsGameHelper.LEVEL_SOUND) {
					defaultFolder = "Sounds/";
				}
				fileName = defaultFolder + fileName;
				String folderPath = defaultFolder.replace("/", "");

				// skip sounds that are missing from the assets
				if (Arrays.asList(context.getAssets().list(folderPath))
						.contains(getFileName(resourcesName)) == false) {
					return;
				}

				AssetFileDescriptor _file = context.getAssets().openFd(fileName);
				RecordingGameHelper.FileInformation fileInfo = recordHelper.getFileInfo(_file,
						resourcesName);
				this.loadSound(fileInfo, soundInfo);
				break;
			case SoundsGameHelper.TYPE_VOICE:
				// For voices the name must be a decimal number; anything else throws
				// NumberFormatException, which the IOException handler does not catch.
				RecordingGameHelper.FileInformation fileinfo = recordHelper.getRecordedInformation(
						Integer.valueOf(resourcesName), context);
				this.loadSound(fileinfo, soundInfo);
				break;
			}
		} catch (IOException e) {
			FlurryHelper.addError(SoundsGameHelper.class.getName()
					+ "::loadSound()", e.getMessage(), e);
		}

	}

	// get Sound file name
	private String getFileName(String soundName) {
		return soundName + ".ogg";
	}

	// play back ground for one
	public void playBackGround(Context context, String resourcesName) {
		try {
			// The data source is set only when the player is first created, so a later call with
			// another name restarts the first track rather than switching to it.
			if (mMediaPlayer == null) {
				mMediaPlayer = new MediaPlayer();
				String fileName = getFileName(resourcesName);
				AssetFileDescriptor afd = context.getAssets().openFd(fileName);
				try {
					mMediaPlayer.setDataSource(afd.getFileDescriptor(),
							afd.getStartOffset(), afd.getLength());
				} finally {
					afd.close();
				}
				mMediaPlayer.setLooping(true);
				mMediaPlayer.prepare();
			}
			if (mMediaPlayer.isPlaying() == false) {
				mMediaPlayer.start();
			}
		} catch (IOException e) {
			// Only the set-up above throws, so the player is the new, unprepared one: dropped, the
			// next call sets it up again.
			mMediaPlayer.release();
			mMediaPlayer = null;
			FlurryHelper.addError(SoundsGameHelper.class.getName()
					+ "::playBackGround()", e.getMessage(), e);
		}
	}

	// get duration
	public int getSoundDuration(Context context, FileDescriptor sound,
			long startOffset, long length) {
		// If preparing fails the error is only logged and 0 is returned; the temporary player is
		// released either way.
		MediaPlayer tmp = new MediaPlayer();
		int _duration = 0;
		try {
			tmp.setDataSource(sound, startOffset, length);
			tmp.prepare();
			_duration = tmp.getDuration();
		} catch (IllegalArgumentException e) {
			FlurryHelper.addError(SoundsGameHelper.class.getName()
					+ "::getSoundDuration()", e.getMessage(), e);
		} catch (IllegalStateException e) {
			FlurryHelper.addError(SoundsGameHelper.class.getName()
					+ "::getSoundDuration()", e.getMessage(), e);
		} catch (IOException e) {
			FlurryHelper.addError(SoundsGameHelper.class.getName()
					+ "::getSoundDuration()", e.getMessage(), e);
		}
		tmp.release();
		return _duration;
	}

	// play record

	public void playRecordSound(Context context, FileDescriptor sound,
			long startOffset, long length, final Runnable stopHandler) {
		try {
			// Only one recording plays at a time: a previous one is stopped and released before
			// the new one starts.
			if (mMediaPlayerRecord != null) {
				mMediaPlayerRecord.stop();
				mMediaPlayerRecord.release();
				mMediaPlayerRecord = null;
			}
			mMediaPlayerRecord = new MediaPlayer();
			mMediaPlayerRecord
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							// stopHandler is run on natural completion only, not when a newer
							// recording replaces this one.
							stopHandler.run();
						}

					});

			mMediaPlayerRecord.setDataSource(sound, startOffset, length);
			mMediaPlayerRecord.setLooping(false);
			mMediaPlayerRecord.prepare();
			mMediaPlayerRecord.start();
		} catch (IOException e) {
			// As with the background player: the unprepared player is dropped, so the next call does
			// not stop it.
			mMediaPlayerRecord.release();
			mMediaPlayerRecord = null;
			FlurryHelper.addError(SoundsGameHelper.class.getName()
					+ "::playRecordSound()", e.getMessage(), e);
		}
	}

	public void stopPlayBackground() {
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
		}
	}

	public synchronized void unLoadSoundByType(int type) {
		if (mSoundPoolMap != null) {
			// Keys are collected and removed after the loop, because removing from the map while
			// iterating its entry set would break the iterator.
			Iterator it = mSoundPoolMap.entrySet().iterator();
			List<String> forRemoving = new ArrayList<String>();
			while (it.hasNext()) {
				Map.Entry pairs = (Map.Entry) it.next();
				SoundInformation soundInfo = (SoundInformation) pairs
						.getValue();
				if (soundInfo.type == type) {
					// Passing false unloads from the pool but leaves the entry in the map for the
					// removal pass below.
					this.unLoadSound((String) pairs.getKey(), false);
					forRemoving.add((String) pairs.getKey());
				}
			}

			for (int i = 0; i < forRemoving.size(); i++) {
				mSoundPoolMap.remove(forRemoving.get(i));
			}
		}

	}

	/**
	 * The argument is the sound's name key in the map, not a SoundPool id.
	 */
	public synchronized void unLoadSound(String soundName, Boolean isRemove) {
		SoundInformation soundInfo = mSoundPoolMap != null ? mSoundPoolMap.get(soundName) : null;
		if (mSoundPoll != null && soundInfo != null) {
			mSoundPoll.unload(soundInfo.soundId);
		}
		if (isRemove) {
			if (mSoundPoolMap != null) {
				mSoundPoolMap.remove(soundName);
			}
		}
	}

	// play foreground
	public synchronized void playSound(String soundName, Boolean isLooping,
			Context applicationContext) {
		// play sound
		if (mSoundPoolMap != null) {
			SoundInformation soundInfo = mSoundPoolMap.get(soundName);
			if (soundInfo == null) {
				return;
			} else {
				if (isLooping) {
					// A loop value of -1 repeats forever until stopPlay; 0 plays once. The
					// returned stream id is kept so stopPlay can stop it.
					soundInfo.streamId = mSoundPoll.play(soundInfo.soundId, 1, 1, 1,
							-1, 1);
				} else {
					soundInfo.streamId = mSoundPoll.play(soundInfo.soundId, 1, 1, 1,
							0, 1);
				}
			}
		}
	}

	public synchronized void stopPlay(String soundName) {
		// Does nothing if the pool was never created or the name is not loaded.
		SoundInformation soundInfo = mSoundPoolMap != null ? mSoundPoolMap.get(soundName) : null;
		// A streamId of 0 marks a sound that is not playing, or that has already been stopped.
		if (soundInfo != null && soundInfo.streamId != 0) {
			mSoundPoll.stop(soundInfo.streamId);
			soundInfo.streamId = 0;
		}
	}

	/**
	 * After this, the next loadSound creates a fresh pool, but sounds have to be loaded again.
	 */
	public synchronized void clearAll() {
		if (mSoundPoll != null) {
			mSoundPoll.release();
			mSoundPoll = null;
		}
		
		if(mSoundPoolMap != null){
			mSoundPoolMap.clear();
			mSoundPoolMap = null;
		}
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		if (mMediaPlayerRecord != null) {
			mMediaPlayerRecord.release();
			mMediaPlayerRecord = null;
		}
	}
	
	public void setBlock(){
		mIsBlock = true;
	}
	
	public void setUnBlock(){
		mIsBlock = false;
	}
	
	public Boolean getBlockStatus(){
		return mIsBlock;
	}

}
