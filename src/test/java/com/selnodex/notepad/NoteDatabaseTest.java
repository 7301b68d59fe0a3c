/*
 * Tests that a database file left by schema version 1 or 2 is upgraded when NoteDatabase opens it.
 * oldDatabase writes tables and the version number straight into the file NoteDatabase will open
 * and the test closes it; building a NoteDatabase and reading through it then brings the file up
 * to the current schema. The resulting note table is compared, column name and type in order, with
 * one built by NoteDatabase.onCreate in memory.
 */
package com.selnodex.notepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnodex.notepad.database.NoteDatabase;
import com.selnodex.notepad.model.Notebook;
import com.selnodex.notepad.model.NoteRecord;
import com.selnodex.notepad.model.Reminder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** A database of schema version 1 or 2 opens under version 3. */
@RunWith(RobolectricTestRunner.class)
public class NoteDatabaseTest {

    /**
     * Version 1 had only the note table, with the columns below.
     */
    private static final String V1_NOTE = "CREATE TABLE note(id INTEGER PRIMARY KEY, title TEXT, description TEXT, "
            + "created_at TEXT, edited_at TEXT, status INTEGER, color TEXT, image TEXT )";
    /**
     * Version 2 added tag, reminder, notebook, lock and date columns to the note table; its other
     * tables are created in the version 2 test.
     */
    private static final String V2_NOTE = "CREATE TABLE note(id INTEGER PRIMARY KEY, title TEXT, description TEXT, "
            + "created_at TEXT, edited_at TEXT, status INTEGER, color TEXT, image TEXT, tag TEXT, reminder INTEGER, "
            + "reminder_id INTEGER, notebook INTEGER, notebook_id INTEGER, locked INTEGER, year INTEGER, month INTEGER, "
            + "day INTEGER, hour INTEGER, minute INTEGER )";

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void versionOneDatabaseOpensWithItsNotesActive() {
        // Draft has status 0 and Kept status 2; after the upgrade only Draft is expected among the
        // active notes and Kept stays archived.
        SQLiteDatabase old = oldDatabase(1, V1_NOTE);
        long draft = old.insert("note", null, v1Note("Draft", 0));
        long archived = old.insert("note", null, v1Note("Kept", 2));
        old.close();

        NoteDatabase database = new NoteDatabase(context);
        List active = database.getSortedActiveNotes(3);
        assertEquals(1, active.size());
        NoteRecord note = (NoteRecord) active.get(0);
        assertEquals((int) draft, note.getId());
        assertEquals("Draft", note.getTitle());
        assertEquals("body Draft", note.getBody());
        assertEquals("note", note.getTag());
        // Adding the four newer fields checks them together for 0 on a row that never had those
        // columns.
        assertEquals(0, note.getReminder() + note.getNotebookId() + note.getLocked() + note.getChecklist());
        assertEquals(2, database.getNote((int) archived).getStatus());
        assertEquals(1, database.getArchivedNotes().size());

        // The tables version 1 lacked now take rows, and the note table has a fresh install's columns.
        assertTrue(database.insertNotebook(notebook("Work")) > 0);
        assertEquals(1, database.getNotebooks().size());
        // Lists of "name type" strings are compared in column order, so a missing, extra,
        // reordered or retyped column fails.
        assertEquals(columns(database.getReadableDatabase(), "note"), freshNoteColumns());
    }

