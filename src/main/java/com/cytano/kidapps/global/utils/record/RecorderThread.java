/*
 * Wraps an AudioRecord on the microphone at 44100 Hz, mono, 16-bit PCM, and hands out 2048-byte
 * frames marked loud or quiet. run() only starts the recorder. DetectorThread pulls frames through
 * getFrameBytes and reads the format from getAudioRecord to build its WAV header.
 */
package com.cytano.kidapps.global.utils.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.cytano.kidapps.global.utils.statistics.FlurryHelper;

public class RecorderThread extends Thread
{

    private static String TAG = RecorderThread.class.getName();
    private int channelConfiguration = AudioFormat.CHANNEL_IN_MONO;
    private int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
    private int sampleRate = 44100;
    private int frameByteSize = 2048;
    private boolean isRecording;
    private AudioRecord audioRecord;
    /**
     * One frame buffer is reused by every read, and each AudioResult points at it, so a frame's
     * bytes are overwritten by the next getFrameBytes call and must be used before then.
     */
    byte[] buffer;

    public RecorderThread()
    {
        int recBufSize = AudioRecord.getMinBufferSize(sampleRate, channelConfiguration, audioEncoding);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfiguration, audioEncoding, recBufSize);
        buffer = new byte[frameByteSize];
    }

    public AudioRecord getAudioRecord()
    {
        return audioRecord;
    }

    public boolean isRecording()
    {
        return isAlive() && isRecording;
    }

    public void startRecording()
    {
        try {
            audioRecord.startRecording();
            isRecording = true;
        } catch (Exception e) {
            FlurryHelper.addError(RecorderThread.class.getName() + "::startRecording()", e.getMessage(), e);

        }
    }

    public void stopRecording()
    {
        try {
            audioRecord.stop();
            isRecording = false;
        } catch (Exception e) {
            FlurryHelper.addError(RecorderThread.class.getName() + "::stopRecording()", e.getMessage(), e);

        }
    }

    public AudioResult getFrameBytes()
    {
        int read = audioRecord.read(buffer, 0, frameByteSize);
        AudioResult result = new AudioResult();
        result.result = buffer;
        result.isQuiet = false;

        // A read that returns ERROR_INVALID_OPERATION counts as a quiet frame.
        if (AudioRecord.ERROR_INVALID_OPERATION != read)
        {
            int absValue = 0;
            int allValue = 0;

            // The loop covers 1024 samples; the sum of their magnitudes is at most 1024 × 32768,
            // which fits in an int.
            for (int i = 0; i < frameByteSize; i += 2)
            {
                // little-endian 16-bit sample; low byte must not be sign-extended
                short value = (short) ((buffer[i] & 0xFF) | buffer[i + 1] << 8);
                absValue = Math.abs(value);
                allValue += absValue;
            }

            // The sum is divided by 2048 and then by 2, so a frame is quiet when the sum is below
            // 122880, that is, a mean magnitude under 120 per sample.
            if ((allValue / frameByteSize / 2) < 30)
                result.isQuiet = true;

            return result;
        } else {
            result.isQuiet = true;

            return result;
        }
    }

    @Override
    public void run()
    {
        startRecording();
    }

    public class AudioResult 
    {
        public byte[] result;
        public Boolean isQuiet;
    }
}
