/*
 * Handles a tap on a row of the font-size list. It saves the choice, shows the row's label as the
 * summary, refreshes the adapter and dismisses the owner's font-size dialog.
 */
package com.selnodex.notepad;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

class FontSizeClickListener implements AdapterView.OnItemClickListener {
	final SettingsFragment owner;
	
	FontSizeClickListener(SettingsFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		
		String value = owner.fontSizes.get(position);
		SharedPreferences.Editor editor = owner.sharedPrefs.edit();
		
		// The stored value is the one-based position, not the label: tapping row 1 saves "2".
		editor.putString("pref_key_font_size",
				String.valueOf(position + 1));
		editor.commit();
		
		owner.fontSizePref.setSummary(value);
		owner.fontSizeAdapter.refresh();
		owner.fontSizeDialog.dismiss();
	}
}
