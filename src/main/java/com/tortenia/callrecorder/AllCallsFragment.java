/*
 * Lists the recordings of incoming calls in one tab. onCreateView inflates the layout and starts
 * AllCallsLoader on a new thread, which calls loadRecordings. loadRecordings scans the recording
 * folder off the UI thread, fills the static recordings list, and then posts one of three UI
 * updaters: adapter, empty or error. The static recordings and adapter are shared with those
 * updaters and with the search listeners, and findItem maps a tapped row back to its item.
 */
package com.tortenia.callrecorder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tortenia.adapter.CallRecordItem;
import com.tortenia.adapter.CallRecordsAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class AllCallsFragment extends android.support.v4.app.Fragment {

    private View rootView;
    ProgressBar progressBar;
    ListView listView;
    TextView noDataView;
    public static ArrayList recordings;
    public static CallRecordsAdapter adapter;
    AppSettings settings;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.all_calls, viewGroup, false);

        settings = new AppSettings(getActivity().getApplicationContext());

        listView = (ListView) rootView.findViewById(R.id.listView);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        noDataView = (TextView) rootView.findViewById(R.id.noData);

        // The list must exist before the thread starts, because loadRecordings takes hold of it as
        // its first step.
        recordings = new ArrayList();

        Thread thread = new Thread(new AllCallsLoader(this));

        thread.start();

        return rootView;
    }

    void loadRecordings(){
        try {
            // This load fills the list of the view that started it; a loader still running for an
            // earlier view keeps to that view's list.
            final ArrayList loaded = recordings;
            final File directory = new File(AppSettings.recordingPath);

            // If the folder still does not exist after this, listFiles returns null and the sort
            // below throws, which the outer catch turns into the error view.
            if (!directory.exists()) {
                directory.mkdir();
            }

            File[] listFiles;
            List receivedCalls = new ArrayList();

            listFiles = directory.listFiles();

            // The files are sorted before filtering, so the items keep the comparator's order.
            Arrays.sort(listFiles, new AllCallsFileComparator(this));

            for (File file : listFiles) {
                // Subfolders are skipped.
                if (!file.isFile()) {
                    continue;
                }

                String currentFile = file.toString();

                // The whole path is upper-cased before the test, so "Incoming" in any letter case
                // matches; for example, ".../Incoming_5551234" contains "INCOMING".
                if(currentFile.toUpperCase().contains("INCOMING"))
                    receivedCalls.add(currentFile);
            }

            // With no matching file, the empty updater runs and no adapter is built.
            if(receivedCalls.size()>=1) {
                // The spinner shows while the items are built below.
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        noDataView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                });

                for (Iterator iterator = receivedCalls.iterator(); iterator.hasNext(); ) {
                    // A path whose CallRecordItem constructor throws is skipped, so the list can
                    // hold fewer items than there are matching files.
                    try {
                        CallRecordItem callsItem = new CallRecordItem(
                                (String) iterator.next());

                    loaded.add(callsItem);
                    } catch (Exception e) {
                    }
                }

                getActivity().runOnUiThread(new AllCallsAdapterUpdater(this));
            } else {
               getActivity().runOnUiThread(new AllCallsEmptyUpdater(this));
            }
        } catch (Exception e) {
            // A fragment that has left its activity meanwhile has nothing to show the error on.
            if (getActivity() != null)
                getActivity().runOnUiThread(new AllCallsErrorUpdater(this));
        }
    }

    /**
     * Walks the adapter and returns the first item whose getDuration() equals date and whose
     * getContactName() equals contactName, or null if none does.
     */
    CallRecordItem findItem(String date, String contactName) {
        for(int i = 0; i < adapter.getCount(); i++)
            if (((CallRecordItem)adapter.getItem(i)).getDuration().equals(date) && ((CallRecordItem)adapter.getItem(i)).getContactName().equals(contactName))
                return (CallRecordItem)adapter.getItem(i);

        return null;
    }
}
