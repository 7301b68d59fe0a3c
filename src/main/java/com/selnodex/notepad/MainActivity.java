/*
 * Hosts the navigation drawer and the toolbar search, and holds the shared logic the note screens
 * call: saving notes and notebooks, scheduling and cancelling reminder alarms, and backup and
 * import. onCreate builds 13 drawer entries. Positions 1 to 5 show list sections and receive
 * search text, while positions 7, 8, 10, 11 and 12 run actions through handleNavAction. Saves go
 * through the static NoteDatabase and then updateNoteReminder, which stores the reminder row and
 * registers an alarm keyed by the reminder id. Backup and import open a password dialog or run
 * straight away, then hand a non-cancelable progress dialog to a worker thread. The preference
 * fields are read in onCreate and again in onResume, and they decide which notes are backed up and
 * how imported reminders are stored.
 */
package com.selnodex.notepad;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnodex.notepad.adapter.NavDrawerAdapter;
import com.selnodex.notepad.backup.BackupReader;
import com.selnodex.notepad.database.NoteDatabase;
import com.selnodex.notepad.model.Notebook;
import com.selnodex.notepad.model.NavDrawerItem;
import com.selnodex.notepad.model.NoteRecord;
import com.selnodex.notepad.model.Reminder;
import com.selnodex.notepad.receiver.AlarmReceiver;
import com.selnodex.notepad.widget.ListWidgetProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/*******************************************************************************************
 * The MainActivity class hosts the navigation drawer and the search view, and
 * contains the common methods used by the application: a shared database helper,
 * the loaded preferences, reminder scheduling, dialogs, backup and import.
 *******************************************************************************************/
public class MainActivity extends AppCompatActivity implements SearchView.OnQueryTextListener, MenuVisibilityListener {
	Toolbar toolbar;
	ActionBar actionBar;
	// Nav Drawer
	private DrawerLayout drawerLayout;
	ListView drawerList;
	private ActionBarDrawerToggle drawerToggle;
	private CharSequence originalTitle;
	CharSequence currentTitle;
	/********************************
	 * All reusable variables
	 ********************************/
	String[] navItemTitles;
	private TypedArray navIconsNormal;
	private TypedArray navIconsSelected;
	/**
	 * Raw list of NavDrawerItem objects; its index order is the position numbering that
	 * selectNavItem, handleNavAction and onQueryTextChange switch on.
	 */
	private ArrayList navItems;
	NavDrawerAdapter navAdapter;
	/********************************
	 * Global variables
	 ********************************/
	int selectedNavItem = 0;
	/**
	 * Created without a Looper argument during activity construction, so it posts to the thread
	 * that built the activity, the main thread.
	 */
	Handler handler = new Handler();
	/**
	 * Action built by selectNavItem; onCreate posts it so the section is shown once onCreate has
	 * returned.
	 */
	Runnable pendingNavAction = null;
	String lastQuery = "";
	Handler messageHandler = new MainMessageHandler(this);
	SearchView searchView;

	@Override
	public boolean onQueryTextChange(String query) {
		lastQuery = query;
		if (selectedNavItem == 1) {
			NotesFragment.search(query);
		} else if (selectedNavItem == 2) {
			NotebooksFragment.search(query);
		} else if (selectedNavItem == 3) {
			RemindersFragment.search(query);
		} else if (selectedNavItem == 4) {
			ArchiveFragment.search(query);
		} else if (selectedNavItem == 5) {
			TrashFragment.searchNotes(query);
		}
		// Returning true tells SearchView the change was handled here, so it takes no default
		// action.
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String submittedQuery) {
		// Returning false lets SearchView run its default submit handling.
		return false;
	}

	/********************************
	 * Navigation drawer selection
	 ********************************/
	void selectNavItem(int position) {
		// Remember the position and prepare the action that shows its content
		selectedNavItem = position;
		// The section is not shown here; the runnable is only stored, and the code that posts
		// pendingNavAction decides when it runs.
		pendingNavAction = new ShowFragmentRunnable(this, position);
		// Highlight the selected item, update the title, and close the drawer
		navAdapter.selectItem(position);
		// The adapter keeps its own selected index for the highlight, separate from the ListView
		// checked state set next.
		drawerList.setItemChecked(position, true);
		// setSelection(0) scrolls the drawer list back to its first entry.
		drawerList.setSelection(0);
		setTitle(navItemTitles[position]);
		// The drawer child is the list's parent view, so closing and checking the drawer both use
		// getParent() rather than the ListView itself.
		drawerLayout.closeDrawer((View) drawerList.getParent());
	}

	/********************************
	 * Custom Methods
	 ********************************/
	private void setMenuItemsVisible(Menu menu, boolean visible) {
		// Shows or hides every item in the menu, with no exceptions, so the search action is
		// included.
		for (int i = 0; i < menu.size(); i++) {
			menu.getItem(i).setVisible(visible);
		}
	}

	private void setupSearchView(MenuItem searchMenuItem) {
		// Set up the search view
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		// getSystemService can return null, and in that case the view is used without searchable
		// info.
		if (searchManager != null) {
			SearchableInfo info = searchManager.getSearchableInfo(this.getComponentName());
			searchView.setSearchableInfo(info);
		}
		// Text changes come back to onQueryTextChange in this activity.
		searchView.setOnQueryTextListener(this);
		searchView.setOnQueryTextFocusChangeListener(new ClearQueryOnFocusLostListener(this));
	}

