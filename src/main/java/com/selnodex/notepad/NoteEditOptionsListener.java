/*
 * Routes a choice from the edit screen's add-photo list to the activity. The first item starts
 * image capture and the second picks from the gallery. The dialog closes after any choice.
 */
package com.selnodex.notepad;

import android.view.View;
import android.widget.AdapterView;

/** OnItemClick listener for the note edit options dialog. */
class NoteEditOptionsListener implements AdapterView.OnItemClickListener {

    final NoteEditActivity activity;

    NoteEditOptionsListener(NoteEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {

        // Index 0 captures and index 1 picks from the gallery. Any other index does nothing except
        // dismiss below.
        switch (index) {
            case 0:
                activity.startImageCapture();
                break;
            case 1:
                activity.pickImageFromGallery();
                break;
            default:
                break;
        }

        activity.addPhotoDialog.dismiss();
    }
}
