/*
 * Applies a colour picked from the grid in the note edit screen. It marks the tapped cell, records
 * the choice in the adapter and in the activity, repaints the title and window backgrounds, then
 * closes the picker dialog.
 */
package com.selnodex.notepad;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import com.selnodex.notepad.model.ColorItem;

/** OnClickListener for color selection grid items. */
class ColorPickListener implements AdapterView.OnItemClickListener {

    final NoteEditActivity activity;

    ColorPickListener(NoteEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {

        // Display selection tick indicator
        View imageTick = view.findViewById(R.id.image_tick);
        // Only the tapped cell's tick is made visible here. selectPosition tells the adapter which
        // position is now chosen.
        imageTick.setVisibility(View.VISIBLE);

        activity.colorAdapter.selectPosition(index);

        // The stored value is a colour string that Color.parseColor must accept below. An
        // unparseable string throws IllegalArgumentException before the dialog is dismissed.
        activity.color = ((ColorItem) activity.colorList.get(index)).getColor();

        // Note has changes
        activity.optionsChanged = true;

        // Update title and activity background color
        activity.titleEdit.setBackgroundColor(Color.parseColor(activity.color));
        activity.decorView.setBackgroundColor(Color.parseColor(activity.color));

        activity.colorPickerDialog.dismiss();
    }
}
