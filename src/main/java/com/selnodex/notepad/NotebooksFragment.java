/*
 * Shows the notebooks in a grid and runs every notebook action from it: creating, renaming,
 * recolouring, locking and deleting. loadNotebooks and the static searchNotebooks both query
 * NoteDatabase with the shared sortOrder and rebuild the grid adapter, and onResume and each sort
 * change pick one of them by whether searchQuery is empty. Each action works on selectedNotebook,
 * and the pending flags record which action waits behind the password dialog reached through
 * requestPassword or promptVerifyPassword. Deleting goes through releaseNotes and removeNotebook,
 * which rewrite the note and notebook rows, cancel the alarms of trashed notes and trim the trash
 * to its limit.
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
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnodex.notepad.adapter.ColorAdapter;
import com.selnodex.notepad.adapter.NotebookAdapter;
import com.selnodex.notepad.database.NoteDatabase;
import com.selnodex.notepad.model.Notebook;
import com.selnodex.notepad.model.NoteRecord;
import com.selnodex.notepad.model.NoteUtils;
import com.selnodex.notepad.model.ColorItem;
import com.selnodex.notepad.receiver.AlarmReceiver;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Lists the notebooks as tiles (title, colour, number of notes, lock overlay). A tap opens the
 * notebook's notes, a long press offers rename, delete, colour and lock/unlock. The static fields
 * are shared with the static search, which needs onCreateView to have run first.
 */
public class NotebooksFragment extends Fragment {

    /**
     * Static so that the static searchNotebooks can reach them; every onCreateView replaces all
     * four of them, so they always belong to the most recently created view.
     */
    static NoteDatabase notebookStore;
    /**
     * Raw list of Notebook rows as last returned by the store; the adapter is always built from
     * the list just assigned here, so the grid shows exactly this list.
     */
    static List notebooks;
    static GridView gridView;
    static Context context;
    /** An empty string means no filter. */
    static String searchQuery = "";
    /** 1 = title, 2 = colour, 3 = oldest first, 4 = newest first (the NoteDatabase sort codes). */
    static int sortOrder = 4;

    SharedPreferences preferences;
    boolean adsRemoved;
    /**
     * A 1-based position in NoteUtils.getColorOptions(); showCreateDialog subtracts one, so the
     * stored preference must lie between 1 and the number of colour options or the lookup throws
     * IndexOutOfBoundsException.
     */
    int noteColor;
    boolean deleteTrashNotes;
    /**
     * Upper bound on the number of trashed notes, applied only by trashNotebook and only while
     * deleteTrashNotes is true.
     */
    int trashNotesLimit;
    /**
     * Stored password preference; requestPassword treats "029", which is also the fallback when
     * nothing is stored, as no password set.
     */
    String passwordMode;

    /**
     * The notebook that every dialog and action here works on; it must be set before
     * showOptionsDialog, openNotebook or any rename, colour, delete or lock step runs, because
     * each of them dereferences it.
     */
    Notebook selectedNotebook;
    /** Password-gate flags; see NotebookUnlockConfirmListener for the action each one runs. */
    boolean pendingOpen = false;
    boolean pendingRename = false;
    boolean pendingDelete = false;
    boolean pendingColorChange = false;
    boolean pendingLockToggle = false;
    final int[] itemIds = {1, 2, 3, 4};

    /**
     * Kept in fields after create() so that the listener objects, which get this fragment, can
     * reach the dialog that is open.
     */
    AlertDialog createDialog;
    AlertDialog renameDialog;
    AlertDialog colorDialog;
    AlertDialog setPasswordDialog;
    AlertDialog passwordDialog;

    ColorAdapter colorAdapter;
    List<ColorItem> colorItems;
    /**
     * Overwritten by showCreateDialog with the colour the note-colour preference selects; the
     * initial value only lasts until the first create dialog.
     */
    String defaultColor = "#D0D0D0";

    View emptyView;

    /* RELATED TO ADS */
    RelativeLayout adLayout;
    AdView adView;
    /**
     * Read by onStart, which posts refreshTask only while this is false.
     */
    boolean adLoaded = false;
    Handler handler;
    Runnable refreshTask;

