package com.tortenia.callrecorder;

import android.content.DialogInterface;

class ConfirmDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    final RecordOnlyContactsActivity activity;

    ConfirmDialogListener(RecordOnlyContactsActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        switch(which)
        {
        // Only the positive button calls onConfirmed; every other button does nothing here.
        case DialogInterface.BUTTON_POSITIVE:
            activity.onConfirmed();
            break;
        }
    }
}
