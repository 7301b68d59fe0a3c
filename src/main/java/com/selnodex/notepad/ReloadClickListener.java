package com.selnodex.notepad;

import android.view.View;

/** OnClick listener that opens the note editor. */
class ReloadClickListener implements View.OnClickListener {

    final NoteDetailsActivity activity;

    ReloadClickListener(NoteDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openEditor();
    }
}
