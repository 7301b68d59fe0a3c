/*
 * Lets the user compose a new note and store it in NoteDatabase, optionally as a checklist, with a
 * photo, a color, a password lock and a timed reminder. onCreate reads the creation type and
 * notebook from the launching intent and applies the stored color, font and size preferences. It
 * also builds the color and remove-image dialogs, and then may start the camera, voice
 * recognition, checklist conversion or the date picker. Camera, gallery and voice results come
 * back through onActivityResult, which copies images into a timestamped file and shows a
 * downscaled copy; the date picker chains into the time picker to fill the reminder fields.
 * saveNote inserts a reminder row first, then the note row carrying that reminder id, then
 * schedules an alarm keyed by both ids, refreshes the list widget and closes the activity.
 */
package com.selnodex.notepad;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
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
import android.speech.RecognizerIntent;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnodex.notepad.model.NoteRecord;
import com.selnodex.notepad.model.Reminder;
import com.selnodex.notepad.model.NoteUtils;
import com.selnodex.notepad.model.FontSizes;
import com.selnodex.notepad.model.ColorItem;
import com.selnodex.notepad.database.NoteDatabase;
import com.selnodex.notepad.adapter.ColorAdapter;
import com.selnodex.notepad.adapter.OptionListAdapter;
import com.selnodex.notepad.storage.FileResolver;
import com.selnodex.notepad.storage.DcimFileResolver;
import com.selnodex.notepad.storage.ExternalFileResolver;
import com.selnodex.notepad.receiver.AlarmReceiver;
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

