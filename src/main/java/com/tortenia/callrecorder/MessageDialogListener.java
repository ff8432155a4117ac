/*
 * Handles the record-this-call prompt used in recording mode 3. The positive button starts the
 * recorder for the stored number, and the positive or negative button clears dialogShown and
 * closes the prompt activity. Any other button is ignored.
 */
package com.tortenia.callrecorder;

import android.content.Context;
import android.content.DialogInterface;

class MessageDialogListener implements DialogInterface.OnClickListener {

    final Context context;

    final String callNumber;

    final MessageDialog dialog;

    MessageDialogListener(MessageDialog dialog, Context context, String callNumber)
    {
        this.dialog = dialog;
        this.context = context;
        this.callNumber = callNumber;
    }

    /**
     * The dialog parameter is the Android dialog, while this.dialog is the MessageDialog activity
     * that gets finished.
     */
    public void onClick(DialogInterface dialog, int which) {
        switch (which){

            case DialogInterface.BUTTON_POSITIVE:

                // If starting fails, the exception is swallowed and the dialog stays open with
                // dialogShown unchanged.
                try {
                    MessageDialog.startCallRecorder(context, callNumber);

                    this.dialog.dialogShown = false;

                    this.dialog.finish();
                } catch(Exception ex){
                }

                break;

            case DialogInterface.BUTTON_NEGATIVE:

                this.dialog.dialogShown = false;

                this.dialog.finish();

                break;
        }
    }
}