    @Test
    public void versionTwoDatabaseKeepsNotebooksLocksAndReminders() {
        // Only the note table uses the version 2 text; the other four tables are created raw
        // below, and one row in each of notebook and reminder is linked from the note.
        SQLiteDatabase old = oldDatabase(2, V2_NOTE);
        old.execSQL("CREATE TABLE notebook(id INTEGER PRIMARY KEY, title TEXT, status INTEGER, color TEXT, created_at TEXT, edited_at TEXT, locked INTEGER, year INTEGER, month INTEGER, day INTEGER, hour INTEGER, minute INTEGER )");
        old.execSQL("CREATE TABLE reminder(id INTEGER PRIMARY KEY, status INTEGER, repeat INTEGER, repeat_type INTEGER, created_at TEXT, year INTEGER, month INTEGER, day INTEGER, hour INTEGER, minute INTEGER )");
        old.execSQL("CREATE TABLE password(id INTEGER PRIMARY KEY, value TEXT, hints TEXT, created_at TEXT )");
        old.execSQL("CREATE TABLE tag(id INTEGER PRIMARY KEY, value TEXT, created_at TEXT )");
        ContentValues book = new ContentValues();
        book.put("title", "Home");
        book.put("status", 1);
        long bookId = old.insert("notebook", null, book);
        ContentValues reminder = new ContentValues();
        reminder.put("status", 1);
        reminder.put("year", 2030);
        long reminderId = old.insert("reminder", null, reminder);
        ContentValues values = v1Note("Locked list", 1);
        values.put("tag", "note");
        values.put("reminder", 1);
        values.put("reminder_id", reminderId);
        values.put("notebook", 1);
        values.put("notebook_id", bookId);
        values.put("locked", 1);
        long noteId = old.insert("note", null, values);
        old.close();

        NoteDatabase database = new NoteDatabase(context);
        List inBook = database.getNotesInNotebook((int) bookId);
        assertEquals(1, inBook.size());
        NoteRecord note = (NoteRecord) inBook.get(0);
        assertEquals((int) noteId, note.getId());
        assertEquals(1, note.getLocked());
        assertEquals((int) reminderId, note.getReminderId());
        // Checklist did not exist in version 2, so after the upgrade it reads 0.
        assertEquals(0, note.getChecklist());
        assertEquals(1, database.getLockedNotes().size());
        // The one note is found as locked and as reminded, and its reminder row keeps year 2030.
        assertEquals(1, database.getRemindedNotes().size());
        assertEquals(2030, ((Reminder) database.getReminders().get(0)).getReminderYear());
        assertEquals("Home", database.getNotebook((int) bookId).getTitle());
        assertEquals(columns(database.getReadableDatabase(), "note"), freshNoteColumns());
    }

    /**
     * Opens the file at the path NoteDatabase uses, creates the given note table and sets the
     * version; the caller must close it before building NoteDatabase so the upgrade opens a closed
     * file.
     */
    private SQLiteDatabase oldDatabase(int version, String noteTable) {
        File file = context.getDatabasePath(NoteDatabase.DATABASE_NAME);
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL(noteTable);
        db.setVersion(version);
        return db;
    }

    private static ContentValues v1Note(String title, int status) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        // The body is "body " plus the title, which is how the version 1 test checks that
        // description became the note body.
        values.put("description", "body " + title);
        values.put("created_at", "Jan 1, 2014 9:00:00 AM");
        values.put("edited_at", "Jan 1, 2014 9:00:00 AM");
        values.put("status", status);
        values.put("color", "#D0D0D0");
        values.put("image", "");
        return values;
    }

    // As NotebookCreateClickListener builds a new notebook.
    private static Notebook notebook(String title) {
        // Notebook insertion after the upgrade proves the notebook table exists, since version 1
        // had none.
        Notebook notebook = new Notebook();
        notebook.setTitle(title);
        notebook.setStatus(1);
        notebook.setColor("#D0D0D0");
        notebook.setCreatedDate("Jan 1, 2024 10:00:00 AM");
        notebook.setModifiedDate("Jan 1, 2024 10:00:00 AM");
        notebook.setLocked(0);
        notebook.setReminderYear(2024);
        return notebook;
    }

    private List<String> freshNoteColumns() {
        // SQLiteDatabase.create(null) gives an in-memory database, so onCreate builds the current
        // tables without touching the upgraded file.
        SQLiteDatabase fresh = SQLiteDatabase.create(null);
        new NoteDatabase(context).onCreate(fresh);
        List<String> names = columns(fresh, "note");
        fresh.close();
        return names;
    }

    private static List<String> columns(SQLiteDatabase db, String table) {
        List<String> names = new ArrayList<String>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        while (cursor.moveToNext()) {
            names.add(cursor.getString(cursor.getColumnIndex("name")) + " " + cursor.getString(cursor.getColumnIndex("type")));
        }
        cursor.close();
        return names;
    }
}
