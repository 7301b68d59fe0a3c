/*
 * Runnable that asks the host fragment's adView for a new ad, built from a default request, each
 * time it runs.
 */
package com.selnodex.notepad;

import com.google.android.gms.ads.AdRequest;

class ArchiveListAdLoadRunnable implements Runnable {

	final ArchiveFragment host;

	ArchiveListAdLoadRunnable(ArchiveFragment archiveFragment) {
		host = archiveFragment;
	}

	@Override
	public void run() {
		host.adView.loadAd(new AdRequest.Builder().build());
	}
}
