package com.selnodex.notepad.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.selnodex.notepad.R;
import com.selnodex.notepad.database.NoteDatabase;
import com.selnodex.notepad.model.NoteRecord;

import it.feio.android.checklistview.App;

import java.util.List;
import java.util.regex.Pattern;

/**
 * Supplies the rows shown in the list widget.
 */
public class NoteListFactory implements RemoteViewsService.RemoteViewsFactory {

	/**
	 * Holds NoteRecord items. It is filled in onCreate and reloaded in onDataSetChanged.
	 */
	List notes; // Represents the ListView of notes
	Context context;

	NoteDatabase noteStore;

	/**
	 * Constructor for this factory.
	 */
	public NoteListFactory(Context ctx, Intent intent) {

		context = ctx;

		// NoteStore is the interface to the database, created in a separate
		// class
		noteStore = new NoteDatabase(ctx);
	}

	/**
	 * Turns checklist text into one line per item, with a space after each
	 * check mark.
	 */
	private String formatChecklist(String noteText) {

		String[] texts;
		String finalString = "";

		// Empty text returns an empty string without splitting.
		if (noteText.length() == 0) {
			return "";
		} else {
			// The separator is quoted so it is matched literally rather than as a regular
			// expression.
			texts = noteText.split(Pattern.quote(App.getSettings().getLinesSeparator()));
		}

		for (String s : texts) {
			// For example, "[x]Milk" becomes "[x] Milk\n".
			s = s.replace("[x]", "[x] ");
			s = s.replace("[o]", "[o] ");
			finalString += s + "\n";
		}
		return finalString;
	}

	@Override
	public int getCount() {
		return notes.size();
	}

	@Override
	public long getItemId(int pos) {
		// The position serves as the id, which is why hasStableIds returns false.
		return pos;
	}

	@Override
	public RemoteViews getLoadingView() {
		// Returning null lets the host show its default loading view.
		return null;
	}

	@Override
	public RemoteViews getViewAt(int position) {

		/*
		 * Loads the layout for an individual row in the ListView
		 */
		RemoteViews row = new RemoteViews(context.getPackageName(),
				R.layout.widget_list_row);

		NoteRecord note = (NoteRecord) notes.get(position);
		row.setTextViewText(R.id.noteTitle, note.getTitle());

		// Only notes whose checklist is 1 get checklist formatting.
		if (note.getChecklist() != 1) {
			row.setTextViewText(R.id.noteDescription, note.getBody());
		} else {
			String checklist = formatChecklist(note.getBody());
			row.setTextViewText(R.id.noteDescription, checklist);
		}
		// The color must be a string Color.parseColor accepts, such as "#RRGGBB". Anything else
		// throws IllegalArgumentException.
		row.setInt(R.id.noteContainer, "setBackgroundColor",
				Color.parseColor(note.getColor()));

		// Set the note's id, which is used when responding to a click.
		Intent i = new Intent();
		// ListWidgetProvider.onReceive reads this extra when the row is tapped.
		i.putExtra("NOTE_ID", note.getId());

		// Fill root row of the ListView with the current note's id, which is
		// read by ListWidgetProvider
		row.setOnClickFillInIntent(R.id.noteContainer, i);

		return row;
	}

	@Override
	public int getViewTypeCount() {
		/*
		 * Number of different list-views. Most simple ListView will only have 1
		 * row type.
		 */
		return 1;
	}

	@Override
	public boolean hasStableIds() {

		// Item ids are list positions, so they are not stable.
		return false;
	}

	@Override
	public void onCreate() {
		notes = noteStore.getActiveNotesNewestFirst();
	}

	@Override
	public void onDataSetChanged() {

		// Reload the list of active notes into the ListView
		notes = noteStore.getActiveNotesNewestFirst();
	}

	@Override
	public void onDestroy() {

	}
}
