/*
 * Lets the user pick a frame image bundled in the app's assets, then pick a gallery photo, crop it
 * to a square and open the editing screen on the cropped file. Frame asset paths are listed from
 * the "girlfriendframe" asset folder into frameList, which backs the grid adapter. Tapping a cell
 * decodes that asset into the public static selectedFrame and opens the image chooser. The gallery
 * result (request code 143) starts the cropper at a 1:1 ratio, and a successful crop result starts
 * MainActivity_Edit with the cropped file's path.
 */
package com.example.girlfriendphotoeditor.girlfriend.GirlFriendPhotoFrame;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.girlfriendphotoeditor.girlfriend.R;
import com.example.girlfriendphotoeditor.girlfriend.StartActivity;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import app.res.AdManager;
import editor.StickerAdapter;

public class FrameSelectActivity extends AppCompatActivity {
    public ArrayList<String> frameList;
    public ImageView backButton;
    public GridView frameGrid;
    /**
     * Holds the most recently tapped frame; it is static, so it outlives this activity instance
     * and stays null until a frame is tapped.
     */
    public static Bitmap selectedFrame;

    /**
     * The portrait flag is always true here; path is the filesystem path of the cropped image.
     */
    public final Intent createEditIntent(String path) {
        Intent intent = new Intent(this, MainActivity_Edit.class);
        intent.putExtra("extra_portrait", true);
        intent.putExtra("extra_image_path", path);
        return intent;
    }


    /**
     * Replaces frameList with asset-relative paths, e.g. folder "girlfriendframe" and entry
     * "f1.png" give "girlfriendframe/f1.png", which AssetManager.open accepts as is. If listing
     * throws, the list stays empty and the grid shows nothing.
     */
    public final void loadFrameAssets(String assetDirectory) {
        frameList = new ArrayList<>();
        frameList.clear();
        try {
            String[] list = getResources().getAssets().list(assetDirectory);
            if (list != null) {
                for (int i = 0; i < list.length; i++) {
                    frameList.add(assetDirectory + "/" + list[i]);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void openImageChooser() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        // 143 must match the request code checked in onActivityResult.
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 143);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 143: image picked from the gallery
        if (requestCode == 143) {
            // Any other code than these two is silently ignored.
            if (resultCode == RESULT_OK) {
                if (intent != null) {
                    try {
                        // The decoded bitmap is discarded; an IOException reading the picked URI
                        // skips the cropper entirely.
                        MediaStore.Images.Media.getBitmap(getContentResolver(), intent.getData());
                        CropImage.activity(intent.getData())
                                .setAspectRatio(1, 1)
                                .start(this);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(getApplicationContext(), "Canceled", Toast.LENGTH_SHORT).show();
            }
        }

        // The result of the crop screen
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImageView.CropResult result = CropImage.getActivityResult(intent);
            if (resultCode == RESULT_OK) {
                // The cropped file's path, not its URI, is handed to the editor.
                startActivity(createEditIntent(result.getUri().getPath()));
            }
            else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(getApplicationContext(), result.getError().getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super has already finished this activity, so the start screen is launched fresh in its
        // place.
        Intent i = new Intent(FrameSelectActivity.this, StartActivity.class);
        startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_select);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AdManager ad = new AdManager(this);
        ad.initialize(this);
        ad.loadBanner(findViewById(R.id.banner), this);
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });

        frameGrid = (GridView) findViewById(R.id.ll_frame_grid);
        // Must run before setAdapter: the method assigns a new list to frameList, so calling it
        // later would leave the adapter on the old list.
        loadFrameAssets("girlfriendframe");
        frameGrid.setAdapter(new StickerAdapter(this.frameList, this));
        frameGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    // position indexes frameList in the same order the adapter shows it.
                    InputStream frame = FrameSelectActivity.this.getAssets().open(FrameSelectActivity.this.frameList.get(position));
                    // A stream that cannot be decoded sets selectedFrame to null rather than
                    // keeping the earlier frame.
                    selectedFrame = BitmapFactory.decodeStream(frame);
                    frame.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Runs even when the frame failed to load, so the photo flow continues with
                // whatever selectedFrame holds.
                openImageChooser();

            }
        });
    }
}
