package com.selnodex.notepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnodex.notepad.database.NoteDatabase;
import com.selnodex.notepad.model.NoteDetails;
import com.selnodex.notepad.model.NoteRecord;
import com.selnodex.notepad.model.RecordInfo;
import com.selnodex.notepad.model.ReminderSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * J52 (a database of schema version 1 or 2 opens under version 3) and the round trip of each
 * record kind through NoteDatabase, built the way the screens build them.
 */
@RunWith(RobolectricTestRunner.class)
public class NoteDatabaseTest {

    private static final String V1_NOTE = "CREATE TABLE note(id INTEGER PRIMARY KEY, title TEXT, description TEXT, "
            + "created_at TEXT, edited_at TEXT, status INTEGER, color TEXT, image TEXT )";
    private static final String V2_NOTE = "CREATE TABLE note(id INTEGER PRIMARY KEY, title TEXT, description TEXT, "
            + "created_at TEXT, edited_at TEXT, status INTEGER, color TEXT, image TEXT, tag TEXT, reminder INTEGER, "
            + "reminder_id INTEGER, notebook INTEGER, notebook_id INTEGER, locked INTEGER, year INTEGER, month INTEGER, "
            + "day INTEGER, hour INTEGER, minute INTEGER )";

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void versionOneDatabaseOpensWithItsNotesActive() {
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
        assertEquals("note", note.getFileName());
        assertEquals(0, note.getReminderType() + note.getFlags() + note.getCheckedCount() + note.getReminderAmPm());
        assertEquals(2, database.getNote((int) archived).getStatus());
        assertEquals(1, database.getArchivedNotes().size());

        // The tables version 1 lacked now take rows, and the note table has a fresh install's columns.
        assertTrue(database.insertNotebook(notebook("Work")) > 0);
        assertEquals(1, database.getNotebooks().size());
        assertEquals(columns(database.getReadableDatabase(), "note"), freshNoteColumns());
    }

    @Test
    public void versionTwoDatabaseKeepsNotebooksLocksAndReminders() {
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
        assertEquals(1, note.getLockState());
        assertEquals((int) reminderId, note.getReminderId());
        assertEquals(0, note.getChecklistType());
        assertEquals(1, database.getLockedNotes().size());
        assertEquals(1, database.getRemindedNotes().size());
        assertEquals(2030, ((ReminderSettings) database.getReminders().get(0)).getYear());
        assertEquals("Home", database.getNotebook((int) bookId).getTitle());
        assertEquals(columns(database.getReadableDatabase(), "note"), freshNoteColumns());
    }

    @Test
    public void noteFromTheCreateScreenReadsBackUnderEveryName() {
        NoteDatabase database = new NoteDatabase(context);
        // As NoteCreateActivity.saveNote builds it: a locked checklist with a reminder, in notebook 7.
        NoteRecord record = new NoteRecord();
        record.setTitle("Groceries");
        record.setBody("[x]Milk");
        record.setAlignment(0x01);
        record.setColor("#FFF59D");
        record.setTag("/sdcard/photo.jpg");
        record.setCreatedDate("Jan 1, 2024 10:00:00 AM");
        record.setModifiedDate("Jan 1, 2024 10:00:00 AM");
        record.setReminderType(0x01);
        record.setRepeatType(5);
        record.setSnoozeType(0x01);
        record.setFlags(7);
        record.setCheckedCount(0x01);
        record.setReminderYear(2024);
        record.setReminderMonth(0);
        record.setReminderDay(1);
        record.setReminderHour(10);
        record.setReminderMinute(0);
        record.setReminderAmPm(0x01);
        int id = (int) database.insertNote(record);

        NoteRecord note = database.getNote(id);
        assertEquals("Groceries", note.getTitle());
        assertEquals("[x]Milk", note.getBody());
        assertEquals(1, note.getStatus());
        assertEquals("#FFF59D", note.getColor());
        assertEquals("/sdcard/photo.jpg", note.getImagePath());
        assertEquals("", note.getFileName());
        assertEquals(1, note.getReminderState());
        assertEquals(5, note.getReminderId());
        assertEquals(1, note.getSnoozeType());
        assertEquals(7, note.getFlags());
        assertEquals(1, note.getLocked());
        assertEquals(1, note.getChecklistType());
        assertEquals(2024, note.getReminderYear());
        assertEquals(10, note.getReminderHour());
        assertTrue(database.matchesStoredNote(note));
        assertEquals(1, database.getNotesInNotebook(7).size());
        assertEquals(1, database.getRemindedNotes().size());

        // A listener unlocks it through another name for the same column.
        note.setLockState(0);
        database.updateNote(note);
        assertEquals(0, database.getLockedNotes().size());
        assertEquals(0, database.getNote(id).getCheckedCount());
    }

