package com.selnodex.notepad;

import android.graphics.Rect;

/**
 * Single-method callback that receives a Rect once one is available.
 */
public interface RectCallback {

	void onRectAvailable(Rect rect);
}
