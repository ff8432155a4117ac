package com.tortenia.callrecorder;

import android.view.View;

import com.google.android.gms.ads.AdListener;

/**
 * Reveals the main screen's banner ad view only once an ad has loaded, then passes the event on to
 * the base listener.
 */
class MainAdListener extends AdListener {

    final Main mainActivity;

    MainAdListener(Main mainActivity)
    {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onAdLoaded() {
        mainActivity.adView.setVisibility(View.VISIBLE);

        super.onAdLoaded();
    }
}
