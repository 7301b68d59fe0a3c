package com.selnodex.notepad.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnodex.notepad.R;
import com.selnodex.notepad.database.NoteDatabase;

import java.util.List;

/**
 * Binds notebook records to grid or list rows: title, colour, lock overlay and a note count read
 * from the database.
 */
public class NotebookAdapter extends BaseAdapter{

	public Context context;
	public int layoutResId;
	public List items;
	List fontNames;
	Typeface typeface;
	SharedPreferences preferences;
	int fontStyle = 1;
	NoteDatabase database;
	
	public NotebookAdapter(Context ctx,int layoutResourceId, List objects){
		context=ctx;
		layoutResId=layoutResourceId;
		items=objects;
		this.database=new NoteDatabase(this.context);
		
		// Must run before the font lookup, because fontStyle is a 1-based index into
		// getFontOptions(); the default "1" picks the first font.
		reloadPreferences();
		fontNames = com.selnodex.notepad.model.NoteUtils.getFontOptions();
		String fontName = (String) fontNames.get(fontStyle-1);
		typeface = Typeface.createFromAsset(context.getAssets(), "fonts/"+fontName+".ttf");
	}
	
	/**
	 * A non-numeric stored value throws NumberFormatException. Only fontStyle is refreshed here;
	 * the typeface built in the constructor is kept.
	 */
	public void reloadPreferences() {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		fontStyle = Integer.parseInt(preferences.getString("pref_key_font_style", "1"));
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		com.selnodex.notepad.model.Notebook item = (com.selnodex.notepad.model.Notebook) items.get(position);
		View view = convertView;
		
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(layoutResId, null);
		}
		
		RelativeLayout LayoutContainer = (RelativeLayout) view.findViewById(R.id.layout_container);
		RelativeLayout LayoutMain = (RelativeLayout) view.findViewById(R.id.layout_main);
		RelativeLayout LayoutLocked = (RelativeLayout) view.findViewById(R.id.layout_locked);
		LinearLayout LayoutLockedIcon = (LinearLayout) view.findViewById(R.id.layout_locked_icon);
		TextView TextNoteBookTitle = (TextView) view.findViewById(R.id.text_notebook_title);
		TextView TextNoteCount = (TextView) view.findViewById(R.id.text_note_count);
		
													
		String color = item.getColor();
		
		// Color.parseColor throws IllegalArgumentException unless the stored colour is a form it
		// accepts, such as "#RRGGBB".
		LayoutContainer.setBackgroundColor(Color.parseColor(color));
		
		// Any other value leaves the typeface and text sizes the recycled row already had.
		switch (fontStyle) {
		case 1:
			TextNoteBookTitle.setTypeface(this.typeface, Typeface.NORMAL);
			TextNoteCount.setTypeface(this.typeface, Typeface.NORMAL);
			TextNoteBookTitle.setTextSize(32);
			TextNoteCount.setTextSize(15);
			break;
		case 2:
			TextNoteBookTitle.setTypeface(this.typeface, Typeface.BOLD);
			TextNoteCount.setTypeface(this.typeface, Typeface.BOLD);
			TextNoteBookTitle.setTextSize(28);
			TextNoteCount.setTextSize(14);
			break;
		case 3:
			TextNoteBookTitle.setTypeface(this.typeface, Typeface.BOLD);
			TextNoteCount.setTypeface(this.typeface, Typeface.BOLD);
			TextNoteBookTitle.setTextSize(28);
			TextNoteCount.setTextSize(14);
			break;
		}
		
		TextNoteBookTitle.setText(item.getTitle());
		TextNoteBookTitle.setTextColor(Color.parseColor(color));
		
		// Both branches set every lock view, since a recycled row may still show the other state.
		if(item.getLocked()== 1){
			LayoutMain.setBackgroundColor(Color.parseColor("#7F000000"));
			LayoutLockedIcon.setVisibility(View.VISIBLE);
			LayoutLocked.setVisibility(View.VISIBLE);
		}else{
			LayoutMain.setBackgroundColor(Color.parseColor(color));
			LayoutLockedIcon.setVisibility(View.INVISIBLE);
			LayoutLocked.setVisibility(View.INVISIBLE);
		}
		
		// Runs a database query on every bind, including while scrolling.
		int note_count = this.database.getNotesInNotebook(item.getId()).size();

		TextNoteCount.setText(String.valueOf(note_count)+" Notes");
		
		
		return view;
	}
}
