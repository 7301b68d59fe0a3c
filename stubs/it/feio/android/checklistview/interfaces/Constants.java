// Stand-in for it.feio.android.checklistview (not served): the default separator between the items
// of a checklist stored as text.
package it.feio.android.checklistview.interfaces;

public interface Constants {

    String LINES_SEPARATOR = System.getProperty("line.separator");
}
