package com.selnodex.notepad.model;

/**
 * A colour swatch in a picker grid: the colour string and whether it is ticked.
 */
public class SelectableItem {

    private String name;
    private boolean selected;

    public SelectableItem(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
