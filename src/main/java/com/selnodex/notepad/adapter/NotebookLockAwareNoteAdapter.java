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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnodex.notepad.R;
import com.selnodex.notepad.database.NoteDatabase;

import it.feio.android.checklistview.App;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Binds note records to rows: title, body or lock overlay, reminder or modified date, and photo
 * and reminder icons.
 */
public class NotebookLockAwareNoteAdapter extends BaseAdapter {

	public Context context;
	public int layoutResId;
	public List items;
	List fontNames;
	Typeface typeface;
	SharedPreferences preferences;
	int fontStyle = 1;
	NoteDatabase database;

	public NotebookLockAwareNoteAdapter(Context ctx, int layoutResourceId, List objects) {
		
		context = ctx;
		layoutResId = layoutResourceId;
		items = objects;
		
		database = new NoteDatabase(context);
		
		// Must run before the font lookup, because fontStyle is a 1-based index into
		// getFontOptions() and must lie between 1 and its size.
		reloadPreferences();
		fontNames = com.selnodex.notepad.model.NoteUtils.getFontOptions();
		String fontName = (String) fontNames.get(fontStyle-1);
		typeface = Typeface.createFromAsset(context.getAssets(), "fonts/"+fontName+".ttf");
		
	}

	// Puts each checklist entry on its own line, with a space after the check markers.
	private String formatChecklist(String content) {
		String formattedContent = "";
		// Without this check, splitting "" yields one empty entry and the result would be a lone
		// newline.
		if (content.length() == 0) {
			formattedContent = "";
		} else {
			// Pattern.quote makes the separator from App.getSettings().getLinesSeparator() match literally. Every entry gets
			// a trailing newline, so "[x]milk" and "[o]eggs" become "[x] milk\n[o] eggs\n".
			String[] items = content.split(Pattern.quote(App.getSettings().getLinesSeparator()));
			formattedContent = "";
			for (String item : items) {
				item = item.replace("[x]", "[x] ").replace(
						"[o]", "[o] ");
				formattedContent = (new StringBuilder(String.valueOf(formattedContent)))
						.append(item).append("\n").toString();
			}
		}
		return formattedContent;
	}

	/**
	 * A non-numeric stored value throws NumberFormatException. Only fontStyle is refreshed; the
	 * typeface built in the constructor is kept.
	 */
	public void reloadPreferences() {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		fontStyle = Integer.parseInt(preferences.getString("pref_key_font_style", "1"));
	}

	// True when the note belongs to an existing notebook that is locked.
	public boolean isNotebookLocked(com.selnodex.notepad.model.NoteRecord note) {
		boolean locked=false;
			// getNotebookId() is read only when getInNotebook() is 1.
			// The existence check runs first, so getNotebook is never asked for a missing id.
			if(note.getInNotebook() == 1 && this.database.notebookIdExists(note.getNotebookId())){
				if(this.database.getNotebook(note.getNotebookId()).getLocked() == 1){
					return true;
				}
			}
		
		return locked;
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
		com.selnodex.notepad.model.NoteRecord item = (com.selnodex.notepad.model.NoteRecord) items
				.get(position);
		View view = convertView;

		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(layoutResId, null);
		}

		RelativeLayout LayoutContainer = (RelativeLayout) view
				.findViewById(R.id.layout_container);
		RelativeLayout LayoutMain = (RelativeLayout) view
				.findViewById(R.id.layout_main);
		RelativeLayout LayoutMid = (RelativeLayout) view
				.findViewById(R.id.layout_mid);
		LinearLayout LayoutLockedNote = (LinearLayout) view
				.findViewById(R.id.layout_locked_note);
		TextView TextNoteTitle = (TextView) view
				.findViewById(R.id.text_note_title);
		TextView TextNoteDescription = (TextView) view
				.findViewById(R.id.text_note_description);
		TextView TextNoteCreatedAt = (TextView) view
				.findViewById(R.id.text_note_created_at);

		ImageView ImagePhotoIcon = (ImageView) view
				.findViewById(R.id.image_photo_icon);
		ImageView ImageReminderIcon = (ImageView) view
				.findViewById(R.id.image_reminder_icon);

		String color = item.getColor();

		LayoutContainer.setBackgroundColor(Color.parseColor(color));
		
