/*
 * Runs when image removal is confirmed. It deletes the file at the activity's imagePath if one
 * exists, then clears the path and bitmap, hides the image views and sets optionsChanged.
 */
package com.selnodex.notepad;

import android.content.DialogInterface;
import android.view.View;

import java.io.File;

class NoteEditRemoveImageConfirmListener implements DialogInterface.OnClickListener {

    NoteEditRemoveImageConfirmListener(NoteEditActivity activity) {
        this.activity = activity;
    }

    final NoteEditActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        File imgFile = new File(activity.imagePath);
        // The delete result is ignored, so the image fields below are cleared even when the file
        // cannot be deleted.
        if (imgFile.exists()) {
            //noinspection ResultOfMethodCallIgnored
            imgFile.delete();
        }
        activity.imagePath = "";
        activity.imageBitmap = null;
        activity.imageNote.setVisibility(View.GONE);
        activity.removeImageView.setVisibility(View.INVISIBLE);
        activity.optionsChanged = true;
    }
}
