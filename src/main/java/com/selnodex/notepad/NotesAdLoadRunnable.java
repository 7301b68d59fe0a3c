package com.selnodex.notepad;

import com.google.android.gms.ads.d;

class NotesAdLoadRunnable implements Runnable {

    final NotebookNotesActivity activity;

    NotesAdLoadRunnable(NotebookNotesActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public void run() {
        activity.adView.a(new d().a());
    }
}
