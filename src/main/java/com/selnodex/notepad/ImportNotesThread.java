package com.selnodex.notepad;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.selnodex.notepad.backup.BackupReader;
import com.selnodex.notepad.model.Notebook;
import com.selnodex.notepad.model.NoteRecord;
import com.selnodex.notepad.model.Reminder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Runs off the main thread. It parses a backup XML file into notes, notebooks and reminders, then
 * writes them according to the activity's import settings and updates the activity's counters.
 * Last, it waits, closes the progress dialog and sends message 1002.
 */
class ImportNotesThread extends Thread {

    private final String filePath;
    private final ProgressDialog progressDialog;
    final MainActivity activity;

    ImportNotesThread(
            final MainActivity mainActivity,
            final String fPath,
            final ProgressDialog progressBar)
    {
        activity=mainActivity;
        filePath = fPath;
        progressDialog = progressBar;
    }

    @Override
    public void run() {

        List<NoteRecord> notes = new ArrayList<>();
        List<Notebook> notebooks = new ArrayList<>();
        List<Reminder> reminders = new ArrayList<>();

        BackupReader reader = new BackupReader();

        File importFile = new File(filePath);

        // Any exception, including NumberFormatException from a missing or non-numeric field,
        // stops the import: the failure is shown on the main thread and nothing is written.
        try
        {
            String backupData = reader.readBackupFile(importFile.getAbsolutePath());

            Document xmlDocument = reader.parseXml(backupData);

            //Extract all notes
            NodeList noteNodes = xmlDocument.getElementsByTagName("note");

            // getElementsByTagName searches the whole document in document order, including nested
            // elements with the same tag.
            for (int i = 0; i < noteNodes.getLength(); i++) {

                Element currentElement = (Element) noteNodes.item(i);

                NoteRecord tempNote = new NoteRecord();

                // Every numeric child is parsed with parseInt, so one empty or bad value ends the
                // whole parse.
                tempNote.setId(Integer.parseInt(reader
                        .getChildText(currentElement, "id")));
                tempNote.setTitle(reader.getChildText(currentElement, "title"));
                tempNote.setBody(reader.getChildText(currentElement, "description"));
                tempNote.setStatus(Integer.parseInt(reader.getChildText(currentElement, "status")));
                tempNote.setColor(reader.getChildText(currentElement, "color"));
                tempNote.setImagePath(reader.getChildText(currentElement, "image"));
                tempNote.setCreatedDate(reader.getChildText(currentElement, "created"));
                tempNote.setModifiedDate(reader.getChildText(currentElement, "edited"));
                tempNote.setTag(reader.getChildText(currentElement, "tag"));
                tempNote.setReminder(Integer.parseInt(reader
                        .getChildText(currentElement, "reminder")));
                tempNote.setReminderId(Integer.parseInt(reader
                        .getChildText(currentElement, "reminderid")));
                tempNote.setInNotebook(Integer.parseInt(reader
                        .getChildText(currentElement, "notebook")));
                tempNote.setNotebookId(Integer.parseInt(reader
                        .getChildText(currentElement, "notebookid")));
                tempNote.setLocked(Integer.parseInt(reader
                        .getChildText(currentElement, "locked")));
                tempNote.setReminderYear(Integer.parseInt(reader
                        .getChildText(currentElement, "year")));
                tempNote.setReminderMonth(Integer.parseInt(reader
                        .getChildText(currentElement, "month")));
                tempNote.setReminderDay(Integer.parseInt(reader
                        .getChildText(currentElement, "day")));
                tempNote.setReminderHour(Integer.parseInt(reader
                        .getChildText(currentElement, "hour")));
                tempNote.setReminderMinute(Integer.parseInt(reader
                        .getChildText(currentElement, "minute")));

                // "checklist" is the only field allowed to be empty, and an empty value counts as
                // 0.
                if (reader.getChildText(currentElement, "checklist").length() == 0) {
                    tempNote.setChecklist(0);
                } else {
                    tempNote.setChecklist(Integer.parseInt(reader
                            .getChildText(currentElement, "checklist")));
                }

                notes.add(tempNote);
            }


            //Extract all notebooks
            NodeList notebookNodes = xmlDocument
                    .getElementsByTagName("nbook");

            if (notebookNodes.getLength() > 0) {

                for (int i = 0; i < notebookNodes.getLength(); i++) {

                    Element currentElement = (Element) notebookNodes.item(i);

                    Notebook tempNotebook = new Notebook();

                    tempNotebook.setId(Integer.parseInt(reader
                            .getChildText(currentElement, "nbid")));
                    tempNotebook.setTitle(reader.getChildText(currentElement, "nbtitle"));
                    tempNotebook.setStatus(Integer.parseInt(reader
                            .getChildText(currentElement, "nbstatus")));
                    tempNotebook.setColor(reader.getChildText(currentElement, "nbcolor"));
                    tempNotebook.setCreatedDate(reader
                            .getChildText(currentElement, "nbcreated"));
                    tempNotebook.setModifiedDate(reader
                            .getChildText(currentElement, "nbedited"));
                    tempNotebook.setLocked(Integer.parseInt(reader
                            .getChildText(currentElement, "nblocked")));
                    tempNotebook.setReminderYear(Integer.parseInt(reader
                            .getChildText(currentElement, "nbyear")));
                    tempNotebook.setReminderMonth(Integer.parseInt(reader
                            .getChildText(currentElement, "nbmonth")));
                    tempNotebook.setReminderDay(Integer.parseInt(reader
                            .getChildText(currentElement, "nbday")));
                    tempNotebook.setReminderHour(Integer.parseInt(reader
                            .getChildText(currentElement, "nbhour")));
                    tempNotebook.setReminderMinute(Integer.parseInt(reader
                            .getChildText(currentElement, "nbminute")));

                    notebooks.add(tempNotebook);

                }
            }

            //Extract all reminders
            NodeList reminderNodes = xmlDocument
                    .getElementsByTagName("rmndr");

            if (reminderNodes.getLength() > 0) {

                for (int i = 0; i < reminderNodes.getLength(); i++) {

                    Element currentElement = (Element) reminderNodes.item(i);

                    Reminder tempReminder = new Reminder();

                    tempReminder.setId(Integer.parseInt(reader
                            .getChildText(currentElement, "rmid")));
                    tempReminder.setStatus(Integer.parseInt(reader
                            .getChildText(currentElement, "rmstatus")));
                    tempReminder.setRepeat(Integer.parseInt(reader
                            .getChildText(currentElement, "rmrepeat")));
                    tempReminder.setRepeatType(Integer.parseInt(reader
                            .getChildText(currentElement, "rmtype")));
                    tempReminder.setCreatedDate(reader
                            .getChildText(currentElement, "rmcreated"));
                    tempReminder.setReminderYear(Integer.parseInt(reader
                            .getChildText(currentElement, "rmyear")));
                    tempReminder.setReminderMonth(Integer.parseInt(reader
                            .getChildText(currentElement, "rmmonth")));
                    tempReminder.setReminderDay(Integer.parseInt(reader
                            .getChildText(currentElement, "rmday")));
                    tempReminder.setReminderHour(Integer.parseInt(reader
                            .getChildText(currentElement, "rmhour")));
                    tempReminder.setReminderMinute(Integer.parseInt(reader
                            .getChildText(currentElement, "rmminute")));

                    reminders.add(tempReminder);
                }
            }

        }
        catch (Exception e)
        {

            Resources appResources = activity.getResources();

            final Drawable importFailedIcon = appResources
                    .getDrawable(R.drawable.ic_toast_error);
            final String importFailedMessage = appResources.getString(R.string.tst_import_failed);

            progressDialog.dismiss();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.showCustomToast(importFailedIcon, importFailedMessage,
                            4);
                }
            });
            return;
        }

        // Counts the parsed notes and notebooks, and those of each that are locked.
        activity.importedNoteCount = 0;
        activity.importedNoteCount = notes.size();
        activity.importedLockedNoteCount = 0;

        // deleteAllExistingNotes takes precedence over overwriteExistingNotes. When neither is
        // set, each note goes through saveNoteAndReschedule.
        if (activity.deleteAllExistingNotes) {

            // Existing reminders are cancelled and all notes moved to deleted before the imported
            // notes are written back.
            activity.cancelAllReminders();

            MainActivity.noteDb.moveAllNotesToDeleted();

            for (int i = 0; i < notes.size(); i++) {
                NoteRecord currentNote = notes.get(i);

                if (MainActivity.noteDb.matchesStoredNote(currentNote)) {
                    MainActivity.noteDb.updateNote(currentNote);
                    activity.updateNoteReminder(currentNote.getId(), reminders);
                } else {
                    // An inserted note gets a new row id, and its reminder is tied to that id
                    // instead of the one in the backup.
                    int noteId = (int) MainActivity.noteDb.insertNote(currentNote);
                    activity.updateNoteReminder(noteId, reminders);
                }

                if (currentNote.getLocked() == 1) {

                    activity.importedLockedNoteCount++;
                }
            }

        } else if (activity.overwriteExistingNotes) {

            for (int i = 0; i < notes.size(); i++) {

                NoteRecord currentNote = notes.get(i);

                activity.saveNoteWithReminder(currentNote, reminders);

                if (currentNote.getLocked() == 1) {

                    activity.importedLockedNoteCount++;
                }
            }

        } else {

            for (int i = 0; i < notes.size(); i++) {

                NoteRecord currentNote = notes.get(i);

                activity.saveNoteAndReschedule(currentNote, reminders);

                if (currentNote.getLocked() == 1) {

                    activity.importedLockedNoteCount++;
                }
            }
        }
        activity.importedNotebookCount = 0;
        activity.importedNotebookCount = notebooks.size();
        activity.importedLockedNotebookCount = 0;

        // Notebooks are written the same way whichever note mode ran.
        for (int i = 0; i < notebooks.size(); i++) {

            Notebook currentNotebook = notebooks.get(i);

            activity.saveNoteDetails(currentNotebook);

            if (currentNotebook.getLocked() == 1) {

                activity.importedLockedNotebookCount++;

            }
        }

        try {
            // Keeps the progress dialog up for 2.5 s after the writes. An interrupt only cuts the
            // wait short, and the dialog is still dismissed.
            Thread.sleep(2500L);
        } catch (InterruptedException interruptedException) {
            interruptedException.printStackTrace();
        }

        progressDialog.dismiss();

        activity.messageHandler.sendEmptyMessage(1002);

    }
}
