/*
 * Robolectric tests that drive MainActivity and the screens it opens through drawer rows,
 * long-press option dialogs, toolbar menus and password dialogs. Afterwards they check note status
 * in NoteDatabase, the grids' contents and the alarms recorded by ShadowAlarmManager. Notes,
 * notebooks and reminders are inserted straight into the database before start() builds the main
 * screen. The activity a screen asks for is built by hand from its recorded intent, so next()
 * pauses the main screen and back() resumes it so its list reloads.
 */
package com.selnodex.notepad;

import static org.junit.Assert.*;
import static java.util.Arrays.asList;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.selnodex.notepad.database.NoteDatabase;
import com.selnodex.notepad.model.Notebook;
import com.selnodex.notepad.model.NoteRecord;
import com.selnodex.notepad.model.Reminder;
import com.selnodex.notepad.receiver.AlarmReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Archive and trash, driven from the app's own screens.
 * Drawer rows: 1 Notes, 2 Notebooks, 3 Reminders, 4 Archive, 5 Trash.
 */
@RunWith(RobolectricTestRunner.class)
public class ArchiveTrashTest {

    private Context ctx;
    /**
     * The assertions read this handle after UI actions, so they rely on the screens writing to the
     * same store.
     */
    private NoteDatabase db;
    private MainActivity main;
    /**
     * Kept so next(), back() and trashLimit can pause and resume the main screen.
     */
    private ActivityController<MainActivity> mainScreen;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        db = new NoteDatabase(ctx);
        // The static filters and sort order outlive fragments; every test starts unfiltered, newest first.
        NotesFragment.sortOrder = 4;
        ArchiveFragment.searchText = "";
        TrashFragment.searchQuery = "";
        NotesFragment.searchQuery = "";
        RemindersFragment.query = "";
        NotebookNotesActivity.searchQuery = "";
    }

    // Archive and Trash list their own notes; a tap in Archive opens the note's details.
    @Test
    public void archiveAndTrashRowsListTheirNotes() {
        // One note of each status 1 to 4. Only status 3 shows in Trash and only status 2 in
        // Archive, so "Active" and "Purged" appear in neither.
        note("Active", 1);
        int id = note("Stored", 2);
        note("Gone", 3);
        note("Purged", 4);
        start();
        assertEquals(asList("Gone"), titles(openRow(5)));
        GridView grid = openRow(4);
        assertEquals(asList("Stored"), titles(grid));
        // "Stored" is the only archived note, so it sits at position 0.
        grid.performItemClick(null, 0, 0);
        assertEquals(id, next(NoteDetailsActivity.class).getIntent().getIntExtra("NOTE_ID", -1));
    }

    // From Notes: one note archived, the other trashed and its alarm cancelled.
    @Test
    public void archiveAndDeleteFromNotes() {
        note("Keep", 1);
        // remind attaches a reminder row and arm schedules its alarm; armed(id) later proves the
        // delete cancelled it.
        int id = arm(remind(note("Dentist", 1)));
        start();
        // In the Notes options dialog, row 2 archives and row 1 deletes, and each needs ok() to
        // confirm.
        option(grid(), indexOf(grid(), "Keep"), 2);
        ok();
        // After "Keep" is archived, "Dentist" is the only note left, so it is at position 0.
        option(grid(), 0, 1);
        ok();
        assertEquals(0, grid().getAdapter().getCount());
        assertFalse(armed(id));
        assertEquals(asList("Keep"), titles(openRow(4)));
        assertEquals(asList("Dentist"), titles(openRow(5)));
    }

    // Archiving a note of a locked notebook: after the password, the radio choice decides whether the note stays locked.
    @Test
    public void archiveNoteOfLockedNotebookAsksLockState() {
        prefs().putString("pref_key_set_change_password", "4321").commit();
        int book = notebook("Secret", 1);
        int id = note("Inside", 1, book);
        start();
        // No ok() follows, because the password dialog comes up in place of the confirmation.
        option(grid(), 0, 2);
        password("4321");
        AlertDialog radio = ShadowAlertDialog.getLatestAlertDialog();
        // Picking the unlocked radio button is what makes the check below expect a locked value of
        // 0.
        radio.findViewById(R.id.notes_status_unlocked).performClick();
        radio.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        NoteRecord n = db.getNote(id);
        assertEquals(2, n.getStatus());
        assertEquals(0, n.getLocked());
        assertEquals(asList("Inside"), titles(openRow(4)));
    }

    // From Reminders: one note archived, the other trashed and its alarm cancelled.
    @Test
    public void archiveAndDeleteFromReminders() {
        // "Call" gets a reminder but no alarm; only "Pay" is armed, so only its cancellation is
        // checked.
        int a = remind(note("Call", 1));
        int d = arm(remind(note("Pay", 1)));
        start();
        // Row 3 is Reminders, which lists notes that have a reminder.
        GridView grid = openRow(3);
        option(grid, indexOf(grid, "Call"), 2);
        ok();
        option(grid(), indexOf(grid(), "Pay"), 1);
        ok();
        assertEquals(0, grid().getAdapter().getCount());
        assertEquals(2, db.getNote(a).getStatus());
        assertEquals(3, db.getNote(d).getStatus());
        assertFalse(armed(d));
        assertEquals(asList("Pay"), titles(openRow(5)));
    }

    // From a notebook's notes.
    @Test
    public void archiveAndDeleteFromNotebookNotes() {
        // A locked value of 0 keeps the password dialog out of this flow.
        int book = notebook("Work", 0);
        note("Plan", 1, book);
        int draft = arm(remind(note("Draft", 1, book)));
        start();
        openRow(2);
        ((GridView) main.findViewById(R.id.frame_container).findViewById(R.id.grid_view_notebooks))
                .performItemClick(null, 0, 0);
        Activity notebook = next(NotebookNotesActivity.class);
        GridView grid = (GridView) notebook.findViewById(R.id.grid_view_notes);
        option(grid, indexOf(grid, "Plan"), 2);
        ok();
        option(grid, indexOf(grid, "Draft"), 1);
        ok();
        assertEquals(0, grid.getAdapter().getCount());
        assertFalse(armed(draft));
        // Resumes the main screen so the drawer lists below are read fresh.
        back();
        assertEquals(asList("Plan"), titles(openRow(4)));
        assertEquals(asList("Draft"), titles(openRow(5)));
    }

    // From the details screen: each closes the screen.
    @Test
    public void archiveAndDeleteFromDetails() {
        int one = arm(remind(note("One", 1)));
        note("Two", 1);
        start();
        // The first pass archives the note at position 0 ("Two", as the final checks show) and the
        // second deletes the remaining "One".
        for (int menu : new int[] {R.id.action_archive, R.id.action_delete}) {
            grid().performItemClick(null, 0, 0);
            Activity details = next(NoteDetailsActivity.class);
            menu(details, menu);
            ok();
            // The confirmed action closes the details screen.
            assertTrue(details.isFinishing());
            back();
        }
        assertEquals(0, grid().getAdapter().getCount());
        assertFalse(armed(one));
        assertEquals(asList("Two"), titles(openRow(4)));
        assertEquals(asList("One"), titles(openRow(5)));
    }

    // From Archive: unarchive one note, trash another.
    @Test
    public void unarchiveAndDeleteFromArchive() {
        note("Back", 2);
        note("Bin", 2);
        start();
        GridView grid = openRow(4);
        // In Archive, row 2 unarchives with no confirmation (no ok() follows), while row 1 deletes
        // and needs ok().
        option(grid, indexOf(grid, "Back"), 2);
        option(grid(), indexOf(grid(), "Bin"), 1);
        ok();
        assertEquals(0, grid().getAdapter().getCount());
        assertEquals(asList("Bin"), titles(openRow(5)));
        assertEquals(asList("Back"), titles(openRow(1)));
    }

    // Restore one from the long-press options (its reminder set again), then restore all.
    @Test
    public void restoreOneAndAll() {
        // Both "Timed" and "Other" get reminders but no alarm; "Third" has no reminder.
        int id = remind(note("Timed", 3));
        int other = remind(note("Other", 3));
        note("Third", 3);
        start();
        GridView grid = openRow(5);
        // Row 0 restores the note and sets its reminder again, which is why the note now counts as
        // armed.
        option(grid, indexOf(grid, "Timed"), 0);
        assertTrue(armed(id));
        assertEquals(2, grid().getAdapter().getCount());
        // The restore re-armed only the note that was picked.
        assertFalse(armed(other));
        menu(main, R.id.action_restore_all);
        assertEquals(0, grid().getAdapter().getCount());
        assertTrue(armed(other));
        // All three trashed notes are back in Notes.
        assertEquals(3, titles(openRow(1)).size());
    }

    // Delete one forever, empty the trash (empty view), then an empty trash gives the info toast.
    @Test
    public void deleteForeverAndEmptyTrash() {
        int one = note("One", 3);
        note("Two", 3);
        note("Three", 3);
        start();
        GridView grid = openRow(5);
        // Row 1 in the Trash options deletes forever; the row stays in the database with status 4.
        option(grid, indexOf(grid, "One"), 1);
        ok();
        assertEquals(4, db.getNote(one).getStatus());
        assertEquals(2, grid().getAdapter().getCount());
        menu(main, R.id.action_empty_trash);
        // Confirms the empty-trash dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, db.getTrashedNotes().size());
        assertTrue(main.findViewById(R.id.frame_container).findViewById(R.id.layout_empty).isShown());
        // Clearing the recorded dialogs makes the null check below prove that no new dialog
        // opened.
        ShadowAlertDialog.reset();
        menu(main, R.id.action_empty_trash);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(ctx.getString(R.string.tst_already_empty), toastText());
    }

    // Past the limit the oldest trashed notes go for good; with the preference cleared, none.
    @Test
    public void trashLimit() {
        // The limit is stored as the option text "2", as the trash-limit preference expects.
        prefs().putBoolean("pref_key_delete_trash_notes", true).putString("pref_key_trash_notes_limit", "2").commit();
        int oldest = note("Oldest", 3);
        int older = note("Older", 3);
        note("Fresh", 1);
        note("Last", 1);
        start();
        // Trashing "Fresh" makes three trashed notes against a limit of 2, so only the oldest,
        // "Oldest", goes to status 4 and "Older" stays at 3.
        option(grid(), indexOf(grid(), "Fresh"), 1);
        ok();
        assertEquals(4, db.getNote(oldest).getStatus());
        assertEquals(3, db.getNote(older).getStatus());
        // With the preference off, trashing "Last" brings the trash to three notes ("Older",
        // "Fresh", "Last") and none is removed.
        prefs().putBoolean("pref_key_delete_trash_notes", false).commit();
        // The pause and back() take the main screen through its resume path before the second
        // delete.
        mainScreen.pause();
        back();
        // "Last" is the only active note left, at position 0.
        option(grid(), 0, 1);
        ok();
        List<String> trash = titles(openRow(5));
        // Sorted because the trash order is not under test.
        Collections.sort(trash);
        assertEquals(asList("Fresh", "Last", "Older"), trash);
    }

    // A tapped trashed note opens (a checklist one item a line) with Restore and Delete
    // forever; each acts and closes.
    @Test
    public void trashedNoteDetailsRestoreAndDeleteForever() {
        int keep = note("Keep", 3);
        NoteRecord n = db.getNote(keep);
        // Items are split on the platform line separator. The expected text below shows each
        // marker followed by two spaces, and every line ending in "\n", the last one included.
        n.setBody("[x]milk" + System.getProperty("line.separator") + "[o]eggs");
        n.setChecklist(1); // a checklist
        db.updateNote(n);
        int drop = note("Drop", 3);
        start();
        GridView grid = openRow(5);
        grid.performItemClick(null, indexOf(grid, "Keep"), 0);
        Activity details = next(TrashNoteDetailsActivity.class);
        assertEquals("Keep", ((TextView) details.findViewById(R.id.text_note_title)).getText().toString());
        assertEquals("[x]  milk\n[o]  eggs\n",
                ((TextView) details.findViewById(R.id.text_note_description)).getText().toString());
        Toolbar bar = (Toolbar) details.findViewById(R.id.toolbar);
        assertNotNull(bar.getMenu().findItem(R.id.action_restore));
        assertNotNull(bar.getMenu().findItem(R.id.action_delete_forever));
        // Restore acts without a confirmation, unlike delete forever, which needs ok().
        menu(details, R.id.action_restore);
        assertTrue(details.isFinishing());
        assertEquals(1, db.getNote(keep).getStatus());
        back();
        // Once "Keep" is restored, only "Drop" is left in Trash.
        assertEquals(asList("Drop"), titles(grid()));
        grid().performItemClick(null, 0, 0);
        details = next(TrashNoteDetailsActivity.class);
        menu(details, R.id.action_delete_forever);
        ok();
        assertTrue(details.isFinishing());
        assertEquals(4, db.getNote(drop).getStatus());
    }

    // A locked archived note is unarchived only after the right password.
    @Test
    public void unarchiveLockedNoteAsksPassword() {
        prefs().putString("pref_key_set_change_password", "4321").commit();
        int id = lock(note("Hidden", 2));
        start();
        option(openRow(4), 0, 2);
        // A wrong password leaves the status at 2 and shows the incorrect-password toast.
        password("0000");
        assertEquals(2, db.getNote(id).getStatus());
        assertEquals(ctx.getString(R.string.tst_incorrect_pass), toastText());
        // The stored password unarchives the note with no further confirmation.
        password("4321");
        assertEquals(0, grid().getAdapter().getCount());
        assertEquals(asList("Hidden"), titles(openRow(1)));
    }

    // A locked trashed note opens, and is restored, only after the password.
    @Test
    public void lockedTrashedNoteAsksPassword() {
        prefs().putString("pref_key_set_change_password", "4321").commit();
        int id = lock(note("Private", 3));
        start();
        openRow(5).performItemClick(null, 0, 0);
        idle();
        // No screen may open before the password is given.
        assertNull(shadowOf(main).peekNextStartedActivity());
        password("4321");
        Activity details = next(TrashNoteDetailsActivity.class);
        // Restoring a locked note asks for the password again, so the status is still 3 until it
        // is entered.
        menu(details, R.id.action_restore);
        assertEquals(3, db.getNote(id).getStatus());
        password("4321");
        assertTrue(details.isFinishing());
        assertEquals(1, db.getNote(id).getStatus());
    }

    // One locked note in the trash puts Empty trash and Restore all behind the password.
    @Test
    public void bulkTrashActionsAskPasswordWhenALockedNoteIsTrashed() {
        prefs().putString("pref_key_set_change_password", "4321").commit();
        // One locked note among two trashed notes is enough to guard the bulk actions.
        lock(note("Private", 3));
        note("Plain", 3);
        start();
        openRow(5);
        menu(main, R.id.action_empty_trash);
        // The password comes first, then the usual empty-trash confirmation.
        password("4321");
        ok();
        assertEquals(0, grid().getAdapter().getCount());
        assertEquals(0, db.getTrashedNotes().size());
        menu(main, R.id.action_restore_all);
        // The trash is now empty, so Restore all only shows the no-notes toast.
        assertEquals(ctx.getString(R.string.tst_no_notes_trash), toastText());
    }

    private void start() {
        // setup() runs create, start and resume; idle() then runs any work those posted.
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainScreen.get();
        idle();
    }

    /** Starts the screen the main screen asked for, pausing the main screen meanwhile. */
    private <T extends Activity> T next(Class<T> screen) {
        // Fails if the main screen asked for a different activity, or for none.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        mainScreen.pause();
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** Returns to the main screen, which resumes and reloads its list. */
    private void back() {
        mainScreen.resume();
        idle();
    }

    private static void idle() {
        // Runs main-looper tasks due within the next 5 seconds, including delayed posts.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
    }

    /**
     * Returns the notes grid of the fragment the row opened. Rows 3 to 5 reuse the same grid id,
     * so one lookup serves them all.
     */
    private GridView openRow(int row) {
        ListView rows = (ListView) main.findViewById(R.id.list_slidermenu);
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer((View) rows.getParent());
        frames();
        // Passes the row as both position and id.
        rows.performItemClick(null, row, row);
        frames();
        return grid();
    }

    /** Lets the drawer slide as drawn frames would. */
    private void frames() {
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // 60 steps of 20 ms give 1.2 s of looper time, and each computeScroll moves the drawer's
        // slide forward.
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
        idle();
    }

    /** Picks an item of the screen's toolbar menu. */
    private static void menu(Activity activity, int id) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    private GridView grid() {
        // Looked up again on every call because each drawer row swaps the fragment in
        // frame_container.
        return (GridView) main.findViewById(R.id.frame_container).findViewById(R.id.grid_view_notes);
    }

    /** Long-presses a grid item and picks a row of its options dialog. */
    private static void option(GridView grid, int position, int row) {
        // Calls the listener directly with a null view, standing in for a touch long-press.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, position, position);
        idle();
        // Clicks the dialog's list entry at index row.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(row);
        idle();
    }

    private static void ok() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void password(String text) {
        // Acts on whichever dialog is the most recent, so a password dialog must be showing.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edit_enter_password)).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static List<String> titles(GridView grid) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // The adapter items are NoteRecord objects, so they can be cast for their titles.
            out.add(((NoteRecord) grid.getAdapter().getItem(i)).getTitle());
        }
        return out;
    }

    private static int indexOf(GridView grid, String title) {
        // Gives -1 when no grid item has the title.
        return titles(grid).indexOf(title);
    }

    private SharedPreferences.Editor prefs() {
        return PreferenceManager.getDefaultSharedPreferences(ctx).edit();
    }

    private AlarmManager alarms() {
        return (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
    }

    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text_toast)).getText().toString();
    }

    private int note(String title, int status) {
        return note(title, status, 0);
    }

    private int note(String title, int status, int notebookId) {
        NoteRecord n = new NoteRecord();
        n.setTitle(title);
        n.setBody("");
        // Every note gets the same modified date and the default colour, so neither separates
        // notes in a list.
        n.setModifiedDate("Jan 1, 2024 10:00:00 AM");
        n.setStatus(status);
        n.setColor("#D0D0D0");
        // A notebookId of 0 means no notebook, so the flag is set to 1 only for ids above 0.
        n.setInNotebook(notebookId > 0 ? 1 : 0);
        n.setNotebookId(notebookId);
        // insertNote returns a long row id, narrowed to int here.
        return (int) db.insertNote(n);
    }

    private int lock(int id) {
        // Reads the row, sets the flag and writes the whole row back.
        NoteRecord n = db.getNote(id);
        n.setLocked(1);
        db.updateNote(n);
        return id;
    }

    private int notebook(String title, int locked) {
        Notebook book = new Notebook();
        book.setTitle(title);
        book.setStatus(1);
        book.setColor("#D0D0D0");
        book.setLocked(locked);
        return (int) db.insertNotebook(book);
    }

    /** Gives the note a reminder next year (not armed). */
    private int remind(int id) {
        Reminder r = new Reminder();
        // Only the status and year are set, so the time is January 1 at 00:00 of next year and
        // stays in the future.
        r.setStatus(1);
        r.setReminderYear(Calendar.getInstance().get(Calendar.YEAR) + 1);
        NoteRecord n = db.getNote(id);
        n.setReminder(1);
        // Links the note to the new reminder row by its id.
        n.setReminderId((int) db.insertReminder(r));
        db.updateNote(n);
        return id;
    }

    /** Arms the note's alarm as the reminder screens do (request code = reminder id). */
    private int arm(int id) {
        // Because the request code and receiver class match, a PendingIntent built the same way
        // identifies this alarm when cancelling; extras are not part of that match.
        int reminderId = db.getNote(id).getReminderId();
        Intent intent = new Intent(ctx, AlarmReceiver.class);
        intent.putExtra("REMINDER_ID", reminderId);
        intent.putExtra("NOTE_ID", id);
        // 86400000 ms is 24 hours from now.
        alarms().set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 86400000L,
                PendingIntent.getBroadcast(ctx, reminderId, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        return id;
    }

    /** Whether an alarm is scheduled for the note. */
    private boolean armed(int id) {
        // Matches each scheduled alarm by the NOTE_ID extra of its saved intent, and gives false
        // when no alarm carries the note's id.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms()).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getIntExtra("NOTE_ID", -1) == id) {
                return true;
            }
        }
        return false;
    }
}
