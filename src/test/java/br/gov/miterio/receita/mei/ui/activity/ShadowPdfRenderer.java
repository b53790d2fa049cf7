// Host stand-in for android.graphics.pdf.PdfRenderer and its Page, which Robolectric cannot run
// (the framework's renderer is the native pdfium): PDFBox reads the document, gives the page count
// and each page's size in points, and render draws the page into the app's Bitmap (setPixels),
// scaled to fill it as the framework does without a transform. Only what PdfUtil calls.
// Registered for every Robolectric run in robolectric.properties.
package br.gov.miterio.receita.mei.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;

@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {

    @RealObject
    private PdfRenderer renderer;
    private PDDocument documento;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor entrada) throws IOException {
        // The descriptor stays the caller's: it is read, not closed.
        documento = Loader.loadPDF(new FileInputStream(entrada.getFileDescriptor()).readAllBytes());
    }

    @Implementation
    protected int getPageCount() {
        return documento.getNumberOfPages();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int indice) {
        return Shadow.newInstance(PdfRenderer.Page.class, new Class<?>[]{PdfRenderer.class, int.class}, new Object[]{renderer, indice});
    }

    @Implementation
    protected void close() throws IOException {
        documento.close();
    }

    @Implements(PdfRenderer.Page.class)
    public static class Pagina {

        private ShadowPdfRenderer renderer;
        private int indice;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int indice) {
            this.renderer = Shadow.extract(renderer);
            this.indice = indice;
        }

        @Implementation
        protected int getWidth() {
            return Math.round(tamanho().getWidth());
        }

        @Implementation
        protected int getHeight() {
            return Math.round(tamanho().getHeight());
        }

        @Implementation
        protected void render(Bitmap destino, Rect recorte, Matrix transformacao, int modo) throws IOException {
            BufferedImage imagem = new PDFRenderer(renderer.documento)
                    .renderImage(indice, (float) destino.getWidth() / getWidth(), ImageType.ARGB);
            int largura = Math.min(imagem.getWidth(), destino.getWidth());
            int altura = Math.min(imagem.getHeight(), destino.getHeight());
            destino.setPixels(imagem.getRGB(0, 0, largura, altura, null, 0, largura), 0, largura, 0, 0, largura, altura);
        }

        @Implementation
        protected void close() {
        }

        private PDRectangle tamanho() {
            return renderer.documento.getPage(indice).getCropBox();
        }
    }
}
