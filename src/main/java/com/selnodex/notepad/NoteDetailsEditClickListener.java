/*
 * Forwards a click on the edit control to NoteDetailsActivity.openEditor; the activity reference
 * is the only state held.
 */
package com.selnodex.notepad;

import android.view.View;

/** OnClick listener that opens the note editor. */
class NoteDetailsEditClickListener implements View.OnClickListener {

    final NoteDetailsActivity activity;

    NoteDetailsEditClickListener(NoteDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openEditor();
    }
}
