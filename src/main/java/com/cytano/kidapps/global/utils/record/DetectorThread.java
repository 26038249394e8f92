/*
 * Pulls audio frames from a RecorderThread on a background thread and captures audio, starting at
 * the first loud frame, into a temporary raw file. start() runs a new Thread on this object, and
 * run() loops while that thread is current. Each loud or quiet frame drives a small state machine
 * that calls onSoundDetected when capture begins and onNoSoundDetected when it ends. stopDetection
 * closes the raw file, writes AudioRecorder/<name>.wav in the app's files directory and ends the
 * loop. I/O failures are reported through FlurryHelper and swallowed.
 */
package com.cytano.kidapps.global.utils.record;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;

import com.cytano.kidapps.global.utils.statistics.FlurryHelper;
import com.musicg.wave.Wave;
import com.musicg.wave.WaveFileManager;
import com.musicg.wave.WaveHeader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DetectorThread extends Thread
{
    public static final String AUDIO_RECORDER_FOLDER = "AudioRecorder";
    private static final String AUDIO_RECORDER_TEMP_FILE = "record_temp.raw";
    public static final String AUDIO_RECORDER_EXT = ".wav";
    private static final int TIME_LIMIT_QUIET = 1000;
    private static final int TIME_LIMIT_RECORD = 5000;
    private Boolean isCanRecord = false;
    private OnSignalsDetectedListener onSignalsDetectedListener;
    private WaveHeader waveHeader;
    private RecorderThread recorder;
    private FileOutputStream os = null;

    /**
     * run() keeps looping only while this equals the running thread. It is volatile so that
     * clearing it in stopDetection from another thread is seen by the loop.
     */
    private volatile Thread _thread;

    private long startTimeQuiet = 0;
    private long startTimeSound = 0;

    private String filePath;

    public DetectorThread(RecorderThread recorder, Context context)
    {
        File f = context.getFilesDir();
        filePath = f.getAbsolutePath();
        this.recorder = recorder;
    }

    /**
     * Path of the raw capture file in the AudioRecorder folder, creating the folder if needed.
     * initRecording passes true to start from an empty file, and saveToWaveFile passes false to
     * read back what was captured.
     */
    private String getTmpFilename(boolean deleteIfExists)
    {
        String filepath = filePath;
        File file = new File(filepath, AUDIO_RECORDER_FOLDER);

        if (!file.exists())
        {
            file.mkdirs();
        }

        filepath = file.getAbsolutePath();
        File tempFile = new File(filepath, AUDIO_RECORDER_TEMP_FILE);

        if (tempFile.exists() && deleteIfExists)
            tempFile.delete();

        return (filepath + "/" + AUDIO_RECORDER_TEMP_FILE);
    }

    private String getFilename(String soundName)
    {
        String filepath = filePath;
        File file = new File(filepath, AUDIO_RECORDER_FOLDER);

        if (!file.exists())
        {
            file.mkdirs();
        }

        filepath = file.getAbsolutePath();
        File tempFile = new File(filepath, soundName + AUDIO_RECORDER_EXT);

        if (tempFile.exists())
            tempFile.delete();

        return (filepath + "/" + soundName + AUDIO_RECORDER_EXT);
    }

    /**
     * The DetectorThread object itself is never started; a separate Thread wraps it, and that
     * thread's identity in _thread is what run() checks.
     */
    @Override
    public void start()
    {
        _thread = new Thread(this);
        _thread.start();
    }

    private void setWavHeader(int length)
    {
        AudioRecord audioRecord = recorder.getAudioRecord();
        int bitsPerSample = 0;
        int numChannels = 0;

        if (audioRecord.getAudioFormat() == AudioFormat.ENCODING_PCM_16BIT)
        {
            bitsPerSample = 16;
        } else if (audioRecord.getAudioFormat() == AudioFormat.ENCODING_PCM_8BIT)
        {
            bitsPerSample = 8;
        }

        // Only mono maps to a channel count, so any other configuration leaves it 0. Encodings
        // other than 8- or 16-bit PCM leave bits per sample at 0.
        if (audioRecord.getChannelConfiguration() == AudioFormat.CHANNEL_IN_MONO)
        {
            numChannels = 1;
        }

        // RIFF size fields: the data size is the raw byte count, and the chunk size adds 36 for
        // the rest of the header. For example, one second at 44100 Hz in 16-bit mono is 88200
        // bytes, giving a chunk size of 88236.
        waveHeader = new WaveHeader();
        waveHeader.setSubChunk1Size(16); // 16 for PCM. this is the size of the
        // rest of the Subchunk which follows this number.
        waveHeader.setSubChunk2Size(length +0); // The number of data bytes in the
        // data section
        waveHeader.setChunkSize(length  + 36);
        waveHeader.setAudioFormat(1); // PCM = 1 (i.e. Linear quantization)
        waveHeader.setChannels(numChannels);
        waveHeader.setBitsPerSample(bitsPerSample);
        waveHeader.setSampleRate(audioRecord.getSampleRate());
    }

    /**
     * Wraps the whole raw capture in a WAV header built from the recorder's format and saves it;
     * stopDetection calls this only after stopRecording has closed the raw stream.
     */
    private void saveToWaveFile(String soundName)
    {
        String inFilename = getTmpFilename(false);
        try {
            FileInputStream inputStream = new FileInputStream(inFilename);
            byte rawSamples[] = new byte[inputStream.available()];

            inputStream.read(rawSamples);
            inputStream.close();

            setWavHeader(rawSamples.length);

            Wave wave = new Wave(waveHeader, rawSamples);

            WaveFileManager wfm = new WaveFileManager(wave);
            wfm.saveWaveAsFile(getFilename(soundName));

        } catch (FileNotFoundException ex) {
            FlurryHelper.addError(DetectorThread.class.getName() + "::saveToWaveFile()", ex.getMessage(), ex);
        } catch (IOException ex) {
            FlurryHelper.addError(DetectorThread.class.getName() + "::saveToWaveFile()", ex.getMessage(), ex);
        }
    }

    /**
     * Order matters: the raw stream is closed before it is read back, and _thread is cleared last,
     * so run() leaves its loop after the current frame.
     */
    public void stopDetection(String soundName)
    {
        stopRecording();
        saveToWaveFile(soundName);
        _thread = null;
    }

    private void initRecording()
    {
        String filename = getTmpFilename(true);

        try {
            os = new FileOutputStream(filename);
        } catch (FileNotFoundException ex) {
            FlurryHelper.addError(DetectorThread.class.getName() + "::initRecording()", ex.getMessage(), ex);
        }
    }

    private void startRecording()
    {
        isCanRecord = true;
    }

    /**
     * Clearing isCanRecord makes store() skip further frames before the stream is closed.
     */
    private void stopRecording()
    {
        isCanRecord = false;

        if (os != null)
        {
            try {
                os.close();
            } catch (IOException ex) {
                FlurryHelper.addError(DetectorThread.class.getName() + "::stopRecording()", ex.getMessage(), ex);

            }
        }
    }

    private void store(byte[] data)
    {

        if (isCanRecord && os != null)
        {
            try {
                os.write(data);
            } catch (IOException ex) {
                FlurryHelper.addError(DetectorThread.class.getName() + "::store()", ex.getMessage(), ex);

            }
        }
    }

    /**
     * The quiet timer is set at the first quiet frame and keeps that time until a loud frame
     * resets it to 0. startTimeSound likewise keeps the time of the first loud frame, and nothing
     * in this class resets it.
     */
    private void startTimeQuiet()
    {
        if (startTimeQuiet == 0)
            startTimeQuiet = System.currentTimeMillis();
    }

    private boolean isTimeQuietPass()
    {
        long endTime = System.currentTimeMillis();
        return ((endTime - startTimeQuiet) > TIME_LIMIT_QUIET);
    }

    private void stopTimeQuiet()
    {
        startTimeQuiet = 0;
    }

    private void startTimeSound()
    {
        if (startTimeSound == 0)
            startTimeSound = System.currentTimeMillis();
    }

    private boolean isTimeSoundPass()
    {
        long endTime = System.currentTimeMillis();
        return ((endTime - startTimeSound) > TIME_LIMIT_RECORD);
    }

    @Override
    public void run()
    {
        try {
            initRecording();

            Thread thisThread = Thread.currentThread();
            while (_thread == thisThread) {
                RecorderThread.AudioResult audioResult = recorder.getFrameBytes();

                // Loud frame: the quiet timer is reset. The first loud frame of a capture notifies
                // the listener and enables recording, and each loud frame is stored until 5000 ms
                // have passed since the first one.
                if (!audioResult.isQuiet) {
                    stopTimeQuiet();
                    startTimeSound();
                    // Because the sound start time stays set, this branch is taken for every loud
                    // frame after the limit.
                    if (isTimeSoundPass()) {
                        stopRecording();
                        onNoSoundDetected();
                    } else {
                        if (!isCanRecord) {
                            onSoundDetected();
                            startRecording();
                        }

                        store(audioResult.result);
                    }
                } else {
                    // Quiet frames matter only while recording: short pauses are stored so the
                    // file keeps them, and capture ends after 1000 ms of quiet or 5000 ms overall.
                    startTimeQuiet();
                    if (isCanRecord) {
                        if (isTimeQuietPass() || isTimeSoundPass()) {
                            stopRecording();
                            onNoSoundDetected();
                        } else {
                            store(audioResult.result);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            FlurryHelper.addError(DetectorThread.class.getName() + "::run()", ex.getMessage(), ex);
        }
    }

    private void onSoundDetected()
    {
        if (onSignalsDetectedListener != null)
        {
            onSignalsDetectedListener.onSoundDetected();
        }
    }

    private void onNoSoundDetected()
    {
        if (onSignalsDetectedListener != null)
        {
            onSignalsDetectedListener.onNoSoundDetected();
        }
    }

    public void setOnSignalsDetectedListener(OnSignalsDetectedListener listener)
    {
        this.onSignalsDetectedListener = listener;
    }
}
