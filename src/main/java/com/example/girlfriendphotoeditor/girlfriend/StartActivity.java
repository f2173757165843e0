/*
 * Entry point of both flows. The editor button goes through the system picker and
 * onActivityResult, which decodes the chosen image into EditActivity.pickedBitmap before starting
 * CropImgActivity. The frame button starts FrameSelectActivity directly.
 */
package com.example.girlfriendphotoeditor.girlfriend;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.example.girlfriendphotoeditor.girlfriend.GirlFriendPhotoEditor.CropImgActivity;
import com.example.girlfriendphotoeditor.girlfriend.GirlFriendPhotoEditor.EditActivity;
import com.example.girlfriendphotoeditor.girlfriend.GirlFriendPhotoFrame.FrameSelectActivity;

import java.io.IOException;

/**
 * Start screen. One button picks a gallery photo for the editor flow (crop, erase, edit), the other
 * opens the frame flow.
 */
public class StartActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The photo handed from one editor step to the next: the crop step sets it for the erase
     * screen, and the erase screen's save sets it for the edit screen.
     */
    public static Bitmap currentBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        findViewById(R.id.btn_photo_editor).setOnClickListener(this);
        findViewById(R.id.btn_photo_frame).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_photo_editor:
                // The picked photo comes back as request 101.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 101);
                break;
            case R.id.btn_photo_frame:
                startActivity(new Intent(this, FrameSelectActivity.class));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request, a cancel, or a missing Uri does nothing and leaves pickedBitmap as it
        // was.
        if (requestCode == 101 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                // Decodes the photo at full size on the main thread. It must be set before
                // CropImgActivity starts, since the crop step works on this static field.
                EditActivity.pickedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                startActivity(new Intent(this, CropImgActivity.class));
            } catch (IOException e) {
                // On a read failure only the stack trace is printed, and no screen opens.
                e.printStackTrace();
            }
        }
    }
}