	/********************************
	 * Handles the drawer items that run an action instead of showing a list
	 ********************************/
	void handleNavAction(int position) {
		// Only the action positions are handled; any other position skips the switch and falls
		// through to restoring the highlight.
		switch (position) {
		case 7:
			// changePassword is compared with the same literal that loadPreferences uses as its
			// default, so while that preference is unset the backup starts without asking for a
			// password.
			if (!changePassword.equals("029")) {
				requestBackupPassword();
			} else {
				startBackupIfNotEmpty();
			}
			break;
		case 8:
			openImportChooser();
			break;
		case 10:
			openSettings();
			break;
		case 11:
			openRateApp();
			break;
		case 12:
			openAbout();
			break;
		}
		// Puts the check mark back on the list section still showing, so the tapped action entry
		// does not stay highlighted.
		drawerList.setItemChecked(selectedNavItem, true);
		drawerList.setSelection(0);
		drawerLayout.closeDrawer((View) drawerList.getParent());
	}

	Map extras = new HashMap();
	int importedNoteCount = 0;
	int importedLockedNoteCount = 0;
	int importedNotebookCount = 0;
	int importedLockedNotebookCount = 0;
	/********************************
	 * Main database
	 ********************************/
	static NoteDatabase noteDb;
	Context context;
	/********************************
	 * For holding preference settings temporally
	 ********************************/
	SharedPreferences preferences;
	int noteColor;
	int fontStyle;
	int fontSize;
	boolean gridAnimation;
	int animationType;
	boolean deleteTrashNotes;
	int trashNotesLimit;
	/**
	 * Compared against the default literal in handleNavAction to choose between the password
	 * dialog and a direct backup.
	 */
	String changePassword;
	String backupLocation;
	boolean includeTrashNotes;
	/**
	 * Together with overwriteExistingNotes, decides in updateNoteReminder whether an imported
	 * reminder may update a matching stored row or is always inserted as a new one.
	 */
	boolean deleteAllExistingNotes;
	boolean overwriteExistingNotes;
	/********************************
	 * For holding backup parameters temporally
	 ********************************/
	int importVersion;
	String importPassword;
	/********************************
	 * Specialized dialog objects
	 ********************************/
	AlertDialog importConfirmDialog, backupPasswordDialog, importPasswordDialog, importResultDialog,
			backupResultDialog, setPasswordDialog;
	AlertDialog.Builder backupPasswordBuilder, importPasswordBuilder, importResultBuilder, backupResultBuilder,
			setPasswordBuilder, importConfirmBuilder;

	public void cancelAllReminders() {
		// For every reminded note this clears the note's reminder flag, sets the linked reminder
		// row's status to 2, and removes its alarm, so the database and AlarmManager end in the
		// same state.
		List reminders = noteDb.getRemindedNotes();
		for (int i = 0; i < reminders.size(); i++) {
			NoteRecord noteItem = (NoteRecord) reminders.get(i);
			noteItem.setReminder(0);
			noteDb.updateNote(noteItem);
			Reminder reminderItem = noteDb.getReminder(noteItem.getReminderId());
			reminderItem.setStatus(2);
			noteDb.updateReminder(reminderItem);
			// Must use the same note and reminder ids as scheduleReminder so the PendingIntent
			// built there is matched.
			cancelReminder(noteItem.getId(), noteItem.getReminderId());
		}
	}

	public void cancelReminder(int noteID, int reminderID) {
		// Rebuilds the intent the alarm was scheduled with. PendingIntent matching uses the
		// request code (the reminder id) and the intent's component, not its extras, so the
		// pending alarm for that reminder id is the one cancelled.
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.putExtra("REMINDER_ID", reminderID);
		intent.putExtra("NOTE_ID", noteID);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, reminderID, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
	}

