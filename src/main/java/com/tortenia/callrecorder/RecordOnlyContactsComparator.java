/*
 * Orders Contact objects by name through a raw Comparator; compare casts both arguments, so
 * anything other than a Contact throws ClassCastException.
 */
package com.tortenia.callrecorder;

import com.tortenia.adapter.Contact;

import java.util.Comparator;

class RecordOnlyContactsComparator implements Comparator
{
    final RecordOnlyContactsActivity activity;

    RecordOnlyContactsComparator(RecordOnlyContactsActivity activity)
    {
        this.activity = activity;
    }

    public int compareByName(Contact o1, Contact o2)
    {
        // Case-sensitive, so uppercase letters sort before lowercase ones.
        return o1.getName().compareTo(o2.getName());
    }

    public int compare(Object obj, Object obj1)
    {
        return compareByName((Contact)obj, (Contact)obj1);
    }
}
