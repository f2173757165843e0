/*
 * Mutable data holder whose setters store values as given, without checks or copies, so the bitmap
 * is the same object the caller set.
 */
package models;

import android.graphics.Bitmap;

/**
 * What a MyAppStickerView shows: its bitmap, where it sits, its size and its kind.
 */
public class StickerComponentInfo {
    /**
     * Position and size are whole numbers while rotation is a float; every field is zero or null
     * until its setter runs.
     */
    private int posX, posY, width, height, resId;
    private float rotation;
    private Bitmap bitmap;
    private String colorType, type;

    public int getPosX() { return posX; }
    public void setPosX(int posX) { this.posX = posX; }
    public int getPosY() { return posY; }
    public void setPosY(int posY) { this.posY = posY; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public float getRotation() { return rotation; }
    public void setRotation(float rotation) { this.rotation = rotation; }
    public void setResId(int resId) { this.resId = resId; }
    public Bitmap getBitmap() { return bitmap; }
    public void setBitmap(Bitmap bitmap) { this.bitmap = bitmap; }
    public String getColorType() { return colorType; }
    public void setColorType(String colorType) { this.colorType = colorType; }
    public void setType(String type) { this.type = type; }
}
