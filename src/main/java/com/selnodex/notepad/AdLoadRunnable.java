package com.selnodex.notepad;

import com.google.android.gms.ads.AdRequest;

/** Runnable that loads the ad. */
class AdLoadRunnable implements Runnable {

    final NoteDetailsActivity activity;

    AdLoadRunnable(NoteDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.adView.loadAd(new AdRequest.Builder().build()); // Build a request and start loading the ad
    }
}
