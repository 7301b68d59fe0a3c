package com.selnodex.notepad;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnodex.notepad.database.NoteDatabase;
import com.selnodex.notepad.model.NoteRecord;
import com.selnodex.notepad.model.Reminder;
import com.selnodex.notepad.model.NoteUtils;
import com.selnodex.notepad.model.FontSizes;
import com.selnodex.notepad.receiver.AlarmReceiver;
import com.selnodex.notepad.widget.ListWidgetProvider;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import it.feio.android.checklistview.App;

import java.io.File;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Shows one trashed note read-only and lets the user restore it or delete it forever. When the
 * note is locked, the action waits on a password dialog, and restoreRequested or deleteRequested
 * records which action is waiting.
 */
public class TrashNoteDetailsActivity extends AppCompatActivity {

    /**
     * At most one of these is set at a time, because clearPendingActions resets both before one is
     * set.
     */
    boolean restoreRequested;
    boolean deleteRequested;

    /**
     * The width and height limits only choose the decode sample size in loadImage. They do not cap
     * the size of the ImageView.
     */
    private static final int IMAGE_WIDTH_LIMIT = 700;

    private static final int IMAGE_HEIGHT_LIMIT = 350;

    boolean adShown;
    NoteDatabase noteDb;
    TextView titleView, descriptionView, editedAtView, editedAtTitleView;
    ImageView imageView;
    String imagePath;
    NoteRecord note;
    int noteId, noteColor, fontStyle, fontSize, animationType,
            trashNotesLimit;
    boolean adsRemoved, gridAnimation, deleteTrashNotes,
            includeTrashNotes, deleteAllExistingNotes, overwriteExistingNotes;
    String changePassword, backupLocation;
    RelativeLayout adContainer;
    AdView adView;
    Handler handler;
    Runnable adRunnable;
    ActionBar actionBar;
    Toolbar toolbar;
    List fontNames;
    View decorView;
    Typeface typeface;
    Context context;
    List textSizes;
    SharedPreferences prefs;
    AlertDialog dialog;
    AlertDialog.Builder dialogBuilder;
    AdListener adListener = new TrashNoteDetailsAdListener(this);

    /**
     * Puts each checklist item on its own line and adds two spaces after the "[x]" and "[o]"
     * markers. An empty body returns "". Any other input comes back with a trailing "\n".
     */
    private String formatChecklist(String checklistContent) {
        String formattedContent = "";
        // Without this early return, splitting "" gives one empty element, and the result would be
        // a lone "\n".
        if (checklistContent.length() == 0) {
            return "";
        }

        // Pattern.quote makes the separator from App.getSettings().getLinesSeparator() match literally, so regex characters
        // in it cannot change the split.
        String[] checkLines = checklistContent.split(Pattern
                .quote(App.getSettings().getLinesSeparator()));
        for (String currentLine : checkLines) {
            currentLine = currentLine.replace("[x]", "[x]  ")
                    .replace("[o]", "[o]  ");
            formattedContent += currentLine + "\n";
        }
        return formattedContent;
    }

    /**
     * Reads the image bounds first to pick a sample size, then decodes the pixels, but only if the
     * file exists. A null path must not reach here.
     */
    private void loadImage() {
        BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
        boundsOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, boundsOptions);

        int boundsWidth = boundsOptions.outWidth;
        int boundsHeight = boundsOptions.outHeight;

        // Integer division means the smaller ratio wins. A 2800x1400 image gives min(4, 4) = 4 and
        // decodes at 700x350. A 1000x2000 image gives min(1, 5) = 1. Anything under 700 wide or
        // 350 high gives 0, which BitmapFactory treats like 1, so it loads at full size.
        int scaleFactor = Math.min(boundsWidth / IMAGE_WIDTH_LIMIT,
                boundsHeight / IMAGE_HEIGHT_LIMIT);

        // The same Options object is reused, so the bounds-only flag must be cleared or the second
        // decode returns no bitmap.
        boundsOptions.inJustDecodeBounds = false;
        boundsOptions.inSampleSize = scaleFactor;
        boundsOptions.inPurgeable = true;

