package com.tortenia.adapter;

import android.view.View;

/**
 * Removes the contact tagged on the holder's remove button, printing any exception instead of
 * letting it leave the click handler.
 */
class RemoveClickListener implements View.OnClickListener {
    final RecordOnlyContactsAdapter adapter;
    final RecordOnlyViewHolder holder;

    RemoveClickListener(RecordOnlyContactsAdapter recordOnlyContactsAdapter, RecordOnlyViewHolder recordOnlyViewHolder) {
        this.adapter = recordOnlyContactsAdapter;
        this.holder = recordOnlyViewHolder;
    }

    @Override
    public void onClick(View view) {
        try {
            // The tag is read at click time, so it names the contact the row shows now.
            this.adapter.removeContact(view, (Contact) this.holder.removeButton.getTag());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
