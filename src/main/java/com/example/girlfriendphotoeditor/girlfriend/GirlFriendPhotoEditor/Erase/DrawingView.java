/*
 * Holds an editable ARGB copy of the bitmap and draws it centred. Touch input is mapped into
 * bitmap coordinates and applied to that copy through editCanvas. Every edit first pushes a full
 * copy through startStep, and undo and redo swap whole bitmaps between the two lists and
 * editBitmap. setImageBitmap must run before any edit and resets both histories; the mode, radius,
 * offset and threshold setters take effect on the next touch or draw.
 */
package com.example.girlfriendphotoeditor.girlfriend.GirlFriendPhotoEditor.Erase;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Shows a bitmap centred in the view and edits a copy of it by touch. Modes: 0 shows only;
 * 1 erases a circle of the radius at the point that sits offset px above the finger; 2 erases,
 * when the finger lifts, the pixels connected to that point whose colour lies within the
 * threshold of the point's colour; 4 paints the original back in the circle; 5 is the passive
 * under-layer, which shows the original faintly.
 */
public class DrawingView extends View {
    /**
     * Shared, so the under-layer (mode 5), which is given no bitmap, shows the original of the view
     * being edited.
     */
    private static Bitmap original;
    private Bitmap editBitmap;
    private Canvas editCanvas;
    /**
     * Each entry is a full mutable copy from before a step. At 4 bytes per pixel, a 1000x1000
     * photo costs 4 MB per step.
     */
    private final ArrayList<Bitmap> undoSteps = new ArrayList<>();
    private final ArrayList<Bitmap> redoSteps = new ArrayList<>();
    private boolean touchEnabled;
    private int mode;
    private int offset;
    private int radius;
    private int threshold;
    /**
     * True from down until up or cancel; the marker is drawn only during that time.
     */
    private boolean fingerDown;
    /**
     * The last touched point in bitmap coordinates, already raised by offset. A move draws from
     * here to the new point.
     */
    private float pointX;
    private float pointY;
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint underLayerPaint = new Paint();

    public DrawingView(Context context) {
        super(context);
        markerPaint.setStyle(Paint.Style.STROKE);
        // Alpha 90 of 255, about 35% opacity, gives the faint under-layer.
        underLayerPaint.setAlpha(90);
    }

    public void setImageBitmap(Bitmap bitmap) {
        original = bitmap;
        // Edits go to a mutable copy, so the passed bitmap stays untouched and serves as the
        // source for restoring.
        editBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        editCanvas = new Canvas(editBitmap);
        undoSteps.clear();
        redoSteps.clear();
        invalidate();
    }

