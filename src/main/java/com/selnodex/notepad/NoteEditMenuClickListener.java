package com.selnodex.notepad;

import android.view.View;

class NoteEditMenuClickListener implements View.OnClickListener {

    NoteEditMenuClickListener(NoteEditActivity activity) {
        this.activity = activity;
    }

    final NoteEditActivity activity;

    @Override
    public void onClick(View view) {
        activity.removeImageDialog.show();
    }
}
