/*
 * Click handler for a remove button in the ignore-contacts list. It reads the Contact from the
 * button's tag and passes it, with the clicked view, to IgnoreContactsAdapter.removeContact.
 */
package com.tortenia.adapter;

import android.view.View;

/**
 * The contact is read from the button tag at click time, so reused rows act on their current
 * contact. The clicked button is passed on, and removeContact fades its parent.
 */
class IgnoreRemoveClickListener implements View.OnClickListener {
	final IgnoreContactsAdapter outer;
	final IgnoreContactHolder holder;

	IgnoreRemoveClickListener(IgnoreContactsAdapter outer,
			IgnoreContactHolder holder) {
		this.outer = outer;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		try {
			final Contact contact = (Contact) (holder.removeButton
					.getTag());
			outer.removeContact(v, contact);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
