// Replacement MEI web service (stubs/server): builds the files it hands out, one-page PDFs (Apache
// PDFBox) with an optional QR code in the page footer, PNG QR codes (zxing), and the Pix "copia e
// cola" text (EMV BR Code with its CRC16) a DAS carries in its QR code.
package br.gov.miterio.receita.stubs.server;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.List;

import javax.imageio.ImageIO;

public class Documentos {

    private Documentos() {
    }

    /** A one-page A4 PDF: title, lines of text, and the QR code of "qr" (if any) in the bottom fifth. */
    static byte[] pdf(String titulo, List<String> linhas, String qr) {
        try (PDDocument documento = new PDDocument(); ByteArrayOutputStream saida = new ByteArrayOutputStream()) {
            PDPage pagina = new PDPage(PDRectangle.A4);
            documento.addPage(pagina);
            float altura = pagina.getMediaBox().getHeight();
            try (PDPageContentStream conteudo = new PDPageContentStream(documento, pagina)) {
                conteudo.beginText();
                conteudo.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD), 14);
                conteudo.newLineAtOffset(50, altura - 60);
                conteudo.showText(titulo);
                conteudo.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 10);
                conteudo.setLeading(14);
                conteudo.newLine();
                for (String linha : linhas) {
                    conteudo.newLine();
                    conteudo.showText(linha);
                }
                conteudo.endText();
                if (qr != null) {
                    BufferedImage imagem = qrImagem(qr, 120);
                    conteudo.drawImage(LosslessFactory.createFromImage(documento, imagem), 50, 30, 120, 120);
                }
            }
            documento.save(saida);
            return saida.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] png(String texto, int tamanho) {
        try (ByteArrayOutputStream saida = new ByteArrayOutputStream()) {
            ImageIO.write(qrImagem(texto, tamanho), "png", saida);
            return saida.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static BufferedImage qrImagem(String texto, int tamanho) throws Exception {
        BitMatrix matriz = new QRCodeWriter().encode(texto, BarcodeFormat.QR_CODE, tamanho, tamanho);
        BufferedImage imagem = new BufferedImage(matriz.getWidth(), matriz.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matriz.getWidth(); x++) {
            for (int y = 0; y < matriz.getHeight(); y++) {
                imagem.setRGB(x, y, matriz.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        return imagem;
    }

    /** Pix payment text: EMV fields (ID, length, value) closed by a CRC16-CCITT of the whole. */
    static String pix(String chave, String documento, BigDecimal valor) {
        String conta = campo("00", "br.gov.bcb.pix") + campo("01", chave);
        String texto = campo("00", "01") + campo("26", conta) + campo("52", "0000") + campo("53", "986")
                + campo("54", valor.toPlainString()) + campo("58", "BR") + campo("59", "RECEITA FEDERAL")
                + campo("60", "BRASILIA") + campo("62", campo("05", documento)) + "6304";
        int crc = 0xFFFF;
        for (byte b : texto.getBytes()) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return texto + String.format("%04X", crc & 0xFFFF);
    }

    private static String campo(String id, String valor) {
        return id + String.format("%02d", valor.length()) + valor;
    }
}
