/*
 * Binds the shared static contacts list to the activity's list view through a new adapter, also
 * stored in the static adapter field, and hides progress whether or not this succeeds.
 */
package com.tortenia.callrecorder;

import com.tortenia.adapter.RecordOnlyContactsAdapter;

class ShowContactsAdapterRunnable
    implements Runnable
{

    final RecordOnlyContactsActivity activity;

    ShowContactsAdapterRunnable(RecordOnlyContactsActivity activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        try
        {
            RecordOnlyContactsActivity.adapter = new RecordOnlyContactsAdapter(activity, RecordOnlyContactsActivity.contacts);
            activity.listView.setAdapter(RecordOnlyContactsActivity.adapter);
            activity.hideProgress();
        }
        catch(Exception exception)
        {
            activity.hideProgress();
        }
    }
}
