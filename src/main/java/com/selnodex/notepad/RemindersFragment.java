/*
 * Shows the notes whose reminder is pending in a grid, taking each tile's date from the note's
 * reminder row, and carries out the actions chosen for one note. Every action works on the note
 * field: the option dialogs, the password gate and the picker chain all read it, and the listener
 * classes call back into this fragment's fields and methods. Setting a reminder runs
 * showDatePicker, onDateSet, showTimePicker, onTimeSet and then saveReminder. saveReminder writes
 * the reminder and note rows, schedules an AlarmManager broadcast keyed by the reminder id and
 * rebuilds the grid. The selected note's id and the picked date and time survive recreation
 * through the saved instance state.
 */
package com.selnodex.notepad;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.GridLayoutAnimationController;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnodex.notepad.adapter.ColorAdapter;
import com.selnodex.notepad.adapter.NotePreviewAdapter;
import com.selnodex.notepad.adapter.NotebookAdapter;
import com.selnodex.notepad.adapter.OptionListAdapter;
import com.selnodex.notepad.database.NoteDatabase;
import com.selnodex.notepad.model.Notebook;
import com.selnodex.notepad.model.NoteRecord;
import com.selnodex.notepad.model.NoteUtils;
import com.selnodex.notepad.model.Reminder;
import com.selnodex.notepad.model.ColorItem;
import com.selnodex.notepad.receiver.AlarmReceiver;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Lists the active notes that have a pending reminder, each showing when it is due. A tap opens
 * the note, a long press offers the same options as on Notes, and the button creates a reminder
 * note. The static fields are shared with the static search, which needs onCreateView first.
 */
