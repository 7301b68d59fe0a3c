/*
 * Folder browser: onCreate starts at the stored backup location, or the default path when none is
 * stored, and loadDirectory rebuilds the whole list for whatever directory it is given. Each row
 * is a FileItem, and a ".." row for the parent sits on top whenever a parent exists. Taps go to an
 * item listener that is handed this activity. Only directories are added, so no plain file ever
 * appears in the list.
 */
package com.selnodex.notepad;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ListView;

import com.selnodex.notepad.adapter.FileListAdapter;
import com.selnodex.notepad.model.FileItem;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Lists folders for choosing the backup location. Every folder the user opens is stored at once
 * in pref_key_backup_location (BackupFolderItemListener), so leaving the screen keeps the choice.
 */
public class BackupFolderChooserActivity extends AppCompatActivity {

    Toolbar toolbar;
    ActionBar actionBar;
    ListView listView;
    FileListAdapter adapter;
    /**
     * Set only in onCreate; loadDirectory takes its directory as an argument and does not update
     * this field.
     */
    File currentDir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_chooser);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        listView = (ListView) findViewById(R.id.list_files);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The preference holds an absolute path string; when the key is missing the default backup
        // path is used instead.
        currentDir = new File(prefs.getString("pref_key_backup_location", DefaultPaths.getBackupPath()));
        loadDirectory(currentDir);
    }

    /**
     * Shows the sub-folders of dir, sorted by name, after a ".." row leading to its parent.
     */
    public void loadDirectory(File dir) {
        actionBar.setSubtitle(dir.getAbsolutePath());

        DateFormat dateFormat = DateFormat.getDateTimeInstance();
        String folderLabel = getResources().getString(R.string.file_chooser_folder);
        List<FileItem> items = new ArrayList<FileItem>();
        // listFiles returns null when dir is missing or unreadable, which leaves the list with
        // only the ".." row.
        File[] entries = dir.listFiles();
        if (entries != null) {
            for (File entry : entries) {
                if (entry.isDirectory()) {
                    items.add(new FileItem(entry.getName(), folderLabel,
                            dateFormat.format(new Date(entry.lastModified())), entry.getAbsolutePath(), "directory_icon"));
                }
            }
        }
        // Sorted by FileItem's natural order before the ".." row is inserted, so that row always
        // stays at position 0.
        Collections.sort(items);

        // At the filesystem root getParentFile is null, so no ".." row is added there.
        if (dir.getParentFile() != null) {
            items.add(0, new FileItem("..", getResources().getString(R.string.file_chooser_parent_folder), "",
                    dir.getParentFile().getAbsolutePath(), "directory_up"));
        }

        // A new adapter and a new listener are set on every call, replacing the previous listing
        // entirely.
        adapter = new FileListAdapter(this, R.layout.file_list_item, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new BackupFolderItemListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
