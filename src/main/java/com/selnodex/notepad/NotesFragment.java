/*
 * Shows the active notes in a grid and runs every per-note action from it, plus note creation
 * through the floating menu and voice input. refreshNotes and the static searchNotes rebuild the
 * adapter from NoteDatabase with the shared sortOrder, and onResume or a sort change picks one of
 * them by whether searchQuery is empty. The per-note dialogs act on currentNote, and the pending
 * flags record which action waits behind promptVerifyPassword. Reminders pass from showDatePicker
 * through onDateSet, showTimePicker and onTimeSet into saveReminder, which writes the reminder row
 * and schedules an AlarmManager broadcast keyed by the reminder id. currentNote, the chosen
 * reminder date and sortOrder survive recreation through the saved instance state.
 */
package com.selnodex.notepad;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.GridLayoutAnimationController;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnodex.notepad.adapter.ColorAdapter;
import com.selnodex.notepad.adapter.NotebookLockAwareNoteAdapter;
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
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Default screen (drawer item 1): active notes of every notebook in a grid, with search, sorting,
 * the floating create menu and the note options (edit, delete, archive, colour, share, move,
 * lock, reminder). Locked notes and notes of a locked notebook ask for the password first.
 * Static fields let the static searchNotes reach the grid, so onCreateView must run first.
 */
