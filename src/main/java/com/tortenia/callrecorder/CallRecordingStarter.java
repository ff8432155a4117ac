/*
 * Decides, on a new thread once a call goes off-hook, whether to record it. It takes the number
 * saved in the "call" preference and then applies the "recordingMode" preference. Mode 1 records
 * nothing, 2 records all but ignored numbers, 3 asks through MessageDialog, 4 records only listed
 * numbers, and any other value records. Recording starts through CallStateListener.startRecording.
 */
package com.tortenia.callrecorder;

import android.content.Intent;

class CallRecordingStarter implements Runnable {

    final CallStateListener listener;

    CallRecordingStarter(CallStateListener listener)
    {
        this.listener = listener;
    }

    public void run() {
        String prefsCallNumber = AppSettings.prefs.getString("call", "_Unknown");
        // Cleared as soon as it is read, so that a call that is not recorded leaves no number for
        // the next one.
        AppSettings.prefsEditor.putString("call", "").commit();

        // The master switch counts as on when it has never been set.
        if (AppSettings.prefs.getBoolean("recorderStatus", true)) {

            if ((prefsCallNumber == null) || prefsCallNumber.equalsIgnoreCase("")) {
                prefsCallNumber = "_Unknown";
            }

            // List lookups use the number after stripFilePrefix with all whitespace removed, e.g.
            // "555 123 4" becomes "5551234". The recorder and the dialog get the full stored value
            // instead.
            final String fileNameToSearch = IncomingCallReceiver.recordingUtils.stripFilePrefix(prefsCallNumber).replaceAll("\\s+", "");

            final String recordingMode = AppSettings.prefs.getString("recordingMode", "2");

            if (recordingMode.equalsIgnoreCase("1")) {
                return;
            } else if (recordingMode.equalsIgnoreCase("2")) {
                if (IncomingCallReceiver.recordingUtils.isIgnoreNumber(CallStateListener.context, fileNameToSearch)) {
                    return;
                }
            } else if (recordingMode.equalsIgnoreCase("3")) {
                try {
                    // Waits one second before opening the dialog; an interrupt only cuts the wait
                    // short.
                    Thread.sleep(1000);
                } catch (InterruptedException ie) {
                }

                Intent intent = new Intent(CallStateListener.context, MessageDialog.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("callNumber", prefsCallNumber);
                CallStateListener.context.startActivity(intent);
                // Returns without recording; the dialog's buttons decide.
                return;
            } else if (recordingMode.equalsIgnoreCase("4")) {
                if (!IncomingCallReceiver.recordingUtils.isRecordNumber(CallStateListener.context, fileNameToSearch)) {
                    return;
                }
            }

            CallStateListener.startRecording(CallStateListener.context, prefsCallNumber);
        }
    }
}
