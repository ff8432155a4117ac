/*
 * Lets the user pick phone contacts and add their numbers to the ignore list kept in preferences
 * under "ignoreNumbers". onCreate applies the theme, puts a select-all checkbox in the action bar
 * and calls initViews, which shows a progress indicator and starts an AddContactsLoader thread.
 * loadContacts reads every phone row, sorts it and posts an UpdateListRunnable back to the UI
 * thread. Selection state lives in static fields (contacts, addButton, selectAllCheckBox,
 * instance, allSelected), so the static updateSelectionState can keep the select-all box and the
 * button count in step. onAddContacts confirms through a dialog with an IgnoreDialogListener, and
 * saveIgnoredNumbers merges the checked numbers into the stored JSON and into
 * IgnoreContactsActivity.contacts.
 */
package com.tortenia.callrecorder;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.tortenia.adapter.AddContactsAdapter;
import com.tortenia.adapter.Contact;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

@SuppressLint("RtlHardcoded")
public class AddContactsActivity extends android.support.v7.app.AppCompatActivity {
	/**
	 * Written only by updateSelectionState: set false only when the box is ticked and every row is
	 * checked, and true in each other branch that changes the box. It is static, so it is shared.
	 */
	static boolean allSelected = false;
	/**
	 * Raw list of Contact objects, static so the adapter helpers and the static
	 * updateSelectionState can reach it; each loadContacts call replaces it with a new list.
	 */
	public static ArrayList contacts;
	public static AddContactsAdapter contactAdapter;
	private static CheckBox selectAllCheckBox;
	AdView adView;
	private android.support.v7.app.ActionBar actionBar;
	/**
	 * Assigned in onCreate before initViews sets addButton, so once updateSelectionState passes
	 * its null check it can read strings through this reference.
	 */
	private static AddContactsActivity instance;
	/**
	 * The context argument is not read; the query goes through this activity's own content
	 * resolver.
	 */
	void loadContacts(Context context) {
		contacts = new ArrayList();
		Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;

		String[] projection = { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,

		ContactsContract.CommonDataKinds.Phone.NUMBER, };

		// With no selection, arguments or sort order, the provider returns every phone row, so a
		// contact with two numbers yields two list entries.
		Cursor cursor = getContentResolver().query(uri, projection, null, null, null);

		int indexName = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
		int indexNumber = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);

