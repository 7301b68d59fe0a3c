/*
 * File browser for backups. loadDirectory splits a directory's entries into folders and .npbak
 * files, sorts each group, puts the folders first with a ".." row on top, and installs a new
 * adapter plus an item listener that is handed this activity. finishWithResult ends the screen
 * with the picked item, while loadDirectory can be called again for another folder. onCreate opens
 * the stored backup location, or the default path when none is stored.
 */
package com.selnodex.notepad;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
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
 * Lists folders and backup files (.npbak), starting in the backup location. Choosing a file
 * returns RESULT_OK with the extras FileName and FilePath (read by MainActivity, request 900).
 */
public class ImportFileChooserActivity extends AppCompatActivity {

    Toolbar toolbar;
    ActionBar actionBar;
    ListView listView;
    FileListAdapter adapter;
    /**
     * Set only in onCreate; loadDirectory works on its argument and does not update this field.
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
        currentDir = new File(prefs.getString("pref_key_backup_location", DefaultPaths.getBackupPath()));
        loadDirectory(currentDir);
    }

    /**
     * Shows a ".." row leading to the parent, then the sub-folders and the backup files of dir,
     * each group sorted by name.
     */
    public void loadDirectory(File dir) {
        actionBar.setSubtitle(dir.getAbsolutePath());

        DateFormat dateFormat = DateFormat.getDateTimeInstance();
        String folderLabel = getResources().getString(R.string.file_chooser_folder);
        List<FileItem> folders = new ArrayList<FileItem>();
        List<FileItem> files = new ArrayList<FileItem>();
        // listFiles returns null for a missing or unreadable directory, leaving only the ".." row.
        File[] entries = dir.listFiles();
        if (entries != null) {
            for (File entry : entries) {
                String date = dateFormat.format(new Date(entry.lastModified()));
                if (entry.isDirectory()) {
                    folders.add(new FileItem(entry.getName(), folderLabel, date,
                            entry.getAbsolutePath(), "directory_icon"));
                } else if (entry.getName().toLowerCase().endsWith(".npbak")) {
                    // File rows show a formatted file size in place of the folder label.
                    files.add(new FileItem(entry.getName(), Formatter.formatFileSize(this, entry.length()), date,
                            entry.getAbsolutePath(), "ic_nav_backup"));
                }
            }
        }
        // Each group is sorted on its own, so after addAll every folder comes before every file,
        // e.g. "b", "z", then "a.npbak".
        Collections.sort(folders);
        Collections.sort(files);
        folders.addAll(files);

        // At the filesystem root getParentFile is null, so no ".." row is added.
        if (dir.getParentFile() != null) {
            folders.add(0, new FileItem("..", getResources().getString(R.string.file_chooser_parent_folder), "",
                    dir.getParentFile().getAbsolutePath(), "directory_up"));
        }

        // A new adapter and listener replace the old ones on every call.
        adapter = new FileListAdapter(this, R.layout.file_list_item, folders);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ImportFileItemListener(this));
    }

    /**
     * The caller reads FileName and FilePath from this intent; getPath holds the absolute path the
     * row was built with.
     */
    public void finishWithResult(FileItem item) {
        Intent data = new Intent();
        data.putExtra("FileName", item.getName());
        data.putExtra("FilePath", item.getPath());
        // setResult has to come before finish for the result to reach the calling activity.
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Leaving through the up arrow finishes without setResult, so the caller receives
        // RESULT_CANCELED and no intent data.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
