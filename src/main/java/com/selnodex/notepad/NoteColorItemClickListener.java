package com.selnodex.notepad;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import com.selnodex.notepad.model.ColorItem;

/**
 *  Listener for performing click action on color items from
 *  the dialog which is displayed when a note is being created
 */
class NoteColorItemClickListener implements AdapterView.OnItemClickListener {
	/** The {@link NoteCreateActivity} instance */
	final NoteCreateActivity activity;
	
	/**
	 * Constructor for initializing the calling activity instance
	 * @param activity - The calling {@link NoteCreateActivity} instance
	 */
	NoteColorItemClickListener(NoteCreateActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// Only the clicked row's tick is shown here. Other rows follow the adapter's selected
		// index.
		View tick = v.findViewById(R.id.image_tick);
		tick.setVisibility(View.VISIBLE);
		activity.colorAdapter.selectPosition(position);
		// The item name must be a string Color.parseColor accepts, such as "#FF8800"; otherwise
		// parseColor throws IllegalArgumentException.
		activity.noteColorHex = ((ColorItem) activity.colorItems.get(position)).getColor();		
		activity.colorChanged = true;
		activity.titleEdit.setBackgroundColor(Color.parseColor(activity.noteColorHex));
		activity.decorView.setBackgroundColor(Color.parseColor(activity.noteColorHex));
		activity.colorDialog.dismiss();
	}
}
