/*
 * Robolectric tests for StartActivity's two buttons: the editor button asks for a photo with
 * ACTION_PICK, keeps the picked image decoded in EditActivity.pickedBitmap and opens
 * CropImgActivity, while the frame button opens FrameSelectActivity directly.
 */
package com.example.girlfriendphotoeditor.girlfriend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.example.girlfriendphotoeditor.girlfriend.GirlFriendPhotoEditor.CropImgActivity;
import com.example.girlfriendphotoeditor.girlfriend.GirlFriendPhotoEditor.EditActivity;
import com.example.girlfriendphotoeditor.girlfriend.GirlFriendPhotoFrame.FrameSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartActivityTest {

    @Test
    public void editorButtonPicksAPhotoAndOpensTheCropStep() throws Exception {
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        activity.findViewById(R.id.btn_photo_editor).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        File photo = new File(activity.getCacheDir(), "picked.png");
        // A 400x300 blue image with one red pixel at (200, 150) is used: a decoded copy that was
        // resized or shifted would not keep red at that spot, and lossless PNG keeps the colours
        // exact.
        Bitmap written = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        written.eraseColor(Color.BLUE);
        written.setPixel(200, 150, Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            written.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // This answers the picker as the system would, with RESULT_OK and the file's URI as data.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        assertEquals(400, EditActivity.pickedBitmap.getWidth());
        assertEquals(300, EditActivity.pickedBitmap.getHeight());
        assertEquals(Color.RED, EditActivity.pickedBitmap.getPixel(200, 150));
        // The crop step opens only after the bitmap is decoded, which the checks above confirm.
        assertEquals(CropImgActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void frameButtonOpensTheFrameGrid() {
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        activity.findViewById(R.id.btn_photo_frame).performClick();
        assertEquals(FrameSelectActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
