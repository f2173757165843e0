/*
 * Robolectric tests for EditActivity's stickers: girl stickers from the front and back lists, one
 * sticker from each asset-folder category, text stickers that come back from TextActivity, and
 * touch handling (drag, delete, select, deselect). Each test gets a fresh editor built on a 40x20
 * bitmap. The helpers share the field a: tapGirl and the category tests add a sticker, last()
 * picks up the newest child of stickerContainer, and tap() sends a down-move-up gesture and then
 * drains the main looper so the view changes are applied before the asserts run.
 */
package com.example.girlfriendphotoeditor.girlfriend.GirlFriendPhotoEditor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;

import com.example.girlfriendphotoeditor.girlfriend.NewStickerView.MyAppStickerView;
import com.example.girlfriendphotoeditor.girlfriend.R;
import com.example.girlfriendphotoeditor.girlfriend.StartActivity;
import com.example.girlfriendphotoeditor.girlfriend.Text.StickerImageView;
import com.example.girlfriendphotoeditor.girlfriend.Text.TextActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The fixed 360x640 dp screen gives stickerContainer a real size for the centring and corner-tap
 * checks, and NATIVE graphics gives the bitmaps real pixels for getPixel.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class EditActivityStickerTest {
    private EditActivity a;

    @Before
    public void setUp() {
        // This is set before buildActivity so every test starts the editor from the same 40x20
        // bitmap.
        StartActivity.currentBitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        a = Robolectric.buildActivity(EditActivity.class).setup().get();
        // Draining the looper runs layout and any posted work, so widths and positions read later
        // are final.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Bitmap shown(ImageView v) {
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    /**
     * The newest sticker is the container's last child; on an empty container the index is -1 and
     * ViewGroup returns null.
     */
    private View last() {
        return a.stickerContainer.getChildAt(a.stickerContainer.getChildCount() - 1);
    }

    /**
     * This opens the sticker panel and picks the list with faceId. It checks that the adapter
     * holds one entry per file in the asset folder, that entries are "folder/..." paths and that
     * item 1 renders a drawable. It then clicks item 1 and returns the added sticker. The folder
     * needs at least two files.
     */
    private MyAppStickerView tapGirl(int faceId, String folder) throws Exception {
        a.findViewById(R.id.stickers).performClick();
        a.findViewById(faceId).performClick();
        Adapter list = a.girlStickerList.getAdapter();
        assertEquals(a.getAssets().list(folder).length, list.getCount());
        assertTrue(((String) list.getItem(1)).startsWith(folder + "/"));
        assertNotNull(((ImageView) list.getView(1, null, a.girlStickerList)).getDrawable());
        // This clicks position 1 with id 1; the view argument is null, so the handler must not
        // need the clicked row view.
        a.girlStickerList.performItemClick(null, 1, 1);
        return (MyAppStickerView) last();
    }

    /**
     * With dx and dy both 0 this is a plain tap; the event times 0, 10 and 20 ms keep the events
     * in order.
     */
    private void tap(View v, float x, float y, float dx, float dy) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void frontAndBackGirlStickers() throws Exception {
        MyAppStickerView s = tapGirl(R.id.frontfacegirl, "stikerlist");
        // The centre is the left edge plus half the layout width; for a new sticker it must lie
        // within 1 px of the container's middle, on both axes.
        float centre = s.getX() + s.getLayoutParams().width / 2f;
        assertTrue(a.stickerContainer.getWidth() > 0);
        assertEquals(a.stickerContainer.getWidth() / 2f, centre, 1f);
        assertEquals(a.stickerContainer.getHeight() / 2f, s.getY() + s.getLayoutParams().height / 2f, 1f);
        assertEquals(View.VISIBLE, s.border.getVisibility());
        // The front-face list leaves the flip button and the gallery girl hidden, while the
        // back-face list at the next step shows both.
        assertEquals(View.GONE, a.flipButton.getVisibility());
        assertEquals(View.GONE, a.galleryGirlImage.getVisibility());

        tapGirl(R.id.backfacegirl, "stikerlist2");
        assertEquals(View.VISIBLE, a.flipButton.getVisibility());
        assertEquals(View.VISIBLE, a.galleryGirlImage.getVisibility());
    }

    @Test
    public void eachCategoryListsItsFolderAndAddsTheSticker() throws Exception {
        // ids and folders are paired by index, so both arrays must keep the same length and order.
        int[] ids = {R.id.text, R.id.love, R.id.couple, R.id.Art, R.id.smiley};
        String[] folders = {"textstr", "heart", "couple", "art", "smiley"};
        for (int i = 0; i < ids.length; i++) {
            a.findViewById(ids[i]).performClick();
            Adapter list = a.allStrList.getAdapter();
            String[] files = a.getAssets().list(folders[i]);
            assertEquals(files.length, list.getCount());
            assertEquals(folders[i] + "/" + files[1], list.getItem(1));
            a.allStrList.performItemClick(null, 1, 1);
            // The asset and the shown bitmap are compared at one pixel, so both must be at least
            // 49 px in each direction.
            Bitmap asset = BitmapFactory.decodeStream(a.getAssets().open(folders[i] + "/" + files[1]));
            Bitmap shown = shown(((MyAppStickerView) last()).imageView);
            assertEquals(asset.getPixel(48, 48), shown.getPixel(48, 48));
            assertEquals(View.GONE, a.stickerOptionLayout.getVisibility());
        }
        // Besides the five category stickers the container holds three other children, for example
        // 8 children minus 3 gives 5.
        assertEquals(5, a.stickerContainer.getChildCount() - 3);
    }

    @Test
    public void textButtonOpensTextActivityWhoseTextBecomesASticker() {
        a.findViewById(R.id.textbtn).performClick();
        // The recorded intent is reused below to send TextActivity's result back to the editor.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(TextActivity.class.getName(), started.intent.getComponent().getClassName());

        ActivityController<TextActivity> c = Robolectric.buildActivity(TextActivity.class, started.intent).setup();
        TextActivity t = c.get();
        // Done with empty input only shows a toast and leaves TextActivity open.
        t.findViewById(R.id.text_done).performClick();
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertFalse(t.isFinishing());

        ((EditText) t.findViewById(R.id.text_input)).setText("Hello");
        t.findViewById(R.id.text_done).performClick();
        assertTrue(t.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(t).getResultCode());
        Bitmap text = TextActivity.textBitmap;
        assertTrue(text.getWidth() > text.getHeight());
        // Despite its name, red counts every fully opaque pixel, of any colour.
        int red = 0;
        for (int x = 0; x < text.getWidth(); x++)
            for (int y = 0; y < text.getHeight(); y++) if (Color.alpha(text.getPixel(x, y)) == 255) red++;
        assertTrue(red > 0);

        int count = a.stickerContainer.getChildCount();
        // A cancelled result adds no child; an OK result adds a StickerImageView showing the very
        // TextActivity.textBitmap object.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals(count, a.stickerContainer.getChildCount());
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        StickerImageView s = (StickerImageView) last();
        assertSame(text, shown((ImageView) s.mainView));
    }

    @Test
    public void stickerDragsAndDeletesAndEmptyTapHidesAllControls() throws Exception {
        MyAppStickerView s = tapGirl(R.id.frontfacegirl, "stikerlist");
        shadowOf(Looper.getMainLooper()).idle();
        float x = s.getX(), y = s.getY();
        // The press lands 40 px inside the sticker's corner, and the sticker must move by exactly
        // the drag (30, 20).
        tap(a.stickerContainer, x + 40, y + 40, 30, 20);
        assertEquals(x + 30, s.getX(), 0.01f);
        assertEquals(y + 20, s.getY(), 0.01f);

        s.deleteHandle.performClick();
        assertNull(s.getParent());

        MyAppStickerView g = tapGirl(R.id.frontfacegirl, "stikerlist");
        // Setting the static bitmap directly lets addTextSticker run without going through
        // TextActivity.
        TextActivity.textBitmap = Bitmap.createBitmap(30, 10, Bitmap.Config.ARGB_8888);
        a.addTextSticker();
        StickerImageView t = (StickerImageView) last();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(t.mainView.getBackground());
        assertEquals(View.VISIBLE, t.deleteHandle.getVisibility());
        int w = a.stickerContainer.getWidth(), h = a.stickerContainer.getHeight();
        // A tap 2 px from the container's bottom-right corner hits no sticker and must hide the
        // border, handles and background of every sticker of both kinds.
        tap(a.stickerContainer, w - 2, h - 2, 0, 0);
        assertEquals(View.GONE, g.border.getVisibility());
        assertEquals(View.GONE, g.deleteHandle.getVisibility());
        assertNull(t.mainView.getBackground());
        assertEquals(View.GONE, t.deleteHandle.getVisibility());

        a.addTextSticker();
        StickerImageView t2 = (StickerImageView) last();
        // Tapping t at its own (5, 5) selects it while t2 stays unselected, so only one text
        // sticker shows its handle.
        tap(t, 5, 5, 0, 0);
        assertEquals(View.VISIBLE, t.deleteHandle.getVisibility());
        assertEquals(View.GONE, t2.deleteHandle.getVisibility());
    }
}
