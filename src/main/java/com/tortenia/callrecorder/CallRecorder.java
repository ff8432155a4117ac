/*
 * Records the current phone call to a file in the recording folder, using an MP3 encoder, a WAV
 * recorder or the platform MediaRecorder as the "encodingStyle" preference picks. onStartCommand
 * checks that a call is off hook, startRecording reads the sample rate and audio source,
 * prepareAndStart shows an ongoing notification, and startEncoding starts the chosen recorder.
 * Recorders, settings, the style and the service instance live in static fields, so the public
 * static stop methods need no reference to the service. stopRecordingSafely releases the recorders
 * and posts a "new recording" notification before stopping the service; stopRecording alone only
 * cancels the in-call notification and stops the service.
 */
package com.tortenia.callrecorder;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Process;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import com.uraroji.garage.android.lame.RecMicToMp3;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CallRecorder extends Service {

    /**
     * MP3 recorder for the current call. startRecording skips a new MP3 start while this is
     * non-null and isRecording() is true; stopMp3Encoder clears it.
     */
    public static RecMicToMp3 mp3Encoder;

    /**
     * WAV recorder for the current call; stopWavRecorder stops and clears it.
     */
    public static VoiceRecorder wavRecorder;

    /**
     * Set on each onStartCommand. The static stop and notification methods use it as their
     * Context, so they depend on onStartCommand having run first.
     */
    public static CallRecorder instance;

    /**
     * Used by showNewRecordingNotification to get the number from the file name and to look up a
     * contact photo.
     */
    private static AppSettings settings;

    /**
     * Read in startRecording. releaseRecorders uses it to pick which recorder to stop, and stops
     * nothing while it is still null.
     */
    private static String encodingStyle;

    /**
     * Parsed from the incoming or outgoing audio-source preference and passed unchanged to
     * whichever recorder is built.
     */
    private static int audioSource;

    /**
     * File name without folder, set by createOutputPath; showNewRecordingNotification reads the
     * number back out of it.
     */
    private static String lastRecordingName = "";

    private int[] outputFormats = {
            MediaRecorder.OutputFormat.THREE_GPP,
            MediaRecorder.OutputFormat.MPEG_4,
            MediaRecorder.OutputFormat.AMR_NB
    };

    /**
     * Indexed by selectedExtension in startMediaRecorder: 0 gives ".3gpp", 1 gives ".mp4" and 2
     * gives ".amr", matching the output format chosen there.
     */
    private String[] fileExtensions = {
            ".3gpp",
            ".mp4",
            ".amr"
    };

    /**
     * Used for the 3GPP, MPEG-4 and AMR styles. startRecording treats null as "no recorder
     * running" for every non-MP3 style.
     */
    public static MediaRecorder mediaRecorder = null;

    /**
     * Decided from the phone number extra by settings.isIncomingCall; it chooses which
     * audio-source preference startRecording reads.
     */
    private static boolean incomingCall = false;

    private String timestamp;

    /**
     * Set only when the in-call notification is shown. stopRecording cancels through it and nulls
     * it, or fetches a fresh manager when it is null.
     */
    private static NotificationManager notificationManager = null;

    /**
     * Hz; the 8000 default is replaced by the "quality" preference in startRecording.
     */
    private static int sampleRate = 8000;

    /**
     * True only after startEncoding started a recorder without an exception; stopRecording sets it
     * back to false.
     */
    public static boolean recording = false;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, never bound, so it returns no binder.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Output path를 생성합니다.
     */
    private String createOutputPath(String fileName, String extension) {

        // Builds "<folder>/<fileName>_<yyyyMMdd_HHmmss><extension>", e.g. fileName "X" with ".mp3"
        // gives "<folder>/X_yyyyMMdd_HHmmss.mp3".
        SimpleDateFormat currentDateFormat =
                new SimpleDateFormat("yyyyMMdd_HHmmss");
        File tempRecordingPath =
                new File(AppSettings.recordingPath);

        if (!tempRecordingPath.exists()) {
            // mkdir makes only the final folder level.
            tempRecordingPath.mkdir();
        }

        // The timestamp has one-second resolution, so two recordings with the same name started in
        // the same second get the same path.
        timestamp = currentDateFormat.format(new Date());

        String outputPath = tempRecordingPath + "/" + fileName + "_" + timestamp + extension;
        // The name without the folder is kept for the "new recording" notification.
        lastRecordingName = fileName + "_" + timestamp + extension;

        return outputPath;
    }

    public static void stopRecordingSafely() {
        // Order matters: releaseRecorders finalises the file and posts the notification while
        // instance is still set, and only then does stopRecording stop the service.
        try {
            releaseRecorders();
            stopRecording();
        } catch (Exception e) {
            NotificationManager notificationManager =
                    (NotificationManager) instance.getSystemService(
                            Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(4641);
            // Ending the process also ends anything else running in it.
            Process.killProcess(Process.myPid());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // settings and instance are set before anything else because the static helpers called
        // below read them.
        settings = new AppSettings(this);
        instance = this;
        try {

            if (intent != null) {
                // The "phoneNumber" extra is the base of the file name and the key for telling
                // incoming from outgoing.
                String fileName = intent.getStringExtra("phoneNumber");
                incomingCall = settings.isIncomingCall(fileName);
                settings.stripFilePrefix(fileName);
                TelephonyManager telephonyManager =
                        (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                int state = telephonyManager.getCallState();
                // Only CALL_STATE_OFFHOOK, an active call, starts recording; idle or ringing shows
                // a toast and stops the service.
                if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    startRecording(intent);
                } else {
                    AppSettings.showToast(
                            getBaseContext(), getString(R.string.error_state_not_hooked));
                    stopRecording();
                }
            } else {
                // The system passes a null intent when it recreates a sticky service, and that
                // case is treated as a failed recording.
                AppSettings.showToast(
                        getBaseContext(), getString(R.string.error_recording_failed));
                stopRecording();
            }
        } catch (Exception e) {
            AppSettings.showToast(this, getString(R.string.error_recording_failed));
            stopRecording();
        }
        // START_STICKY asks the system to recreate the service after it is killed; the recreated
        // start arrives with a null intent.
        return Service.START_STICKY;
    }

    /**
     * 녹음을 시작합니다.
     */
    private void startRecording(Intent intent) {

        try {

            // Defaults are MP3 and 8000 Hz. A non-numeric "quality" or audio-source value throws
            // NumberFormatException, which the catch below turns into a toast and a stop.
            encodingStyle = AppSettings.prefs.getString("encodingStyle", "MP3");

            sampleRate = Integer.parseInt(
                    AppSettings.prefs.getString("quality", "8000"));

            if (incomingCall) {
                audioSource = Integer.parseInt(AppSettings.prefs.getString(
                        "incomingAudioSource", "1"));
            } else {
                audioSource = Integer.parseInt(AppSettings.prefs.getString(
                        "outgoingAudioSource", "1"));
            }

            // A repeated start is ignored while a recorder exists. MP3 checks mp3Encoder and isRecording().
            // WAV and the MediaRecorder styles check mediaRecorder here, and startWavRecording
            // applies its own guard.
            if (encodingStyle.equalsIgnoreCase("MP3")) {
                if (mp3Encoder == null || !mp3Encoder.isRecording()) {
                    // For MP3 the output path and encoder are created here; the other styles
                    // create their paths inside their start methods.
                    String outputPath = createOutputPath(
                            intent.getStringExtra("phoneNumber"), ".mp3");
                    mp3Encoder = new RecMicToMp3(
                            outputPath, sampleRate,
                            audioSource);
                    prepareAndStart(intent);
                }
            } else {
                if (mediaRecorder == null) {
                    prepareAndStart(intent);
                }
            }
        } catch (Exception e) {
            AppSettings.showToast(this, getString(R.string.error_in_settings_trigger) +
                    " : " + e.getMessage());
            stopRecording();
        }
    }

    /**
     * fileName is the "phoneNumber" extra and becomes the base of the output file name.
     */
    private void startEncoding(String fileName) {
        try {

            // Volume and speakerphone are set before the recorder starts.
            adjustVolume();

            if (encodingStyle.equalsIgnoreCase("MP3")) {
                startMp3Encoding();
            } else if (encodingStyle.equalsIgnoreCase("WAV")) {
                startWavRecording(fileName);
            } else {
                startMediaRecorder(fileName);
            }

            // Reached only when the chosen start method returned without throwing.
            recording = true;

        } catch (Exception e) {
            AppSettings.showToast(instance, getString(R.string.error_in_settings) +
                    " : " + e.getMessage());
            try {
                // On failure, recorders already created are released before the service stops;
                // stopRecording is the fallback.
                stopRecordingSafely();
            } catch (Exception e2) {
                stopRecording();
            }
        }
    }

    /**
     * 녹음을 중지합니다.
     */
    public static void stopRecording() {
        try {
            // Both branches cancel the in-call notification id 4641, either through the cached
            // manager or through one fetched now.
            if (notificationManager != null) {
                notificationManager.cancel(4641);
                notificationManager = null;
            } else {
                NotificationManager notificationManager =
                        (NotificationManager) instance.getSystemService(
                                Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(4641);
            }
            recording = false;
            if (instance != null) {
                // stopForeground(true) removes any foreground notification, then stopSelf ends the
                // service.
                instance.stopForeground(true);
                instance.stopSelf();
            } else {
                NotificationManager notificationManager =
                        (NotificationManager) instance.getSystemService(
                                Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(4641);
                Process.killProcess(Process.myPid());
            }
        } catch (Exception e) {
            NotificationManager notificationManager =
                    (NotificationManager) instance.getSystemService(
                            Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(4641);
            Process.killProcess(Process.myPid());
        }
    }

    private void prepareAndStart(Intent intent) {

        String fileName = intent.getStringExtra("phoneNumber");

        // The notification and vibration come before encoding starts; if the start fails,
        // stopRecording cancels the notification again.
        showRecordingNotification();

        startEncoding(fileName);
    }

    /**
     * WAV로 녹음을 시작합니다.
     */
    private void startWavRecording(String fileName) {

        // A new WAV file is created only when there is no VoiceRecorder or the previous one is no
        // longer recording.
        if (wavRecorder == null || !wavRecorder.recording) {
            String outputPath =
                    createOutputPath(fileName, ".wav");
            wavRecorder =
                    new VoiceRecorder(outputPath,
                            sampleRate, audioSource);
            wavRecorder.startRecording();
        }
    }

    private void showRecordingNotification() {
        boolean showNotification = AppSettings.prefs.getBoolean(
                "notification", true);
        boolean lightStatus = AppSettings.prefs.getBoolean(
                "lightStatus", true);
        boolean vibrateStatus = AppSettings.prefs.getBoolean(
                "vibrateStatus", false);

        if (showNotification) {
            if (vibrateStatus) {
                // Pattern in ms: wait 0, vibrate 300, pause 200, vibrate 300, pause 500. A repeat
                // index of -1 plays it once.
                long[] pattern = {0, 300, 200, 300, 500};
                final Vibrator v = (Vibrator) getSystemService(
                        Context.VIBRATOR_SERVICE);
                v.vibrate(pattern, -1);
            }

            // 녹음중 알림 표시
            PendingIntent pi = PendingIntent.getActivity(
                    instance, 0, new Intent(), 0);

            Notification builder = new android.support.v4.app.NotificationCompat.Builder(this)
                    .setContentTitle(getString(R.string.app_name))
                    .setSmallIcon(getNotificationIcon()).setContentIntent(pi)
                    .setContentText(getString(R.string.call_in_progress))
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                            R.drawable.ic_recording))
                    .setTicker(getString(R.string.call_in_progress))
                    .setOngoing(true).build();
            // The priority field exists only from API 16.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                builder.priority = Notification.PRIORITY_MAX;
            }

            if (lightStatus) {
                // Green LED, 300 ms on and 1000 ms off.
                builder.ledARGB = Color.GREEN;
                builder.ledOnMS = 300;
                builder.ledOffMS = 1000;
                builder.flags |= Notification.FLAG_SHOW_LIGHTS;
            }

            // Cached so that stopRecording cancels the same id 4641.
            notificationManager = (NotificationManager) getSystemService(
                    Context.NOTIFICATION_SERVICE);
            notificationManager.notify(4641, builder);
        }
    }

    private void startMediaRecorder(String fileName) throws IOException {

        // Any style other than 3GPP or AMR falls back to MPEG-4 with index 1 (".mp4"). For
        // example, "AMR" gives AMR_NB, index 2 (".amr") and the AMR_NB encoder.
        int selectedFormat = MediaRecorder.OutputFormat.MPEG_4;
        int selectedExtension = 1;

        if (encodingStyle.equalsIgnoreCase("3GPP")) {
            selectedFormat = MediaRecorder.OutputFormat.THREE_GPP;
            selectedExtension = 0;
        } else if (encodingStyle.equalsIgnoreCase("AMR")) {
            selectedFormat = MediaRecorder.OutputFormat.AMR_NB;
            selectedExtension = 2;
        }

        String outputPath =
                createOutputPath(fileName, fileExtensions[selectedExtension]);

        // The calls follow MediaRecorder's required order (source, format, encoder, file, rate,
        // prepare, start); calling them out of order throws IllegalStateException.
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(audioSource);
        mediaRecorder.setOutputFormat(selectedFormat);
        if (selectedExtension == 2) {
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        } else {
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
        }
        mediaRecorder.setOutputFile(outputPath);
        mediaRecorder.setAudioSamplingRate(sampleRate);
        // An IOException from prepare goes up to startEncoding, which shows the error and releases
        // the recorders.
        mediaRecorder.prepare();
        mediaRecorder.start();
    }

    private int getNotificationIcon() {
        // Lollipop and later get their own small-icon resource.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            return R.drawable.ic_recording_above_lollipop;
        return R.drawable.ic_recording;
    }

    private static void releaseRecorders() {
        // The notification is posted before the recorders stop, whenever any recorder object
        // exists, and it uses lastRecordingName from this recording.
        if (mediaRecorder != null || mp3Encoder != null ||
                wavRecorder != null)
            showNewRecordingNotification();
        if (encodingStyle != null) {
            // Only the recorder that matches the current style is stopped.
            if (encodingStyle.equalsIgnoreCase("MP3")) {
                stopMp3Encoder();
            } else if (encodingStyle.equalsIgnoreCase("WAV")) {
                stopWavRecorder();
            } else {
                stopMediaRecorder();
            }
        }
    }

    private void adjustVolume() {
        // Defaults: speakerphone off, volume raise on.
        boolean speakerStatus = AppSettings.prefs.getBoolean(
                "speakerONOrOFF", false);
        boolean volumeStatus = AppSettings.prefs.getBoolean(
                "increaseVolume", true);
        if (speakerStatus || volumeStatus) {
            AudioManager audioManager =
                    ((AudioManager) getSystemService(AUDIO_SERVICE));
            if (volumeStatus) {
                // Flag 0 sets the call volume to its maximum without showing UI or playing a
                // sound.
                audioManager.setStreamVolume(
                        AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMaxVolume(
                                AudioManager.STREAM_VOICE_CALL), 0);
            }
            // Speakerphone is switched on only if it is off, and the call volume is maxed again
            // after switching.
            if (speakerStatus && !audioManager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(true);
                audioManager.setStreamVolume(
                        AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMaxVolume(
                                AudioManager.STREAM_VOICE_CALL), 0);
            }
        }
    }

    private static void showNewRecordingNotification() {
        AudioManager audioManager =
                ((AudioManager) instance.getSystemService(AUDIO_SERVICE));
        // Turns off the speakerphone that adjustVolume may have turned on, even when the
        // notification itself is disabled.
        if (audioManager.isSpeakerphoneOn()) {
            audioManager.setSpeakerphoneOn(false);
        }
        boolean showNewRecordingNotification =
                AppSettings.prefs.getBoolean("showNewRecordingNotification", true);
        if (showNewRecordingNotification) {
            boolean showImageNotification =
                    AppSettings.prefs.getBoolean("showImageNotification", true);
            // The unviewed count is kept in preferences and goes up by one for each finished
            // recording; commit() writes it at once.
            int notViewedRecordingCount = AppSettings.prefs.getInt("notViewedRecordingCount", 0);
            notViewedRecordingCount++;
            AppSettings.prefsEditor.putInt("notViewedRecordingCount", notViewedRecordingCount).commit();
            String recordingCountText = "";
            String yourRecordingsTextSuffix = " " + instance.getString(R.string.new_recordings_text2);
            // A count of 1 uses the singular text; any other count uses the plural.
            if (notViewedRecordingCount == 1) {
                recordingCountText = " " + instance.getString(R.string.new_recording_text);
            } else {
                recordingCountText = " " + instance.getString(R.string.new_recordings_text);
            }
            String notViewedRecordingCountStr = "" + notViewedRecordingCount;
            // Leading zeros are stripped and an empty result becomes "0". For example, a count of
            // 2 gives "<you_have_text> 2 <new_recordings_text>".
            notViewedRecordingCountStr = notViewedRecordingCountStr.replaceFirst("^0*", "");
            if (notViewedRecordingCountStr.equalsIgnoreCase("")) {
                notViewedRecordingCountStr = "0";
            }
            String yourRecordingsText = instance.getString(R.string.you_have_text) + " " + notViewedRecordingCountStr + recordingCountText;

            // The title is the contact name for the number in the file name, or the number itself
            // when the lookup returns null or "".
            String number = settings.extractNumberFromName(lastRecordingName);

            String title = AppSettings.lookupContactName(instance, number);
            if (title == null || title.equalsIgnoreCase("")) {
                title = number;
            }

            Drawable image = null;

            // The default icon is replaced by the contact photo when that option is on, and
            // restored if the lookup gives null.
            image = instance.getResources().getDrawable(R.drawable.ic_end_call_notification);
            if (showImageNotification) {
                image = settings.getContactPhotoOrNull(instance, number);
            }
            if (image == null) {
                image = instance.getResources().getDrawable(R.drawable.ic_end_call_notification);
            }

            // Tapping the notification opens Main.
            Intent notificationIntent = new Intent(instance, Main.class);

            PendingIntent contentIntent = PendingIntent.getActivity(
                    instance, 0,
                    notificationIntent, 0);

            android.support.v4.app.NotificationCompat.Builder builder =
                    new android.support.v4.app.NotificationCompat.Builder(instance)
                            .setContentTitle(title)
                            .setSmallIcon(R.drawable.ic_end_call_notification)
                            .setContentIntent(contentIntent)
                            .setContentText(yourRecordingsText)
                            .setTicker(yourRecordingsText)
                            .setOngoing(false);
            if (image != null) {
                // The large icon is the drawable's bitmap.
                builder.setLargeIcon(((BitmapDrawable) image)
                        .getBitmap());
            }

            Notification notification = builder.build();

            // Id 4642 is separate from the in-call id 4641, so cancelling that one leaves this
            // one, and setOngoing(false) lets the user dismiss it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                notification.priority = Notification.PRIORITY_MAX;

            ((NotificationManager) instance.getSystemService(
                    Context.NOTIFICATION_SERVICE)).notify(4642, notification);
        }
    }

    private void startMp3Encoding() {
        if (mp3Encoder != null) {
            // Encoder errors are delivered through a Handler that wraps RecorderErrorHandler; it
            // is attached before start().
            Handler handler = new Handler(new RecorderErrorHandler(this));
            mp3Encoder.setHandle(handler);
            mp3Encoder.start();
        }
    }

    private static void stopMediaRecorder() {
        try {
            if (mediaRecorder != null) {
                // stop finishes the file, then reset and release free the recorder before the
                // reference is cleared.
                mediaRecorder.stop();
                mediaRecorder.reset();
                mediaRecorder.release();
                mediaRecorder = null;
            }
        } catch (final Exception e) {
            // The recorder is released and the reference cleared even on failure, so the
            // microphone is freed and the next start builds a new recorder.
            mediaRecorder.release();
            mediaRecorder = null;
            AppSettings.showToast(
                    instance,
                    instance.getString(R.string.error_in_stop) + " : " +
                            e.getMessage());
        }
    }

    private static void stopMp3Encoder() {
        try {
            if (mp3Encoder != null) {
                mp3Encoder.stop();
                mp3Encoder = null;
            }
        } catch (Exception e) {
            // Even if stop throws, the reference is cleared so the next MP3 start builds a new
            // encoder.
            mp3Encoder = null;
            AppSettings.showToast(instance,
                    instance.getString(R.string.error_in_stop) + " : " +
                            e.getMessage());
        }
    }

    private static void stopWavRecorder() {
        try {
            if (wavRecorder != null) {
                wavRecorder.stopRecording();
                wavRecorder = null;
            }
        } catch (Exception e) {
            // Even if stopRecording throws, the reference is cleared so the next WAV start builds
            // a new recorder.
            wavRecorder = null;
            AppSettings.showToast(
                    instance, instance.getString(R.string.error_in_stop) + " : " + e.getMessage());
        }
    }
}
