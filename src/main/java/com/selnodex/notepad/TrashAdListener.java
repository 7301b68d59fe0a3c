/*
 * Ad callbacks for TrashFragment. A successful load marks the ad as loaded and shows its layout. A
 * failure before any success hides the layout and schedules a retry through the fragment's
 * handler.
 */
package com.selnodex.notepad;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class TrashAdListener extends AdListener {
    final TrashFragment fragment;

    TrashAdListener(TrashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdLoaded() {
        fragment.adLoaded = true;
        fragment.adLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailedToLoad(int i) {
        if (!fragment.adLoaded) {
            fragment.adLayout.setVisibility(View.GONE);
            // Removing first keeps at most one reload queued; the retry runs 60000 ms, one minute,
            // later.
            fragment.adHandler.removeCallbacks(fragment.adReloadRunnable);
            fragment.adHandler.postDelayed(fragment.adReloadRunnable, 60000);
        }
    }
}
