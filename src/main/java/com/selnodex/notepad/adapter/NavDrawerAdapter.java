/*
 * Drives a navigation drawer list with four kinds of row: header, entry, titled separator and
 * untitled separator, chosen by each NavDrawerItem's type. Positions 1 to 5 are fixed entries.
 * updateCounters fills their counters from five NoteDatabase queries, and selectItem marks one of
 * them as selected; both end with notifyDataSetChanged so the list redraws. Headers and separators
 * are reported as disabled, so only entry rows can be tapped.
 */
package com.selnodex.notepad.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnodex.notepad.R;
import com.selnodex.notepad.database.NoteDatabase;
import com.selnodex.notepad.model.NavDrawerItem;

import java.util.ArrayList;

public class NavDrawerAdapter extends BaseAdapter {

	private Context context;

	private ArrayList items;

	/**
	 * Leaves context and items null, but every other method reads them, so a working adapter comes
	 * only from the two-argument constructor.
	 */
	public NavDrawerAdapter() {

	}

	public NavDrawerAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * Each count is the size of a full query result. The order ties them to positions: 1 active, 2
	 * notebooks, 3 reminded, 4 archived and 5 trashed, so items needs at least six entries.
	 */
	public void updateCounters() {
		NoteDatabase dbHelper = new NoteDatabase(context);
		int countActive = dbHelper.getActiveNotesNewestFirst().size();
		int countNotebooks = dbHelper.getNotebooksByTitle().size();
		int countReminded = dbHelper.getRemindedNotes().size();
		int countArchived = dbHelper.getArchivedNotes().size();
		int countTrashed = dbHelper.getTrashedNotes().size();

		String active = String.valueOf(countActive);
		String notebooks = String.valueOf(countNotebooks);
		String reminded = String.valueOf(countReminded);
		String archived = String.valueOf(countArchived);
		String trashed = String.valueOf(countTrashed);

		((NavDrawerItem) items.get(1)).setCounter(active);
		((NavDrawerItem) items.get(2)).setCounter(notebooks);
		((NavDrawerItem) items.get(3)).setCounter(reminded);
		((NavDrawerItem) items.get(4)).setCounter(archived);
		((NavDrawerItem) items.get(5)).setCounter(trashed);

		notifyDataSetChanged();
	}

	public void selectItem(int selectedItem) {
		// Only the entry at selectedItem gets 1, and the rest of positions 1 to 5 get 0. A value
		// outside that range clears all five, and position 0 is never touched.
		for (int index = 1; index <= 5; index++) {
			if (selectedItem == index) {
				((NavDrawerItem) items.get(index)).setSelected(1);
			} else {
				((NavDrawerItem) items.get(index)).setSelected(0);
			}
		}
		notifyDataSetChanged();
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		NavDrawerItem item = (NavDrawerItem) getItem(position);
		// Types 0 to 3 pass through unchanged, and any other value falls back to 1, the plain
		// entry layout; for example, a type of 7 is drawn as an entry.
		return (item.getType() == 0) ? 0
				: ((item.getType() == 1) ? 1
						: ((item.getType() == 2) ? 2
								: ((item.getType() == 3) ? 3 : 1)));
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// The recycled convertView is reused as it is. This works because getViewTypeCount and
		// getItemViewType let the list hand back only views of the same type.
		int type = getItemViewType(position);
		NavDrawerItem item = (NavDrawerItem) items.get(position);
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (type == 0) {
				convertView = inflater.inflate(R.layout.nav_drawer_header,
						null);
			} else if (type == 1) {
				convertView = inflater.inflate(R.layout.nav_drawer_list_item,
						null);
			} else if (type == 2) {
				convertView = inflater.inflate(
						R.layout.nav_drawer_list_item_separator_with_title,
						null);
			} else if (type == 3) {
				convertView = inflater.inflate(
						R.layout.nav_drawer_list_item_separator_without_title,
						null);

			}
		}
		// Only entries get an icon, title and counter, and titled separators get just their title.
		// Headers and untitled separators keep the inflated layout unchanged.
		if (type == 1) {
			ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
			TextView title = (TextView) convertView.findViewById(R.id.title);
			TextView counter = (TextView) convertView.findViewById(R.id.counter);

			title.setText(item.getTitle());
			if (item.isCounterVisible()) {
				counter.setText(item.getCounter());
				counter.setVisibility(View.VISIBLE);
			} else {
				counter.setVisibility(View.GONE);
			}

			if (position >= 1 && position <= 5) {
				// The selected row takes its icon from getSelectedIcon() and its colour from getSelectedTitleColor(),
				// which must parse or Color.parseColor throws.
				if (item.getSelected() == 1) {
					icon.setImageResource(item.getSelectedIcon());
					title.setTextColor(Color.parseColor(item.getSelectedTitleColor()));
					title.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
				} else {
					icon.setImageResource(item.getIcon());
					title.setTextColor(context.getResources().getColor(
							R.color.nav_drawer_list_item_title));
					title.setTypeface(Typeface.DEFAULT_BOLD, Typeface.NORMAL);
				}
				convertView
						.setBackgroundResource(R.drawable.nav_drawer_list_selector);
			} else {
				// Entries outside positions 1 to 5 never show selected styling and take a
				// different background selector.
				icon.setImageResource(item.getIcon());
				title.setTextColor(context.getResources().getColor(
						R.color.nav_drawer_list_item_title));
				title.setTypeface(Typeface.DEFAULT_BOLD, Typeface.NORMAL);
				convertView
						.setBackgroundResource(R.drawable.nav_drawer_list_selector_only_pressed);
			}

		} else if (type == 2) {
			TextView title = (TextView) convertView.findViewById(R.id.title);
			title.setText(item.getTitle());

		}

		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return 4;
	}

	@Override
	public boolean isEnabled(int position) {
		// Reads each type through getItemViewType, so unknown types count as entries and stay
		// enabled.
		return (getItemViewType(position) == 0
				|| getItemViewType(position) == 2 || getItemViewType(position) == 3) ? false
				: true;
	}

}
