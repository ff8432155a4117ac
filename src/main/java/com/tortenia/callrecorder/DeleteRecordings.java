/*
 * Lists recording files from the recording folder as checkable rows and deletes the checked ones
 * after a confirmation dialog. onCreate sets up an action bar holding a select-all checkbox, then
 * initViews shows a progress indicator and starts a thread running LoadRecordingsTask.
 * loadRecordings builds the static recordings list and posts SetupRecordingListTask to the UI
 * thread. OnDelete confirms through ConfirmDeleteListener, and deleteSelected removes the files
 * and queues RemoveItemTask, ClearAllItemsTask and DeleteSelectedTask on the UI thread. The static
 * list, button, checkbox and the allSelected and selectAllChanged flags are shared state that
 * updateDeleteCount keeps in step with the rows' checks.
 */
package com.tortenia.callrecorder;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.tortenia.adapter.CheckableRecording;
import com.tortenia.adapter.DeleteRecordingsAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressLint("RtlHardcoded")
public class DeleteRecordings extends android.support.v7.app.AppCompatActivity {

    public ListView listView;

    public DeleteRecordingsAdapter adapter;

    /**
     * Raw list of CheckableRecording rows. It is static so the static updateDeleteCount can read
     * it.
     */
    public static ArrayList recordings;

    AppSettings settings;

    private android.support.v7.app.ActionBar actionBar;

    /**
     * True while select-all is on; deleteSelected uses it to choose between per-row deletion and
     * clear-all.
     */
    static boolean allSelected = false;

    /**
     * Set when updateDeleteCount unchecks select-all because of a partial selection; while it is
     * set, a later partial count does not uncheck it again.
     */
    static boolean selectAllChanged = false;

    private ViewGroup selectAllActionBarView;

    /**
     * Null until initViews runs, and updateDeleteCount does nothing before then.
     */
    static Button deleteButton;

    static CheckBox selectAllCheckBox;

    /**
     * Gives the static updateDeleteCount a Context for getString.
     */
    private static DeleteRecordings instance;

    private RelativeLayout deleteLayout;

    public static void updateDeleteCount() {
        if (deleteButton != null) {
            // Counts the checked rows. For example, with 5 rows, select-all on and one row then
            // unchecked, the count is 4, which is not 5, so select-all is turned off and
            // selectAllChanged is set. With select-all off and all 5 checked, it is turned on.
            int deleteCount = 0;
            int totalCount = recordings.size();
            for (int i = 0; i < recordings.size(); i++) {
                CheckableRecording rec = (CheckableRecording) recordings.get(i);
                if (rec.isChecked()) {
                    deleteCount++;
                }
            }
            // An empty list leaves the checkbox alone; the button still shows a count of 0.
            if (totalCount > 0) {
                if (selectAllCheckBox.isChecked()) {
                    if (deleteCount == 0) {
                        allSelected = false;
                        selectAllChanged = true;
                        // setChecked notifies the listener set in onCreate when the state changes,
                        // so the flags are set before each call.
                        selectAllCheckBox.setChecked(false);
                    } else if (deleteCount != totalCount && !selectAllChanged) {
                        allSelected = false;
                        selectAllChanged = true;
                        selectAllCheckBox.setChecked(false);
                    } else if (deleteCount == totalCount) {
                        allSelected = true;
                        selectAllChanged = false;
                        selectAllCheckBox.setChecked(true);
                    }
                } else {
                    if (deleteCount == totalCount) {
                        allSelected = true;
                        selectAllChanged = true;
                        selectAllCheckBox.setChecked(true);
                    }
                }
            }
            deleteButton.setText(
                    instance.getString(R.string.delete_recordings_text_2) + " : " + deleteCount);
        }
    }

    AdView adView;

