/*
 * Handles a note-reminder alarm broadcast. onReceive reads the REMINDER_ID and NOTE_ID extras,
 * sets the note's reminder field to 0, sets the reminder's status to 2, and then posts a
 * notification that opens the note. The helper methods use the context and database fields, which
 * only onReceive assigns, so they must run after it. All steps share one try block, so an
 * exception in any step skips the steps after it and is discarded silently.
 */
package com.selnodex.notepad.receiver;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import com.selnodex.notepad.NoteDetailsActivity;
import com.selnodex.notepad.R;
import com.selnodex.notepad.database.NoteDatabase;
import com.selnodex.notepad.model.NoteRecord;
import com.selnodex.notepad.model.Reminder;

public class AlarmReceiver extends BroadcastReceiver {

	NoteDatabase database;
	Context context;

	@SuppressLint("NewApi")
	public void showNotification(int noteId) {

		// Get reminder note description
		NoteRecord note = database.getNote(noteId);
		// The title is used when it is non-empty. Otherwise the body is used, except when the
		// locked value is exactly 1, which keeps "Untitled note".
		String reminderDescription = "Untitled note";
		if (note.getTitle().length() > 0) {
			reminderDescription = note.getTitle();
		} else if (note.getLocked() != 1) {
			reminderDescription = note.getBody();
		}

		Intent intent = new Intent(context, NoteDetailsActivity.class);
		intent.putExtra("NOTE_ID", noteId);

		// The note id is the request code here and the notification id below. A later reminder for
		// the same note therefore replaces the earlier notification, and FLAG_UPDATE_CURRENT
		// refreshes the stored intent's extras.
		PendingIntent pendingIntent = PendingIntent.getActivity(context,
				noteId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		Uri alert = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		Notification.Builder builder = new Notification.Builder(context);

		Notification notification = builder.setContentTitle("Reminder")
				.setContentText(reminderDescription)
				.setSmallIcon(R.drawable.ic_status_bar_notification)
				.setSound(alert).setContentIntent(pendingIntent).build();

		// Auto-cancel removes the notification as soon as the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults |= Notification.DEFAULT_SOUND;

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		notificationManager.notify(noteId, notification);
	}

	public void clearNoteReminder(int noteID) {
		NoteRecord note = database.getNote(noteID);
		note.setReminder(0);
		database.updateNote(note);
	}

	public void dismissReminder(int reminderID) {
		Reminder reminder = database.getReminder(reminderID);
		reminder.setStatus(2);
		database.updateReminder(reminder);
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		this.context = context;
		database = new NoteDatabase(context);

		try {
			// Get parameters from intent
			int reminderID = intent.getExtras().getInt("REMINDER_ID");
			int noteID = intent.getExtras().getInt("NOTE_ID");

			// Clear note reminder
			clearNoteReminder(noteID);

			// Dismiss reminder
			dismissReminder(reminderID);

			// Display notification
			showNotification(noteID);

		} catch (Exception exception) {

		}
	}
}
