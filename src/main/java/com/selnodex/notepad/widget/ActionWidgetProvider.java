/*
 * Builds the action widget for each id it is given. The app-name label opens MainActivity. Each of
 * five icons opens NoteCreateActivity with its own NOTE_CREATION_TYPE (10, 20, 30, 60, 50), an
 * empty description, no notebook and notebook id 0. One click PendingIntent is made for each
 * target, and the finished views are pushed to that widget id.
 */
package com.selnodex.notepad.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.selnodex.notepad.MainActivity;
import com.selnodex.notepad.NoteCreateActivity;
import com.selnodex.notepad.R;

public class ActionWidgetProvider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {

		for (int i = 0; i < appWidgetIds.length; i++) {

			RemoteViews remoteView = new RemoteViews(context.getPackageName(),
					R.layout.widget_action_layout);

			/*
			 * Add a click action to start main activity - on the app name
			 * label.
			 */
			Intent launchAppIntent = new Intent(context, MainActivity.class);
			// Request code 0 stays apart from the 10–60 codes that the creation actions below use.
			PendingIntent launchAppPending = PendingIntent.getActivity(context,
					0, launchAppIntent, 0);
			remoteView.setOnClickPendingIntent(R.id.tv_app_name,
					launchAppPending);

			// Add a click action to text new note
			Intent iNewNote = new Intent(context, NoteCreateActivity.class);

			// Only NOTE_CREATION_TYPE differs between the five creation intents; the other three
			// extras are the same defaults in each.
			iNewNote.putExtra("NOTE_CREATION_TYPE", 10);
			iNewNote.putExtra("NOTE_DESCRIPTION", "");
			iNewNote.putExtra("NOTE_IS_NOTEBOOK", false);
			iNewNote.putExtra("NOTEBOOK_ID", 0);

			// PendingIntents that differ only in their extras count as the same one. The request
			// code, set equal to the creation type, keeps the five icons from sharing one
			// PendingIntent and launching the same creation type. The list widget uses these same
			// codes and extras, so both widgets resolve to the same records.
			PendingIntent piNewNote = PendingIntent.getActivity(context, 10,
					iNewNote, 0);

			remoteView.setOnClickPendingIntent(R.id.iv_note, piNewNote);

			// Add click action to list note
			Intent iNewList = new Intent(context, NoteCreateActivity.class);

			iNewList.putExtra("NOTE_CREATION_TYPE", 20);
			iNewList.putExtra("NOTE_DESCRIPTION", "");
			iNewList.putExtra("NOTE_IS_NOTEBOOK", false);
			iNewList.putExtra("NOTEBOOK_ID", 0);

			PendingIntent piNewList = PendingIntent.getActivity(context, 20,
					iNewList, 0);

			remoteView.setOnClickPendingIntent(R.id.iv_list, piNewList);

			// Add click action to camera note
			Intent iNewCamera = new Intent(context, NoteCreateActivity.class);

			iNewCamera.putExtra("NOTE_CREATION_TYPE", 30);
			iNewCamera.putExtra("NOTE_DESCRIPTION", "");
			iNewCamera.putExtra("NOTE_IS_NOTEBOOK", false);
			iNewCamera.putExtra("NOTEBOOK_ID", 0);

			PendingIntent piNewCamera = PendingIntent.getActivity(context, 30,
					iNewCamera, 0);

			remoteView.setOnClickPendingIntent(R.id.iv_camera, piNewCamera);

			// Add click action to Voice note
			Intent iNewVoice = new Intent(context, NoteCreateActivity.class);

			iNewVoice.putExtra("NOTE_CREATION_TYPE", 60);
			iNewVoice.putExtra("NOTE_DESCRIPTION", "");
			iNewVoice.putExtra("NOTE_IS_NOTEBOOK", false);
			iNewVoice.putExtra("NOTEBOOK_ID", 0);

			PendingIntent piNewVoice = PendingIntent.getActivity(context, 60,
					iNewVoice, 0);

			remoteView.setOnClickPendingIntent(R.id.iv_voice, piNewVoice);

			// Add click action to Reminder note
			Intent iNewReminder = new Intent(context, NoteCreateActivity.class);

			iNewReminder.putExtra("NOTE_CREATION_TYPE", 50);
			iNewReminder.putExtra("NOTE_DESCRIPTION", "");
			iNewReminder.putExtra("NOTE_IS_NOTEBOOK", false);
			iNewReminder.putExtra("NOTEBOOK_ID", 0);

			PendingIntent piNewReminder = PendingIntent.getActivity(context,
					50, iNewReminder, 0);

			remoteView
					.setOnClickPendingIntent(R.id.iv_reminder, piNewReminder);

			// Each widget id gets its own fresh RemoteViews with all click actions attached.
			appWidgetManager.updateAppWidget(appWidgetIds[i], remoteView);
		}
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}
}
