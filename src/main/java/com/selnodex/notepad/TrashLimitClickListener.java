/*
 * Handles a tap on a row of the trash-limit list. It saves the limit, updates the summary,
 * refreshes the adapter and dismisses the owner's trash-limit dialog.
 */
package com.selnodex.notepad;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

class TrashLimitClickListener implements AdapterView.OnItemClickListener {
	final SettingsFragment owner;
	
	TrashLimitClickListener(SettingsFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		
		String value = owner.trashLimits.get(position);
		SharedPreferences.Editor editor = owner.sharedPrefs.edit();
		
		// Unlike font size and animation type, the label text itself is stored, not position + 1;
		// the summary then adds " notes" after it.
		editor.putString("pref_key_trash_notes_limit", value);
		editor.commit();
		
		owner.trashLimitPref.setSummary(value + " notes");
		owner.trashLimitAdapter.refresh();
		owner.trashLimitDialog.dismiss();
	}
}
