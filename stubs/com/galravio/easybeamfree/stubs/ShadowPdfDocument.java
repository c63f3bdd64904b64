/*
 * Stands in for the native side of android.graphics.pdf.PdfDocument (and so of PrintedPdfDocument),
 * which Robolectric does not have. Each page is a real Canvas on a Bitmap, drawn by Robolectric's
 * native graphics (the test needs @GraphicsMode(NATIVE)); like the real page canvas it measures the
 * page in points. writeTo() writes the pages with Apache PDFBox: each page the picture of its
 * bitmap, under an invisible layer of the text drawn on it, so the PDF's text can be read back.
 * As the real document does, close() throws while a started page is not finished.
 */
package com.galravio.easybeamfree.stubs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.pdf.PdfDocument;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType0Font;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.pdmodel.graphics.state.RenderingMode;
import org.apache.pdfbox.util.Matrix;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

@Implements(PdfDocument.class)
public class ShadowPdfDocument {
    /** Bitmap pixels per PDF point (216 dpi). */
    static final int PIXELS_PER_POINT = 3;

    private final List<PageCanvas> pages = new ArrayList<>();
    private boolean pageOpen;

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo pageInfo) {
        PageCanvas canvas = new PageCanvas(pageInfo.getPageWidth(), pageInfo.getPageHeight());
        pages.add(canvas);
        pageOpen = true;
        return ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                ClassParameter.from(Canvas.class, canvas),
                ClassParameter.from(PdfDocument.PageInfo.class, pageInfo));
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) {
        pageOpen = false;
    }

    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        try (PDDocument document = new PDDocument()) {
            PDFont font = PDType0Font.load(document,
                    ShadowPdfDocument.class.getResourceAsStream("/fonts/DroidSans.ttf"));
            for (PageCanvas page : pages) {
                page.writeTo(document, font);
            }
            document.save(out);
        }
    }

    @Implementation
    protected void close() {
        if (pageOpen) throw new IllegalStateException("current page not finished!");
        pages.clear();
    }

    /** A page: drawn on a bitmap, sized in points, and keeping the text drawn on it. */
    private static class PageCanvas extends Canvas {
        private final Bitmap bitmap;
        private final int width;
        private final int height;
        private final List<Object[]> texts = new ArrayList<>(); // {text, x, y, degrees, size}

        PageCanvas(int width, int height) {
            this(Bitmap.createBitmap(width * PIXELS_PER_POINT, height * PIXELS_PER_POINT,
                    Bitmap.Config.ARGB_8888), width, height);
        }

        private PageCanvas(Bitmap bitmap, int width, int height) {
            super(bitmap);
            this.bitmap = bitmap;
            this.width = width;
            this.height = height;
            // an opaque white sheet (and a PNG without alpha, which PDFBox embeds as it is)
            bitmap.eraseColor(Color.WHITE);
            bitmap.setHasAlpha(false);
            // as the real page canvas: bitmaps are drawn at their pixel size, in points
            setDensity(Bitmap.DENSITY_NONE);
            scale(PIXELS_PER_POINT, PIXELS_PER_POINT);
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            keep(text, x, y, 0, paint);
            super.drawText(text, x, y, paint);
        }

        @Override
        public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
            keep(text.subSequence(start, end).toString(), x, y, 0, paint);
            super.drawText(text, start, end, x, y, paint);
        }

        @Override
        public void drawTextOnPath(String text, Path path, float hOffset, float vOffset,
                                   Paint paint) {
            // the text runs straight along the path from where it starts
            PathMeasure measure = new PathMeasure(path, false);
            float[] position = new float[2];
            float[] tangent = new float[2];
            float start = hOffset + (measure.getLength() - paint.measureText(text)) * alignment(paint);
            measure.getPosTan(start, position, tangent);
            texts.add(new Object[] {text, position[0], position[1],
                    (float) Math.toDegrees(Math.atan2(tangent[1], tangent[0])), paint.getTextSize()});
            super.drawTextOnPath(text, path, hOffset, vOffset, paint);
        }

        private void keep(String text, float x, float y, float degrees, Paint paint) {
            x -= paint.measureText(text) * alignment(paint);
            texts.add(new Object[] {text, x, y, degrees, paint.getTextSize()});
        }

        private static float alignment(Paint paint) {
            return paint.getTextAlign() == Paint.Align.LEFT ? 0
                    : paint.getTextAlign() == Paint.Align.CENTER ? 0.5f : 1;
        }

        void writeTo(PDDocument document, PDFont font) throws IOException {
            PDPage page = new PDPage(new PDRectangle(width, height));
            document.addPage(page);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            PDImageXObject image = PDImageXObject.createFromByteArray(document, png.toByteArray(),
                    "page");
            try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                content.drawImage(image, 0, 0, width, height);
                content.setRenderingMode(RenderingMode.NEITHER);
                for (Object[] text : texts) {
                    content.beginText();
                    content.setFont(font, (Float) text[4]);
                    // PDF runs y up from the bottom and turns counter-clockwise
                    content.setTextMatrix(Matrix.getRotateInstance(
                            Math.toRadians(-(Float) text[3]), (Float) text[1], height - (Float) text[2]));
                    content.showText((String) text[0]);
                    content.endText();
                }
            }
        }
    }
}
