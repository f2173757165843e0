/*
 * Lets the user trace a freehand outline over the image held in EditActivity.pickedBitmap, then
 * cuts the image to the inside or the outside of that outline. onCreate takes the bitmap and
 * scales it to fit the screen. setupCropView then puts a FreeCropView sized to the current bitmap
 * into the container. On Done, applyCropMask builds the cut-out from the static
 * FreeCropView.points and shows it in ourImage. saveAndFinish then renders rootLayout back into
 * EditActivity.pickedBitmap and finishes with RESULT_OK. Rotate and Reset rebuild the crop view
 * from the current bitmap.
 */
package com.example.girlfriendphotoeditor.girlfriend.GirlFriendPhotoEditor;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.res.AdManager;

import com.example.girlfriendphotoeditor.girlfriend.GirlFriendPhotoEditor.Erase.FreeCropView;
import com.example.girlfriendphotoeditor.girlfriend.R;
import com.google.android.material.snackbar.Snackbar;

public class CropImgActivity1 extends AppCompatActivity implements View.OnClickListener {
    public RelativeLayout closeButton;

    public RelativeLayout cropContainer;

    public LinearLayout doneButton;

    public FreeCropView freeCropView;
    public ImageView closeIcon;
    public LinearLayout resetButton;
    public ImageView doneIcon,resetIcon,rotateIcon;
    public ImageView ourImage;
    /**
     * Shown while saveAndFinish waits, and dismissed at the end of its delayed runnable.
     */
    public ProgressDialog progressDialog;
    /**
     * Display size in pixels, set in onCreate; applyCropMask also uses it as the size of the mask
     * bitmap.
     */
    public int screenHeight;
    public int screenWidth;
    public ImageView showIcon;
    public TextView doneText,resetText,rotateText;
    public int rotation = 0;
    public LinearLayout rotateButton;
    public RelativeLayout rootLayout;


    /**
     * Returns a new bitmap turned about its origin, with filtering on; at 90 degrees the sides
     * swap, so 400x300 becomes 300x400.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }


    /**
     * Must run before setupCropView, which reads cropContainer; only reset, done, closeView and
     * rotate get this class as their click listener.
     */
    public final void findViews() {
        cropContainer = findViewById(R.id.crop_it);
        resetButton =  findViewById(R.id.reset);
        resetButton.setOnClickListener(this);
        doneButton = findViewById(R.id.done);
        doneButton.setOnClickListener(this);
        closeButton = findViewById(R.id.closeView);
        closeButton.setOnClickListener(this);
        closeIcon = findViewById(R.id.CloseView);
        showIcon = findViewById(R.id.show);
        ourImage = findViewById(R.id.our_image);
        rotateButton = findViewById(R.id.rotate);
        rotateButton.setOnClickListener(this);
        rootLayout = findViewById(R.id.rootRelative);
        // rootLayout stays hidden until Done shows it; saveAndFinish later renders it as the
        // result.
        rootLayout.setVisibility(View.INVISIBLE);

        resetText = findViewById(R.id.tv_reset);
        resetIcon = findViewById(R.id.iv_reset);
        doneText = findViewById(R.id.tv_done);
        doneIcon = findViewById(R.id.iv_done);
        rotateText = findViewById(R.id.tv_rotate);
        rotateIcon = findViewById(R.id.iv_rotate);


    }

