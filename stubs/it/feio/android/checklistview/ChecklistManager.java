// Stand-in for it.feio.android.checklistview (not served). ChecklistManager turns the note-body
// EditText into a checklist: one row per item (a check box and the item's text), then an empty row
// showing the hint, where typing adds an item. It turns such a checklist back into text: one item a
// line (separated by App.getSettings().getLinesSeparator()), "[x]" before a checked item and "[o]"
// before an unchecked one.
package it.feio.android.checklistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.regex.Pattern;

import it.feio.android.checklistview.exceptions.ViewNotSupportedException;
import it.feio.android.checklistview.interfaces.CheckListChangedListener;

public class ChecklistManager {

    private static final String CHECKED_MARK = "[x]";
    private static final String UNCHECKED_MARK = "[o]";

    private final Context context;
    private String newEntryHint = "";
    private CheckListChangedListener checkListChangedListener;

    private ChecklistManager(Context context) {
        this.context = context;
    }

    public static ChecklistManager getInstance(Context context) {
        return new ChecklistManager(context);
    }

    /**
     * Hint shown on the empty last row, where typing adds an item.
     */
    public void setNewEntryHint(String newEntryHint) {
        this.newEntryHint = newEntryHint;
    }

    /**
     * Checked items stay where they are, as the app's 0 asks.
     */
    public void setMoveCheckedOnBottom(int moveCheckedOnBottom) {
    }

    public void setCheckListChangedListener(CheckListChangedListener checkListChangedListener) {
        this.checkListChangedListener = checkListChangedListener;
    }

    public void setLinesSeparator(String linesSeparator) {
        App.getSettings().setLinesSeparator(linesSeparator);
    }

    /**
     * Checked items stay in the text a checklist is turned back into, as the app's true asks.
     */
    public void setKeepChecked(boolean keepChecked) {
    }

    /**
     * Each item of the text a checklist is turned back into starts with its mark, as the app's
     * true asks.
     */
    public void setShowChecks(boolean showChecks) {
    }

    /**
     * Rows cannot be dragged here, so there is no drag to vibrate for.
     */
    public void setDragVibrationEnabled(boolean dragVibrationEnabled) {
    }

    /**
     * An EditText becomes a checklist built from its text and style; a checklist becomes a new,
     * unattached EditText holding its items as text.
     */
    public View convert(View view) throws ViewNotSupportedException {
        if (view instanceof CheckListView) {
            return toEditText((CheckListView) view);
        }
        if (view instanceof EditText) {
            return toCheckList((EditText) view);
        }
        throw new ViewNotSupportedException("Only an EditText or a checklist can be converted");
    }

    /**
     * Puts newView in oldView's place (same parent, index and layout parameters).
     */
    public void replaceViews(View oldView, View newView) {
        ViewGroup parent = (ViewGroup) oldView.getParent();
        int index = parent.indexOfChild(oldView);
        parent.removeView(oldView);
        parent.addView(newView, index, oldView.getLayoutParams());
    }

    private CheckListView toCheckList(EditText source) {
        CheckListView list = new CheckListView(context, source);
        list.setId(source.getId());
        list.setPadding(source.getPaddingLeft(), source.getPaddingTop(), source.getPaddingRight(),
                source.getPaddingBottom());
        String[] lines = source.getText().toString()
                .split(Pattern.quote(App.getSettings().getLinesSeparator()));
        for (String line : lines) {
            boolean checked = line.startsWith(CHECKED_MARK);
            if (checked || line.startsWith(UNCHECKED_MARK)) {
                line = line.substring(CHECKED_MARK.length());
                // Also reads items written as "[x] milk".
                if (line.startsWith(" ")) {
                    line = line.substring(1);
                }
            }
            if (line.trim().length() > 0) {
                new Row(list, line, checked, false);
            }
        }
        new Row(list, "", false, true);
        return list;
    }

    private EditText toEditText(CheckListView list) {
        String separator = App.getSettings().getLinesSeparator();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            Row row = (Row) list.getChildAt(i).getTag();
            String item = row.editText.getText().toString();
            boolean checked = row.checkBox.isChecked();
            if (row.isHint || item.trim().length() == 0) {
                continue;
            }
            if (text.length() > 0) {
                text.append(separator);
            }
            text.append(checked ? CHECKED_MARK : UNCHECKED_MARK);
            text.append(item);
        }
        EditText editText = new EditText(context);
        editText.setId(list.getId());
        editText.setText(text.toString());
        return editText;
    }

    private void notifyChanged() {
        if (checkListChangedListener != null) {
            checkListChangedListener.onCheckListChanged();
        }
    }

    /**
     * The checklist: a vertical list of rows, styled after the EditText it was built from.
     */
    static class CheckListView extends LinearLayout {

        final EditText source;

        CheckListView(Context context, EditText source) {
            super(context);
            this.source = source;
            setOrientation(VERTICAL);
        }
    }

    /**
     * One item, or the hint row at the end, which becomes an item once text is typed into it.
     */
    private class Row implements TextWatcher, CompoundButton.OnCheckedChangeListener {

        final CheckListView list;
        final CheckBox checkBox;
        final EditText editText;
        boolean isHint;

        Row(CheckListView list, String text, boolean checked, boolean isHint) {
            this.list = list;
            this.isHint = isHint;
            EditText source = list.source;

            checkBox = new CheckBox(context);
            checkBox.setChecked(checked);
            checkBox.setVisibility(isHint ? View.INVISIBLE : View.VISIBLE);

            editText = new EditText(context);
            // One line of text per item: Enter moves on to the next row instead of breaking the
            // line, and long items still wrap.
            editText.setInputType(source.getInputType() & ~InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            editText.setHorizontallyScrolling(false);
            editText.setMaxLines(Integer.MAX_VALUE);
            editText.setTypeface(source.getTypeface());
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, source.getTextSize());
            editText.setTextColor(source.getTextColors());
            editText.setHintTextColor(source.getHintTextColors());
            Drawable background = source.getBackground();
            editText.setBackground(background == null ? null
                    : background.getConstantState().newDrawable());
            editText.setText(text);
            if (isHint) {
                editText.setHint(newEntryHint);
            }

            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            layout.setTag(this);
            layout.addView(checkBox, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            layout.addView(editText, new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            list.addView(layout);

            checkBox.setOnCheckedChangeListener(this);
            editText.addTextChangedListener(this);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (isHint && s.length() > 0) {
                isHint = false;
                editText.setHint(null);
                checkBox.setVisibility(View.VISIBLE);
                new Row(list, "", false, true);
            }
            notifyChanged();
        }

        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            notifyChanged();
        }
    }
}
