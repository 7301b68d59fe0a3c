/*
 * Handles taps in the import file chooser. A directory or parent-up entry becomes the host's
 * current directory and is listed. Every other entry is passed to the host's finishWithResult as
 * the chosen file.
 */
package com.selnodex.notepad;

import android.view.View;
import android.widget.AdapterView;

import com.selnodex.notepad.model.FileItem;

import java.io.File;

class ImportFileItemListener implements AdapterView.OnItemClickListener {

	final ImportFileChooserActivity host;

	ImportFileItemListener(ImportFileChooserActivity importFileChooserActivity) {
		host = importFileChooserActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		FileItem item = host.adapter.getFileItem(position);
		// Directory entries are recognised by their image name, ignoring case.
		if (item.getImage().equalsIgnoreCase("directory_icon")
				|| item.getImage().equalsIgnoreCase("directory_up")) {
			host.currentDir = new File(item.getPath());
			host.loadDirectory(host.currentDir);
		} else {
			host.finishWithResult(item);
		}
	}
}
