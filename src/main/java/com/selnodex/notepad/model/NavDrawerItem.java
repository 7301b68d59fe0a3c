/*
 * Holds the display data for one drawer row. Its fields are set through the two constructors, and
 * only counter and selected can change afterwards.
 */
package com.selnodex.notepad.model;

/**
 * A navigation drawer row. type is the view type (0 header, 1 item, 2 separator with title,
 * 3 separator without title), and selected is 1 for the selected row.
 */
public class NavDrawerItem {

    private String title;
    private int icon;
    private int selectedIcon;
    private String selectedTitleColor;
    private int type;
    private boolean counterVisible;
    private String counter;
    private int selected;

    /**
     * Leaves selectedIcon and selected at 0, selectedTitleColor and counter null, and
     * counterVisible false.
     */
    public NavDrawerItem(String title, int icon, int type) {
        this.title = title;
        this.icon = icon;
        this.type = type;
    }

    /**
     * Sets every field, including the counter text and whether the counter is visible.
     */
    public NavDrawerItem(String title, int icon, int selectedIcon, String selectedTitleColor, int type,
            boolean counterVisible, String counter, int selected) {
        this.title = title;
        this.icon = icon;
        this.selectedIcon = selectedIcon;
        this.selectedTitleColor = selectedTitleColor;
        this.type = type;
        this.counterVisible = counterVisible;
        this.counter = counter;
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public int getSelectedIcon() {
        return selectedIcon;
    }

    public String getSelectedTitleColor() {
        return selectedTitleColor;
    }

    public int getType() {
        return type;
    }

    public boolean isCounterVisible() {
        return counterVisible;
    }

    public String getCounter() {
        return counter;
    }

    /**
     * Unlike most fields, this one has a setter, so an existing item's counter can be updated in
     * place.
     */
    public void setCounter(String counter) {
        this.counter = counter;
    }

    public int getSelected() {
        return selected;
    }

    /**
     * The selection can be moved by setting this on existing items, without building new ones.
     */
    public void setSelected(int selected) {
        this.selected = selected;
    }
}
