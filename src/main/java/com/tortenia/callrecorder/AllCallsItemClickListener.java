/*
 * Opens the recording options for a tapped row of the incoming-calls list. It reads the date and
 * contact text shown in the row and asks the fragment, reached through the updater that created
 * this listener, for the matching item. The lookup goes by shown text rather than by position, so
 * two rows with equal text both resolve to the first one in the adapter.
 */
package com.tortenia.callrecorder;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tortenia.adapter.CallRecordItem;

class AllCallsItemClickListener implements AdapterView.OnItemClickListener {

    final AllCallsAdapterUpdater adapterUpdater;

    AllCallsItemClickListener(AllCallsAdapterUpdater adapterUpdater)
    {
        this.adapterUpdater = adapterUpdater;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        TextView callDate =  (TextView) view.findViewById(R.id.call_dated);

        TextView callContactName = (TextView) view.findViewById(R.id.contactName);

        String filterByDate = callDate.getText().toString();

        String filterByContact = callContactName.getText().toString();

        CallRecordItem selectedItem = adapterUpdater.fragment.findItem(filterByDate, filterByContact);

        // If no item matches, the tap does nothing.
        if(selectedItem!=null){
            final String selectedPath = selectedItem.getPath();

            adapterUpdater.fragment.settings.showRecordingOptions(adapterUpdater.fragment.getActivity(), selectedPath);
        }
    }
}
