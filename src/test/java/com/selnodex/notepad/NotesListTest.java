/*
 * Robolectric tests drive MainActivity through its navigation drawer, the note grid, the floating
 * create menu, toolbar search and the sort items. Each test seeds a NoteDatabase before the
 * activity starts, so the screens load that data. setUp clears the static search and sort fields
 * that several fragments and NotebookNotesActivity keep, because those outlive a single test.
 * Helpers insert records, start activities, step the main looper and read back what the adapters
 * would draw: drawer rows, tiles, titles and counters. Records must be inserted before start(),
 * and each UI action is followed by idle() or settle() so posted work has run before anything is
 * asserted.
 */
package com.selnodex.notepad;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.selnodex.notepad.database.NoteDatabase;
import com.selnodex.notepad.model.Notebook;
import com.selnodex.notepad.model.NoteRecord;
import com.selnodex.notepad.model.Reminder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity, its drawer, the Notes list, search and sort. */
@RunWith(RobolectricTestRunner.class)
public class NotesListTest {

    /**
     * Parallel to ORDERS: performing SORTS[i] is expected to leave the grid titles in the order
     * ORDERS[i].
     */
    private static final int[] SORTS = { R.id.action_sort_order_title, R.id.action_sort_order_color,
            R.id.action_sort_order_created_old, R.id.action_sort_order_created_new };
    /**
     * ORDERS[2] is also the insertion order used by fruit, so oldest-first matches it and
     * newest-first (ORDERS[3]) is its reverse; the colour row Cherry, Banana, Apple follows the
     * strings #0000FF, #00FF00, #FF0000 that fruit assigns, in ascending order.
     */
    private static final String[][] ORDERS = { { "Apple", "Banana", "Cherry" }, { "Cherry", "Banana", "Apple" },
            { "Banana", "Apple", "Cherry" }, { "Cherry", "Apple", "Banana" } };

    /**
     * Opened on the application context the activities run in; rows inserted through it are what
     * the tests then expect on screen.
     */
    private NoteDatabase db;

    @Before
    public void setUp() {
        // Query and sort order live in static fields, which outlive one test here
        NotesFragment.searchQuery = "";
        // Reset to a fixed value so the initial order that checkSorts asserts does not depend on a
        // sort chosen in an earlier test.
        NotesFragment.sortOrder = 4;
        ArchiveFragment.searchText = "";
        TrashFragment.searchQuery = "";
        NotebooksFragment.searchQuery = "";
        RemindersFragment.query = "";
        NotebookNotesActivity.searchQuery = "";
        db = new NoteDatabase(RuntimeEnvironment.getApplication());
    }

    // Rows with counters; each list row shows its list, title and highlight
    @Test
    public void drawerRowsShowCountersAndOpenTheirLists() {
        // Expected counters for drawer rows 1 to 5: Notes 2 (Call, Plain), Notebooks 1 (Deleted
        // has status 2), Reminders 1 (Call), Archive 1 (Old), Trash 2 (Gone, Gone too); Forever,
        // with status 4, is counted in none of them.
        add(remind(note("Call", "bob", 1, "#D0D0D0")));
        add("Plain", 1);
        add("Old", 2);
        add("Gone", 3);
        add("Gone too", 3);
        add("Forever", 4);
        notebook("Work", 1);
        notebook("Deleted", 2);
        MainActivity main = start();
        assertEquals("Notes", toolbar(main).getTitle().toString());
        assertEquals(Arrays.asList("2", "1", "1", "1", "2"), counters(main));
        // Rows 0, 6 and 9 are not selectable, so a click on them cannot switch sections.
        for (int pos : new int[] { 0, 6, 9 }) {
            assertFalse(((ListView) main.findViewById(R.id.list_slidermenu)).getAdapter().isEnabled(pos));
        }
        // A note added elsewhere is counted once the drawer opens again
        add("New", 1);
        openDrawer(main);
        assertEquals("3", counters(main).get(0));
        // While the drawer is open, the toolbar's search item is hidden.
        assertFalse(searchItem(main).isVisible());

        // Highlight colour per section row, indexed by pos - 1.
        String[] colors = { "#F09300", "#4285f4", "#0F9D58", "#607d8b", "#DB4437" };
        String[] names = main.getResources().getStringArray(R.array.nav_drawer_items);
        // Walking down from Trash to Notes leaves Notes selected, so the final titles check reads
        // the Notes grid: New, Plain, Call, with the newest insert first and the archived, trashed
        // and status-4 notes left out.
        for (int pos = 5; pos >= 1; pos--) {
            pick(main, pos);
            // The fragment class name is the drawer label plus "Fragment", so the label array and
            // the fragment class names must stay in step.
            assertEquals(names[pos] + "Fragment", content(main).getClass().getSimpleName());
            assertEquals(names[pos], toolbar(main).getTitle().toString());
            assertEquals(Color.parseColor(colors[pos - 1]), rowTitleColor(main, pos));
        }
        assertEquals(Arrays.asList("New", "Plain", "Call"), titles(main, R.id.text_note_title));
    }

