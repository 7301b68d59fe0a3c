package com.selnodex.notepad;

import android.view.View;

class ClearQueryOnFocusLostListener implements View.OnFocusChangeListener {
	final MainActivity activity;
	
	ClearQueryOnFocusLostListener(MainActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only losing focus clears lastQuery; gaining focus does nothing.
		if(!hasFocus) {
			activity.lastQuery = "";
		}
	}
}
