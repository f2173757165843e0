/*
 * Turns a view's touch events into changes of its translation and scale. A single finger adds its
 * screen movement since the previous event to the translation. Once a second finger lands, the
 * gesture stays a pinch that scales both axes by the ratio of the fingers' current to starting
 * screen distance. The fields carry that state from one event to the next.
 */
package editor;

import android.view.MotionEvent;
import android.view.View;

import app.res.OnTouchCallback;

/**
 * Moves the view it is set on: one finger drags it, two fingers pinch-zoom it. Each event is also
 * handed on to the callback, if one is set.
 */
public class DragTouchListener implements View.OnTouchListener {
    private OnTouchCallback touchCallback;
    private float lastX;
    private float lastY;
    private boolean pinching;
    private float startSpacing;
    private float startScale;

    /**
     * Returns this so the call can be chained onto construction; a null callback turns forwarding
     * off.
     */
    public DragTouchListener setTouchCallback(OnTouchCallback touchCallback) {
        this.touchCallback = touchCallback;
        return this;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw (screen) coordinates, as the view's own coordinates move with the view.
                lastX = event.getRawX();
                lastY = event.getRawY();
                pinching = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a pinch and a third changes nothing; lifting the
                // second finger leaves pinching on until ACTION_UP, so the finger that remains
                // does not drag.
                if (event.getPointerCount() == 2) {
                    pinching = true;
                    startScale = view.getScaleX();
                    startSpacing = spacing(event) * startScale;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (pinching) {
                    // The pointers' distance in view coordinates times the view's scale is their
                    // distance on screen.
                    if (event.getPointerCount() >= 2 && startSpacing > 0) {
                        // Example: start scale 1 and fingers 100 px apart give startSpacing 100;
                        // at 150 px on screen, still unscaled, scale = 1·150·1/100 = 1.5, and on
                        // the next event the view spacing reads 100 at scaleX 1.5, which gives 1.5
                        // again.
                        float scale = startScale * spacing(event) * view.getScaleX() / startSpacing;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                } else {
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pinching = false;
                break;
            default:
                break;
        }
        if (touchCallback != null) {
            touchCallback.onTouch(view, event);
        }
        // Consuming ACTION_DOWN is what makes the view receive the rest of the gesture.
        return true;
    }

    private static float spacing(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
