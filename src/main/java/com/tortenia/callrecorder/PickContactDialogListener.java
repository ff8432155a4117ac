/*
 * Handles a two-item choice dialog: item 0 opens the system contact picker, item 1 lets the
 * activity take a number typed by hand, and the dialog is dismissed for any choice.
 */
package com.tortenia.callrecorder;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.ContactsContract;

class PickContactDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    final RecordOnlyContactsActivity activity;

    PickContactDialogListener(RecordOnlyContactsActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        switch(which)
        {
        case 0: 
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            // Limits the picker to phone-number entries.
            intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
            // The activity matches the result by request code 1342.
            activity.startActivityForResult(intent, 1342);
            break;

        case 1:
            activity.addNumberManually();
            break;
        }
        dialog.dismiss();
    }
}
