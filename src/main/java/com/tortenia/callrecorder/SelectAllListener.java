/*
 * Select-all checkbox for AddContactsActivity, working on that activity's static contacts, adapter
 * and allSelected flag in the same way as RecordSelectAllListener.
 */
package com.tortenia.callrecorder;

import android.widget.CompoundButton;

import com.tortenia.adapter.Contact;

class SelectAllListener implements CompoundButton.OnCheckedChangeListener {

	final AddContactsActivity activity;

	SelectAllListener(AddContactsActivity activity) {
		this.activity = activity;
	}

	/**
	 * updateSelectionState sets allSelected just before it changes the box itself; such a change
	 * leaves the contacts alone. A change by the user checks or clears every contact. The flag is
	 * cleared afterwards either way.
	 */
	public void onCheckedChanged(CompoundButton cb, boolean value) {
		if (!AddContactsActivity.allSelected) {
			// A null list means loading has not finished; the tap then changes no rows.
			if (AddContactsActivity.contacts != null) {
				for (int i = 0; i < AddContactsActivity.contacts.size(); i++) {
					((Contact) AddContactsActivity.contacts.get(i)).setChecked(cb.isChecked());
				}
				// Notified only once the adapter exists; without it the data alone changes.
				if (AddContactsActivity.contactAdapter != null)
					AddContactsActivity.contactAdapter.notifyDataSetChanged();
			}
		}
		// Called after the bulk change, so the selection state reflects the rows just set.
		AddContactsActivity.updateSelectionState();
		AddContactsActivity.allSelected = false;
	}
}
