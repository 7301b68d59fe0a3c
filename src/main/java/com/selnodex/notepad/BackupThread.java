package com.selnodex.notepad;

import android.app.ProgressDialog;

import com.selnodex.notepad.backup.BackupManager;
import com.selnodex.notepad.model.BackupConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *  Thread used for performing backup task in background 
 */
class BackupThread extends Thread {
	/** The {@link MainActivity} instance */
	final MainActivity activity;
	/** The {@link ProgressDialog} instance */
	private final ProgressDialog progressDialog;
	
	/**
	 * Constructor for initializing main activity
	 * context and the progress dialog
	 * @param activity - The calling {@link MainActivity} instance
	 * @param progressDialog - The {@link ProgressDialog} instance
	 */
	BackupThread(MainActivity activity, ProgressDialog progressDialog) {
		this.activity = activity;
		this.progressDialog = progressDialog;
	}
	
	@Override
	public void run() {
		// Reads the password saved by the set-password listeners; the fallback applies when none
		// was saved yet.
		String password = activity.preferences.getString("pref_key_set_change_password", "029");
		BackupConfig preferences = new BackupConfig();
		preferences.setPassword(password);
		List localNotes = new ArrayList();
		List localNotebooks = new ArrayList();
		List localDeleted = new ArrayList();
		// includeTrashNotes decides whether trashed notes go into the backup.
		if(activity.includeTrashNotes)
			localNotes = MainActivity.noteDb.getAllNotes();
		else
			localNotes = MainActivity.noteDb.getNotesUpToStatusTwo();
		localNotebooks = MainActivity.noteDb.getNotebooks();
		localDeleted = MainActivity.noteDb.getReminders();
		BackupManager manager = new BackupManager(activity.context);
		// extras is reset first, so after an IOException it holds an empty map, not an earlier
		// result.
		activity.extras = new HashMap<>();
		try {
			activity.extras = manager.createBackup(preferences, localNotes, 
					localNotebooks, localDeleted);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Artificial delay before notifying the handler
		try {
			// This runs on the worker thread, so the 2.5 s wait does not block the UI. An
			// interrupt only cuts the wait short.
			sleep(2500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		progressDialog.dismiss();
		// Message 1001 is sent even when the backup failed; the handler then reports the failure.
		activity.messageHandler.sendEmptyMessage(1001);
	}
}
