package com.tortenia.callrecorder;

import com.google.android.gms.ads.AdListener;

class AdLoadedListener extends AdListener
{

    final RecordOnlyContactsActivity activity;

    AdLoadedListener(RecordOnlyContactsActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Sets adView's visibility to 0 only when an ad arrives, then runs the base handler.
     */
    public void onAdLoaded()
    {
        activity.adView.setVisibility(0);
        super.onAdLoaded();
    }
}
