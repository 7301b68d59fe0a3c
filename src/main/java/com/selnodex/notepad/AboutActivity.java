/*
 * Shows the app's version and three buttons, each wired to a small listener that holds this
 * activity and calls back into openAppStorePage, shareApp or openDeveloperPage, which hand a URL
 * or share text to another app through an intent. The version text comes from the package manager,
 * and its view is hidden when the lookup fails. The remove-ads preference is read, but adsRemoved
 * is then set to true, which hides the ad layout. onStart posts the ad runnable and onStop removes
 * it, both only while adsRemoved is false.
 */
package com.selnodex.notepad;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * About screen: app name and version, and links to the store page, sharing and the developer page.
 */
public class AboutActivity extends AppCompatActivity {

    /**
     * Used both as the page opened by openAppStorePage and as the text sent by shareApp, so
     * changing it changes both.
     */
    static final String APP_STORE_URL = "https://play.google.com/store/apps/details?id=com.selnodex.notepad";

    static final String DEVELOPER_URL = "https://play.google.com/store/apps/developer?id=Selnodex";

    Toolbar toolbar;
    ActionBar actionBar;
    /**
     * onStart posts the ad runnable only while adShown is false.
     */
    boolean adsRemoved, adShown;
    View adLayout;
    AdView adView;
    Handler handler;
    Runnable hideAdRunnable;
    /**
     * Built with the object, before onCreate runs; it is attached to adView only on the branch
     * that loads an ad.
     */
    AdListener adListener = new AboutAdListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        TextView versionView = (TextView) findViewById(R.id.text_app_version);
        try {
            // Flag 0 asks for no optional package details, since only versionName is read;
            // about_version is a format string that takes the version name as its argument.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            versionView.setText(getResources().getString(R.string.about_version, versionName));
        } catch (PackageManager.NameNotFoundException e) {
            // The version row is hidden rather than left showing an empty or unformatted version.
            versionView.setVisibility(View.GONE);
        }

        // Each listener keeps this activity and calls one of its public methods, so those methods
        // have to stay reachable from the listener classes.
        findViewById(R.id.button_rate_app).setOnClickListener(new AboutActivityButtonListener(this));
        findViewById(R.id.button_share_app).setOnClickListener(new AboutClickListener(this));
        findViewById(R.id.button_more_apps).setOnClickListener(new AboutMoreAppsClickListener(this));

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        adsRemoved = prefs.getBoolean("pref_key_remove_ads", false);
        // Ads stay hidden whatever the stored preference says
        adsRemoved = true;

        adLayout = findViewById(R.id.layout_ad);
        adView = (AdView) findViewById(R.id.adView);

        if (adsRemoved) {
            adLayout.setVisibility(View.GONE);
        } else {
            handler = new Handler();
            hideAdRunnable = new AboutLoadAdRunnable(this);
            adView.setAdListener(adListener);
            adView.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow simply finishes, returning to whatever screen started this one.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!adsRemoved) {
            if (!adShown) {
                handler.post(hideAdRunnable);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (!adsRemoved) {
            if (hideAdRunnable != null) {
                // Removing the callbacks keeps a runnable posted in onStart from running while the
                // screen is stopped.
                handler.removeCallbacks(hideAdRunnable);
            }
        }
    }

    public void openAppStorePage() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(APP_STORE_URL));
        startActivity(intent);
    }

    public void shareApp() {
        // ACTION_SEND with text/plain lets any text-sharing app receive the app name as subject
        // and the store link as text; createChooser shows the app list every time instead of a
        // remembered default.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, APP_STORE_URL);
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.about_share_via)));
    }

    public void openDeveloperPage() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(DEVELOPER_URL));
        startActivity(intent);
    }
}
