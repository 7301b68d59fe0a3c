/*
 * Leaves the note editor on a dialog click: it hides the soft keyboard, reports RESULT_OK to the
 * caller and finishes the activity.
 */
package com.selnodex.notepad;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

class NoteEditExitListener implements DialogInterface.OnClickListener {

    NoteEditExitListener(NoteEditActivity activity) {
        this.activity = activity;
    }

    final NoteEditActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden through the title field's window token before finish, so it does
        // not stay up over the next screen.
        imm.hideSoftInputFromWindow(activity.titleEdit.getWindowToken(), 0);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
