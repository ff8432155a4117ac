/*
 * Orders contacts alphabetically by name, using String.compareTo on the two names.
 */
package com.tortenia.callrecorder;

import com.tortenia.adapter.Contact;

import java.util.Comparator;

class ContactNameComparator implements Comparator<Object> {

	final IgnoreContactsActivity owner;

	ContactNameComparator(IgnoreContactsActivity activity) {
		owner = activity;
	}

	@Override
	public int compare(Object obj1, Object obj2) {
		return compareByName((Contact) obj1, (Contact) obj2);
	}

	public int compareByName(Contact f1, Contact f2) {
		// The comparison is case-sensitive, so a name starting with "Z" sorts before one starting
		// with "a"; a null first name throws.
		return f1.getName().compareTo(f2.getName());
	}

}
