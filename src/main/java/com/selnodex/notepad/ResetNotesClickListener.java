package com.selnodex.notepad;

import android.content.DialogInterface;

import com.selnodex.notepad.model.Notebook;
import com.selnodex.notepad.model.NoteRecord;

import java.util.List;

/**
 * Clears the lock on every locked note (locked to 0) and every locked notebook (locked to
 * 0). Then it shows a fresh notes list and selects navigation item 1.
 */
class ResetNotesClickListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    ResetNotesClickListener(final MainActivity mainActivity)
    {
        activity=mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {

        List<NoteRecord> lockedNotes = MainActivity.noteDb.getLockedNotes();

        for (int i = 0; i < lockedNotes.size(); i++)
        {
            NoteRecord currentNote = lockedNotes.get(i);
            currentNote.setLocked(0);
            MainActivity.noteDb.updateNote(currentNote);
        }

        List<Notebook> lockedNotebooks = MainActivity.noteDb.getLockedNotebooks();

        for (int i = 0; i < lockedNotebooks.size(); i++)
        {
            Notebook currentNotebook = lockedNotebooks.get(i);
            currentNotebook.setLocked(0);
            MainActivity.noteDb.updateNotebook(currentNotebook);
        }

        NotesFragment notesFragment;
        notesFragment = new NotesFragment();


        if (notesFragment != null) {
            activity.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, notesFragment)
                    .commit();
        }

        // Item 1 must be set in the adapter, the drawer list and the title alike, so all three
        // match.
        activity.selectedNavItem = 1;

        activity.navAdapter.selectItem(activity.selectedNavItem);

        activity.drawerList.setItemChecked(activity.selectedNavItem, true);
        // Scrolls the drawer list back to its top.
        activity.drawerList.setSelection(0);
        activity.setTitle(activity.navItemTitles[activity.selectedNavItem]);

    }
}
