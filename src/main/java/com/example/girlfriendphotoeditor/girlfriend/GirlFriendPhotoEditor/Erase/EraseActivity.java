package com.example.girlfriendphotoeditor.girlfriend.GirlFriendPhotoEditor.Erase;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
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

/**
 * Screen for erasing parts of the current image. It stacks two DrawingViews in mainLayout, and the
 * toolbar switches the top view between modes 0, 1, 2 and 4 and toggles the overlay.
 */
public class EraseActivity extends AppCompatActivity implements View.OnClickListener {
    public LinearLayout autoButton;
    public ImageView autoImage;
    public FrameLayout bootLayer;
    public DrawingView drawingView;
    public ImageView backButton;
    public LinearLayout manualButton;
    public ImageView manualImage;
    public DrawingView overlayView;
    public LinearLayout offsetLayout;
    public RelativeLayout mainLayout;
    public ImageView redoButton;
    public LinearLayout restoreButton;
    public ImageView restoreImage;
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
     * Static accessors let the anonymous listeners below reach the views through the activity
     * instance.
     */
    public static DrawingView getDrawingView(EraseActivity eraseActivity) {
        return eraseActivity.drawingView;
    }

    public static void loadBitmap(EraseActivity eraseActivity, Bitmap bitmap) {
        eraseActivity.setupDrawingViews(bitmap);
    }

