/*
 * Collects the finger trace into the shared static points list and, on each invalidate, redraws
 * the photo with a yellow polyline through those points. Construction clears the list, so only one
 * view's trace exists at a time, and isClosed reads that same list.
 */
package com.example.girlfriendphotoeditor.girlfriend.GirlFriendPhotoEditor.Erase;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the photo at 0,0 and lets a finger trace an outline over it. The view is sized to the
 * photo, so the touch points are the photo's own coordinates.
 */
public class FreeCropView extends View {
    // The traced points, read by CropImgActivity1 on Done. Each new view starts an empty trace.
    public static List<Point> points = new ArrayList<>();
    // How close the last point must come to the first for the trace to count as closed.
    private static float closeDistance;

    private final Bitmap bitmap;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path linePath = new Path();

    public FreeCropView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
        points.clear();
        float density = context.getResources().getDisplayMetrics().density;
        // 24 dp in pixels; at density 3 the ends must come within 72 px of each other.
        closeDistance = 24 * density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3 * density);
        linePaint.setColor(Color.YELLOW);
    }

    /** True when the trace ended near its start, so it encloses what it went round. */
    public static boolean isClosed() {
        // Needs at least one point: with an empty trace, get(0) throws IndexOutOfBoundsException.
        Point first = points.get(0);
        Point last = points.get(points.size() - 1);
        return Math.hypot(last.x - first.x, last.y - first.y) <= closeDistance;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, null);
        // The path is rebuilt from all points on every draw rather than extended.
        linePath.reset();
        for (int i = 0; i < points.size(); i++) {
            Point p = points.get(i);
            if (i == 0) {
                linePath.moveTo(p.x, p.y);
            } else {
                linePath.lineTo(p.x, p.y);
            }
        }
        canvas.drawPath(linePath, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Every down, move and up appends, including a second finger-down, so a new touch
                // continues the same line from the previous last point. Coordinates are cut to
                // whole pixels.
                points.add(new Point((int) event.getX(), (int) event.getY()));
                invalidate();
                return true;
            // Other actions, such as cancel, return false and add no point.
            default:
                return false;
        }
    }
}
