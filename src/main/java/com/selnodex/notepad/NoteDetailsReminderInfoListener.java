/*
 * Shows a toast with the note's reminder time when clicked. It builds a Calendar from the reminder
 * fields held on NoteDetailsActivity and formats the date and time through NoteUtils. It then
 * joins the two with a space and inserts the result into the tst_reminder_info string.
 */
package com.selnodex.notepad;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.selnodex.notepad.model.NoteUtils;

import java.util.Calendar;

/** Toast message for note reminder info. */
class NoteDetailsReminderInfoListener implements View.OnClickListener {

    final NoteDetailsActivity activity;

    NoteDetailsReminderInfoListener(NoteDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Resources resources = activity.getResources();
        Drawable iconDrawable = resources.getDrawable(R.drawable.ic_action_reminder);
        String title;

        // The calendar starts from the current instant and only year, month, day, hour and minute
        // are overwritten, so seconds keep their current values. reminderMonth must be zero-based,
        // as Calendar expects.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, activity.reminderYear);
        calendar.set(Calendar.MONTH, activity.reminderMonth);
        calendar.set(Calendar.DAY_OF_MONTH, activity.reminderDay);
        calendar.set(Calendar.HOUR_OF_DAY, activity.reminderHour);
        calendar.set(Calendar.MINUTE, activity.reminderMinute);

        String dateString = NoteUtils.formatDate(calendar);
        String timeString = NoteUtils.formatTime(calendar);
        String reminderDate = new StringBuilder()
                .append(dateString)
                .append(" ")
                .append(timeString)
                .toString();
        title = String.format(resources.getString(R.string.tst_reminder_info), reminderDate);

        activity.showToast(iconDrawable, title, 1);
    }
}
