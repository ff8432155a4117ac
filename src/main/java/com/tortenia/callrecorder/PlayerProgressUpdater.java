/*
 * Wraps the player's updateProgress as a Runnable for code that needs the update in that form.
 */
package com.tortenia.callrecorder;

class PlayerProgressUpdater implements Runnable {

    final MyMediaPlayer player;

    PlayerProgressUpdater(MyMediaPlayer player)
    {
        this.player = player;
    }

    public void run() {
        player.updateProgress();
    }
}
