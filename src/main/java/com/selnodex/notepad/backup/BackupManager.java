/*
 * Writes an encrypted XML backup of notes, notebooks and reminders into a directory on external
 * storage. The constructor reads the backup location from the default shared preferences.
 * getBackupDirectory turns that location into an existing directory, and createBackup names a new
 * file there, asks buildXml for the document, encrypts it with DesCipher and writes the result.
 * buildXml emits one config block, then notes, notebooks and reminders in list order, each record
 * as a fixed sequence of child tags.
 */
package com.selnodex.notepad.backup;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.Xml;

import com.selnodex.notepad.DefaultPaths;
import com.selnodex.notepad.crypto.DesCipher;
import com.selnodex.notepad.model.Notebook;
import com.selnodex.notepad.model.NoteRecord;
import com.selnodex.notepad.model.BackupConfig;
import com.selnodex.notepad.model.Reminder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

public class BackupManager {
	Context context;
	/**
	 * Set by loadSettings and read by getBackupDirectory, so a changed preference is only seen
	 * after loadSettings runs again.
	 */
	String backupLocation;
	SharedPreferences preferences;
	
	/**
	 * Loading settings here means backupLocation is set before any backup method can run.
	 */
	public BackupManager(Context c) {
		this.context = c;
		this.loadSettings();
	}
	
