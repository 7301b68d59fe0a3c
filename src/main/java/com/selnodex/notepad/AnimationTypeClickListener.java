/*
 * Handles a tap on a row of the animation-type list. It saves the choice to shared preferences,
 * shows the row's label as the preference summary, refreshes the list adapter and closes the
 * owner's animation dialog.
 */
package com.selnodex.notepad;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

class AnimationTypeClickListener implements AdapterView.OnItemClickListener {
	final SettingsFragment owner;
	
	AnimationTypeClickListener(SettingsFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		String value = owner.animationTypes.get(position);
		SharedPreferences.Editor editor = owner.sharedPrefs.edit();
		
		// The stored value is the one-based position, not the label: tapping row 0 saves "1" and
		// row 2 saves "3".
		editor.putString("pref_key_animation_type",
				String.valueOf(position + 1));
		editor.commit();
		
		owner.animationTypePref.setSummary(value);
		owner.animationAdapter.refresh();
		owner.animationDialog.dismiss();
	}
}
