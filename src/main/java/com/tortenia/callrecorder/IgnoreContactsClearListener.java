/*
 * Confirm handler for clearing the ignore list: only the positive button calls clearContacts, and
 * any other button does nothing here.
 */
package com.tortenia.callrecorder;

import android.content.DialogInterface;

class IgnoreContactsClearListener implements DialogInterface.OnClickListener {

    final IgnoreContactsActivity activity;

    IgnoreContactsClearListener(IgnoreContactsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which){

            case DialogInterface.BUTTON_POSITIVE:

                activity.clearContacts();

                break;
        }
    }
}
