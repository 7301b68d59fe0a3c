package com.selnodex.notepad;

import com.google.android.gms.ads.d;

/** Runnable that loads the ad. */
class AdLoadRunnable implements Runnable {

    final NoteDetailsActivity activity;

    AdLoadRunnable(NoteDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.adView.a(new d().a()); // Build a request and start loading the ad
    }
}
