/*
 * Screen that lists every recording whose file name yields the given phone number. onCreate shows
 * a progress dialog and starts a worker thread with LoadHistoryTask; loadHistory runs on that
 * thread and rebuilds the static recordings list. With no matches it closes the screen with a
 * toast; otherwise SetupHistoryListTask takes over on the UI thread. DeleteRecordingListener later
 * edits the same static list, adapter and action bar after a delete.
 */
package com.tortenia.callrecorder;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.tortenia.adapter.CallRecordItem;
import com.tortenia.adapter.HistoryAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the recordings of one phone number (extra "phoneNumber"), newest first. recordings,
 * adapter, listView and actionBar are static so the list helpers and the delete listener can reach
 * them without an instance.
 */
public class HistoryContactActivity extends android.support.v7.app.AppCompatActivity {

	/**
	 * loadHistory replaces this with a fresh list on each run, and DeleteRecordingListener removes
	 * rows from it by position.
	 */
	public static ArrayList recordings;

	public static HistoryAdapter adapter;

	public static ListView listView;

	/**
	 * Static, so DeleteRecordingListener can rewrite the title count after a delete.
	 */
	static android.support.v7.app.ActionBar actionBar;

	AppSettings helper;

	AdView adView;

	/**
	 * Compared with equals against the number taken from each file name, so it must match that
	 * form exactly.
	 */
	private String phoneNumber;

	/**
	 * The ad loads only when the Play-services check succeeds. Any exception leaves the screen
	 * without an ad.
	 */
	private void loadAd() {
		try {
			if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
				adView = (AdView) findViewById(R.id.adView);
				AdRequest adRequest = new AdRequest.Builder().addTestDevice("TEST_DEVICE_ID_PLACEHOLDER").build();
				adView.setAdListener(new HistoryAdListener(this));
				adView.loadAd(adRequest);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the worker thread. Keeps the recording files whose name carries phoneNumber, newest
	 * first, and hands the list to the UI thread. With none, the screen closes with a toast.
	 */
	final void loadHistory() {
		recordings = new ArrayList();
		File folder = new File(AppSettings.recordingPath);

		if (!folder.exists()) {
			folder.mkdir();
		}

		File[] files = folder.listFiles();
		// The files are sorted before filtering, so the kept items are already newest first and
		// need no second sort.
		Arrays.sort(files, new HistoryFileComparator(this));

		for (File file : files) {
			// This upper-cased copy is used only for the type checks. The unchanged name goes to
			// extractNumberFromName.
			String name = file.getName().toUpperCase();
			// Only files whose name marks an incoming, outgoing or unknown call count as
			// recordings; every other entry in the folder is skipped.
			if (file.isFile() && (name.contains("INCOMING") || name.contains("OUTGOING") || name.contains("_UNKNOWN"))) {
				String number = helper.extractNumberFromName(file.getName());
				// A name that gives no number comes back as null and is skipped.
				if (number != null && number.equals(phoneNumber)) {
					Drawable icon;
					// Every recording that is not incoming, _UNKNOWN included, gets the outgoing
					// icon.
					if (name.contains("INCOMING")) {
						icon = getResources().getDrawable(R.drawable.action_incoming);
					} else {
						icon = getResources().getDrawable(R.drawable.action_outgoing);
					}
					String path = file.getAbsolutePath();
					// The date text for the row comes from getFileDateTime on the file's path.
					recordings.add(new CallRecordItem(icon, path, helper.getFileDateTime(path)));
				}
			}
		}

		if (recordings.size() == 0) {
			// The toast is posted to the main looper because this runs off the UI thread.
			new Handler(Looper.getMainLooper()).post(new NothingToDisplayToast(this));
			// The progress dialog is dismissed here because no list setup follows in this branch.
			helper.dismissProgress();
			finish();
		} else {
			runOnUiThread(new SetupHistoryListTask(this));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is applied before super.onCreate so it is in effect when the window is built.
		helper = new AppSettings(this);
		AppSettings.applyTheme(this);
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
		setContentView(R.layout.history_contact);
		actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setDisplayShowTitleEnabled(true);
		}

		// This is read before the worker thread starts, because loadHistory filters by it.
		phoneNumber = getIntent().getStringExtra("phoneNumber");
		listView = (ListView) findViewById(R.id.listView);

		// Loading runs on a worker thread behind a progress dialog.
		helper.showProgress(this, getString(R.string.please_wait_text));
		new Thread(new LoadHistoryTask(this)).start();

		loadAd();
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
		}
		// Every menu item is reported as handled, not only Up.
		return true;
	}

	@Override
	public void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

}
