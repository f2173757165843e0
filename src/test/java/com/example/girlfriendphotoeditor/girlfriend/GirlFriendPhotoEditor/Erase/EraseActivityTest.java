/*
 * Robolectric tests for EraseActivity: manual circle erase, auto erase by colour, restore, undo
 * and redo, zoom dragging, save and back, all on a 100x100 photo that is red on the left and blue
 * on the right. touch() turns a pixel of the final bitmap into view coordinates, which assumes the
 * bitmap is centred in DrawingView and adds the view's offset, so each tap edits exactly the named
 * pixel. Results are always read through getFinalBitmap, and cleared() counts its fully
 * transparent pixels.
 */
package com.example.girlfriendphotoeditor.girlfriend.GirlFriendPhotoEditor.Erase;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.example.girlfriendphotoeditor.girlfriend.GirlFriendPhotoEditor.CropImgActivity;
import com.example.girlfriendphotoeditor.girlfriend.GirlFriendPhotoEditor.EditActivity;
import com.example.girlfriendphotoeditor.girlfriend.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class EraseActivityTest {
    private EraseActivity activity;

    @Before
    public void setUp() {
        // Left half red, right half blue.
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 100; y++) {
                photo.setPixel(x, y, x < 50 ? Color.RED : Color.BLUE);
            }
        }
        StartActivity.currentBitmap = photo;
        activity = Robolectric.buildActivity(EraseActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        // The final bitmap can be larger than the photo (tests touch row 140 and w/4 + 200), so a
        // laid-out main layout is required.
        assertTrue(activity.mainLayout.getWidth() > 100);
    }

    private Bitmap result() {
        return activity.drawingView.getFinalBitmap();
    }

    /** A touch on drawingView whose edit point (offset above the finger) is bitmap pixel (bx, by). */
    private void touch(int action, int bx, int by) {
        DrawingView view = activity.drawingView;
        Bitmap b = result();
        // For example, a 360 px wide view and a 300 px bitmap give a left edge at 30, so bx 40
        // becomes x 70. In y, the offset puts the finger that far below the edited pixel.
        float x = (view.getWidth() - b.getWidth()) / 2f + bx;
        float y = (view.getHeight() - b.getHeight()) / 2f + by + view.getOffset();
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private void tap(int bx, int by) {
        touch(MotionEvent.ACTION_DOWN, bx, by);
        touch(MotionEvent.ACTION_UP, bx, by);
    }

    /**
     * This scans the whole bitmap, so the count covers every pixel cleared by all steps so far.
     */
    private int cleared() {
        Bitmap b = result();
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                if (Color.alpha(b.getPixel(x, y)) == 0) n++;
            }
        }
        return n;
    }

    private void clickAndWait(View button) throws InterruptedException {
        button.performClick();
        // This waits 200 ms of real time before draining the main looper, so results of the click
        // that arrive late are applied before the checks.
        Thread.sleep(200);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void manualEraseClearsCircleAtOffsetPointAndRadiusSliderSizesIt() {
        activity.manualButton.performClick();
        // Manual mode uses offset 200, so pixel (w/4, w/4 + 200), where the finger was, must stay
        // red, and only the offset point is erased.
        assertEquals(200, activity.drawingView.getOffset());
        int w = result().getWidth();
        tap(w / 4, w / 4);
        assertEquals(0, Color.alpha(result().getPixel(w / 4, w / 4)));
        assertEquals(Color.RED, result().getPixel(w / 4, w / 4 + 200));
        int small = cleared();
        // More than 1000 cleared pixels shows a circle, not a point. After the slider is set to
        // 40, the second circle, in the blue half, must add more than twice the first.
        assertTrue(small > 1000);
        activity.radiusSeekBar.setProgress(40);
        tap(3 * w / 4, w / 4);
        assertTrue(cleared() - small > 2 * small);
    }

    @Test
    public void autoEraseClearsOneColourAndKeepsTheOther() {
        activity.autoButton.performClick();
        Bitmap before = result();
        int w = before.getWidth(), h = before.getHeight();
        // A tap in the red half clears red everywhere, even at (0, 0) and the bottom row. The
        // samples sit 3 px either side of the middle seam so each is clearly in one half, and blue
        // is untouched.
        tap(w / 4, h / 2);
        Bitmap after = result();
        assertEquals(0, Color.alpha(after.getPixel(0, 0)));
        assertEquals(0, Color.alpha(after.getPixel(w / 2 - 3, h - 1)));
        assertEquals(Color.BLUE, after.getPixel(w / 2 + 3, 0));
        assertEquals(Color.BLUE, after.getPixel(w - 1, h - 1));
    }

    @Test
    public void restorePaintsOriginalBack() {
        activity.manualButton.performClick();
        tap(40, 40);
        assertEquals(0, Color.alpha(result().getPixel(40, 40)));
        // Restore mode shows overlayView, and restoring the same point must bring back red and
        // leave no cleared pixel at all.
        activity.restoreButton.performClick();
        assertEquals(View.VISIBLE, activity.overlayView.getVisibility());
        tap(40, 40);
        assertEquals(Color.RED, result().getPixel(40, 40));
        assertEquals(0, cleared());
    }

    @Test
    public void undoRevertsLastStepAndRedoAppliesIt() throws Exception {
        activity.manualButton.performClick();
        tap(40, 40);
        int erased = cleared();
        // (40, 140) is still in the red half. Undo must take back only this second circle, and
        // redo must clear it again.
        tap(40, 140);
        clickAndWait(activity.undoButton);
        assertEquals(erased, cleared());
        assertEquals(Color.RED, result().getPixel(40, 140));
        clickAndWait(activity.redoButton);
        assertEquals(0, Color.alpha(result().getPixel(40, 140)));
    }

    @Test
    public void zoomDragMovesMainLayoutAndDoesNotDraw() {
        activity.manualButton.performClick();
        // In zoom mode a drag from (100, 100) to (140, 130) moves mainLayout by (40, 30) and
        // erases nothing.
        activity.zoomButton.performClick();
        View main = activity.mainLayout;
        main.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 140, 130, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 140, 130, 0));
        assertEquals(40f, main.getTranslationX(), 0.01f);
        assertEquals(30f, main.getTranslationY(), 0.01f);
        assertEquals(0, cleared());
    }

    @Test
    public void saveOpensEditScreenWithErasedBitmap() {
        activity.manualButton.performClick();
        tap(40, 40);
        // Save writes the erased bitmap to StartActivity.currentBitmap at the size of the final
        // bitmap (pixel row 140 exists) and opens EditActivity.
        activity.saveButton.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, Color.alpha(StartActivity.currentBitmap.getPixel(40, 40)));
        assertEquals(Color.RED, StartActivity.currentBitmap.getPixel(40, 140));
    }

    @Test
    public void backOpensCropStepAndFinishes() {
        // Back opens CropImgActivity and also finishes the erase screen.
        activity.backButton.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropImgActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
