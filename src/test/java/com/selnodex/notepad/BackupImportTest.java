/*
 * Robolectric tests that drive the main screen's drawer rows 7 (backup) and 8 (import), the import
 * file chooser, the backup folder chooser and the settings screen, then check the backup files on
 * storage and the rows in NoteDatabase. Each test first seeds rows straight through db, then calls
 * start() to build MainActivity, and reaches later screens by taking the intent the previous
 * activity started and building that activity by hand. After every click the main looper is idled
 * so posted work runs. Dialogs that appear only later are polled with waitFor.
 */
package com.selnodex.notepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selnodex.notepad.backup.BackupManager;
import com.selnodex.notepad.crypto.DesCipher;
import com.selnodex.notepad.database.NoteDatabase;
import com.selnodex.notepad.model.Notebook;
import com.selnodex.notepad.model.NoteRecord;
import com.selnodex.notepad.model.BackupConfig;
import com.selnodex.notepad.model.Reminder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Back up, import, backup folder, backup and import settings. */
@RunWith(RobolectricTestRunner.class)
public class BackupImportTest {

    private Context context;
    private NoteDatabase db;
    /**
     * Kept so openSettings and closeSettings can pause and resume the main screen around the
     * settings activity; main is its activity, and both are set only by start().
     */
    private ActivityController<MainActivity> mainCtl;
    private MainActivity main;

