/*
 * Only forwards the two-argument constructor that layout inflation needs, so the widget can be
 * declared in XML. Everything else is Gallery's own behaviour.
 */
package com.example.girlfriendphotoeditor.girlfriend.GirlFriendPhotoFrame;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * A horizontally scrolling list of adapter items with item clicks: the framework's Gallery.
 */
@SuppressWarnings("deprecation")
public class HorizontalListView extends Gallery {
    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
