package com.selnodex.notepad;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.selnodex.billing.util.IabHelper;
import com.selnodex.billing.util.QueryListener;

/**
 * Hosts SettingsFragment and the in-app billing helper used to buy "remove ads".
 */
public class SettingsActivity extends AppCompatActivity {

    static final String SKU_REMOVE_ADS = "com.example.notepad.sku.remove_ads";

    // Request code of the purchase flow; handleActivityResult picks its result out.
    static final int REQUEST_PURCHASE = 10001;

    static final String BASE64_PUBLIC_KEY = "";

    Toolbar toolbar;
    ActionBar actionBar;
    SharedPreferences preferences;
    IabHelper billing;
    QueryListener queryListener = new ConsumeFinishedListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        billing = new IabHelper(this, BASE64_PUBLIC_KEY);
        billing.startSetup(new SetupFinishedListener(this));

        // SettingsFragment is a framework PreferenceFragment, so it goes through the framework
        // fragment manager. After a restart the manager restores it by itself.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.layout_settings_container, new SettingsFragment()).commit();
        }
    }

    public void buyRemoveAds() {
        billing.launchPurchaseFlow(this, SKU_REMOVE_ADS, REQUEST_PURCHASE, new PurchaseFinishedListener(this));
    }

    public void consumeItem() {
        billing.queryInventoryAsync(new InventoryQueryListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results the billing helper does not claim go on to the fragments.
        if (!billing.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        billing.dispose();
    }
}
