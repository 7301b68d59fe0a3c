// Stand-in for it.feio.android.checklistview (not served): thrown by ChecklistManager.convert for a
// view that is neither an EditText nor a checklist.
package it.feio.android.checklistview.exceptions;

public class ViewNotSupportedException extends Exception {

    public ViewNotSupportedException(String message) {
        super(message);
    }
}
