/*
 * Robolectric tests of the free-hand crop flow. CropImgActivity starts CropImgActivity1 for a
 * result, and the photo goes in and the cropped bitmap comes out through the static
 * EditActivity.pickedBitmap. On success the parent copies that bitmap to
 * StartActivity.currentBitmap and moves on to erasing. Native graphics mode lets pixel reads see
 * what the crop really drew.
 */
package com.example.girlfriendphotoeditor.girlfriend.GirlFriendPhotoEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.example.girlfriendphotoeditor.girlfriend.GirlFriendPhotoEditor.Erase.EraseActivity;
import com.example.girlfriendphotoeditor.girlfriend.GirlFriendPhotoEditor.Erase.FreeCropView;
import com.example.girlfriendphotoeditor.girlfriend.R;
import com.example.girlfriendphotoeditor.girlfriend.StartActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImgActivity1Test {
    private Bitmap photo;

    @Before
    public void setUp() {
        // 300x300 stays 300x300 on the default 320x470 screen.
        photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        // Inputs go through static fields, so each test sets both; currentBitmap starts null so
        // the cancel test can show it stays untouched.
        EditActivity.pickedBitmap = photo;
        StartActivity.currentBitmap = null;
    }

    private CropImgActivity1 open(Intent intent) {
        CropImgActivity1 a = Robolectric.buildActivity(CropImgActivity1.class, intent).setup().get();
        // Runs what setup posted to the main looper, so the views are ready before touches arrive.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * Takes x,y pairs: the first becomes ACTION_DOWN, the last ACTION_UP and the rest ACTION_MOVE,
     * so five pairs give down, three moves and up, with event times 2 ms apart.
     */
    private void trace(CropImgActivity1 a, int... xy) {
        long t0 = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            a.freeCropView.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + i, action, xy[i], xy[i + 1], 0));
        }
    }

    private void done(CropImgActivity1 a) {
        a.findViewById(R.id.done).performClick();
        // Advances the main looper 200 ms so that work the done button posts with a delay runs
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @Test
    public void closedTraceKeepsInsideAndGoesOnToErase() {
        CropImgActivity crop = Robolectric.buildActivity(CropImgActivity.class).setup().get();
        Intent request = shadowOf(crop).getNextStartedActivity();
        CropImgActivity1 a = open(request);
        // A square from (100,100) round to (100,105), ending 5 px short of its start, which the
        // view counts as closed.
        trace(a, 100, 100, 200, 100, 200, 200, 100, 200, 100, 105);
        assertTrue(FreeCropView.isClosed());
        done(a);

        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        Bitmap result = EditActivity.pickedBitmap;
        assertNotSame(photo, result);
        // Inside the square the red photo is kept; the corner (260,30), outside it, is fully
        // transparent.
        assertTrue(Color.alpha(result.getPixel(150, 150)) > 200);
        assertEquals(255, Color.red(result.getPixel(150, 150)));
        assertEquals(0, Color.alpha(result.getPixel(260, 30)));

        // Feeding RESULT_OK back to the parent must copy the cropped bitmap over, start the erase
        // screen and finish.
        shadowOf(crop).receiveResult(request, Activity.RESULT_OK, null);
        assertSame(result, StartActivity.currentBitmap);
        assertEquals(EraseActivity.class.getName(),
                shadowOf(crop).getNextStartedActivity().getComponent().getClassName());
        assertTrue(crop.isFinishing());
    }

    @Test
    public void openTraceKeepsOutside() {
        CropImgActivity1 a = open(null);
        // An open path down x=250 and then along y=250; (200,200) lies in the triangle the path
        // makes with a line joining its ends, and (80,80) lies outside it.
        trace(a, 250, 50, 250, 150, 250, 250, 150, 250, 50, 250);
        assertFalse(FreeCropView.isClosed());
        done(a);

        Bitmap result = EditActivity.pickedBitmap;
        // The blur also feathers the photo's own border, so the kept corner is read 80 px in.
        assertEquals(255, Color.alpha(result.getPixel(80, 80)));
        assertTrue(Color.alpha(result.getPixel(200, 200)) < 30);
    }

    @Test
    public void cancelledCropFinishesWithoutErase() {
        CropImgActivity crop = Robolectric.buildActivity(CropImgActivity.class).setup().get();
        Intent request = shadowOf(crop).getNextStartedActivity();
        shadowOf(crop).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertTrue(crop.isFinishing());
        // Cancel finishes the parent without starting anything or touching currentBitmap.
        assertEquals(null, shadowOf(crop).getNextStartedActivity());
        assertEquals(null, StartActivity.currentBitmap);
    }

    @Test
    public void doneWithoutTraceAsksToCrop() {
        CropImgActivity1 a = open(null);
        done(a);
        // The snackbar's text view is found through the window's decor view, and the photo stays
        // the same object.
        TextView text = a.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        assertEquals("Please Crop it", text.getText().toString());
        assertFalse(a.isFinishing());
        assertSame(photo, EditActivity.pickedBitmap);
    }

    @Test
    public void resetClearsTrace() {
        CropImgActivity1 a = open(null);
        trace(a, 10, 10, 60, 60, 10, 60);
        a.findViewById(R.id.reset).performClick();
        // points is static, so it is shared by every FreeCropView.
        assertTrue(FreeCropView.points.isEmpty());
    }

    @Test
    public void rotateSwapsWidthAndHeight() {
        photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        EditActivity.pickedBitmap = photo;
        CropImgActivity1 a = open(null);
        a.findViewById(R.id.rotate).performClick();
        assertEquals(200, a.imageBitmap.getWidth());
        assertEquals(300, a.imageBitmap.getHeight());
        // The container's layout size follows the rotated bitmap, and the container still holds
        // one child, so rotating replaces the view rather than adding one.
        assertEquals(200, a.cropContainer.getLayoutParams().width);
        assertEquals(300, a.cropContainer.getLayoutParams().height);
        assertEquals(1, a.cropContainer.getChildCount());
    }

    @Test
    public void tapHidesHelpOverlay() {
        CropImgActivity1 a = open(null);
        a.findViewById(R.id.closeView).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.closeView).getVisibility());
    }
}
