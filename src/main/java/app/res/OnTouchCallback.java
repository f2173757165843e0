/*
 * A single-method callback, so a lambda or an anonymous class can receive the touches.
 */
package app.res;

import android.view.MotionEvent;
import android.view.View;

/**
 * Receives each touch event that a DragTouchListener handles.
 */
public interface OnTouchCallback {
    boolean onTouch(View view, MotionEvent event);
}
