/*
 * Records 16-bit stereo PCM from an AudioRecord into a temporary raw file on a background thread,
 * then turns it into a WAV file at the destination path. Calls go constructor, startRecording,
 * then stopRecording. The static paused flag holds the capture loop between reads, and
 * stopRecording waits for the loop to end before converting. finished, paused, audioRecord and
 * sampleRate are static and shared by every instance, and each new instance resets finished and
 * overwrites sampleRate.
 */
package com.tortenia.callrecorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Environment;
import android.os.Process;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidParameterException;

public class VoiceRecorder
{

    /**
     * Set true only after a successful conversion in stopRecording.
     */
    public static boolean finished = false;
    /**
     * Read by the capture loop on each pass; clearing it ends the loop.
     */
    public boolean recording;
    private int audioSource;
    private String destPath;
    /**
     * While true, the capture loop spins in waitWhilePaused instead of reading.
     */
    public static boolean paused = false;
    private static int sampleRate = 44100;
    /**
     * Minimum AudioRecord buffer size for the rate, stereo and 16-bit PCM; also the chunk size for
     * reading and copying.
     */
    private int bufferSize;
    private Thread recordThread;
    public static AudioRecord audioRecord = null;

    public VoiceRecorder(String dest, int SAMPLE_RATE, int AUDIO_SOURCE)
    {
        bufferSize = 0;
        recordThread = null;
        recording = false;
        if(SAMPLE_RATE <= 0)
        {
            throw new InvalidParameterException("Invalid sample rate specified.");
        } else
        {
            destPath = dest;
            sampleRate = SAMPLE_RATE;
            // AudioRecord is later given twice this size.
            bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_STEREO,
                    AudioFormat.ENCODING_PCM_16BIT);
            audioSource = AUDIO_SOURCE;
            finished = false;
            return;
        }
    }

    /**
     * Fills a 44-byte header; each length and rate argument is written low byte first and cut to
     * its lowest 32 bits, while channels takes a single byte.
     */
    private void writeWavHeader(FileOutputStream out, long totalAudioLen, long totalDataLen, long longSampleRate, int channels, long byteRate)
        throws IOException
    {
        byte header[] = new byte[44];
        header[0] = 82;
        header[1] = 73;
        header[2] = 70;
        header[3] = 70;
        header[4] = (byte)(totalDataLen & 255L);
        header[5] = (byte)(totalDataLen >> 8 & 255L);
        header[6] = (byte)(totalDataLen >> 16 & 255L);
        header[7] = (byte)(totalDataLen >> 24 & 255L);
        header[8] = 87;
        header[9] = 65;
        header[10] = 86;
        header[11] = 69;
        header[12] = 102;
        header[13] = 109;
        header[14] = 116;
        header[15] = 32;
        header[16] = 16;
        header[17] = 0;
        header[18] = 0;
        header[19] = 0;
        header[20] = 1;
        header[21] = 0;
        header[22] = (byte)channels;
        header[23] = 0;
        header[24] = (byte)(longSampleRate & 255L);
        header[25] = (byte)(longSampleRate >> 8 & 255L);
        header[26] = (byte)(longSampleRate >> 16 & 255L);
        header[27] = (byte)(longSampleRate >> 24 & 255L);
        header[28] = (byte)(byteRate & 255L);
        header[29] = (byte)(byteRate >> 8 & 255L);
        header[30] = (byte)(byteRate >> 16 & 255L);
        header[31] = (byte)(byteRate >> 24 & 255L);
        header[32] = 4;
        header[33] = 0;
        header[34] = 16;
        header[35] = 0;
        header[36] = 100;
        header[37] = 97;
        header[38] = 116;
        header[39] = 97;
        header[40] = (byte)(totalAudioLen & 255L);
        header[41] = (byte)(totalAudioLen >> 8 & 255L);
        header[42] = (byte)(totalAudioLen >> 16 & 255L);
        header[43] = (byte)(totalAudioLen >> 24 & 255L);
        out.write(header, 0, 44);
    }

    /**
     * Returns whether the WAV file was written.
     */
    private boolean convertRawToWav(String rawFile, String wavFile)
    {
        long totalAudioLen;
        long longSampleRate;
        int channels;
        long byteRate;
        long totalDataLen;
        byte data[];
        totalAudioLen = 0L;
        totalDataLen = 36L + totalAudioLen;
        longSampleRate = sampleRate;
        channels = 2;
        // Example: 44100 Hz, 16 bits and 2 channels give 44100 * 16 * 2 / 8 = 176400 bytes per
        // second.
        byteRate = sampleRate * 16 * channels / 8;
        data = new byte[bufferSize];
        // Both files are closed however the conversion ends.
        try (FileInputStream in = new FileInputStream(rawFile); FileOutputStream out = new FileOutputStream(wavFile))
        {
            // The header needs the full audio length before any data, so the raw file's size is
            // taken first; a 1000-byte file gives totalAudioLen 1000 and totalDataLen 1036.
            totalAudioLen = in.getChannel().size();
            totalDataLen = 36L + totalAudioLen;
            writeWavHeader(out, totalAudioLen, totalDataLen, longSampleRate, channels, byteRate);
            int read;
            // Data is copied unchanged, in bufferSize chunks, after the header.
            while((read = in.read(data)) != -1) 
            {
                out.write(data, 0, read);
            }
            return true;
        }
        catch(FileNotFoundException e)
        {
            e.printStackTrace();
            return false;
        }
        catch(IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    private String getDestPath()
    {
        return destPath;
    }

    /**
     * Ensures the SkyCallRecorder folder exists and removes any old temp file left in the storage
     * root, then returns the temp path inside the folder.
     */
    private String getTempRawPath()
    {
        String storagePath = Environment.getExternalStorageDirectory().getPath();
        File folder = new File(storagePath, "SkyCallRecorder");
        if(!folder.exists()) {
            folder.mkdirs();
        }
        File oldTempFile = new File(storagePath, "record_temp.raw");
        if(oldTempFile.exists()) {
            oldTempFile.delete();
        }
        return folder.getAbsolutePath() + "/record_temp.raw";
    }

    final void recordToFile()
    {
        byte data[] = new byte[bufferSize];
        // The raw file is recreated for each recording.
        String filename = getTempRawPath();
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(filename);
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }

        // If the temp file cannot be opened, nothing is recorded and the method returns while
        // recording is still true.
        if (os != null) {
            while (recording) {
                waitWhilePaused();
                // Only the bytes a read returns are written; an error code writes nothing.
                int read = audioRecord.read(data, 0, bufferSize);
                if (read > 0)
                    try {
                        os.write(data, 0, read);
                    } catch (IOException e)
                    {
                        // A failed write is printed and the loop keeps reading.
                        e.printStackTrace();
                    }
            }

            try
            {
                os.close();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    private void deleteTempFile()
    {
        // Builds the path through getTempRawPath, which also removes the old root file.
        File file = new File(getTempRawPath());
        file.delete();
    }

    public void startRecording()
    {
        // The object is kept in the static field that stopRecording checks.
        audioRecord = new AudioRecord(audioSource, sampleRate, AudioFormat.CHANNEL_IN_STEREO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize * 2);
        audioRecord.startRecording();
        // Set before the thread starts, so the loop's first check passes.
        recording = true;
        recordThread = new Thread(new Runnable() {

            public void run()
            {
                // Runs the capture loop at audio priority.
                Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
                recordToFile();
            }

        }, "VoiceRecorderUltimate Thread");
        recordThread.start();
    }

    public void waitWhilePaused()
    {
        // Returns at once when not paused; otherwise loops until paused is cleared.
        do
            if(!paused)
            {
                return;
            }
        while(true);
    }

    /**
     * Clearing recording first lets the capture loop end; the recorder is stopped once the loop
     * has written its last read and closed the raw file. Conversion runs even when no recorder
     * was active, and the temp file is deleted afterwards unless the WAV could not be written.
     */
    public void stopRecording()
    {
        if(audioRecord != null)
        {
            recording = false;
            try {
                recordThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            audioRecord.stop();
            audioRecord.release();
            // Nulling it makes a repeated stopRecording skip straight to conversion.
            audioRecord = null;
            recordThread = null;
        }
        if (convertRawToWav(getTempRawPath(), getDestPath())) {
            deleteTempFile();
            finished = true;
        }
    }

}
