/*
 * Adds only a typed setter. The bitmap goes into the ImageView that the constructor passes to
 * DemoStickerView as mainView, where the border and handle logic live.
 */
package com.example.girlfriendphotoeditor.girlfriend.Text;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * A DemoStickerView that shows a bitmap.
 */
public class StickerImageView extends DemoStickerView {

    public StickerImageView(Context context, StickerActionListener listener) {
        super(context, listener, new ImageView(context));
    }

    public void setImageBitmap(Bitmap bitmap) {
        ((ImageView) mainView).setImageBitmap(bitmap);
    }
}
