/*
 * Runs URLConnectionUtil's web-service calls against a local ServidorMei, which entrar starts once
 * before any test and then signs into, so every test shares one server and one session token.
 * State a test changes on that server outlives the test. The debit test ends with no active
 * option, as it began. The refund test counts requests before adding one rather than expecting a
 * fixed number. The version and bodiless-status tests change the server's data or the base URL and
 * set it back in finally. Cases that need a dead session pass the literal "token-vencido" instead
 * of the shared token.
 */
package br.gov.miterio.receita.mei.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sun.net.httpserver.HttpServer;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import br.gov.miterio.receita.mei.exception.VersaoAntigaException;
import br.gov.miterio.receita.mei.model.AlterarDebAuto;
import br.gov.miterio.receita.mei.model.Apuracao;
import br.gov.miterio.receita.mei.model.Banco;
import br.gov.miterio.receita.mei.model.DesativarDebAuto;
import br.gov.miterio.receita.mei.model.IncluirDebAuto;
import br.gov.miterio.receita.mei.model.OpcaoDebAuto;
import br.gov.miterio.receita.mei.model.PAAgrupado;
import br.gov.miterio.receita.mei.model.PessoaJuridicaCadastroNovo;
import br.gov.miterio.receita.mei.model.PessoaJuridicaRetornoWS;
import br.gov.miterio.receita.mei.model.ResumoPA;
import br.gov.miterio.receita.mei.model.ws.AppMeiDadosSimeiWS;
import br.gov.miterio.receita.mei.model.ws.RestituicaoPedidoDetalheWS;
import br.gov.miterio.receita.mei.model.ws.RestituicaoPedidosWS;
import br.gov.miterio.receita.mei.ui.MEIApplication;
import br.gov.miterio.receita.mei.ui.activity.restituicao.ErroEntrepostoException;
import br.gov.miterio.receita.mei.ui.activity.restituicao.model.RestituicaoSolicitacao;
import br.gov.miterio.receita.mei.ui.activity.restituicao.model.RestituicaoSolicitacaoTributo;
import br.gov.miterio.receita.mei.ws.client.rdoc.pagamento.detalhado.DocumentoArrecadacaoTO;
import br.gov.miterio.receita.mei.ws.client.rdoc.pagamento.detalhado.Fracao;
import br.gov.miterio.receita.stubs.server.ServidorMei;

/**
 * The web-service calls the jobs rest on, through URLConnectionUtil against the replacement server
 * (stubs/server) and its data file: the signed-in account's MEI is 11222333000181, 45723174000110
 * is another MEI, 99888777000166 is unknown.
 */
@RunWith(RobolectricTestRunner.class)
public class URLConnectionUtilTest {

    /**
     * These CNPJs are keys into the server's data file, so changing one here means changing that
     * file in the same way.
     */
    private static final String MEI = "11222333000181";
    private static final String OUTRO_MEI = "45723174000110";
    private static final String DESCONHECIDO = "99888777000166";

    /**
     * Kept so a test can edit the server's data in place (versaoMinima); later requests on this
     * server see the edit until it is undone.
     */
    private static ServidorMei servidor;
    private static String token;

    @BeforeClass
    public static void entrar() throws Exception {
        // The server is started before the sign-in call, and both run once for the class, not once
        // per test.
        servidor = ServidorLocal.iniciar();
        token = ServidorLocal.entrar();
    }

    /** CNPJ search (BuscaCNPJFragment): SIMEI periods of a MEI; an unknown CNPJ or an expired session is refused. */
    @Test
    public void dadosSimei() throws Exception {
        AppMeiDadosSimeiWS dados = URLConnectionUtil.obterDadosSimei(MEI, token);
        PessoaJuridicaCadastroNovo pessoa = new PessoaJuridicaCadastroNovo();
        // dePara copies the service fields into the app's model, so these assertions also fail if
        // that mapping breaks, not only the call.
        dados.dePara(pessoa);
        assertEquals("00000", dados.codigoMensagemRetorno);
        assertEquals("Optante pelo SIMEI", pessoa.situacaoSimei);
        assertEquals(1, pessoa.periodosOpcao.size());
        // The data file must keep exactly one period with no end date for this MEI.
        assertNull(pessoa.periodosOpcao.get(0).dataFinal);

        // An unknown CNPJ comes back as a normal answer, not an exception: any code other than
        // "00000" plus a message text.
        AppMeiDadosSimeiWS desconhecido = URLConnectionUtil.obterDadosSimei(DESCONHECIDO, token);
        assertNotEquals("00000", desconhecido.codigoMensagemRetorno);
        assertEquals("CNPJ não encontrado.", desconhecido.textoMensagemRetorno);
        // A dead session is reported in codigoRetorno, a different field from
        // codigoMensagemRetorno, which carries the lookup result.
        assertEquals("10", URLConnectionUtil.obterDadosSimei(MEI, "token-vencido").codigoRetorno);
    }

