package com.selnodex.notepad;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.selnodex.notepad.model.RecordInfo;

import java.text.DateFormat;
import java.util.Calendar;

class SetPasswordClickListener implements View.OnClickListener {
	final SettingsFragment owner;
	private final EditText passwordField;
	private final EditText confirmField;
	private final InputMethodManager inputMethodManager;
	
	SetPasswordClickListener(SettingsFragment owner, 
			EditText passwordField_, EditText confirmField_, InputMethodManager inputMethodManager_) {
		this.owner = owner;
		passwordField = passwordField_;
		confirmField = confirmField_;
		inputMethodManager = inputMethodManager_;
	}
	
    @Override
    public void onClick(View v) {
    	final String password = passwordField.getText().toString();
    	final String confirmPassword = confirmField.getText().toString();
    	
    	if (password.length() >= 4 && password.length() == confirmPassword.length() 
    			&& password.equals(confirmPassword)) {
            SharedPreferences.Editor editor = 
            		owner.sharedPrefs.edit();
            editor.putString("pref_key_set_change_password", confirmPassword);
            editor.commit();
            
            // Now enable the clear password preference button for further operation.
            owner.clearPasswordPref.setEnabled(true);
            
            // Save the password together with the current time.
            final DateFormat df = DateFormat.getDateTimeInstance();
    		final String lastSync = df.format(Calendar.getInstance().getTime());
    		RecordInfo recordInfo = new RecordInfo();
    		recordInfo.setCode(confirmPassword);
    		recordInfo.setLastSync(lastSync);
            owner.dbHelper.saveRecordInfo(recordInfo);
            
            final Resources res = owner.getResources();
            final Drawable drawable = res.getDrawable(R.drawable.ic_action_done);
            final String text = res.getString(R.string.tst_pass_has_set);
            owner.showToast(drawable, text, 2);

            inputMethodManager.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
            owner.setPasswordDialog.dismiss();
        }
        else {
        	confirmField.setText("");
        	
        	final Resources res = owner.getResources();
        	final Drawable drawable = res.getDrawable(R.drawable.ic_toast_error);
        	final String text = res.getString(R.string.tst_pass_not_match);
    		owner.showToast(drawable, text, 4);
        }
    }
}
