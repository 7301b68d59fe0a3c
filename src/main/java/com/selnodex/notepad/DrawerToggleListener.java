package com.selnodex.notepad;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

/**
 *  Listener for handling navigation drawer events
 */
class DrawerToggleListener extends ActionBarDrawerToggle {
	/** The {@link MainActivity} instance */
	final MainActivity activity;
	
	/**
	 * Constructor for initializing {@link MainActivity} instance
	 * @param activity - The calling {@link MainActivity} instance
	 * @param activityObj - Generic instance for parent activity
	 * @param layout - The {@link DrawerLayout} instance
	 * @param openRes - First resource id passed to the toggle
	 * @param closeRes - Second resource id passed to the toggle
	 * @see ActionBarDrawerToggle
	 * @see DrawerLayout
	 */
	DrawerToggleListener(MainActivity activity, Activity activityObj, 
			DrawerLayout layout, int openRes, int closeRes) {
		// openRes and closeRes are passed unchanged to ActionBarDrawerToggle.
		super(activityObj, layout, openRes, closeRes);
		this.activity = activity;
	}
	
	/**
	 * Drawer callback that refreshes the navigation counters
	 * and refreshes the options menu
	 */
	@Override
	public void onDrawerOpened(View v) {
		// The drawer's counts are brought up to date each time it opens.
		activity.navAdapter.updateCounters();
		activity.invalidateOptionsMenu();
	}
	
	/**
	 * Drawer callback that sets the action bar title
	 * and runs the pending navigation action
	 */
	@Override
	public void onDrawerClosed(View drawerView) {
		activity.actionBar.setTitle(activity.currentTitle);		
		activity.invalidateOptionsMenu();
		// Handles the navigation action which was pending
		if(activity.pendingNavAction!=null) {
			// Posting runs the action after this callback returns. Clearing the field afterwards
			// makes each pending action run at most once.
			activity.handler.post(activity.pendingNavAction);
			activity.pendingNavAction = null;
		}
	}
}
