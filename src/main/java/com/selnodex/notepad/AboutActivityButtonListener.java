/*
 * Click handler that forwards each click to the activity's openAppStorePage, whichever view was
 * clicked.
 */
package com.selnodex.notepad;

import android.view.View;

class AboutActivityButtonListener implements View.OnClickListener {
	final AboutActivity activity;
	
	AboutActivityButtonListener(AboutActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.openAppStorePage();
	}
}
