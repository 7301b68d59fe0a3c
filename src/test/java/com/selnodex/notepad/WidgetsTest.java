/*
 * Drives the list widget and the action widget through Robolectric's ShadowAppWidgetManager:
 * createWidget runs the provider's update for a new widget id, and getViewFor gives the applied
 * views, whose clicks fire the providers' pending intents. shadowOf(app).getNextStartedActivity
 * then reads and consumes each launched intent. List content is checked by binding
 * ListWidgetService with the widget id and calling its IRemoteViewsFactory directly, with notes
 * inserted first through NoteDatabase. The last factory bound is kept in fields so the @After
 * method can destroy it.
 */
package com.selnodex.notepad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.widget.IRemoteViewsFactory;
import com.selnodex.notepad.database.NoteDatabase;
import com.selnodex.notepad.model.NoteRecord;
import com.selnodex.notepad.widget.ActionWidgetProvider;
import com.selnodex.notepad.widget.ListWidgetProvider;
import com.selnodex.notepad.widget.ListWidgetService;

import it.feio.android.checklistview.interfaces.Constants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

/**
 * The list widget and the action widget, driven the way a launcher drives them: an
 * APPWIDGET_UPDATE with the widget ids, clicks on the applied views, the service's factory binder.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
    /**
     * Set by factory; unbind passes it the same intent it was bound with.
     */
    private IRemoteViewsFactory bound;
    private Intent boundIntent;

    // RemoteViewsService keeps its factories in a static map; unbind as the host does when the
    // widget goes, so the next test gets a factory on its own database.
    @After
    public void unbind() throws Exception {
        if (bound != null) {
            bound.onDestroy(boundIntent);
        }
    }

    @Test
    public void listWidgetButtonsStartNoteCreationWithEachType() {
        View widget = widgetView(ListWidgetProvider.class, R.layout.widget_list_layout);
        // Each button must start NoteCreateActivity with its own creation type code and notebook
        // id 0. Because each intent is consumed as it is read, every check sees only its own
        // click.
        assertCreates(widget, R.id.action_note, 10);
        assertCreates(widget, R.id.action_list, 20);
        assertCreates(widget, R.id.action_camera, 30);
        assertCreates(widget, R.id.action_voice, 60);
        assertCreates(widget, R.id.action_reminder, 50);
    }

    @Test
    public void actionWidgetButtonsStartNoteCreationWithEachType() {
        View widget = widgetView(ActionWidgetProvider.class, R.layout.widget_action_layout);
        assertCreates(widget, R.id.iv_note, 10);
        assertCreates(widget, R.id.iv_list, 20);
        assertCreates(widget, R.id.iv_camera, 30);
        assertCreates(widget, R.id.iv_voice, 60);
        assertCreates(widget, R.id.iv_reminder, 50);
        // The app-name label opens MainActivity instead of a creation screen.
        widget.findViewById(R.id.tv_app_name).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listWidgetShowsActiveNotesAndRefreshesOnChange() throws Exception {
        NoteDatabase database = new NoteDatabase(app);
        // The notes are inserted before the widget is created, so the factory's first load sees
        // them. The checklist flag 1 makes the body render item by item.
        database.insertNote(note("Shopping", "[x]Milk" + Constants.LINES_SEPARATOR + "[o]Eggs", 1, 1));
        database.insertNote(note("Archived", "old", 2, 0));
        int widgetId = widgets.createWidget(ListWidgetProvider.class, R.layout.widget_list_layout);
        View widget = widgets.getViewFor(widgetId);
        IRemoteViewsFactory factory = factory(widgetId);

        // Only the status-1 note is listed; the status-2 note is left out.
        assertEquals(1, factory.getCount());
        View row = factory.getViewAt(0).apply(app, (ViewGroup) widget);
        assertEquals("Shopping", text(row, R.id.noteTitle));
        // Each checklist item is shown as its mark, a space and its text, ending with a newline.
        assertEquals("[x] Milk\n[o] Eggs\n", text(row, R.id.noteDescription));

        // A screen saves a note and calls notifyListChanged; the host then asks the factory again.
        database.insertNote(note("Call Ann", "at noon", 1, 0));
        ListWidgetProvider.notifyListChanged(app);
        // The factory reloads only when onDataSetChanged is called, so the test calls it itself
        // after the notification.
        factory.onDataSetChanged();
        assertEquals(2, factory.getCount());
        // The note inserted later comes first, at position 0. Its plain body (checklist 0) is
        // shown unchanged.
        assertEquals("Call Ann", text(factory.getViewAt(0).apply(app, (ViewGroup) widget), R.id.noteTitle));
        assertEquals("at noon", text(factory.getViewAt(0).apply(app, (ViewGroup) widget), R.id.noteDescription));
    }

    @Test
    public void tappedRowOpensThatNote() throws Exception {
        NoteDatabase database = new NoteDatabase(app);
        database.insertNote(note("First", "one", 1, 0));
        // insertNote returns the new row id, cast to int to compare with the NOTE_ID extra.
        int id = (int) database.insertNote(note("Second", "two", 1, 0));
        int widgetId = widgets.createWidget(ListWidgetProvider.class, R.layout.widget_list_layout);
        View widget = widgets.getViewFor(widgetId);
        IRemoteViewsFactory factory = factory(widgetId);

        // The host puts the factory's rows into the widget's list; the user taps the first row.
        ListView list = (ListView) widget.findViewById(R.id.list_widget);
        final View row = factory.getViewAt(0).apply(app, list);
        // A one-row adapter that returns the applied row lets the ListView lay the row out and
        // route the tap through its normal item-click path.
        list.setAdapter(new BaseAdapter() {
            public int getCount() { return 1; }
            public Object getItem(int position) { return null; }
            public long getItemId(int position) { return position; }
            public View getView(int position, View convertView, ViewGroup parent) { return row; }
        });
        // Measuring and laying out at 480x800 is needed to create the child views; without it
        // getChildAt(0) would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Runs anything the click posted to the main looper before the started intent is read.
        ShadowLooper.idleMainLooper();

        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(NoteDetailsActivity.class.getName(), open.getComponent().getClassName());
        // The tapped row 0 is the newer note "Second", so its id must arrive. The default -1 makes
        // a missing extra fail the check.
        assertEquals(id, open.getIntExtra("NOTE_ID", -1));
        // Opening NoteDetailsActivity with that intent checks that the id leads to the right
        // note's title.
        Activity details = Robolectric.buildActivity(NoteDetailsActivity.class, open).setup().get();
        assertEquals("Second", text(details.getWindow().getDecorView(), R.id.text_note_title));
    }

    private View widgetView(Class<? extends AppWidgetProvider> provider, int layout) {
        return widgets.getViewFor(widgets.createWidget(provider, layout));
    }

    // Binds ListWidgetService as the host does, with the widget id the provider put in its intent.
    private IRemoteViewsFactory factory(int widgetId) throws Exception {
        // Carries the widget id just as the provider's intent would, so the service builds the
        // factory for that widget.
        Intent intent = new Intent(app, ListWidgetService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        ListWidgetService service = Robolectric.buildService(ListWidgetService.class, intent).create().get();
        // onBind returns the factory binder; Stub.asInterface wraps it so the test calls the
        // factory the way the host does.
        bound = IRemoteViewsFactory.Stub.asInterface(service.onBind(intent));
        boundIntent = intent;
        return bound;
    }

    private void assertCreates(View widget, int button, int type) {
        widget.findViewById(button).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(NoteCreateActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(type, started.getIntExtra("NOTE_CREATION_TYPE", -1));
        // The default -1 means a missing extra fails rather than matching 0.
        assertEquals(0, started.getIntExtra("NOTEBOOK_ID", -1));
    }

    // As NoteCreateActivity.saveNote builds a note.
    private static NoteRecord note(String title, String body, int status, int checklist) {
        NoteRecord record = new NoteRecord();
        record.setTitle(title);
        record.setBody(body);
        record.setStatus(status);
        record.setColor("#FFF59D");
        record.setChecklist(checklist);
        return record;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
