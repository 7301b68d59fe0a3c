/*
 * Reads which radio option is checked when the dialog button is pressed and passes 2 to either
 * trashNotebook or deleteNotebook. It then refreshes the list, rerunning the current search when
 * searchQuery is non-empty.
 */
package com.selnodex.notepad;

import android.content.DialogInterface;
import android.widget.RadioGroup;

class NotebookDeleteOptionListener implements DialogInterface.OnClickListener {

    private final RadioGroup optionGroup;

    final NotebooksFragment fragment;

    NotebookDeleteOptionListener(NotebooksFragment baseFrag, RadioGroup srcGroup){
        fragment = baseFrag;
        optionGroup = srcGroup;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {

        int optionId = optionGroup.getCheckedRadioButtonId();
        // Any other checked id, including -1 when no radio button is checked, skips both actions
        // but still refreshes the list below.
        switch (optionId) {
            case R.id.delete_notebook_option_a:
                fragment.trashNotebook(2);
                break;
            case R.id.delete_notebook_option_b:
                fragment.deleteNotebook(2);
                break;
        }

        if (fragment.searchQuery.length() > 0) {
            fragment.searchNotebooks(fragment.searchQuery);
        } else {
            fragment.loadNotebooks();
        }
    }
}
