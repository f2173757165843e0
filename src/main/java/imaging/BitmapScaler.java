/*
 * Stateless helper for scaling that keeps the aspect ratio.
 */
package imaging;

import android.graphics.Bitmap;

/**
 * Scales bitmaps to fit a given box.
 */
public class BitmapScaler {
    /**
     * Returns the bitmap scaled, up or down, to the largest size that fits inside width × height
     * with its aspect ratio kept.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // The smaller of the two ratios wins: 400×200 into 100×100 gives min(0.25, 0.5) = 0.25 and
        // a 100×50 result.
        float ratio = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        int w = Math.round(bitmap.getWidth() * ratio);
        int h = Math.round(bitmap.getHeight() * ratio);
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }
}
