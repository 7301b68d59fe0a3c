/*
 * Reacts to the result of a banner ad load for the reminders fragment. A successful load sets the
 * fragment's adRequested flag and shows its ad layout. A failure before any success hides the
 * layout and schedules a retry on the fragment's handler.
 */
package com.selnodex.notepad;

import android.view.View;

class RemindersAdListener extends com.google.android.gms.ads.AdListener {

    final RemindersFragment owner;

    // Constructor
    RemindersAdListener(RemindersFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onAdLoaded() {
        // Set Flag
        owner.adRequested = true;

        // Show Layout
        owner.adLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Once any ad has loaded, later failures keep the layout visible and schedule no retry.
        if (!owner.adRequested) {
            // Hide Layout
            owner.adLayout.setVisibility(View.GONE);

            // Schedule Ad Load
            owner.handler.removeCallbacks(owner.refreshRunnable);
            // Removing the callback first leaves at most one pending retry, which runs after 60000
            // ms (one minute).
            owner.handler.postDelayed(owner.refreshRunnable, 60000);
        }
    }
}
