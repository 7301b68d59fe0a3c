package com.selnodex.notepad;

import android.content.DialogInterface;

/**
 * Opens the set-password prompt. which is ignored, so every button this is attached to behaves the
 * same.
 */
class MainDialogClickListener implements DialogInterface.OnClickListener{

    final MainActivity activity;

    MainDialogClickListener(final MainActivity mainActivity)
    {
        activity=mainActivity;
    }


    @Override
    public void onClick(DialogInterface dialog, int which)
    {

        activity.promptSetPassword();

    }

}
