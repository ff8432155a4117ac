/*
 * Copies a checkbox's new state into the Contact tagged on the holder's checkbox, then asks
 * AddContactsForRecordOnlyActivity to refresh its selection state.
 */
package com.tortenia.adapter;

import android.widget.CompoundButton;

import com.tortenia.callrecorder.AddContactsForRecordOnlyActivity;

class RecordOnlyCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AddContactsForRecordOnlyAdapter adapter;
    final ContactViewHolder holder;

    RecordOnlyCheckListener(AddContactsForRecordOnlyAdapter adapter, ContactViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    /**
     * The tag, not the position, picks the contact, because getView re-points the tag at the
     * current contact on every bind.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        ((Contact) this.holder.checkBox.getTag()).setChecked(compoundButton.isChecked());
        if (!compoundButton.isChecked()) {
        }
        AddContactsForRecordOnlyActivity.updateSelectionState();
    }
}
