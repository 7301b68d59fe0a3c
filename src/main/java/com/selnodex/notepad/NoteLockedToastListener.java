/*
 * Shows a toast with a lock icon and the tst_note_locked text when the watched view in the note
 * editor is clicked, passing 1 to showToast.
 */
package com.selnodex.notepad;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

class NoteLockedToastListener implements View.OnClickListener {

    NoteLockedToastListener(NoteEditActivity activity) {
        this.activity = activity;
    }

    final NoteEditActivity activity;

    @Override
    public void onClick(View v) {
        Resources res = activity.getResources();
        Drawable img = res.getDrawable(R.drawable.ic_action_content_lock);
        String text = res.getString(R.string.tst_note_locked);
        activity.showToast(img, text, 1);
    }
}