public class RemindersFragment extends Fragment implements DatePickerDialog.OnDateSetListener,
        TimePickerDialog.OnTimeSetListener {

    /**
     * Static so the static search path can reach it; each onCreateView replaces it with a new
     * NoteDatabase.
     */
    static NoteDatabase noteStore;
    /**
     * The list last handed to the grid adapter, from getRemindedNotes or searchRemindedNotes, with
     * its dates already swapped by showReminderDates.
     */
    static List notes;
    static GridView gridView;
    /**
     * The host activity from the latest onCreateView; showToast casts it to MainActivity.
     */
    static Context context;
    /** An empty string means no filter. */
    static String query = "";

    /**
     * Reloaded by loadPreferences on create and on every resume; RemindersSetPasswordListener also
     * writes the password through it.
     */
    SharedPreferences preferences;
    boolean adsRemoved;
    boolean gridAnimation;
    int animationType;
    boolean deleteTrashNotes;
    int trashNotesLimit;
    /**
     * Holds either the default from loadPreferences, when no password was ever stored, or the hash
     * that RemindersSetPasswordListener saves under the same key; requestPassword tells the two
     * apart.
     */
    String changePasswordCode;

    /**
     * The note that the current dialog, picker or password gate acts on. Most methods below use it
     * without a null check, so it must be set before they run.
     */
    NoteRecord note;
    /** Password-gate flags; see UnlockClickListener for the action each one runs. */
    boolean openNotePending = false;
    boolean editNotePending = false;
    boolean deleteNotePending = false;
    boolean archiveNotePending = false;
    boolean colorPending = false;
    boolean sharePending = false;
    boolean movePending = false;
    boolean lockTogglePending = false;
    boolean reminderPending = false;
    final int[] noteOptionIds = {1, 2, 3, 4, 5, 6, 7, 8};

    /**
     * Kept so that the listener classes can dismiss the dialog they belong to, as
     * RemindersMoveCancelListener does with notebookDialog.
     */
    AlertDialog setPasswordDialog;
    AlertDialog verifyPasswordDialog;
    AlertDialog colorDialog;
    AlertDialog notebookDialog;
    AlertDialog reminderUpdateDialog;

    /**
     * Rebuilt by each showColorDialog and held here so that the colour click listener can reach
     * the items it shows.
     */
    ColorAdapter colorAdapter;
    List colorItems;
    String defaultColor = "#D0D0D0";
    /**
     * Rows of the move dialog in display order, held for that dialog's click listener.
     */
    List notebooks;

    /** Overwritten by the pickers before saveReminder runs; the month is zero-based. */
    int reminderYear = 2000;
    int reminderMonth = 1;
    int reminderDay = 1;
    int reminderHour = 12;
    int reminderMinute = 30;

    /**
     * Shown in place of the grid when refreshGrid finds no reminded notes.
     */
    View emptyView;

    /* RELATED TO ADS */
    RelativeLayout adLayout;
    AdView adView;
    /**
     * onStart posts the refresh task only while this is false.
     */
    boolean adRequested = false;
    Handler handler;
    Runnable refreshRunnable;

    /**
     * Assigns the static context before loadPreferences, which reads preferences through it.
     * Preferences are loaded before the ads check because that check depends on adsRemoved.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_reminders, container, false);
        context = getActivity();
        loadPreferences();

        adLayout = (RelativeLayout) rootView.findViewById(R.id.layout_ad);
        adView = (AdView) rootView.findViewById(R.id.adView);
        if (adsRemoved) {
            adLayout.setVisibility(View.GONE);
        } else {
            // handler and refreshRunnable are created only on this branch, which is why onStart
            // and onStop check adsRemoved before using them.
            handler = new Handler();
            refreshRunnable = new AdRequestTask(this);
            adView.setAdListener(new RemindersAdListener(this));
            adView.loadAd(new AdRequest.Builder().build());
        }

        // The store and both views must exist before refreshGrid, which queries noteStore and
        // toggles emptyView and gridView.
        noteStore = new NoteDatabase(context);
        emptyView = rootView.findViewById(R.id.layout_empty);
        gridView = (GridView) rootView.findViewById(R.id.grid_view_notes);
        rootView.findViewById(R.id.action_create_reminder).setOnClickListener(new ActionClickListener(this));

        refreshGrid();

        // Pickers shown before recreation are found by their tags and pointed back at this
        // instance, together with the note and the date already picked.
        if (savedInstanceState != null) {
            // These tags match the ones passed to show() in showDatePicker and showTimePicker, so
            // renaming one of them breaks the lookup.
            DatePickerDialog datePicker = (DatePickerDialog) getFragmentManager().findFragmentByTag("datepicker");
            if (datePicker != null) {
                datePicker.setOnDateSetListener(this);
            }
            TimePickerDialog timePicker = (TimePickerDialog) getFragmentManager().findFragmentByTag("timepicker");
            if (timePicker != null) {
                timePicker.setOnTimeSetListener(this);
            }
            String noteId = savedInstanceState.getString("SAVE_INSTANCE_STATE_NOTE_ID");
            if (noteId != null) {
                // The id was saved as a string, so parseInt restores it. The note is read fresh
                // from the store rather than kept from before recreation.
                note = noteStore.getNote(Integer.parseInt(noteId));
                reminderYear = savedInstanceState.getInt("SAVE_INSTANCE_STATE_REMINDER_YEAR");
                reminderMonth = savedInstanceState.getInt("SAVE_INSTANCE_STATE_REMINDER_MONTH");
                reminderDay = savedInstanceState.getInt("SAVE_INSTANCE_STATE_REMINDER_DAY");
                reminderHour = savedInstanceState.getInt("SAVE_INSTANCE_STATE_REMINDER_HOUR");
                reminderMinute = savedInstanceState.getInt("SAVE_INSTANCE_STATE_REMINDER_MINUTE");
            }
        }
        return rootView;
    }

    /**
     * Starts the ad refresh only when ads are shown and no request has been made yet.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!adsRemoved && !adRequested) {
            handler.post(refreshRunnable);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // refreshRunnable is null when the ads branch in onCreateView did not run, so it is
        // checked before removing callbacks.
        if (!adsRemoved && refreshRunnable != null) {
            handler.removeCallbacks(refreshRunnable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A reminder may have fired, or a note changed elsewhere, since the list was built.
        loadPreferences();
        // query is static, so a filter typed before the pause is applied again. onCreateView has
        // already called refreshGrid, so the click listeners, which filterNotes does not set, are
        // already in place.
        if (query.length() > 0) {
            filterNotes(query);
        } else {
            refreshGrid();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (note != null) {
            // Saved only while a note is selected. The restore in onCreateView keys off this id,
            // so the date fields come back only together with it.
            savedInstanceState.putString("SAVE_INSTANCE_STATE_NOTE_ID", String.valueOf(note.getId()));
            savedInstanceState.putInt("SAVE_INSTANCE_STATE_REMINDER_YEAR", reminderYear);
            savedInstanceState.putInt("SAVE_INSTANCE_STATE_REMINDER_MONTH", reminderMonth);
            savedInstanceState.putInt("SAVE_INSTANCE_STATE_REMINDER_DAY", reminderDay);
            savedInstanceState.putInt("SAVE_INSTANCE_STATE_REMINDER_HOUR", reminderHour);
            savedInstanceState.putInt("SAVE_INSTANCE_STATE_REMINDER_MINUTE", reminderMinute);
        }
    }

    /**
     * Static entry point for the search, which works entirely through the static fields.
     */
    public static void search(String text) {
        filterNotes(text);
    }

    public static void filterNotes(String text) {
        // query is stored first so that onResume can repeat this search. This only swaps the
        // adapter: the empty view, the visibility and the click listeners keep whatever state
        // refreshGrid last gave them.
        query = text;
        notes = noteStore.searchRemindedNotes(text);
        showReminderDates(notes);
        gridView.setAdapter(new NotePreviewAdapter(context, R.layout.grid_view_item, notes));
    }

    /**
     * The tiles show a note's year..minute fields, which hold its last change. For this list they
     * are given the alarm time of the note's reminder instead. The listed records are only shown:
     * the listeners read each note again by its id.
     */
    static void showReminderDates(List list) {
        // Each note costs one getReminder lookup by its reminder id, so a list of n notes makes n
        // store queries.
        for (int i = 0; i < list.size(); i++) {
            NoteRecord listed = (NoteRecord) list.get(i);
            Reminder reminder = noteStore.getReminder(listed.getReminderId());
            listed.setReminderYear(reminder.getReminderYear());
            listed.setReminderMonth(reminder.getReminderMonth());
            listed.setReminderDay(reminder.getReminderDay());
            listed.setReminderHour(reminder.getReminderHour());
            listed.setReminderMinute(reminder.getReminderMinute());
        }
    }

    /**
     * Rebuilds the grid from all reminded notes and ignores any search text. New click and
     * long-click listeners are attached on every call.
     */
    public void refreshGrid() {
        notes = noteStore.getRemindedNotes();
        showReminderDates(notes);
        if (notes.size() > 0) {
            emptyView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            if (gridAnimation) {
                // The same three animations as the other note grids.
                switch (animationType) {
                    // Fade in list order. A delay of 0.6 starts each child once 60% of the
                    // previous child's animation duration has passed.
                    case 1:
                        LayoutAnimationController fadeInOrder = new LayoutAnimationController(
                                AnimationUtils.loadAnimation(context, R.anim.fade));
                        fadeInOrder.setOrder(LayoutAnimationController.ORDER_NORMAL);
                        fadeInOrder.setDelay(0.6f);
                        gridView.setLayoutAnimation(fadeInOrder);
                        break;
                    // A row delay of 1 starts each row when the previous row's animation ends, and
                    // a column delay of 0 animates all the cells of a row together.
                    case 2:
                        GridLayoutAnimationController waveScale = new GridLayoutAnimationController(
                                AnimationUtils.loadAnimation(context, R.anim.wave_scale));
                        waveScale.setRowDelay(1f);
                        waveScale.setColumnDelay(0);
                        gridView.setLayoutAnimation(waveScale);
                        break;
                    // The same fade and delay as case 1, but in random child order. Any other
                    // animationType sets no new layout animation.
                    case 3:
                        LayoutAnimationController fadeRandom = new LayoutAnimationController(
                                AnimationUtils.loadAnimation(context, R.anim.fade));
                        fadeRandom.setOrder(LayoutAnimationController.ORDER_RANDOM);
                        fadeRandom.setDelay(0.6f);
                        gridView.setLayoutAnimation(fadeRandom);
                        break;
                }
            }
        } else {
            // With no reminded notes, only the empty view is visible.
            gridView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        // The adapter is set even for an empty list, so the grid never keeps the previous list.
        gridView.setAdapter(new NotePreviewAdapter(context, R.layout.grid_view_item, notes));
        gridView.setOnItemClickListener(new NoteOpenListener(this));
        gridView.setOnItemLongClickListener(new NoteLongClickListener(this));
    }

    public void loadPreferences() {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.getBoolean("pref_key_remove_ads", false);
        // Ads are always treated as removed, whatever the preference says
        adsRemoved = true;
        gridAnimation = preferences.getBoolean("pref_key_grid_animation", true);
        // Numeric settings are stored as strings, so a non-numeric value makes parseInt throw
        // NumberFormatException.
        animationType = Integer.parseInt(preferences.getString("pref_key_animation_type", "1"));
        deleteTrashNotes = preferences.getBoolean("pref_key_delete_trash_notes", true);
        trashNotesLimit = Integer.parseInt(preferences.getString("pref_key_trash_notes_limit", "500"));
        // requestPassword treats this default value as meaning that no password has been set.
        changePasswordCode = preferences.getString("pref_key_set_change_password", "029");
    }

    /** True when the note sits in a notebook that is locked. */
    public boolean isNoteLocked() {
        // The checks stop at the first false one, so getNotebook is called only for an id that
        // notebookIdExists has confirmed. A note whose getInNotebook is not 1 is never locked
        // here.
        return note.getInNotebook() == 1
                && noteStore.notebookIdExists(note.getNotebookId())
                && noteStore.getNotebook(note.getNotebookId()).getLocked() == 1;
    }

    public void createNote() {
        // Starts a blank note; notebook id 0 with NOTE_IS_NOTEBOOK false places it in the default
        // Notes list, the same id showNotebookDialog uses for that list.
        Intent intent = new Intent(context, NoteCreateActivity.class);
        intent.putExtra("NOTE_CREATION_TYPE", 50);
        intent.putExtra("NOTE_DESCRIPTION", "");
        intent.putExtra("NOTE_IS_NOTEBOOK", false);
        intent.putExtra("NOTEBOOK_ID", 0);
        startActivity(intent);
    }

    public void openNoteDetails() {
        Intent intent = new Intent(context, NoteDetailsActivity.class);
        // Only the id is passed, so the opened screen reads the note itself.
        intent.putExtra("NOTE_ID", note.getId());
        startActivity(intent);
    }

    public void openNoteEditor() {
        Intent intent = new Intent(context, NoteEditActivity.class);
        intent.putExtra("NOTE_ID", note.getId());
        startActivity(intent);
    }

    public void showNoteOptions() {
        String[] options;
        // The locked and normal option arrays differ, so the positions that
        // MenuOptionClickListener receives depend on which array was shown.
        if (note.getLocked() == 1) {
            options = getResources().getStringArray(R.array.options_notes_locked);
        } else {
            options = getResources().getStringArray(R.array.options_notes_normal);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(options, new MenuOptionClickListener(this));
        builder.create().show();
    }

    public void onDeleteClicked() {
        String buttonOK = getResources().getString(R.string.dlg_button_ok);
        String buttonCancel = getResources().getString(R.string.dlg_button_cancel);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // For a note in a locked notebook, the dialog carries a radio group. The listener gets the
        // group itself and reads the checked button when OK is pressed, not at this point.
        if (isNoteLocked()) {
            View dialogLayout = LayoutInflater.from(context).inflate(R.layout.dialog_delete_locked_notebook_note, null);
            RadioGroup statusGroup = (RadioGroup) dialogLayout.findViewById(R.id.radio_group_delete_notebook_notes_status);
            builder.setView(dialogLayout);
            builder.setPositiveButton(buttonOK, new DeleteWithStatusListener(this, statusGroup));
            builder.setNegativeButton(buttonCancel, new IdleDialogListener(this));
        } else {
            View dialogLayout = LayoutInflater.from(context).inflate(R.layout.dialog_common, null);
            TextView headerTitle = (TextView) dialogLayout.findViewById(R.id.dialog_header_title);
            TextView contentText = (TextView) dialogLayout.findViewById(R.id.dialog_content_description);
            headerTitle.setText(getResources().getString(R.string.dlg_header_title_delete));
            contentText.setText(getResources().getString(R.string.dlg_content_delete_note));
            builder.setView(dialogLayout);
            builder.setPositiveButton(buttonOK, new DeleteConfirmListener(this));
            builder.setNegativeButton(buttonCancel, new BlankDialogListener(this));
        }
        builder.create().show();
    }

    public void onArchiveClicked() {
        String buttonOK = getResources().getString(R.string.dlg_button_ok);
        String buttonCancel = getResources().getString(R.string.dlg_button_cancel);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Same split as onDeleteClicked: the radio group is handed over so its choice is read when
        // OK is pressed.
        if (isNoteLocked()) {
            View dialogLayout = LayoutInflater.from(context).inflate(R.layout.dialog_archive_locked_notebook_note, null);
            RadioGroup statusGroup = (RadioGroup) dialogLayout.findViewById(R.id.radio_group_archive_notebook_notes_status);
            builder.setView(dialogLayout);
            builder.setPositiveButton(buttonOK, new ArchiveWithStatusListener(this, statusGroup));
            builder.setNegativeButton(buttonCancel, new NoOpDialogListener(this));
        } else {
            View dialogLayout = LayoutInflater.from(context).inflate(R.layout.dialog_common, null);
            TextView headerTitle = (TextView) dialogLayout.findViewById(R.id.dialog_header_title);
            TextView contentText = (TextView) dialogLayout.findViewById(R.id.dialog_content_description);
            headerTitle.setText(getResources().getString(R.string.dlg_header_title_archive));
            contentText.setText(getResources().getString(R.string.dlg_content_archive_note));
            builder.setView(dialogLayout);
            builder.setPositiveButton(buttonOK, new ArchiveConfirmListener(this));
            builder.setNegativeButton(buttonCancel, new IgnoreDialogListener(this));
        }
        builder.create().show();
    }

    public void showColorDialog() {
        View dialogLayout = LayoutInflater.from(context).inflate(R.layout.dialog_color_picker, null);
        TextView headerTitle = (TextView) dialogLayout.findViewById(R.id.dialog_header_title);
        headerTitle.setText(getResources().getString(R.string.dlg_header_title_note_color));
        GridView colorPicker = (GridView) dialogLayout.findViewById(R.id.grid_view_colors);

        // Marks as selected every option equal to the note's colour, ignoring case; for example, a
        // note colour "#d0d0d0" selects the option "#D0D0D0". getColor must be non-null, otherwise
        // equalsIgnoreCase is called on null and throws.
        String noteColor = note.getColor();
        List colorOptions = NoteUtils.getColorOptions();
        colorItems = new ArrayList();
        for (int i = 0; i < colorOptions.size(); i++) {
            String color = (String) colorOptions.get(i);
            colorItems.add(new ColorItem(color, noteColor.equalsIgnoreCase(color)));
        }
        colorAdapter = new ColorAdapter(context, R.layout.dialog_color_picker_grid_item, colorItems);
        colorPicker.setAdapter(colorAdapter);
        colorPicker.setOnItemClickListener(new RemindersColorItemClickListener(this));

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogLayout);
        colorDialog = builder.create();
        colorDialog.show();
    }

    public void shareNote() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TITLE, note.getTitle());
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, note.getTitle());
        // The shared_via text is appended directly after the body, with nothing inserted between
        // them.
        sendIntent.putExtra(Intent.EXTRA_TEXT, note.getBody() + getResources().getString(R.string.shared_via));
        startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.dlg_header_title_share)));
    }

    /** The notebooks by title, then id 0 for the default Notes list. */
    public void showNotebookDialog() {
        View dialogLayout = LayoutInflater.from(context).inflate(R.layout.dialog_notebook_chooser, null);
        TextView headerTitle = (TextView) dialogLayout.findViewById(R.id.dialog_header_title);
        headerTitle.setText(getResources().getString(R.string.dlg_header_title_move));
        ListView notebookList = (ListView) dialogLayout.findViewById(R.id.list_notebooks);

        // A new list is fetched on each call, so the appended default entry exists only in this
        // list and never in the store.
        notebooks = noteStore.getNotebooksByTitle();
        Notebook defaultNotebook = new Notebook();
        defaultNotebook.setId(0);
        defaultNotebook.setTitle("Default (Notes)");
        defaultNotebook.setColor("#FFFFFF");
        notebooks.add(defaultNotebook);
        notebookList.setAdapter(new NotebookAdapter(context, R.layout.dialog_notebook_chooser_list_item, notebooks));
        notebookList.setOnItemClickListener(new MoveNoteListener(this));

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogLayout);
        builder.setNegativeButton(getResources().getString(R.string.dlg_button_cancel), new RemindersMoveCancelListener(this));
        notebookDialog = builder.create();
        notebookDialog.show();
    }

    /** Change date (row 0) or cancel (row 1) the reminder. */
    public void showReminderUpdateDialog() {
        View dialogLayout = LayoutInflater.from(context).inflate(R.layout.dialog_common_list, null);
        TextView headerTitle = (TextView) dialogLayout.findViewById(R.id.dialog_header_title);
        headerTitle.setText(getResources().getString(R.string.dlg_header_title_update_reminder));
        ListView listOptions = (ListView) dialogLayout.findViewById(R.id.list_options);
        listOptions.setAdapter(new OptionListAdapter(context, NoteUtils.getDateOptions(), 6));
        listOptions.setOnItemClickListener(new OptionSelectListener(this));

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogLayout);
        reminderUpdateDialog = builder.create();
        reminderUpdateDialog.show();
    }

    public void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        // Opens on today's date. Calendar's month is zero-based, which is the form onDateSet later
        // stores.
        DatePickerDialog datePicker = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), true);
        datePicker.setYearRange(1985, 2028);
        // With this set to false, tapping a day does not close the picker by itself.
        datePicker.setCloseOnSingleTapDay(false);
        datePicker.show(getFragmentManager(), "datepicker");
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int month, int day) {
        // Only records the date. Nothing is saved until onTimeSet, so cancelling the time picker
        // leaves the note and its alarm unchanged.
        reminderYear = year;
        reminderMonth = month;
        reminderDay = day;
        showTimePicker();
    }

    public void showTimePicker() {
        Calendar calendar = Calendar.getInstance();
        TimePickerDialog timePicker = TimePickerDialog.newInstance(this, calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), false, false);
        timePicker.setCloseOnSingleTapMinute(false);
        timePicker.show(getFragmentManager(), "timepicker");
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
        // hourOfDay runs from 0 to 23, the range Calendar.set expects in saveReminder.
        reminderHour = hourOfDay;
        reminderMinute = minute;
        saveReminder();
    }

    /**
     * As in ArchiveFragment: a note that already has a reminder keeps its reminder row, which is
     * updated; otherwise a new pending row is inserted. The note's own year..minute record the
     * change, the reminder row holds the alarm time.
     */
    public void saveReminder() {
        String timeStamp = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
        int reminderId;
        String toastText;
        // A reminder flag of 1 reuses the row at getReminderId. After disableReminder the flag is
        // 0, so the next save inserts a new row and gets a new alarm request code.
        if (note.getReminder() == 1) {
            Reminder reminder = noteStore.getReminder(note.getReminderId());
            setReminderTime(reminder, timeStamp);
            noteStore.updateReminder(reminder);
            reminderId = reminder.getId();
            toastText = getResources().getString(R.string.tst_reminder_updated);
        } else {
            Reminder reminder = new Reminder();
            setReminderTime(reminder, timeStamp);
            // insertReminder returns a long row id, which is narrowed to int for the note link and
            // the alarm request code.
            reminderId = (int) noteStore.insertReminder(reminder);
            toastText = getResources().getString(R.string.tst_reminder_added);
        }
        note.setReminder(1);
        note.setReminderId(reminderId);
        // stampModified runs after the reminder link is set, so a single updateNote writes both
        // the link and the change time.
        stampModified(note);
        noteStore.updateNote(note);

        // getInstance starts at the current time, and set() leaves the seconds and milliseconds
        // untouched: picking 14:05 at 09:30:42.5 gives an alarm at 14:05:42.5. A time that has
        // already passed fires at once, as AlarmManager does with past RTC times.
        Calendar cal = Calendar.getInstance();
        cal.set(reminderYear, reminderMonth, reminderDay, reminderHour, reminderMinute);
        scheduleReminder(note.getId(), reminderId, cal);

        showToast(getResources().getDrawable(R.drawable.ic_action_reminder), toastText, 2);
        // Rebuilding the grid shows the new due date, since showReminderDates reads the reminder
        // row again.
        refreshGrid();
    }

    void setReminderTime(Reminder reminder, String timeStamp) {
        reminder.setCreatedDate(timeStamp);
        reminder.setReminderYear(reminderYear);
        reminder.setReminderMonth(reminderMonth);
        reminder.setReminderDay(reminderDay);
        reminder.setReminderHour(reminderHour);
        reminder.setReminderMinute(reminderMinute);
    }

    /**
     * Writes the current time into the note's modified date and into its year..minute fields;
     * RemindersSetPasswordListener writes the same values inline.
     */
    void stampModified(NoteRecord record) {
        Calendar now = Calendar.getInstance();
        record.setModifiedDate(DateFormat.getDateTimeInstance().format(now.getTime()));
        record.setReminderYear(now.get(Calendar.YEAR));
        record.setReminderMonth(now.get(Calendar.MONTH));
        record.setReminderDay(now.get(Calendar.DAY_OF_MONTH));
        record.setReminderHour(now.get(Calendar.HOUR_OF_DAY));
        record.setReminderMinute(now.get(Calendar.MINUTE));
    }

    /** Turns the reminder off; the note then leaves this list. */
    public void disableReminder() {
        // The note is saved first. The reminder row update and the alarm cancel both use
        // getReminderId, which stays set after the flag is cleared.
        note.setReminder(0);
        stampModified(note);
        noteStore.updateNote(note);

        Reminder reminder = noteStore.getReminder(note.getReminderId());
        reminder.setStatus(2);
        noteStore.updateReminder(reminder);
        cancelReminder(note.getId(), note.getReminderId());

        Resources resources = getResources();
        showToast(resources.getDrawable(R.drawable.ic_action_reminder),
                resources.getString(R.string.tst_reminder_canceled), 2);
        refreshGrid();
    }

    /** The request code is the reminder id, so each reminder owns one alarm. */
    public void scheduleReminder(int noteId, int reminderId, Calendar cal) {
        // With FLAG_UPDATE_CURRENT, scheduling again for the same reminder id refreshes the extras
        // of the existing PendingIntent. Calling set() with an equal PendingIntent replaces the
        // earlier alarm, so a changed date moves the alarm instead of adding a second one.
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("REMINDER_ID", reminderId);
        intent.putExtra("NOTE_ID", noteId);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, reminderId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP takes wall-clock milliseconds and wakes the device when the alarm is due.
        alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
    }

    public void cancelReminder(int noteId, int reminderId) {
        // Builds an intent that matches scheduleReminder's: same receiver class and same request
        // code. Extras play no part in PendingIntent matching, so the reminder id used as the
        // request code is what selects the alarm to cancel.
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("REMINDER_ID", reminderId);
        intent.putExtra("NOTE_ID", noteId);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, reminderId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    /** Locking or unlocking: a locked note, or an existing password, needs verification. */
    public void requestPassword() {
        // When changePasswordCode still holds the loadPreferences default, no password has been
        // stored yet, so one is set instead of verified.
        if (note.getLocked() == 1) {
            verifyPassword();
        } else if (changePasswordCode.equals("029")) {
            showSetPasswordDialog();
        } else {
            verifyPassword();
        }
    }

    public void verifyPassword() {
        View dialogLayout = LayoutInflater.from(context).inflate(R.layout.dialog_verify_password, null);
        TextView headerTitle = (TextView) dialogLayout.findViewById(R.id.dialog_header_title);
        // The title says unlock or lock only for the lock toggle; every other gated action shows
        // the generic verify title.
        if (lockTogglePending) {
            if (note.getLocked() == 1) {
                headerTitle.setText(getResources().getString(R.string.dlg_header_title_unlock));
            } else {
                headerTitle.setText(getResources().getString(R.string.dlg_header_title_lock));
            }
        } else {
            headerTitle.setText(getResources().getString(R.string.dlg_header_title_verify_password));
        }
        final EditText passwordField = (EditText) dialogLayout.findViewById(R.id.edit_enter_password);
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        passwordField.setOnFocusChangeListener(new ConfirmPasswordFocusListener(this, imm));

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogLayout);
        // The null listeners only make the buttons exist; the listeners that act are attached
        // after show().
        builder.setPositiveButton(getResources().getString(R.string.dlg_button_ok), null);
        builder.setNegativeButton(getResources().getString(R.string.dlg_button_cancel), null);
        verifyPasswordDialog = builder.create();
        verifyPasswordDialog.show();

        // After show(), so that a wrong password keeps the dialog open.
        Button buttonPositive = verifyPasswordDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        buttonPositive.setOnClickListener(new UnlockClickListener(this, passwordField, imm));
        Button buttonNegative = verifyPasswordDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        buttonNegative.setOnClickListener(new RemindersUnlockCancelListener(this, imm, passwordField));
    }

    public void showSetPasswordDialog() {
        View dialogLayout = LayoutInflater.from(context).inflate(R.layout.dialog_set_password, null);
        TextView headerTitle = (TextView) dialogLayout.findViewById(R.id.dialog_header_title);
        headerTitle.setText(getResources().getString(R.string.dlg_header_title_set_password));
        final EditText newPasswordField = (EditText) dialogLayout.findViewById(R.id.edit_new_password);
        final EditText confNewPasswordField = (EditText) dialogLayout.findViewById(R.id.edit_conf_new_password);
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        newPasswordField.setOnFocusChangeListener(new NewPasswordFocusListener(this, imm));

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogLayout);
        builder.setPositiveButton(getResources().getString(R.string.dlg_button_done), null);
        builder.setNegativeButton(getResources().getString(R.string.dlg_button_cancel), null);
        setPasswordDialog = builder.create();
        setPasswordDialog.show();

        // As in verifyPassword, the buttons get their listeners after show(), so a mismatch leaves
        // the dialog open.
        Button buttonPositive = setPasswordDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        buttonPositive.setOnClickListener(new RemindersSetPasswordListener(this, newPasswordField, confNewPasswordField, imm));
        Button buttonNegative = setPasswordDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        buttonNegative.setOnClickListener(new RemindersSetPasswordCancelListener(this, imm, newPasswordField));
    }

    /**
     * Clears every password-gate flag at once, so the next gated action starts with none pending.
     */
    public void resetFlags() {
        openNotePending = false;
        editNotePending = false;
        deleteNotePending = false;
        archiveNotePending = false;
        colorPending = false;
        sharePending = false;
        movePending = false;
        lockTogglePending = false;
        reminderPending = false;
    }

    /**
     * Requires the fragment to be hosted by MainActivity; any other host makes the cast throw
     * ClassCastException.
     */
    public void showToast(Drawable toastIcon, String toastText, int toastCategory) {
        ((MainActivity) context).showCustomToast(toastIcon, toastText, toastCategory);
    }
}
