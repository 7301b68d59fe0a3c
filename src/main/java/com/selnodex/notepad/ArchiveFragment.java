/*
 * Shows archived notes in a grid and lets the user act on one selected note through dialogs: open,
 * edit, delete, restore, recolor, lock with a password, share, and set or remove a reminder.
 * Listener objects are built with a reference to this fragment and call back into its public
 * methods. Most of those methods read selectedNote without a null check, so it must be set before
 * any dialog or action runs. The static database, adapter, list, grid and context let the static
 * search rebuild the grid; onCreateView fills them. The reminder flow runs date picker, then time
 * picker, then saveReminder, which stores a reminder row, updates the note and schedules an alarm
 * broadcast to AlarmReceiver.
 */
package com.selnodex.notepad;

import android.app.Activity;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnodex.notepad.adapter.ColorAdapter;
import com.selnodex.notepad.adapter.NoteAdapter;
import com.selnodex.notepad.adapter.OptionListAdapter;
import com.selnodex.notepad.database.NoteDatabase;
import com.selnodex.notepad.model.NoteRecord;
import com.selnodex.notepad.model.NoteUtils;
import com.selnodex.notepad.model.Reminder;
import com.selnodex.notepad.model.ColorItem;
import com.selnodex.notepad.receiver.AlarmReceiver;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implementing both picker listeners makes the pickers report back to this fragment. onDateSet
 * leads into showTimePicker, and onTimeSet leads into saveReminder.
 */
