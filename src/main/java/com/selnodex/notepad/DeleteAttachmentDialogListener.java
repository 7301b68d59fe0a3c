/*
 * Confirm handler for removing a note's image. It deletes the file at activity.imagePath if one
 * exists, then clears the path and bitmap and hides the image views.
 */
package com.selnodex.notepad;

import android.content.DialogInterface;
import android.view.View;

import java.io.File;

class DeleteAttachmentDialogListener implements DialogInterface.OnClickListener {
	final NoteCreateActivity activity;
	
	DeleteAttachmentDialogListener(NoteCreateActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		// imagePath must be non-null, since new File(null) throws.
		File toDelete = new File(activity.imagePath);
		if(toDelete.exists())
			toDelete.delete();
		// The empty path and null bitmap mark the note as having no attachment; the result of
		// delete is not checked.
		activity.imagePath = "";
		activity.photoBitmap = null;
		activity.noteImage.setVisibility(View.GONE);
		// GONE on the image collapses its space, while INVISIBLE keeps the icon's space in the
		// layout.
		activity.removeImageIcon.setVisibility(View.INVISIBLE);
	}
}