    /**
     * setHasOptionsMenu(true) is what makes the framework call onCreateOptionsMenu and
     * onOptionsItemSelected for this fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context is assigned before loadPreferences, which reads the shared preferences through
        // it; the database, the dialogs and the static search below depend on it too.
        View rootView = inflater.inflate(R.layout.fragment_notebooks, container, false);
        context = getActivity();
        loadPreferences();

        adLayout = (RelativeLayout) rootView.findViewById(R.id.layout_ad);
        adView = (AdView) rootView.findViewById(R.id.adView);
        // loadPreferences always leaves adsRemoved true, so this branch hides the ad layout while
        // handler and refreshTask remain null; onStart and onStop test adsRemoved before touching
        // either.
        if (adsRemoved) {
            adLayout.setVisibility(View.GONE);
        } else {
            handler = new Handler();
            refreshTask = new LoadAdRunnable(this);
            adView.setAdListener(new NotebookListAdListener(this));
            adView.loadAd(new AdRequest.Builder().build());
        }

        // A new store per created view; the static search uses whichever instance was assigned
        // last.
        notebookStore = new NoteDatabase(context);
        emptyView = rootView.findViewById(R.id.layout_empty);
        gridView = (GridView) rootView.findViewById(R.id.grid_view_notebooks);
        rootView.findViewById(R.id.action_create_notebook).setOnClickListener(new NotebookActionClickListener(this));

        // Must follow the lookups of emptyView and gridView, because loadNotebooks toggles and
        // fills both.
        loadNotebooks();
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.notebooks, menu);
        // Ticks the menu entry matching the current sort code; a value outside 1 to 4 leaves every
        // entry unticked.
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
            case 4:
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
        // The grid is rebuilt in the new order, repeating the search when a query is active so the
        // title filter is not dropped by a sort change.
        item.setChecked(true);
        if (searchQuery.length() > 0) {
            searchNotebooks(searchQuery);
        } else {
            loadNotebooks();
        }
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // With ads hidden this is skipped; otherwise a refresh is posted on each start until
        // adLoaded becomes true.
        if (!adsRemoved && !adLoaded) {
            handler.post(refreshTask);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes any posted refresh so none runs while the fragment is stopped.
        if (!adsRemoved && refreshTask != null) {
            handler.removeCallbacks(refreshTask);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Notes may have been added to or removed from a notebook meanwhile, so the counts are
        // read again.
        loadPreferences();
        // On first display this load follows the one already done in onCreateView; later it keeps
        // an active search instead of listing every notebook.
        if (searchQuery.length() > 0) {
            searchNotebooks(searchQuery);
        } else {
            loadNotebooks();
        }
    }

    /**
     * Entry point for code outside the fragment; it behaves exactly like searchNotebooks and needs
     * the same static fields.
     */
    public static void search(String query) {
        searchNotebooks(query);
    }

    /**
     * Filters by title. The grid listeners set in loadNotebooks stay, and read the same static
     * list.
     */
    public static void searchNotebooks(String query) {
        // Stored first so that later sort changes and onResume repeat this query; an empty query
        // makes those paths fall back to loadNotebooks.
        searchQuery = query;
        notebooks = notebookStore.searchNotebooks(query, sortOrder);
        // Only the adapter is replaced; the visibility of the grid and of the empty view stays as
        // loadNotebooks last set it.
        gridView.setAdapter(new NotebookAdapter(context, R.layout.grid_view_notebook_item, notebooks));
    }

