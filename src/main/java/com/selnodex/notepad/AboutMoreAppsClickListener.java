/*
 * Click listener for one button that forwards every tap to the activity's openDeveloperPage, which
 * opens the developer page.
 */
package com.selnodex.notepad;

import android.view.View;

class AboutMoreAppsClickListener implements View.OnClickListener {

    final AboutActivity activity;

    AboutMoreAppsClickListener(AboutActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public void onClick(View v) {
        activity.openDeveloperPage();
    }
}
