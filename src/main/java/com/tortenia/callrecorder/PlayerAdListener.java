/*
 * Makes the player's banner ad view visible only once an ad has loaded, then passes the event to
 * the base listener.
 */
package com.tortenia.callrecorder;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class PlayerAdListener extends AdListener {

    final MyMediaPlayer player;

    PlayerAdListener(MyMediaPlayer player)
    {
        this.player = player;
    }

    @Override
    public void onAdLoaded() {
        player.adView.setVisibility(View.VISIBLE);

        super.onAdLoaded();
    }
}
