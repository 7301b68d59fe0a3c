/*
 * Renders NoteRecord objects into rows of a layout the caller gives. Each row is tinted with the
 * note's colour string and styled with the font chosen in preferences. It shows either the body
 * or, for a locked note, a locked panel, followed by a date line and optional photo and reminder
 * icons. The constructor reads the font preference once and loads both the size style used by
 * getView and the typeface; calling loadPreferences later changes only the size style. Rows are
 * recycled, so each visibility is set on every branch of its check.
 */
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
import com.selnodex.notepad.model.NoteRecord;
import com.selnodex.notepad.model.NoteUtils;

import it.feio.android.checklistview.App;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

public class NoteAdapter extends BaseAdapter {

	public Context context;
	public int layoutId;
	public List items;
	NoteDatabase dbHelper;

	SharedPreferences prefs;

	/**
	 * A 1-based font style from preferences that picks both the font file in the constructor and
	 * the text sizes in getView.
	 */
	int fontStyle = 1;

	List fontNames;
	Typeface typeface;

	public NoteAdapter(Context context, int layoutId, List items) {
		super();
		this.context = context;
		this.layoutId = layoutId;
		this.items = items;
		dbHelper = new NoteDatabase(context);

		loadPreferences();
		fontNames = NoteUtils.getFontOptions();
		// The preference is 1-based and the font list is 0-based, so a stored "2" selects the
		// second font name and loads fonts/<name>.ttf from assets.
		String fontType = (String) fontNames.get(fontStyle - 1);
		typeface = Typeface.createFromAsset(context.getAssets(), "fonts/"
				+ fontType + ".ttf");
	}

	public void loadPreferences() {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// The preference is stored as a string, and a value that is not a whole number makes
		// Integer.parseInt throw NumberFormatException.
		fontStyle = Integer.parseInt(prefs.getString("pref_key_font_style",
				"1"));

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
		NoteRecord record = (NoteRecord) items.get(index);
		
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(layoutId, null);
		}

		RelativeLayout layoutContainer = (RelativeLayout) view
				.findViewById(R.id.layout_container);
		RelativeLayout layoutMain = (RelativeLayout) view
				.findViewById(R.id.layout_main);
		RelativeLayout layoutMid = (RelativeLayout) view
				.findViewById(R.id.layout_mid);
		LinearLayout layoutLockedNote = (LinearLayout) view
				.findViewById(R.id.layout_locked_note);

		TextView textNoteTitle = (TextView) view
				.findViewById(R.id.text_note_title);
		TextView textNoteDescription = (TextView) view
				.findViewById(R.id.text_note_description);
		TextView textNoteCreatedAt = (TextView) view
				.findViewById(R.id.text_note_created_at);

		ImageView imagePhotoReference = (ImageView) view
				.findViewById(R.id.image_photo_icon);
		ImageView imageReminderReference = (ImageView) view
				.findViewById(R.id.image_reminder_icon);

		// Color.parseColor needs a form such as #RRGGBB or #AARRGGBB and throws
		// IllegalArgumentException otherwise.
		String color = record.getColor();
		layoutContainer.setBackgroundColor(Color.parseColor(color));
		textNoteDescription.setTypeface(typeface);
		textNoteCreatedAt.setTypeface(typeface);

		// Only styles 1 to 3 set the title style and the sizes; any other value leaves whatever
		// the recycled or newly inflated view already had.
		switch (fontStyle) {
		case 1: {
			textNoteTitle.setTypeface(typeface, Typeface.NORMAL);
			textNoteTitle.setTextSize(32f);
			textNoteDescription.setTextSize(22f);
			textNoteCreatedAt.setTextSize(13f);
			break;
		}
		case 2: {
			textNoteTitle.setTypeface(typeface, Typeface.BOLD);
			textNoteTitle.setTextSize(28f);
			textNoteDescription.setTextSize(20f);
			textNoteCreatedAt.setTextSize(11.5f);
			break;
		}
		case 3: {
			textNoteTitle.setTypeface(typeface, Typeface.BOLD);
			textNoteTitle.setTextSize(28f);
			textNoteDescription.setTextSize(20f);
			textNoteCreatedAt.setTextSize(12f);
			break;
		}
		}

