/*
 * Builds the settings screen from the settings XML and wires its preferences to the shared
 * preferences in AppSettings. Turning notifications on is stored at once, while turning them off
 * first asks for confirmation. The audio-source entries show a one-time warning, and the mode list
 * and recording path keep their summaries in step with stored values. Hiding calls creates or
 * deletes a no-media file through Settings.callHider. Settings.instance is the context for every
 * toast and dialog here, and all setup runs inside one try, so a failure toasts its message.
 */
package com.tortenia.callrecorder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.widget.Toast;

import ar.com.daidalos.afiledialog.FileChooserActivity;

public class SettingsFragment extends com.github.machinarius.preferencefragment.PreferenceFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);

		try {
			// Cleared on each creation, so it records only changes made on this screen.
			Settings.notificationChanged = false;

			// Notifications default to on when nothing is stored.
			boolean notification = AppSettings.prefs.getBoolean(
					"notification", true);

			final CheckBoxPreference notificationStatus = (CheckBoxPreference) findPreference(
					"notificationStatus");
			// The checkbox is set from the stored flag rather than from its own saved state.
			notificationStatus.setChecked(notification);

			notificationStatus
					.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
						public boolean onPreferenceChange(
								Preference preference, Object newValue) {
							Settings.notificationChanged = true;
							// Enabling is committed and toasted immediately; disabling waits for
							// the dialog.
							if ((Boolean) newValue) {
								AppSettings.prefsEditor.putBoolean(
										"notification", true).commit();
								Toast.makeText(Settings.instance,
										getString(R.string.notification_enabled),
										Toast.LENGTH_LONG).show();
							} else {

								// One listener serves both dialog buttons, told apart by which.
								DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
											int which) {
										switch (which) {
										// Yes stores false; a failure while storing is ignored.
										case DialogInterface.BUTTON_POSITIVE:
											try {

												AppSettings.prefsEditor
														.putBoolean(
																"notification",
																false);
												AppSettings.prefsEditor
														.commit();
												Toast.makeText(
														Settings.instance,
														getString(R.string.notification_disabled),
														Toast.LENGTH_LONG)
														.show();

											} catch (Exception ex) {

											}

											break;

										case DialogInterface.BUTTON_NEGATIVE:
											// No puts the checkbox back to checked and stores
											// true, since the change to unchecked was already
											// accepted by returning true below.
											notificationStatus
													.setChecked(true);
											AppSettings.prefsEditor
													.putBoolean(
															"notification",
															true);
											AppSettings.prefsEditor
													.commit();
											Toast.makeText(
													Settings.instance,
													getString(R.string.notification_enabled),
													Toast.LENGTH_LONG)
													.show();
											break;
										}
									}
								};

								AlertDialog.Builder builder = new AlertDialog.Builder(
										Settings.instance);
								builder.setTitle(getString(R.string.warning_crash))
										.setIcon(
												android.R.drawable.ic_dialog_alert)
										.setMessage(getString(R.string.crash_message))
										.setPositiveButton(getString(R.string.yes),
												dialogClickListener)
										.setNegativeButton(getString(R.string.no),
												dialogClickListener).show();
							}

							// Accepting the change lets the checkbox show the new state before any
							// dialog answer.
							return true;
						}

					});

			Preference incomingAudioSource = findPreference(
					"incomingAudioSource");

			incomingAudioSource
					.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

						public boolean onPreferenceClick(Preference preference) {

							// One flag serves both audio-source entries, so the warning appears
							// only once in total, for whichever entry is clicked first.
							boolean isMessageDelivered = AppSettings.prefs
									.getBoolean("isMessageDelivered", false);
							// The flag is committed right after the warning is shown, not when it
							// is dismissed.
							if (!isMessageDelivered) {
								// Show dialog
								new AlertDialog.Builder(Settings.instance)
										.setTitle(getString(R.string.warning))
										.setIcon(
												android.R.drawable.ic_dialog_alert)
										.setMessage(
												getString(R.string.change_audio_source_message))
										.setNeutralButton(
												getString(R.string.got_it), null)
										.show();
								// Set message delivered to true
								AppSettings.prefsEditor.putBoolean(
										"isMessageDelivered", true).commit();
							}

							// Returning false leaves the click unhandled, so the preference's
							// default click handling still runs.
							return false;
						}

					});

			Preference outgoingAudioSource = findPreference(
					"outgoingAudioSource");

			outgoingAudioSource
					.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

						public boolean onPreferenceClick(Preference preference) {

							boolean isMessageDelivered = AppSettings.prefs
									.getBoolean("isMessageDelivered", false);
							if (!isMessageDelivered) {
								// Show dialog
								new AlertDialog.Builder(Settings.instance)
										.setTitle(getString(R.string.warning))
										.setIcon(
												android.R.drawable.ic_dialog_alert)
										.setMessage(
												getString(R.string.change_audio_source_message))
										.setNeutralButton(
												getString(R.string.got_it), null)
										.show();
								// Set message delivered to true
								AppSettings.prefsEditor.putBoolean(
										"isMessageDelivered", true).commit();
							}

							// Same flag and return value as the incoming entry.
							return false;
						}

					});

			final ListPreference modePreference = (ListPreference) findPreference("recordingMode");
			// With nothing stored, the mode is "2".
			String modeValue = AppSettings.prefs.getString("recordingMode", "2");
			
			String modeSummary;
			if(modeValue.equalsIgnoreCase("0")) {
				modeSummary = getString(R.string.record_all);
			} else if (modeValue.equalsIgnoreCase("1")) {
				modeSummary = getString(R.string.ignore_all);
			} else if (modeValue.equalsIgnoreCase("2")) {
				modeSummary = getString(R.string.ignore_contacts);
			} else if (modeValue.equalsIgnoreCase("3")) {
				modeSummary = getString(R.string.always_ask);
			} else {
				// Any value other than "0" to "3" gets the record-contacts summary; for example,
				// "4" lands here.
				modeSummary = getString(R.string.record_contacts);
			}
			
			modePreference.setSummary(modeSummary);
			
			// Mirrors the mapping above for the new value; the two chains must stay alike for the
			// summary to match.
			modePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				
				public boolean onPreferenceChange(Preference preference,
						Object newValue) {
					String modeSummary;
					String modeValue = (String) newValue;
					
					if(modeValue.equalsIgnoreCase("0")) {
						modeSummary = getString(R.string.record_all);
					} else if (modeValue.equalsIgnoreCase("1")) {
						modeSummary = getString(R.string.ignore_all);
					} else if (modeValue.equalsIgnoreCase("2")) {
						modeSummary = getString(R.string.ignore_contacts);
					} else if (modeValue.equalsIgnoreCase("3")) {
						modeSummary = getString(R.string.always_ask);
					} else {
						modeSummary = getString(R.string.record_contacts);
					}
					
					modePreference.setSummary(modeSummary);

					// Returning true lets the new value be stored.
					return true;
				}
			});
			// Kept in a static Settings field, reachable from outside this fragment.
			Settings.recordingPathPreference = findPreference("recordingPath");

			// Falls back to AppSettings.recordingPath when no path is stored.
			String recordPath = AppSettings.prefs.getString("recordingPath",
					AppSettings.recordingPath);
			Settings.recordingPathPreference.setSummary(recordPath);

			Settings.recordingPathPreference
					.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
						public boolean onPreferenceClick(Preference preference) {

							Intent intent = new Intent(Settings.instance,
									FileChooserActivity.class);
							intent.putExtra("input_folder_mode",
									true);
							// The folder chooser's result returns to this fragment with request
							// code 0.
							startActivityForResult(intent, 0);

							return true;
						}

					});

			CheckBoxPreference hideCallPref = (CheckBoxPreference) findPreference(
					"hideCall");
			hideCallPref
					.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
						public boolean onPreferenceChange(
								Preference preference, Object newValue) {
							// hideCall is stored as true only if createNoMediaFile() returns normally. On
							// failure the error is toasted and the stored value is left unchanged.
							if ((Boolean) newValue) {
								// Hide call
								//
								try {
									Settings.callHider
											.createNoMediaFile(Settings.instance);
									AppSettings.prefsEditor.putBoolean(
											"hideCall", true).commit();

								} catch (Exception x) {
									Toast.makeText(
											Settings.instance,
											getString(R.string.error)
													+ ": "
													+ x.getMessage(),
											Toast.LENGTH_LONG).show();
									return false;
								}
							} else {
								// Show call
								Settings.callHider.deleteNoMediaFile(Settings.instance);
								// deleteNoMediaFile() is not wrapped, so an exception from it leaves this
								// listener.
								AppSettings.prefsEditor.putBoolean("hideCall",
										false).commit();
							}

							// Reached on both branches once storing succeeds, accepting the
							// checkbox change.
							return true;
						}

					});

			Preference resetDefaultsOption = findPreference(
					"resetDefaults");
			// The reset confirmation is handled by ResetDefaultsClickListener.
			resetDefaultsOption
					.setOnPreferenceClickListener(new ResetDefaultsClickListener(
							this));

		} catch (Exception ex) {
			// A failure here, such as a missing preference key making findPreference return null,
			// stops the setup, so preferences after the failing one get no listener.
			Toast.makeText(
                    Settings.instance,
					ex.getMessage(), Toast.LENGTH_LONG).show();
		}

	}

}
