/*
 * Builds the list of file paths once in onCreate and serves it to the GridView through the inner
 * adapter, which decodes each cell's image when the grid binds it. The list is not reloaded while
 * the activity lives, so files saved afterwards appear only after the activity is created again.
 */
package com.example.girlfriendphotoeditor.girlfriend.CommanActivity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import common.PhotoStore;

import com.example.girlfriendphotoeditor.girlfriend.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The album: a grid of the images saved in Downloads/<PhotoStore.folderName>, newest first.
 */
public class My_Creation_Activity extends AppCompatActivity {

    public GridView creationGrid;
    public ArrayList<String> imageList = new ArrayList<>();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_my_creation);
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), PhotoStore.folderName);
        // listFiles gives null when the folder is missing or unreadable, which leaves the grid
        // empty.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                // Subfolders are skipped, but any plain file is listed whether or not it decodes
                // as an image.
                if (file.isFile()) {
                    this.imageList.add(file.getAbsolutePath());
                }
            }
        }
        // The saves are named by their date and time, so the names sort oldest first.
        Collections.sort(this.imageList, Collections.reverseOrder());
        this.creationGrid = (GridView) findViewById(R.id.creation_grid);
        this.creationGrid.setAdapter(new CreationAdapter());
    }

    public class CreationAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public Object getItem(int position) {
            return imageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Cells are recycled: a reused view keeps its size and scale type and only gets a new
            // bitmap.
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                // 120 dp in pixels; at density 3 a cell is 360 px tall and fills its column's
                // width.
                int size = (int) (120 * getResources().getDisplayMetrics().density);
                imageView = new ImageView(My_Creation_Activity.this);
                imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            // Decodes a reduced copy, so a full-size save does not fill the memory per cell.
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Each side is divided by 4, so a 4000x3000 save decodes to 1000x750, a sixteenth of
            // the pixels. A file that is not an image decodes to null and leaves an empty cell.
            options.inSampleSize = 4;
            imageView.setImageBitmap(BitmapFactory.decodeFile(imageList.get(position), options));
            return imageView;
        }
    }
}
