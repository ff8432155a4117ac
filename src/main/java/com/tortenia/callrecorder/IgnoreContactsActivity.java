/*
 * Screen for the ignore list, the phone numbers stored by AppSettings. onCreate sets the static
 * instance, shows a progress dialog and starts LoadIgnoreContactsTask on a worker thread.
 * loadContacts then turns each stored number into a Contact named from the phone's contacts, sorts
 * them, and hands off to SetupIgnoreListTask on the UI thread. Later edits go through addContact
 * and clearContacts, which change both the stored numbers and the shared static contacts list;
 * refreshList then sorts it again and redraws through the static adapter.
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
import com.tortenia.adapter.IgnoreContactsAdapter;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Lists the numbers stored under "ignoreNumbers". Numbers are added one at a time (picked from the
 * contacts or typed), many at once through AddContactsActivity, removed by the adapter's buttons or
 * all cleared.
 */
public class IgnoreContactsActivity extends AppCompatActivity {
	/**
	 * loadContacts replaces this list in one step, while addContact and clearContacts change it in
	 * place and then call refreshList.
	 */
	public static ArrayList contacts;
	/**
	 * refreshList does nothing while this is null.
	 */
	public static IgnoreContactsAdapter adapter;
	public static IgnoreContactsActivity instance;
	AppSettings settings;
	ListView listView;
	AdView adView;

	/**
	 * Runs on the worker thread. The list is built apart and swapped in whole, then the adapter is
	 * set up on the UI thread.
	 */
	static void loadContacts(IgnoreContactsActivity activity, Context context) {
		ArrayList list = new ArrayList();
		ArrayList numbers = activity.settings.getIgnoreNumbers();
		for (int i = 0; i < numbers.size(); i++) {
			String number = (String) numbers.get(i);
			// A number with no contact name, whether null or empty, is shown under the number
			// itself.
			String name = AppSettings.lookupContactName(context, number);
			if (name == null || name.equalsIgnoreCase(""))
				list.add(new Contact(number, number));
			else
				list.add(new Contact(name, number));
		}
		Collections.sort(list, new ContactNameComparator(activity));
		contacts = list;
		activity.runOnUiThread(new SetupIgnoreListTask(activity));
	}

	void hideProgress() {
		settings.dismissProgress();
	}

