/*
 * Feeds the list widget's rows by giving each request a new NoteListFactory.
 */
package com.selnodex.notepad.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class ListWidgetService extends RemoteViewsService {

	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		return new NoteListFactory(this, intent);
	}
}
