/*
 * Passes a tap on the about screen's button to the activity's shareApp method. The activity is the
 * one given to the constructor.
 */
package com.selnodex.notepad;

import android.view.View;

/** OnClick listener for the about screen button. */
class AboutClickListener implements android.view.View.OnClickListener {

    final AboutActivity activity;

    AboutClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shareApp();
    }
}
