package com.tortenia.callrecorder;

import android.util.Log;

class AddContactsLoader implements Runnable {

    final AddContactsActivity activity;

    AddContactsLoader(AddContactsActivity activity)
    {
        this.activity = activity;
    }

    public void run() {
        try
        {
            activity.loadContacts(activity);
        }
        catch(Exception exception)
        {
            // On failure the progress dialog is dismissed here and the error is only logged.
            activity.prefsHelper.dismissProgress();
            Log.i("SkyCallRecorder", activity.getString(R.string.error_text) + exception.getMessage());
        }
    }
}
