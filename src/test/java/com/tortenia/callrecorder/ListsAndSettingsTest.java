/*
 * Exercises the menu, the settings screen, the ignore and record-only number lists and the two
 * add-contacts screens by driving clicks and dialogs under Robolectric. Each test then checks both
 * the widgets and the JSON objects kept in AppSettings.prefs. The screens hold their contact
 * lists, adapters and select-all flags in static fields, so resetStatics clears them before every
 * test, and each test waits with TestSupport.idleUntil until a freshly built adapter is attached.
 * Tests that need phone numbers register the nested Contacts provider under the contacts
 * authority. The helpers idle the main looper after clicks so that posted work has run before the
 * assertions.
 */
package com.tortenia.callrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tortenia.adapter.Contact;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;

import ar.com.daidalos.afiledialog.FileChooserActivity;

@RunWith(RobolectricTestRunner.class)
public class ListsAndSettingsTest {

    /** The phone's contacts: three numbers for the AddContacts screens, no PhoneLookup matches. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Any URI other than the phone content URI gets an empty cursor with the requested
            // columns, or a lone _id column when none are requested, so a lookup by number finds
            // no contact.
            if (!uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
                return new MatrixCursor(projection != null ? projection : new String[] { "_id" });
            }
            // The rows are not in name order and one number contains a space, so the tests can
            // check that the add screens sort by name and that stored numbers lose their spaces.
            MatrixCursor cursor = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER });
            cursor.addRow(new Object[] { "Zoe", "555 0102" });
            cursor.addRow(new Object[] { "Adam", "5550101" });
            cursor.addRow(new Object[] { "Mia", "5550103" });
            return cursor;
        }

        /**
         * The type and write methods return null or zero; the tests only query this provider.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void resetStatics() {
        // Without this reset, an adapter left from an earlier test would satisfy the idleUntil
        // waits before the new screen had loaded its own list.
        TestSupport.grantAllPermissions();
        IgnoreContactsActivity.contacts = null;
        IgnoreContactsActivity.adapter = null;
        RecordOnlyContactsActivity.contacts = null;
        RecordOnlyContactsActivity.adapter = null;
        AddContactsActivity.contacts = null;
        AddContactsActivity.contactAdapter = null;
        AddContactsActivity.allSelected = false;
        AddContactsForRecordOnlyActivity.contacts = null;
        AddContactsForRecordOnlyActivity.recordContactAdapter = null;
        AddContactsForRecordOnlyActivity.allSelected = false;
    }

    /**
     * Idles first so pending layout and adapter updates have run, then turns the adapter position
     * into a child index, because ListView only holds views for visible rows: with position 4 and
     * first visible 0, the result is child 4.
     */
    private static View row(ListView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /**
     * Reads the item from the adapter rather than from a row view, so it works for rows that have
     * not been laid out.
     */
    private static String name(ListView list, int position) {
        return ((Contact) list.getAdapter().getItem(position)).getName();
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /**
     * The idle lets the work that the positive button's handler posts finish before the caller
     * asserts on preferences or lists.
     */
    private static void clickYes() {
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A missing key parses as an empty object, so length() gives 0 instead of throwing.
     */
    private static JSONObject stored(String key) throws Exception {
        return new JSONObject(AppSettings.prefs.getString(key, "{}"));
    }

    @Test
    public void menuSwitchTogglesRecordingAndRowsOpenScreens() throws Exception {
        TestSupport.recordingsFolder();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        ListView list = (ListView) menu.findViewById(R.id.listView);
        CheckBox box = (CheckBox) row(list, 0).findViewById(R.id.check_box);
        // The recording switch in row 0 starts on.
        assertTrue(box.isChecked());

        // Each click on row 0 flips the recorderStatus preference and the redrawn checkbox; the
        // getBoolean defaults are the opposite of the expected value, so a missing key fails the
        // assertion.
        list.performItemClick(row(list, 0), 0, 0);
        assertFalse(AppSettings.prefs.getBoolean("recorderStatus", true));
        assertFalse(((CheckBox) row(list, 0).findViewById(R.id.check_box)).isChecked());

        list.performItemClick(row(list, 0), 0, 0);
        assertTrue(AppSettings.prefs.getBoolean("recorderStatus", false));
        assertTrue(((CheckBox) row(list, 0).findViewById(R.id.check_box)).isChecked());

        // Row 4 starts the ignore-contacts screen.
        list.performItemClick(row(list, 4), 4, 4);
        assertEquals(IgnoreContactsActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Looks the preference up by key instead of using a fixed position; the instanceof check skips
     * adapter items that are not preferences, and an unknown key fails the test with the key in
     * the message.
     */
    private static int position(ListView list, String key) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Preference && key.equals(((Preference) adapter.getItem(i)).getKey())) {
                return i;
            }
        }
        throw new AssertionError("no preference " + key);
    }

    private static void clickPreference(ListView list, String key) {
        int i = position(list, key);
        // A fresh row view from getView is passed because the row at that position may not be laid
        // out yet; the idle afterwards lets the dialog open or the next activity start.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsStoreModeAndFolderAndRestoreDefaults() throws Exception {
        TestSupport.recordingsFolder();
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        SettingsFragment fragment =
                (SettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.settingsContainer);
        // Idling before getListView lets the fragment bind its preferences to the list.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = fragment.getListView();
        ListPreference mode = (ListPreference) fragment.findPreference("recordingMode");
        assertEquals(settings.getString(R.string.ignore_contacts), mode.getSummary());

        // Picking item 0 in the mode dialog stores "0" and switches the summary to record_all.
        clickPreference(list, "recordingMode");
        shadowOf(latestDialog()).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", AppSettings.prefs.getString("recordingMode", null));
        assertEquals(settings.getString(R.string.record_all), mode.getSummary());

        // The path preference starts FileChooserActivity for a result; the test answers with a
        // File under output_file_object and expects the path in the preferences, in the static
        // AppSettings.recordingPath and in the preference summary.
        clickPreference(list, "recordingPath");
        Intent chooser = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(FileChooserActivity.class.getName(), chooser.getComponent().getClassName());
        File folder = new File(Environment.getExternalStorageDirectory(), "Calls");
        // The chosen folder is created so that it exists when the result arrives.
        folder.mkdirs();
        shadowOf(settings).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra("output_file_object", folder));
        String path = folder.getAbsolutePath();
        assertEquals(path, AppSettings.prefs.getString("recordingPath", null));
        assertEquals(path, AppSettings.recordingPath);
        assertEquals(path, Settings.recordingPathPreference.getSummary());

        // Resetting asks for confirmation; after yes the mode becomes "2", the stored path key is
        // removed and the path falls back to the default.
        clickPreference(list, "resetDefaults");
        clickYes();
        assertEquals("2", AppSettings.prefs.getString("recordingMode", null));
        assertFalse(AppSettings.prefs.contains("recordingPath"));
        assertEquals(AppSettings.defaultRecordingPath, AppSettings.recordingPath);
    }

    private IgnoreContactsActivity openIgnoreList() throws Exception {
        final IgnoreContactsActivity screen = Robolectric.buildActivity(IgnoreContactsActivity.class).setup().get();
        // Both conditions are needed, because the static adapter can be set before this screen's
        // list takes it.
        TestSupport.idleUntil(() -> IgnoreContactsActivity.adapter != null
                && screen.listView.getAdapter() == IgnoreContactsActivity.adapter);
        return screen;
    }

    @Test
    public void ignoreListAddsRemovesAndClears() throws Exception {
        TestSupport.recordingsFolder();
        AppSettings settings = new AppSettings(app);
        // Two numbers are stored before the screen opens, so the list shows them in the order they
        // were added.
        settings.addIgnoreNumber(app, "5550001");
        settings.addIgnoreNumber(app, "5550002");
        IgnoreContactsActivity screen = openIgnoreList();
        ListView list = screen.listView;
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("5550001", ((TextView) row(list, 0).findViewById(R.id.phone_number)).getText().toString());

        screen.findViewById(R.id.btn_add_number).performClick();
        // Item 1 of the add dialog leads to a text field; " 555 0003 " is stored as 5550003 and
        // appended at position 2.
        shadowOf(latestDialog()).clickOnItem(1);
        ((EditText) shadowOf(latestDialog()).getView()).setText(" 555 0003 ");
        clickYes();
        assertTrue(stored("ignoreNumbers").has("5550003"));
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("5550003", name(list, 2));

        row(list, 0).findViewById(R.id.remove).performClick();
        // The assertions wait until a second of posted work has run, so that any delayed work from
        // the remove click has finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(stored("ignoreNumbers").has("5550001"));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("5550002", name(list, 0));

        // Clearing asks for confirmation and then empties both the stored object and the list.
        screen.findViewById(R.id.btn_clear_contacts).performClick();
        clickYes();
        assertEquals(0, stored("ignoreNumbers").length());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void recordOnlyListTakesContactsFromAddScreen() throws Exception {
        TestSupport.recordingsFolder();
        // The add screen reads phone numbers from this provider.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        ActivityController<RecordOnlyContactsActivity> controller =
                Robolectric.buildActivity(RecordOnlyContactsActivity.class).setup();
        final RecordOnlyContactsActivity screen = controller.get();
        TestSupport.idleUntil(() -> RecordOnlyContactsActivity.adapter != null);
        // No record numbers are stored yet, so the list starts empty.
        assertEquals(0, screen.listView.getAdapter().getCount());

        screen.findViewById(R.id.btn_add_contacts).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddContactsForRecordOnlyActivity.class.getName(), intent.getComponent().getClassName());
        // The list screen is paused and stopped as it would be while the add screen is in front;
        // restarting it below must show the added numbers.
        controller.pause().stop();

        final AddContactsForRecordOnlyActivity add =
                Robolectric.buildActivity(AddContactsForRecordOnlyActivity.class, intent).setup().get();
        TestSupport.idleUntil(() -> AddContactsForRecordOnlyActivity.recordContactAdapter != null
                && add.listView.getAdapter() != null);
        // The provider rows come back sorted by name.
        assertEquals("Adam", name(add.listView, 0));
        assertEquals("Mia", name(add.listView, 1));
        assertEquals("Zoe", name(add.listView, 2));

        // The select-all box lives in the action bar's custom view and marks every Contact in the
        // static list.
        add.getSupportActionBar().getCustomView().findViewById(R.id.selectAllCheckBox).performClick();
        for (Object contact : AddContactsForRecordOnlyActivity.contacts) {
            assertTrue(((Contact) contact).isChecked());
        }
        // Adding and confirming stores all three numbers, with the space removed from "555 0102",
        // and finishes the add screen.
        add.findViewById(R.id.btn_add).performClick();
        clickYes();
        JSONObject numbers = stored("recordNumbers");
        assertEquals(3, numbers.length());
        assertTrue(numbers.has("5550101") && numbers.has("5550102") && numbers.has("5550103"));
        assertTrue(add.isFinishing());

        // On resuming, the record-only list shows the three new entries in name order.
        controller.restart().start().resume();
        assertEquals(3, screen.listView.getAdapter().getCount());
        assertEquals("Adam", name(screen.listView, 0));
        assertEquals("Zoe", name(screen.listView, 2));
        // No contact answers the lookup of the number, so the row names it by its number.
        TextView rowName = (TextView) row(screen.listView, 0).findViewById(R.id.contact_name);
        assertEquals("5550101", rowName.getText().toString());
    }

    private static CheckBox rowBox(ListView list, int position) {
        return (CheckBox) row(list, position).findViewById(R.id.check_box);
    }

    @Test
    public void selectAllFollowsTheRowsAndTheLabelCounts() throws Exception {
        TestSupport.recordingsFolder();
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        final AddContactsActivity add = Robolectric.buildActivity(AddContactsActivity.class).setup().get();
        TestSupport.idleUntil(() -> AddContactsActivity.contactAdapter != null
                && add.listView.getAdapter() == AddContactsActivity.contactAdapter);
        // The add button's label ends with the count of checked rows after " : ".
        CheckBox selectAll = (CheckBox) add.getSupportActionBar().getCustomView().findViewById(R.id.selectAllCheckBox);
        Button addButton = (Button) add.findViewById(R.id.btn_add);
        String label = add.getString(R.string.add_selected_contacts_text) + " : ";
        ListView list = add.listView;

        // Select-all checks every row, so the label count is 3.
        selectAll.performClick();
        assertTrue(rowBox(list, 0).isChecked() && rowBox(list, 1).isChecked() && rowBox(list, 2).isChecked());
        assertEquals(label + 3, addButton.getText().toString());

        // Unchecking one row clears select-all and the count drops to 2; checking it again sets
        // select-all back because every row is checked.
        rowBox(list, 1).performClick();
        assertFalse(selectAll.isChecked());
        assertTrue(rowBox(list, 0).isChecked() && rowBox(list, 2).isChecked());
        assertFalse(rowBox(list, 1).isChecked());
        assertEquals(label + 2, addButton.getText().toString());

        rowBox(list, 1).performClick();
        assertTrue(selectAll.isChecked());
        assertEquals(label + 3, addButton.getText().toString());

        // Clicking select-all while it is checked unchecks every row, and the count becomes 0.
        selectAll.performClick();
        assertFalse(rowBox(list, 0).isChecked() || rowBox(list, 1).isChecked() || rowBox(list, 2).isChecked());
        assertEquals(label + 0, addButton.getText().toString());
    }

    @Test
    public void storedListsKeepEachNumberOnceWithoutSpaces() throws Exception {
        TestSupport.recordingsFolder();
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // "555 0101" is stored as 5550101, the same number the provider later gives for one
        // contact.
        new AppSettings(app).addIgnoreNumber(app, "555 0101");
        assertTrue(stored("ignoreNumbers").has("5550101"));
        ActivityController<IgnoreContactsActivity> controller =
                Robolectric.buildActivity(IgnoreContactsActivity.class).setup();
        final IgnoreContactsActivity screen = controller.get();
        TestSupport.idleUntil(() -> IgnoreContactsActivity.adapter != null
                && screen.listView.getAdapter() == IgnoreContactsActivity.adapter);

        screen.findViewById(R.id.btn_add_contacts).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        controller.pause().stop();
        final AddContactsActivity add = Robolectric.buildActivity(AddContactsActivity.class, intent).setup().get();
        TestSupport.idleUntil(() -> AddContactsActivity.contactAdapter != null
                && add.listView.getAdapter() == AddContactsActivity.contactAdapter);
        add.getSupportActionBar().getCustomView().findViewById(R.id.selectAllCheckBox).performClick();
        add.findViewById(R.id.btn_add).performClick();
        clickYes();
        // Adding all three contacts gives 3 entries, not 4, because the number already stored is
        // kept once.
        assertEquals(3, stored("ignoreNumbers").length());

        Robolectric.buildActivity(RecordOnlyContactsActivity.class).setup();
        TestSupport.idleUntil(() -> RecordOnlyContactsActivity.adapter != null);
        // The controller is not kept, so the screen is taken from the static instance.
        RecordOnlyContactsActivity record = RecordOnlyContactsActivity.instance;
        // The same number is added twice through the dialog and ends up stored once.
        for (int i = 0; i < 2; i++) {
            record.findViewById(R.id.btn_add_number).performClick();
            shadowOf(latestDialog()).clickOnItem(1);
            ((EditText) shadowOf(latestDialog()).getView()).setText("555 0200");
            clickYes();
        }
        assertEquals(1, stored("recordNumbers").length());
        assertTrue(stored("recordNumbers").has("5550200"));
        assertEquals(1, record.listView.getAdapter().getCount());

        // Removing the only entry empties the stored object, and the screen finishes itself.
        row(record.listView, 0).findViewById(R.id.remove).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, stored("recordNumbers").length());
        assertTrue(record.isFinishing());
    }
}
