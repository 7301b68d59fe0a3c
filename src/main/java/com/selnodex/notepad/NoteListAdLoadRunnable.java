/*
 * Runnable that makes the owning NotesFragment's ad view load a fresh ad from a default AdRequest
 * with no extra targeting.
 */
package com.selnodex.notepad;

import com.google.android.gms.ads.AdRequest;

class NoteListAdLoadRunnable implements Runnable {

    final NotesFragment owner;

    // Constructor
    NoteListAdLoadRunnable(NotesFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        // Request New Ad
        owner.adView.loadAd(new AdRequest.Builder().build());
    }
}
