/*
 * Background task that loads the contacts of a RecordOnlyContactsActivity at raised thread
 * priority, hiding its progress and logging the error text if loading throws.
 */
package com.tortenia.callrecorder;

import android.util.Log;

class LoadContactsRunnable
    implements Runnable
{

    final RecordOnlyContactsActivity activity;

    LoadContactsRunnable(RecordOnlyContactsActivity activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_DISPLAY);
        try
        {
            // On success nothing else happens here.
            RecordOnlyContactsActivity.loadContacts(activity, activity);
        }
        catch(Exception exception)
        {
            activity.hideProgress();
            Log.i("SkyCallRecorder", activity.getString(R.string.error_text) + exception.getMessage());
        }
    }
}
