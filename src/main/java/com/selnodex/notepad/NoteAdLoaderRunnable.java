/*
 * Requests an ad for TrashFragment's adView, built from a default AdRequest, each time it runs.
 */
package com.selnodex.notepad;

import com.google.android.gms.ads.AdRequest;

class NoteAdLoaderRunnable implements Runnable {

	final TrashFragment host;

	NoteAdLoaderRunnable(TrashFragment fragment) {
		host = fragment;
	}

	@Override
	public void run() {
		host.adView.loadAd(new AdRequest.Builder().build());
	}
}