	/**
	 * Sorts again, since numbers added here or by AddContactsActivity go to the end of the list.
	 */
	void refreshList() {
		if (adapter != null) {
			Collections.sort(contacts, new ContactNameComparator(this));
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Stores the number without whitespace and lists it once.
	 */
	private void addContact(String name, String number) {
		// All whitespace is removed; for example, "+1 555 0100" is stored as "+15550100".
		number = number.replaceAll("\\s+", "");
		// A number that is empty after cleaning is dropped before anything is saved.
		if (number.equalsIgnoreCase(""))
			return;
		// The number is saved first. The loop below then returns early if the list already holds
		// it, so a number that is already listed adds no second row.
		settings.addIgnoreNumber(this, number);
		for (int i = 0; i < contacts.size(); i++) {
			// Numbers are compared exactly after cleaning, so "+1555" and "1555" count as
			// different numbers.
			if (((Contact) contacts.get(i)).getNumber().equals(number))
				return;
		}
		if (name == null || name.equalsIgnoreCase(""))
			contacts.add(new Contact(number, number));
		else
			contacts.add(new Contact(name, number));
		refreshList();
	}

	/**
	 * Dialog for typing a number by hand. On OK, the typed text is looked up for a contact name
	 * and passed to addContact, which cleans and checks it.
	 */
	void addNumberManually() {
		final EditText input = new EditText(this);
		// TYPE_CLASS_PHONE brings up the phone keypad.
		input.setInputType(InputType.TYPE_CLASS_PHONE);
		new AlertDialog.Builder(this).setTitle(getString(R.string.enter_number)).setView(input)
				.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String number = input.getText().toString();
						addContact(AppSettings.lookupContactName(IgnoreContactsActivity.this, number), number);
					}
				}).setNegativeButton(getString(R.string.cancel), null).show();
	}

	void clearContacts() {
		// The stored numbers and the shown list are cleared together, so the screen matches
		// storage.
		settings.clearIgnoreNumbers();
		contacts.clear();
		refreshList();
	}

	public void onAddNumber(View v) {
		String[] items = { getString(R.string.pick_from_contacts), getString(R.string.enter_number) };
		// The row order, contacts first and then typed entry, gives the index that
		// IgnoreContactsAddListener receives.
		new AlertDialog.Builder(this).setTitle(getString(R.string.add_number)).setItems(items, new IgnoreContactsAddListener(this)).show();
	}

	public void onAddContacts(View v) {
		startActivity(new Intent(this, AddContactsActivity.class));
	}

	public void onClearContacts(View v) {
		// The same listener serves both the yes and the cancel button.
		IgnoreContactsClearListener listener = new IgnoreContactsClearListener(this);
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(getString(R.string.clear_all)).setMessage(getString(R.string.alert_text)).setIcon(android.R.drawable.ic_delete)
				.setPositiveButton(getString(R.string.yes), listener).setNegativeButton(getString(R.string.cancel), listener);
		Dialog dlg = dialog.create();
		// The animation style is set on the window attributes before show, so the dialog opens
		// with it.
		dlg.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		dlg.show();
	}

	/**
	 * Request 1342 is the contact picker of IgnoreContactsAddListener; its row holds the number.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or a missing result intent is ignored.
		if (requestCode == 1342 && resultCode == Activity.RESULT_OK && data != null) {
			try {
				String[] projection = { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER };
				// The picked URI is queried for just the name and the number, so column 0 is the
				// name and column 1 is the number.
				Cursor cursor = getContentResolver().query(data.getData(), projection, null, null, null);
				if (cursor != null) {
					if (cursor.moveToFirst())
						addContact(cursor.getString(0), cursor.getString(1));
					cursor.close();
				}
			} catch (Exception e) {
				// A failing query shows an error dialog with the exception's message, and the
				// screen stays open.
				AppSettings.showErrorDialog(this, getString(R.string.error), e.getMessage());
			}
		}
	}

	private void loadAd() {
		try {
			// The ad loads only when Play services reports SUCCESS; any exception is logged, and
			// the screen runs without an ad.
			if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
				adView = (AdView) findViewById(R.id.adView);
				AdRequest adRequest = new AdRequest.Builder().addTestDevice("TEST_DEVICE_ID_PLACEHOLDER").build();
				adView.setAdListener(new IgnoreAdListener(this));
				adView.loadAd(adRequest);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.listView);
		settings.showProgress(this, getString(R.string.please_wait_text));
		// Each stored number needs a contact lookup, and all of these run on this thread, off the
		// UI thread.
		new Thread(new LoadIgnoreContactsTask(this)).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		settings = new AppSettings(this);
		// The theme is applied before super.onCreate so it is in effect when the window is built.
		AppSettings.applyTheme(this);
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
		setContentView(R.layout.ignore_contacts);
		// Set before loading, since the adapters finish the screen through it.
		instance = this;
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setTitle(getString(R.string.ignore_contacts_lable));
		}
		initViews();
		loadAd();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The window gets a 32-bit RGBA pixel format once it is attached.
		getWindow().setFormat(PixelFormat.RGBA_8888);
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
	protected void onDestroy() {
		if (adView != null)
			adView.destroy();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		if (adView != null)
			adView.pause();
		super.onPause();
	}

	/**
	 * Coming back from AddContactsActivity shows the contacts it added to the list.
	 */
	@Override
	public void onResume() {
		super.onResume();
		refreshList();
		if (adView != null)
			adView.resume();
	}
}