    @Test
    public void notebookFromTheNotebooksScreenLocksThroughItsFlags() {
        NoteDatabase database = new NoteDatabase(context);
        int id = (int) database.insertNotebook(notebook("Travel"));

        NoteDetails stored = database.getNotebook(id);
        assertEquals("Travel", stored.getTitle());
        assertEquals(1, stored.getStatus());
        assertEquals("#D0D0D0", stored.getColor());
        assertEquals(0, database.getLockedNotebooks().size());

        // RemovePasswordClickListener and the lock dialogs write the lock through setLockStatus.
        stored.setLockStatus(1);
        database.updateNotebook(stored);
        assertEquals(1, database.getLockedNotebooks().size());
        assertEquals(1, database.getNotebook(id).getFlags());
    }

    @Test
    public void reminderFromTheCreateScreenIsPendingUntilItFires() {
        NoteDatabase database = new NoteDatabase(context);
        // As NoteCreateActivity.saveNote builds it: no status is set there.
        ReminderSettings settings = new ReminderSettings();
        settings.setReminderDate("Jan 1, 2024 10:00:00 AM");
        settings.setReminderYear(2024);
        settings.setReminderMonth(11);
        settings.setReminderDay(24);
        settings.setReminderHour(18);
        settings.setReminderMinute(30);
        int id = (int) database.insertReminder(settings);

        List pending = database.getReminders();
        assertEquals(1, pending.size());
        ReminderSettings stored = (ReminderSettings) pending.get(0);
        assertEquals(id, stored.getId());
        assertEquals(2024, stored.getYear());
        assertEquals(11, stored.getMonth());
        assertEquals(24, stored.getDay());
        assertEquals(18, stored.getHour());
        assertEquals(30, stored.getMinute());
        assertTrue(database.matchesStoredReminder(stored));

        // AlarmReceiver marks a fired reminder with status 2.
        stored.setStatus(2);
        database.updateReminder(stored);
        assertEquals(0, database.getReminders().size());
        assertEquals(2, database.getReminder(id).getRepeatCount());
    }

    @Test
    public void passwordFromTheSettingsScreenIsStoredWithItsTime() {
        NoteDatabase database = new NoteDatabase(context);
        // As SetPasswordClickListener builds it.
        RecordInfo rec = new RecordInfo();
        rec.setCode("abcd");
        rec.setLastSync("Jan 1, 2024 10:00:00 AM");
        long id = database.insertPassword(rec);

        Cursor cursor = database.getReadableDatabase().rawQuery(
                "SELECT value, hints, created_at FROM password WHERE id = ?", new String[]{String.valueOf(id)});
        assertTrue(cursor.moveToFirst());
        assertEquals("abcd", cursor.getString(0));
        assertTrue(cursor.isNull(1));
        assertEquals("Jan 1, 2024 10:00:00 AM", cursor.getString(2));
        cursor.close();
    }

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
        values.put("description", "body " + title);
        values.put("created_at", "Jan 1, 2014 9:00:00 AM");
        values.put("edited_at", "Jan 1, 2014 9:00:00 AM");
        values.put("status", status);
        values.put("color", "#D0D0D0");
        values.put("image", "");
        return values;
    }

    // As SaveNoteClickListener builds a new notebook.
    private static NoteDetails notebook(String title) {
        NoteDetails notebook = new NoteDetails();
        notebook.setTitle(title);
        notebook.setAlignment(1);
        notebook.setColor("#D0D0D0");
        notebook.setCreatedDate("Jan 1, 2024 10:00:00 AM");
        notebook.setModifiedDate("Jan 1, 2024 10:00:00 AM");
        notebook.setFlags(0);
        notebook.setReminderYear(2024);
        return notebook;
    }

    private List<String> freshNoteColumns() {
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
