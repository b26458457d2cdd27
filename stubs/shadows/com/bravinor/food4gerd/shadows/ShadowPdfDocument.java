/*
 * Stand-in for the PDF writing of android.graphics.pdf.PdfDocument, which Robolectric does not
 * implement (startPage throws "document is closed!"): each page's canvas draws into a white Bitmap
 * of the page's size, and writeTo writes the finished pages with iText, one PDF page per page
 * holding its bitmap as an image. Registered in robolectric.properties.
 */

package com.bravinor.food4gerd.shadows;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.ExceptionConverter;
import com.lowagie.text.Image;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfWriter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

@Implements(PdfDocument.class)
public class ShadowPdfDocument {

    private final List<Bitmap> pages = new ArrayList<Bitmap>();
    private Bitmap currentPage;

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo pageInfo) {
        currentPage = Bitmap.createBitmap(pageInfo.getPageWidth(), pageInfo.getPageHeight(),
                Bitmap.Config.ARGB_8888);
        currentPage.eraseColor(Color.WHITE);
        return ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                ClassParameter.from(Canvas.class, new Canvas(currentPage)),
                ClassParameter.from(PdfDocument.PageInfo.class, pageInfo));
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) {
        pages.add(currentPage);
        // As on a device, a finished page has no canvas any more.
        ReflectionHelpers.setField(page, "mCanvas", null);
    }

    /** Nothing is held outside the Java heap here, so closing has nothing to free. */
    @Implementation
    protected void close() {
    }

    /**
     * Writes the pages finished so far; the stream is left open, as on a device. iText cannot write
     * a document without pages, so then nothing is written.
     */
    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        if (pages.isEmpty()) {
            return;
        }
        Document document = new Document();
        try {
            PdfWriter writer = PdfWriter.getInstance(document, out);
            writer.setCloseStream(false);
            for (Bitmap page : pages) {
                int width = page.getWidth(), height = page.getHeight();
                int[] pixels = new int[width * height];
                page.getPixels(pixels, 0, width, 0, 0, width, height);
                byte[] rgb = new byte[pixels.length * 3];
                for (int i = 0; i < pixels.length; i++) {
                    rgb[i * 3] = (byte) (pixels[i] >> 16);
                    rgb[i * 3 + 1] = (byte) (pixels[i] >> 8);
                    rgb[i * 3 + 2] = (byte) pixels[i];
                }
                document.setPageSize(new Rectangle(width, height));
                if (document.isOpen()) {
                    document.newPage();
                } else {
                    document.open();
                }
                writer.getDirectContent().addImage(Image.getInstance(width, height, 3, 8, rgb),
                        width, 0, 0, height, 0, 0);
            }
            document.close();
        } catch (DocumentException | ExceptionConverter e) {
            throw new IOException(e);
        }
    }
}
