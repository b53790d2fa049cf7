/*
 * Renders the first page of a PDF file to a bitmap at screen density. obterPageFooterFromPdf
 * builds on that rendering, cropping the bottom fifth into a footer image on a white background.
 */
package br.gov.miterio.receita.mei.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

public class PdfUtil {

    public static Bitmap converterPdfEmBitmap(Activity activity, File file) throws IOException {

        Bitmap bitmap;

        try (ParcelFileDescriptor fileDescriptor =
                     ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fileDescriptor);
             PdfRenderer.Page page = renderer.openPage(0)) {

            // Page sizes are in points, 72 per inch, so size times densityDpi over 72 gives
            // pixels: 595 points at 480 dpi is 285600 / 72 = 3966 after integer division.
            bitmap = Bitmap.createBitmap(page.getWidth() * activity.getResources().getDisplayMetrics().densityDpi / 72, page.getHeight() * activity.getResources().getDisplayMetrics().densityDpi / 72, Bitmap.Config.ARGB_8888);

            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);

        }

        return bitmap;
    }

    public static Bitmap obterPageFooterFromPdf(Activity activity, File file) throws IOException {
        Bitmap bitmap = converterPdfEmBitmap(activity, file);

        if (bitmap != null) {
            // The footer is the bottom 20 percent: a 1000-pixel-high page gives startY 800 and
            // height 200.
            int startY = (int) (bitmap.getHeight() * 0.8);
            int endHeight = (int) (bitmap.getHeight() * 0.2);

            Bitmap footerBitmap = Bitmap.createBitmap(bitmap, 0, startY, bitmap.getWidth(), endHeight);

            // Drawing the crop onto a white-filled bitmap turns any transparent pixels white.
            Bitmap combinedBitmap = Bitmap.createBitmap(footerBitmap.getWidth(), footerBitmap.getHeight(), Objects.requireNonNull(footerBitmap.getConfig()));
            Canvas canvas = new Canvas(combinedBitmap);
            canvas.drawColor(Color.WHITE); // Colocar um fundo branco
            canvas.drawBitmap(footerBitmap, 0, 0, null);

            return combinedBitmap;
        }

        return null;
    }
}
