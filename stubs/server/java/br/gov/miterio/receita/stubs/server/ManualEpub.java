// Replacement MEI web service (stubs/server): GET /servicos-rfb/manual/manual-mei.epub, the MEI
// manual the app's "servicos" list downloads (ServicoApp, DownloadFileFromURL), built here as an
// EPUB (a zip: the uncompressed "mimetype" entry first, the container, the package and one chapter).
package br.gov.miterio.receita.stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ManualEpub {

    static final String TIPO = "application/epub+zip";

    private static final String[][] SECOES = {
            {"O que é o MEI", "O Microempreendedor Individual é quem trabalha por conta própria, fatura até o limite anual da lei e se registra com um CNPJ."},
            {"DAS mensal", "O MEI paga todo mês um valor fixo pelo Documento de Arrecadação do Simples Nacional (DAS), que reúne INSS, ICMS e ISS."},
            {"Declaração anual", "Todo ano o MEI informa o faturamento do ano anterior na Declaração Anual do Simples Nacional (DASN-SIMEI)."},
    };

    private ManualEpub() {
    }

    static void atender(HttpExchange troca) throws IOException {
        byte[] corpo;
        int status;
        if (troca.getRequestMethod().equals("GET") && troca.getRequestURI().getPath().endsWith("/manual/manual-mei.epub")) {
            corpo = epub();
            status = 200;
            troca.getResponseHeaders().set("Content-Type", TIPO);
        } else {
            corpo = "Arquivo não encontrado".getBytes(StandardCharsets.UTF_8);
            status = 404;
        }
        troca.sendResponseHeaders(status, corpo.length);
        try (OutputStream saida = troca.getResponseBody()) {
            saida.write(corpo);
        }
    }

    static byte[] epub() throws IOException {
        StringBuilder capitulo = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>Manual do MEI</title></head><body>\n"
                + "<h1>Manual do MEI</h1>\n");
        for (String[] secao : SECOES) {
            capitulo.append("<h2>").append(secao[0]).append("</h2>\n<p>").append(secao[1]).append("</p>\n");
        }
        capitulo.append("</body></html>\n");

        ByteArrayOutputStream saida = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(saida)) {
            byte[] mimetype = TIPO.getBytes(StandardCharsets.US_ASCII);
            ZipEntry entrada = new ZipEntry("mimetype");
            entrada.setMethod(ZipEntry.STORED);
            entrada.setSize(mimetype.length);
            CRC32 crc = new CRC32();
            crc.update(mimetype);
            entrada.setCrc(crc.getValue());
            zip.putNextEntry(entrada);
            zip.write(mimetype);
            escrever(zip, "META-INF/container.xml", "<?xml version=\"1.0\"?>\n"
                    + "<container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">"
                    + "<rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles>"
                    + "</container>\n");
            escrever(zip, "OEBPS/content.opf", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                    + "<package xmlns=\"http://www.idpf.org/2007/opf\" version=\"3.0\" unique-identifier=\"id\">"
                    + "<metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><dc:identifier id=\"id\">manual-mei</dc:identifier>"
                    + "<dc:title>Manual do MEI</dc:title><dc:language>pt-BR</dc:language></metadata>"
                    + "<manifest><item id=\"manual\" href=\"manual.xhtml\" media-type=\"application/xhtml+xml\" properties=\"nav\"/></manifest>"
                    + "<spine><itemref idref=\"manual\"/></spine></package>\n");
            escrever(zip, "OEBPS/manual.xhtml", capitulo.toString());
        }
        return saida.toByteArray();
    }

    private static void escrever(ZipOutputStream zip, String nome, String texto) throws IOException {
        zip.putNextEntry(new ZipEntry(nome));
        zip.write(texto.getBytes(StandardCharsets.UTF_8));
    }
}
