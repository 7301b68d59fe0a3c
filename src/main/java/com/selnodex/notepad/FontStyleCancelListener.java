package com.selnodex.notepad;

import android.content.DialogInterface;

/**
 * Dismisses the shared font-style dialog, which is kept for reuse.
 */
class FontStyleCancelListener implements DialogInterface.OnClickListener {

	final SettingsFragment fragment;

	FontStyleCancelListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.fontStyleDialog.dismiss();
	}
}
