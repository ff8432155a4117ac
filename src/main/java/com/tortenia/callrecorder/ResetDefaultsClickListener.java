/*
 * Opens a yes/no confirmation for restoring defaults when the reset preference is clicked, handing
 * both buttons to one RestoreDefaultsListener.
 */
package com.tortenia.callrecorder;

import android.content.DialogInterface;
import android.preference.Preference;

class ResetDefaultsClickListener
    implements Preference.OnPreferenceClickListener
{
	final SettingsFragment fragment;

    ResetDefaultsClickListener(SettingsFragment settings)
    {
        fragment = settings;
    }

    public boolean onPreferenceClick(Preference preference)
    {
        // The listener gets this object so it can reach the fragment.
        DialogInterface.OnClickListener dialogClickListener = new RestoreDefaultsListener(this);
        // The dialog uses the Settings.instance context, not the fragment's.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(Settings.instance);
        builder.setTitle(this.fragment.getString(R.string.restore_defaults)).setIcon(android.R.drawable.ic_dialog_alert).setMessage(this.fragment.getString(R.string.restore_message)).setPositiveButton(this.fragment.getString(R.string.yes), dialogClickListener).setNegativeButton(this.fragment.getString(R.string.no), dialogClickListener).show();
        // Returning true marks the click as handled.
        return true;
    }

    
}
