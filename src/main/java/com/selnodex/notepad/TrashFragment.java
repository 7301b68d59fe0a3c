/*
 * Shows the notes in the trash as a grid and lets the user restore them or give them deleted
 * status, one at a time or all at once, with an optional banner ad. onCreateView sets the static
 * context, database and grid, loads preferences and fills the grid. refreshNotes and the static
 * searchNotes both rebuild the adapter from the database. When the trash holds locked notes, menu
 * actions first set one pending flag and open the password dialog, and that dialog's listener then
 * runs the matching method. Separate listener classes read and write this fragment's
 * package-private fields directly, such as selectedNote, passwordDialog and the ad fields.
 */
package com.selnodex.notepad;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.Gravity;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnodex.notepad.adapter.NoteLockedAdapter;
import com.selnodex.notepad.database.NoteDatabase;
import com.selnodex.notepad.model.NoteRecord;
import com.selnodex.notepad.model.Reminder;
import com.selnodex.notepad.receiver.AlarmReceiver;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;

public class TrashFragment extends Fragment {

    /**
     * Static so searchNotes can run without an instance; set from getActivity in onCreateView, and
     * every static member below relies on that having happened first.
     */
    static Context context;

    /**
     * Created anew in each onCreateView and reached by the listener classes as
     * TrashFragment.database.
     */
    static NoteDatabase database;
    /**
     * The list behind the grid's current adapter, replaced by refreshNotes and searchNotes;
     * restoreAllNotes and hasLockedNotes use local lists instead.
     */
    static List notes;

    int fontStyle, fontSize;
    /**
     * animationType picks the layout animation in refreshNotes: values 1, 2 and 3 are handled, and
     * any other value sets none.
     */
    int animationType, trashNotesLimit;
    int noteColor;

    SharedPreferences preferences;
    boolean adsRemoved, gridAnimationEnabled, deleteOldTrashNotes, deleteAllExistingNotes, includeTrashNotes, overwriteExistingNotes;
    /**
     * changePassword holds the stored value that PasswordHash.matches checks typed passwords
     * against.
     */
    String changePassword, backupLocation;

    Typeface typeface;
    AlertDialog optionsDialog, passwordDialog;
    AlertDialog.Builder optionsDialogBuilder, passwordDialogBuilder;
    Animation animation;
    LayoutAnimationController linearAnimation;
    GridLayoutAnimationController gridAnimation;

    /**
     * The note a single-note action targets. openNoteDetails, restoreNote and
     * DeleteNoteClickListener read its id, so it must be set before any of them runs.
     */
    NoteRecord selectedNote;

    static GridView gridView;
    View emptyLayout;
    TextView emptyText;

    static NoteLockedAdapter adapter;

    /**
     * Empty means no filter; a non-empty value makes onResume rerun the search instead of showing
     * the whole trash.
     */
    static String searchQuery = "";

    /**
     * Actions waiting for the password dialog. Callers clear all of them before setting one, and
     * PasswordVerifyClickListener runs the first one set.
     */
    boolean openNoteAfterPassword = false, restoreNoteAfterPassword = false, deleteNoteAfterPassword = false,
            restoreAllAfterPassword = false, emptyTrashAfterPassword = false;

    /*AdView*/
    RelativeLayout adLayout;
    /**
     * adHandler and adReloadRunnable are created only when ads are not removed, so code must check
     * adsRemoved before using them.
     */
    Handler adHandler;
    Runnable adReloadRunnable;
    AdView adView;
    final int[] noteOptionIds = {1, 2};
    /**
     * Set true by TrashAdListener on a successful load; after that, failed loads no longer hide
     * the ad or schedule retries.
     */
    boolean adLoaded = false;

