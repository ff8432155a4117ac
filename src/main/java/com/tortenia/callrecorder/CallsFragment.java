/*
 * Builds the list of recorded calls shown in the fragment's list view. onCreateView finds the
 * views, puts a new empty list into the static calls field and starts a CallLoader thread, which
 * calls loadCalls. loadCalls scans the recording folder off the UI thread and turns each call file
 * into a CallRecordItem. It then posts a runnable to the UI thread that shows the list, the empty
 * state or the error state. The static calls list and adapter are shared with those runnables and
 * with findCall.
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

public class CallsFragment extends android.support.v4.app.Fragment {

    private View rootView;
    AppSettings storage;
    public static ArrayList calls;
    public static CallRecordsAdapter adapter;

    ListView listView;
    ProgressBar progressBar;
    TextView noDataView;

    /**
     * Walks the adapter from position zero and returns the first item whose duration equals
     * callDated and whose contact name equals contactName, or null if none match; the adapter must
     * already have been set by ShowCallListRunnable.
     */
    CallRecordItem findCall(String callDated, String contactName)
    {
        CallRecordItem callRecordItem = null;
        for(int p = 0; p < adapter.getCount(); p++)
        {
            if(((CallRecordItem)adapter.getItem(p)).getDuration().equals(callDated) && ((CallRecordItem)adapter.getItem(p)).getContactName().equals(contactName))
            {
                callRecordItem = (CallRecordItem) adapter.getItem(p);
                break;
            }
        }
        return callRecordItem;
    }

    final void loadCalls(){
        try
        {
            // This load fills the list of the view that started it; a loader still running for an
            // earlier view keeps to that view's list.
            final ArrayList loaded = calls;
            File rec = new File(AppSettings.recordingPath);
            // Creates a missing folder, so a first run lists an empty folder and reaches the empty
            // state instead of failing.
            if(!rec.exists()){
                rec.mkdir();
            }

            List temp = new ArrayList<String>();
            // If listing returns null, the sort throws and the catch below shows the error state.
            File[] recordings = rec.listFiles();
            Arrays.sort(recordings, new CallsFileComparator(CallsFragment.this));
            for(File file : recordings){
                if (!file.isFile()) continue;
                // A file counts as a call when its uppercased full path contains INCOMING,
                // OUTGOING or _UNKNOWN; for example, a path ending in call_outgoing.3gp matches
                // through OUTGOING.
                boolean isCall = file.toString().toUpperCase().contains("INCOMING") || file.toString().toUpperCase().contains("OUTGOING") || file.toString().toUpperCase().contains("_UNKNOWN") ;
                if (isCall){
                    temp.add(file.toString());
                }
            }

            // The progress bar appears only when at least one call file was found; with none, the
            // empty state is posted at once.
            if(temp.size() >= 1){
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        noDataView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                });
                Iterator<String> recIterator = temp.iterator();
                while (recIterator.hasNext()) {
                    String path = recIterator.next();
                    try
                    {
                        // If building an item throws, that file is left out and the loop moves on
                        // to the next path.
                        loaded.add(new CallRecordItem(path));
                    }
                    catch (Exception eAdapter2){}
                }
                // Posted only after every path has been processed, so the adapter is built once
                // from the finished list.
                getActivity().runOnUiThread(new ShowCallListRunnable(CallsFragment.this));
            }else
            {
                getActivity().runOnUiThread(new ShowEmptyStateRunnable(CallsFragment.this));
            }
        }catch(Exception e){
            // Any failure while listing or sorting shows the error state instead of a partial
            // list, unless the fragment has left its activity meanwhile.
            if (getActivity() != null)
                getActivity().runOnUiThread(new ShowLoadErrorRunnable(CallsFragment.this));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.all_calls, container, false);

        storage = new AppSettings(getActivity().getApplicationContext());
        listView = (ListView)rootView.findViewById(R.id.listView);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        noDataView = (TextView) rootView.findViewById(R.id.noData);
        // A new list is put in place before the thread starts, because loadCalls reads this field
        // when it begins and adds to that list.
        calls = new ArrayList<CallRecordItem>();

        Thread thread = new Thread(new CallLoader(CallsFragment.this));
        thread.start();
        return rootView;
    }
}