        File imageFile = new File(imagePath);
        if (imageFile.exists()) {

            // The rotation is read from the file before decoding and applied to the decoded bitmap
            // afterwards.
            int imageRotation = NoteUtils.getExifOrientation(imageFile);

            Bitmap rawBitmap = BitmapFactory
                    .decodeFile(imagePath, boundsOptions);

            Bitmap processedBitmap = NoteUtils.rotateBitmap(rawBitmap,
                    imageRotation);

            imageView.setImageBitmap(processedBitmap);
            imageView.setVisibility(View.VISIBLE);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    /**
     * Sets a one-shot RTC_WAKEUP alarm for the reminder's stored date and time. The reminder id is
     * the PendingIntent request code, so scheduling the same reminder again replaces its earlier
     * alarm and extras instead of adding a second one.
     */
    public void scheduleReminder(int noteIdentifier, int reminderId) {

        Calendar reminderCalendar = Calendar.getInstance();

        Reminder reminderItem = noteDb.getReminder(reminderId);

        // Only the fields up to the minute are set, so seconds and milliseconds keep the current
        // time's values. The month is 0-based, as Calendar.MONTH is. If the resulting time is
        // already past, AlarmManager fires the alarm at once.
        reminderCalendar.set(reminderItem.getReminderYear(),
                reminderItem.getReminderMonth(), reminderItem.getReminderDay(),
                reminderItem.getReminderHour(), reminderItem.getReminderMinute());

        Intent alarmIntent = new Intent(getApplicationContext(),
                AlarmReceiver.class);

        alarmIntent.putExtra("REMINDER_ID", reminderId);
        alarmIntent.putExtra("NOTE_ID", noteIdentifier);

        PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(
                getApplicationContext(), reminderId, alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        // From API 19 on, set() is inexact, so the system may deliver the alarm somewhat later
        // than this time.
        alarmManager.set(AlarmManager.RTC_WAKEUP,
                reminderCalendar.getTimeInMillis(), alarmPendingIntent);

    }

    /**
     * toastType selects the layout: 1 info, 2 success, 3 warning, 4 error. Only these four values
     * work. Any other value leaves toastLayout null, and the lookups below throw.
     */
    public void showToast(Drawable toastIcon, String toastMessage, int toastType) {

        LayoutInflater toastInflater = getLayoutInflater();

        View toastLayout = null;

        switch (toastType) {

            case 1:

                toastLayout = toastInflater.inflate(
                        R.layout.toast_custom_info,
                        (ViewGroup) findViewById(R.id.toast_layout_root));

                break;
            case 2:

                toastLayout = toastInflater
                        .inflate(
                                R.layout.toast_custom_success,
                                (ViewGroup) findViewById(R.id.toast_layout_root));

                break;
            case 3:

                toastLayout = toastInflater.inflate(
                        R.layout.toast_custom_warning,
                        (ViewGroup) findViewById(R.id.toast_layout_root));

                break;
            case 4:

                toastLayout = toastInflater
                        .inflate(
                                R.layout.toast_custom_error,
                                (ViewGroup) findViewById(R.id.toast_layout_root));

                break;
        }

        ImageView imageIcon = (ImageView) toastLayout
                .findViewById(R.id.icon_toast);

        TextView textMessage = (TextView) toastLayout
                .findViewById(R.id.text_toast);

        imageIcon.setImageDrawable(toastIcon);

        textMessage.setText(toastMessage);

        Toast customToast = new Toast(getApplicationContext());

        // The toast sits at the bottom, raised 125 pixels.
        customToast.setGravity(Gravity.BOTTOM, 0, 125);

        customToast.setDuration(Toast.LENGTH_SHORT);

        customToast.setView(toastLayout);

        customToast.show();
    }


    /**
     * Asks the user to confirm deleting the note forever. Only the positive button's
     * TrashDeleteConfirmListener acts on the choice.
     */
    public void showDeleteDialog() {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View contentView = inflater.inflate(R.layout.dialog_common, null);

        TextView viewTitle = (TextView) contentView
                .findViewById(R.id.dialog_header_title);

        TextView viewContent = (TextView) contentView
                .findViewById(R.id.dialog_content_description);

        String dialogTitle = getResources().getString(
                R.string.dlg_header_title_delete);

        String dialogContent = getResources().getString(
                R.string.dlg_content_delete_note_forever);

        String dialogOk = getResources().getString(R.string.dlg_button_delete);

        String dialogCancel = getResources().getString(R.string.dlg_button_cancel);

        viewTitle.setText(dialogTitle);

        viewContent.setText(dialogContent);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);

        dialogBuilder.setView(contentView);

        dialogBuilder.setPositiveButton(dialogOk, new TrashDeleteConfirmListener(this));

        dialogBuilder.setNegativeButton(dialogCancel, new TrashCancelListener(this));


        dialogBuilder.create().show();

    }



    /**
     * Reloads the note from the database instead of using the copy in the field, then saves it
     * with a fresh edited time. It reschedules the reminder when one is set, and closes the
     * screen.
     */
    public void restoreNote() {

        NoteRecord restoredNote = noteDb.getNote(noteId);

        // This sets to 1 the field that backups store as "status".
        restoredNote.setStatus(1);

        // The reminder date and time fields are overwritten with the moment of restoring.
        Calendar reminderCalendar = Calendar.getInstance();

        restoredNote.setModifiedDate(DateFormat.getDateTimeInstance()
                .format(Calendar.getInstance().getTime()));
        restoredNote.setReminderYear(reminderCalendar
                .get(Calendar.YEAR));
        restoredNote.setReminderMonth(reminderCalendar
                .get(Calendar.MONTH));
        restoredNote.setReminderDay(reminderCalendar
                .get(Calendar.DAY_OF_MONTH));
        restoredNote.setReminderHour(reminderCalendar
                .get(Calendar.HOUR_OF_DAY));
        restoredNote.setReminderMinute(reminderCalendar
                .get(Calendar.MINUTE));

        noteDb.updateNote(restoredNote);

        Resources appResources = getResources();

        Drawable restoredIcon = appResources
                .getDrawable(R.drawable.ic_action_done);
        String restoredMessage = appResources.getString(R.string.tst_note_restored);

        showToast(restoredIcon, restoredMessage, 2);

        // Reminder is the field backups store as "reminder". Only the value 1 schedules an
        // alarm.
        if (restoredNote.getReminder() == 1) {

            int noteId = restoredNote.getId();
            // The reminder id is the field backups store as "reminderid".
            int reminderId = restoredNote.getReminderId();

            scheduleReminder(noteId, reminderId);
        }

        finish();
    }


    /**
     * Called before setting a pending flag, so a flag left from an earlier cancelled dialog cannot
     * fire together with the new action.
     */
    public void clearPendingActions() {
        deleteRequested = false;
        restoreRequested = false;
    }

    /**
     * Builds the password dialog with null button listeners and attaches the real ones after
     * show(). Listeners attached through getButton replace the default dismiss-on-click, so the
     * dialog closes only when those listeners close it. The dialog and builder are kept in fields
     * so the listeners can reach them.
     */
    public void showPasswordDialog() {

        LayoutInflater passwordInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = passwordInflater.inflate(
                R.layout.dialog_verify_password, null);

        TextView viewTitle = (TextView) dialogLayout
                .findViewById(R.id.dialog_header_title);

        String dialogTitle = getResources().getString(R.string.dlg_header_title_verify_password);

        String dialogOk = getResources().getString(R.string.dlg_button_ok);
        String dialogCancel = getResources().getString(R.string.dlg_button_cancel);

        viewTitle.setText(dialogTitle);

        final EditText inputPassword = (EditText) dialogLayout
                .findViewById(R.id.edit_enter_password);

        final InputMethodManager passwordInputManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);

        inputPassword
                .setOnFocusChangeListener(new TrashDialogFocusListener(this, passwordInputManager));

        dialogBuilder = new AlertDialog.Builder(context);

        dialogBuilder.setView(dialogLayout);

        dialogBuilder.setPositiveButton(dialogOk, null);

        dialogBuilder.setNegativeButton(dialogCancel, null);


        dialog = dialogBuilder.create();

        dialog.show();

        // getButton returns null until the dialog has been shown, so these calls must come after
        // show().
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener(new TrashPasswordConfirmListener(this, inputPassword, passwordInputManager));

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                .setOnClickListener(new TrashPasswordCancelListener(this, passwordInputManager, inputPassword));

    }

