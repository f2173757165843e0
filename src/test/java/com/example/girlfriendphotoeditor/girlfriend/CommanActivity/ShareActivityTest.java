/*
 * Robolectric tests of the screen a save opens. Each test presses save on a fresh edit screen,
 * takes the intent the save starts and builds ShareActivity from it, so the saved file, the shown
 * bitmap and the share buttons are checked against one real save. PhotoStore's static fields carry
 * the saved path and bitmap from the edit screen to the share screen and to the assertions.
 */
package com.example.girlfriendphotoeditor.girlfriend.CommanActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.example.girlfriendphotoeditor.girlfriend.GirlFriendPhotoEditor.EditActivity;
import com.example.girlfriendphotoeditor.girlfriend.GirlFriendPhotoFrame.FrameSelectActivity;
import com.example.girlfriendphotoeditor.girlfriend.R;
import com.example.girlfriendphotoeditor.girlfriend.StartActivity;

import common.PhotoStore;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    private EditActivity edit;

    @Before
    public void openEditScreen() throws Exception {
        // FileProvider keeps its roots in a static cache; each test has a new external storage folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // Making the field readable and emptying the map forces the next content Uri lookup to
        // read its roots again, this time against this test's storage folder.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // Points the public Downloads lookup at this test's external storage, which is where the
        // save writes.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Bitmap photo = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        StartActivity.currentBitmap = photo;
        edit = Robolectric.buildActivity(EditActivity.class).setup().get();
        // A fixed 120×160 layout gives the saved image a known size; showsTheSavedImageAndItsPath
        // expects its width of 120.
        edit.findViewById(R.id.mainframe).layout(0, 0, 120, 160);
    }

    /** Saves from the edit screen and opens the share screen that the save starts. */
    private ShareActivity saveAndShare() {
        edit.findViewById(R.id.save).performClick();
        Intent next = shadowOf(edit).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        // Building with the started intent hands any extras the save put on it to the share
        // screen.
        return Robolectric.buildActivity(ShareActivity.class, next).setup().get();
    }

    /**
     * The Uri a share intent must carry: the app's file-provider authority, its saved_images root
     * and the saved file's name.
     */
    private Uri savedUri() {
        return Uri.parse("content://com.example.girlfriendphotoeditor.girlfriend.fileprovider/saved_images/"
                + new File(PhotoStore.filePath).getName());
    }

    @Test
    public void showsTheSavedImageAndItsPath() {
        ShareActivity share = saveAndShare();
        File saved = new File(PhotoStore.filePath);
        assertTrue(saved.length() > 0);
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                PhotoStore.folderName), saved.getParentFile());
        assertEquals(saved.getPath(), ((TextView) share.findViewById(R.id.ic_path)).getText().toString());
        Bitmap shown = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.ivFinalImage)).getDrawable()).getBitmap();
        // assertSame: the share screen shows the very bitmap object the save stored, not a decoded
        // copy of the file.
        assertSame(PhotoStore.savedBitmap, shown);
        assertEquals(120, shown.getWidth());
    }

    @Test
    public void eachAppButtonSendsTheImageToItsApp() {
        ShareActivity share = saveAndShare();
        int[] ids = {R.id.iv_whatsapp, R.id.iv_facebook, R.id.iv_instagram, R.id.iv_Hike};
        String[] packages = {"com.whatsapp", "com.facebook.katana", "com.instagram.android", "com.twitter.android"};
        for (int i = 0; i < ids.length; i++) {
            share.findViewById(ids[i]).performClick();
            Intent sent = shadowOf(share).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals("image/*", sent.getType());
            assertEquals(packages[i], sent.getPackage());
            assertEquals(savedUri(), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }

    @Test
    public void moreOpensAChooser() {
        ShareActivity share = saveAndShare();
        share.findViewById(R.id.iv_Share_More).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The inner send intent has no package, so the chooser can offer every app that takes it.
        assertEquals(null, sent.getPackage());
        assertEquals(savedUri(), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aMissingAppShowsAToast() {
        ShareActivity share = saveAndShare();
        // With activity checking on, an intent that no registered activity handles throws, and no
        // app is installed here, so each button falls into its missing-app toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        int[] ids = {R.id.iv_whatsapp, R.id.iv_facebook, R.id.iv_instagram, R.id.iv_Hike};
        String[] names = {"WhatsApp", "Facebook", "Instagram", "Hike"};
        for (int i = 0; i < ids.length; i++) {
            share.findViewById(ids[i]).performClick();
            assertEquals(names[i] + " doesn't installed", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void albumShowsEverySavedImage() throws InterruptedException {
        saveAndShare();
        String first = PhotoStore.filePath;
        // Save names resolve to the second: wait for the next one.
        Thread.sleep(1050 - System.currentTimeMillis() % 1000);
        ShareActivity share = saveAndShare();
        share.findViewById(R.id.album_btn).performClick();
        Intent next = shadowOf(share).getNextStartedActivity();
        assertEquals(My_Creation_Activity.class.getName(), next.getComponent().getClassName());
        GridView grid = Robolectric.buildActivity(My_Creation_Activity.class, next).setup().get()
                .findViewById(R.id.creation_grid);
        assertEquals(2, grid.getAdapter().getCount());
        // The album lists the newest save first.
        assertEquals(PhotoStore.filePath, grid.getAdapter().getItem(0));
        assertEquals(first, grid.getAdapter().getItem(1));
    }

    @Test
    public void backFromShareAndFrameGridOpensTheStartScreen() {
        ShareActivity share = saveAndShare();
        share.onBackPressed();
        // Back finishes the share screen and opens the start screen; the frame grid does the same.
        assertTrue(share.isFinishing());
        assertEquals(StartActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
        FrameSelectActivity frames = Robolectric.buildActivity(FrameSelectActivity.class).setup().get();
        frames.onBackPressed();
        assertEquals(StartActivity.class.getName(), shadowOf(frames).getNextStartedActivity().getComponent().getClassName());
    }
}
