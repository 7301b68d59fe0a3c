/*
 * Keeps the screen in step with the floating actions menu. Expanding shows the transparent overlay
 * layout and hides the toolbar menu through setMenuVisible. Collapsing hides the overlay with GONE
 * and shows the toolbar menu again. Both callbacks fetch the toolbar's current menu each time.
 */
package com.selnodex.notepad;

import android.view.Menu;
import android.view.View;

import com.getbase.floatingactionbutton.FloatingActionsMenu;

class NotesFabMenuUpdateListener implements FloatingActionsMenu.OnFloatingActionsMenuUpdateListener {

    final NotebookNotesActivity activity;

    NotesFabMenuUpdateListener(NotebookNotesActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public void onMenuCollapsed() {
        activity.transparentLayout.setVisibility(View.GONE);

        Menu menu = activity.toolbar.getMenu();
        activity.setMenuVisible(menu, true);
    }

    @Override
    public void onMenuExpanded() {
        activity.transparentLayout.setVisibility(View.VISIBLE);

        Menu menu = activity.toolbar.getMenu();
        activity.setMenuVisible(menu, false);
    }
}
