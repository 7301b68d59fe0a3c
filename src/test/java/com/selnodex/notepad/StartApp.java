/*
 * Launches the app's launcher activity under Robolectric and prints what its screen shows to
 * standard output, asserting nothing. start finds the launcher class through the package manager's
 * launch intent, builds and sets up the activity, and drains the main looper before reading the
 * screen. It then prints the action bar title, the drawer's rows and every list found under the
 * content frame. rows joins the visible, non-empty texts of each adapter position into one line,
 * using texts, while findLists collects the lists depth first.
 */
package com.selnodex.notepad;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * README's start command: starts the launcher activity that the manifest names under Robolectric
 * and prints what its screen shows (title, drawer entries, the list).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class name comes from the manifest's launcher entry; asSubclass throws
        // ClassCastException if that class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs work posted to the main looper during setup, so the screen is read only after it
        // has run.
        ShadowLooper.idleMainLooper();

        System.out.println("Screen: " + launcher.getSimpleName());
        // Requires the launcher to be an AppCompatActivity with a support action bar.
        System.out.println("Title: " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
        System.out.println("Drawer: " + rows((AbsListView) activity.findViewById(R.id.list_slidermenu)));
        View content = activity.findViewById(R.id.frame_container);
        List<AbsListView> lists = new ArrayList<AbsListView>();
        // Each AbsListView under the frame is printed in depth-first order, one line per list.
        findLists(content, lists);
        for (AbsListView list : lists) {
            System.out.println("List: " + rows(list));
        }
        TextView empty = (TextView) content.findViewById(R.id.text_empty);
        if (empty != null && empty.isShown()) {
            System.out.println("Empty: " + empty.getText());
        }
    }

    private static List<String> rows(AbsListView list) {
        List<String> rows = new ArrayList<String>();
        Adapter adapter = list.getAdapter();
        // A list with no adapter prints []. getView gets a null convertView, so every row is built
        // fresh rather than reused.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            List<String> texts = new ArrayList<String>();
            texts(adapter.getView(i, null, list), texts);
            rows.add(String.join(" ", texts));
        }
        return rows;
    }

    private static void texts(View view, List<String> out) {
        // A TextView counts only when it is visible and non-empty; an invisible ViewGroup stops
        // the descent, so none of its children are printed. For example, a row showing "Shopping"
        // above "Milk" yields "Shopping Milk".
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void findLists(View view, List<AbsListView> out) {
        // Once a list is found, the search does not descend into it, so lists nested inside a list
        // are not reported.
        if (view instanceof AbsListView) {
            out.add((AbsListView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findLists(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