	/**
	 * Returns the backup directory, creating it and any missing parents, or null when external
	 * storage is not mounted or the directory can neither be created nor found.
	 */
	public File getBackupDirectory()
	{
		File dir = null;
		boolean success = true;
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state))
		{
			dir = new File(backupLocation);
			if(dir != null) 
			{
				// mkdirs returns false both on failure and when the directory already exists, so
				// the exists check separates the two cases and only a still-missing directory
				// yields null.
				success = dir.mkdirs();
				if (!success && !dir.exists()) 
				{
					Log.d("Notepad", "failed to create directory");
					return null;
				}
			}
		}
		else
		{
			// dir is still null here, so the caller gets null, which createBackup turns into an
			// IOException.
			Log.v("Notepad", "External storage is not mounted READ/WRITE.");			
		}
		
		return dir;
	}
	
	/**
	 * Returns a map whose KEY_BACKUP_FILE_NAME entry is the file's name and whose
	 * KEY_BACKUP_FILE_PATH entry is the directory's absolute path, not the full file path; throws
	 * IOException when the directory is unavailable or the XML cannot be built.
	 */
	public Map createBackup(BackupConfig preferencesData, List notes, List notebooks, List reminders) throws IOException
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
	    String formattedDate = sdf.format(Calendar.getInstance().getTime());
	    String fileName = "NP_" + formattedDate;
	    File sd = this.getBackupDirectory();	    
	    if (sd == null)
	    	throw new IOException("The backup folder is not available.");
        // createTempFile inserts generated digits between the prefix and ".npbak", so two backups
        // started within the same second still get distinct files: NP_, the timestamp, some
        // digits, then .npbak.
        File logFile = File.createTempFile(fileName, ".npbak",sd);
        // The stream is opened before the XML is built, so the failure branch below has to close
        // it and delete the empty file itself.
        FileOutputStream stream = new FileOutputStream(logFile);
        
        String xmlString = null;
        try 
        {
            xmlString = this.buildXml(preferencesData, notes, notebooks, reminders);
        }
        catch (Exception e) 
        {			
            stream.close();
            logFile.delete();
            // The original exception is kept as the cause of the rethrown IOException.
            throw new IOException("The backup could not be built.", e);
        }      
        
        DesCipher cipher = new DesCipher();
        // The whole XML document is encrypted as one string; BackupReader.readBackupFile decrypts
        // with the same key string, so the two must change together.
        StringBuffer encrypted = cipher.encrypt("backup-key-placeholder", xmlString);
        
        try
        {
            // getBytes uses the platform default charset, and the reader decodes with
            // InputStreamReader's default charset, so both sides rely on the same default.
            stream.write(encrypted.toString().getBytes());
        }
        finally
        {
            stream.close();
        }
        
        Map<String, String> output = new HashMap<String, String>();
        output.put("KEY_BACKUP_FILE_NAME", logFile.getName());
        output.put("KEY_BACKUP_FILE_PATH", sd.getAbsolutePath());
        
		return output;
	}
	
	/**
	 * Each list element is cast to its model type, so a list holding any other type throws
	 * ClassCastException. Tags inside notebooks carry an nb prefix and tags inside reminders an rm
	 * prefix, keeping them distinct from the note tags.
	 */
	public String buildXml(BackupConfig preferencesData, List notes, List notebooks, List reminders) throws IOException 					
	{	    	    
		XmlSerializer serializer = Xml.newSerializer();
	    StringWriter writer = new StringWriter();
	        
	    serializer.setOutput(writer);
	    // Passing true writes standalone="yes" into the XML declaration.
	    serializer.startDocument("UTF-8", true);
	    serializer.startTag("", "notepad");
	    
	    // config
	    serializer.startTag("", "config");
	    
	    	// Only the version and password are taken from BackupConfig.
	    	serializer.startTag("", "version");
	    		serializer.text(String.valueOf(preferencesData.getVersion()));
	    	serializer.endTag("", "version");
	    	
	    	serializer.startTag("", "password");
	    	serializer.text(preferencesData.getPassword());
	    	serializer.endTag("", "password");	    	
	    	
	    serializer.endTag("", "config");
	    
	    // notes
	    
	    serializer.startTag("", "notes");
	    for(int index = 0; index < notes.size(); index++) 
	    {
	    	NoteRecord record = (NoteRecord) notes.get(index);
	    	String title = record.getTitle();	    		    			    	
	    	String description = record.getBody();
	    	String image = record.getImagePath();
	    	
	    	// Title and body must not be null, because length() is called on them; image is the
	    	// only field here that may be null.
	    	if(title.length() == 0) 
	    	{
	    		title = "";
	    	}
	    	
	    	if(description.length() == 0) 
	    	{
	    		description = "";
	    	}
	    	
	    	// A null image path is written as an empty image element.
	    	if(image == null) 
	    	{
	    		image = "";
	    	}
	    	
	    	
	    	serializer.startTag("", "note");
			    
			    serializer.startTag("", "id");
			    	serializer.text(String.valueOf(record.getId()));
			    serializer.endTag("", "id");
			    
			    serializer.startTag("", "title");
			    	serializer.text(title);
			    serializer.endTag("", "title");
			    
			    serializer.startTag("", "description");
			    	serializer.text(description);
			    serializer.endTag("", "description");
			    
			    serializer.startTag("", "status");
			    	serializer.text(String.valueOf(record.getStatus()));
			    serializer.endTag("", "status");
			    
			    serializer.startTag("", "color");
			    	serializer.text(record.getColor());
			    serializer.endTag("", "color");
			    
			    serializer.startTag("", "image");
			    	serializer.text(image);
			    serializer.endTag("", "image");
			    
			    serializer.startTag("", "created");
			    	serializer.text(record.getCreatedDate());
			    serializer.endTag("", "created");
			    
			    serializer.startTag("", "edited");
			    	serializer.text(record.getModifiedDate());
			    serializer.endTag("", "edited");
			    
			    serializer.startTag("", "tag");
			    	serializer.text(record.getTag());
			    serializer.endTag("", "tag");
			    
			    serializer.startTag("", "reminder");
			    	serializer.text(String.valueOf(record.getReminder()));
			    serializer.endTag("", "reminder");
			    
			    serializer.startTag("", "reminderid");
			    	serializer.text(String.valueOf(record.getReminderId()));
			    serializer.endTag("", "reminderid");
			    
			    serializer.startTag("", "notebook");
			    	serializer.text(String.valueOf(record.getInNotebook()));
			    serializer.endTag("", "notebook");
			    
			    serializer.startTag("", "notebookid");
			    	serializer.text(String.valueOf(record.getNotebookId()));
			    serializer.endTag("", "notebookid");
			    
			    serializer.startTag("", "locked");
			    	serializer.text(String.valueOf(record.getLocked()));
			    serializer.endTag("", "locked");
			    
			    // The reminder date and time are stored as five separate elements, year through
			    // minute, each the String.valueOf of its getter.
			    serializer.startTag("", "year");
			    	serializer.text(String.valueOf(record.getReminderYear()));
			    serializer.endTag("", "year");
			    
			    serializer.startTag("", "month");
			    	serializer.text(String.valueOf(record.getReminderMonth()));
			    serializer.endTag("", "month");
			    
			    serializer.startTag("", "day");
			    	serializer.text(String.valueOf(record.getReminderDay()));
			    serializer.endTag("", "day");
			    
			    serializer.startTag("", "hour");
			    	serializer.text(String.valueOf(record.getReminderHour()));
			    serializer.endTag("", "hour");
			    
			    serializer.startTag("", "minute");
			    	serializer.text(String.valueOf(record.getReminderMinute()));
			    serializer.endTag("", "minute");
			    
			    serializer.startTag("", "checklist");
			    	serializer.text(String.valueOf(record.getChecklist()));
			    serializer.endTag("", "checklist");			
			
	    	serializer.endTag("", "note");	
	    } 
	    serializer.endTag("", "notes");
	    
	    
	    // notebooks
	    
	    serializer.startTag("", "notebooks");
	    for(int index = 0; index < notebooks.size(); index++) 
	    {
	    	Notebook record = (Notebook) notebooks.get(index);
	    	String title = record.getTitle();
	    	
	    	// Notebooks check only the title; color and dates are written as the getters return
	    	// them.
	    	if(title.length() == 0) 
	    	{
	    		title = "";
	    	}
	    	
	    	serializer.startTag("", "nbook");
			    		    	
		    	serializer.startTag("", "nbid");
			    	serializer.text(String.valueOf(record.getId()));
			    serializer.endTag("", "nbid");
			    
			    serializer.startTag("", "nbtitle");
			    	serializer.text(title);
			    serializer.endTag("", "nbtitle");
			    
			    serializer.startTag("", "nbstatus");
			    	serializer.text(String.valueOf(record.getStatus()));
			    serializer.endTag("", "nbstatus");
			    
			    serializer.startTag("", "nbcolor");
			    	serializer.text(record.getColor());
			    serializer.endTag("", "nbcolor");
			    
			    serializer.startTag("", "nbcreated");
			    	serializer.text(record.getCreatedDate());
			    serializer.endTag("", "nbcreated");
			    
			    serializer.startTag("", "nbedited");
			    	serializer.text(record.getModifiedDate());
			    serializer.endTag("", "nbedited");
			    
			    serializer.startTag("", "nblocked");
			    	serializer.text(String.valueOf(record.getLocked()));
			    serializer.endTag("", "nblocked");
			    
			    serializer.startTag("", "nbyear");
			    	serializer.text(String.valueOf(record.getReminderYear()));
			    serializer.endTag("", "nbyear");
			    
			    serializer.startTag("", "nbmonth");
			    	serializer.text(String.valueOf(record.getReminderMonth()));
			    serializer.endTag("", "nbmonth");
			    
			    serializer.startTag("", "nbday");
			    	serializer.text(String.valueOf(record.getReminderDay()));
			    serializer.endTag("", "nbday");
			    
			    serializer.startTag("", "nbhour");
			    	serializer.text(String.valueOf(record.getReminderHour()));
			    serializer.endTag("", "nbhour");
			    
			    serializer.startTag("", "nbminute");
			    	serializer.text(String.valueOf(record.getReminderMinute()));
			    serializer.endTag("", "nbminute");
			
	    	serializer.endTag("", "nbook");	
	    }
	    serializer.endTag("", "notebooks");
	    
	    
	    // reminders
	    
	    serializer.startTag("", "reminders");
	    for(int index = 0; index < reminders.size(); index++) 
	    {
	    	// Reminders have no title or body; only ids, status, repeat settings, the creation
	    	// date and the five date-time parts are stored.
	    	Reminder record = (Reminder) reminders.get(index);
	    	
	    	serializer.startTag("", "rmndr");
			    		    	
		    	serializer.startTag("", "rmid");
			    	serializer.text(String.valueOf(record.getId()));
			    serializer.endTag("", "rmid");
			    
			    serializer.startTag("", "rmstatus");
			    	serializer.text(String.valueOf(record.getStatus()));
			    serializer.endTag("", "rmstatus");
			    
			    serializer.startTag("", "rmrepeat");
			    	serializer.text(String.valueOf(record.getRepeat()));
			    serializer.endTag("", "rmrepeat");
			    
			    serializer.startTag("", "rmtype");
			    	serializer.text(String.valueOf(record.getRepeatType()));
			    serializer.endTag("", "rmtype");
			    
			    serializer.startTag("", "rmcreated");
			    	serializer.text(record.getCreatedDate());
			    serializer.endTag("", "rmcreated");
			    
			    serializer.startTag("", "rmyear");
			    	serializer.text(String.valueOf(record.getReminderYear()));
			    serializer.endTag("", "rmyear");
			    
			    serializer.startTag("", "rmmonth");
			    	serializer.text(String.valueOf(record.getReminderMonth()));
			    serializer.endTag("", "rmmonth");
			    
			    serializer.startTag("", "rmday");
			    	serializer.text(String.valueOf(record.getReminderDay()));
			    serializer.endTag("", "rmday");
			    
			    serializer.startTag("", "rmhour");
			    	serializer.text(String.valueOf(record.getReminderHour()));
			    serializer.endTag("", "rmhour");
			    
			    serializer.startTag("", "rmminute");
			    	serializer.text(String.valueOf(record.getReminderMinute()));
			    serializer.endTag("", "rmminute");
			
	    	serializer.endTag("", "rmndr");	
	    }
	    serializer.endTag("", "reminders");
	    
	    serializer.endTag("", "notepad");
	    // endDocument closes any tags still open and flushes the serializer into the StringWriter,
	    // so the string is read only after it.
	    serializer.endDocument();	           
	        
	    return writer.toString();
	}
	
	public void loadSettings()
	{
		this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Falls back to DefaultPaths.getBackupPath() when pref_key_backup_location has never been
		// set.
		this.backupLocation = this.preferences.getString("pref_key_backup_location" , DefaultPaths.getBackupPath());
	}

}
