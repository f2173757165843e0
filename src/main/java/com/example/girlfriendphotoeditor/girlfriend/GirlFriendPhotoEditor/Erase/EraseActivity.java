/*
 * Runs the background-erasing screen for the bitmap shared through StartActivity.currentBitmap.
 * Once the layout is measured, the bitmap is scaled to the container, and two DrawingView
 * instances are stacked in the main layout. Each toolbar button sets the top view's mode, turns
 * its touch handling on or off, and decides which slider panel slides up. Slider changes feed
 * offset, radius and threshold into that view. Save puts the view's final bitmap back into the
 * shared field and opens EditActivity; Back returns to CropImgActivity.
 */
package com.example.girlfriendphotoeditor.girlfriend.GirlFriendPhotoEditor.Erase;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import app.res.AdManager;

import com.example.girlfriendphotoeditor.girlfriend.GirlFriendPhotoEditor.CropImgActivity;
import com.example.girlfriendphotoeditor.girlfriend.GirlFriendPhotoEditor.EditActivity;
import com.example.girlfriendphotoeditor.girlfriend.R;
import com.example.girlfriendphotoeditor.girlfriend.StartActivity;

import imaging.BitmapScaler;
import editor.DragTouchListener;

public class EraseActivity extends AppCompatActivity implements View.OnClickListener {
    public LinearLayout autoButton;
    public ImageView autoImage;
    public FrameLayout bottomLayer;
    /**
     * The view the user edits. It is null until setupDrawingViews runs from the posted Runnable,
     * and every slider listener and button case acts on it.
     */
    public DrawingView drawingView;
    public ImageView backButton;
    public LinearLayout manualButton;
    public ImageView manualImage;
    /**
     * A second DrawingView placed beneath drawingView. It is set to mode 5 with touch disabled,
     * and only the Restore button makes it visible.
     */
    public DrawingView overlayView;
    public LinearLayout offsetLayout;
    public RelativeLayout mainLayout;
    public ImageView redoButton;
    public LinearLayout restoreButton;
    public ImageView restoreImage;
    /**
     * offsetSeekBar and offsetSeekBar1 share one listener, so moving either one changes the same
     * offset on drawingView.
     */
    public SeekBar offsetSeekBar;
    public SeekBar offsetSeekBar1;
    public SeekBar radiusSeekBar;
    public ImageView saveButton;
    public SeekBar thresholdSeekBar;
    public LinearLayout thresholdLayout;
    public ImageView undoButton;
    public LinearLayout zoomButton;
    public ImageView zoomImage;

    /**
     * Called once from onCreate after setContentView, because findViewById needs the inflated
     * layout. It gives the eight toolbar controls this activity as their click listener, attaches
     * the slider listeners, and defers building the drawing views until layout is done.
     */
    public final void initViews() {
        this.backButton = findViewById(R.id.iv_Back);
        this.backButton.setOnClickListener(this);
        this.saveButton = findViewById(R.id.iv_save);
        this.saveButton.setOnClickListener(this);
        this.zoomButton = findViewById(R.id.iv_Zoom);
        this.zoomButton.setOnClickListener(this);
        this.restoreButton = findViewById(R.id.iv_Restore);
        this.restoreButton.setOnClickListener(this);
        this.autoButton = findViewById(R.id.iv_Auto);
        this.autoButton.setOnClickListener(this);
        this.manualButton = findViewById(R.id.iv_Manual);
        this.manualButton.setOnClickListener(this);
        this.redoButton = findViewById(R.id.iv_Redo);
        this.redoButton.setOnClickListener(this);
        this.undoButton = findViewById(R.id.iv_Undo);
        this.undoButton.setOnClickListener(this);
        this.offsetLayout = findViewById(R.id.lay_offset_seek);
        this.radiusSeekBar = findViewById(R.id.radius_seekbar);
        this.offsetSeekBar = findViewById(R.id.offset_seekbar);
        this.thresholdLayout = findViewById(R.id.lay_threshold_seek);
        this.thresholdSeekBar = findViewById(R.id.threshold_seekbar);
        this.offsetSeekBar1 = findViewById(R.id.offset_seekbar1);
        SeekBar.OnSeekBarChangeListener offsetListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                // Progress is shifted down by 300, so a progress of 500 gives an offset of 200.
                // The button cases undo this by setting the progress to getOffset() + 300.
                drawingView.setOffset(i - 300);
                drawingView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        this.offsetSeekBar1.setOnSeekBarChangeListener(offsetListener);
        this.offsetSeekBar.setOnSeekBarChangeListener(offsetListener);
        this.mainLayout = findViewById(R.id.main_rel);
        // Wait for layout so the bitmap can be scaled to the container size
        this.mainLayout.post(new Runnable() {
            @Override
            public void run() {
                // The bitmap is read only at this point, so any change to the shared field after
                // layout is not picked up by this screen.
                setupDrawingViews(StartActivity.currentBitmap);
            }
        });
        this.radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                // Adding 10 keeps the smallest radius at 10 when the bar is at 0. The progress of
                // 18 set in setupDrawingViews gives a radius of 28.
                drawingView.setRadius(i + 10);
                drawingView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.thresholdSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                // Progress plus 10 again, so the initial progress of 20 gives a threshold of 30.
                // Unlike the other listeners, this one does not call invalidate.
                drawingView.setThreshold(seekBar.getProgress() + 10);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.restoreImage = findViewById(R.id.image_restore);
        this.zoomImage = findViewById(R.id.image_zoom);
        this.autoImage = findViewById(R.id.image_auto);
        this.manualImage = findViewById(R.id.image_manual);
        this.bottomLayer = findViewById(R.id.bootmlayer);
    }

