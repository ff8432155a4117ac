/*
 * Handles taps on the call list. It reads the tapped row's date and contact texts, asks the owning
 * fragment for the matching call record, and opens the recording options for that record's path.
 */
package com.tortenia.callrecorder;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tortenia.adapter.CallRecordItem;

class CallItemClickListener implements AdapterView.OnItemClickListener {

    final ShowCallListRunnable parentTask;

    CallItemClickListener(ShowCallListRunnable task) {
        parentTask = task;
    }

    /**
     * The row is found by its shown date and contact texts, not by position. Rows with identical
     * texts resolve to the first match.
     */
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        // The row view must contain both a call_dated and a contactName view, since their texts
        // are read without a check.
        TextView dateView = (TextView) v.findViewById(R.id.call_dated);
        TextView nameView = (TextView) v.findViewById(R.id.contactName);
        String callDated = dateView.getText().toString();
        String contactName = nameView.getText().toString();

        String recName = null;
        CallRecordItem callRecordItem = parentTask.fragment.findCall(callDated,contactName);
        // If no item matches, the tap does nothing.
        if(callRecordItem != null)
        {
            recName = callRecordItem.getPath();
            // The fragment's current activity is the context the options are shown in.
            parentTask.fragment.storage.showRecordingOptions(parentTask.fragment.getActivity(), recName);

        }
    }
}
