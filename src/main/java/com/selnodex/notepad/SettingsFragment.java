package com.selnodex.notepad;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnodex.notepad.adapter.ColorAdapter;
import com.selnodex.notepad.adapter.OptionListAdapter;
import com.selnodex.notepad.database.NoteDatabase;
import com.selnodex.notepad.model.NoteUtils;
import com.selnodex.notepad.model.ColorItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings screen. The option dialogs (color, font style, font size, animation, trash limit) are
 * built once in setupPreferences and reused on every show. The password and license dialogs are
 * built anew on each call. Stored choices are 1-based strings, so every list lookup subtracts 1.
 */
public class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

	SharedPreferences sharedPrefs;
	NoteDatabase dbHelper;
	Context context;

	PreferenceScreen preferenceScreen;

	Preference backupLocationPref, clearPasswordPref, changePasswordPref,
			colorPref, fontStylePref, fontSizePref, animationTypePref, trashLimitPref, openSourceLicensesPref;
	CheckBoxPreference gridAnimationPref, deleteTrashNotesPref, includeTrashNotesPref, deleteAllExistingNotesPref, overwriteExistingNotesPref;
	/**
	 * Static so billing callbacks can update the row without a fragment reference. It points at
	 * the preference of the most recently created fragment and is null until onCreate runs.
	 */
	static Preference removeAdsPref;

	ColorAdapter colorAdapter;
	OptionListAdapter fontStyleAdapter, fontSizeAdapter, animationAdapter, trashLimitAdapter;
	List<ColorItem> colorItems;
	List<String> fontStyles, fontSizes, animationTypes, trashLimits;
	String selectedColor;

	AlertDialog colorDialog, fontStyleDialog, fontSizeDialog, animationDialog, trashLimitDialog;
	AlertDialog setPasswordDialog, changePasswordDialog, clearPasswordDialog;
	AlertDialog.Builder colorDialogBuilder, fontStyleDialogBuilder, fontSizeDialogBuilder, animationDialogBuilder, trashLimitDialogBuilder;
	AlertDialog.Builder setPasswordDialogBuilder, changePasswordDialogBuilder, clearPasswordDialogBuilder;

	/**
	 * Set in onCreate before setupPreferences. updateRemoveAdsPref reads it, so that method must
	 * not run before any fragment is created.
	 */
	static String removeAdsSuccessSummary;

	/**
	 * Default backup folder. For example, an external root of /sdcard gives
	 * /sdcard/Notepad/Backup. It is used whenever pref_key_backup_location has no value.
	 */
	public static String getBackupPath() {
		String path = Environment.getExternalStorageDirectory().getAbsolutePath();
		return path + "/Notepad/Backup";
	}

	/**
	 * Disabling the row stops a second purchase from being started from this screen. This throws
	 * if no fragment has run onCreate yet, because both statics are still null.
	 */
	public static void updateRemoveAdsPref() {
		Log.d("com.selnodex.notepad.SettingsFragment", "============== UPDATE=========== ");
		removeAdsPref.setEnabled(false);
		removeAdsPref.setSummary(removeAdsSuccessSummary);
	}

	/**
	 * Takes a zero-based index, so a stored font style of "1" maps to index 0.
	 */
	public String getFontStyle(int index) {
		return NoteUtils.getFontOptions().get(index);
	}

	/**
	 * Fills summaries and click handlers and builds the reusable dialogs. It needs context,
	 * sharedPrefs and every preference field set, so onCreate calls it last.
	 */
	public void setupPreferences() {
		sharedPrefs.getBoolean("pref_key_remove_ads", false);
		// The stored flag is not consulted; ads are always reported as removed.
		boolean isAdRemoved = true;
		if (isAdRemoved) {
			removeAdsPref.setSummary(getResources().getString(R.string.pref_remove_ads_success_summary));
			removeAdsPref.setEnabled(false);
		} else {
			removeAdsPref.setSummary(getResources().getString(R.string.pref_remove_ads_initial_summary));
			removeAdsPref.setEnabled(true);
		}

		removeAdsPref.setOnPreferenceClickListener(new RemoveAdsClickListener(this));

		buildColorDialog();

		// Shows the stored number, for example "Color 3", not the color name.
		colorPref.setSummary("Color " + sharedPrefs.getString("pref_key_note_color", "1"));
		colorPref.setOnPreferenceClickListener(new ShowColorDialogClickListener(this));

		buildFontStyleDialog();

		// A stored value that is not an integer, or that falls outside the option list, throws
		// here. So only positions written as position + 1 may be stored.
		String fontStyle = getFontStyle(Integer.parseInt(sharedPrefs.getString("pref_key_font_style", "1")) - 1);
		fontStylePref.setSummary(fontStyle);
		fontStylePref.setOnPreferenceClickListener(new ShowFontStyleDialogClickListener(this));

		buildFontSizeDialog();

		// The default "2" selects index 1, the second size option.
		String fontSize = getFontSize(Integer.parseInt(sharedPrefs.getString("pref_key_font_size", "2")) - 1);
		fontSizePref.setSummary(fontSize);
		fontSizePref.setOnPreferenceClickListener(new ShowFontSizeDialogClickListener(this));

		buildAnimationDialog();

		String animationType = getAnimationType(Integer.parseInt(sharedPrefs.getString(
				"pref_key_animation_type", "1")) - 1);
		animationTypePref.setSummary(animationType);
		animationTypePref.setOnPreferenceClickListener(new ShowAnimationDialogClickListener(this));

		buildTrashLimitDialog();

		// Stored as a count string; the default "500" shows as "500 notes".
		String trashLimit = sharedPrefs
				.getString("pref_key_trash_notes_limit", "500");
		trashLimitPref.setSummary(trashLimit + " notes");
		trashLimitPref.setOnPreferenceClickListener(new ShowTrashLimitDialogClickListener(this));

		changePasswordPref.setOnPreferenceClickListener(new TogglePasswordPreferenceClickListener(this));

		// "029" is the stored value when no password has been set
		if (sharedPrefs.getString("pref_key_set_change_password", "029").equals(
				"029")) {
			clearPasswordPref.setEnabled(false);
		} else {
			clearPasswordPref.setEnabled(true);
		}

		clearPasswordPref.setOnPreferenceClickListener(new ClearPasswordPreferenceClickListener(this));

		backupLocationPref.setSummary(sharedPrefs.getString("pref_key_backup_location", getBackupPath()));
		backupLocationPref.setOnPreferenceClickListener(new OpenBackupFolderClickListener(this));

		// Same rule as in onSharedPreferenceChanged: overwrite can only be chosen while delete-all
		// is off. Both use a default of true, so an unset key also locks overwrite.
		if (sharedPrefs.getBoolean("pref_key_delete_all_existing_notes", true)) {
			overwriteExistingNotesPref.setChecked(false);
			overwriteExistingNotesPref.setEnabled(false);
		} else {
			overwriteExistingNotesPref.setEnabled(true);
		}

		openSourceLicensesPref.setOnPreferenceClickListener(new OpenSourceLicensesClickListener(this));
	}

	/**
	 * backgroundType 1 to 4 picks the info, success, warning or error layout. Each of those
	 * layouts must contain icon_toast and text_toast.
	 */
	public void showToast(Drawable icon, String message, int backgroundType) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = null;

		switch (backgroundType) {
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

		ImageView imageView = (ImageView) layout.findViewById(R.id.icon_toast);
		TextView textView = (TextView) layout.findViewById(R.id.text_toast);

		imageView.setImageDrawable(icon);
		textView.setText(message);

		Toast toast = new Toast(context);
		// The Y offset is in pixels above the bottom edge.
		toast.setGravity(Gravity.BOTTOM, 0, 125);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}

	public String getFontSize(int index) {
		return NoteUtils.getFontSizeOptions().get(index);
	}

	public void buildColorDialog() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_color_picker, null);

		TextView dialogTitleTextView = (TextView) view.findViewById(R.id.dialog_header_title);
		GridView gridView = (GridView) view.findViewById(R.id.grid_view_colors);

		String dialogTitle = getResources().getString(R.string.dlg_header_title_pick_color);

		dialogTitleTextView.setText(dialogTitle);

		// Stored 1-based, so "1" selects colors.get(0).
		int colorIndex = Integer.parseInt(sharedPrefs.getString("pref_key_note_color", "1"));
		List<String> colors = NoteUtils.getColorOptions();

		colorItems = new ArrayList<ColorItem>();
		selectedColor = colors.get(colorIndex - 1);

		for (int i = 0; i < colors.size(); i++) {
			String name = colors.get(i);
			// Case-insensitive match against the option names. Every option with that name is
			// marked selected.
			final boolean isSelected = selectedColor.equalsIgnoreCase(name);
			ColorItem item = new ColorItem(name, isSelected);
			colorItems.add(item);
		}

		colorAdapter = new ColorAdapter(context, R.layout.dialog_color_picker_grid_item, colorItems);

		gridView.setAdapter(colorAdapter);
		gridView.setOnItemClickListener(new ColorItemClickListener(this));

		colorDialogBuilder = new AlertDialog.Builder(context);
		colorDialogBuilder.setView(view);

		// Selection state lives in colorItems and colorAdapter, so it carries across reopenings of
		// this dialog until setupPreferences rebuilds it.
		colorDialog = colorDialogBuilder.create();
	}

	public String getAnimationType(int index) {
		return NoteUtils.getAnimationOptions().get(index);
	}

	public void showColorDialog() {
		colorDialog.show();
	}

	public void buildFontStyleDialog() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_common_list, null);

		TextView dialogTitleTextView = (TextView) view.findViewById(R.id.dialog_header_title);
		ListView optionsListView = (ListView) view.findViewById(R.id.list_options);

		String dialogTitle = getResources().getString(R.string.dlg_header_title_font_style);
		String cancel = getResources().getString(R.string.dlg_button_cancel);

		dialogTitleTextView.setText(dialogTitle);

		fontStyles = NoteUtils.getFontOptions();

		// Each list passes its own kind number to OptionListAdapter: 1 font style, 2 font size, 3
		// animation, 4 trash limit.
		fontStyleAdapter = new OptionListAdapter(context, fontStyles, 1);
		optionsListView.setAdapter(fontStyleAdapter);
		optionsListView.setOnItemClickListener(new FontStyleItemClickListener(this));

		fontStyleDialogBuilder = new AlertDialog.Builder(context);
		fontStyleDialogBuilder.setView(view);

		fontStyleDialogBuilder.setNegativeButton(cancel, new FontStyleCancelListener(this));

		fontStyleDialog = fontStyleDialogBuilder.create();
	}

	public void showFontStyleDialog() {
		fontStyleDialog.show();
	}

	public void buildFontSizeDialog() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_common_list, null);

		TextView dialogTitleTextView = (TextView) view.findViewById(R.id.dialog_header_title);
		ListView optionsListView = (ListView) view.findViewById(R.id.list_options);

		String dialogTitle = getResources().getString(R.string.dlg_header_title_font_size);
		String cancel = getResources().getString(R.string.dlg_button_cancel);

		dialogTitleTextView.setText(dialogTitle);

		fontSizes = NoteUtils.getFontSizeOptions();

		fontSizeAdapter = new OptionListAdapter(context, fontSizes, 2);
		optionsListView.setAdapter(fontSizeAdapter);
		optionsListView.setOnItemClickListener(new FontSizeClickListener(this));

		fontSizeDialogBuilder = new AlertDialog.Builder(context);
		fontSizeDialogBuilder.setView(view);

		fontSizeDialogBuilder.setNegativeButton(cancel, new DismissFontSizeDialogListener(this));

		fontSizeDialog = fontSizeDialogBuilder.create();
	}

	public void showFontSizeDialog() {
		fontSizeDialog.show();
	}

	public void buildAnimationDialog() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_common_list, null);

		TextView dialogTitleTextView = (TextView) view.findViewById(R.id.dialog_header_title);
		ListView optionsListView = (ListView) view.findViewById(R.id.list_options);

		String dialogTitle = getResources().getString(R.string.dlg_header_title_animation);
		String cancel = getResources().getString(R.string.dlg_button_cancel);

		dialogTitleTextView.setText(dialogTitle);

		animationTypes = NoteUtils.getAnimationOptions();

		animationAdapter = new OptionListAdapter(context, animationTypes, 3);
		optionsListView.setAdapter(animationAdapter);
		optionsListView.setOnItemClickListener(new AnimationTypeClickListener(this));

		animationDialogBuilder = new AlertDialog.Builder(context);
		animationDialogBuilder.setView(view);

		animationDialogBuilder.setNegativeButton(cancel, new DismissAnimationDialogListener(this));

		animationDialog = animationDialogBuilder.create();
	}

	public void showAnimationDialog() {
		animationDialog.show();
	}

	public void buildTrashLimitDialog() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_common_list, null);

		TextView dialogTitleTextView = (TextView) view.findViewById(R.id.dialog_header_title);
		ListView optionsListView = (ListView) view.findViewById(R.id.list_options);

		String dialogTitle = getResources().getString(R.string.dlg_header_title_trash_notes_limit);
		String cancel = getResources().getString(R.string.dlg_button_cancel);

		dialogTitleTextView.setText(dialogTitle);

		// Trash limits reuse the frequency option list.
		trashLimits = NoteUtils.getFrequencyOptions();

		trashLimitAdapter = new OptionListAdapter(context, trashLimits, 4);
		optionsListView.setAdapter(trashLimitAdapter);
		optionsListView.setOnItemClickListener(new TrashLimitClickListener(this));

		trashLimitDialogBuilder = new AlertDialog.Builder(context);
		trashLimitDialogBuilder.setView(view);

		trashLimitDialogBuilder.setNegativeButton(cancel, new DismissTrashLimitDialogListener(this));

		trashLimitDialog = trashLimitDialogBuilder.create();
	}

	public void showTrashLimitDialog() {
		trashLimitDialog.show();
	}

	/**
	 * Builds a new dialog on each call. The buttons get null listeners here and real ones after
	 * show(), for two reasons. getButton returns null before the dialog is shown. A listener set
	 * directly on the button keeps the dialog open until the handler dismisses it.
	 */
	public void showSetPasswordDialog() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_set_password, null);

		TextView dialogTitleTextView = (TextView) view.findViewById(R.id.dialog_header_title);

		String dialogTitle = getResources().getString(R.string.dlg_header_title_set_password);
		String done = getResources().getString(R.string.dlg_button_done);
		String cancel = getResources().getString(R.string.dlg_button_cancel);

		dialogTitleTextView.setText(dialogTitle);

		final EditText newPasswordEditText = (EditText) view.findViewById(R.id.edit_new_password);
		final EditText confNewPasswordEditText = (EditText) view.findViewById(R.id.edit_conf_new_password);

		final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		newPasswordEditText.setOnFocusChangeListener(new SetPasswordFocusListener(this, imm));

		setPasswordDialogBuilder = new AlertDialog.Builder(context);
		setPasswordDialogBuilder.setView(view);

		setPasswordDialogBuilder.setPositiveButton(done, null);
		setPasswordDialogBuilder.setNegativeButton(cancel, null);

		setPasswordDialog = setPasswordDialogBuilder.create();

		// Must come before the getButton calls below.
		setPasswordDialog.show();
		setPasswordDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new SetPasswordClickListener(this, newPasswordEditText, confNewPasswordEditText, imm));
		setPasswordDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new CancelSetPasswordClickListener(this, imm, newPasswordEditText));
	}

	public void openSetPasswordDialog() {
		showSetPasswordDialog();
	}

	public void showChangePasswordDialog() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_change_password, null);

		TextView dialogTitleTextView = (TextView) view.findViewById(R.id.dialog_header_title);

		String dialogTitle = getResources().getString(R.string.dlg_header_title_change_password);
		String done = getResources().getString(R.string.dlg_button_done);
		String cancel = getResources().getString(R.string.dlg_button_cancel);

		dialogTitleTextView.setText(dialogTitle);

		final EditText currentPasswordEditText = (EditText) view.findViewById(R.id.edit_current_password);
		final EditText newPasswordEditText = (EditText) view.findViewById(R.id.edit_new_password);
		final EditText confNewPasswordEditText = (EditText) view.findViewById(R.id.edit_conf_new_password);

		final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		currentPasswordEditText.setOnFocusChangeListener(new ChangePasswordFocusListener(this, imm));

		changePasswordDialogBuilder = new AlertDialog.Builder(context);
		changePasswordDialogBuilder.setView(view);

		changePasswordDialogBuilder.setPositiveButton(done, null);
		changePasswordDialogBuilder.setNegativeButton(cancel, null);

		changePasswordDialog = changePasswordDialogBuilder.create();

		// Same show-then-override order as the set-password dialog.
		changePasswordDialog.show();
		changePasswordDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
				new ChangePasswordClickListener(this, currentPasswordEditText, newPasswordEditText, confNewPasswordEditText, imm));
		changePasswordDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(
				new CancelChangePasswordClickListener(this, imm, currentPasswordEditText));
	}

	public void openChangePasswordDialog() {
		showChangePasswordDialog();
	}

	/**
	 * Only request 1 is handled. resultCode and data are ignored, so the summary is re-read from
	 * preferences even when the result is not OK.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case 1:

			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			String backupLoc = prefs.getString("pref_key_backup_location", getBackupPath());

			backupLocationPref.setSummary(backupLoc);
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Order matters here. The XML must be loaded before findPreference. context must be set
		// before NoteDatabase and sharedPrefs. removeAdsSuccessSummary must be set before
		// setupPreferences and any billing callback.
		addPreferencesFromResource(R.xml.preference_settings);

		context = getActivity();

		dbHelper = new NoteDatabase(context);

		preferenceScreen = getPreferenceScreen();

		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);

		// Overwrites the static shared with billing callbacks each time a fragment is created.
		removeAdsPref = preferenceScreen.findPreference("pref_key_remove_ads");

		colorPref = preferenceScreen.findPreference("pref_key_note_color");
		fontStylePref = preferenceScreen.findPreference("pref_key_font_style");
		fontSizePref = preferenceScreen.findPreference("pref_key_font_size");
		gridAnimationPref = (CheckBoxPreference) preferenceScreen.findPreference("pref_key_grid_animation");
		animationTypePref = preferenceScreen.findPreference("pref_key_animation_type");
		deleteTrashNotesPref = (CheckBoxPreference) preferenceScreen.findPreference("pref_key_delete_trash_notes");
		trashLimitPref = preferenceScreen.findPreference("pref_key_trash_notes_limit");

		changePasswordPref = preferenceScreen.findPreference("pref_key_set_change_password");
		clearPasswordPref = preferenceScreen.findPreference("pref_key_clear_password");

		backupLocationPref = preferenceScreen.findPreference("pref_key_backup_location");
		includeTrashNotesPref = (CheckBoxPreference) preferenceScreen.findPreference("pref_key_include_trash_notes");
		deleteAllExistingNotesPref = (CheckBoxPreference) preferenceScreen.findPreference("pref_key_delete_all_existing_notes");
		overwriteExistingNotesPref = (CheckBoxPreference) preferenceScreen.findPreference("pref_key_overwrite_existing_notes");

		openSourceLicensesPref = preferenceScreen.findPreference("pref_key_open_source_licenses");

		removeAdsSuccessSummary = getResources().getString(R.string.pref_remove_ads_success_summary);

		setupPreferences();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Unregistered while paused. So this listener applies the delete-all rule only while
		// resumed, and setupPreferences applies it on creation.
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Only the delete-all key is watched; other settings change through the dialogs' own
		// handlers.
		if (key.equals("pref_key_delete_all_existing_notes")) {
			if (sharedPreferences.getBoolean(key, true)) {
				overwriteExistingNotesPref.setChecked(false);
				overwriteExistingNotesPref.setEnabled(false);
			} else {
				overwriteExistingNotesPref.setEnabled(true);
			}
		}
	}

	public void openClearPasswordDialog() {
		showClearPasswordDialog();
	}

	public void showClearPasswordDialog() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_clear_password, null);

		TextView dialogTitleTextView = (TextView) view.findViewById(R.id.dialog_header_title);

		String dialogTitle = getResources().getString(R.string.dlg_header_title_clear_password);
		String ok = getResources().getString(R.string.dlg_button_ok);
		String cancel = getResources().getString(R.string.dlg_button_cancel);

		dialogTitleTextView.setText(dialogTitle);

		final EditText enterPasswordEditText = (EditText) view.findViewById(R.id.edit_enter_password);

		final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		enterPasswordEditText.setOnFocusChangeListener(new RemovePasswordFocusListener(this, imm));

		clearPasswordDialogBuilder = new AlertDialog.Builder(context);
		clearPasswordDialogBuilder.setView(view);

		clearPasswordDialogBuilder.setPositiveButton(ok, null);
		clearPasswordDialogBuilder.setNegativeButton(cancel, null);

		clearPasswordDialog = clearPasswordDialogBuilder.create();

		// Same show-then-override order as the set-password dialog.
		clearPasswordDialog.show();
		clearPasswordDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new RemovePasswordClickListener(this, enterPasswordEditText, imm));
		clearPasswordDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(
				new CancelRemovePasswordClickListener(this, imm, enterPasswordEditText));
	}

	/**
	 * Built fresh on each call. A negative button dismisses the dialog after its listener runs.
	 */
	public void showOpenSourceLicenses() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_license, null);

		TextView dialogTitleTextView = (TextView) view.findViewById(R.id.dialog_header_title);

		String dialogTitle = getResources().getString(R.string.dlg_header_title_open_source_licenses);
		String close = getResources().getString(R.string.dlg_button_close);

		dialogTitleTextView.setText(dialogTitle);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setView(view);

		alertDialogBuilder.setNegativeButton(close, new NoOpDialogClickListener(this));
		AlertDialog dialog = alertDialogBuilder.create();
		dialog.show();
	}
}
