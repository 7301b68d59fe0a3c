/*
 * onCreate sets up the views, listeners, preferences, typeface, NOTE_ID and database, and onResume
 * fills the screen through loadPreferences and loadNote, so the note is read again each time the
 * screen returns. Menu actions open dialogs whose listeners are handed this activity and work
 * through its fields and public methods. A reminder is set through a chain of date picker, time
 * picker, then saveReminder, which writes the reminder row and arms an alarm keyed by the reminder
 * id; clearReminder cancels that alarm with a matching PendingIntent. The lock menu item follows
 * locked because loadNote calls invalidateOptionsMenu.
 */
package com.selnodex.notepad;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.selnodex.notepad.adapter.NotebookAdapter;
import com.selnodex.notepad.adapter.OptionListAdapter;
import com.selnodex.notepad.database.NoteDatabase;
import com.selnodex.notepad.model.Notebook;
import com.selnodex.notepad.model.NoteRecord;
import com.selnodex.notepad.model.NoteUtils;
import com.selnodex.notepad.model.Reminder;
import com.selnodex.notepad.model.FontSizes;
import com.selnodex.notepad.receiver.AlarmReceiver;
import com.selnodex.notepad.widget.ListWidgetProvider;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import it.feio.android.checklistview.App;

import java.io.File;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Shows one note read-only, chosen by the NOTE_ID extra. The edit button opens NoteEditActivity;
 * the menu locks or unlocks the note, sets or clears its reminder, moves it to a notebook, shares
 * it, and archives or deletes it.
 */
