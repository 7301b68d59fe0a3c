/*
 * Keeps an overlay layout in step with the floating action menu. Expanding shows the overlay and
 * reports false to the interaction listener, and collapsing hides it and reports true.
 */
package com.selnodex.notepad;

import android.view.View;

import com.getbase.floatingactionbutton.FloatingActionsMenu;

class FabMenuListener implements FloatingActionsMenu.OnFloatingActionsMenuUpdateListener {

    final NotesFragment owner;

    // Constructor
    FabMenuListener(NotesFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onMenuCollapsed() {
        // Hide Overlay
        owner.transparentLayout.setVisibility(View.GONE);

        // Notify Listener
        owner.interactionListener.onVisibilityChanged(true);
    }

    /**
     * Both callbacks need transparentLayout and interactionListener to be set on the owner before
     * the menu changes state.
     */
    @Override
    public void onMenuExpanded() {
        // Show Overlay
        owner.transparentLayout.setVisibility(View.VISIBLE);

        // Notify Listener
        owner.interactionListener.onVisibilityChanged(false);
    }
}
