/*
 * Background task started by AllCallsFragment.onCreateView: it raises its own thread's priority,
 * then runs loadRecordings.
 */
package com.tortenia.callrecorder;

import android.os.Process;

class AllCallsLoader implements Runnable {

    final AllCallsFragment fragment;

    AllCallsLoader(AllCallsFragment fragment)
    {
        this.fragment = fragment;
    }

    public void run() {

        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_DISPLAY);

        fragment.loadRecordings();
    }
}
