package com.selnodex.notepad;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

/**
 * Saves the 1-based position; for example, the third swatch (position 2) stores "3". commit writes
 * synchronously, so the summary below reads the new value.
 */
class ColorItemClickListener implements AdapterView.OnItemClickListener {

	final SettingsFragment fragment;

	ColorItemClickListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		view.findViewById(R.id.image_tick).setVisibility(View.VISIBLE);

		fragment.colorAdapter.selectPosition(position);
		fragment.selectedColor = fragment.colorItems.get(position).getColor();

		SharedPreferences.Editor editor = fragment.sharedPrefs.edit();
		editor.putString("pref_key_note_color", String.valueOf(position + 1));
		editor.commit();

		fragment.colorPref.setSummary("Color " + fragment.sharedPrefs.getString("pref_key_note_color", "1"));

		fragment.colorDialog.dismiss();
	}
}
