/*
 * Robolectric tests cover note and notebook locks and the single app password. They set the
 * password from a note's options, its details or the Reminders list, verify it before a locked
 * note opens, and set, change or clear it in Settings. The password is kept in the default shared
 * preferences under KEY and in a password table; assertStored checks that both hold a value
 * starting with "pbkdf2:" that PasswordHash.matches accepts for the typed text. Dialog helpers
 * type into fields, press the positive button and idle the looper before toasts and dialog state
 * are checked.
 */
package com.selnodex.notepad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.selnodex.notepad.crypto.PasswordHash;
import com.selnodex.notepad.database.NoteDatabase;
import com.selnodex.notepad.model.Notebook;
import com.selnodex.notepad.model.NoteRecord;
import com.selnodex.notepad.model.Reminder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Locks and the app password. */
@RunWith(RobolectricTestRunner.class)
public class PasswordLockTest {

    /**
     * Preference key shared by the settings row and the lock dialogs; prefs() reads "029" when the
     * key is absent, which these tests treat as no password set.
     */
    private static final String KEY = "pref_key_set_change_password";
    /**
     * Application context used for the preferences and for each NoteDatabase that db() opens.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    // Notes list, option "Lock" with no password: set-password dialog sets it and locks the
    // note; option "Unlock" then asks for it in the verify dialog and unlocks.
    @Test
    public void lockAndUnlockNoteFromNotesOptions() {
        // Tile 0 is the only note; option 6 of its options dialog is the lock toggle, which with
        // no password opens the set-password dialog.
        int id = addNote("Plan", 0, 0);
        MainActivity main = startMain();
        AlertDialog set = pickOption(main, 0, 6);
        assertEquals("Set password", header(set));
        type(set, R.id.edit_new_password, "abcd");
        type(set, R.id.edit_conf_new_password, "abcd");
        ok(set);
        assertFalse(set.isShowing());
        assertEquals("Locked", toast());
        assertEquals(1, db().getNote(id).getLocked());
        // Setting the password here stores it hashed in preferences and writes exactly one table
        // row.
        assertStored("abcd");
        assertEquals(1, passwordTable().size());

        // The same option on the now-locked note asks for the password and unlocks the note on a
        // match.
        AlertDialog verify = pickOption(main, 0, 6);
        assertEquals("Unlock note", header(verify));
        type(verify, R.id.edit_enter_password, "abcd");
        ok(verify);
        assertFalse(verify.isShowing());
        assertEquals("Unlocked", toast());
        assertEquals(0, db().getNote(id).getLocked());
    }

    // From the note's details and from Reminders: the password set there is stored hashed too.
    @Test
    public void passwordSetFromDetailsOrRemindersIsStoredHashed() {
        int id = addNote("Plan", 0, 0);
        NoteDetailsActivity details = Robolectric.buildActivity(NoteDetailsActivity.class,
                new Intent(context, NoteDetailsActivity.class).putExtra("NOTE_ID", id)).setup().get();
        // Locking from the details menu with no password also goes through the set-password
        // dialog.
        shadowOf(details).clickMenuItem(R.id.action_lock_unlock);
        setTwice(ShadowAlertDialog.getLatestAlertDialog(), "abcd");
        assertEquals(1, db().getNote(id).getLocked());
        assertStored("abcd");

        // Writing the value that prefs() reports for an absent key makes the next lock open the
        // set-password dialog again, which setTwice needs because it fills the new and
        // confirmation fields.
        setPassword("029");
        NoteRecord reminded = db().getNote(addNote("Call", 0, 0));
        reminded.setReminder(1);
        // A linked reminder row puts the note into the Reminders list, where the test expects it
        // at position 0.
        reminded.setReminderId((int) db().insertReminder(new Reminder()));
        db().updateNote(reminded);
        MainActivity main = startMain();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        ListView rows = (ListView) main.findViewById(R.id.list_slidermenu);
        // Drawer row 3 is Reminders; opening and closing the drawer without animation, followed by
        // one idle, lets the fragment swap complete.
        drawer.openDrawer((View) rows.getParent(), false);
        rows.performItemClick(null, 3, 3);
        drawer.closeDrawer((View) rows.getParent(), false);
        ShadowLooper.idleMainLooper();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof RemindersFragment);
        setTwice(pickOption(main, 0, 6), "wxyz");
        assertEquals(1, db().getNote(reminded.getId()).getLocked());
        // assertStored checks the newest table row, so this confirms that the second password
        // reached the table.
        assertStored("wxyz");
    }

    // Set-password rules: fewer than four characters or a mismatch saves nothing, clears only the second
    // field, says so, and keeps the dialog.
    @Test
    public void setPasswordRefusesShortOrMismatched() {
        int id = addNote("Plan", 0, 0);
        MainActivity main = startMain();
        AlertDialog set = pickOption(main, 0, 6);
        // "abc" is under four characters, and "abcd" and "abce" differ; both cases give the same
        // toast and keep the dialog open.
        for (String[] pair : new String[][] {{"abc", "abc"}, {"abcd", "abce"}}) {
            type(set, R.id.edit_new_password, pair[0]);
            type(set, R.id.edit_conf_new_password, pair[1]);
            ok(set);
            assertTrue(set.isShowing());
            assertEquals("The passwords do not match", toast());
            // The first field keeps its text; only the confirmation is cleared.
            assertEquals(pair[0], text(set, R.id.edit_new_password));
            assertEquals("", text(set, R.id.edit_conf_new_password));
        }
        // Nothing was stored: preferences report the absent-key value and the table has no rows.
        assertEquals("029", prefs());
        assertTrue(passwordTable().isEmpty());
        assertEquals(0, db().getNote(id).getLocked());
    }

    // A locked note asks for the password before opening; a wrong one says so and the
    // dialog stays, the right one opens the note's details.
    @Test
    public void lockedNoteOpensOnlyWithRightPassword() {
        setPassword("abcd");
        int id = addNote("Secret", 1, 0);
        MainActivity main = startMain();
        GridView grid = grid(main);
        // A plain click on the locked tile must show the password dialog instead of starting an
        // activity.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        AlertDialog verify = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Enter password", header(verify));
        assertNull(shadowOf(main).getNextStartedActivity());

        type(verify, R.id.edit_enter_password, "abce");
        ok(verify);
        assertTrue(verify.isShowing());
        assertEquals("Wrong password", toast());
        // A wrong password clears the field and starts nothing.
        assertEquals("", text(verify, R.id.edit_enter_password));
        assertNull(shadowOf(main).getNextStartedActivity());

        type(verify, R.id.edit_enter_password, "abcd");
        ok(verify);
        assertFalse(verify.isShowing());
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(NoteDetailsActivity.class.getName(), started.getComponent().getClassName());
        // The right password starts NoteDetailsActivity with this note's id.
        assertEquals(id, started.getIntExtra("NOTE_ID", -1));
    }

    // An unlocked note in a locked notebook is gated too; the right password runs the
    // chosen option (edit).
    @Test
    public void noteInLockedNotebookEditsAfterPassword() {
        setPassword("abcd");
        // The note itself is unlocked; the lock comes from its locked notebook.
        int id = addNote("Inside", 0, addNotebook("Private", 1));
        MainActivity main = startMain();
        // Option 0 is edit; it waits behind the password dialog and runs once the password
        // matches.
        AlertDialog verify = pickOption(main, 0, 0);
        assertEquals("Enter password", header(verify));
        assertNull(shadowOf(main).getNextStartedActivity());
        type(verify, R.id.edit_enter_password, "abcd");
        ok(verify);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(NoteEditActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(id, started.getIntExtra("NOTE_ID", -1));
    }

    // Settings row with no password opens the set-password dialog; Done stores the password
    // and enables the clear row.
    @Test
    public void setAppPasswordInSettings() {
        SettingsFragment settings = openSettings(startMain());
        // With no password stored, the clear row starts disabled.
        assertFalse(settings.clearPasswordPref.isEnabled());
        clickPref(settings, KEY);
        AlertDialog set = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Set password", header(set));
        type(set, R.id.edit_new_password, "pass1");
        type(set, R.id.edit_conf_new_password, "pass1");
        ok(set);
        assertFalse(set.isShowing());
        assertEquals("Password set", toast());
        assertStored("pass1");
        assertEquals(1, passwordTable().size());
        // Storing a password enables the clear row without reopening Settings.
        assertTrue(settings.clearPasswordPref.isEnabled());
    }

    // The same row with a password opens the change dialog: a wrong current password is
    // refused, the right one with a matching new one replaces it.
    @Test
    public void changeAppPasswordNeedsOldOne() {
        setPassword("abcd");
        SettingsFragment settings = openSettings(startMain());
        clickPref(settings, KEY);
        AlertDialog change = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Change password", header(change));
        // All three fields are filled and only the current password is wrong, so the stored value
        // stays the plain seed text.
        type(change, R.id.edit_current_password, "zzzz");
        type(change, R.id.edit_new_password, "wxyz");
        type(change, R.id.edit_conf_new_password, "wxyz");
        ok(change);
        assertTrue(change.isShowing());
        assertEquals("The current password is wrong", toast());
        assertEquals("abcd", prefs());

        // Only the current field is retyped; the new and confirmation fields keep "wxyz" from the
        // refused attempt.
        type(change, R.id.edit_current_password, "abcd");
        ok(change);
        assertFalse(change.isShowing());
        assertStored("wxyz");
        // The table then holds exactly one row, the hash of the new password.
        assertEquals(1, passwordTable().size());
    }

    // The clear row asks for the password; a wrong one is refused, the right one removes it
    // and unlocks every note (also archived and trashed) and every notebook.
    @Test
    public void removeAppPasswordUnlocksEverything() {
        setPassword("abcd");
        // The trashed note sits in the locked notebook, so clearing must unlock notes whatever
        // their status, and the notebook itself too.
        int notebook = addNotebook("Private", 1);
        int active = addNote("One", 1, 0);
        int archived = addNote("Two", 1, 0);
        int trashed = addNote("Three", 1, notebook);
        // Statuses 2 and 3 move these notes out of the Notes section; they are set after insertion
        // through updateNote.
        setStatus(archived, 2);
        setStatus(trashed, 3);
        SettingsFragment settings = openSettings(startMain());
        clickPref(settings, "pref_key_clear_password");
        AlertDialog clear = ShadowAlertDialog.getLatestAlertDialog();
        type(clear, R.id.edit_enter_password, "abce");
        ok(clear);
        assertTrue(clear.isShowing());
        assertEquals("Wrong password", toast());
        // A refused attempt leaves the locks as they were.
        assertEquals(1, db().getNote(active).getLocked());

        type(clear, R.id.edit_enter_password, "abcd");
        ok(clear);
        assertFalse(clear.isShowing());
        assertEquals("Password removed", toast());
        // After removal, preferences report the absent-key value again and the clear row is
        // disabled.
        assertEquals("029", prefs());
        assertFalse(settings.clearPasswordPref.isEnabled());
        for (int id : new int[] {active, archived, trashed}) {
            assertEquals(0, db().getNote(id).getLocked());
        }
        assertEquals(0, db().getNotebook(notebook).getLocked());
    }


    // ---- helpers ----

    private NoteDatabase db() {
        // A new NoteDatabase is opened on each call, so every read goes back to the stored data.
        return new NoteDatabase(context);
    }

    private int addNote(String title, int locked, int notebookId) {
        NoteRecord note = new NoteRecord();
        note.setTitle(title);
        note.setBody(title + " body");
        note.setStatus(1);
        note.setColor("#FFFFFF");
        note.setCreatedDate("Jan 1, 2024 10:00:00 AM");
        note.setModifiedDate("Jan 1, 2024 10:00:00 AM");
        // The in-notebook flag follows the id: any positive id marks the note as inside a
        // notebook.
        note.setInNotebook(notebookId > 0 ? 1 : 0);
        note.setNotebookId(notebookId);
        note.setLocked(locked);
        // insertNote's long row id is narrowed to int, the type that the tests pass as the NOTE_ID
        // extra.
        return (int) db().insertNote(note);
    }

    private int addNotebook(String title, int locked) {
        Notebook notebook = new Notebook();
        notebook.setTitle(title);
        notebook.setStatus(1);
        notebook.setColor("#FFFFFF");
        notebook.setLocked(locked);
        return (int) db().insertNotebook(notebook);
    }

    private void setStatus(int id, int status) {
        // Read, change and write back, so the other fields stay as inserted.
        NoteRecord note = db().getNote(id);
        note.setStatus(status);
        db().updateNote(note);
    }

    private void setPassword(String password) {
        // Writes plain text directly; tests that seed the password this way then expect that text
        // to be accepted as the current password.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(KEY, password).commit();
    }

    /** The preferences and the password table's last row hold a salted hash of it, not the text. */
    private void assertStored(String password) {
        List<String> table = passwordTable();
        // The stored value doubles as the assertion message, so a failure shows what was written.
        for (String stored : Arrays.asList(prefs(), table.get(table.size() - 1))) {
            assertTrue(stored, stored.startsWith("pbkdf2:") && PasswordHash.matches(stored, password));
        }
    }

