/*
 * Fills the rows of option dialogs, with the mode given at construction choosing the row layout
 * and how each string item is shown. Modes 1 to 4 list font styles, font sizes, animation types
 * and trash limits, and mark the row that matches the saved preference with a radio button. Modes
 * 5 and 6 show two fixed actions with icons. Preferences are read at construction and again by
 * refresh, which then redraws the list.
 */
package com.selnodex.notepad.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selnodex.notepad.R;

import java.util.List;

public class OptionListAdapter extends BaseAdapter {

	public Context context;
	public List items;
	/**
	 * Only values 1 to 6 are handled; any other value inflates no layout and fills nothing.
	 */
	public int mode;
	SharedPreferences prefs;

	/**
	 * These three indices are 1-based, as stored in preferences, and a row matches when its
	 * 0-based index plus one equals the stored value.
	 */
	int fontStyleIndex;
	int fontSizeIndex;
	int animationIndex;
	/**
	 * Kept as text and matched against the item strings ignoring case, so the items must be
	 * written the same way as the stored value.
	 */
	String trashLimit;

	public OptionListAdapter(Context context, List items, int mode) {

		super();
		this.context = context;
		this.items = items;
		this.mode = mode;

		prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
		loadPreferences();

	}

	public void refresh() {
		loadPreferences();
		// Preferences are reloaded before notifyDataSetChanged so the redrawn rows mark the new
		// choices.
		notifyDataSetChanged();
	}

	public void loadPreferences() {
		// Each index preference is stored as a string and parsed with Integer.parseInt, which
		// throws on non-numeric text. The defaults are 1, 2 and 1, and the trash limit defaults to
		// "500".
		fontStyleIndex = Integer.parseInt(prefs.getString(
				"pref_key_font_style", "1"));
		fontSizeIndex = Integer.parseInt(prefs.getString("pref_key_font_size",
				"2"));
		animationIndex = Integer.parseInt(prefs.getString(
				"pref_key_animation_type", "1"));
		trashLimit = prefs.getString("pref_key_trash_notes_limit", "500");
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int i) {
		return items.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(int index, View view, ViewGroup parent) {
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Recycled views are reused without being inflated again. This holds because mode is
			// fixed for the adapter's lifetime, so every row shares one layout.
			switch (mode) {
			case 1:
			case 2:
			case 3:
			case 4:
				view = inflater.inflate(
						R.layout.dialog_common_list_item_without_image, null);
				break;
			case 5:
			case 6:
				view = inflater.inflate(
						R.layout.dialog_common_list_item_with_image, null);
				break;
			}
		}

		if (mode == 1) {

			TextView textOptionTitle = (TextView) view
					.findViewById(R.id.text_option_title);
			RadioButton radioChecked = (RadioButton) view
					.findViewById(R.id.radio_checked);
			String title = (String) items.get(index);
			// In mode 1 the item string is both the title shown and the font file name under
			// assets/fonts, so each item must name an existing .ttf file. A new typeface is
			// created on every bind.
			String fontType = (String) items.get(index);

			Typeface typeface = Typeface.createFromAsset(context.getAssets(),
					"fonts/" + fontType + ".ttf");

			// A stored style of "2" marks the row at index 1.
			if (index == fontStyleIndex - 1) {
				radioChecked.setVisibility(View.VISIBLE);
			} else {
				radioChecked.setVisibility(View.GONE);
			}

			textOptionTitle.setText(title);
			textOptionTitle.setTypeface(typeface);

		} else if (mode == 2) {

			TextView textOptionTitle = (TextView) view
					.findViewById(R.id.text_option_title);
			RadioButton radioChecked = (RadioButton) view
					.findViewById(R.id.radio_checked);
			String title = (String) items.get(index);

			if (index == fontSizeIndex - 1) {
				radioChecked.setVisibility(View.VISIBLE);
			} else {
				radioChecked.setVisibility(View.GONE);
			}

			textOptionTitle.setText(title);

		} else if (mode == 3) {

			TextView textOptionTitle = (TextView) view
					.findViewById(R.id.text_option_title);
			RadioButton radioChecked = (RadioButton) view
					.findViewById(R.id.radio_checked);
			String title = (String) items.get(index);

			if (index == animationIndex - 1) {
				radioChecked.setVisibility(View.VISIBLE);
			} else {
				radioChecked.setVisibility(View.GONE);
			}

			textOptionTitle.setText(title);

		} else if (mode == 4) {

			TextView textOptionTitle = (TextView) view
					.findViewById(R.id.text_option_title);
			RadioButton radioChecked = (RadioButton) view
					.findViewById(R.id.radio_checked);
			String title = (String) items.get(index);

			// With the default limit "500", the row whose item is "500" is marked and shown as
			// "500 notes".
			if (title.equalsIgnoreCase(trashLimit)) {
				radioChecked.setVisibility(View.VISIBLE);
			} else {
				radioChecked.setVisibility(View.GONE);
			}

			textOptionTitle.setText(title + " notes");

		} else if (mode == 5) {

			ImageView iconOption = (ImageView) view
					.findViewById(R.id.image_option_icon);
			TextView textOptionTitle = (TextView) view
					.findViewById(R.id.text_option_title);

			Resources resources = context.getResources();
			Drawable drawable = null;
			// Only rows 0 and 1 get an icon; any later row gets a null drawable, which clears the
			// image view.
			switch (index) {
			case 0:
				drawable = resources
						.getDrawable(R.drawable.ic_action_capture_photo);
				break;
			case 1:
				drawable = resources
						.getDrawable(R.drawable.ic_action_choose_photo);
				break;
			}

			iconOption.setImageDrawable(drawable);
			textOptionTitle.setText((String) items.get(index));

		} else if (mode == 6) {

			ImageView iconOption = (ImageView) view
					.findViewById(R.id.image_option_icon);
			TextView textOptionTitle = (TextView) view
					.findViewById(R.id.text_option_title);

			Resources resources = context.getResources();
			Drawable drawable = null;
			// The same rule as mode 5 applies: rows after index 1 show no icon.
			switch (index) {
			case 0:
				drawable = resources
						.getDrawable(R.drawable.ic_action_change_date);
				break;
			case 1:
				drawable = resources
						.getDrawable(R.drawable.ic_action_clear_reminder);
				break;
			}

			iconOption.setImageDrawable(drawable);
			textOptionTitle.setText((String) items.get(index));

		}

		return view;
	}

}