    /**
     * Storage is marked mounted before each test because backups are written under
     * DefaultPaths.getBackupPath(); failedBackupsAndImportsAreReported unmounts it later to make a
     * backup fail.
     */
    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        context = RuntimeEnvironment.getApplication();
        db = new NoteDatabase(context);
    }

    /**
     * Round trip through both password dialogs: the import runs after all three tables have been
     * emptied, so the notebook and reminder must be rebuilt from the file and relinked to the
     * notes.
     */
    @Test
    public void backupWithPasswordThenImportIntoEmptiedDatabaseGivesBackTheNotes() throws Exception {
        setPref("pref_key_set_change_password", "1234");
        Notebook book = new Notebook();
        book.setTitle("Work");
        book.setStatus(1);
        book.setColor("#FFF176");
        book.setCreatedDate("2024-01-01 10:00");
        book.setModifiedDate("2024-01-01 10:00");
        int bookId = (int) db.insertNotebook(book);
        Reminder rem = new Reminder();
        rem.setStatus(1);
        rem.setCreatedDate("2024-01-02 09:00");
        rem.setReminderYear(2099);
        rem.setReminderMinute(8);
        int remId = (int) db.insertReminder(rem);
        note("Alpha", "first\nline", 1, 1, bookId, 0, 0);
        note("Beta", "with reminder", 1, 0, 0, 1, remId);
        // The note with status 3 is not written by default, which is why the import below reports
        // 2 notes; importSettingsReplaceOverwriteOrAddAlongside ticks the include-trash setting to
        // keep such a note.
        note("Old", "trashed", 3, 0, 0, 0, 0);
        start();

        drawer(7);
        answer(main.backupPasswordDialog, "1234");
        waitFor(() -> main.backupResultDialog != null);
        String name = text(main.backupResultDialog, R.id.text_file_name);
        File dir = new File(DefaultPaths.getBackupPath());
        assertEquals(dir.getAbsolutePath(), text(main.backupResultDialog, R.id.text_file_location));
        assertTrue(name, name.startsWith("NP_") && name.endsWith(".npbak"));
        assertTrue(new File(dir, name).isFile());

        // Deleting notebook and reminder rows too means Alpha's notebook id and Beta's reminder id
        // can only resolve if the import recreated those rows.
        for (String table : new String[] {"note", "notebook", "reminder"}) {
            db.getWritableDatabase().delete(table, null, null);
        }
        importFile(name);
        answer(main.importPasswordDialog, "1234");
        waitFor(() -> main.importResultDialog != null);
        assertEquals("2 notes & 1 notebook's has been imported.", text(main.importResultDialog, R.id.text_import_result));

        List<NoteRecord> notes = db.getAllNotes();
        assertEquals(2, notes.size());
        // Alpha is taken as index 0 and Beta as 1, which relies on getAllNotes returning the
        // imported rows in their original order.
        NoteRecord alpha = notes.get(0), beta = notes.get(1);
        assertEquals("Alpha", alpha.getTitle());
        assertEquals("first\nline", alpha.getBody());
        assertEquals(1, alpha.getStatus());
        assertEquals(1, alpha.getInNotebook());
        assertEquals("Work", db.getNotebook(alpha.getNotebookId()).getTitle());
        assertEquals("#FFF176", db.getNotebook(alpha.getNotebookId()).getColor());
        assertEquals("Beta", beta.getTitle());
        assertEquals(1, beta.getReminder());
        Reminder back = db.getReminder(beta.getReminderId());
        assertEquals(2099, back.getReminderYear());
        assertEquals(8, back.getReminderMinute());
        // Exactly one alarm is expected, for Beta's reminder set in 2099, so the import must have
        // scheduled it again after restoring the row.
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
    }

    /**
     * Wrong passwords leave both dialogs open with a toast; cancelling closes them, and nothing is
     * written or imported.
     */
    @Test
    public void passwordsWrongAreRefusedAndCancelClosesEachDialog() throws Exception {
        setPref("pref_key_set_change_password", "1234");
        note("Alpha", "body", 1, 0, 0, 0, 0);
        // backupOfAllNotes empties the note table, yet the backup password dialog still opens
        // below, so the password is asked before any count of notes is made.
        String name = backupOfAllNotes("1234");
        start();

        drawer(7);
        answer(main.backupPasswordDialog, "9999");
        assertEquals(context.getString(R.string.tst_incorrect_pass), toast());
        assertTrue(main.backupPasswordDialog.isShowing());
        main.backupPasswordDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(main.backupPasswordDialog.isShowing());

        importFile(name);
        answer(main.importPasswordDialog, "9999");
        assertEquals(context.getString(R.string.tst_incorrect_pass), toast());
        assertEquals("", ((EditText) main.importPasswordDialog.findViewById(R.id.edit_enter_password)).getText().toString());
        main.importPasswordDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Pending main-looper work runs before the dialog's state is read.
        ShadowLooper.idleMainLooper();
        assertFalse(main.importPasswordDialog.isShowing());
        // The only file is the one backupOfAllNotes wrote, so the refused backup left none behind;
        // the note table stays empty because the import was cancelled.
        assertEquals(1, new File(DefaultPaths.getBackupPath()).list().length);
        assertEquals(0, db.getAllNotes().size());
    }

    /**
     * No app password is set in this test, so a backup holding a locked note cannot be opened as
     * locked after import.
     */
    @Test
    public void lockedNotesImportedWhereNoPasswordIsSetCanBeUnlocked() throws Exception {
        NoteRecord secret = db.getNote(note("Secret", "s", 1, 0, 0, 0, 0));
        secret.setLocked(1);
        db.updateNote(secret);
        String name = backupOfAllNotes("1234");
        start();
        importFile(name);
        answer(main.importPasswordDialog, "1234");
        // With a locked note and no app password, the import stops at a confirm dialog instead of
        // the result dialog; its negative button takes the lock off, so the locked count goes from
        // 1 to 0.
        waitFor(() -> main.importConfirmDialog != null);
        assertNull(main.importResultDialog);
        assertEquals(1, db.getLockedNotes().size());
        main.importConfirmDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, db.getLockedNotes().size());
        assertEquals("Secret", ((NoteRecord) db.getAllNotes().get(0)).getTitle());
    }

    /**
     * Each failure must show a toast and no result dialog, and must leave the stored notes and the
     * backup folder as they were.
     */
    @Test
    public void failedBackupsAndImportsAreReported() throws Exception {
        note("Old", "trashed", 3, 0, 0, 0, 0);
        File dir = new File(DefaultPaths.getBackupPath());
        dir.mkdirs();
        // An empty notes.txt sits beside the .npbak files to show that the chooser lists only the
        // backup extension.
        new FileWriter(new File(dir, "notes.txt")).close();
        FileWriter junk = new FileWriter(new File(dir, "junk.npbak"));
        junk.write("this is not a backup");
        junk.close();
        start();

        drawer(7);
        // Only a status-3 note exists, so row 7 finds nothing to back up and warns without asking
        // for a password.
        assertEquals(context.getString(R.string.tst_backup_warning_empty_notes), toast());
        assertNull(main.backupResultDialog);

        ImportFileChooserActivity chooser = importFile("junk.npbak");
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < chooser.adapter.getCount(); i++) {
            rows.add(chooser.adapter.getFileItem(i).getName());
        }
        assertTrue(rows.toString(), rows.contains("junk.npbak") && !rows.contains("notes.txt"));
        assertEquals(context.getString(R.string.tst_import_failed), toast());
        assertNull(main.importPasswordDialog);
        // The junk file fails before any password dialog, and the one existing note is still
        // there.
        assertEquals(1, db.getAllNotes().size());

        // A field that is no number stops the import before the notes are replaced
        int live = note("Live", "body", 1, 0, 0, 0, 0);
        BackupConfig config = new BackupConfig();
        config.setPassword("029");
        // buildXml gives the plain XML that createBackup would encrypt; here it is encrypted with
        // DesCipher by hand after the edit below.
        String xml = new BackupManager(context).buildXml(config, db.getAllNotes(), new ArrayList(), new ArrayList());
        FileWriter bad = new FileWriter(new File(dir, "bad.npbak"));
        // String.replace changes every "<status>1<", which here is only Live's, since the other
        // note has status 3.
        bad.write(new DesCipher().encrypt("backup-key-placeholder", xml.replace("<status>1<", "<status>one<")).toString());
        bad.close();
        // The toast count is taken first so waitFor waits for a new toast and not the
        // import-failed toast already shown above.
        int shown = ShadowToast.shownToastCount();
        importFile("bad.npbak");
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        assertEquals(context.getString(R.string.tst_import_failed), toast());
        assertNull(main.importResultDialog);
        // Live keeps status 1, showing the bad field stopped the import before any stored note was
        // touched.
        assertEquals(1, db.getNote(live).getStatus());

        // A note that cannot be written out, or no backup folder, fails the backup and leaves no file
        db.getWritableDatabase().execSQL("UPDATE note SET color = NULL WHERE id = " + live);
        // With Live's colour NULL the first backup fails; colours are then restored for every note
        // and storage is unmounted, so the second backup fails for the missing folder alone.
        backupFails();
        db.getWritableDatabase().execSQL("UPDATE note SET color = '#D0D0D0'");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        backupFails();
        // The three files are notes.txt, junk.npbak and bad.npbak, so neither failed backup left a
        // file.
        assertEquals(3, dir.list().length);
    }

    /**
     * Counts toasts before opening row 7 so the wait ends on this backup's toast, then checks that
     * toast and that no result dialog opened.
     */
    private void backupFails() throws Exception {
        int shown = ShadowToast.shownToastCount();
        drawer(7);
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        assertEquals(context.getString(R.string.tst_backup_failed), toast());
        assertNull(main.backupResultDialog);
    }

    /**
     * A folder picked in settings becomes the location shown in the next backup's result dialog
     * and holds its file.
     */
    @Test
    public void chosenBackupFolderTakesTheNextBackup() throws Exception {
        File target = new File(Environment.getExternalStorageDirectory(), "Saves");
        target.mkdirs();
        note("Alpha", "body", 1, 0, 0, 0, 0);
        start();
        ActivityController<SettingsActivity> setCtl = openSettings();
        clickPref(setCtl.get(), "pref_key_backup_location");
        ShadowActivity.IntentForResult req = shadowOf(setCtl.get()).getNextStartedActivityForResult();
        assertEquals(BackupFolderChooserActivity.class.getName(), req.intent.getComponent().getClassName());
        BackupFolderChooserActivity folders = Robolectric.buildActivity(BackupFolderChooserActivity.class, req.intent)
                .setup().get();
        // Two ".." rows and then "Saves" walk from the chooser's starting folder up to the storage
        // root and down into the target.
        pick(folders, "..");
        pick(folders, "..");
        pick(folders, "Saves");
        folders.finish();
        // The result is handed back as cancelled with no data, yet the summary shows the target,
        // so the location must come from what the chooser stored while picking.
        shadowOf(setCtl.get()).receiveResult(req.intent, Activity.RESULT_CANCELED, null);
        assertEquals(target.getAbsolutePath(), pref(setCtl.get(), "pref_key_backup_location").getSummary());
        closeSettings(setCtl);

        drawer(7);
        waitFor(() -> main.backupResultDialog != null);
        assertEquals(target.getAbsolutePath(), text(main.backupResultDialog, R.id.text_file_location));
        assertTrue(new File(target, text(main.backupResultDialog, R.id.text_file_name)).isFile());
    }

    /**
     * One backup, with trash included, is imported three times under the three settings
     * combinations, and each result is read as the titles in list order.
     */
    @Test
    public void importSettingsReplaceOverwriteOrAddAlongside() throws Exception {
        int alphaId = note("Alpha", "a", 1, 0, 0, 0, 0);
        note("Old", "t", 3, 0, 0, 0, 0);
        start();
        ActivityController<SettingsActivity> setCtl = openSettings();
        CheckBoxPreference overwrite =
                (CheckBoxPreference) pref(setCtl.get(), "pref_key_overwrite_existing_notes");
        // Delete-all is on by default, so overwrite starts disabled.
        assertFalse(overwrite.isEnabled());
        clickPref(setCtl.get(), "pref_key_include_trash_notes");
        closeSettings(setCtl);
        drawer(7);
        waitFor(() -> main.backupResultDialog != null);
        String name = text(main.backupResultDialog, R.id.text_file_name);

        // Delete all existing first (default): the edit is undone and the note not in the backup goes
        rename(alphaId, "Alpha edited");
        // Beta is added after the backup, so it shows up only in combinations that keep existing
        // notes.
        note("Beta", "b", 1, 0, 0, 0, 0);
        assertEquals("[Alpha, Old]", importAndList(name));

        setCtl = openSettings();
        // Unticking delete-all enables overwrite, which is then ticked: the backed-up Alpha and
        // Old replace the rows they match, undoing the rename, while Gamma stays.
        clickPref(setCtl.get(), "pref_key_delete_all_existing_notes");
        overwrite = (CheckBoxPreference) pref(setCtl.get(), "pref_key_overwrite_existing_notes");
        assertTrue(overwrite.isEnabled());
        clickPref(setCtl.get(), "pref_key_overwrite_existing_notes");
        closeSettings(setCtl);
        rename(alphaId, "Alpha edited");
        note("Gamma", "g", 1, 0, 0, 0, 0);
        assertEquals("[Alpha, Old, Gamma]", importAndList(name));

        setCtl = openSettings();
        // With overwrite unticked as well, the same backup is added alongside, giving five rows
        // with Alpha and Old twice.
        clickPref(setCtl.get(), "pref_key_overwrite_existing_notes");
        closeSettings(setCtl);
        assertEquals("[Alpha, Old, Gamma, Alpha, Old]", importAndList(name));

        // Turning delete-all back on unticks and locks overwrite at once
        setCtl = openSettings();
        // Overwrite was unticked just above, so this click ticks it again before delete-all is
        // turned back on.
        clickPref(setCtl.get(), "pref_key_overwrite_existing_notes");
        overwrite = (CheckBoxPreference) pref(setCtl.get(), "pref_key_overwrite_existing_notes");
        assertTrue(overwrite.isChecked());
        clickPref(setCtl.get(), "pref_key_delete_all_existing_notes");
        assertFalse(overwrite.isChecked());
        assertFalse(overwrite.isEnabled());
        // Reading with a default of true proves false was really written to the preferences, not
        // merely shown.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_key_overwrite_existing_notes", true));
    }

    // ---- helpers ----

    private int note(String title, String body, int status, int inBook, int bookId, int reminder, int remId) {
        // Returns the new row id. inBook and bookId, and reminder and remId, go in pairs as the
        // note record stores them; the created date carries the title so no two seeded notes share
        // one.
        NoteRecord n = new NoteRecord();
        n.setTitle(title);
        n.setBody(body);
        n.setStatus(status);
        n.setColor("#D0D0D0");
        n.setTag("note");
        n.setCreatedDate("2024-01-01 10:00 " + title);
        n.setModifiedDate("2024-01-01 11:00");
        n.setInNotebook(inBook);
        n.setNotebookId(bookId);
        n.setReminder(reminder);
        n.setReminderId(remId);
        return (int) db.insertNote(n);
    }

    /** A backup of the notes as BackupManager writes it, after which the note table is emptied. */
    private String backupOfAllNotes(String password) throws Exception {
        BackupConfig config = new BackupConfig();
        config.setPassword(password);
        // createBackup returns a map, and the file name is read from it under
        // KEY_BACKUP_FILE_NAME.
        String name = (String) new BackupManager(context).createBackup(config, db.getAllNotes(),
                new ArrayList(), new ArrayList()).get("KEY_BACKUP_FILE_NAME");
        db.getWritableDatabase().execSQL("DELETE FROM note");
        return name;
    }

    /**
     * Changes only the title of a stored note, so the import tests can see whether a backed-up
     * copy replaced it.
     */
    private void rename(int id, String title) {
        NoteRecord n = db.getNote(id);
        n.setTitle(title);
        db.updateNote(n);
    }

    private void setPref(String key, String value) {
        // commit() writes at once, so the activity started afterwards reads the value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
    }

    private void start() {
        mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainCtl.get();
        // Runs work that setup posted before the test goes on.
        ShadowLooper.idleMainLooper();
    }

    private void drawer(int position) {
        ListView list = (ListView) main.findViewById(R.id.list_slidermenu);
        // getView builds a fresh row view for performItemClick; position is the drawer row, used
        // here as 7 backup, 8 import and 10 settings.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Types the password into the dialog's field and presses its positive button; idling is left
     * to the caller.
     */
    private static void answer(AlertDialog dialog, String password) {
        ((EditText) dialog.findViewById(R.id.edit_enter_password)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String toast() {
        // Toasts use a custom view, so the text is read from its R.id.text_toast child.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text_toast)).getText().toString();
    }

    /**
     * Polls up to 400 times with 50 ms sleeps, about 20 seconds, idling the main looper each round
     * so posted results reach the UI; if the condition is still false the final assert fails with
     * "timed out".
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400 && !done.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", done.call());
    }

    /** Drawer row 8, the file tapped in the chooser, and its result handed back to the main screen. */
    private ImportFileChooserActivity importFile(String name) {
        drawer(8);
        ShadowActivity.IntentForResult req = shadowOf(main).getNextStartedActivityForResult();
        // 900 is the request code the main screen starts the chooser with; the check also shows
        // row 8 started a chooser for a result.
        assertEquals(900, req.requestCode);
        ImportFileChooserActivity chooser = Robolectric.buildActivity(ImportFileChooserActivity.class, req.intent)
                .setup().get();
        pick(chooser, name);
        // Tapping a file row is expected to finish the chooser with its result.
        assertTrue(chooser.isFinishing());
        // Robolectric does not pass results between activities, so the chooser's result code and
        // intent are handed to the main screen by hand.
        shadowOf(main).receiveResult(chooser.getIntent(), shadowOf(chooser).getResultCode(),
                shadowOf(chooser).getResultIntent());
        ShadowLooper.idleMainLooper();
        return chooser;
    }

    /**
     * Clears the previous import's dialog first so waitFor waits for this import's result, then
     * returns the titles in getAllNotes order as a list string.
     */
    private String importAndList(String name) throws Exception {
        main.importResultDialog = null;
        importFile(name);
        waitFor(() -> main.importResultDialog != null);
        List<String> titles = new ArrayList<String>();
        for (Object n : db.getAllNotes()) {
            titles.add(((NoteRecord) n).getTitle());
        }
        return titles.toString();
    }

    /**
     * Finds the chooser row whose FileItem name matches exactly and taps it; a missing name fails
     * the test.
     */
    private static void pick(Activity chooser, String name) {
        ListView list = (ListView) chooser.findViewById(R.id.list_files);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((com.selnodex.notepad.model.FileItem) list.getAdapter().getItem(i)).getName().equals(name)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Settings as the drawer's row 10 opens them, while the main screen is paused. */
    private ActivityController<SettingsActivity> openSettings() {
        drawer(10);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The main screen is paused while settings are open so that closeSettings can resume it as
        // the platform would.
        mainCtl.pause();
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup();
    }

    private void closeSettings(ActivityController<SettingsActivity> ctl) {
        // Settings are torn down first, then the main screen resumes and idles, so settings
        // changes are read on resume.
        ctl.pause().stop().destroy();
        mainCtl.resume();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Preferences are found through the settings fragment in R.id.layout_settings_container; pref
     * returns null for an unknown key.
     */
    static android.preference.Preference pref(SettingsActivity settings, String key) {
        SettingsFragment fragment = (SettingsFragment) settings.getFragmentManager()
                .findFragmentById(R.id.layout_settings_container);
        return fragment.findPreference(key);
    }

    /** Taps the settings row with this key, as the user would in the preference list. */
    static void clickPref(SettingsActivity settings, String key) {
        SettingsFragment fragment = (SettingsFragment) settings.getFragmentManager()
                .findFragmentById(R.id.layout_settings_container);
        ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Rows in the preference list are matched only when they are Preferences whose key
            // equals the one given, and a missing key fails the test.
            if (item instanceof android.preference.Preference
                    && key.equals(((android.preference.Preference) item).getKey())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no row " + key);
    }
}
