/*
 * Robolectric tests for the frame flow: FrameSelectActivity's grid picks a frame, then a photo is
 * picked and cropped, and MainActivity_Edit shows the photo in the frame's hole with effects,
 * stickers, text, flip, opacity, saving and sharing. photo() writes a temporary file, either a
 * banded 120x80 PNG or raw bytes. pickAndCrop answers the picker request and then the crop request
 * in that order. editor() builds the editor on frame1 with that photo. fitted() checks the frame
 * view's placement against a hole given on a 96 by 96 grid.
 */
package com.example.girlfriendphotoeditor.girlfriend.GirlFriendPhotoFrame;

import static android.graphics.Bitmap.Config.ARGB_8888;
import static android.graphics.Color.*;
import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.*;
import com.example.girlfriendphotoeditor.girlfriend.CommanActivity.ShareActivity;
import com.example.girlfriendphotoeditor.girlfriend.R;
import com.example.girlfriendphotoeditor.girlfriend.Text.*;
import com.theartofdev.edmodo.cropper.*;
import common.PhotoStore;
import java.io.*;
import java.time.Duration;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameFlowTest {
    /**
     * This plain activity serves only as a Context for the cache dir and assets; JUnit makes a new
     * one for each test.
     */
    Activity ctx = Robolectric.setupActivity(Activity.class);

    /** 120x80: red, 20 px blue bands at the sides; or the bytes. */
    Uri photo(String bytes) throws IOException {
        // With null, the 6x1 strip is scaled to 120x80 without filtering, so each source pixel
        // becomes a 20 px band: x 0-19 blue, 20-99 red, 100-119 blue. With bytes, the file holds
        // just that text, so it cannot be decoded.
        File f = File.createTempFile("img", ".png", ctx.getCacheDir());
        try (FileOutputStream o = new FileOutputStream(f)) {
            if (bytes != null) o.write(bytes.getBytes());
            else Bitmap.createScaledBitmap(Bitmap.createBitmap(new int[] {BLUE, RED, RED, RED, RED, BLUE},
                    6, 1, ARGB_8888), 120, 80, false).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return Uri.fromFile(f);
    }

    /** a's picker (code) gets a photo; the crop stand-in (203) runs; its result goes back. */
    ShadowActivity pickAndCrop(Activity a, int code, String bytes) throws IOException {
        // The picker must be the next activity started for result. It gets -1 (RESULT_OK) and the
        // photo URI, after which the activity must start the crop for 203.
        var pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(code, pick.requestCode);
        shadowOf(a).receiveResult(pick.intent, -1, new Intent().setData(photo(bytes)));
        var crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(203, crop.requestCode);
        // The crop activity is only created, and whatever result it set on creation is passed back
        // to a.
        var c = shadowOf(Robolectric.buildActivity(CropImageActivity.class, crop.intent).create().get());
        shadowOf(a).receiveResult(crop.intent, c.getResultCode(), c.getResultIntent());
        idle();
        return c;
    }

    /**
     * This advances the main looper's clock by one second, running delayed tasks too.
     */
    void idle() { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); }

    MainActivity_Edit editor() throws IOException {
        // AsyncTasks then run inline on the calling thread, so their work is done before the
        // editor is returned.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // FrameBoundsTask
        // The static frame must be set before the editor is built.
        FrameSelectActivity.selectedFrame = BitmapFactory.decodeStream(ctx.getAssets().open("girlfriendframe/frame1.png"));
        Intent i = new Intent(ctx, MainActivity_Edit.class).putExtra("extra_image_path", photo(null).getPath());
        var e = Robolectric.buildActivity(MainActivity_Edit.class, i).setup().get();
        idle();
        return e;
    }

    /** The frame shows; the photo is centred on, covers and shows in its hole (of 96). */
    void fitted(MainActivity_Edit e, int colour, int x0, int y0, int x1, int y1) {
        // Hole corners are in 96ths of mainPic, so a 288 px wide mainPic gives sx = 3, and a hole
        // from 16 to 80 has its centre at 48 * 3 = 144. The frame view's centre must be within 3
        // px of that, and its size must cover the hole. In the captured layout the hole's centre
        // shows the red photo, and pixel (2, 2) shows colour.
        float sx = e.mainPic.getWidth() / 96f, sy = e.mainPic.getHeight() / 96f, cx = (x0 + x1) / 2f * sx, cy = (y0 + y1) / 2f * sy;
        var lp = (RelativeLayout.LayoutParams) e.currentFrameView.getLayoutParams();
        assertEquals(cx, lp.leftMargin + lp.width / 2f, 3);
        assertEquals(cy, lp.topMargin + lp.height / 2f, 3);
        assertTrue(lp.width >= (x1 - x0) * sx && lp.height >= (y1 - y0) * sy);
        Bitmap shot = e.captureView(e.contentLayout);
        assertEquals(RED, shot.getPixel((int) cx, (int) cy));
        assertEquals(colour, shot.getPixel(2, 2));
    }

    void click(Activity a, int id) { a.findViewById(id).performClick(); }

    String started(Activity a) { return shadowOf(a).getNextStartedActivity().getComponent().getClassName(); }

    @Test public void gridTapPicksCropsOpensEditor() throws IOException {
        var f = Robolectric.setupActivity(FrameSelectActivity.class);
        GridView grid = f.findViewById(R.id.ll_frame_grid);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 1);
        // Alpha 0 at (20, 50) of the selected frame, so item 1 chose frame2.
        assertEquals(0, FrameSelectActivity.selectedFrame.getPixel(20, 50)); // frame2's hole
        Uri cropped = pickAndCrop(f, 143, null).getResultIntent().getData();
        Bitmap b = BitmapFactory.decodeFile(cropped.getPath());
        // Cropping 120x80 to a centred 80x80 keeps x 20-99, which is all red. The AND of the two
        // edge pixels equals RED when both are red.
        assertEquals("80x80", b.getWidth() + "x" + b.getHeight());
        assertEquals(RED, b.getPixel(0, 0) & b.getPixel(79, 0)); // centred: no blue band
        var next = shadowOf(f).getNextStartedActivity();
        assertEquals(MainActivity_Edit.class.getName(), next.getComponent().getClassName());
        assertEquals(cropped.getPath(), next.getStringExtra("extra_image_path"));
    }

    @Test public void unreadableImageReturns204() throws IOException {
        var f = Robolectric.setupActivity(FrameSelectActivity.class);
        f.openImageChooser();
        // Bytes that are not an image make the crop send 204, and the last started activity is
        // still the crop screen, so no editor opened.
        var c = pickAndCrop(f, 143, "not an image");
        assertEquals(204, c.getResultCode());
        assertEquals(CropImageActivity.class.getName(), started(f)); // no editor after it
    }

    @Test public void photoFitsHoleAndDrags() throws IOException {
        var e = editor();
        fitted(e, 0xFFE91E63, 16, 16, 80, 80);
        // A drag of (30, 15) on selectedView must move the frame view 30 px in x.
        e.selectedView.dispatchTouchEvent(obtain(0, 0, ACTION_DOWN, 10, 10, 0));
        e.selectedView.dispatchTouchEvent(obtain(0, 5, ACTION_MOVE, 40, 25, 0));
        assertEquals(30f, e.currentFrameView.getTranslationX(), 0.01);
    }

    @Test public void galleryRemovesAndAddsPhoto() throws IOException {
        var e = editor();
        var g = e.galleryButton;
        // With a photo in place, the gallery button removes it: the container is empty and the
        // button shows g9. Removing again only toasts. The next click asks for a photo with 144,
        // after which the button shows cancel and the new photo fits again.
        g.performClick();
        assertEquals(0, e.iconsContainer.getChildCount());
        assertEquals(R.drawable.g9, shadowOf(g.getDrawable()).getCreatedFromResId());
        e.removeCurrentFrame();
        assertEquals("No view is added!", ShadowToast.getTextOfLatestToast());
        g.performClick();
        pickAndCrop(e, 144, null);
        assertEquals(R.drawable.cancel, shadowOf(g.getDrawable()).getCreatedFromResId());
        fitted(e, 0xFFE91E63, 16, 16, 80, 80);
    }

    @Test public void newFrameRefitsPhoto() throws IOException {
        var e = editor();
        click(e, R.id.ibFrames);
        // Choosing frame item 1 refits the photo to that frame's hole and border colour.
        e.frameListView.performItemClick(null, 1, 1);
        idle();
        fitted(e, 0xFF2196F3, 16, 44, 56, 76);
    }

    @Test public void effectsStickersTextFlipOpacity() throws IOException {
        var e = editor();
        // effect4 puts a colour filter on the photo and on another effect preview.
        click(e, R.id.effect4);
        assertNotNull(e.currentFrameView.getColorFilter());
        assertNotNull(((ImageButton) e.findViewById(R.id.effect7)).getColorFilter()); // its preview
        e.stickerList.performItemClick(null, 1, 1);
        click(e, R.id.ibText);
        var text = shadowOf(e).getNextStartedActivityForResult();
        assertEquals(TextActivity.class.getName(), text.intent.getComponent().getClassName());
        TextActivity.textBitmap = Bitmap.createBitmap(30, 10, ARGB_8888);
        // Code 0 (cancelled) adds no sticker, while -1 adds the text sticker as child 4.
        shadowOf(e).receiveResult(text.intent, 0, null); // backed out: no sticker
        assertEquals(4, e.contentLayout.getChildCount());
        shadowOf(e).receiveResult(text.intent, -1, null);
        assertTrue(e.contentLayout.getChildAt(4) instanceof StickerImageView); // the text
        click(e, R.id.ibflip);
        // Flip turns iconsContainer 180 degrees about Y, and opacity progress 50 gives the frame
        // view alpha 0.5.
        assertEquals(180f, e.iconsContainer.getRotationY(), 0);
        ((SeekBar) e.findViewById(R.id.sbFrameOpacity)).setProgress(50);
        assertEquals(0.5f, e.currentFrameView.getAlpha(), 0.001);
    }

    @Test public void nextSavesAndShares() throws IOException {
        var e = editor();
        e.stickerList.performItemClick(null, 0, 0);
        // Next hides the sticker's delete handle, saves into a folder named PhotoStore.folderName,
        // and opens ShareActivity. The first byte 0xFF is the start of a JPEG file, and the saved
        // width equals contentLayout's width. Back then returns to FrameSelectActivity.
        click(e, R.id.ibNext);
        assertEquals(View.GONE, e.currentSticker.deleteHandle.getVisibility());
        assertEquals(PhotoStore.folderName, new File(PhotoStore.filePath).getParentFile().getName());
        assertEquals(0xFF, new FileInputStream(PhotoStore.filePath).read()); // JPEG
        assertEquals(e.contentLayout.getWidth(), PhotoStore.savedBitmap.getWidth());
        assertEquals(ShareActivity.class.getName(), started(e));
        e.onBackPressed();
        assertEquals(FrameSelectActivity.class.getName(), started(e));
    }

    @Test public void nextThatCannotSaveStaysAndSaysSo() throws IOException {
        var e = editor();
        // A plain file placed where the folder under Download belongs makes the save fail, so the
        // editor must toast and start nothing.
        File dir = new File(android.os.Environment.getExternalStoragePublicDirectory("Download"), PhotoStore.folderName);
        dir.getParentFile().mkdirs();
        new FileOutputStream(dir).close(); // a file where the folder belongs
        click(e, R.id.ibNext);
        assertEquals("The image could not be saved", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(e).getNextStartedActivity());
    }
}