		textNoteTitle.setText(record.getTitle());
		// A locked value of exactly 1 shows the locked layout and hides the body. The leading 80
		// in the ARGB colour is alpha, so it is about half opaque.
		if (record.getLocked() == 1) {
			layoutMain.setBackgroundColor(Color.parseColor("#80454545"));
			textNoteTitle.setMaxLines(1);
			layoutLockedNote.setVisibility(View.VISIBLE);
			textNoteDescription.setVisibility(View.INVISIBLE);
		} else {
			layoutMain.setBackgroundColor(Color.parseColor(color));
			textNoteTitle.setMaxLines(2);
			layoutLockedNote.setVisibility(View.INVISIBLE);
			textNoteDescription.setVisibility(View.VISIBLE);
			if (record.getChecklist() == 1) {
				textNoteDescription.setText(formatChecklist(record.getBody()));
			} else {
				textNoteDescription.setText(record.getBody());
			}
		}
		int reminderYear;
		// A reminder year of 0 means there is no reminder date, so the modified date is shown.
		// Otherwise Calendar.set reads getReminderMonth as a 0-based month, and the year picks the
		// format: a reminder in the current year shows date and time, and one in any other year
		// shows only the date.
		if (record.getReminderYear() == 0) {
			textNoteCreatedAt.setText(record.getModifiedDate());
		} else {
			Calendar reminderCal = Calendar.getInstance();
			int currentYear = reminderCal.get(Calendar.YEAR);
			reminderYear = record.getReminderYear();
			reminderCal.set(record.getReminderYear(), record.getReminderMonth(),
					record.getReminderDay(), record.getReminderHour(),
					record.getReminderMinute());
			if (reminderYear == currentYear) {
				textNoteCreatedAt.setText(NoteUtils
						.formatDateTime(reminderCal));
			} else {
				textNoteCreatedAt.setText(NoteUtils.formatDate(reminderCal));
			}
		}

		// isTagged is true only when the path is non-empty and the file exists on disk; it decides
		// where the reminder icon goes.
		boolean isTagged = false;
		if (record.getImagePath() != null && record.getImagePath().length() > 0) {
			File photoPath = new File(record.getImagePath());
			if (photoPath.exists()) {
				imagePhotoReference.setVisibility(View.VISIBLE);
				isTagged = true;
			} else {
				imagePhotoReference.setVisibility(View.GONE);
			}
		} else {
			imagePhotoReference.setVisibility(View.GONE);
		}
		if (record.getReminder() == 1 && record.getStatus() != 3) {
			// New LayoutParams are built each time, so no rule from an earlier binding of this
			// recycled row carries over. The icon lines up with the bottom of the date text and
			// sits either left of the photo icon or at the right edge. Status 3 hides the icon
			// even when a reminder is set.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.ALIGN_BOTTOM, textNoteCreatedAt.getId());
			if (isTagged) {
				params.addRule(RelativeLayout.LEFT_OF, imagePhotoReference.getId());
			} else {
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			}
			imageReminderReference.setLayoutParams(params);
			imageReminderReference.setVisibility(View.VISIBLE);
		} else {
			imageReminderReference.setVisibility(View.GONE);
		}

		return view;
	}

	// Puts each checklist item on its own line, with a space after its marker
	private String formatChecklist(String body) {
		// The separator comes from the checklist library's settings and is quoted so it splits
		// literally. For example, "[x]milk", separator, "[o]eggs" becomes "[x] milk\n[o] eggs\n";
		// every line, the last one included, ends with a newline. An empty body returns early.
		if (body.length() == 0)
			return "";
		String[] lines = body.split(Pattern.quote(App.getSettings().getLinesSeparator()));
		String listBody = "";
		for (String line : lines) {
			line = line.replace("[x]", "[x] ");
			line = line.replace("[o]", "[o] ");
			listBody += line + "\n";
		}
		return listBody;
	}

}
