/*
 * Checks the settings screen, the purchase row that removes ads, the banner ad containers, the
 * licences dialog and the About screen's actions. Each test starts with one seeded note and a
 * running MainActivity; openSettings reaches SettingsActivity through drawer row 10 and pauses
 * MainActivity first, so a test can later resume it as if returning. Preference rows are found and
 * clicked with pref and clickPref from BackupImportTest, while latest and pickIn act on whichever
 * dialog opened last. Purchase ownership is static IabHelper state that a test may set and
 * tearDown resets.
 */
package com.selnodex.notepad;

import static com.selnodex.notepad.BackupImportTest.clickPref;
import static com.selnodex.notepad.BackupImportTest.pref;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.GridLayoutAnimationController;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.selnodex.billing.util.IabHelper;
import com.selnodex.notepad.database.NoteDatabase;
import com.selnodex.notepad.model.NoteRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Settings, remove ads, ads, licences, About. Rate (drawer row 11) is checked in
 * NotesListTest.actionRowsRunTheirActions.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The store page address that the rate and share actions must both carry.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.selnodex.notepad";

    private Context context;
    private SharedPreferences prefs;
    private ActivityController<MainActivity> mainCtl;
    private MainActivity main;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        NoteRecord n = new NoteRecord();
        n.setTitle("Alpha");
        n.setBody("body");
        n.setStatus(1);
        n.setColor("#D0D0D0");
        n.setCreatedDate("2024-01-01 10:00");
        n.setModifiedDate("2024-01-01 10:00");
        // One note gives the Notes grid a tile at position 0, which the appearance test renders.
        new NoteDatabase(context).insertNote(n);
        mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainCtl.get();
        // Lets the list loading posted during setup finish.
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        // The owned SKU is static, so it is cleared after each test or a later test would start
        // with the purchase already owned.
        IabHelper.setOwnedSkuForTest(null);
    }

    @Test
    public void drawerRowTenOpensSettingsWithTheStoredValues() {
        SettingsActivity settings = openSettings().get();
        // Each summary shows the row's default choice, and the clear-password row starts disabled.
        assertEquals("Color 1", pref(settings, "pref_key_note_color").getSummary());
        assertEquals("Rosemary", pref(settings, "pref_key_font_style").getSummary());
        assertEquals("Medium", pref(settings, "pref_key_font_size").getSummary());
        assertEquals("Fade in", pref(settings, "pref_key_animation_type").getSummary());
        assertEquals("500 notes", pref(settings, "pref_key_trash_notes_limit").getSummary());
        assertEquals(DefaultPaths.getBackupPath(), pref(settings, "pref_key_backup_location").getSummary());
        assertFalse(pref(settings, "pref_key_clear_password").isEnabled());
    }

    @Test
    public void appearanceAndTrashDialogsStoreTheChoiceAndTheListsFollow() {
        ActivityController<SettingsActivity> ctl = openSettings();
        SettingsActivity settings = ctl.get();
        clickPref(settings, "pref_key_note_color");
        // The stored value is one more than the tapped position: grid position 2 stores "3", and
        // list position 1 for font style stores "2".
        pickIn(R.id.grid_view_colors, 2);
        assertEquals("3", prefs.getString("pref_key_note_color", null));
        assertEquals("Color 3", pref(settings, "pref_key_note_color").getSummary());

        clickPref(settings, "pref_key_font_style");
        AlertDialog dialog = latest();
        // The negative button closes the dialog without storing anything, so font style still
        // reads its default.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals("1", prefs.getString("pref_key_font_style", "1"));
        clickPref(settings, "pref_key_font_style");
        pickIn(R.id.list_options, 1);
        assertEquals("Roboto", pref(settings, "pref_key_font_style").getSummary());
        clickPref(settings, "pref_key_font_size");
        pickIn(R.id.list_options, 2);
        assertEquals("Large", pref(settings, "pref_key_font_size").getSummary());
        clickPref(settings, "pref_key_animation_type");
        pickIn(R.id.list_options, 1);
        assertEquals("Wave", pref(settings, "pref_key_animation_type").getSummary());
        clickPref(settings, "pref_key_trash_notes_limit");
        // The trash limit stores the count itself, so position 0 gives "50" rather than an index.
        pickIn(R.id.list_options, 0);
        assertEquals("50 notes", pref(settings, "pref_key_trash_notes_limit").getSummary());
        assertEquals("50", prefs.getString("pref_key_trash_notes_limit", null));
        // Clicking the checkbox row turns deletion off, which in turn disables the limit row.
        clickPref(settings, "pref_key_delete_trash_notes");
        assertFalse(prefs.getBoolean("pref_key_delete_trash_notes", true));
        assertFalse(pref(settings, "pref_key_trash_notes_limit").isEnabled());
        // Font style, size and animation stored together as positions 1, 2 and 1 plus one.
        assertEquals("2|3|2", prefs.getString("pref_key_font_style", "") + "|" + prefs.getString("pref_key_font_size", "")
                + "|" + prefs.getString("pref_key_animation_type", ""));

        // Back on the notes list: wave animation, and tiles in the second font style
        ctl.pause().stop().destroy();
        mainCtl.resume();
        ShadowLooper.idleMainLooper();
        NotesFragment notes = (NotesFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        assertFalse(notes.deleteTrashNotes);
        assertEquals(50, notes.trashNotesLimit);
        GridView grid = (GridView) notes.getView().findViewById(R.id.grid_view_notes);
        assertTrue(grid.getLayoutAnimation() instanceof GridLayoutAnimationController);
        TextView title = (TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.text_note_title);
        assertEquals("Alpha", title.getText().toString());
        // Masking with BOLD passes whether or not italic is also set.
        assertEquals(Typeface.BOLD, title.getTypeface().getStyle() & Typeface.BOLD);
        // The stored "3" values for size and colour reach MainActivity as ints.
        assertEquals(3, main.fontSize);
        assertEquals(3, main.noteColor);
    }

    @Test
    public void removeAdsPurchaseEndsUnpaidUnlessTheStandInSaysPaid() {
        SettingsActivity settings = openSettings().get();
        Preference row = pref(settings, "pref_key_remove_ads");
        // On a fresh start the row is already disabled with its success summary, and clicking it
        // on the screen stores nothing.
        assertFalse(row.isEnabled());
        assertEquals(context.getString(R.string.pref_remove_ads_success_summary), row.getSummary());
        clickPref(settings, "pref_key_remove_ads");
        assertFalse(prefs.contains("pref_key_remove_ads"));

        // The row is locked because ads are forced off; its purchase flow still runs to the stand-in
        row.getOnPreferenceClickListener().onPreferenceClick(row);
        assertFalse(prefs.getBoolean("pref_key_remove_ads", false));

        // Once the SKU is reported as owned, the same listener stores true and leaves the row
        // disabled.
        IabHelper.setOwnedSkuForTest(SettingsActivity.SKU_REMOVE_ADS);
        row.getOnPreferenceClickListener().onPreferenceClick(row);
        assertTrue(prefs.getBoolean("pref_key_remove_ads", false));
        assertFalse(row.isEnabled());
    }

    @Test
    public void bannerAdsStayHiddenOnTheAdStandIn() {
        View notesAd = main.findViewById(R.id.layout_ad);
        // The banner containers are hidden on both screens even though each holds an AdView.
        assertEquals(View.GONE, notesAd.getVisibility());
        assertTrue(main.findViewById(R.id.adView) instanceof AdView);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(View.GONE, about.findViewById(R.id.layout_ad).getVisibility());
        assertTrue(about.adView instanceof AdView);
        assertFalse(prefs.getBoolean("pref_key_remove_ads", false));
    }

    @Test
    public void licencesDialogOpensAndCloses() {
        SettingsActivity settings = openSettings().get();
        clickPref(settings, "pref_key_open_source_licenses");
        AlertDialog dialog = latest();
        assertTrue(dialog.isShowing());
        assertEquals(context.getString(R.string.dlg_header_title_open_source_licenses),
                ((TextView) dialog.findViewById(R.id.dialog_header_title)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aboutScreenAndItsThreeActions() {
        // Drawer row 12 starts AboutActivity; the captured intent is used to build it.
        drawer(12);
        Intent open = shadowOf(main).getNextStartedActivity();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, open).setup().get();
        assertTrue(((TextView) about.findViewById(R.id.text_app_version)).getText().toString().contains("1.0"));

        about.findViewById(R.id.button_rate_app).performClick();
        Intent rate = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE, rate.getDataString());

        about.findViewById(R.id.button_share_app).performClick();
        Intent share = shadowOf(about).getNextStartedActivity();
        // Share wraps a send intent in a chooser; the inner intent is read back from EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(STORE, send.getStringExtra(Intent.EXTRA_TEXT));

        about.findViewById(R.id.button_more_apps).performClick();
        Intent more = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        // Only the host is checked for the more-apps link, not its full address.
        assertEquals("play.google.com", more.getData().getHost());
    }

    // ---- helpers ----

    private void drawer(int position) {
        ListView list = (ListView) main.findViewById(R.id.list_slidermenu);
        // A real row view from the adapter is passed, so listeners that read the clicked view get
        // one.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowLooper.idleMainLooper();
    }

    private ActivityController<SettingsActivity> openSettings() {
        drawer(10);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        // Paused before SettingsActivity is built, as when another activity opens on top.
        mainCtl.pause();
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup();
    }

    private static AlertDialog latest() {
        // Cast to AlertDialog, so a caller fails with ClassCastException if the latest dialog is
        // another type.
        return (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    /** Taps row position of the list or grid in the dialog just opened; the dialog then closes. */
    private static void pickIn(int listId, int position) {
        AlertDialog dialog = latest();
        // Asserting open before the tap and closed after makes a pick that leaves the dialog up
        // fail here.
        assertTrue(dialog.isShowing());
        AdapterView<?> list = (AdapterView<?>) dialog.findViewById(listId);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }
}
