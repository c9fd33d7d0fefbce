/*
 * Boots the app under Robolectric against the replacement backend, lets it run for about two
 * seconds, then saves the entry screen as a PNG and prints every visible text. It is a manual
 * start-up check, driven as one JUnit test with a fixed xhdpi 360×640 dp configuration and native
 * graphics, so drawing produces real pixels.
 */
package com.caltetix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltetix.activity.EntryActivity_;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import backend.ReplacementServer;

/**
 * The start (README): Robolectric hosts the app. Starts the replacement backend on the 127.0.0.1 port
 * that the build hands to caltetix.server, launches EntryActivity_, saves the screen to
 * target/start.png, prints its visible texts, then stops both. Not part of the test run (its name).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        ReplacementServer server = Backend.start();
        try {
            Activity activity = Robolectric.setupActivity(EntryActivity_.class);
            // 20 rounds of idling with 100 ms sleeps give start-up network replies about two
            // seconds to arrive and be handled before the screen is captured.
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            View root = activity.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size. A zero width or height, from a view
            // that was never laid out, makes createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // FileOutputStream does not create directories, so target must already exist.
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen saved to target/start.png; visible texts:");
            printTexts(root);
        } finally {
            // The backend is stopped even when launching, drawing or saving fails.
            server.stop();
        }
    }

    /**
     * Walks the view tree depth first in child order. A view that is not shown ends its whole
     * subtree, since none of its children can be visible either. Empty texts are skipped.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
