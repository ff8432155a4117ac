/*
 * Runs when the fade-out of a removed ignore-list row ends. It removes the contact from the
 * activity's list and from the stored ignore numbers, and finishes the activity once the list is
 * empty.
 */
package com.tortenia.adapter;

import android.view.View;

import com.tortenia.callrecorder.IgnoreContactsActivity;

class RemoveAnimationEnd implements Runnable {
	final IgnoreContactsAdapter outer;
	final Contact contact;
	final View view;

	RemoveAnimationEnd(IgnoreContactsAdapter outer, Contact contact,
			View view) {
		this.outer = outer;
		this.contact = contact;
		this.view = view;
	}

	@Override
	public void run() {
		IgnoreContactsActivity.contacts.remove(contact);
		IgnoreContactsActivity.adapter.notifyDataSetChanged();
		// The row view can be reused for another contact, so its opacity is restored after the
		// fade.
		view.setAlpha(1);
		outer.helper.removeIgnoreNumber(outer.context,
				contact.getNumber());
		if (IgnoreContactsActivity.contacts.size() <= 0)
			IgnoreContactsActivity.instance.finish();
	}
}
