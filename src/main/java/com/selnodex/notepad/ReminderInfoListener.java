/*
 * Shows a toast with the editor's current reminder moment when the watched view is clicked. It
 * builds a Calendar from the activity's reminder fields and formats the date and time through
 * NoteUtils. It then inserts them, joined by a space, into the tst_reminder_info string.
 */
package com.selnodex.notepad;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.selnodex.notepad.model.NoteUtils;

import java.util.Calendar;

class ReminderInfoListener implements View.OnClickListener {

    ReminderInfoListener(NoteEditActivity activity) {
        this.activity = activity;
    }

    final NoteEditActivity activity;

    @Override
    public void onClick(View v) {
        Resources res = activity.getResources();
        Drawable img = res.getDrawable(R.drawable.ic_action_reminder);
        // Only year through minute are overwritten, so seconds and milliseconds keep the current
        // clock values; reminderMonth must be zero-based, like Calendar.MONTH.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, activity.reminderYear);
        cal.set(Calendar.MONTH, activity.reminderMonth);
        cal.set(Calendar.DAY_OF_MONTH, activity.reminderDay);
        cal.set(Calendar.HOUR_OF_DAY, activity.reminderHour);
        cal.set(Calendar.MINUTE, activity.reminderMinute);
        String date = NoteUtils.formatDate(cal);
        String time = NoteUtils.formatTime(cal);
        String text = String.format(res.getString(R.string.tst_reminder_info), date + " " + time);
        activity.showToast(img, text, 1);
    }
}
