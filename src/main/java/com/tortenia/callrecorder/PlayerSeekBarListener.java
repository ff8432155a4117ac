/*
 * Seeks the shared media player when the user drags the seek bar.
 */
package com.tortenia.callrecorder;

import android.widget.SeekBar;

class PlayerSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final MyMediaPlayer player;

    PlayerSeekBarListener(MyMediaPlayer player)
    {
        this.player = player;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
        // Only touch changes seek, so progress set from code does not seek playback; the progress
        // value goes to seekTo as milliseconds.
        if (MyMediaPlayer.mediaPlayer != null && fromTouch) {
            MyMediaPlayer.mediaPlayer.seekTo(progress);
            player.updateProgress();
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
