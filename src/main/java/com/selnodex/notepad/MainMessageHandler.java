/*
 * Runs on the handler's thread and turns completion codes into UI, reading results the background
 * work left on the host. Code 1001 shows the backup result, 1002 shows the import result and then
 * switches to the notes list, and other codes are ignored.
 */
package com.selnodex.notepad;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;

class MainMessageHandler extends Handler {

	final MainActivity host;

	MainMessageHandler(MainActivity mainActivity) {
		host = mainActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1001:
			// BackupThread leaves extras empty when the backup failed.
			if (host.extras.isEmpty()) {
				Resources res = host.getResources();
				host.showCustomToast(res.getDrawable(R.drawable.ic_toast_error),
						res.getString(R.string.tst_backup_failed), 4);
			} else {
				host.showBackupResultDialog(host.extras);
			}
			break;
		case 1002:
			// When at least one locked note or notebook was imported, the dialog depends on
			// host.changePassword: equal to "029" gives the confirm dialog, anything else the
			// plain result dialog. With no locked items the result dialog always shows.
			if (host.importedLockedNoteCount > 0 || host.importedLockedNotebookCount > 0) {
				if (host.changePassword.equals("029")) {
					host.showImportConfirmDialog(host.importedNoteCount,
							host.importedNotebookCount);
				} else {
					host.showImportResultDialog(host.importedNoteCount,
							host.importedNotebookCount);
				}

			} else {
				host.showImportResultDialog(host.importedNoteCount,
						host.importedNotebookCount);
			}
			// Show the notes list after an import
			NotesFragment fragment = new NotesFragment();
			if (fragment != null) {
				// Replaces the frame with a new notes list, then sets drawer item 1 as selected,
				// checked and titled so the drawer matches the shown fragment.
				host.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
				host.selectedNavItem = 1;
				host.navAdapter.selectItem(host.selectedNavItem);
				host.drawerList.setItemChecked(host.selectedNavItem, true);
				host.drawerList.setSelection(0);
				host.setTitle(host.navItemTitles[host.selectedNavItem]);
			}
			break;
		default:
			break;

		}
	}
}
