/*
 * Broadcast receiver that saves the number of an outgoing call in shared preferences. On its first
 * broadcast in a process, it also registers a CallStateListener with the TelephonyManager to
 * follow call states.
 */
package com.tortenia.callrecorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class IncomingCallReceiver extends BroadcastReceiver {

	public static AppSettings recordingUtils;

	/**
	 * Registered once per process; later broadcasts find it set and do not add a second one.
	 */
	private static CallStateListener callStateListener;

	/**
	 * An outgoing call stores its number here, before the call goes off-hook. Incoming numbers
	 * are stored by CallStateListener when the phone rings.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// A new AppSettings is built on every broadcast and replaces the one held in the static
		// recordingUtils.
		recordingUtils = new AppSettings(context);

		if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
			// For example, a call to 5550100 stores "Outgoing_5550100" under the key "call".
			AppSettings.prefsEditor.putString("call", "Outgoing_" + intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER)).commit();
		}

		if (callStateListener == null) {
			// The listener gets the application context, so it does not keep this receiver's
			// short-lived context.
			callStateListener = new CallStateListener(context.getApplicationContext());
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			tm.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		}
	}
}
