// Stand-in for the MP3 recorder com.uraroji.garage.android.lame.RecMicToMp3 (not served by any registry): on
// its own thread it reads 16-bit mono PCM from AudioRecord and writes MP3 to the file through jump3r's LameEncoder.
// Failures go to the handler: 2 min buffer size, 3 create file, 4 start, 5 audio read, 6 encode, 7 write,
// 8 close.
package com.uraroji.garage.android.lame;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Handler;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.FileOutputStream;
import java.io.IOException;

public class RecMicToMp3 {

	private final String filePath;
	private final int sampleRate;
	private final int audioSource;
	private Handler handler;
	private Thread thread;
	private volatile boolean recording;

	public RecMicToMp3(String filePath, int sampleRate, int audioSource) {
		this.filePath = filePath;
		this.sampleRate = sampleRate;
		this.audioSource = audioSource;
	}

	public void setHandle(Handler handler) {
		this.handler = handler;
	}

	// Starts recording on a new thread; does nothing while already recording.
	public void start() {
		if (recording) {
			return;
		}
		recording = true;
		thread = new Thread(new Runnable() {
			public void run() {
				record();
			}
		});
		thread.start();
	}

	// Stops recording and returns once the file is finished and closed.
	public void stop() {
		recording = false;
		if (thread != null) {
			try {
				thread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			thread = null;
		}
	}

	public boolean isRecording() {
		return recording;
	}

	private void send(int what) {
		if (handler != null) {
			handler.sendEmptyMessage(what);
		}
	}

	/**
	 * Only the failure codes are ever sent to the handler here, while the real recorder also sends
	 * 0 when recording starts and 1 when it stops.
	 */
	private void record() {
		int minBufferSize = AudioRecord.getMinBufferSize(sampleRate,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		if (minBufferSize <= 0) {
			send(2);
			recording = false;
			return;
		}

		// The encoder takes the PCM as bytes: 16-bit signed little-endian mono at sampleRate, 32 kbps CBR.
		LameEncoder encoder;
		try {
			encoder = new LameEncoder(new javax.sound.sampled.AudioFormat(sampleRate, 16, 1, true, false),
					32, LameEncoder.CHANNEL_MODE_MONO, LameEncoder.QUALITY_MIDDLE, false);
		} catch (Exception e) {
			send(6);
			recording = false;
			return;
		}

		FileOutputStream output;
		try {
			output = new FileOutputStream(filePath);
		} catch (IOException e) {
			send(3);
			recording = false;
			return;
		}

		AudioRecord audioRecord = null;
		try {
			audioRecord = new AudioRecord(audioSource, sampleRate,
					AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize * 2);
			audioRecord.startRecording();
		} catch (Exception e) {
			// checked below
		}
		if (audioRecord == null || audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
			send(4);
			if (audioRecord != null) {
				audioRecord.release();
			}
			try {
				output.close();
			} catch (IOException e) {
				// the start error is already reported
			}
			recording = false;
			return;
		}

		byte[] buffer = new byte[Math.min(minBufferSize, encoder.getPCMBufferSize())];
		byte[] mp3Buffer = new byte[encoder.getMP3BufferSize()];
		while (recording) {
			int read = audioRecord.read(buffer, 0, buffer.length);
			if (read < 0) {
				send(5);
				break;
			}
			if (read == 0) {
				continue;
			}
			int encoded;
			try {
				encoded = encoder.encodeBuffer(buffer, 0, read, mp3Buffer);
			} catch (Exception e) {
				encoded = -1;
			}
			if (encoded < 0) {
				send(6);
				break;
			}
			try {
				output.write(mp3Buffer, 0, encoded);
			} catch (IOException e) {
				send(7);
				break;
			}
		}

		// Flushes the last frames, then closes the file and releases the microphone.
		int flushed;
		try {
			flushed = encoder.encodeFinish(mp3Buffer);
		} catch (Exception e) {
			flushed = -1;
		}
		if (flushed < 0) {
			send(6);
		} else {
			try {
				output.write(mp3Buffer, 0, flushed);
			} catch (IOException e) {
				send(7);
			}
		}
		encoder.close();
		try {
			output.close();
		} catch (IOException e) {
			send(8);
		}
		audioRecord.stop();
		audioRecord.release();
		recording = false;
	}
}