    /**
     * Attempt to load the Ad and cast the View
     */
    private void loadAd() {
        try {
            // The ad loads only when Play services are available. Any exception leaves the screen
            // without an ad.
            if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
                adView = (AdView) findViewById(R.id.adView);
                AdRequest adRequest =
                        new AdRequest.Builder().addTestDevice(
                                "TEST_DEVICE_ID_PLACEHOLDER").build();
                // The listener receives the ad's load events.
                DeleteAdListener adListener = new DeleteAdListener(this);
                adView.setAdListener(adListener);
                adView.loadAd(adRequest);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.listView);
        deleteButton = (Button) findViewById(R.id.btn_delete);
        // The progress indicator is shown before loading starts on a separate thread, keeping the
        // folder scan off the UI thread.
        settings.showProgress(this,
                getString(R.string.please_wait_text));
        Thread thread = new Thread(new LoadRecordingsTask(this));
        thread.start();
    }

    /**
     * 저장된 녹음정보을 가져옵니다.
     */
    final void loadRecordings() {
        // Runs on the loading thread and replaces the whole list.
        recordings = new ArrayList();
        File tempRecordingPath =
                new File(AppSettings.recordingPath);

        if (!tempRecordingPath.exists()) {
            tempRecordingPath.mkdir();
        }

        List<String> filenames = new ArrayList<String>();
        List<String> filepaths = new ArrayList<String>();
        boolean isBackUpFile = false;
        Drawable icon = null;
        File[] fileListTemp = tempRecordingPath.listFiles();
        // A folder that cannot be read lists as empty: nothing to delete.
        if (fileListTemp == null) {
            fileListTemp = new File[0];
        }
        // Sorted by FileModifiedComparator before filtering, so the rows keep that order.
        Arrays.sort(fileListTemp, new FileModifiedComparator(this));

        for (File file : fileListTemp) {
            if (file.isFile()) {
                isBackUpFile = false;
                // The full upper-cased path is tested, not just the name, for INCOMING, OUTGOING
                // or _UNKNOWN; e.g. ".../incoming_123.mp3" matches.
                if (file.toString()
                        .toUpperCase()
                        .contains("INCOMING") ||
                        file.toString()
                                .toUpperCase()
                                .contains("OUTGOING") ||
                        file.toString()
                                .toUpperCase()
                                .contains("_UNKNOWN")) {
                    isBackUpFile =
                            true;
                }
                if (isBackUpFile) {
                    // Names and paths are parallel lists, matched by the index ctr below.
                    filenames.add(file
                            .getName());
                    filepaths.add(file.toString());
                }
            }
        }

        if (filenames.size() > 0) {
            int ctr = 0;
            for (String fname : filenames) {
                // The shown name is upper-cased, and a name matching only _UNKNOWN gets no icon.
                fname = fname.toUpperCase();
                String fpath = filepaths.get(ctr);
                icon = null;
                if (fname.contains("INCOMING")) {
                    icon = getResources()
                            .getDrawable(R.drawable.action_incoming);
                } else if (fname.contains("OUTGOING")) {
                    icon = getResources()
                            .getDrawable(R.drawable.action_outgoing);
                }
                File analyzeFile = new File(fpath);
                // A file removed since the listing is skipped.
                if (analyzeFile.exists()) {
                    recordings.add(new CheckableRecording(icon,
                            fname, fpath, false));
                }
                ctr++;
            }
        } else {
            // Toasts must run on the main looper, since this is the loading thread. The list setup
            // below is still posted after finish().
            new Handler(Looper.getMainLooper())
                    .post(new NothingToDeleteToast(this));
            finish();
        }
        runOnUiThread(new SetupRecordingListTask(this));
    }

    boolean deletedAny = false;

