// Test stand-in for the native part of android.graphics.pdf.PdfDocument, which Robolectric has no
// code for (the framework's page writer is native Skia): each page started gets a Robolectric
// canvas, and writeTo saves the document as a PDF of those page sizes (PDFBox). The pages carry no
// drawing: drawn content needs native graphics, which the tests must not use.
package br.gov.miterio.receita.mei.ui.activity;

import android.graphics.pdf.PdfDocument;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

@Implements(PdfDocument.class)
public class ShadowPdfDocument {

    private static final List<PDRectangle> paginas = new ArrayList<>();

    @Implementation
    protected long nativeCreateDocument() {
        paginas.clear();
        return 1;
    }

    @Implementation
    protected static long nativeStartPage(long documento, int largura, int altura,
                                          int esquerda, int topo, int direita, int base) {
        paginas.add(new PDRectangle(largura, altura));
        return 1;
    }

    @Implementation
    protected void nativeFinishPage(long documento) {
    }

    @Implementation
    protected void nativeWriteTo(long documento, OutputStream saida, byte[] bloco) throws IOException {
        try (PDDocument pdf = new PDDocument()) {
            for (PDRectangle tamanho : paginas) {
                pdf.addPage(new PDPage(tamanho));
            }
            pdf.save(saida);
        }
    }

    @Implementation
    protected void nativeClose(long documento) {
    }
}
