/*
 * Searches CallRecordsAdapter's full records list for items whose contact name or phone number
 * contains the query, ignoring case. performFiltering fills any missing file name, contact name
 * and number on each item, the same cached fields getView fills. publishResults then swaps the
 * match list into filteredRecords. Because records itself is never replaced, each new query
 * searches every item, not just the previous matches.
 */
package com.tortenia.adapter;

import android.widget.Filter;

import com.tortenia.callrecorder.AppSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class CallRecordFilter extends Filter {
    final CallRecordsAdapter adapter;

    CallRecordFilter(CallRecordsAdapter callRecordsAdapter) {
        this.adapter = callRecordsAdapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {
        // An empty query matches every item, since any string contains the empty string. For the
        // query "Ann", a contact named "Anna" matches through "ann".
        String query = charSequence.toString().toLowerCase();
        FilterResults filterResults = new FilterResults();
        List list = this.adapter.records;
        int size = list.size();
        List matches = new ArrayList(size);
        for (int i = 0; i < size; i++) {
            CallRecordItem callRecordItem = (CallRecordItem) list.get(i);
            String fileName = callRecordItem.getFileName();
            if (fileName == null) {
                fileName = new File(callRecordItem.getPath()).getName();
                callRecordItem.setFileName(fileName);
            }
            if (((CallRecordItem) list.get(i)).getContactName() == null) {
                String number = this.adapter.recordingUtils.extractNumberFromName(callRecordItem.getFileName());
                String name = AppSettings.lookupContactName(this.adapter.context, number);
                if (name == null || name.equalsIgnoreCase("")) {
                    // When no contact is found, the number stands in as the name, as getView does.
                    name = number;
                }
                callRecordItem.setContactName(name);
            }
            if (callRecordItem.getPhoneNumber() == null) {
                callRecordItem.setPhoneNumber(this.adapter.recordingUtils.extractNumberFromName(fileName));
            }
            String contactName = callRecordItem.getContactName();
            String phoneNumber = callRecordItem.getPhoneNumber();
            if (contactName == null) {
                contactName = "";
            }
            if (phoneNumber == null) {
                phoneNumber = "";
            }
            if (contactName.toLowerCase().contains(query) || phoneNumber.toLowerCase().contains(query)) {
                matches.add(callRecordItem);
            }
        }
        filterResults.values = matches;
        filterResults.count = matches.size();
        return filterResults;
    }

    @Override
    @SuppressWarnings("unchecked")
	protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
        // Runs on the UI thread, so the list swap and the refresh reach the screen together.
        this.adapter.filteredRecords = (List) filterResults.values;
        this.adapter.notifyDataSetChanged();
    }
}
