/*
 * Shows the details screen's ad container when an ad loads. If loading fails before any ad has
 * been shown, it hides the container and reposts the activity's adRunnable after 60 seconds.
 */
package com.selnodex.notepad;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class TrashNoteDetailsAdListener extends AdListener {

	final TrashNoteDetailsActivity host;

	TrashNoteDetailsAdListener(TrashNoteDetailsActivity trashNoteDetailsActivity) {
		host = trashNoteDetailsActivity;
	}

	@Override
	public void onAdLoaded() {
		host.adShown = true;
		host.adContainer.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		// Retry loading after a minute until an ad has been shown
		if (!host.adShown) {
			host.adContainer.setVisibility(View.GONE);
			// Pending posts are removed first, so only one retry is ever queued.
			host.handler.removeCallbacks(host.adRunnable);
			host.handler.postDelayed(host.adRunnable, 60000L);
		}
	}
}
