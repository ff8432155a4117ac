/*
 * Select-all checkbox for AddContactsForRecordOnlyActivity. It reads and writes that activity's
 * static contacts, adapter and allSelected flag, which lets a change made by the program be told
 * apart from a tap by the user.
 */
package com.tortenia.callrecorder;

import android.widget.CompoundButton;

import com.tortenia.adapter.Contact;

class RecordSelectAllListener implements CompoundButton.OnCheckedChangeListener {

	final AddContactsForRecordOnlyActivity activity;

	RecordSelectAllListener(AddContactsForRecordOnlyActivity activity) {
		this.activity = activity;
	}

	/**
	 * updateSelectionState sets allSelected just before it changes the box itself; such a change
	 * leaves the contacts alone. A change by the user checks or clears every contact. The flag is
	 * cleared afterwards either way.
	 */
	public void onCheckedChanged(CompoundButton cb, boolean value) {
		if (!AddContactsForRecordOnlyActivity.allSelected) {
			if (AddContactsForRecordOnlyActivity.contacts != null) {
				// Each contact takes the box's current state, so unchecking the box clears every
				// row.
				for (int i = 0; i < AddContactsForRecordOnlyActivity.contacts.size(); i++) {
					((Contact) AddContactsForRecordOnlyActivity.contacts.get(i)).setChecked(cb.isChecked());
				}
				// The list may be ready before its adapter exists; in that case only the data
				// changes, and the adapter shows it when it is built.
				if (AddContactsForRecordOnlyActivity.recordContactAdapter != null)
					AddContactsForRecordOnlyActivity.recordContactAdapter.notifyDataSetChanged();
			}
		}
		// Runs in both branches, so the selection state is worked out again from the contacts as
		// they now stand.
		AddContactsForRecordOnlyActivity.updateSelectionState();
		AddContactsForRecordOnlyActivity.allSelected = false;
	}
}
