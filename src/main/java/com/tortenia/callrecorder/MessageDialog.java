/*
 * An activity that, when started with a "callNumber" extra, asks with a Yes/No dialog whether to
 * record the call. The dialog is a system-alert window that neither dims nor blocks touches
 * outside it. Without the extra, or if building the dialog throws, the activity finishes at once.
 * Both buttons go to MessageDialogListener along with the number. startCallRecorder is a static
 * entry that starts the CallRecorder service with a phone number and then clears the "call"
 * preference.
 */
package com.tortenia.callrecorder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

public class MessageDialog extends Activity
{
	/*
	 * Variables
	 */
	public static MessageDialog instance;
    /**
     * Static; holds the last dialog built by showRecordDialog.
     */
    public static Dialog alertDialog;
	/**
	 * Starts false for each new instance, is set true once the dialog is shown, and is set back to
	 * false on the paths that finish.
	 */
	boolean dialogShown = false;

	// //////////////////////////////////////////////////////////////////////////

	public static void startCallRecorder(Context context, String phoneNumber)
	{
        Intent recodingService = new Intent(context, com.tortenia.callrecorder.CallRecorder.class);
        // Starts the CallRecorder service with the number, then stores an empty "call" value.
        recodingService.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        recodingService.putExtra("phoneNumber", phoneNumber);
        context.startService(recodingService);
        AppSettings.prefsEditor.putString("call", "").commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        final Context context = getApplicationContext();
		new AppSettings(this);
        instance = this;
        
        Intent intent = getIntent();
		if (!dialogShown)
		{
            showRecordDialog(context, intent);
		}
		
	}
    
	@Override
	public void onPause()
	{
		super.onPause();   
	}
    
	@Override
	public void onDestroy()
	{
		super.onDestroy();      
	}
    
	@SuppressLint("InlinedApi")
	private void showRecordDialog(final Context context, Intent intent)
	{
		try
		{
			if(intent != null && intent.hasExtra("callNumber"))
			{
				String phoneNumber = intent.getStringExtra("callNumber");
				MessageDialogListener listener = new MessageDialogListener(this, context, phoneNumber);

				// Built on the application context; the system-alert window type lets the dialog
				// appear without depending on this activity's window.
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(getString(R.string.record_call_dailog_heading))
					   .setIcon(R.drawable.ic_recording)
					   .setMessage(getString(R.string.record_call_dailog_message))
					   .setPositiveButton(getString(R.string.yes), listener)
					   .setNegativeButton(getString(R.string.no), listener);
				alertDialog = builder.create();
				
				alertDialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
				// TYPE_SYSTEM_ALERT windows require the SYSTEM_ALERT_WINDOW permission on the
				// platform.
				alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
				alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				// NOT_TOUCH_MODAL passes touches outside the dialog on to the windows behind it.
				alertDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
				
				alertDialog.show();
				dialogShown = true;
			}
			else
			{
				dialogShown = false;
				finish();
			}
		}
		catch (Exception e)
		{
			// Any failure while building or showing the dialog closes the activity.
			dialogShown = false;
			finish();
		}
	}
}
