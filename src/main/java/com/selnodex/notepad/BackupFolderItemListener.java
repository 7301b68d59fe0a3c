/*
 * Handles taps in the backup folder chooser. Tapping a directory or parent-up entry makes that
 * entry the host's current directory, saves its path as the backup location preference and reloads
 * the listing. Taps on any other entry do nothing.
 */
package com.selnodex.notepad;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;

import com.selnodex.notepad.model.FileItem;

import java.io.File;

class BackupFolderItemListener implements AdapterView.OnItemClickListener {

	final BackupFolderChooserActivity host;

	BackupFolderItemListener(BackupFolderChooserActivity backupFolderChooserActivity) {
		host = backupFolderChooserActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		FileItem item = host.adapter.getFileItem(position);
		// Entries are told apart only by their image name, compared without regard to case, so a
		// file entry falls through this check untouched.
		if (item.getImage().equalsIgnoreCase("directory_icon")
				|| item.getImage().equalsIgnoreCase("directory_up")) {
			host.currentDir = new File(item.getPath());
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(host.getBaseContext());
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("pref_key_backup_location",
					host.currentDir.toString());
			// commit writes the preference synchronously, so the new location is already stored
			// when loadDirectory runs.
			editor.commit();
			host.loadDirectory(host.currentDir);
		}
	}
}