    /**
     * Needs at least one traced point, because get(0) throws on an empty list; onClick checks this
     * first. The result is shown in ourImage, while imageBitmap stays unchanged.
     */
    public void applyCropMask(boolean cropInside) {
        System.out.println("ImageCrop=-=-=-=-=-");
        Bitmap maskedBitmap = Bitmap.createBitmap(screenWidth, screenHeight, imageBitmap.getConfig());
        Canvas canvas = new Canvas(maskedBitmap);
        Paint paint = new Paint();
        // A 40 px normal blur softens the edge of the drawn outline.
        paint.setMaskFilter(new BlurMaskFilter(40, BlurMaskFilter.Blur.NORMAL));
        paint.setAntiAlias(true);
        Path path = new Path();
        // The path starts at the first traced point, so it gains no edge from the corner.
        path.moveTo(FreeCropView.points.get(0).x, FreeCropView.points.get(0).y);
        int i = 0;
        // Starting at index 0 adds a zero-length segment to the first point. The path is never
        // closed explicitly, but the default FILL style fills it as if it were.
        while (i < FreeCropView.points.size()) {
            path.lineTo(FreeCropView.points.get(i).x, FreeCropView.points.get(i).y);
            i++;
        }
        System.out.println("points" + FreeCropView.points.size());

        canvas.drawPath(path, paint);
        // SRC_IN keeps image pixels where the outline was painted; SRC_OUT keeps only those
        // outside it.
        if (cropInside) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        } else {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        }
        canvas.drawBitmap(this.imageBitmap, 0.0f, 0.0f, paint);
        this.ourImage.setImageBitmap(maskedBitmap);
    }

    /**
     * Renders the view at its current laid-out size; createBitmap throws if either side is zero.
     */
    public final Bitmap createViewBitmap(View view) {
        Bitmap viewBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(viewBitmap));
        return viewBitmap;
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.closeView:
                closeButton.setVisibility(View.GONE);
                return;
            case R.id.done:
                rootLayout.setVisibility(View.VISIBLE);
                // Done with no traced points only shows a snackbar, so applyCropMask never sees an
                // empty list.
                if (FreeCropView.points.size() == 0) {
                    Snackbar snackbar = Snackbar.make(rootLayout, "Please Crop it", Snackbar.LENGTH_SHORT);
                    ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(Color.WHITE);
                    snackbar.show();
                    return;
                }
                // A closed outline keeps the inside of the shape, and an open one keeps the
                // outside.
                boolean closed = FreeCropView.isClosed();
                System.out.println("boolean_value" + closed);
                applyCropMask(closed);
                saveAndFinish();
                break;
            // Rebuilds from the current imageBitmap, so any earlier rotation is kept.
            case R.id.reset:
                ourImage.setImageBitmap(null);
                setupCropView();
                break;
            case R.id.rotate:
                // The field is set to 90 on every press, while the bitmap turns another 90 degrees
                // each time, so two presses give 180.
                rotation = 90;
                imageBitmap = rotateBitmap(imageBitmap, 90.0f);
                ourImage.setImageBitmap(null);
                setupCropView();
                break;
        }
    }

    /**
     * The working image: it starts as EditActivity.pickedBitmap and is replaced by scaled and
     * rotated copies, and the crop view and the mask both draw from it.
     */
    public Bitmap imageBitmap;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_img);
        AdManager adManager = new AdManager(this);
        adManager.initialize(this);
        adManager.loadBanner(findViewById(R.id.banner), this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // EditActivity.pickedBitmap must be set before this activity starts, because setupCropView
        // and the size reads below dereference it.
        imageBitmap = EditActivity.pickedBitmap;
        findViews();
        // This first crop view gets the bitmap before it is scaled. onResume runs after onCreate
        // and replaces it with one built from the scaled bitmap.
        setupCropView();
        mImageWidth = imageBitmap.getWidth();
        mImageHeight = imageBitmap.getHeight();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        float density = getResources().getDisplayMetrics().density;
        // Truncated density is used, so a 1080x1920 screen at density 3 gives maxWidth 1077 and
        // maxHeight 1740 (60 dp kept free).
        int maxWidth = screenWidth - ((int) density);
        int maxHeight = screenHeight - ((int) (60.0f * density));
        // Shrink images that do not fit the screen, slightly enlarge small ones
        if (mImageWidth >= maxWidth || mImageHeight >= maxHeight) {
            // Each pass shrinks both sides by 10 % with truncation until both fit; 2000x1500 goes
            // 1800x1350, 1620x1215, 1458x1093, 1312x983, 1180x884 and stops at 1062x795. A side
            // exactly at the limit enters the loop and leaves it at once.
            while (true) {
                if (mImageWidth <= maxWidth) {
                    if (mImageHeight <= maxHeight) {
                        this.imageBitmap = Bitmap.createScaledBitmap(this.imageBitmap, mImageWidth, mImageHeight, true);
                        System.out.println("mImageWidth" + mImageWidth + "mImageHeight" + mImageHeight);
                        // The return ends onCreate, which is safe because this branch is its last
                        // step.
                        return;
                    }
                }
                mImageWidth = (int) (((double) mImageWidth) * 0.9d);
                mImageHeight = (int) (((double) mImageHeight) * 0.9d);
                System.out.println("mImageWidth" + mImageWidth + "mImageHeight" + mImageHeight);
            }
        } else if (mImageWidth < maxWidth - 20 && mImageHeight < maxHeight) {
            this.mImageWidth = (int) (((double) mImageWidth) * 1.1d);
            this.mImageHeight = (int) (((double) mImageHeight) * 1.1d);
            System.out.println("mImageWidth" + mImageWidth + "mImageHeight" + mImageHeight);
            this.imageBitmap = Bitmap.createScaledBitmap(this.imageBitmap, mImageWidth, mImageHeight, true);
            System.out.println("mImageWidth" + mImageWidth + "mImageHeight" + mImageHeight);

        } else {
            this.imageBitmap = Bitmap.createScaledBitmap(this.imageBitmap, mImageWidth, mImageHeight, true);
            System.out.println("mImageWidth" + mImageWidth + "mImageHeight" + mImageHeight);
            this.imageBitmap = Bitmap.createScaledBitmap(this.imageBitmap, mImageWidth, mImageHeight, true);
            System.out.println("mImageWidth" + mImageWidth + "mImageHeight" + mImageHeight);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the crop view on every resume, so it matches the bitmap as scaled in onCreate.
        setupCropView();
    }

    /**
     * The Handler is made on the main thread, so the runnable runs on the UI thread 100 ms after
     * the click handler returns.
     */
    public final void saveAndFinish() {
        this.progressDialog = ProgressDialog.show(this, "Please Wait", "Image is saving");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The caller reads the result from this static field, not from an Intent, since
                // setResult passes only RESULT_OK.
                EditActivity.pickedBitmap = CropImgActivity1.this.createViewBitmap(CropImgActivity1.this.rootLayout);
                CropImgActivity1.this.setResult(RESULT_OK);
                CropImgActivity1.this.finish();
                // finish does not stop this method, so the preview is cleared and the crop view
                // rebuilt before the dialog is dismissed.
                CropImgActivity1.this.ourImage.setImageBitmap(null);
                CropImgActivity1.this.setupCropView();
                CropImgActivity1.this.progressDialog.dismiss();
            }
        }, 100);
    }

    /**
     * Sizes the container to the bitmap's pixel size before adding a new FreeCropView, so the view
     * and the image share one pixel scale. It needs findViews to have run, a non-null imageBitmap
     * and a RelativeLayout parent for the cast.
     */
    public final void setupCropView() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cropContainer.getLayoutParams();
        layoutParams.height = this.imageBitmap.getHeight();
        layoutParams.width = this.imageBitmap.getWidth();

        cropContainer.setLayoutParams(layoutParams);
        // The new crop view replaces the old one, so no stale image stays under it.
        cropContainer.removeAllViews();
        this.freeCropView = new FreeCropView(this, this.imageBitmap);
        cropContainer.addView(this.freeCropView);
    }

    /**
     * Target size, computed step by step in onCreate and used there to scale imageBitmap.
     */
    public int mImageWidth, mImageHeight;
}
