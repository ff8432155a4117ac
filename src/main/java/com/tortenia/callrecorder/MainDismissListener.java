package com.tortenia.callrecorder;

import android.content.DialogInterface;

/**
 * Button handler that only closes its dialog, whichever button was pressed; nothing else changes.
 */
class MainDismissListener implements DialogInterface.OnClickListener {

    final Main mainActivity;

    MainDismissListener(Main mainActivity)
    {
        this.mainActivity = mainActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
