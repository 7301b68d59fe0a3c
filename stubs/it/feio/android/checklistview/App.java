// Stand-in for it.feio.android.checklistview (not served): holds the checklist settings shared by
// ChecklistManager and the app's readers of stored checklists.
package it.feio.android.checklistview;

public class App {

    private static final Settings settings = new Settings();

    public static Settings getSettings() {
        return settings;
    }
}
