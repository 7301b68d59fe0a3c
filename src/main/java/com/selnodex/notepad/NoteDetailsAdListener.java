/*
 * Ad callbacks for the details screen. A load shows adLayout and sets adShown. A failure before
 * any successful load hides the layout and schedules adRefresher to run again after 60000 ms (60
 * s).
 */
package com.selnodex.notepad;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class NoteDetailsAdListener extends AdListener {
	final NoteDetailsActivity activity;
	
	NoteDetailsAdListener(NoteDetailsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onAdLoaded() {
		activity.adShown = true;
		activity.adLayout.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onAdFailedToLoad(int error) {
		// adShown is never reset here, so after one success, later failures keep the old ad
		// visible and schedule no retry.
		if(!activity.adShown) {
			activity.adLayout.setVisibility(View.GONE);
			// The pending run is removed first, so repeated failures leave only one retry queued.
			activity.handler.removeCallbacks(activity.adRefresher);
			activity.handler.postDelayed(activity.adRefresher, 60000);
		}
	}
}