    public final void initViews() {
        ImageView imageView = (ImageView) findViewById(R.id.iv_Back);
        this.backButton = imageView;
        imageView.setOnClickListener(this);
        ImageView imageView2 = (ImageView) findViewById(R.id.iv_save);
        this.saveButton = imageView2;
        imageView2.setOnClickListener(this);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.iv_Zoom);
        this.zoomButton = linearLayout;
        linearLayout.setOnClickListener(this);
        LinearLayout linearLayout2 = (LinearLayout) findViewById(R.id.iv_Restore);
        this.restoreButton = linearLayout2;
        linearLayout2.setOnClickListener(this);
        LinearLayout linearLayout3 = (LinearLayout) findViewById(R.id.iv_Auto);
        this.autoButton = linearLayout3;
        linearLayout3.setOnClickListener(this);
        LinearLayout linearLayout4 = (LinearLayout) findViewById(R.id.iv_Manual);
        this.manualButton = linearLayout4;
        linearLayout4.setOnClickListener(this);
        ImageView imageView3 = (ImageView) findViewById(R.id.iv_Redo);
        this.redoButton = imageView3;
        imageView3.setOnClickListener(this);
        ImageView imageView4 = (ImageView) findViewById(R.id.iv_Undo);
        this.undoButton = imageView4;
        imageView4.setOnClickListener(this);
        this.offsetLayout = (LinearLayout) findViewById(R.id.lay_offset_seek);
        this.radiusSeekBar = (SeekBar) findViewById(R.id.radius_seekbar);
        this.offsetSeekBar = (SeekBar) findViewById(R.id.offset_seekbar);
        this.thresholdLayout = (LinearLayout) findViewById(R.id.lay_threshold_seek);
        this.thresholdSeekBar = (SeekBar) findViewById(R.id.threshold_seekbar);
        this.offsetSeekBar1 = (SeekBar) findViewById(R.id.offset_seekbar1);
        // Both offset sliders share this listener, so moving either one sets the same offset.
        // Progress maps to offset as progress - 300: progress 0 gives -300, and the initial 500
        // gives 200.
        SeekBar.OnSeekBarChangeListener offsetListener = new SeekBar.OnSeekBarChangeListener() {
            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                EraseActivity.getDrawingView(EraseActivity.this).setOffset(i - 300);
                EraseActivity.getDrawingView(EraseActivity.this).invalidate();
            }

            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        this.offsetSeekBar1.setOnSeekBarChangeListener(offsetListener);
        this.offsetSeekBar.setOnSeekBarChangeListener(offsetListener);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.main_rel);
        this.mainLayout = relativeLayout;
        // Wait for layout so the bitmap can be scaled to the container size
        relativeLayout.post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                EraseActivity.loadBitmap(EraseActivity.this, StartActivity.currentBitmap);
            }
        });
        this.radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                // Radius is never below 10. The initial progress of 18 gives a radius of 28.
                EraseActivity.getDrawingView(EraseActivity.this).setRadius(i + 10);
                EraseActivity.getDrawingView(EraseActivity.this).invalidate();
            }

            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.thresholdSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                // Threshold is progress + 10, so the initial progress of 20 gives 30. Unlike
                // offset and radius, this does not invalidate the view.
                EraseActivity.getDrawingView(EraseActivity.this).setThreshold(seekBar.getProgress() + 10);
            }

            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.restoreImage = (ImageView) findViewById(R.id.image_restore);
        this.zoomImage = (ImageView) findViewById(R.id.image_zoom);
        this.autoImage = (ImageView) findViewById(R.id.image_auto);
        this.manualImage = (ImageView) findViewById(R.id.image_manual);
        this.bootLayer = (FrameLayout) findViewById(R.id.bootmlayer);
    }

    public final void hideOffsetLayouts() {
        this.offsetLayout.setVisibility(View.GONE);
        this.thresholdLayout.setVisibility(View.GONE);
    }

    /**
     * Builds both views for a new bitmap, which is scaled to mainLayout's current size. mainLayout
     * must already be laid out, so this runs from the posted runnable.
     */
    public final void setupDrawingViews(Bitmap bitmap) {
        this.drawingView = new DrawingView(this);
        this.overlayView = new DrawingView(this);
        this.drawingView.setImageBitmap(BitmapScaler.scaleBitmap(bitmap, this.mainLayout.getWidth(), this.mainLayout.getHeight()));
        this.drawingView.enableTouch(false);
        this.drawingView.setMODE(0);
        this.drawingView.invalidate();
        // The slider listeners write into drawingView, so it must be assigned before these
        // setProgress calls trigger them.
        this.offsetSeekBar.setProgress(500);
        this.radiusSeekBar.setProgress(18);
        this.thresholdSeekBar.setProgress(20);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.main_rel_parent);
        // Pins main_rel_parent to the pixel size it has now, so its size no longer follows its
        // content.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(relativeLayout.getWidth(), relativeLayout.getHeight());
        // Drops views from any earlier call and undoes zoom scaling before the fresh pair is
        // added.
        this.mainLayout.removeAllViews();
        this.mainLayout.setScaleX(1.0f);
        this.mainLayout.setScaleY(1.0f);
        // Order matters: overlayView is added first, so drawingView is drawn above it and is the
        // view that gets touches.
        this.mainLayout.addView(this.overlayView);
        this.mainLayout.addView(this.drawingView);
        relativeLayout.setLayoutParams(layoutParams);
        this.overlayView.setMODE(5);
        this.overlayView.enableTouch(false);
        this.drawingView.invalidate();
        this.overlayView.setVisibility(View.GONE);
    }

    @Override // androidx.fragment.app.FragmentActivity, androidx.activity.ComponentActivity, androidx.core.app.ComponentActivity, android.app.Activity
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_erase);
        AdManager adManager = new AdManager(this);
        adManager.initialize(this);
        adManager.loadBanner((RelativeLayout) findViewById(R.id.banner), this);
        // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN, which hides the status bar.
        getWindow().setFlags(1024, 1024);
        initViews();
    }

    @Override // android.view.View.OnClickListener
    @SuppressLint("WrongConstant")
    public void onClick(View view) {
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, 200.0f);
        // Slides the bottom layer up from 200 px below its place over 500 ms. fillAfter keeps it
        // at its final position once the animation ends.
        TranslateAnimation translateAnimation2 = new TranslateAnimation(0.0f, 0.0f, 200.0f, 0.0f);
        switch (view.getId()) {
            case R.id.iv_Auto:
                hideOffsetLayouts();
                this.overlayView.setVisibility(View.GONE);
                // Sets the slider back from the view's offset (offset + 300), so the auto-mode
                // slider shows the current value.
                this.offsetSeekBar1.setProgress(this.drawingView.getOffset() + 300);
                this.thresholdLayout.setVisibility(View.VISIBLE);
                translateAnimation2.setDuration(500L);
                translateAnimation2.setFillAfter(true);
                this.bootLayer.startAnimation(translateAnimation2);
                this.drawingView.enableTouch(true);
                // Removes the drag listener set by zoom, so touches reach drawingView for editing
                // instead of panning.
                this.mainLayout.setOnTouchListener(null);
                this.drawingView.setMODE(2);
                this.drawingView.invalidate();
                return;
            case R.id.iv_Back:
                hideOffsetLayouts();
                this.overlayView.setVisibility(View.GONE);
                // Back returns to cropping and finishes this screen, so it is not kept on the
                // stack.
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
                translateAnimation2.setDuration(500L);
                translateAnimation2.setFillAfter(true);
                this.bootLayer.startAnimation(translateAnimation2);
                return;
            case R.id.iv_Redo:
                final ProgressDialog show = ProgressDialog.show(this, "", String.valueOf(getString(R.string.redoing)) + "...", true);
                show.setCancelable(false);
                // The undo or redo itself is posted to the UI thread because it changes a view.
                // The background thread only holds the non-cancelable dialog for about 500 ms, so
                // repeated taps cannot queue steps behind it.
                new Thread(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        try {
                            EraseActivity.this.runOnUiThread(new Runnable() {
                                @Override // java.lang.Runnable
                                public void run() {
                                    EraseActivity.getDrawingView(EraseActivity.this).redo();
                                }
                            });
                            Thread.sleep(500L);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        show.dismiss();
                    }
                }).start();
                return;
            case R.id.iv_Restore:
                hideOffsetLayouts();
                // Restore is the only mode that shows the overlay view beneath the editable one.
                this.overlayView.setVisibility(View.VISIBLE);
                this.offsetSeekBar.setProgress(this.drawingView.getOffset() + 300);
                this.offsetLayout.setVisibility(View.VISIBLE);
                translateAnimation2.setDuration(500L);
                translateAnimation2.setFillAfter(true);
                this.bootLayer.startAnimation(translateAnimation2);
                this.drawingView.enableTouch(true);
                this.mainLayout.setOnTouchListener(null);
                this.drawingView.setMODE(4);
                this.drawingView.invalidate();
                return;
            case R.id.iv_Undo:
                final ProgressDialog show2 = ProgressDialog.show(this, "", String.valueOf(getString(R.string.undoing)) + "...", true);
                show2.setCancelable(false);
                new Thread(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        try {
                            EraseActivity.this.runOnUiThread(new Runnable() {
                                @Override // java.lang.Runnable
                                public void run() {
                                    EraseActivity.getDrawingView(EraseActivity.this).undo();
                                }
                            });
                            Thread.sleep(500L);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        show2.dismiss();
                    }
                }).start();
                return;
            case R.id.iv_Zoom:
                hideOffsetLayouts();
                this.overlayView.setVisibility(View.GONE);
                // Zoom turns off drawing and lets DragTouchListener move mainLayout instead.
                this.drawingView.enableTouch(false);
                this.mainLayout.setOnTouchListener(new DragTouchListener());
                this.drawingView.setMODE(0);
                this.drawingView.invalidate();
                return;
            case R.id.iv_save:
                hideOffsetLayouts();
                // Hands the result to the next screen through the shared static field. This
                // activity is not finished, so pressing Back from EditActivity returns here.
                StartActivity.currentBitmap = this.drawingView.getFinalBitmap();
                startActivity(new Intent(this, EditActivity.class));
                return;
            default:
                return;
        }
    }
}