    /** Company data of the dashboard (ConsultaCNPJ over HttpURLConnection); "03" for an unknown CNPJ. */
    @Test
    public void dadosCadastraisDoCnpj() throws Exception {
        PessoaJuridicaRetornoWS pj = URLConnectionUtil.consultaCNPJ(OUTRO_MEI, token);
        // This call uses two-digit codes ("00" found, "03" unknown), unlike the five-digit codes
        // of obterDadosSimei.
        assertEquals("00", pj.codigoRetorno);
        assertEquals("JP REPAROS", pj.nomeFantasia);
        assertEquals("NÃO optante pelo SIMEI", pj.situacaoSimei);
        assertEquals("03", URLConnectionUtil.consultaCNPJ(DESCONHECIDO, token).codigoRetorno);
    }

    /** Enrol, change and deactivate automatic debit; each step shows in consultarOpcoesDebAuto. */
    @Test
    public void debitoAutomaticoIdaEVolta() throws Exception {
        // Within one server's life, an option left active by an earlier failed run of this test
        // makes this first check fail.
        assertNull(opcaoAtiva());
        // At least two banks are needed, since the change step below switches to the second one.
        List<Banco> bancos = URLConnectionUtil.consultarBancosHabilitados(token);

        IncluirDebAuto inclusao = new IncluirDebAuto();
        inclusao.banco = bancos.get(0);
        inclusao.nrAgencia = 1234;
        inclusao.nrConta = "123456";
        inclusao.inTitularConta = true;
        OpcaoDebAuto incluida = URLConnectionUtil.incluirDebAuto(inclusao, token);
        // Success is a null mensagemRetorno; a refusal is a message, not an exception.
        assertNull(incluida.mensagemRetorno);
        // opcaoAtiva re-reads the list from the server on each call, so these checks see stored
        // state rather than the returned object.
        assertEquals(bancos.get(0).codigo, opcaoAtiva().domicilioBancario.banco.codigo);
        // the CPF of the account that made the option
        assertEquals(Long.valueOf(12345678909L), opcaoAtiva().usuario.nrCPF);
        // a second enrolment is refused with a message the screen shows
        assertEquals("Já existe opção de débito automático ativa para este CNPJ.",
                URLConnectionUtil.incluirDebAuto(inclusao, token).mensagemRetorno);

        AlterarDebAuto alteracao = new AlterarDebAuto();
        // The id from the enrolment answer names the option for both the change and the
        // deactivation.
        alteracao.idOpcaoDebAuto = incluida.id.intValue();
        alteracao.banco = bancos.get(1);
        alteracao.nrAgencia = 42;
        alteracao.nrConta = "998877";
        assertNull(URLConnectionUtil.alterarDebAuto(alteracao, token).mensagemRetorno);
        assertEquals(bancos.get(1).codigo, opcaoAtiva().domicilioBancario.banco.codigo);
        assertEquals("998877", opcaoAtiva().domicilioBancario.nrConta);

        DesativarDebAuto desativacao = new DesativarDebAuto();
        desativacao.idOpcaoDebAuto = incluida.id.intValue();
        // Deactivation reports status 2; opcaoAtiva only takes status 1, so no active option is
        // left afterwards.
        assertEquals(2, URLConnectionUtil.desativarDebAuto(desativacao, token).status.intValue());
        assertNull(opcaoAtiva());
        // without a valid session the list is not given
        assertNull(URLConnectionUtil.consultarDebitoAutomatico("token-vencido"));
    }

    /**
     * Returns the first option with status 1 in list order, or null. This needs a non-null list,
     * which a valid token gives; a dead token gives null, and the loop would throw
     * NullPointerException.
     */
    private static OpcaoDebAuto opcaoAtiva() throws Exception {
        for (OpcaoDebAuto opcao : URLConnectionUtil.consultarDebitoAutomatico(token)) {
            if (opcao.status == 1) return opcao;
        }
        return null;
    }

