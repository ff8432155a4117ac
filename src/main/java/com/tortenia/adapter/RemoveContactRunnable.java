/*
 * Finishes a row removal after the fade animation ends. It drops the contact from the activity's
 * static list, refreshes that list's adapter, passes the number to removeRecordNumber and closes
 * the activity if the list is empty.
 */
package com.tortenia.adapter;

import android.view.View;

import com.tortenia.callrecorder.RecordOnlyContactsActivity;

class RemoveContactRunnable implements Runnable {
    final RecordOnlyContactsAdapter adapter;
    final Contact contact;
    final View itemView;

    RemoveContactRunnable(RecordOnlyContactsAdapter recordOnlyContactsAdapter, Contact contact, View view) {
        this.adapter = recordOnlyContactsAdapter;
        this.contact = contact;
        this.itemView = view;
    }

    @Override
    public void run() {
        RecordOnlyContactsActivity.contacts.remove(this.contact);
        RecordOnlyContactsActivity.adapter.notifyDataSetChanged();
        // Restores full opacity because the faded view will be reused for another row.
        this.itemView.setAlpha(1.0f);
        this.adapter.recordingUtils.removeRecordNumber(this.adapter.context, this.contact.getNumber());
        if (RecordOnlyContactsActivity.contacts.size() <= 0) {
            RecordOnlyContactsActivity.instance.finish();
        }
    }
}
