/*
 * Broadcast receiver whose onReceive is empty, so any broadcast it receives is accepted and
 * ignored.
 */
package com.tortenia.callrecorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ActiveReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
