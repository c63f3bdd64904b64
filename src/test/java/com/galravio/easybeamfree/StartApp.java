/*
 * Starts MainActivity under Robolectric with native graphics and prints its title and the visible
 * view tree under fragmentContainer. It then draws the whole decor view into a bitmap and saves it
 * as a PNG under target/screenshots. print recurses depth-first, indenting each level by two more
 * spaces and tagging views with their id name, text and whether they show an image.
 */
package com.galravio.easybeamfree;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command (not part of the test suite): starts MainActivity under Robolectric,
 * prints what the start screen shows and writes target/screenshots/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        System.out.println("Title: " + activity.getTitle());
        print(root.findViewById(R.id.fragmentContainer), "  ");
        // The decor view already has its size from setup(), which sets the bitmap's dimensions.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/start.png");
        // Creates target/screenshots if needed, so opening the output stream does not fail.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // Views without an id print no name, since there is no id to look up an entry name for.
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Marked only when an ImageView actually holds a drawable.
        String image = view instanceof ImageView && ((ImageView) view).getDrawable() != null ? " [image]" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text + image);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
