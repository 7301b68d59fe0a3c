// Stand-in for it.feio.android.checklistview (not served): told of each change in a checklist made
// by ChecklistManager (an item's text edited, an item checked or unchecked).
package it.feio.android.checklistview.interfaces;

public interface CheckListChangedListener {

    void onCheckListChanged();
}
