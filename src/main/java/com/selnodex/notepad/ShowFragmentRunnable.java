package com.selnodex.notepad;

import android.support.v4.app.Fragment;

/**
 *  The runnable used for loading a fragment
 *  based on the corresponding navigation item selection
 */
class ShowFragmentRunnable implements Runnable {
	/** The {@link MainActivity} instance */
	final MainActivity activity;
	/**
	 * Index for the fragment to be loaded corresponding
	 * to the navigation item selection
	 */
	private final int fragmentIndex;
	
	/**
	 * Constructor used for initializing activity context
	 * and the fragment index
	 * @param activity - The calling {@link MainActivity} instance
	 * @param i - The fragment index
	 */
	ShowFragmentRunnable(MainActivity activity, int i) {
		this.activity = activity;
		this.fragmentIndex = i;
	}
	
	@Override
	public void run() {
		Fragment frag = null;
		// Indices 1 to 5 map to notes, notebooks, reminders, archive and trash. Any other index
		// leaves frag null.
		switch(fragmentIndex) {
		case 1:
			frag = new NotesFragment();
			break;
		case 2:
			frag = new NotebooksFragment();
			break;
		case 3:
			frag = new RemindersFragment();
			break;
		case 4:
			frag = new ArchiveFragment();
			break;
		case 5:
			frag = new TrashFragment();
			break;
		}
		// An unknown index makes no fragment transaction at all.
		if(frag!=null) {
			activity.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, frag).commit();
		}
	}
}
