/*
 * Runs on the UI thread once the record-only contacts are loaded, and connects the static list to
 * a new adapter on the activity's list view.
 */
package com.tortenia.callrecorder;

import com.tortenia.adapter.AddContactsForRecordOnlyAdapter;

class RecordUpdateListRunnable implements Runnable
{
    final AddContactsForRecordOnlyActivity activity;

    RecordUpdateListRunnable(AddContactsForRecordOnlyActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Posted to the UI thread once loadContacts has filled the list. Progress is dismissed
     * whether or not this fails.
     */
    public void run()
    {
        try
        {
            // Kept in a static field so RecordSelectAllListener and others can refresh the same
            // adapter.
            AddContactsForRecordOnlyActivity.recordContactAdapter = new AddContactsForRecordOnlyAdapter(activity, AddContactsForRecordOnlyActivity.contacts);
            activity.listView.setAdapter(AddContactsForRecordOnlyActivity.recordContactAdapter);
            activity.prefsHelper.dismissProgress();
            // Runs after the adapter is attached, so the select-all state is worked out from the
            // list actually shown.
            AddContactsForRecordOnlyActivity.updateSelectionState();
        }
        catch(Exception exception)
        {
            activity.prefsHelper.dismissProgress();
        }
    }
}
