/*
 * Plain holder whose public fields callers read and change directly after construction. The
 * frameView link lets code that handles the overlay reach the photo view beneath it.
 */
package app.res;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Tag of the framed photo's views: the photo bitmap, whether the view is selected, and for the
 * overlay view the photo view it stands for (null on the photo view itself).
 */
public class FrameTag {
    public Bitmap bitmap;
    public boolean selected;
    public View frameView;

    /** The callers always pass false for the second flag and nothing reads it, so it is not kept. */
    public FrameTag(Bitmap bitmap, boolean selected, boolean unusedFlag, View frameView) {
        this.bitmap = bitmap;
        this.selected = selected;
        this.frameView = frameView;
    }
}
