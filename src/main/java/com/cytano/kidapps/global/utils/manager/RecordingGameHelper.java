/*
 * Runs voice recording for a game and finds the sound to play for a resource index. start runs a
 * recorder thread and a detector thread fed by it. When the detector reports silence, both threads
 * are stopped and the caller's Runnable runs. Lookup prefers a user recording in the app's files
 * folder and otherwise falls back to a bundled asset, returning descriptor, offset and length in a
 * FileInformation. clearAllCustomSounds deletes the recordings folder.
 */
package com.cytano.kidapps.global.utils.manager;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;

import com.cytano.kidapps.global.utils.LogUtils;
import com.cytano.kidapps.global.utils.configuration.ConfigurationNamesObject;
import com.cytano.kidapps.global.utils.record.DetectorThread;
import com.cytano.kidapps.global.utils.record.OnSignalsDetectedListener;
import com.cytano.kidapps.global.utils.record.RecorderThread;
import com.cytano.kidapps.global.utils.statistics.FlurryHelper;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

public class RecordingGameHelper {
	private RecorderThread recorderThread;
	private DetectorThread detectorThread;

	/**
	 * Only switches the audio mode to normal; no stream volume is changed.
	 */
	private void setVoiceVolume(Context context) {
        AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.setMode(AudioManager.MODE_NORMAL);
    }
    
    public void start(Context context, final String soundName, final Runnable handler) {

        setVoiceVolume(context);
		
		// Order: the recorder starts first, then a detector reading from it is built, then the
		// listener is set, and only then is the detector started.
		recorderThread = new RecorderThread();
		recorderThread.start();
		detectorThread = new DetectorThread(recorderThread, context);
		detectorThread.setOnSignalsDetectedListener(new OnSignalsDetectedListener() {
			@Override
			public void onSoundDetected() {
				LogUtils.LOGD(LogUtils.TAG_RECORDING_GAME_HELPER, "Start sound recording");
		
			}
			
			@Override
			public void onNoSoundDetected() {
				LogUtils.LOGD(LogUtils.TAG_RECORDING_GAME_HELPER, "Finish sound recording");
				// stop
				detectorThread.stopDetection(soundName);
				// Detection is stopped with the target name before recording stops, and only then
				// is control handed back through handler.
				recorderThread.stopRecording();
				handler.run();
			}
		});
		detectorThread.start();
		
	}
	
	/**
	 * Null when the recordings folder does not exist, meaning nothing was ever saved there.
	 */
	private File getFolderSound(Context context) {
		File pathName = context.getFilesDir();
		String path = pathName.getAbsolutePath();
		
		File result = new File(path, DetectorThread.AUDIO_RECORDER_FOLDER);
		if (!result.exists()) {
			return null;
		}
		return result;
    }
	
	/**
	 * Returns filesDir/<recorder folder>/<soundName><extension> only when both the folder and the
	 * file exist; otherwise null.
	 */
	private File getFile(String soundName, Context context) {
		File pathName = context.getFilesDir();
		String path = pathName.getAbsolutePath();
		
		String fullName = soundName + DetectorThread.AUDIO_RECORDER_EXT;
		
		File result = new File(path, DetectorThread.AUDIO_RECORDER_FOLDER);
		if (result.exists()) {
			path = result.getAbsolutePath();
			result = new File(path, fullName);
			if (!result.exists()) {
				result = null;
			}
		}
		else {
			result = null;
		}
		
		return result;
    }

    public static String getRecordedFileName(int resourceIndex) {
        // Recorded files are named "s" plus the index, e.g. 12 gives "s12".
        return "s" + resourceIndex;
    }

	/**
	 * An index of 1000 or more selects the "sh" set with 1000 removed, so 1005 gives
	 * "Voices/sh5.ogg". Smaller indexes use the configured voice template, e.g. 7 gives "Voices/"
	 * + template + "7.ogg".
	 */
	public static String getHardcodedFileName(int resourceIndex, Context context) {
		String voice_char;
		if (resourceIndex >= 1000) {
			resourceIndex -= 1000;
			voice_char = "sh";
		} else {
			voice_char = ConfigurationNamesObject.getSoundTemplateName(ConfigurationNamesObject.SOUND_CHAR_VOICE, context);
		}
		
		return "Voices/" + voice_char + resourceIndex + ".ogg";
    }
	
	/**
	 * Depth first: children are deleted before their folder, since a directory that is not empty
	 * cannot be deleted.
	 */
	private void deleteRecursive(File fileOrDirectory) {
	    if (fileOrDirectory.isDirectory())
	        for (File child : fileOrDirectory.listFiles())
	            deleteRecursive(child);

	    fileOrDirectory.delete();
	}
	
	public void clearAllCustomSounds(Context context) {
		
		File folder = getFolderSound(context);
		
		if (folder != null) {
			deleteRecursive(folder);
		}
	}
    
    public class FileInformation {
		public FileDescriptor fileDescriptor;
		public long length;
		public long startOffset;
		public String soundName;
	}
    
    /**
     * The descriptor belongs to the stream opened here. Length is what available() reports, and
     * the offset is 0 because the sound fills the whole file.
     */
    public FileInformation getFileInfo(File fileSound, String soundName) throws IOException {
    	FileInformation result = new FileInformation();
    	FileInputStream file = new FileInputStream(fileSound);
    	result.fileDescriptor = file.getFD();
		result.length = file.available();
		result.startOffset = 0;
		result.soundName = soundName;
		return result;
    }
    
    /**
     * An asset sound is stored inside the packaged file, so its offset and length come from the
     * asset descriptor.
     */
    public FileInformation getFileInfo(AssetFileDescriptor file, String soundName) {
		
    	FileInformation result = new FileInformation();
    	
		result.fileDescriptor = file.getFileDescriptor();
		result.length = file.getLength();
		result.startOffset = file.getStartOffset();
		result.soundName = soundName;
		return result;
	}
    
    /**
     * Returns null when neither a recording nor the asset can be opened; the IOException is
     * reported to FlurryHelper and not rethrown.
     */
    public FileInformation getRecordedInformation(int resourceIndex, Context context) {
    	FileInformation result = null;
    	
    	String fileName = getRecordedFileName(resourceIndex);
    	File fileSound = getFile(fileName, context);
		
    	try {
			if (fileSound != null) {
				result = getFileInfo(fileSound, fileName);
			}
			else {
				String assetName = getHardcodedFileName(resourceIndex, context);

				AssetFileDescriptor file = context.getAssets().openFd(assetName);
				
				// soundName stays the recorded name, "s" plus the index, even when the asset is
				// used.
				result = getFileInfo(file, fileName);
			}
		} 
        catch (IOException e) {
			FlurryHelper.addError(RecordingGameHelper.class.getName() + "::getRecordedInformation()", e.getMessage(), e);
		}
    	
    	return result;
    }
}
