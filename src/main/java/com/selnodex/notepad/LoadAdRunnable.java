package com.selnodex.notepad;

import com.google.android.gms.ads.d;

/**
 * Load new banner ad
 */
class LoadAdRunnable implements Runnable {
    final NotebooksFragment owner;

    LoadAdRunnable(NotebooksFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.adView.a(new d().a());
    }
}
