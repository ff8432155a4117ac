package com.tortenia.callrecorder;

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
        if(AppSettings.prefs.getBoolean("hideCall", true)) {
            try{

                // The .nomedia file is created only when it is missing, so media apps skip the
                // recordings folder.
                if(!mainActivity.helper.hasNoMediaFile()) {
                    mainActivity.helper.createNoMediaFile(mainActivity);
                }

            } catch(Exception ex) {

                // Any failure to start is shown as a permission-denied toast.
                AppSettings.showToast(mainActivity, TorteNiaApplication.context.getString(R.string.permission_denied) + "\n" + ex.getMessage());
            }
        }
    }
}