    public void loadNotebooks() {
        // Every notebook the store returns for this sort code, with no title filter.
        notebooks = notebookStore.getSortedNotebooks(sortOrder);
        // An empty result hides the grid and shows the empty view; a non-empty one does the
        // reverse.
        if (notebooks.size() > 0) {
            emptyView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
        } else {
            gridView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        gridView.setAdapter(new NotebookAdapter(context, R.layout.grid_view_notebook_item, notebooks));
        // Fresh listeners bound to this instance on each load, so they refer to the current
        // fragment even after the static fields were replaced by another view.
        gridView.setOnItemClickListener(new NotebookItemClickListener(this));
        gridView.setOnItemLongClickListener(new NotebookItemLongClickListener(this));
    }

    public void loadPreferences() {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The stored value is read and discarded; adsRemoved is assigned on the next line whatever
        // it holds.
        preferences.getBoolean("pref_key_remove_ads", false);
        // Ads are always treated as removed, whatever the preference says
        adsRemoved = true;
        // String preferences parsed as int: a stored value that is not a number throws
        // NumberFormatException here, and with it onCreateView, onResume and
        // resetPendingFlags_setPassword.
        noteColor = Integer.parseInt(preferences.getString("pref_key_note_color", "1"));
        deleteTrashNotes = preferences.getBoolean("pref_key_delete_trash_notes", true);
        trashNotesLimit = Integer.parseInt(preferences.getString("pref_key_trash_notes_limit", "500"));
        // Falls back to "029" when nothing is stored, the same value requestPassword tests for.
        passwordMode = preferences.getString("pref_key_set_change_password", "029");
    }

    /**
     * Only the notebook id is placed in the intent, under the NOTEBOOK_ID key.
     */
    public void openNotebook() {
        Intent intent = new Intent(context, NotebookNotesActivity.class);
        intent.putExtra("NOTEBOOK_ID", selectedNotebook.getId());
        startActivity(intent);
    }

    /**
     * Built anew on each call; the tapped position is handed to NotebookOptionsMenuListener, which
     * also gets this fragment.
     */
    public void showOptionsDialog() {
        String[] options;
        // Locked notebooks (lock flag 1) get a separate option array; the same listener class
        // serves both arrays.
        if (selectedNotebook.getLocked() == 1) {
            options = getResources().getStringArray(R.array.options_notebooks_locked);
        } else {
            options = getResources().getStringArray(R.array.options_notebooks_normal);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(options, new NotebookOptionsMenuListener(this));
        builder.create().show();
    }

    /**
     * Name and colour of a new notebook. The colour starts at the default note colour; the save
     * listener is attached after show() so an empty name keeps the dialog open.
     */
    public void showCreateDialog() {
        View dialogLayout = LayoutInflater.from(context).inflate(R.layout.dialog_notebook, null);
        TextView headerTitle = (TextView) dialogLayout.findViewById(R.id.dialog_header_title);
        headerTitle.setText(getResources().getString(R.string.dlg_header_title_new_notebook));
        final EditText titleField = (EditText) dialogLayout.findViewById(R.id.edit_notebook_title);
        GridView colorPicker = (GridView) dialogLayout.findViewById(R.id.grid_view_colors);

        List colorOptions = NoteUtils.getColorOptions();
        // noteColor is 1-based: the default preference "1" picks index 0, the first colour option,
        // which becomes defaultColor and the ticked entry of the grid.
        defaultColor = (String) colorOptions.get(noteColor - 1);
        buildColorItems(defaultColor);
        colorAdapter = new ColorAdapter(context, R.layout.dialog_color_picker_grid_item, colorItems);
        colorPicker.setAdapter(colorAdapter);
        colorPicker.setOnItemClickListener(new NotebookCreateColorClickListener(this));

        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        titleField.setOnFocusChangeListener(new NotebookCreateTitleFocusListener(this, imm));

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogLayout);
        builder.setPositiveButton(getResources().getString(R.string.dlg_button_done), null);
        builder.setNegativeButton(getResources().getString(R.string.dlg_button_cancel), null);
        createDialog = builder.create();
        createDialog.show();

        // getButton returns the buttons only after show() has built them, so the wiring must stay
        // after show(); builder-level listeners would close the dialog on every tap instead.
        Button buttonPositive = createDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        buttonPositive.setOnClickListener(new NotebookCreateClickListener(this, titleField, imm));
        Button buttonNegative = createDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        buttonNegative.setOnClickListener(new NotebookCreateCancelListener(this, imm, titleField));
    }

    public void showRenameDialog() {
        View dialogLayout = LayoutInflater.from(context).inflate(R.layout.dialog_notebook, null);
        TextView headerTitle = (TextView) dialogLayout.findViewById(R.id.dialog_header_title);
        headerTitle.setText(getResources().getString(R.string.dlg_header_title_rename_notebook));
        final EditText titleField = (EditText) dialogLayout.findViewById(R.id.edit_notebook_title);
        // Starts from the current title with the cursor placed after its last character.
        titleField.setText(selectedNotebook.getTitle());
        titleField.setSelection(titleField.getText().length());
        // The colour grid of the shared notebook layout is hidden, since this dialog changes only
        // the title.
        dialogLayout.findViewById(R.id.grid_view_colors).setVisibility(View.GONE);

        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        titleField.setOnFocusChangeListener(new NotebookNameFocusListener(this, imm));

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogLayout);
        builder.setPositiveButton(getResources().getString(R.string.dlg_button_done), null);
        builder.setNegativeButton(getResources().getString(R.string.dlg_button_cancel), null);
        renameDialog = builder.create();
        // As in showCreateDialog, the real button listeners are set after show() so the dialog is
        // not closed automatically.
        renameDialog.show();

        Button buttonPositive = renameDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        buttonPositive.setOnClickListener(new NotebookRenameClickListener(this, titleField, imm));
        Button buttonNegative = renameDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        buttonNegative.setOnClickListener(new NotebookRenameCancelListener(this, imm, titleField));
    }

