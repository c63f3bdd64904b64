/*
 * Stands in for the system print spooler behind android.print.PrintManager, which Robolectric does
 * not have. print() does the spooler's part with attributes of its own (A4 portrait, 300 dpi, no
 * margins): it calls the adapter's onStart, onLayout, onWrite (all pages) and onFinish in that
 * order, and writes the document into target/print/, named as the adapter's PrintDocumentInfo names
 * it. A failed or cancelled layout or write throws.
 */
package com.galravio.easybeamfree.stubs;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;

@Implements(PrintManager.class)
public class ShadowPrintManager {
    /** Where the spooler leaves the documents it prints. */
    public static final File OUTPUT_DIR = new File("target/print");

    public static final PrintAttributes A4 = new PrintAttributes.Builder()
            .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
            .setResolution(new PrintAttributes.Resolution("pdf", "PDF", 300, 300))
            .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
            .setColorMode(PrintAttributes.COLOR_MODE_COLOR)
            .build();

    @Implementation
    protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter,
                             PrintAttributes attributes) {
        final PrintDocumentInfo[] info = new PrintDocumentInfo[1];
        CancellationSignal signal = new CancellationSignal();
        documentAdapter.onStart();
        documentAdapter.onLayout(null, A4, signal, new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo documentInfo, boolean changed) {
                info[0] = documentInfo;
            }

            @Override
            public void onLayoutFailed(CharSequence error) {
                throw new IllegalStateException("layout failed: " + error);
            }

            @Override
            public void onLayoutCancelled() {
                throw new IllegalStateException("layout cancelled");
            }
        }, new Bundle());

        OUTPUT_DIR.mkdirs();
        File file = new File(OUTPUT_DIR, info[0].getName());
        try (ParcelFileDescriptor destination = ParcelFileDescriptor.open(file,
                ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE
                        | ParcelFileDescriptor.MODE_TRUNCATE)) {
            documentAdapter.onWrite(new PageRange[] {PageRange.ALL_PAGES}, destination, signal,
                    new PrintDocumentAdapter.WriteResultCallback() {
                        @Override
                        public void onWriteFailed(CharSequence error) {
                            throw new IllegalStateException("write failed: " + error);
                        }

                        @Override
                        public void onWriteCancelled() {
                            throw new IllegalStateException("write cancelled");
                        }
                    });
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        documentAdapter.onFinish();
        return null;
    }
}
