package com.theartofdev.edmodo.cropper;

import android.net.Uri;

/**
 * Stand-in for the cropping library's view class, which is not served here. The app uses only
 * its nested result type.
 */
public class CropImageView {

    /** What the crop screen returned: h() the file Uri of the cropped image, d() the error. */
    public static class CropResult {
        private final Uri uri;
        private final Exception error;

        public CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri h() {
            return uri;
        }

        public Exception d() {
            return error;
        }
    }
}
