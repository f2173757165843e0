package com.theartofdev.edmodo.cropper;

import android.net.Uri;

/**
 * Stand-in for the cropping library's view class, which is not served here. The app uses only
 * its nested result type.
 */
public class CropImageView {

    /**
     * What the crop screen returned: getUri() the file Uri of the cropped image, getError() the
     * error.
     */
    public static class CropResult {
        /**
         * Unlike the library's, this CropResult holds only the Uri and error.
         */
        private final Uri uri;
        private final Exception error;

        public CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
