/*
 * Confirms a password change entered in three fields. The current password is checked with
 * PasswordHash.matches against the value kept in shared preferences. The new password must be at
 * least four characters long and equal the confirmation. On success the new hash replaces the
 * stored one, the clear-password preference is enabled, the hash is stored in the database with
 * the current date-time, a done toast shows, and the dialog closes with the keyboard hidden. On
 * either failure only the offending field is cleared, an error toast shows, and the dialog stays
 * open.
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

class ChangePasswordClickListener implements View.OnClickListener {
	final SettingsFragment owner;
	private final EditText currentPasswordField;
	private final EditText newPasswordField;
	private final EditText confirmField;
	private final InputMethodManager inputMethodManager;
	
	ChangePasswordClickListener(SettingsFragment owner,
			EditText currentPasswordField, EditText newPasswordField, 
			EditText confirmField, InputMethodManager inputMethodManager) {
		this.owner = owner;
		this.currentPasswordField = currentPasswordField;
		this.newPasswordField = newPasswordField;
		this.confirmField = confirmField;
		this.inputMethodManager = inputMethodManager;
	}
	
    @Override
    public void onClick(View v) {
    	final String currentPassword = currentPasswordField.getText().toString();
    	final String newPassword = newPasswordField.getText().toString();
    	final String confirmPassword = confirmField.getText().toString();
    	
    	// When the key is absent, getString returns the fixed default, and that default goes to
    	// PasswordHash.matches like any stored value.
    	final String storedPassword = 
    			owner.sharedPrefs.getString("pref_key_set_change_password", "029");
    	
    	if (PasswordHash.matches(storedPassword, currentPassword)) {
    		// Example: "abc" fails the length test; "abcd" with confirmation "abce" has matching
    		// lengths but fails equals, so the else branch runs.
    		if (newPassword.length() >= 4 && newPassword.length() == confirmPassword.length() 
        			&& newPassword.equals(confirmPassword)) {
                SharedPreferences.Editor editor = 
                		owner.sharedPrefs.edit();
                // This one hash string is written both to preferences and to the database record
                // below, so the two hold the same value.
                String hash = PasswordHash.of(confirmPassword);
                editor.putString("pref_key_set_change_password", hash);
                editor.commit();
                
                // Enable the clear password preference button for further operation.
                owner.clearPasswordPref.setEnabled(true);
                
                // Save the new password together with the current time.
                final DateFormat df = DateFormat.getDateTimeInstance();
        		// getDateTimeInstance formats in the device's default locale style, so the stored
        		// text depends on the locale.
        		final String dateTime = df.format(Calendar.getInstance().getTime());
        		Password recordInfo = new Password();
        		recordInfo.setValue(hash);
        		recordInfo.setCreatedDate(dateTime);
                owner.dbHelper.insertPassword(recordInfo);
                
                final Resources res = owner.getResources();
                final Drawable drawable = res.getDrawable(R.drawable.ic_action_done);
                final String text = res.getString(R.string.tst_pass_has_set);
                owner.showToast(drawable, text, 2);

                inputMethodManager.hideSoftInputFromWindow(currentPasswordField.getWindowToken(), 0);
                owner.changePasswordDialog.dismiss();
            }
            else {
            	// Only the confirmation is cleared; the current and new password texts stay for a
            	// retry.
            	confirmField.setText("");
            	
            	final Resources res = owner.getResources();
            	final Drawable drawable = res.getDrawable(R.drawable.ic_toast_error);
            	final String text = res.getString(R.string.tst_pass_not_match);
        		owner.showToast(drawable, text, 4);
            }
    	}
    	else {
    		// When the current password fails, the new password is never checked and its fields
    		// keep their text.
    		currentPasswordField.setText("");
    		
    		final Resources res = owner.getResources();
        	final Drawable drawable = res.getDrawable(R.drawable.ic_toast_error);
        	final String text = res.getString(R.string.tst_cur_pass_not_match);
    		owner.showToast(drawable, text, 4);
    	}
    }
}
