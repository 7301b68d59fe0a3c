/*
 * Confirm handler for the notebook delete dialog. It reads two radio groups: one picks between
 * trashing and deleting the notebook, the other picks a lock state. It passes that state to the
 * matching NotebooksFragment method, then reloads the list, rerunning the active search when the
 * query is not empty.
 */
package com.selnodex.notepad;

import android.content.DialogInterface;
import android.widget.RadioGroup;

class NotebookDeleteLockedConfirmListener implements DialogInterface.OnClickListener {

    private final RadioGroup optionGroup;
    private final RadioGroup lockGroup;

    final NotebooksFragment fragment;

    NotebookDeleteLockedConfirmListener(NotebooksFragment baseFrag, RadioGroup srcOptionGroup, RadioGroup srcLockGroup){
        fragment = baseFrag;
        optionGroup = srcOptionGroup;
        lockGroup = srcLockGroup;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {

        // Any lock choice other than notes_status_locked, including no checked button (-1), leaves
        // lockState at 0.
        int lockState = 0;
        int optionId = optionGroup.getCheckedRadioButtonId();

        int checkedId = lockGroup.getCheckedRadioButtonId();
        switch (checkedId) {
            case R.id.notes_status_locked:
                lockState = 1;
                break;
        }

        // If neither option is checked, no notebook is changed, but the list below is still
        // reloaded.
        switch (optionId) {
            case R.id.delete_notebook_option_a:
                fragment.trashNotebook(lockState);
                break;
            case R.id.delete_notebook_option_b:
                fragment.deleteNotebook(lockState);
                break;
        }

        if (fragment.searchQuery.length() > 0) {
            fragment.searchNotebooks(fragment.searchQuery);
        } else {
            fragment.loadNotebooks();
        }
    }
}