    final void deleteSelected() {
        if (!allSelected) {
            // Walking from the end queues removals in descending index order, so each index is
            // still valid when its RemoveItemTask runs.
            for (int i = recordings.size() - 1; i >= 0; i--) {
                CheckableRecording rec = (CheckableRecording) recordings
                        .get(i);
                if (rec.isChecked()) {
                    String path = rec.getPath();
                    File fileToDelete = new File(path);
                    // A file that is already missing counts as deleted, so its row is removed.
                    boolean deleted = true;
                    if (fileToDelete.exists()) {
                        deleted = fileToDelete.delete();
                    }
                    if (deleted) {
                        runOnUiThread(new RemoveItemTask(this, i));
                    }
                    // Set for every checked row, whether or not its delete succeeded.
                    deletedAny = true;
                }
            }
        } else {
            // With everything selected, checked files are deleted and the whole list is cleared in
            // one step. A row left unchecked or a failed delete keeps its row: then only the rows
            // whose files are gone are removed, from the end as above.
            boolean clearAll = true;
            for (int i = 0; i < recordings.size(); i++) {
                CheckableRecording rec = (CheckableRecording) recordings
                        .get(i);
                if (rec.isChecked()) {
                    String path = rec.getPath();
                    File fileToDelete = new File(path);
                    if (fileToDelete.exists()) {
                        clearAll &= fileToDelete.delete();
                    }
                } else {
                    clearAll = false;
                }
            }
            if (clearAll) {
                runOnUiThread(new ClearAllItemsTask(this));
            } else {
                for (int i = recordings.size() - 1; i >= 0; i--) {
                    if (!new File(((CheckableRecording) recordings.get(i)).getPath()).exists()) {
                        runOnUiThread(new RemoveItemTask(this, i));
                    }
                }
            }
            deletedAny = true;
        }
        // Queued after the row removals above, so it runs after them.
        runOnUiThread(new DeleteSelectedTask(this));
    }

    private boolean hasSelection() {
        boolean hasCheck = false;

        // Stops at the first checked row.
        for (int i = recordings.size() - 1; i >= 0; i--) {
            CheckableRecording rec = (CheckableRecording) recordings.get(i);
            if (rec.isChecked()) {
                hasCheck = true;
                break;
            }
        }
        return hasCheck;
    }

    /**
     * 녹음 파일을 삭제합니다.
     */
    public void OnDelete(View v) {
        // Reset for each attempt, before any dialog is shown.
        deletedAny = false;
        if (recordings.size() > 0) {
            if (!hasSelection()) {
                Toast.makeText(this, getString(R.string.select_to_delete_text),
                        Toast.LENGTH_LONG).show();
            } else {
                // One listener handles both the delete and cancel buttons.
                ConfirmDeleteListener listener = new ConfirmDeleteListener(this);

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.delete_recordings_text_2))
                        .setMessage(getString(R.string.alert_text))
                        .setIcon(android.R.drawable.ic_delete)
                        .setPositiveButton(getString(R.string.btn_delete),
                                listener)
                        .setNegativeButton(getString(R.string.cancel), listener);
                AlertDialog alertDialog = builder.create();
                // The window animation has to be set before show().
                alertDialog.getWindow().getAttributes().windowAnimations =
                        R.style.Animations_SmileWindow;
                alertDialog.show();
            }
        } else {
            Toast.makeText(this, getString(R.string.nothing_to_delete_text),
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        // Asks for a 32-bit RGBA window surface.
        window.setFormat(PixelFormat.RGBA_8888);
    }

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so that it takes effect for the views
        // inflated afterwards.
        settings = new AppSettings(this);
        AppSettings.applyTheme(this);
        super.onCreate(savedInstanceState);
        overridePendingTransition(
                R.anim.anim_slide_in_left,
                R.anim.anim_slide_out_left);
        setContentView(R.layout.delete_listview);
        deleteLayout = (RelativeLayout) findViewById(R.id.deleteLayout);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayShowCustomEnabled(true);
        }

        // The select-all view sits at the right of the action bar, centred vertically.
        android.support.v7.app.ActionBar.LayoutParams params = new android.support.v7.app.ActionBar.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        selectAllActionBarView =
                (ViewGroup) getLayoutInflater().inflate(
                        R.layout.select_all_action_bar, null);

        actionBar.setCustomView(selectAllActionBarView, params);

        instance = this;
        // The flags are static: a select-all left on by an earlier screen must not carry over.
        allSelected = false;
        selectAllChanged = false;

        selectAllCheckBox = (CheckBox) selectAllActionBarView
                .findViewById(R.id.selectAllCheckBox);
        selectAllCheckBox
                .setOnCheckedChangeListener(new SelectAllCheckListener(this));

        initViews();

        // Runs after setContentView because it looks up adView in the layout.
        loadAd();
    }

    @Override
    protected void onDestroy() {
        // adView stays null when Play services are unavailable, so every lifecycle forward checks
        // it.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home closes the screen, and every item is reported as handled by returning true.
            case android.R.id.home:
                finish();
            default:
                break;
        }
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
