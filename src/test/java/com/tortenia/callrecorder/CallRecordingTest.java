/*
 * Drives call recording end to end on Robolectric. Calls are simulated by sending broadcasts to
 * IncomingCallReceiver and changing the shadow TelephonyManager's state; the CallRecorder service
 * intents that result are then started by hand. The tests check the names and formats of the
 * files, the notifications, ask mode through MessageDialog, the rules that decide which calls are
 * recorded, and failures. Microphone input comes from ShadowAudioRecord sources that produce a
 * sine tone.
 */
package com.tortenia.callrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioRecord;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicLong;

@RunWith(RobolectricTestRunner.class)
public class CallRecordingTest {

    /**
     * The outgoing-call broadcast; receive() puts the dialled number in EXTRA_PHONE_NUMBER.
     */
    private static final String NEW_OUTGOING_CALL = "android.intent.action.NEW_OUTGOING_CALL";

    private File folder;
    private Application app;
    private TelephonyManager telephony;
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        // recording() and the file checks look only in this folder.
        folder = TestSupport.recordingsFolder();
        TestSupport.grantAllPermissions();
        app = RuntimeEnvironment.getApplication();
        telephony = app.getSystemService(TelephonyManager.class);
        notifications = app.getSystemService(NotificationManager.class);
        // The receiver registers its listener once per process, but each test has a new TelephonyManager.
        Field listener = IncomingCallReceiver.class.getDeclaredField("callStateListener");
        listener.setAccessible(true);
        // With the field cleared, the next receive() registers on this test's TelephonyManager,
        // which receive() then asserts.
        listener.set(null, null);
        // Static recorder and dialog state outlives a single test, so it is reset to keep a
        // recorder or dialog from one test out of the next.
        CallRecorder.mp3Encoder = null;
        CallRecorder.wavRecorder = null;
        CallRecorder.mediaRecorder = null;
        CallRecorder.instance = null;
        CallRecorder.recording = false;
        MessageDialog.alertDialog = null;
        MessageDialog.instance = null;
        // Every test gets a fresh tone source unless it installs its own.
        ShadowAudioRecord.setSourceProvider(record -> new Sine());
    }

    @Test
    public void outgoingCallIsRecordedAsMp3() throws Exception {
        receive(NEW_OUTGOING_CALL, "5551234");
        Intent start = offHook();
        // The service is told the direction and the number together, in the form used for the file
        // name.
        assertEquals("Outgoing_5551234", start.getStringExtra("phoneNumber"));
        // The pending call entry is already empty by the time the start intent has been sent.
        assertEquals("", AppSettings.prefs.getString("call", null));

        CallRecorder service = run(start);
        // This notification is shown while recording is in progress.
        assertNotNull(shadowOf(notifications).getNotification(4641));
        // Waits until exactly one file with this prefix holds more than 2000 bytes, meaning
        // encoded audio is being written.
        TestSupport.idleUntil(() -> recording("Outgoing_5551234") != null
                && recording("Outgoing_5551234").length() > 2000);
        // Going idle ends the call, which stops the recording and the service.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, null);

        File mp3 = recording("Outgoing_5551234");
        assertTrue(mp3.length() > 2000);
        // Date and time are eight and six digits after the number, for example a name ending in
        // "_101500.mp3".
        assertTrue(mp3.getName(), mp3.getName().matches("Outgoing_5551234_\\d{8}_\\d{6}\\.mp3"));
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(mp3)) {
            assertEquals(2, in.read(head));
        }
        // An MPEG audio frame starts with eleven set bits: all of the first byte and the top three
        // of the second.
        assertEquals(0xFF, head[0] & 0xFF);
        assertEquals(0xE0, head[1] & 0xE0);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertFalse(CallRecorder.recording);
        assertNull(shadowOf(notifications).getNotification(4641));
        // After the call the in-progress notification is gone and a new one is titled with the
        // bare number, without the direction prefix.
        Notification done = shadowOf(notifications).getNotification(4642);
        assertEquals("5551234", done.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void incomingCallIsNamedIncomingAndRecordedAsWav() throws Exception {
        // Each read is slow and half full, so the call ends during a read: the WAV still holds
        // exactly the bytes the microphone gave.
        AtomicLong delivered = new AtomicLong();
        // Replaces the default tone with a source that counts every byte it hands out.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            final Sine sine = new Sine();
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Only half the requested size is filled, so each read returns a short buffer.
                int bytes = sine.readInByteArray(data, offset, size / 2, blocking);
                delivered.addAndGet(bytes);
                try {
                    // The pause makes each read slow, so the call's end arrives while a read is
                    // under way.
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                }
                return bytes;
            }
        });
        // Sent without a number just to register the call-state listener.
        receive(TelephonyManager.ACTION_PHONE_STATE_CHANGED, null);
        AppSettings.prefsEditor.putString("encodingStyle", "WAV").commit();
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "5557777");
        // A later ringing callback without the number keeps the stored one.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "");
        // The ringing number is stored with the incoming prefix before the call is answered.
        assertEquals("Incoming_5557777", AppSettings.prefs.getString("call", null));
        Intent start = offHook();
        assertEquals("Incoming_5557777", start.getStringExtra("phoneNumber"));

        // The call is placed in a zone where it is 15 h, which a 12-hour clock would name 03.
        TimeZone zone = TimeZone.getDefault();
        // Worked example: at 20 h UTC, 15 - 20 = -5 becomes 19 mod 24; 19 is over 12, so the
        // offset is -5 and the zone is GMT-05:00, where it is 15 h. At 3 h UTC the offset is 12,
        // giving GMT+12:00.
        int offset = Math.floorMod(15 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY), 24);
        // %+03d always adds a sign and pads to two digits, giving zone IDs such as GMT-05:00 or
        // GMT+12:00.
        TimeZone at15 = TimeZone.getTimeZone(String.format("GMT%+03d:00", offset > 12 ? offset - 24 : offset));
        TimeZone.setDefault(at15);
        // Rounded down to the whole second because the file name has only second precision;
        // 12:00:00.700 becomes 12:00:00.000.
        long before = System.currentTimeMillis() / 1000 * 1000;
        CallRecorder service;
        // Only the service start runs in the 15 h zone, so the name is expected to be fixed then;
        // the old zone comes back even if the start throws.
        try {
            service = run(start);
        } finally {
            TimeZone.setDefault(zone);
        }
        long after = System.currentTimeMillis();
        // The WAV recorder captures into a raw file and writes the WAV when the call ends.
        TestSupport.idleUntil(() -> new File(folder, "record_temp.raw").length() > 1000);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        assertTrue(shadowOf(service).isStoppedBySelf());
        File wav = recording("Incoming_5557777");
        assertTrue(wav.getName().endsWith(".wav"));
        SimpleDateFormat clock = new SimpleDateFormat("yyyyMMdd_HHmmss");
        clock.setTimeZone(at15);
        // Takes the time part between the prefix and the four-character ".wav" extension and reads
        // it in the 15 h zone.
        long named = clock.parse(wav.getName().substring("Incoming_5557777_".length(), wav.getName().length() - 4)).getTime();
        // A 12-hour clock would give 03 for 15 h and put the parsed time about twelve hours
        // outside this range.
        assertTrue(wav.getName(), named >= before && named <= after);
        // A 44-byte WAV header plus every byte the source delivered, so no read was dropped or
        // padded, not even the one cut short by the end of the call.
        assertEquals(44 + delivered.get(), wav.length());
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(wav)) {
            assertEquals(4, in.read(head));
        }
        // A WAV file starts with the ASCII tag RIFF.
        assertEquals("RIFF", new String(head, "US-ASCII"));
    }

    @Test
    public void wavWhoseFolderWentDuringTheCallKeepsTheCapturedAudio() throws Exception {
        // A sibling of the recordings folder, used as the target folder for this call.
        File elsewhere = new File(folder.getParentFile(), "Elsewhere");
        AppSettings.recordingPath = elsewhere.getAbsolutePath();
        receive(TelephonyManager.ACTION_PHONE_STATE_CHANGED, null);
        AppSettings.prefsEditor.putString("encodingStyle", "WAV").commit();
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "5557777");
        run(offHook());
        // The raw capture is still written in the test's recordings folder, not in the target
        // folder.
        File raw = new File(folder, "record_temp.raw");
        TestSupport.idleUntil(() -> raw.length() > 1000);
        // delete succeeds only if the target folder exists and is empty, so nothing had been
        // written there yet when it is removed mid-call.
        assertTrue(elsewhere.delete());

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        // Ending the call with its target folder gone leaves the captured raw audio in place.
        assertTrue(raw.length() > 1000);
    }

    @Test
    public void askModeRecordsOnlyWhenTheUserSaysYes() throws Exception {
        receive(NEW_OUTGOING_CALL, "5551234");
        // With mode "3" the off-hook state opens MessageDialog instead of starting the service.
        AppSettings.prefsEditor.putString("recordingMode", "3").commit();
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, null);
        TestSupport.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(MessageDialog.class.getName(), ask.getComponent().getClassName());
        assertEquals("Outgoing_5551234", ask.getStringExtra("callNumber"));
        // No recording starts before the user answers.
        assertNull(shadowOf(app).getNextStartedService());

        // The first dialog instance is refused, which closes it and starts nothing.
        MessageDialog no = Robolectric.buildActivity(MessageDialog.class, ask).setup().get();
        assertTrue(MessageDialog.alertDialog.isShowing());
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(no.isFinishing());
        assertNull(shadowOf(app).getNextStartedService());

        // A second instance built from the same intent is accepted and starts the recorder with
        // the number it was given.
        MessageDialog yes = Robolectric.buildActivity(MessageDialog.class, ask).setup().get();
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(yes.isFinishing());
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(CallRecorder.class.getName(), start.getComponent().getClassName());
        assertEquals("Outgoing_5551234", start.getStringExtra("phoneNumber"));
        // Accepting also empties the pending call entry.
        assertEquals("", AppSettings.prefs.getString("call", null));
    }

    @Test
    public void recordingModeAndListsDecideWhichCallsAreRecorded() throws Exception {
        receive(TelephonyManager.ACTION_PHONE_STATE_CHANGED, null);
        // Numbers are added with spaces in them; the calls below are checked against these lists.
        IncomingCallReceiver.recordingUtils.addIgnoreNumber(app, "555 1234");
        IncomingCallReceiver.recordingUtils.addRecordNumber(app, "555 9999");

        // With the mode left as it is, an ordinary outgoing call is recorded.
        assertEquals("Outgoing_5550000", starts(null, "Outgoing_5550000"));
        // A call whose number is on the ignore list starts nothing.
        assertNull(starts(null, "Outgoing_555 1234"));
        // Under mode "2" an empty call entry still records, under the name "_Unknown".
        assertEquals("_Unknown", starts("2", ""));
        assertNull(starts("1", "Outgoing_5550000"));
        // Mode "4" records the number on the record list and nothing else.
        assertEquals("Incoming_5559999", starts("4", "Incoming_5559999"));
        assertNull(starts("4", "Outgoing_5550000"));

        // A hidden number after an ignored call is not taken for the ignored caller.
        AppSettings.prefsEditor.putString("recordingMode", "2").commit();
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "5551234");
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, null);
        // Waits until the ignored call has been handled and its entry emptied.
        TestSupport.idleUntil(() -> "".equals(AppSettings.prefs.getString("call", null)));
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "");
        assertEquals("Incoming_Unknown", offHook().getStringExtra("phoneNumber"));

        // With recorderStatus off nothing starts, whatever the mode.
        AppSettings.prefsEditor.putBoolean("recorderStatus", false).commit();
        assertNull(starts("2", "Outgoing_5550000"));
        // The pending call entry is still emptied when nothing is started.
        assertEquals("", AppSettings.prefs.getString("call", null));
    }

    @Test
    public void failedRecordingStopsTheService() throws Exception {
        // Sent straight to the service with no call in progress.
        Intent start = new Intent(app, CallRecorder.class).putExtra("phoneNumber", "Incoming_5557777");
        CallRecorder notOffHook = run(start);
        // Without an off-hook call the service stops at once and writes no file.
        assertTrue(shadowOf(notOffHook).isStoppedBySelf());
        assertEquals(0, folder.list().length);

        // Every read now fails, as a broken microphone would.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                return AudioRecord.ERROR_INVALID_OPERATION;
            }
        });
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, null);
        CallRecorder micFails = run(start);
        assertNotNull(shadowOf(notifications).getNotification(4641));
        // The recording thread notices the failure and stops the service on its own.
        TestSupport.idleUntil(() -> shadowOf(micFails).isStoppedBySelf());
        assertNull(shadowOf(notifications).getNotification(4641));
        // The toast shows this message string as given.
        assertEquals("MSG_ERROR_AUDIO_RECORD", ShadowToast.getTextOfLatestToast());
        assertFalse(CallRecorder.recording);
    }

    private void receive(String action, String number) {
        Intent intent = new Intent(action);
        if (number != null) {
            intent.putExtra(Intent.EXTRA_PHONE_NUMBER, number);
        }
        new IncomingCallReceiver().onReceive(app, intent);
        // Each send has to leave a CallStateListener registered, which is why setUp clears the
        // static field.
        assertTrue(shadowOf(telephony).getListener() instanceof CallStateListener);
    }

    private Intent offHook() throws Exception {
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, null);
        // Waits for the service start that the off-hook state triggers, then takes it out of the
        // queue.
        TestSupport.idleUntil(() -> shadowOf(app).peekNextStartedService() != null);
        return shadowOf(app).getNextStartedService();
    }

    private CallRecorder run(Intent start) {
        // Starts the service as the system would, with no flags and start ID 1.
        return Robolectric.buildService(CallRecorder.class, start).create().startCommand(0, 1).get();
    }

    private File recording(String prefix) {
        File[] files = folder.listFiles((dir, name) -> name.startsWith(prefix + "_"));
        // Anything but exactly one match gives null, so a second file with the same prefix is
        // treated as no recording.
        return files.length == 1 ? files[0] : null;
    }

    private String starts(String mode, String call) {
        if (mode != null) {
            // The mode is only staged here; the commit below writes it together with the call
            // entry.
            AppSettings.prefsEditor.putString("recordingMode", mode);
        }
        AppSettings.prefsEditor.putString("call", call).commit();
        // Cleared so the result reflects only this run.
        shadowOf(app).clearStartedServices();
        // Runs the starter directly on the registered listener, without going through a call-state
        // change.
        new CallRecordingStarter((CallStateListener) shadowOf(telephony).getListener()).run();
        Intent start = shadowOf(app).getNextStartedService();
        return start == null ? null : start.getStringExtra("phoneNumber");
    }

    private void click(int button) {
        ((AlertDialog) MessageDialog.alertDialog).getButton(button).performClick();
        // Runs the work the click posted, such as finishing the dialog or starting the service.
        ShadowLooper.idleMainLooper();
    }

    /** A 440 Hz tone as 16-bit little-endian PCM at 8000 Hz. */
    static final class Sine implements ShadowAudioRecord.AudioRecordSource {
        /**
         * Keeps counting across reads, so the tone stays continuous from one buffer to the next.
         */
        private int sample;

        @Override
        public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
            // Rounded down to whole 16-bit samples: a size of 7 fills 6 bytes, which is 3 samples.
            int bytes = size & ~1;
            for (int i = 0; i < bytes; i += 2) {
                // Amplitude 8000 out of a possible 32767; the sample counter sets the phase of the
                // 440 Hz wave at 8000 samples per second.
                short s = (short) (8000 * Math.sin(2 * Math.PI * 440 * sample++ / 8000));
                // Low byte first, then high byte, for little-endian order.
                data[offset + i] = (byte) s;
                data[offset + i + 1] = (byte) (s >> 8);
            }
            return bytes;
        }
    }
}
