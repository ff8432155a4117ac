/*
 * Copies a checkbox's new state into the Contact held in the holder's checkbox tag, then has
 * AddContactsActivity refresh its selection state.
 */
package com.tortenia.adapter;

import android.widget.CompoundButton;

import com.tortenia.callrecorder.AddContactsActivity;

class AddContactsCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AddContactsAdapter adapter;
    final AddContactsViewHolder holder;

    AddContactsCheckListener(AddContactsAdapter adapter, AddContactsViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        ((Contact) this.holder.checkBox.getTag()).setChecked(compoundButton.isChecked());
        if (!compoundButton.isChecked()) {
        }
        // Runs on every change, including changes made by setChecked while getView binds a row.
        AddContactsActivity.updateSelectionState();
    }
}
