package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the cropping library's crop screen, which is not served here. It shows nothing:
 * it crops the largest centred area of the asked aspect ratio from the source image at once,
 * writes it as a PNG to the app's cache dir and returns its file Uri with RESULT_OK. An image it
 * cannot read returns result code 204 with the error.
 */
public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri source = intent.getParcelableExtra(CropImage.EXTRA_SOURCE);
        int aspectX = intent.getIntExtra(CropImage.EXTRA_ASPECT_X, 1);
        int aspectY = intent.getIntExtra(CropImage.EXTRA_ASPECT_Y, 1);
        Intent result = new Intent();
        try {
            result.setData(crop(source, aspectX, aspectY));
            setResult(RESULT_OK, result);
        } catch (Exception e) {
            result.putExtra(CropImage.EXTRA_ERROR, e);
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result);
        }
        finish();
    }

    /**
     * Unlike the library's screen, where the user drags the crop window, this stub shows no UI and
     * at once takes the largest centred aspectX:aspectY area: for example, 400x300 at 1:1 gives
     * the middle 300x300.
     */
    private Uri crop(Uri source, int aspectX, int aspectY) throws IOException {
        Bitmap bitmap;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) {
            throw new IOException("Cannot read image " + source);
        }
        // Largest area of aspectX:aspectY that fits, centred.
        int width = bitmap.getWidth();
        int height = width * aspectY / aspectX;
        if (height > bitmap.getHeight()) {
            height = bitmap.getHeight();
            width = height * aspectX / aspectY;
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2,
                (bitmap.getHeight() - height) / 2, width, height);
        File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }
}
