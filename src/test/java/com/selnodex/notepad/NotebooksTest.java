/*
 * Robolectric tests that drive the notebook screens through their real views and check the outcome
 * in the database, the grid adapters, dialogs and toasts. Each test seeds rows straight into
 * NoteDatabase through the notebook() and note() helpers, then builds MainActivity and reaches the
 * notebooks grid through the navigation drawer with openNotebooks(). From there, tiles are tapped
 * or long-pressed, option-list entries and dialog buttons are clicked, and the main looper is
 * idled after each action so that posted work finishes before the asserts. The fields main, drawer
 * and grid are only set by openNotebooks() and drawerRow(), so every grid helper needs one of them
 * to run first. The static search and sort fields are reset both before and after each test.
 */
package com.selnodex.notepad;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selnodex.notepad.crypto.PasswordHash;
import com.selnodex.notepad.database.NoteDatabase;
import com.selnodex.notepad.model.Notebook;
import com.selnodex.notepad.model.NoteRecord;
import com.selnodex.notepad.model.NoteUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Notebooks: the list opened from drawer row 2, and one notebook's own screen. */
@RunWith(RobolectricTestRunner.class)
public class NotebooksTest {

    /**
     * Application context from Robolectric; it backs both the test database and the default shared
     * preferences the screens read.
     */
    private Context ctx;
    /**
     * Opened fresh in setUp; tests seed rows through it and read back what the screens wrote.
     */
    private NoteDatabase db;
    /**
     * Set by openNotebooks(); toolbar, drawer and started-activity checks all go through this
     * instance.
     */
    private MainActivity main;
    private DrawerLayout drawer;
    /**
     * Re-read after every drawerRow(), because switching drawer rows replaces the fragment and so
     * the grid view.
     */
    private GridView grid;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        db = new NoteDatabase(ctx);
        // Also called here, not only after each test, so values left by any earlier run never
        // reach the first test.
        resetStatics();
    }

    /** Search and sort are static fields that outlast a screen: leave them as a fresh start has them. */
    @After
    public void resetStatics() {
        NotebooksFragment.searchQuery = "";
        NotebooksFragment.sortOrder = 4;
        NotebookNotesActivity.searchQuery = "";
    }

    // Tiles show title, colour, note count and the lock overlay; sort and search from the toolbar.
    @Test
    public void browseNotebooks() {
        // locked is 1, so this tile must show the lock overlay checked below.
        int ideas = notebook("Ideas", "#81D4FA", 1);
        int work = notebook("Work", "#FFF176", 0);
        note("a", work);
        note("b", work);
        // notebookId 0 makes a loose note, which belongs to no tile and must not change either
        // count.
        note("loose", 0);
        openNotebooks();
        // Two notebooks give two tiles; the loose note adds none.
        assertEquals(2, grid.getAdapter().getCount());
        // Under the default sort, Work is at position 0; after the title sort below, Ideas moves
        // there because "Ideas" comes before "Work".
        View workTile = tile(0);
        assertEquals("Work", text(workTile, R.id.text_notebook_title));
        assertEquals("2 Notes", text(workTile, R.id.text_note_count));
        // "#FFF176" has no alpha part, so the parsed colour gets full alpha: 0xFFFFF176.
        assertEquals(0xFFFFF176, ((TextView) workTile.findViewById(R.id.text_notebook_title)).getCurrentTextColor());
        assertEquals(View.INVISIBLE, workTile.findViewById(R.id.layout_locked).getVisibility());
        View ideasTile = tile(1);
        assertEquals("0 Notes", text(ideasTile, R.id.text_note_count));
        assertEquals(View.VISIBLE, ideasTile.findViewById(R.id.layout_locked).getVisibility());

        // Runs the menu item's handler as a tap would; the grid reorders without reopening the
        // screen.
        toolbarMenu(main).performIdentifierAction(R.id.action_sort_order_title, 0);
        assertEquals(ideas, item(0).getId());
        // "ORK" still matches "Work", so the filter ignores case; Ideas drops out, leaving one
        // tile.
        search(main, "ORK");
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Work", item(0).getTitle());
    }

    // Creating a notebook, and the empty-name case.
    @Test
    public void createNotebook() {
        openNotebooks();
        main.findViewById(R.id.action_create_notebook).performClick();
        AlertDialog dialog = latestDialog();
        // A title of spaces only must be rejected, as an empty title would be.
        setText(dialog, R.id.edit_notebook_title, "   ");
        ok(dialog);
        assertEquals(ctx.getString(R.string.tst_notebook_title_empty), toast());
        // The dialog stays open after the rejection, so the same dialog can be filled in again.
        assertTrue(dialog.isShowing());
        assertEquals(0, db.getNotebooks().size());

        // The padding is trimmed on save, so the stored title below is "Travel".
        setText(dialog, R.id.edit_notebook_title, " Travel ");
        // The colour is chosen by grid position; position 5 must map to entry 5 of
        // NoteUtils.getColorOptions().
        clickItem((GridView) dialog.findViewById(R.id.grid_view_colors), 5);
        ok(dialog);
        assertFalse(dialog.isShowing());
        assertEquals(ctx.getString(R.string.tst_note_saved), toast());
        Notebook created = (Notebook) db.getNotebooks().get(0);
        assertEquals("Travel", created.getTitle());
        assertEquals(NoteUtils.getColorOptions().get(5), created.getColor());
        assertEquals(0, created.getLocked());
        // The grid refreshes after the dialog closes, without reopening the screen.
        assertEquals("Travel", item(0).getTitle());
    }

    @Test
    public void renameNotebook() {
        int id = notebook("Old", "#D0D0D0", 0);
        openNotebooks();
        // Entry 0 of the notebook options list is rename; the dialog starts with the current title
        // filled in.
        option(0, 0);
        AlertDialog dialog = latestDialog();
        assertEquals("Old", ((EditText) dialog.findViewById(R.id.edit_notebook_title)).getText().toString());
        // An empty title triggers the same empty-name toast as the whitespace case in
        // createNotebook.
        setText(dialog, R.id.edit_notebook_title, "");
        ok(dialog);
        assertEquals(ctx.getString(R.string.tst_notebook_title_empty), toast());
        setText(dialog, R.id.edit_notebook_title, "New");
        ok(dialog);
        assertEquals("New", db.getNotebook(id).getTitle());
        assertEquals("New", item(0).getTitle());
    }

    @Test
    public void changeNotebookColour() {
        int id = notebook("Colours", "#D0D0D0", 0);
        openNotebooks();
        // Entry 2 opens the colour dialog; tapping a colour saves it and closes the dialog with no
        // OK press.
        option(0, 2);
        AlertDialog dialog = latestDialog();
        assertEquals(ctx.getString(R.string.dlg_header_title_notebook_color),
                text(dialog.getWindow().getDecorView(), R.id.dialog_header_title));
        clickItem((GridView) dialog.findViewById(R.id.grid_view_colors), 3);
        assertFalse(dialog.isShowing());
        assertEquals(NoteUtils.getColorOptions().get(3), db.getNotebook(id).getColor());
        assertEquals(NoteUtils.getColorOptions().get(3), item(0).getColor());
    }

    // Option a moves the notes to the trash (kept under the trash limit), option b keeps
    // them in Notes; an empty notebook only asks for confirmation.
    @Test
    public void deleteNotebook() {
        int keep = notebook("Keep", "#D0D0D0", 0);
        int trash = notebook("Trash", "#D0D0D0", 0);
        int empty = notebook("Empty", "#D0D0D0", 0);
        int kept = note("kept", keep);
        int purged = note("oldest", trash);
        int trashed = note("trashed", trash);
        // The limit is stored as a string preference; with "1", only one of this notebook's two
        // notes stays in the trash.
        prefs().edit().putString("pref_key_trash_notes_limit", "1").commit();
        openNotebooks();

        // Trace: both notes of Trash go to the trash; the one inserted first ("oldest") ends at
        // status 4 and "trashed" at status 3, and each is detached from the notebook.
        deleteTile(indexOf("Trash"), R.id.delete_notebook_option_a);
        assertEquals(2, db.getNotebook(trash).getStatus());
        assertEquals(3, db.getNote(trashed).getStatus());
        assertEquals(0, db.getNote(trashed).getNotebookId());
        assertEquals(4, db.getNote(purged).getStatus());
        assertEquals(ctx.getString(R.string.tst_notebook_deleted), toast());

        // Option b keeps the note at status 1 but clears both its notebook flag and its notebook
        // id.
        deleteTile(indexOf("Keep"), R.id.delete_notebook_option_b);
        NoteRecord n = db.getNote(kept);
        assertEquals(1, n.getStatus());
        assertEquals(0, n.getInNotebook());
        assertEquals(0, n.getNotebookId());

        // Entry 1 on a notebook with no notes shows a plain confirmation rather than the radio
        // choice, so OK alone deletes it.
        option(indexOf("Empty"), 1);
        ok(latestDialog());
        assertEquals(2, db.getNotebook(empty).getStatus());
        // Deleted notebooks leave the grid; with none left, the empty-state layout becomes
        // visible.
        assertEquals(0, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_empty).getVisibility());
    }

    // The first lock sets the password (both entries must match); the tile then needs it
    // before it opens, and so do its notes in the Notes list; unlocking needs it too.
    @Test
    public void lockAndUnlockNotebook() {
        int id = notebook("Diary", "#D0D0D0", 0);
        note("dear", id);
        openNotebooks();
        // Entry 3 toggles the lock; with no password stored yet, it first asks for a new one
        // twice.
        option(0, 3);
        AlertDialog set = latestDialog();
        setText(set, R.id.edit_new_password, "4321");
        // Mismatched entries show a toast and leave the notebook unlocked, with the dialog still
        // usable.
        setText(set, R.id.edit_conf_new_password, "4322");
        ok(set);
        assertEquals(ctx.getString(R.string.tst_pass_not_match), toast());
        assertEquals(0, db.getNotebook(id).getLocked());
        setText(set, R.id.edit_conf_new_password, "4321");
        ok(set);
        assertEquals(ctx.getString(R.string.tst_locked), toast());
        assertEquals(1, db.getNotebook(id).getLocked());
        String stored = prefs().getString("pref_key_set_change_password", null);
        // The password is stored as a string starting with "pbkdf2:" that PasswordHash.matches
        // accepts for "4321", not as the typed text.
        assertTrue(stored, stored.startsWith("pbkdf2:") && PasswordHash.matches(stored, "4321"));
        assertEquals(View.VISIBLE, tile(0).findViewById(R.id.layout_locked).getVisibility());

        // Tapping a locked tile asks for the password instead of opening the notebook.
        clickItem(grid, 0);
        AlertDialog verify = unlockWith("0000");
        assertEquals(ctx.getString(R.string.tst_incorrect_pass), toast());
        // A wrong password starts no activity; the same dialog then takes the right one.
        assertNull(shadowOf(main).getNextStartedActivity());
        setText(verify, R.id.edit_enter_password, "4321");
        ok(verify);
        assertEquals(NotebookNotesActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Row 1 is the Notes list; a note inside a locked notebook is gated by the password there
        // too.
        drawerRow(1);
        GridView notes = (GridView) main.findViewById(R.id.grid_view_notes);
        notes.performItemClick(notes.getAdapter().getView(0, null, notes), 0, 0);
        ShadowLooper.idleMainLooper();
        AlertDialog gate = latestDialog();
        // assertNotSame shows that this gate is a new dialog, not the earlier verify dialog still
        // being the latest.
        assertNotSame(verify, gate);
        assertTrue(gate.isShowing());
        assertNotNull(gate.findViewById(R.id.edit_enter_password));
        assertNull(shadowOf(main).getNextStartedActivity());

        // Back to the notebooks list; drawerRow also refreshes grid to the new fragment's view.
        drawerRow(2);
        option(0, 3);
        unlockWith("4321");
        assertEquals(ctx.getString(R.string.tst_unlocked), toast());
        assertEquals(0, db.getNotebook(id).getLocked());
    }

    // Rename, colour and delete of a locked notebook each run after the password and open their
    // own dialog; deleting it asks which lock state its released notes get.
    @Test
    public void lockedNotebookOptionsNeedPassword() {
        // Writes the password straight into the preference the lock dialog reads, so unlockWith
        // below must accept this form.
        password("1234");
        int id = notebook("Vault", "#D0D0D0", 1);
        int n = note("s", id);
        openNotebooks();
        option(0, 0);
        // The password prompt comes first; only after it does the rename dialog itself open.
        unlockWith("1234");
        AlertDialog rename = latestDialog();
        assertEquals(ctx.getString(R.string.dlg_header_title_rename_notebook),
                text(rename.getWindow().getDecorView(), R.id.dialog_header_title));
        setText(rename, R.id.edit_notebook_title, "Safe");
        ok(rename);
        assertEquals("Safe", db.getNotebook(id).getTitle());

        option(0, 2);
        unlockWith("1234");
        clickItem((GridView) latestDialog().findViewById(R.id.grid_view_colors), 7);
        assertEquals(NoteUtils.getColorOptions().get(7), db.getNotebook(id).getColor());
        // Changing the colour of a locked notebook keeps it locked.
        assertEquals(1, db.getNotebook(id).getLocked());

        option(0, 1);
        unlockWith("1234");
        AlertDialog choice = latestDialog();
        ((RadioButton) choice.findViewById(R.id.notes_status_unlocked)).setChecked(true);
        ok(choice);
        assertEquals(2, db.getNotebook(id).getStatus());
        assertEquals(1, db.getNote(n).getStatus());
        assertEquals(0, db.getNote(n).getLocked());
    }

    // A tap opens the notebook's own screen: its notes only, sort, search, note options (a
    // delete under an active search re-runs the search in this notebook, and the trash limit
    // counts trashed notes only).
    @Test
    public void openNotebook() {
        int id = notebook("Books", "#D0D0D0", 0);
        int other = notebook("Other", "#D0D0D0", 0);
        note("beta", id);
        int alpha = note("alpha", id);
        note("banana", other);
        note("papaya", 0);
        // Trash deletion is turned on with a limit of 2; only trashed notes count toward it, so
        // the notebook's other notes don't push alpha out.
        prefs().edit().putBoolean("pref_key_delete_trash_notes", true).putString("pref_key_trash_notes_limit", "2").commit();
        openNotebooks();
        clickItem(grid, indexOf("Books"));
        NotebookNotesActivity nb = openStarted();
        assertEquals("Books", nb.getSupportActionBar().getTitle());
        assertEquals("2 Notes", nb.getSupportActionBar().getSubtitle());
        GridView notes = (GridView) nb.findViewById(R.id.grid_view_notes);
        // alpha, inserted after beta, is first under the default order and is still first after
        // the title sort.
        assertEquals("alpha", noteAt(notes, 0).getTitle());
        toolbarMenu(nb).performIdentifierAction(R.id.action_sort_order_title, 0);
        assertEquals("alpha", noteAt(notes, 0).getTitle());
        assertEquals("beta", noteAt(notes, 1).getTitle());
        // "BET" matches only beta; "A" matches alpha and beta, while banana and papaya sit outside
        // this notebook and never appear.
        search(nb, "BET");
        assertEquals(1, notes.getAdapter().getCount());
        search(nb, "A");
        assertEquals(2, notes.getAdapter().getCount());
        longPress(notes, 0);
        // Entry 1 of the note options list asks for a delete confirmation, which the next line
        // accepts.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ok(latestDialog());
        assertEquals(3, db.getNote(alpha).getStatus());
        // After the delete, the active query "A" runs again within this notebook, so only beta
        // remains.
        assertEquals(1, notes.getAdapter().getCount());
        assertEquals("beta", noteAt(notes, 0).getTitle());
    }

    // A note created from the notebook's floating menu lands in that notebook.
    @Test
    public void createNoteInsideNotebook() {
        int id = notebook("Recipes", "#D0D0D0", 0);
        openNotebooks();
        clickItem(grid, 0);
        // Builds the screen from the intent MainActivity started, so it gets the same extras as a
        // real tap.
        ActivityController<NotebookNotesActivity> screen = Robolectric.buildActivity(
                NotebookNotesActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        screen.get().findViewById(R.id.action_create_note).performClick();
        Intent create = shadowOf(screen.get()).getNextStartedActivity();
        // Pausing and stopping the notebook screen while the editor runs lets restart().resume()
        // below show the refresh on return.
        screen.pause().stop();
        NoteCreateActivity editor = Robolectric.buildActivity(NoteCreateActivity.class, create).setup().get();
        ((EditText) editor.findViewById(R.id.edit_title)).setText("Soup");
        // Saving finishes the editor; the new note must carry the notebook id passed along from
        // the notebook screen.
        shadowOf(editor).clickMenuItem(R.id.action_save);
        ShadowLooper.idleMainLooper();
        assertTrue(editor.isFinishing());
        List inBook = db.getNotesInNotebook(id);
        assertEquals(1, inBook.size());
        assertEquals("Soup", ((NoteRecord) inBook.get(0)).getTitle());
        assertEquals(1, ((NoteRecord) inBook.get(0)).getInNotebook());
        screen.restart().resume();
        // The subtitle updates after the screen resumes, from 0 to 1 note.
        assertEquals("1 Notes", screen.get().getSupportActionBar().getSubtitle());
    }

    // ---- helpers ----

    private int notebook(String title, String color, int locked) {
        Notebook n = new Notebook();
        n.setTitle(title);
        // Status 1 is set so the notebook shows in the grid like any saved one.
        n.setStatus(1);
        n.setColor(color);
        n.setLocked(locked);
        // The row id from the insert is narrowed to int, the type the tests and db.getNotebook
        // use.
        return (int) db.insertNotebook(n);
    }

    private int note(String title, int notebookId) {
        NoteRecord n = new NoteRecord();
        n.setTitle(title);
        n.setBody(title + " body");
        n.setStatus(1);
        n.setColor("#F5F5F5");
        n.setImagePath("");
        n.setCreatedDate("Jan 1, 2024");
        n.setModifiedDate("Jan 1, 2024");
        // The in-notebook flag follows from the id: any id above 0 gives 1, and 0 makes a loose
        // note.
        n.setInNotebook(notebookId > 0 ? 1 : 0);
        n.setNotebookId(notebookId);
        n.setReminderYear(2024);
        return (int) db.insertNote(n);
    }

    private void password(String password) {
        prefs().edit().putString("pref_key_set_change_password", password).commit();
    }

    private android.content.SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    private void openNotebooks() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // Row 2 of the drawer is the notebooks list; the assert checks that the fragment really
        // switched.
        drawerRow(2);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof NotebooksFragment);
    }

    /** Opens the drawer and taps a row, as a user does. */
    private void drawerRow(int row) {
        ListView rows = (ListView) main.findViewById(R.id.list_slidermenu);
        // The drawer is opened on the row list's parent, the drawer panel, before the row is
        // tapped.
        drawer.openDrawer((View) rows.getParent());
        frames();
        // The row's view comes from the adapter, since an unlaid-out ListView has no child views
        // to click.
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
        frames();
        grid = (GridView) main.findViewById(R.id.grid_view_notebooks);
    }

    /** Types into the latest dialog's password field and presses OK; returns that dialog. */
    private static AlertDialog unlockWith(String password) {
        AlertDialog verify = latestDialog();
        setText(verify, R.id.edit_enter_password, password);
        ok(verify);
        return verify;
    }

    private static void ok(AlertDialog dialog) {
        // The main looper is idled so that the click handler's posted work, toasts and dialog
        // changes, finish before the caller asserts.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Lets the drawer slide as drawn frames would (Robolectric does not draw). */
    private void frames() {
        // Sixty steps of 20 ms give 1.2 s of simulated time, and computeScroll moves the drawer
        // one step each time.
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
    }

    private static android.view.Menu toolbarMenu(android.app.Activity a) {
        return ((Toolbar) a.findViewById(R.id.toolbar)).getMenu();
    }

    private static void search(android.app.Activity a, String query) {
        ((SearchView) toolbarMenu(a).findItem(R.id.action_search).getActionView()).setQuery(query, false);
    }

    private Notebook item(int position) {
        return (Notebook) grid.getAdapter().getItem(position);
    }

    private int indexOf(String title) {
        // Looks tiles up by title, so the tests don't depend on the sort order.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (item(i).getTitle().equals(title)) {
                return i;
            }
        }
        // Fails the test with the missing title as its message.
        throw new AssertionError(title);
    }

    private View tile(int position) {
        // A fresh view from the adapter, with no view to reuse, reflects the current item data
        // even though the grid was never drawn.
        return grid.getAdapter().getView(position, null, grid);
    }

    private static void longPress(GridView g, int position) {
        // Calls the grid's long-click listener directly, since an undrawn grid has no child views
        // to press.
        g.getOnItemLongClickListener().onItemLongClick(g, g.getAdapter().getView(position, null, g), position, position);
        ShadowLooper.idleMainLooper();
    }

    /** Long-press on a tile and pick an entry of the notebook options list. */
    private void option(int position, int entry) {
        longPress(grid, position);
        // The options list is the latest AlertDialog; entry indexes follow its order (0 rename, 1
        // delete, 2 colour, 3 lock).
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entry);
        ShadowLooper.idleMainLooper();
    }

    private void deleteTile(int position, int radio) {
        // Entry 1 with notes in the notebook shows a radio choice; the given radio is checked
        // before OK.
        option(position, 1);
        AlertDialog choice = latestDialog();
        ((RadioButton) choice.findViewById(radio)).setChecked(true);
        ok(choice);
    }

    private NotebookNotesActivity openStarted() {
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Checks that the started intent targets the notebook screen before building it.
        assertEquals(NotebookNotesActivity.class.getName(), intent.getComponent().getClassName());
        NotebookNotesActivity nb = Robolectric.buildActivity(NotebookNotesActivity.class, intent).setup().get();
        // Lets the screen's posted loading finish so its grid and toolbar are filled when the test
        // reads them.
        ShadowLooper.idleMainLooper();
        return nb;
    }

    private static NoteRecord noteAt(GridView g, int position) {
        return (NoteRecord) g.getAdapter().getItem(position);
    }

    private static void clickItem(GridView g, int position) {
        // Passes the position as the id too, as for the grid tiles elsewhere in these tests.
        g.performItemClick(g.getAdapter().getView(position, null, g), position, position);
        ShadowLooper.idleMainLooper();
    }

    private static AlertDialog latestDialog() {
        // Uses the dialog shown last, so it must be called right after the action that opens the
        // wanted dialog.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static void setText(AlertDialog dialog, int id, String value) {
        ((EditText) dialog.findViewById(id)).setText(value);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String toast() {
        // Reads the text view inside the latest toast's own layout, so only the most recent toast
        // can be checked.
        return text(ShadowToast.getLatestToast().getView(), R.id.text_toast);
    }
}
