/*
 * Shows the numbers saved for recording, each under its looked-up contact name or under the number
 * itself. onCreate shows a progress dialog and starts a worker thread that builds and sorts the
 * static contacts list, then passes it to ShowContactsAdapterRunnable on the UI thread. Later
 * adds, clears and returns from other screens change that same static list and call
 * refreshContacts, which re-sorts it and notifies the static adapter once one exists.
 */
package com.tortenia.callrecorder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.tortenia.adapter.Contact;
import com.tortenia.adapter.RecordOnlyContactsAdapter;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Lists the numbers stored under "recordNumbers". Numbers are added one at a time (picked from
 * the contacts or typed), many at once through AddContactsForRecordOnlyActivity, removed by the
 * adapter's buttons or all cleared.
 */
public class RecordOnlyContactsActivity extends AppCompatActivity
{
    /**
     * Shared with the adapter, which holds the list it is given, so it is changed in place and not
     * replaced after the adapter is built.
     */
    public static ArrayList contacts;
    /**
     * Stays null until ShowContactsAdapterRunnable has run; refreshContacts does nothing before
     * that.
     */
    public static RecordOnlyContactsAdapter adapter;
    /**
     * Static handle to the live screen; overwritten by each onCreate.
     */
    public static RecordOnlyContactsActivity instance;
    AppSettings settings;
    ListView listView;
    AdView adView;

    /**
     * Runs on the worker thread. The list is built apart and swapped in whole, then the adapter is
     * set up on the UI thread.
     */
    static void loadContacts(RecordOnlyContactsActivity activity, Context context)
    {
        ArrayList list = new ArrayList();
        // One entry per stored number, in stored order; sorting happens only after all names are
        // looked up.
        ArrayList numbers = activity.settings.getRecordNumbers();
        for(int i = 0; i < numbers.size(); i++)
        {
            String number = (String)numbers.get(i);
            String name = AppSettings.lookupContactName(context, number);
            // A number with no contact name is listed with the number as its name, so the
            // name-based sort still has a value to compare.
            if(name == null || name.equalsIgnoreCase(""))
                list.add(new Contact(number, number));
            else
                list.add(new Contact(name, number));
        }
        Collections.sort(list, new RecordOnlyContactsComparator(activity));
        // Assigned only after sorting, so the UI thread never sees a half-built list.
        contacts = list;
        // Adapter creation has to run on the UI thread, so it is posted there instead of being
        // done on this thread.
        activity.runOnUiThread(new ShowContactsAdapterRunnable(activity));
    }

    void hideProgress()
    {
        settings.dismissProgress();
    }

