/*
 * When run, builds a new default AdRequest and asks the activity's adView to load an ad with it.
 */
package com.selnodex.notepad;

import com.google.android.gms.ads.AdRequest;

class NotesAdLoadRunnable implements Runnable {

    final NotebookNotesActivity activity;

    NotesAdLoadRunnable(NotebookNotesActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public void run() {
        activity.adView.loadAd(new AdRequest.Builder().build());
    }
}
