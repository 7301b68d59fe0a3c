/*
 * Single-method callback that is told, as a boolean, whether something is now visible.
 */
package com.selnodex.notepad;

public interface MenuVisibilityListener {
    public void onVisibilityChanged(boolean visible);
}
