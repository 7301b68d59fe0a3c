/*
 * Shows the archive screen's banner layout once an ad loads. If loading fails before any ad has
 * loaded, it hides the layout and schedules another attempt.
 */
package com.selnodex.notepad;

import android.view.View;

class SecondaryBannerAdListener extends com.google.android.gms.ads.AdListener {

    final ArchiveFragment owner;

    // Constructor
    SecondaryBannerAdListener(ArchiveFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onAdLoaded() {
        // Set Flag
        owner.adLoaded = true;

        // Show Layout
        owner.adLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // After one successful load, later failures keep the layout visible and schedule nothing.
        // Calling removeCallbacks first leaves at most one pending retry, due 60000 ms (one
        // minute) later.
        if (!owner.adLoaded) {
            // Hide Layout
            owner.adLayout.setVisibility(View.GONE);

            // Schedule Ad Load
            owner.handler.removeCallbacks(owner.adLoadTask);
            owner.handler.postDelayed(owner.adLoadTask, 60000);
        }
    }
}
