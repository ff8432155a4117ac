/*
 * Runs on the UI thread once AddContactsActivity's contacts are loaded, and connects the static
 * list to a new adapter on the activity's list view.
 */
package com.tortenia.callrecorder;

import com.tortenia.adapter.AddContactsAdapter;

class UpdateListRunnable implements Runnable
{
    final AddContactsActivity activity;

    UpdateListRunnable(AddContactsActivity activity)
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
            // Stored statically so SelectAllListener can notify this same adapter.
            AddContactsActivity.contactAdapter = new AddContactsAdapter(activity, AddContactsActivity.contacts);
            activity.listView.setAdapter(AddContactsActivity.contactAdapter);
            activity.prefsHelper.dismissProgress();
            // Runs after the adapter is set, so the select-all box matches the loaded rows.
            AddContactsActivity.updateSelectionState();
        }
        catch(Exception exception)
        {
            activity.prefsHelper.dismissProgress();
        }
    }
}
