/*
 * Reloads the contacts of a RecordOnlyContactsActivity on a background thread, then switches to
 * the UI thread to hide progress and refresh the list; a failure instead hides progress and logs
 * the message.
 */
package com.tortenia.callrecorder;

import android.util.Log;

class RecordContactsRunnable
    implements Runnable
{

    final RecordOnlyContactsActivity activity;

    RecordContactsRunnable(RecordOnlyContactsActivity activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_DISPLAY);
        try
        {
            RecordOnlyContactsActivity.loadContacts(activity, activity);
            // View updates are posted to the UI thread because this run() executes off it.
            activity.runOnUiThread(new Runnable() {

                public void run()
                {
                    activity.hideProgress();
                    activity.refreshContacts();
                }

            });
        }
        catch(Exception exception)
        {
            activity.hideProgress();
            Log.i("SkyCallRecorder", activity.getString(R.string.error_text) + exception.getMessage());
        }
    }
}
