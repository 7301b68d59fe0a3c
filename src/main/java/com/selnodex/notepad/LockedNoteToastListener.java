/*
 * Click handler that only informs the user. It shows the lock drawable with the tst_note_locked
 * message through activity.showToast, passing 1, and changes no note state.
 */
package com.selnodex.notepad;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

class LockedNoteToastListener implements View.OnClickListener {
	final NoteCreateActivity activity;
	
	LockedNoteToastListener(NoteCreateActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Resources res = activity.getResources();
		Drawable checked = res.getDrawable(R.drawable.ic_action_content_lock);
		String completeMsg = res.getString(R.string.tst_note_locked);
		activity.showToast(checked, completeMsg, 1);
	}
}
