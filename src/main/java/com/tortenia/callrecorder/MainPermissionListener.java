/*
 * Dialog button handler that asks for the listed runtime permissions with request code 1006, which
 * identifies them in the activity's result callback.
 */
package com.tortenia.callrecorder;

import android.content.DialogInterface;
import android.os.Build;

import java.util.List;

class MainPermissionListener implements DialogInterface.OnClickListener {

    final Main mainActivity;

    final List permissions;

    MainPermissionListener(Main mainActivity, List permissions)
    {
        this.mainActivity = mainActivity;
        this.permissions = permissions;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Runtime permission requests exist only from Android M, so on older versions the click
        // does nothing. The list must hold only Strings for the array copy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            mainActivity.requestPermissions((String[]) permissions.toArray(new String[permissions.size()]), 1006);
    }
}
