/*
 * Runs the action chosen in the notebook options dialog on selectedNotebook. Codes 1 to 3 run
 * directly when the notebook is unlocked. When getLocked() is 1, they instead clear the pending
 * flags, set the matching flag and ask for the password, so the unlock listener can resume the
 * action. Code 4 always goes through requestPassword.
 */
package com.selnodex.notepad;

import android.content.DialogInterface;

import com.selnodex.notepad.widget.ListWidgetProvider;

class NotebookOptionsMenuListener implements DialogInterface.OnClickListener {

    final NotebooksFragment fragment;

    NotebookOptionsMenuListener(NotebooksFragment baseFrag){
        fragment = baseFrag;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {

        // The dialog's row index is not the action code. For example, if itemIds is {1, 3, 4},
        // tapping row 1 runs code 3. Codes outside 1 to 4 do nothing.
        int id_selected = fragment.itemIds[id];
        switch (id_selected) {
            case 1:
                if (fragment.selectedNotebook.getLocked() == 1) {
                    fragment.resetPendingFlags();

                    fragment.pendingRename = true;
                    fragment.promptVerifyPassword();
                } else {
                    fragment.showRenameDialog();
                }
                break;
            case 2:
                if (fragment.selectedNotebook.getLocked() == 1) {
                    fragment.resetPendingFlags();

                    fragment.pendingDelete = true;
                    fragment.promptVerifyPassword();
                } else {
                    fragment.confirmDeleteNotebook();
                }
                // The widget is notified as soon as the option is chosen, before any password
                // prompt or delete confirmation has been answered.
                ListWidgetProvider.notifyListChanged(NotebooksFragment.context);
                break;
            case 3:
                if (fragment.selectedNotebook.getLocked() == 1) {
                    fragment.resetPendingFlags();

                    fragment.pendingColorChange = true;
                    fragment.promptVerifyPassword();
                } else {
                    fragment.showColorDialog();
                }
                break;
            case 4:
                fragment.resetPendingFlags();

                fragment.pendingLockToggle = true;
                fragment.requestPassword();
                ListWidgetProvider.notifyListChanged(NotebooksFragment.context);
                break;
        }
    }
}