    public void enableTouch(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setMODE(int mode) {
        this.mode = mode;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public void undo() {
        if (!undoSteps.isEmpty()) {
            redoSteps.add(editBitmap);
            showStep(undoSteps.remove(undoSteps.size() - 1));
        }
    }

    public void redo() {
        if (!redoSteps.isEmpty()) {
            undoSteps.add(editBitmap);
            showStep(redoSteps.remove(redoSteps.size() - 1));
        }
    }

    /**
     * A copy of the edited bitmap, erased pixels transparent.
     */
    public Bitmap getFinalBitmap() {
        return editBitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    private void showStep(Bitmap bitmap) {
        editBitmap = bitmap;
        editCanvas = new Canvas(editBitmap);
        invalidate();
    }

    /**
     * Keeps the bitmap as it was before a step, for undo; a new step drops what could be redone.
     */
    private void startStep() {
        // Must run before a step draws anything, since this copy is the state that undo returns
        // to.
        undoSteps.add(editBitmap.copy(Bitmap.Config.ARGB_8888, true));
        redoSteps.clear();
    }

    private float bitmapLeft(Bitmap bitmap) {
        // Centring offset; for example, a 1080 px wide view and an 800 px bitmap put the bitmap's
        // left edge at 140.
        return (getWidth() - bitmap.getWidth()) / 2f;
    }

    private float bitmapTop(Bitmap bitmap) {
        return (getHeight() - bitmap.getHeight()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mode == 5) {
            if (original != null) {
                canvas.drawBitmap(original, bitmapLeft(original), bitmapTop(original), underLayerPaint);
            }
            return;
        }
        if (editBitmap == null) {
            return;
        }
        canvas.drawBitmap(editBitmap, bitmapLeft(editBitmap), bitmapTop(editBitmap), null);
        if (touchEnabled && fingerDown) {
            // A black ring under a thin coloured one, so the marker shows on any photo: white
            // for erasing, green for restoring, a cross for auto erase.
            drawMarker(canvas, Color.BLACK, 6f);
            drawMarker(canvas, mode == 4 ? Color.GREEN : Color.WHITE, 2f);
        }
    }

    private void drawMarker(Canvas canvas, int color, float width) {
        float x = pointX + bitmapLeft(editBitmap);
        float y = pointY + bitmapTop(editBitmap);
        markerPaint.setColor(color);
        markerPaint.setStrokeWidth(width);
        if (mode == 2) {
            canvas.drawLine(x - 15, y, x + 15, y, markerPaint);
            canvas.drawLine(x, y - 15, x, y + 15, markerPaint);
        } else {
            canvas.drawCircle(x, y, radius, markerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false for modes 0 and 5, or when touch is disabled, lets the touch fall
        // through to views beneath.
        if (!touchEnabled || editBitmap == null || (mode != 1 && mode != 2 && mode != 4)) {
            return false;
        }
        // The point being edited, in bitmap coordinates.
        float x = event.getX() - bitmapLeft(editBitmap);
        // Subtracting offset edits the point above the finger. With offset 100, a touch at y 600
        // over a bitmap top of 50 edits bitmap row 450.
        float y = event.getY() - offset - bitmapTop(editBitmap);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                fingerDown = true;
                if (mode != 2) {
                    startStep();
                    paintCircle(x, y, x, y);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode != 2) {
                    paintCircle(pointX, pointY, x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
                fingerDown = false;
                // Auto erase acts once, on release, at the final point, and only then records an
                // undo step.
                if (mode == 2) {
                    startStep();
                    eraseSimilar((int) x, (int) y);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                fingerDown = false;
                break;
            default:
                break;
        }
        // Stored after the switch, so during a move pointX and pointY still hold the previous
        // point when paintCircle reads them.
        pointX = x;
        pointY = y;
        invalidate();
        return true;
    }

    /**
     * Clears (mode 1) or paints back from the original (mode 4) a stroke of circles of the radius
     * from one point to the next.
     */
    private void paintCircle(float fromX, float fromY, float toX, float toY) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // A round-capped stroke of width 2 x radius covers every point within radius of the
        // segment, so successive circles join without gaps.
        paint.setStrokeWidth(radius * 2);
        if (mode == 4) {
            // The shader samples original at the same coordinates as editCanvas; these line up
            // because editBitmap is a copy of it. SRC writes those pixels, alpha included, over
            // the erased ones.
            paint.setShader(new BitmapShader(original, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        } else {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        if (fromX == toX && fromY == toY) {
            paint.setStyle(Paint.Style.FILL);
            editCanvas.drawCircle(toX, toY, radius, paint);
        } else {
            editCanvas.drawLine(fromX, fromY, toX, toY, paint);
        }
    }

    /**
     * Clears the still visible pixels connected to (x, y) whose colour lies within the threshold
     * (distance in RGB) of the colour at (x, y).
     */
    private void eraseSimilar(int x, int y) {
        int w = editBitmap.getWidth();
        int h = editBitmap.getHeight();
        if (x < 0 || y < 0 || x >= w || y >= h) {
            return;
        }
        int[] pixels = new int[w * h];
        editBitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // The seed colour stays fixed for the whole fill, so each pixel is compared with it rather
        // than with its neighbour, and a gradual colour change does not let the fill creep on.
        int seed = pixels[y * w + x];
        if (Color.alpha(seed) == 0) {
            return;
        }
        // Squared distance avoids a square root. With threshold 30, a pixel off by (20, 20, 10)
        // gives 400 + 400 + 100 = 900 and is erased.
        int limit = threshold * threshold;
        // w x h entries are enough, because a pixel is cleared before it is pushed and cleared
        // pixels are skipped, so each index enters the stack at most once.
        int[] stack = new int[w * h];
        int size = 0;
        stack[size++] = y * w + x;
        pixels[y * w + x] = 0;
        while (size > 0) {
            int p = stack[--size];
            int px = p % w;
            // Left and right neighbours are barred at the row ends so an index cannot wrap onto
            // the next row. Up and down are caught by the range check below.
            int[] neighbours = {px > 0 ? p - 1 : -1, px < w - 1 ? p + 1 : -1, p - w, p + w};
            for (int n : neighbours) {
                // Transparent pixels, whether erased earlier or in this fill, act as walls.
                if (n < 0 || n >= pixels.length || Color.alpha(pixels[n]) == 0) {
                    continue;
                }
                int c = pixels[n];
                int dr = Color.red(c) - Color.red(seed);
                int dg = Color.green(c) - Color.green(seed);
                int db = Color.blue(c) - Color.blue(seed);
                if (dr * dr + dg * dg + db * db <= limit) {
                    pixels[n] = 0;
                    stack[size++] = n;
                }
            }
        }
        editBitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }
}
