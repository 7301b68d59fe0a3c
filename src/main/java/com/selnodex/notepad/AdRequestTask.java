package com.selnodex.notepad;

import com.google.android.gms.ads.AdRequest;

/**
 * Runnable around one call on host.adView. The field is read when this runs, not when it is built,
 * so a view assigned later is still used.
 */
class AdRequestTask implements Runnable {

	final RemindersFragment host;

	AdRequestTask(RemindersFragment host) {
		this.host = host;
	}

	@Override
	public void run() {
		host.adView.loadAd(new AdRequest.Builder().build());
	}
}
