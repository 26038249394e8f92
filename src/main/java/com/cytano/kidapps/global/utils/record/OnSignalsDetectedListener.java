package com.cytano.kidapps.global.utils.record;

/**
 * Callbacks are made on the detection thread, not on the UI thread.
 */
public interface OnSignalsDetectedListener 
{
    /**
     * Sound Detected
     */
    void onSoundDetected();
	/**
	 * No Sound Detected
	 */
	void onNoSoundDetected(); 
}
