/*
 * Acts as an invisible relay: it launches CropImgActivity1 for a result and finishes itself
 * whatever comes back.
 */
package com.example.girlfriendphotoeditor.girlfriend.GirlFriendPhotoEditor;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.girlfriendphotoeditor.girlfriend.GirlFriendPhotoEditor.Erase.EraseActivity;
import com.example.girlfriendphotoeditor.girlfriend.StartActivity;

/**
 * The editor flow's crop step: it runs the free crop screen on EditActivity.pickedBitmap and hands
 * the cropped bitmap on to the erase screen.
 */
public class CropImgActivity extends AppCompatActivity {
    private static final int REQUEST_CROP = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on a fresh start, so a recreated activity waits for the pending result instead
        // of opening a second crop screen.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(this, CropImgActivity1.class), REQUEST_CROP);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The crop screen leaves its result in EditActivity.pickedBitmap.
        if (resultCode == RESULT_OK) {
            StartActivity.currentBitmap = EditActivity.pickedBitmap;
            startActivity(new Intent(this, EraseActivity.class));
        }
        // Finishing on every result, cancel included, drops the user back to the screen that
        // started the crop.
        finish();
    }
}
