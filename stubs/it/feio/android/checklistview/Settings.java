// Stand-in for it.feio.android.checklistview (not served): the separator between the items of a
// checklist stored as text. ChecklistManager writes with it and the app's list readers split on it.
package it.feio.android.checklistview;

import it.feio.android.checklistview.interfaces.Constants;

public class Settings {

    private String linesSeparator = Constants.LINES_SEPARATOR;

    public String getLinesSeparator() {
        return linesSeparator;
    }

    public void setLinesSeparator(String linesSeparator) {
        this.linesSeparator = linesSeparator;
    }
}
