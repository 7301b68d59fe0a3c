/*
 * Shows the ad area once an ad loads; while no ad has ever loaded, a failure hides the area and
 * schedules another attempt.
 */
package com.selnodex.notepad;

import android.view.View;

class NotebookAdListener extends com.google.android.gms.ads.AdListener {

    NotebookAdListener(NotebookNotesActivity activity) {
        this.activity = activity;
    }

    final NotebookNotesActivity activity;

    @Override
    public void onAdLoaded() {
        activity.adStarted = true;
        activity.adLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // After the first success, adStarted stays true, so later failures leave the area visible.
        // removeCallbacks before postDelayed keeps only one retry queued, which runs 60000 ms
        // later.
        if (!activity.adStarted) {
            activity.adLayout.setVisibility(View.GONE);
            activity.handler.removeCallbacks(activity.adRunnable);
            activity.handler.postDelayed(activity.adRunnable, 60000);
        }
    }
}
