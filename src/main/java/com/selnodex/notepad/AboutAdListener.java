package com.selnodex.notepad;

import android.view.View;

import com.google.android.gms.ads.AdListener;

/**
 * Ad listener for AboutActivity. adShown stays true once set, so later failures never hide an ad
 * that has already appeared.
 */
class AboutAdListener extends AdListener {

    final AboutActivity activity;

    AboutAdListener(final AboutActivity param)
    {
        activity = param;
    }

    @Override
    public void onAdLoaded()
    {
        activity.adShown = true;
        activity.adLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailedToLoad(int errorCode)
    {
        if (!activity.adShown)
        {
            activity.adLayout.setVisibility(View.GONE);
            // Removing the callback before posting keeps at most one hideAdRunnable pending.
            activity.handler.removeCallbacks(activity.hideAdRunnable);
            // Waits 60000 ms, which is 60 s.
            activity.handler.postDelayed(activity.hideAdRunnable,
                    60000L);
        }
    }
}
