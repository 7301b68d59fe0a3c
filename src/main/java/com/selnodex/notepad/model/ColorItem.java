package com.selnodex.notepad.model;

/**
 * A colour swatch in a picker grid: the colour string and whether it is ticked.
 */
public class ColorItem {

    private String color;
    private boolean selected;

    public ColorItem(String color, boolean selected) {
        this.color = color;
        this.selected = selected;
    }

    public String getColor() {
        return color;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
