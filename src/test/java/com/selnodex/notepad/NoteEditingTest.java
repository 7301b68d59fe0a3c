/*
 * Robolectric tests that create, view and edit notes through NoteCreateActivity, NoteEditActivity,
 * NoteDetailsActivity and the main screen's note grid, then check the stored rows, files, toasts
 * and alarms. An activity is reached by reading the intent the previous screen started and
 * building it with open(), or by building it directly with a NOTE_ID extra. Dialogs are always the
 * latest AlertDialog, and lists inside them are tapped by row position. Reminders are checked
 * against both the reminder row and the shadow AlarmManager, and the main field keeps the last
 * main screen so the grid can be reloaded with pause and resume.
 */
package com.selnodex.notepad;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.selnodex.notepad.database.NoteDatabase;
import com.selnodex.notepad.model.Notebook;
import com.selnodex.notepad.model.NoteRecord;
import com.selnodex.notepad.model.Reminder;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import it.feio.android.checklistview.App;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Create, view and edit notes, each from the screen that starts it.
 * A note created inside a notebook is covered by NotebooksTest.createNoteInsideNotebook.
 */
@RunWith(RobolectricTestRunner.class)
public class NoteEditingTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Built on the same application context, so the tests can seed rows before an activity starts
     * and read what it saved.
     */
    private final NoteDatabase db = new NoteDatabase(app);
    /**
     * Set by startMain; tests that created a note call main.pause().resume() so the grid reloads
     * before tileText reads it.
     */
    private ActivityController<MainActivity> main;

    /**
     * With the note colour and font size preferences both "3", a new note opens with background
     * #FFF176 and title and body text sizes 28 and 22, and saves with that colour.
     */
    @Test
    public void textNoteIsStoredInTheSettingsStyleAndListed() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("pref_key_note_color", "3").putString("pref_key_font_size", "3").commit();
        NoteCreateActivity c = createFromFab(R.id.action_create_note);
        assertEquals(Color.parseColor("#FFF176"), background(c));
        assertEquals(28f, ((TextView) c.findViewById(R.id.edit_title)).getTextSize(), 0.1f);
        assertEquals(22f, ((TextView) c.findViewById(R.id.edit_description_switch_note_checklist)).getTextSize(), 0.1f);
        type(c, R.id.edit_title, "Shopping");
        type(c, R.id.edit_description_switch_note_checklist, "Bread");
        menu(c, R.id.action_save);
        assertEquals(str(R.string.tst_note_saved), toast());
        assertTrue(c.isFinishing());
        NoteRecord n = only();
        assertEquals(Arrays.asList("Shopping", "Bread", "#FFF176"), Arrays.asList(n.getTitle(), n.getBody(), n.getColor()));
        assertEquals(Arrays.asList(1, 0, 0), Arrays.asList(n.getStatus(), n.getInNotebook(), n.getChecklist()));
        // The grid is reloaded only on resume, so the tile is read after a pause and resume.
        main.pause().resume();
        assertEquals("Shopping", tileText(R.id.text_note_title));
    }

    @Test // Empty note, leaving with unsaved text
    public void emptyNoteOnlyWarnsAndBackWithTextAsksToDiscard() {
        NoteCreateActivity c = createFromFab(R.id.action_create_note);
        menu(c, R.id.action_save);
        assertEquals(str(R.string.tst_enter_title_description), toast());
        assertFalse(c.isFinishing());
        type(c, R.id.edit_title, "Draft");
        c.onBackPressed();
        assertEquals(str(R.string.dlg_content_discard_note), dialogText(R.id.dialog_content_description));
        click(BUTTON_NEGATIVE);
        assertFalse(c.isFinishing());
        c.onBackPressed();
        click(BUTTON_POSITIVE);
        assertTrue(c.isFinishing());
        assertTrue(db.getSortedActiveNotes(4).isEmpty());
    }

    @Test
    public void checklistNoteStoresTickedAndOpenItemsOneALine() {
        NoteCreateActivity c = createFromFab(R.id.action_create_list);
        // Each checklist row holds its check box at child 0 and its text at child 1; clicking row
        // 0's check box ticks milk while eggs stays open.
        ViewGroup list = c.findViewById(R.id.edit_description_switch_note_checklist);
        ((EditText) ((ViewGroup) list.getChildAt(0)).getChildAt(1)).setText("milk");
        ((EditText) ((ViewGroup) list.getChildAt(1)).getChildAt(1)).setText("eggs");
        ((ViewGroup) list.getChildAt(0)).getChildAt(0).performClick();
        menu(c, R.id.action_save);
        NoteRecord n = only();
        // Stored items take "[x]" or "[o]" with no space, joined by the checklist library's line
        // separator, while the tile shows a space after each marker and a newline after every
        // item.
        assertEquals("[x]milk" + App.getSettings().getLinesSeparator() + "[o]eggs", n.getBody());
        assertEquals(1, n.getChecklist());
        main.pause().resume();
        assertEquals("[x] milk\n[o] eggs\n", tileText(R.id.text_note_description));
    }

    @Test // No camera app, the photo rows, a camera thumbnail and gallery photos copied, removed on OK only
    public void photoRowsStartTheirIntentsAndRemoveDeletesTheCopy() throws Exception {
        // No activity resolves the camera intent yet, so this first editor shows the
        // cannot-capture toast; storage is then mounted and a camera resolve entry added so the
        // photo rows can work.
        createFromFab(R.id.action_create_camera);
        assertEquals(str(R.string.tst_cannot_capture), toast());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "Camera";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        NoteCreateActivity c = createFromFab(R.id.action_create_note);
        menu(c, R.id.action_capture_image);
        // Row 0 of the options dialog is capture and row 1 is choose, checked by the drawable each
        // icon was created from.
        assertEquals(R.drawable.ic_action_capture_photo, iconOf(list(R.id.list_options), 0));
        assertEquals(R.drawable.ic_action_choose_photo, iconOf(list(R.id.list_options), 1));
        clickRow(list(R.id.list_options), 0);
        Intent capture = shadowOf(c).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The capture result carries only a "data" thumbnail, which the editor must still write to
        // a non-empty file at imagePath.
        shadowOf(c).receiveResult(capture, Activity.RESULT_OK, thumbnail());
        assertTrue(new File(c.imagePath).length() > 0);
        menu(c, R.id.action_capture_image);
        clickRow(list(R.id.list_options), 1);
        Intent pick = shadowOf(c).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // A provider that gives no file path hands over the image's bytes
        Uri doc = Uri.parse("content://docs.test/images/8");
        RoboCursor noPath = new RoboCursor();
        noPath.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
        noPath.setResults(new Object[][]{{null}});
        shadowOf(c.getContentResolver()).setCursor(doc, noPath);
        File picked = jpeg();
        shadowOf(c.getContentResolver()).registerInputStream(doc, new FileInputStream(picked));
        shadowOf(c).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(doc));
        assertEquals(picked.length(), new File(c.imagePath).length());

        Uri uri = Uri.parse("content://gallery.test/images/7");
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
        // This provider gives a real file path, and the copy is made inside a folder named after
        // the app.
        cursor.setResults(new Object[][]{{jpeg().getAbsolutePath()}});
        shadowOf(c.getContentResolver()).setCursor(uri, cursor);
        shadowOf(c).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        File copy = new File(c.imagePath);
        assertTrue(copy.exists());
        assertEquals(str(R.string.app_name), copy.getParentFile().getName());
        assertEquals(View.VISIBLE, shown(c, R.id.image_note));

        // Removing asks first: negative keeps the copied file, positive deletes it and hides the
        // image, and the saved note stores an empty image path.
        c.findViewById(R.id.image_remove).performClick();
        click(BUTTON_NEGATIVE);
        assertTrue(copy.exists());
        c.findViewById(R.id.image_remove).performClick();
        click(BUTTON_POSITIVE);
        assertFalse(copy.exists());
        assertEquals(View.GONE, shown(c, R.id.image_note));
        type(c, R.id.edit_title, "No photo");
        menu(c, R.id.action_save);
        assertEquals("", only().getImagePath());
    }

    @Test // Photos in the editor, and a camera thumbnail taken there
    public void editorRemovesThePhotoFileOnOk() throws Exception {
        File photo = jpeg();
        NoteRecord n = note("Photo", "");
        n.setImagePath(photo.getAbsolutePath());
        db.updateNote(n);
        NoteEditActivity e = edit(n.getId());
        assertEquals(View.VISIBLE, shown(e, R.id.image_note));
        e.findViewById(R.id.image_remove).performClick();
        click(BUTTON_NEGATIVE);
        assertTrue(photo.exists());
        e.findViewById(R.id.image_remove).performClick();
        click(BUTTON_POSITIVE);
        assertFalse(photo.exists());
        menu(e, R.id.action_save);
        assertEquals("", db.getNote(n.getId()).getImagePath());
        // A camera given no output file returns a thumbnail and no uri
        e.onActivityResult(201, Activity.RESULT_OK, thumbnail());
        assertTrue(new File(e.imagePath).length() > 0);
    }

    @Test // The voice note (widgets); from the list: nothing recognised, no recogniser
    public void voiceNoteFillsBodyAndMissingRecogniserShowsError() {
        Intent intent = new Intent(app, NoteCreateActivity.class).putExtra("NOTE_CREATION_TYPE", 60)
                .putExtra("NOTE_DESCRIPTION", "").putExtra("NOTE_IS_NOTEBOOK", false).putExtra("NOTEBOOK_ID", 0);
        NoteCreateActivity c = Robolectric.buildActivity(NoteCreateActivity.class, intent).setup().get();
        shadowOf(c).receiveResult(shadowOf(c).getNextStartedActivityForResult().intent, Activity.RESULT_OK, spoken("call mum"));
        assertEquals("call mum", text(c.findViewById(R.id.edit_description_switch_note_checklist)));

        MainActivity m = startMain();
        m.findViewById(R.id.action_create_voice).performClick();
        // A cancelled recogniser result shows the not-recognised toast.
        shadowOf(m).receiveResult(shadowOf(m).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(str(R.string.tst_voice_not_recog), toast());
        // checkActivities(true) makes Robolectric throw when no activity resolves an intent, so
        // the next click takes the missing-recogniser path and shows the error toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        m.findViewById(R.id.action_create_voice).performClick();
        assertEquals(str(R.string.tst_voice_recog_error), toast());
    }

    @Test
    public void reminderNoteIsStoredWithItsReminderRowAndAlarm() {
        NoteCreateActivity c = createFromFab(R.id.action_create_reminder);
        pickDateTime(c, 2027, 5, 15, 9, 30);
        assertEquals(str(R.string.tst_reminder_added), toast());
        assertEquals(View.VISIBLE, shown(c, R.id.image_reminder));
        type(c, R.id.edit_title, "Dentist");
        menu(c, R.id.action_save);
        assertEquals(1, only().getReminder());
        assertReminder(only(), 2027, 5, 15, 9, 30);
    }

    @Test // A reminder cleared before saving leaves none behind
    public void reminderClearedBeforeSavingIsNotStored() {
        NoteCreateActivity c = createFromFab(R.id.action_create_reminder);
        pickDateTime(c, 2027, 5, 15, 9, 30);
        menu(c, R.id.action_reminder);
        clickRow(list(R.id.list_options), 1);
        assertEquals(str(R.string.tst_reminder_canceled), toast());
        type(c, R.id.edit_title, "No reminder");
        menu(c, R.id.action_save);
        assertEquals(0, only().getReminder());
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void detailsShowTheNoteAndTheMenuReachesItsActions() throws Exception {
        NoteRecord n = note("Trip", "Pack bags");
        n.setImagePath(jpeg().getAbsolutePath());
        n.setReminder(1);
        n.setReminderId((int) db.insertReminder(new Reminder()));
        db.updateNote(n);
        MainActivity m = startMain();
        ((GridView) m.findViewById(R.id.grid_view_notes)).performItemClick(null, 0, 0);
        NoteDetailsActivity d = open(m, NoteDetailsActivity.class);
        assertEquals(Arrays.asList("Trip", "Pack bags", "Jan 1, 2024"), Arrays.asList(text(d.findViewById(R.id.text_note_title)),
                text(d.findViewById(R.id.text_note_description)), text(d.findViewById(R.id.text_note_edited_at))));
        assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE, View.INVISIBLE), Arrays.asList(shown(d, R.id.image_note),
                shown(d, R.id.image_reminder), shown(d, R.id.image_locked)));

        d.findViewById(R.id.fab_edit).performClick();
        Intent edit = shadowOf(d).getNextStartedActivity();
        assertEquals(Arrays.asList(NoteEditActivity.class.getName(), n.getId()),
                Arrays.asList(edit.getComponent().getClassName(), edit.getIntExtra("NOTE_ID", -1)));
        // Each menu item is checked only by the dialog it opens; delete is cancelled with
        // negative, and archive with positive sets status 2 and closes the screen.
        menu(d, R.id.action_lock_unlock);
        assertTrue(dialog().findViewById(R.id.edit_conf_new_password) != null);
        menu(d, R.id.action_reminder);
        assertEquals(str(R.string.dlg_header_title_update_reminder), dialogText(R.id.dialog_header_title));
        menu(d, R.id.action_move);
        assertEquals(str(R.string.dlg_header_title_move), dialogText(R.id.dialog_header_title));
        menu(d, R.id.action_delete);
        assertEquals(str(R.string.dlg_content_delete_note), dialogText(R.id.dialog_content_description));
        click(BUTTON_NEGATIVE);
        menu(d, R.id.action_archive);
        click(BUTTON_POSITIVE);
        assertEquals(2, db.getNote(n.getId()).getStatus());
        assertTrue(d.isFinishing());
    }

    @Test // A locked note with a reminder, opened as the alarm and the list widget open it
    public void detailsIconsTellLockAndReminderDate() {
        Reminder r = new Reminder();
        r.setReminderYear(2027);
        r.setReminderMonth(11);
        r.setReminderDay(24);
        NoteRecord n = note("Gifts", "Secret");
        n.setLocked(1);
        n.setReminder(1);
        n.setReminderId((int) db.insertReminder(r));
        db.updateNote(n);
        NoteDetailsActivity d = Robolectric.buildActivity(NoteDetailsActivity.class,
                new Intent(app, NoteDetailsActivity.class).putExtra("NOTE_ID", n.getId())).setup().get();
        d.findViewById(R.id.image_locked).performClick();
        assertEquals(str(R.string.tst_note_locked), toast());
        d.findViewById(R.id.image_reminder).performClick();
        assertTrue(toast().contains("Dec 24, 2027"));
        // The main looper is idled before reading the toolbar menu, and a locked note's lock item
        // reads Unlock.
        ShadowLooper.idleMainLooper();
        assertEquals(str(R.string.action_unlock),
                ((Toolbar) d.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_lock_unlock).getTitle().toString());
    }

    @Test // Text and reminder added, then the reminder changed in place
    public void editUpdatesTheNoteAndItsReminder() {
        int id = note("Old", "Body").getId();
        MainActivity m = startMain();
        longPressOption(m, 0);
        NoteEditActivity e = open(m, NoteEditActivity.class);
        assertEquals("Old", text(e.findViewById(R.id.edit_title)));
        type(e, R.id.edit_title, "New");
        menu(e, R.id.action_reminder);
        pickDateTime(e, 2027, 0, 2, 8, 0);
        menu(e, R.id.action_save);
        assertEquals("New", db.getNote(id).getTitle());
        assertReminder(db.getNote(id), 2027, 0, 2, 8, 0);
        int reminderId = db.getNote(id).getReminderId();

        e = edit(id);
        menu(e, R.id.action_reminder);
        clickRow(list(R.id.list_options), 0);
        pickDateTime(e, 2027, 1, 3, 10, 15);
        menu(e, R.id.action_save);
        assertEquals(reminderId, db.getNote(id).getReminderId());
        assertReminder(db.getNote(id), 2027, 1, 3, 10, 15);
        assertEquals(1, alarms().getScheduledAlarms().size());
    }

    @Test // Leaving the editor with changes
    public void editBackWithChangesAsksToDiscard() {
        int id = note("Old", "Body").getId();
        NoteEditActivity e = edit(id);
        type(e, R.id.edit_title, "Changed");
        e.onBackPressed();
        assertEquals(str(R.string.dlg_content_discard_note_edit), dialogText(R.id.dialog_content_description));
        click(BUTTON_NEGATIVE);
        assertFalse(e.isFinishing());
        e.onBackPressed();
        click(BUTTON_POSITIVE);
        assertTrue(e.isFinishing());
        assertEquals("Old", db.getNote(id).getTitle());
    }

    @Test
    public void colourIsAppliedOnSaveInEditorsAndAtOnceFromTheList() {
        NoteCreateActivity c = createFromFab(R.id.action_create_note);
        type(c, R.id.edit_title, "Colours");
        menu(c, R.id.action_choose_color);
        clickRow(list(R.id.grid_view_colors), 8);
        assertEquals(Color.parseColor("#81D4FA"), background(c));
        menu(c, R.id.action_save);
        int id = only().getId();
        assertEquals("#81D4FA", db.getNote(id).getColor());

        main.pause().resume();
        longPressOption(main.get(), 3);
        clickRow(list(R.id.grid_view_colors), 4);
        assertEquals("#FFAB91", db.getNote(id).getColor());

        NoteEditActivity e = edit(id);
        menu(e, R.id.action_choose_color);
        clickRow(list(R.id.grid_view_colors), 2);
        assertEquals("#FFAB91", db.getNote(id).getColor());
        menu(e, R.id.action_save);
        assertEquals("#FFF176", db.getNote(id).getColor());
    }

    @Test
    public void shareSendsTitleAndBody() {
        note("Recipe", "Flour, eggs");
        MainActivity m = startMain();
        longPressOption(m, 4);
        Intent chooser = shadowOf(m).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Arrays.asList(Intent.ACTION_SEND, "text/plain", "Recipe", "Flour, eggs" + str(R.string.shared_via)),
                Arrays.asList(send.getAction(), send.getType(), send.getStringExtra(Intent.EXTRA_SUBJECT), send.getStringExtra(Intent.EXTRA_TEXT)));
    }

    @Test
    public void moveSetsTheChosenNotebookAndDefaultTakesItOut() {
        int book = notebook("Work");
        int id = note("Memo", "Text").getId();
        MainActivity m = startMain();
        longPressOption(m, 5);
        assertEquals(2, list(R.id.list_notebooks).getAdapter().getCount());
        clickRow(list(R.id.list_notebooks), 0);
        assertEquals(str(R.string.tst_note_moved), toast());
        assertEquals(Arrays.asList(1, book), Arrays.asList(db.getNote(id).getInNotebook(), db.getNote(id).getNotebookId()));
        longPressOption(m, 5);
        AbsListView books = list(R.id.list_notebooks);
        assertEquals("Default (Notes)", text(books.getAdapter().getView(1, null, books).findViewById(R.id.text_notebook_title)));
        clickRow(books, 1);
        assertEquals(Arrays.asList(0, 0), Arrays.asList(db.getNote(id).getInNotebook(), db.getNote(id).getNotebookId()));
    }

    // ---- helpers

    private MainActivity startMain() {
        // Idles after setup so work posted while starting runs before the test goes on.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return main.get();
    }

    /**
     * Clicks a floating button on a new main screen and returns the NoteCreateActivity it started.
     */
    private NoteCreateActivity createFromFab(int fabId) {
        MainActivity m = startMain();
        m.findViewById(fabId).performClick();
        return open(m, NoteCreateActivity.class);
    }

    /**
     * Builds the editor directly from a NOTE_ID intent, without going through the main screen.
     */
    private NoteEditActivity edit(int id) {
        return Robolectric.buildActivity(NoteEditActivity.class,
                new Intent(app, NoteEditActivity.class).putExtra("NOTE_ID", id)).setup().get();
    }

    /**
     * Fails unless the last started activity is of the expected class, then builds it from that
     * exact intent so its extras carry over.
     */
    private <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void menu(Activity a, int itemId) {
        // Clicks the item through the shadow, so it works without the menu being shown.
        shadowOf(a).clickMenuItem(itemId);
        ShadowLooper.idleMainLooper();
    }

    private static void type(Activity a, int viewId, String text) {
        ((EditText) a.findViewById(viewId)).setText(text);
    }

    /**
     * Calls the grid's long-click listener for position 0 with no view, then clicks the given
     * option in the dialog it opens.
     */
    private void longPressOption(MainActivity m, int option) {
        GridView grid = m.findViewById(R.id.grid_view_notes);
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        shadowOf(dialog()).clickOnItem(option);
        ShadowLooper.idleMainLooper();
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String dialogText(int id) {
        return text(dialog().findViewById(id));
    }

    /**
     * Looks only inside the latest dialog, so the list must belong to the dialog opened last.
     */
    private static AbsListView list(int id) {
        return dialog().findViewById(id);
    }

    private static void clickRow(AbsListView list, int position) {
        // getView builds the row view that performItemClick needs, and idling lets the click's
        // work run.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowLooper.idleMainLooper();
    }

    private static void click(int button) {
        dialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Finds the pickers by their fragment tags; the date fragment is set and confirmed first, and
     * the looper is idled before the time fragment is looked up. Month counts from 0 as in
     * Calendar.
     */
    private static void pickDateTime(AppCompatActivity a, int year, int month, int day, int hour, int minute) {
        ShadowLooper.idleMainLooper();
        FragmentManager fm = a.getSupportFragmentManager();
        DatePickerDialog date = (DatePickerDialog) fm.findFragmentByTag("datepicker");
        date.onDayOfMonthSelected(year, month, day);
        date.getView().findViewById(com.fourmob.datetimepicker.R.id.done).performClick();
        ShadowLooper.idleMainLooper();
        View time = ((TimePickerDialog) fm.findFragmentByTag("timepicker")).getView();
        ((RadialPickerLayout) time.findViewById(com.fourmob.datetimepicker.R.id.time_picker)).setTime(hour, minute);
        time.findViewById(com.fourmob.datetimepicker.R.id.done_button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The reminder row is pending at that time, and the alarm is set for it with the note's ids. */
    private void assertReminder(NoteRecord n, int year, int month, int day, int hour, int minute) {
        // Status 1 is expected for a pending reminder row.
        Reminder r = db.getReminder(n.getReminderId());
        assertEquals(Arrays.asList(1, year, month, day, hour, minute), Arrays.asList(r.getStatus(),
                r.getReminderYear(), r.getReminderMonth(), r.getReminderDay(), r.getReminderHour(), r.getReminderMinute()));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        // The trigger time is read back in the default time zone, so it matches the picked fields
        // only if the app sets alarms in that zone.
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(Arrays.asList(year, month, day, hour, minute), Arrays.asList(at.get(Calendar.YEAR),
                at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH), at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)));
        // The alarm's PendingIntent must carry this note's id and reminder id.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(Arrays.asList(n.getId(), n.getReminderId()),
                Arrays.asList(fired.getIntExtra("NOTE_ID", -1), fired.getIntExtra("REMINDER_ID", -1)));
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Reads the active notes, fails unless exactly one exists, and returns it.
     */
    private NoteRecord only() {
        List notes = db.getSortedActiveNotes(4);
        assertEquals(1, notes.size());
        return (NoteRecord) notes.get(0);
    }

    private NoteRecord note(String title, String body) {
        NoteRecord n = new NoteRecord();
        n.setTitle(title);
        n.setBody(body);
        n.setStatus(1);
        n.setColor("#D0D0D0");
        n.setImagePath("");
        n.setModifiedDate("Jan 1, 2024");
        // The note is read back from db so the returned record carries its new id.
        return db.getNote((int) db.insertNote(n));
    }

    private int notebook(String title) {
        Notebook b = new Notebook();
        b.setTitle(title);
        b.setStatus(1);
        b.setColor("#4285F4");
        // Returns the new notebook's id as stored by db.
        return (int) db.insertNotebook(b);
    }

    private static File jpeg() throws Exception {
        File file = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 20 by 10 bitmap compressed as JPEG gives a small real image in a temp file.
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static Intent thumbnail() {
        // Mimics a camera given no output file: only a bitmap under "data".
        return new Intent().putExtra("data", Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888));
    }

    private static Intent spoken(String... results) {
        // Puts the phrases under RecognizerIntent.EXTRA_RESULTS as an array list.
        return new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList(results)));
    }

    private static int iconOf(AbsListView list, int position) {
        ImageView icon = list.getAdapter().getView(position, null, list).findViewById(R.id.image_option_icon);
        // Returns the resource id the row's drawable was created from.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private static int shown(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    private static int background(Activity a) {
        // The editor's note colour is read from the window's decor view, which must hold a
        // ColorDrawable.
        return ((ColorDrawable) a.getWindow().getDecorView().getBackground()).getColor();
    }

    private String tileText(int viewId) {
        // Builds a fresh view for grid position 0 from main's adapter and reads one of its text
        // views.
        GridView grid = main.get().findViewById(R.id.grid_view_notes);
        return text(grid.getAdapter().getView(0, null, grid).findViewById(viewId));
    }

    private String str(int id) {
        return app.getString(id);
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static String toast() {
        // Reads the text of the custom toast view in R.id.text_toast.
        return text(ShadowToast.getLatestToast().getView().findViewById(R.id.text_toast));
    }
}
