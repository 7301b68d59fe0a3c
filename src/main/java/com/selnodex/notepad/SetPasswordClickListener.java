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

/** 
 *  Listener for saving a new password that was entered
 *  twice in the password dialog
 */
class SetPasswordClickListener implements View.OnClickListener {
	/** The {@link MainActivity} instance */
	final MainActivity activity;
	/** The {@link SettingsFragment} instance, set instead of activity by the settings screen */
	final SettingsFragment owner;
	/** The edit text used for entering password */
	private final EditText passwordField;
	/** The edit text used for confirming password */
	private final EditText confirmField;
	/** The {@link InputMethodManager} instance */
	private final InputMethodManager inputMethodManager;
	
	/**
	 * Constructor for initializing all internal variables
	 * @param activity - The {@link MainActivity} instance
	 * @param passwordField - The {@link EditText} instance
	 * @param confirmField - The {@link EditText} instance
	 * @param inputMethodManager - The {@link InputMethodManager} instance
	 */
	SetPasswordClickListener(MainActivity activity, EditText passwordField,
			EditText confirmField, InputMethodManager inputMethodManager) {
		this.activity = activity;
		this.owner = null;
		this.passwordField = passwordField;
		this.confirmField = confirmField;
		this.inputMethodManager = inputMethodManager;
	}

	SetPasswordClickListener(SettingsFragment owner,
			EditText passwordField, EditText confirmField, InputMethodManager inputMethodManager) {
		this.activity = null;
		this.owner = owner;
		this.passwordField = passwordField;
		this.confirmField = confirmField;
		this.inputMethodManager = inputMethodManager;
	}
	
	@Override
	public void onClick(View v) {
		// Saving needs at least four characters and identical fields: "abcd"/"abcd" saves, while
		// "abc"/"abc" or "abcd"/"abce" shows the mismatch toast.
		String password = passwordField.getText().toString();
		String confirmPassword = confirmField.getText().toString();
		if(password.length()>=4 && password.length()==confirmPassword.length() 
				&& password.equals(confirmPassword)) {
			SharedPreferences.Editor editor = activity != null ? activity.preferences.edit() : owner.sharedPrefs.edit();
			// BackupThread reads this same preference key as the backup password, so the key name
			// must stay in step.
			String hash = PasswordHash.of(confirmPassword);
			editor.putString("pref_key_set_change_password", hash);
			// commit() writes synchronously, so the value is stored before the record and screen
			// changes below run.
			editor.commit();
			DateFormat dateFormat = DateFormat.getDateTimeInstance();
			String now = dateFormat.format(Calendar.getInstance().getTime());
			Password rec = new Password();
			rec.setValue(hash);
			rec.setCreatedDate(now);
			if (owner != null) {
				// Now enable the clear password preference button for further operation.
				owner.clearPasswordPref.setEnabled(true);
				owner.dbHelper.insertPassword(rec);
				Resources res = owner.getResources();
				owner.showToast(res.getDrawable(R.drawable.ic_action_done), res.getString(R.string.tst_pass_has_set), 2);
				inputMethodManager.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
				owner.setPasswordDialog.dismiss();
				return;
			}
			MainActivity.noteDb.insertPassword(rec);
			// VerifyPasswordClickListener compares against this cached field, not the preference.
			activity.changePassword = confirmPassword;
			Resources res = activity.getResources();
			Drawable checked = res.getDrawable(R.drawable.ic_action_done);
			String completeMsg = res.getString(R.string.tst_pass_has_set);
			activity.showCustomToast(checked, completeMsg, 2);
			// Afterwards the notes screen is loaded and drawer item 1 is marked to match it. Index
			// 1 is the notes case in ShowFragmentRunnable.
			NotesFragment fragment = new NotesFragment();
			if(fragment != null)
				activity.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
			activity.selectedNavItem = 1;
			activity.navAdapter.selectItem(activity.selectedNavItem);
			activity.drawerList.setItemChecked(activity.selectedNavItem, true);
			activity.drawerList.setSelection(0);
			activity.setTitle(activity.navItemTitles[activity.selectedNavItem]);
			// The keyboard is hidden before dismissing, while the field's window token is still
			// attached.
			inputMethodManager.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
			activity.setPasswordDialog.dismiss();
		}else {
			// Only the confirmation is cleared, so the first entry stays for another try.
			confirmField.setText("");
			Resources res = activity != null ? activity.getResources() : owner.getResources();
			Drawable cross = res.getDrawable(R.drawable.ic_toast_error);
			String completeMsg = res.getString(R.string.tst_pass_not_match);
			if (activity != null)
				activity.showCustomToast(cross, completeMsg, 4);
			else
				owner.showToast(cross, completeMsg, 4);
		}
	}
}
