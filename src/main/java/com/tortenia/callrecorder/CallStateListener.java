/*
 * Tracks phone state to drive recording. Ringing stores "Incoming_" plus the number in the "call"
 * preference, and going off-hook starts CallRecordingStarter, which reads that value. Going idle
 * stops any running recording and closes a pending MessageDialog. The static context set by the
 * constructor is used here and by CallRecordingStarter, so a listener must be constructed before
 * calls are handled, and each state catches its own failures as a toast.
 */
package com.tortenia.callrecorder;

import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class CallStateListener extends PhoneStateListener {

    /**
     * Each construction overwrites this, so the most recent one wins.
     */
    static Context context;

    public CallStateListener(Context context) {
        CallStateListener.context = context;
    }

    /**
     * Starts the CallRecorder service with the number as "phoneNumber" and then clears the stored
     * call.
     */
    public static void startRecording(Context context, String callNumber) {
        Intent intent = new Intent(context, CallRecorder.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("phoneNumber", callNumber);
        context.startService(intent);

        AppSettings.prefsEditor.putString("call", "").commit();
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                try {
                    if (CallRecorder.recording) {
                        // Stops only when some recorder object exists; the recording flag is reset
                        // only on this path.
                        if ((CallRecorder.mediaRecorder != null) || (CallRecorder.wavRecorder != null) || (CallRecorder.mp3Encoder != null)) {

                            try {
                                CallRecorder.stopRecordingSafely();
                            } catch (Exception ex) {

                                AppSettings.showToast(context, context.getString(R.string.error_file_not_saved) + ": " + ex.getMessage());

                                // After a failed stop, the service is started again with no
                                // extras.
                                Intent i = new Intent(context, CallRecorder.class);

                                context.startService(i);
                            }

                            CallRecorder.recording = false;
                        }
                    }

                    // A recording prompt that is still open when the call ends is dismissed, and
                    // its activity is finished.
                    if (MessageDialog.alertDialog != null) {

                        if(MessageDialog.alertDialog.isShowing()) {

                            MessageDialog.alertDialog.dismiss();

                            if(MessageDialog.instance !=null) {
                                MessageDialog.instance.finish();
                            }
                        }
                    }

                } catch (Exception ex) {

                    AppSettings.showToast(context, context.getString(R.string.error_in_call_state) + "\n" + ex.getMessage());
                }

                break;

            case TelephonyManager.CALL_STATE_RINGING:
                try {
                    // With an empty or missing number, an existing Incoming_ value is kept;
                    // otherwise "Incoming_Unknown" is stored. For example, "" with "Incoming_555"
                    // already stored keeps "Incoming_555".
                    if((incomingNumber!=null) && (!incomingNumber.equalsIgnoreCase(""))) {

                        AppSettings.prefsEditor.putString("call", "Incoming_" + incomingNumber).commit();

                    } else {

                        if(!AppSettings.prefs.getString("call", "_Unknown").toLowerCase().contains("incoming_")) {
                            AppSettings.prefsEditor.putString("call", "Incoming_" + "Unknown").commit();
                        }
                    }
                } catch (Exception ex) {

                    AppSettings.showToast(context, context.getString(R.string.error_in_call_state) + "\n" + ex.getMessage());
                }

                break;

            case TelephonyManager.CALL_STATE_OFFHOOK:

                try{

                    // Runs on its own thread, so the one-second wait in mode 3 does not block this
                    // callback.
                    Thread starterThread = new Thread(new CallRecordingStarter(this));

                    starterThread.start();

                } catch (Exception ex) {
                    AppSettings.showToast(context, context.getString(R.string.error_in_call_state) + "\n" + ex.getMessage());
                }
                break;
        }
    }
}
