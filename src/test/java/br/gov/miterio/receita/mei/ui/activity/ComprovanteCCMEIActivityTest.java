/*
 * Exercises ComprovanteCCMEIActivity end to end. Before each test it signs in through GovBR, fills
 * a PessoaJuridicaCadastroNovo with the SIMEI data the server returns, opens the screen with it
 * and waits for the QR code. The tests then read the two card pages, or save the full or one-page
 * PDF and follow the ACTION_VIEW intent back to the file in the activity's download folder. Others
 * break the session or the folder and check the error dialog. esperarVisualizador and
 * arquivoAberto hold the checks that both PDF paths share.
 */
package br.gov.miterio.receita.mei.ui.activity;

import static br.gov.miterio.receita.mei.util.Espera.esperar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import br.gov.miterio.receita.mei.AppLauncher;
import br.gov.miterio.receita.mei.R;
import br.gov.miterio.receita.mei.model.PessoaJuridicaCadastroNovo;
import br.gov.miterio.receita.mei.ui.MEIApplication;
import br.gov.miterio.receita.mei.util.GovBR;
import br.gov.miterio.receita.mei.util.ServidorLocal;
import br.gov.miterio.receita.mei.util.URLConnectionUtil;

/**
 * The CCMEI certificate of the signed-in MEI against the replacement server: the card's two pages,
 * the full PDF and the one-page PDF, opened through the FileProvider.
 */
@RunWith(RobolectricTestRunner.class)
public class ComprovanteCCMEIActivityTest {

    private static final String CNPJ_MEI = "11222333000181";

    /**
     * A new activity for each test, built by abrirTela after the sign-in it depends on.
     */
    private ComprovanteCCMEIActivity activity;

    @BeforeClass
    public static void iniciarServidor() throws Exception {
        ServidorLocal.iniciar();
    }

    @Before
    public void abrirTela() throws Exception {
        // entrar on one GovBR and getAccessToken on another share the session through stored
        // state, the accessToken preference that the refusal test overwrites.
        new GovBR(null).entrar();
        String token = new GovBR(null).getAccessToken();
        PessoaJuridicaCadastroNovo pj = new PessoaJuridicaCadastroNovo();
        pj.cnpj = CNPJ_MEI;
        pj.nomeEmpresarial = "MARIA APARECIDA SOUZA 12345678909";
        // dePara copies the SIMEI reply into pj, which gives the card its situation and period
        // data; the CNPJ and business name are set by hand above.
        URLConnectionUtil.obterDadosSimei(CNPJ_MEI, token).dePara(pj);
        AppLauncher.prepararHost();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComprovanteCCMEIActivity.class);
        intent.putExtra("pj_parcelable", pj);
        intent.putExtra("usuario_logado_possui_mei", true);
        activity = Robolectric.buildActivity(ComprovanteCCMEIActivity.class, intent).setup().get();
        // The back of the card asks the server for the QR code as soon as the pager builds it.
        esperar(() -> activity.qrcode != null);
    }

    @Test
    public void paginasMostramEmpresaEQrcodeDoServidor() {
        assertEquals("11.222.333/0001-81", texto(R.id.textCnpj));
        assertEquals("MARIA APARECIDA SOUZA 12345678909", texto(R.id.textNomeEmpresarial));
        assertEquals("ATIVA", texto(R.id.textSituacao));
        // the open SIMEI period of the server's data began on that day
        assertEquals("04/03/2024", texto(R.id.textDataSituacao));
        // Page one is selected when the pager opens; clicking the second checkbox switches to the
        // back of the card.
        assertTrue(activity.chkPage1.isChecked());

        activity.chkPage2.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.chkPage2.isChecked());
        ImageView qrcode = activity.findViewById(R.id.imgQrcode);
        // The server draws a 300-pixel code; the card shows it one pixel smaller.
        assertEquals(300, activity.qrcode.getWidth());
        assertEquals(299, ((BitmapDrawable) qrcode.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void integralGravaOPdfDoServidorEAbre() throws Exception {
        activity.botaoIntegral.performClick();
        Intent visualizar = esperarVisualizador();

        // The file name must start with CCMEI-, the CNPJ and a dash and end in .pdf; the part in
        // between is not checked.
        File pdf = arquivoAberto(visualizar, "CCMEI-" + CNPJ_MEI + "-");
        // Reading the text back with PDFBox shows the saved file is a readable PDF holding the
        // certificate title and the business name.
        try (PDDocument documento = Loader.loadPDF(pdf)) {
            String texto = new PDFTextStripper().getText(documento);
            assertTrue(texto.contains("Certificado da Condição de Microempreendedor Individual"));
            assertTrue(texto.contains("MARIA APARECIDA SOUZA 12345678909"));
        }
    }

    @Test
    public void menuPdfGravaAPaginaUnicaEAbre() throws Exception {
        shadowOf(activity).clickMenuItem(R.id.action_pdf);
        Intent visualizar = esperarVisualizador();

        try (PDDocument documento = Loader.loadPDF(arquivoAberto(visualizar, "CCMEI-Simples-" + CNPJ_MEI + "-"))) {
            assertEquals(1, documento.getNumberOfPages());
            assertEquals(842, documento.getPage(0).getMediaBox().getHeight(), 0.01);
        }
    }

    /** The server's refusal (here an expired session) is shown and nothing is opened. */
    @Test
    public void integralRecusadoMostraAMensagemDoServidor() throws Exception {
        // A token the server cannot accept replaces the stored session, so the request the button
        // makes next is refused.
        MEIApplication.getPreferences().edit().putString("accessToken", "e30.e30.invalido").commit();

        activity.botaoIntegral.performClick();
        // The task's progress dialog comes first; the message dialog follows the reply.
        esperar(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Sessão gov.br expirada"));
        // No started activity means no PDF viewer was launched after the refusal.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** A one-page PDF that cannot be written is reported and not opened. */
    @Test
    public void menuPdfSemGravarNaoAbre() throws Exception {
        // Without the download folder the one-page PDF cannot be written; the assertion makes sure
        // the deletion really happened.
        assertTrue(activity.diretorioDownload.delete());

        shadowOf(activity).clickMenuItem(R.id.action_pdf);
        // Idling the main looper is enough to get this error dialog, with no wait for a background
        // request as on the PDF paths above.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog erro = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Erro na geração do PDF, por favor tente novamente.", shadowOf(erro).getMessage().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private String texto(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Intent esperarVisualizador() throws Exception {
        // peek leaves the intent queued for the getNextStartedActivity call on the next line,
        // which takes it.
        esperar(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/pdf", intent.getType());
        // Without the read grant, the viewer app could not open the content URI the FileProvider
        // hands out.
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        return intent;
    }

    /** The Downloads file behind the FileProvider address the viewer got. */
    private File arquivoAberto(Intent intent, String prefixo) {
        // The URI must come from the app's FileProvider authority; its last segment is the file
        // name, which is then looked up in diretorioDownload.
        assertEquals("br.gov.miterio.receita.mei.fileprovider", intent.getData().getAuthority());
        String nome = intent.getData().getLastPathSegment();
        assertTrue(nome, nome.startsWith(prefixo) && nome.endsWith(".pdf"));
        File arquivo = new File(activity.diretorioDownload, nome);
        assertTrue(arquivo.isFile());
        return arquivo;
    }
}
