package com.selnodex.notepad;

import android.view.View;

/**
 * When ad is loaded
 * Mark ad as loaded, show layout
 * When ad fails to load and no ad has been loaded
 * Hide layout
 * Remove existing callbacks for reloading
 * Set delay to reload new ad, after one minute
 */
class BannerAdListener extends com.google.android.gms.ads.AdListener {
    final NotesFragment owner;

    BannerAdListener(NotesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded() {
        owner.adLoadPending = true;
        owner.adLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailedToLoad(int code) {
        if(!owner.adLoadPending) {
            owner.adLayout.setVisibility(View.GONE);
            owner.handler.removeCallbacks(owner.adRunnable);
            owner.handler.postDelayed(owner.adRunnable, 1000 * 60);
        }
    }
}
