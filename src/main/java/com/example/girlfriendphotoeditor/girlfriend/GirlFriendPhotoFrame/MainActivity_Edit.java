/*
 * Editing screen that places a user photo behind a chosen frame image, adds stickers and text on
 * top, and saves the composed picture. The frame bitmap is shown in mainPic; FrameBoundsTask draws
 * it, scans it in the background for fully transparent pixels and stores their bounding box in
 * cropRect, which addFrameView uses to size and place the photo in iconsContainer, with a matching
 * touch handle in iconsOverlay. selectedView, currentFrameView and cropRect are the shared state:
 * the gallery button picks a new photo only while selectedView is null and removes the placed
 * photo otherwise. Stickers and text bitmaps go into contentLayout under random ids kept in
 * stickerIds, and ibNext captures contentLayout, writes it as a JPEG and opens ShareActivity only
 * if the write succeeded.
 */
package com.example.girlfriendphotoeditor.girlfriend.GirlFriendPhotoFrame;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.girlfriendphotoeditor.girlfriend.CommanActivity.ShareActivity;
import com.example.girlfriendphotoeditor.girlfriend.R;
import com.example.girlfriendphotoeditor.girlfriend.Text.DemoStickerView;
import com.example.girlfriendphotoeditor.girlfriend.Text.StickerImageView;
import com.example.girlfriendphotoeditor.girlfriend.Text.TextActivity;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import app.res.AdManager;
import app.res.FileUtils;
import app.res.FrameTag;
import app.res.GestureListener;
import app.res.OnTouchCallback;
import app.res.ProgressDialogs;
import app.res.ToastUtil;

import editor.DragTouchListener;
import editor.EffectFilters;
import editor.StickerAdapter;

import common.CropRect;
import common.PhotoStore;

import listeners.SeekBarChangeAdapter;