    public void showColorDialog() {
        View dialogLayout = LayoutInflater.from(context).inflate(R.layout.dialog_color_picker, null);
        TextView headerTitle = (TextView) dialogLayout.findViewById(R.id.dialog_header_title);
        headerTitle.setText(getResources().getString(R.string.dlg_header_title_notebook_color));
        GridView colorPicker = (GridView) dialogLayout.findViewById(R.id.grid_view_colors);

        // The notebook's current colour becomes the ticked entry of the picker.
        buildColorItems(selectedNotebook.getColor());
        colorAdapter = new ColorAdapter(context, R.layout.dialog_color_picker_grid_item, colorItems);
        colorPicker.setAdapter(colorAdapter);
        colorPicker.setOnItemClickListener(new NotebookPickerItemClickListener(this));

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogLayout);
        // No buttons are added; the choice is made in the colour grid through its item listener.
        colorDialog = builder.create();
        colorDialog.show();
    }

    /** Ticks the option equal to the given colour, ignoring case. */
    void buildColorItems(String selectedColor) {
        // colorItems is rebuilt from scratch on each call, so ticks from an earlier dialog do not
        // carry over; a colour that matches no option leaves every item unticked.
        List colorOptions = NoteUtils.getColorOptions();
        colorItems = new ArrayList<ColorItem>();
        for (int i = 0; i < colorOptions.size(); i++) {
            String color = (String) colorOptions.get(i);
            colorItems.add(new ColorItem(color, selectedColor.equalsIgnoreCase(color)));
        }
    }

    /**
     * A notebook without notes only needs a confirmation. Otherwise the user chooses between
     * moving its notes to the trash (option a) and keeping them in Notes (option b); when the
     * notebook is locked, also whether the released notes stay locked.
     */
    public void confirmDeleteNotebook() {
        // The dialog depends on the notebook: empty, locked with notes, or unlocked with notes,
        // each with its own layout and listeners.
        String buttonOK = getResources().getString(R.string.dlg_button_ok);
        String buttonCancel = getResources().getString(R.string.dlg_button_cancel);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // Counts the notes with a full query; zero means nothing has to be moved, so a plain
        // confirmation is enough.
        if (notebookStore.getNotesInNotebook(selectedNotebook.getId()).size() == 0) {
            View dialogLayout = LayoutInflater.from(context).inflate(R.layout.dialog_common, null);
            TextView headerTitle = (TextView) dialogLayout.findViewById(R.id.dialog_header_title);
            TextView contentText = (TextView) dialogLayout.findViewById(R.id.dialog_content_description);
            headerTitle.setText(getResources().getString(R.string.dlg_header_title_delete_notebook));
            contentText.setText(getResources().getString(R.string.dlg_content_delete_notebook));
            builder.setView(dialogLayout);
            builder.setPositiveButton(buttonOK, new NotebookDeleteConfirmListener(this));
            builder.setNegativeButton(buttonCancel, new NotebookDeleteDismissListener(this));
        } else {
            View dialogLayout = LayoutInflater.from(context).inflate(R.layout.dialog_delete_notebook, null);
            RadioGroup optionGroup = (RadioGroup) dialogLayout.findViewById(R.id.radio_group_delete_notebook_option);
            RadioGroup lockGroup = (RadioGroup) dialogLayout.findViewById(R.id.radio_group_notebook_notes_status);
            builder.setView(dialogLayout);
            // A locked notebook shows both radio groups; both are handed to the listener, which
            // reads the choices when OK is pressed.
            if (selectedNotebook.getLocked() == 1) {
                builder.setPositiveButton(buttonOK, new NotebookDeleteLockedConfirmListener(this, optionGroup, lockGroup));
                builder.setNegativeButton(buttonCancel, new NotebookLockDismissListener(this));
            } else {
                // For an unlocked notebook the lock-status section is hidden, so only the
                // trash-or-keep choice is passed on.
                dialogLayout.findViewById(R.id.layout_notebook_notes_status).setVisibility(View.GONE);
                builder.setPositiveButton(buttonOK, new NotebookDeleteOptionListener(this, optionGroup));
                builder.setNegativeButton(buttonCancel, new NotebookOptionsDismissListener(this));
            }
        }
        builder.create().show();
    }

    /** Deletes the notebook and moves its notes to the trash. */
    public void trashNotebook(int lockState) {
        // The notes get status 3 first, then the notebook row is marked deleted.
        releaseNotes(3, lockState);
        removeNotebook();
        // Trimmed after the notes were trashed, so they count toward the limit: 520 trashed notes
        // with a limit of 500 call purgeTrashedNotes(20); at or below the limit nothing is purged.
        if (deleteTrashNotes) {
            int totalCount = notebookStore.getTrashedNotes().size();
            if (totalCount > trashNotesLimit) {
                notebookStore.purgeTrashedNotes(totalCount - trashNotesLimit);
            }
        }
    }

    /** Deletes the notebook and keeps its notes in Notes. */
    public void deleteNotebook(int lockState) {
        // Status 1 returns the notes to Notes; their alarms stay scheduled, because releaseNotes
        // cancels alarms only for status 3.
        releaseNotes(1, lockState);
        removeNotebook();
    }

    /**
     * Takes every note out of the selected notebook with the given status. lockState 0 or 1 sets
     * the notes' lock; 2 keeps each note's own. Trashed notes lose their alarm, as when a single
     * note is deleted.
     */
    void releaseNotes(int status, int lockState) {
        // An empty notebook yields an empty list and the loop does nothing.
        List notebookNotes = notebookStore.getNotesInNotebook(selectedNotebook.getId());
        for (int i = 0; i < notebookNotes.size(); i++) {
            NoteRecord note = (NoteRecord) notebookNotes.get(i);
            note.setStatus(status);
            note.setInNotebook(0);
            note.setNotebookId(0);
            // The value 2 leaves each note's lock as it is; 0 and 1 overwrite the lock of every
            // released note.
            if (lockState != 2) {
                note.setLocked(lockState);
            }
            // A fresh Calendar per note stamps the modified date and the reminder date fields;
            // Calendar.MONTH is zero-based, so March is stored as 2.
            Calendar now = Calendar.getInstance();
            note.setModifiedDate(DateFormat.getDateTimeInstance().format(now.getTime()));
            note.setReminderYear(now.get(Calendar.YEAR));
            note.setReminderMonth(now.get(Calendar.MONTH));
            note.setReminderDay(now.get(Calendar.DAY_OF_MONTH));
            note.setReminderHour(now.get(Calendar.HOUR_OF_DAY));
            note.setReminderMinute(now.get(Calendar.MINUTE));
            notebookStore.updateNote(note);
            // Only trashed notes whose reminder flag is 1 lose their alarm; the note row is
            // written before the alarm is cancelled.
            if (status == 3 && note.getReminder() == 1) {
                cancelReminder(note.getId(), note.getReminderId());
            }
        }
    }

    /** Same change as NotebookDeleteConfirmListener: status 2 marks the notebook deleted. */
    void removeNotebook() {
        // Reloaded from the store by id instead of changing selectedNotebook, so the update starts
        // from the stored row.
        Notebook notebook = notebookStore.getNotebook(selectedNotebook.getId());
        notebook.setStatus(2);
        Calendar now = Calendar.getInstance();
        notebook.setModifiedDate(DateFormat.getDateTimeInstance().format(now.getTime()));
        notebook.setReminderYear(now.get(Calendar.YEAR));
        notebook.setReminderMonth(now.get(Calendar.MONTH));
        notebook.setReminderDay(now.get(Calendar.DAY_OF_MONTH));
        notebook.setReminderHour(now.get(Calendar.HOUR_OF_DAY));
        notebook.setReminderMinute(now.get(Calendar.MINUTE));
        notebookStore.updateNotebook(notebook);
        Resources resources = getResources();
        // Category 2 is passed through showToast to MainActivity together with the discard icon.
        showToast(resources.getDrawable(R.drawable.ic_action_content_discard),
                resources.getString(R.string.tst_notebook_deleted), 2);
    }

    /**
     * Cancels the alarm of one note; used only for notes moved to the trash.
     */
    public void cancelReminder(int noteId, int reminderId) {
        // Rebuilt with the same target class and with the reminder id as request code, so it
        // matches the PendingIntent of the scheduled alarm; AlarmManager.cancel does nothing when
        // no such alarm is set.
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("REMINDER_ID", reminderId);
        intent.putExtra("NOTE_ID", noteId);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, reminderId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    /** Locking or unlocking: a locked notebook, or an existing password, needs verification. */
    public void requestPassword() {
        if (selectedNotebook.getLocked() == 1) {
            promptVerifyPassword();
        } else if (passwordMode.equals("029")) {
            showSetPasswordDialog();
        } else {
            promptVerifyPassword();
        }
    }

    /**
     * Asks for the stored password; the positive listener gets the field and imm, and the pending
     * flags decide which action follows a match.
     */
    public void promptVerifyPassword() {
        View dialogLayout = LayoutInflater.from(context).inflate(R.layout.dialog_verify_password, null);
        TextView headerTitle = (TextView) dialogLayout.findViewById(R.id.dialog_header_title);
        // The header names the action: unlock or lock while a lock toggle is pending, plain
        // verification for any other pending action.
        if (pendingLockToggle) {
            if (selectedNotebook.getLocked() == 1) {
                headerTitle.setText(getResources().getString(R.string.dlg_header_title_unlock));
            } else {
                headerTitle.setText(getResources().getString(R.string.dlg_header_title_lock));
            }
        } else {
            headerTitle.setText(getResources().getString(R.string.dlg_header_title_verify_password));
        }
        final EditText passwordField = (EditText) dialogLayout.findViewById(R.id.edit_enter_password);
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        passwordField.setOnFocusChangeListener(new NotebookFocusShowKeyboardListener(this, imm));

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogLayout);
        builder.setPositiveButton(getResources().getString(R.string.dlg_button_ok), null);
        builder.setNegativeButton(getResources().getString(R.string.dlg_button_cancel), null);
        passwordDialog = builder.create();
        passwordDialog.show();

        // After show(), so that a wrong password keeps the dialog open.
        Button buttonPositive = passwordDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        buttonPositive.setOnClickListener(new NotebookUnlockConfirmListener(this, passwordField, imm));
        Button buttonNegative = passwordDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        buttonNegative.setOnClickListener(new NotebookUnlockCancelListener(this, imm, passwordField));
    }

    /**
     * Reached only from requestPassword, when the notebook is unlocked and passwordMode equals
     * "029".
     */
    public void showSetPasswordDialog() {
        View dialogLayout = LayoutInflater.from(context).inflate(R.layout.dialog_set_password, null);
        TextView headerTitle = (TextView) dialogLayout.findViewById(R.id.dialog_header_title);
        headerTitle.setText(getResources().getString(R.string.dlg_header_title_set_password));
        final EditText newPasswordField = (EditText) dialogLayout.findViewById(R.id.edit_new_password);
        final EditText confNewPasswordField = (EditText) dialogLayout.findViewById(R.id.edit_conf_new_password);
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        newPasswordField.setOnFocusChangeListener(new NotebookPasswordFocusListener(this, imm));

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogLayout);
        builder.setPositiveButton(getResources().getString(R.string.dlg_button_done), null);
        builder.setNegativeButton(getResources().getString(R.string.dlg_button_cancel), null);
        setPasswordDialog = builder.create();
        setPasswordDialog.show();

        Button buttonPositive = setPasswordDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // Both entry fields go to the save listener; the wiring after show() lets that listener
        // decide when the dialog closes.
        buttonPositive.setOnClickListener(new NotebookSetPasswordListener(this, newPasswordField, confNewPasswordField, imm));
        Button buttonNegative = setPasswordDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        buttonNegative.setOnClickListener(new NotebookSetPasswordCancelListener(this, imm, newPasswordField));
    }

    /**
     * Clears all five action flags together, so a flag left by an earlier prompt cannot select the
     * action of the next one.
     */
    public void resetPendingFlags() {
        pendingOpen = false;
        pendingRename = false;
        pendingDelete = false;
        pendingColorChange = false;
        pendingLockToggle = false;
    }

    /** After a new password is stored, passwordMode is read again so later checks use it. */
    public void resetPendingFlags_setPassword() {
        resetPendingFlags();
        loadPreferences();
    }

    /**
     * context must be a MainActivity, or the cast throws ClassCastException.
     */
    public void showToast(Drawable toastIcon, String toastText, int toastCategory) {
        ((MainActivity) context).showCustomToast(toastIcon, toastText, toastCategory);
    }
}