public class NoteCreateActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener,
        TimePickerDialog.OnTimeSetListener, it.feio.android.checklistview.interfaces.CheckListChangedListener {

    /**
     * Creation types that the launcher passes in the NOTE_CREATION_TYPE extra; onCreate switches
     * on them, and NOTE_NORMAL is the fallback when the extra is absent. NOTE_IMAGE_CHOOSE and
     * NOTE_NORMAL both just open a plain text note.
     */
    private static final int NOTE_NORMAL = 10;
    private static final int NOTE_CHECKLIST = 20;
    private static final int NOTE_IMAGE_CAPTURE = 30;
    private static final int NOTE_IMAGE_CHOOSE = 40;
    private static final int NOTE_REMINDER = 50;
    private static final int NOTE_VOICE = 60;

    /**
     * Request codes for startActivityForResult; onActivityResult tells the voice, camera and
     * gallery results apart by them, so each must stay distinct.
     */
    private static final int START_VOICE = 100;
    private static final int STATE_CAPTURE_PHOTO = 201;
    private static final int STATE_CHOOSE_IMAGE = 202;
    Context context;
    SharedPreferences preferences;
    Typeface typeface;
    Toolbar toolbar;
    String passwordPreference;
    /**
     * Lock state of the note being written; it decides the lock menu item's title and icon, which
     * password dialog opens, and the locked flag saved with the note.
     */
    boolean isLocked = false;
    /**
     * Set in onCreate from the creation type; when true, descriptionView holds the checklist
     * layout rather than the EditText, so the description is read through getDescriptionText.
     */
    boolean isChecklist;
    View decorView;
    /**
     * Starts as the EditText from the layout and is replaced by the converted checklist view in
     * setupChecklist; the direct EditText casts in onCreate and in the voice result run while it
     * is still the EditText.
     */
    View descriptionView;
    EditText titleEdit;
    /**
     * Snapshots of the two text fields, refreshed by isTitleAndDescriptionEmpty and isNoteEmpty
     * and then read by saveNote when it fills the record.
     */
    String titleText;
    String descriptionText;
    /**
     * Path of the attached image file, empty when there is none; isNoteEmpty treats any non-empty
     * value as content, and the value is saved with the note and in the instance state.
     */
    String imagePath = "";
    ImageView removeImageIcon;
    ImageView noteImage;
    ImageView lockIcon;
    ImageView reminderIcon;
    NoteDatabase database;
    /**
     * Becomes true once the time picker completes; saveNote only creates a reminder row and alarm
     * when it is set, and cancelReminder clears it.
     */
    boolean hasReminder = false;

    /**
     * Placeholder until onCreate replaces it with the preferred color from
     * NoteUtils.getColorOptions; it is passed to Color.parseColor, so it has to stay in a form
     * that method accepts.
     */
    String noteColorHex = "#D0D0D0";
    boolean colorChanged = false;
    boolean isFavorite = false;
    /**
     * Row id returned by insertReminder; it stays 0 when the note has no reminder and also serves
     * as the PendingIntent request code in scheduleReminder.
     */
    int reminderId = 0;
    boolean isNotebook = false;
    int notebookId = 0;
    /**
     * Reminder date and time; the pickers overwrite these defaults before hasReminder turns true.
     * The month keeps Calendar.MONTH numbering, since showDatePicker seeds the picker from
     * Calendar.MONTH and saveNote hands the value back to Calendar.set.
     */
    int reminderYear = 2000;
    int reminderMonth = 1;
    int reminderDay = 1;
    int reminderHour = 12;
    int reminderMinute = 30;
    /**
     * One-based indices parsed from preferences; onCreate subtracts 1 before indexing the color
     * and font lists, while fontSizeIndex goes unchanged to FontSizes.
     */
    int noteColorIndex;
    int fontStyleIndex;
    int fontSizeIndex;
    /**
     * The scaled, rotated image on screen; onSaveInstanceState parcels it and uses whether it is
     * null as the image visibility flag.
     */
    Bitmap photoBitmap;
    List fontSizes;
    List fontNames;
    List photoOptions;
    List reminderOptions;
    List colorItems;

    // Image dialog
    AlertDialog photoOptionsDialog;
    // Reminder options dialog
    AlertDialog reminderDialog;
    // Remove image dialog
    AlertDialog removeImageDialog;
    // Set lock password
    AlertDialog setPasswordDialog;
    // Verify password
    AlertDialog verifyPasswordDialog;
    /**
     * Shared builder that each dialog factory reassigns with a new instance before use, so no
     * settings carry over from one dialog to the next.
     */
    AlertDialog.Builder dialogBuilder;
    AlertDialog.Builder setPasswordBuilder;
    AlertDialog.Builder verifyPasswordBuilder;
    /**
     * Held in fields so the pickers outlive the method that shows them; after recreation the
     * fragment manager restores them by tag and onCreate re-binds their listeners.
     */
    DatePickerDialog datePickerDialog;
    TimePickerDialog timePickerDialog;
    ActionBar actionBar;
    ColorAdapter colorAdapter;
    AlertDialog colorDialog;
    int defaultNoteColor = 0x01;
    /**
     * Created in setupChecklist, so it is only set for checklist notes; getDescriptionText touches
     * it only when isChecklist is true.
     */
    private ChecklistManager checklistManager;
    /**
     * Path of the image file being filled from a camera or gallery result; onImageReady moves it
     * into imagePath and clears it.
     */
    private String currentPhotoPath;
    /**
     * Survives recreation through the IS_CAPTURE_DONE key, so a camera-type note does not start
     * the camera again when the activity is rebuilt after returning from it.
     */
    private boolean isCaptureDone = false;
    /**
     * Chosen in onCreate by platform version; getAlbumDirectory asks it for the directory named
     * after the app.
     */
    private FileResolver storageHelper = null;

    /**
     * Reads description field. In checklist mode the text is read from the converted view.
     */
    private String getDescriptionText() {
        // Stays empty if conversion throws, so a checklist that fails to convert counts as having
        // no description.
        String result = "";
        if (isChecklist) {
            try {
                // convert is applied to the checklist layout to get back an EditText holding the
                // items as text; the cast relies on convert returning an EditText for that view.
                EditText checkListText = (EditText) checklistManager.convert(descriptionView);
                result = checkListText.getText().toString();
            } catch (it.feio.android.checklistview.exceptions.ViewNotSupportedException e) {
                e.printStackTrace();
            }
        } else {
            // Plain notes read the EditText directly.
            result = ((EditText) descriptionView).getText().toString();
        }
        return result;
    }

    private String getAppName() {
        return getString(R.string.app_name);
    }

    /**
     * Returns null when external storage is not mounted, when the resolver gives no directory, or
     * when the directory cannot be created; createImageFile passes that null to
     * File.createTempFile, which then uses the default temporary directory.
     */
    private File getAlbumDirectory() {
        File storageDir = null;

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            storageDir = storageHelper.getStorageDir(getAppName());
            if (storageDir != null) {
                // mkdirs also returns false when the directory already exists, so the exists check
                // separates that normal case from a real failure.
                if (!storageDir.mkdirs()) {
                    if (!storageDir.exists()) {
                        Log.d("CameraSample", "failed to create directory");
                        return null;
                    }
                }
            }
        } else {
            Log.v(getString(R.string.app_name),
                    "External storage is not mounted READ/WRITE.");
        }
        return storageDir;
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // Names look like IMG_yyyyMMdd_HHmmss_ followed by the random digits createTempFile
        // inserts and then .jpg, so two captures in the same second still get distinct files.
        String imageFileName = "IMG_" + timeStamp + "_";
        File imageF = File.createTempFile(imageFileName, ".jpg", getAlbumDirectory());
        return imageF;
    }

    /**
     * Used by both image results so that onImageReady later finds the new file through
     * currentPhotoPath.
     */
    private File createImageFileAndSetPath() throws IOException {
        File imageF = createImageFile();
        currentPhotoPath = imageF.getAbsolutePath();
        return imageF;
    }

    /**
     * Show photo in note
     */
    private void showScaledPhoto() {
        // Get back picture information
        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        // The first decode reads only the header, filling outWidth and outHeight without
        // allocating pixels.
        bmpFactoryOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(currentPhotoPath, bmpFactoryOptions);
        int widthPixels = bmpFactoryOptions.outWidth;
        int heightPixels = bmpFactoryOptions.outHeight;

        // Resamples image before presenting it
        int scaleFactor = Math.min(widthPixels / 700, heightPixels / 350);
        // scaleFactor is the smaller of width/700 and height/350 in integer division: a 4000x3000
        // photo gives min(5, 8) = 5, which the decoder rounds down to the power of two 4. An image
        // under 700 wide or 350 high gives 0, which the decoder treats as 1, so it loads at full
        // size.
        bmpFactoryOptions.inJustDecodeBounds = false;
        bmpFactoryOptions.inSampleSize = scaleFactor;
        bmpFactoryOptions.inPurgeable = true;

        File photoFile = new File(currentPhotoPath);
        boolean exists = photoFile.exists();
        // If the file is missing the screen stays unchanged, although onImageReady still records
        // the path in imagePath.
        if (exists) {
            // Orientation is read from the file's EXIF data before decoding and applied
            // afterwards, so a photo stored rotated is shown upright.
            int orientation = NoteUtils.getExifOrientation(photoFile);

            photoBitmap = BitmapFactory.decodeFile(currentPhotoPath, bmpFactoryOptions);
            photoBitmap = NoteUtils.rotateBitmap(photoBitmap, orientation);
            noteImage.setImageBitmap(photoBitmap);
            noteImage.setVisibility(View.VISIBLE);
            noteImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            removeImageIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks that some activity handles ACTION_IMAGE_CAPTURE before launching, because
     * startActivityForResult would otherwise throw ActivityNotFoundException; without one an error
     * toast (style 4) appears instead.
     */
    final void dispatchTakePicture() {
        boolean isInten = isIntentAvailable(this, MediaStore.ACTION_IMAGE_CAPTURE);
        if (isInten) {
            startCameraIntent();
        } else {
            Resources resources = getResources();
            Drawable d = resources.getDrawable(R.drawable.ic_toast_error);
            String msg = resources.getString(R.string.tst_cannot_capture);
            showToast(d, msg, 4);
        }
    }

    /**
     * No output URI is supplied, so the camera app decides what to return; onActivityResult
     * handles both a content URI and a thumbnail in the data extra.
     */
    private void startCameraIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(takePictureIntent, STATE_CAPTURE_PHOTO);
    }

    /**
     * Opens the media picker over external images; the choice arrives as a content URI under
     * STATE_CHOOSE_IMAGE.
     */
    final void startPickImageIntent() {
        Intent pickImageIntent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickImageIntent, STATE_CHOOSE_IMAGE);
    }

    /**
     * Does nothing while currentPhotoPath is null, so each prepared file is shown and recorded
     * once.
     */
    private void onImageReady() {
        if (currentPhotoPath != null) {
            showScaledPhoto();
            imagePath = currentPhotoPath;
            currentPhotoPath = null;
        }
    }

    /**
     * Reads the MediaStore DATA column of the first row, which holds a file system path for media
     * items; copyImage falls back to streaming when this returns null.
     */
    private String getPathFromUri(final Uri uri) {
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
        int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
        cursor.moveToFirst();
        String path = cursor.getString(columnIndex);
        cursor.close();
        return path;
    }

    /** Copies the image behind uri; a provider that gives no file path hands over its bytes. */
    private void copyImage(final Uri uri, final File dst) throws IOException {
        String path = getPathFromUri(uri);
        if (path != null) {
            copyFile(new File(path), dst);
        } else {
            NoteUtils.copyStream(getContentResolver().openInputStream(uri), dst);
        }
    }

    /**
     * Copies the whole file through NIO channels in a single transferFrom call; when src does not
     * exist nothing is written and dst stays the empty file createTempFile made.
     */
    private void copyFile(final File src, final File dst) throws IOException {
        if (src.exists()) {
            FileChannel in = new FileInputStream(src).getChannel();
            FileChannel out = new FileOutputStream(dst).getChannel();
            if (out != null && in != null) {
                out.transferFrom(in, 0, in.size());
            }
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * Check if an intent is available
     */
    public static boolean isIntentAvailable(Context context,
                                            String action) {
        // MATCH_DEFAULT_ONLY limits the query to activities accepting the default category, the
        // ones an implicit startActivity could launch; one match is enough for true.
        final PackageManager packageManager = context.getPackageManager();
        final Intent intent = new Intent(action);
        List resolveInfo =
                packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Add checklist management through CheckListView
     */
    private void setupChecklist() {
        // Runs from onCreate after the description EditText already has its text, font and size,
        // so convert works from the fully configured view; on ViewNotSupportedException the note
        // stays a plain text field.
        try {
            // Instantiation of checklist manager
            checklistManager = ChecklistManager.getInstance(context);

            // Sets some options programmatically
            checklistManager.setNewEntryHint("+ List Item");
            checklistManager.setMoveCheckedOnBottom(0);
            checklistManager.setCheckListChangedListener(this);
            // The separator set here governs how text lines map to checklist items, both in this
            // conversion and when getDescriptionText converts the list back to text.
            checklistManager.setLinesSeparator(it.feio.android.checklistview.interfaces.Constants.LINES_SEPARATOR);
            checklistManager.setKeepChecked(true);
            checklistManager.setShowChecks(true);
            checklistManager.setDragVibrationEnabled(true);

            // Converts the plain description view into a checklist and swaps it in
            View checklistLayout = checklistManager.convert(descriptionView);
            // replaceViews swaps the layout into the EditText's place, and the field is updated so
            // later code reaches the checklist rather than the detached EditText.
            checklistManager.replaceViews(descriptionView, checklistLayout);
            descriptionView = checklistLayout;
        } catch (it.feio.android.checklistview.exceptions.ViewNotSupportedException e) {
            e.printStackTrace();
        }
    }

    /**
     * alarmId is the request code, so each reminder gets its own PendingIntent, and
     * FLAG_UPDATE_CURRENT refreshes the extras if one with that code exists. RTC_WAKEUP fires at
     * the calendar's wall-clock time and wakes the device; AlarmReceiver receives both ids as
     * extras.
     */
    public void scheduleReminder(int noteId, int alarmId, Calendar calendar) {
        Intent alarmIntent = new Intent(getApplicationContext(), AlarmReceiver.class);
        alarmIntent.putExtra("REMINDER_ID", alarmId);
        alarmIntent.putExtra("NOTE_ID", noteId);
        PendingIntent alarm = PendingIntent.getBroadcast(getApplicationContext(), alarmId,
                alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                alarm);
    }

    /**
     * styleId picks the layout: 1 info, 2 success, 3 warning, 4 error; the calls in this class
     * pass 2, 3 and 4.
     */
    public void showToast(Drawable d, String msg, final int styleId) {

        View layout = null;
        LayoutInflater inflater = getLayoutInflater();

        switch (styleId) {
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

        ImageView iconToast = (ImageView) layout.findViewById(R.id.icon_toast);
        TextView textToast = (TextView) layout.findViewById(R.id.text_toast);
        iconToast.setImageDrawable(d);
        textToast.setText(msg);

        Toast toast = new Toast(getApplicationContext());
        // Anchored at the bottom of the screen and lifted 125 pixels.
        toast.setGravity(Gravity.BOTTOM, 0, 125);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Button listeners are null on the builder and real ones are attached after show: getButton
     * returns null before the dialog is shown, and a listener set this way replaces the default
     * that would close the dialog, so it closes only when SetLockPasswordClickListener or
     * DismissLockDialogClickListener closes it.
     */
    public void showSetPasswordDialog(final MenuItem item) {

        LayoutInflater layoutInflater =
                (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        final View dialogView = layoutInflater.inflate(R.layout.dialog_set_password, null);

        TextView dialogHeaderTitle = (TextView)
                dialogView.findViewById(R.id.dialog_header_title);
        String dialogHeaderTitleString =
                getResources().getString(R.string.dlg_header_title_set_password);
        String dialogBtnOK = getResources().getString(R.string.dlg_button_done);
        String dialogBtnCancel = getResources().getString(R.string.dlg_button_cancel);

        dialogHeaderTitle.setText(dialogHeaderTitleString);

        final EditText newPassword = (EditText)
                dialogView.findViewById(R.id.edit_new_password);
        final EditText confirmNewPassword = (EditText)
                dialogView.findViewById(R.id.edit_conf_new_password);

        final InputMethodManager imm = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);

        // Only the first password field gets the focus listener, which receives the
        // InputMethodManager for the keyboard.
        newPassword.setOnFocusChangeListener
                (new NoteCreateKeyboardOnFocusListener(this, imm));

        setPasswordBuilder = new AlertDialog.Builder(this);
        setPasswordBuilder.setView(dialogView);
        setPasswordBuilder.setPositiveButton(dialogBtnOK, null);
        setPasswordBuilder.setNegativeButton(dialogBtnCancel, null);

        setPasswordDialog = setPasswordBuilder.create();
        setPasswordDialog.show();

        Button positiveButton = setPasswordDialog.getButton(DialogInterface.BUTTON_POSITIVE);

        positiveButton.setOnClickListener(new SetLockPasswordClickListener
                (this, newPassword, confirmNewPassword, item, imm));

        Button negativeButton = setPasswordDialog.getButton(DialogInterface.BUTTON_NEGATIVE);

        negativeButton.setOnClickListener(new DismissLockDialogClickListener
                (this, imm, newPassword));
    }

    /**
     * Stores the chosen date and opens the time picker at once, so a reminder is complete only
     * after both callbacks; hasReminder is not touched here, so abandoning the time picker leaves
     * the earlier reminder state.
     */
    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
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
     * Completes the reminder choice; the toast reads updated or added depending on hasReminder
     * before it is set to true, and the reminder icon becomes visible.
     */
    @Override
    public void onTimeSet(RadialPickerLayout radialPickerLayout, int hourOfDay, int minute) {

        reminderHour = hourOfDay;
        reminderMinute = minute;

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, reminderHour);
        calendar.set(Calendar.MINUTE, reminderMinute);

        Resources resources = getResources();
        // if has reminder has not been set prior show reminder added
        if (hasReminder) {
            Drawable d = resources.getDrawable(R.drawable.ic_action_reminder);
            String msg = resources.getString(R.string.tst_reminder_updated);
            showToast(d, msg, 2);
        } else {
            Drawable d = resources.getDrawable(R.drawable.ic_action_reminder);
            String msg = resources.getString(R.string.tst_reminder_added);
            showToast(d, msg, 2);
        }

        hasReminder = true;
        reminderIcon.setVisibility(View.VISIBLE);
    }

    public void onSetPasswordSelected(final MenuItem item) {
        showSetPasswordDialog(item);
    }


    /**
     * Same show-then-attach pattern as showSetPasswordDialog; the header shows the unlock title
     * for a locked note and the lock title otherwise, and UnlockToggleClickListener receives the
     * password field and the menu item.
     */
    public void showVerifyPasswordDialog(final MenuItem item) {

        LayoutInflater layoutInflater =
                (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View dialogView = layoutInflater.inflate(R.layout.dialog_verify_password, null);

        TextView dialogHeaderTitle = (TextView)
                dialogView.findViewById(R.id.dialog_header_title);
        String lockTitle =
                getResources().getString(R.string.dlg_header_title_lock);
        String unlockTitle =
                getResources().getString(R.string.dlg_header_title_unlock);
        String dialogBtnOK = getResources().getString(R.string.dlg_button_ok);
        String dialogBtnCancel = getResources().getString(R.string.dlg_button_cancel);

        final EditText passwordField = (EditText)
                dialogView.findViewById(R.id.edit_enter_password);

        final InputMethodManager imm = (InputMethodManager)
                getSystemService(Activity.INPUT_METHOD_SERVICE);

        passwordField.setOnFocusChangeListener
                (new NoteCreateUnlockFocusListener(this, imm));

        verifyPasswordBuilder = new AlertDialog.Builder(this);

        if (isLocked) {
            dialogHeaderTitle.setText(unlockTitle);
        } else {
            dialogHeaderTitle.setText(lockTitle);
        }

        verifyPasswordBuilder.setView(dialogView);
        verifyPasswordBuilder.setPositiveButton(dialogBtnOK, null);
        verifyPasswordBuilder.setNegativeButton(dialogBtnCancel, null);

        verifyPasswordDialog = verifyPasswordBuilder.create();
        verifyPasswordDialog.show();

        Button positiveButton = verifyPasswordDialog.getButton(DialogInterface.BUTTON_POSITIVE);

        positiveButton.setOnClickListener
                (new UnlockToggleClickListener(this, passwordField, item, imm));

        Button negativeButton = verifyPasswordDialog.getButton(DialogInterface.BUTTON_NEGATIVE);

        negativeButton.setOnClickListener
                (new DismissUnlockDialogClickListener(this, imm, passwordField));
    }

    public void onVerifyPasswordSelected(final MenuItem item) {

        showVerifyPasswordDialog(item);
    }

    /**
     * Acts only when v has focus, so calling it for an unfocused view leaves the keyboard as it
     * is.
     */
    public void hideSoftKeyboard(View v) {
        if (v.hasFocus()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    public void onCheckListChanged() {
        Log.v("CheckListView", "Some text is changed!!");
    }

    /**
     * The empty check comes first and also refreshes titleText and descriptionText, which the
     * record below uses; a note holding only an image, lock or reminder but no text is refused
     * here with a warning toast.
     */
    public void saveNote() {

        if (isTitleAndDescriptionEmpty()) {
            Resources resources = getResources();
            Drawable d = resources.getDrawable(R.drawable.ic_toast_warning);
            String msg = resources.getString(R.string.tst_enter_title_description);
            showToast(d, msg, 3);
        } else {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // Hides the keyboard before the screen closes.
            imm.hideSoftInputFromWindow(titleEdit.getWindowToken(), 0);

            Calendar now = Calendar.getInstance();
            // Formatted in the default locale's date-time style; the same string becomes the
            // created and modified date of the note and the created date of the reminder row.
            String currentDateTime = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());

            // The reminder row is inserted before the note so its row id can go into the note's
            // reminderId; the long id is narrowed to int.
            if (hasReminder) {
                Reminder reminderOptionsRecord = new Reminder();
                reminderOptionsRecord.setCreatedDate(currentDateTime);
                reminderOptionsRecord.setReminderYear(reminderYear);
                reminderOptionsRecord.setReminderMonth(reminderMonth);
                reminderOptionsRecord.setReminderDay(reminderDay);
                reminderOptionsRecord.setReminderHour(reminderHour);
                reminderOptionsRecord.setReminderMinute(reminderMinute);

                long reminderResult = database.insertReminder(reminderOptionsRecord);
                reminderId = (int) reminderResult;
            }
            NoteRecord noteRecord = new NoteRecord();
            noteRecord.setTitle(titleText);
            noteRecord.setBody(descriptionText);
            noteRecord.setStatus(0x01);
            noteRecord.setColor(noteColorHex);
            noteRecord.setImagePath(imagePath);

            noteRecord.setCreatedDate(currentDateTime);
            noteRecord.setModifiedDate(currentDateTime);

            // Boolean states are stored as 1 or 0 integers.
            if (hasReminder) {
                noteRecord.setReminder(0x01);
            } else {
                noteRecord.setReminder(0x00);
            }

            noteRecord.setReminderId(reminderId);

            if (isNotebook) {
                noteRecord.setInNotebook(0x01);
            } else {
                noteRecord.setInNotebook(0x00);
            }

            noteRecord.setNotebookId(notebookId);

            if (isLocked) {
                noteRecord.setLocked(0x01);
            } else {
                noteRecord.setLocked(0x00);
            }

            // The note's own reminder date fields take the moment of saving, while the date the
            // user picked goes into the Reminder row and the alarm below.
            noteRecord.setReminderYear(now.get(Calendar.YEAR));
            noteRecord.setReminderMonth(now.get(Calendar.MONTH));
            noteRecord.setReminderDay(now.get(Calendar.DAY_OF_MONTH));
            noteRecord.setReminderHour(now.get(Calendar.HOUR_OF_DAY));
            noteRecord.setReminderMinute(now.get(Calendar.MINUTE));

            if (isChecklist) {
                noteRecord.setChecklist(0x01);
            } else {
                noteRecord.setChecklist(0x00);
            }

            // The new row id is narrowed to int for the alarm extras.
            long createNoteResult = database.insertNote(noteRecord);
            int noteId = (int) createNoteResult;

            // Scheduled only after insertNote so the alarm carries the new note's id; for example
            // reminder row 7 and note row 12 give a PendingIntent with request code 7 carrying
            // both ids.
            if (hasReminder) {
                Calendar reminderTime = Calendar.getInstance();
                reminderTime.set(reminderYear, reminderMonth, reminderDay, reminderHour, reminderMinute);
                scheduleReminder(noteId, reminderId, reminderTime);
            }

            Resources resources = getResources();
            Drawable d = resources.getDrawable(R.drawable.ic_action_done);
            String msg = resources.getString(R.string.tst_note_saved);
            showToast(d, msg, 2);

            // Tells the home-screen list widget to reload before finish closes the screen.
            ListWidgetProvider.notifyListChanged(context);

            finish();
        }

    }

    /**
     * True only when both fields are empty; a title alone or a description alone is enough to
     * save.
     */
    public boolean isTitleAndDescriptionEmpty() {
        titleText = titleEdit.getText().toString();
        descriptionText = getDescriptionText();
        return (titleText.length() == 0) && (descriptionText.length() == 0);
    }

    /**
     * Broader than isTitleAndDescriptionEmpty: an image, the favorite mark, a lock or a reminder
     * also counts as content, so back and Up ask before discarding any of them.
     */
    public boolean isNoteEmpty() {
        titleText = titleEdit.getText().toString();
        descriptionText = getDescriptionText();
        return (titleText.length() == 0) && (descriptionText.length() == 0) &&
                (imagePath.length() == 0) && (!isFavorite) && (!isLocked) &&
                (!hasReminder);
    }

    /**
     * OK goes to ExitNoteCreateDialogListener and Cancel to NoteCreateIgnoreDialogListener; unlike
     * the password dialogs, both buttons use the builder's listeners, so the dialog closes on
     * either press.
     */
    public void showDiscardDialog() {
        LayoutInflater layoutInflater =
                (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View dialogView = layoutInflater.inflate(R.layout.dialog_common, null);

        TextView dialogHeaderTitle = (TextView)
                dialogView.findViewById(R.id.dialog_header_title);
        TextView dialogContentDescription = (TextView)
                dialogView.findViewById(R.id.dialog_content_description);
        String dialogHeaderTitleString =
                getResources().getString(R.string.dlg_header_title_discard);
        String dialogContentDescriptionString =
                getResources().getString(R.string.dlg_content_discard_note);
        String dialogBtnOK = getResources().getString(R.string.dlg_button_ok);
        String dialogBtnCancel = getResources().getString(R.string.dlg_button_cancel);

        dialogHeaderTitle.setText(dialogHeaderTitleString);
        dialogContentDescription.setText(dialogContentDescriptionString);

        AlertDialog.Builder discardBuilder = new AlertDialog.Builder(this);
        discardBuilder.setView(dialogView);
        discardBuilder.setPositiveButton(dialogBtnOK, new ExitNoteCreateDialogListener(this));
        discardBuilder.setNegativeButton(dialogBtnCancel, new NoteCreateIgnoreDialogListener(this));

        AlertDialog dialog = discardBuilder.create();
        dialog.show();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // Cancelled or failed results return at once, so each case below runs only with RESULT_OK,
        // and the voice branch's error toast is reached only when the intent is null.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // The first recognition result replaces the description; this is reached only for
            // voice notes, where descriptionView is still the EditText.
            case START_VOICE:
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    ArrayList<String> text =
                            intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    ((EditText) descriptionView).setText(text.get(0));
                } else {
                    Resources resources = getResources();
                    Drawable d = resources.getDrawable(R.drawable.ic_toast_error);
                    String msg = resources.getString(R.string.tst_voice_not_recog);
                    showToast(d, msg, 4);
                }
                break;
            case STATE_CAPTURE_PHOTO:

                // Set before any processing so that a recreated activity does not start the camera
                // again, even if copying fails.
                isCaptureDone = true;

                if (intent != null) {
                    Uri selectedImage = intent.getData();
                    try {
                        // createImageFileAndSetPath makes the empty destination file and records
                        // it in currentPhotoPath; an IOException here or in the copy skips
                        // onImageReady, so no image is attached and no message appears.
                        final File dstFile = createImageFileAndSetPath();
                        currentPhotoPath = dstFile.getAbsolutePath();
                        if (selectedImage == null) {
                            // A camera given no output file returns only a thumbnail, in "data"
                            NoteUtils.saveBitmap((Bitmap) intent.getExtras().get("data"), dstFile);
                        } else {
                            copyImage(selectedImage, dstFile);
                        }
                        onImageReady();
                    } catch (final IOException e) {
                    }
                }
                break;
            // The picked image is copied into a new file in the album directory rather than
            // referenced where it lies, so imagePath always points at the app's own copy.
            case STATE_CHOOSE_IMAGE:
                if (intent != null) {
                    Uri selectedImage = intent.getData();
                    try {
                        final File dstFile = createImageFileAndSetPath();
                        currentPhotoPath = dstFile.getAbsolutePath();
                        copyImage(selectedImage, dstFile);
                        onImageReady();
                    } catch (final IOException e) {
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {

        // Any content, including an image, lock or reminder, triggers the discard dialog; an
        // untouched note just closes.
        if (!isNoteEmpty()) {
            showDiscardDialog();
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_note_create);

        context = this;
        Window w = getWindow();
        // Status bar coloring needs API 21; older versions keep the theme's status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.setStatusBarColor(context.getResources().getColor(R.color.colorPrimaryDark));
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        // Pick the storage resolver by platform version
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            storageHelper = new ExternalFileResolver();
        } else {
            storageHelper = new DcimFileResolver();
        }

        decorView = getWindow().getDecorView();

        descriptionView = findViewById(R.id.edit_description_switch_note_checklist);
        titleEdit = (EditText) findViewById(R.id.edit_title);
        removeImageIcon = (ImageView) findViewById(R.id.image_remove);
        noteImage = (ImageView) findViewById(R.id.image_note);
        lockIcon = (ImageView) findViewById(R.id.image_locked);
        reminderIcon = (ImageView) findViewById(R.id.image_reminder);
        photoBitmap = null;

        // Must run before the color and font lookups below, which index with the preference value
        // minus one; the default color index "1" selects the first entry of getColorOptions.
        loadPreferences();

        noteColorHex = NoteUtils.getColorOptions().get(noteColorIndex - 1);
        titleEdit.setBackgroundColor(Color.parseColor(noteColorHex));
        decorView.setBackgroundColor(Color.parseColor(noteColorHex));

        fontNames = NoteUtils.getFontOptions();
        String font_name = (String) fontNames.get(fontStyleIndex - 1);
        // The typeface loads from assets at fonts/<name>.ttf, so each name in getFontOptions needs
        // a matching file there.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/" + font_name + ".ttf");
        ((EditText) descriptionView).setTypeface(typeface);
        titleEdit.setTypeface(typeface);

        // getExtras must be non-null, so the launching intent has to carry extras even for a plain
        // note; a missing NOTE_CREATION_TYPE falls back to NOTE_NORMAL, a missing notebook flag to
        // false and a missing notebook id to 0.
        int noteType = getIntent().getExtras().getInt("NOTE_CREATION_TYPE",
                NOTE_NORMAL);
        String note = getIntent().getExtras().getString("NOTE_DESCRIPTION");
        isNotebook = getIntent().getExtras().getBoolean("NOTE_IS_NOTEBOOK");
        notebookId = getIntent().getExtras().getInt("NOTEBOOK_ID");

        ((EditText) descriptionView).setText(note);

        // Checklists and text notes use different size tables; in either list index 0 is the title
        // size and index 1 the description size.
        if (noteType == NoteCreateActivity.NOTE_CHECKLIST) {
            fontSizes = FontSizes.getChecklistSizes(fontSizeIndex);
        } else {
            fontSizes = FontSizes.getTextNoteSizes(fontSizeIndex);
        }

        int titleTextSize = (Integer) fontSizes.get(0);
        int descriptionTextSize = (Integer) fontSizes.get(1);

        ((EditText) descriptionView).setTextSize(descriptionTextSize);
        titleEdit.setTextSize(titleTextSize);

        database = new NoteDatabase(this);

        // Initialize color picker dialog here
        LayoutInflater layoutInflater =
                (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.dialog_color_picker, null);

        TextView titleText = (TextView) view.findViewById(R.id.dialog_header_title);
        GridView gridView = (GridView) view.findViewById(R.id.grid_view_colors);

        titleText.setText(getResources().getString(R.string.dlg_header_title_note_color));

        // Each color becomes a ColorItem marked selected when it matches the current color,
        // compared case-insensitively, so the grid can highlight the active choice.
        List optionMainList = NoteUtils.getColorOptions();

        colorItems = new ArrayList();

        for (int i = 0; i < optionMainList.size(); i++) {
            String colorHex = (String) optionMainList.get(i);
            ColorItem item;
            if (noteColorHex.equalsIgnoreCase(colorHex)) {
                item = new ColorItem(colorHex, true);
            } else {
                item = new ColorItem(colorHex, false);
            }
            colorItems.add(item);
        }

        colorAdapter =
                new ColorAdapter(context, R.layout.dialog_color_picker_grid_item,
                        colorItems);
        gridView.setAdapter(colorAdapter);
        gridView.setOnItemClickListener(new NoteColorItemClickListener(this));

        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(view);
        // Built once here and reused by every showColorPicker call.
        colorDialog = dialogBuilder.create();

        // Initialize remove image dialog
        dialogBuilder = new AlertDialog.Builder(this);
        final View dialogView = layoutInflater.inflate(R.layout.dialog_common, null);

        TextView dialogHeaderTitle = (TextView)
                dialogView.findViewById(R.id.dialog_header_title);
        TextView dialogContentDescription = (TextView)
                dialogView.findViewById(R.id.dialog_content_description);
        String dialogHeaderTitleString =
                getResources().getString(R.string.dlg_header_title_remove);
        String dialogContentDescriptionString =
                getResources().getString(R.string.dlg_content_remove_image);
        String dialogBtnOK = getResources().getString(R.string.dlg_button_ok);
        String dialogBtnCancel = getResources().getString(R.string.dlg_button_cancel);

        dialogHeaderTitle.setText(dialogHeaderTitleString);
        dialogContentDescription.setText(dialogContentDescriptionString);

        dialogBuilder.setView(dialogView);
        dialogBuilder.setPositiveButton(dialogBtnOK, new DeleteAttachmentDialogListener(this));
        dialogBuilder.setNegativeButton(dialogBtnCancel, new NoteCreateNoOpDialogListener(this));

        // Built once in onCreate; the remove-image icon's ShowDialogClickListener is set just
        // below.
        removeImageDialog = dialogBuilder.create();

        removeImageIcon.setOnClickListener(new ShowDialogClickListener(this));
        lockIcon.setOnClickListener(new LockedNoteToastListener(this));
        reminderIcon.setOnClickListener(new ReminderInfoClickListener(this));

        // Re-attach the picker listeners after the activity is recreated
        if (savedInstanceState != null) {
            // The tags must match those in showDatePicker and showTimePicker; restored picker
            // fragments are rebuilt without the activity as listener, so without this re-binding
            // their result would not reach onDateSet or onTimeSet.
            DatePickerDialog dpd =
                    (DatePickerDialog) getSupportFragmentManager().findFragmentByTag("datepicker");

            if (dpd != null) {
                dpd.setOnDateSetListener(NoteCreateActivity.this);
            }

            TimePickerDialog tpd =
                    (TimePickerDialog) getSupportFragmentManager().findFragmentByTag("timepicker");

            if (tpd != null) {
                tpd.setOnTimeSetListener(NoteCreateActivity.this);
            }

            // Keeps the camera from being launched again when the activity is recreated
            isCaptureDone = savedInstanceState.getBoolean("IS_CAPTURE_DONE");
        }

        // Runs last so the checklist conversion sees the fully configured EditText and the camera,
        // voice or date picker opens over a finished screen; NOTE_REMINDER leaves isChecklist at
        // its default false.
        switch (noteType) {

            case NOTE_CHECKLIST:
                isChecklist = true;
                setupChecklist();
                break;
            case NOTE_IMAGE_CAPTURE:
                isChecklist = false;
                if (!isCaptureDone) {
                    dispatchTakePicture();
                }
                break;
            case NOTE_VOICE:
                isChecklist = false;
                startVoiceRecognition();
                break;

            case NOTE_IMAGE_CHOOSE:
                isChecklist = false;
                break;
            case NOTE_NORMAL:
                isChecklist = false;
                break;
            case NOTE_REMINDER:
                showDatePicker();
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.note_create, menu);

        MenuItem lockItem = menu.findItem(R.id.action_lock_unlock);

        // Title and icon show the action the next press will take: unlock for a locked note, lock
        // otherwise.
        if (isLocked) {
            lockItem.setTitle(R.string.action_unlock);
            lockItem.setIcon(R.drawable.ic_action_content_unlock);
        } else {
            lockItem.setTitle(R.string.action_lock);
            lockItem.setIcon(R.drawable.ic_action_content_lock);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_reminder:
                // With a reminder already set the options dialog opens, otherwise the date picker;
                // this case breaks out to the super call instead of returning true.
                if (hasReminder) {
                    showReminderOptions();
                } else {
                    showDatePicker();
                }
                break;
            case R.id.action_save:
                saveNote();
                return true;
            case R.id.action_choose_color:
                showColorPicker();
                return true;
            case R.id.action_capture_image:
                showPhotoOptions();
                return true;
            case R.id.action_lock_unlock:

                // A locked note always asks for the password. An unlocked note asks for a new
                // password while the password preference still equals the default that
                // loadPreferences supplies, and otherwise asks for the existing one.
                if (isLocked) {
                    onVerifyPasswordSelected(item);
                } else {
                    if (passwordPreference.equals("029")) {
                        onSetPasswordSelected(item);
                    } else {
                        onVerifyPasswordSelected(item);
                    }
                }

                return true;
            case android.R.id.home:
                // Up with nothing entered hides the keyboard and navigates to the parent activity;
                // otherwise the discard dialog decides.
                if (isNoteEmpty()) {
                    final InputMethodManager imm = (InputMethodManager)
                            getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(titleEdit.getWindowToken(), 0);
                    android.support.v4.app.NavUtils.navigateUpFromSameTask(this);
                } else {
                    showDiscardDialog();
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        // Called after onCreate, so it overrides the empty image state set there; the restored
        // bitmap is shown with FIT_XY, while a freshly loaded photo uses CENTER_CROP.
        super.onRestoreInstanceState(savedInstanceState);
        imagePath = savedInstanceState.getString("imagepath");
        photoBitmap = savedInstanceState.getParcelable("viewbitmap");

        if (savedInstanceState.getBoolean("imageviewvisibility")) {
            noteImage.setImageBitmap(photoBitmap);
            noteImage.setVisibility(View.VISIBLE);
            noteImage.setScaleType(ImageView.ScaleType.FIT_XY);
            removeImageIcon.setVisibility(View.VISIBLE);
        } else {
            noteImage.setVisibility(View.GONE);
            removeImageIcon.setVisibility(View.GONE);
        }
    }

    // invoked when the activity may be temporarily destroyed, save the instance state here
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The bitmap itself goes into the bundle, and whether it is null becomes the visibility
        // flag that onRestoreInstanceState reads.
        outState.putBoolean("IS_CAPTURE_DONE", isCaptureDone);
        outState.putString("imagepath", imagePath);

        outState.putParcelable("viewbitmap", photoBitmap);
        outState.putBoolean("imageviewvisibility", photoBitmap != null);

        super.onSaveInstanceState(outState);
    }

    public void startVoiceRecognition() {

        // Free-form language model; if no app handles speech recognition the launch throws
        // ActivityNotFoundException and an error toast appears instead.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        try {
            startActivityForResult(intent, START_VOICE);
        } catch (ActivityNotFoundException e) {
            Resources resources = getResources();
            Drawable d = resources.getDrawable(R.drawable.ic_toast_error);
            String msg = resources.getString(R.string.tst_voice_recog_error);
            showToast(d, msg, 4);
        }
    }

    public void showColorPicker() {
        colorDialog.show();
    }

    /**
     * Rebuilt on every showReminderOptions call with fresh options from NoteUtils.getDateOptions;
     * NoteCreateOptionsClickListener handles the choice.
     */
    public void createReminderOptionsDialog() {
        LayoutInflater layoutInflater =
                (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.dialog_common_list, null);

        TextView titleText = (TextView) view.findViewById(R.id.dialog_header_title);
        ListView listView = (ListView) view.findViewById(R.id.list_options);

        titleText.setText(getResources().getString(R.string.dlg_header_title_update_reminder));

        reminderOptions = NoteUtils.getDateOptions();

        OptionListAdapter optionListAdapter =
                new OptionListAdapter(context, reminderOptions, 6);
        listView.setAdapter(optionListAdapter);

        listView.setOnItemClickListener(new NoteCreateOptionsClickListener(this));

        dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setView(view);
        reminderDialog = dialogBuilder.create();
    }

    public void showReminderOptions() {
        createReminderOptionsDialog();
        reminderDialog.show();
    }

    /**
     * Requests focus first so the forced keyboard targets v; toggleSoftInput hides the keyboard
     * instead if it is already showing.
     */
    public void showSoftKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        v.requestFocus();
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Rebuilt on every showPhotoOptions call with the sources from
     * NoteUtils.getImageSourceOptions; NoteCreateMenuItemClickListener handles the choice.
     */
    public void createPhotoOptionsDialog() {
        LayoutInflater layoutInflater =
                (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.dialog_common_list, null);

        TextView titleText = (TextView) view.findViewById(R.id.dialog_header_title);
        ListView listView = (ListView) view.findViewById(R.id.list_options);

        titleText.setText(getResources().getString(R.string.dlg_header_title_add_photo));

        photoOptions = NoteUtils.getImageSourceOptions();

        OptionListAdapter optionListAdapter =
                new OptionListAdapter(context, photoOptions, 5);
        listView.setAdapter(optionListAdapter);

        listView.setOnItemClickListener(new NoteCreateMenuItemClickListener(this));

        dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setView(view);
        photoOptionsDialog = dialogBuilder.create();
    }

    public void showPhotoOptions() {
        createPhotoOptionsDialog();
        photoOptionsDialog.show();
    }

    /**
     * Starts at today's date; the datepicker tag is how onCreate finds the fragment after
     * recreation, and onDateSet receives the choice.
     */
    public void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        datePickerDialog = DatePickerDialog.newInstance(
                NoteCreateActivity.this, year, month, day, true);
        datePickerDialog.setYearRange(1985, 2028);
        datePickerDialog.setCloseOnSingleTapDay(false);
        datePickerDialog.show(getSupportFragmentManager(), "datepicker");
    }

    /**
     * Starts at the current hour and minute; the timepicker tag pairs with the lookup in onCreate,
     * and onTimeSet receives the choice.
     */
    public void showTimePicker() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        timePickerDialog = TimePickerDialog.newInstance(
                NoteCreateActivity.this, hour, minute, false, false);
        timePickerDialog.setCloseOnSingleTapMinute(false);
        timePickerDialog.show(getSupportFragmentManager(), "timepicker");
    }

    /**
     * Clears only the in-memory flag and hides the icon with INVISIBLE, which keeps its layout
     * space; saveNote then writes no reminder row and schedules no alarm.
     */
    public void cancelReminder() {
        hasReminder = false;
        reminderIcon.setVisibility(View.INVISIBLE);
        Resources resources = getResources();
        Drawable d = resources.getDrawable(R.drawable.ic_action_reminder);
        String msg = resources.getString(R.string.tst_reminder_canceled);
        showToast(d, msg, 2);
    }

    /**
     * All values are stored as strings and parsed, so a stored value that is not an integer makes
     * parseInt throw NumberFormatException; the defaults are color 1, font style 1 and font size
     * 2.
     */
    public void loadPreferences() {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        noteColorIndex =
                Integer.parseInt(preferences.getString("pref_key_note_color", "1"));
        fontStyleIndex =
                Integer.parseInt(preferences.getString("pref_key_font_style", "1"));
        fontSizeIndex =
                Integer.parseInt(preferences.getString("pref_key_font_size", "2"));
        passwordPreference =
                preferences.getString("pref_key_set_change_password", "029");
    }
}
