/*
 * Lays out mainView with a margin of half the handle size, so the delete handle, pinned top right,
 * sits over the main view's corner. Selection shows by putting the border back as mainView's
 * background, and a drag moves the whole sticker through setX and setY. Only
 * setControlItemsHidden(true) hides the controls again.
 */
package com.example.girlfriendphotoeditor.girlfriend.Text;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A movable sticker around a main view, with a border (the main view's background) and a delete
 * handle (top right). A touch tells the listener, then selects this sticker (border and handle
 * shown); a drag moves it; a tap without a drag is a click.
 */
public class DemoStickerView extends FrameLayout {

    public interface StickerActionListener {
        void onStickerAction();
    }

    public final View mainView;
    private final GradientDrawable border;
    public final TextView deleteHandle;
    private final StickerActionListener listener;
    /**
     * Raw, screen-based coordinates are used because the view moves during the drag, which would
     * shift event.getX and getY under the finger.
     */
    private float downRawX, downRawY, lastRawX, lastRawY;

    public DemoStickerView(Context context, StickerActionListener listener, View mainView) {
        super(context);
        this.listener = listener;
        this.mainView = mainView;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int handleSize = (int) (24 * getResources().getDisplayMetrics().density);

        LayoutParams mainParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // With 24 dp handles at density 2 (48 px), the margin is 24 px, so the handle's centre
        // lands on the main view's corner.
        mainParams.setMargins(handleSize / 2, handleSize / 2, handleSize / 2, handleSize / 2);
        addView(mainView, mainParams);

        border = new GradientDrawable();
        int stroke = Math.max(1, handleSize / 12);
        border.setStroke(stroke, 0xFF2196F3);
        // Padding by the stroke width keeps the content inside the border line. Math.max keeps the
        // stroke at least 1 px.
        mainView.setPadding(stroke, stroke, stroke, stroke);
        mainView.setBackground(border);

        deleteHandle = newDeleteHandle(context);
        deleteHandle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewGroup parent = (ViewGroup) getParent();
                if (parent != null) {
                    parent.removeView(DemoStickerView.this);
                }
            }
        });
        addView(deleteHandle, new LayoutParams(handleSize, handleSize, Gravity.TOP | Gravity.END));
    }

    /**
     * The delete handle of a sticker: a red dot with a white X.
     */
    public static TextView newDeleteHandle(Context context) {
        TextView handle = new TextView(context);
        handle.setText("X");
        handle.setTextColor(Color.WHITE);
        handle.setGravity(Gravity.CENTER);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        handle.setBackground(dot);
        return handle;
    }

    public void setControlItemsHidden(boolean hidden) {
        mainView.setBackground(hidden ? null : border);
        deleteHandle.setVisibility(hidden ? GONE : VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = lastRawX = event.getRawX();
                downRawY = lastRawY = event.getRawY();
                if (listener != null) {
                    listener.onStickerAction();
                }
                setControlItemsHidden(false);
                break;
            case MotionEvent.ACTION_MOVE:
                // Each move shifts the sticker by the raw delta since the previous event, so it
                // keeps its offset from the finger.
                setX(getX() + event.getRawX() - lastRawX);
                setY(getY() + event.getRawY() - lastRawY);
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // A tap is an up within the touch slop of the down point on both axes. For
                // example, with a slop of 24 px, a release 10 px right and 5 px down still counts
                // as a click, although the moves already shifted the sticker.
                if (Math.abs(event.getRawX() - downRawX) < slop && Math.abs(event.getRawY() - downRawY) < slop) {
                    performClick();
                }
                break;
        }
        // Consuming every event keeps the whole gesture on this view through to the up.
        return true;
    }
}
