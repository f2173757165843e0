/*
 * Draws the decor view of a set-up StartActivity into an ARGB bitmap of that view's size and
 * writes it as a PNG under the working directory.
 */
package com.example.girlfriendphotoeditor.girlfriend;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric, the host here: launches StartActivity from the app's own manifest,
 * resources and assets and writes what its screen shows to target/start-screen.png. Run it with
 * `mvn -q test -Dtest=StartApp`; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        View screen = Robolectric.setupActivity(StartActivity.class).getWindow().getDecorView();
        // createBitmap throws when a size is 0, so this relies on the fixed qualifiers giving the
        // window a laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        // mkdirs lets the first run work before target exists, and its false result when the
        // folder is already there is ignored.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Start screen written to " + png.getAbsolutePath());
    }
}
