package com.selnodex.notepad;

import com.google.android.gms.ads.AdRequest;

class NoteAdLoaderRunnable2 implements Runnable {

	final ArchiveFragment host;

	NoteAdLoaderRunnable2(ArchiveFragment archiveFragment) {
		host = archiveFragment;
	}

	@Override
	public void run() {
		host.adView.loadAd(new AdRequest.Builder().build());
	}
}
