/*
 * Renders MainActivity once its data has loaded, prints its text and saves a PNG of its window.
 */
package com.dorvonix.datacubeper.base;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.dorvonix.datacubeper.AppTestBase;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (./start): shows MainActivity against the stand-in server, prints its texts and
 * writes its screenshot to target/screenshots/main.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        MainActivity activity = start(MainActivity.class);
        waitForText(activity, "招商银行");
        // Laying out first gives the views their sizes, so drawing into the bitmap produces
        // content.
        layout(activity);
        System.out.println("---- MainActivity (" + activity.getTitle() + ") ----");
        System.out.print(texts(activity));
        // The bitmap is a fixed 480 by 1600, and anything drawn beyond it is cut off.
        Bitmap bitmap = Bitmap.createBitmap(480, 1600, Bitmap.Config.ARGB_8888);
        activity.getWindow().getDecorView().draw(new Canvas(bitmap));
        File file = new File("target/screenshots/main.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
