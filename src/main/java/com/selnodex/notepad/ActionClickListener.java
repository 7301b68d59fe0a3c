/*
 * Click listener that forwards every tap on its view straight to the owning reminders fragment's
 * createNote method.
 */
package com.selnodex.notepad;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

    final RemindersFragment owner;

    // Constructor
    ActionClickListener(RemindersFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        owner.createNote();
    }
}