public class MainActivity_Edit extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Set to true when the photo is placed or its opacity changes.
     */
    public boolean edited;
    public ImageView mainPic,textButton,stickersButton,framesButton;
    public ImageButton effectsButton,galleryButton,flipButton;
    public HorizontalListView frameListView,stickerList;
    public LinearLayout effectsScroll, opacityLayout;
    public ArrayList<String> frameList, stickerPaths;
    /**
     * The overlay handle of the placed photo; its FrameTag links to the photo view in
     * iconsContainer. It is cleared only by removeCurrentFrame, not by deselecting, so a
     * deselected photo still counts as present.
     */
    public View selectedView = null;
    public FrameBoundsTask frameTask;
    /**
     * The photo view inside iconsContainer that opacity and effects act on; null while no photo is
     * placed, which makes addFrameView build new views instead of swapping the bitmap.
     */
    public ImageView currentFrameView;
    public RelativeLayout iconsContainer,iconsOverlay,contentLayout;
    /**
     * Bounds of the frame's transparent area, written by computeCropRect on the task's background
     * thread and read by addFrameView.
     */
    public CropRect cropRect;
    public GestureDetector gestureDetector;
    public ImageView backButton;
    public Bitmap stickerBitmap;
    public StickerImageView currentSticker;
    /**
     * True while iconsContainer is shown unmirrored; ibflip toggles it.
     */
    public boolean flipped = true;
    public int stickerId;
    /**
     * Ids of every sticker added, so hideStickerControls can find each one in contentLayout.
     */
    public ArrayList<Integer> stickerIds = new ArrayList<>();
    /**
     * Path passed by the starting screen under "extra_image_path"; it is decoded as the first
     * photo.
     */
    public String imagePath;

    /**
     * Called back by each sticker so that any sticker action hides the controls of all stickers.
     */
    public DemoStickerView.StickerActionListener stickerActionListener = new DemoStickerView.StickerActionListener() {
        @Override
        public void onStickerAction() {
            hideStickerControls();
        }
    };


    /**
     * The gallery button does two jobs: with no placed photo it opens the picker, otherwise it
     * removes the photo and its handle.
     */
    public View.OnClickListener galleryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.ibGallery:
                    if (selectedView == null)
                        pickImageFromGallery();
                    else {
                        removeCurrentFrame();
                    }
                    break;
            }
        }
    };

    /**
     * Maps seek bar progress to view alpha, e.g. 50 gives 0.5; does nothing while no photo is
     * placed.
     */
    public SeekBarChangeAdapter opacityListener = new SeekBarChangeAdapter() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (currentFrameView != null) {
                currentFrameView.setAlpha(progress * 0.01f);
                edited = true;
            }
        }
    };

    /**
     * Binds every control and its listener, shows the selected frame, places the first photo and
     * fills the sticker and frame lists from asset folders. Called once from onCreate after
     * setContentView, since each findViewById relies on the layout being set.
     */
    public final void initViews() {
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        imagePath = getIntent().getStringExtra("extra_image_path");

        galleryButton = (ImageButton) findViewById(R.id.ibGallery);
        iconsContainer =(RelativeLayout) findViewById(R.id.rlIconsContainer);
        iconsOverlay =(RelativeLayout) findViewById(R.id.rlIconsContainerOverLay);

        // Touching the photo area removes the red selection border; returning false leaves the
        // touch unconsumed.
        iconsContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                deselectCurrent();
                return false;
            }
        });

        // Touching the content area hides the control items of all stickers without consuming the
        // event.
        contentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideStickerControls();
                return false;
            }
        });

        mainPic = (ImageView) findViewById(R.id.ivMainPic);
        // Shows the frame bitmap chosen on FrameSelectActivity, read from its static field.
        mainPic.setImageBitmap(FrameSelectActivity.selectedFrame);

        findViewById(R.id.ibGallery).setOnClickListener(galleryClickListener);
        SeekBar seekBar = (SeekBar) findViewById(R.id.sbFrameOpacity);
        seekBar.setOnSeekBarChangeListener(opacityListener);

        // Waits half a second so mainPic has a size before the task draws it; drawing a view that
        // has no width or height would fail in Bitmap.createBitmap.
        mainPic.postDelayed(new Runnable() {
            @Override
            public void run() {
                frameTask = new FrameBoundsTask();
                frameTask.execute();
            }
        }, 500);

        opacityLayout = (LinearLayout)findViewById(R.id.ll_frame_opacity_seekbar);

        // The first photo is placed before cropRect exists, so it starts at the 150x150 default;
        // the delayed task later re-places it inside the transparent area.
        addFrameView(BitmapFactory.decodeFile(imagePath));

        textButton = (ImageView) findViewById(R.id.ibText);
        textButton.setOnClickListener(this);

        stickersButton = (ImageView) findViewById(R.id.ibStickers);
        stickersButton.setOnClickListener(this);

        stickerList = (HorizontalListView) findViewById(R.id.hlv_sticker);
        loadStickerAssets("commanstr");
        final StickerAdapter stickerAdapter = new StickerAdapter(stickerPaths, this);
        stickerList.setAdapter(stickerAdapter);
        stickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Decodes the tapped sticker asset, wraps it in a StickerImageView with a random
                // id and adds it to contentLayout on top of the photo.
                try {
                    InputStream sticker = getAssets().open(stickerPaths.get(i));

                    stickerBitmap = BitmapFactory.decodeStream(sticker);
                    sticker.close();
                    currentSticker = new StickerImageView(MainActivity_Edit.this,stickerActionListener);
                    currentSticker.setImageBitmap(stickerBitmap);

                    // Random view id, made positive
                    stickerId = new Random().nextInt();
                    // Negates a negative id; e.g. -42 becomes -42 - (-84) = 42.
                    if (stickerId < 0) {
                        stickerId = stickerId - stickerId * 2;
                    }
                    currentSticker.setId(stickerId);
                    stickerIds.add(stickerId);
                    // Tapping a sticker shows its control items again after hideStickerControls
                    // hid them.
                    currentSticker.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((StickerImageView) v).setControlItemsHidden(false);
                        }
                    });
                    contentLayout.addView(currentSticker);

                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        });

        framesButton = (ImageView) findViewById(R.id.ibFrames);
        framesButton.setOnClickListener(this);

        frameListView = (HorizontalListView) findViewById(R.id.hlv_backg);
        loadFrameAssets("girlfriendframe");
        StickerAdapter baseAdapter = new StickerAdapter(frameList, this);
        frameListView.setAdapter(baseAdapter);
        frameListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Swaps the frame shown in mainPic, then reruns FrameBoundsTask so the placed
                // photo is refitted to the new frame's transparent area.
                try {
                    InputStream frame = getAssets().open(frameList.get(i));
                    mainPic.setImageBitmap(BitmapFactory.decodeStream(frame));
                    frame.close();

                    if (selectedView != null) {
                        deselectCurrent();
                    }


                    frameListView.setVisibility(View.GONE);
                    frameTask = new FrameBoundsTask();
                    frameTask.execute();

                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        });

        effectsScroll = (LinearLayout)findViewById(R.id.effects_scroll);
        effectsButton = (ImageButton) findViewById(R.id.ibEffects);
        effectsButton.setOnClickListener(this);

        flipButton = (ImageButton) findViewById(R.id.ibflip);
        flipButton.setOnClickListener(this);

        // Gives each effect button a preview of its filter before the buttons are shown.
        applyEffectButtons();
        findViewById(R.id.iv_effect_cross).setOnClickListener(this);
        findViewById(R.id.ibNext).setOnClickListener(this);
        findViewById(R.id.ibbrighhtness).setOnClickListener(this);

        backButton = (ImageView) findViewById(R.id.fback);
        backButton.setOnClickListener(this);
    }

    // Finds the bounds of the frame's transparent area
    public void computeCropRect(Bitmap bitmap) {
        int top, right, bottom, left;
        int height = bitmap.getHeight();
        int width  = bitmap.getWidth();

        // Start at the largest possible value so the first transparent pixel replaces each bound.
        top    = height;
        bottom = height;
        left   = width;
        right  = width;

        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                if (bitmap.getPixel(x, y) == 0) {
                    if (x < left) { left = x; }
                    if ((width - x) < right) { right = (width - x); }
                    if (y < top) { top = y; }
                    if ((height - y) < bottom) { bottom = (height - y); }
                }
            }
        }

        width = width - left - right;
        height = height - top - bottom;

        Log.e("let,top,width,height",left + "," + top + "," + width + "," + height);
        cropRect =new CropRect(left,top,width,height);
    }

    /**
     * Removes both the photo view from iconsContainer, found through the handle's FrameTag, and
     * the handle itself from iconsOverlay, then restores the picker icon and hides the opacity
     * panel.
     */
    public void removeCurrentFrame() {
        if (selectedView != null) {
            iconsContainer.removeView(((FrameTag)selectedView.getTag()).frameView);
            iconsOverlay.removeView(selectedView);
            selectedView  = null;

            galleryButton.setImageResource(R.drawable.g9);
            // Cleared before the seek bar reset, so the opacity listener fired by setProgress
            // finds no view to change.
            currentFrameView = null;
            setIconsVisible(false);
            SeekBar seekBar = (SeekBar) findViewById(R.id.sbFrameOpacity);
            seekBar.setProgress(100);
        }
        else {
            ToastUtil.show(this, "No view is added!");
        }
    }

    /**
     * Only removes the selection look; selectedView keeps its value.
     */
    public void deselectCurrent() {
        deselectView(selectedView);
    }

    public final void pickImageFromGallery() {
        Intent pickIntent = new Intent();
        pickIntent.setType("image/*");
        pickIntent.setAction(Intent.ACTION_GET_CONTENT);
        // Request code 144 routes the picked image to the crop step in onActivityResult.
        startActivityForResult(Intent.createChooser(pickIntent, "Select Picture"),144);
    }

    public final int getOpacityProgress() {
        return ((SeekBar) findViewById(R.id.sbFrameOpacity)).getProgress();
    }

    /**
     * Draws the view's current content into a new ARGB bitmap of its size; the view must already
     * be laid out, since Bitmap.createBitmap rejects a zero width or height.
     */
    public final Bitmap captureView(View view) {
        int w = view.getWidth();

        int h = view.getHeight();

        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        view.draw(c);
        return b;
    }

    /**
     * Button effect1 gets filter 0 and so on up to effect23 with filter 22; the index offset
     * matches the tags that effectClick parses.
     */
    public final void applyEffectButtons() {
        ImageButton btn = null;

        btn = (ImageButton) findViewById(R.id.effect1);
        EffectFilters.applyEffect0(btn);

        btn = (ImageButton) findViewById(R.id.effect2);
        EffectFilters.applyEffect1(btn);

        btn = (ImageButton) findViewById(R.id.effect3);
        EffectFilters.applyEffect2(btn);

        btn = (ImageButton) findViewById(R.id.effect4);
        EffectFilters.applyEffect3(btn);

        btn = (ImageButton) findViewById(R.id.effect5);
        EffectFilters.applyEffect4(btn);

        btn = (ImageButton) findViewById(R.id.effect6);
        EffectFilters.applyEffect5(btn);

        btn = (ImageButton) findViewById(R.id.effect7);
        EffectFilters.applyEffect6(btn);

        btn = (ImageButton) findViewById(R.id.effect8);
        EffectFilters.applyEffect7(btn);

        btn = (ImageButton) findViewById(R.id.effect9);
        EffectFilters.applyEffect8(btn);

        btn = (ImageButton) findViewById(R.id.effect10);

        EffectFilters.applyEffect9(btn);

        btn = (ImageButton) findViewById(R.id.effect11);
        EffectFilters.applyEffect10(btn);

        btn = (ImageButton) findViewById(R.id.effect12);
        EffectFilters.applyEffect11(btn);

        btn = (ImageButton) findViewById(R.id.effect13);
        EffectFilters.applyEffect12(btn);

        btn = (ImageButton) findViewById(R.id.effect14);
        EffectFilters.applyEffect13(btn);

        btn = (ImageButton) findViewById(R.id.effect15);
        EffectFilters.applyEffect14(btn);

        btn = (ImageButton) findViewById(R.id.effect16);
        EffectFilters.applyEffect15(btn);

        btn = (ImageButton) findViewById(R.id.effect17);
        EffectFilters.applyEffect16(btn);

        btn = (ImageButton) findViewById(R.id.effect18);
        EffectFilters.applyEffect17(btn);

        btn = (ImageButton) findViewById(R.id.effect19);
        EffectFilters.applyEffect18(btn);

        btn = (ImageButton) findViewById(R.id.effect20);
        EffectFilters.applyEffect19(btn);

        btn = (ImageButton) findViewById(R.id.effect21);
        EffectFilters.applyEffect20(btn);

        btn = (ImageButton) findViewById(R.id.effect22);
        EffectFilters.applyEffect21(btn);

        btn = (ImageButton) findViewById(R.id.effect23);
        EffectFilters.applyEffect22(btn);
    }

    /**
     * Builds a fresh list of asset paths in the form folder/name; on an IOException the list stays
     * empty and the sticker strip shows nothing.
     */
    public final void loadStickerAssets(String folder) {
        this.stickerPaths = new ArrayList<>();
        this.stickerPaths.clear();
        try {
            String[] list = getResources().getAssets().list(folder);
            if (list != null) {
                for (int i = 0; i < list.length; i++) {
                    this.stickerPaths.add(folder + "/" + list[i]);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as loadStickerAssets but fills frameList for the frame strip.
     */
    public final void loadFrameAssets(String folder) {
        this.frameList = new ArrayList<>();
        this.frameList.clear();
        try {
            String[] list = getResources().getAssets().list(folder);
            if (list != null) {
                for (int i = 0; i < list.length; i++) {
                    this.frameList.add(folder + "/" + list[i]);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks each stored id up in contentLayout and hides the controls of those still present as
     * stickers.
     */
    public final void hideStickerControls() {
        for (int i=0; i<stickerIds.size(); i++){
            View view = contentLayout.findViewById(stickerIds.get(i));
            if(view instanceof StickerImageView){
                ((StickerImageView)view).setControlItemsHidden(true);
            }
        }
    }

    /**
     * Writes the bitmap as a quality-100 JPEG named by date and time to the public Downloads
     * folder under PhotoStore.folderName, then asks the media scanner to index it. Two saves in
     * the same second get the same name, and the later one overwrites the file. Returns false
     * after showing a toast if opening or writing the file throws.
     */
    public final boolean saveImageToDownloads(Bitmap finalBitmap) {
        Log.v("TAG", "saveImageInCache is called");
        File rootPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

        File file = new File(rootPath.getAbsolutePath() + "/" + PhotoStore.folderName);
        // Creates the folder on first save; its result is not checked, so a failure shows up when
        // the stream opens.
        file.mkdirs();
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String formattedDate = df.format(new Date());
        String fileName = formattedDate + ".jpeg";
        File outputFile = new File(file, fileName);
        String path = "file://" + rootPath.getAbsolutePath() + "/" + PhotoStore.folderName + "/" + fileName;
        // Set before the file is written. The scan callback later replaces it with the scanned
        // path and sets scannedUri.
        PhotoStore.filePath = rootPath.getAbsolutePath() + "/" + PhotoStore.folderName + "/" + fileName;
        Log.d("cache uri=", path);


        FileOutputStream out = null;
        try {
            out = new FileOutputStream(outputFile);
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

            out.flush();
            out.close();
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.fromFile(outputFile)));

            // The scan runs asynchronously; true is returned before onScanCompleted updates
            // PhotoStore.
            MediaScannerConnection.scanFile(this, new String[] {PhotoStore.filePath}, null,
                    new MediaScannerConnection.MediaScannerConnectionClient() {
                        public void onMediaScannerConnected() {
                        }

                        public void onScanCompleted(String path, Uri uri) {
                            PhotoStore.filePath = path;
                            PhotoStore.scannedUri = uri;

                        }
                    });

            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.fromFile(outputFile)));



        } catch (Exception e) {
            // A failure is shown, and ibNext then stays on this screen.
            e.printStackTrace();
            if (out != null) {
                try { out.close(); } catch (IOException ignored) { }
            }
            ToastUtil.show(this, "The image could not be saved");
            return false;
        }
        return true;
    }

    /**
     * Same drawing as captureView; FrameBoundsTask uses it to turn mainPic into a scannable
     * bitmap.
     */
    public Bitmap renderViewToBitmap(View view) {
        int w = view.getWidth();
        int h = view.getHeight();
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        view.draw(c);
        return b;
    }

    /**
     * Measures the frame's transparent area and, if a photo is placed, rebuilds it to fit.
     * onPreExecute draws mainPic on the main thread, doInBackground scans that bitmap, and
     * onPostExecute works with the views again on the main thread.
     */
    public class FrameBoundsTask extends AsyncTask<Void, Void, Void> {
        public Dialog progressDialog;
        public Bitmap frameBitmap;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialogs.create(MainActivity_Edit.this);
            // mainPic is drawn here on the main thread; only the pixel scan runs in the background.
            frameBitmap = renderViewToBitmap(mainPic);
            // The dialog shows only when a photo will be re-placed, but it is created every run so
            // onPostExecute can always dismiss it.
            if (selectedView != null) {
                progressDialog.show();
            }
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Runs off the main thread, on the bitmap drawn in onPreExecute.
            computeCropRect(frameBitmap);
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // Removing and re-adding is needed because addFrameView only swaps the bitmap when a
            // photo view exists; after removeCurrentFrame clears currentFrameView it lays out new
            // views from the new cropRect.
            if (selectedView != null) {
                Bitmap bitmap = ((FrameTag)selectedView.getTag()).bitmap;
                removeCurrentFrame();
                addFrameView(bitmap);
                galleryButton.setImageResource(R.drawable.cancel);
            }
        }
    }

    /**
     * Shows or hides the opacity panel, which belongs to the selected photo.
     */
    public void setIconsVisible(boolean visible) {

        if (visible) {
            opacityLayout.setVisibility(View.VISIBLE);
        }
        else {
            opacityLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Accepts null, so deselectCurrent is a no-op when nothing is selected.
     */
    public void deselectView(View view) {
        if (view != null) {
            view.setBackgroundResource(R.drawable.bg_rec_transparent);
            ((FrameTag)view.getTag()).selected = false;
            setIconsVisible(false);

        }


    }

    /**
     * Applies the filter whose index is the view's tag, a numeric string from 0 to 22, to the
     * placed photo; any other number changes nothing, and with no photo placed the method returns
     * early.
     */
    public void effectClick(View view) {
        int pos = Integer.parseInt((String) view.getTag());
        ImageView output = currentFrameView;

        if (currentFrameView == null) {
            return;
        }

        if (pos == 0) {
            EffectFilters.applyEffect0(output);
        }
        else if (pos == 1) {
            EffectFilters.applyEffect1(output);
        }
        else if (pos == 2) {
            EffectFilters.applyEffect2(output);
        }
        else if (pos == 3) {
            EffectFilters.applyEffect3(output);
        }
        else if (pos == 4) {
            EffectFilters.applyEffect4(output);
        }
        else if (pos == 5) {
            EffectFilters.applyEffect5(output);
        }
        else if (pos == 6) {
            EffectFilters.applyEffect6(output);
        }
        else if (pos == 7) {
            EffectFilters.applyEffect7(output);
        }
        else if (pos == 8) {
            EffectFilters.applyEffect8(output);
        }
        else if (pos == 9) {
            EffectFilters.applyEffect9(output);
        }
        else if (pos == 10) {
            EffectFilters.applyEffect10(output);
        }
        else if (pos == 11) {
            EffectFilters.applyEffect11(output);
        }
        else if (pos == 12) {
            EffectFilters.applyEffect12(output);
        }
        else if (pos == 13) {
            EffectFilters.applyEffect13(output);
        }
        else if (pos == 14) {
            EffectFilters.applyEffect14(output);
        }
        else if (pos == 15) {
            EffectFilters.applyEffect15(output);
        }
        else if (pos == 16) {
            EffectFilters.applyEffect16(output);
        }
        else if (pos == 17) {
            EffectFilters.applyEffect17(output);
        }
        else if (pos == 18) {
            EffectFilters.applyEffect18(output);
        }
        else if (pos == 19) {
            EffectFilters.applyEffect19(output);
        }
        else if (pos == 20) {
            EffectFilters.applyEffect20(output);
        }
        else if (pos == 21) {
            EffectFilters.applyEffect21(output);
        }
        else if (pos == 22) {
            EffectFilters.applyEffect22(output);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Adds TextActivity.textBitmap as a sticker once the text screen confirmed it.
        if (requestCode == 133 && resultCode == RESULT_OK) {
            addStickerFromText();
        }

        // A picked image is not placed directly; it is first sent to the crop screen with a 1:1
        // aspect so the photo fits the square view built by addFrameView.
        if (requestCode == 144) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    try {
                        MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                        CropImage.activity(data.getData()).setAspectRatio(1, 1).start(this);
                    } catch (IOException e) {
                        e.printStackTrace();

                    }
                }
            } else if (resultCode == RESULT_CANCELED)
                Toast.makeText(getApplicationContext(), "Canceled", Toast.LENGTH_SHORT)
                        .show();

        }

        // The result of the crop started from the 144 branch.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // Decodes the cropped file and places it as the photo; on a crop error the message is
            // shown as a toast.
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                Bitmap bitmap = BitmapFactory.decodeFile(FileUtils.getPath(this, resultUri));
                setCroppedImage(bitmap);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(getApplicationContext(), result.getError().getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }

    /**
     * Places the photo and switches the gallery button to its remove icon, matching the removal
     * done in galleryClickListener.
     */
    public void setCroppedImage(Bitmap bitmap) {
        addFrameView(bitmap);
        galleryButton.setImageResource(R.drawable.cancel);
    }


    /**
     * Closes this screen and opens the frame picker again.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        Intent i = new Intent(MainActivity_Edit.this, FrameSelectActivity.class);
        startActivity(i);

    }

    /**
     * With a photo already placed, only swaps the bitmap of iconsContainer's first child.
     * Otherwise builds the photo view and its overlay handle, both with the same layout params, so
     * the handle covers the photo and drags on it move the photo. The size is the larger side of
     * cropRect plus a margin of 20 dp, and the square is centered on the transparent area.
     * Example: cropRect left 50, top 100, width 300, height 200 at 40 px for 20 dp gives size 340,
     * offsetY 100 - 50 = 50, and margins left 50 - 20 = 30, top 50 - 20 = 30.
     */
    public void addFrameView(Bitmap bitmap) {
        final int INCREMENT = 20;
        final int BORDER = 2;

        // Read but unused; the method only checks currentFrameView.
        int childCount = iconsContainer.getChildCount();

        if (currentFrameView != null) {
            ImageView view = (ImageView) iconsContainer.getChildAt(0);
            view.setImageBitmap(bitmap);
        }
        else {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            ImageView iconImageView = new ImageView(this);
            imageView.setImageBitmap(bitmap);
            // The handle's tag points at the photo view, which removeCurrentFrame and
            // FrameBoundsTask use to find it.
            imageView.setTag(new FrameTag(bitmap, true, false, null));
            iconImageView.setTag(new FrameTag(bitmap, true, false, imageView));

            selectView(iconImageView);

            DragTouchListener dragTouchListener = new DragTouchListener();
            imageView.setOnTouchListener(dragTouchListener);

            // Touches on the handle are passed to the drag listener together with the photo view,
            // so the drag moves the photo that sits below it.
            iconImageView.setOnTouchListener((new DragTouchListener()).setTouchCallback(new OnTouchCallback() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    dragTouchListener.onTouch(imageView, event);
                    return false;
                }
            }));

            // This replaces the drag listener set just above, so direct touches on the photo go to
            // gestureDetector.
            imageView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {

                    Toast.makeText(MainActivity_Edit.this,"ongesture",Toast.LENGTH_SHORT).show();
                    return gestureDetector.onTouchEvent(motionEvent);
                }
            });
            selectedView = iconImageView;

            int increment = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, INCREMENT, getResources().getDisplayMetrics());
            int border = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, BORDER, getResources().getDisplayMetrics());

            // Fixed 150x150 pixel square used while cropRect is null, for example for the first
            // photo placed before FrameBoundsTask has run.
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(150,150);

            int offsetX = 0;
            int offsetY = 0;

            // Square the photo on the larger side of the transparent area and centre it there
            if (cropRect != null) {
                int factor;
                if (cropRect.width() > cropRect.height()) {
                    factor = cropRect.width();
                }
                else {
                    factor = cropRect.height();
                }
                int size = factor + increment;

                relativeParams = new RelativeLayout.LayoutParams(size, size);

                offsetX = cropRect.left();
                offsetY = cropRect.top();

                // Only the shorter side needs shifting: half the difference is moved so the square
                // is centered on the transparent area.
                if (factor == cropRect.width()) {
                    offsetY -= (factor - cropRect.height()) / 2;
                }
                else {
                    offsetX -= (factor - cropRect.width()) / 2;
                }
            }

            // The extra size is split evenly, so the square reaches increment/2 beyond the area on
            // each side.
            relativeParams.leftMargin = (offsetX - increment / 2);
            relativeParams.topMargin = (offsetY - increment / 2);
            imageView.setPadding(border, border, border, border);
            iconsContainer.addView(imageView, relativeParams);
            iconsOverlay.addView(iconImageView, relativeParams);

            // Uses the current seek bar value so a new photo keeps the chosen opacity.
            imageView.setAlpha(getOpacityProgress() * 0.01f);
            currentFrameView = imageView;
            edited = true;
        }
    }

    /**
     * Handles the toolbar buttons. The effects, frames, stickers, opacity and text buttons each
     * hide the other panels, so at most one panel is open at a time.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onClick(View view)
    {
        // To handle click events
        switch (view.getId())
        {
            case R.id.iv_effect_cross: {
                this.effectsScroll.setVisibility(View.GONE);
                break;
            }
            case R.id.fback: {
                onBackPressed();
                break;
            }
            case R.id.ibEffects: {
                // Opening the effects panel also deselects the photo, which hides the opacity
                // panel.
                if (this.effectsScroll.getVisibility() == View.GONE) {
                    this.effectsScroll.setVisibility(View.VISIBLE);
                    deselectCurrent();
                } else {
                    this.effectsScroll.setVisibility(View.GONE);
                }
                frameListView.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                opacityLayout.setVisibility(View.GONE);
                break;
            }

            case R.id.ibText:{
                opacityLayout.setVisibility(View.GONE);
                frameListView.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                this.startActivityForResult(new Intent(this, TextActivity.class), 133);
                break;
            }
            case R.id.ibStickers:{
                if (stickerList.getVisibility() == View.GONE) {
                    stickerList.setVisibility(View.VISIBLE);

                } else {
                    stickerList.setVisibility(View.GONE);
                }
                frameListView.setVisibility(View.GONE);
                opacityLayout.setVisibility(View.GONE);
                effectsScroll.setVisibility(View.GONE);
                break;
            }
            case R.id.ibFrames:{
                if (frameListView.getVisibility() == View.GONE) {
                    frameListView.setVisibility(View.VISIBLE);
                } else {
                    frameListView.setVisibility(View.GONE);
                }
                stickerList.setVisibility(View.GONE);
                opacityLayout.setVisibility(View.GONE);
                effectsScroll.setVisibility(View.GONE);
                break;
            }
            case R.id.ibbrighhtness:{
                frameListView.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                effectsScroll.setVisibility(View.GONE);
                opacityLayout.setVisibility(View.VISIBLE);
                break;
            }
            // Mirrors only iconsContainer, so the photo flips while the frame and stickers in
            // contentLayout keep their direction; 360 degrees looks the same as 0.
            case R.id.ibflip:{
                if (flipped){
                    iconsContainer.setRotationY(180f);
                    flipped = false;
                }
                else{
                    iconsContainer.setRotationY(360f);
                    flipped = true;
                }
                break;
            }
            // Hides sticker controls, the selection border and all panels first so none of them
            // appear in the capture. The share screen opens only if the save succeeded;
            // PhotoStore.savedBitmap is set either way.
            case R.id.ibNext:{
                hideStickerControls();
                deselectCurrent();

                effectsScroll.setVisibility(View.GONE);
                frameListView.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                opacityLayout.setVisibility(View.GONE);

                Bitmap captureBitmap = captureView(contentLayout);
                PhotoStore.savedBitmap = captureBitmap;
                if (saveImageToDownloads(captureBitmap)) {
                    Intent i = new Intent(MainActivity_Edit.this, ShareActivity.class);
                    startActivity(i);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * requestWindowFeature must come before setContentView, and gestureDetector is created before
     * initViews so the photo's touch listener has it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main_edit);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // initialzeing the ads
        AdManager adManager = new AdManager(this);
        adManager.initialize(this);
        // Findview by id for ads
        adManager.loadBanner((RelativeLayout) findViewById(R.id.banner), this);
        gestureDetector = new GestureDetector(MainActivity_Edit.this, new GestureListener());
        initViews();
    }

    /**
     * Deselects the previous view first, so at most one view has the red border.
     */
    public void selectView(View view) {
        deselectCurrent();

        view.setBackgroundResource(R.drawable.bg_rec_red);
        ((FrameTag)view.getTag()).selected = true;
        selectedView = view;
        setIconsVisible(true);

    }

    /**
     * Adds the bitmap from the text screen as a sticker, with the same random positive id, click
     * behavior and tracking as stickers from the asset strip.
     */
    public final void addStickerFromText() {

        currentSticker = new StickerImageView(this,stickerActionListener);
        currentSticker.setImageBitmap(TextActivity.textBitmap);

        stickerId = new Random().nextInt();
        if (stickerId < 0) {
            stickerId = stickerId - stickerId * 2;
        }
        currentSticker.setId(stickerId);
        stickerIds.add(stickerId);
        currentSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((StickerImageView) v).setControlItemsHidden(false);
            }
        });
        contentLayout.addView(currentSticker);
    }
}