    /**
     * Each mode button calls this first, so at most one of the two slider panels is visible after
     * it runs.
     */
    public final void hideOffsetLayouts() {
        this.offsetLayout.setVisibility(View.GONE);
        this.thresholdLayout.setVisibility(View.GONE);
    }

    /**
     * Builds both drawing views and resets the container. The setProgress calls come after
     * drawingView exists, so the listeners push the starting offset, radius and threshold into it.
     * offsetSeekBar1 is left unset here.
     */
    public final void setupDrawingViews(Bitmap bitmap) {
        this.drawingView = new DrawingView(this);
        this.overlayView = new DrawingView(this);
        // mainLayout reports a nonzero width and height only after layout, which is why this
        // method runs from mainLayout.post.
        this.drawingView.setImageBitmap(BitmapScaler.scaleBitmap(bitmap, this.mainLayout.getWidth(), this.mainLayout.getHeight()));
        this.drawingView.enableTouch(false);
        this.drawingView.setMODE(0);
        this.drawingView.invalidate();
        this.offsetSeekBar.setProgress(500);
        this.radiusSeekBar.setProgress(18);
        this.thresholdSeekBar.setProgress(20);
        RelativeLayout relativeLayout = findViewById(R.id.main_rel_parent);
        // Pins the parent to its current measured size by giving it fixed layout params built from
        // its own width and height.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(relativeLayout.getWidth(), relativeLayout.getHeight());
        this.mainLayout.removeAllViews();
        // Resets any scaling left on the container before the new views are added.
        this.mainLayout.setScaleX(1.0f);
        this.mainLayout.setScaleY(1.0f);
        // overlayView is added first so that drawingView, added after it, draws on top.
        this.mainLayout.addView(this.overlayView);
        this.mainLayout.addView(this.drawingView);
        relativeLayout.setLayoutParams(layoutParams);
        this.overlayView.setMODE(5);
        this.overlayView.enableTouch(false);
        this.drawingView.invalidate();
        this.overlayView.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_erase);
        // Sets up the ad manager and loads a banner into the layout's banner view before the erase
        // views are wired.
        AdManager adManager = new AdManager(this);
        adManager.initialize(this);
        adManager.loadBanner(findViewById(R.id.banner), this);
        // Hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initViews();
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onClick(View view) {
        // One slide animation is created per click. It moves content up from 200 pixels below, and
        // setFillAfter keeps the final position. Only Auto, Manual and Restore start it on
        // bottomLayer.
        TranslateAnimation slideUpAnimation = new TranslateAnimation(0.0f, 0.0f, 200.0f, 0.0f);
        switch (view.getId()) {
            case R.id.iv_Auto:
                hideOffsetLayouts();
                this.overlayView.setVisibility(View.GONE);
                // Syncs offsetSeekBar1 with the current offset (offset + 300) before the threshold
                // panel is shown, so the slider does not jump the offset.
                this.offsetSeekBar1.setProgress(this.drawingView.getOffset() + 300);
                this.thresholdLayout.setVisibility(View.VISIBLE);
                slideUpAnimation.setDuration(500L);
                slideUpAnimation.setFillAfter(true);
                this.bottomLayer.startAnimation(slideUpAnimation);
                this.drawingView.enableTouch(true);
                // Clearing the drag listener set by Zoom stops container drags from competing with
                // drawing touches.
                this.mainLayout.setOnTouchListener(null);
                this.drawingView.setMODE(2);
                this.drawingView.invalidate();
                return;
            case R.id.iv_Back:
                hideOffsetLayouts();
                this.overlayView.setVisibility(View.GONE);
                // finish() keeps this screen off the back stack; Save below does not call it.
                startActivity(new Intent(this, CropImgActivity.class));
                finish();
                return;
            case R.id.iv_Manual:
                hideOffsetLayouts();
                this.overlayView.setVisibility(View.GONE);
                this.offsetSeekBar.setProgress(this.drawingView.getOffset() + 300);
                this.drawingView.enableTouch(true);
                this.mainLayout.setOnTouchListener(null);
                this.drawingView.setMODE(1);
                this.drawingView.invalidate();
                this.offsetLayout.setVisibility(View.VISIBLE);
                slideUpAnimation.setDuration(500L);
                slideUpAnimation.setFillAfter(true);
                this.bottomLayer.startAnimation(slideUpAnimation);
                return;
            case R.id.iv_Redo:
                // The dialog is non-cancelable, so input is blocked while it shows. The worker
                // thread posts redo() to the UI thread, because the view must be changed there,
                // then sleeps 500 ms before dismissing. The dialog therefore stays up for at least
                // that long, whatever the redo costs.
                final ProgressDialog redoDialog = ProgressDialog.show(this, "", getString(R.string.redoing) + "...", true);
                redoDialog.setCancelable(false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            EraseActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    drawingView.redo();
                                }
                            });
                            Thread.sleep(500L);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        redoDialog.dismiss();
                    }
                }).start();
                return;
            case R.id.iv_Restore:
                hideOffsetLayouts();
                // Restore is the only mode that shows overlayView beneath the drawing view,
                // together with the offset panel.
                this.overlayView.setVisibility(View.VISIBLE);
                // Same offset-to-progress mapping as Manual: an offset of 200 shows as progress
                // 500.
                this.offsetSeekBar.setProgress(this.drawingView.getOffset() + 300);
                this.offsetLayout.setVisibility(View.VISIBLE);
                slideUpAnimation.setDuration(500L);
                slideUpAnimation.setFillAfter(true);
                this.bottomLayer.startAnimation(slideUpAnimation);
                this.drawingView.enableTouch(true);
                this.mainLayout.setOnTouchListener(null);
                this.drawingView.setMODE(4);
                this.drawingView.invalidate();
                return;
            case R.id.iv_Undo:
                // Same dialog, worker thread and 500 ms pause as Redo, but it posts undo()
                // instead.
                final ProgressDialog undoDialog = ProgressDialog.show(this, "", getString(R.string.undoing) + "...", true);
                undoDialog.setCancelable(false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            EraseActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    drawingView.undo();
                                }
                            });
                            Thread.sleep(500L);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        undoDialog.dismiss();
                    }
                }).start();
                return;
            case R.id.iv_Zoom:
                hideOffsetLayouts();
                this.overlayView.setVisibility(View.GONE);
                // Zoom mode turns off drawing touches and sets mode 0. The DragTouchListener on
                // mainLayout then moves the container instead. setupDrawingViews resets its scale
                // to 1.
                this.drawingView.enableTouch(false);
                this.mainLayout.setOnTouchListener(new DragTouchListener());
                this.drawingView.setMODE(0);
                this.drawingView.invalidate();
                return;
            case R.id.iv_save:
                hideOffsetLayouts();
                // Overwrites the shared bitmap, so EditActivity gets the erased result through
                // StartActivity.currentBitmap rather than through the Intent.
                StartActivity.currentBitmap = this.drawingView.getFinalBitmap();
                startActivity(new Intent(this, EditActivity.class));
                return;
            default:
                return;
        }
    }
}