    /**
     * Sorts again, since numbers added here or by AddContactsForRecordOnlyActivity go to the end
     * of the list.
     */
    void refreshContacts()
    {
        // Before loading finishes there is no adapter yet, and the list is sorted when it is first
        // built.
        if(adapter != null)
        {
            Collections.sort(contacts, new RecordOnlyContactsComparator(this));
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores the number without whitespace and lists it once.
     */
    private void addContact(String name, String number)
    {
        // All whitespace is stripped, so "555 1234" is stored and compared as "5551234".
        number = number.replaceAll("\\s+", "");
        // Input made only of spaces becomes empty and is dropped, with nothing stored.
        if(number.equalsIgnoreCase(""))
            return;
        // The number is stored before the duplicate check, so a number already listed is still
        // passed to addRecordNumber.
        settings.addRecordNumber(this, number);
        // An exact match on the stripped number means the row already exists, so no second row is
        // added.
        for(int i = 0; i < contacts.size(); i++)
        {
            if(((Contact)contacts.get(i)).getNumber().equals(number))
                return;
        }
        if(name == null || name.equalsIgnoreCase(""))
            contacts.add(new Contact(number, number));
        else
            contacts.add(new Contact(name, number));
        refreshContacts();
    }

    void addNumberManually()
    {
        final EditText input = new EditText(this);
        // The phone input type brings up a dial-pad keyboard; any text still reaches addContact
        // unchecked.
        input.setInputType(InputType.TYPE_CLASS_PHONE);
        new AlertDialog.Builder(this).setTitle(getString(R.string.enter_number)).setView(input)
            .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which)
                {
                    String number = input.getText().toString();
                    // The name is looked up on the raw input; addContact strips whitespace from
                    // the number only afterwards.
                    addContact(AppSettings.lookupContactName(RecordOnlyContactsActivity.this, number), number);
                }

            }).setNegativeButton(getString(R.string.cancel), null).show();
    }

    /**
     * Called after the user confirms "clear all": it empties both the stored numbers and the shown
     * list, then refreshes the view.
     */
    void onConfirmed()
    {
        // The stored list is cleared first, so the shown list never offers numbers that are no
        // longer saved.
        settings.clearRecordNumbers();
        contacts.clear();
        refreshContacts();
    }

    public void onAddNumber(View view)
    {
        // Item 0 picks from the contacts and item 1 types a number; PickContactDialogListener acts
        // on these positions.
        String[] items = {getString(R.string.pick_from_contacts), getString(R.string.enter_number)};
        new AlertDialog.Builder(this).setTitle(getString(R.string.add_number)).setItems(items, new PickContactDialogListener(this)).show();
    }

    public void onAddContacts(View view)
    {
        startActivity(new Intent(this, AddContactsForRecordOnlyActivity.class));
    }

    public void onClearContacts(View view)
    {
        // One listener serves both buttons and tells them apart by which.
        ConfirmDialogListener listener = new ConfirmDialogListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.clear_all)).setMessage(getString(R.string.alert_text)).setIcon(android.R.drawable.ic_delete)
            .setPositiveButton(getString(R.string.yes), listener).setNegativeButton(getString(R.string.cancel), listener);
        Dialog dialog = builder.create();
        // The animation style has to be set on the window after create and before show.
        dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
        dialog.show();
    }

    /**
     * Request 1342 is the contact picker of PickContactDialogListener; its row holds the number.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and empty results are all ignored.
        if(requestCode == 1342 && resultCode == Activity.RESULT_OK && data != null)
        {
            try
            {
                // Column 0 is the display name and column 1 the number, the order addContact reads
                // them in.
                String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
                Cursor cursor = getContentResolver().query(data.getData(), projection, null, null, null);
                if(cursor != null)
                {
                    // Only the first row is used; an empty cursor adds nothing but is still
                    // closed.
                    if(cursor.moveToFirst())
                        addContact(cursor.getString(0), cursor.getString(1));
                    cursor.close();
                }
            }
            catch(Exception exception)
            {
                // Any failure in the query or in the add is shown to the user as an error dialog,
                // not thrown.
                AppSettings.showErrorDialog(this, getString(R.string.error), exception.getMessage());
            }
        }
    }

    private void loadAd()
    {
        try
        {
            // Without Play services the ad view is never set up, so adView stays null and the
            // lifecycle methods skip it.
            if(GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS)
            {
                adView = (AdView)findViewById(R.id.adView);
                AdRequest adRequest = (new AdRequest.Builder()).addTestDevice("TEST_DEVICE_ID_PLACEHOLDER").build();
                // The listener shows the ad view only after an ad has loaded.
                adView.setAdListener(new AdLoadedListener(this));
                adView.loadAd(adRequest);
            }
        }
        catch(Exception exception)
        {
            // An ad failure is only printed; the screen works without ads.
            exception.printStackTrace();
        }
    }

    private void initViews()
    {
        listView = (ListView)findViewById(R.id.listView);
        // The progress dialog stays up until loading dismisses it, either through hideProgress or
        // in ShowContactsAdapterRunnable.
        settings.showProgress(this, getString(R.string.please_wait_text));
        (new Thread(new LoadContactsRunnable(this))).start();
    }

    protected void onCreate(Bundle bundle)
    {
        // AppSettings is created before applyTheme and before super.onCreate, so the theme is in
        // place before any view is inflated.
        settings = new AppSettings(this);
        AppSettings.applyTheme(this);
        super.onCreate(bundle);
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
        setContentView(R.layout.record_only_contacts);
        // Set before loading, since the adapter finishes the screen through it.
        instance = this;
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(getString(R.string.record_only_contacts_lable));
        }
        initViews();
        loadAd();
    }

    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // A 32-bit window format, set once the window is attached.
        getWindow().setFormat(PixelFormat.RGBA_8888);
    }

    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
        case android.R.id.home:
            finish();
            break;
        }
        // Returns true for every item, so no item falls through to the default menu handling.
        return true;
    }

    protected void onDestroy()
    {
        // The ad view is released before the activity is destroyed.
        if(adView != null)
            adView.destroy();
        super.onDestroy();
    }

    public void onPause()
    {
        // Ads are paused with the activity and resumed in onResume.
        if(adView != null)
            adView.pause();
        super.onPause();
    }

    /**
     * Coming back from AddContactsForRecordOnlyActivity shows the contacts it added to the list.
     */
    public void onResume()
    {
        super.onResume();
        // Re-sorting here also places numbers added while this screen was in the background.
        refreshContacts();
        if(adView != null)
            adView.resume();
    }
}
