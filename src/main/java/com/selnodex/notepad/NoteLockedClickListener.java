/*
 * Shows a toast saying the note is locked when the lock icon on the details screen is tapped.
 * Nothing else is changed.
 */
package com.selnodex.notepad;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

/** OnClick listener for locked icon. */
class NoteLockedClickListener implements View.OnClickListener {

    final NoteDetailsActivity activity;

    NoteLockedClickListener(NoteDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Resources resources = activity.getResources();
        Drawable iconDrawable = resources.getDrawable(R.drawable.ic_action_content_lock);
        String title = resources.getString(R.string.tst_note_locked);
        // This toast passes 1 as the last argument, where the other listeners pass 2 or 4.
        activity.showToast(iconDrawable, title, 1);
    }
}