		// The cursor is closed even when a row cannot be read.
		try {
			if (cursor.moveToFirst()) {
				do {
					String name = cursor.getString(indexName);
					String number = cursor.getString(indexNumber);
					// Whitespace is removed so numbers match the keys saveIgnoredNumbers writes;
					// for example, "+1 555 0100" becomes "+15550100".
					number = number.replaceAll("\\s+", "");
					// Contacts without a name are listed under their number
					if (name == null || name.equalsIgnoreCase(""))
						contacts.add(new Contact(number, number));
					else
						contacts.add(new Contact(name, number));

				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// The list is sorted before the UI update is posted, so it is shown in its final order.
		Collections.sort(contacts, new AddContactsComparator(this));

		// Posting through runOnUiThread lets this method be called from a background thread while
		// the list view is still updated on the UI thread.
		runOnUiThread(new UpdateListRunnable(this));

	}

	AppSettings prefsHelper;
	public ListView listView;
	static Button addButton;

	/**
	 * Counts the checked rows in one pass, then reconciles the select-all box with that count. For
	 * example, with 10 contacts, the box ticked and allSelected false, unchecking one row gives 9
	 * of 10, so allSelected becomes true and the box is unticked. If the box is then unticked and
	 * the row is checked again, 10 of 10 ticks the box.
	 */
	public static void updateSelectionState() {

		// Returns without doing anything until initViews has found the button.
		if (addButton == null) 
			return;
		int checkedCount = 0;
		int contactCount = contacts.size();
		for (int i = 0; i < contacts.size(); i++) {
			if (((Contact) contacts.get(i)).isChecked())
				checkedCount++;
		}
		
		// With an empty list the box is left untouched, and the label still shows 0.
		if ((contactCount > 0)) {
			if (selectAllCheckBox.isChecked()) {
				if (checkedCount == 0) {
					allSelected = true;
					selectAllCheckBox.setChecked(false);
				} else if (checkedCount != contactCount && !allSelected) {
					allSelected = true;
					selectAllCheckBox.setChecked(false);
				} else if (checkedCount == contactCount) {
					allSelected = false;
					selectAllCheckBox.setChecked(true);
				}

			} else {
				// If the box is unticked but every row has been checked by hand, the box is ticked
				// to match.
				if (checkedCount == contactCount) {
					allSelected = true;
					selectAllCheckBox.setChecked(true);
				}
			}
		}

		
		// For example, three checked rows give the label text followed by " : 3".
		addButton.setText(instance.getString(R.string.add_selected_contacts_text) + " : " + checkedCount);
	}

	/**
	 * Any failure is printed and swallowed, so the screen still works without ads.
	 */
	private void initAds() {
		try {
			// Ads load only when Play services are available; otherwise adView stays null and the
			// lifecycle methods skip it.
			if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
				adView = (AdView) findViewById(R.id.adView);
				// Request for Ads
				AdRequest adRequest = new AdRequest.Builder().addTestDevice("7A28159F03F56C12B59637A5D02ECD12").build();
				AddContactsAdListener listener = new AddContactsAdListener(this);
				adView.setAdListener(listener);
				adView.loadAd(adRequest);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The progress indicator is shown before the loader thread starts, and the loader runs off the
	 * UI thread.
	 */
	private void initViews() {
		listView = (ListView) findViewById(R.id.add_list_layout).findViewById(R.id.list_view);
		addButton = (Button) findViewById(R.id.btn_add);
		prefsHelper.showProgress(this, getString(R.string.please_wait_text));
		new Thread(new AddContactsLoader(this)).start();
	}

	/**
	 * Reads the stored JSON (default "{}"), adds each checked, non-empty number with whitespace
	 * removed as a key mapped to itself, and writes it back with commit. Because numbers are keys,
	 * a number already stored keeps a single entry. Each such number is also appended to
	 * IgnoreContactsActivity.contacts, under its name or under the number when the name is empty.
	 * Any exception, such as unparsable stored JSON, shows an error dialog and leaves the
	 * preference unwritten.
	 */
	final void saveIgnoredNumbers() {
		try {
			String numbers = AppSettings.prefs.getString("ignoreNumbers", "{}");
			JSONObject json = new JSONObject(numbers);
			for (int i = 0; i < contacts.size(); i++) {
				Contact contact = (Contact) contacts.get(i);
				if (contact.isChecked()) {
					String number = contact.getNumber();
					if (number != null && !number.equalsIgnoreCase("")) {
						number = number.replaceAll("\\s+", "");
						json.put(number, number);
						String name = contact.getName();
						if (name == null || name.equalsIgnoreCase(""))
							IgnoreContactsActivity.contacts.add(new Contact(number, number));
						else
							IgnoreContactsActivity.contacts.add(new Contact(name, number));
					}
				}
			}
			numbers = json.toString();
			AppSettings.prefsEditor.putString("ignoreNumbers", numbers).commit();

		} catch (Exception e) {
			AppSettings.showErrorDialog(AddContactsActivity.this, getString(R.string.error), e.getMessage());
		}
	}

	/**
	 * Scans from the end and stops at the first checked row; it returns false for an empty list.
	 */
	private boolean hasSelectedContacts() {
		for (int i = contacts.size() - 1; i >= 0; i--) {
			if (((Contact) contacts.get(i)).isChecked())
				return true;
		}
		return false;
	}

	/**
	 * Shows a toast when the list is empty or nothing is checked; otherwise both dialog buttons
	 * share one IgnoreDialogListener, which is told which button was pressed.
	 */
	public void onAddContacts(View v) {
		if (contacts.size() > 0) {
			if (!hasSelectedContacts())
				Toast.makeText(this, getString(R.string.select_contact_to_add_text), Toast.LENGTH_LONG).show();
			else {
				IgnoreDialogListener dl = new IgnoreDialogListener(this);
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setTitle(getString(R.string.ignore_context_dialog_text)).setMessage(getString(R.string.alert_text)).setIcon(android.R.drawable.ic_delete)
						.setPositiveButton(getString(R.string.ignore_text), dl).setNegativeButton(getString(R.string.cancel), dl);
				Dialog dlg = dialog.create();
				// The animation style is set on the created dialog before show, so it applies when
				// the dialog opens.
				dlg.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
				dlg.show();
			}
		} else
			Toast.makeText(this, getString(R.string.nothing_to_delete_text), Toast.LENGTH_LONG).show();
	}

	public void onExit(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		// adView stays null when Play services were unavailable, so each ad call is guarded.
		if (adView != null)
			adView.destroy();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// The ad is paused before the activity pauses and resumed only after it resumes.
		if (adView != null)
			adView.pause();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adView != null)
			adView.resume();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Requests a 32-bit RGBA window surface format.
		getWindow().setFormat(PixelFormat.RGBA_8888);
	}
	
	/**
	 * Up navigation closes the screen; true is returned for every item, so no item is passed on.
	 */
	@Override
	  public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	      case android.R.id.home:
	      	finish();
	        break;
	    }
	    return true;
	  }

	/**
	 * The theme is applied before super.onCreate so it takes effect on the views, and instance is
	 * set before initViews so updateSelectionState can use it. Any exception is printed, and the
	 * activity stays open with whatever was set up.
	 */
	@Override
	@SuppressLint("InflateParams")
	protected void onCreate(Bundle savedInstanceState) {
		try {
			prefsHelper = new AppSettings(this);
			AppSettings.applyTheme(this);
			super.onCreate(savedInstanceState);
			overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
			overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
			setContentView(R.layout.add_contacts);
			instance = this;
			// The custom action-bar view holds the select-all checkbox and sits at the right,
			// centred vertically.
			final android.support.v7.app.ActionBar.LayoutParams layout = new android.support.v7.app.ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			final ViewGroup v = (ViewGroup) getLayoutInflater().inflate(R.layout.select_all_action_bar, null);
			actionBar = this.getSupportActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setCustomView(v, layout);
			selectAllCheckBox = (CheckBox) v.findViewById(R.id.selectAllCheckBox);
			// Taps on the box go to SelectAllListener, while updateSelectionState also changes the
			// box in code.
			selectAllCheckBox.setOnCheckedChangeListener(new SelectAllListener(this));
			initViews();
			initAds();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
