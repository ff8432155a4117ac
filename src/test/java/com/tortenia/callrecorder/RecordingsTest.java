/*
 * Drives the recorder's screens end to end under Robolectric, on real files in the host's external
 * storage. Each test writes recordings of chosen ages through TestSupport, opens Main or
 * DeleteRecordings, and taps rows and dialog choices through the private helpers. It then checks
 * the files on disk, the list counts and the titles. Results the app posts back from worker
 * threads are awaited with TestSupport.idleUntil, and the main looper is idled after every click
 * so dialogs and their effects appear. AppSettings' name parsing and duration formatting are also
 * checked directly, without opening a screen.
 */
package com.tortenia.callrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.tortenia.adapter.CallRecordItem;
import com.tortenia.adapter.CheckableRecording;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RecordingsTest {

    /**
     * Names follow direction_number_date_time. IN_A and OUT_A share a number, so the history
     * screen lists both of them, while IN_B has another number and is left out.
     */
    private static final String IN_A = "Incoming_5551234_20261201_101500.mp3";
    private static final String OUT_A = "Outgoing_5551234_20261202_113000.mp3";
    private static final String IN_B = "Incoming_5559876_20261203_120000.mp3";

    @Before
    public void setUp() {
        // These statics would otherwise carry an earlier test's adapters, selection flags and
        // player into this one. The waits in openMain and the history test look for them turning
        // non-null, which only means something if they start out null.
        CallsFragment.adapter = null;
        HistoryContactActivity.adapter = null;
        DeleteRecordings.recordings = null;
        DeleteRecordings.allSelected = false;
        DeleteRecordings.selectAllChanged = false;
        MyMediaPlayer.mediaPlayer = null;
        Main.viewPager = null;
        Main.pagerAdapter = null;
        // Points AppSettings.recordingPath at this test's storage before any screen reads it, then
        // grants the runtime permissions the app checks.
        TestSupport.recordingsFolder();
        TestSupport.grantAllPermissions();
        // Written to the default shared preferences file (package name plus _preferences) before
        // Main is built, so Main already finds the value when it starts.
        setPref("firstTime", false);
    }

    @Test
    public void optionsDeleteRemovesFileAndRefreshesList() throws Exception {
        File a = TestSupport.recording(IN_A, 10);
        TestSupport.recording(IN_B, 5);
        Main main = openMain(2);
        // Kept so the wait below passes only once the list has been rebuilt with a new adapter,
        // with one row left for IN_B, and not merely on the old adapter's state.
        final Object before = CallsFragment.adapter;

        openOptions(main, a);
        // In the row's options dialog, option 1 is delete. confirm then presses the positive
        // button of the question that follows.
        chooseOption(1);
        confirm();

        assertFalse(a.exists());
        TestSupport.idleUntil(() -> CallsFragment.adapter != before && CallsFragment.adapter.getCount() == 1);
        // The action bar title counts the rows shown, here 2 - 1 = 1.
        assertEquals("All: 1", String.valueOf(main.getSupportActionBar().getTitle()));
    }

    @Test
    public void optionsSaveCopiesToChosenFolder() throws Exception {
        File a = TestSupport.recording(IN_A, 10);
        Main main = openMain(1);

        openOptions(main, a);
        // Option 2 asks for a target folder by starting the folder chooser activity, and copies
        // nothing yet.
        chooseOption(2);

        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals("ar.com.daidalos.afiledialog.FileChooserActivity", picker.getComponent().getClassName());
        assertTrue(picker.getBooleanExtra("input_folder_mode", false));
        File folder = new File(Environment.getExternalStorageDirectory(), "Saved");
        folder.mkdirs();
        // Feeds the chooser's result back as if the user had picked Saved. The copy is made while
        // that result is handled, so the checks below see it.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("output_file_object", folder));

        File copy = new File(folder, IN_A);
        assertTrue(copy.exists());
        // A copy of the same length as the 16-byte source shows it was copied in full, and the
        // source still existing shows it was copied, not moved.
        assertEquals(a.length(), copy.length());
        assertTrue(a.exists());
        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The recording was saved to " + copy.getAbsolutePath(), shadowOf(info).getMessage().toString());
    }

    @Test
    public void optionsShareSendsTheFile() throws Exception {
        File a = TestSupport.recording(IN_A, 10);
        Main main = openMain(1);

        openOptions(main, a);
        // Option 5 shares the recording.
        chooseOption(5);

        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent, which carries the file as a file Uri with
        // type audio/mp3.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/mp3", send.getType());
        assertEquals(Uri.fromFile(a), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void builtInPlayerPlaysPausesAndDeletes() throws Exception {
        File a = TestSupport.recording(IN_A, 10);
        // With externalPlayer off, option 0 starts the app's own MyMediaPlayer with the file's
        // path and name as extras.
        setPref("externalPlayer", false);
        Main main = openMain(1);
        openOptions(main, a);
        chooseOption(0);

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(MyMediaPlayer.class.getName(), started.getComponent().getClassName());
        assertEquals(a.getAbsolutePath(), started.getStringExtra("filePath"));
        assertEquals(IN_A, started.getStringExtra("fileName"));

        // Tells the shadow player that this path lasts 65000 ms, so the seek bar's maximum becomes
        // 65000.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(a.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(65000, 0));
        MyMediaPlayer player = Robolectric.buildActivity(MyMediaPlayer.class, started).setup().get();
        assertTrue(MyMediaPlayer.mediaPlayer.isPlaying());
        assertEquals(65000, player.seekBar.getMax());
        assertEquals(View.VISIBLE, player.pauseButton.getVisibility());

        // 2050 ms of main-looper time lets the progress updates tick past two seconds, so the
        // clock shows 00:00:02 and the bar is at 2000 or more.
        ShadowLooper.idleMainLooper(2050, TimeUnit.MILLISECONDS);
        assertEquals("00:00:02", player.elapsedTimeText.getText().toString());
        assertTrue(player.seekBar.getProgress() >= 2000);

        player.pauseButton.performClick();
        assertFalse(MyMediaPlayer.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, player.playButton.getVisibility());
        assertEquals(View.GONE, player.pauseButton.getVisibility());
        player.playButton.performClick();
        assertTrue(MyMediaPlayer.mediaPlayer.isPlaying());
        // Play resumed at about 2050 ms. Another 64 s reaches 66050 ms, past the 65000 ms length,
        // so playback completes and the bar, the clock and the buttons are reset.
        ShadowLooper.idleMainLooper(64, TimeUnit.SECONDS);
        assertFalse(MyMediaPlayer.mediaPlayer.isPlaying());
        assertEquals(0, player.seekBar.getProgress());
        assertEquals("00:00:00", player.elapsedTimeText.getText().toString());
        assertEquals(View.VISIBLE, player.playButton.getVisibility());

        // The delete button is found by its label, by walking the window's views. Confirming
        // deletes the file and finishes the player.
        button(player.getWindow().getDecorView(), player.getString(R.string.btn_delete)).performClick();
        confirm();
        assertFalse(a.exists());
        assertTrue(player.isFinishing());
    }

    @Test
    public void historyListsNumberNewestFirstAndDeletesByPosition() throws Exception {
        // Ages of 30, 20 and 10 minutes set the order. Of the two 5551234 files, OUT_A is newer,
        // so it is listed first.
        File inA = TestSupport.recording(IN_A, 30);
        File outA = TestSupport.recording(OUT_A, 20);
        TestSupport.recording(IN_B, 10);
        Main main = openMain(3);
        openOptions(main, inA);
        // Option 6 opens the call history for the row's number, which is passed as phoneNumber.
        chooseOption(6);

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(HistoryContactActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("5551234", started.getStringExtra("phoneNumber"));
        HistoryContactActivity history = Robolectric.buildActivity(HistoryContactActivity.class, started).setup().get();
        // The history list is filled off the main thread, so the test waits for the adapter.
        TestSupport.idleUntil(() -> HistoryContactActivity.adapter != null);

        assertEquals(2, HistoryContactActivity.listView.getCount());
        assertEquals(outA.getAbsolutePath(), ((CallRecordItem) HistoryContactActivity.recordings.get(0)).getPath());
        assertEquals(inA.getAbsolutePath(), ((CallRecordItem) HistoryContactActivity.recordings.get(1)).getPath());
        assertEquals("Total calls: 2", String.valueOf(history.getSupportActionBar().getTitle()));

        // Under newest-first order, position 1 is IN_A. This checks that delete acts on the tapped
        // row's file and leaves OUT_A alone.
        tap(HistoryContactActivity.listView, 1);
        chooseOption(1);
        confirm();

        assertFalse(inA.exists());
        assertTrue(outA.exists());
        assertEquals(1, HistoryContactActivity.listView.getCount());
        assertEquals(outA.getAbsolutePath(), ((CallRecordItem) HistoryContactActivity.recordings.get(0)).getPath());
        assertEquals("Total calls: 1", String.valueOf(history.getSupportActionBar().getTitle()));
    }

    @Test
    public void deleteScreenSelectAllDeletesEveryRecording() throws Exception {
        File[] files = { TestSupport.recording(IN_A, 30), TestSupport.recording(OUT_A, 20),
                TestSupport.recording(IN_B, 10) };
        DeleteRecordings screen = openDeleteScreen(3);

        // Checking select all marks every row, and the button label shows the count of 3.
        DeleteRecordings.selectAllCheckBox.performClick();
        assertEquals("Delete selected : 3", DeleteRecordings.deleteButton.getText().toString());
        DeleteRecordings.deleteButton.performClick();
        confirm();

        // Deletion finishes off the main thread. The list empties when its result is posted back,
        // and select all is unchecked again.
        TestSupport.idleUntil(() -> DeleteRecordings.recordings.isEmpty());
        for (File f : files) {
            assertFalse(f.getName(), f.exists());
        }
        assertEquals(0, screen.listView.getCount());
        assertFalse(DeleteRecordings.selectAllCheckBox.isChecked());
    }

    @Test
    public void deleteScreenTappedRowsDeleteJustThose() throws Exception {
        File oldest = TestSupport.recording(IN_A, 30);
        File middle = TestSupport.recording(OUT_A, 20);
        File newest = TestSupport.recording(IN_B, 10);
        DeleteRecordings screen = openDeleteScreen(3);

        // The delete screen lists newest first (see the earlier-screen test below). Rows 0 and 2
        // are therefore IN_B and IN_A, and only OUT_A survives.
        tap(screen.listView, 0);
        tap(screen.listView, 2);
        assertEquals("Delete selected : 2", DeleteRecordings.deleteButton.getText().toString());
        DeleteRecordings.deleteButton.performClick();
        confirm();

        TestSupport.idleUntil(() -> DeleteRecordings.recordings.size() == 1);
        assertFalse(oldest.exists());
        assertFalse(newest.exists());
        assertTrue(middle.exists());
        assertEquals(middle.getAbsolutePath(), ((CheckableRecording) DeleteRecordings.recordings.get(0)).getPath());
    }

    @Test
    public void selectAllKeepsTheRowOfARecordingThatCouldNotBeDeleted() throws Exception {
        File oldest = TestSupport.recording(IN_A, 30);
        File kept = TestSupport.recording(OUT_A, 20);
        File newest = TestSupport.recording(IN_B, 10);
        DeleteRecordings screen = openDeleteScreen(3);
        DeleteRecordings.selectAllCheckBox.performClick();
        // A folder with something in it takes the file's place: File.delete cannot remove it.
        assertTrue(kept.delete() && new File(kept, "inside").mkdirs());

        DeleteRecordings.deleteButton.performClick();
        confirm();

        // Waiting on both deletable files and on the list size together covers the deleting worker
        // finishing and the list being rebuilt with only the row whose delete failed.
        TestSupport.idleUntil(() -> !oldest.exists() && !newest.exists() && DeleteRecordings.recordings.size() == 1);
        assertEquals(kept.getAbsolutePath(), ((CheckableRecording) DeleteRecordings.recordings.get(0)).getPath());
        assertEquals(1, screen.listView.getCount());
    }

    @Test
    public void deleteScreenWithAnUnreadableFolderHasNothingToDelete() throws Exception {
        // recordingPath names a plain file, so no recordings are found. The screen shows the
        // nothing-to-delete toast and finishes instead of showing a list.
        AppSettings.recordingPath = TestSupport.recording("notAFolder", 0).getAbsolutePath();
        DeleteRecordings screen = Robolectric.buildActivity(DeleteRecordings.class).setup().get();
        TestSupport.idleUntil(screen::isFinishing);
        assertEquals(screen.getString(R.string.nothing_to_delete_text), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void selectAllFollowsTheRowChecks() throws Exception {
        TestSupport.recording(IN_A, 30);
        TestSupport.recording(OUT_A, 20);
        TestSupport.recording(IN_B, 10);
        DeleteRecordings screen = openDeleteScreen(3);

        // Select all tracks the row checks: it turns on once all three rows are checked by hand
        // and off again as soon as one is cleared, and the count in the button label follows.
        tap(screen.listView, 0);
        tap(screen.listView, 1);
        assertFalse(DeleteRecordings.selectAllCheckBox.isChecked());
        tap(screen.listView, 2);
        assertTrue(DeleteRecordings.selectAllCheckBox.isChecked());
        assertEquals("Delete selected : 3", DeleteRecordings.deleteButton.getText().toString());

        tap(screen.listView, 1);
        assertFalse(DeleteRecordings.selectAllCheckBox.isChecked());
        assertEquals("Delete selected : 2", DeleteRecordings.deleteButton.getText().toString());
        assertTrue(((CheckableRecording) DeleteRecordings.recordings.get(0)).isChecked());
        assertFalse(((CheckableRecording) DeleteRecordings.recordings.get(1)).isChecked());
        assertTrue(((CheckableRecording) DeleteRecordings.recordings.get(2)).isChecked());
    }

    // DeleteRecordings.allSelected is static, so each new screen must reset it.
    @Test
    public void selectAllLeftOnByAnEarlierScreenDoesNotClearUnselectedRows() throws Exception {
        TestSupport.recording(IN_A, 30);
        TestSupport.recording(OUT_A, 20);
        File newest = TestSupport.recording(IN_B, 10);
        DeleteRecordings first = openDeleteScreen(3);
        DeleteRecordings.selectAllCheckBox.performClick();
        first.finish();

        // The first screen left allSelected true. This screen checks only row 0, the newest file,
        // so a stale flag would delete all three files instead of one.
        DeleteRecordings screen = openDeleteScreen(3);
        tap(screen.listView, 0);
        DeleteRecordings.deleteButton.performClick();
        confirm();

        TestSupport.idleUntil(() -> !newest.exists());
        // One more idle lets the rebuilt list settle before the two remaining rows are counted.
        ShadowLooper.idleMainLooper();
        assertEquals(2, DeleteRecordings.recordings.size());
        assertEquals(2, screen.listView.getCount());
    }

    @Test
    public void numberAndPrefixComeFromTheFileName() {
        // Parsing needs only a Context, so these checks run without opening a screen.
        AppSettings settings = new AppSettings(RuntimeEnvironment.getApplication());
        assertEquals("5551234", settings.extractNumberFromName(IN_A));
        // A number comes back only when the name has parts after it. A name with just a prefix and
        // a number, a name without underscores, and null all give null.
        assertNull(settings.extractNumberFromName("Incoming_5551234.mp3"));
        assertNull(settings.extractNumberFromName("recording.mp3"));
        assertNull(settings.extractNumberFromName(null));

        // Everything up to and including the first underscore is dropped. A name without an
        // underscore comes back unchanged, and null stays null.
        assertEquals("5551234_20261201_101500.mp3", settings.stripFilePrefix(IN_A));
        assertEquals("5551234", settings.stripFilePrefix("5551234"));
        assertNull(settings.stripFilePrefix(null));
    }

    @Test
    public void durationIsFormattedFromThePlayer() throws Exception {
        AppSettings settings = new AppSettings(RuntimeEnvironment.getApplication());
        // 65000 ms is 1 min 5 s, shown as 01:05. 61999 ms drops the part second, giving 01:01.
        // 3725000 ms is 1 h 2 min 5 s, and the hours field appears only then.
        assertEquals("01:05", settings.getAudioDuration(withDuration(IN_A, 65000)));
        assertEquals("01:01", settings.getAudioDuration(withDuration(OUT_A, 61999)));
        assertEquals("01:02:05", settings.getAudioDuration(withDuration(IN_B, 3725000)));
        String broken = TestSupport.recording("Incoming_2_3.mp3", 1).getAbsolutePath();
        // The shadow player throws for this path, and getAudioDuration reports the failure as
        // 00:00:00 instead of throwing.
        ShadowMediaPlayer.addException(DataSource.toDataSource(broken), new java.io.IOException("bad file"));
        assertEquals("00:00:00", settings.getAudioDuration(broken));
    }

    private static void setPref(String key, boolean value) {
        RuntimeEnvironment.getApplication().getSharedPreferences("com.tortenia.callrecorder_preferences",
                Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }

    private static String withDuration(String name, int ms) throws Exception {
        // The file's contents don't matter: the duration comes only from the MediaInfo registered
        // for its path.
        String path = TestSupport.recording(name, 1).getAbsolutePath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(ms, 0));
        return path;
    }

    private static Main openMain(final int rows) throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // The calls list is filled by a loader, so waiting for the exact row count keeps taps from
        // landing on a partly filled list.
        TestSupport.idleUntil(() -> CallsFragment.adapter != null && CallsFragment.adapter.getCount() == rows);
        return main;
    }

    private static DeleteRecordings openDeleteScreen(final int rows) throws Exception {
        final DeleteRecordings screen = Robolectric.buildActivity(DeleteRecordings.class).setup().get();
        TestSupport.idleUntil(() -> screen.adapter != null && screen.listView.getCount() == rows);
        return screen;
    }

    private static void openOptions(Main main, File recording) {
        ListView list = null;
        // Uses the list of Main's CallsFragment. The row is matched by the recording's absolute
        // path, not by position, because the order depends on file ages.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CallsFragment) {
                list = ((CallsFragment) f).listView;
            }
        }
        for (int i = 0; i < list.getCount(); i++) {
            if (((CallRecordItem) list.getItemAtPosition(i)).getPath().equals(recording.getAbsolutePath())) {
                tap(list, i);
                return;
            }
        }
        throw new AssertionError("no row for " + recording);
    }

    private static void tap(ListView list, int position) {
        // Child views are indexed from the first visible row. A row that has not been laid out is
        // built from the adapter, so the click still carries a view.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (row == null) {
            row = list.getAdapter().getView(position, null, list);
        }
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        // Idling runs the work the click posted, such as showing the options dialog.
        ShadowLooper.idleMainLooper();
    }

    private static void chooseOption(int option) {
        // The options dialog holds its choices in a list with id listView. The click passes a null
        // view and uses the option number as both position and id.
        ListView options = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.listView);
        assertNotNull(options);
        options.performItemClick(null, option, option);
        ShadowLooper.idleMainLooper();
    }

    private static void confirm() {
        // Presses the latest dialog's positive button, which answers each delete question, then
        // idles so that the button's effect runs.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static Button button(View view, String text) {
        // CheckBox is a Button subclass, so it is excluded by name. The search is depth-first and
        // returns the first matching button, or null.
        if (view instanceof Button && !(view instanceof CheckBox) && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
