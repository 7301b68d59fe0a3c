/*
 * Requests an ad for TrashNoteDetailsActivity's adView, built from a default AdRequest, each time
 * it runs.
 */
package com.selnodex.notepad;

import com.google.android.gms.ads.AdRequest;

class TrashAdLoaderRunnable implements Runnable {

	final TrashNoteDetailsActivity host;

	TrashAdLoaderRunnable(TrashNoteDetailsActivity trashNoteDetailsActivity) {
		host = trashNoteDetailsActivity;
	}

	@Override
	public void run() {
		host.adView.loadAd(new AdRequest.Builder().build());
	}
}
