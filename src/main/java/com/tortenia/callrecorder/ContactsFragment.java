/*
 * Lists saved outgoing call recordings, newest first, in a fragment. onCreateView inflates the
 * views and starts a background thread that scans the recording folder into callList. That thread
 * then hands view updates to the UI thread: an empty view when nothing matches, otherwise a new
 * CallRecordsAdapter with a tap handler that opens recording options. callList and adapter are
 * static, so every instance shares the last list and adapter built.
 */
package com.tortenia.callrecorder;

import android.os.Bundle;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tortenia.adapter.CallRecordItem;
import com.tortenia.adapter.CallRecordsAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class ContactsFragment extends Fragment {

    private View rootView;
	ListView listView;
	ProgressBar progressBar;
	TextView noDataView;
	/**
	 * Replaced with a new empty list on each onCreateView.
	 */
	public static ArrayList<CallRecordItem> callList;
	/**
	 * Set on the UI thread once a load finds recordings; findRecord reads it.
	 */
	public static CallRecordsAdapter adapter;
	AppSettings prefs;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.all_calls, container, false);

        prefs = new AppSettings(getActivity()
				.getApplicationContext());

		listView = (ListView) rootView.findViewById(R.id.listView);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
		noDataView = (TextView) rootView.findViewById(R.id.noData);

		callList = new ArrayList<CallRecordItem>();

		// Loading runs off the UI thread because it touches the file system, so the view is
		// returned before any item is listed.
		Thread tt = new Thread(new Runnable() {

			public void run() {
				Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_DISPLAY);
				loadCalls();
			}
		});
		tt.start();

		return rootView;
	}

	/**
	 * Walks the adapter rows and returns the first item whose getDuration() text equals callDated
	 * and whose contact name equals contactName, or null if none match; two rows sharing both
	 * values resolve to the earlier one.
	 */
	private CallRecordItem findRecord(String callDated,
			String contactName) {
		for (int i = 0; i < adapter.getCount(); i++) {
			if (((CallRecordItem) adapter.getItem(i)).getDuration()
					.equals(callDated)
					&& ((CallRecordItem) adapter.getItem(i)).getContactName()
							.equals(contactName)) {

				return (CallRecordItem) adapter.getItem(i);
			}
		}

		return null;
	}

	final void loadCalls() {

		try {

			// This load fills the list of the view that started it; a loader still running for an
			// earlier view keeps to that view's list.
			final ArrayList<CallRecordItem> loaded = callList;
			File recordingDir = new File(AppSettings.recordingPath);
			if (!recordingDir.exists()) {
				recordingDir.mkdir();
			}

			List<String> calls = new ArrayList<String>();

			// A null from listFiles(), for an unreadable folder, fails in the sort and lands in
			// the catch below.
			File[] files = recordingDir.listFiles();
			// Sort by files last modified date, newest first
			Arrays.sort(files, new Comparator<File>() {
				public int compare(File f1, File f2) {
					long lm1 = f1.lastModified();
					long lm2 = f2.lastModified();
                    // Example: lm1 = 100 and lm2 = 200 give 1, putting the older f1 after f2.
                    if (lm1 < lm2) {
						return 1;
					} else if (lm1 > lm2) {
						return -1;
					} else {
						return 0;
					}
				}
			});

			// Loop through all files and only add
			// those that have "Outgoing" in
			// their names
			//
			for (File recordFile : files) {

				if (recordFile.isFile()) {

					// The whole path is upper-cased and tested, so the match ignores case.
					if (recordFile.toString().toUpperCase()
							.contains("OUTGOING")) {
						calls.add(recordFile.toString());
						continue;
					}

				}
			}

			if (calls.size() >= 1) {
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						noDataView.setVisibility(View.GONE);
						progressBar.setVisibility(View.VISIBLE);
					}
				});
				for (String singleCall : calls) {

					try {

						// An item whose constructor throws is skipped silently; the rest still
						// load.
						loaded.add(new CallRecordItem(singleCall));

					} catch (Exception x) {

					}

				}

			} else {

				// Show the empty view and remove the progress bar
				//
				getActivity().runOnUiThread(new Runnable() {

					public void run() {

                        // The empty branch also clears the shared list before updating the title
                        // count.
                        if(callList != null)
							callList.clear();

						noDataView.setVisibility(View.VISIBLE);
						progressBar.setVisibility(View.GONE);
						AppSettings.updateTitleCount();
						return;
					}
				});
				return;
			}

			// Loaded
			//
			getActivity().runOnUiThread(new Runnable() {

				public void run() {

					// The adapter wraps the shared callList.
					adapter = new CallRecordsAdapter(getActivity(), callList);

					listView.setAdapter(adapter);
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView parent, View view,
								int position, long id) {

							TextView txtCallDated = (TextView) view
									.findViewById(R.id.call_dated);
							TextView txtContactName = (TextView) view
									.findViewById(R.id.contactName);

							String callDated = txtCallDated.getText()
									.toString();
							String contactName = txtContactName.getText()
									.toString();

							// The tapped row is found by its displayed texts rather than by its
							// position.
							CallRecordItem tappedItem = findRecord(
									callDated, contactName);

							if (tappedItem != null) {
								String recordPath = tappedItem.getPath();

								prefs.showRecordingOptions(getActivity(), recordPath);
							}

						}
					});

					// Both indicator views are hidden so only the list shows.
					progressBar.setVisibility(View.GONE);
					noDataView.setVisibility(View.GONE);
					AppSettings.updateTitleCount();
					return;
				}
			});

		} catch (Exception x) {

			// Any failure while loading ends here, with the error text shown in the empty view,
			// unless the fragment has left its activity meanwhile.
			if (getActivity() == null)
				return;
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					noDataView.setVisibility(View.VISIBLE);
					noDataView.setText(getActivity().getString(R.string.error));
					progressBar.setVisibility(View.GONE);

				}
			});

		}
	}

}
