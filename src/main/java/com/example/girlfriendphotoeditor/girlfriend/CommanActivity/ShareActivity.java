/*
 * Shows the most recently saved edited image, taken from the static PhotoStore fields, along with
 * its file path, and lets the user send that file to other apps. onCreate inflates the layout,
 * makes the window fullscreen, then calls initViews, which reads PhotoStore.filePath and
 * PhotoStore.savedBitmap once, so both must be set before this activity starts. Every tap goes to
 * onClick, which builds a content URI and an ACTION_SEND intent. It then either aims that intent
 * at one app's package, opens a chooser, or opens My_Creation_Activity. Pressing back finishes the
 * screen and starts StartActivity.
 */
package com.example.girlfriendphotoeditor.girlfriend.CommanActivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import common.PhotoStore;

import com.example.girlfriendphotoeditor.girlfriend.R;
import com.example.girlfriendphotoeditor.girlfriend.StartActivity;

import java.io.File;

public class ShareActivity extends AppCompatActivity implements View.OnClickListener {

    public String tag;
    public ImageView whatsappButton, facebookButton, instagramButton, hikeButton, shareMoreButton, finalImageView;
    public TextView pathTextView, albumButton;
    public int counter;
    public Handler handler;
    /**
     * Looks up views in the inflated layout, so it must run after setContentView. If an id is
     * missing from activity_share, findViewById returns null and the following setOnClickListener
     * throws. Path text and bitmap are copied into the views only here, so later changes to
     * PhotoStore are not shown.
     */
    public final void initViews() {
        this.pathTextView = (TextView) findViewById(R.id.ic_path);

        this.pathTextView.setText(PhotoStore.filePath);
        this.finalImageView = (ImageView) findViewById(R.id.ivFinalImage);
        this.finalImageView.setImageBitmap(PhotoStore.savedBitmap);

        // The preview image shares this listener; its id matches no case in onClick, so a tap only
        // builds the URI and intent and then reaches default.
        this.finalImageView.setOnClickListener(this);

        this.whatsappButton = (ImageView) findViewById(R.id.iv_whatsapp);
        this.whatsappButton.setOnClickListener(this);

        this.facebookButton = (ImageView) findViewById(R.id.iv_facebook);
        this.facebookButton.setOnClickListener(this);

        this.instagramButton = (ImageView) findViewById(R.id.iv_instagram);
        this.instagramButton.setOnClickListener(this);

        this.hikeButton = (ImageView) findViewById(R.id.iv_Hike);
        this.hikeButton.setOnClickListener(this);

        this.shareMoreButton = (ImageView) findViewById(R.id.iv_Share_More);
        this.shareMoreButton.setOnClickListener(this);

        this.albumButton = (TextView) findViewById(R.id.album_btn);
        this.albumButton.setOnClickListener(this);
    }

    public ShareActivity() {
        this.tag = "Shareactiity";
        // A Handler created with no Looper argument binds to the constructing thread's looper,
        // which is the main thread for an activity.
        this.handler = new Handler();
        this.counter = 0;
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes this activity; StartActivity is then started from it.
        super.onBackPressed();
        startActivity(new Intent(this, StartActivity.class));
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public void onClick(View view) {
        // Runs for every click, including the album button and the preview image, so
        // PhotoStore.filePath must be set and lie under a path this provider exposes. A null
        // path throws from new File, and a path outside the provider roots throws from
        // getUriForFile. The authority must match the provider declared for the app.
        Uri uri = FileProvider.getUriForFile(this, "com.example.girlfriendphotoeditor.girlfriend.fileprovider", new File(PhotoStore.filePath));
        // This one intent is reused by the four single-app cases; only the package set on it
        // differs.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " Created By : " + getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        switch (view.getId()) {
            case R.id.album_btn:
                startActivity(new Intent(this, My_Creation_Activity.class));
                return;
            case R.id.iv_Hike:
                // setPackage limits delivery to that one package. If no activity there accepts the
                // intent, startActivity throws ActivityNotFoundException, which is caught and
                // shown as a long toast.
                try {
                    intent.setPackage("com.twitter.android");
                    startActivity(intent);
                    return;
                } catch (Exception e) {
                    Toast.makeText(this, "Hike doesn't installed", Toast.LENGTH_LONG).show();
                    return;
                }
            case R.id.iv_Share_More:
                Intent intent4 = new Intent(Intent.ACTION_SEND);
                intent4.setType("image/*");
                intent4.putExtra(Intent.EXTRA_TEXT, PhotoStore.shareTitle + " Create By : " + getString(R.string.app_name));
                intent4.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(intent4, "Share Image using"));
                return;
            case R.id.iv_facebook:
                try {
                    intent.setPackage("com.facebook.katana");
                    startActivity(intent);
                    return;
                } catch (Exception e) {
                    Toast.makeText(this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                    return;
                }
            case R.id.iv_instagram:
                try {
                    intent.setPackage("com.instagram.android");
                    startActivity(intent);
                    return;
                } catch (Exception e) {
                    Toast.makeText(this, "Instagram doesn't installed", Toast.LENGTH_LONG).show();
                    return;
                }
            case R.id.iv_whatsapp:
                try {
                    intent.setPackage("com.whatsapp");
                    startActivity(intent);
                    return;
                } catch (Exception e) {
                    Toast.makeText(this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_share);
        // fullscreen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Called after setContentView and the window flags, so every view lookup finds the
        // inflated layout.
        initViews();
    }
}
