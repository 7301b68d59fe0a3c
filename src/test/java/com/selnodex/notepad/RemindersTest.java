/*
 * Drives the reminder feature end to end under Robolectric, from the user's taps through to the
 * stored rows, the scheduled alarms and the posted notifications. Notes are seeded straight into
 * NoteDatabase before MainActivity starts, and the UI steps (long-press options, dialog rows, date
 * and time pickers, drawer rows) are simulated by helpers that each idle the main looper so posted
 * work runs before anything is asserted. Each test then checks one state three ways: the note's
 * reminder flag and the reminders table, the shadow AlarmManager's scheduled alarms, and the
 * shadow NotificationManager's posted notifications. The helpers act on position 0 of whatever
 * grid is shown, so every test seeds the note it works on first.
 */
package com.selnodex.notepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.selnodex.notepad.database.NoteDatabase;
import com.selnodex.notepad.model.NoteRecord;
import com.selnodex.notepad.model.Reminder;
import com.selnodex.notepad.receiver.AlarmReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * The Reminders list (drawer row 3), setting, changing and clearing reminders from the
 * lists' options and the editors, and the alarm's notification.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    /**
     * The application context is the one the activities run in, so the system services looked up
     * through it are the ones the app schedules alarms and posts notifications on.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Used both to seed notes before the UI starts and to check what the UI stored afterwards.
     */
    private final NoteDatabase db = new NoteDatabase(ctx);

    /** A reminder set from the Notes options: the note is listed in Reminders with its alarm date. */
    @Test
    public void reminderSetFromNotesOptionsIsListedInReminders() {
        // Locked flag 0 keeps the note ordinary; it is inserted before start() so the Notes grid
        // loads it during setup.
        int id = seedNote("Buy milk", "two litres", 0);
        MainActivity main = start().get();
        // The month is handed to the picker as given and read back unchanged from the tile below,
        // so the test expects 11, not a converted value.
        setReminderFromOptions(main, 2027, 11, 24);

        NoteRecord note = db.getNote(id);
        // A reminder flag of 1 marks a pending reminder; getReminderId links the note to its row
        // in the reminders table, which the alarm's extras must match.
        assertEquals(1, note.getReminder());
        assertEquals(1, db.getReminders().size());
        // onlyAlarm also asserts that exactly one alarm exists; the PendingIntent's saved intent
        // is what AlarmReceiver receives when it fires.
        Intent alarm = shadowOf(onlyAlarm().operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), alarm.getComponent().getClassName());
        assertEquals(id, alarm.getIntExtra("NOTE_ID", -1));
        assertEquals(note.getReminderId(), alarm.getIntExtra("REMINDER_ID", -1));

        // Row 3 shows the reminders section, which reuses the grid_view_notes id, so the fragment
        // type is checked separately to prove the section really changed.
        GridView grid = openSection(main, 3);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof RemindersFragment);
        assertEquals(1, grid.getAdapter().getCount());
        // texts flattens every TextView in the tile, so the title is found wherever the tile
        // layout places it.
        assertTrue(texts(grid.getAdapter().getView(0, null, grid)).contains("Buy milk"));
        NoteRecord tile = (NoteRecord) grid.getAdapter().getItem(0);
        assertEquals(2027, tile.getReminderYear());
        assertEquals(11, tile.getReminderMonth());
        assertEquals(24, tile.getReminderDay());

        // The click is sent with no view; the shadow records the started activity instead of
        // launching it.
        grid.performItemClick(null, 0, 0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(NoteDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(id, opened.getIntExtra("NOTE_ID", -1));
    }

    /** The update list in Reminders: row 0 moves the same reminder, row 1 clears it and its alarm. */
    @Test
    public void changingKeepsOneReminderAndClearingCancelsIt() {
        int id = seedNote("Call Ann", "", 0);
        MainActivity main = start().get();
        setReminderFromOptions(main, 2027, 3, 1);
        // Kept so the change below can be shown to reuse this reminder row rather than create a
        // new one.
        int reminderId = db.getNote(id).getReminderId();
        GridView grid = openSection(main, 3);

        // Option 8 opens the update list: row 0 reschedules, row 1 clears.
        longPressOption(grid, 8);
        clickReminderListRow(0);
        // After rescheduling there is still one reminder row and one alarm, so the old alarm was
        // replaced, not added to.
        pickDateTime(main.getSupportFragmentManager(), 2028, 0, 2);
        assertEquals(reminderId, db.getNote(id).getReminderId());
        List reminders = db.getReminders();
        assertEquals(1, reminders.size());
        assertEquals(2028, ((Reminder) reminders.get(0)).getReminderYear());
        assertEquals(1, shadowOf(alarmManager()).getScheduledAlarms().size());

        // The grid is fetched again from the activity so the visibility checks below apply to the
        // view shown now.
        grid = (GridView) main.findViewById(R.id.grid_view_notes);
        longPressOption(grid, 8);
        clickReminderListRow(1);
        assertEquals(0, shadowOf(alarmManager()).getScheduledAlarms().size());
        assertEquals(0, db.getNote(id).getReminder());
        assertEquals(0, db.getReminders().size());
        // With no reminders left the grid is hidden and the empty-state layout takes its place.
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_empty).getVisibility());
    }

    /** The alarm: the scheduled intent reaches AlarmReceiver, which notifies and clears the reminder. */
    @Test
    public void firedAlarmNotifiesWithTitleAndClearsReminder() {
        int id = seedNote("Pay rent", "flat 3", 0);
        MainActivity main = start().get();
        setReminderFromOptions(main, 2027, 5, 10);

        // fireAlarm sends the alarm's saved intent; idling lets AlarmReceiver run and post its
        // notification.
        shadowOf(alarmManager()).fireAlarm(onlyAlarm());
        ShadowLooper.idleMainLooper();

        // The notification is posted under the note id, which is why getNotification(id) finds it.
        Notification notification = notificationManager().getNotification(id);
        assertEquals("Reminder", shadowOf(notification).getContentTitle().toString());
        assertEquals("Pay rent", shadowOf(notification).getContentText().toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NoteDetailsActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(id, tap.getIntExtra("NOTE_ID", -1));
        // Firing also resets the flag to 0 and deletes the reminder row, so the note leaves the
        // Reminders list.
        assertEquals(0, db.getNote(id).getReminder());
        assertEquals(0, db.getReminders().size());
    }

    /** Notification text: no title falls back to the body, but a locked note never shows its body. */
    @Test
    public void untitledNotificationShowsBodyUnlessLocked() {
        // Both notes are untitled so the text must come from elsewhere; the second has locked flag
        // 1.
        int open = seedNote("", "call mom", 0);
        int locked = seedNote("", "bank pin", 1);
        // fire skips AlarmManager and the pickers, sending the receiver's broadcast directly with
        // a fresh reminder row.
        fire(open);
        fire(locked);
        assertEquals("call mom", shadowOf(notificationManager().getNotification(open)).getContentText().toString());
        // For the locked note the untitled label is shown in place of its body.
        assertEquals("Untitled note", shadowOf(notificationManager().getNotification(locked)).getContentText().toString());
    }

    /** From the Reminders button: NoteCreateActivity stores a pending reminder the list then shows. */
    @Test
    public void reminderNoteCreatedFromRemindersButtonIsPending() {
        ActivityController<MainActivity> controller = start();
        MainActivity main = controller.get();
        openSection(main, 3);
        main.findViewById(R.id.action_create_reminder).performClick();
        Intent create = shadowOf(main).getNextStartedActivity();
        // The creation type 50 is checked on the very intent that is then handed to the editor, so
        // the editor is built with exactly these extras.
        assertEquals(50, create.getIntExtra("NOTE_CREATION_TYPE", -1));

        NoteCreateActivity editor = Robolectric.buildActivity(NoteCreateActivity.class, create).setup().get();
        // Idling lets the editor show its date picker, which pickDateTime then finds by tag.
        ShadowLooper.idleMainLooper();
        pickDateTime(editor.getSupportFragmentManager(), 2027, 8, 9);
        ((TextView) editor.findViewById(R.id.edit_title)).setText("Dentist");
        // Saving from the menu must finish the editor and schedule the alarm at the same time.
        shadowOf(editor).clickMenuItem(R.id.action_save);
        assertTrue(editor.isFinishing());

        assertEquals(1, db.getReminders().size());
        assertEquals(1, shadowOf(alarmManager()).getScheduledAlarms().size());
        // The pause and resume cycle is what lets MainActivity's list pick up the note saved by
        // the other activity.
        controller.pause().resume();
        GridView grid = (GridView) main.findViewById(R.id.grid_view_notes);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Dentist", ((NoteRecord) grid.getAdapter().getItem(0)).getTitle());
    }

    /** From the editor: clearing the reminder in NoteEditActivity and saving cancels the alarm. */
    @Test
    public void editorClearsReminderOnSave() {
        int id = seedNote("Gym", "legs", 0);
        MainActivity main = start().get();
        setReminderFromOptions(main, 2027, 2, 2);
        GridView grid = openSection(main, 3);
        // Option 1 in the reminders list opens the note in NoteEditActivity; the intent is
        // captured rather than launched.
        longPressOption(grid, 1);
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(NoteEditActivity.class.getName(), edit.getComponent().getClassName());

        NoteEditActivity editor = Robolectric.buildActivity(NoteEditActivity.class, edit).setup().get();
        // The editor's reminder action opens the same update list, and row 1 chooses clearing.
        shadowOf(editor).clickMenuItem(R.id.action_reminder);
        clickReminderListRow(1);
        // The clear is checked only after save, in the database and in the alarm list.
        shadowOf(editor).clickMenuItem(R.id.action_save);

        assertEquals(0, db.getNote(id).getReminder());
        assertEquals(0, db.getReminders().size());
        assertEquals(0, shadowOf(alarmManager()).getScheduledAlarms().size());
    }

    /**
     * Inserts a visible note with a fixed colour and dates and returns its row id narrowed to int,
     * since the intent extras are read back with getIntExtra; locked is 0 or 1.
     */
    private int seedNote(String title, String body, int locked) {
        NoteRecord note = new NoteRecord();
        note.setTitle(title);
        note.setBody(body);
        note.setStatus(1);
        note.setColor("#D0D0D0");
        note.setImagePath("");
        note.setCreatedDate("Jan 1, 2024 10:00:00 AM");
        note.setModifiedDate("Jan 1, 2024 10:00:00 AM");
        note.setLocked(locked);
        return (int) db.insertNote(note);
    }

    /**
     * setup runs create, start and resume; the idle then runs the list loading they posted before
     * the test touches the grid.
     */
    private ActivityController<MainActivity> start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /** Long-press the first note tile of the Notes list, option 8, then pick the date and the time. */
    private void setReminderFromOptions(MainActivity main, int year, int month, int day) {
        longPressOption((GridView) main.findViewById(R.id.grid_view_notes), 8);
        pickDateTime(main.getSupportFragmentManager(), year, month, day);
    }

    /** The user opens the drawer, taps the row, and the drawer finishes closing. */
    private GridView openSection(MainActivity main, int row) {
        // The drawer panel is the menu list's parent; closing without animation finishes at once,
        // and the idle then runs the section swap before the grid is read.
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        ListView rows = (ListView) main.findViewById(R.id.list_slidermenu);
        View panel = (View) rows.getParent();
        drawer.openDrawer(panel, false);
        rows.performItemClick(null, row, row);
        drawer.closeDrawer(panel, false);
        ShadowLooper.idleMainLooper();
        return (GridView) main.findViewById(R.id.grid_view_notes);
    }

    /** Options dialog codes are 1-based; the row index is code - 1. */
    private static void longPressOption(GridView grid, int code) {
        // The listener is called directly at position 0, so the first tile is always the one acted
        // on.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        // For example code 8 clicks row 7.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(code - 1);
        ShadowLooper.idleMainLooper();
    }

    private static void clickReminderListRow(int row) {
        // The rows live in the dialog's list_options view, so they are clicked through that
        // ListView.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = (ListView) dialog.findViewById(R.id.list_options);
        list.performItemClick(null, row, row);
        ShadowLooper.idleMainLooper();
    }

    /** Taps a day in the date picker and Done, then Done in the time picker (current time). */
    private static void pickDateTime(FragmentManager fm, int year, int month, int day) {
        // The idle first lets the picker opened by the previous step attach to the fragment
        // manager before it is looked up by tag.
        ShadowLooper.idleMainLooper();
        DatePickerDialog date = (DatePickerDialog) fm.findFragmentByTag("datepicker");
        // Selecting the day sets year, month and day; Done confirms them and opens the time
        // picker, whose Done keeps the current time.
        date.onDayOfMonthSelected(year, month, day);
        date.getDialog().findViewById(com.fourmob.datetimepicker.R.id.done).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment time = (DialogFragment) fm.findFragmentByTag("timepicker");
        time.getDialog().findViewById(com.fourmob.datetimepicker.R.id.done_button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Sends the broadcast the app schedules for a note, with a pending reminder row. */
    private void fire(int noteId) {
        // The reminder row is empty because only its id is needed; the two extras match those
        // asserted on a scheduled alarm.
        int reminderId = (int) db.insertReminder(new Reminder());
        Intent intent = new Intent(ctx, AlarmReceiver.class);
        intent.putExtra("REMINDER_ID", reminderId);
        intent.putExtra("NOTE_ID", noteId);
        // The broadcast is delivered through the main looper, so nothing is posted until the idle.
        ctx.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    private AlarmManager alarmManager() {
        return (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
    }

    private ShadowAlarmManager.ScheduledAlarm onlyAlarm() {
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(alarmManager()).getScheduledAlarms();
        // Makes every caller fail at once when there are zero or several alarms.
        assertEquals(1, alarms.size());
        return alarms.get(0);
    }

    private org.robolectric.shadows.ShadowNotificationManager notificationManager() {
        return shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Recursively joins the text of every TextView under the view, each followed by a space; a
     * view that is neither a TextView nor a ViewGroup adds an empty string because the loop
     * condition fails.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
