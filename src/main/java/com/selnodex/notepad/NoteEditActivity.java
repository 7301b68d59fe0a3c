/*
 * Edits one stored note. onCreate loads the note whose id arrives in the NOTE_ID extra, copies its
 * fields into this activity's state and fills the title, body, colour, image, lock and reminder
 * views. Edits stay in fields and flags: reminderSet, reminderCanceled, hasReminder and
 * optionsChanged track reminder and option changes, and imagePath tracks the chosen picture.
 * Dialogs for colour, photo, reminder, password and discard are built here, and their button and
 * list handlers are separate listener classes that receive this activity. Nothing is written until
 * saveNote, which first stores the reminder row and then the note. Only after both are stored does
 * it schedule or cancel the alarm and finish.
 */
package com.selnodex.notepad;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnodex.notepad.adapter.ColorAdapter;
import com.selnodex.notepad.adapter.OptionListAdapter;
import com.selnodex.notepad.database.NoteDatabase;
import com.selnodex.notepad.model.NoteRecord;
import com.selnodex.notepad.model.NoteUtils;
import com.selnodex.notepad.model.Reminder;
import com.selnodex.notepad.model.ColorItem;
import com.selnodex.notepad.model.FontSizes;
import com.selnodex.notepad.receiver.AlarmReceiver;
import com.selnodex.notepad.storage.DcimFileResolver;
import com.selnodex.notepad.storage.ExternalFileResolver;
import com.selnodex.notepad.storage.FileResolver;
import com.selnodex.notepad.widget.ListWidgetProvider;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import it.feio.android.checklistview.ChecklistManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Editor for one stored note, chosen by the NOTE_ID extra. It receives the date and time picker
 * results, and checklist text changes arrive through onCheckListChanged().
 */
