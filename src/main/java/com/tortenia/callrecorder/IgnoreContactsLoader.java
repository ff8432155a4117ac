/*
 * Loads the ignored contacts at raised thread priority, then posts IgnoreContactsRefresher to the
 * UI thread to hide the progress and redraw the list.
 */
package com.tortenia.callrecorder;

import android.os.Process;
import android.util.Log;

class IgnoreContactsLoader implements Runnable {

    final IgnoreContactsActivity activity;

    IgnoreContactsLoader(IgnoreContactsActivity activity)
    {
        this.activity = activity;
    }

    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_DISPLAY);

        try {
            IgnoreContactsActivity.loadContacts(activity, activity);
            activity.runOnUiThread(new IgnoreContactsRefresher(this));
        } catch (Exception e) {
            // On failure, hideProgress is called directly from the thread running this task rather
            // than posted, and the list is not redrawn.
            activity.hideProgress();

            Log.i("SkyCallRecorder", activity.getString(R.string.error_text) + e.getMessage());
        }
    }
}
