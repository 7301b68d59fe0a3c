/*
 * Keeps notes, notebooks, reminders and passwords in one local SQLite file, building five tables
 * on first open and migrating older files in onUpgrade. Writers copy a model's getters into
 * ContentValues and either insert a new row or update the row that has the model's id. Readers run
 * SELECT * with the filter and order done in SQL, copy each cursor row into a fresh model, and
 * close the cursor before returning. The search readers load the same rows as a list reader, then
 * keep in Java only those whose text contains the word, ignoring case. Sorted readers share one
 * numeric sort code.
 */
package com.selnodex.notepad.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selnodex.notepad.model.Notebook;
import com.selnodex.notepad.model.NoteRecord;
import com.selnodex.notepad.model.Password;
import com.selnodex.notepad.model.Reminder;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns the SQLite file "notepad" and every query on its note, notebook, reminder and password
 * tables. Every reader here uses the same column-to-setter pairing as the writers, and
 * any new query must too, or values land in the wrong fields after a round trip. The note status
 * column acts as a state. The lists read 1. The archive methods read 2 and the trash methods read
 * 3. Purge and bulk delete write 4, which getAllNotes leaves out.
 */
public class NoteDatabase extends SQLiteOpenHelper
{
	/**
	 * SQLiteOpenHelper compares this number with the version stored in the file. A new file gets
	 * onCreate, and an older file gets onUpgrade with its old number. Raising this number
	 * therefore needs a matching case in onUpgrade, so that older files reach the same schema that
	 * onCreate builds.
	 */
	public static final int DATABASE_VERSION = 3;
	/**
	 * Passed to the helper as the file name, so every instance of this class opens the same
	 * database file in the app's database directory.
	 */
	public static final String DATABASE_NAME = "notepad";
	/**
	 * Set once by the constructor. The helper's own opening logic receives the context separately
	 * through super.
	 */
	Context context;
	
