/*
 * Ad listener for the notebooks screen. A loaded ad sets adLoaded and shows adLayout. A failure
 * before any success hides the layout and schedules refreshTask to retry in 60 seconds.
 */
package com.selnodex.notepad;

import android.view.View;

class NotebookListAdListener extends com.google.android.gms.ads.AdListener {

    final NotebooksFragment fragment;

    NotebookListAdListener(NotebooksFragment baseFrag) {
        fragment = baseFrag;
    }

    @Override
    public void onAdLoaded() { //onAdLoaded
        fragment.adLoaded = true;
        fragment.adLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) { //onAdFailedToLoad
        if (!fragment.adLoaded) {
            fragment.adLayout.setVisibility(View.GONE);

            // Removing first keeps at most one pending retry queued on the handler.
            fragment.handler.removeCallbacks(fragment.refreshTask);
            fragment.handler.postDelayed(fragment.refreshTask, 60000L);
        }
    }
}
