/*
 * Resets the player when playback ends. The shared media player is paused and rewound to the
 * start, and the seek bar, elapsed time and play/pause buttons return to their initial state, so
 * pressing play begins from zero.
 */
package com.tortenia.callrecorder;

import android.media.MediaPlayer;
import android.view.View;

class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {

    final MyMediaPlayer player;

    PlayerCompletionListener(MyMediaPlayer player)
    {
        this.player = player;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        MyMediaPlayer.mediaPlayer.pause();
        MyMediaPlayer.mediaPlayer.seekTo(0);

        player.seekBar.setProgress(0);
        player.elapsedTimeText.setText("00:00:00");

        player.playButton.setVisibility(View.VISIBLE);
        player.pauseButton.setVisibility(View.GONE);
    }
}
