/*
 * Opens the activity's removeImageDialog on click; the image is removed only if the user confirms
 * in that dialog.
 */
package com.selnodex.notepad;

import android.view.View;

class NoteEditRemoveImageClickListener implements View.OnClickListener {

    NoteEditRemoveImageClickListener(NoteEditActivity activity) {
        this.activity = activity;
    }

    final NoteEditActivity activity;

    @Override
    public void onClick(View view) {
        activity.removeImageDialog.show();
    }
}
