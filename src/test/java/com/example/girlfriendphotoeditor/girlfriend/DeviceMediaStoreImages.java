/*
 * Robolectric shadow that replaces the static getBitmap, so tests get the real pixels of the file
 * behind a Uri.
 */
package com.example.girlfriendphotoeditor.girlfriend;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

/**
 * Sets the host up as a device has it: MediaStore.Images.Media.getBitmap decodes the Uri's stream,
 * where Robolectric's own shadow hands back a blank bitmap. Named in robolectric.properties.
 */
@Implements(MediaStore.Images.Media.class)
public class DeviceMediaStoreImages {
    @Implementation
    protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
        // try-with-resources closes the stream even when decoding fails; a stream that isn't an
        // image decodes to null, which is returned as is.
        try (InputStream in = resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
