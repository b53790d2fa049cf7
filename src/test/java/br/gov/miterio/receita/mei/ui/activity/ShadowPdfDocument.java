// Host stand-in for the native part of android.graphics.pdf.PdfDocument, which Robolectric has no
// code for (the framework's page writer is native Skia): writeTo saves the document as a PDF of
// the pages' sizes (PDFBox). With native graphics each page's canvas is a real one that draws into
// a bitmap of the page, and that bitmap is the page's content; with LEGACY graphics the canvas is
// Robolectric's, which keeps no drawing, and the pages are blank.
// Registered for every Robolectric run in robolectric.properties.
package br.gov.miterio.receita.mei.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

@Implements(PdfDocument.class)
public class ShadowPdfDocument {

    private static final List<PDRectangle> paginas = new ArrayList<>();
    /** The bitmap each page's canvas draws into, or null with LEGACY graphics. */
    private static final List<Bitmap> desenhos = new ArrayList<>();

    @Implementation
    protected long nativeCreateDocument() {
        paginas.clear();
        desenhos.clear();
        return 1;
    }

    @Implementation
    protected static long nativeStartPage(long documento, int largura, int altura,
                                          int esquerda, int topo, int direita, int base) {
        paginas.add(new PDRectangle(largura, altura));
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE) {
            desenhos.add(null);
            return 1;
        }
        // A native canvas of its own over the page's bitmap, which the page's canvas frees.
        Bitmap desenho = Bitmap.createBitmap(largura, altura, Bitmap.Config.ARGB_8888);
        desenhos.add(desenho);
        return ReflectionHelpers.callStaticMethod(Canvas.class, "nInitRaster",
                ClassParameter.from(long.class, desenho.getNativeInstance()));
    }

    @Implementation
    protected void nativeFinishPage(long documento) {
    }

    @Implementation
    protected void nativeWriteTo(long documento, OutputStream saida, byte[] bloco) throws IOException {
        try (PDDocument pdf = new PDDocument()) {
            for (int i = 0; i < paginas.size(); i++) {
                PDPage pagina = new PDPage(paginas.get(i));
                pdf.addPage(pagina);
                Bitmap desenho = desenhos.get(i);
                if (desenho != null) {
                    int largura = desenho.getWidth();
                    int altura = desenho.getHeight();
                    int[] pixels = new int[largura * altura];
                    desenho.getPixels(pixels, 0, largura, 0, 0, largura, altura);
                    BufferedImage imagem = new BufferedImage(largura, altura, BufferedImage.TYPE_INT_ARGB);
                    imagem.setRGB(0, 0, largura, altura, pixels, 0, largura);
                    try (PDPageContentStream conteudo = new PDPageContentStream(pdf, pagina)) {
                        conteudo.drawImage(LosslessFactory.createFromImage(pdf, imagem), 0, 0, largura, altura);
                    }
                }
            }
            pdf.save(saida);
        }
    }

    @Implementation
    protected void nativeClose(long documento) {
    }
}
