/*
 * Immutable pixel rectangle: the four fields are final and set only by the constructor, which
 * checks nothing, so zero or negative sizes are kept as given.
 */
package common;

/**
 * A rectangle given by its top-left corner and size, in pixels.
 */
public class CropRect {
    private final int left;
    private final int top;
    private final int width;
    private final int height;

    public CropRect(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public int left() {
        return left;
    }

    public int top() {
        return top;
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }
}
