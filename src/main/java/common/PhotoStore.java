/*
 * Static, mutable fields shared by every screen in the process, so each save overwrites the
 * previous path, bitmap and Uri; filePath, savedBitmap and scannedUri start as null.
 */
package common;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * What a save hands on to the share screen: the saved image, where it was written, and the folder
 * under Downloads that the album reads.
 */
public class PhotoStore {
    public static String folderName = "GirlfriendPhotoEditor";
    public static String filePath;
    public static Bitmap savedBitmap;
    public static Uri scannedUri;
    public static String shareTitle = "Girlfriend Photo Editor";
}
