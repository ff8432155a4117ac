/*
 * Runs the fragment's call loading on a background thread, raising its priority to urgent-display
 * before loading begins.
 */
package com.tortenia.callrecorder;

class CallLoader implements Runnable{

    final  CallsFragment fragment;
    CallLoader(CallsFragment fragment){
        this.fragment = fragment;
    }

    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_DISPLAY);
        fragment.loadCalls();
    }
}
