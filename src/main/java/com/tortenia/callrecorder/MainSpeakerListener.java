/*
 * Sets the speakerONOrOFF preference to true for any button of its dialog and commits it at once.
 */
package com.tortenia.callrecorder;

import android.content.DialogInterface;

class MainSpeakerListener implements DialogInterface.OnClickListener {

    final Main mainActivity;

    MainSpeakerListener(Main mainActivity)
    {
        this.mainActivity = mainActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        AppSettings.prefsEditor.putBoolean("speakerONOrOFF", true).commit();
    }
}
