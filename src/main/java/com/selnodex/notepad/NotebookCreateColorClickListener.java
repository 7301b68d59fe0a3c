package com.selnodex.notepad;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item is clicked
 * Set selection indicator visibility
 * Select position, set default color name to selected one
 */
class NotebookCreateColorClickListener implements AdapterView.OnItemClickListener {
    final NotebooksFragment owner;

    NotebookCreateColorClickListener(NotebooksFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Update only the selection indicator
        view.findViewById(R.id.image_tick).setVisibility(View.VISIBLE);

        // Update selected index, select the position
        owner.colorAdapter.selectPosition(position);

        // Update default color name
        owner.defaultColor = owner.colorItems.get(position).getColor();
    }
}
