package com.selnodex.notepad.widget;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.selnodex.notepad.NoteCreateActivity;
import com.selnodex.notepad.NoteDetailsActivity;
import com.selnodex.notepad.R;

/**
 * A widget that lists active notes, with the same creation shortcuts as the action widget.
 */
@SuppressLint("NewApi")
public class ListWidgetProvider extends AppWidgetProvider {

	/**
	 * Notifies all list widgets to redraw their list view.
	 */
	public static void notifyListChanged(Context context) {
		AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
		int[] ids = widgetManager.getAppWidgetIds(new ComponentName(context,
				ListWidgetProvider.class));

		// This makes each list widget's factory run onDataSetChanged. An empty id array does
		// nothing.
		widgetManager.notifyAppWidgetViewDataChanged(ids, R.id.list_widget);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only the EXECUTE_NOTE action is handled here. Every broadcast still reaches super, which
		// dispatches the standard widget updates to onUpdate.
		if (intent != null) {
			/*
			 * A pending intent has been sent as a result of a user tapping a
			 * note on the widget (see the template set in onUpdate()).
			 */
			if (intent.getAction().equalsIgnoreCase(
					"com.selnodex.notepad.widget.EXECUTE_NOTE")) {

				// NOTE_ID comes from the row's fill-in intent, set in NoteListFactory, merged into
				// the template pending intent.
				int noteID = intent.getExtras().getInt("NOTE_ID");

				Intent noteIntent = new Intent(context,
						NoteDetailsActivity.class);
				noteIntent.putExtra("NOTE_ID", noteID);
				// NEW_TASK is needed because the activity is started from a receiver context, not
				// an activity.
				noteIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(noteIntent);
			}
		}
		super.onReceive(context, intent);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {

		for (int i = 0; i < appWidgetIds.length; i++) {
			/*
			 * An intent pointing to the list widget service, carrying the id
			 * of the widget being updated.
			 */
			Intent iService = new Intent(context, ListWidgetService.class);

			iService.putExtra(
					AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);

			RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
					R.layout.widget_list_layout);

			/*
			 * The Intent service is attached to the remote CollectionView,
			 * where the data for individual items are then drawn.
			 */
			remoteViews.setRemoteAdapter(R.id.list_widget, iService);
			// The empty view is shown whenever the factory reports a count of zero.
			remoteViews.setEmptyView(R.id.list_widget, R.id.empty_view);

			// Action button in widget
			// Add a click action to text new note
			Intent iNewNote = new Intent(context, NoteCreateActivity.class);

			iNewNote.putExtra("NOTE_CREATION_TYPE", 10);
			iNewNote.putExtra("NOTE_DESCRIPTION", "");
			iNewNote.putExtra("NOTE_IS_NOTEBOOK", false);
			iNewNote.putExtra("NOTEBOOK_ID", 0);

			// These use the same request codes and extras as ActionWidgetProvider, so both widgets
			// share these pending intents. Keep them in step.
			PendingIntent piNewNote = PendingIntent.getActivity(context, 10,
					iNewNote, 0);

			remoteViews.setOnClickPendingIntent(R.id.action_note, piNewNote);

			// Add click action to list note
			Intent iNewList = new Intent(context, NoteCreateActivity.class);

			iNewList.putExtra("NOTE_CREATION_TYPE", 20);
			iNewList.putExtra("NOTE_DESCRIPTION", "");
			iNewList.putExtra("NOTE_IS_NOTEBOOK", false);
			iNewList.putExtra("NOTEBOOK_ID", 0);

			PendingIntent piNewList = PendingIntent.getActivity(context, 20,
					iNewList, 0);

			remoteViews.setOnClickPendingIntent(R.id.action_list, piNewList);

			// Add click action to camera note
			Intent iNewCamera = new Intent(context, NoteCreateActivity.class);

			iNewCamera.putExtra("NOTE_CREATION_TYPE", 30);
			iNewCamera.putExtra("NOTE_DESCRIPTION", "");
			iNewCamera.putExtra("NOTE_IS_NOTEBOOK", false);
			iNewCamera.putExtra("NOTEBOOK_ID", 0);

			PendingIntent piNewCamera = PendingIntent.getActivity(context, 30,
					iNewCamera, 0);

			remoteViews.setOnClickPendingIntent(R.id.action_camera,
					piNewCamera);

			// Add click action to Voice note
			Intent iNewVoice = new Intent(context, NoteCreateActivity.class);

			iNewVoice.putExtra("NOTE_CREATION_TYPE", 60);
			iNewVoice.putExtra("NOTE_DESCRIPTION", "");
			iNewVoice.putExtra("NOTE_IS_NOTEBOOK", false);
			iNewVoice.putExtra("NOTEBOOK_ID", 0);

			PendingIntent piNewVoice = PendingIntent.getActivity(context, 60,
					iNewVoice, 0);

			remoteViews.setOnClickPendingIntent(R.id.action_voice, piNewVoice);

			// Add click action to Reminder note
			Intent iNewReminder = new Intent(context, NoteCreateActivity.class);

			iNewReminder.putExtra("NOTE_CREATION_TYPE", 50);
			iNewReminder.putExtra("NOTE_DESCRIPTION", "");
			iNewReminder.putExtra("NOTE_IS_NOTEBOOK", false);
			iNewReminder.putExtra("NOTEBOOK_ID", 0);

			PendingIntent piNewReminder = PendingIntent.getActivity(context, 50,
					iNewReminder, 0);

			remoteViews.setOnClickPendingIntent(R.id.action_reminder,
					piNewReminder);

			// A separate intent that will be executed when a note has been
			// pressed.
			Intent startActivityIntent = new Intent(context,
					ListWidgetProvider.class);
			// This action string must match the one checked in onReceive, or row taps are ignored.
			startActivityIntent
					.setAction("com.selnodex.notepad.widget.EXECUTE_NOTE");

			// This is the template for all rows. Request code 99 keeps it apart from the shortcut
			// intents. FLAG_UPDATE_CURRENT keeps its contents current on each update.
			PendingIntent startActivityPending = PendingIntent.getBroadcast(
					context, 99, startActivityIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			remoteViews.setPendingIntentTemplate(R.id.list_widget,
					startActivityPending);

			appWidgetManager.updateAppWidget(appWidgetIds[i], remoteViews);
		}

		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}
}