	@Override
	public void onBackPressed() {
		// While the NotesFragment floating menu exists and is expanded, the first back press only
		// collapses it; the next press reaches the default back handling.
		if (NotesFragment.floatingMenu != null) {
			if (NotesFragment.floatingMenu.isExpanded()) {
				NotesFragment.floatingMenu.collapse();
			} else {
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Does nothing when no floating menu has been created or when it is already collapsed.
	 */
	public void collapseFloatingMenu() {
		if (NotesFragment.floatingMenu != null) {
			if (NotesFragment.floatingMenu.isExpanded()) {
				NotesFragment.floatingMenu.collapse();
			}
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		// Keeps the title in currentTitle as well as on the bar so onSaveInstanceState can store
		// it.
		currentTitle = title;
		actionBar.setTitle(currentTitle);
	}

	/********************************
	 * Saves the reminder linked to a note and schedules its alarm
	 ********************************/
	public void updateNoteReminder(int noteID, List reminders) {
		// Only a note whose reminder flag is 1 and whose status is 2 or lower gets a reminder row
		// saved and an alarm set; for any other note the call does nothing.
		NoteRecord noteItem = noteDb.getNote(noteID);
		if (noteItem.getReminder() == 1 && noteItem.getStatus() <= 2) {
			int reminderID = noteItem.getReminderId();
			// Find the reminder linked to the note
			Reminder reminderItem = new Reminder();
			// If no entry in reminders carries the note's reminder id, the empty Reminder
			// created above is what gets saved and scheduled.
			for (int i = 0; i < reminders.size(); i++) {
				if (reminderID == ((Reminder) reminders.get(i)).getId()) {
					reminderItem = (Reminder) reminders.get(i);
					break;
				}
			}
			// Check what to do with the duplicate reminders
			if (deleteAllExistingNotes == true) {
				// With this preference on, a reminder that matches a stored row updates it in
				// place; otherwise a new row is inserted and the note is relinked to the returned
				// id.
				if (noteDb.matchesStoredReminder(reminderItem)) {
					noteDb.updateReminder(reminderItem);
				} else {
					reminderID = (int) noteDb.insertReminder(reminderItem);
					noteItem.setReminderId(reminderID);
					noteDb.updateNote(noteItem);
				}
			} else if (overwriteExistingNotes == true) {
				if (noteDb.matchesStoredReminder(reminderItem)) {
					noteDb.updateReminder(reminderItem);
				} else {
					reminderID = (int) noteDb.insertReminder(reminderItem);
					noteItem.setReminderId(reminderID);
					noteDb.updateNote(noteItem);
				}
			} else {
				// With both preferences off, a new reminder row is always inserted and the note's
				// reminder id moves to it, even if a matching row exists.
				reminderID = (int) noteDb.insertReminder(reminderItem);
				noteItem.setReminderId(reminderID);
				noteDb.updateNote(noteItem);
			}
			/*
			 * Now we schedule the reminder
			 */
			Calendar calendar = Calendar.getInstance();
			// Calendar.getInstance() starts from now, and set() only replaces year through minute,
			// so seconds and milliseconds come from the current time. A reminder for 18:30 saved
			// at 10:15:42.300 fires at 18:30:42.300. getReminderMonth() is read as a zero-based Calendar
			// month, where 0 is January.
			calendar.set(reminderItem.getReminderYear(), reminderItem.getReminderMonth(), reminderItem.getReminderDay(), reminderItem.getReminderHour(),
					reminderItem.getReminderMinute());
			// reminderID now holds either the original id (update path) or the newly inserted row
			// id, so the alarm is keyed to the row actually saved.
			scheduleReminder(noteID, reminderID, calendar);
		}
	}

	/**
	 * Registers a one-shot alarm that delivers the note and reminder ids to AlarmReceiver at the
	 * Calendar's time.
	 */
	public void scheduleReminder(int noteID, int reminderID, Calendar calendar) {
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.putExtra("REMINDER_ID", reminderID);
		intent.putExtra("NOTE_ID", noteID);
		// The reminder id is the request code, so scheduling again for the same reminder reuses
		// the PendingIntent and FLAG_UPDATE_CURRENT refreshes its extras.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, reminderID, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		long triggerAt = (calendar.getTimeInMillis());
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP takes wall-clock milliseconds and wakes the device; setting the same
		// PendingIntent again replaces the earlier alarm, and a time already past fires right
		// away.
		alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent);
	}

	public void showCustomToast(Drawable toastIcon, String toastMessage, int toastStyle) {
		/********************************
		 * Define variables for the toast layout
		 ********************************/
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = null;
		// toastStyle picks the layout: 1 info, 2 success, 3 warning, 4 error; the callers in this
		// class use 4 for failures.
		switch (toastStyle) {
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
		}
		android.widget.ImageView icon_toast = (android.widget.ImageView) layout.findViewById(R.id.icon_toast);
		TextView text_toast = (TextView) layout.findViewById(R.id.text_toast);
		icon_toast.setImageDrawable(toastIcon);
		text_toast.setText(toastMessage);
		Toast toast = new Toast(context);
		// Anchored at the bottom and lifted 125 pixels above it.
		toast.setGravity(Gravity.BOTTOM, 0, 125);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}

	/********************************
	 * Saving notes and rescheduling their reminders
	 ********************************/
	public void saveNoteWithReminder(NoteRecord noteItem, List reminders) {
		// When the note matches a stored row, its status is compared with the stored copy: an
		// equal status, or a stored status of 4, updates the row in place. Any other status change
		// inserts the note as a new row and leaves the stored one untouched, so a stored status 1
		// with an incoming status 3 ends with two rows.
		if (noteDb.matchesStoredNote(noteItem)) {
			int noteID = noteItem.getId();
			NoteRecord noteItemCached = noteDb.getNote(noteID);
			if (noteItem.getStatus() == noteItemCached.getStatus()) {
				noteDb.updateNote(noteItem);
				updateNoteReminder(noteItem.getId(), reminders);
			} else if (noteItemCached.getStatus() == 4) {
				noteDb.updateNote(noteItem);
				updateNoteReminder(noteItem.getId(), reminders);
			} else {
				int newNoteId = (int) noteDb.insertNote(noteItem);
				// The reminder is tied to the id of the newly inserted row, not to
				// noteItem.getId().
				updateNoteReminder(newNoteId, reminders);
			}
		} else {
			int newNoteId = (int) noteDb.insertNote(noteItem);
			updateNoteReminder(newNoteId, reminders);
		}
	}

	public void saveNoteDetails(Notebook detailsItem) {
		// Same decision as saveNoteWithReminder, applied to notebooks: an equal status or a stored
		// status of 2 updates in place, and anything else inserts a new notebook row.
		if (noteDb.notebookExists(detailsItem)) {
			int detailsID = detailsItem.getId();
			Notebook detailsItemCached = noteDb.getNotebook(detailsID);
			if (detailsItem.getStatus() == detailsItemCached.getStatus()) {
				noteDb.updateNotebook(detailsItem);
			} else if (detailsItemCached.getStatus() == 2) {
				noteDb.updateNotebook(detailsItem);
			} else {
				noteDb.insertNotebook(detailsItem);
			}
		} else {
			noteDb.insertNotebook(detailsItem);
		}
	}

	/**
	 * Unlike saveNoteWithReminder, a matching note whose status is unchanged is inserted again.
	 * The value named reminderID holds the id returned by insertNote and is passed on as the note
	 * id.
	 */
	public void saveNoteAndReschedule(NoteRecord noteItem, List reminders) {
		if (noteDb.matchesStoredNote(noteItem)) {
			int noteID = noteItem.getId();
			NoteRecord noteItemCached = noteDb.getNote(noteID);
			if (noteItem.getStatus() == noteItemCached.getStatus()) {
				int reminderID = (int) noteDb.insertNote(noteItem);
				updateNoteReminder(reminderID, reminders);
			} else if (noteItemCached.getStatus() == 4) {
				// A stored status of 4 is the only matching case that updates the existing row and
				// keeps its id.
				noteDb.updateNote(noteItem);
				updateNoteReminder(noteItem.getId(), reminders);
			} else {
				int reminderID = (int) noteDb.insertNote(noteItem);
				updateNoteReminder(reminderID, reminders);
			}
		} else {
			int reminderID = (int) noteDb.insertNote(noteItem);
			updateNoteReminder(reminderID, reminders);
		}
	}

	/********************************
	 * Backup, restore and import
	 ********************************/
	public void runBackupInBackground() {
		// Shows a spinner with no progress value, then starts BackupThread with a reference to
		// this activity and to the dialog.
		String message = getResources().getString(R.string.dlg_content_running_backup);
		ProgressDialog pDialog = new ProgressDialog(context);
		pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pDialog.setMessage(message);
		pDialog.setIndeterminate(true);
		// Not cancelable, so back presses and outside taps cannot close it while BackupThread
		// runs. The dialog is handed to the thread.
		pDialog.setCancelable(false);
		pDialog.show();
		BackupThread loadNotesThread = new BackupThread(this, pDialog);
		loadNotesThread.start();
	}

	public void startBackupIfNotEmpty() {
		int noteCount = 0;
		List<NoteRecord> allNotes = new ArrayList<NoteRecord>();
		// includeTrashNotes decides the set counted: every note, or only the notes returned by
		// getNotesUpToStatusTwo.
		if (includeTrashNotes == true) {
			allNotes = noteDb.getAllNotes();
		} else {
			allNotes = noteDb.getNotesUpToStatusTwo();
		}
		noteCount = allNotes.size();
		// An empty set shows the error toast and starts no thread, so no empty backup file is
		// written.
		if (noteCount > 0) {
			runBackupInBackground();
		} else {
			Resources res = getResources();
			showCustomToast(res.getDrawable(R.drawable.ic_toast_error),
					res.getString(R.string.tst_backup_warning_empty_notes), 4);
		}
	}

	public void showBackupResultDialog(Map resultMap) {
		// Reads the file name and path from the map under these two keys; the success sentence
		// itself is fixed text.
		String backupFileName = (String) resultMap.get("KEY_BACKUP_FILE_NAME");
		String backupFilePath = (String) resultMap.get("KEY_BACKUP_FILE_PATH");
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogLayout = null;
		dialogLayout = inflater.inflate(R.layout.dialog_backup_result, null);
		final TextView textDialogHeaderTitle = (TextView) dialogLayout.findViewById(R.id.dialog_header_title);
		final TextView textDialogBackupResultOutput = (TextView) dialogLayout.findViewById(R.id.text_backup_result);
		final TextView textDialogBackupFileName = (TextView) dialogLayout.findViewById(R.id.text_file_name);
		final TextView textDialogBackupLocation = (TextView) dialogLayout.findViewById(R.id.text_file_location);
		String dialogHeaderTitle = getResources().getString(R.string.dlg_header_title_backup_result);
		String dialogNegativeButton = getResources().getString(R.string.dlg_button_close);
		textDialogHeaderTitle.setText(dialogHeaderTitle);
		textDialogBackupResultOutput.setText("Backup completed successfully.");
		textDialogBackupFileName.setText(backupFileName);
		textDialogBackupLocation.setText(backupFilePath);
		/********************************
		 * Build the final dialog object
		 ********************************/
		backupResultBuilder = new AlertDialog.Builder(context);
		backupResultBuilder.setView(dialogLayout);
		// Only a negative button is used here, just to close the dialog
		backupResultBuilder.setNegativeButton(dialogNegativeButton, null);
		// The close button was given a null listener, and AlertDialog dismisses itself when such a
		// button is clicked.
		backupResultDialog = backupResultBuilder.create();
		backupResultDialog.show();
	}

	public void openImportChooser() {
		Intent openFileChooser = new Intent(context, ImportFileChooserActivity.class);
		// Request code 900 is the value onActivityResult checks to route the chosen path to
		// importBackupFile.
		startActivityForResult(openFileChooser, 900);
	}

	public void importBackupFile(String archivedFilePath) {
		/********************************
		 * Initialize variables and necessary classes
		 ********************************/
		BackupReader backupFile = new BackupReader();
		// Reads the archive, parses it as XML, and takes version and password from the first
		// config element. Any failure on the way lands in the catch: a missing file, bad XML, no
		// config element, or a version that is not an integer.
		File backupFileObject = new File(archivedFilePath);
		String archivedFileContent = "";
		Document backupFileDoc;
		Element configInfo;
		/********************************
		 * Put try/catch block to track any occurring error
		 ********************************/
		try {
			archivedFileContent = backupFile.readBackupFile(backupFileObject.getAbsolutePath());
			backupFileDoc = backupFile.parseXml(archivedFileContent);
			NodeList configInfoNode = backupFileDoc.getElementsByTagName("config");
			configInfo = (Element) configInfoNode.item(0);
			// importVersion and importPassword are kept in fields so the import and password-check
			// code can read them after this method returns.
			importVersion = Integer.parseInt(backupFile.getChildText(configInfo, "version"));
			importPassword = backupFile.getChildText(configInfo, "password");
			// A file whose stored password equals the default literal is imported directly; any
			// other value first asks for the password.
			if (importPassword.equals("029")) {
				runImportInBackground(archivedFilePath);
			} else {
				promptImportPassword(archivedFilePath);
			}
		} catch (Exception e) {
			// The exception is not kept; every failure shows the same error toast.
			Resources res = getResources();
			showCustomToast(res.getDrawable(R.drawable.ic_toast_error),
					res.getString(R.string.tst_import_failed), 4);
		}
	}

	public void promptImportPassword(String filePath) {
		showImportPasswordDialog(filePath);
	}

	public void showImportPasswordDialog(final String filePath) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogLayout = null;
		String dialogHeaderTitle = "";
		dialogHeaderTitle = getResources().getString(R.string.dlg_header_title_verify_password);
		dialogLayout = inflater.inflate(R.layout.dialog_verify_password_import, null);
		final TextView textDialogHeaderTitle = (TextView) dialogLayout.findViewById(R.id.dialog_header_title);
		String dialogPositiveButton = getResources().getString(R.string.dlg_button_ok);
		String dialogNegativeButton = getResources().getString(R.string.dlg_button_cancel);
		textDialogHeaderTitle.setText(dialogHeaderTitle);
		final EditText editPassword = (EditText) dialogLayout.findViewById(R.id.edit_enter_password);
		// The keyboard manager is shared with the focus listener and both button listeners, so
		// they can show and hide the keyboard for this field.
		final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		editPassword.setOnFocusChangeListener(new MainImportPasswordFocusListener(this, imm));
		importPasswordBuilder = new AlertDialog.Builder(context);
		importPasswordBuilder.setView(dialogLayout);
		// Null listeners here only make the buttons appear; real listeners are attached after
		// show(), because getButton returns null before the dialog is shown.
		importPasswordBuilder.setPositiveButton(dialogPositiveButton, null);
		importPasswordBuilder.setNegativeButton(dialogNegativeButton, null);
		importPasswordDialog = importPasswordBuilder.create();
		importPasswordDialog.show();
		// A listener set directly on the Button replaces the dialog's auto-dismiss, so the dialog
		// stays open until MainPasswordConfirmListener acts; the file path is passed on for the
		// import.
		importPasswordDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
				new MainPasswordConfirmListener(this, editPassword, filePath, imm));
		importPasswordDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(
				new HideKeyboardDismissListener(this, imm, editPassword));
	}

	public void runImportInBackground(String filePath) {
		String message = getResources().getString(R.string.dlg_content_running_import);
		ProgressDialog pDialog = new ProgressDialog(context);
		pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pDialog.setMessage(message);
		pDialog.setIndeterminate(true);
		pDialog.setCancelable(false);
		pDialog.show();
		// Same pattern as runBackupInBackground: a non-cancelable spinner, then ImportNotesThread
		// with the path and the dialog.
		ImportNotesThread importNotesThread = new ImportNotesThread(this, filePath, pDialog);
		importNotesThread.start();
	}

	public void showImportResultDialog(final int noteCount, int notebookCount) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogLayout = null;
		dialogLayout = inflater.inflate(R.layout.dialog_import_result, null);
		final TextView textDialogHeaderTitle = (TextView) dialogLayout.findViewById(R.id.dialog_header_title);
		final TextView textDialogImportResult = (TextView) dialogLayout.findViewById(R.id.text_import_result);
		String dialogHeaderTitle = getResources().getString(R.string.dlg_header_title_import_result);
		String dialogNegativeButton = getResources().getString(R.string.dlg_button_close);
		textDialogHeaderTitle.setText(dialogHeaderTitle);
		// With notebookCount 0 the text reads "5 notes has been imported."; with 2 it reads "5
		// notes & 2 notebook's has been imported."
		if (notebookCount >= 1) {
			textDialogImportResult.setText(String.valueOf(noteCount) + " notes & " + String.valueOf(notebookCount)
					+ " notebook's has been imported.");
		} else {
			textDialogImportResult.setText(String.valueOf(noteCount) + " notes has been imported.");
		}
		/********************************
		 * Build the final dialog object
		 ********************************/
		importResultBuilder = new AlertDialog.Builder(context);
		importResultBuilder.setView(dialogLayout);
		// Only a negative button is used here, just to close the dialog
		importResultBuilder.setNegativeButton(dialogNegativeButton, null);
		importResultDialog = importResultBuilder.create();
		importResultDialog.show();
	}