public class ArchiveFragment extends Fragment implements DatePickerDialog.OnDateSetListener,
														 TimePickerDialog.OnTimeSetListener {
	
	SharedPreferences prefs;
	/**
	 * Static, and replaced on every onCreateView. The static search works only after a view has
	 * been created at least once; before that this field and gridView are null.
	 */
	static NoteDatabase noteDatabase;
	
	static NoteAdapter adapter;
	/**
	 * Replaced with a new list on each loadNotes or search, never changed in place.
	 */
	static List<NoteRecord> notes;
	static GridView gridView;
	DatePickerDialog dateDialog;
	TimePickerDialog timeDialog;
	AlertDialog.Builder listDialogBuilder;
	AlertDialog.Builder colorDialogBuilder;
	AlertDialog.Builder passwordDialogBuilder;
	AlertDialog.Builder verifyDialogBuilder;
	AlertDialog optionsDialog;
	AlertDialog reminderDialog;
	AlertDialog colorDialog;
	AlertDialog setPasswordDialog;
	AlertDialog verifyPasswordDialog;
	List reminderOptions;
	Animation animation;
	LayoutAnimationController layoutAnimController;
	GridLayoutAnimationController gridAnimController;
	/**
	 * Set to the hosting activity in onCreateView. The static search and every dialog, toast and
	 * alarm in this class read it.
	 */
	static Context context;
	/**
	 * Restored after recreation by reloading the note from the database with the id saved in
	 * onSaveInstanceState.
	 */
	NoteRecord selectedNote;
	
	boolean adsRemoved;
	boolean pendingColorChange = false;
	boolean pendingShare = false;
	boolean gridAnimation;
	int noteColor;
	int fontStyle;
	int fontSize;
	int animationType;
	boolean deleteTrashNotes;
	int trashNotesLimit;
	/**
	 * Compared with its preference default in ensurePasswordAccess to decide between setting a new
	 * password and verifying one.
	 */
	String changePasswordKey;
	
	String defaultNoteColor = "#D0D0D0";
	boolean pendingOpenDetails = false;
	boolean pendingEdit = false;
	boolean pendingDelete = false;
	boolean pendingRestore = false;
	boolean pendingLockToggle = false;
	boolean pendingReminder = false;
	/**
	 * These are placeholders until a picker or restored state overwrites them. saveReminder passes
	 * the month straight to Calendar.set, where 0 is January, so the default 1 would mean
	 * February.
	 */
	int reminderYear = 2000;
	int reminderMonth = 1;
	int reminderDay = 1;
	int reminderHour = 12;
	int reminderMinute = 30;
	
	/**
	 * Static, so a query outlives this fragment instance. A non-empty value makes onResume and
	 * unarchiveNote refresh through search instead of loadNotes.
	 */
	static String searchText = "";
	final int[] noteOptionIds = {1, 2, 3, 4, 5, 6, 7};
	
	/* RELATED TO ADS */
	RelativeLayout adLayout;
	AdView adView;
	/**
	 * onStart posts adLoadTask only while this is false.
	 */
	boolean adLoaded = false;
	Handler handler;
	Runnable adLoadTask;
	
	/* RELATED TO COLOR PICKER */
	ColorAdapter colorAdapter;
	List<ColorItem> colorItems;
	/* END COLOR PICKER RELATED */
	
	View emptyView;
	TextView emptyText;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Without this flag the fragment's onCreateOptionsMenu is never called.
		this.setHasOptionsMenu(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.fragment_archive, container, false);
		
		// Must be assigned before loadPreferences, which reads the default SharedPreferences
		// through this context.
		context = getActivity();
		
		// adsRemoved comes from loadPreferences, so this call has to come before the branch below.
		loadPreferences();

		adLayout = (RelativeLayout) rootView.findViewById(R.id.layout_ad);
		adView = (AdView) rootView.findViewById(R.id.adView);
		
		if (adsRemoved) {
			adLayout.setVisibility(View.GONE);
		} else {
			handler = new Handler();
			adLoadTask = new ArchiveListAdLoadRunnable(this);
			adView.setAdListener(adListener);
			adView.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
		}
		
		listDialogBuilder = new AlertDialog.Builder(context);
		// Must exist before loadNotes, which queries it on the next lines.
		noteDatabase = new NoteDatabase(context);
		
		emptyView = rootView.findViewById(R.id.layout_empty);
		emptyText = (TextView) rootView.findViewById(R.id.text_empty);
		
		// loadNotes sets this grid's adapter and listeners, so it has to be found first.
		gridView = (GridView) rootView.findViewById(R.id.grid_view_notes);
	    
		loadNotes();
	    
	    // Pickers shown before recreation are restored by the fragment manager under the tags used
	    // in showDatePicker and showTimePicker. Re-registering this instance makes their results
	    // reach the new fragment.
	    if (savedInstanceState != null) {
	    	DatePickerDialog dateDialogFragment = (DatePickerDialog) getFragmentManager().findFragmentByTag("datepicker");
	    	if(dateDialogFragment != null){
	    		dateDialogFragment.setOnDateSetListener(this);
	    	}
	    	TimePickerDialog timeDialogFragment = (TimePickerDialog) getFragmentManager().findFragmentByTag("timepicker");
	    	if(timeDialogFragment != null){
	    		timeDialogFragment.setOnTimeSetListener(this);
	    	}
	    	
	    	// The id is saved as a string and parsed back. The reminder fields are read only when
	    	// an id exists, matching the condition in onSaveInstanceState.
	    	String noteId = savedInstanceState.getString("SAVE_INSTANCE_STATE_NOTE_ID");
	    	if (noteId != null) {
	    		selectedNote = noteDatabase.getNote(Integer.parseInt(noteId));
	    		reminderYear = savedInstanceState.getInt("SAVE_INSTANCE_STATE_REMINDER_YEAR");
	    		reminderMonth = savedInstanceState.getInt("SAVE_INSTANCE_STATE_REMINDER_MONTH");
	    		reminderDay = savedInstanceState.getInt("SAVE_INSTANCE_STATE_REMINDER_DAY");
	    		reminderHour = savedInstanceState.getInt("SAVE_INSTANCE_STATE_REMINDER_HOUR");
	    		reminderMinute = savedInstanceState.getInt("SAVE_INSTANCE_STATE_REMINDER_MINUTE");
	    	}

	    }
	    
		return rootView;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Inflate the menu; this adds items to the action bar if it is present.
		inflater.inflate(R.menu.reminders, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// handler and adLoadTask are created only in the ads branch of onCreateView, so the
		// adsRemoved check keeps this away from null fields.
		if (!adsRemoved && !adLoaded) {
			handler.post(adLoadTask);
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Stops a posted ad load from running while the fragment is stopped. The null check covers
		// a stop before onCreateView has created the task.
		if (!adsRemoved && adLoadTask != null) {
			handler.removeCallbacks(adLoadTask);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Reloaded on every resume, so changes made in settings, such as the animation type or
		// password key, take effect when the user returns.
		loadPreferences();
		
		if (adsRemoved) {
			adLayout.setVisibility(View.GONE);
		}

		// Keeps an active search when the fragment comes back, instead of falling back to the full
		// archive.
		if (searchText.length() > 0) {
			search(searchText);
		} else {
			loadNotes();
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
	        super.onSaveInstanceState(savedInstanceState);
	        // Saved only when a note is selected. onCreateView restores exactly these keys.
	        if (selectedNote != null) {
	        	savedInstanceState.putString("SAVE_INSTANCE_STATE_NOTE_ID", String.valueOf(selectedNote.getId()));
	        	savedInstanceState.putInt("SAVE_INSTANCE_STATE_REMINDER_YEAR", reminderYear);
	        	savedInstanceState.putInt("SAVE_INSTANCE_STATE_REMINDER_MONTH", reminderMonth);
	        	savedInstanceState.putInt("SAVE_INSTANCE_STATE_REMINDER_DAY", reminderDay);
	        	savedInstanceState.putInt("SAVE_INSTANCE_STATE_REMINDER_HOUR", reminderHour);
	        	savedInstanceState.putInt("SAVE_INSTANCE_STATE_REMINDER_MINUTE", reminderMinute);
	        }
	}
	
	/**
	 * Search archived notes that matches the search text entered
	 * @param searchText text entered by the user in search box
	 */
	public static void search(String searchText) {
		
		// Stores the query in the static field that onResume and unarchiveNote check later.
		ArchiveFragment.searchText = searchText;
		
		// Unlike loadNotes, this leaves the empty view, grid visibility, animation and click
		// listeners as they were and only swaps the adapter.
		notes = noteDatabase.searchArchivedNotes(searchText);
		
		adapter = new NoteAdapter(context,
								  R.layout.grid_view_item,
								  notes);
		gridView.setAdapter(adapter);
	}
	
	public void loadPreferences() {
		
		// Uses the static context, so onCreateView must have set it before this runs.
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefs.getBoolean("pref_key_remove_ads", false);
		
		// Ads are always treated as removed, whatever the preference says
		adsRemoved = true;
		
		// List preferences are stored as strings and parsed here. A stored value that is not a
		// number throws NumberFormatException.
		noteColor = Integer.parseInt(prefs.getString("pref_key_note_color", "1"));
		fontStyle = Integer.parseInt(prefs.getString("pref_key_font_style", "1"));
		fontSize = Integer.parseInt(prefs.getString("pref_key_font_size", "2"));
		gridAnimation = prefs.getBoolean("pref_key_grid_animation", true);
		animationType = Integer.parseInt(prefs.getString("pref_key_animation_type", "1"));
		deleteTrashNotes = prefs.getBoolean("pref_key_delete_trash_notes", true);
		trashNotesLimit = Integer.parseInt(prefs.getString("pref_key_trash_notes_limit", "500"));
		// The default "029" is also checked literally in ensurePasswordAccess, so both places must
		// change together.
		changePasswordKey = prefs.getString("pref_key_set_change_password", "029");
	}
	
	public void loadNotes() {
		
		notes = noteDatabase.getArchivedNotes(); 
		
		// With no notes the grid is hidden and the empty view shown. The adapter and listeners are
		// still set below, so the grid is ready when notes appear.
		if (notes.size() > 0) {
			
			emptyView.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
			
			// animationType values other than 1, 2 and 3 match no case and leave the grid's
			// previous layout animation in place.
			if (gridAnimation) {
				
				switch (animationType) {
					case 1:
						animation = AnimationUtils.loadAnimation(context, R.anim.fade);
				        layoutAnimController = new LayoutAnimationController(animation);
				        layoutAnimController.setOrder(LayoutAnimationController.ORDER_NORMAL);
				        // The delay is a fraction of the animation's duration between one child's
				        // start and the next. At 0.6, each item starts when the previous one is
				        // 60% through.
				        layoutAnimController.setDelay(0.6f);
				        gridView.setLayoutAnimation(layoutAnimController);
				        break;
					case 2:
						animation = AnimationUtils.loadAnimation(context, R.anim.wave_scale);
						
						gridAnimController = new GridLayoutAnimationController(animation);
				        // A row delay of 1 starts each row one full animation duration after the
				        // previous row. A column delay of 0 animates all items of a row together.
				        gridAnimController.setRowDelay(1f);
				        gridAnimController.setColumnDelay(0);
				        gridView.setLayoutAnimation(gridAnimController);
				        break;
					case 3:
						animation = AnimationUtils.loadAnimation(context, R.anim.fade);
				        layoutAnimController = new LayoutAnimationController(animation);
				        // The same fade as case 1, but children start in random order instead of
				        // grid order.
				        layoutAnimController.setOrder(LayoutAnimationController.ORDER_RANDOM);
				        layoutAnimController.setDelay(0.6f);
				        gridView.setLayoutAnimation(layoutAnimController);
				        break;
				}
		        
			}
		} else {
			
			gridView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
	        
	    // A new adapter is built on each load, so the grid always shows the list just queried.
	    adapter = new NoteAdapter(context,
								  R.layout.grid_view_item,
								  notes);
		gridView.setAdapter(adapter);
	    // Both listeners hold this fragment and are set again on every load.
	    gridView.setOnItemClickListener(new NoteSelectListener(this));
	    gridView.setOnItemLongClickListener(new ArchiveListItemLongClickListener(this));
	}
	
	public void openNoteEditor() {
		// Both openNoteEditor and openNoteDetails pass only the id under NOTE_ID. The target
		// activity loads the note itself.
		int noteId = selectedNote.getId();
		Intent intent = new Intent(context, NoteEditActivity.class);
		intent.putExtra("NOTE_ID", noteId);
		startActivity(intent);
	}
	
	public void openNoteDetails() {
		int noteId = selectedNote.getId();
		Intent intent = new Intent(context, NoteDetailsActivity.class);
		intent.putExtra("NOTE_ID", noteId);
		startActivity(intent);
	}
	
	public void showNoteOptions() {
	    
	    String[] noteOptions = null;
	    
	    // A locked value of exactly 1 chooses the locked option list. Any other count gets the
	    // normal list.
	    if (selectedNote.getLocked() == 1) {
	    	noteOptions = getResources().getStringArray(R.array.options_archive_locked);
	    } else {
	    	noteOptions = getResources().getStringArray(R.array.options_archive_normal);
	    }
	    
	    // A new builder on each call, so the option list matches the note's current lock state.
	    listDialogBuilder = new AlertDialog.Builder(context);
	    listDialogBuilder.setItems(noteOptions,
		    					   new NoteMenuClickListener(this));
	    optionsDialog = listDialogBuilder.create();
	    optionsDialog.show();
	}
	
	public void showDeleteDialog() {
		
		View dialogLayout = ((LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_common, null);
		TextView dialogHeaderTitleView = (TextView) dialogLayout.findViewById(R.id.dialog_header_title);
		TextView dialogContentDescView = (TextView) dialogLayout.findViewById(R.id.dialog_content_description);
		
		String header = getResources().getString(R.string.dlg_header_title_delete);
		String content = getResources().getString(R.string.dlg_content_delete_note);
		
		String buttonOK = getResources().getString(R.string.dlg_button_ok);
		String buttonCancel = getResources().getString(R.string.dlg_button_cancel);
		
		dialogHeaderTitleView.setText(header);
		dialogContentDescView.setText(content);
		
		AlertDialog.Builder deleteDialog = new AlertDialog.Builder(context);
		deleteDialog.setView(dialogLayout);
		// The confirm listener receives this fragment and works on selectedNote.
		deleteDialog.setPositiveButton(buttonOK, new NoteDeleteConfirmListener(this));
		deleteDialog.setNegativeButton(buttonCancel, new ArchiveListDeleteCancelListener(this));

	    deleteDialog.create().show();
	}
	
	public void showColorPicker() {
		// Rebuilt on each show so the check mark follows the note's current color.
		buildColorPicker();
		colorDialog.show();
	}
	
	public void buildColorPicker() {
		
		View dialogLayout = ((LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_color_picker, null);
		TextView dialogHeaderTitleView = (TextView) dialogLayout.findViewById(R.id.dialog_header_title);
		GridView colorPicker = (GridView) dialogLayout.findViewById(R.id.grid_view_colors);
		
		String header = getResources().getString(R.string.dlg_header_title_note_color);
		
		dialogHeaderTitleView.setText(header);
		
		// The color must be non-null, because equalsIgnoreCase is called on it below.
		String noteColor = selectedNote.getColor();
		
		List colorOptions = NoteUtils.getColorOptions();
		colorItems = new ArrayList();
		
		for (int i=0; i<colorOptions.size(); i++) {
			
			String color = (String) colorOptions.get(i);
			
			// Matching ignores case, so a stored "#d0d0d0" still marks the "#D0D0D0" option.
			boolean flag = noteColor.equalsIgnoreCase(color);
			
			ColorItem item = new ColorItem(color, flag);
			colorItems.add(item);
			
		}
		
	    colorAdapter = new ColorAdapter(context, R.layout.dialog_color_picker_grid_item, colorItems);
        colorPicker.setAdapter(colorAdapter);
        
        // The item listener gets this fragment, which holds colorItems and selectedNote for the
        // choice.
        colorPicker.setOnItemClickListener(new ArchiveListColorItemClickListener(this));	
		
		colorDialogBuilder = new AlertDialog.Builder(context);
		colorDialogBuilder.setView(dialogLayout);
	    colorDialog = colorDialogBuilder.create();
	}
	
	public void showVerifyPasswordDialog() {
		
		View dialogLayout = ((LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_verify_password, null);
		
		TextView dialogHeaderTitleView = (TextView) dialogLayout.findViewById(R.id.dialog_header_title);
		
		String headerVerifyPassword = getResources().getString(R.string.dlg_header_title_verify_password);
		String headerLock = getResources().getString(R.string.dlg_header_title_lock);
		String headerUnlock = getResources().getString(R.string.dlg_header_title_unlock);
		String buttonOK = getResources().getString(R.string.dlg_button_ok);
		String buttonCancel = getResources().getString(R.string.dlg_button_cancel);
		
		final EditText passwordField = (EditText) dialogLayout.findViewById(R.id.edit_enter_password);
		// The same InputMethodManager goes to the focus listener and both button listeners so the
		// keyboard can be shown and hidden.
		final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE); 
		passwordField.setOnFocusChangeListener(new ArchiveKeyboardFocusListener(this, imm));
		
		verifyDialogBuilder = new AlertDialog.Builder(context);
		
		// The header depends on pendingLockToggle and the locked value: unlock, lock, or plain
		// verify.
		if (pendingLockToggle) {
			
			if (selectedNote.getLocked() == 1) {
				dialogHeaderTitleView.setText(headerUnlock);
			} else {
				dialogHeaderTitleView.setText(headerLock);
			}
			
		} else {
			dialogHeaderTitleView.setText(headerVerifyPassword);
		}
		
		verifyDialogBuilder.setView(dialogLayout);
		// The null listeners only create the buttons. They are replaced after show(), so the
		// dialog no longer closes by itself and the click listeners decide when it does, for
		// example staying open after a wrong password.
		verifyDialogBuilder.setPositiveButton(buttonOK, null);
		verifyDialogBuilder.setNegativeButton(buttonCancel, null);
		
		verifyPasswordDialog = verifyDialogBuilder.create();
		verifyPasswordDialog.show();
		
		// getButton returns null before show(), so these lookups must stay after the show call.
		Button buttonPositive = verifyPasswordDialog.getButton(AlertDialog.BUTTON_POSITIVE);
	    buttonPositive.setOnClickListener(new NotePasswordUnlockListener(this, passwordField, imm));

	    Button buttonNegative = verifyPasswordDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
	    buttonNegative.setOnClickListener(new LockDialogCancelListener(this, imm, passwordField));
	}
	
	public void requestVerifyPassword() {
		showVerifyPasswordDialog();
	}
	
	public void showSetPasswordDialog() {
		
		View dialogLayout = ((LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_set_password, null);
		
		TextView dialogHeaderTitleView = (TextView) dialogLayout.findViewById(R.id.dialog_header_title);
		
		String headerSetPassword = getResources().getString(R.string.dlg_header_title_set_password);
		String buttonDone = getResources().getString(R.string.dlg_button_done);
		String buttonCancel = getResources().getString(R.string.dlg_button_cancel);
		
		dialogHeaderTitleView.setText(headerSetPassword);
		
		final EditText newPasswordField = (EditText) dialogLayout.findViewById(R.id.edit_new_password);
		final EditText confNewPasswordField = (EditText) dialogLayout.findViewById(R.id.edit_conf_new_password);
		
		final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Only the first field gets the focus listener. The confirmation field has none.
		newPasswordField.setOnFocusChangeListener(new NoteDialogFocusListener(this, imm));
		
		passwordDialogBuilder = new AlertDialog.Builder(context);
		passwordDialogBuilder.setView(dialogLayout);
		passwordDialogBuilder.setPositiveButton(buttonDone, null);
		passwordDialogBuilder.setNegativeButton(buttonCancel, null);
		
		setPasswordDialog = passwordDialogBuilder.create();
		setPasswordDialog.show();
		
		Button buttonPositive = setPasswordDialog.getButton(AlertDialog.BUTTON_POSITIVE);
		// Both fields go to the listener so it can compare the new password with its confirmation
		// before saving.
		buttonPositive.setOnClickListener(new ArchiveListSetPasswordListener(this, newPasswordField, confNewPasswordField, imm));

	    Button buttonNegative = setPasswordDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
	    buttonNegative.setOnClickListener(new ArchiveListSetPasswordCancelListener(this, imm, newPasswordField));
	}
	
	public void promptSetPassword() {
		showSetPasswordDialog();
	}
	
	public void ensurePasswordAccess() {
		
		// A locked value of 1 always asks for verification. Otherwise, a key still equal to its
		// preference default opens the set-password dialog, and any other value asks for
		// verification.
		if (selectedNote.getLocked() == 1) {
			requestVerifyPassword();
		} else {
			
			if (changePasswordKey.equals("029")) {
				promptSetPassword();
			} else {
				requestVerifyPassword();
			}
		}
	}
	
	/**
	 * Clears every pending-action flag, including pendingLockToggle and pendingReminder.
	 */
	public void resetPendingFlags() {
		pendingOpenDetails = false;
		pendingEdit = false;
		pendingDelete = false;
		pendingRestore = false;
		pendingColorChange = false;
		pendingShare = false;
		pendingLockToggle = false;
		pendingReminder = false;
	}
	
	public void unarchiveNote() {
		
		int noteId = selectedNote.getId();
		// The note is reloaded from the database, so field changes made only on selectedNote are
		// not written here.
		NoteRecord currentNote = noteDatabase.getNote(noteId);
		
		// Status 1 is the value this method writes for a restored note.
		currentNote.setStatus(1);
		
		Calendar now = Calendar.getInstance();
		
		// The modified date uses the default locale's date-time format. The note's reminder date
		// fields are set to the current moment, whatever they held before.
		currentNote.setModifiedDate(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()));
		currentNote.setReminderYear(now.get(Calendar.YEAR));
		currentNote.setReminderMonth(now.get(Calendar.MONTH));
		currentNote.setReminderDay(now.get(Calendar.DATE));
		currentNote.setReminderHour(now.get(Calendar.HOUR_OF_DAY));
		currentNote.setReminderMinute(now.get(Calendar.MINUTE));
		
		noteDatabase.updateNote(currentNote);
		
		Resources resources = getResources();
		showCustomToast(resources.getDrawable(R.drawable.ic_action_content_unarchive),
						resources.getString(R.string.tst_note_unarchive), 2);
		
		// Refreshes in a way that keeps any active search.
		if (searchText.length() > 0) {
			search(searchText);
		} else {
			loadNotes();
		}
	}
	
	public void showReminderOptions() {
		buildReminderOptions();
		reminderDialog.show();
	}
	
	public void buildReminderOptions() {
	    
		View dialogLayout = ((LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_common_list, null);
		TextView dialogHeaderTitleView = (TextView) dialogLayout.findViewById(R.id.dialog_header_title);
		
		ListView listOptions = (ListView) dialogLayout.findViewById(R.id.list_options);
		
		String header = getResources().getString(R.string.dlg_header_title_update_reminder);
		
		dialogHeaderTitleView.setText(header);
		
		// The date options are fetched again each time the dialog is built. The list listener
		// below gets this fragment to act on a choice.
		reminderOptions = NoteUtils.getDateOptions();
		
	    listOptions.setAdapter(new OptionListAdapter(context, reminderOptions, 6));
	    
	    listOptions.setOnItemClickListener(new ListOptionClickListener(this));
		
	    listDialogBuilder = new AlertDialog.Builder(context); 
	    listDialogBuilder.setView(dialogLayout);
	    reminderDialog = listDialogBuilder.create();
	}
	
	public void showDatePicker() {
		
		Calendar calendar = Calendar.getInstance();
		int currentYear = calendar.get(Calendar.YEAR);
		int currentMonth = calendar.get(Calendar.MONTH);
		int currentDay = calendar.get(Calendar.DATE);
		
		// The picker opens on today's date, with Calendar's zero-based month.
		dateDialog = DatePickerDialog.newInstance(this, currentYear, currentMonth, currentDay, true);
		// Years outside 1985 through 2028 cannot be picked.
		dateDialog.setYearRange(1985, 2028);

		// A tap on a day does not close the picker, so the user confirms the date before the time
		// picker follows.
		dateDialog.setCloseOnSingleTapDay(false);
		// The tag must match the findFragmentByTag lookup in onCreateView, or a restored picker
		// loses its listener.
		dateDialog.show(getFragmentManager(), "datepicker");
	}

	@Override
	public void onDateSet(DatePickerDialog view, int year, int month, int day) {
		
		// Only stored here. saveReminder reads them once the time is chosen.
		reminderYear = year;
		reminderMonth = month;
		reminderDay = day;
		
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, reminderYear);
		calendar.set(Calendar.MONTH, reminderMonth);
		calendar.set(Calendar.DAY_OF_MONTH, reminderDay);
		
		showTimePicker();
	}
	
	public void showTimePicker() {
		
		Calendar calendar = Calendar.getInstance();
		int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
		int currentMinute = calendar.get(Calendar.MINUTE);
		
		// Opens on the current time, independent of the date just chosen.
		timeDialog = TimePickerDialog.newInstance(this, currentHour, currentMinute, false, false);
		timeDialog.setCloseOnSingleTapMinute(false);
		timeDialog.show(getFragmentManager(), "timepicker");
	}

	@Override
	public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
		
		// hourOfDay runs 0 to 23, the range Calendar.set expects for the hour of day.
		reminderHour = hourOfDay;
		reminderMinute = minute;
		
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, reminderHour);
		calendar.set(Calendar.MINUTE, reminderMinute);

		saveReminder();
	}
	
	public void removeReminder() {
		
		// Clears the note's reminder flag. The reminder row gets status 2 below, rather than being
		// deleted.
		selectedNote.setReminder(0);
		
		Calendar now = Calendar.getInstance();
		String timeStamp = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
		
		selectedNote.setModifiedDate(timeStamp);
		selectedNote.setReminderYear(now.get(Calendar.YEAR));
		selectedNote.setReminderMonth(now.get(Calendar.MONTH));
		selectedNote.setReminderDay(now.get(Calendar.DATE));
		selectedNote.setReminderHour(now.get(Calendar.HOUR_OF_DAY));
		selectedNote.setReminderMinute(now.get(Calendar.MINUTE));
		
		noteDatabase.updateNote(selectedNote);
		
		// Expects a stored reminder row for the note's reminderId, because setStatus is called on
		// the result without a check.
		Reminder currentReminder = noteDatabase.getReminder(selectedNote.getReminderId());
		currentReminder.setStatus(2);
		noteDatabase.updateReminder(currentReminder);
			
		// Cancel existing reminder
		cancelReminder(selectedNote.getId(), selectedNote.getReminderId());
		
		Resources resources = getResources();
		showCustomToast(resources.getDrawable(R.drawable.ic_action_reminder),
						resources.getString(R.string.tst_reminder_canceled), 2);
		
		// Reloads the full archive even if a search is active. searchText keeps its value.
		loadNotes();
	}
	
	public void saveReminder() {
		
		String timeStamp = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
		
		// Reminder 1 reuses the existing reminder row and keeps its id. Any other value
		// inserts a new row.
		if (selectedNote.getReminder() == 1) {
				
			Reminder currentReminder = noteDatabase.getReminder(selectedNote.getReminderId());
			currentReminder.setCreatedDate(timeStamp);
			currentReminder.setReminderYear(reminderYear);
			currentReminder.setReminderMonth(reminderMonth);
			currentReminder.setReminderDay(reminderDay);
			currentReminder.setReminderHour(reminderHour);
			currentReminder.setReminderMinute(reminderMinute);
			noteDatabase.updateReminder(currentReminder);
			
			selectedNote.setReminder(1);
			selectedNote.setReminderId(currentReminder.getId());
			
			Calendar now = Calendar.getInstance();
			String modifiedDate = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
			
			selectedNote.setModifiedDate(modifiedDate);
			// The note's own reminder fields are set to the current moment. The chosen time is
			// stored only in the reminder row.
			selectedNote.setReminderYear(now.get(Calendar.YEAR));
			selectedNote.setReminderMonth(now.get(Calendar.MONTH));
			selectedNote.setReminderDay(now.get(Calendar.DATE));
			selectedNote.setReminderHour(now.get(Calendar.HOUR_OF_DAY));
			selectedNote.setReminderMinute(now.get(Calendar.MINUTE));
			
			noteDatabase.updateNote(selectedNote);
			
			// Set reminder
			Calendar cal = Calendar.getInstance();
			// Calendar.set leaves seconds and milliseconds from the current time. A reminder
			// picked for 14:05 therefore fires between 14:05:00 and 14:05:59.
			cal.set(reminderYear, reminderMonth, reminderDay, reminderHour, reminderMinute);
			scheduleReminder(selectedNote.getId(), selectedNote.getReminderId(), cal);
			
			Resources resources = getResources();
			showCustomToast(resources.getDrawable(R.drawable.ic_action_reminder),
							resources.getString(R.string.tst_reminder_updated), 2);
			
			loadNotes();
			
		} else {
			
			Reminder reminder = new Reminder();
			reminder.setCreatedDate(timeStamp);
			reminder.setReminderYear(reminderYear);
			reminder.setReminderMonth(reminderMonth);
			reminder.setReminderDay(reminderDay);
			reminder.setReminderHour(reminderHour);
			reminder.setReminderMinute(reminderMinute);
			
			// insertReminder returns a long row id, cast to int here. That id becomes both the
			// note's reminderId and the alarm's request code.
			int reminderId  = (int) noteDatabase.insertReminder(reminder);
			
			selectedNote.setReminder(1);
			selectedNote.setReminderId(reminderId);
			
			Calendar now = Calendar.getInstance();
			String modifiedDate = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
			
			selectedNote.setModifiedDate(modifiedDate);
			selectedNote.setReminderYear(now.get(Calendar.YEAR));
			selectedNote.setReminderMonth(now.get(Calendar.MONTH));
			selectedNote.setReminderDay(now.get(Calendar.DATE));
			selectedNote.setReminderHour(now.get(Calendar.HOUR_OF_DAY));
			selectedNote.setReminderMinute(now.get(Calendar.MINUTE));
			
			noteDatabase.updateNote(selectedNote);
			
			// Set reminder
			Calendar cal = Calendar.getInstance();
			cal.set(reminderYear, reminderMonth, reminderDay, reminderHour, reminderMinute);
			// Uses the new id as the request code, so this alarm does not replace any other
			// reminder's alarm.
			scheduleReminder(selectedNote.getId(), reminderId, cal);
			
			Resources resources = getResources();
			showCustomToast(resources.getDrawable(R.drawable.ic_action_reminder),
							resources.getString(R.string.tst_reminder_added), 2);
			
			loadNotes();
		}
	}
	
	public void showCustomToast(Drawable toastIcon, String toastText, int toastCategory) {
		
		View layout = null;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Only categories 1 to 4 inflate a layout. Any other value leaves layout null, and the
		// findViewById below throws. Every call in this class passes 2.
		switch (toastCategory) {
			case 1: layout = inflater.inflate(R.layout.toast_custom_info, null);
					break;
			case 2: layout = inflater.inflate(R.layout.toast_custom_success, null);
					break;
			case 3: layout = inflater.inflate(R.layout.toast_custom_warning, null);
					break;
			case 4: layout = inflater.inflate(R.layout.toast_custom_error, null);
					break;
		}

		ImageView toastIconView = (ImageView) layout.findViewById(R.id.icon_toast);
		TextView toastTextView = (TextView) layout.findViewById(R.id.text_toast);

		toastIconView.setImageDrawable(toastIcon);
		toastTextView.setText(toastText);

		Toast toast = new Toast(context);
		// The toast sits at the bottom, raised 125 pixels.
		toast.setGravity(Gravity.BOTTOM, 0, 125);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}
	
	public void scheduleReminder(int noteId, int reminderId, Calendar cal) {
		
		// Request to start the receiver at specific date and time
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.putExtra("REMINDER_ID", reminderId);
		intent.putExtra("NOTE_ID", noteId);
		// The reminder id as request code keeps each reminder's alarm separate.
		// FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent instead of
		// creating a second one.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, reminderId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		// Schedule the alarm
		alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
	}
	
	public void cancelReminder(int noteId, int reminderId) {
		
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.putExtra("REMINDER_ID", reminderId);
		intent.putExtra("NOTE_ID", noteId);
		// Must be built the same way as in scheduleReminder, same target class and request code,
		// or cancel finds no matching alarm.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, reminderId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
	}
	
	public void shareNote() {
	    
		Intent sendIntent = new Intent();
	    sendIntent.setAction(Intent.ACTION_SEND);
	    sendIntent.setType("text/plain");
	    
	    String noteTitle = selectedNote.getTitle();
		// The title is sent as both EXTRA_TITLE and EXTRA_SUBJECT.
		String noteSubject = selectedNote.getTitle();
	    String noteContent = selectedNote.getBody();
	    
	    String sharedVia = getResources().getString(R.string.shared_via);
	    String shareTitle = getResources().getString(R.string.dlg_header_title_share);
	    
	    sendIntent.putExtra(Intent.EXTRA_TITLE, noteTitle);
	    sendIntent.putExtra(Intent.EXTRA_SUBJECT, noteSubject);
	    // The shared_via string is appended straight after the body with no separator, so any
	    // spacing must be in the string resource.
	    sendIntent.putExtra(Intent.EXTRA_TEXT, noteContent + sharedVia);
	    // The chooser lets the user pick the receiving app, with shareTitle as its heading.
	    startActivity(Intent.createChooser(sendIntent, shareTitle));
	}
	
	/* AD LISTENER */
    AdListener adListener = new SecondaryBannerAdListener(this);
}
