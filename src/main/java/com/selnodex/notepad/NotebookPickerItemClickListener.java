/*
 * Applies a tapped color swatch to selectedNotebook. It shows the row's tick, marks the position
 * in the color adapter and copies that position's color onto the notebook. It then stamps the
 * modified date and reminder fields with the current time, saves, reloads the list and dismisses
 * the color dialog.
 */
package com.selnodex.notepad;

import android.view.View;
import android.widget.AdapterView;

import com.selnodex.notepad.model.ColorItem;

import java.text.DateFormat;
import java.util.Calendar;

class NotebookPickerItemClickListener implements AdapterView.OnItemClickListener {

    final NotebooksFragment fragment;

    NotebookPickerItemClickListener(NotebooksFragment baseFrag){
        fragment = baseFrag;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        View checkFrame = view.findViewById(R.id.image_tick);
        checkFrame.setVisibility(View.VISIBLE);

        fragment.colorAdapter.selectPosition(position);
        // The same position indexes both the adapter and colorItems, so the two must list the same
        // colors in the same order.
        fragment.selectedNotebook.setColor(fragment.colorItems.get(position).getColor());

        Calendar calendar = Calendar.getInstance();
        String currentDate = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());

        fragment.selectedNotebook.setModifiedDate(currentDate);
        fragment.selectedNotebook.setReminderYear(calendar.get(Calendar.YEAR));
        fragment.selectedNotebook.setReminderMonth(calendar.get(Calendar.MONTH));
        fragment.selectedNotebook.setReminderDay(calendar.get(Calendar.DAY_OF_MONTH));
        fragment.selectedNotebook.setReminderHour(calendar.get(Calendar.HOUR_OF_DAY));
        fragment.selectedNotebook.setReminderMinute(calendar.get(Calendar.MINUTE));

        fragment.notebookStore.updateNotebook(fragment.selectedNotebook);

        fragment.loadNotebooks();

        fragment.colorDialog.dismiss();
    }
}
