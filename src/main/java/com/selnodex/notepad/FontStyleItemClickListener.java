package com.selnodex.notepad;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

/**
 * Saves position + 1 to match the 1-based read in setupPreferences. The summary shows the option
 * name, not the number.
 */
class FontStyleItemClickListener implements AdapterView.OnItemClickListener {

	final SettingsFragment fragment;

	FontStyleItemClickListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String fontStyle = fragment.fontStyles.get(position);

		SharedPreferences.Editor editor = fragment.sharedPrefs.edit();
		editor.putString("pref_key_font_style", String.valueOf(position + 1));
		editor.commit();

		fragment.fontStylePref.setSummary(fontStyle);
		fragment.fontStyleAdapter.refresh();
		fragment.fontStyleDialog.dismiss();
	}
}