    /**
     * A refund of the balance a paid-twice DAS left: the request is listed and detailed, its bank
     * data change; asking the same balance again, or another MEI's requests, is refused.
     */
    @Test
    public void pedidoDeRestituicaoIdaEVolta() throws Exception {
        PessoaJuridicaCadastroNovo pessoa = new PessoaJuridicaCadastroNovo(MEI, "MARIA APARECIDA SOUZA");
        // Counted first because requests added by earlier runs stay on the server; the test then
        // checks for growth by exactly one.
        int pedidosAntes = URLConnectionUtil.obterListaPedidos(pessoa, token).size();
        // Exactly one DAS must exist for 05/2024. The first fraction of its first breakdown must
        // be revenue 151, whose balance is the amount asked back.
        ArrayList<DocumentoArrecadacaoTO> pagamentos = URLConnectionUtil.getListPagamentosDetalhado(MEI, "05/2024", token);
        assertEquals(1, pagamentos.size());
        DocumentoArrecadacaoTO das = pagamentos.get(0);
        Fracao inss = das.getDesmembramentos().get(0).getFracoes().get(0);
        assertEquals(151L, inss.getReceita().getReceitaCodigo().longValue());

        // The single tributo line asks back the whole remaining balance of revenue 151.
        RestituicaoSolicitacao solicitacao = new RestituicaoSolicitacao(Long.valueOf(MEI), das.getNumeroDocumento(), 260, 1,
                "123456", "CC", true, List.of(new RestituicaoSolicitacaoTributo(1L, 151L, inss.getValorSaldo().doubleValue())),
                null, null, null);
        // A null request number creates a new request and returns its process number.
        String processo = URLConnectionUtil.restituicaoEnviarPedido(solicitacao, null, token);

        List<RestituicaoPedidosWS> pedidos = URLConnectionUtil.obterListaPedidos(pessoa, token);
        assertEquals(pedidosAntes + 1, pedidos.size());
        // The new request is taken to be the last one in the list.
        RestituicaoPedidosWS pedido = pedidos.get(pedidos.size() - 1);
        assertEquals(processo, pedido.getNrProcesso());
        RestituicaoPedidoDetalheWS detalhe = URLConnectionUtil.obterPedidoDetalhe(pedido.getNrPedido(), token);
        // compareTo equal to 0 checks that the detailed value is numerically the balance that was
        // asked for.
        assertEquals(0, inss.getValorSaldo().compareTo(detalhe.getValor()));

        solicitacao.setNrBanco(341);
        // Passing an existing request number updates that request in place and returns "". The new
        // bank then shows in its detail.
        assertEquals("", URLConnectionUtil.restituicaoEnviarPedido(solicitacao, pedido.getNrPedido(), token));
        assertEquals(341, URLConnectionUtil.obterPedidoDetalhe(pedido.getNrPedido(), token).getNrBanco());

        // The balance is already claimed, so a second new request is refused with the same
        // exception a bodiless error status gives.
        assertThrows(ErroEntrepostoException.class, () -> URLConnectionUtil.restituicaoEnviarPedido(solicitacao, null, token));
        // Another MEI's requests give null, not an empty list and not an exception.
        assertNull(URLConnectionUtil.obterListaPedidos(new PessoaJuridicaCadastroNovo(OUTRO_MEI, "JOAO"), token));
    }