    // The action rows start their screens; list, title and highlight stay
    @Test
    public void actionRowsRunTheirActions() {
        MainActivity main = start();
        // With an empty database, the Notes section shows its empty view.
        assertTrue(main.findViewById(R.id.text_empty).isShown());
        // Row 7 with no notes shows a warning toast instead of starting a backup.
        pick(main, 7);
        View toast = ShadowToast.getLatestToast().getView();
        assertEquals(main.getString(R.string.tst_backup_warning_empty_notes), text(toast, R.id.text_toast));
        // Row 8 starts the import file chooser for a result; the request code is asserted as 900.
        pick(main, 8);
        ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ImportFileChooserActivity.class.getName(), chooser.intent.getComponent().getClassName());
        assertEquals(900, chooser.requestCode);
        // Rows 10, 11 and 12 start Settings, an ACTION_VIEW intent for the app's store page, and
        // About; open() and started() consume each intent, so the next check sees the following
        // one.
        pick(main, 10);
        open(main, SettingsActivity.class);
        pick(main, 11);
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.selnodex.notepad", rate.getDataString());
        pick(main, 12);
        open(main, AboutActivity.class);
        // None of the action rows changes the section: the title, the fragment and checked row 1
        // still belong to Notes.
        assertEquals("Notes", toolbar(main).getTitle().toString());
        assertTrue(content(main) instanceof NotesFragment);
        assertEquals(1, ((ListView) main.findViewById(R.id.list_slidermenu)).getCheckedItemPosition());
    }

    // Tiles show colour, title, checklist body, date, photo/reminder icons, lock overlay; FAB creates
    @Test
    public void notesTilesAndCreateButtons() throws Exception {
        // Three status-1 notes are shown newest first: Secret at 0, Trip at 1 and Shopping at 2.
        // The archived Old is left out, which gives a count of 3.
        NoteRecord list = note("Shopping", "[x]milk\n[o]eggs", 1, "#D0D0D0");
        list.setChecklist(1);
        add(list);
        NoteRecord photo = remind(note("Trip", "photos", 1, "#FFCC00"));
        // The image file is created so that the stored path names a file that exists on disk.
        File image = new File(RuntimeEnvironment.getApplication().getFilesDir(), "IMG_1.jpg");
        image.createNewFile();
        photo.setImagePath(image.getPath());
        add(photo);
        NoteRecord secret = note("Secret", "pin", 1, "#D0D0D0");
        secret.setLocked(1);
        add(secret);
        add("Old", 2);
        MainActivity main = start();
        GridView grid = grid(main);
        assertEquals(3, grid.getAdapter().getCount());
        View tile = tile(grid, 0);
        assertEquals("Secret", text(tile, R.id.text_note_title));
        // A locked tile shows its overlay and hides the body as INVISIBLE rather than GONE, so the
        // body still takes up its space in the layout.
        assertEquals(View.VISIBLE, vis(tile, R.id.layout_locked_note));
        assertEquals(View.INVISIBLE, vis(tile, R.id.text_note_description));
        tile = tile(grid, 1);
        assertEquals(Color.parseColor("#FFCC00"),
                ((ColorDrawable) tile.findViewById(R.id.layout_container).getBackground()).getColor());
        assertEquals(View.VISIBLE, vis(tile, R.id.image_photo_icon));
        assertEquals(View.VISIBLE, vis(tile, R.id.image_reminder_icon));
        // The date text is the modified date that note() sets on every record.
        assertEquals("Jan 1, 2024", text(tile, R.id.text_note_created_at));
        tile = tile(grid, 2);
        // Checklist lines are shown with a space after each marker and a trailing newline.
        assertEquals("[x] milk\n[o] eggs\n", text(tile, R.id.text_note_description));
        assertEquals(View.GONE, vis(tile, R.id.image_photo_icon));
        assertEquals(View.GONE, vis(tile, R.id.image_reminder_icon));

        // buttons[i] must produce creation type types[i]; started() both checks and consumes each
        // intent, so every click is checked on its own.
        int[] buttons = { R.id.action_create_note, R.id.action_create_list, R.id.action_create_camera,
                R.id.action_create_reminder };
        int[] types = { 10, 20, 30, 50 };
        for (int i = 0; i < buttons.length; i++) {
            expandFab(main);
            main.findViewById(buttons[i]).performClick();
            Intent create = started(main, NoteCreateActivity.class);
            assertEquals(types[i], create.getIntExtra("NOTE_CREATION_TYPE", 0));
            assertFalse(create.getBooleanExtra("NOTE_IS_NOTEBOOK", true));
            // Each create click also collapses the menu, which is why it is expanded again at the
            // top of every pass.
            assertFalse(NotesFragment.fabMenu.isExpanded());
        }
        expandFab(main);
        // While the menu is open the toolbar items hide and back only collapses it
        assertFalse(searchItem(main).isVisible());
        main.onBackPressed();
        idle();
        // Back only collapsed the menu: the activity is not finishing and the search item is
        // visible again.
        assertFalse(NotesFragment.fabMenu.isExpanded() || main.isFinishing());
        assertTrue(searchItem(main).isVisible());
        expandFab(main);
        // Voice input goes through the speech recognizer first; feeding its result back starts
        // NoteCreateActivity with type 40 and the recognized phrase as the description.
        main.findViewById(R.id.action_create_voice).performClick();
        Intent speech = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());
        shadowOf(main).receiveResult(speech, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList("buy bread"))));
        Intent create = started(main, NoteCreateActivity.class);
        assertEquals(40, create.getIntExtra("NOTE_CREATION_TYPE", 0));
        assertEquals("buy bread", create.getStringExtra("NOTE_DESCRIPTION"));
    }

    // Typing in the toolbar search filters the list of the current section
    @Test
    public void searchFiltersTheCurrentListWhileTyping() {
        // In Notes (status 1), Milk reminder matches by title and Taxes by its body; "pay MILK
        // money" matching "mil" shows that the match ignores case.
        add(remind(note("Milk reminder", "", 1, "#D0D0D0")));
        add(note("Taxes", "pay MILK money", 1, "#D0D0D0"));
        add("Shoes", 1);
        add("Milk archived", 2);
        add("Junk", 2);
        add("Old milk", 3);
        add("Rubbish", 3);
        notebook("Milk book", 1);
        notebook("Work", 1);
        MainActivity main = start();
        type(main, "mil");
        // Taxes comes first because it was inserted after Milk reminder.
        assertEquals(Arrays.asList("Taxes", "Milk reminder"), titles(main, R.id.text_note_title));
        // "milk r" no longer matches the body of Taxes, which leaves only the title match.
        type(main, "milk r");
        assertEquals(Arrays.asList("Milk reminder"), titles(main, R.id.text_note_title));
        // Indexed by drawer position; slots 0 and 1 are unused. Each section matches only its own
        // records: Notebooks gives Milk book, Reminders Milk reminder, Archive Milk archived and
        // Trash Old milk.
        String[] expected = { null, null, "Milk book", "Milk reminder", "Milk archived", "Old milk" };
        for (int pos = 2; pos <= 5; pos++) {
            pick(main, pos);
            type(main, "Milk");
            // Notebook tiles use a different title view from note tiles.
            int titleId = pos == 2 ? R.id.text_notebook_title : R.id.text_note_title;
            assertEquals(Arrays.asList(expected[pos]), titles(main, titleId));
        }
    }

    // The sort items order the Notes list, also while a search is active
    @Test
    public void sortItemsOrderTheNotesList() {
        // Notebook id 0 keeps the fruit out of any notebook, so they appear in Notes.
        fruit(0);
        MainActivity main = start();
        // Newest first is checked at start; checkSorts then expects ORDERS[3] before any item is
        // performed.
        assertTrue(toolbar(main).getMenu().findItem(R.id.action_sort_order_created_new).isChecked());
        checkSorts(main);
        // "a" matches Banana and Apple but not Cherry, so the title sort must apply to the
        // filtered list.
        type(main, "a");
        toolbar(main).getMenu().performIdentifierAction(R.id.action_sort_order_title, 0);
        idle();
        assertEquals(Arrays.asList("Apple", "Banana"), titles(main, R.id.text_note_title));
    }

    // The same sort items on a notebook's notes, reached from the Notebooks list
    @Test
    public void sortItemsOrderTheNotesOfANotebook() {
        // The notebook's row id links the fruit to it; Elsewhere stays in Notes, and checkSorts
        // expecting exactly three titles shows that it is left out of the notebook's notes.
        int book = notebook("Fruit", 1);
        fruit(book);
        add("Elsewhere", 1);
        MainActivity main = start();
        pick(main, 2);
        GridView books = grid(main);
        // Clicking the only notebook tile starts NotebookNotesActivity, which open() builds from
        // the started intent.
        books.performItemClick(tile(books, 0), 0, 0);
        checkSorts(open(main, NotebookNotesActivity.class));
    }

    // After a rotation the section and its title stay, also once the drawer was used
    @Test
    public void sectionAndTitleSurviveRecreation() {
        // A controller is kept so that the same activity can be recreated, as on a rotation.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        pick(controller.get(), 5);
        controller.recreate();
        idle();
        MainActivity main = controller.get();
        assertTrue(content(main) instanceof TrashFragment);
        assertEquals("Trash", toolbar(main).getTitle().toString());
        // Opening and closing the drawer must not reset the title or the highlight to those of
        // another section.
        openDrawer(main);
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        // closeDrawer only starts the slide; settle runs it to the end so the close callbacks
        // fire.
        settle(main);
        assertEquals("Trash", toolbar(main).getTitle().toString());
        assertEquals(Color.parseColor("#DB4437"), rowTitleColor(main, 5));
    }

    // ---- helpers ----

    private NoteRecord note(String title, String body, int status, String color) {
        // Every record gets the same fixed modified date, which the tile date assertion relies on;
        // status and colour come from the arguments.
        NoteRecord note = new NoteRecord();
        note.setTitle(title);
        note.setBody(body);
        note.setModifiedDate("Jan 1, 2024");
        note.setStatus(status);
        note.setColor(color);
        return note;
    }

    private NoteRecord remind(NoteRecord note) {
        // Inserts a Reminder row and links the note to it by flag and id, which puts the note in
        // Reminders and gives its tile the reminder icon.
        Reminder alarm = new Reminder();
        alarm.setStatus(1);
        alarm.setCreatedDate("");
        alarm.setReminderYear(2030);
        note.setReminder(1);
        // insertReminder returns a long row id; it is narrowed to int here.
        note.setReminderId((int) db.insertReminder(alarm));
        return note;
    }

    private int add(NoteRecord note) {
        return (int) db.insertNote(note);
    }

    private int add(String title, int status) {
        return add(note(title, "text", status, "#D0D0D0"));
    }

    // Banana, Apple, Cherry: title, colour and id order all differ
    private void fruit(int book) {
        // Colours are given in the insertion order Banana, Apple, Cherry, so the title, colour and
        // creation orders all differ.
        String[] colors = { "#00FF00", "#FF0000", "#0000FF" };
        for (int i = 0; i < 3; i++) {
            NoteRecord record = note(ORDERS[2][i], "", 1, colors[i]);
            // The in-notebook flag must agree with the id: 0 marks a plain Notes entry.
            record.setInNotebook(book == 0 ? 0 : 1);
            record.setNotebookId(book);
            add(record);
        }
    }

    private int notebook(String title, int status) {
        Notebook book = new Notebook();
        book.setTitle(title);
        book.setStatus(status);
        book.setColor("#4285f4");
        return (int) db.insertNotebook(book);
    }

    private static void idle() {
        // Runs the main-looper tasks that fall due within the next two seconds of simulated time,
        // posted delays included.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    private static MainActivity start() {
        // setup() takes the activity through create, start, resume and becoming visible; idle then
        // runs the work it posted.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    private static Toolbar toolbar(Activity activity) {
        return (Toolbar) activity.findViewById(R.id.toolbar);
    }

    private static MenuItem searchItem(MainActivity main) {
        return toolbar(main).getMenu().findItem(R.id.action_search);
    }

    private static Fragment content(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private static void openDrawer(MainActivity main) {
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        settle(main);
    }

    // Robolectric draws no frames, so the drawer's slide is stepped the way each frame would do
    private static void settle(MainActivity main) {
        DrawerLayout layout = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // Sixty steps of 16 ms cover about one second, enough for the slide to finish;
        // computeScroll advances the drawer's drag by one frame each time.
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            layout.computeScroll();
        }
        idle();
    }

    private static void pick(MainActivity main, int pos) {
        // The drawer is opened before the click as a user would open it, and settle afterwards
        // lets the close and any fragment swap finish.
        openDrawer(main);
        ((ListView) main.findViewById(R.id.list_slidermenu)).performItemClick(row(main, pos), pos, pos);
        settle(main);
    }

    private static View row(MainActivity main, int pos) {
        ListView drawer = (ListView) main.findViewById(R.id.list_slidermenu);
        // A fresh row view is built from the adapter rather than taken from the on-screen
        // children, so it reflects the adapter's current state.
        return drawer.getAdapter().getView(pos, null, drawer);
    }

    private static int rowTitleColor(MainActivity main, int pos) {
        return ((TextView) row(main, pos).findViewById(R.id.title)).getCurrentTextColor();
    }

    private static List<String> counters(MainActivity main) {
        List<String> counts = new ArrayList<String>();
        // Drawer rows 1 to 5 are the five sections; their counter text is compared as strings.
        for (int pos = 1; pos <= 5; pos++) {
            counts.add(text(row(main, pos), R.id.counter));
        }
        return counts;
    }

    private static Intent started(Activity activity, Class<? extends Activity> screen) {
        // Consumes the next started intent, so repeated calls walk the queue in start order.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static <T extends Activity> T open(Activity from, Class<T> screen) {
        // Starts the target screen from the very intent the source started, so its extras arrive.
        return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
    }

    private static GridView grid(Activity activity) {
        return findGrid(activity.findViewById(android.R.id.content));
    }

    private static GridView findGrid(View view) {
        // Depth-first search that returns the first GridView; the loop stops as soon as one is
        // found.
        GridView grid = view instanceof GridView ? (GridView) view : null;
        for (int i = 0; grid == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            grid = findGrid(((ViewGroup) view).getChildAt(i));
        }
        return grid;
    }

    private static View tile(GridView grid, int pos) {
        // Builds a fresh tile view for this position, independent of what the grid has laid out.
        return grid.getAdapter().getView(pos, null, grid);
    }

    private static int vis(View view, int id) {
        return view.findViewById(id).getVisibility();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static List<String> titles(Activity activity, int titleId) {
        GridView grid = grid(activity);
        List<String> titles = new ArrayList<String>();
        // Reads the titles in adapter order, which is the grid's display order.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            titles.add(text(tile(grid, i), titleId));
        }
        return titles;
    }

    private static void checkSorts(Activity activity) {
        idle();
        // Before any sort item is chosen, the list is newest first.
        assertEquals(Arrays.asList(ORDERS[3]), titles(activity, R.id.text_note_title));
        for (int i = 0; i < SORTS.length; i++) {
            toolbar(activity).getMenu().performIdentifierAction(SORTS[i], 0);
            idle();
            assertEquals(Arrays.asList(ORDERS[i]), titles(activity, R.id.text_note_title));
            // The chosen item must also become the checked one.
            assertTrue(toolbar(activity).getMenu().findItem(SORTS[i]).isChecked());
        }
    }

    private static void type(MainActivity main, String text) {
        MenuItem item = searchItem(main);
        // The action view is expanded first, as a user would do; setQuery with submit false tests
        // filtering while typing rather than on submit.
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(text, false);
        idle();
    }

    private static void expandFab(MainActivity main) {
        ((FloatingActionsMenu) main.findViewById(R.id.fab_actions)).expand();
        idle();
    }
}