    private String prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(KEY, "029");
    }

    private List<String> passwordTable() {
        List<String> values = new ArrayList<String>();
        // Rows are read in id order, so the last element is the most recent write.
        Cursor cursor = db().getReadableDatabase().rawQuery("SELECT value FROM password ORDER BY id", null);
        while (cursor.moveToNext()) {
            values.add(cursor.getString(0));
        }
        cursor.close();
        return values;
    }

    private MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the tasks posted during startup so the grid has its data.
        ShadowLooper.idleMainLooper();
        return main;
    }

    private GridView grid(Activity activity) {
        return (GridView) activity.findViewById(R.id.grid_view_notes);
    }

    /** Long-presses the note tile, picks the option row and returns the dialog it opens. */
    private AlertDialog pickOption(MainActivity main, int position, int option) {
        GridView grid = grid(main);
        // The listener is called directly with a freshly built tile view, as a long press would
        // call it.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getAdapter().getView(position, null, grid),
                position, position);
        ListView options = ShadowAlertDialog.getLatestAlertDialog().getListView();
        options.performItemClick(options.getAdapter().getView(option, null, options), option, option);
        ShadowLooper.idleMainLooper();
        // If the option opened no new dialog, this returns the options dialog itself.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private SettingsFragment openSettings(MainActivity main) {
        ListView drawer = (ListView) main.findViewById(R.id.list_slidermenu);
        // Row 10 is Settings; it is clicked without opening the drawer, and the started intent is
        // checked before SettingsActivity is built from it.
        drawer.performItemClick(drawer.getAdapter().getView(10, null, drawer), 10, 10);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // The settings fragment lives in the framework FragmentManager, not the support one.
        return (SettingsFragment) activity.getFragmentManager().findFragmentById(R.id.layout_settings_container);
    }

    /** Taps the settings row with this key, as the preference list does. */
    private void clickPref(SettingsFragment settings, String key) {
        ListView list = (ListView) settings.getView().findViewById(android.R.id.list);
        Object pref = settings.findPreference(key);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are matched by identity with the Preference object, so a row is found only if
            // the list shows that exact preference.
            if (list.getAdapter().getItem(i) == pref) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // Fails the test when no row holds the preference with this key.
        fail("no row " + key);
    }

    private static void setTwice(AlertDialog set, String password) {
        type(set, R.id.edit_new_password, password);
        type(set, R.id.edit_conf_new_password, password);
        // Fills both new-password fields with the same text and confirms.
        ok(set);
    }

    private static void type(AlertDialog dialog, int field, String value) {
        ((EditText) dialog.findViewById(field)).setText(value);
    }

    private static String text(AlertDialog dialog, int field) {
        return ((EditText) dialog.findViewById(field)).getText().toString();
    }

    private static String header(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(R.id.dialog_header_title)).getText().toString();
    }

    private static void ok(AlertDialog dialog) {
        // Idles after the click so that dismissals and toasts posted by the handler are visible to
        // the next assertion.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String toast() {
        // Reads the text from the app's custom toast layout rather than a plain toast message.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text_toast)).getText().toString();
    }
}
