/*
 * Handles the Done button of the host's set-password dialog. When both fields match and hold at
 * least four characters, the password is hashed, the hash goes into the preference the other
 * screens read and into the database's password table, host.selectedNote is marked locked, stamped
 * with the current time and saved, and the host shows a success toast, rereads its preferences,
 * closes the dialog and reloads its notes. Otherwise only the confirmation field is cleared and an
 * error toast appears, while the dialog stays open for another try.
 */
package com.selnodex.notepad;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.selnodex.notepad.crypto.PasswordHash;
import com.selnodex.notepad.model.Password;

import java.text.DateFormat;
import java.util.Calendar;

class ArchiveListSetPasswordListener implements View.OnClickListener {

	final ArchiveFragment host;
	private final EditText passwordField;
	private final EditText confirmField;
	private final InputMethodManager inputManager;

	ArchiveListSetPasswordListener(ArchiveFragment archiveFragment,
			EditText newPassword, EditText newPasswordAgain,
			InputMethodManager inputManager) {
		host = archiveFragment;
		passwordField = newPassword;
		confirmField = newPasswordAgain;
		this.inputManager = inputManager;

	}

	@Override
	public void onClick(View v) {
		String password = passwordField.getText().toString();
		String passwordConfirm = confirmField.getText().toString();
		// Example: "abcd" typed twice passes; "abc" twice fails the four-character minimum; "abcd"
		// and "abce" fail the equality check.
		if (password.length() >= 4
				&& password.length() == passwordConfirm.length()
				&& password.equals(passwordConfirm)) {
			SharedPreferences.Editor editor = host.prefs.edit();
			String hash = PasswordHash.of(passwordConfirm);
			editor.putString("pref_key_set_change_password", hash);
			// commit writes synchronously, so the hash is already stored when host.loadPreferences
			// runs further down.
			editor.commit();

			String dateTime = DateFormat.getDateTimeInstance().format(
					Calendar.getInstance().getTime());

			Password recordDb = new Password();
			recordDb.setValue(hash);
			recordDb.setCreatedDate(dateTime);
			ArchiveFragment.noteDatabase.insertPassword(recordDb);

			// Locking also rewrites the modified date and the reminder fields with the current
			// time, as the color listener does.
			host.selectedNote.setLocked(1);
			Calendar now = Calendar.getInstance();
			host.selectedNote.setModifiedDate(dateTime);
			host.selectedNote.setReminderYear(now.get(Calendar.YEAR));
			host.selectedNote.setReminderMonth(now.get(Calendar.MONTH));
			host.selectedNote.setReminderDay(now.get(Calendar.DAY_OF_MONTH));
			host.selectedNote.setReminderHour(now.get(Calendar.HOUR_OF_DAY));
			host.selectedNote.setReminderMinute(now.get(Calendar.MINUTE));
			ArchiveFragment.noteDatabase.updateNote(host.selectedNote);
			Resources res = host.getResources();
			Drawable drawable = res
					.getDrawable(R.drawable.ic_action_content_lock);
			String tst = res.getString(R.string.tst_locked);
			host.showCustomToast(drawable, tst, 2);
			host.loadPreferences();

			inputManager.hideSoftInputFromWindow(passwordField.getWindowToken(),
					0);
			host.setPasswordDialog.dismiss();
			host.loadNotes();
		} else {
			// Only the confirmation field is emptied, so the user retypes just that one.
			confirmField.setText("");
			Resources res = host.getResources();
			Drawable drawable = res.getDrawable(R.drawable.ic_toast_error);
			String tst = res.getString(R.string.tst_pass_not_match);
			host.showCustomToast(drawable, tst, 4);
		}

	}

}
