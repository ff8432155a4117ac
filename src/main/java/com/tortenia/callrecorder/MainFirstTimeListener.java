/*
 * Marks the first-run notice as seen, then starts the permission request.
 */
package com.tortenia.callrecorder;

import android.annotation.SuppressLint;
import android.content.DialogInterface;

class MainFirstTimeListener implements DialogInterface.OnClickListener {

    final Main mainActivity;

    MainFirstTimeListener(Main mainActivity)
    {
        this.mainActivity = mainActivity;
    }

    @SuppressLint("InlinedApi")
    public void onClick(DialogInterface dialog, int which) {
        AppSettings.prefsEditor.putBoolean("firstTime", false);
        // The flag is committed before askPermissions, so it is stored whatever the permission
        // outcome.
        AppSettings.prefsEditor.commit();

        mainActivity.askPermissions();
    }
}
