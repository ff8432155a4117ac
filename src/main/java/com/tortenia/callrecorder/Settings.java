/*
 * Hosts the settings fragment and records the folder the user picks as the recordings folder.
 * onCreate fills the static fields that RestoreDefaultsListener and ThemeChoiceListener rely on,
 * and onActivityResult stores a returned folder in the preferences, in AppSettings' cache and in
 * the preference summary before handing the result on.
 */
package com.tortenia.callrecorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import java.io.File;

/**
 * Hosts SettingsFragment. The folder picked in FileChooserActivity comes back here and becomes
 * the recordings folder.
 */
public class Settings extends AppCompatActivity {

	/**
	 * Read by RestoreDefaultsListener to write the defaults and restart this screen; it points at
	 * the latest created instance.
	 */
	static Settings instance;

	static boolean notificationChanged = false;

	/**
	 * May be null when a result arrives, in which case only the stored path changes.
	 */
	static Preference recordingPathPreference;

	/**
	 * Set on every onCreate; creating it is what loads the preferences.
	 */
	static AppSettings callHider;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// AppSettings loads the preferences that applyTheme and SettingsFragment read.
		callHider = new AppSettings(this);
		AppSettings.applyTheme(this);
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
		setContentView(R.layout.settings_activity);
		instance = this;
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setTitle(getString(R.string.action_settings));
		}
		// After a restart the fragment manager brings the fragment back by itself.
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction().add(R.id.settingsContainer, new SettingsFragment()).commit();
	}

	/**
	 * The picker is started from SettingsFragment; super passes the result on to it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick or a result without extras leaves the path as it was.
		if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
			File file = (File) data.getExtras().get("output_file_object");
			if (file != null) {
				String path = file.getAbsolutePath();
				// Committed so the choice is kept across restarts, and the static cache is updated
				// so new recordings use the folder at once.
				AppSettings.prefsEditor.putString("recordingPath", path).commit();
				AppSettings.recordingPath = path;
				if (recordingPathPreference != null)
					recordingPathPreference.setSummary(path);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		// Returns true for every item, so none reaches the default handling.
		return true;
	}
}
