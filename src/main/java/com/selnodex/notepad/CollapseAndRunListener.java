/*
 * Click handler that collapses the shared floating action menu and then starts voice input in its
 * owning notes fragment.
 */
package com.selnodex.notepad;

import android.view.View;

class CollapseAndRunListener implements View.OnClickListener {

    final NotesFragment owner;

    CollapseAndRunListener(NotesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        NotesFragment.fabMenu.collapse();
        owner.startVoiceInput();
    }
}
