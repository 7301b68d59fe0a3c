package com.selnodex.notepad;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.selnodex.notepad.model.NoteUtils;

import java.util.Calendar;

/**
 *  Listener that shows the reminder date and
 *  time of the note in a toast
 */
class ReminderInfoClickListener implements View.OnClickListener {
	/** The {@link NoteCreateActivity} instance */
	final NoteCreateActivity activity;
	
	/**
	 * Constructor for initializing the calling activity instance
	 * @param activity - The {@link NoteCreateActivity} instance
	 */
	ReminderInfoClickListener(NoteCreateActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Resources res = activity.getResources();
		Drawable alarm = res.getDrawable(R.drawable.ic_action_reminder);
		// Starts from now, so seconds and milliseconds keep the current time. reminderMonth is
		// zero-based: 11 means December.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, activity.reminderYear);
		calendar.set(Calendar.MONTH, activity.reminderMonth);
		calendar.set(Calendar.DAY_OF_MONTH, activity.reminderDay);
		calendar.set(Calendar.HOUR_OF_DAY, activity.reminderHour);
		calendar.set(Calendar.MINUTE, activity.reminderMinute);
		String date = NoteUtils.formatDate(calendar);
		String time = NoteUtils.formatTime(calendar);
		// tst_reminder_info needs one %s placeholder, which receives the date and time joined by a
		// space.
		String completeMsg = String.format(res.getString(R.string.tst_reminder_info),
				date + " " + time);
		activity.showToast(alarm, completeMsg, 1);
	}
}
