/*
 * Makes the menu's banner ad view visible only after an ad has loaded, then lets the base listener
 * handle the event.
 */
package com.tortenia.callrecorder;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class MenuAdListener extends AdListener {

    final MenuActivity activity;

    MenuAdListener(MenuActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        activity.adView.setVisibility(View.VISIBLE);

        super.onAdLoaded();
    }
}