    public void verifyPassword() {
        showPasswordDialog();
    }

    /**
     * Order matters here. The context field must be set before loadPreferences, and
     * loadPreferences must run before the ad, font and size setup that reads its fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trash_note_details);

        context = this;

        Window activityWindow = getWindow();

        // setStatusBarColor exists only from Lollipop on. The bar-background flag must be set and
        // the translucent flag cleared, or the color has no effect.
        if (android.os.Build.VERSION.SDK_INT >=
                android.os.Build.VERSION_CODES.LOLLIPOP) {

            activityWindow.addFlags(WindowManager.LayoutParams
                    .FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            activityWindow.clearFlags(WindowManager.LayoutParams
                    .FLAG_TRANSLUCENT_STATUS);

            activityWindow.setStatusBarColor(context.getResources()
                    .getColor(R.color.colorPrimaryDark));
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
        }


        decorView = getWindow().getDecorView();


        titleView = (TextView) findViewById(R.id.text_note_title);

        descriptionView = (TextView) findViewById(R.id.text_note_description);

        editedAtTitleView = (TextView) findViewById(R.id.text_note_edited_at_title);

        editedAtView = (TextView) findViewById(R.id.text_note_edited_at);

        imageView = (ImageView) findViewById(R.id.image_note);

        loadPreferences();

        adContainer = (RelativeLayout) findViewById(R.id.layout_ad);

        adView = (AdView) findViewById(R.id.adView);

        // loadPreferences always leaves adsRemoved true, so handler and adRunnable stay null.
        // onStart and onStop test the same flag before touching them.
        if (adsRemoved) {

            adContainer.setVisibility(View.GONE);

        } else {

            handler = new Handler();

            adRunnable = new TrashAdLoaderRunnable(this);

            adView.setAdListener(adListener);

            AdRequest adRequest = new AdRequest.Builder().build();

            adView.loadAd(adRequest);
        }

        fontNames = NoteUtils.getFontOptions();

        // fontStyle is 1-based. The default "1" picks the first font. A value of 0, or one past
        // the list size, throws.
        String fontStyleName = (String) fontNames.get(fontStyle - 1);

        // The font must exist as assets/fonts/<name>.ttf, or createFromAsset throws.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/"
                + fontStyleName + ".ttf");

        titleView.setTypeface(typeface);
        descriptionView.setTypeface(typeface);
        editedAtView.setTypeface(typeface);
        editedAtTitleView.setTypeface(typeface);

        // Callers must pass NOTE_ID. getExtras is null when no extras were passed, and getInt
        // returns 0 when only the key is missing.
        Bundle intentExtras = getIntent().getExtras();
        noteId = intentExtras.getInt("NOTE_ID");

        noteDb = new NoteDatabase(this);

        note = noteDb.getNote(noteId);


        titleView.setText(note.getTitle());
        // When the field imported from "checklist" is 1, the body goes through formatChecklist and
        // the alternate size table is used further down.
        if (note.getChecklist() == 1) {
            descriptionView.setText(formatChecklist(note.getBody()));
        } else {
            descriptionView.setText(note.getBody());
        }

        editedAtView.setText(note.getModifiedDate());

        // The tag holds the image path, which backups store as "image". Null means the note has no
        // image.
        imagePath = note.getImagePath();

        if (imagePath != null) {
            loadImage();
        }


        titleView.setTypeface(typeface);
        descriptionView.setTypeface(typeface);
        editedAtTitleView.setTypeface(typeface);
        editedAtView.setTypeface(typeface);

        if (note.getChecklist() == 1) {
            textSizes = FontSizes
                    .getChecklistSizes(fontSize);
        } else {
            textSizes = FontSizes
                    .getTextNoteSizes(fontSize);
        }

        // The size lists give title, body and date sizes at indexes 0, 1 and 2. setTextSize(int)
        // reads these as sp.
        int titleTextSize = (int) textSizes
                .get(0);
        int descTextSize = (int) textSizes
                .get(1);
        int dateTextSize = (int) textSizes
                .get(2);


        titleView.setTextSize(titleTextSize);
        descriptionView.setTextSize(descTextSize);
        editedAtView.setTextSize(dateTextSize);
        editedAtTitleView.setTextSize(dateTextSize);

        // Color.parseColor accepts only "#RRGGBB", "#AARRGGBB" or a named color. Any other stored
        // string throws IllegalArgumentException.
        decorView.setBackgroundColor(Color.parseColor(note.getColor()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.trash_note_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home: {
                finish();
                break;
            }

            case R.id.action_restore: {
                // Locked notes ask for the password before being restored
                if (note.getLocked() == 1) {
                    clearPendingActions();
                    restoreRequested = true;
                    verifyPassword();
                } else {
                    restoreNote();
                }
                ListWidgetProvider.notifyListChanged(context);

                break;
            }

            case R.id.action_delete_forever: {
                // This uses the same lock check as restore. deleteRequested marks delete as the
                // action waiting on the password.
                if (note.getLocked() == 1) {
                    clearPendingActions();
                    deleteRequested = true;
                    verifyPassword();
                } else {
                    showDeleteDialog();
                }
                break;
            }
            default: {
                return super.onOptionsItemSelected(item);
            }
        }
        return true;
    }

    /**
     * The ad runnable is posted only while no ad has been shown yet. onStop removes it, so it
     * never runs while the screen is stopped.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!adsRemoved) {
            if (!adShown) {
                handler.post(adRunnable);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (!adsRemoved) {
            if (adRunnable != null) {
                handler.removeCallbacks(adRunnable);
            }
        }
    }

    /**
     * List preferences are stored as strings and parsed with parseInt, so a stored non-numeric
     * value throws NumberFormatException. context must already be set.
     */
    public void loadPreferences() {
        prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        adsRemoved = prefs.getBoolean(
                "pref_key_remove_ads", false);
        // Ads stay hidden whatever the stored preference says
        adsRemoved = true;
        noteColor = Integer.parseInt(prefs.getString(
                "pref_key_note_color",
                "1"));
        fontStyle = Integer.parseInt(prefs.getString(
                "pref_key_font_style",
                "1"));
        fontSize = Integer.parseInt(prefs.getString(
                "pref_key_font_size",
                "2"));
        gridAnimation = prefs
                .getBoolean("pref_key_grid_animation",
                        true);
        animationType = Integer.parseInt(prefs.getString(
                "pref_key_animation_type",
                "1"));
        deleteTrashNotes = prefs.getBoolean(
                "pref_key_delete_trash_notes",
                true);
        trashNotesLimit = Integer.parseInt(prefs.getString(
                "pref_key_trash_notes_limit",
                "500"));
        changePassword = prefs.getString(
                "pref_key_set_change_password",
                "029");
        backupLocation = prefs.getString(
                "pref_key_backup_location",
                DefaultPaths.getBackupPath());
        includeTrashNotes = prefs.getBoolean(
                "pref_key_include_trash_notes",
                false);
        deleteAllExistingNotes = prefs.getBoolean(
                "pref_key_delete_all_existing_notes",
                true);
        overwriteExistingNotes = prefs.getBoolean(
                "pref_key_overwrite_existing_notes",
                false);
    }
}
