/*
 * Returning true from onDown makes GestureDetector keep tracking the gesture. Every other callback
 * keeps SimpleOnGestureListener's default of doing nothing.
 */
package app.res;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gesture listener of the framed photo. It takes the down event so the detector follows the
 * gesture, and reacts to nothing else.
 */
public class GestureListener extends GestureDetector.SimpleOnGestureListener {
    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }
}