    AdListener adListener = new TrashAdListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_trash, container, false);

        // Must come first, because the dialog builder, database, font and the static search all
        // read context.
        context = getActivity();

        optionsDialogBuilder = new AlertDialog.Builder(context);
        database = new NoteDatabase(context);

        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Rosemary.ttf");
        emptyLayout = rootView.findViewById(R.id.layout_empty);
        emptyText = (TextView) rootView.findViewById(R.id.text_empty);

        gridView = (GridView) rootView.findViewById(R.id.grid_view_notes);

        // Loaded before the ad branch, because adsRemoved decides whether the handler and reload
        // runnable are created at all.
        loadPreferences();

        //ad unit
        adLayout = (RelativeLayout) rootView.findViewById(R.id.layout_ad);
        adView = (AdView) rootView.findViewById(R.id.adView);

        if (adsRemoved) {
            adLayout.setVisibility(View.GONE);
        } else {
            // The reload runnable is posted on this handler by onStart and by TrashAdListener
            // after a failed load.
            adHandler = new Handler();
            adReloadRunnable = new NoteAdLoaderRunnable(this);

            adView.setAdListener(adListener);
            adView.loadAd(new AdRequest.Builder().build());
        }

        // Fills the grid with every trashed note; a saved search is applied later, in onResume.
        refreshNotes();

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu is never invoked, so the empty-trash and
        // restore-all items would not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.trash, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.action_empty_trash:
                // One locked note anywhere in the trash puts the whole action behind the password.
                // The flag is set only after resetPendingActions, so no earlier request runs
                // instead.
                if (hasLockedNotes()) {
                    resetPendingActions();
                    emptyTrashAfterPassword = true;
                    promptPassword();
                } else {
                    showEmptyTrashDialog();
                }
                break;
            case R.id.action_restore_all:
                if (hasLockedNotes()) {
                    resetPendingActions();
                    restoreAllAfterPassword = true;
                    promptPassword();
                } else {
                    restoreAllNotes();
                }
                break;
            default:
                // Other items go to the superclass, and its return value is passed back.
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts ad loading when ads are enabled and none has loaded yet. adsRemoved is checked
        // first, so the handler is not touched when it was never created.
        if (!adsRemoved && !adLoaded) {
            adHandler.post(adReloadRunnable);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels a queued reload so no ad request runs while the fragment is stopped.
        if (!adsRemoved && adReloadRunnable != null) {
            adHandler.removeCallbacks(adReloadRunnable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Preferences are read again so settings changed elsewhere apply when the fragment
        // returns.
        loadPreferences();

        if (adsRemoved) {
            adLayout.setVisibility(View.GONE);
        }

        // Keeps an active search filter instead of replacing it with the whole trash.
        if (searchQuery.length() > 0) {
            searchNotes(searchQuery);
        } else {
            refreshNotes();
        }
    }

    //search notes
    public static void searchNotes(String query) {
        // Stored so onResume can apply the same query again.
        searchQuery = query;

        // Needs onCreateView to have run first, because database, context and gridView are static
        // fields set there; otherwise this throws NullPointerException.
        notes = database.searchTrashedNotes(query);
        // Creates a new adapter for each search; the grid's click listeners set by refreshNotes
        // stay in place.
        adapter = new NoteLockedAdapter(context, R.layout.grid_view_item, notes);
        gridView.setAdapter(adapter);
    }

    //show dialog to confirm delete trash
    public void showEmptyTrashDialog() {

        // The dialog is fully built before the emptiness check below, so when the trash is empty
        // it is created but never shown.
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View alertLayout = layoutInflater.inflate(R.layout.dialog_common, null);
        TextView headerTitle = (TextView) alertLayout.findViewById(R.id.dialog_header_title);
        TextView contentDescription = (TextView) alertLayout.findViewById(R.id.dialog_content_description);

        String headerMessage = getResources().getString(R.string.dlg_header_title_empty_trash);
        String contentMessage = getResources().getString(R.string.dlg_content_empty_trash);
        String positiveButton = getResources().getString(R.string.dlg_button_yes);
        String negativeButton = getResources().getString(R.string.dlg_button_no);

        headerTitle.setText(headerMessage);
        contentDescription.setText(contentMessage);

        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setView(alertLayout);

        // Yes hands off to EmptyTrashClickListener; No does nothing beyond the default dismissal.
        alert.setPositiveButton(positiveButton, new EmptyTrashClickListener(this));
        alert.setNegativeButton(negativeButton, new EmptyTrashCancelClickListener(this));

        AlertDialog alertDialog = alert.create();
        // Queries the database instead of reading notes, so a search filter cannot hide trashed
        // notes from this check. An empty trash gets an info toast instead of the dialog.
        if (database.getTrashedNotes().size() > 0) {
            alertDialog.show();
        } else {
            Resources resources = getResources();
            Drawable icon = resources.getDrawable(R.drawable.ic_toast_info);
            String message = resources.getString(R.string.tst_already_empty);
            showToast(icon, message, 1);
        }
    }

    //restore all trash notes
    public void restoreAllNotes() {
        // Restores every trashed note, regardless of any search filter. Each note gets status
        // 1, and its modified date and reminder fields are set to now. The month is zero-based, so
        // March is stored as 2.
        List notes = database.getTrashedNotes();

        // An empty trash skips all updates and shows an info toast.
        if (notes.size() > 0) {
            for (int i = 0; i < notes.size(); i++) {
                NoteRecord note = (NoteRecord) notes.get(i);

                note.setStatus(1);

                Calendar c = Calendar.getInstance();
                String modifiedDate = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());

                note.setModifiedDate(modifiedDate);
                note.setReminderYear(c.get(Calendar.YEAR));
                note.setReminderMonth(c.get(Calendar.MONTH));
                note.setReminderDay(c.get(Calendar.DAY_OF_MONTH));
                note.setReminderHour(c.get(Calendar.HOUR_OF_DAY));
                note.setReminderMinute(c.get(Calendar.MINUTE));

                database.updateNote(note);
            }

            // The grid is refreshed before the toast and before any reminder is scheduled again.
            refreshNotes();

            // Both branches fill the same plural format string: with 3 restored notes it gets 3,
            // and with one it gets 1.
            if (notes.size() == 1) {
                Resources resources = getResources();
                Drawable icon = resources.getDrawable(R.drawable.ic_action_done);
                String message = String.format(resources.getString(R.string.tst_note_restored_m), 1);
                showToast(icon, message, 2);
            } else {
                Resources resources = getResources();
                Drawable icon = resources.getDrawable(R.drawable.ic_action_done);
                String message = String.format(resources.getString(R.string.tst_note_restored_m), notes.size());
                showToast(icon, message, 2);
            }

            // Reminders are scheduled only after every note is saved and the grid refreshed, and
            // only for reminder 1.
            for (int i = 0; i < notes.size(); i++) {
                // Uses the in-memory records fetched before the updates. The loop above changed
                // only their status, date and reminder time fields, not their reminder flag or
                // reminderId.
                NoteRecord note = (NoteRecord) notes.get(i);
                if (note.getReminder() == 1) {
                    scheduleReminder(note.getId(), note.getReminderId());
                }
            }

        } else {
            Resources resources = getResources();
            Drawable icon = resources.getDrawable(R.drawable.ic_toast_info);
            String message = resources.getString(R.string.tst_no_notes_trash);
            showToast(icon, message, 1);
        }
    }

    public void refreshNotes() {
        // Always loads the whole trash, ignoring searchQuery.
        notes = database.getTrashedNotes();
        if (notes.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);

            // With animation off, or animationType outside 1 to 3, the grid keeps whatever layout
            // animation it already had.
            if (gridAnimationEnabled) {
                //set grid animation
                switch (animationType) {
                    case 1:
                        // Case 1 fades items in one after another in normal order (order 0), each
                        // starting 0.6 of the animation length after the one before.
                        animation = AnimationUtils.loadAnimation(context, R.anim.fade);
                        linearAnimation = new LayoutAnimationController(animation);
                        linearAnimation.setOrder(0);
                        linearAnimation.setDelay(0.6f);
                        gridView.setLayoutAnimation(linearAnimation);
                        break;
                    case 2:
                        // Case 2 starts each row one full animation length after the previous row
                        // (row delay 1), while the items in a row start together (column delay 0).
                        animation = AnimationUtils.loadAnimation(context, R.anim.wave_scale);
                        gridAnimation = new GridLayoutAnimationController(animation);
                        gridAnimation.setRowDelay(1);
                        gridAnimation.setColumnDelay(0);
                        gridView.setLayoutAnimation(gridAnimation);
                        break;
                    case 3:
                        // Case 3 uses the same fade as case 1 but in random order (order 2).
                        animation = AnimationUtils.loadAnimation(context, R.anim.fade);
                        linearAnimation = new LayoutAnimationController(animation);
                        linearAnimation.setOrder(2);
                        linearAnimation.setDelay(0.6f);
                        gridView.setLayoutAnimation(linearAnimation);
                        break;
                }
            }
        } else {
            // An empty trash hides the grid and shows the empty layout. The adapter is still
            // replaced below, so no stale items remain.
            gridView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
        adapter = new NoteLockedAdapter(context, R.layout.grid_view_item, notes);
        gridView.setAdapter(adapter);

        // Both click listeners are created again on every refresh, and each holds this fragment.
        gridView.setOnItemClickListener(new TrashListItemClickListener(this));

        gridView.setOnItemLongClickListener(new TrashListItemLongClickListener(this));
    }

    public void showOptionsDialog() {
        int options;

        // The trash always uses this one option array.
        options = R.array.options_trash_normal;

        optionsDialogBuilder.setItems(options, new TrashListOptionsClickListener(this));
        // Kept in optionsDialog so restoreNote can dismiss it.
        optionsDialog = optionsDialogBuilder.create();
        optionsDialog.show();
    }

    /**
     * Called before a new flag is set and after the password dialog closes, so at most one action
     * waits for the password.
     */
    public void resetPendingActions() {
        openNoteAfterPassword = false;
        deleteNoteAfterPassword = false;
        restoreNoteAfterPassword = false;
        restoreAllAfterPassword = false;
        emptyTrashAfterPassword = false;
    }

    /**
     * Stops at the first note with locked 1. An empty trash returns false.
     */
    public boolean hasLockedNotes() {
        boolean hasLockedNotes = false;

        List notes = database.getTrashedNotes();
        for (int i = 0; i < notes.size(); i++) {
            NoteRecord note = (NoteRecord) notes.get(i);
            if (note.getLocked() == 1) {
                hasLockedNotes = true;
                break;
            }
        }
        return hasLockedNotes;
    }

    public void showPasswordDialog() {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View alertLayout = layoutInflater.inflate(R.layout.dialog_verify_password, null);

        TextView headerTitle = (TextView) alertLayout.findViewById(R.id.dialog_header_title);

        String headerMessage = getResources().getString(R.string.dlg_header_title_verify_password);
        String positiveButton = getResources().getString(R.string.dlg_button_ok);
        String negativeButton = getResources().getString(R.string.dlg_button_cancel);

        headerTitle.setText(headerMessage);

        final EditText passwordText = (EditText) alertLayout.findViewById(R.id.edit_enter_password);
        final InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        passwordText.setOnFocusChangeListener(new LockDialogFocusListener(this, inputMethodManager));

        passwordDialogBuilder = new AlertDialog.Builder(context);
        passwordDialogBuilder.setView(alertLayout);

        // No listeners are given here; the real ones are attached to the buttons directly once the
        // dialog is shown.
        passwordDialogBuilder.setPositiveButton(positiveButton, null);
        passwordDialogBuilder.setNegativeButton(negativeButton, null);

        // show must come before getButton: AlertDialog creates its buttons only when shown, and
        // getButton returns null before that.
        passwordDialog = passwordDialogBuilder.create();
        passwordDialog.show();

        //set dialog button overriding onClick() to prevent auto dismissal on button click
        passwordDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new PasswordVerifyClickListener(this, passwordText, inputMethodManager));

        // The cancel button also gets a direct listener, so that listener must dismiss the dialog
        // itself.
        passwordDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new PasswordCancelClickListener(this, inputMethodManager, passwordText));
    }

    public void promptPassword() {
        // Always opens the dialog; the action to run is carried by the pending flag set
        // beforehand.
        showPasswordDialog();
    }

    public void loadPreferences() {
        // Reads the default shared preferences again on every call.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        adsRemoved = preferences.getBoolean("pref_key_remove_ads", false);
        //ads are always treated as removed
        adsRemoved = true;

        // List preferences are stored as strings and parsed here; a non-numeric stored value makes
        // parseInt throw NumberFormatException.
        noteColor = Integer.parseInt(preferences.getString("pref_key_note_color", "1"));
        fontStyle = Integer.parseInt(preferences.getString("pref_key_font_style", "1"));
        fontSize = Integer.parseInt(preferences.getString("pref_key_font_size", "2"));

        gridAnimationEnabled = preferences.getBoolean("pref_key_grid_animation", true);
        animationType = Integer.parseInt(preferences.getString("pref_key_animation_type", "1"));

        deleteOldTrashNotes = preferences.getBoolean("pref_key_delete_trash_notes", true);
        trashNotesLimit = Integer.parseInt(preferences.getString("pref_key_trash_notes_limit", "500"));

        changePassword = preferences.getString("pref_key_set_change_password", "111");

        // When no location is stored, the default comes from DefaultPaths.getBackupPath.
        backupLocation = preferences.getString("pref_key_backup_location", DefaultPaths.getBackupPath());
        includeTrashNotes = preferences.getBoolean("pref_key_include_trash_notes", false);
        deleteAllExistingNotes = preferences.getBoolean("pref_key_delete_all_existing_notes", true);
        overwriteExistingNotes = preferences.getBoolean("pref_key_overwrite_existing_notes", false);
    }

    public void openNoteDetails() {
        // Needs selectedNote to be set; its id goes to TrashNoteDetailsActivity under the NOTE_ID
        // extra.
        int id = selectedNote.getId();
        Intent intent = new Intent(context, TrashNoteDetailsActivity.class);
        intent.putExtra("NOTE_ID", id);
        startActivity(intent);
    }

    //schedule reminder alarm
    public void scheduleReminder(int noteId, int reminderId) {
        // Starts from the current time, so seconds and milliseconds keep their current values
        // after set replaces the other fields.
        Calendar calendar = Calendar.getInstance();
        // The alarm time comes from the stored reminder row, not from the note's own reminder
        // fields, which a restore overwrites with the current time.
        Reminder reminder = database.getReminder(reminderId);

        calendar.set(reminder.getReminderYear(), reminder.getReminderMonth(), reminder.getReminderDay(),
                reminder.getReminderHour(), reminder.getReminderMinute());

        Intent alarmIntent = new Intent(context, AlarmReceiver.class);
        alarmIntent.putExtra("REMINDER_ID", reminderId);
        alarmIntent.putExtra("NOTE_ID", noteId);
        // reminderId is the request code, and FLAG_UPDATE_CURRENT refreshes the extras of an
        // existing match. So each reminder maps to one PendingIntent, and a new set replaces its
        // earlier alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, reminderId, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP wakes the device at that wall-clock time; a time already past fires right
        // away.
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }

    public void showToast(Drawable icon, String message, int toastType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = null;
        // toastType 1 to 4 selects the layout. Any other value leaves layout null, and the lookup
        // below throws NullPointerException.
        switch (toastType) {
            case 1: //INFO
                layout = inflater.inflate(R.layout.toast_custom_info, null);
                break;
            case 2: //SUCCESS
                layout = inflater.inflate(R.layout.toast_custom_success, null);
                break;
            case 3: //WARNING
                layout = inflater.inflate(R.layout.toast_custom_warning, null);
                break;
            case 4: //ERROR
                layout = inflater.inflate(R.layout.toast_custom_error, null);
                break;
        }

        ImageView toastIcon = (ImageView) layout.findViewById(R.id.icon_toast);
        TextView toastText = (TextView) layout.findViewById(R.id.text_toast);

        toastIcon.setImageDrawable(icon);
        toastText.setText(message);

        Toast toast = new Toast(context);
        // Placed at the bottom of the screen, raised by 125 pixels.
        toast.setGravity(Gravity.BOTTOM, 0, 125);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    //show delete note confirm dialog
    public void showDeleteConfirmDialog() {

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View alertLayout = layoutInflater.inflate(R.layout.dialog_common, null);
        TextView headerTitle = (TextView) alertLayout.findViewById(R.id.dialog_header_title);
        TextView contentDescription = (TextView) alertLayout.findViewById(R.id.dialog_content_description);

        String headerMessage = getResources().getString(R.string.dlg_header_title_delete);
        String contentMessage = getResources().getString(R.string.dlg_content_delete_note_forever);
        String positiveButton = getResources().getString(R.string.dlg_button_delete);
        String negativeButton = getResources().getString(R.string.dlg_button_cancel);

        headerTitle.setText(headerMessage);
        contentDescription.setText(contentMessage);

        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setView(alertLayout);

        // Delete runs DeleteNoteClickListener on selectedNote; Cancel does nothing beyond the
        // default dismissal.
        alert.setPositiveButton(positiveButton, new DeleteNoteClickListener(this));
        alert.setNegativeButton(negativeButton, new DeleteCancelClickListener(this));

        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    //restore note
    public void restoreNote() {
        // Reads the note fresh from the database by the selected id. It then saves status 1 and
        // the current time, the same way restoreAllNotes does.
        int id = selectedNote.getId();
        NoteRecord note = database.getNote(id);

        note.setStatus(1);

        Calendar c = Calendar.getInstance();
        String modifiedDate = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());

        note.setModifiedDate(modifiedDate);
        note.setReminderYear(c.get(Calendar.YEAR));
        note.setReminderMonth(c.get(Calendar.MONTH));
        note.setReminderDay(c.get(Calendar.DAY_OF_MONTH));
        note.setReminderHour(c.get(Calendar.HOUR_OF_DAY));
        note.setReminderMinute(c.get(Calendar.MINUTE));

        database.updateNote(note);

        Resources resources = getResources();
        Drawable icon = resources.getDrawable(R.drawable.ic_action_done);
        String message = resources.getString(R.string.tst_note_restored);
        showToast(icon, message, 2);

        // Closes the dialog stored by showOptionsDialog, which must have been created before this
        // runs.
        optionsDialog.dismiss();

        refreshNotes();

        // Scheduled after the note is saved and the grid refreshed, and only for reminder 1.
        if (note.getReminder() == 1) {
            scheduleReminder(note.getId(), note.getReminderId());
        }
    }
}
