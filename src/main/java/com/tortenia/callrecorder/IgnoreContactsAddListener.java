/*
 * Handles the two-item choice for adding an ignored number: item 0 opens the system phone-contact
 * picker and item 1 lets the user type a number. The dialog is dismissed after any index,
 * including ones outside those two.
 */
package com.tortenia.callrecorder;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.ContactsContract;

class IgnoreContactsAddListener implements DialogInterface.OnClickListener {

    final IgnoreContactsActivity activity;

    IgnoreContactsAddListener(IgnoreContactsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which){

            case 0:

                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                // Request code 1342 marks this pick when its result comes back to the activity.
                activity.startActivityForResult(intent, 1342);

                break;

            case 1:

                activity.addNumberManually();

                break;
        }

        dialog.dismiss();
    }
}
