/*
 * Handles the OK button of the password dialog and runs whichever action the fragment deferred
 * behind its pending flags. With a correct password it runs that action, clears all flags, hides
 * the keyboard and closes the dialog. With a wrong one the dialog stays open for another try.
 */
package com.selnodex.notepad;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.selnodex.notepad.crypto.PasswordHash;

class PasswordVerifyClickListener implements View.OnClickListener {
    final TrashFragment fragment;
    private final EditText passwordField;
    private final InputMethodManager inputMethodManager;

    PasswordVerifyClickListener(TrashFragment fragment, EditText passwordField, InputMethodManager inputMethodManager) {
        this.fragment = fragment;
        this.passwordField = passwordField;
        this.inputMethodManager = inputMethodManager;
    }

    @Override
    public void onClick(View v) {
        String enteredPassword = passwordField.getText().toString();

        // Input shorter than 4 characters fails without a hash check; longer input goes to
        // PasswordHash.matches against the fragment's stored changePassword value.
        if (enteredPassword.length() >= 4 && PasswordHash.matches(fragment.changePassword, enteredPassword)) {

            // Only the first set flag runs, in this order: open, delete, restore one, restore all,
            // empty trash. Each flag is cleared before its action starts.
            if (fragment.openNoteAfterPassword) {
                fragment.openNoteAfterPassword = false;
                fragment.openNoteDetails();
            } else if (fragment.deleteNoteAfterPassword) {
                fragment.deleteNoteAfterPassword = false;
                fragment.showDeleteConfirmDialog();
            } else if (fragment.restoreNoteAfterPassword) {
                fragment.restoreNoteAfterPassword = false;
                fragment.restoreNote();
            } else if (fragment.restoreAllAfterPassword) {
                fragment.restoreAllAfterPassword = false;
                fragment.restoreAllNotes();
            } else if (fragment.emptyTrashAfterPassword) {
                fragment.emptyTrashAfterPassword = false;
                fragment.showEmptyTrashDialog();
            }

            // Runs after the action, so every flag ends up off even if more than one had been set.
            fragment.resetPendingActions();
            inputMethodManager.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
            fragment.passwordDialog.dismiss();

        } else {
            // The field is emptied and an error toast shown. The dialog stays up because its
            // button listener replaced the default one that would dismiss it.
            passwordField.setText("");

            Resources resources = fragment.getResources();
            Drawable icon = resources.getDrawable(R.drawable.ic_toast_error);
            String message = resources.getString(R.string.tst_incorrect_pass);
            fragment.showToast(icon, message, 4);
        }
    }
}
