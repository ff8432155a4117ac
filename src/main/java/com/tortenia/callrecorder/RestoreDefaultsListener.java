/*
 * Answers the "restore defaults" confirmation from ResetDefaultsClickListener. A positive answer
 * clears the stored settings, resets the cached recording path, writes the XML defaults back and
 * restarts the settings screen through Settings.instance, which therefore has to be set when this
 * runs.
 */
package com.tortenia.callrecorder;

import android.content.DialogInterface;
import android.preference.PreferenceManager;

class RestoreDefaultsListener implements DialogInterface.OnClickListener
{
    final ResetDefaultsClickListener listener;

    RestoreDefaultsListener(ResetDefaultsClickListener listener)
    {
        this.listener = listener;
    }

    /**
     * Yes removes every key of res/xml/settings.xml, writes the defaults back from that file and
     * restarts the settings screen so it shows them. No does nothing.
     */
    public void onClick(DialogInterface dialog, int which)
    {
        switch (which)
        {
            case DialogInterface.BUTTON_POSITIVE:
                // The keys are removed first because setDefaultValues never overwrites a key that
                // already has a value, even with readAgain true; any key left out here keeps its
                // user value. commit writes synchronously, so the removal is on disk before the
                // defaults are read.
                AppSettings.prefsEditor.remove("notificationStatus").remove("notification")
                        .remove("recordingMode").remove("encodingStyle").remove("quality")
                        .remove("incomingAudioSource").remove("outgoingAudioSource")
                        .remove("recordingPath").remove("hideCall").remove("lightStatus")
                        .remove("vibrateStatus").remove("speakerONOrOFF").remove("increaseVolume")
                        .remove("showNewRecordingNotification").remove("showImageNotification")
                        .remove("playingVolume").remove("showPlayingVolumeUI").remove("externalPlayer")
                        .remove("exitPrompt").remove("isRateMeDialogStyle").commit();
                // Removing the key does not change this static cache, so it is reset by hand;
                // otherwise recordings would keep going to the old folder.
                AppSettings.recordingPath = AppSettings.defaultRecordingPath;

                // readAgain true makes it write the defaults even though they have been applied
                // before.
                PreferenceManager.setDefaultValues(Settings.instance, R.xml.settings, true);
                // Restarting makes the preference views show the new values.
                AppSettings.restartActivity(Settings.instance);
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                break;
        }
    }
}