public class NotesFragment extends Fragment implements DatePickerDialog.OnDateSetListener,
        TimePickerDialog.OnTimeSetListener {

    /**
     * Static so that the static searchNotes can reach them; onCreateView replaces the view-related
     * ones, so they belong to the most recently created view.
     */
    static NoteDatabase database;
    static Context context;
    static GridView gridView;
    /**
     * The list the current adapter shows; each reload or search replaces it together with the
     * adapter.
     */
    static List<NoteRecord> notes;
    static String searchQuery = "";
    /**
     * 1 = title, 2 = color, 3 = oldest created first, 4 = newest created first.
     */
    static int sortOrder = 4;
    /**
     * Two static names for the same menu object, both assigned in onCreateView.
     */
    static FloatingActionsMenu floatingMenu;
    static FloatingActionsMenu fabMenu;

    SharedPreferences preferences;
    boolean adsRemoved;
    boolean gridAnimation;
    int animationType;
    boolean deleteTrashNotes;
    int trashNotesLimit;
    /**
     * Stored password preference; "029", its fallback when nothing is stored, is treated as no
     * password set.
     */
    String changePassword;

    /**
     * The note every option dialog and the reminder flow act on; after recreation it is reloaded
     * by id from the saved state.
     */
    NoteRecord currentNote;
    AlertDialog colorDialog, setPasswordDialog, verifyPasswordDialog, reminderDialog, notebookDialog;
    List<ColorItem> colorItems;
    ColorAdapter colorAdapter;
    String defaultColor = "#D0D0D0";
    List<Notebook> notebooks;
    final int[] noteOptionIds = { 1, 2, 3, 4, 5, 6, 7, 8 };

    // Pending actions behind the password prompt.
    boolean pendingOpenDetails = false;
    boolean pendingEdit = false;
    boolean pendingDelete = false;
    boolean pendingArchive = false;
    boolean pendingColorChange = false;
    boolean pendingShare = false;
    boolean pendingMove = false;
    boolean pendingReminder = false;
    boolean pendingLockToggle = false;

    /**
     * Reminder date being built; the initial values hold until onDateSet and onTimeSet overwrite
     * them, and the month follows Calendar's zero-based numbering.
     */
    int reminderYear = 2000;
    int reminderMonth = 1;
    int reminderDay = 1;
    int reminderHour = 12;
    int reminderMinute = 30;

    final private static int VOICE_RECOGNITION_REQUEST_CODE = 100;
    /**
     * Set by startVoiceInput, cleared by onResume or by a failed launch.
     */
    boolean voiceRecognitionStarted;

    View emptyLayout;
    RelativeLayout transparentLayout;
    MenuVisibilityListener interactionListener;

    /* RELATED TO ADS */
    RelativeLayout adLayout;
    AdView adView;
    /**
     * Read by onStart, which posts adRunnable only while this is false.
     */
    boolean adLoadPending = false;
    Handler handler;
    Runnable adRunnable;
    /**
     * Created with the field, before any view exists, and handed to the ad view only when ads are
     * shown.
     */
    AdListener adListener = new BannerAdListener(this);

    @Override
    public void onAttach(Context activity) {
        // The host activity must implement MenuVisibilityListener, or the cast below throws
        // ClassCastException.
        super.onAttach(activity);
        // The host (MainActivity) hides its toolbar items while the create menu is expanded
        interactionListener = (MenuVisibilityListener) activity;
    }

    /**
     * setHasOptionsMenu(true) is what makes the framework call the sort-menu callbacks for this
     * fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_notes, container, false);

        // context must be set first, the static search and every dialog builder use it
        context = getActivity();

        // Reads the preferences through context, so it must come after context is assigned.
        loadPreferences();

        adLayout = (RelativeLayout) rootView.findViewById(R.id.layout_ad);
        adView = (AdView) rootView.findViewById(R.id.adView);

        // loadPreferences always leaves adsRemoved true, so the ad layout is hidden and handler
        // and adRunnable stay null; onStart and onStop test adsRemoved before using them.
        if (adsRemoved) {
            adLayout.setVisibility(View.GONE);
        } else {
            handler = new Handler();
            adRunnable = new NoteListAdLoadRunnable(this);
            adView.setAdListener(adListener);
            adView.loadAd(new AdRequest.Builder().build());
        }

        // A new database helper per created view; the static search uses whichever instance was
        // assigned last.
        database = new NoteDatabase(context);

        emptyLayout = rootView.findViewById(R.id.layout_empty);
        gridView = (GridView) rootView.findViewById(R.id.grid_view_notes);

        transparentLayout = (RelativeLayout) rootView.findViewById(R.id.layout_transparent);
        fabMenu = (FloatingActionsMenu) rootView.findViewById(R.id.fab_actions);
        floatingMenu = fabMenu;
        FloatingActionButton createNoteButton = (FloatingActionButton) rootView.findViewById(R.id.action_create_note);
        FloatingActionButton createListButton = (FloatingActionButton) rootView.findViewById(R.id.action_create_list);
        FloatingActionButton createCameraButton = (FloatingActionButton) rootView.findViewById(R.id.action_create_camera);
        FloatingActionButton createVoiceButton = (FloatingActionButton) rootView.findViewById(R.id.action_create_voice);
        FloatingActionButton createReminderButton = (FloatingActionButton) rootView.findViewById(R.id.action_create_reminder);
        createNoteButton.setOnClickListener(new NoteListNewTextNoteListener(this));
        createListButton.setOnClickListener(new NoteListNewChecklistListener(this));
        createCameraButton.setOnClickListener(new NoteListNewPhotoNoteListener(this));
        createVoiceButton.setOnClickListener(new CollapseAndRunListener(this));
        createReminderButton.setOnClickListener(new NoteListNewReminderNoteListener(this));
        fabMenu.setOnFloatingActionsMenuUpdateListener(new FabMenuListener(this));
        transparentLayout.setOnClickListener(new FabCollapseClickListener(this));
        transparentLayout.setOnTouchListener(new FabTouchCollapseListener(this));

        // Only after recreation: the picker callbacks are reattached and what onSaveInstanceState
        // wrote is read back.
        if (savedInstanceState != null) {
            // Pickers shown before recreation are pointed back at this instance
            DatePickerDialog datePickerDialog = (DatePickerDialog) getFragmentManager().findFragmentByTag("datepicker");
            if (datePickerDialog != null) {
                datePickerDialog.setOnDateSetListener(this);
            }
            TimePickerDialog timePickerDialog = (TimePickerDialog) getFragmentManager().findFragmentByTag("timepicker");
            if (timePickerDialog != null) {
                timePickerDialog.setOnTimeSetListener(this);
            }

            // The note id is stored as a string; null means no note was current, and then the
            // reminder fields keep their initial values.
            String noteId = savedInstanceState.getString("SAVE_INSTANCE_STATE_NOTE_ID");
            if (noteId != null) {
                // Reloaded from the database rather than kept in the bundle, so it reflects the
                // stored row; the saved string must parse as an int.
                currentNote = database.getNote(Integer.parseInt(noteId));
                reminderYear = savedInstanceState.getInt("SAVE_INSTANCE_STATE_REMINDER_YEAR");
                reminderMonth = savedInstanceState.getInt("SAVE_INSTANCE_STATE_REMINDER_MONTH");
                reminderDay = savedInstanceState.getInt("SAVE_INSTANCE_STATE_REMINDER_DAY");
                reminderHour = savedInstanceState.getInt("SAVE_INSTANCE_STATE_REMINDER_HOUR");
                reminderMinute = savedInstanceState.getInt("SAVE_INSTANCE_STATE_REMINDER_MINUTE");
            }
            // Falls back to the current static value when the key is missing.
            sortOrder = savedInstanceState.getInt("SAVE_INSTANCE_STATE_SORT_ORDER", sortOrder);
        }

        // Must follow the lookups of emptyLayout and gridView, because refreshNotes toggles and
        // fills both.
        refreshNotes();

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.notes, menu);
        // Any code other than 1 to 3, including 4, ticks the newest-first entry.
        switch (sortOrder) {
            case 1:
                menu.findItem(R.id.action_sort_order_title).setChecked(true);
                break;
            case 2:
                menu.findItem(R.id.action_sort_order_color).setChecked(true);
                break;
            case 3:
                menu.findItem(R.id.action_sort_order_created_old).setChecked(true);
                break;
            default:
                menu.findItem(R.id.action_sort_order_created_new).setChecked(true);
                break;
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each sort entry sets its code; any other item goes to the default handling and nothing
        // is reloaded.
        switch (item.getItemId()) {
            case R.id.action_sort_order_title:
                sortOrder = 1;
                break;
            case R.id.action_sort_order_color:
                sortOrder = 2;
                break;
            case R.id.action_sort_order_created_old:
                sortOrder = 3;
                break;
            case R.id.action_sort_order_created_new:
                sortOrder = 4;
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        // With a query active the search is re-run in the new order
        if (searchQuery.length() > 0) {
            searchNotes(searchQuery);
        } else {
            refreshNotes();
        }
        // Ticked only after the grid was rebuilt.
        item.setChecked(true);
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // With ads hidden this is skipped; otherwise a load is posted on each start until
        // adLoadPending becomes true.
        if (!adsRemoved && !adLoadPending) {
            handler.post(adRunnable);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes any posted load so none runs while the fragment is stopped.
        if (!adsRemoved && adRunnable != null) {
            handler.removeCallbacks(adRunnable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Preferences are read again because another screen may have changed them; the ad layout
        // is hidden again since adsRemoved is true.
        loadPreferences();
        if (adsRemoved) {
            adLayout.setVisibility(View.GONE);
        }
        // Returning from voice recognition skips one reload
        if (voiceRecognitionStarted) {
            voiceRecognitionStarted = false;
        } else if (searchQuery.length() > 0) {
            searchNotes(searchQuery);
        } else {
            refreshNotes();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (currentNote != null) {
            savedInstanceState.putString("SAVE_INSTANCE_STATE_NOTE_ID", String.valueOf(currentNote.getId()));
            savedInstanceState.putInt("SAVE_INSTANCE_STATE_REMINDER_YEAR", reminderYear);
            savedInstanceState.putInt("SAVE_INSTANCE_STATE_REMINDER_MONTH", reminderMonth);
            savedInstanceState.putInt("SAVE_INSTANCE_STATE_REMINDER_DAY", reminderDay);
            savedInstanceState.putInt("SAVE_INSTANCE_STATE_REMINDER_HOUR", reminderHour);
            savedInstanceState.putInt("SAVE_INSTANCE_STATE_REMINDER_MINUTE", reminderMinute);
        }
        // The sort code is saved in every case.
        savedInstanceState.putInt("SAVE_INSTANCE_STATE_SORT_ORDER", sortOrder);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the voice request code is handled; other request codes get no handling beyond
        // super.
        if (requestCode == VOICE_RECOGNITION_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // The best match becomes the body of a new note of creation type 40
                ArrayList<String> resultsList = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                startNoteCreation(40, resultsList.get(0));
            } else {
                // A cancelled recognition or missing data ends with the error toast, category 4.
                Resources resources = getResources();
                showToast(resources.getDrawable(R.drawable.ic_toast_error),
                        resources.getString(R.string.tst_voice_not_recog), 4);
            }
        }
    }

    /**
     * Entry point for code outside the fragment; it behaves exactly like searchNotes and needs the
     * same static fields.
     */
    public static void search(String query) {
        searchNotes(query);
    }

    /**
     * Rebuilds the adapter from a fresh sorted query of all active notes matching the word.
     */
    public static void searchNotes(String query) {
        // Stored so that onResume and sort changes repeat this search; an empty query sends them
        // back to refreshNotes.
        searchQuery = query;
        notes = database.getSortedNotes(searchQuery, sortOrder);
        // Only the adapter changes: no layout animation is set, and the grid and empty-view
        // visibility stay as refreshNotes last set them.
        gridView.setAdapter(new NotebookLockAwareNoteAdapter(context, R.layout.grid_view_item, notes));
    }

    public void loadPreferences() {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        adsRemoved = preferences.getBoolean("pref_key_remove_ads", false);
        // Ads stay hidden whatever the stored preference says
        adsRemoved = true;
        // The animation flag and type decide in refreshNotes whether and how the grid animates.
        gridAnimation = preferences.getBoolean("pref_key_grid_animation", true);
        // Parsed from a string preference; a stored value that is not a number throws
        // NumberFormatException here.
        animationType = Integer.parseInt(preferences.getString("pref_key_animation_type", "1"));
        deleteTrashNotes = preferences.getBoolean("pref_key_delete_trash_notes", true);
        trashNotesLimit = Integer.parseInt(preferences.getString("pref_key_trash_notes_limit", "500"));
        changePassword = preferences.getString("pref_key_set_change_password", "029");
    }

    public void refreshNotes() {
        // Every active note in the chosen order, without the search filter.
        notes = database.getSortedActiveNotes(sortOrder);
        if (notes.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            // The layout animation is set only when notes exist; a type outside 1 to 3 sets none
            // and leaves any earlier animation on the grid.
            if (gridAnimation) {
                Animation animation;
                switch (animationType) {
                    case 1:
                        animation = AnimationUtils.loadAnimation(context, R.anim.fade);
                        LayoutAnimationController layoutAnimation = new LayoutAnimationController(animation);
                        layoutAnimation.setOrder(LayoutAnimationController.ORDER_NORMAL);
                        // The delay is a fraction of the animation's duration: at 0.6 with a 500
                        // ms animation, item n starts at n × 300 ms, in adapter order.
                        layoutAnimation.setDelay(0.6f);
                        gridView.setLayoutAnimation(layoutAnimation);
                        break;
                    case 2:
                        animation = AnimationUtils.loadAnimation(context, R.anim.wave_scale);
                        GridLayoutAnimationController gridLayoutAnimation = new GridLayoutAnimationController(animation);
                        // Rows start one full animation duration apart, and every item of a row
                        // starts together because the column delay is 0.
                        gridLayoutAnimation.setRowDelay(1.0f);
                        gridLayoutAnimation.setColumnDelay(0.0f);
                        gridView.setLayoutAnimation(gridLayoutAnimation);
                        break;
                    case 3:
                        animation = AnimationUtils.loadAnimation(context, R.anim.fade);
                        LayoutAnimationController randomAnimation = new LayoutAnimationController(animation);
                        // The same fade as type 1, but the items are taken in random order.
                        randomAnimation.setOrder(LayoutAnimationController.ORDER_RANDOM);
                        randomAnimation.setDelay(0.6f);
                        gridView.setLayoutAnimation(randomAnimation);
                        break;
                }
            }
        } else {
            gridView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
        // Adapter and both listeners are set on every refresh, also for an empty list, and the
        // listeners are bound to this instance.
        gridView.setAdapter(new NotebookLockAwareNoteAdapter(context, R.layout.grid_view_item, notes));
        gridView.setOnItemClickListener(new NoteListItemClickListener(this));
        gridView.setOnItemLongClickListener(new NoteListItemLongClickListener(this));
    }

    /**
     * Public wrapper around getResources() for objects that hold this fragment.
     */
    public Resources getAppResources() {
        return getResources();
    }

    // True when the current note lies in an existing notebook that is locked
    public boolean isNotebookNoteLocked() {
        // notebookIdExists is checked before getNotebook, so a note whose notebook id has no row
        // counts as not in a locked notebook; the note's own lock flag plays no part here.
        return currentNote.getInNotebook() == 1 && database.notebookIdExists(currentNote.getNotebookId())
                && database.getNotebook(currentNote.getNotebookId()).getLocked() == 1;
    }

    /**
     * Clears all nine flags together, so a flag left by an earlier prompt cannot select the action
     * of the next one.
     */
    public void resetPendingFlags() {
        pendingOpenDetails = false;
        pendingEdit = false;
        pendingDelete = false;
        pendingArchive = false;
        pendingColorChange = false;
        pendingShare = false;
        pendingMove = false;
        pendingReminder = false;
        pendingLockToggle = false;
    }

    /**
     * Shared by the voice result and the create listeners; the new note starts outside any
     * notebook (flag false, id 0).
     */
    public void startNoteCreation(int type, String text) {
        Intent intent = new Intent(context, NoteCreateActivity.class);
        intent.putExtra("NOTE_CREATION_TYPE", type);
        intent.putExtra("NOTE_DESCRIPTION", text);
        intent.putExtra("NOTE_IS_NOTEBOOK", false);
        intent.putExtra("NOTEBOOK_ID", 0);
        startActivity(intent);
    }

    public void startVoiceInput() {
        // Set before launching so the following onResume skips its reload; reset when no
        // recognizer activity exists, since no return will follow.
        voiceRecognitionStarted = true;
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        try {
            startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
        } catch (ActivityNotFoundException exception) {
            voiceRecognitionStarted = false;
            Resources resources = getResources();
            showToast(resources.getDrawable(R.drawable.ic_toast_error),
                    resources.getString(R.string.tst_voice_recog_error), 4);
        }
    }

    public void openNoteDetails() {
        Intent intent = new Intent(context, NoteDetailsActivity.class);
        // Only the note id is placed in the intent, under NOTE_ID.
        intent.putExtra("NOTE_ID", currentNote.getId());
        startActivity(intent);
    }

    public void openNoteEditor() {
        Intent intent = new Intent(context, NoteEditActivity.class);
        intent.putExtra("NOTE_ID", currentNote.getId());
        startActivity(intent);
    }

    public void showNoteOptions() {
        String[] optionItems;
        // Locked notes (lock flag 1) get a separate option array; the same ModeSelectListener
        // handles both.
        if (currentNote.getLocked() == 1) {
            optionItems = getResources().getStringArray(R.array.options_notes_locked);
        } else {
            optionItems = getResources().getStringArray(R.array.options_notes_normal);
        }
        AlertDialog.Builder optionsBuilder = new AlertDialog.Builder(context);
        optionsBuilder.setItems(optionItems, new ModeSelectListener(this));
        optionsBuilder.create().show();
    }

    /**
     * Which confirmation appears depends on isNotebookNoteLocked(), so currentNote must be set
     * before this runs.
     */
    public void deleteNote() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        String positiveLabel = getResources().getString(R.string.dlg_button_ok);
        String negativeLabel = getResources().getString(R.string.dlg_button_cancel);
        AlertDialog.Builder deleteBuilder = new AlertDialog.Builder(context);
        // A note leaving a locked notebook asks whether it stays locked
        if (isNotebookNoteLocked()) {
            View dialogLayout = inflater.inflate(R.layout.dialog_delete_locked_notebook_note, null);
            RadioGroup statusGroup = (RadioGroup) dialogLayout.findViewById(R.id.radio_group_delete_notebook_notes_status);
            deleteBuilder.setView(dialogLayout);
            deleteBuilder.setPositiveButton(positiveLabel, new DeleteWithStatusDialogListener(this, statusGroup));
            deleteBuilder.setNegativeButton(negativeLabel, new DismissDeleteDialogListener(this));
        } else {
            // A note outside a locked notebook only needs the plain confirmation.
            View dialogLayout = inflater.inflate(R.layout.dialog_common, null);
            TextView headerTitle = (TextView) dialogLayout.findViewById(R.id.dialog_header_title);
            TextView contentDescription = (TextView) dialogLayout.findViewById(R.id.dialog_content_description);
            headerTitle.setText(getResources().getString(R.string.dlg_header_title_delete));
            contentDescription.setText(getResources().getString(R.string.dlg_content_delete_note));
            deleteBuilder.setView(dialogLayout);
            deleteBuilder.setPositiveButton(positiveLabel, new DeleteNoteDialogOkListener(this));
            deleteBuilder.setNegativeButton(negativeLabel, new CancelDeleteDialogListener(this));
        }
        deleteBuilder.create().show();
    }

    public void archiveNote() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        String positiveLabel = getResources().getString(R.string.dlg_button_ok);
        String negativeLabel = getResources().getString(R.string.dlg_button_cancel);
        AlertDialog.Builder archiveBuilder = new AlertDialog.Builder(context);
        // As in deleteNote, a note in a locked notebook gets the dialog with a status choice, and
        // its radio group is handed to the listener.
        if (isNotebookNoteLocked()) {
            View dialogLayout = inflater.inflate(R.layout.dialog_archive_locked_notebook_note, null);
            RadioGroup statusGroup = (RadioGroup) dialogLayout.findViewById(R.id.radio_group_archive_notebook_notes_status);
            archiveBuilder.setView(dialogLayout);
            archiveBuilder.setPositiveButton(positiveLabel, new ArchiveWithStatusDialogListener(this, statusGroup));
            archiveBuilder.setNegativeButton(negativeLabel, new DismissArchiveDialogListener(this));
        } else {
            View dialogLayout = inflater.inflate(R.layout.dialog_common, null);
            TextView headerTitle = (TextView) dialogLayout.findViewById(R.id.dialog_header_title);
            TextView contentDescription = (TextView) dialogLayout.findViewById(R.id.dialog_content_description);
            headerTitle.setText(getResources().getString(R.string.dlg_header_title_archive));
            contentDescription.setText(getResources().getString(R.string.dlg_content_archive_note));
            archiveBuilder.setView(dialogLayout);
            archiveBuilder.setPositiveButton(positiveLabel, new NoteListArchiveConfirmListener(this));
            archiveBuilder.setNegativeButton(negativeLabel, new CancelArchiveDialogListener(this));
        }
        archiveBuilder.create().show();
    }

    public void showColorDialog() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.dialog_color_picker, null);
        TextView headerTitle = (TextView) dialogLayout.findViewById(R.id.dialog_header_title);
        GridView colorGrid = (GridView) dialogLayout.findViewById(R.id.grid_view_colors);
        headerTitle.setText(getResources().getString(R.string.dlg_header_title_note_color));
        // The note's colour is ticked, compared without regard to case; a colour that matches no
        // option ticks nothing.
        String color = currentNote.getColor();
        List colors = NoteUtils.getColorOptions();
        colorItems = new ArrayList<ColorItem>();
        for (int i = 0; i < colors.size(); i++) {
            String thisColor = (String) colors.get(i);
            colorItems.add(new ColorItem(thisColor, color.equalsIgnoreCase(thisColor)));
        }
        colorAdapter = new ColorAdapter(context, R.layout.dialog_color_picker_grid_item, colorItems);
        colorGrid.setAdapter(colorAdapter);
        colorGrid.setOnItemClickListener(new NoteListColorItemClickListener(this));
        AlertDialog.Builder colorBuilder = new AlertDialog.Builder(context);
        colorBuilder.setView(dialogLayout);
        colorDialog = colorBuilder.create();
        colorDialog.show();
    }

    public void shareNote() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TITLE, currentNote.getTitle());
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, currentNote.getTitle());
        // The suffix string is appended directly to the body, with no separator added here.
        shareIntent.putExtra(Intent.EXTRA_TEXT, currentNote.getBody() + getResources().getString(R.string.shared_via));
        startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.dlg_header_title_share)));
    }

    public void showNotebookDialog() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.dialog_notebook_chooser, null);
        TextView headerTitle = (TextView) dialogLayout.findViewById(R.id.dialog_header_title);
        ListView notebookListView = (ListView) dialogLayout.findViewById(R.id.list_notebooks);
        headerTitle.setText(getResources().getString(R.string.dlg_header_title_move));
        // The default entry is appended after the notebooks sorted by title, so it appears last;
        // the returned list must accept add().
        notebooks = database.getNotebooksByTitle();
        // Id 0 stands for the default list, so a note can leave any notebook
        Notebook defaultNotebook = new Notebook();
        defaultNotebook.setId(0);
        defaultNotebook.setTitle("Default (Notes)");
        defaultNotebook.setColor("#FFFFFF");
        notebooks.add(defaultNotebook);
        notebookListView.setAdapter(new NotebookAdapter(context, R.layout.dialog_notebook_chooser_list_item, notebooks));
        notebookListView.setOnItemClickListener(new MoveNoteItemClickListener(this));
        AlertDialog.Builder notebookBuilder = new AlertDialog.Builder(context);
        notebookBuilder.setView(dialogLayout);
        notebookBuilder.setNegativeButton(getResources().getString(R.string.dlg_button_cancel),
                new DismissMoveDialogListener(this));
        notebookDialog = notebookBuilder.create();
        notebookDialog.show();
    }

    public void requestLockToggle() {
        // A locked note always needs the password; "029" means no password has been set yet
        if (currentNote.getLocked() == 1) {
            promptVerifyPassword();
        } else if (changePassword.equals("029")) {
            showSetPasswordDialog();
        } else {
            promptVerifyPassword();
        }
    }

    public void promptVerifyPassword() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.dialog_verify_password, null);
        TextView headerTitle = (TextView) dialogLayout.findViewById(R.id.dialog_header_title);
        final EditText passwordField = (EditText) dialogLayout.findViewById(R.id.edit_enter_password);
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        passwordField.setOnFocusChangeListener(new ShowKeyboardOnConfirmFocusListener(this, imm));

        // A pending lock toggle shows lock or unlock, anything else plain verify
        if (pendingLockToggle) {
            if (currentNote.getLocked() == 1) {
                headerTitle.setText(getResources().getString(R.string.dlg_header_title_unlock));
            } else {
                headerTitle.setText(getResources().getString(R.string.dlg_header_title_lock));
            }
        } else {
            headerTitle.setText(getResources().getString(R.string.dlg_header_title_verify_password));
        }

        AlertDialog.Builder verifyBuilder = new AlertDialog.Builder(context);
        verifyBuilder.setView(dialogLayout);
        // Real listeners are attached after show(), so a wrong password keeps the dialog open
        verifyBuilder.setPositiveButton(getResources().getString(R.string.dlg_button_ok), null);
        verifyBuilder.setNegativeButton(getResources().getString(R.string.dlg_button_cancel), null);
        verifyPasswordDialog = verifyBuilder.create();
        verifyPasswordDialog.show();
        // getButton returns the buttons only once show() has built them, so this wiring must stay
        // after show().
        verifyPasswordDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                new PasswordSubmitListener(this, passwordField, imm));
        verifyPasswordDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(
                new DialogCancelListener(this, imm, passwordField));
    }

    public void showSetPasswordDialog() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.dialog_set_password, null);
        TextView headerTitle = (TextView) dialogLayout.findViewById(R.id.dialog_header_title);
        headerTitle.setText(getResources().getString(R.string.dlg_header_title_set_password));
        final EditText passwordField = (EditText) dialogLayout.findViewById(R.id.edit_new_password);
        final EditText confirmField = (EditText) dialogLayout.findViewById(R.id.edit_conf_new_password);
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        passwordField.setOnFocusChangeListener(new ShowKeyboardOnPasswordFocusListener(this, imm));

        AlertDialog.Builder passwordBuilder = new AlertDialog.Builder(context);
        passwordBuilder.setView(dialogLayout);
        passwordBuilder.setPositiveButton(getResources().getString(R.string.dlg_button_done), null);
        passwordBuilder.setNegativeButton(getResources().getString(R.string.dlg_button_cancel), null);
        setPasswordDialog = passwordBuilder.create();
        setPasswordDialog.show();
        setPasswordDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                new NoteListSetPasswordListener(this, passwordField, confirmField, imm));
        setPasswordDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(
                new CancelPasswordDialogListener(this, imm, passwordField));
    }

    /**
     * A list of date options in a plain dialog; each pick is handled by OptionsItemClickListener
     * with this fragment.
     */
    public void showReminderDialog() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.dialog_common_list, null);
        TextView headerTitle = (TextView) dialogLayout.findViewById(R.id.dialog_header_title);
        ListView optionList = (ListView) dialogLayout.findViewById(R.id.list_options);
        headerTitle.setText(getResources().getString(R.string.dlg_header_title_update_reminder));
        optionList.setAdapter(new OptionListAdapter(context, NoteUtils.getDateOptions(), 6));
        optionList.setOnItemClickListener(new OptionsItemClickListener(this));
        AlertDialog.Builder reminderBuilder = new AlertDialog.Builder(context);
        reminderBuilder.setView(dialogLayout);
        reminderDialog = reminderBuilder.create();
        reminderDialog.show();
    }

    public void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        // Opens on today's date; the chosen values arrive in onDateSet.
        DatePickerDialog datePicker = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), true);
        // Years before 1985 or after 2028 cannot be chosen.
        datePicker.setYearRange(1985, 2028);
        datePicker.setCloseOnSingleTapDay(false);
        // This tag must match the lookup in onCreateView so the callback can be reattached after
        // recreation.
        datePicker.show(getFragmentManager(), "datepicker");
    }

    public void showTimePicker() {
        Calendar calendar = Calendar.getInstance();
        // Opens at the current hour and minute; the result arrives in onTimeSet.
        TimePickerDialog timePicker = TimePickerDialog.newInstance(this, calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), false, false);
        timePicker.setCloseOnSingleTapMinute(false);
        // This tag must match the lookup in onCreateView.
        timePicker.show(getFragmentManager(), "timepicker");
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        // Nothing is saved until a time is picked too
        reminderYear = year;
        reminderMonth = month;
        reminderDay = day;
        showTimePicker();
    }

    @Override
    public void onTimeSet(RadialPickerLayout radialPickerLayout, int hourOfDay, int minute) {
        reminderHour = hourOfDay;
        reminderMinute = minute;
        // Date and time are both set now, so the reminder is saved at once.
        saveReminder();
    }

    /**
     * A note with a reminder (type 1) updates its reminder row in place; otherwise a new row is
     * inserted and its id kept as the note's reminder id, which is also the alarm request code.
     */
    public void saveReminder() {
        // One timestamp serves both as the reminder's created date and as the note's modified
        // date.
        String date = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
        int reminderId;
        int messageId;
        // An existing reminder (flag 1) keeps its row and id, so the alarm set below reuses the
        // same request code and replaces the earlier alarm.
        if (currentNote.getReminder() == 1) {
            Reminder reminderSettings = database.getReminder(currentNote.getReminderId());
            reminderSettings.setCreatedDate(date);
            reminderSettings.setReminderYear(reminderYear);
            reminderSettings.setReminderMonth(reminderMonth);
            reminderSettings.setReminderDay(reminderDay);
            reminderSettings.setReminderHour(reminderHour);
            reminderSettings.setReminderMinute(reminderMinute);
            database.updateReminder(reminderSettings);
            reminderId = reminderSettings.getId();
            messageId = R.string.tst_reminder_updated;
        } else {
            Reminder reminderSettings = new Reminder();
            reminderSettings.setCreatedDate(date);
            reminderSettings.setReminderYear(reminderYear);
            reminderSettings.setReminderMonth(reminderMonth);
            reminderSettings.setReminderDay(reminderDay);
            reminderSettings.setReminderHour(reminderHour);
            reminderSettings.setReminderMinute(reminderMinute);
            // The new row id from insertReminder, narrowed from long to int.
            reminderId = (int) database.insertReminder(reminderSettings);
            messageId = R.string.tst_reminder_added;
        }
        currentNote.setReminder(1);
        currentNote.setReminderId(reminderId);
        Calendar now = Calendar.getInstance();
        currentNote.setModifiedDate(date);
        // The note's own reminder date fields get the current time, not the chosen time; the
        // chosen time is kept in the reminder row.
        currentNote.setReminderYear(now.get(Calendar.YEAR));
        currentNote.setReminderMonth(now.get(Calendar.MONTH));
        currentNote.setReminderDay(now.get(Calendar.DAY_OF_MONTH));
        currentNote.setReminderHour(now.get(Calendar.HOUR_OF_DAY));
        currentNote.setReminderMinute(now.get(Calendar.MINUTE));
        database.updateNote(currentNote);

        Calendar alarmCalendar = Calendar.getInstance();
        // set(year, month, day, hour, minute) leaves seconds and milliseconds at their current
        // values: picking 14:05 at 09:12:37 gives an alarm at 14:05:37; a time already past fires
        // at once.
        alarmCalendar.set(reminderYear, reminderMonth, reminderDay, reminderHour, reminderMinute);
        scheduleAlarm(currentNote.getId(), reminderId, alarmCalendar);

        Resources resources = getResources();
        showToast(resources.getDrawable(R.drawable.ic_action_reminder), resources.getString(messageId), 2);
        // Reloads the grid from the updated rows.
        refreshNotes();
    }

    /**
     * Turns the reminder off, marks its row as done (2) and cancels the alarm.
     */
    public void cancelNoteReminder() {
        // The note row is written first; the reminder row is then found through the id the note
        // still carries, since only the flag is cleared.
        currentNote.setReminder(0);
        Calendar now = Calendar.getInstance();
        currentNote.setModifiedDate(DateFormat.getDateTimeInstance().format(now.getTime()));
        currentNote.setReminderYear(now.get(Calendar.YEAR));
        currentNote.setReminderMonth(now.get(Calendar.MONTH));
        currentNote.setReminderDay(now.get(Calendar.DAY_OF_MONTH));
        currentNote.setReminderHour(now.get(Calendar.HOUR_OF_DAY));
        currentNote.setReminderMinute(now.get(Calendar.MINUTE));
        database.updateNote(currentNote);
        Reminder reminderSettings = database.getReminder(currentNote.getReminderId());
        reminderSettings.setStatus(2);
        database.updateReminder(reminderSettings);
        // Rebuilds the PendingIntent with the reminder id as request code, so the alarm scheduled
        // for this reminder is the one removed.
        cancelAlarm(currentNote.getId(), currentNote.getReminderId());
        Resources resources = getResources();
        showToast(resources.getDrawable(R.drawable.ic_action_reminder),
                resources.getString(R.string.tst_reminder_canceled), 2);
        refreshNotes();
    }

    /**
     * Schedules the broadcast to AlarmReceiver carrying both ids.
     */
    public void scheduleAlarm(int noteId, int reminderId, Calendar calendar) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("REMINDER_ID", reminderId);
        intent.putExtra("NOTE_ID", noteId);
        // The reminder id is the request code, so each reminder owns one alarm;
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent with the same
        // code.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, reminderId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP uses wall-clock time and wakes the device; a later set with a matching
        // PendingIntent replaces this alarm.
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }

    /**
     * The request code (reminder id) selects the alarm; extras do not take part in the match.
     */
    public void cancelAlarm(int noteId, int reminderId) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("REMINDER_ID", reminderId);
        intent.putExtra("NOTE_ID", noteId);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, reminderId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Type picks the layout: 1 info, 2 success, 3 warning, 4 error.
     */
    public void showToast(Drawable icon, String message, int type) {
        ((MainActivity) context).showCustomToast(icon, message, type);
    }
}
