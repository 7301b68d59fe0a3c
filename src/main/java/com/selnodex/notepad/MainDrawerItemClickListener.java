package com.selnodex.notepad;

import android.view.View;
import android.widget.AdapterView;

/**
 *  Listener for handling navigation drawer item clicks
 */
class MainDrawerItemClickListener implements AdapterView.OnItemClickListener {
	/** The {@link MainActivity} instance */
	final MainActivity activity;
	
	/**
	 * Constructor for initializing activity context
	 * @param activity - The calling {@link MainActivity} instance
	 */
	MainDrawerItemClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Callback method used for selecting an item from navigation drawer
	 */
	@Override
	public void onItemClick(AdapterView parent, View v, int pos, long id) { 
		// Positions 1 to 5 are screens. Position 0 and anything above 5 go to handleNavAction
		// instead.
		if(pos>=1 && pos<=5)
			activity.selectNavItem(pos);
		else
			activity.handleNavAction(pos);
    }
}