public class NoteDetailsActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener,
        TimePickerDialog.OnTimeSetListener {

    /**
     * Width and height targets for the sample factor in loadImage; taking the smaller ratio keeps
     * a larger image at or above both limits after decoding.
     */
    private static final int IMAGE_WIDTH_LIMIT = 700;

    private static final int IMAGE_HEIGHT_LIMIT = 350;

    NoteDatabase database;
    /**
     * Replaced from the database by every loadNote; the menu actions, saveReminder and
     * clearReminder act on this copy.
     */
    NoteRecord note;
    int noteId;

    TextView titleView, descriptionView, editedAtView, editedAtTitleView;
    ImageView imageView;
    ImageView lockedIcon;
    ImageView reminderIcon;
    String imagePath;

    /**
     * Mirrors note.getLocked() == 1 after loadNote; it chooses the lock menu title and the verify
     * dialog's header.
     */
    boolean locked;

    /**
     * The alarm time of the note's reminder, read from its reminder row or set by the pickers.
     * The month is zero-based, as Calendar uses it.
     */
    int reminderYear, reminderMonth, reminderDay, reminderHour, reminderMinute;

    /**
     * fontStyle is a 1-based index into the font list; fontSize picks a size set from FontSizes.
     */
    int fontStyle, fontSize, trashNotesLimit;
    boolean adsRemoved, deleteTrashNotes;
    /**
     * Value of pref_key_set_change_password, or "029" when that key has never been written.
     */
    String password;
    SharedPreferences preferences;

    /**
     * Each field is replaced whenever its dialog is shown, so it always refers to the latest
     * instance.
     */
    AlertDialog setPasswordDialog, verifyPasswordDialog, reminderOptionsDialog, moveDialog;
    /**
     * Filled by showMoveDialog with the notebooks sorted by title, followed by the default
     * notebook.
     */
    List notebooks;

    boolean adShown;
    View adLayout;
    AdView adView;
    Handler handler;
    Runnable adRefresher;
    AdListener adListener = new NoteDetailsAdListener(this);

    Toolbar toolbar;
    ActionBar actionBar;
    /**
     * The window's decor view, which loadNote paints in the note's color.
     */
    View decorView;
    Typeface typeface;
    /**
     * Equal to this once onCreate has run; loadPreferences and the dialog builders use it.
     */
    Context context;

    /**
     * Puts each checklist item on its own line and adds two spaces after the "[x]" and "[o]"
     * markers, as TrashNoteDetailsActivity does.
     */
    private String formatChecklist(String checklistContent) {
        String formattedContent = "";
        // Without this check split would return one empty line and the result would be "\n"
        // instead of "".
        if (checklistContent.length() == 0) {
            return "";
        }
        // Pattern.quote makes the separator match literally, even if it contains regex characters.
        String[] checkLines = checklistContent.split(Pattern
                .quote(App.getSettings().getLinesSeparator()));
        for (String currentLine : checkLines) {
            // Example: "[x]milk" becomes "[x]  milk"; a line without a marker is kept unchanged.
            currentLine = currentLine.replace("[x]", "[x]  ")
                    .replace("[o]", "[o]  ");
            // Every line, the last one included, ends with "\n": two items give "[x]  milk\n[o]
            // eggs\n".
            formattedContent += currentLine + "\n";
        }
        return formattedContent;
    }

    /**
     * Decodes a scaled-down copy of the note's image, if the file exists.
     */
    private void loadImage() {
        BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight, without allocating any pixels.
        boundsOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, boundsOptions);

        // Integer division: a 2800x1400 image gives min(4, 4) = 4 and a 1400x1400 image gives
        // min(2, 4) = 2; an image under 700 wide or 350 high gives 0, which the decoder treats
        // like 1, a full-size decode.
        int scaleFactor = Math.min(boundsOptions.outWidth / IMAGE_WIDTH_LIMIT,
                boundsOptions.outHeight / IMAGE_HEIGHT_LIMIT);

        boundsOptions.inJustDecodeBounds = false;
        // The decoder rounds inSampleSize down to a power of 2, so a factor of 3 acts as 2.
        boundsOptions.inSampleSize = scaleFactor;
        // inPurgeable lets older Android versions drop the pixel memory under pressure; newer
        // versions ignore it.
        boundsOptions.inPurgeable = true;

        File imageFile = new File(imagePath);
        if (imageFile.exists()) {
            // decodeFile does not apply the EXIF orientation, so it is read separately and applied
            // by rotateBitmap.
            int imageRotation = NoteUtils.getExifOrientation(imageFile);
            Bitmap rawBitmap = BitmapFactory.decodeFile(imagePath, boundsOptions);
            imageView.setImageBitmap(NoteUtils.rotateBitmap(rawBitmap, imageRotation));
            imageView.setVisibility(View.VISIBLE);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    /**
     * A note in a notebook that is locked gets the archive and delete dialogs that ask whether
     * the note stays locked.
     */
    private boolean isNotebookLocked() {
        return note.getInNotebook() == 1 && database.notebookIdExists(note.getNotebookId())
                && database.getNotebook(note.getNotebookId()).getLocked() == 1;
    }

    /**
     * Reads the note again and shows it, so changes made in the editor appear on return.
     */
    public void loadNote() {
        note = database.getNote(noteId);

        // The reminder fields are reread only when a reminder is set; otherwise they keep their
        // earlier values until the pickers overwrite them.
        if (note.getReminder() == 1) {
            Reminder reminder = database.getReminder(note.getReminderId());
            reminderYear = reminder.getReminderYear();
            reminderMonth = reminder.getReminderMonth();
            reminderDay = reminder.getReminderDay();
            reminderHour = reminder.getReminderHour();
            reminderMinute = reminder.getReminderMinute();
            reminderIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the icon's space, so the layout does not shift when a reminder is
            // added or cleared.
            reminderIcon.setVisibility(View.INVISIBLE);
        }

        if (note.getLocked() == 1) {
            locked = true;
            lockedIcon.setVisibility(View.VISIBLE);
        } else {
            locked = false;
            lockedIcon.setVisibility(View.INVISIBLE);
        }

        titleView.setText(note.getTitle());
        // Checklist bodies go through formatChecklist; plain notes show the stored body as is.
        if (note.getChecklist() == 1) {
            descriptionView.setText(formatChecklist(note.getBody()));
        } else {
            descriptionView.setText(note.getBody());
        }
        editedAtView.setText(note.getModifiedDate());

        // Hidden first, so a note without an image, or whose file has gone, shows none; loadImage
        // makes the view visible only after decoding.
        imageView.setVisibility(View.GONE);
        imagePath = note.getImagePath();
        if (imagePath != null) {
            loadImage();
        }

        // Raw List: get returns Object, and the (int) casts below unbox it, which requires Integer
        // elements.
        List textSizes;
        if (note.getChecklist() == 1) {
            textSizes = FontSizes.getChecklistSizes(fontSize);
        } else {
            textSizes = FontSizes.getTextNoteSizes(fontSize);
        }
        // Index 0 is the title size, 1 the body size and 2 the date size.
        titleView.setTextSize((int) textSizes.get(0));
        descriptionView.setTextSize((int) textSizes.get(1));
        editedAtView.setTextSize((int) textSizes.get(2));
        editedAtTitleView.setTextSize((int) textSizes.get(2));

        // parseColor accepts strings such as "#FFFFFF" or "#AARRGGBB" and throws
        // IllegalArgumentException for anything else.
        decorView.setBackgroundColor(Color.parseColor(note.getColor()));

        // The lock item shows the action that is available now.
        invalidateOptionsMenu();
    }

    /**
     * Passes on the same NOTE_ID this screen received; onResume reloads the note once the editor
     * closes.
     */
    public void openEditor() {
        Intent intent = new Intent(context, NoteEditActivity.class);
        intent.putExtra("NOTE_ID", noteId);
        startActivity(intent);
    }

    /**
     * toastType 1 info, 2 success, 3 warning, 4 error.
     */
    public void showToast(Drawable toastIcon, String toastMessage, int toastType) {
        LayoutInflater toastInflater = getLayoutInflater();
        View toastLayout = null;

        // Only types 1 to 4 inflate a layout, and the view lookups below need one.
        switch (toastType) {
            case 1:
                toastLayout = toastInflater.inflate(R.layout.toast_custom_info,
                        (ViewGroup) findViewById(R.id.toast_layout_root));
                break;
            case 2:
                toastLayout = toastInflater.inflate(R.layout.toast_custom_success,
                        (ViewGroup) findViewById(R.id.toast_layout_root));
                break;
            case 3:
                toastLayout = toastInflater.inflate(R.layout.toast_custom_warning,
                        (ViewGroup) findViewById(R.id.toast_layout_root));
                break;
            case 4:
                toastLayout = toastInflater.inflate(R.layout.toast_custom_error,
                        (ViewGroup) findViewById(R.id.toast_layout_root));
                break;
        }

        ImageView imageIcon = (ImageView) toastLayout.findViewById(R.id.icon_toast);
        TextView textMessage = (TextView) toastLayout.findViewById(R.id.text_toast);
        imageIcon.setImageDrawable(toastIcon);
        textMessage.setText(toastMessage);

        Toast customToast = new Toast(getApplicationContext());
        // Placed at the bottom, lifted 125 pixels above the bottom edge.
        customToast.setGravity(Gravity.BOTTOM, 0, 125);
        customToast.setDuration(Toast.LENGTH_SHORT);
        customToast.setView(toastLayout);
        customToast.show();
    }

    /**
     * Matches the alarm set by scheduleReminder through the same component and request code.
     */
    public void cancelAlarm(int noteIdentifier, int reminderId) {
        Intent alarmIntent = new Intent(getApplicationContext(), AlarmReceiver.class);
        alarmIntent.putExtra("REMINDER_ID", reminderId);
        alarmIntent.putExtra("NOTE_ID", noteIdentifier);
        // Intent extras are ignored when PendingIntents are matched, so reminderId as request
        // code, together with AlarmReceiver, decides which alarm is cancelled.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), reminderId,
                alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Request code reminderId gives each reminder its own PendingIntent; scheduling the same
     * reminder again refreshes the extras and replaces its earlier alarm.
     */
    public void scheduleReminder(int noteIdentifier, int reminderId, Calendar calendar) {
        Intent alarmIntent = new Intent(getApplicationContext(), AlarmReceiver.class);
        alarmIntent.putExtra("REMINDER_ID", reminderId);
        alarmIntent.putExtra("NOTE_ID", noteIdentifier);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), reminderId,
                alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP takes wall-clock milliseconds and wakes the device; on newer Android versions
        // set may deliver the alarm somewhat late.
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }

    /**
     * Opens at today's date; onDateSet receives the choice and chains straight to showTimePicker.
     */
    public void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePicker = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), true);
        // Only years from 1985 to 2028 can be picked.
        datePicker.setYearRange(1985, 2028);
        datePicker.setCloseOnSingleTapDay(false);
        // The "datepicker" tag must match the lookup in onCreate that reattaches this listener
        // after the activity is recreated.
        datePicker.show(getSupportFragmentManager(), "datepicker");
    }

    public void showTimePicker() {
        Calendar calendar = Calendar.getInstance();
        TimePickerDialog timePicker = TimePickerDialog.newInstance(this, calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), false, false);
        timePicker.setCloseOnSingleTapMinute(false);
        // The "timepicker" tag must match the lookup in onCreate, as with the date picker.
        timePicker.show(getSupportFragmentManager(), "timepicker");
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        reminderYear = year;
        reminderMonth = month;
        reminderDay = day;
        showTimePicker();
    }

    @Override
    public void onTimeSet(RadialPickerLayout radialPickerLayout, int hourOfDay, int minute) {
        reminderHour = hourOfDay;
        reminderMinute = minute;
        saveReminder();
    }

    /**
     * Updates the note's reminder row, or adds one, stores the note and arms the alarm at the
     * picked time. The note's own date fields record the moment of the change.
     */
    public void saveReminder() {
        String date = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
        boolean hadReminder = note.getReminder() == 1;
        int reminderId;
        // An existing row is reused, keeping its id and therefore its alarm request code; its
        // status goes back to 1 from the 2 that clearReminder writes.
        if (hadReminder) {
            Reminder reminder = database.getReminder(note.getReminderId());
            reminder.setStatus(1);
            reminder.setCreatedDate(date);
            reminder.setReminderYear(reminderYear);
            reminder.setReminderMonth(reminderMonth);
            reminder.setReminderDay(reminderDay);
            reminder.setReminderHour(reminderHour);
            reminder.setReminderMinute(reminderMinute);
            database.updateReminder(reminder);
            reminderId = reminder.getId();
        } else {
            Reminder reminder = new Reminder();
            reminder.setCreatedDate(date);
            reminder.setReminderYear(reminderYear);
            reminder.setReminderMonth(reminderMonth);
            reminder.setReminderDay(reminderDay);
            reminder.setReminderHour(reminderHour);
            reminder.setReminderMinute(reminderMinute);
            // insertReminder returns the new row id as a long, narrowed here to int for the note
            // and the alarm request code.
            reminderId = (int) database.insertReminder(reminder);
        }
        note.setReminder(1);
        note.setReminderId(reminderId);
        Calendar calendar = Calendar.getInstance();
        note.setModifiedDate(date);
        note.setReminderYear(calendar.get(Calendar.YEAR));
        note.setReminderMonth(calendar.get(Calendar.MONTH));
        note.setReminderDay(calendar.get(Calendar.DAY_OF_MONTH));
        note.setReminderHour(calendar.get(Calendar.HOUR_OF_DAY));
        note.setReminderMinute(calendar.get(Calendar.MINUTE));
        database.updateNote(note);

        Calendar alarmCalendar = Calendar.getInstance();
        // Example: reminderMonth 0 with reminderDay 15 is 15 January; seconds and milliseconds
        // keep the current time's values, because this overload of set leaves them unchanged.
        alarmCalendar.set(reminderYear, reminderMonth, reminderDay, reminderHour, reminderMinute);
        scheduleReminder(noteId, reminderId, alarmCalendar);

        reminderIcon.setVisibility(View.VISIBLE);
        Resources resources = getResources();
        // hadReminder was taken before the note changed, so the toast tells an update apart from a
        // new reminder.
        if (hadReminder) {
            showToast(resources.getDrawable(R.drawable.ic_action_reminder),
                    resources.getString(R.string.tst_reminder_updated), 2);
        } else {
            showToast(resources.getDrawable(R.drawable.ic_action_reminder),
                    resources.getString(R.string.tst_reminder_added), 2);
        }
    }

    /**
     * Turns the reminder off, marks its row with repeat count 2 and cancels the alarm.
     */
    public void clearReminder() {
        note.setReminder(0);
        Calendar calendar = Calendar.getInstance();
        note.setModifiedDate(DateFormat.getDateTimeInstance().format(calendar.getTime()));
        note.setReminderYear(calendar.get(Calendar.YEAR));
        note.setReminderMonth(calendar.get(Calendar.MONTH));
        note.setReminderDay(calendar.get(Calendar.DAY_OF_MONTH));
        note.setReminderHour(calendar.get(Calendar.HOUR_OF_DAY));
        note.setReminderMinute(calendar.get(Calendar.MINUTE));
        database.updateNote(note);
        // The row is found through the id still stored on the note, since setReminder(0) leaves
        // that id in place.
        Reminder reminder = database.getReminder(note.getReminderId());
        reminder.setStatus(2);
        database.updateReminder(reminder);
        cancelAlarm(note.getId(), note.getReminderId());
        // The note stays in the database with its reminder id, but the icon is hidden until a new
        // reminder is set.
        reminderIcon.setVisibility(View.INVISIBLE);
        Resources resources = getResources();
        showToast(resources.getDrawable(R.drawable.ic_action_reminder),
                resources.getString(R.string.tst_reminder_canceled), 2);
    }

    public void showReminderOptionsDialog() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.dialog_common_list, null);
        TextView headerTitle = (TextView) dialogLayout.findViewById(R.id.dialog_header_title);
        ListView optionList = (ListView) dialogLayout.findViewById(R.id.list_options);
        headerTitle.setText(getResources().getString(R.string.dlg_header_title_update_reminder));
        optionList.setAdapter(new OptionListAdapter(context, NoteUtils.getDateOptions(), 6));
        optionList.setOnItemClickListener(new NoteOptionsClickListener(this));
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogLayout);
        // Stored before show(), so code that holds this activity can reach the open dialog through
        // the field.
        reminderOptionsDialog = builder.create();
        reminderOptionsDialog.show();
    }

    /**
     * The buttons get their listeners after show(), so a wrong password keeps the dialog open.
     */
    public void showSetPasswordDialog(MenuItem item) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.dialog_set_password, null);
        TextView headerTitle = (TextView) dialogLayout.findViewById(R.id.dialog_header_title);
        Resources resources = getResources();
        headerTitle.setText(resources.getString(R.string.dlg_header_title_set_password));
        EditText newPasswordEdit = (EditText) dialogLayout.findViewById(R.id.edit_new_password);
        EditText confirmPasswordEdit = (EditText) dialogLayout.findViewById(R.id.edit_conf_new_password);
        InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        newPasswordEdit.setOnFocusChangeListener(new ChangeFieldFocusListener(this, keyboard));

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogLayout);
        builder.setPositiveButton(resources.getString(R.string.dlg_button_done), null);
        builder.setNegativeButton(resources.getString(R.string.dlg_button_cancel), null);
        setPasswordDialog = builder.create();
        setPasswordDialog.show();

        // getButton returns the buttons only after the dialog is shown; before show() it gives
        // null.
        setPasswordDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                new NoteDetailsSetPasswordListener(this, newPasswordEdit, confirmPasswordEdit, item, keyboard));
        setPasswordDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(
                new CancelPasswordClickListener(this, keyboard, newPasswordEdit));
    }

    public void showVerifyPasswordDialog(MenuItem item) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.dialog_verify_password, null);
        TextView headerTitle = (TextView) dialogLayout.findViewById(R.id.dialog_header_title);
        Resources resources = getResources();
        // One dialog serves both directions; the header follows locked, as set by the last
        // loadNote.
        if (locked) {
            headerTitle.setText(resources.getString(R.string.dlg_header_title_unlock));
        } else {
            headerTitle.setText(resources.getString(R.string.dlg_header_title_lock));
        }
        EditText passwordEdit = (EditText) dialogLayout.findViewById(R.id.edit_enter_password);
        InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        passwordEdit.setOnFocusChangeListener(new UnlockFieldFocusListener(this, keyboard));

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogLayout);
        builder.setPositiveButton(resources.getString(R.string.dlg_button_ok), null);
        builder.setNegativeButton(resources.getString(R.string.dlg_button_cancel), null);
        verifyPasswordDialog = builder.create();
        verifyPasswordDialog.show();

        // Attached after show(), as in showSetPasswordDialog, so closing the dialog is left to
        // these listeners.
        verifyPasswordDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                new ToggleLockClickListener(this, passwordEdit, item, keyboard));
        verifyPasswordDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(
                new CancelUnlockClickListener(this, keyboard, passwordEdit));
    }

    public void showArchiveDialog() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resources resources = getResources();
        String positiveLabel = resources.getString(R.string.dlg_button_ok);
        String negativeLabel = resources.getString(R.string.dlg_button_cancel);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A note in a locked notebook gets a layout with a radio group, which is handed to the OK
        // listener so it can read the checked option when tapped.
        if (isNotebookLocked()) {
            View dialogLayout = inflater.inflate(R.layout.dialog_archive_locked_notebook_note, null);
            RadioGroup statusGroup = (RadioGroup) dialogLayout
                    .findViewById(R.id.radio_group_archive_notebook_notes_status);
            builder.setView(dialogLayout);
            // Listeners given to the builder close the dialog after they run, unlike the password
            // dialogs' buttons.
            builder.setPositiveButton(positiveLabel, new ArchiveNoteDialogListener(this, statusGroup));
            builder.setNegativeButton(negativeLabel, new DismissNoopDialogListener(this));
        } else {
            View dialogLayout = inflater.inflate(R.layout.dialog_common, null);
            TextView headerTitle = (TextView) dialogLayout.findViewById(R.id.dialog_header_title);
            TextView contentDescription = (TextView) dialogLayout.findViewById(R.id.dialog_content_description);
            headerTitle.setText(resources.getString(R.string.dlg_header_title_archive));
            contentDescription.setText(resources.getString(R.string.dlg_content_archive_note));
            builder.setView(dialogLayout);
            builder.setPositiveButton(positiveLabel, new NoteDetailsArchiveConfirmListener(this));
            builder.setNegativeButton(negativeLabel, new CancelDialogListener(this));
        }
        builder.create().show();
    }

    public void showDeleteDialog() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resources resources = getResources();
        String positiveLabel = resources.getString(R.string.dlg_button_ok);
        String negativeLabel = resources.getString(R.string.dlg_button_cancel);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Same two-way choice as showArchiveDialog, with the delete layouts and listeners.
        if (isNotebookLocked()) {
            View dialogLayout = inflater.inflate(R.layout.dialog_delete_locked_notebook_note, null);
            RadioGroup statusGroup = (RadioGroup) dialogLayout
                    .findViewById(R.id.radio_group_delete_notebook_notes_status);
            builder.setView(dialogLayout);
            builder.setPositiveButton(positiveLabel, new DeleteNoteWithStatusListener(this, statusGroup));
            builder.setNegativeButton(negativeLabel, new NoteDetailsNoOpDialogListener(this));
        } else {
            View dialogLayout = inflater.inflate(R.layout.dialog_common, null);
            TextView headerTitle = (TextView) dialogLayout.findViewById(R.id.dialog_header_title);
            TextView contentDescription = (TextView) dialogLayout.findViewById(R.id.dialog_content_description);
            headerTitle.setText(resources.getString(R.string.dlg_header_title_delete));
            contentDescription.setText(resources.getString(R.string.dlg_content_delete_note));
            builder.setView(dialogLayout);
            builder.setPositiveButton(positiveLabel, new DeleteNoteDialogListener(this));
            builder.setNegativeButton(negativeLabel, new NoteDetailsIgnoreDialogListener(this));
        }
        builder.create().show();
    }

    /**
     * Lists the notebooks by title, with the default notebook (id 0) last.
     */
    public void showMoveDialog() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.dialog_notebook_chooser, null);
        TextView headerTitle = (TextView) dialogLayout.findViewById(R.id.dialog_header_title);
        ListView notebookListView = (ListView) dialogLayout.findViewById(R.id.list_notebooks);
        headerTitle.setText(getResources().getString(R.string.dlg_header_title_move));
        // The returned list must accept add, because the default entry is appended to it below.
        notebooks = database.getNotebooksByTitle();
        Notebook defaultNotebook = new Notebook();
        defaultNotebook.setId(0);
        defaultNotebook.setTitle("Default (Notes)");
        defaultNotebook.setColor("#FFFFFF");
        // Appended after the sorted titles, so the default entry is always the last row, whatever
        // its title.
        notebooks.add(defaultNotebook);
        notebookListView.setAdapter(new NotebookAdapter(context, R.layout.dialog_notebook_chooser_list_item, notebooks));
        notebookListView.setOnItemClickListener(new NoteMoveListener(this));
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogLayout);
        builder.setNegativeButton(getResources().getString(R.string.dlg_button_cancel), new DismissDialogListener(this));
        moveDialog = builder.create();
        moveDialog.show();
    }

    public void shareNote() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // The title goes into both EXTRA_TITLE and EXTRA_SUBJECT, so a receiving app that reads
        // either key gets it.
        shareIntent.putExtra(Intent.EXTRA_TITLE, note.getTitle());
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, note.getTitle());
        // The shared_via text is appended directly after the body, with no separator added here.
        shareIntent.putExtra(Intent.EXTRA_TEXT, note.getBody() + getResources().getString(R.string.shared_via));
        startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.dlg_header_title_share)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_details);

        // Has to be set before loadPreferences below, which reads the preferences through context.
        context = this;

        Window window = getWindow();
        // setStatusBarColor exists from Lollipop on, and it only takes effect with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added and the translucent status flag cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Kept for loadNote, which paints the whole window in the note's color.
        decorView = window.getDecorView();

        titleView = (TextView) findViewById(R.id.text_note_title);
        descriptionView = (TextView) findViewById(R.id.text_note_description);
        editedAtTitleView = (TextView) findViewById(R.id.text_note_edited_at_title);
        editedAtView = (TextView) findViewById(R.id.text_note_edited_at);
        imageView = (ImageView) findViewById(R.id.image_note);
        lockedIcon = (ImageView) findViewById(R.id.image_locked);
        reminderIcon = (ImageView) findViewById(R.id.image_reminder);

        lockedIcon.setOnClickListener(new NoteLockedClickListener(this));
        reminderIcon.setOnClickListener(new NoteDetailsReminderInfoListener(this));
        findViewById(R.id.fab_edit).setOnClickListener(new NoteDetailsEditClickListener(this));

        // Must run before the ad branch and the typeface below, which read adsRemoved and
        // fontStyle.
        loadPreferences();

        adLayout = findViewById(R.id.layout_ad);
        adView = (AdView) findViewById(R.id.adView);
        // loadPreferences always leaves adsRemoved true, so handler and adRefresher stay null.
        if (adsRemoved) {
            adLayout.setVisibility(View.GONE);
        } else {
            handler = new Handler();
            adRefresher = new AdLoadRunnable(this);
            adView.setAdListener(adListener);
            adView.loadAd(new AdRequest.Builder().build());
        }

        List fontNames = NoteUtils.getFontOptions();
        // fontStyle is 1-based: the default "1" reads fontNames.get(0) and style 3 reads get(2);
        // the typeface is built only here, so a changed style shows once the activity is created
        // again.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/" + fontNames.get(fontStyle - 1) + ".ttf");
        titleView.setTypeface(typeface);
        descriptionView.setTypeface(typeface);
        editedAtView.setTypeface(typeface);
        editedAtTitleView.setTypeface(typeface);

        // Callers must pass NOTE_ID.
        noteId = getIntent().getExtras().getInt("NOTE_ID");
        // onResume always follows onCreate, and its loadNote is the first to use this database.
        database = new NoteDatabase(this);

        if (savedInstanceState != null) {
            // Restored picker dialogs lose their callback on recreation.
            DatePickerDialog datePickerDialog = (DatePickerDialog) getSupportFragmentManager()
                    .findFragmentByTag("datepicker");
            if (datePickerDialog != null) {
                datePickerDialog.setOnDateSetListener(this);
            }
            TimePickerDialog timePickerDialog = (TimePickerDialog) getSupportFragmentManager()
                    .findFragmentByTag("timepicker");
            if (timePickerDialog != null) {
                timePickerDialog.setOnTimeSetListener(this);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Preferences are reread first, so loadNote sizes the text with the current fontSize and
        // the lock menu sees the current password value.
        loadPreferences();
        loadNote();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Lock, reminder, move, archive and delete all change what the list widget shows.
        ListWidgetProvider.notifyListChanged(context);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.note_details, menu);
        // Runs again after loadNote's invalidateOptionsMenu, so the title and icon follow locked:
        // a locked note offers Unlock, an unlocked one Lock.
        MenuItem menuItem = menu.findItem(R.id.action_lock_unlock);
        if (locked) {
            menuItem.setTitle(R.string.action_unlock);
            menuItem.setIcon(R.drawable.ic_action_content_unlock);
        } else {
            menuItem.setTitle(R.string.action_lock);
            menuItem.setIcon(R.drawable.ic_action_content_lock);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            case R.id.action_lock_unlock:
                // Without a stored password ("029") the user sets one first; otherwise the
                // password is verified before the lock is toggled.
                if (locked) {
                    showVerifyPasswordDialog(item);
                } else if (password.equals("029")) {
                    showSetPasswordDialog(item);
                } else {
                    showVerifyPasswordDialog(item);
                }
                break;

            case R.id.action_reminder:
                // With a reminder set, the options list opens first; otherwise the date picker
                // starts the chain that ends in saveReminder.
                if (note.getReminder() == 1) {
                    showReminderOptionsDialog();
                } else {
                    showDatePicker();
                }
                break;

            case R.id.action_move:
                showMoveDialog();
                break;

            case R.id.action_share:
                shareNote();
                break;

            case R.id.action_archive:
                showArchiveDialog();
                break;

            case R.id.action_delete:
                showDeleteDialog();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        // Every handled item breaks out to return true; only unknown ids reach the superclass.
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // handler and adRefresher are created only on the ad branch of onCreate, which this check
        // mirrors.
        if (!adsRemoved) {
            if (!adShown) {
                handler.post(adRefresher);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (!adsRemoved) {
            if (adRefresher != null) {
                handler.removeCallbacks(adRefresher);
            }
        }
    }

    /**
     * List preferences are stored as strings and parsed with parseInt.
     */
    public void loadPreferences() {
        // Called from onCreate and again from every onResume, so settings changed elsewhere apply
        // when the screen returns.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        adsRemoved = preferences.getBoolean("pref_key_remove_ads", false);
        // Ads stay hidden whatever the stored preference says
        adsRemoved = true;
        // List preferences come back as strings; parseInt throws NumberFormatException for a value
        // that is not a number, and the defaults are "1", "2" and "500".
        fontStyle = Integer.parseInt(preferences.getString("pref_key_font_style", "1"));
        fontSize = Integer.parseInt(preferences.getString("pref_key_font_size", "2"));
        deleteTrashNotes = preferences.getBoolean("pref_key_delete_trash_notes", true);
        trashNotesLimit = Integer.parseInt(preferences.getString("pref_key_trash_notes_limit", "500"));
        password = preferences.getString("pref_key_set_change_password", "029");
    }
}