	/********************************
	 * Backup password dialog
	 ********************************/
	public void requestBackupPassword() {
		showBackupPasswordDialog();
	}

	public void showBackupPasswordDialog() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogLayout = null;
		String dialogHeaderTitle = "";
		dialogHeaderTitle = getResources().getString(R.string.dlg_header_title_backup_security);
		dialogLayout = inflater.inflate(R.layout.dialog_verify_password_backup, null);
		final TextView textDialogHeaderTitle = (TextView) dialogLayout.findViewById(R.id.dialog_header_title);
		String dialogPositiveButton = getResources().getString(R.string.dlg_button_ok);
		String dialogNegativeButton = getResources().getString(R.string.dlg_button_cancel);
		textDialogHeaderTitle.setText(dialogHeaderTitle);
		final EditText editPassword = (EditText) dialogLayout.findViewById(R.id.edit_enter_password);
		final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Same construction as the import password dialog; the positive button goes to
		// VerifyPasswordClickListener and the negative to CloseUnlockDialogClickListener.
		editPassword.setOnFocusChangeListener(new MainKeyboardOnFocusListener(this, imm));
		backupPasswordBuilder = new AlertDialog.Builder(context);
		backupPasswordBuilder.setView(dialogLayout);
		backupPasswordBuilder.setPositiveButton(dialogPositiveButton, null);
		backupPasswordBuilder.setNegativeButton(dialogNegativeButton, null);
		backupPasswordDialog = backupPasswordBuilder.create();
		backupPasswordDialog.show();
		// Attached after show() so clicking OK does not dismiss the dialog by itself.
		backupPasswordDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
				new VerifyPasswordClickListener(this, editPassword, imm));
		backupPasswordDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(
				new CloseUnlockDialogClickListener(this, imm, editPassword));
	}

	/********************************
	 * Open links
	 ********************************/
	public void openSettings() {
		Intent intent = new Intent(context, SettingsActivity.class);
		startActivity(intent);
	}

	public void openRateApp() {
		Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.selnodex.notepad");
		Intent intentVisitUrl = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intentVisitUrl);
	}

	public void openAbout() {
		Intent intent = new Intent(context, AboutActivity.class);
		startActivity(intent);
	}

	/********************************
	 * Configuration helpers
	 ********************************/
	public void promptSetPassword() {
		showSetPasswordDialog();
	}

	public void showSetPasswordDialog() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogLayout = null;
		String dialogHeaderTitle = "";
		dialogHeaderTitle = getResources().getString(R.string.dlg_header_title_set_password);
		dialogLayout = inflater.inflate(R.layout.dialog_set_password, null);
		final TextView textDialogHeaderTitle = (TextView) dialogLayout.findViewById(R.id.dialog_header_title);
		String dialogPositiveButton = getResources().getString(R.string.dlg_button_done);
		String dialogNegativeButton = getResources().getString(R.string.dlg_button_cancel);
		textDialogHeaderTitle.setText(dialogHeaderTitle);
		final EditText editPassword = (EditText) dialogLayout.findViewById(R.id.edit_new_password);
		final EditText editConfirmed = (EditText) dialogLayout.findViewById(R.id.edit_conf_new_password);
		final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Only the first field gets the focus listener, but the positive listener receives both
		// fields so it can compare the password with its confirmation.
		editPassword.setOnFocusChangeListener(new ShowKeyboardOnFocusListener(this, imm));
		setPasswordBuilder = new AlertDialog.Builder(context);
		setPasswordBuilder.setView(dialogLayout);
		setPasswordBuilder.setPositiveButton(dialogPositiveButton, null);
		setPasswordBuilder.setNegativeButton(dialogNegativeButton, null);
		setPasswordDialog = setPasswordBuilder.create();
		setPasswordDialog.show();
		// Set on the Button after show(), so the dialog stays open until SetPasswordClickListener
		// closes it.
		setPasswordDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
				new SetPasswordClickListener(this, editPassword, editConfirmed, imm));
		setPasswordDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(
				new MainSetPasswordCancelListener(this, imm, editPassword));
	}

	public void showImportConfirmDialog(int noteCount, int notebookCount) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogLayout = null;
		dialogLayout = inflater.inflate(R.layout.dialog_confirmation_after_import, null);
		final TextView textDialogHeaderTitle = (TextView) dialogLayout.findViewById(R.id.dialog_header_title);
		final TextView textDialogImportResult = (TextView) dialogLayout.findViewById(R.id.text_import_result);
		String dialogHeaderTitle = getResources().getString(R.string.dlg_header_title_import_result);
		String dialogPositiveButton = getResources().getString(R.string.dlg_button_set_password);
		String dialogNegativeButton = getResources().getString(R.string.dlg_button_unlock_notes);
		textDialogHeaderTitle.setText(dialogHeaderTitle);
		if (notebookCount >= 1) {
			textDialogImportResult.setText(String.valueOf(noteCount) + " notes & " + String.valueOf(notebookCount)
					+ " notebook's has been imported.");
		} else {
			textDialogImportResult.setText(String.valueOf(noteCount) + " notes has been imported.");
		}
		/********************************
		 * Build the final dialog object
		 ********************************/
		importConfirmBuilder = new AlertDialog.Builder(context);
		importConfirmBuilder.setView(dialogLayout);
		// Not cancelable, so back presses and outside taps cannot close it; one of the two buttons
		// has to be chosen.
		importConfirmBuilder.setCancelable(false);
		// These listeners go through the builder, so the dialog is dismissed after either button
		// runs its listener.
		importConfirmBuilder.setPositiveButton(dialogPositiveButton, new MainDialogClickListener(this));
		importConfirmBuilder.setNegativeButton(dialogNegativeButton, new ResetNotesClickListener(this));
		importConfirmDialog = importConfirmBuilder.create();
		importConfirmDialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 900:
			// Only request 900 is handled, and only when the chooser returned RESULT_OK with data;
			// otherwise nothing happens.
			if (resultCode == RESULT_OK && data != null) {
				String selectedFileName = data.getStringExtra("FileName");
				String selectedFilePath = data.getStringExtra("FilePath");
				// Only the FilePath extra is used for the import.
				importBackupFile(selectedFilePath);
			}
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pass any configuration change to the drawer toggles
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Later code passes context to the dialog builders, toasts, alarms and preferences, so it
		// has to be set before loadPreferences and the database are created.
		context = this;
		// Use the toolbar as the action bar
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		// actionBar stays null when the layout has no toolbar, and setTitle and
		// setDisplayHomeAsUpEnabled below depend on it.
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			actionBar = getSupportActionBar();
		}
		// Load up main database
		noteDb = new NoteDatabase(context);
		// Loading preferences
		loadPreferences();
		// Getting titles and ListView: adding items and set up the adapter
		currentTitle = originalTitle = getTitle();
		// The title array and both icon arrays are indexed by drawer position, so the order of
		// their entries has to match navItems.
		navItemTitles = getResources().getStringArray(R.array.nav_drawer_items);
		navIconsNormal = getResources().obtainTypedArray(R.array.nav_drawer_icons_normal);
		navIconsSelected = getResources().obtainTypedArray(R.array.nav_drawer_icons_selected);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerList = (ListView) findViewById(R.id.list_slidermenu);
		drawerLayout.setStatusBarBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
		/********************************
		 * Loading navigation drawer items
		 ********************************/
		navItems = new ArrayList();
		/********************************
		 * Counting the entries of each drawer item
		 ********************************/
		int NoteCounter = noteDb.getActiveNotesNewestFirst().size();
		// Counters are counted once while the activity is created and given to the drawer items as
		// text.
		int NotebookCounter = noteDb.getNotebooks().size();
		int ReminderCounter = noteDb.getRemindedNotes().size();
		int ArchiveCounter = noteDb.getArchivedNotes().size();
		int TrashCounter = noteDb.getTrashedNotes().size();
		/********************************
		 * Setting counter texts as strings
		 ********************************/
		String notesCounterText = String.valueOf(NoteCounter);
		String notebooksCounterText = String.valueOf(NotebookCounter);
		String remindersCounterText = String.valueOf(ReminderCounter);
		String archiveCounterText = String.valueOf(ArchiveCounter);
		String trashCounterText = String.valueOf(TrashCounter);
		/********************************
		 * Adding the drawer items
		 ********************************/
		navItems.add(new NavDrawerItem(navItemTitles[0], navIconsNormal.getResourceId(0, -1), 0));
		// Positions 1 to 5 are the list sections, with a selected icon, a colour and a counter;
		// position 1 alone gets 1 as the last argument. Positions 0, 6 and 9 use the short
		// constructor with 0 or 2, while the action positions use 1.
		navItems.add(new NavDrawerItem(navItemTitles[1], navIconsNormal.getResourceId(1, -1), navIconsSelected.getResourceId(
				1, -1), "#F09300", 1, true, notesCounterText, 1));
		navItems.add(new NavDrawerItem(navItemTitles[2], navIconsNormal.getResourceId(2, -1), navIconsSelected.getResourceId(
				2, -1), "#4285f4", 1, true, notebooksCounterText, 0));
		navItems.add(new NavDrawerItem(navItemTitles[3], navIconsNormal.getResourceId(3, -1), navIconsSelected.getResourceId(
				3, -1), "#0F9D58", 1, true, remindersCounterText, 0));
		navItems.add(new NavDrawerItem(navItemTitles[4], navIconsNormal.getResourceId(4, -1), navIconsSelected.getResourceId(
				4, -1), "#607d8b", 1, true, archiveCounterText, 0));
		navItems.add(new NavDrawerItem(navItemTitles[5], navIconsNormal.getResourceId(5, -1), navIconsSelected.getResourceId(
				5, -1), "#DB4437", 1, true, trashCounterText, 0));
		navItems.add(new NavDrawerItem(navItemTitles[6], navIconsNormal.getResourceId(6, -1), 2));
		navItems.add(new NavDrawerItem(navItemTitles[7], navIconsNormal.getResourceId(7, -1), 1));
		navItems.add(new NavDrawerItem(navItemTitles[8], navIconsNormal.getResourceId(8, -1), 1));
		navItems.add(new NavDrawerItem(navItemTitles[9], navIconsNormal.getResourceId(9, -1), 2));
		navItems.add(new NavDrawerItem(navItemTitles[10], navIconsNormal.getResourceId(10, -1), 1));
		navItems.add(new NavDrawerItem(navItemTitles[11], navIconsNormal.getResourceId(11, -1), 1));
		navItems.add(new NavDrawerItem(navItemTitles[12], navIconsNormal.getResourceId(12, -1), 1));
		// Recycling the typed array
		navIconsNormal.recycle();
		// The resource ids are plain ints already read into the items, so the typed arrays are
		// released here and must not be read after this point.
		navIconsSelected.recycle();
		// Setting the nav drawer list adapter
		drawerList.setOnItemClickListener(new MainDrawerItemClickListener(this));
		// The adapter gets the application context, so it does not hold a reference to this
		// activity.
		navAdapter = new NavDrawerAdapter(getApplicationContext(), navItems);
		drawerList.setAdapter(navAdapter);
		actionBar.setDisplayHomeAsUpEnabled(true);
		// The toggle receives this activity twice, presumably once as the activity for the toggle
		// and once as the listener.
		drawerToggle = new DrawerToggleListener(this, this, drawerLayout, R.string.app_name, R.string.app_name);
		drawerLayout.setDrawerListener(drawerToggle);
		if (savedInstanceState != null) {
			int selectedItem = savedInstanceState.getInt("SAVE_INSTANCE_STATE_NAV_DRAWER_SELECTED_ITEM");
			// Only list positions 1 to 5 are restored; any other saved value leaves
			// selectedNavItem at 0, and pendingNavAction is not rebuilt on this path.
			if (selectedItem >= 1 && selectedItem <= 5) {
				selectedNavItem = selectedItem;
				navAdapter.selectItem(selectedItem);
			}
			String navTitle = savedInstanceState.getString("SAVE_INSTANCE_STATE_ACTION_BAR_TITLE");
			// restoring the previously set associate title
			if (navTitle != null) {
				setTitle(navTitle);
			}
		} else {
			// On a fresh start the Notes section at position 1 is selected, which also builds
			// pendingNavAction for the post below.
			selectNavItem(1);
		}
		// Posting delays the section change until after onCreate returns and the layout exists.
		handler.post(pendingNavAction);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main, menu);
		MenuItem searchItem = menu.findItem(R.id.action_search);
		searchView = (SearchView) searchItem.getActionView();
		setupSearchView(searchItem);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Pass the event to ActionBarDrawerToggle, if it returns
		// true, then it has handled the app icon touch event
		if (drawerToggle.onOptionsItemSelected(item)) {
			// The toggle returns true for the home button while the drawer indicator is on, which
			// opens or closes the drawer.
			return true;
		}
		// The search item needs no action here because its SearchView handles its own expansion.
		switch (item.getItemId()) {
		case R.id.action_search:
			break;
		// Home reaches this case only when the toggle did not consume it, such as after
		// onVisibilityChanged(false) turned the indicator off.
		case android.R.id.home:
			collapseFloatingMenu();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		// The toggle icon is synced here, after onRestoreInstanceState, so it matches whether the
		// drawer was restored open or closed.
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		drawerToggle.syncState();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// if nav drawer is opened, hide the action items
		boolean drawerOpen = drawerLayout.isDrawerOpen((View) drawerList.getParent());
		// All action items are hidden while the drawer is open and shown again when it is closed.
		if (drawerOpen) {
			setMenuItemsVisible(menu, false);
		} else {
			setMenuItemsVisible(menu, true);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
		// onCreate already loads preferences, so on first start they are read twice; reading them
		// here again brings in changes made in SettingsActivity.
		super.onResume();
		// If app is resumed, then we reload preferences to keep track of what
		// user has done, (i.e. changing color or other)
		loadPreferences();
		// Also we notify the list widget about anything that may kept us
		// outdated
		ListWidgetProvider.notifyListChanged(context);
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		// Shows or hides the drawer indicator together with every toolbar menu item, which decides
		// whether home goes to the toggle or to collapseFloatingMenu.
		if (visible) {
			drawerToggle.setDrawerIndicatorEnabled(true);
			setMenuItemsVisible(toolbar.getMenu(), true);
		} else {
			drawerToggle.setDrawerIndicatorEnabled(false);
			setMenuItemsVisible(toolbar.getMenu(), false);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		// Both keys are read back in onCreate; String.valueOf stores the title as plain text.
		super.onSaveInstanceState(savedInstanceState);
		// Save current nav drawer selected item
		savedInstanceState.putInt("SAVE_INSTANCE_STATE_NAV_DRAWER_SELECTED_ITEM", selectedNavItem);
		// saving the current action bar title
		savedInstanceState.putString("SAVE_INSTANCE_STATE_ACTION_BAR_TITLE", String.valueOf(currentTitle));
	}

	public void loadPreferences() {
		// Loading preferences
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Reading all preferences
		noteColor = Integer.parseInt(preferences.getString("pref_key_note_color", "1"));
		// List preferences are stored as strings and parsed here; a stored value that isn't a
		// decimal integer makes Integer.parseInt throw NumberFormatException, which is not caught.
		fontStyle = Integer.parseInt(preferences.getString("pref_key_font_style", "1"));
		fontSize = Integer.parseInt(preferences.getString("pref_key_font_size", "2"));
		gridAnimation = preferences.getBoolean("pref_key_grid_animation", true);
		animationType = Integer.parseInt(preferences.getString("pref_key_animation_type", "1"));
		deleteTrashNotes = preferences.getBoolean("pref_key_delete_trash_notes", true);
		trashNotesLimit = Integer.parseInt(preferences.getString("pref_key_trash_notes_limit", "500"));
		// This default is the literal that handleNavAction and importBackupFile compare against.
		changePassword = preferences.getString("pref_key_set_change_password", "029");
		backupLocation = preferences.getString("pref_key_backup_location", DefaultPaths.getBackupPath());
		// Setting the default backup location if the current one doesn't exist
		if (!new File(backupLocation).exists()) {
			// A saved backup folder that no longer exists is replaced by the default path; commit
			// writes synchronously, so the value read back next is the new one.
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("pref_key_backup_location", DefaultPaths.getBackupPath());
			editor.commit();
			backupLocation = preferences.getString("pref_key_backup_location", DefaultPaths.getBackupPath());
		}
		includeTrashNotes = preferences.getBoolean("pref_key_include_trash_notes", false);
		// These defaults make deleteAllExistingNotes on and overwriteExistingNotes off, so
		// updateNoteReminder takes its first branch unless the user changes them.
		deleteAllExistingNotes = preferences.getBoolean("pref_key_delete_all_existing_notes", true);
		overwriteExistingNotes = preferences.getBoolean("pref_key_overwrite_existing_notes", false);
	}
}
