/*
 * Draws an already laid-out view onto an offscreen bitmap canvas, then reads back through
 * Robolectric's canvas shadow every string drawn, in order. Each string is followed by '|' so a
 * test can match labels by substring.
 */
package com.galravio.easybeamfree;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

/** The texts a view draws, in order, each followed by '|'. */
final class DrawnText {
    private DrawnText() {}

    static String of(View view) {
        // The view needs a nonzero laid-out width and height, because a bitmap cannot be created
        // with a zero dimension.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        ShadowLegacyCanvas shadow = Shadow.extract(canvas);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) text.append(shadow.getDrawnTextEvent(i).text).append('|');
        return text.toString();
    }
}