		TextNoteDescription.setTypeface(typeface);
		TextNoteCreatedAt.setTypeface(typeface);

		// Any other value keeps the sizes the recycled row already had. setTextSize takes scaled
		// pixels.
		switch (fontStyle) {
		case 1:
			TextNoteTitle.setTypeface(typeface, Typeface.NORMAL);
			TextNoteTitle.setTextSize(32);
			TextNoteDescription.setTextSize(22);
			TextNoteCreatedAt.setTextSize(13);
			break;
		case 2:
			TextNoteTitle.setTypeface(typeface, Typeface.BOLD);
			TextNoteTitle.setTextSize(28);
			TextNoteDescription.setTextSize(20);
			TextNoteCreatedAt.setTextSize((float) 11.5);
			break;
		case 3:
			TextNoteTitle.setTypeface(typeface, Typeface.BOLD);
			TextNoteTitle.setTextSize(28);
			TextNoteDescription.setTextSize(20);
			TextNoteCreatedAt.setTextSize(12);
			break;
		}


		TextNoteTitle.setText(item.getTitle());

		// When getLocked() is 1, the notebook queries are skipped.
		if(item.getLocked() == 1 || isNotebookLocked(item)){
			LayoutMain.setBackgroundColor(Color.parseColor("#80454545"));
			TextNoteTitle.setMaxLines(1);
			LayoutLockedNote.setVisibility(View.VISIBLE);
			TextNoteDescription.setVisibility(View.INVISIBLE);
		}else{
			LayoutMain.setBackgroundColor(Color.parseColor(color));
			TextNoteTitle.setMaxLines(2);
			LayoutLockedNote.setVisibility(View.INVISIBLE);
			TextNoteDescription.setVisibility(View.VISIBLE);

			// A value of 1 marks the body as a checklist.
			if(item.getChecklist()==1){
				TextNoteDescription.setText(formatChecklist(item.getBody()));
			}else{
				TextNoteDescription.setText(item.getBody());
			}
		}

		// A zero year means there is no reminder date, so the modified date is shown instead.
		if (item.getReminderYear()==0) {
			TextNoteCreatedAt.setText(item.getModifiedDate());			
		} else {
			Calendar calendar = Calendar.getInstance();
			int thisYear =  calendar.get(Calendar.YEAR);
			int dateYear = item.getReminderYear();

			// Calendar months count from 0, so the stored month must too. Seconds and milliseconds
			// keep the current time's values.
			calendar.set(item.getReminderYear(),
					item.getReminderMonth(),
					item.getReminderDay(),
					item.getReminderHour(),
					item.getReminderMinute());
			if (dateYear == thisYear) 
			{
				TextNoteCreatedAt.setText(com.selnodex.notepad.model.NoteUtils.formatDateTime(calendar));
			}else {
				TextNoteCreatedAt.setText(com.selnodex.notepad.model.NoteUtils.formatDate(calendar));
			}
		}

		// getTag() is read as a file path, and the icon shows only if that file exists.
		boolean photoFile = false;
		if (item.getImagePath() != null
				&& item.getImagePath().length() > 0) {
			if (new File(item.getImagePath()).exists()) {
				ImagePhotoIcon.setVisibility(View.VISIBLE);
				photoFile = true;
			} else {
				ImagePhotoIcon.setVisibility(View.GONE);
			}
		} else {
			ImagePhotoIcon.setVisibility(View.GONE);
		}

		if (item.getReminder() == 1
				&& item.getStatus() != 3) {
			// New params on each bind, so a LEFT_OF rule from a recycled row does not carry over.
			// The icon sits beside the photo icon when that is shown, and otherwise at the right
			// edge.
			RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			relativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			relativeParams.addRule(RelativeLayout.ALIGN_BOTTOM,
					TextNoteCreatedAt.getId());

			if (photoFile) {
				relativeParams.addRule(RelativeLayout.LEFT_OF,
						ImagePhotoIcon.getId());
			} else {
				relativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			}
			ImageReminderIcon.setLayoutParams(relativeParams);
			ImageReminderIcon.setVisibility(View.VISIBLE);
		} else {
			ImageReminderIcon.setVisibility(View.GONE);
		}
		
		return view;
	}

}
