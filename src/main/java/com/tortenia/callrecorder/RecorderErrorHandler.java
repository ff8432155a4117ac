/*
 * Handles recorder error messages: what codes 2 to 8 each show a toast naming the error and stop
 * recording, and other codes are ignored. Every message is reported as handled.
 */
package com.tortenia.callrecorder;

import android.os.Handler;
import android.os.Message;

class RecorderErrorHandler implements Handler.Callback {
	final CallRecorder recorder;

	RecorderErrorHandler(CallRecorder recorder) {
		this.recorder = recorder;
	}

	public boolean handleMessage(Message msg) 
	{
		// Toasts use the static CallRecorder.instance rather than the recorder field, so that
		// instance must be set when an error arrives.
		switch (msg.what) 
		{
		case 2:
			AppSettings.showToast(CallRecorder.instance, "MSG_ERROR_GET_MIN_BUFFERSIZE");
			CallRecorder.stopRecording();
			break;
		case 3:
			AppSettings.showToast(CallRecorder.instance, "MSG_ERROR_CREATE_FILE");
			CallRecorder.stopRecording();
			break;
		case 4:
			AppSettings.showToast(CallRecorder.instance, "MSG_ERROR_REC_START");
			CallRecorder.stopRecording();
			break;
		case 5:
			AppSettings.showToast(CallRecorder.instance, "MSG_ERROR_AUDIO_RECORD");
			CallRecorder.stopRecording();
			break;
		case 6:
			AppSettings.showToast(CallRecorder.instance, "MSG_ERROR_AUDIO_ENCODE");
			CallRecorder.stopRecording();
			break;
		case 7:
			AppSettings.showToast(CallRecorder.instance, "MSG_ERROR_WRITE_FILE");
			CallRecorder.stopRecording();
			break;
		case 8:
			AppSettings.showToast(CallRecorder.instance, "MSG_ERROR_CLOSE_FILE");
			CallRecorder.stopRecording();
			break;
		}

		// Returning true tells the Handler the message was consumed, so its own handleMessage is
		// skipped.
		return true;
	}

}
