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
		// attachmentPath must be non-null, since new File(null) throws.
		File toDelete = new File(activity.attachmentPath);
		if(toDelete.exists())
			toDelete.delete();
		// The fields are cleared whether or not the file deletion succeeded.
		activity.attachmentPath = "";
		activity.attachmentBitmap = null;
		activity.attachmentContainer.setVisibility(View.GONE);
		activity.attachmentIcon.setVisibility(View.INVISIBLE);
	}
}
