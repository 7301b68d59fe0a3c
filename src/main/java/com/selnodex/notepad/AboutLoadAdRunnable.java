package com.selnodex.notepad;

import com.google.android.gms.ads.d;

/**
 * Load new banner ad
 */
class AboutLoadAdRunnable implements Runnable {
    final AboutActivity owner;

    AboutLoadAdRunnable(AboutActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.adView.a(new d().a());
    }
}
