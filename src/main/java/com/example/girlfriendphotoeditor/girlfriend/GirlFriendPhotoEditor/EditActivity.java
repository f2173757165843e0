/*
 * Runs the photo editing screen, where stickers, text and a background are layered around the
 * picture from StartActivity.currentBitmap and the result is saved. onCreate binds views through
 * findViews, wires clicks through setClickListeners and fills the girl sticker and background
 * lists from asset folders. Clicks arrive in onClick, which switches which bottom panel is
 * visible; for a sticker category it rebuilds the asset path list, the adapter and the item
 * handler together. A chosen asset is decoded and added to stickerContainer as a MyAppStickerView
 * centered in it, and gallery picks and typed text return through onActivityResult. Effects, flip
 * and opacity act on cropImageView, and saving hides selection borders, captures stickerContainer,
 * writes a JPEG and opens ShareActivity.
 */
package com.example.girlfriendphotoeditor.girlfriend.GirlFriendPhotoEditor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.res.ToastUtil;
import common.PhotoStore;
import editor.DragTouchListener;
import editor.EffectFilters;
import editor.StickerAdapter;
import listeners.SeekBarChangeAdapter;
import models.StickerComponentInfo;

import com.example.girlfriendphotoeditor.girlfriend.R;
import com.example.girlfriendphotoeditor.girlfriend.CommanActivity.ShareActivity;
import com.example.girlfriendphotoeditor.girlfriend.GirlFriendPhotoFrame.HorizontalListView;
import com.example.girlfriendphotoeditor.girlfriend.NewStickerView.MyAppStickerView;
import com.example.girlfriendphotoeditor.girlfriend.StartActivity;
import com.example.girlfriendphotoeditor.girlfriend.Text.DemoStickerView;
import com.example.girlfriendphotoeditor.girlfriend.Text.StickerImageView;
import com.example.girlfriendphotoeditor.girlfriend.Text.TextActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

/**
 * Editing screen. It shows StartActivity.currentBitmap, layers stickers and text over it inside
 * stickerContainer, swaps the background, applies effects and opacity to the photo, and saves the
 * container as a JPEG.
 */
