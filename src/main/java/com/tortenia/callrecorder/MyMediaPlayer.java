/*
 * Plays one recording file. onCreate prepares a MediaPlayer synchronously from the filePath extra
 * and starts playback at once; if preparing fails, the player is released and the screen closes
 * with a toast. updateProgress is the single refresh step that onPlay and onPausePlaying use: it
 * posts PlayerProgressUpdater on the main looper and reposts only while the player is playing. The
 * seek bar, end of playback and delete dialog are handled by Player listener classes that are
 * given this activity, and onDestroy cancels pending updates before it releases the static player.
 */
package com.tortenia.callrecorder;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.Locale;

/**
 * Built-in player for one recording (extras "filePath" and "fileName"). The seek bar runs in
 * milliseconds, and the bar and the elapsed time follow playback while it plays.
 */
public class MyMediaPlayer extends android.support.v7.app.AppCompatActivity {

    /**
     * Null until onCreate has prepared it, and again after a failed prepare or after onDestroy;
     * the methods here check it before use.
     */
    static MediaPlayer mediaPlayer;

    SeekBar seekBar;

    TextView elapsedTimeText;

    View playButton;

    View pauseButton;

    String filePath;

    AdView adView;

    /**
     * Bound to the main looper, so progress updates run on the UI thread and can change the views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Created in onCreate before playback starts, because updateProgress both removes and posts
     * it.
     */
    private PlayerProgressUpdater progressUpdater;

    /**
     * The ad loads only when the Play-services check succeeds. Any exception leaves the screen
     * without an ad.
     */
    private void loadAd() {
        try {
            if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
                adView = (AdView) findViewById(R.id.adView);
                AdRequest adRequest =
                        new AdRequest.Builder().addTestDevice(
                                "TEST_DEVICE_ID_PLACEHOLDER").build();
                adView.setAdListener(new PlayerAdListener(this));
                adView.loadAd(adRequest);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the current position on the bar and as HH:mm:ss, and runs again shortly while the
     * player plays. Only one update is ever pending.
     */
    void updateProgress() {
        // Removing first means that a second call replaces the pending post instead of adding
        // another.
        handler.removeCallbacks(progressUpdater);
        if (mediaPlayer != null) {
            int position = mediaPlayer.getCurrentPosition();
            seekBar.setProgress(position);
            // For example, position 3,725,400 ms gives 3725 s, shown as 01:02:05.
            int seconds = position / 1000;
            // Locale.US keeps ASCII digits whatever locale the app has applied.
            elapsedTimeText.setText(String.format(Locale.US, "%02d:%02d:%02d",
                    seconds / 3600, (seconds % 3600) / 60, seconds % 60));
            // When playback is paused or has ended, no further update is posted, so the display
            // stays on the last position.
            if (mediaPlayer.isPlaying()) {
                handler.postDelayed(progressUpdater, 100);
            }
        }
    }

    public void onPlay(View v) {
        if (mediaPlayer != null) {
            // After a pause, start resumes from the current position.
            mediaPlayer.start();
            // The two buttons swap visibility, so only the action that applies is shown.
            playButton.setVisibility(View.GONE);
            pauseButton.setVisibility(View.VISIBLE);
            updateProgress();
        }
    }

    public void onPausePlaying(View v) {
        if (mediaPlayer != null) {
            // pause is called only while the player plays; the buttons and the display are updated
            // either way.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            playButton.setVisibility(View.VISIBLE);
            pauseButton.setVisibility(View.GONE);
            // This last update shows the exact paused position and, because the player no longer
            // plays, posts nothing further.
            updateProgress();
        }
    }

    /**
     * Asks before deleting; PlayerDeleteListener deletes the file and closes the player.
     */
    public void onDelete(View v) {
        // One listener serves both the delete and the cancel button.
        PlayerDeleteListener listener = new PlayerDeleteListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.delete_recording_text))
                .setMessage(getString(R.string.alert_text))
                .setIcon(android.R.drawable.ic_delete)
                .setPositiveButton(getString(R.string.btn_delete), listener)
                .setNegativeButton(getString(R.string.cancel), listener);
        AlertDialog alertDialog = builder.create();
        // The animation style is set on the window before show, so the dialog opens with it.
        alertDialog.getWindow().getAttributes().windowAnimations =
                R.style.Animations_SmileWindow;
        alertDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so it is in effect when the window is built.
        new AppSettings(this);
        AppSettings.applyTheme(this);
        super.onCreate(savedInstanceState);
        overridePendingTransition(
                R.anim.anim_slide_in_left,
                R.anim.anim_slide_out_left);
        setContentView(R.layout.media_player);

        // This path becomes the data source below; a missing or unreadable path ends in the catch
        // block.
        filePath = getIntent().getStringExtra("filePath");

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(getIntent().getStringExtra("fileName"));
        }

        seekBar = (SeekBar) findViewById(R.id.seekBar);
        elapsedTimeText = (TextView) findViewById(R.id.elapsedTimeText);
        playButton = findViewById(R.id.playButton);
        pauseButton = findViewById(R.id.pauseButton);
        progressUpdater = new PlayerProgressUpdater(this);

        try {
            // prepare is synchronous, so the duration is already known when it is set on the seek
            // bar below.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
        } catch (Exception e) {
            // A player that was created but not prepared is released before it is dropped.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            AppSettings.showToast(this, getString(R.string.error_file_not_found));
            finish();
            // The return stops setup, so no listeners, seek bar range or ad are set for a screen
            // that is closing.
            return;
        }
        mediaPlayer.setOnCompletionListener(new PlayerCompletionListener(this));

        // seekTo works in milliseconds, so the bar does too.
        seekBar.setMax(mediaPlayer.getDuration());
        seekBar.setOnSeekBarChangeListener(new PlayerSeekBarListener(this));

        // Playback starts as soon as the screen opens; onPlay also swaps the buttons and starts
        // the progress updates.
        onPlay(playButton);

        loadAd();
    }

    @Override
    protected void onDestroy() {
        // Pending updates are cancelled first, so none of them runs after the screen is gone.
        handler.removeCallbacks(progressUpdater);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Nulled so that the later null checks on this static field see that no player exists.
            mediaPlayer = null;
        }
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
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
    public void onPause() {
        // Leaving the screen pauses playback; play resumes it from the same place.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPausePlaying(pauseButton);
        }
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
