/*
 * Drives the Main screen under Robolectric with recordings written into the recordings folder. It
 * checks the pager tabs and title counts, search on each tab, theme and language choices, help and
 * about, the exit prompt, the first-run permission flow and the empty and error states. Each page
 * fragment lists the folder in the background and keeps its adapter and data in static fields, so
 * setUp clears them, and the tests wait for adapters, hidden progress bars or titles instead of
 * assuming timing. startMain grants permissions and marks the first run as done; the first-run
 * test builds Main without it.
 */
package com.tortenia.callrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.PhoneLookup;
import android.support.v4.app.Fragment;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.tortenia.adapter.CallRecordItem;
import com.tortenia.adapter.ContactGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** Contacts as the phone's contacts provider answers a number lookup: only 5551234 is known. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Only the last path segment of the lookup URI is compared, so a lookup for 5551234
         * returns one display name and any other number returns an empty cursor.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[] { PhoneLookup.DISPLAY_NAME });
            if ("5551234".equals(uri.getLastPathSegment())) {
                cursor.addRow(new Object[] { "Alice Smith" });
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * The recordings folder from TestSupport, kept to check for the .nomedia file.
     */
    private File folder;

    @Before
    public void setUp() {
        // Clears the page statics, which would otherwise let an adapter from an earlier test
        // satisfy the waits.
        folder = TestSupport.recordingsFolder();
        CallsFragment.adapter = null;
        CallsFragment.calls = null;
        AllCallsFragment.adapter = null;
        AllCallsFragment.recordings = null;
        ContactsFragment.adapter = null;
        ContactsFragment.callList = null;
        DateGroupedFragment.adapter = null;
        DateGroupedFragment.callGroups = null;
        Main.searchView = null;
    }

    /**
     * Reads the default preferences file by name, so the tests see exactly what the app committed.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.tortenia.callrecorder_preferences",
                Context.MODE_PRIVATE);
    }

    /** A recording last modified at the date and time in its name, e.g. Incoming_5551234_20261201_101500.mp3. */
    private File recording(String name) throws Exception {
        // Splitting on underscore and dot yields direction, number, date digits, time digits and
        // extension; joining parts 2 and 3 gives the fourteen digits the pattern parses, so the
        // file time agrees with the name.
        File file = TestSupport.recording(name, 0);
        String[] parts = name.split("[_.]");
        file.setLastModified(new SimpleDateFormat("yyyyMMddHHmmss").parse(parts[2] + parts[3]).getTime());
        return file;
    }

    /**
     * Two incoming recordings and one outgoing, two of them on the same day, with three different
     * audio extensions.
     */
    private void threeRecordings() throws Exception {
        recording("Incoming_5551234_20261201_101500.mp3");
        recording("Incoming_7770000_20261202_120000.amr");
        recording("Outgoing_5559876_20261202_113000.wav");
    }

    private static ActivityController<Main> startMain() throws Exception {
        TestSupport.grantAllPermissions();
        // Setting firstTime to false keeps the first-run dialog away; the first-run test shows it
        // appears when the key is unset.
        prefs().edit().putBoolean("firstTime", false).commit();
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        loaded(controller.get());
        return controller;
    }

    /** Waits until the first two pages have listed the folder (their progress bars are gone). */
    private static void loaded(Main main) throws Exception {
        // page returns null until the pager has added the fragment, so that is checked before the
        // views are read.
        TestSupport.idleUntil(() -> page(main, CallsFragment.class) != null && page(main, AllCallsFragment.class) != null
                && view(page(main, CallsFragment.class), R.id.progressBar).getVisibility() == View.GONE
                && view(page(main, AllCallsFragment.class), R.id.progressBar).getVisibility() == View.GONE);
    }

    private static View view(Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    /**
     * Null-safe because the action bar title can be unset.
     */
    private static String title(Main main) {
        CharSequence title = main.getSupportActionBar().getTitle();
        return title == null ? null : title.toString();
    }

    /**
     * On timeout it asserts again with assertEquals, so a failure reports the expected and actual
     * titles instead of only the wait error.
     */
    private static void waitForTitle(final Main main, final String expected) throws Exception {
        try {
            TestSupport.idleUntil(() -> expected.equals(title(main)));
        } catch (AssertionError e) {
            assertEquals(expected, title(main));
        }
    }

    /**
     * Returns the first added fragment of the type, or null when the pager has not created it.
     */
    private static <T extends Fragment> T page(Main main, Class<T> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /**
     * Searches every shown dialog rather than the latest one, because another dialog may have
     * opened after the one wanted; returns null when none has the title.
     */
    private static Dialog shownDialogTitled(String title) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog
                    && title.equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
                return dialog;
            }
        }
        return null;
    }

    /**
     * Building the menu also sets Main.searchView, which the search tests use after calling this.
     */
    private static Menu optionsMenu(Main main) {
        Menu menu = new MenuBuilder(main);
        main.onCreateOptionsMenu(menu);
        return menu;
    }

    @Test
    public void mainOpensWithTabsAndTitleCount() throws Exception {
        threeRecordings();
        Main main = startMain().get();
        // The title counts every recording on the All tab.
        waitForTitle(main, "All: 3");
        assertEquals(4, Main.pagerAdapter.getCount());
        assertEquals("ALL", Main.pagerAdapter.getPageTitle(0));
        assertEquals("INCOMING", Main.pagerAdapter.getPageTitle(1));
        assertEquals("OUTGOING", Main.pagerAdapter.getPageTitle(2));
        assertEquals("BY DATE", Main.pagerAdapter.getPageTitle(3));
        assertEquals(3, page(main, CallsFragment.class).listView.getAdapter().getCount());
    }

    @Test
    public void tabsListTheirDirectionAndDays() throws Exception {
        threeRecordings();
        Main main = startMain().get();
        waitForTitle(main, "All: 3");

        // Switching tabs changes the title to that tab's direction and count; Incoming lists two
        // recordings and Outgoing lists only the .wav one.
        Main.viewPager.setCurrentItem(1);
        waitForTitle(main, "Incoming: 2");
        assertEquals(2, page(main, AllCallsFragment.class).listView.getAdapter().getCount());

        Main.viewPager.setCurrentItem(2);
        waitForTitle(main, "Outgoing: 1");
        TestSupport.idleUntil(() -> ContactsFragment.adapter != null);
        assertEquals(1, page(main, ContactsFragment.class).listView.getAdapter().getCount());
        assertTrue(ContactsFragment.callList.get(0).getPath().endsWith("Outgoing_5559876_20261202_113000.wav"));

        // The by-date page groups newest day first: the later day holds two recordings and the
        // earlier day holds one; the expected labels keep their double space.
        Main.viewPager.setCurrentItem(3);
        TestSupport.idleUntil(() -> DateGroupedFragment.adapter != null);
        waitForTitle(main, "By date: 3");
        assertEquals(2, DateGroupedFragment.adapter.getGroupCount());
        assertEquals("Wednesday,  02 Dec 2026", ((ContactGroup) DateGroupedFragment.adapter.getGroup(0)).getName());
        assertEquals(2, DateGroupedFragment.adapter.getChildrenCount(0));
        assertEquals("Tuesday,  01 Dec 2026", ((ContactGroup) DateGroupedFragment.adapter.getGroup(1)).getName());
        assertEquals(1, DateGroupedFragment.adapter.getChildrenCount(1));
    }

    @Test
    public void searchFiltersCurrentTabAndCollapseRestores() throws Exception {
        threeRecordings();
        // The fourth recording is incoming and has 5551 at the end of its number.
        recording("Incoming_1235551_20261203_090000.mp3");
        Main main = startMain().get();
        waitForTitle(main, "All: 4");
        Main.viewPager.setCurrentItem(1);
        waitForTitle(main, "Incoming: 3");
        Menu menu = optionsMenu(main);

        // "5551" matches both numbers that contain it, leaving 2 incoming rows; "1234" leaves 1.
        // The All tab keeps all 4, since only the current tab is filtered.
        Main.searchView.setQuery("5551", false);
        TestSupport.idleUntil(() -> AllCallsFragment.adapter.getCount() == 2);
        Main.searchView.setQuery("1234", true);
        TestSupport.idleUntil(() -> AllCallsFragment.adapter.getCount() == 1);
        assertEquals(4, CallsFragment.adapter.getCount());

        // Collapsing the search item brings back all 3 incoming rows.
        menu.findItem(R.id.search).collapseActionView();
        TestSupport.idleUntil(() -> AllCallsFragment.adapter.getCount() == 3);
    }

    @Test
    public void themeChoiceIsStoredAndRecreatedScreenUsesIt() throws Exception {
        ActivityController<Main> controller = startMain();
        Main main = controller.get();
        assertEquals(R.style.AppThemeLight, main.getThemeResId());

        shadowOf(main).clickMenuItem(R.id.action_theme);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.select_theme), shadowOf(dialog).getTitle().toString());
        // Choosing the item at index 5 stores "6"; the controller then holds a new Main instance
        // built with Green_Theme, whose pages must load again.
        shadowOf(dialog).clickOnItem(5);
        ShadowLooper.idleMainLooper();

        assertEquals("6", prefs().getString("savedTheme", null));
        Main recreated = controller.get();
        loaded(recreated);
        assertTrue(recreated != main);
        assertEquals(R.style.Green_Theme, recreated.getThemeResId());
    }

    @Test
    public void russianLanguageIsStoredAndShown() throws Exception {
        threeRecordings();
        ActivityController<Main> controller = startMain();
        waitForTitle(controller.get(), "All: 3");

        shadowOf(controller.get()).clickMenuItem(R.id.action_locale);
        Dialog dialog = shownDialogTitled(controller.get().getString(R.string.locale));
        // Choosing item 1 stores 1, and the recreated screen shows its title and tab names in
        // Russian.
        shadowOf((AlertDialog) dialog).clickOnItem(1);
        ShadowLooper.idleMainLooper();

        assertEquals(1, prefs().getInt("locale", 0));
        Main recreated = controller.get();
        loaded(recreated);
        waitForTitle(recreated, "Все: 3");
        assertEquals("ВХОДЯЩИЕ", Main.pagerAdapter.getPageTitle(1));
    }

    @Test
    public void helpAndAboutMenuItems() throws Exception {
        Main main = startMain().get();
        ShadowActivity shadow = shadowOf(main);

        // Help starts the Help activity; About shows the app name and version followed by
        // about_message.
        shadow.clickMenuItem(R.id.action_help);
        Intent started = shadow.getNextStartedActivity();
        assertEquals(Help.class.getName(), started.getComponent().getClassName());

        shadow.clickMenuItem(R.id.action_about);
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(about.isShowing());
        assertEquals(main.getString(R.string.about), shadowOf(about).getTitle().toString());
        assertEquals("Call Recorder(1.0)" + main.getString(R.string.about_message), shadowOf(about).getMessage().toString());
    }

    @Test
    public void exitPromptCanBeTurnedOff() throws Exception {
        Main main = startMain().get();
        // The first back press shows the exit prompt without finishing.
        main.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.exit_app), shadowOf(exit).getTitle().toString());
        assertFalse(main.isFinishing());

        // The negative button stores exitPrompt as false and finishes; the next Main then finishes
        // on back without showing another dialog.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(prefs().getBoolean("exitPrompt", true));
        assertTrue(main.isFinishing());

        int dialogs = ShadowDialog.getShownDialogs().size();
        Main next = Robolectric.buildActivity(Main.class).setup().get();
        loaded(next);
        next.onBackPressed();
        assertTrue(next.isFinishing());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void firstRunAsksPermissionsThenStartsRecording() throws Exception {
        // Built without startMain, so firstTime is unset and the first-information dialog appears.
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        loaded(main);
        Dialog firstTime = shownDialogTitled(main.getString(R.string.first_information));
        assertTrue(firstTime.isShowing());

        int dialogs = ShadowDialog.getShownDialogs().size();
        ((AlertDialog) firstTime).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(prefs().getBoolean("firstTime", true));
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.grant_permission)
                + ": READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, RECORD_AUDIO, READ_CONTACTS"
                + "\n\nSettings->Call Recorder->Permissions", shadowOf(confirm).getMessage().toString());

        // Confirming requests the four permissions with request code 1006, and no .nomedia file
        // exists until they are granted.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(1006, request.requestCode);
        assertEquals(4, request.requestedPermissions.length);
        assertFalse(new File(folder, ".nomedia").exists());

        TestSupport.grantAllPermissions();
        int g = PackageManager.PERMISSION_GRANTED;
        // Reporting all four as granted leads to the .nomedia file in the folder, and the process
        // is not killed.
        main.onRequestPermissionsResult(1006, request.requestedPermissions, new int[] { g, g, g, g });
        TestSupport.idleUntil(() -> new File(folder, ".nomedia").exists());
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void callListFilterMatchesContactNameIgnoringCase() throws Exception {
        // With this provider, 5551234 resolves to a contact name, so search can match on the name.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        threeRecordings();
        Main main = startMain().get();
        waitForTitle(main, "All: 3");
        TestSupport.idleUntil(() -> CallsFragment.adapter != null);
        optionsMenu(main);

        // Mixed-case text matches that name, leaving one row; text matching nothing leaves none,
        // and an empty query restores all 3.
        Main.searchView.setQuery("aLiCe", false);
        TestSupport.idleUntil(() -> CallsFragment.adapter.getCount() == 1);
        assertEquals("Alice Smith", ((CallRecordItem) CallsFragment.adapter.getItem(0)).getContactName());
        Main.searchView.setQuery("bob", false);
        TestSupport.idleUntil(() -> CallsFragment.adapter.getCount() == 0);
        Main.searchView.setQuery("", false);
        TestSupport.idleUntil(() -> CallsFragment.adapter.getCount() == 3);
    }

    @Test
    public void byDateSearchKeepsOnlyMatchingRecordingsPerDay() throws Exception {
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        threeRecordings();
        Main main = startMain().get();
        waitForTitle(main, "All: 3");
        Main.viewPager.setCurrentItem(3);
        TestSupport.idleUntil(() -> DateGroupedFragment.adapter != null && DateGroupedFragment.adapter.getGroupCount() == 2);
        optionsMenu(main);

        // The name match keeps only the day holding 5551234, and that group is shown expanded.
        Main.searchView.setQuery("alice", false);
        ShadowLooper.idleMainLooper();
        assertEquals(1, DateGroupedFragment.adapter.getGroupCount());
        assertEquals("Tuesday,  01 Dec 2026", ((ContactGroup) DateGroupedFragment.adapter.getGroup(0)).getName());
        assertTrue(DateGroupedFragment.listView.isGroupExpanded(0));

        // These queries are asserted without idling: "5559" keeps one day with its single outgoing
        // recording, and the empty query restores both days, the first with two children.
        Main.searchView.setQuery("5559", false);
        assertEquals(1, DateGroupedFragment.adapter.getGroupCount());
        assertEquals(1, DateGroupedFragment.adapter.getChildrenCount(0));

        Main.searchView.setQuery("", false);
        assertEquals(2, DateGroupedFragment.adapter.getGroupCount());
        assertEquals(2, DateGroupedFragment.adapter.getChildrenCount(0));
    }

    @Test
    public void emptyFolderShowsNoDataAndZeroCount() throws Exception {
        // With no recordings the title reads 0, the noData text shows nothing_to_display_text and
        // no adapter is set.
        Main main = startMain().get();
        waitForTitle(main, "All: 0");
        TextView noData = (TextView) view(page(main, CallsFragment.class), R.id.noData);
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals(main.getString(R.string.nothing_to_display_text), noData.getText().toString());
        assertNull(CallsFragment.adapter);
    }

    @Test
    public void titleCountWaitsForTheFirstPageList() throws Exception {
        // Only created, so the first page has not listed anything yet and updating the title count
        // leaves the title unchanged.
        Main main = Robolectric.buildActivity(Main.class).create().get();
        String before = title(main);
        AppSettings.updateTitleCount();
        assertEquals(before, title(main));
    }

    @Test
    public void loaderFinishingAfterTheScreenClosedShowsNothing() throws Exception {
        threeRecordings();
        ActivityController<Main> controller = startMain();
        AllCallsFragment page = page(controller.get(), AllCallsFragment.class);
        // Loading after destroy must finish without throwing; the test has no assertion besides
        // that.
        controller.pause().stop().destroy();
        page.loadRecordings();
    }

    @Test
    public void unlistableFolderShowsErrorText() throws Exception {
        // A plain file is set as the recording path, so listing it fails and both first pages show
        // the error text.
        File notAFolder = new File(folder, "notAFolder");
        assertTrue(notAFolder.createNewFile());
        prefs().edit().putString("recordingPath", notAFolder.getAbsolutePath()).commit();
        Main main = startMain().get();
        for (Class<? extends Fragment> type : Arrays.asList(CallsFragment.class, AllCallsFragment.class)) {
            TextView noData = (TextView) view(page(main, type), R.id.noData);
            assertEquals(View.VISIBLE, noData.getVisibility());
            assertEquals(main.getString(R.string.error), noData.getText().toString());
        }
    }

}