public class EditActivity extends AppCompatActivity implements View.OnClickListener, MyAppStickerView.StickerEventListener {
    /**
     * Set in onCreate from the default display's height in pixels, like screenWidth; being static,
     * both keep the value from the most recent onCreate of any instance.
     */
    public static int screenHeight;
    /**
     * stickerContainer is the layer that asset stickers and text stickers are added to; it is also
     * the view captured into the saved image, and a tap on its empty area hides every selection
     * border.
     */
    public FrameLayout mainFrame,stickerContainer;
    /**
     * cropImageView shows the base photo and is the target of dragging, flipping, effects and the
     * opacity seek bar; bitmapBg shows the chosen background; galleryGirlImage shows the picture
     * picked from the gallery.
     */
    public ImageView str1Image, str2Image, cropImageView, galleryGirlImage, backButton,
            textButton,brightnessButton,bottomGirlImage,bgButton,bitmapBg;
    public TextView loveButton, coupleButton, artButton;
    public Animation slideUpAnim, slideDownAnim;
    /**
     * Static holder for the gallery picture decoded in onActivityResult under request 111; it is
     * shown in galleryGirlImage when request 112 returns.
     */
    public static Bitmap pickedBitmap;
    /**
     * Last bitmaps decoded from the back-facing list and from a category list; each pick
     * overwrites the previous one.
     */
    public Bitmap backBitmap,stickerBitmap;
    /**
     * girlStickerList shows the front or back asset list, bgListView the backgrounds and
     * allStrList the category stickers (text, smiley, heart, couple, art).
     */
    public HorizontalListView girlStickerList,bgListView,allStrList;
    public LinearLayout radioButtonLayout, stickerOptionLayout,
            strList, frameOpacityLayout, effectsScroll, girlsStrLayout;
    public ImageView stickerButton, stickersButton , setGirlButton ,
            effectsButton,saveButton,flipButton;
    public RadioButton cropRadio;
    /**
     * Asset-relative paths such as "stikerlist/name"; loadFrontStickers replaces the list object,
     * so a click handler must index the same list its adapter was built on.
     */
    public ArrayList<String> frontStickerPaths=new ArrayList<>();
    public ArrayList<String> backStickerPaths=new ArrayList<>();
    public TextView frontFaceGirlButton,backFaceGirlButton;
    public ArrayList<String> categoryStickerPaths=new ArrayList<>();
    /**
     * Stays null until loadBackgrounds runs in onCreate.
     */
    public ArrayList<String> bgPaths;
    public static int screenWidth;
    /**
     * Last sticker bitmap decoded from any asset list; this is an instance field and is separate
     * from the static StartActivity.currentBitmap shown in cropImageView.
     */
    public Bitmap currentBitmap,frontBitmap;
    /**
     * Replaced on every sticker pick and every text sticker; addTextSticker adds this view itself
     * to stickerContainer.
     */
    public StickerImageView currentSticker;
    /**
     * Sticker most recently selected, set by onTouchDown and by onStickerStateChanged with state
     * "gone"; checkStickerColor reads it.
     */
    public View selectedView;
    public TextView smileyText,textText;
    /**
     * Static copy of the last background picked from bgListView, kept after the list is hidden.
     */
    public static Bitmap backgroundBitmap;
    public int stickerId;
    /**
     * Ids given to text stickers by addTextSticker; hideTrackedStickerControls looks each one up
     * again inside stickerContainer.
     */
    public ArrayList<Integer> stickerIds = new ArrayList<>();
      @Override
      public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        // Full-screen is set after setContentView so the layout covers the status bar area as
        // well.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                              WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // getWidth and getHeight on the default display report pixels; they are stored once and
        // are not refreshed after a rotation unless onCreate runs again.
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        // findViews must come before setClickListeners and the list setup below, because those
        // dereference the fields it assigns.
        findViews();
        slideDownAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        slideUpAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);

        cropImageView = (ImageView) findViewById(R.id.imgcrop);
        // The base photo comes from the static StartActivity.currentBitmap, so StartActivity must
        // set it before this screen opens.
        cropImageView.setImageBitmap(StartActivity.currentBitmap);
        // Tapping the photo only attaches a DragTouchListener, so the photo can be dragged after
        // the first tap; the sticker handlers and touch callbacks later remove it again with
        // setOnTouchListener(null).
        cropImageView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            cropImageView.setOnTouchListener(new DragTouchListener());
        }
    });
        galleryGirlImage = (ImageView) findViewById(R.id.glrygirl);
        // Registers this activity as click listener on the toolbar buttons assigned in findViews;
        // cropImageView and the category tabs are wired elsewhere.
        setClickListeners();
        // Loading happens before setAdapter so the adapter gets the freshly built list object that
        // the handler below also indexes.
        loadFrontStickers("stikerlist");
        girlStickerList.setAdapter(new StickerAdapter(frontStickerPaths, this));
        // Picking a front sticker closes the panel, decodes the asset and adds it to
        // stickerContainer; the front and back tabs in onClick later replace this handler with
        // their own.
        girlStickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
          public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            girlsStrLayout.setVisibility(View.GONE );
            girlStickerList.setVisibility(View.GONE );
            try {
            // Position i indexes frontStickerPaths, which is the list the adapter was built on, so
            // the path matches the tapped thumbnail.
            InputStream inputStream = getAssets().open(frontStickerPaths.get(i));
            frontBitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            currentSticker = new StickerImageView(EditActivity.this, stickerActionListener);
            currentBitmap = frontBitmap;
            currentSticker.setImageBitmap(currentBitmap);
            StickerComponentInfo componentInfo = new StickerComponentInfo();
            // 70 dp is half the 140 dp size, so this centers the sticker: with a 1080 px wide
            // container at density 3, 70 dp is 210 px, posX = 540 - 210 = 330 and the 420 px
            // sticker spans 330 to 750, centered at 540.
            componentInfo.setPosX((stickerContainer.getWidth() / 2) - dpToPx(EditActivity.this, 70));
            componentInfo.setPosY((stickerContainer.getHeight() / 2) - dpToPx(EditActivity.this, 70));
            componentInfo.setWidth(dpToPx(EditActivity.this, 140));
            componentInfo.setHeight(dpToPx(EditActivity.this, 140));
            componentInfo.setRotation(0);
            componentInfo.setResId(0);
            componentInfo.setBitmap(currentBitmap);
            componentInfo.setColorType("white");
            componentInfo.setType("STICKER");
            // The MyAppStickerView is the view added to the container; it takes its bitmap,
            // position, size and type from componentInfo.
            MyAppStickerView stickerView = new MyAppStickerView(EditActivity.this);
            stickerView.setComponentInfo(componentInfo);
            stickerContainer.addView(stickerView);
            // Registering this activity lets it receive onTouchDown, onTouchUp and
            // onStickerStateChanged for the new sticker.
            stickerView.setStickerEventListener(EditActivity.this);
            // The new sticker starts with its border shown; hideAllBorders clears it on a
            // container tap, on a new selection and before saving.
            stickerView.setBorderVisibility(true);
                  strList.setVisibility(View.GONE);
                  setGirlButton.setVisibility(View.GONE);
                  galleryGirlImage.setVisibility(View.GONE);
                  flipButton.setVisibility(View.GONE);
              } catch (IOException e) {
                e.printStackTrace();
              }
                  }
      });
      // bgListView is bound here rather than in findViews, so onClick cases that reach it rely on
      // onCreate having run past this line.
      bgListView = (HorizontalListView)findViewById(R.id.bglistview);
        // Fills bgPaths from the "bg" asset folder before the adapter and the click handler below
        // use it.
        loadBackgrounds("bg");
        bgListView.setAdapter(new StickerAdapter(bgPaths,this));
        bgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    AssetManager assetManager = getAssets();

                    bgListView.setVisibility(View.GONE);
                    try {
                      InputStream inputStream = assetManager.open(bgPaths.get(i));
                      Bitmap bgBitmap = BitmapFactory.decodeStream(inputStream);
                      inputStream.close();
                      // The background is kept in the static field as well as shown in bitmapBg; a
                      // failed open leaves both unchanged.
                      backgroundBitmap = bgBitmap;
                      bitmapBg.setImageBitmap(bgBitmap);
                    } catch (IOException e) {
                      e.printStackTrace();
                    }
                  }
        });
    }
    /**
     * Builds the asset paths for one sticker category; the text, smiley, heart, couple and art
     * cases in onClick call it just before building their adapter.
     */
    public final void loadCategoryStickers(String category) {
        categoryStickerPaths = new ArrayList<>();
        categoryStickerPaths.clear();
        // An IOException from listing is only printed, and the list stays empty, so the panel
        // shows no thumbnails.
        try {
            String[] stickerFolders = getResources().getAssets().list(category);
            if (stickerFolders != null) {
                for (int i = 0; i < stickerFolders.length; i++) {
                    // Each entry becomes a path relative to the assets root; a file "a.png" in
                    // "smiley" gives "smiley/a.png", the form getAssets().open takes in the click
                    // handlers.
                    categoryStickerPaths.add(category + "/" + stickerFolders[i]);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
      public final void loadBackgrounds(String category) {
        // A fresh list is made each call. The StickerAdapter built in onCreate holds this instance,
        // and the click handler indexes the same field.
        bgPaths = new ArrayList<>();
        bgPaths.clear();
        try {
          // Listing goes through the activity's resources; a failure is printed and leaves bgPaths
          // empty rather than null.
          String[] bgFolders = this.getResources().getAssets().list(category);
          if (bgFolders != null) {
            for (int i = 0; i < bgFolders.length; i++) {
              bgPaths.add(category + "/" + bgFolders[i]);
            }
          }

        } catch (IOException e) {
          e.printStackTrace();
        }

      }

    /**
     * Renders the view as it currently looks into a new ARGB_8888 bitmap of its laid-out size. At
     * 1080 by 1920 px that is 1080 × 1920 × 4 bytes, about 8.3 MB. The view must already have a
     * non-zero width and height, because Bitmap.createBitmap rejects zero sizes.
     */
    public final Bitmap captureViewBitmap(View view) {
        Bitmap viewBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing includes child views, which is why borders and sticker controls must be hidden
        // before save calls this.
        view.draw(new Canvas(viewBitmap));
        return viewBitmap;
    }

/**
 * The context argument is not consulted; the system display density is used, and the cast
 * truncates: at density 2.625, 70 dp is 183.75 and becomes 183 px.
 */
public static int dpToPx(Context context, int dpValue) {
    return (int) (Resources.getSystem().getDisplayMetrics().density * dpValue);
}
    /**
     * Returns a horizontally mirrored copy of the bitmap and, as a side effect, hides strList; the
     * onClick flip case passes the photo's current bitmap, so pressing flip twice restores the
     * original orientation.
     */
    public final Bitmap flipBitmap(Bitmap bitmap) {
        this.strList.setVisibility(View.GONE);
        Matrix matrix = new Matrix();
        // A scale of -1 on x mirrors left to right; createBitmap applies the matrix with filtering
        // and produces a bitmap of the same width and height.
        matrix.preScale(-1, 1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Adds the bitmap the text screen left in TextActivity.textBitmap as a new StickerImageView on
     * top of stickerContainer; onActivityResult calls it after request 5 returns RESULT_OK.
     */
    public final void addTextSticker() {
      currentSticker = new StickerImageView(EditActivity.this, stickerActionListener);
             currentSticker.setImageBitmap(TextActivity.textBitmap);
             Random random = new Random();
             // A random id lets hideTrackedStickerControls find this view again through
             // findViewById.
             stickerId = random.nextInt();
             // Turn a negative random id into its positive counterpart
             if (stickerId < 0) {
               // Subtracting twice the value negates it: for -7 this is -7 - (-14) = 7.
               stickerId = stickerId - stickerId * 2;
             }
             currentSticker.setId(stickerId);
             // Recording the id lets hideTrackedStickerControls reach this sticker later; text
             // stickers are not covered by hideAllBorders, which handles only MyAppStickerView.
             stickerIds.add(stickerId);
             // Tapping a text sticker shows its controls again after they were hidden by a save, a
             // container tap or a sticker action.
             currentSticker.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                 ((StickerImageView) v).setControlItemsHidden(false);
                }
             });
              // addView appends the sticker as the last child, so it draws above everything added
              // before it.
              stickerContainer.addView(currentSticker);
           }

      /**
       * Needs findViews to have run first; every view named here must already be bound, or
       * setOnClickListener fails on a null field.
       */
      public final void setClickListeners() {
        strList.setOnClickListener(this);
        stickersButton.setOnClickListener(this);
        bgButton.setOnClickListener(this);
        str1Image.setOnClickListener(this);
        str2Image.setOnClickListener(this);
        setGirlButton.setOnClickListener(this);
        stickerButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        flipButton.setOnClickListener(this);
      }

      @SuppressLint("WrongConstant")
      @Override
      public void onClick(View view) {
        switch (view.getId()) {
          // The crop radio button turns on dragging of the photo, the same as tapping the photo
          // itself.
          case R.id.crop_img:
            cropImageView.setOnTouchListener(new DragTouchListener());
            break;
          case R.id.textbtn:
            this.bgListView.setVisibility(View.GONE);
            this.allStrList.setVisibility(View.GONE);
            this.effectsScroll.setVisibility(View.GONE);
            this.frameOpacityLayout.setVisibility(View.GONE);
            this.girlsStrLayout.setVisibility(View.GONE);
            this.girlStickerList.setVisibility(View.GONE);
            this.stickerOptionLayout.setVisibility(View.GONE);
            Intent intent1 = new Intent(this, TextActivity.class);
            // Request code 5 is checked in onActivityResult, which adds the text sticker once the
            // text screen returns RESULT_OK.
            startActivityForResult(intent1, 5);
            break;
          case R.id.stickerbtn:
            this.bgListView.setVisibility(View.GONE);
            this.stickerOptionLayout.setVisibility(View.VISIBLE);
            // The category tabs (text, smiley, love, couple, art) live in stickerOptionLayout, so
            // this case only opens that panel; the tabs fill allStrList.
            this.stickerOptionLayout.setAnimation(this.slideUpAnim);
            this.effectsScroll.setVisibility(View.GONE);
            this.allStrList.setVisibility(View.GONE);
            this.frameOpacityLayout.setVisibility(View.GONE);
            this.girlsStrLayout.setVisibility(View.GONE);
            this.girlStickerList.setVisibility(View.GONE);
            break;
          case R.id.setgirlfc:
            // pickImage starts the gallery with request 111; the picked picture continues in
            // onActivityResult.
            pickImage();
            bgListView.setVisibility(View.GONE);
            break;
          case R.id.ibbrighhtness:
            this.bgListView.setVisibility(View.GONE);
            this.allStrList.setVisibility(View.GONE);
            this.setGirlButton.setVisibility(View.GONE);
            this.effectsScroll.setVisibility(View.GONE);
            // Opens the opacity seek bar, whose changes go through opacityListener to the photo's
            // alpha.
            this.frameOpacityLayout.setVisibility(View.VISIBLE);
            this.girlsStrLayout.setVisibility(View.GONE);
            this.girlStickerList.setVisibility(View.GONE);
            this.stickerOptionLayout.setVisibility(View.GONE);
            break;

          case R.id.imgflip:
            strList.setVisibility(View.GONE);
            this.setGirlButton.setVisibility(View.GONE);
            this.bgListView.setVisibility(View.GONE);
            this.allStrList.setVisibility(View.GONE);
            this.girlsStrLayout.setVisibility(View.GONE);
            this.girlStickerList.setVisibility(View.GONE);
            this.stickerOptionLayout.setVisibility(View.GONE);
            this.effectsScroll.setVisibility(View.GONE);
            // The cast requires the photo's drawable to be a BitmapDrawable, which setImageBitmap
            // provides; the mirrored copy then replaces the displayed bitmap, and stickers and
            // background are not flipped.
            cropImageView.setImageBitmap(flipBitmap(((BitmapDrawable) this.cropImageView.getDrawable()).getBitmap()));
            break;
          case R.id.stickers:
            // The photo loses its drag listener while the girl sticker panel is open; the list
            // keeps whichever adapter and handler were set last, from onCreate or from the front
            // or back tab.
            this.cropImageView.setOnTouchListener(null);
            this.girlsStrLayout.startAnimation(this.slideUpAnim);
            this.girlsStrLayout.setVisibility(View.VISIBLE);
            this.girlStickerList.setVisibility(View.VISIBLE);
            this.bgListView.setVisibility(View.GONE);
            this.allStrList.setVisibility(View.GONE);
            this.effectsScroll.setVisibility(View.GONE);
            this.frameOpacityLayout.setVisibility(View.GONE);
            this.stickerOptionLayout.setVisibility(View.GONE);
            break;
          case R.id.save:
              // Borders and sticker handles are hidden before the capture. Otherwise the selection
              // frames drawn by the sticker views would end up in the saved image.
              hideAllBorders();
              // Text stickers are hidden through their tracked ids because hideAllBorders only
              // covers MyAppStickerView children.
              hideTrackedStickerControls();
              // The radio row is also hidden so it is not visible while the container is captured.
              radioButtonLayout.setVisibility(View.GONE);
              this.bgListView.setVisibility(View.GONE);
              this.allStrList.setVisibility(View.GONE);
              this.setGirlButton.setVisibility(View.GONE);
              this.effectsScroll.setVisibility(View.GONE);
              this.frameOpacityLayout.setVisibility(View.GONE);
              this.girlsStrLayout.setVisibility(View.GONE);
              this.girlStickerList.setVisibility(View.GONE);
              this.stickerOptionLayout.setVisibility(View.GONE);
              // The capture is kept in PhotoStore as a static reference. It is written to disk
              // next, and the share screen starts only once that worked.
              PhotoStore.savedBitmap = captureViewBitmap(this.stickerContainer);
              // saveImageInCache shows its own message and returns false on failure, in which case
              // the share screen is not opened but PhotoStore.savedBitmap still holds the capture.
              if (saveImageInCache(PhotoStore.savedBitmap)) {
                startActivity(new Intent(this, ShareActivity.class));
              }
              break;
          // str1 and str2 only close the open panels and do not open anything themselves.
          case R.id.str1:
            this.effectsScroll.setVisibility(View.GONE);
            this.bgListView.setVisibility(View.GONE);
            this.frameOpacityLayout.setVisibility(View.GONE);
            this.girlsStrLayout.setVisibility(View.GONE);
            this.girlStickerList.setVisibility(View.GONE);
            this.stickerOptionLayout.setVisibility(View.GONE);
            break;
          case R.id.str2:
            this.effectsScroll.setVisibility(View.GONE);
            this.bgListView.setVisibility(View.GONE);
            this.frameOpacityLayout.setVisibility(View.GONE);
            this.girlsStrLayout.setVisibility(View.GONE);
            this.girlStickerList.setVisibility(View.GONE);
            this.stickerOptionLayout.setVisibility(View.GONE);
            break;

          // The front tab highlights itself, dims the back tab, reloads "stikerlist" and installs
          // a fresh adapter and handler on the shared girlStickerList.
          case R.id.frontfacegirl:
              this.girlStickerList.setVisibility(View.VISIBLE);
              frontFaceGirlButton.setBackgroundResource(R.drawable.boarder);
              backFaceGirlButton.setBackgroundResource(R.drawable.boarder_change);
              loadFrontStickers("stikerlist");
              this.girlStickerList.setAdapter(new StickerAdapter(frontStickerPaths, this));
              girlStickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                  @Override
                  public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Unlike the handler installed in onCreate, this one also removes the
                        // photo's drag listener before adding the sticker.
                        cropImageView.setOnTouchListener(null);
                        girlsStrLayout.setVisibility(View.GONE);
                        girlStickerList.setVisibility(View.GONE);
                        try {
                          InputStream inputStream = getAssets().open(frontStickerPaths.get(i));
                          frontBitmap = BitmapFactory.decodeStream(inputStream);
                          inputStream.close();
                          currentSticker = new StickerImageView(EditActivity.this, stickerActionListener);
                          currentBitmap = frontBitmap;
                          currentSticker.setImageBitmap(currentBitmap);
                          StickerComponentInfo componentInfo = new StickerComponentInfo();
                          componentInfo.setPosX((stickerContainer.getWidth() / 2) - dpToPx(EditActivity.this, 70));
                          componentInfo.setPosY((stickerContainer.getHeight() / 2) - dpToPx(EditActivity.this, 70));
                          componentInfo.setWidth(dpToPx(EditActivity.this, 140));
                          componentInfo.setHeight(dpToPx(EditActivity.this, 140));
                          componentInfo.setRotation(0);
                          componentInfo.setResId(0);
                          componentInfo.setBitmap(currentBitmap);
                          componentInfo.setColorType("white");
                          componentInfo.setType("STICKER");
                          MyAppStickerView stickerView = new MyAppStickerView(EditActivity.this);
                          stickerView.setComponentInfo(componentInfo);
                          stickerContainer.addView(stickerView);
                          stickerView.setStickerEventListener(EditActivity.this);
                          stickerView.setBorderVisibility(true);
                              // After a front-facing sticker is added, the flip button and the
                              // gallery picture are hidden; the back-facing handler shows them
                              // instead.
                              strList.setVisibility(View.GONE);
                              setGirlButton.setVisibility(View.GONE);
                              galleryGirlImage.setVisibility(View.GONE);
                              flipButton.setVisibility(View.GONE);
                          } catch (IOException e) {
                            e.printStackTrace();
                          }
                              }
              });

          break;
          // The back tab mirrors the front tab but uses "stikerlist2" and backStickerPaths, so the
          // two tabs never share a path list.
          case R.id.backfacegirl:
            this.girlStickerList.setVisibility(View.VISIBLE);
            backFaceGirlButton.setBackgroundResource(R.drawable.boarder);
            frontFaceGirlButton.setBackgroundResource(R.drawable.boarder_change);
            loadBackStickers("stikerlist2");
            this.girlStickerList.setAdapter(new StickerAdapter(backStickerPaths, this));
            this.girlStickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
              @Override
              public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        cropImageView.setOnTouchListener(null);
                        girlsStrLayout.setVisibility(View.GONE);
                        girlStickerList.setVisibility(View.GONE);
                        try {
                          // Position i indexes backStickerPaths, the list this adapter was built
                          // on just above.
                          InputStream inputStream = getAssets().open(backStickerPaths.get(i));
                          backBitmap = BitmapFactory.decodeStream(inputStream);
                          inputStream.close();
                          currentSticker = new StickerImageView(EditActivity.this, stickerActionListener);
                          currentBitmap = backBitmap;
                          currentSticker.setImageBitmap(currentBitmap);
                          StickerComponentInfo componentInfo = new StickerComponentInfo();
                          componentInfo.setPosX((stickerContainer.getWidth() / 2) - dpToPx(EditActivity.this, 70));
                          componentInfo.setPosY((stickerContainer.getHeight() / 2) - dpToPx(EditActivity.this, 70));
                          componentInfo.setWidth(dpToPx(EditActivity.this, 140));
                          componentInfo.setHeight(dpToPx(EditActivity.this, 140));
                          componentInfo.setRotation(0);
                          componentInfo.setResId(0);
                          componentInfo.setBitmap(currentBitmap);
                          componentInfo.setColorType("white");
                          componentInfo.setType("STICKER");
                          MyAppStickerView stickerView = new MyAppStickerView(EditActivity.this);
                          stickerView.setComponentInfo(componentInfo);
                          stickerContainer.addView(stickerView);
                          stickerView.setStickerEventListener(EditActivity.this);
                          stickerView.setBorderVisibility(true);
                          strList.setVisibility(View.GONE);
                          setGirlButton.setVisibility(View.GONE);
                          // A back-facing sticker brings back the flip button and the gallery
                          // picture, which a front-facing pick hides.
                          flipButton.setVisibility(View.VISIBLE);
                          galleryGirlImage.setVisibility(View.VISIBLE);
                    } catch (IOException e) {
                      e.printStackTrace();
                    }
              }
            });
          break;

          // The category tabs share allStrList: each one reloads categoryStickerPaths and sets a
          // new adapter and handler together, so a tapped position is looked up in the list of the
          // tab last chosen.
          case R.id.text:
            this.allStrList.setVisibility(View.VISIBLE);
            this.stickerOptionLayout.setVisibility(View.VISIBLE);
            this.bgListView.setVisibility(View.GONE);
            this.effectsScroll.setVisibility(View.GONE);
            this.frameOpacityLayout.setVisibility(View.GONE);
            this.girlsStrLayout.setVisibility(View.GONE);
            this.girlStickerList.setVisibility(View.GONE);
            // Re-binds the same allstrlist view that findViews already assigned.
            allStrList = (HorizontalListView) findViewById(R.id.allstrlist);
            loadCategoryStickers("textstr");
            allStrList.setAdapter(new StickerAdapter(categoryStickerPaths, this));
            allStrList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
              @Override
              public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Picking a category sticker closes both the category tabs and the list, then
                    // adds the sticker centered in stickerContainer as the girl lists do.
                    stickerOptionLayout.setVisibility(View.GONE);
                    allStrList.setVisibility(View.GONE);
                    try {
                      InputStream inputStream = getAssets().open(categoryStickerPaths.get(i));
                      stickerBitmap = BitmapFactory.decodeStream(inputStream);
                      inputStream.close();
                      currentSticker = new StickerImageView(EditActivity.this, stickerActionListener);
                      currentBitmap = stickerBitmap;
                      currentSticker.setImageBitmap(currentBitmap);
                      StickerComponentInfo componentInfo = new StickerComponentInfo();
                      componentInfo.setPosX((stickerContainer.getWidth() / 2) - dpToPx(EditActivity.this, 70));
                      componentInfo.setPosY((stickerContainer.getHeight() / 2) - dpToPx(EditActivity.this, 70));
                      componentInfo.setWidth(dpToPx(EditActivity.this, 140));
                      componentInfo.setHeight(dpToPx(EditActivity.this, 140));
                      componentInfo.setRotation(0);
                      componentInfo.setResId(0);
                      componentInfo.setBitmap(currentBitmap);
                      componentInfo.setColorType("white");
                      componentInfo.setType("STICKER");
                      MyAppStickerView stickerView = new MyAppStickerView(EditActivity.this);
                      stickerView.setComponentInfo(componentInfo);
                      stickerContainer.addView(stickerView);
                      stickerView.setStickerEventListener(EditActivity.this);
                      stickerView.setBorderVisibility(true);
                      } catch (IOException e) {
                        e.printStackTrace();
                      }
                  }
            });
            break;
          // Same flow as the text tab, reading the "smiley" asset folder.
          case R.id.smiley:
            this.allStrList.setVisibility(View.VISIBLE);
            this.stickerOptionLayout.setVisibility(View.VISIBLE);
            this.bgListView.setVisibility(View.GONE);
            this.effectsScroll.setVisibility(View.GONE);
            this.frameOpacityLayout.setVisibility(View.GONE);
            this.girlsStrLayout.setVisibility(View.GONE);
            this.girlStickerList.setVisibility(View.GONE);
            allStrList = (HorizontalListView) findViewById(R.id.allstrlist);
            loadCategoryStickers("smiley");
            allStrList.setAdapter(new StickerAdapter(categoryStickerPaths, this));
            allStrList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
              @Override
              public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    stickerOptionLayout.setVisibility(View.GONE);
                    allStrList.setVisibility(View.GONE);
                    try {
                      // Indexes categoryStickerPaths as it stands when tapped, which is the
                      // "smiley" list until another tab reloads it.
                      InputStream inputStream = getAssets().open(categoryStickerPaths.get(i));
                      stickerBitmap = BitmapFactory.decodeStream(inputStream);
                      inputStream.close();
                      currentSticker = new StickerImageView(EditActivity.this, stickerActionListener);
                      currentBitmap = stickerBitmap;
                      currentSticker.setImageBitmap(currentBitmap);
                      StickerComponentInfo componentInfo = new StickerComponentInfo();
                      componentInfo.setPosX((stickerContainer.getWidth() / 2) - dpToPx(EditActivity.this, 70));
                      componentInfo.setPosY((stickerContainer.getHeight() / 2) - dpToPx(EditActivity.this, 70));
                      componentInfo.setWidth(dpToPx(EditActivity.this, 140));
                      componentInfo.setHeight(dpToPx(EditActivity.this, 140));
                      componentInfo.setRotation(0);
                      componentInfo.setResId(0);
                      componentInfo.setBitmap(currentBitmap);
                      componentInfo.setColorType("white");
                      componentInfo.setType("STICKER");
                      MyAppStickerView stickerView = new MyAppStickerView(EditActivity.this);
                      stickerView.setComponentInfo(componentInfo);
                      stickerContainer.addView(stickerView);
                      stickerView.setStickerEventListener(EditActivity.this);
                      stickerView.setBorderVisibility(true);
                  } catch (IOException e) {
                    e.printStackTrace();
                  }
                  }
            });

            break;
          // Same flow as the text tab, reading the "heart" asset folder.
          case R.id.love:
            this.allStrList.setVisibility(View.VISIBLE);
            this.stickerOptionLayout.setVisibility(View.VISIBLE);
            this.bgListView.setVisibility(View.GONE);
            this.effectsScroll.setVisibility(View.GONE);
            this.frameOpacityLayout.setVisibility(View.GONE);
            this.girlsStrLayout.setVisibility(View.GONE);
            this.girlStickerList.setVisibility(View.GONE);
            allStrList = (HorizontalListView) findViewById(R.id.allstrlist);
            loadCategoryStickers("heart");
            allStrList.setAdapter(new StickerAdapter(categoryStickerPaths, this));
            allStrList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
              @Override
              public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    stickerOptionLayout.setVisibility(View.GONE);
                    allStrList.setVisibility(View.GONE);
                    try {
                      InputStream inputStream = getAssets().open(categoryStickerPaths.get(i));
                      stickerBitmap = BitmapFactory.decodeStream(inputStream);
                      inputStream.close();
                      currentSticker = new StickerImageView(EditActivity.this, stickerActionListener);
                      currentBitmap = stickerBitmap;
                      currentSticker.setImageBitmap(currentBitmap);
                      StickerComponentInfo componentInfo = new StickerComponentInfo();
                      componentInfo.setPosX((stickerContainer.getWidth() / 2) - dpToPx(EditActivity.this, 70));
                      componentInfo.setPosY((stickerContainer.getHeight() / 2) - dpToPx(EditActivity.this, 70));
                      componentInfo.setWidth(dpToPx(EditActivity.this, 140));
                      componentInfo.setHeight(dpToPx(EditActivity.this, 140));
                      componentInfo.setRotation(0);
                      componentInfo.setResId(0);
                      componentInfo.setBitmap(currentBitmap);
                      componentInfo.setColorType("white");
                      componentInfo.setType("STICKER");
                      MyAppStickerView stickerView = new MyAppStickerView(EditActivity.this);
                      stickerView.setComponentInfo(componentInfo);
                      stickerContainer.addView(stickerView);
                      stickerView.setStickerEventListener(EditActivity.this);
                      stickerView.setBorderVisibility(true);
                    } catch (IOException e) {
                  e.printStackTrace();
                    }
              }
            });
            break;
            // Opens the background list; its adapter and handler were set once in onCreate and are
            // not rebuilt here.
            case R.id.bgbtn:
            this.bgListView.setVisibility(View.VISIBLE);
            // setAnimation only attaches the slide-up animation; it plays when the view is next
            // drawn, while the girl panel case calls startAnimation directly.
            this.bgListView.setAnimation(this.slideUpAnim);
            this.strList.setVisibility(View.GONE);
            this.allStrList.setVisibility(View.GONE);
            this.effectsScroll.setVisibility(View.GONE);
            this.frameOpacityLayout.setVisibility(View.GONE);
            this.girlsStrLayout.setVisibility(View.GONE);
            this.girlStickerList.setVisibility(View.GONE);
            this.stickerOptionLayout.setVisibility(View.GONE);
            break;
          // Same flow as the text tab, reading the "couple" asset folder.
          case R.id.couple:
            this.allStrList.setVisibility(View.VISIBLE);
            this.stickerOptionLayout.setVisibility(View.VISIBLE);
            this.bgListView.setVisibility(View.GONE);
            this.effectsScroll.setVisibility(View.GONE);
            this.frameOpacityLayout.setVisibility(View.GONE);
            this.girlsStrLayout.setVisibility(View.GONE);
            this.girlStickerList.setVisibility(View.GONE);
            allStrList = (HorizontalListView) findViewById(R.id.allstrlist);
            loadCategoryStickers("couple");
            allStrList.setAdapter(new StickerAdapter(categoryStickerPaths, this));
            allStrList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
              @Override
              public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    stickerOptionLayout.setVisibility(View.GONE);
                    allStrList.setVisibility(View.GONE);
                    try {
                      InputStream inputStream = getAssets().open(categoryStickerPaths.get(i));
                      stickerBitmap = BitmapFactory.decodeStream(inputStream);
                      inputStream.close();
                      currentSticker = new StickerImageView(EditActivity.this, stickerActionListener);
                      currentBitmap = stickerBitmap;
                      currentSticker.setImageBitmap(currentBitmap);
                      StickerComponentInfo componentInfo = new StickerComponentInfo();
                      componentInfo.setPosX((stickerContainer.getWidth() / 2) - dpToPx(EditActivity.this, 70));
                      componentInfo.setPosY((stickerContainer.getHeight() / 2) - dpToPx(EditActivity.this, 70));
                      componentInfo.setWidth(dpToPx(EditActivity.this, 140));
                      componentInfo.setHeight(dpToPx(EditActivity.this, 140));
                      componentInfo.setRotation(0);
                      componentInfo.setResId(0);
                      componentInfo.setBitmap(currentBitmap);
                      componentInfo.setColorType("white");
                      componentInfo.setType("STICKER");
                      MyAppStickerView stickerView = new MyAppStickerView(EditActivity.this);
                      stickerView.setComponentInfo(componentInfo);
                      stickerContainer.addView(stickerView);
                      stickerView.setStickerEventListener(EditActivity.this);
                      stickerView.setBorderVisibility(true);
                  } catch (IOException e) {
                  e.printStackTrace();
                  }

              }

            });

            break;
          // Same flow as the text tab, reading the "art" asset folder.
          case R.id.Art:
            this.allStrList.setVisibility(View.VISIBLE);
            this.stickerOptionLayout.setVisibility(View.VISIBLE);
            this.bgListView.setVisibility(View.GONE);
            this.effectsScroll.setVisibility(View.GONE);
            this.frameOpacityLayout.setVisibility(View.GONE);
            this.girlsStrLayout.setVisibility(View.GONE);
            this.girlStickerList.setVisibility(View.GONE);
            allStrList = (HorizontalListView) findViewById(R.id.allstrlist);
            loadCategoryStickers("art");
            allStrList.setAdapter(new StickerAdapter(categoryStickerPaths, this));
            allStrList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
              @Override
              public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    stickerOptionLayout.setVisibility(View.GONE);
                    allStrList.setVisibility(View.GONE);
                    try {
                      InputStream inputStream = getAssets().open(categoryStickerPaths.get(i));
                      stickerBitmap = BitmapFactory.decodeStream(inputStream);
                      inputStream.close();
                      currentSticker = new StickerImageView(EditActivity.this, stickerActionListener);
                      currentBitmap = stickerBitmap;
                      currentSticker.setImageBitmap(currentBitmap);
                      StickerComponentInfo componentInfo = new StickerComponentInfo();
                      componentInfo.setPosX((stickerContainer.getWidth() / 2) - dpToPx(EditActivity.this, 70));
                      componentInfo.setPosY((stickerContainer.getHeight() / 2) - dpToPx(EditActivity.this, 70));
                      componentInfo.setWidth(dpToPx(EditActivity.this, 140));
                      componentInfo.setHeight(dpToPx(EditActivity.this, 140));
                      componentInfo.setRotation(0);
                      componentInfo.setResId(0);
                      componentInfo.setBitmap(currentBitmap);
                      componentInfo.setColorType("white");
                      componentInfo.setType("STICKER");
                      MyAppStickerView stickerView = new MyAppStickerView(EditActivity.this);
                      stickerView.setComponentInfo(componentInfo);
                      stickerContainer.addView(stickerView);
                      stickerView.setStickerEventListener(EditActivity.this);
                      stickerView.setBorderVisibility(true);
                  } catch (IOException e) {
                 e.printStackTrace();
                  }

              }

            });

              break;
          // The close icon on the effects strip hides it without changing any applied effect.
          case R.id.iv_effect_cross:
            this.effectsScroll.setVisibility(View.GONE);
            break;
          case R.id.ibEffects:
            // Toggle: GONE becomes VISIBLE, and any other state, visible or invisible, becomes
            // GONE.
            if (this.effectsScroll.getVisibility() == View.GONE) {
              this.effectsScroll.setVisibility(View.VISIBLE);
            }
            else {
              this.effectsScroll.setVisibility(View.GONE);
            }
            this.bgListView.setVisibility(View.GONE);
            this.allStrList.setVisibility(View.GONE);
            this.frameOpacityLayout.setVisibility(View.GONE);
            this.girlsStrLayout.setVisibility(View.GONE);
            this.girlStickerList.setVisibility(View.GONE);
            this.stickerOptionLayout.setVisibility(View.GONE);
            break;
        }
      }

    /**
     * Opens the gallery picker for external images; request 111 is handled in onActivityResult,
     * which decodes the pick and then starts the crop screen.
     */
    public final void pickImage() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 111);
    }

      /**
       * Renders each filter onto its own preview button so the strip shows what the filter does;
       * button effectN receives filter N-1, the same offset effectClick uses when mapping tags to
       * filters.
       */
      public final void setupEffectButtons() {
        EffectFilters.applyEffect0((ImageButton) findViewById(R.id.effect1));
        EffectFilters.applyEffect1((ImageButton) findViewById(R.id.effect2));
        EffectFilters.applyEffect2((ImageButton) findViewById(R.id.effect3));
        EffectFilters.applyEffect3((ImageButton) findViewById(R.id.effect4));
        EffectFilters.applyEffect4((ImageButton) findViewById(R.id.effect5));
        EffectFilters.applyEffect5((ImageButton) findViewById(R.id.effect6));
        EffectFilters.applyEffect6((ImageButton) findViewById(R.id.effect7));
        EffectFilters.applyEffect7((ImageButton) findViewById(R.id.effect8));
        EffectFilters.applyEffect8((ImageButton) findViewById(R.id.effect9));
        EffectFilters.applyEffect9((ImageButton) findViewById(R.id.effect10));
        EffectFilters.applyEffect10((ImageButton) findViewById(R.id.effect11));
        EffectFilters.applyEffect11((ImageButton) findViewById(R.id.effect12));
        EffectFilters.applyEffect12((ImageButton) findViewById(R.id.effect13));
        EffectFilters.applyEffect13((ImageButton) findViewById(R.id.effect14));
        EffectFilters.applyEffect14((ImageButton) findViewById(R.id.effect15));
        EffectFilters.applyEffect15((ImageButton) findViewById(R.id.effect16));
        EffectFilters.applyEffect16((ImageButton) findViewById(R.id.effect17));
        EffectFilters.applyEffect17((ImageButton) findViewById(R.id.effect18));
        EffectFilters.applyEffect18((ImageButton) findViewById(R.id.effect19));
        EffectFilters.applyEffect19((ImageButton) findViewById(R.id.effect20));
        EffectFilters.applyEffect20((ImageButton) findViewById(R.id.effect21));
        EffectFilters.applyEffect21((ImageButton) findViewById(R.id.effect22));
        EffectFilters.applyEffect22((ImageButton) findViewById(R.id.effect23));
      }

    /**
     * Maps seek bar progress to the photo's alpha at 0.01 per step: progress 100 gives 1.0
     * (opaque), 50 gives 0.5 and 0 makes the photo fully transparent; stickers and the background
     * keep their own alpha.
     */
    public SeekBarChangeAdapter opacityListener = new SeekBarChangeAdapter() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int alpha, boolean fromUser) {
        View view = EditActivity.this.cropImageView;
        // The null check skips changes that arrive before cropImageView is bound in onCreate.
        if (view != null) {
          view.setAlpha(alpha * 0.01f);
        }

      }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
      }

    /**
     * Applies the filter chosen by the clicked view's tag to the photo. The tag must be a String
     * holding an integer, or the cast or parseInt throws; for tag "7" applyEffect7 runs, and tags
     * outside 0 to 22 change nothing.
     */
    public void effectClick(View view) {
      int tag = Integer.parseInt((String) view.getTag());
      ImageView imageView = cropImageView;
      // No effect is applied when the photo view is not bound yet.
      if (imageView == null)
        return;
      if(tag==0){
        EffectFilters.applyEffect0(imageView);
      }
     else if(tag==1){
        EffectFilters.applyEffect1(imageView);
      }
      else if(tag==2){
        EffectFilters.applyEffect2(imageView);
      }
      else if(tag==3){
        EffectFilters.applyEffect3(imageView);
      }
      else if(tag==4){
        EffectFilters.applyEffect4(imageView);
      }
      else if(tag==5){
        EffectFilters.applyEffect5(imageView);
      }
      else if(tag==6){
        EffectFilters.applyEffect6(imageView);
      }
      else if(tag==7){
        EffectFilters.applyEffect7(imageView);
      }
      else if(tag==8){
        EffectFilters.applyEffect8(imageView);
      }
      else if(tag==9){
        EffectFilters.applyEffect9(imageView);
      }
      else if(tag==10){
        EffectFilters.applyEffect10(imageView);
      }
      else if(tag==11){
        EffectFilters.applyEffect11(imageView);
      }
      else if(tag==12){
        EffectFilters.applyEffect12(imageView);
      }
      else if(tag==13){
        EffectFilters.applyEffect13(imageView);
      }
      else if(tag==14){
        EffectFilters.applyEffect14(imageView);
      }
      else if(tag==15){
        EffectFilters.applyEffect15(imageView);
      }
      else if(tag==16){
        EffectFilters.applyEffect16(imageView);
      }
      else if(tag==17){
        EffectFilters.applyEffect17(imageView);
      }
      else if(tag==18){
        EffectFilters.applyEffect18(imageView);
      }
      else if(tag==19){
        EffectFilters.applyEffect19(imageView);
      }
      else if(tag==20){
        EffectFilters.applyEffect20(imageView);
      }
      else if(tag==21){
        EffectFilters.applyEffect21(imageView);
      }
      else if(tag==22){
        EffectFilters.applyEffect22(imageView);
      }

    }

    /**
     * Builds paths from the front-facing asset folder into a new list object; callers set their
     * adapter afterwards so the adapter and handler share this object.
     */
    public final void loadFrontStickers(String category) {
        frontStickerPaths = new ArrayList<>();
        frontStickerPaths.clear();

        try {
            String[] stickerFolders = getResources().getAssets().list(category);
            if (stickerFolders != null) {
                for (int i = 0; i < stickerFolders.length; i++) {
                    frontStickerPaths.add(category + "/" + stickerFolders[i]);
                  }
                }
        } catch (IOException e) {
            e.printStackTrace();
          }
      }
    /**
     * Same as loadFrontStickers but fills backStickerPaths, used by the back tab.
     */
    public final void loadBackStickers(String category) {
      backStickerPaths = new ArrayList<>();
      backStickerPaths.clear();

      try {
        String[] stickerFolders = getResources().getAssets().list(category);
        if (stickerFolders != null) {
          for (int i = 0; i < stickerFolders.length; i++) {
          backStickerPaths.add(category + "/" + stickerFolders[i]);
          }
        }
      } catch (IOException e) {
      e.printStackTrace();
      }
      }

    /**
     * Binds most view fields and sets the listeners that are not registered in setClickListeners.
     * It runs from onCreate before cropImageView, galleryGirlImage and bgListView are bound, so
     * nothing here may touch those three.
     */
    public final void findViews() {
        this.backButton = (ImageView) findViewById(R.id.fback);
        this.backButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // The back button behaves exactly like the system back key.
            EditActivity.this.onBackPressed();
          }
        });
        this.girlsStrLayout = (LinearLayout) findViewById(R.id.girls_str);
        frontFaceGirlButton = (TextView) findViewById(R.id.frontfacegirl);
        frontFaceGirlButton.setOnClickListener(this);
        backFaceGirlButton= (TextView) findViewById(R.id.backfacegirl);
        backFaceGirlButton.setOnClickListener(this);

        this.girlStickerList = (HorizontalListView) findViewById(R.id.girl_stricker);
        mainFrame = (FrameLayout) findViewById(R.id.main_frame);
        radioButtonLayout = (LinearLayout) findViewById(R.id.radio_button);
        this.cropRadio = (RadioButton) findViewById(R.id.crop_img);
        this.cropRadio.setOnClickListener(this);
        stickersButton = (ImageView) findViewById(R.id.stickers);
        this.strList = (LinearLayout) findViewById(R.id.strlist);
        this.bottomGirlImage=(ImageView) findViewById(R.id.btmpgirl);
        bgButton = (ImageView) findViewById(R.id.bgbtn);
        bitmapBg=(ImageView)findViewById(R.id.bitmpbg);
        stickerContainer = (FrameLayout) findViewById(R.id.mainframe);
        // A tap on the empty container clears the selection look: borders on MyAppStickerView
        // children and controls on tracked text stickers.
        this.stickerContainer.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              hideAllBorders(); hideTrackedStickerControls();
          }
      });

        allStrList = (HorizontalListView)findViewById(R.id.allstrlist);
        this.str2Image = (ImageView) findViewById(R.id.str2);
        this.str1Image = (ImageView) findViewById(R.id.str1);
        this.stickerButton = (ImageView) findViewById(R.id.stickerbtn);
        this.setGirlButton = (ImageView) findViewById(R.id.setgirlfc);
        saveButton = (ImageView) findViewById(R.id.save);
        textButton = (ImageView) findViewById(R.id.textbtn);
        flipButton=(ImageView)findViewById(R.id.imgflip);
        // Filter previews are drawn once while binding, before the user opens the effects strip.
        setupEffectButtons();
        this.effectsButton = (ImageView) findViewById(R.id.ibEffects);
        this.effectsButton.setOnClickListener(this);
        this.effectsScroll = (LinearLayout) findViewById(R.id.effects_scroll);
        findViewById(R.id.iv_effect_cross).setOnClickListener(this);

        this.brightnessButton = (ImageView) findViewById(R.id.ibbrighhtness);
        this.brightnessButton.setOnClickListener(this);
        this.frameOpacityLayout = (LinearLayout) findViewById(R.id.ll_frame_opacity_seekbar);
        ((SeekBar) findViewById(R.id.sbFrameOpacity)).setOnSeekBarChangeListener(opacityListener);

        // The category tabs below all route to onClick, which loads the matching asset folder into
        // allStrList.
        this.stickerOptionLayout = (LinearLayout) findViewById(R.id.sticker_option);
        textText = (TextView) findViewById(R.id.text);
        textText.setOnClickListener(this);
        loveButton = (TextView) findViewById(R.id.love);
        loveButton.setOnClickListener(this);
        coupleButton = (TextView) findViewById(R.id.couple);
        coupleButton.setOnClickListener(this);
        artButton = (TextView) findViewById(R.id.Art);
        artButton.setOnClickListener(this);
        smileyText= (TextView) findViewById(R.id.smiley);
        smileyText.setOnClickListener(this);

      }

    @Override
    public void onStickerStateChanged(View v, String state) {
      // "gone" only tracks the selection; any other state re-checks the sticker color
      if (state.equals("gone")) {
        // The view is stored as the selection only when it differs from the current one.
        if (v != this.selectedView) {
          this.selectedView = v;
        }
      }
      else {
        // Any other state also removes the photo's drag listener, so touches no longer move the
        // base photo.
        checkStickerColor();
        cropImageView.setOnTouchListener(null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
      // 111 is the request from pickImage. A cancelled pick or an empty result skips the crop
      // step.
      if (requestCode == 111 && resultCode == RESULT_OK && intent != null && intent.getData() != null) {
            try {
                // The full-size gallery picture is decoded here; the crop screen is started
                // afterwards with request 112.
                pickedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), intent.getData());
                startActivityForResult(new Intent(this, CropImgActivity1.class), 112);
              } catch (IOException e) {
                e.printStackTrace();
            }
      }
      // Request 112 is handled without checking the result code, so galleryGirlImage shows
      // whatever pickedBitmap holds when the crop screen returns.
      if (requestCode == 112) {this.galleryGirlImage.setImageBitmap(pickedBitmap); }
      // 5 is the request from the text button. A sticker is added from TextActivity.textBitmap
      // only when the text screen confirmed it.
      if (requestCode == 5 && resultCode == RESULT_OK) { this.addTextSticker(); }
    }

    @Override
    public void onTouchDown(View v) {
      if (v != this.selectedView) {
        hideAllBorders();
        cropImageView.setOnTouchListener(null);
        this.selectedView = v;
      }
    }

    @Override
    public void onTouchUp(View v) {
      checkStickerColor();
      cropImageView.setOnTouchListener(null);
    }

    @Override
    public void onStickerCleared() {
    }

    /**
     * Reads the color type of the current selection; the instanceof test skips a null selection
     * and any view that is not a MyAppStickerView.
     */
    public final void checkStickerColor() {
      View view = this.selectedView;
      if (view instanceof MyAppStickerView) {
        ((MyAppStickerView) view).getColorType().equals("white");
      }

    }

    /**
     * Passed to every StickerImageView this screen creates; any action reported by one of them
     * hides the controls of all tracked text stickers.
     */
    public DemoStickerView.StickerActionListener stickerActionListener = new DemoStickerView.StickerActionListener(){
      @Override
      public void onStickerAction() {
        hideTrackedStickerControls();
    }
  };

    /**
     * The loop variable reuses the name stickerId but is a local index, so the field holding the
     * last text sticker's id is untouched. Ids whose views are gone make findViewById return null,
     * and the instanceof test skips them.
     */
    public final void hideTrackedStickerControls() {
        for (int stickerId = 0; stickerId < stickerIds.size(); stickerId++) {
            View stickerView =  stickerContainer.findViewById(stickerIds.get(stickerId));
          if (stickerView instanceof StickerImageView) {
            ((StickerImageView) stickerView).setControlItemsHidden(true);
          }
        }
      }

    /**
     * Only direct children of stickerContainer are checked, and only MyAppStickerView borders are
     * hidden; text stickers are handled by hideTrackedStickerControls.
     */
    public void hideAllBorders() {
        int childCount = stickerContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
          View child = stickerContainer.getChildAt(i);
          if (child instanceof MyAppStickerView) {
            ((MyAppStickerView) child).setBorderVisibility(false);
          }
        }
      }

    /**
     * Writes the bitmap as a JPEG into a folder named PhotoStore.folderName under the public
     * Downloads directory, records the path in PhotoStore and asks the media scanner to index it.
     * It returns true once the file is written and false, after a message, if any step throws.
     */
    public final boolean saveImageInCache(Bitmap bitmap) {
      Log.v("TAG", "saveImageInCache is called");

      // The public Downloads directory is used, not the app's cache directory, so the file stays
      // after the app is removed.
      File externalFilesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

      // mkdirs returns false when the folder already exists, and the result is ignored. If the
      // folder cannot be created, that shows up as an exception when the file is written.
      File file = new File(externalFilesDir.getAbsolutePath() + "/" + PhotoStore.folderName);
      file.mkdirs();
      // The name has the pattern yyyyMMdd_HHmmss, 15 characters down to the second; two saves in
      // the same second produce the same name, and the second write replaces the first file.
      SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
      String currentDateAndTime = dateFormat.format(new Date());
      String imageName = currentDateAndTime + ".jpeg";
      File newFile = new File(file, imageName);
      // imagePath is the file URI form of the same path and is used only for logging.
      String imagePath = "file://" + externalFilesDir.getAbsolutePath() + "/" + PhotoStore.folderName + "/" + imageName;
      // filePath is set before the write, so it names the intended file even if saving then fails.
      PhotoStore.filePath = externalFilesDir.getAbsolutePath() + "/" + PhotoStore.folderName + "/" + imageName;
      Log.d("cache uri=", imagePath);
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(newFile);
            // Quality 100 is the highest JPEG setting; the stream is flushed and closed before the
            // file is announced to the scanner.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(newFile));
            sendBroadcast(intent);
            // scanFile works asynchronously: onScanCompleted may run after this method has
            // returned and ShareActivity has started, so PhotoStore.scannedUri can still hold an
            // older value when the share screen first reads it.
            MediaScannerConnection.scanFile(this, new String[]{PhotoStore.filePath}, null, new MediaScannerConnection.MediaScannerConnectionClient() {

                @Override
                public void onScanCompleted(String path, Uri uri) {
                    // The scanner's reported path replaces the one set before the write, and the
                    // URI it assigned is kept for later use.
                    PhotoStore.filePath = path;
                    PhotoStore.scannedUri = uri;
                  }

                @Override
                public void onMediaScannerConnected() {}

              });
            intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(newFile));
            sendBroadcast(intent);
        } catch (Exception e) {
          e.printStackTrace();
          if (fileOutputStream != null) {
            try { fileOutputStream.close(); } catch (IOException ignored) { }
          }
          ToastUtil.show(this, "The image could not be saved");
          return false;
        }
        return true;
      }
  }