	/**
	 * Construction does no disk work. The file is opened, created or upgraded on the first
	 * getReadableDatabase or getWritableDatabase call made by the methods below.
	 */
	public NoteDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }
	
	/**
	 * Adds a note row with every column except id, which SQLite assigns because id is the INTEGER
	 * PRIMARY KEY. The result is the new row id, or -1 when SQLiteDatabase.insert fails. Callers
	 * that keep the id for getNote or updateNote need to check for -1.
	 */
	public long insertNote(NoteRecord noteRecord) {
		// If the file has not been opened yet, this call runs onCreate or onUpgrade before the
		// insert happens.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("title", noteRecord.getTitle());
		// The model's body goes into the description column. Every reader maps description back
		// through setBody, so these two names must stay paired.
		values.put("description", noteRecord.getBody());
		values.put("created_at", noteRecord.getCreatedDate());
		values.put("edited_at", noteRecord.getModifiedDate());
		// The list queries filter on status, so a note inserted
		// with anything other than 1 stays out of the active lists.
		values.put("status", noteRecord.getStatus());
		values.put("color", noteRecord.getColor());
		values.put("image", noteRecord.getImagePath());
		values.put("tag", noteRecord.getTag());
		// The reminded-note queries select rows where reminder is 1.
		values.put("reminder", noteRecord.getReminder());
		values.put("reminder_id", noteRecord.getReminderId());
		// notebook is a separate integer from notebook_id. The readers copy it into setInNotebook,
		// while the notebook filters in this class use only notebook_id.
		values.put("notebook", noteRecord.getInNotebook());
		// getNotesInNotebook and the notebook-sorted queries match notebook_id against a notebook
		// id.
		values.put("notebook_id", noteRecord.getNotebookId());
		// getLockedNotes selects rows where locked is 1.
		values.put("locked", noteRecord.getLocked());
		// Reminder date parts are kept as five separate integer columns rather than one timestamp,
		// and readers rebuild them field by field.
		values.put("year", noteRecord.getReminderYear());
		values.put("month", noteRecord.getReminderMonth());
		values.put("day", noteRecord.getReminderDay());
		values.put("hour", noteRecord.getReminderHour());
		values.put("minute", noteRecord.getReminderMinute());
		values.put("checklist", noteRecord.getChecklist());
		return db.insert("note", null, values);
	}
	
	/**
	 * Returns the new id or -1.
	 */
	public long insertNotebook(Notebook noteDetails) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("title", noteDetails.getTitle());
		// A notebook inserted with a status other than 1 never appears in getNotebooks,
		// getSortedNotebooks, getNotebooksByTitle, searchNotebooks or getLockedNotebooks, because
		// all of them filter on status = 1.
		values.put("status", noteDetails.getStatus());
		values.put("color", noteDetails.getColor());
		values.put("created_at", noteDetails.getCreatedDate());
		values.put("edited_at", noteDetails.getModifiedDate());
		// getLockedNotebooks selects notebook rows where this column is 1.
		values.put("locked", noteDetails.getLocked());
		values.put("year", noteDetails.getReminderYear());
		values.put("month", noteDetails.getReminderMonth());
		values.put("day", noteDetails.getReminderDay());
		values.put("hour", noteDetails.getReminderHour());
		values.put("minute", noteDetails.getReminderMinute());
		// The id is left out, so SQLite picks the rowid, normally one more than the largest id
		// already in the table.
		return db.insert("notebook", null, values);
	}
	
	/**
	 * Returns the new row id or -1.
	 */
	public long insertPassword(Password pass) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		// value and hints are stored exactly as the Password model returns them. No transformation
		// happens in this method.
		values.put("value", pass.getValue());
		values.put("hints", pass.getHints());
		values.put("created_at", pass.getCreatedDate());
		return db.insert("password", null, values);
	}
	
	/**
	 * getReminders lists only rows whose status is 1. Returns the new id or -1.
	 */
	public long insertReminder(Reminder settings) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("status", settings.getStatus());
		// repeat and repeat_type are stored as plain integers. getReminder and getReminders read
		// them back through setRepeat and setRepeatType.
		values.put("repeat", settings.getRepeat());
		values.put("repeat_type", settings.getRepeatType());
		// created_at is the text that matchesStoredReminder compares against later, so the model
		// must keep the same text it was inserted with.
		values.put("created_at", settings.getCreatedDate());
		values.put("year", settings.getReminderYear());
		values.put("month", settings.getReminderMonth());
		values.put("day", settings.getReminderDay());
		values.put("hour", settings.getReminderHour());
		values.put("minute", settings.getReminderMinute());
		return db.insert("reminder", null, values);
	}
	
	/**
	 * Loads one note by id into a NoteRecord, copying all twenty columns. When no row matches, the
	 * cursor stays before the first row and the first getInt call throws. Callers should therefore
	 * pass an id taken from an earlier read or a successful insert.
	 */
	public NoteRecord getNote(int id) {
		SQLiteDatabase db = this.getReadableDatabase();
		// The int id is concatenated into the SQL text, so id 12 yields SELECT * FROM note WHERE
		// id = 12. No argument binding is used.
		String query = "SELECT * FROM note WHERE id = " + id;
		Cursor cursor = db.rawQuery(query, null);
		// The boolean from moveToFirst is discarded, so an empty result is only noticed when the
		// first read below throws.
		if(cursor != null)
			cursor.moveToFirst();
		NoteRecord noteRecord = new NoteRecord();
		// Columns are looked up by name, so a column's position in the table has no effect on
		// which setter receives its value.
		noteRecord.setId(cursor.getInt(cursor.getColumnIndex("id")));
		noteRecord.setTitle(cursor.getString(cursor.getColumnIndex("title")));
		noteRecord.setBody(cursor.getString(cursor.getColumnIndex("description")));
		noteRecord.setCreatedDate(cursor.getString(cursor.getColumnIndex("created_at")));
		noteRecord.setModifiedDate(cursor.getString(cursor.getColumnIndex("edited_at")));
		noteRecord.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
		noteRecord.setColor(cursor.getString(cursor.getColumnIndex("color")));
		noteRecord.setImagePath(cursor.getString(cursor.getColumnIndex("image")));
		noteRecord.setTag(cursor.getString(cursor.getColumnIndex("tag")));
		noteRecord.setReminder(cursor.getInt(cursor.getColumnIndex("reminder")));
		noteRecord.setReminderId(cursor.getInt(cursor.getColumnIndex("reminder_id")));
		noteRecord.setInNotebook(cursor.getInt(cursor.getColumnIndex("notebook")));
		noteRecord.setNotebookId(cursor.getInt(cursor.getColumnIndex("notebook_id")));
		noteRecord.setLocked(cursor.getInt(cursor.getColumnIndex("locked")));
		noteRecord.setReminderYear(cursor.getInt(cursor.getColumnIndex("year")));
		noteRecord.setReminderMonth(cursor.getInt(cursor.getColumnIndex("month")));
		noteRecord.setReminderDay(cursor.getInt(cursor.getColumnIndex("day")));
		noteRecord.setReminderHour(cursor.getInt(cursor.getColumnIndex("hour")));
		noteRecord.setReminderMinute(cursor.getInt(cursor.getColumnIndex("minute")));
		noteRecord.setChecklist(cursor.getInt(cursor.getColumnIndex("checklist")));
		// The cursor is closed only after every column has been copied into the model, because
		// reads after close would fail.
		cursor.close();
		return noteRecord;
	}
	
	/**
	 * Lists notes in ascending id order, including archived (2) and trashed (3) notes alongside
	 * active ones. Any row still carrying status 0 is included too.
	 */
	public List getAllNotes() {
		List noteRecords = new ArrayList();
		String query = "SELECT * FROM note WHERE status != 4 ORDER BY id ASC";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(query, null);
		// moveToFirst returns false for an empty result. In that case the do-while body is skipped
		// and an empty list, never null, is returned.
		if (cursor.moveToFirst()) {
            do {
            	NoteRecord noteRecord = new NoteRecord();
            	noteRecord.setId(cursor.getInt(cursor.getColumnIndex("id")));
				noteRecord.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				noteRecord.setBody(cursor.getString(cursor.getColumnIndex("description")));
				noteRecord.setCreatedDate(cursor.getString(cursor.getColumnIndex("created_at")));
				noteRecord.setModifiedDate(cursor.getString(cursor.getColumnIndex("edited_at")));
				noteRecord.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
				noteRecord.setColor(cursor.getString(cursor.getColumnIndex("color")));
				noteRecord.setImagePath(cursor.getString(cursor.getColumnIndex("image")));
				noteRecord.setTag(cursor.getString(cursor.getColumnIndex("tag")));
				noteRecord.setReminder(cursor.getInt(cursor.getColumnIndex("reminder")));
				noteRecord.setReminderId(cursor.getInt(cursor.getColumnIndex("reminder_id")));
				noteRecord.setInNotebook(cursor.getInt(cursor.getColumnIndex("notebook")));
				noteRecord.setNotebookId(cursor.getInt(cursor.getColumnIndex("notebook_id")));
				noteRecord.setLocked(cursor.getInt(cursor.getColumnIndex("locked")));
				noteRecord.setReminderYear(cursor.getInt(cursor.getColumnIndex("year")));
				noteRecord.setReminderMonth(cursor.getInt(cursor.getColumnIndex("month")));
				noteRecord.setReminderDay(cursor.getInt(cursor.getColumnIndex("day")));
				noteRecord.setReminderHour(cursor.getInt(cursor.getColumnIndex("hour")));
				noteRecord.setReminderMinute(cursor.getInt(cursor.getColumnIndex("minute")));
				noteRecord.setChecklist(cursor.getInt(cursor.getColumnIndex("checklist")));
				noteRecords.add(noteRecord);
            } while (cursor.moveToNext());
        }
		cursor.close();
		return noteRecords;
	}
	
	/**
	 * Returns the active notes whose notebook_id equals noteBookId, ordered by the sort code.
	 * Notes carried through the version 1 upgrade get notebook_id 0 from the column default, so
	 * passing 0 lists those notes along with any others stored with 0.
	 */
	public List getNotesByNotebookSorted(int noteBookId, int sortBy) {
		List noteRecords = new ArrayList();
		String query = "";
		SQLiteDatabase db = this.getReadableDatabase();

		// Sort codes: 1 orders by title, 2 by color, 3 by id ascending, and 4 or any other value
		// by id descending. For example, sortBy 7 falls to default and behaves exactly like 4.
		switch(sortBy)
		{
			case 1:
				// SQLite compares TEXT with BINARY collation by default, so uppercase titles sort
				// before lowercase ones: "Zebra" comes before "apple". A NULL title sorts ahead of
				// all text in ascending order.
				query = "SELECT * FROM note WHERE status = 1 AND notebook_id = " + noteBookId + " ORDER BY title ASC";
				break;
			case 2:
				// color is a TEXT column, so this is the string order of the stored color text,
				// not any visual order.
				query = "SELECT * FROM note WHERE status = 1 AND notebook_id = " + noteBookId + " ORDER BY color ASC";
				break;
			case 3:
				query = "SELECT * FROM note WHERE status = 1 AND notebook_id = " + noteBookId + " ORDER BY id ASC";
				break;
			case 4:
				query = "SELECT * FROM note WHERE status = 1 AND notebook_id = " + noteBookId + " ORDER BY id DESC";
				break;
			default:
				query = "SELECT * FROM note WHERE status = 1 AND notebook_id = " + noteBookId + " ORDER BY id DESC";
				break;
		}

		// The query already carries the notebook filter and the ordering, so this cursor walk only
		// copies rows into models.
		Cursor cursor = db.rawQuery(query, null);
		if (cursor.moveToFirst()) {
			do {
				NoteRecord noteRecord = new NoteRecord();
				noteRecord.setId(cursor.getInt(cursor.getColumnIndex("id")));
				noteRecord.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				noteRecord.setBody(cursor.getString(cursor.getColumnIndex("description")));
				noteRecord.setCreatedDate(cursor.getString(cursor.getColumnIndex("created_at")));
				noteRecord.setModifiedDate(cursor.getString(cursor.getColumnIndex("edited_at")));
				noteRecord.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
				noteRecord.setColor(cursor.getString(cursor.getColumnIndex("color")));
				noteRecord.setImagePath(cursor.getString(cursor.getColumnIndex("image")));
				noteRecord.setTag(cursor.getString(cursor.getColumnIndex("tag")));
				noteRecord.setReminder(cursor.getInt(cursor.getColumnIndex("reminder")));
				noteRecord.setReminderId(cursor.getInt(cursor.getColumnIndex("reminder_id")));
				noteRecord.setInNotebook(cursor.getInt(cursor.getColumnIndex("notebook")));
				noteRecord.setNotebookId(cursor.getInt(cursor.getColumnIndex("notebook_id")));
				noteRecord.setLocked(cursor.getInt(cursor.getColumnIndex("locked")));
				noteRecord.setReminderYear(cursor.getInt(cursor.getColumnIndex("year")));
				noteRecord.setReminderMonth(cursor.getInt(cursor.getColumnIndex("month")));
				noteRecord.setReminderDay(cursor.getInt(cursor.getColumnIndex("day")));
				noteRecord.setReminderHour(cursor.getInt(cursor.getColumnIndex("hour")));
				noteRecord.setReminderMinute(cursor.getInt(cursor.getColumnIndex("minute")));
				noteRecord.setChecklist(cursor.getInt(cursor.getColumnIndex("checklist")));
				noteRecords.add(noteRecord);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return noteRecords;
	}
	
	/**
	 * Lists the notebook's active notes in sort-code order, keeping only those whose title plus
	 * body contains word, ignoring case. The SQL has no word filter, so every active note in the
	 * notebook is loaded and mapped before the Java check decides whether to keep it.
	 */
	public List searchNotesByNotebookSorted(int noteBookId, String word, int sortBy) {
		List noteRecords = new ArrayList();
		String query = "";
		SQLiteDatabase db = this.getReadableDatabase();

		switch(sortBy)
		{
			case 1:
				query = "SELECT * FROM note WHERE status = 1 AND notebook_id = " + noteBookId + " ORDER BY title ASC";
				break;
			case 2:
				query = "SELECT * FROM note WHERE status = 1 AND notebook_id = " + noteBookId + " ORDER BY color ASC";
				break;
			case 3:
				query = "SELECT * FROM note WHERE status = 1 AND notebook_id = " + noteBookId + " ORDER BY id ASC";
				break;
			case 4:
				query = "SELECT * FROM note WHERE status = 1 AND notebook_id = " + noteBookId + " ORDER BY id DESC";
				break;
			default:
				query = "SELECT * FROM note WHERE status = 1 AND notebook_id = " + noteBookId + " ORDER BY id DESC";
				break;
		}

		Cursor cursor = db.rawQuery(query, null);
		if (cursor.moveToFirst()) {
			do {
				NoteRecord noteRecord = new NoteRecord();
				noteRecord.setId(cursor.getInt(cursor.getColumnIndex("id")));
				noteRecord.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				noteRecord.setBody(cursor.getString(cursor.getColumnIndex("description")));
				noteRecord.setCreatedDate(cursor.getString(cursor.getColumnIndex("created_at")));
				noteRecord.setModifiedDate(cursor.getString(cursor.getColumnIndex("edited_at")));
				noteRecord.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
				noteRecord.setColor(cursor.getString(cursor.getColumnIndex("color")));
				noteRecord.setImagePath(cursor.getString(cursor.getColumnIndex("image")));
				noteRecord.setTag(cursor.getString(cursor.getColumnIndex("tag")));
				noteRecord.setReminder(cursor.getInt(cursor.getColumnIndex("reminder")));
				noteRecord.setReminderId(cursor.getInt(cursor.getColumnIndex("reminder_id")));
				noteRecord.setInNotebook(cursor.getInt(cursor.getColumnIndex("notebook")));
				noteRecord.setNotebookId(cursor.getInt(cursor.getColumnIndex("notebook_id")));
				noteRecord.setLocked(cursor.getInt(cursor.getColumnIndex("locked")));
				noteRecord.setReminderYear(cursor.getInt(cursor.getColumnIndex("year")));
				noteRecord.setReminderMonth(cursor.getInt(cursor.getColumnIndex("month")));
				noteRecord.setReminderDay(cursor.getInt(cursor.getColumnIndex("day")));
				noteRecord.setReminderHour(cursor.getInt(cursor.getColumnIndex("hour")));
				noteRecord.setReminderMinute(cursor.getInt(cursor.getColumnIndex("minute")));
				noteRecord.setChecklist(cursor.getInt(cursor.getColumnIndex("checklist")));

				// The test runs on title and body joined with no separator, so title "ab" and body
				// "cd" match the word "bc". An empty word matches every row, because every string
				// contains the empty string, and the method then returns the same list as
				// getNotesByNotebookSorted.
				if((noteRecord.getTitle()+noteRecord.getBody()).toLowerCase().contains(word.toLowerCase()))
				{
					noteRecords.add(noteRecord);
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		return noteRecords;
	}
	
	/**
	 * Lists trashed notes (status 3) whose title plus body contains word, ignoring case, in the
	 * same order that getTrashedNotes uses.
	 */
	public List searchTrashedNotes(String word) {
		List noteRecords = new ArrayList();
		// edited_at is TEXT, so DESC means descending string order: "9:30" sorts ahead of "10:05"
		// because '9' is greater than '1'. The result follows the text format that callers store,
		// not a parsed time.
		String query = "SELECT * FROM note WHERE status = 3 ORDER BY edited_at DESC";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(query, null);
		if (cursor.moveToFirst()) {
            do {
            	NoteRecord noteRecord = new NoteRecord();
            	noteRecord.setId(cursor.getInt(cursor.getColumnIndex("id")));
				noteRecord.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				noteRecord.setBody(cursor.getString(cursor.getColumnIndex("description")));
				noteRecord.setCreatedDate(cursor.getString(cursor.getColumnIndex("created_at")));
				noteRecord.setModifiedDate(cursor.getString(cursor.getColumnIndex("edited_at")));
				noteRecord.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
				noteRecord.setColor(cursor.getString(cursor.getColumnIndex("color")));
				noteRecord.setImagePath(cursor.getString(cursor.getColumnIndex("image")));
				noteRecord.setTag(cursor.getString(cursor.getColumnIndex("tag")));
				noteRecord.setReminder(cursor.getInt(cursor.getColumnIndex("reminder")));
				noteRecord.setReminderId(cursor.getInt(cursor.getColumnIndex("reminder_id")));
				noteRecord.setInNotebook(cursor.getInt(cursor.getColumnIndex("notebook")));
				noteRecord.setNotebookId(cursor.getInt(cursor.getColumnIndex("notebook_id")));
				noteRecord.setLocked(cursor.getInt(cursor.getColumnIndex("locked")));
				noteRecord.setReminderYear(cursor.getInt(cursor.getColumnIndex("year")));
				noteRecord.setReminderMonth(cursor.getInt(cursor.getColumnIndex("month")));
				noteRecord.setReminderDay(cursor.getInt(cursor.getColumnIndex("day")));
				noteRecord.setReminderHour(cursor.getInt(cursor.getColumnIndex("hour")));
				noteRecord.setReminderMinute(cursor.getInt(cursor.getColumnIndex("minute")));
				noteRecord.setChecklist(cursor.getInt(cursor.getColumnIndex("checklist")));
				// Uses the same joined-text, case-insensitive test as the notebook search. Rows
				// that fail it are mapped first and then dropped.
				if((noteRecord.getTitle()+noteRecord.getBody()).toLowerCase().contains(word.toLowerCase()))
				{
					noteRecords.add(noteRecord);
				}
            } while (cursor.moveToNext());
	    }
		cursor.close();
		return noteRecords;
	}
	
	/**
	 * word is matched against title and body. The result covers all status 1 notes. Sort codes are the same as in getNotesByNotebookSorted.
	 */
	public List getSortedNotes(String word, int sortBy) {
		List noteRecords = new ArrayList();
		String query = "";
		SQLiteDatabase db = this.getReadableDatabase();

		switch(sortBy)
		{
			case 1:
				query = "SELECT * FROM note WHERE status = 1 ORDER BY title ASC";
				break;
			case 2:
				query = "SELECT * FROM note WHERE status = 1 ORDER BY color ASC";
				break;
			case 3:
				query = "SELECT * FROM note WHERE status = 1 ORDER BY id ASC";
				break;
			case 4:
				query = "SELECT * FROM note WHERE status = 1 ORDER BY id DESC";
				break;
			default:
				query = "SELECT * FROM note WHERE status = 1 ORDER BY id DESC";
				break;
		}

		// Every status 1 note is read and mapped before the word test, so the work grows with the
		// whole active set rather than with the number of matches.
		Cursor cursor = db.rawQuery(query, null);
		if (cursor.moveToFirst()) {
			do {
				NoteRecord noteRecord = new NoteRecord();
				noteRecord.setId(cursor.getInt(cursor.getColumnIndex("id")));
				noteRecord.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				noteRecord.setBody(cursor.getString(cursor.getColumnIndex("description")));
				noteRecord.setCreatedDate(cursor.getString(cursor.getColumnIndex("created_at")));
				noteRecord.setModifiedDate(cursor.getString(cursor.getColumnIndex("edited_at")));
				noteRecord.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
				noteRecord.setColor(cursor.getString(cursor.getColumnIndex("color")));
				noteRecord.setImagePath(cursor.getString(cursor.getColumnIndex("image")));
				noteRecord.setTag(cursor.getString(cursor.getColumnIndex("tag")));
				noteRecord.setReminder(cursor.getInt(cursor.getColumnIndex("reminder")));
				noteRecord.setReminderId(cursor.getInt(cursor.getColumnIndex("reminder_id")));
				noteRecord.setInNotebook(cursor.getInt(cursor.getColumnIndex("notebook")));
				noteRecord.setNotebookId(cursor.getInt(cursor.getColumnIndex("notebook_id")));
				noteRecord.setLocked(cursor.getInt(cursor.getColumnIndex("locked")));
				noteRecord.setReminderYear(cursor.getInt(cursor.getColumnIndex("year")));
				noteRecord.setReminderMonth(cursor.getInt(cursor.getColumnIndex("month")));
				noteRecord.setReminderDay(cursor.getInt(cursor.getColumnIndex("day")));
				noteRecord.setReminderHour(cursor.getInt(cursor.getColumnIndex("hour")));
				noteRecord.setReminderMinute(cursor.getInt(cursor.getColumnIndex("minute")));
				noteRecord.setChecklist(cursor.getInt(cursor.getColumnIndex("checklist")));

				// toLowerCase uses the default locale on both sides, so matching follows that
				// locale's case rules.
				if((noteRecord.getTitle()+noteRecord.getBody()).toLowerCase().contains(word.toLowerCase()))
				{
					noteRecords.add(noteRecord);
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		return noteRecords;
	}

	// Used while upgrading from version 1: notes with status 0 are stored again with status 1.
	public void convertStatusZeroNotes(SQLiteDatabase db) {
		// Any exception thrown while reading or saving is caught and ignored, so onUpgrade goes on
		// to the ALTER statements even if some notes were not converted.
		try {
			// Concatenating the literal 0 produces the text SELECT * FROM note WHERE status = 0.
			String query = "SELECT * FROM note WHERE status = " + 0;
			Cursor cursor = db.rawQuery(query, null);
			// Only the columns that exist before the ALTER statements in onUpgrade are read here.
			// tag, reminder and the later columns are not yet in the table when this runs.
			if (cursor.moveToFirst()) {
				do {
					NoteRecord noteRecord = new NoteRecord();
					noteRecord.setId(cursor.getInt(cursor.getColumnIndex("id")));
					noteRecord.setTitle(cursor.getString(cursor.getColumnIndex("title")));
					noteRecord.setBody(cursor.getString(cursor.getColumnIndex("description")));
					noteRecord.setCreatedDate(cursor.getString(cursor.getColumnIndex("created_at")));
					noteRecord.setModifiedDate(cursor.getString(cursor.getColumnIndex("edited_at")));
					noteRecord.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
					noteRecord.setColor(cursor.getString(cursor.getColumnIndex("color")));
					noteRecord.setImagePath(cursor.getString(cursor.getColumnIndex("image")));

					// The status just copied from the row is overwritten with 1, so each converted
					// note becomes visible to the status = 1 lists after the upgrade.
					noteRecord.setStatus(1);

					// The upgrade's own db handle is passed down. Calling getWritableDatabase from
					// inside onUpgrade would re-enter the helper while it is still opening the
					// file, and SQLiteOpenHelper rejects that recursive call.
					saveNote(db, noteRecord);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}catch (Exception e){
		}
	}

	/**
	 * Updates only title, description, created_at, edited_at, status, color and image on the row
	 * with the model's id, using the handle passed in. Because it writes none of the later
	 * columns, it can run against the first-version note table. For normal edits, updateNote
	 * writes the full row.
	 */
	public void saveNote(SQLiteDatabase db, NoteRecord noteRecord) {
		ContentValues values = new ContentValues();
		values.put("title", noteRecord.getTitle());
		values.put("description", noteRecord.getBody());
		values.put("created_at", noteRecord.getCreatedDate());
		values.put("edited_at", noteRecord.getModifiedDate());
		values.put("status", noteRecord.getStatus());
		values.put("color", noteRecord.getColor());
		values.put("image", noteRecord.getImagePath());
		// The id is bound as a string argument. When no row has that id, update changes zero rows
		// and nothing is reported.
		db.update("note", values, "id = ? ", new String[]{String.valueOf(noteRecord.getId())});
	}
	
	/**
	 * Lists notes with status 2 or lower in ascending id order. This covers active and archived
	 * notes and leaves out trashed (3) and status 4 rows.
	 */
	public List getNotesUpToStatusTwo()
	{
		List noteRecords = new ArrayList();
		// The <= comparison also admits status 0 rows, such as any the upgrade conversion did not
		// reach.
		String query = "SELECT * FROM note WHERE status <= 2 ORDER BY id ASC";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(query, null);
		if (cursor.moveToFirst()) {
            do {
            	NoteRecord noteRecord = new NoteRecord();
            	noteRecord.setId(cursor.getInt(cursor.getColumnIndex("id")));
				noteRecord.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				noteRecord.setBody(cursor.getString(cursor.getColumnIndex("description")));
				noteRecord.setCreatedDate(cursor.getString(cursor.getColumnIndex("created_at")));
				noteRecord.setModifiedDate(cursor.getString(cursor.getColumnIndex("edited_at")));
				noteRecord.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
				noteRecord.setColor(cursor.getString(cursor.getColumnIndex("color")));
				noteRecord.setImagePath(cursor.getString(cursor.getColumnIndex("image")));
				noteRecord.setTag(cursor.getString(cursor.getColumnIndex("tag")));
				noteRecord.setReminder(cursor.getInt(cursor.getColumnIndex("reminder")));
				noteRecord.setReminderId(cursor.getInt(cursor.getColumnIndex("reminder_id")));
				noteRecord.setInNotebook(cursor.getInt(cursor.getColumnIndex("notebook")));
				noteRecord.setNotebookId(cursor.getInt(cursor.getColumnIndex("notebook_id")));
				noteRecord.setLocked(cursor.getInt(cursor.getColumnIndex("locked")));
				noteRecord.setReminderYear(cursor.getInt(cursor.getColumnIndex("year")));
				noteRecord.setReminderMonth(cursor.getInt(cursor.getColumnIndex("month")));
				noteRecord.setReminderDay(cursor.getInt(cursor.getColumnIndex("day")));
				noteRecord.setReminderHour(cursor.getInt(cursor.getColumnIndex("hour")));
				noteRecord.setReminderMinute(cursor.getInt(cursor.getColumnIndex("minute")));
				noteRecord.setChecklist(cursor.getInt(cursor.getColumnIndex("checklist")));
				noteRecords.add(noteRecord);
            } while (cursor.moveToNext());
        }
		cursor.close();
		return noteRecords;
	}
	
	/**
	 * Lists every active note in sort-code order with no text filter. For the same sortBy, it
	 * returns what getSortedNotes returns with an empty word.
	 */
	public List getSortedActiveNotes(int sortBy) {
		List noteRecords = new ArrayList();
		String query = "";
		SQLiteDatabase db = this.getReadableDatabase();

		switch(sortBy)
		{
			case 1:
				query = "SELECT * FROM note WHERE status = 1 ORDER BY title ASC";
				break;
			case 2:
				query = "SELECT * FROM note WHERE status = 1 ORDER BY color ASC";
				break;
			case 3:
				query = "SELECT * FROM note WHERE status = 1 ORDER BY id ASC";
				break;
			case 4:
				query = "SELECT * FROM note WHERE status = 1 ORDER BY id DESC";
				break;
			default:
				query = "SELECT * FROM note WHERE status = 1 ORDER BY id DESC";
				break;
		}

		Cursor cursor = db.rawQuery(query, null);
		if (cursor.moveToFirst()) {
			do {
				NoteRecord noteRecord = new NoteRecord();
				noteRecord.setId(cursor.getInt(cursor.getColumnIndex("id")));
				noteRecord.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				noteRecord.setBody(cursor.getString(cursor.getColumnIndex("description")));
				noteRecord.setCreatedDate(cursor.getString(cursor.getColumnIndex("created_at")));
				noteRecord.setModifiedDate(cursor.getString(cursor.getColumnIndex("edited_at")));
				noteRecord.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
				noteRecord.setColor(cursor.getString(cursor.getColumnIndex("color")));
				noteRecord.setImagePath(cursor.getString(cursor.getColumnIndex("image")));
				noteRecord.setTag(cursor.getString(cursor.getColumnIndex("tag")));
				noteRecord.setReminder(cursor.getInt(cursor.getColumnIndex("reminder")));
				noteRecord.setReminderId(cursor.getInt(cursor.getColumnIndex("reminder_id")));
				noteRecord.setInNotebook(cursor.getInt(cursor.getColumnIndex("notebook")));
				noteRecord.setNotebookId(cursor.getInt(cursor.getColumnIndex("notebook_id")));
				noteRecord.setLocked(cursor.getInt(cursor.getColumnIndex("locked")));
				noteRecord.setReminderYear(cursor.getInt(cursor.getColumnIndex("year")));
				noteRecord.setReminderMonth(cursor.getInt(cursor.getColumnIndex("month")));
				noteRecord.setReminderDay(cursor.getInt(cursor.getColumnIndex("day")));
				noteRecord.setReminderHour(cursor.getInt(cursor.getColumnIndex("hour")));
				noteRecord.setReminderMinute(cursor.getInt(cursor.getColumnIndex("minute")));
				noteRecord.setChecklist(cursor.getInt(cursor.getColumnIndex("checklist")));

				noteRecords.add(noteRecord);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return noteRecords;
	}
	
	/**
	 * Lists archived notes (status 2) whose title plus body contains word, ignoring case, in the
	 * same edited_at order as getArchivedNotes.
	 */
	public List searchArchivedNotes(String word) {
		List noteRecords = new ArrayList();
		String query = "SELECT * FROM note WHERE status = 2 ORDER BY edited_at DESC";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(query, null);
		if (cursor.moveToFirst()) {
            do {
            	NoteRecord noteRecord = new NoteRecord();
            	noteRecord.setId(cursor.getInt(cursor.getColumnIndex("id")));
				noteRecord.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				noteRecord.setBody(cursor.getString(cursor.getColumnIndex("description")));
				noteRecord.setCreatedDate(cursor.getString(cursor.getColumnIndex("created_at")));
				noteRecord.setModifiedDate(cursor.getString(cursor.getColumnIndex("edited_at")));
				noteRecord.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
				noteRecord.setColor(cursor.getString(cursor.getColumnIndex("color")));
				noteRecord.setImagePath(cursor.getString(cursor.getColumnIndex("image")));
				noteRecord.setTag(cursor.getString(cursor.getColumnIndex("tag")));
				noteRecord.setReminder(cursor.getInt(cursor.getColumnIndex("reminder")));
				noteRecord.setReminderId(cursor.getInt(cursor.getColumnIndex("reminder_id")));
				noteRecord.setInNotebook(cursor.getInt(cursor.getColumnIndex("notebook")));
				noteRecord.setNotebookId(cursor.getInt(cursor.getColumnIndex("notebook_id")));
				noteRecord.setLocked(cursor.getInt(cursor.getColumnIndex("locked")));
				noteRecord.setReminderYear(cursor.getInt(cursor.getColumnIndex("year")));
				noteRecord.setReminderMonth(cursor.getInt(cursor.getColumnIndex("month")));
				noteRecord.setReminderDay(cursor.getInt(cursor.getColumnIndex("day")));
				noteRecord.setReminderHour(cursor.getInt(cursor.getColumnIndex("hour")));
				noteRecord.setReminderMinute(cursor.getInt(cursor.getColumnIndex("minute")));
				noteRecord.setChecklist(cursor.getInt(cursor.getColumnIndex("checklist")));
				if((noteRecord.getTitle()+noteRecord.getBody()).toLowerCase().contains(word.toLowerCase()))
				{
					noteRecords.add(noteRecord);
				}
            } while (cursor.moveToNext());
        }
		cursor.close();
		return noteRecords;
	}
	
	/**
	 * Lists status 1 notebooks whose title contains word, ignoring case, ordered by sort with the
	 * same codes the note sorts use. Unlike the note searches, only the title is tested.
	 */
	public List searchNotebooks(String word, int sort) {
		List notebooks = new ArrayList();
		String query = "";
		SQLiteDatabase db = this.getReadableDatabase();

		switch(sort)
		{
			case 1:
				query = "SELECT * FROM notebook WHERE status = 1 ORDER BY title ASC";
				break;
			case 2:
				query = "SELECT * FROM notebook WHERE status = 1 ORDER BY color ASC";
				break;
			case 3:
				query = "SELECT * FROM notebook WHERE status = 1 ORDER BY id ASC";
				break;
			case 4:
				query = "SELECT * FROM notebook WHERE status = 1 ORDER BY id DESC";
				break;
			default:
				query = "SELECT * FROM notebook WHERE status = 1 ORDER BY id DESC";
				break;
		}

		Cursor cursor = db.rawQuery(query, null);
		if (cursor.moveToFirst()) {
			do {
				// Notebook rows are mapped with the same twelve-column pairing that getNotebook
				// uses.
				Notebook noteDetails = new Notebook();
				noteDetails.setId(cursor.getInt(cursor.getColumnIndex("id")));
				noteDetails.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				noteDetails.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
				noteDetails.setColor(cursor.getString(cursor.getColumnIndex("color")));
				noteDetails.setCreatedDate(cursor.getString(cursor.getColumnIndex("created_at")));
				noteDetails.setModifiedDate(cursor.getString(cursor.getColumnIndex("edited_at")));
				noteDetails.setLocked(cursor.getInt(cursor.getColumnIndex("locked")));
				noteDetails.setReminderYear(cursor.getInt(cursor.getColumnIndex("year")));
				noteDetails.setReminderMonth(cursor.getInt(cursor.getColumnIndex("month")));
				noteDetails.setReminderDay(cursor.getInt(cursor.getColumnIndex("day")));
				noteDetails.setReminderHour(cursor.getInt(cursor.getColumnIndex("hour")));
				noteDetails.setReminderMinute(cursor.getInt(cursor.getColumnIndex("minute")));

				// An empty word keeps every notebook, giving the same list as getSortedNotebooks
				// with the same sort code.
				if(noteDetails.getTitle().toLowerCase().contains(word.toLowerCase()))
				{
					notebooks.add(noteDetails);
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		return notebooks;
	}
	
	/**
	 * Overwrites every notebook column except id with the model's values, on the row matching the
	 * model's id. Fields the caller left unset are written too, so the model should come from
	 * getNotebook or a list read before it is edited.
	 */
	public void updateNotebook(Notebook noteDetails) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("title", noteDetails.getTitle());
		values.put("status", noteDetails.getStatus());
		values.put("color", noteDetails.getColor());
		values.put("created_at", noteDetails.getCreatedDate());
		values.put("edited_at", noteDetails.getModifiedDate());
		values.put("locked", noteDetails.getLocked());
		values.put("year", noteDetails.getReminderYear());
		values.put("month", noteDetails.getReminderMonth());
		values.put("day", noteDetails.getReminderDay());
		values.put("hour", noteDetails.getReminderHour());
		values.put("minute", noteDetails.getReminderMinute());
		// No row changes when the id is absent, because update never inserts.
		db.update("notebook", values, "id = ? ", new String[]{String.valueOf(noteDetails.getId())});
	}
	
	/**
	 * Reports whether the note table holds a row with this note's id whose created_at equals the
	 * model's created date, ignoring case. A row with the same id but a different creation text
	 * counts as no match.
	 */
	public boolean matchesStoredNote(NoteRecord noteRecord) {
		int id = noteRecord.getId();
		String created_at = noteRecord.getCreatedDate();
		
		String query = "SELECT * FROM note WHERE id = " + id;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(query, null);
		// && short-circuits, so when no row has the id the column is never read and the result is
		// false.
		boolean matches = cursor.moveToFirst()
				&& cursor.getString(cursor.getColumnIndex("created_at")).equalsIgnoreCase(created_at);
		cursor.close();
		return matches;
	}
	
	/**
	 * Same rule as matchesStoredNote, against the reminder table's created_at.
	 */
	public boolean matchesStoredReminder(Reminder settings) {
		int id = settings.getId();
		String created_at = settings.getCreatedDate();
		
		String query = "SELECT * FROM reminder WHERE id = " + id;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(query, null);
		boolean matches = cursor.moveToFirst()
				&& cursor.getString(cursor.getColumnIndex("created_at")).equalsIgnoreCase(created_at);
		cursor.close();
		return matches;
	}
	
	/**
	 * Lists active notes, largest id first. It returns the same rows in the same order as
	 * getSortedActiveNotes with sort code 4.
	 */
	public List getActiveNotesNewestFirst() {
		List noteRecords = new ArrayList();
		String query = "SELECT * FROM note WHERE status = 1 ORDER BY id DESC";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(query, null);
		if (cursor.moveToFirst()) {
            do {
            	NoteRecord noteRecord = new NoteRecord();
            	noteRecord.setId(cursor.getInt(cursor.getColumnIndex("id")));
				noteRecord.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				noteRecord.setBody(cursor.getString(cursor.getColumnIndex("description")));
				noteRecord.setCreatedDate(cursor.getString(cursor.getColumnIndex("created_at")));
				noteRecord.setModifiedDate(cursor.getString(cursor.getColumnIndex("edited_at")));
				noteRecord.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
				noteRecord.setColor(cursor.getString(cursor.getColumnIndex("color")));
				noteRecord.setImagePath(cursor.getString(cursor.getColumnIndex("image")));
				noteRecord.setTag(cursor.getString(cursor.getColumnIndex("tag")));
				noteRecord.setReminder(cursor.getInt(cursor.getColumnIndex("reminder")));
				noteRecord.setReminderId(cursor.getInt(cursor.getColumnIndex("reminder_id")));
				noteRecord.setInNotebook(cursor.getInt(cursor.getColumnIndex("notebook")));
				noteRecord.setNotebookId(cursor.getInt(cursor.getColumnIndex("notebook_id")));
				noteRecord.setLocked(cursor.getInt(cursor.getColumnIndex("locked")));
				noteRecord.setReminderYear(cursor.getInt(cursor.getColumnIndex("year")));
				noteRecord.setReminderMonth(cursor.getInt(cursor.getColumnIndex("month")));
				noteRecord.setReminderDay(cursor.getInt(cursor.getColumnIndex("day")));
				noteRecord.setReminderHour(cursor.getInt(cursor.getColumnIndex("hour")));
				noteRecord.setReminderMinute(cursor.getInt(cursor.getColumnIndex("minute")));
				noteRecord.setChecklist(cursor.getInt(cursor.getColumnIndex("checklist")));
				
				noteRecords.add(noteRecord);
            } while (cursor.moveToNext());
        }
		cursor.close();
		return noteRecords;
	}
	
	/**
	 * Lists active notes flagged with reminder 1, largest id first, keeping those whose title plus
	 * body contains word, ignoring case. An empty word returns the same list as getRemindedNotes.
	 */
	public List searchRemindedNotes(String word) {
		List noteRecords = new ArrayList();
		String query = "SELECT * FROM note WHERE status = 1 AND reminder = 1 ORDER BY id DESC";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(query, null);
		if (cursor.moveToFirst()) {
            do {
            	NoteRecord noteRecord = new NoteRecord();
            	noteRecord.setId(cursor.getInt(cursor.getColumnIndex("id")));
				noteRecord.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				noteRecord.setBody(cursor.getString(cursor.getColumnIndex("description")));
				noteRecord.setCreatedDate(cursor.getString(cursor.getColumnIndex("created_at")));
				noteRecord.setModifiedDate(cursor.getString(cursor.getColumnIndex("edited_at")));
				noteRecord.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
				noteRecord.setColor(cursor.getString(cursor.getColumnIndex("color")));
				noteRecord.setImagePath(cursor.getString(cursor.getColumnIndex("image")));
				noteRecord.setTag(cursor.getString(cursor.getColumnIndex("tag")));
				noteRecord.setReminder(cursor.getInt(cursor.getColumnIndex("reminder")));
				noteRecord.setReminderId(cursor.getInt(cursor.getColumnIndex("reminder_id")));
				noteRecord.setInNotebook(cursor.getInt(cursor.getColumnIndex("notebook")));
				noteRecord.setNotebookId(cursor.getInt(cursor.getColumnIndex("notebook_id")));
				noteRecord.setLocked(cursor.getInt(cursor.getColumnIndex("locked")));
				noteRecord.setReminderYear(cursor.getInt(cursor.getColumnIndex("year")));
				noteRecord.setReminderMonth(cursor.getInt(cursor.getColumnIndex("month")));
				noteRecord.setReminderDay(cursor.getInt(cursor.getColumnIndex("day")));
				noteRecord.setReminderHour(cursor.getInt(cursor.getColumnIndex("hour")));
				noteRecord.setReminderMinute(cursor.getInt(cursor.getColumnIndex("minute")));
				noteRecord.setChecklist(cursor.getInt(cursor.getColumnIndex("checklist")));
				if((noteRecord.getTitle()+noteRecord.getBody()).toLowerCase().contains(word.toLowerCase()))
				{
					noteRecords.add(noteRecord);
				}
            } while (cursor.moveToNext());
        }
		cursor.close();
		return noteRecords;
	}
	
	/**
	 * Marks up to purgeCount trashed notes as status 4, taking the smallest ids first. Each row is
	 * copied into a model and written back in full through updateNote. The row itself is not
	 * removed from the table.
	 */
	public void purgeTrashedNotes(int purgeCount) {
		List noteRecords = new ArrayList();
		// purgeCount is concatenated into LIMIT. With 8 trashed notes and purgeCount 5, the five
		// smallest ids change and three stay trashed. LIMIT 0 changes nothing, and SQLite treats a
		// negative LIMIT as no limit, so -1 marks all eight.
		String query = "SELECT * FROM note WHERE status = 3 ORDER BY id ASC LIMIT " + purgeCount;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(query, null);
		if (cursor.moveToFirst()) {
            do {
            	NoteRecord noteRecord = new NoteRecord();
            	noteRecord.setId(cursor.getInt(cursor.getColumnIndex("id")));
				noteRecord.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				noteRecord.setBody(cursor.getString(cursor.getColumnIndex("description")));
				noteRecord.setCreatedDate(cursor.getString(cursor.getColumnIndex("created_at")));
				noteRecord.setModifiedDate(cursor.getString(cursor.getColumnIndex("edited_at")));
				// Status is set to 4 instead of copied, and this is the only value this method
				// changes. Every other column is rewritten with the value just read.
				noteRecord.setStatus(4);
				noteRecord.setColor(cursor.getString(cursor.getColumnIndex("color")));
				noteRecord.setImagePath(cursor.getString(cursor.getColumnIndex("image")));
				noteRecord.setTag(cursor.getString(cursor.getColumnIndex("tag")));
				noteRecord.setReminder(cursor.getInt(cursor.getColumnIndex("reminder")));
				noteRecord.setReminderId(cursor.getInt(cursor.getColumnIndex("reminder_id")));
				noteRecord.setInNotebook(cursor.getInt(cursor.getColumnIndex("notebook")));
				noteRecord.setNotebookId(cursor.getInt(cursor.getColumnIndex("notebook_id")));
				noteRecord.setLocked(cursor.getInt(cursor.getColumnIndex("locked")));
				noteRecord.setReminderYear(cursor.getInt(cursor.getColumnIndex("year")));
				noteRecord.setReminderMonth(cursor.getInt(cursor.getColumnIndex("month")));
				noteRecord.setReminderDay(cursor.getInt(cursor.getColumnIndex("day")));
				noteRecord.setReminderHour(cursor.getInt(cursor.getColumnIndex("hour")));
				noteRecord.setReminderMinute(cursor.getInt(cursor.getColumnIndex("minute")));
				noteRecord.setChecklist(cursor.getInt(cursor.getColumnIndex("checklist")));
				// updateNote is called once per row while this cursor is still open, so n selected
				// rows mean n separate UPDATE statements.
				updateNote(noteRecord);
            } while (cursor.moveToNext());
        }
		cursor.close();
	}
	
	/**
	 * Overwrites all nineteen non-id columns of the row with the model's id. Because every column
	 * is written, fields the caller never set are stored as whatever the model's getters return.
	 * Load the note with getNote first and change only what is needed.
	 */
	public void updateNote(NoteRecord noteRecord) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("title", noteRecord.getTitle());
		values.put("description", noteRecord.getBody());
		values.put("created_at", noteRecord.getCreatedDate());
		values.put("edited_at", noteRecord.getModifiedDate());
		values.put("status", noteRecord.getStatus());
		values.put("color", noteRecord.getColor());
		values.put("image", noteRecord.getImagePath());
		values.put("tag", noteRecord.getTag());
		values.put("reminder", noteRecord.getReminder());
		values.put("reminder_id", noteRecord.getReminderId());
		values.put("notebook", noteRecord.getInNotebook());
		values.put("notebook_id", noteRecord.getNotebookId());
		values.put("locked", noteRecord.getLocked());
		values.put("year", noteRecord.getReminderYear());
		values.put("month", noteRecord.getReminderMonth());
		values.put("day", noteRecord.getReminderDay());
		values.put("hour", noteRecord.getReminderHour());
		values.put("minute", noteRecord.getReminderMinute());
		values.put("checklist", noteRecord.getChecklist());
		db.update("note", values, "id = ? ", new String[]{String.valueOf(noteRecord.getId())});
	}
	
	/**
	 * Rewrites every reminder column except id on the row matching the model's id. This includes
	 * created_at, so changing that text here changes what matchesStoredReminder compares against.
	 */
	public void updateReminder(Reminder settings) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("status", settings.getStatus());
		values.put("repeat", settings.getRepeat());
		values.put("repeat_type", settings.getRepeatType());
		values.put("created_at", settings.getCreatedDate());
		values.put("year", settings.getReminderYear());
		values.put("month", settings.getReminderMonth());
		values.put("day", settings.getReminderDay());
		values.put("hour", settings.getReminderHour());
		values.put("minute", settings.getReminderMinute());
		db.update("reminder", values, "id = ? ", new String[]{String.valueOf(settings.getId())});
	}
	
	/**
	 * Checks only whether a notebook row with the model's id exists, whatever its status.
	 * Notebooks with a status other than 1 still count, even though the list methods hide them.
	 */
	public boolean notebookExists(Notebook noteDetails) {
		int id = noteDetails.getId();
		String query = "SELECT * FROM notebook WHERE id = " + id;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(query, null);
		// moveToFirst is true exactly when the query returned at least one row.
		boolean exists = cursor.moveToFirst();
		cursor.close();
		return exists;
		
	}
	
	/**
	 * Lists every trashed note (status 3) with no text filter, in descending edited_at text order.
	 */
	public List getTrashedNotes() {
		List noteRecords = new ArrayList();
		String query = "SELECT * FROM note WHERE status = 3 ORDER BY edited_at DESC";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(query, null);
		if (cursor.moveToFirst()) {
            do {
            	NoteRecord noteRecord = new NoteRecord();
            	noteRecord.setId(cursor.getInt(cursor.getColumnIndex("id")));
				noteRecord.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				noteRecord.setBody(cursor.getString(cursor.getColumnIndex("description")));
				noteRecord.setCreatedDate(cursor.getString(cursor.getColumnIndex("created_at")));
				noteRecord.setModifiedDate(cursor.getString(cursor.getColumnIndex("edited_at")));
				noteRecord.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
				noteRecord.setColor(cursor.getString(cursor.getColumnIndex("color")));
				noteRecord.setImagePath(cursor.getString(cursor.getColumnIndex("image")));
				noteRecord.setTag(cursor.getString(cursor.getColumnIndex("tag")));
				noteRecord.setReminder(cursor.getInt(cursor.getColumnIndex("reminder")));
				noteRecord.setReminderId(cursor.getInt(cursor.getColumnIndex("reminder_id")));
				noteRecord.setInNotebook(cursor.getInt(cursor.getColumnIndex("notebook")));
				noteRecord.setNotebookId(cursor.getInt(cursor.getColumnIndex("notebook_id")));
				noteRecord.setLocked(cursor.getInt(cursor.getColumnIndex("locked")));
				noteRecord.setReminderYear(cursor.getInt(cursor.getColumnIndex("year")));
				noteRecord.setReminderMonth(cursor.getInt(cursor.getColumnIndex("month")));
				noteRecord.setReminderDay(cursor.getInt(cursor.getColumnIndex("day")));
				noteRecord.setReminderHour(cursor.getInt(cursor.getColumnIndex("hour")));
				noteRecord.setReminderMinute(cursor.getInt(cursor.getColumnIndex("minute")));
				noteRecord.setChecklist(cursor.getInt(cursor.getColumnIndex("checklist")));
				
				noteRecords.add(noteRecord);
            } while (cursor.moveToNext());
        }
		cursor.close();
		return noteRecords;
	}
	
	/**
	 * Lists the active notes in one notebook, largest id first. The result matches
	 * getNotesByNotebookSorted with sort code 4.
	 */
	public List getNotesInNotebook(int noteBookID) {
		List noteRecords = new ArrayList();
		String query = "SELECT * FROM note WHERE status = 1 AND notebook_id = " + noteBookID + " ORDER BY id DESC";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(query, null);
		if (cursor.moveToFirst()) {
            do {
            	NoteRecord noteRecord = new NoteRecord();
            	noteRecord.setId(cursor.getInt(cursor.getColumnIndex("id")));
				noteRecord.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				noteRecord.setBody(cursor.getString(cursor.getColumnIndex("description")));
				noteRecord.setCreatedDate(cursor.getString(cursor.getColumnIndex("created_at")));
				noteRecord.setModifiedDate(cursor.getString(cursor.getColumnIndex("edited_at")));
				noteRecord.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
				noteRecord.setColor(cursor.getString(cursor.getColumnIndex("color")));
				noteRecord.setImagePath(cursor.getString(cursor.getColumnIndex("image")));
				noteRecord.setTag(cursor.getString(cursor.getColumnIndex("tag")));
				noteRecord.setReminder(cursor.getInt(cursor.getColumnIndex("reminder")));
				noteRecord.setReminderId(cursor.getInt(cursor.getColumnIndex("reminder_id")));
				noteRecord.setInNotebook(cursor.getInt(cursor.getColumnIndex("notebook")));
				noteRecord.setNotebookId(cursor.getInt(cursor.getColumnIndex("notebook_id")));
				noteRecord.setLocked(cursor.getInt(cursor.getColumnIndex("locked")));
				noteRecord.setReminderYear(cursor.getInt(cursor.getColumnIndex("year")));
				noteRecord.setReminderMonth(cursor.getInt(cursor.getColumnIndex("month")));
				noteRecord.setReminderDay(cursor.getInt(cursor.getColumnIndex("day")));
				noteRecord.setReminderHour(cursor.getInt(cursor.getColumnIndex("hour")));
				noteRecord.setReminderMinute(cursor.getInt(cursor.getColumnIndex("minute")));
				noteRecord.setChecklist(cursor.getInt(cursor.getColumnIndex("checklist")));
				
				noteRecords.add(noteRecord);
            } while (cursor.moveToNext());
        }
		cursor.close();
		return noteRecords;
	}
	
	/**
	 * Same precondition as getNote: the id must exist, or the reads below throw.
	 */
	public Notebook getNotebook(int id) {
		SQLiteDatabase db = this.getReadableDatabase();
		String query = "SELECT * FROM notebook WHERE id = " + id;
		Cursor cursor = db.rawQuery(query, null);
		if(cursor != null)
			cursor.moveToFirst();
		Notebook noteDetails = new Notebook();
		// All twelve notebook columns are copied. No note rows are loaded with the notebook.
		noteDetails.setId(cursor.getInt(cursor.getColumnIndex("id")));
		noteDetails.setTitle(cursor.getString(cursor.getColumnIndex("title")));
		noteDetails.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
		noteDetails.setColor(cursor.getString(cursor.getColumnIndex("color")));
		noteDetails.setCreatedDate(cursor.getString(cursor.getColumnIndex("created_at")));
		noteDetails.setModifiedDate(cursor.getString(cursor.getColumnIndex("edited_at")));
		noteDetails.setLocked(cursor.getInt(cursor.getColumnIndex("locked")));
		noteDetails.setReminderYear(cursor.getInt(cursor.getColumnIndex("year")));
		noteDetails.setReminderMonth(cursor.getInt(cursor.getColumnIndex("month")));
		noteDetails.setReminderDay(cursor.getInt(cursor.getColumnIndex("day")));
		noteDetails.setReminderHour(cursor.getInt(cursor.getColumnIndex("hour")));
		noteDetails.setReminderMinute(cursor.getInt(cursor.getColumnIndex("minute")));
		cursor.close();
		return noteDetails;
	}
	
	/**
	 * Lists archived notes (status 2) with no text filter, ordered by edited_at text descending,
	 * as in searchArchivedNotes.
	 */
	public List getArchivedNotes() {
		List noteRecords = new ArrayList();
		String query = "SELECT * FROM note WHERE status = 2 ORDER BY edited_at DESC";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(query, null);
		if (cursor.moveToFirst()) {
            do {
            	NoteRecord noteRecord = new NoteRecord();
            	noteRecord.setId(cursor.getInt(cursor.getColumnIndex("id")));
				noteRecord.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				noteRecord.setBody(cursor.getString(cursor.getColumnIndex("description")));
				noteRecord.setCreatedDate(cursor.getString(cursor.getColumnIndex("created_at")));
				noteRecord.setModifiedDate(cursor.getString(cursor.getColumnIndex("edited_at")));
				noteRecord.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
				noteRecord.setColor(cursor.getString(cursor.getColumnIndex("color")));
				noteRecord.setImagePath(cursor.getString(cursor.getColumnIndex("image")));
				noteRecord.setTag(cursor.getString(cursor.getColumnIndex("tag")));
				noteRecord.setReminder(cursor.getInt(cursor.getColumnIndex("reminder")));
				noteRecord.setReminderId(cursor.getInt(cursor.getColumnIndex("reminder_id")));
				noteRecord.setInNotebook(cursor.getInt(cursor.getColumnIndex("notebook")));
				noteRecord.setNotebookId(cursor.getInt(cursor.getColumnIndex("notebook_id")));
				noteRecord.setLocked(cursor.getInt(cursor.getColumnIndex("locked")));
				noteRecord.setReminderYear(cursor.getInt(cursor.getColumnIndex("year")));
				noteRecord.setReminderMonth(cursor.getInt(cursor.getColumnIndex("month")));
				noteRecord.setReminderDay(cursor.getInt(cursor.getColumnIndex("day")));
				noteRecord.setReminderHour(cursor.getInt(cursor.getColumnIndex("hour")));
				noteRecord.setReminderMinute(cursor.getInt(cursor.getColumnIndex("minute")));
				noteRecord.setChecklist(cursor.getInt(cursor.getColumnIndex("checklist")));
				
				noteRecords.add(noteRecord);
            } while (cursor.moveToNext());
        }
		cursor.close();
		return noteRecords;
	}
	
	/**
	 * Lists locked notes whose status is 3 or lower, so active, archived and trashed notes are all
	 * included and status 4 rows are not. There is no ORDER BY, so callers should not rely on the
	 * row order.
	 */
	public List getLockedNotes() {
		List noteRecords = new ArrayList();
		String query = "SELECT * FROM note WHERE status <= 3 AND locked = 1";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(query, null);
		if (cursor.moveToFirst()) {
            do {
            	NoteRecord noteRecord = new NoteRecord();
            	noteRecord.setId(cursor.getInt(cursor.getColumnIndex("id")));
				noteRecord.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				noteRecord.setBody(cursor.getString(cursor.getColumnIndex("description")));
				noteRecord.setCreatedDate(cursor.getString(cursor.getColumnIndex("created_at")));
				noteRecord.setModifiedDate(cursor.getString(cursor.getColumnIndex("edited_at")));
				noteRecord.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
				noteRecord.setColor(cursor.getString(cursor.getColumnIndex("color")));
				noteRecord.setImagePath(cursor.getString(cursor.getColumnIndex("image")));
				noteRecord.setTag(cursor.getString(cursor.getColumnIndex("tag")));
				noteRecord.setReminder(cursor.getInt(cursor.getColumnIndex("reminder")));
				noteRecord.setReminderId(cursor.getInt(cursor.getColumnIndex("reminder_id")));
				noteRecord.setInNotebook(cursor.getInt(cursor.getColumnIndex("notebook")));
				noteRecord.setNotebookId(cursor.getInt(cursor.getColumnIndex("notebook_id")));
				noteRecord.setLocked(cursor.getInt(cursor.getColumnIndex("locked")));
				noteRecord.setReminderYear(cursor.getInt(cursor.getColumnIndex("year")));
				noteRecord.setReminderMonth(cursor.getInt(cursor.getColumnIndex("month")));
				noteRecord.setReminderDay(cursor.getInt(cursor.getColumnIndex("day")));
				noteRecord.setReminderHour(cursor.getInt(cursor.getColumnIndex("hour")));
				noteRecord.setReminderMinute(cursor.getInt(cursor.getColumnIndex("minute")));
				noteRecord.setChecklist(cursor.getInt(cursor.getColumnIndex("checklist")));
				
				noteRecords.add(noteRecord);
            } while (cursor.moveToNext());
        }
		cursor.close();
		return noteRecords;
	}
	
	/**
	 * Lists active notebooks ordered by the shared sort codes. With sortBy 1 it returns the same
	 * list as getNotebooksByTitle, and with 3 the same list as getNotebooks.
	 */
	public List getSortedNotebooks(int sortBy) {
		List noteDetails = new ArrayList();
		String query = "";
		SQLiteDatabase db = this.getReadableDatabase();

		switch(sortBy)
		{
			case 1:
				query = "SELECT * FROM notebook WHERE status = 1 ORDER BY title ASC";
				break;
			case 2:
				query = "SELECT * FROM notebook WHERE status = 1 ORDER BY color ASC";
				break;
			case 3:
				query = "SELECT * FROM notebook WHERE status = 1 ORDER BY id ASC";
				break;
			case 4:
				query = "SELECT * FROM notebook WHERE status = 1 ORDER BY id DESC";
				break;
			default:
				query = "SELECT * FROM notebook WHERE status = 1 ORDER BY id DESC";
				break;
		}

		Cursor cursor = db.rawQuery(query, null);
		if (cursor.moveToFirst()) {
			do {
				Notebook noteDetail = new Notebook();
				noteDetail.setId(cursor.getInt(cursor.getColumnIndex("id")));
				noteDetail.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				noteDetail.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
				noteDetail.setColor(cursor.getString(cursor.getColumnIndex("color")));
				noteDetail.setCreatedDate(cursor.getString(cursor.getColumnIndex("created_at")));
				noteDetail.setModifiedDate(cursor.getString(cursor.getColumnIndex("edited_at")));
				noteDetail.setLocked(cursor.getInt(cursor.getColumnIndex("locked")));
				noteDetail.setReminderYear(cursor.getInt(cursor.getColumnIndex("year")));
				noteDetail.setReminderMonth(cursor.getInt(cursor.getColumnIndex("month")));
				noteDetail.setReminderDay(cursor.getInt(cursor.getColumnIndex("day")));
				noteDetail.setReminderHour(cursor.getInt(cursor.getColumnIndex("hour")));
				noteDetail.setReminderMinute(cursor.getInt(cursor.getColumnIndex("minute")));
				noteDetails.add(noteDetail);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return noteDetails;
	}
	
	/**
	 * Lists active notes with reminder 1, largest id first. Notes carried over from the first
	 * schema get reminder 0 from the column default, so they appear only after a write sets the
	 * flag to 1.
	 */
	public List getRemindedNotes() {
		List noteRecords = new ArrayList();
		String query = "SELECT * FROM note WHERE status = 1 AND reminder = 1 ORDER BY id DESC";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(query, null);
		if (cursor.moveToFirst()) {
            do {
            	NoteRecord noteRecord = new NoteRecord();
            	noteRecord.setId(cursor.getInt(cursor.getColumnIndex("id")));
				noteRecord.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				noteRecord.setBody(cursor.getString(cursor.getColumnIndex("description")));
				noteRecord.setCreatedDate(cursor.getString(cursor.getColumnIndex("created_at")));
				noteRecord.setModifiedDate(cursor.getString(cursor.getColumnIndex("edited_at")));
				noteRecord.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
				noteRecord.setColor(cursor.getString(cursor.getColumnIndex("color")));
				noteRecord.setImagePath(cursor.getString(cursor.getColumnIndex("image")));
				noteRecord.setTag(cursor.getString(cursor.getColumnIndex("tag")));
				noteRecord.setReminder(cursor.getInt(cursor.getColumnIndex("reminder")));
				noteRecord.setReminderId(cursor.getInt(cursor.getColumnIndex("reminder_id")));
				noteRecord.setInNotebook(cursor.getInt(cursor.getColumnIndex("notebook")));
				noteRecord.setNotebookId(cursor.getInt(cursor.getColumnIndex("notebook_id")));
				noteRecord.setLocked(cursor.getInt(cursor.getColumnIndex("locked")));
				noteRecord.setReminderYear(cursor.getInt(cursor.getColumnIndex("year")));
				noteRecord.setReminderMonth(cursor.getInt(cursor.getColumnIndex("month")));
				noteRecord.setReminderDay(cursor.getInt(cursor.getColumnIndex("day")));
				noteRecord.setReminderHour(cursor.getInt(cursor.getColumnIndex("hour")));
				noteRecord.setReminderMinute(cursor.getInt(cursor.getColumnIndex("minute")));
				noteRecord.setChecklist(cursor.getInt(cursor.getColumnIndex("checklist")));
				
				noteRecords.add(noteRecord);
            } while (cursor.moveToNext());
        }
		cursor.close();
		return noteRecords;
	}
	
	/**
	 * Runs the same existence test as notebookExists but takes a raw id. Callers holding only a
	 * note's notebook_id can check it without building a Notebook.
	 */
	public boolean notebookIdExists(int id) {
		String query = "SELECT * FROM notebook WHERE id = " + id;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(query, null);
		boolean exists = cursor.moveToFirst();
		cursor.close();
		return exists;
	}

	/**
	 * Same precondition as getNote.
	 */
	public Reminder getReminder(int id) {
		SQLiteDatabase db = this.getReadableDatabase();
		String query = "SELECT * FROM reminder WHERE id = " + id;
		Cursor cursor = db.rawQuery(query, null);
		if(cursor != null)
			cursor.moveToFirst();
		Reminder settings = new Reminder();
		// All ten reminder columns are copied, including created_at, which matchesStoredReminder
		// later compares.
		settings.setId(cursor.getInt(cursor.getColumnIndex("id")));
		settings.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
		settings.setRepeat(cursor.getInt(cursor.getColumnIndex("repeat")));
		settings.setRepeatType(cursor.getInt(cursor.getColumnIndex("repeat_type")));
		settings.setCreatedDate(cursor.getString(cursor.getColumnIndex("created_at")));
		settings.setReminderYear(cursor.getInt(cursor.getColumnIndex("year")));
		settings.setReminderMonth(cursor.getInt(cursor.getColumnIndex("month")));
		settings.setReminderDay(cursor.getInt(cursor.getColumnIndex("day")));
		settings.setReminderHour(cursor.getInt(cursor.getColumnIndex("hour")));
		settings.setReminderMinute(cursor.getInt(cursor.getColumnIndex("minute")));
		cursor.close();
		return settings;
	}
	
	/**
	 * Marks every note with status 3 or lower as status 4, which covers active, archived and
	 * trashed notes. Each row is reloaded through getNote and written back whole through
	 * updateNote, so a pass over n notes runs n extra queries and n updates.
	 */
	public void moveAllNotesToDeleted() {
		String query = "SELECT * FROM note WHERE status <= 3";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(query, null);
		if (cursor.moveToFirst()) {
            do {
            	// Only the id is read from this cursor, and getNote opens a second cursor for the
            	// full row. The id is known to exist because it came from this query.
            	NoteRecord noteRecord = getNote(cursor.getInt(cursor.getColumnIndex("id")));
            	noteRecord.setStatus(4);
            	updateNote(noteRecord);
            } while (cursor.moveToNext());
        }
		cursor.close();
	}
	
	/**
	 * Lists active notebooks by title in SQLite's default case-sensitive order. This is the same
	 * result as getSortedNotebooks with sort code 1.
	 */
	public List getNotebooksByTitle() {
		List noteDetails = new ArrayList();
		String query = "SELECT * FROM notebook WHERE status = 1 ORDER BY title ASC";

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(query, null);
		if (cursor.moveToFirst()) {
            do {
            	Notebook noteDetail = new Notebook();
            	noteDetail.setId(cursor.getInt(cursor.getColumnIndex("id")));
            	noteDetail.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            	noteDetail.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
            	noteDetail.setColor(cursor.getString(cursor.getColumnIndex("color")));
            	noteDetail.setCreatedDate(cursor.getString(cursor.getColumnIndex("created_at")));
            	noteDetail.setModifiedDate(cursor.getString(cursor.getColumnIndex("edited_at")));
            	noteDetail.setLocked(cursor.getInt(cursor.getColumnIndex("locked")));
            	noteDetail.setReminderYear(cursor.getInt(cursor.getColumnIndex("year")));
            	noteDetail.setReminderMonth(cursor.getInt(cursor.getColumnIndex("month")));
            	noteDetail.setReminderDay(cursor.getInt(cursor.getColumnIndex("day")));
            	noteDetail.setReminderHour(cursor.getInt(cursor.getColumnIndex("hour")));
            	noteDetail.setReminderMinute(cursor.getInt(cursor.getColumnIndex("minute")));
				noteDetails.add(noteDetail);
            } while (cursor.moveToNext());
        }
		cursor.close();
		return noteDetails;
	}
	
	/**
	 * Lists status 1 notebooks with locked 1. There is no ORDER BY.
	 */
	public List getLockedNotebooks() {
		List noteDetails = new ArrayList();
		String query = "SELECT * FROM notebook WHERE status = 1 AND locked = 1";

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(query, null);
		if (cursor.moveToFirst()) {
            do {
            	Notebook noteDetail = new Notebook();
            	noteDetail.setId(cursor.getInt(cursor.getColumnIndex("id")));
            	noteDetail.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            	noteDetail.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
            	noteDetail.setColor(cursor.getString(cursor.getColumnIndex("color")));
            	noteDetail.setCreatedDate(cursor.getString(cursor.getColumnIndex("created_at")));
            	noteDetail.setModifiedDate(cursor.getString(cursor.getColumnIndex("edited_at")));
            	noteDetail.setLocked(cursor.getInt(cursor.getColumnIndex("locked")));
            	noteDetail.setReminderYear(cursor.getInt(cursor.getColumnIndex("year")));
            	noteDetail.setReminderMonth(cursor.getInt(cursor.getColumnIndex("month")));
            	noteDetail.setReminderDay(cursor.getInt(cursor.getColumnIndex("day")));
            	noteDetail.setReminderHour(cursor.getInt(cursor.getColumnIndex("hour")));
            	noteDetail.setReminderMinute(cursor.getInt(cursor.getColumnIndex("minute")));
				noteDetails.add(noteDetail);
            } while (cursor.moveToNext());
        }
		cursor.close();
		return noteDetails;
	}
	
	/**
	 * Lists active notebooks, smallest id first. This follows insertion order when SQLite assigns
	 * the ids.
	 */
	public List getNotebooks() {
		List noteDetails = new ArrayList();
		
		String query = "SELECT * FROM notebook WHERE status = 1 ORDER BY id ASC";

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(query, null);
		if (cursor.moveToFirst()) {
            do {
            	Notebook noteDetail = new Notebook();
            	noteDetail.setId(cursor.getInt(cursor.getColumnIndex("id")));
            	noteDetail.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            	noteDetail.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
            	noteDetail.setColor(cursor.getString(cursor.getColumnIndex("color")));
            	noteDetail.setCreatedDate(cursor.getString(cursor.getColumnIndex("created_at")));
            	noteDetail.setModifiedDate(cursor.getString(cursor.getColumnIndex("edited_at")));
            	noteDetail.setLocked(cursor.getInt(cursor.getColumnIndex("locked")));
            	noteDetail.setReminderYear(cursor.getInt(cursor.getColumnIndex("year")));
            	noteDetail.setReminderMonth(cursor.getInt(cursor.getColumnIndex("month")));
            	noteDetail.setReminderDay(cursor.getInt(cursor.getColumnIndex("day")));
            	noteDetail.setReminderHour(cursor.getInt(cursor.getColumnIndex("hour")));
            	noteDetail.setReminderMinute(cursor.getInt(cursor.getColumnIndex("minute")));
				noteDetails.add(noteDetail);

            } while (cursor.moveToNext());
        }
		
		cursor.close();
		return noteDetails;
	}
	
	/**
	 * Lists reminders whose status column is 1, oldest id first.
	 */
	public List getReminders() {
		List settings = new ArrayList();
		
		String query = "SELECT * FROM reminder WHERE status = 1 ORDER BY id ASC";

		SQLiteDatabase db = this.getReadableDatabase();
		// Reminders with any status other than 1 stay in the table but are not returned.
		Cursor cursor = db.rawQuery(query, null);
		if (cursor.moveToFirst()) {
            do {
            	Reminder reminderSettings = new Reminder();
            	reminderSettings.setId(cursor.getInt(cursor.getColumnIndex("id")));
            	reminderSettings.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
            	reminderSettings.setRepeat(cursor.getInt(cursor.getColumnIndex("repeat")));
            	reminderSettings.setRepeatType(cursor.getInt(cursor.getColumnIndex("repeat_type")));
            	reminderSettings.setCreatedDate(cursor.getString(cursor.getColumnIndex("created_at")));
            	reminderSettings.setReminderYear(cursor.getInt(cursor.getColumnIndex("year")));
            	reminderSettings.setReminderMonth(cursor.getInt(cursor.getColumnIndex("month")));
            	reminderSettings.setReminderDay(cursor.getInt(cursor.getColumnIndex("day")));
            	reminderSettings.setReminderHour(cursor.getInt(cursor.getColumnIndex("hour")));
            	reminderSettings.setReminderMinute(cursor.getInt(cursor.getColumnIndex("minute")));
            	settings.add(reminderSettings);
            } while (cursor.moveToNext());
        }
		
		cursor.close();
		return settings;
	}
	
	/**
	 * Runs once, when the file does not exist yet, and builds the version 3 schema directly;
	 * onUpgrade is not called for such a file. Every column that the readers look up by name must
	 * be declared here.
	 */
	@Override
   public void onCreate(SQLiteDatabase db) {
      // id INTEGER PRIMARY KEY makes id the rowid, so inserts that omit it get an id assigned by
      // SQLite. Unlike the ALTER statements in onUpgrade, these columns have no DEFAULT clause.
      db.execSQL("CREATE TABLE note(id INTEGER PRIMARY KEY, title TEXT, description TEXT, created_at TEXT, edited_at TEXT, status INTEGER, color TEXT, image TEXT, tag TEXT, reminder INTEGER, reminder_id INTEGER, notebook INTEGER, notebook_id INTEGER, locked INTEGER, year INTEGER, month INTEGER, day INTEGER, hour INTEGER, minute INTEGER, checklist INTEGER )");
      db.execSQL("CREATE TABLE notebook(id INTEGER PRIMARY KEY, title TEXT, status INTEGER, color TEXT, created_at TEXT, edited_at TEXT, locked INTEGER, year INTEGER, month INTEGER, day INTEGER, hour INTEGER, minute INTEGER )");
      db.execSQL("CREATE TABLE reminder(id INTEGER PRIMARY KEY, status INTEGER, repeat INTEGER, repeat_type INTEGER, created_at TEXT, year INTEGER, month INTEGER, day INTEGER, hour INTEGER, minute INTEGER )");
      // password holds value, hints and created_at. insertPassword writes it through the same
      // column names.
      db.execSQL("CREATE TABLE password(id INTEGER PRIMARY KEY, value TEXT, hints TEXT, created_at TEXT )");
      db.execSQL("CREATE TABLE tag(id INTEGER PRIMARY KEY, value TEXT, created_at TEXT )");
   }

   /**
    * Receives the version stored in the file and brings it up to DATABASE_VERSION.
    * SQLiteOpenHelper runs this inside a transaction before any other method gets the database.
    */
   @Override
   public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
       switch(oldVersion)
       {
           case 1:
			// Uses the db handle given to onUpgrade, so the conversion's reads and writes happen
			// inside the upgrade transaction while the note table still has only its first-version
			// columns.
			convertStatusZeroNotes(db);
               // DEFAULT fills existing rows when each column is added. Every upgraded note gets
               // tag 'note' and 0 for reminder, notebook_id, locked, the date parts and checklist,
               // so none of them counts as reminded or locked afterwards.
               db.execSQL("ALTER TABLE note ADD COLUMN tag TEXT DEFAULT 'note'");
               db.execSQL("ALTER TABLE note ADD COLUMN reminder INTEGER DEFAULT 0");
               db.execSQL("ALTER TABLE note ADD COLUMN reminder_id INTEGER DEFAULT 0");
               db.execSQL("ALTER TABLE note ADD COLUMN notebook INTEGER DEFAULT 0");
               db.execSQL("ALTER TABLE note ADD COLUMN notebook_id INTEGER DEFAULT 0");
               db.execSQL("ALTER TABLE note ADD COLUMN locked INTEGER DEFAULT 0");
               db.execSQL("ALTER TABLE note ADD COLUMN year INTEGER DEFAULT 0");
               db.execSQL("ALTER TABLE note ADD COLUMN month INTEGER DEFAULT 0");
               db.execSQL("ALTER TABLE note ADD COLUMN day INTEGER DEFAULT 0");
               db.execSQL("ALTER TABLE note ADD COLUMN hour INTEGER DEFAULT 0");
               db.execSQL("ALTER TABLE note ADD COLUMN minute INTEGER DEFAULT 0");
               db.execSQL("ALTER TABLE note ADD COLUMN checklist INTEGER DEFAULT 0");
			   // A first-version file has only the note table, so the other four tables are
			   // created here with the same definitions onCreate uses. CREATE TABLE would fail if
			   // one of them already existed.
			   db.execSQL("CREATE TABLE notebook(id INTEGER PRIMARY KEY, title TEXT, status INTEGER, color TEXT, created_at TEXT, edited_at TEXT, locked INTEGER, year INTEGER, month INTEGER, day INTEGER, hour INTEGER, minute INTEGER )");
			   db.execSQL("CREATE TABLE reminder(id INTEGER PRIMARY KEY, status INTEGER, repeat INTEGER, repeat_type INTEGER, created_at TEXT, year INTEGER, month INTEGER, day INTEGER, hour INTEGER, minute INTEGER )");
			   db.execSQL("CREATE TABLE password(id INTEGER PRIMARY KEY, value TEXT, hints TEXT, created_at TEXT )");
			   db.execSQL("CREATE TABLE tag(id INTEGER PRIMARY KEY, value TEXT, created_at TEXT )");
			// The break stops case 2 from running for a version 1 file. Case 1 already added
			// checklist, and adding it a second time would fail with a duplicate column error.
			break;
		   case 2:
			   // For a version 2 file, only the checklist column is added. The other tables and
			   // note columns are expected to exist already at that version.
			   db.execSQL("ALTER TABLE note ADD COLUMN checklist INTEGER DEFAULT 0");
			   break;
           // Any old version other than 1 or 2 leaves the schema unchanged.
           default:
               break;
       }
   }
	
}
