package com.tortenia.callrecorder;

import android.content.Context;
import android.os.Process;

class MainHideCallRunnable implements Runnable {

    final Main mainActivity;

    MainHideCallRunnable(Main mainActivity)
    {
        this.mainActivity = mainActivity;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_DISPLAY);

        // Off only when the user turned it off. The default is true.
        if(RecordingUtils.prefs.getBoolean("hideCall", true)) {
            try{

                // The hider is started only when it is not already active, so it never starts
                // twice.
                if(!mainActivity.callHider.isActive()) {
                    mainActivity.callHider.start((Context) mainActivity);
                }

            } catch(Exception ex) {

                // Any failure to start is shown as a permission-denied toast.
                RecordingUtils.showToast(mainActivity, Main.appContext.getString(R.string.permission_denied) + "\n" + ex.getMessage());
            }
        }
    }
}
