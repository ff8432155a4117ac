package com.tortenia.callrecorder;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class AdLoadedListener extends AdListener
{

    final RecordOnlyContactsActivity activity;

    AdLoadedListener(RecordOnlyContactsActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Shows adView only when an ad arrives, then runs the base handler.
     */
    public void onAdLoaded()
    {
        activity.adView.setVisibility(View.VISIBLE);
        super.onAdLoaded();
    }
}
