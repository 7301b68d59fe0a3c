/*
 * Confirm button of the archive fragment's password dialog. When the typed password has at least
 * four characters and PasswordHash matches it against host.changePasswordKey, it runs the action
 * whose pending flag was set before the dialog opened. It then clears the flags, hides the
 * keyboard and closes the dialog. A wrong password clears the field and shows an error toast.
 */
package com.selnodex.notepad;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.selnodex.notepad.crypto.PasswordHash;

import java.text.DateFormat;
import java.util.Calendar;

class NotePasswordUnlockListener implements
		android.view.View.OnClickListener {

	final ArchiveFragment host;
	private final EditText passwordField;
	private final InputMethodManager inputManager;

	NotePasswordUnlockListener(ArchiveFragment host, EditText unlockPassword,
			InputMethodManager inputManager) {
		this.host = host;
		passwordField = unlockPassword;
		this.inputManager = inputManager;
	}

	@Override
	public void onClick(View v) {
		String password = passwordField.getText().toString();
		if (password.length() >= 4
				&& PasswordHash.matches(host.changePasswordKey, password)) {

			// Run the action that was waiting for the password
			if (host.pendingOpenDetails) {
				host.pendingOpenDetails = false;
				host.openNoteDetails();
			} else if (host.pendingEdit) {
				host.pendingEdit = false;
				host.openNoteEditor();
			} else if (host.pendingDelete) {
				host.pendingDelete = false;
				host.showDeleteDialog();
			} else if (host.pendingRestore) {
				host.pendingRestore = false;
				host.unarchiveNote();
			} else if (host.pendingColorChange) {
				host.pendingColorChange = false;
				host.showColorPicker();
			} else if (host.pendingShare) {
				host.pendingShare = false;
				host.shareNote();
			} else if (host.pendingLockToggle) {
				host.pendingLockToggle = false;
				// The lock state flips: 1 becomes 0 with the unlocked toast, and any other value
				// becomes 1 with the locked toast.
				if (host.selectedNote.getLocked() == 1) {
					host.selectedNote.setLocked(0);
					Resources res = host.getResources();
					Drawable drawable = res
							.getDrawable(R.drawable.ic_action_content_unlock);
					String tst = res
							.getString(R.string.tst_unlocked);
					host.showCustomToast(drawable, tst, 2);
				} else {
					host.selectedNote.setLocked(1);
					Resources res = host.getResources();
					Drawable drawable = res
							.getDrawable(R.drawable.ic_action_content_lock);
					String tst = res
							.getString(R.string.tst_locked);
					host.showCustomToast(drawable, tst, 2);
				}
				// After a toggle, the modified date and reminder fields take the current time. The
				// note is saved and the list reloaded to show the new lock state.
				Calendar now = Calendar.getInstance();
				String lastModifiedDate = DateFormat.getDateTimeInstance()
						.format(Calendar.getInstance().getTime());

				host.selectedNote.setModifiedDate(lastModifiedDate);
				host.selectedNote.setReminderYear(now.get(Calendar.YEAR));
				host.selectedNote.setReminderMonth(now.get(Calendar.MONTH));
				host.selectedNote.setReminderDay(now.get(Calendar.DAY_OF_MONTH));
				host.selectedNote.setReminderHour(now.get(Calendar.HOUR_OF_DAY));
				host.selectedNote.setReminderMinute(now.get(Calendar.MINUTE));
				ArchiveFragment.noteDatabase.updateNote(host.selectedNote);
				host.loadNotes();
			} else if (host.pendingReminder) {
				host.pendingReminder = false;
				if (host.selectedNote.getReminder() == 1) {
					host.showReminderOptions();
				} else {
					host.showDatePicker();
				}
			}
			// Clears any flags still set after the chosen branch, so nothing stays queued for the
			// next password prompt.
			host.resetPendingFlags();
			inputManager.hideSoftInputFromWindow(passwordField.getWindowToken(),
					0);
			host.verifyPasswordDialog.dismiss();
		} else {
			// On a wrong password the flags are kept and the dialog stays open, so a correct retry
			// still runs the waiting action.
			passwordField.setText("");
			Resources res = host.getResources();
			Drawable drawable = res.getDrawable(R.drawable.ic_toast_error);
			String tst = res.getString(R.string.tst_incorrect_pass);
			host.showCustomToast(drawable, tst, 4);

		}
	}

}
