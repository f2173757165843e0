/*
 * Stacks three children: the image inset by half a handle, a border view with the same insets, and
 * the delete handle from DemoStickerView.newDeleteHandle. setComponentInfo places and sizes the
 * sticker. A touch selects the sticker through setBorderVisibility and drags it. The listener
 * hears the touch down and up, each visibility change as "visible" or "gone", and deletion.
 */
package com.example.girlfriendphotoeditor.girlfriend.NewStickerView;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.girlfriendphotoeditor.girlfriend.Text.DemoStickerView;

import models.StickerComponentInfo;

/**
 * A sticker shown from a StickerComponentInfo: its bitmap at posX/posY, width x height. It carries
 * a border and a delete handle (top right) while selected, and moves with a drag.
 */
public class MyAppStickerView extends FrameLayout {

    public interface StickerEventListener {
        void onStickerStateChanged(View v, String state);

        void onTouchDown(View v);

        void onTouchUp(View v);

        void onStickerCleared();
    }

    public final ImageView imageView;
    public final View border;
    public final TextView deleteHandle;
    private StickerComponentInfo componentInfo;
    private StickerEventListener listener;
    private float lastRawX, lastRawY;

    public MyAppStickerView(Context context) {
        super(context);
        int handleSize = (int) (24 * getResources().getDisplayMetrics().density);

        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LayoutParams imageParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imageParams.setMargins(handleSize / 2, handleSize / 2, handleSize / 2, handleSize / 2);
        addView(imageView, imageParams);

        border = new View(context);
        GradientDrawable frame = new GradientDrawable();
        // The stroke is a twelfth of the handle size, at least 1 px; at density 2 that is 48 / 12
        // = 4 px.
        frame.setStroke(Math.max(1, handleSize / 12), 0xFF2196F3);
        border.setBackground(frame);
        // A copy of the image's params gives the border the same margins, so it outlines the image
        // exactly.
        addView(border, new LayoutParams(imageParams));

        deleteHandle = DemoStickerView.newDeleteHandle(context);
        deleteHandle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal comes before onStickerCleared, so the listener already sees the parent
                // without this sticker.
                ViewGroup parent = (ViewGroup) getParent();
                if (parent != null) {
                    parent.removeView(MyAppStickerView.this);
                }
                if (listener != null) {
                    listener.onStickerCleared();
                }
            }
        });
        addView(deleteHandle, new LayoutParams(handleSize, handleSize, Gravity.TOP | Gravity.END));
    }

    public void setComponentInfo(StickerComponentInfo info) {
        componentInfo = info;
        imageView.setImageBitmap(info.getBitmap());
        // Width and height size the whole view, margins included. For example, 300 px wide with 48
        // px handles leaves 252 px for the image.
        setLayoutParams(new FrameLayout.LayoutParams(info.getWidth(), info.getHeight()));
        setX(info.getPosX());
        setY(info.getPosY());
        setRotation(info.getRotation());
    }

    public void setStickerEventListener(StickerEventListener listener) {
        this.listener = listener;
    }

    public void setBorderVisibility(boolean visible) {
        border.setVisibility(visible ? VISIBLE : GONE);
        deleteHandle.setVisibility(visible ? VISIBLE : GONE);
        if (listener != null) {
            listener.onStickerStateChanged(this, visible ? "visible" : "gone");
        }
    }

    /**
     * Requires setComponentInfo to have run; before that, componentInfo is null and this throws
     * NullPointerException.
     */
    public String getColorType() {
        return componentInfo.getColorType();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used, since the view's own coordinates move with it
                // during the drag.
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                if (listener != null) {
                    listener.onTouchDown(this);
                }
                // Runs after onTouchDown, so the listener hears of the touch before this sticker
                // reports "visible".
                setBorderVisibility(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Adds the raw finger delta in screen axes, so a rotated sticker still follows the
                // finger.
                setX(getX() + event.getRawX() - lastRawX);
                setY(getY() + event.getRawY() - lastRawY);
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    listener.onTouchUp(this);
                }
                break;
        }
        // Every event is consumed, cancel included, so the gesture stays with this sticker;
        // nothing here detects a tap.
        return true;
    }
}
