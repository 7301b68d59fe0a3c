/*
 * Shows the notes of one notebook in a grid and lets the user search, sort and create them, and
 * act on a single chosen note: delete, archive, recolor, move, share, lock and set reminders.
 * Creation and lifecycle code load preferences, read the notebook id from the launching intent and
 * call refreshNotes, which queries the database and rebuilds the grid adapter. Item clicks and
 * dialog choices are handled by separate listener objects that get this activity and call back
 * into its public methods. Those methods act on the currentNote field, so a note must be chosen
 * before any dialog runs. The static fields let the static searchNotes reach the grid, database
 * and context of the latest instance.
 */
package com.selnodex.notepad;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.GridLayoutAnimationController;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnodex.notepad.adapter.ColorAdapter;
import com.selnodex.notepad.adapter.NoteListAdapter;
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
 * NewApi lint checks are suppressed for the whole class; the status bar call in onCreate is
 * instead guarded by a Lollipop version check.
 */
@SuppressLint("NewApi")
public class NotebookNotesActivity extends AppCompatActivity implements SearchView.OnQueryTextListener,
        DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

	/**
	 * Static so the static searchNotes can swap its adapter; onCreate reassigns it, so it always
	 * points at the most recently created instance's grid.
	 */
	static GridView gridView;
	Toolbar toolbar;
	ActionBar actionBar;
	SearchView searchView;
	/**
	 * Static, so a query typed here outlives this activity instance and is reused by onResume and
	 * the sort handlers of a later instance while the process lives.
	 */
	static String searchQuery = "";
	/**
	 * Values 1 to 4 are title, color, oldest created and newest created, matching the menu items
	 * checked in onCreateOptionsMenu; onCreate starts at 4.
	 */
	static int sortOrder;
	static NoteListAdapter noteAdapter;
	static List<NoteRecord> notes;
	/**
	 * Created in onCreate before the first refreshNotes; every query, update and reminder call in
	 * this class goes through it.
	 */
	static NoteDatabase noteDatabase;
	/**
	 * Set to this in onCreate and used for inflaters, system services and adapters, including from
	 * the static searchNotes.
	 */
	static Context context;
	int animationType;
	boolean deleteTrashNotes;
	int trashNotesLimit;
	String changePasswordSetting;
	RelativeLayout adLayout;
	Handler handler;
	Runnable adRunnable;
	AdView adView;
	AlertDialog.Builder optionsBuilder, colorBuilder, notebookChooserBuilder, setPasswordBuilder, verifyPasswordBuilder;
	AlertDialog optionsDialog, colorDialog, setPasswordDialog, verifyPasswordDialog, reminderDialog,
			notebookChooserDialog;
	DatePickerDialog datePicker;
	TimePickerDialog timePicker;
	List<ColorItem> colorList;
	List reminderOptions;
	List<Notebook> notebookList;
	ColorAdapter colorAdapter;
	NotebookAdapter notebookAdapter;
	NoteRecord currentNote;
	int noteColor;
	int fontStyle;
	int fontSize;
	boolean gridAnimationEnabled;
	int notebookId;
	Animation animation;
	LayoutAnimationController layoutAnimation;
	GridLayoutAnimationController gridLayoutAnimation;
	TextView emptyText;
	View emptyLayout;
	SharedPreferences preferences;
	boolean adsRemoved;
	String defaultColor = "#D0D0D0";
	final int[] optionValues = { 1, 2, 3, 4, 5, 6, 7, 8 };
	/**
	 * Request code that pairs startVoiceRecognition with the matching branch of onActivityResult.
	 */
	final private static int VOICE_RECOGNITION_REQUEST_CODE = 100;
	RelativeLayout transparentLayout;
	FloatingActionsMenu actionsMenu;
	FloatingActionButton createNoteButton, createListButton, createCameraButton, createVoiceButton, createReminderButton;
	/**
	 * True from launching speech recognition until the next onResume, which clears it and skips
	 * that one reload of the grid.
	 */
	boolean voiceRecognitionStarted;
	/**
	 * Checked by onStart together with adsRemoved before posting adRunnable to the handler.
	 */
	boolean adStarted = false;

	AdListener adListener = new NotebookAdListener(this);

	/**
	 * Loops over every item by index, so one call hides or shows the whole menu.
	 */
	void setMenuVisible(final Menu menu, final boolean visible) {
		for (int i = 0; i < menu.size(); i++) {
			menu.getItem(i).setVisible(visible);
		}
	}

	/**
	 * The searchable configuration is only attached when the search service is available; the text
	 * and focus listeners are attached either way.
	 */
	private void setupSearchView(MenuItem searchItem) {
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		if (searchManager != null) {
			SearchableInfo info = searchManager.getSearchableInfo(getComponentName());
			searchView.setSearchableInfo(info);
		}
		searchView.setOnQueryTextListener(this);
		searchView.setOnQueryTextFocusChangeListener(new SearchFocusListener(this));
	}

	/**
	 * Replaces both the note list and the adapter, but leaves the grid's item click listeners and
	 * the empty-state views as refreshNotes last set them, so refreshNotes must have run first.
	 * Example: input "milk" with sortOrder 1 asks the database for this notebook's notes matching
	 * "milk", in title order.
	 */
	public static void searchNotes(int notebook, String input) {
		searchQuery = input;
		notes = noteDatabase.searchNotesByNotebookSorted(notebook, searchQuery, sortOrder);
		noteAdapter = new NoteListAdapter(context, R.layout.grid_view_item, notes);
		gridView.setAdapter(noteAdapter);
	}

	public void requestSetPassword() {
		showSetPasswordDialog();
	}

	/**
	 * Builds and shows the password prompt used to lock, unlock or just verify a note; currentNote
	 * must be set because the header depends on its locked value.
	 */
	public void showVerifyPasswordDialog() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View dialogLayout = inflater.inflate(R.layout.dialog_verify_password, null);
		TextView headerTitle = (TextView) dialogLayout.findViewById(R.id.dialog_header_title);
		String verifyPasswordTitle = getResources().getString(R.string.dlg_header_title_verify_password);
		String lockTitle = getResources().getString(R.string.dlg_header_title_lock);
		String unlockTitle = getResources().getString(R.string.dlg_header_title_unlock);
		String positiveLabel = getResources().getString(R.string.dlg_button_ok);
		String negativeLabel = getResources().getString(R.string.dlg_button_cancel);
		final EditText enterPwdEdit = (EditText) dialogLayout.findViewById(R.id.edit_enter_password);
		final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		enterPwdEdit.setOnFocusChangeListener(new PasswordFieldFocusListener(this, imm));
		// A new builder and dialog are made on every call, so the field always refers to the last
		// dialog shown.
		verifyPasswordBuilder = new AlertDialog.Builder(context);

		// Once a password exists, the header shows unlock for a locked note (locked 1) and
		// lock otherwise.
		if (pendingLockToggle == true) {
			if (currentNote.getLocked() == 1) {
				headerTitle.setText(unlockTitle);
			} else {
				headerTitle.setText(lockTitle);
			}
		} else {
			headerTitle.setText(verifyPasswordTitle);
		}
		// Null button listeners here, replaced after show, keep the dialog open on a tap so the
		// listener can reject a wrong password; getButton only returns the buttons once the dialog
		// is shown.
		verifyPasswordBuilder.setView(dialogLayout);
		verifyPasswordBuilder.setPositiveButton(positiveLabel, null);
		verifyPasswordBuilder.setNegativeButton(negativeLabel, null);
		verifyPasswordDialog = verifyPasswordBuilder.create();

		// Must come before the getButton calls below, which would return null on a dialog that was
		// never shown.
		verifyPasswordDialog.show();
		verifyPasswordDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
				new NotesPasswordConfirmListener(this, enterPwdEdit, imm));
		verifyPasswordDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(
				new NotesPasswordCancelListener(this, imm, enterPwdEdit));
	}

	public void requestVerifyPassword() {
		showVerifyPasswordDialog();
	}

	/**
	 * Routes the lock action: only an unlocked note with no password stored goes to setting a
	 * password; every other case asks for the existing one.
	 */
	public void handlePasswordAction() {
		// A locked value of 1 marks the note as locked, so unlocking always needs the existing
		// password.
		if (currentNote.getLocked() == 1) {
			requestVerifyPassword();
		} else {
			// "029" is the stored default, meaning no password has been set yet
			if (changePasswordSetting.equals("029")) {
				requestSetPassword();
			} else {
				requestVerifyPassword();
			}
		}
	}

	/**
	 * Clears every pending-action flag, including pendingLockToggle, which decides the verify
	 * dialog's header.
	 */
	public void resetFlags() {
		pendingOpenDetails = false;
		pendingEdit = false;
		pendingDelete = false;
		pendingArchive = false;
		pendingColorChange = false;
		pendingShare = false;
		pendingMove = false;
		pendingLockToggle = false;
		pendingReminder = false;
	}

	/**
	 * Rebuilt on every show so the date options from NoteUtils are fresh; the option list adapter
	 * gets 6 as its last argument, and item taps go to NotesMenuItemClickListener.
	 */
	public void buildReminderDialog() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogLayout = inflater.inflate(R.layout.dialog_common_list, null);
		TextView headerTitle = (TextView) dialogLayout.findViewById(R.id.dialog_header_title);
		ListView menuView = (ListView) dialogLayout.findViewById(R.id.list_options);
		String reminderTitle = getResources().getString(R.string.dlg_header_title_update_reminder);
		headerTitle.setText(reminderTitle);
		reminderOptions = NoteUtils.getDateOptions();
		menuView.setAdapter(new OptionListAdapter(context, reminderOptions, 6));
		menuView.setOnItemClickListener(new NotesMenuItemClickListener(this));
		// Reuses the shared optionsBuilder field, so after this call it holds the reminder
		// dialog's settings, not the options dialog's.
		optionsBuilder = new AlertDialog.Builder(context);
		optionsBuilder.setView(dialogLayout);
		reminderDialog = optionsBuilder.create();
	}

	public void showReminderDialog() {
		buildReminderDialog();
		reminderDialog.show();
	}

	/**
	 * Starts the reminder flow: the date picker opens on today, and its onDateSet callback opens
	 * the time picker, whose onTimeSet calls saveReminder.
	 */
	public void showDatePicker() {
		Calendar calendar = Calendar.getInstance();
		datePicker = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), true);
		// Years outside 1985 to 2028 cannot be picked, so a reminder year always lies in that
		// range.
		datePicker.setYearRange(1985, 2028);
		datePicker.setCloseOnSingleTapDay(false);
		// The "datepicker" tag is what onCreate looks up after recreation to reattach this
		// activity as the listener.
		datePicker.show(getSupportFragmentManager(), "datepicker");
	}

	/**
	 * Opens on the current hour and minute and is found again by the "timepicker" tag in onCreate.
	 */
	public void showTimePicker() {
		Calendar calendar = Calendar.getInstance();
		timePicker = TimePickerDialog.newInstance(this, calendar.get(Calendar.HOUR_OF_DAY),
				calendar.get(Calendar.MINUTE), false, false);
		timePicker.setCloseOnSingleTapMinute(false);
		timePicker.show(getSupportFragmentManager(), "timepicker");
	}

	/**
	 * Turns the reminder off: the note gets reminder 0 and its reminder fields stamped with the
	 * current time, the reminder row gets status 2, and the alarm is cancelled. currentNote must
	 * already own a reminder row, because its stored reminder id is looked up.
	 */
	public void clearReminder() {
		currentNote.setReminder(0);
		Calendar calendar = Calendar.getInstance();
		String date = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
		currentNote.setModifiedDate(date);
		currentNote.setReminderYear(calendar.get(Calendar.YEAR));
		currentNote.setReminderMonth(calendar.get(Calendar.MONTH));
		currentNote.setReminderDay(calendar.get(Calendar.DAY_OF_MONTH));
		currentNote.setReminderHour(calendar.get(Calendar.HOUR_OF_DAY));
		currentNote.setReminderMinute(calendar.get(Calendar.MINUTE));
		// The note is written before its reminder row is loaded and updated; the two writes are
		// separate calls.
		noteDatabase.updateNote(currentNote);
		Reminder reminderSettings = noteDatabase.getReminder(currentNote.getReminderId());
		reminderSettings.setStatus(2);
		noteDatabase.updateReminder(reminderSettings);
		// Cancels using the same note id and reminder id that scheduleReminder used, so the
		// matching PendingIntent is found.
		cancelReminder(currentNote.getId(), currentNote.getReminderId());
		Resources resources = getResources();
		showToast(resources.getDrawable(R.drawable.ic_action_reminder),
				resources.getString(R.string.tst_reminder_canceled), 2);
		// Reloads the grid so the note's changed reminder state shows at once.
		refreshNotes();
	}

	/**
	 * Reminder 1 means the note already owns a reminder row, whose id is kept as its reminder
	 * id. That row is updated in place. Otherwise a new row is inserted and its id is stored on
	 * the note. In both branches the note's own reminder fields record when the change was made,
	 * while the alarm uses the picked reminderYear to reminderMinute.
	 */
	public void saveReminder() {
		// Timestamp for the reminder row's created date, formatted in the default locale's
		// date-time style.
		String date = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
		if (currentNote.getReminder() == 1) {
			Reminder reminderSettings = noteDatabase.getReminder(currentNote.getReminderId());
			reminderSettings.setCreatedDate(date);
			reminderSettings.setReminderYear(reminderYear);
			reminderSettings.setReminderMonth(reminderMonth);
			reminderSettings.setReminderDay(reminderDay);
			reminderSettings.setReminderHour(reminderHour);
			reminderSettings.setReminderMinute(reminderMinute);
			noteDatabase.updateReminder(reminderSettings);
			currentNote.setReminder(1);
			currentNote.setReminderId(reminderSettings.getId());
			// A second Calendar for the current moment; its values go on the note, while the
			// picked values go only into the reminder row and the alarm.
			Calendar calendar = Calendar.getInstance();
			date = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
			currentNote.setModifiedDate(date);
			currentNote.setReminderYear(calendar.get(Calendar.YEAR));
			currentNote.setReminderMonth(calendar.get(Calendar.MONTH));
			currentNote.setReminderDay(calendar.get(Calendar.DAY_OF_MONTH));
			currentNote.setReminderHour(calendar.get(Calendar.HOUR_OF_DAY));
			currentNote.setReminderMinute(calendar.get(Calendar.MINUTE));
			noteDatabase.updateNote(currentNote);
			// set() changes year to minute but keeps the current second and millisecond of
			// getInstance. Example: 14:30 picked on day 5 with reminderMonth 2 (March, since
			// Calendar months start at 0) fires at 14:30 plus whatever seconds the clock showed
			// when saving.
			Calendar alarmCalendar = Calendar.getInstance();
			alarmCalendar.set(reminderYear, reminderMonth, reminderDay, reminderHour, reminderMinute);
			// Scheduling with the same reminder id replaces any alarm already set for this
			// reminder, because the PendingIntent matches.
			scheduleReminder(currentNote.getId(), currentNote.getReminderId(), alarmCalendar);
			Resources resources = getResources();
			showToast(resources.getDrawable(R.drawable.ic_action_reminder),
					resources.getString(R.string.tst_reminder_updated), 2);
			refreshNotes();
		} else {
			Reminder reminderSettings = new Reminder();
			reminderSettings.setCreatedDate(date);
			reminderSettings.setReminderYear(reminderYear);
			reminderSettings.setReminderMonth(reminderMonth);
			reminderSettings.setReminderDay(reminderDay);
			reminderSettings.setReminderHour(reminderHour);
			reminderSettings.setReminderMinute(reminderMinute);
			// The database returns a long row id, cut to int here; the int is the note's reminder
			// id and the PendingIntent request code.
			int reminderId = (int) noteDatabase.insertReminder(reminderSettings);
			currentNote.setReminder(1);
			currentNote.setReminderId(reminderId);
			Calendar calendar = Calendar.getInstance();
			date = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
			currentNote.setModifiedDate(date);
			currentNote.setReminderYear(calendar.get(Calendar.YEAR));
			currentNote.setReminderMonth(calendar.get(Calendar.MONTH));
			currentNote.setReminderDay(calendar.get(Calendar.DAY_OF_MONTH));
			currentNote.setReminderHour(calendar.get(Calendar.HOUR_OF_DAY));
			currentNote.setReminderMinute(calendar.get(Calendar.MINUTE));
			noteDatabase.updateNote(currentNote);
			Calendar alarmCalendar = Calendar.getInstance();
			alarmCalendar.set(reminderYear, reminderMonth, reminderDay, reminderHour, reminderMinute);
			scheduleReminder(currentNote.getId(), reminderId, alarmCalendar);
			Resources resources = getResources();
			showToast(resources.getDrawable(R.drawable.ic_action_reminder),
					resources.getString(R.string.tst_reminder_added), 2);
			refreshNotes();
		}
	}

	/**
	 * Locked notes get a different option array; NotesOptionsDialogListener maps the tapped index
	 * to an action on currentNote.
	 */
	public void showOptionsDialog() {
		String[] optionItems;
		if (currentNote.getLocked() == 1) {
			optionItems = getResources().getStringArray(R.array.options_notes_locked);
		} else {
			optionItems = getResources().getStringArray(R.array.options_notes_normal);
		}
		optionsBuilder = new AlertDialog.Builder(context);
		optionsBuilder.setItems(optionItems, new NotesOptionsDialogListener(this));
		optionsDialog = optionsBuilder.create();
		optionsDialog.show();
	}

	/**
	 * Sends the note as plain text through the system chooser; the title is used for both the
	 * title and subject extras.
	 */
	public void shareNote() {
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		String noteTitle = currentNote.getTitle();
		String noteSubject = currentNote.getTitle();
		String noteBody = currentNote.getBody();
		String notePostscript = getResources().getString(R.string.shared_via);
		String dialogTitle = getResources().getString(R.string.dlg_header_title_share);
		shareIntent.putExtra(Intent.EXTRA_TITLE, noteTitle);
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, noteSubject);
		// The postscript string is appended directly to the body with nothing added between them.
		shareIntent.putExtra(Intent.EXTRA_TEXT, noteBody + notePostscript);
		startActivity(Intent.createChooser(shareIntent, dialogTitle));
	}

	/**
	 * Called from onCreate and on every onResume, so changes made in settings apply when the user
	 * comes back.
	 */
	public void loadPreferences() {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		adsRemoved = preferences.getBoolean("pref_key_remove_ads", false);
		// Ads stay hidden whatever the stored preference says
		adsRemoved = true;
		// These preferences are stored as strings and parsed here; a stored value that is not a
		// whole number makes parseInt throw NumberFormatException.
		noteColor = Integer.parseInt(preferences.getString("pref_key_note_color", "1"));
		fontStyle = Integer.parseInt(preferences.getString("pref_key_font_style", "1"));
		fontSize = Integer.parseInt(preferences.getString("pref_key_font_size", "2"));
		gridAnimationEnabled = preferences.getBoolean("pref_key_grid_animation", true);
		animationType = Integer.parseInt(preferences.getString("pref_key_animation_type", "1"));
		deleteTrashNotes = preferences.getBoolean("pref_key_delete_trash_notes", true);
		// Defaults apply when a key has never been saved: color 1, font style 1, font size 2,
		// animation 1, trash limit 500.
		trashNotesLimit = Integer.parseInt(preferences.getString("pref_key_trash_notes_limit", "500"));
		changePasswordSetting = preferences.getString("pref_key_set_change_password", "029");

	}

	/**
	 * Rebuilds the same intent as scheduleReminder, with the reminder id as request code.
	 * PendingIntent matching compares the component and request code, not the extras, so the alarm
	 * set earlier is the one cancelled.
	 */
	public void cancelReminder(int noteId, int reminderId) {
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.putExtra("REMINDER_ID", reminderId);
		intent.putExtra("NOTE_ID", noteId);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, reminderId, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
	}

	/**
	 * Uses wall clock time with RTC_WAKEUP, so the alarm wakes the device. FLAG_UPDATE_CURRENT
	 * refreshes the extras of an existing PendingIntent with the same request code, so each
	 * reminder id has at most one alarm.
	 */
	public void scheduleReminder(int noteId, int reminderId, Calendar calendar) {
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.putExtra("REMINDER_ID", reminderId);
		intent.putExtra("NOTE_ID", noteId);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, reminderId, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
	}

	/**
	 * Opens NoteCreateActivity for this notebook; type picks the kind of note and text pre-fills
	 * its description, as the voice result does.
	 */
	public void startNoteCreation(int type, String text) {
		Intent intent = new Intent(context, NoteCreateActivity.class);
		intent.putExtra("NOTE_CREATION_TYPE", type);
		intent.putExtra("NOTE_DESCRIPTION", text);
		intent.putExtra("NOTE_IS_NOTEBOOK", true);
		intent.putExtra("NOTEBOOK_ID", notebookId);
		startActivity(intent);
	}

	/**
	 * Builds a custom toast whose look comes from type: 1 info, 2 success, 3 warning, 4 error. The
	 * callers in this class pass 2 or 4.
	 */
	public void showToast(Drawable icon, String message, int type) {

		View layout = null;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		switch (type) {
		case 1:
			layout = inflater.inflate(R.layout.toast_custom_info, null);
			break;
		case 2:
			layout = inflater.inflate(R.layout.toast_custom_success, null);
			break;
		case 3:
			layout = inflater.inflate(R.layout.toast_custom_warning, null);
			break;
		case 4:
			layout = inflater.inflate(R.layout.toast_custom_error, null);
			break;
		default:
			break;

		}

		ImageView toastIcon = (ImageView) layout.findViewById(R.id.icon_toast);
		TextView toastText = (TextView) layout.findViewById(R.id.text_toast);
		toastIcon.setImageDrawable(icon);
		toastText.setText(message);
		Toast toast = new Toast(context);
		// Placed at the bottom, raised by 125 pixels.
		toast.setGravity(Gravity.BOTTOM, 0, 125);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();

	}

	/**
	 * Reminder date and time from the pickers, read by saveReminder and saved across recreation.
	 * The defaults are replaced before a save on the picker path; month counts from 0 as in
	 * Calendar, so the default 1 is February.
	 */
	int reminderYear = 2000;
	int reminderMonth = 1;
	int reminderDay = 1;
	int reminderHour = 12;
	int reminderMinute = 30;
	/**
	 * Pending-action flags cleared together by resetFlags; in this class only pendingLockToggle is
	 * read, to choose the verify dialog's header.
	 */
	boolean pendingOpenDetails = false;
	boolean pendingEdit = false;
	boolean pendingDelete = false;
	boolean pendingArchive = false;
	boolean pendingColorChange = false;
	boolean pendingShare = false;
	boolean pendingMove = false;
	boolean pendingLockToggle = false;
	boolean pendingReminder = false;

	/**
	 * Keeps the picked date, then opens the time picker; saving waits until a time is chosen.
	 */
	@Override
	public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
		reminderYear = year;
		reminderMonth = month;
		reminderDay = day;
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, reminderYear);
		calendar.set(Calendar.MONTH, reminderMonth);
		calendar.set(Calendar.DATE, reminderDay);
		showTimePicker();
	}

	/**
	 * Keeps the picked time; by now the date fields are set, so saveReminder can build the full
	 * alarm moment.
	 */
	@Override
	public void onTimeSet(RadialPickerLayout radialPickerLayout, int hourOfDay, int minute) {
		reminderHour = hourOfDay;
		reminderMinute = minute;
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, reminderHour);
		calendar.set(Calendar.MINUTE, reminderMinute);
		saveReminder();
	}

	/**
	 * Returning false lets the SearchView run its default submit action; filtering has already
	 * happened in onQueryTextChange.
	 */
	@Override
	public boolean onQueryTextSubmit(String query) {
		return false;
	}

	/**
	 * Filters on every keystroke; clearing the box passes an empty query to searchNotes.
	 */
	@Override
	public boolean onQueryTextChange(String newText) {
		searchQuery = newText;
		searchNotes(notebookId, searchQuery);
		return true;
	}

	/**
	 * Every listener gets this activity so it can call back into its methods; the transparent
	 * layer gets both click and touch listeners.
	 */
	public void setupClickListeners() {
		createNoteButton.setOnClickListener(new NotebookNotesNewTextNoteListener(this));
		createListButton.setOnClickListener(new NotebookNotesNewChecklistListener(this));
		createCameraButton.setOnClickListener(new NotebookNotesNewPhotoNoteListener(this));
		createVoiceButton.setOnClickListener(new NotesCollapseMenuListener(this));
		createReminderButton.setOnClickListener(new NotebookNotesNewReminderNoteListener(this));
		actionsMenu.setOnFloatingActionsMenuUpdateListener(new NotesFabMenuUpdateListener(this));
		transparentLayout.setOnClickListener(new NotesFabCollapseClickListener(this));
		transparentLayout.setOnTouchListener(new NotesFabCollapseTouchListener(this));
	}

	/**
	 * The flag is set before the launch so onResume after the recognizer returns skips one reload.
	 */
	public void startVoiceRecognition() {
		voiceRecognitionStarted = true;
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		try {
			startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
		} catch (ActivityNotFoundException exception) {
			// No recognizer was started, so nothing will come back, and the flag is cleared here
			// instead of by onResume.
			voiceRecognitionStarted = false;
			Resources resources = getResources();
			showToast(resources.getDrawable(R.drawable.ic_toast_error),
					resources.getString(R.string.tst_voice_recog_error), 4);
		}
	}

	/**
	 * Opens the details screen by note id only; that activity reloads the note from storage.
	 */
	public void openNoteDetails() {
		int noteId = currentNote.getId();
		Intent intent = new Intent(context, NoteDetailsActivity.class);
		intent.putExtra("NOTE_ID", noteId);
		startActivity(intent);
	}

	/**
	 * Opens the editor the same way, by the current note's id.
	 */
	public void openNoteEditor() {
		int noteId = currentNote.getId();
		Intent intent = new Intent(context, NoteEditActivity.class);
		intent.putExtra("NOTE_ID", noteId);
		startActivity(intent);
	}

	/**
	 * The note's notebook is looked up in the database, so getNotebook must find a row for that
	 * id.
	 */
	public void requestDeleteNote() {

		// This local shadows the notebookId field. It holds the note's own notebook, taken from
		// the note's notebook id. A locked notebook gets the locked-note dialog.
		int notebookId = currentNote.getNotebookId();
		int locked = noteDatabase.getNotebook(notebookId).getLocked();

		if (locked == 1) {
			showDeleteLockedNoteDialog();
		} else {
			showDeleteNoteDialog();
		}
	}

	/**
	 * Only the voice request code is handled; a cancelled or empty result shows an error toast
	 * instead of creating a note.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case VOICE_RECOGNITION_REQUEST_CODE:
			if (resultCode == RESULT_OK && data != null) {
				// The first entry is the recognizer's top-ranked match, and it becomes the new
				// note's description with creation type 40.
				ArrayList<String> resultsList = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				startNoteCreation(40, resultsList.get(0));
			} else {
				Resources resources = getResources();
				showToast(resources.getDrawable(R.drawable.ic_toast_error),
						resources.getString(R.string.tst_voice_not_recog), 4);
			}
			break;
		}
	}

	/**
	 * An expanded floating menu is collapsed first, so back only leaves the screen once the menu
	 * is closed.
	 */
	@Override
	public void onBackPressed() {
		if (actionsMenu != null) {
			if (actionsMenu.isExpanded()) {
				actionsMenu.collapse();
			} else {
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * The order matters: context must be set before loadPreferences and the database, and the
	 * toolbar must set actionBar before refreshNotes writes its title.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notebook_notes);
		context = this;

		// Status bar coloring needs Lollipop or later; older versions keep the theme's default.
		Window window = getWindow();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(context.getResources().getColor(R.color.colorPrimaryDark));
		}

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		// actionBar is only set when the layout has a toolbar; refreshNotes uses it without a
		// check.
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			actionBar = getSupportActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		emptyLayout = findViewById(R.id.layout_empty);
		emptyText = (TextView) findViewById(R.id.text_empty);
		gridView = (GridView) findViewById(R.id.grid_view_notes);
		transparentLayout = (RelativeLayout) findViewById(R.id.layout_transparent);
		actionsMenu = (FloatingActionsMenu) findViewById(R.id.fab_actions);
		createNoteButton = (FloatingActionButton) findViewById(R.id.action_create_note);
		createListButton = (FloatingActionButton) findViewById(R.id.action_create_list);
		createCameraButton = (FloatingActionButton) findViewById(R.id.action_create_camera);
		createVoiceButton = (FloatingActionButton) findViewById(R.id.action_create_voice);
		createReminderButton = (FloatingActionButton) findViewById(R.id.action_create_reminder);
		setupClickListeners();
		adLayout = (RelativeLayout) findViewById(R.id.layout_ad);
		adView = (AdView) findViewById(R.id.adView);
		loadPreferences();
		adLayout = (RelativeLayout) findViewById(R.id.layout_ad);
		adView = (AdView) findViewById(R.id.adView);
		// The handler and ad runnable are only created when ads show, which is why onStart and
		// onStop test adsRemoved before using them.
		if (adsRemoved) {
			adLayout.setVisibility(View.GONE);
		} else {
			handler = new Handler();
			adRunnable = new NotesAdLoadRunnable(this);
			adView.setAdListener(adListener);
			adView.loadAd(new AdRequest.Builder().build());
		}

		// Newest-created first is the default, replaced below by a saved order after recreation.
		sortOrder = 4;
		optionsBuilder = new AlertDialog.Builder(context);
		noteDatabase = new NoteDatabase(context);
		// A missing NOTEBOOK_ID extra falls back to 0.
		notebookId = getIntent().getExtras().getInt("NOTEBOOK_ID", 0);

		// After recreation, retained picker fragments still point to the old activity, so the
		// listeners are set again here to route results to this instance.
		if (savedInstanceState != null) {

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

			// The note id was saved as a string so a missing key returns null, meaning no note was
			// chosen; only then are the reminder fields restored.
			String noteId = savedInstanceState.getString("SAVE_INSTANCE_STATE_NOTE_ID");
			if (noteId != null) {
				currentNote = noteDatabase.getNote(Integer.parseInt(noteId));
				reminderYear = savedInstanceState.getInt("SAVE_INSTANCE_STATE_REMINDER_YEAR");
				reminderMonth = savedInstanceState.getInt("SAVE_INSTANCE_STATE_REMINDER_MONTH");
				reminderDay = savedInstanceState.getInt("SAVE_INSTANCE_STATE_REMINDER_DAY");
				reminderHour = savedInstanceState.getInt("SAVE_INSTANCE_STATE_REMINDER_HOUR");
				reminderMinute = savedInstanceState.getInt("SAVE_INSTANCE_STATE_REMINDER_MINUTE");
			}

			sortOrder = savedInstanceState.getInt("SAVE_INSTANCE_STATE_SORT_ORDER");

		}

		// Fills the grid with the full notebook; onResume runs next and may replace it with search
		// results.
		refreshNotes();

	}

	/**
	 * Called after onCreate, so the check mark reflects the current sortOrder, including a
	 * restored one.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.notebook_notes, menu);
		final MenuItem searchItem = menu.findItem(R.id.action_search);
		searchView = (SearchView) searchItem.getActionView();
		setupSearchView(searchItem);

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
		// Case 4 has no break and falls into default, which only breaks.
		default:
			break;
		}

		return true;
	}

	/**
	 * Every sort item stores its order and then reloads, keeping an active search filter.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		// The home button closes an open floating menu before it finishes the activity.
		case android.R.id.home:
			if (actionsMenu.isExpanded()) {
				actionsMenu.collapse();
			} else {
				finish();
			}
			break;
		case R.id.action_sort_order_title:
			sortOrder = 1;
			// A non-empty query re-runs the search in the new order; otherwise the whole notebook
			// is reloaded. Example: with query "milk", picking title calls searchNotes(notebookId,
			// "milk") with sortOrder 1.
			if (searchQuery.length() > 0) {
				searchNotes(notebookId, searchQuery);
			} else {
				refreshNotes();
			}
			// Flips the tapped item's check state.
			if (item.isChecked()) {
				item.setChecked(false);
			} else {
				item.setChecked(true);
			}
			break;
		case R.id.action_sort_order_color:
			sortOrder = 2;
			if (searchQuery.length() > 0) {
				searchNotes(notebookId, searchQuery);
			} else {
				refreshNotes();
			}
			if (item.isChecked()) {
				item.setChecked(false);
			} else {
				item.setChecked(true);
			}
			break;
		case R.id.action_sort_order_created_old:
			sortOrder = 3;
			if (searchQuery.length() > 0) {
				searchNotes(notebookId, searchQuery);
			} else {
				refreshNotes();
			}
			if (item.isChecked()) {
				item.setChecked(false);
			} else {
				item.setChecked(true);
			}
			break;
		case R.id.action_sort_order_created_new:
			sortOrder = 4;
			if (searchQuery.length() > 0) {
				searchNotes(notebookId, searchQuery);
			} else {
				refreshNotes();
			}
			if (item.isChecked()) {
				item.setChecked(false);
			} else {
				item.setChecked(true);
			}
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	/**
	 * Runs after onActivityResult, so the voice flag set before recognition is still true here and
	 * gets consumed.
	 */
	@Override
	public void onResume() {
		super.onResume();
		loadPreferences();
		// Each branch either consumes the voice flag and skips one reload, or reloads with or
		// without the kept query.
		if (searchQuery.length() > 0) {
			if (voiceRecognitionStarted) {
				voiceRecognitionStarted = false;
			} else {
				searchNotes(notebookId, searchQuery);
			}
		} else {
			if (voiceRecognitionStarted) {
				voiceRecognitionStarted = false;
			} else {
				refreshNotes();
			}
		}
	}

	/**
	 * The reminder fields are only saved with a chosen note, matching the null check when onCreate
	 * restores them.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		if (currentNote != null) {
			// Saved as a string so that its absence reads back as null in onCreate.
			savedInstanceState.putString("SAVE_INSTANCE_STATE_NOTE_ID", String.valueOf(currentNote.getId()));
			savedInstanceState.putInt("SAVE_INSTANCE_STATE_REMINDER_YEAR", reminderYear);
			savedInstanceState.putInt("SAVE_INSTANCE_STATE_REMINDER_MONTH", reminderMonth);
			savedInstanceState.putInt("SAVE_INSTANCE_STATE_REMINDER_DAY", reminderDay);
			savedInstanceState.putInt("SAVE_INSTANCE_STATE_REMINDER_HOUR", reminderHour);
			savedInstanceState.putInt("SAVE_INSTANCE_STATE_REMINDER_MINUTE", reminderMinute);
		}
		savedInstanceState.putInt("SAVE_INSTANCE_STATE_SORT_ORDER", sortOrder);
	}

	/**
	 * Posts the ad runnable only when ads show and have not started.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if (!adsRemoved && !adStarted) {
			handler.post(adRunnable);
		}
	}

	/**
	 * Removes any pending ad runnable so it does not run while the screen is hidden.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if (!adsRemoved && adRunnable != null) {
			handler.removeCallbacks(adRunnable);
		}
	}

	/**
	 * Plain delete confirmation for a note in an unlocked notebook; the confirm listener acts on
	 * currentNote.
	 */
	public void showDeleteNoteDialog() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogLayout = inflater.inflate(R.layout.dialog_common, null);
		TextView headerTitle = (TextView) dialogLayout.findViewById(R.id.dialog_header_title);
		TextView contentDescription = (TextView) dialogLayout.findViewById(R.id.dialog_content_description);
		String deleteTitle = getResources().getString(R.string.dlg_header_title_delete);
		String deleteMessage = getResources().getString(R.string.dlg_content_delete_note);
		String positiveLabel = getResources().getString(R.string.dlg_button_ok);
		String negativeLabel = getResources().getString(R.string.dlg_button_cancel);
		headerTitle.setText(deleteTitle);
		contentDescription.setText(deleteMessage);
		AlertDialog.Builder deleteBuilder = new AlertDialog.Builder(context);
		deleteBuilder.setView(dialogLayout);
		deleteBuilder.setPositiveButton(positiveLabel, new DeleteNoteConfirmListener(this));
		deleteBuilder.setNegativeButton(negativeLabel, new NotebookDeleteCancelListener(this));
		deleteBuilder.create().show();
	}

	/**
	 * Used for notes in a locked notebook; the radio group goes to the confirm listener, which
	 * reads the chosen status when OK is tapped.
	 */
	public void showDeleteLockedNoteDialog() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogLayout = inflater.inflate(R.layout.dialog_delete_locked_notebook_note, null);
		RadioGroup statusGroup = (RadioGroup) dialogLayout
				.findViewById(R.id.radio_group_delete_notebook_notes_status);
		String positiveLabel = getResources().getString(R.string.dlg_button_ok);
		String negativeLabel = getResources().getString(R.string.dlg_button_cancel);

		AlertDialog.Builder archiveBuilder = new AlertDialog.Builder(context);
		archiveBuilder.setView(dialogLayout);
		archiveBuilder.setPositiveButton(positiveLabel, new NotebookNotesDeleteWithStatusListener(this, statusGroup));
		archiveBuilder.setNegativeButton(negativeLabel, new NotebookNotesDeleteLockedCancelListener(this));
		archiveBuilder.create().show();
	}

	/**
	 * Same routing as requestDeleteNote: the note's own notebook, loaded from the database, picks
	 * the plain or locked archive dialog.
	 */
	public void requestArchiveNote() {

		int notebookId = currentNote.getNotebookId();
		int locked = noteDatabase.getNotebook(notebookId).getLocked();

		if (locked == 1) {
			showArchiveLockedNoteDialog();
		} else {
			showArchiveNoteDialog();
		}
	}

	/**
	 * Plain archive confirmation; ArchiveNoteConfirmListener acts on currentNote.
	 */
	public void showArchiveNoteDialog() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogLayout = inflater.inflate(R.layout.dialog_common, null);
		TextView headerTitle = (TextView) dialogLayout.findViewById(R.id.dialog_header_title);
		TextView contentDescription = (TextView) dialogLayout.findViewById(R.id.dialog_content_description);
		String archiveTitle = getResources().getString(R.string.dlg_header_title_archive);
		String archiveMessage = getResources().getString(R.string.dlg_content_archive_note);
		String positiveLabel = getResources().getString(R.string.dlg_button_ok);
		String negativeLabel = getResources().getString(R.string.dlg_button_cancel);
		headerTitle.setText(archiveTitle);
		contentDescription.setText(archiveMessage);
		AlertDialog.Builder archiveBuilder = new AlertDialog.Builder(context);
		archiveBuilder.setView(dialogLayout);
		archiveBuilder.setPositiveButton(positiveLabel, new ArchiveNoteConfirmListener(this));
		archiveBuilder.setNegativeButton(negativeLabel, new NotebookNotesArchiveCancelListener(this));
		archiveBuilder.create().show();
	}

	/**
	 * Locked-notebook variant; the radio group selection reaches ArchiveNoteWithStatusListener
	 * when OK is tapped.
	 */
	public void showArchiveLockedNoteDialog() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogLayout = inflater.inflate(R.layout.dialog_archive_locked_notebook_note, null);
		RadioGroup statusGroup = (RadioGroup) dialogLayout.findViewById(R.id.radio_group_archive_notebook_notes_status);
		String positiveLabel = getResources().getString(R.string.dlg_button_ok);
		String negativeLabel = getResources().getString(R.string.dlg_button_cancel);
		AlertDialog.Builder archiveBuilder = new AlertDialog.Builder(context);
		archiveBuilder.setView(dialogLayout);
		archiveBuilder.setPositiveButton(positiveLabel, new ArchiveNoteWithStatusListener(this, statusGroup));
		archiveBuilder.setNegativeButton(negativeLabel, new NotebookNoopListener(this));
		archiveBuilder.create().show();

	}

	/**
	 * Loads every note of this notebook in sortOrder and ignores searchQuery, so callers check the
	 * query first and call searchNotes instead when it is set.
	 */
	public void refreshNotes() {
		String notebookTitle = noteDatabase.getNotebook(notebookId).getTitle();
		notes = noteDatabase.getNotesByNotebookSorted(notebookId, sortOrder);
		actionBar.setTitle(notebookTitle);
		// Example: 3 notes give the subtitle "3 Notes"; the word is not pluralized or translated.
		actionBar.setSubtitle(String.valueOf(String.valueOf(notes.size())) + " Notes");
		// An empty notebook hides the grid and shows the empty layout, but a new empty adapter is
		// still set below.
		if (notes.size() > 0) {
			emptyLayout.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
			// Types 1 and 3 fade items in normal or random order with a delay of 0.6 of the
			// animation length; type 2 scales row by row. Any other type leaves the grid's earlier
			// controller in place.
			if (gridAnimationEnabled == true) {
				switch (animationType) {
				case 1:
					animation = AnimationUtils.loadAnimation(context, R.anim.fade);
					layoutAnimation = new LayoutAnimationController(animation);
					layoutAnimation.setOrder(LayoutAnimationController.ORDER_NORMAL);
					layoutAnimation.setDelay(0.6f);
					gridView.setLayoutAnimation(layoutAnimation);
					break;
				case 2:
					animation = AnimationUtils.loadAnimation(context, R.anim.wave_scale);
					gridLayoutAnimation = new GridLayoutAnimationController(animation);
					gridLayoutAnimation.setRowDelay(1.0f);
					gridLayoutAnimation.setColumnDelay(0.0f);
					gridView.setLayoutAnimation(gridLayoutAnimation);
					break;
				case 3:
					animation = AnimationUtils.loadAnimation(context, R.anim.fade);
					layoutAnimation = new LayoutAnimationController(animation);
					layoutAnimation.setOrder(LayoutAnimationController.ORDER_RANDOM);
					layoutAnimation.setDelay(0.6f);
					gridView.setLayoutAnimation(layoutAnimation);
					break;
				}
			}
		} else {
			gridView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}
		// The adapter and both item listeners are set again on every refresh, so they apply even
		// when the notebook was empty.
		noteAdapter = new NoteListAdapter(context, R.layout.grid_view_item, notes);
		gridView.setAdapter(noteAdapter);
		gridView.setOnItemClickListener(new NoteItemClickListener(this));
		gridView.setOnItemLongClickListener(new NoteItemLongClickListener(this));
	}

	/**
	 * Marks as selected the palette color equal to the note's color, ignoring case; a color
	 * outside the palette leaves nothing selected.
	 */
	public void buildColorPickerDialog() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogLayout = inflater.inflate(R.layout.dialog_color_picker, null);
		TextView headerTitle = (TextView) dialogLayout.findViewById(R.id.dialog_header_title);
		// This local grid shadows the static note grid; only the dialog's color grid is changed
		// here.
		GridView gridView = (GridView) dialogLayout.findViewById(R.id.grid_view_colors);
		String colorPickerTitle = getResources().getString(R.string.dlg_header_title_note_color);
		headerTitle.setText(colorPickerTitle);
		String color = currentNote.getColor();
		List colors = NoteUtils.getColorOptions();
		colorList = new ArrayList<ColorItem>();
		for (int i = 0; i < colors.size(); i++) {
			String thisColor = (String) colors.get(i);
			boolean selected = false;
			if (color.equalsIgnoreCase(thisColor)) {
				selected = true;
			}
			ColorItem selectableItem = new ColorItem(thisColor, selected);
			colorList.add(selectableItem);
		}
		colorAdapter = new ColorAdapter(context, R.layout.dialog_color_picker_grid_item, colorList);
		gridView.setAdapter(colorAdapter);
		gridView.setOnItemClickListener(new NotebookNotesColorItemClickListener(this));
		colorBuilder = new AlertDialog.Builder(context);
		colorBuilder.setView(dialogLayout);
		colorDialog = colorBuilder.create();
	}

	public void showColorPickerDialog() {
		buildColorPickerDialog();
		colorDialog.show();
	}

	/**
	 * Lists notebooks sorted by title and adds one entry with id 0 titled "Default (Notes)"; the
	 * list is rebuilt on each call, so the entry is added only once per dialog.
	 */
	public void buildNotebookChooserDialog() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogLayout = inflater.inflate(R.layout.dialog_notebook_chooser, null);
		TextView headerTitle = (TextView) dialogLayout.findViewById(R.id.dialog_header_title);
		ListView notebookListView = (ListView) dialogLayout.findViewById(R.id.list_notebooks);
		String notebookChooserTitle = getResources().getString(R.string.dlg_header_title_move);
		String negativeLabel = getResources().getString(R.string.dlg_button_cancel);
		headerTitle.setText(notebookChooserTitle);
		notebookList = noteDatabase.getNotebooksByTitle();
		Notebook note = new Notebook();
		note.setId(0);
		note.setTitle("Default (Notes)");
		note.setColor("#FFFFFF");
		// The id 0 entry is added after the query, so it always appears last, not in title order.
		notebookList.add(note);
		notebookAdapter = new NotebookAdapter(context, R.layout.dialog_notebook_chooser_list_item, notebookList);
		notebookListView.setAdapter(notebookAdapter);
		notebookListView.setOnItemClickListener(new NotebookNotesMoveItemClickListener(this));
		notebookChooserBuilder = new AlertDialog.Builder(context);
		notebookChooserBuilder.setView(dialogLayout);
		notebookChooserBuilder.setNegativeButton(negativeLabel, new MoveDialogDismissListener(this));
		notebookChooserDialog = notebookChooserBuilder.create();
	}

	public void showNotebookChooserDialog() {
		buildNotebookChooserDialog();
		notebookChooserDialog.show();
	}

	/**
	 * Asks for a new password twice; PasswordSetListener gets both fields and decides whether to
	 * accept them.
	 */
	public void showSetPasswordDialog() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogLayout = inflater.inflate(R.layout.dialog_set_password, null);
		TextView headerTitle = (TextView) dialogLayout.findViewById(R.id.dialog_header_title);
		String setPwdTitle = getResources().getString(R.string.dlg_header_title_set_password);
		String positiveLabel = getResources().getString(R.string.dlg_button_done);
		String negativeLabel = getResources().getString(R.string.dlg_button_cancel);
		headerTitle.setText(setPwdTitle);
		final EditText setPwdEdit = (EditText) dialogLayout.findViewById(R.id.edit_new_password);
		final EditText confirmPwdEdit = (EditText) dialogLayout.findViewById(R.id.edit_conf_new_password);
		final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		setPwdEdit.setOnFocusChangeListener(new KeyboardFocusListener(this, imm));
		setPasswordBuilder = new AlertDialog.Builder(context);
		setPasswordBuilder.setView(dialogLayout);
		// As in the verify dialog, null listeners here are replaced after show so the dialog can
		// stay open when the entries are rejected.
		setPasswordBuilder.setPositiveButton(positiveLabel, null);
		setPasswordBuilder.setNegativeButton(negativeLabel, null);
		setPasswordDialog = setPasswordBuilder.create();
		setPasswordDialog.show();
		// getButton only works after show, so these listeners must be attached after the show call
		// above.
		setPasswordDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
				new PasswordSetListener(this, setPwdEdit, confirmPwdEdit, imm));
		setPasswordDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(
				new PasswordDialogCancelListener(this, imm, setPwdEdit));
	}
}
