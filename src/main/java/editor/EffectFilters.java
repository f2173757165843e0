/*
 * Builds a colour matrix for each effect and sets it as the view's colour filter, so only drawing
 * changes and a new effect replaces the last one rather than stacking on it. Each matrix is 4×5
 * and row-major: row n gives output channel n (red, green, blue, alpha) as a weighted sum of the
 * input channels plus the fifth value, and results are clamped to 0..255. Every matrix keeps the
 * alpha row as 0,0,0,1,0, so transparency is never changed.
 */
package editor;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * The 23 colour effects of the effects strip. Effect 0 removes the filter; each other one sets its
 * own ColorMatrix colour filter on the view, so the view's bitmap itself is never changed.
 */
public class EffectFilters {

    private static void setMatrix(ImageView imageView, float[] values) {
        imageView.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(values)));
    }

    /**
     * Saturation 0 gives all three channels the same weighted grey, 1 leaves colours as they are,
     * and values above 1 push them further from grey.
     */
    private static void setSaturation(ImageView imageView, float saturation) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    /** Scales each channel and adds an offset to it (0..255). */
    private static void setScale(ImageView imageView, float r, float g, float b, float offset) {
        setMatrix(imageView, new float[]{
                r, 0, 0, 0, offset,
                0, g, 0, 0, offset,
                0, 0, b, 0, offset,
                0, 0, 0, 1, 0});
    }

    /** Multiplies the distance from mid grey by the contrast. */
    private static void setContrast(ImageView imageView, float contrast) {
        // Example: contrast 1.6 gives offset −76.8, so 200 becomes 243.2, 50 becomes 3.2 and 128
        // stays 128.
        float offset = 128 * (1 - contrast);
        setScale(imageView, contrast, contrast, contrast, offset);
    }

    /** Original colours. */
    public static void applyEffect0(ImageView imageView) {
        imageView.clearColorFilter();
    }

    /** Greyscale. */
    public static void applyEffect1(ImageView imageView) {
        setSaturation(imageView, 0);
    }

    /** Sepia. */
    public static void applyEffect2(ImageView imageView) {
        // White (255,255,255) gives red 344 and green 307, both clamped to 255, and blue 239, so
        // highlights turn cream.
        setMatrix(imageView, new float[]{
                0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0});
    }

    /** Negative. */
    public static void applyEffect3(ImageView imageView) {
        // Each channel becomes 255 minus itself, so 30 becomes 225.
        setMatrix(imageView, new float[]{
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0});
    }

    /** Red tint. */
    public static void applyEffect4(ImageView imageView) {
        // A red channel of 200 becomes 280 and is clamped to 255, while green and blue of 200
        // become 160.
        setScale(imageView, 1.4f, 0.8f, 0.8f, 0);
    }

    /** Green tint. */
    public static void applyEffect5(ImageView imageView) {
        setScale(imageView, 0.8f, 1.4f, 0.8f, 0);
    }

    /** Blue tint. */
    public static void applyEffect6(ImageView imageView) {
        setScale(imageView, 0.8f, 0.8f, 1.4f, 0);
    }

    /** Brighter. */
    public static void applyEffect7(ImageView imageView) {
        // Adds 50 to each channel, so 220 clips at 255 and detail in bright areas is lost.
        setScale(imageView, 1, 1, 1, 50);
    }

    /** Darker. */
    public static void applyEffect8(ImageView imageView) {
        setScale(imageView, 1, 1, 1, -50);
    }

    /** More contrast. */
    public static void applyEffect9(ImageView imageView) {
        setContrast(imageView, 1.6f);
    }

    /** Less contrast. */
    public static void applyEffect10(ImageView imageView) {
        // Offset 51.2 maps black to 51.2 and white to 204.2.
        setContrast(imageView, 0.6f);
    }

    /** Vivid: doubled saturation. */
    public static void applyEffect11(ImageView imageView) {
        setSaturation(imageView, 2);
    }

    /** Faded: half saturation. */
    public static void applyEffect12(ImageView imageView) {
        setSaturation(imageView, 0.5f);
    }

    /** Warm. */
    public static void applyEffect13(ImageView imageView) {
        setScale(imageView, 1.2f, 1.05f, 0.8f, 0);
    }

    /** Cool. */
    public static void applyEffect14(ImageView imageView) {
        setScale(imageView, 0.8f, 1.05f, 1.2f, 0);
    }

    /** Yellow tint. */
    public static void applyEffect15(ImageView imageView) {
        setScale(imageView, 1.3f, 1.3f, 0.7f, 0);
    }

    /** Purple tint. */
    public static void applyEffect16(ImageView imageView) {
        setScale(imageView, 1.3f, 0.7f, 1.3f, 0);
    }

    /** Cyan tint. */
    public static void applyEffect17(ImageView imageView) {
        setScale(imageView, 0.7f, 1.3f, 1.3f, 0);
    }

    /** Polaroid. */
    public static void applyEffect18(ImageView imageView) {
        setMatrix(imageView, new float[]{
                1.438f, -0.062f, -0.062f, 0, 0,
                -0.122f, 1.378f, -0.122f, 0, 0,
                -0.016f, -0.016f, 1.483f, 0, 0,
                0, 0, 0, 1, 0});
    }

    /** Hard black and white: greyscale with strong contrast. */
    public static void applyEffect19(ImageView imageView) {
        float c = 2f;
        float offset = 128 * (1 - c);
        // The offset is −128; pure red gives 0.598·255 − 128 ≈ 24.5 in all three channels, and
        // white gives 382, which is clamped to 255.
        setMatrix(imageView, new float[]{
                0.299f * c, 0.587f * c, 0.114f * c, 0, offset,
                0.299f * c, 0.587f * c, 0.114f * c, 0, offset,
                0.299f * c, 0.587f * c, 0.114f * c, 0, offset,
                0, 0, 0, 1, 0});
    }

    /** Channels swapped: red from blue, green from red, blue from green. */
    public static void applyEffect20(ImageView imageView) {
        setMatrix(imageView, new float[]{
                0, 0, 1, 0, 0,
                1, 0, 0, 0, 0,
                0, 1, 0, 0, 0,
                0, 0, 0, 1, 0});
    }

    /** Vintage: a faded sepia with lifted shadows. */
    public static void applyEffect21(ImageView imageView) {
        // Black becomes (30, 20, 10), which lifts the shadows, while white's red row sums to 285
        // and clips to 255.
        setMatrix(imageView, new float[]{
                0.6f, 0.3f, 0.1f, 0, 30,
                0.2f, 0.7f, 0.1f, 0, 20,
                0.2f, 0.3f, 0.4f, 0, 10,
                0, 0, 0, 1, 0});
    }

    /** Night: dark and blue. */
    public static void applyEffect22(ImageView imageView) {
        // White becomes about (118, 143, 255), with blue clipped from 270.5.
        setScale(imageView, 0.5f, 0.6f, 1.1f, -10);
    }
}