    /**
     * A consolidated DAS decodes to a PDF naming the PA and its total, with the Pix QR code in the
     * bottom fifth of the page, where the app looks for it (PdfUtil.obterPageFooterFromPdf).
     */
    @Test
    public void pdfDoDasConsolidado() throws Exception {
        PAAgrupado pa = new PAAgrupado();
        // PA is written year then month; the PDF prints it as "02/2025".
        pa.pa = "202502";
        pa.extensaoReceita = "1";
        pa.beneficioInss = false;
        pa.quota = false;
        // The server accepts "captcha-resolvido" as the hCaptcha answer; a null answer gives a
        // null Apuracao.
        Apuracao apuracao = URLConnectionUtil.emitirDasConsolidado(token, MEI, "2025", List.of(pa), "captcha-resolvido");
        ResumoPA resumo = apuracao.resumoPa.get(0);
        // Formatted the way the PDF prints it, e.g. 1234.5 becomes "1.234,50".
        String total = String.format(new java.util.Locale("pt", "BR"), "%,.2f",
                resumo.detalhamentoPA.get(0).valoresPA.valorTotal);

        // The PDF comes Base64-encoded inside the JSON answer.
        try (PDDocument pdf = Loader.loadPDF(Base64.decode(apuracao.arquivoPdf.conteudo, Base64.DEFAULT))) {
            String texto = new PDFTextStripper().getText(pdf);
            assertTrue(texto, texto.contains("02/2025") && texto.contains("Valor total do documento: R$ " + total));
            BufferedImage pagina = new PDFRenderer(pdf).renderImageWithDPI(0, 150);
            // The band starts at 80% of the page height and takes the last 20%. For example, a
            // render 1750 px high gives a band from y=1400, 350 px tall.
            BufferedImage rodape = pagina.getSubimage(0, (int) (pagina.getHeight() * 0.8), pagina.getWidth(),
                    (int) (pagina.getHeight() * 0.2));
            // Packed ARGB ints, row by row with the image width as scan size, which is the layout
            // RGBLuminanceSource reads.
            int[] pixels = rodape.getRGB(0, 0, rodape.getWidth(), rodape.getHeight(), null, 0, rodape.getWidth());
            // decode throws if no QR code is found in the band, which fails the test.
            String pix = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(rodape.getWidth(), rodape.getHeight(), pixels)))).getText();
            // The Pix payload writes the amount with a dot and no thousands separator: "1.234,50"
            // becomes "1234,50" and then "1234.50".
            assertTrue(pix, pix.contains("br.gov.bcb.pix") && pix.contains(total.replace(".", "").replace(',', '.')));
        }

        // without the hCaptcha answer nothing is issued; a settled PA is refused with a message
        assertNull(URLConnectionUtil.emitirDasConsolidado(token, MEI, "2025", List.of(pa), null));
        // The data file marks 202501 as settled; the message names it as "01/2025".
        pa.pa = "202501";
        assertEquals("O PA 01/2025 não pode ser emitido: Liquidado.",
                URLConnectionUtil.emitirDasConsolidado(token, MEI, "2025", List.of(pa), "captcha-resolvido").mensagemErro.texto);
    }

    /** The forced-update check: the service's 401 for a version below its minimum becomes VersaoAntigaException. */
    @Test
    public void versaoAbaixoDaMinimaEhRecusada() throws Exception {
        // Must pass with the data file's minimum before the minimum is raised.
        URLConnectionUtil.validarVersao();
        String minima = servidor.getDados().versaoMinima;
        // The next version check reads this value. It is restored in finally so later tests are
        // not refused by the check.
        servidor.getDados().versaoMinima = "4.9";
        try {
            VersaoAntigaException e = assertThrows(VersaoAntigaException.class, URLConnectionUtil::validarVersao);
            assertTrue(e.getMessage(), e.getMessage().contains("4.9"));
        } finally {
            servidor.getDados().versaoMinima = minima;
        }
    }

    /**
     * An error status without a body still becomes the app's exception: the forced update (the
     * screen then shows its own text) and a refused refund request.
     */
    @Test
    public void statusDeErroSemCorpo() throws Exception {
        // Port 0 takes any free port on loopback. The handler answers 401 to paths ending in
        // "/versao" and 500 to everything else. A length of -1 sends no body.
        HttpServer semCorpo = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        semCorpo.createContext("/", troca -> {
            troca.sendResponseHeaders(troca.getRequestURI().getPath().endsWith("/versao") ? 401 : 500, -1);
            troca.close();
        });
        semCorpo.start();
        String servicos = System.getProperty("mei.servicos.url");
        // The calls below go to this throwaway server; the property is set back in finally.
        System.setProperty("mei.servicos.url", "http://127.0.0.1:" + semCorpo.getAddress().getPort() + "/");
        try {
            assertEquals("", assertThrows(VersaoAntigaException.class, URLConnectionUtil::validarVersao).getMessage());
            RestituicaoSolicitacao solicitacao = new RestituicaoSolicitacao(Long.valueOf(MEI), 1L, 260, 1, "123456", "CC",
                    true, List.of(), null, null, null);
            assertThrows(ErroEntrepostoException.class, () -> URLConnectionUtil.restituicaoEnviarPedido(solicitacao, null, token));
        } finally {
            System.setProperty("mei.servicos.url", servicos);
            semCorpo.stop(0);
        }
    }

    /** Service dates keep their UTC offset and their time of day. */
    @Test
    public void datasComFusoEHora() {
        // The +05:45 offset is not a whole hour, so a parser that drops or rounds the offset gives
        // a different instant. The .250 milliseconds are checked as well.
        assertEquals(OffsetDateTime.parse("2025-03-20T10:15:30.250+05:45").toInstant(),
                URLConnectionUtil.buildGson().fromJson("\"2025-03-20T10:15:30.250+05:45\"", Date.class).toInstant());
        // This format has no offset, so it is read in the JVM's default zone; the expectation is
        // built in that same zone.
        assertEquals(LocalDateTime.of(2025, 3, 20, 10, 15, 30, 250_000_000).atZone(ZoneId.systemDefault()).toInstant(),
                URLConnectionUtil.buildGson().fromJson("\"20/03/2025 10:15:30.250\"", Date.class).toInstant());
    }

    /** The App Check token the calls carry, fetched at the app's start, is written to no log line. */
    @Test
    public void tokenAppCheckForaDoLog() {
        // Runs the tasks queued on the main looper, so the App Check fetch started at app start
        // has finished before the token is read.
        shadowOf(Looper.getMainLooper()).idle();
        String appCheck = MEIApplication.getAppCheckToken();
        assertNotNull(appCheck);
        for (ShadowLog.LogItem linha : ShadowLog.getLogs()) {
            // String.valueOf keeps a log item with a null message from throwing.
            assertFalse(linha.msg, String.valueOf(linha.msg).contains(appCheck));
        }
    }
}
