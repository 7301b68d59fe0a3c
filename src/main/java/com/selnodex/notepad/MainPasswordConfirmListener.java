/*
 * Confirm button of the import password dialog. A password of at least four characters that
 * PasswordHash matches against host.importPassword starts the import of the stored path in the
 * background, hides the keyboard and closes the dialog. Any other input clears the field, shows an
 * error toast and leaves the dialog open for another try.
 */
package com.selnodex.notepad;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.selnodex.notepad.crypto.PasswordHash;

class MainPasswordConfirmListener implements View.OnClickListener {

	final MainActivity host;
	private final EditText passwordField;
	private final String folderPath;
	private final InputMethodManager inputManager;

	MainPasswordConfirmListener(MainActivity mainActivity,
			EditText importPassword, String filePath,
			InputMethodManager inputManager) {
		host = mainActivity;
		passwordField = importPassword;
		folderPath = filePath;
		this.inputManager = inputManager;
	}

	@Override
	public void onClick(View v) {

		String password = passwordField.getText().toString();
		// The length test runs first, so input such as "abc" is rejected without calling
		// PasswordHash.matches.
		if (password.length() >= 4
				&& PasswordHash.matches(host.importPassword, password)) {
			host.runImportInBackground(folderPath);
			inputManager.hideSoftInputFromWindow(passwordField.getWindowToken(),
					0);
			host.importPasswordDialog.dismiss();
		} else {
			passwordField.setText("");
			Resources res = host.getResources();
			Drawable drawable = res.getDrawable(R.drawable.ic_toast_error);
			String tst = res.getString(R.string.tst_incorrect_pass);
			host.showCustomToast(drawable, tst, 4);

		}
	}
}
