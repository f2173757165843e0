/*
 * Adapter that decodes each listed asset path into an ImageView on demand; the list and context
 * are public fields read on every call, so count and items follow the list as it is at that
 * moment.
 */
package editor;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Shows each asset path of the list as an image item, in list order.
 */
public class StickerAdapter extends BaseAdapter {
    public ArrayList<String> paths;
    public Context context;

    public StickerAdapter(ArrayList<String> paths, Context context) {
        this.paths = paths;
        this.context = context;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled ImageView when the widget offers one, and otherwise makes a new one.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        try {
            // The asset is opened and decoded again on every call, with no caching.
            InputStream inputStream = context.getAssets().open(paths.get(position));
            imageView.setImageBitmap(BitmapFactory.decodeStream(inputStream));
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return imageView;
    }
}