public class NoteEditActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener,
        TimePickerDialog.OnTimeSetListener, it.feio.android.checklistview.interfaces.CheckListChangedListener {

    /**
     * The decoded preview bitmap after rotation. onSaveInstanceState stores it in the bundle, and
     * the preview counts as visible exactly when this is non-null.
     */
    Bitmap imageBitmap;
    ImageView imageNote;
    ImageView removeImageView;
    ImageView reminderIcon;
    ImageView lockedIcon;
    EditText titleEdit;
    /**
     * Starts as the layout's EditText. In checklist mode initChecklist swaps in the checklist
     * view, so every cast of this field to EditText in onCreate must run before that swap.
     */
    View descriptionView;

    /**
     * Refreshed from the title widget by isNoteEmpty and hasUnsavedChanges. saveNote writes
     * whatever those calls last read.
     */
    String title;
    String content;
    /**
     * Replaced in onCreate by the stored colour. It is passed to Color.parseColor, so it must be a
     * string that method accepts, such as "#RRGGBB".
     */
    String color = "#D0D0D0";
    String tag;
    /**
     * The path saved with the note. It is set from the stored note, by applyCapturedImage and by
     * onRestoreInstanceState.
     */
    String imagePath = "";

    View decorView;

    TimePickerDialog timePickerDialog;
    DatePickerDialog datePickerDialog;
    /**
     * Path of the file created for an incoming camera or gallery image. applyCapturedImage reads
     * it and clears it once the preview is shown.
     */
    private String pendingImagePath;

    AlertDialog colorPickerDialog;
    AlertDialog reminderUpdateDialog;
    AlertDialog removeImageDialog;
    AlertDialog addPhotoDialog;
    AlertDialog setPasswordDialog;
    AlertDialog verifyPasswordDialog;
    AlertDialog.Builder dialogBuilder;
    AlertDialog.Builder setPasswordBuilder;
    AlertDialog.Builder verifyPasswordBuilder;

    List colorList;
    ColorAdapter colorAdapter;
    List reminderOptions;
    List photoOptions;
    List fontNames;
    List fontSizes;

    Context context;
    Typeface typeface;

    SharedPreferences prefs;

    Toolbar toolbar;
    ActionBar actionBar;

    NoteDatabase noteDatabase;
    NoteRecord note;

    /**
     * True only when the note had a reminder when it was opened. saveNote cancels an alarm only in
     * that case.
     */
    boolean reminderFlagged = false;
    /**
     * Set by onReminderCanceled. saveNote then clears the note's reminder and marks the reminder
     * row with status 2.
     */
    boolean reminderCanceled = false;

    /**
     * Chooses between updating the existing reminder row and inserting a new one. It also chooses
     * which toast onTimeSet shows.
     */
    boolean hasReminder = false;
    boolean locked = false;
    boolean inNotebook = false;
    /**
     * Read from the stored checklist flag. It decides whether initChecklist runs and how
     * getNoteBodyText reads the body.
     */
    boolean checklistMode;
    /**
     * Set when the time picker completes and cleared by onReminderCanceled. saveNote checks it
     * before reminderCanceled, so picking a new time after canceling keeps a reminder.
     */
    boolean reminderSet = false;
    /**
     * Makes hasUnsavedChanges report a change without comparing text.
     */
    boolean optionsChanged = false;

    int noteId;
    int noteColorPref;
    int fontStylePref;
    int fontSizePref;
    int animationType;
    int trashNotesLimit;
    /**
     * Overwritten from the stored reminder or by the pickers. The month goes to Calendar.set
     * unchanged, so it follows Calendar's zero-based months.
     */
    int reminderYear = 2000;
    int reminderMonth = 1;
    int reminderDay = 1;
    int reminderHour = 12;
    int reminderMinute = 30;
    /**
     * Row id of the reminder. It is also the request code of the alarm PendingIntent, so each
     * reminder id owns its own alarm slot.
     */
    int reminderId = 0;
    int notebookId = 0;
    /**
     * Copied from the stored note and written back by saveNote without being changed here.
     */
    int noteStatus = 1;

    boolean gridAnimation;
    boolean deleteTrashNotes;
    boolean includeTrashNotes;
    boolean deleteAllExistingNotes;
    boolean overwriteExistingNotes;

    /**
     * Compared in onOptionsItemSelected against the default that loadPreferences supplies. The
     * result chooses between the set-password dialog and the verify dialog.
     */
    String changePasswordCode;
    String backupLocation;

    /**
     * Chosen in onCreate. getImageStorageDir dereferences it, so image files can be created only
     * after onCreate has run.
     */
    private FileResolver imageStorage = null;

    /**
     * Assigned only in initChecklist. getNoteBodyText uses it only while checklistMode is true.
     */
    private ChecklistManager checklistManager;

    /**
     * Used as the directory name that the storage resolver builds the image folder from.
     */
    private String getAppName() {
        return getString(R.string.app_name);
    }

    /**
     * Returns external storage directory for saving images.
     */
    private File getImageStorageDir() {
        // Returns null when external storage is not mounted, or when the folder neither exists nor
        // can be created.
        File mediaStorageDir = null;

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

            // Getting the main storage directory for the application
            mediaStorageDir = imageStorage.getStorageDir(getAppName());

            // mkdirs also returns false when the folder already exists. The exists check separates
            // that case from a real failure.
            if (mediaStorageDir != null) {
                // Create the storage directory if it does not exist
                if (!mediaStorageDir.mkdirs()) {
                    // Create not possible, check if the external storage directory exists
                    if (!mediaStorageDir.exists()) {
                        Log.d("CameraSample", "failed to create directory");
                        mediaStorageDir = null;
                    }
                }
            }
        } else {
            Log.v(getString(R.string.app_name), "External storage is not mounted READ/WRITE.");
        }

        // A null result reaches File.createTempFile, which then falls back to the default
        // temporary directory.
        return mediaStorageDir;
    }

    /**
     * Generates image name for storing captured image.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The prefix is "IMG_", a yyyyMMdd_HHmmss stamp and an underscore. createTempFile adds a
        // unique part before ".jpg", so two captures in the same second still get different files.
        String imageFileName = "IMG_" + timeStamp + "_";
        File image = File.createTempFile(imageFileName, ".jpg", getImageStorageDir());
        return image;
    }

    /**
     * Creates the destination file and records its absolute path in pendingImagePath for
     * applyCapturedImage.
     */
    private File createImageFileForCapture() throws IOException {
        File imageFile = createImageFile();
        pendingImagePath = imageFile.getAbsolutePath();
        return imageFile;
    }

    /**
     * Asks the package manager whether any activity handles ACTION_IMAGE_CAPTURE before launching
     * one. Without one, it shows toast type 4, the error layout.
     */
    final void startImageCapture() {
        if (isIntentAvailable(this, MediaStore.ACTION_IMAGE_CAPTURE)) {
            launchCameraIntent();
        } else {
            Resources resources = getResources();
            showToast(resources.getDrawable(R.drawable.ic_toast_error), resources.getString(R.string.tst_cannot_capture), 4);
        }
    }

    private void launchCameraIntent() {
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // No output file is passed, so the camera result reaches onActivityResult under request
        // code 201 as either a uri or a thumbnail extra.
        startActivityForResult(i, 201);
    }

    final void pickImageFromGallery() {
        Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 202 routes the picked content uri to the gallery branch of
        // onActivityResult.
        startActivityForResult(i, 202);
    }

    /**
     * Shows the preview first and then commits the path to imagePath, which saveNote stores. The
     * pending path is cleared so a second call does nothing.
     */
    private void applyCapturedImage() {
        if (pendingImagePath == null) {
            return;
        }
        loadImagePreview(pendingImagePath);
        imagePath = pendingImagePath;
        pendingImagePath = null;
    }

    /**
     * Get the file path of an entry from its uri
     */
    private String getPathFromUri(Uri uri) {
        // Queries the DATA column for a filesystem path. copyImage treats a null result as a
        // provider without a file path and streams the content instead.
        String[] columns = new String[]{MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, columns, null, null, null);
        cursor.moveToFirst();

        int columnIndex = cursor.getColumnIndexOrThrow(columns[0]);
        String picturePath = cursor.getString(columnIndex);
        cursor.close();

        return picturePath;
    }

    /**
     * Copy the image behind the uri; a provider that gives no file path hands over its bytes
     */
    private void copyImage(Uri uri, File destination) throws IOException {
        // A file path is copied channel to channel. Otherwise the content resolver's input stream
        // is written to the destination.
        String path = getPathFromUri(uri);
        if (path != null) {
            copyFile(new File(path), destination);
        } else {
            NoteUtils.copyStream(getContentResolver().openInputStream(uri), destination);
        }
    }

    /**
     * Copy the image file to another location
     */
    private void copyFile(File source, File destination) throws IOException {
        // When the source file does not exist, nothing is copied and the destination keeps
        // whatever it held.
        if (source.exists()) {
            FileChannel src = new FileInputStream(source).getChannel();
            FileChannel dst = new FileOutputStream(destination).getChannel();
            if (dst != null && src != null) {
                // Transfers from position 0 up to src.size() bytes into the destination channel.
                dst.transferFrom(src, 0, src.size());
            }
            if (src != null) {
                src.close();
            }
            if (dst != null) {
                dst.close();
            }
        }
    }

    /**
     * Indicates whether the specified action can be used as an intent. This  method queries the package
     * manager for installed packages that can respond to an intent with the specified action.
     */
    public static boolean isIntentAvailable(Context context, String action) {
        // Static, so callers outside this activity can use it with any Context.
        final PackageManager packageManager = context.getPackageManager();
        final Intent intent = new Intent(action);
        // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, which is what an
        // implicit startActivity needs. An empty list means the intent would fail.
        List list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * Decodes the file at a reduced size for a 700 by 350 preview area, corrects orientation,
     * shows it and reveals the remove-image button. A missing file changes nothing on screen.
     */
    private void loadImagePreview(String path) {

        // Get the dimensions of the View
        int targetW = 700;
        int targetH = 350;

        // Get the dimensions of the bitmap
        BitmapFactory.Options bmpOptions = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixel memory.
        bmpOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bmpOptions);
        int photoW = bmpOptions.outWidth;
        int photoH = bmpOptions.outHeight;

        // Determine how much to scale down the image
        int scaleFactor = Math.min(photoW / targetW, photoH / targetH);

        // Decode the image file into a Bitmap sized to fill the View
        bmpOptions.inJustDecodeBounds = false;
        // For example, a 4000 by 3000 photo gives min(4000/700, 3000/350) = min(5, 8) = 5, so
        // roughly a fifth of each side is decoded. A photo smaller than 700 by 350 gives 0, which
        // the decoder treats as 1, full size.
        bmpOptions.inSampleSize = scaleFactor;
        bmpOptions.inPurgeable = true;

        File imgFile = new File(path);
        if (imgFile.exists()) {
            // The orientation read from the file and the decoded bitmap go to
            // NoteUtils.rotateBitmap. Its result is what is displayed and saved in instance state.
            int orientation = NoteUtils.getExifOrientation(imgFile);
            Bitmap bmp = BitmapFactory.decodeFile(path, bmpOptions);
            imageBitmap = NoteUtils.rotateBitmap(bmp, orientation);
            imageNote.setImageBitmap(imageBitmap);
            imageNote.setVisibility(View.VISIBLE);
            imageNote.setScaleType(ImageView.ScaleType.CENTER_CROP);
            removeImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Turns the plain body EditText into the checklist manager's view and swaps it into the
     * layout. It runs at the end of onCreate, after the body text and sizes are set, so the
     * checklist starts from the stored body. If the view is not supported, descriptionView stays
     * the EditText.
     */
    private void initChecklist() {
        try {
            checklistManager = ChecklistManager.getInstance(context);
            checklistManager.setNewEntryHint("+ List Item");
            checklistManager.setMoveCheckedOnBottom(0);
            checklistManager.setCheckListChangedListener(this);
            // Uses the library's own line separator so that getNoteBodyText's conversion back to
            // text splits and joins items the same way.
            checklistManager.setLinesSeparator(it.feio.android.checklistview.interfaces.Constants.LINES_SEPARATOR);
            checklistManager.setKeepChecked(true);
            checklistManager.setShowChecks(true);
            checklistManager.setDragVibrationEnabled(true);
            View v = checklistManager.convert(descriptionView);
            checklistManager.replaceViews(descriptionView, v);
            descriptionView = v;
        } catch (it.feio.android.checklistview.exceptions.ViewNotSupportedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the body as plain text. In checklist mode it converts the checklist view back into
     * an EditText only to read its text; the result is not swapped into the layout, so the screen
     * keeps showing the checklist. A conversion failure yields an empty body.
     */
    private String getNoteBodyText() {
        String content;
        if (checklistMode) {
            try {
                EditText editText = (EditText) checklistManager.convert(descriptionView);
                content = editText.getText().toString();
            } catch (it.feio.android.checklistview.exceptions.ViewNotSupportedException e) {
                e.printStackTrace();
                content = "";
            }
        } else {
            content = ((EditText) descriptionView).getText().toString();
        }
        return content;
    }

    /**
     * Builds the same component, request code and flags as scheduleReminder. PendingIntent
     * matching ignores extras, so this cancels the alarm set earlier for the same alarmId.
     */
    public void cancelReminder(int noteId, int alarmId) {
        Intent alarmIntent = new Intent(getApplicationContext(), AlarmReceiver.class);
        alarmIntent.putExtra("REMINDER_ID", alarmId);
        alarmIntent.putExtra("NOTE_ID", noteId);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), alarmId,
                alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Sets a one-shot RTC_WAKEUP alarm at the calendar's wall-clock time. Because the
     * PendingIntent for an alarmId is the same each time, a later call with that id replaces the
     * earlier alarm.
     */
    public void scheduleReminder(int noteId, int alarmId, Calendar calendar) {
        Intent alarmIntent = new Intent(getApplicationContext(), AlarmReceiver.class);
        alarmIntent.putExtra("REMINDER_ID", alarmId);
        alarmIntent.putExtra("NOTE_ID", noteId);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), alarmId,
                alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);

    }

    /**
     * Types 1 to 4 select the info, success, warning and error layouts. The toast sits at the
     * bottom, offset 125 pixels upward, for the short duration.
     */
    public void showToast(Drawable icon, String msg, int type) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = null;

        switch (type) {
            case 1:
                layout = inflater.inflate(R.layout.toast_custom_info,
                        (ViewGroup) findViewById(R.id.toast_layout_root));
                break;
            case 2:
                layout = inflater.inflate(R.layout.toast_custom_success,
                        (ViewGroup) findViewById(R.id.toast_layout_root));
                break;

            case 3:
                layout = inflater.inflate(R.layout.toast_custom_warning,
                        (ViewGroup) findViewById(R.id.toast_layout_root));
                break;

            case 4:
                layout = inflater.inflate(R.layout.toast_custom_error,
                        (ViewGroup) findViewById(R.id.toast_layout_root));
                break;
        }

        ImageView image = (ImageView) layout.findViewById(R.id.icon_toast);
        TextView text = (TextView) layout.findViewById(R.id.text_toast);

        int gravityMode = Gravity.BOTTOM;

        // Setting toast message and icon
        image.setImageDrawable(icon);
        text.setText(msg);

        // Showing the custom toast
        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(gravityMode, 0, 125);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    /**
     * The buttons are created with null listeners, and the real listeners are attached after
     * show(). Clicks then do not dismiss the dialog automatically, so a listener can keep it open.
     */
    public void showSetPasswordDialog(MenuItem item) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View setPasswordView = inflater.inflate(R.layout.dialog_set_password, null);

        TextView headerTitle = (TextView) setPasswordView.findViewById(R.id.dialog_header_title);

        Resources resources = getResources();
        String titleSetPassword = resources.getString(R.string.dlg_header_title_set_password);
        String btnDone = resources.getString(R.string.dlg_button_done);
        String btnCancel = resources.getString(R.string.dlg_button_cancel);
        headerTitle.setText(titleSetPassword);

        EditText newPasswordEditText = (EditText) setPasswordView.findViewById(R.id.edit_new_password);
        EditText confirmNewPasswordEditText = (EditText) setPasswordView.findViewById(R.id.edit_conf_new_password);

        InputMethodManager keyboard = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);

        newPasswordEditText.setOnFocusChangeListener(new EditFocusListener(this, keyboard));

        setPasswordBuilder = new AlertDialog.Builder(this);
        setPasswordBuilder.setView(setPasswordView);
        setPasswordBuilder.setPositiveButton(btnDone, null);
        setPasswordBuilder.setNegativeButton(btnCancel, null);

        setPasswordDialog = setPasswordBuilder.create();
        setPasswordDialog.show();

        // getButton returns a button only after show(), which is why these listeners are attached
        // after the dialog is displayed.
        setPasswordDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new EditSetPasswordClickListener(this, newPasswordEditText, confirmNewPasswordEditText, item, keyboard));

        setPasswordDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new EditCancelPasswordClickListener(this, keyboard, newPasswordEditText));
    }

    /**
     * Stores the picked date and immediately opens the time picker. A reminder is therefore chosen
     * in two steps, and only the time step sets reminderSet.
     */
    @Override
    public void onDateSet(DatePickerDialog a, int year, int monthOfYear, int dayOfMonth) {
        reminderYear = year;
        reminderMonth = monthOfYear;
        reminderDay = dayOfMonth;

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, reminderYear);
        calendar.set(Calendar.MONTH, reminderMonth);
        calendar.set(Calendar.DAY_OF_MONTH, reminderDay);

        showTimePicker();
    }

    /**
     * Stores the hour and minute. The toast wording depends on whether the note already had a
     * reminder when it was opened.
     */
    @Override
    public void onTimeSet(RadialPickerLayout radialPickerLayout, int hourOfDay, int minute) {

        reminderHour = hourOfDay;
        reminderMinute = minute;

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, reminderHour);
        calendar.set(Calendar.MINUTE, reminderMinute);

        Resources resources = getResources();
        if (hasReminder) {
            showToast(resources.getDrawable(R.drawable.ic_action_reminder), resources.getString(R.string.tst_reminder_updated), 2);
        } else {
            showToast(resources.getDrawable(R.drawable.ic_action_reminder), resources.getString(R.string.tst_reminder_added), 2);
        }

        // Only flags are set here. Nothing is stored or scheduled until saveNote(), and
        // optionsChanged makes leaving the screen ask about discarding.
        reminderSet = true;
        optionsChanged = true;
        reminderIcon.setVisibility(View.VISIBLE);

    }

    /**
     * Opens the dialog for creating a password, passing the menu item on so its listener can
     * update it.
     */
    public void onSetPasswordClicked(MenuItem item) {
        showSetPasswordDialog(item);
    }

    /**
     * Reuses the same dialog layout for both directions; only the header switches between unlock
     * and lock, based on the current locked flag. The buttons get their listeners after show(), as
     * in showSetPasswordDialog.
     */
    public void showVerifyPasswordDialog(MenuItem item) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View verifyPasswordView = inflater.inflate(R.layout.dialog_verify_password, null);

        TextView headerTitleLock = (TextView) verifyPasswordView.findViewById(R.id.dialog_header_title);

        Resources resources = getResources();
        String titleLock = resources.getString(R.string.dlg_header_title_lock);
        String titleUnlock = resources.getString(R.string.dlg_header_title_unlock);
        String btnOk = resources.getString(R.string.dlg_button_ok);
        String btnCancel = resources.getString(R.string.dlg_button_cancel);

        EditText unlockPasswordEditText = (EditText) verifyPasswordView.findViewById(R.id.edit_enter_password);
        InputMethodManager keyboard = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);

        unlockPasswordEditText.setOnFocusChangeListener(new EditPasswordFocusListener(this, keyboard));

        verifyPasswordBuilder = new AlertDialog.Builder(this);

        if (locked) {
            headerTitleLock.setText(titleUnlock);
        } else {
            headerTitleLock.setText(titleLock);
        }

        verifyPasswordBuilder.setView(verifyPasswordView);
        verifyPasswordBuilder.setPositiveButton(btnOk, null);
        verifyPasswordBuilder.setNegativeButton(btnCancel, null);

        verifyPasswordDialog = verifyPasswordBuilder.create();
        verifyPasswordDialog.show();

        // The positive listener gets the password field, the menu item and the keyboard manager,
        // so it can check the entry, change the lock and update the item.
        verifyPasswordDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new EditToggleLockClickListener(this, unlockPasswordEditText, item, keyboard));

        verifyPasswordDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new EditCancelUnlockClickListener(this, keyboard, unlockPasswordEditText));
    }

    /**
     * Opens the verify dialog for both locking and unlocking. The header chooses the wording.
     */
    public void onLockUnlockClicked(MenuItem item) {
        showVerifyPasswordDialog(item);
    }

    /**
     * Hides the keyboard only if the view holds focus, since the window token of an unfocused
     * field may not own the input.
     */
    public void hideSoftKeyboard(View v) {
        if (v.hasFocus()) {
            InputMethodManager keyboard = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            keyboard.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Only logs. Change detection does not rely on this callback; hasUnsavedChanges compares the
     * text itself.
     */
    @Override
    public void onCheckListChanged() {
        Log.v("CheckListView", "Some text is changed!!");
    }

    /**
     * Validates, writes the reminder row and then the note, and then schedules or cancels the
     * alarm. The reminder must be stored first because a new insert supplies the reminderId that
     * the note and the alarm both use.
     */
    public void saveNote() {
        // isNoteEmpty also refreshes the title and content fields, and the note is later built
        // from those fields.
        if (isNoteEmpty()) {
            Resources resources = getResources();
            showToast(resources.getDrawable(R.drawable.ic_toast_warning), resources.getString(R.string.tst_enter_title_description), 3);
        } else {
            InputMethodManager keyboard = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            keyboard.hideSoftInputFromWindow(titleEdit.getWindowToken(), 0);

            // Captured once so that all of the note's time fields below come from the same
            // instant.
            Calendar now = Calendar.getInstance();
            DateFormat dateTimeFormat = DateFormat.getDateTimeInstance();
            Calendar calendar = Calendar.getInstance();
            Date date = calendar.getTime();
            // Formatted with the default locale's date-time style and stored as text on both the
            // reminder and the note.
            String modifiedDateTime = dateTimeFormat.format(date);

            if (reminderSet) {
                // An existing reminder row is updated in place and keeps its id. Otherwise a new
                // row is inserted and its id becomes reminderId.
                if (hasReminder) {
                    Reminder reminder = noteDatabase.getReminder(reminderId);
                    reminder.setStatus(1);
                    reminder.setCreatedDate(modifiedDateTime);
                    reminder.setReminderYear(reminderYear);
                    reminder.setReminderMonth(reminderMonth);
                    reminder.setReminderDay(reminderDay);
                    reminder.setReminderHour(reminderHour);
                    reminder.setReminderMinute(reminderMinute);
                    noteDatabase.updateReminder(reminder);
                } else {
                    Reminder reminder = new Reminder();
                    reminder.setStatus(1);
                    reminder.setCreatedDate(modifiedDateTime);
                    reminder.setReminderYear(reminderYear);
                    reminder.setReminderMonth(reminderMonth);
                    reminder.setReminderDay(reminderDay);
                    reminder.setReminderHour(reminderHour);
                    reminder.setReminderMinute(reminderMinute);
                    // The insert returns a long row id, which is narrowed to int to serve as the
                    // note's reminder id and the alarm request code.
                    reminderId = ((int) noteDatabase.insertReminder(reminder));
                }
            }
            note.setTitle(title);
            note.setBody(content);
            note.setStatus(noteStatus);
            note.setColor(color);
            note.setImagePath(imagePath);
            note.setModifiedDate(modifiedDateTime);

            // Case order: a newly picked time wins, even after a cancel in the same session. A
            // cancel alone clears the flag and, if a row existed, sets that row's status to 2.
            // With neither flag set, the note's reminder fields are left as loaded.
            if (reminderSet) {
                note.setReminder(1);
                // The reminder row id is kept on the note. onCreate reads it back with
                // getReminderId() to find the reminder, so the two must stay paired.
                note.setReminderId(reminderId);

            } else if (reminderCanceled) {
                note.setReminder(0);
                if (hasReminder) {
                    Reminder reminder = noteDatabase.getReminder(reminderId);
                    reminder.setStatus(2);
                    noteDatabase.updateReminder(reminder);
                }

            }
            if (inNotebook) {
                note.setInNotebook(1);

            } else {
                note.setInNotebook(0);

            }
            note.setNotebookId(notebookId);

            if (locked) {
                note.setLocked(1);
            } else {
                note.setLocked(0);
            }

            // The note's own reminder date fields receive the save time, not the chosen reminder.
            // The chosen date and time live only on the Reminder row.
            note.setReminderYear(now.get(Calendar.YEAR));
            note.setReminderMonth(now.get(Calendar.MONTH));
            note.setReminderDay(now.get(Calendar.DAY_OF_MONTH));
            note.setReminderHour(now.get(Calendar.HOUR_OF_DAY));
            note.setReminderMinute(now.get(Calendar.MINUTE));

            // The database is written before the alarm is touched, so the alarm's NOTE_ID and
            // REMINDER_ID refer to stored rows.
            noteDatabase.updateNote(note);

            if (reminderSet) {
                Calendar alarmCalendar = Calendar.getInstance();
                // Calendar.set leaves seconds and milliseconds at their current values. A reminder
                // picked for 14:05 therefore fires at 14:05 plus the seconds at which the note was
                // saved.
                alarmCalendar.set(reminderYear, reminderMonth, reminderDay, reminderHour, reminderMinute);
                scheduleReminder(noteId, reminderId, alarmCalendar);
            } else if (reminderCanceled) {
                // The alarm is canceled only if the note had a reminder when opened. A reminder
                // added and then canceled in one session was never scheduled.
                if (reminderFlagged) {
                    cancelReminder(noteId, reminderId);
                }
            }

            Resources resources = getResources();
            showToast(resources.getDrawable(R.drawable.ic_action_done), resources.getString(R.string.tst_note_saved), 2);

            // RESULT_OK tells the caller that the note may have changed. finish() follows
            // immediately, so the toast above outlives the activity.
            setResult(Activity.RESULT_OK);

            finish();

        }
    }

    /**
     * True only when both title and body are empty. Text in either one is enough to allow saving.
     */
    public boolean isNoteEmpty() {
        title = titleEdit.getText().toString();
        content = getNoteBodyText();
        return (title.length() == 0 && content.length() == 0);
    }

    public boolean hasUnsavedChanges() {
        // A changed reminder, colour, image or lock always counts. Otherwise only title and body
        // are compared. Also refreshes the title and content fields.
        boolean hasChanges = true;

        if (optionsChanged) {
            hasChanges = true;
        } else {
            title = titleEdit.getText().toString();
            content = getNoteBodyText();

            // Exact string comparison: adding only a trailing space to the body, for example,
            // counts as a change and brings up the discard dialog.
            if (note.getTitle().equals(title) && note.getBody().equals(content)) {
                hasChanges = false;
            }
        }
        return hasChanges;
    }

    /**
     * The local title and content variables shadow the fields, so building this dialog leaves the
     * note's edited text untouched. The yes and no buttons are handled by listener classes given
     * this activity.
     */
    public void showDiscardDialog() {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View commonDialog = inflater.inflate(R.layout.dialog_common, null);

        TextView headerTitle = (TextView) commonDialog.findViewById(R.id.dialog_header_title);
        TextView contentDescription = (TextView) commonDialog.findViewById(R.id.dialog_content_description);

        Resources resources = getResources();
        String title = resources.getString(R.string.dlg_header_title_discard);
        String content = resources.getString(R.string.dlg_content_discard_note_edit);
        String btnYes = resources.getString(R.string.dlg_button_yes);
        String btnNo = resources.getString(R.string.dlg_button_no);

        headerTitle.setText(title);
        contentDescription.setText(content);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(commonDialog);
        builder.setPositiveButton(btnYes, new NoteEditExitListener(this));
        builder.setNegativeButton(btnNo, new NoteEditEmptyListener(this));

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data) {
        // Any result other than RESULT_OK, such as the user backing out, returns before a
        // destination file is created.
        if (resCode != Activity.RESULT_OK) {
            return;
        }
        switch (reqCode) {
            // Camera result from request code 201: the image is written into a new file in the
            // app's image folder, then previewed and adopted as imagePath.
            case 201:

                if (data != null) {
                    Uri selectedImage = data.getData();

                    try {
                        File dst = createImageFileForCapture();
                        pendingImagePath = dst.getAbsolutePath();
                        if (selectedImage == null) {
                            // A camera given no output file returns only a thumbnail, in "data"
                            NoteUtils.saveBitmap((Bitmap) data.getExtras().get("data"), dst);
                        } else {
                            copyImage(selectedImage, dst);
                        }
                        applyCapturedImage();
                    } catch (IOException ignored) {
                    }
                }
                break;

            // Gallery result from request code 202: the picked image is copied into the app's own
            // folder, so the note keeps its own copy of the file.
            case 202:
                if (data != null) {
                    Uri selectedImage = data.getData();

                    try {
                        File dst = createImageFileForCapture();
                        pendingImagePath = dst.getAbsolutePath();
                        copyImage(selectedImage, dst);
                        applyCapturedImage();
                    } catch (IOException ignored) {
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Same test as the toolbar's up button: unsaved changes ask for confirmation, otherwise
        // the editor closes with RESULT_OK.
        if (hasUnsavedChanges()) {
            showDiscardDialog();
        } else {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * Order matters here. The layout must be set before any findViewById. Preferences must load
     * before the font and size lookups. The plain EditText must be filled before initChecklist
     * replaces it, and imageStorage must be set before any image file is created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_note_edit);

        decorView = getWindow().getDecorView();

        context = this;

        // Colors the status bar on Lollipop and above
        Window window = getWindow();
        // Lollipop is API 21, the first level that has setStatusBarColor.
        if (Build.VERSION.SDK_INT >= 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(context.getResources().getColor(R.color.colorPrimaryDark));
        }

        // Set up the toolbar, if there is one.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        descriptionView = findViewById(R.id.edit_description_switch_note_checklist);
        titleEdit = (EditText) findViewById(R.id.edit_title);
        removeImageView = (ImageView) findViewById(R.id.image_remove);
        imageNote = (ImageView) findViewById(R.id.image_note);
        lockedIcon = (ImageView) findViewById(R.id.image_locked);
        reminderIcon = (ImageView) findViewById(R.id.image_reminder);
        imageBitmap = null;

        loadPreferences();

        /**
         * Retrieve the list of different font names.
         */
        fontNames = NoteUtils.getFontOptions();
        // Font preferences are 1-based while the list is 0-based, so the default "1" selects index
        // 0. The name becomes the asset path "fonts/<name>.ttf".
        String fontName = (String) fontNames.get(fontStylePref - 1);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/" + fontName + ".ttf");
        ((EditText) descriptionView).setTypeface(typeface);
        titleEdit.setTypeface(typeface);
        noteDatabase = new NoteDatabase(this);

        // NOTE_ID is required. The extras bundle and the note are used without checks.
        noteId = getIntent().getExtras().getInt("NOTE_ID");
        note = noteDatabase.getNote(noteId);

        // Loads note details into variables
        noteStatus = note.getStatus();
        title = note.getTitle();
        content = note.getBody();
        tag = note.getImagePath();
        color = note.getColor();
        imagePath = note.getImagePath();
        // Stored flags read as 1 = set: reminder, in notebook, locked and checklist (checklist
        // mode). saveNote writes the same values back.
        if (note.getReminder() == 1) {
            // The stored reminder row is looked up by the note's reminder id to pre-fill the
            // picker fields. The same row is fetched once for each field.
            hasReminder = true;
            reminderFlagged = true;
            reminderId = note.getReminderId();
            reminderYear = noteDatabase.getReminder(reminderId).getReminderYear();
            reminderMonth = noteDatabase.getReminder(reminderId).getReminderMonth();
            reminderDay = noteDatabase.getReminder(reminderId).getReminderDay();
            reminderHour = noteDatabase.getReminder(reminderId).getReminderHour();
            reminderMinute = noteDatabase.getReminder(reminderId).getReminderMinute();
            reminderIcon.setVisibility(View.VISIBLE);
        } else {
            hasReminder = false;
            reminderIcon.setVisibility(View.INVISIBLE);
        }
        // notebookId is read in both branches so that saveNote writes the same id back whether or
        // not the note is in a notebook.
        if (note.getInNotebook() == 1) {
            inNotebook = true;
            notebookId = note.getNotebookId();
        } else {
            inNotebook = false;
            notebookId = note.getNotebookId();
        }
        if (note.getLocked() == 1) {
            locked = true;
            lockedIcon.setVisibility(View.VISIBLE);
        } else {
            locked = false;
            lockedIcon.setVisibility(View.INVISIBLE);
        }
        if (note.getChecklist() == 1) {
            checklistMode = true;
        } else {
            checklistMode = false;
        }

        // Show image
        if (imagePath != null) {
            loadImagePreview(imagePath);
        }

        //setting fonts and sizes
        titleEdit.setText(title);
        ((EditText) descriptionView).setText(content);
        // The size table differs for checklist and text notes. Index 0 is the title size and index
        // 1 is the body size, both passed to setTextSize as scaled pixels.
        if (note.getChecklist() == 1) {
            fontSizes = FontSizes.getChecklistSizes(fontSizePref);
        } else {
            fontSizes = FontSizes.getTextNoteSizes(fontSizePref);
        }
        int titleSize = (int) fontSizes.get(0);
        int descriptionSize = (int) fontSizes.get(1);
        ((EditText) descriptionView).setTextSize(descriptionSize);
        titleEdit.setTextSize(titleSize);
        // The same colour tints both the title field and the whole window background.
        titleEdit.setBackgroundColor(Color.parseColor(color));

        decorView.setBackgroundColor(Color.parseColor(color));

        // inflating custom color picker dialog.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View colorGridView = inflater.inflate(R.layout.dialog_color_picker, null);
        TextView headerTitleGrid = (TextView) colorGridView.findViewById(R.id.dialog_header_title);
        GridView gridView = (GridView) colorGridView.findViewById(R.id.grid_view_colors);

        headerTitleGrid.setText(getResources().getString(R.string.dlg_header_title_note_color));

        List colors = NoteUtils.getColorOptions();
        colorList = new ArrayList();

        // Builds one ColorItem per offered colour, flagging the entry that matches the current
        // colour while ignoring case, so the grid can mark it.
        for (int i = 0; i < colors.size(); i++) {
            String colorName = (String) colors.get(i);
            boolean flag = color.equalsIgnoreCase(colorName);
            ColorItem item = new ColorItem(colorName, flag);
            colorList.add(item);

        }

        colorAdapter = new ColorAdapter(context, R.layout.dialog_color_picker_grid_item, colorList);
        gridView.setAdapter(colorAdapter);
        gridView.setOnItemClickListener(new ColorPickListener(this));
        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(colorGridView);
        // Built once here and only shown later by showColorPicker, so the grid reflects the colour
        // at the time the screen opened.
        colorPickerDialog = dialogBuilder.create();


        // The builder is reused for the remove-image confirmation. Its OK and Cancel buttons go to
        // listener classes given this activity.
        dialogBuilder = new AlertDialog.Builder(this);
        View dialogReminderView = inflater.inflate(R.layout.dialog_common, null);
        TextView dialogHeaderReminder = (TextView) dialogReminderView.findViewById(R.id.dialog_header_title);
        TextView dialogContentReminder = (TextView) dialogReminderView.findViewById(R.id.dialog_content_description);

        Resources resources = getResources();
        String title = resources.getString(R.string.dlg_header_title_remove);
        String content = resources.getString(R.string.dlg_content_remove_image);
        String btnOk = resources.getString(R.string.dlg_button_ok);
        String btnCancel = resources.getString(R.string.dlg_button_cancel);

        dialogHeaderReminder.setText(title);
        dialogContentReminder.setText(content);
        dialogBuilder.setView(dialogReminderView);
        dialogBuilder.setPositiveButton(btnOk, new NoteEditRemoveImageConfirmListener(this));
        dialogBuilder.setNegativeButton(btnCancel, new NoteEditCancelListener(this));
        removeImageDialog = dialogBuilder.create();
        removeImageView.setOnClickListener(new NoteEditRemoveImageClickListener(this));

        /**
         * Adding listeners to views or dialogs
         */
        lockedIcon.setOnClickListener(new NoteLockedToastListener(this));
        reminderIcon.setOnClickListener(new ReminderInfoListener(this));

        /**
         * Re-attach this activity as listener of the date and time picker dialogs after recreation
         */

        if (savedInstanceState != null) {
            // A date or time picker fragment restored after recreation has no listener, so it is
            // reattached here. The tags must match those used in showDatePicker and
            // showTimePicker.
            DatePickerDialog datePickerDialog = (DatePickerDialog) getSupportFragmentManager().findFragmentByTag("datepicker");
            if (datePickerDialog != null) {
                datePickerDialog.setOnDateSetListener(this);
            }
            TimePickerDialog timePickerDialog = (TimePickerDialog) getSupportFragmentManager().findFragmentByTag("timepicker");
            if (timePickerDialog != null) {
                timePickerDialog.setOnTimeSetListener(this);
            }
        }

        // Picks the storage resolver by SDK level. API 8 and up use ExternalFileResolver.
        if (Build.VERSION.SDK_INT >= 8) {
            imageStorage = new ExternalFileResolver();
        } else {
            imageStorage = new DcimFileResolver();
        }

        // Done last, so the checklist view is built from an EditText whose text, font and sizes
        // are already set.
        if (checklistMode) {
            initChecklist();
        }
    }

    /**
     * The lock item's title and icon reflect the current locked state each time the menu is built.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.note_edit, menu);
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
        boolean status = true;
        // Handle item selection
        switch (item.getItemId()) {

            case R.id.action_reminder:
                // The note is read fresh from the database. A stored reminder not canceled this
                // session, or a time picked this session, opens the update dialog; otherwise the
                // date picker starts a new reminder.
                NoteRecord alarmNote = noteDatabase.getNote(noteId);
                if ((alarmNote.getReminder() == 1 && !reminderCanceled) || reminderSet) {
                    showReminderPicker();
                } else {
                    showDatePicker();
                }
                // Each handled action asks the list widget to refresh, even when it only opens a
                // dialog.
                ListWidgetProvider.notifyListChanged(context);
                break;

            case R.id.action_capture_image:
                showImageOptions();
                ListWidgetProvider.notifyListChanged(context);
                break;

            case R.id.action_choose_color:
                showColorPicker();
                ListWidgetProvider.notifyListChanged(context);
                break;

            case R.id.action_lock_unlock:

                if (locked) {
                    onLockUnlockClicked(item);
                } else {
                    // While the password preference still equals its loadPreferences default, the
                    // set-password dialog opens. Otherwise locking goes through verification.
                    if (changePasswordCode.equals("029")) {
                        onSetPasswordClicked(item);
                    } else {
                        onLockUnlockClicked(item);
                    }

                }
                ListWidgetProvider.notifyListChanged(context);
                break;

            case R.id.action_save:
                saveNote();
                ListWidgetProvider.notifyListChanged(context);
                break;

            case android.R.id.home:
                // Going up closes the keyboard and navigates to the parent activity only when
                // there are no unsaved changes. Otherwise the discard dialog decides.
                if (!hasUnsavedChanges()) {
                    InputMethodManager keyboard = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    keyboard.hideSoftInputFromWindow(titleEdit.getWindowToken(), 0);

                    android.support.v4.app.NavUtils.navigateUpFromSameTask(this);
                } else {
                    showDiscardDialog();
                }

                break;

            default:
                status = super.onOptionsItemSelected(item);

        }
        return status;

    }

    /**
     * Runs after onCreate, so the image path and bitmap from the bundle override those loaded from
     * the database. The saved visibility flag decides whether the preview and remove button are
     * shown.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        imagePath = savedInstanceState.getString("imagepath");
        imageBitmap = savedInstanceState.getParcelable("viewbitmap");
        if (savedInstanceState.getBoolean("imageviewvisibility")) {

            imageNote.setImageBitmap(imageBitmap);
            imageNote.setVisibility(View.VISIBLE);
            imageNote.setScaleType(ImageView.ScaleType.FIT_XY);
            removeImageView.setVisibility(View.VISIBLE);

        } else {
            imageNote.setVisibility(View.GONE);
            removeImageView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedBundleInstance) {
        savedBundleInstance.putString("imagepath", imagePath);
        savedBundleInstance.putParcelable("viewbitmap", imageBitmap);
        // Visibility is derived from whether a bitmap exists, not from the view's own state.
        savedBundleInstance.putBoolean("imageviewvisibility", (imageBitmap != null));
        super.onSaveInstanceState(savedBundleInstance);
    }

    public void showColorPicker() {
        colorPickerDialog.show();
    }

    /**
     * Builds a new reminder options dialog each call without showing it. showReminderPicker shows
     * it.
     */
    public void showReminderUpdateDialog() {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View reminderDialog = inflater.inflate(R.layout.dialog_common_list, null);
        TextView headerTitle = (TextView) reminderDialog.findViewById(R.id.dialog_header_title);
        ListView reminderList = (ListView) reminderDialog.findViewById(R.id.list_options);

        headerTitle.setText(getResources().getString(R.string.dlg_header_title_update_reminder));

        reminderOptions = NoteUtils.getDateOptions();

        reminderList.setAdapter(new OptionListAdapter(context, reminderOptions, 6));
        reminderList.setOnItemClickListener(new NoteEditOptionListener(this));
        dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setView(reminderDialog);
        reminderUpdateDialog = dialogBuilder.create();

    }

    /**
     * Rebuilds the dialog before each show so the option list is current.
     */
    public void showReminderPicker() {
        showReminderUpdateDialog();
        reminderUpdateDialog.show();
    }

    /**
     * Like showReminderUpdateDialog, this only builds the photo source dialog. showImageOptions
     * shows it.
     */
    public void showAddPhotoDialog() {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View photoDialog = inflater.inflate(R.layout.dialog_common_list, null);

        TextView dialogHeaderTitle = (TextView) photoDialog.findViewById(R.id.dialog_header_title);
        ListView photoList = (ListView) photoDialog.findViewById(R.id.list_options);

        dialogHeaderTitle.setText(getResources().getString(R.string.dlg_header_title_add_photo));
        photoOptions = NoteUtils.getImageSourceOptions();

        photoList.setAdapter(new OptionListAdapter(context, photoOptions, 5));
        photoList.setOnItemClickListener(new NoteEditOptionsListener(this));
        dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setView(photoDialog);
        addPhotoDialog = dialogBuilder.create();

    }

    /**
     * Focuses the view first so the forced input toggle targets it.
     */
    public void showSoftKeyboard(View v) {
        InputMethodManager keyboard = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
        v.requestFocus();
        keyboard.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public void showImageOptions() {
        showAddPhotoDialog();
        addPhotoDialog.show();
    }

    /**
     * Opens on today's date, with years limited to 1985 through 2028. The tag "datepicker" is what
     * onCreate looks up after recreation.
     */
    public void showDatePicker() {

        Calendar calendar = Calendar.getInstance();
        datePickerDialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), true);
        datePickerDialog.setYearRange(1985, 2028);
        datePickerDialog.setCloseOnSingleTapDay(false);
        datePickerDialog.show(getSupportFragmentManager(), "datepicker");

    }

    /**
     * Opens on the current hour and minute under the tag "timepicker", which onCreate uses to
     * reattach the listener.
     */
    public void showTimePicker() {

        Calendar calendar = Calendar.getInstance();
        timePickerDialog = TimePickerDialog.newInstance(this, calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), false, false);
        timePickerDialog.setCloseOnSingleTapMinute(false);
        timePickerDialog.show(getSupportFragmentManager(), "timepicker");

    }

    /**
     * Only flags and the icon change here. saveNote performs the database update and the alarm
     * cancel.
     */
    public void onReminderCanceled() {
        optionsChanged = true;

        reminderSet = false;
        reminderCanceled = true;
        reminderIcon.setVisibility(View.INVISIBLE);
        Resources resources = getResources();
        showToast(resources.getDrawable(R.drawable.ic_action_reminder), resources.getString(R.string.tst_reminder_canceled), 2);

    }

    /**
     * List preferences are stored as strings and parsed here. A stored value that is not a number
     * would make Integer.parseInt throw.
     */
    public void loadPreferences() {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        noteColorPref = Integer.parseInt(prefs.getString("pref_key_note_color", "1"));
        fontStylePref = Integer.parseInt(prefs.getString("pref_key_font_style", "1"));
        fontSizePref = Integer.parseInt(prefs.getString("pref_key_font_size", "2"));
        gridAnimation = prefs.getBoolean("pref_key_grid_animation", true);
        animationType = Integer.parseInt(prefs.getString("pref_key_animation_type", "1"));
        deleteTrashNotes = prefs.getBoolean("pref_key_delete_trash_notes", true);
        trashNotesLimit = Integer.parseInt(prefs.getString("pref_key_trash_notes_limit", "500"));
        changePasswordCode = prefs.getString("pref_key_set_change_password", "029");
        backupLocation = prefs.getString("pref_key_backup_location", DefaultPaths.getBackupPath());
        includeTrashNotes = prefs.getBoolean("pref_key_include_trash_notes", false);
        deleteAllExistingNotes = prefs.getBoolean("pref_key_delete_all_existing_notes", true);
        overwriteExistingNotes = prefs.getBoolean("pref_key_overwrite_existing_notes", false);
    }
}
