/*
 * Robolectric tests of the edit screen's tools on a fixed 360×640 dp screen with native graphics,
 * so colour filters, pixels and saved files are real. setUp passes a 40×20 photo, red on the left
 * half and blue on the right, through StartActivity.currentBitmap. Each test drives the screen by
 * clicks and touch events and then reads the views' state. The save tests also check PhotoStore,
 * which the save fills and the share screen reads.
 */
package com.example.girlfriendphotoeditor.girlfriend.GirlFriendPhotoEditor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;

import com.example.girlfriendphotoeditor.girlfriend.CommanActivity.ShareActivity;
import com.example.girlfriendphotoeditor.girlfriend.NewStickerView.MyAppStickerView;
import com.example.girlfriendphotoeditor.girlfriend.R;
import com.example.girlfriendphotoeditor.girlfriend.StartActivity;

import common.PhotoStore;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class EditActivityEffectsTest {
    private EditActivity a;

    @Before
    public void setUp() {
        Bitmap photo = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        // The two coloured halves let the flip test see which side ended up where.
        for (int x = 20; x < 40; x++) for (int y = 0; y < 20; y++) photo.setPixel(x, y, Color.BLUE);
        StartActivity.currentBitmap = photo;
        a = Robolectric.buildActivity(EditActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static float[] filter(ImageView v) {
        // Copies the 20 matrix values out; the cast fails if the view's filter is not a
        // ColorMatrixColorFilter.
        ColorMatrix m = new ColorMatrix();
        ((ColorMatrixColorFilter) v.getColorFilter()).getColorMatrix(m);
        return m.getArray();
    }

    private static Bitmap shown(ImageView v) {
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    /**
     * Sends a down at (10,10), one move by dx,dy and an up, 50 ms apart.
     */
    private static void drag(View v, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10 + dx, 10 + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10 + dx, 10 + dy, 0));
    }

    @Test
    public void effectButtonFiltersPhotoLikeItsPreviewAndEffect0Clears() {
        Set<String> filters = new HashSet<>();
        // Buttons effect2 to effect23 are looked up by name, and each click must give the photo
        // the same filter as the button's own preview.
        for (int i = 2; i <= 23; i++) {
            ImageButton button = a.findViewById(a.getResources().getIdentifier("effect" + i, "id", a.getPackageName()));
            button.performClick();
            assertArrayEquals("effect" + i, filter(button), filter(a.cropImageView), 0f);
            filters.add(java.util.Arrays.toString(filter(a.cropImageView)));
        }
        // There are 22 distinct matrices, so no two effects share one.
        assertEquals(22, filters.size());
        a.findViewById(R.id.effect1).performClick();
        // effect1 removes the filter rather than setting an identity matrix.
        assertNull(a.cropImageView.getColorFilter());
        a.findViewById(R.id.ibEffects).performClick();
        a.findViewById(R.id.iv_effect_cross).performClick();
        // The cross hides the effects strip that ibEffects opened.
        assertEquals(View.GONE, a.effectsScroll.getVisibility());
    }

    @Test
    public void backgroundListShowsBgImagesAndTapSetsOneBehindPhoto() throws Exception {
        a.findViewById(R.id.bgbtn).performClick();
        AdapterView<?> list = a.bgListView;
        assertEquals(View.VISIBLE, list.getVisibility());
        // The background list has one item per file in the bg assets folder.
        assertEquals(a.getAssets().list("bg").length, list.getAdapter().getCount());
        ImageView item = (ImageView) list.getAdapter().getView(1, null, list);
        list.performItemClick(item, 1, 1);
        // sameAs compares pixels, so the background shows the same picture as the tapped item, not
        // necessarily the same object.
        assertTrue(shown(item).sameAs(shown(a.bitmapBg)));
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void opacitySliderSetsPhotoAlpha() {
        a.findViewById(R.id.ibbrighhtness).performClick();
        assertEquals(View.VISIBLE, a.frameOpacityLayout.getVisibility());
        ((SeekBar) a.findViewById(R.id.sbFrameOpacity)).setProgress(50);
        assertEquals(0.5f, a.cropImageView.getAlpha(), 0.001f);
    }

    @Test
    public void flipMirrorsPhotoAndTwiceRestoresIt() {
        View flip = a.findViewById(R.id.imgflip);
        flip.performClick();
        // A horizontal flip moves the blue right half to the left, so (0,0) turns blue and (39,19)
        // red.
        assertEquals(Color.BLUE, shown(a.cropImageView).getPixel(0, 0));
        assertEquals(Color.RED, shown(a.cropImageView).getPixel(39, 19));
        flip.performClick();
        // A second flip restores the pixels, compared with sameAs against the input photo.
        assertTrue(shown(a.cropImageView).sameAs(StartActivity.currentBitmap));
    }

    @Test
    public void photoMovesWithDragOnlyAfterItWasTapped() {
        ImageView photo = a.cropImageView;
        float x = photo.getX(), y = photo.getY();
        drag(photo, 50, 30);
        // Before a tap the drag must leave the photo where it was; after the tap, the photo
        // follows to within 1 px.
        assertEquals(x, photo.getX(), 0f);
        photo.performClick();
        drag(photo, 50, 30);
        assertEquals(x + 50, photo.getX(), 1f);
        assertEquals(y + 30, photo.getY(), 1f);
    }

    @Test
    public void galleryGirlIsPickedCroppedAndShown() throws Exception {
        ShadowActivity sa = shadowOf(a);
        a.findViewById(R.id.setgirlfc).performClick();
        ShadowActivity.IntentForResult pick = sa.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Request code 111 marks the gallery pick and 112 marks the crop that follows it.
        assertEquals(111, pick.requestCode);
        File girl = new File(a.getCacheDir(), "girl.png");
        Bitmap written = Bitmap.createBitmap(30, 50, Bitmap.Config.ARGB_8888);
        written.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(girl)) {
            // PNG at quality 100 is lossless, so the decoded bitmap can match the written one
            // pixel for pixel.
            written.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        sa.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(girl)));
        assertTrue(EditActivity.pickedBitmap.sameAs(written));
        ShadowActivity.IntentForResult crop = sa.getNextStartedActivityForResult();
        assertEquals(CropImgActivity1.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(112, crop.requestCode);
        // Set before the result arrives, so the assertSame below shows that the result handler
        // reads pickedBitmap at that moment.
        EditActivity.pickedBitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888); // the crop's result
        sa.receiveResult(crop.intent, Activity.RESULT_OK, null);
        assertSame(EditActivity.pickedBitmap, shown(a.galleryGirlImage));
    }

    @Test
    public void saveWritesJpegOfContainerAndOpensShareShowingIt() throws Exception {
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Tapping the first girl sticker adds a sticker view as the container's last child, with
        // its border shown.
        a.girlStickerList.performItemClick(null, 0, 0);
        MyAppStickerView sticker = (MyAppStickerView) a.stickerContainer.getChildAt(a.stickerContainer.getChildCount() - 1);
        assertEquals(View.VISIBLE, sticker.border.getVisibility());
        a.findViewById(R.id.save).performClick();
        assertEquals(View.GONE, sticker.border.getVisibility());
        assertEquals(View.GONE, sticker.deleteHandle.getVisibility());
        File saved = new File(PhotoStore.filePath);
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), PhotoStore.folderName);
        assertEquals(dir.getAbsolutePath(), saved.getParent());
        BitmapFactory.Options o = new BitmapFactory.Options();
        try (FileInputStream in = new FileInputStream(saved)) {
            // Default options decode the whole image while filling outMimeType and outWidth from
            // the file.
            BitmapFactory.decodeStream(in, null, o);
        }
        assertEquals("image/jpeg", o.outMimeType);
        assertTrue(a.stickerContainer.getWidth() > 0);
        // The file is as wide as the sticker container and the kept bitmap is as tall, so the save
        // renders that container at its own size.
        assertEquals(a.stickerContainer.getWidth(), o.outWidth);
        assertEquals(a.stickerContainer.getHeight(), PhotoStore.savedBitmap.getHeight());
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        ShareActivity s = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        // The share screen shows the same bitmap object that PhotoStore holds.
        assertSame(PhotoStore.savedBitmap, shown(s.finalImageView));
    }

    @Test
    public void saveThatCannotWriteStaysAndSaysSo() throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), PhotoStore.folderName);
        dir.getParentFile().mkdirs();
        // A plain file at the folder's path stops the folder from being created, so the save must
        // fail, show a toast and start no screen.
        new FileOutputStream(dir).close(); // a file where the folder belongs
        a.findViewById(R.id.save).performClick();
        assertEquals("The image could not be saved", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
