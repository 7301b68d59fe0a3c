package com.selnodex.notepad;

import com.google.android.gms.ads.AdRequest;

class AdLoadRunnable2 implements Runnable {

    final NotesFragment owner;

    // Constructor
    AdLoadRunnable2(NotesFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        // Request New Ad
        owner.adView.loadAd(new AdRequest.Builder().build());
    }
}
