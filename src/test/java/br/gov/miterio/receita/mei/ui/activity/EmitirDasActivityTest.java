package br.gov.miterio.receita.mei.ui.activity;

import static br.gov.miterio.receita.mei.util.Espera.esperar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.mlkit.vision.common.InputImage;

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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

import br.gov.miterio.receita.mei.AppLauncher;
import br.gov.miterio.receita.mei.R;
import br.gov.miterio.receita.mei.model.AnoCalendario;
import br.gov.miterio.receita.mei.model.Apuracao;
import br.gov.miterio.receita.mei.model.PessoaJuridicaCadastroNovo;
import br.gov.miterio.receita.mei.model.ResumoPA;
import br.gov.miterio.receita.mei.model.SituacaoApuracao;
import br.gov.miterio.receita.mei.model.ws.AppMeiExtratoWS;
import br.gov.miterio.receita.mei.ui.adapter.EmitirDasAdapter;
import br.gov.miterio.receita.mei.ui.adapter.EmitirDasConsolidadoAdapter;
import br.gov.miterio.receita.mei.util.GovBR;
import br.gov.miterio.receita.mei.util.Moeda;
import br.gov.miterio.receita.mei.util.PdfUtil;
import br.gov.miterio.receita.mei.util.ServidorLocal;
import br.gov.miterio.receita.mei.util.URLConnectionUtil;

/**
 * Emissão do DAS pela tela, contra o servidor de stubs/server: o MEI 11222333000181 do arquivo de
 * dados tem 2025 com fevereiro e março devedores e os demais meses pagos, e a DASN-SIMEI de 2025
 * não entregue, o que bloqueia a emissão nos anos seguintes.
 */
@RunWith(RobolectricTestRunner.class)
public class EmitirDasActivityTest {

    private static final String MEI = "11222333000181";

    @BeforeClass
    public static void iniciarServidor() throws Exception {
        ServidorLocal.iniciar();
    }

    @Before
    public void entrar() throws Exception {
        AppLauncher.prepararHost();
        new GovBR(null).entrar();
    }

    /** A lista e os cartões mostram os períodos do ano escolhido vindos de listarApuracao. */
    @Test
    public void listaPeriodosDoAno() throws Exception {
        EmitirDasActivity activity = abrir(2025);

        ListAdapter lista = activity.listPeriodos.getAdapter();
        assertEquals(12, lista.getCount());
        assertEquals(12, activity.gridMeses.getAdapter().getCount());
        View fevereiro = lista.getView(1, null, activity.listPeriodos);
        assertEquals("Fevereiro/2025", texto(fevereiro, R.id.periodo_apuracao));
        assertEquals("Devedor", texto(fevereiro, R.id.tag));
        assertTrue(fevereiro.findViewById(R.id.check_selecionar).isEnabled());
        assertFalse(lista.getView(0, null, activity.listPeriodos).findViewById(R.id.check_selecionar).isEnabled());

        // "Selecionar todos" marca os períodos emitíveis (fevereiro e março) e o total é o deles.
        activity.checkSelecionarTodos.performClick();
        List<ResumoPA> selecionados = activity.consolidadoAdapter.getItensSelecionados();
        assertEquals(List.of("202502", "202503"), selecionados.stream().map(r -> r.pa).collect(Collectors.toList()));
        BigDecimal soma = selecionados.get(0).detalhamentoPA.get(0).valoresPA.valorTotal.add(selecionados.get(1).detalhamentoPA.get(0).valoresPA.valorTotal);
        assertEquals(activity.getString(R.string.das_total_selecionado, Moeda.mascaraDinheiro(soma)), activity.textTotal.getText().toString());
        activity.checkSelecionarTodos.performClick();
        assertTrue(activity.consolidadoAdapter.getItensSelecionados().isEmpty());
    }

    /** Os períodos marcados vão ao servidor com o token do hCaptcha e voltam num PDF gravado em Downloads. */
    @Test
    public void emiteDasDosPeriodosSelecionados() throws Exception {
        EmitirDasActivity activity = abrir(2025);
        ListAdapter lista = activity.listPeriodos.getAdapter();
        lista.getView(1, null, activity.listPeriodos).findViewById(R.id.check_selecionar).performClick();
        lista.getView(2, null, activity.listPeriodos).findViewById(R.id.check_selecionar).performClick();
        assertTrue(activity.textTotal.getText().toString().startsWith("Total selecionado: R$ "));
        assertFalse(activity.textTotal.getText().toString().endsWith(" 0,00"));

        activity.buttonEmitir.performClick();
        File pdf = esperarPdf();

        try (PDDocument documento = Loader.loadPDF(pdf)) {
            String texto = new PDFTextStripper().getText(documento);
            assertTrue(texto.contains("02/2025"));
            assertTrue(texto.contains("03/2025"));
            assertFalse(texto.contains("01/2025"));
            assertTrue(texto.contains(activity.textTotal.getText().toString().replace("Total selecionado: ", "")));
        }
    }

    /**
     * O cartão de um mês emite o DAS desse período; o QR Code do rodapé do PDF leva ao detalhe do
     * DAS, que abre o PDF pelo FileProvider. Nos gráficos LEGACY do host o Canvas não guarda
     * pixels: o rodapé que PdfUtil recorta fica sem QR Code e o app abre o PDF; o rodapé é então
     * recortado da página que PdfUtil desenhou.
     */
    @Test
    public void qrCodeDoPdfLevaAoDetalhe() throws Exception {
        EmitirDasActivity activity = abrir(2025);
        activity.gridMeses.getAdapter().getView(1, null, activity.gridMeses).findViewById(R.id.card_mes).performClick();
        File pdf = esperarPdf();
        esperar(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

        Bitmap pagina = PdfUtil.converterPdfEmBitmap(activity, pdf);
        Bitmap rodape = Bitmap.createBitmap(pagina, 0, (int) (pagina.getHeight() * 0.8), pagina.getWidth(), (int) (pagina.getHeight() * 0.2));
        new EmitirDasPdfTask(activity, new ArrayList<>(), null).scanBarcode(InputImage.fromBitmap(rodape, 0), pdf);
        shadowOf(Looper.getMainLooper()).idle();

        Intent detalhe = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetalharApuracaoNovoActivity.class.getName(), detalhe.getComponent().getClassName());
        assertEquals(MEI, ((PessoaJuridicaCadastroNovo) detalhe.getParcelableExtra("pessoa_juridica")).cnpj);
        assertTrue(detalhe.getBooleanExtra("usuario_logado_possui_mei", false));
        assertEquals(pdf.getPath(), detalhe.getStringExtra("file"));
        String qrcode = detalhe.getStringExtra("qrcode");
        assertTrue(qrcode.startsWith("000201"));

        DetalharApuracaoNovoActivity tela = Robolectric.buildActivity(DetalharApuracaoNovoActivity.class, detalhe).setup().get();
        assertEquals(qrcode, ((TextView) tela.findViewById(R.id.text_qrcode)).getText().toString());
        assertEquals(pdf.getName(), ((TextView) tela.findViewById(R.id.text_arquivo)).getText().toString());
        tela.findViewById(R.id.button_abrir_pdf).performClick();
        Intent visualizar = shadowOf(tela).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, visualizar.getAction());
        assertEquals("application/pdf", visualizar.getType());
        assertEquals("br.gov.miterio.receita.mei.fileprovider", visualizar.getData().getAuthority());
    }

    /**
     * Marcar o benefício INSS de um período pede o recálculo ao servidor: o período fica marcado e
     * os totais passam a ser os valores sem o INSS.
     */
    @Test
    public void beneficioInssRecalculaValores() throws Exception {
        EmitirDasActivity activity = abrir(2025);
        activity.listPeriodos.getAdapter().getView(1, null, activity.listPeriodos).findViewById(R.id.check_beneficio).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperar(() -> activity.consolidadoAdapter.valorTotalSelecionado.signum() > 0);

        EmitirDasConsolidadoAdapter adapter = activity.consolidadoAdapter;
        assertEquals(1, adapter.getItensSelecionados().size());
        assertEquals("202502", adapter.getItensSelecionados().get(0).pa);
        assertEquals(0, adapter.valorINSSSelecionado.signum());
        assertEquals(0, adapter.valorPrincipalSelecionado.compareTo(adapter.valorICMSSelecionado.add(adapter.valorISSSelecionado)));
    }

    /** Os cartões do ano corrente têm as cores da situação da apuração (SituacaoApuracao). */
    @Test
    public void coresDosCartoesPelaSituacao() {
        assertEquals(R.drawable.card_situacao_green, EmitirDasAdapter.drawableSituacao(SituacaoApuracao.VERDE.codigo));
        assertEquals(R.drawable.card_situacao_red, EmitirDasAdapter.drawableSituacao(SituacaoApuracao.VERMELHO.codigo));
        assertEquals(R.drawable.card_situacao_yellow, EmitirDasAdapter.drawableSituacao(SituacaoApuracao.AMARELO.codigo));
        assertEquals(R.drawable.card_situacao_gray, EmitirDasAdapter.drawableSituacao(SituacaoApuracao.CINZA_EMPRESA_BAIXADA.codigo));
    }

    /** Um período com a caixa da cota e sem a do período: a cota dos meses segue a sua própria caixa. */
    @Test
    public void cotaDoMesSegueACaixaDaCota() {
        Apuracao apuracao = URLConnectionUtil.buildGson().fromJson("{\"ano-calendario\":\"2025\",\"resumo-pa\":[{\"pa\":\"202503\","
                + "\"checkbox-quota\":{\"checked\":true},\"resumo-pa-detalhamento\":[{\"situacao\":{\"codigo\":1}}]}]}", Apuracao.class);
        assertEquals(0, AppMeiExtratoWS.dePara(apuracao).meses.get(0).quotasObrigatoria);
    }

    /** A recusa do servidor (DASN-SIMEI do ano anterior não entregue) aparece com o texto dele. */
    @Test
    public void mostraMensagemDeErroDoServidor() throws Exception {
        int anoCorrente = Calendar.getInstance().get(Calendar.YEAR);
        EmitirDasActivity activity = abrir(anoCorrente);
        String bloqueio = activity.apuracao.mensagemAlerta.get(0).texto;
        ListAdapter meses = activity.gridMeses.getAdapter();
        View cartao = meses.getView(meses.getCount() - 1, null, activity.gridMeses).findViewById(R.id.card_mes);
        assertTrue(cartao.isEnabled());

        cartao.performClick();
        esperar(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        Dialog dialogo = ShadowDialog.getLatestDialog();
        assertEquals(bloqueio, ((TextView) dialogo.findViewById(android.R.id.message)).getText().toString());
        assertEquals(0, pdfs().length);
    }

    private EmitirDasActivity abrir(int ano) throws Exception {
        PessoaJuridicaCadastroNovo pessoa = new PessoaJuridicaCadastroNovo();
        pessoa.cnpj = MEI;
        pessoa.nomeEmpresarial = "MARIA APARECIDA SOUZA 12345678909";
        pessoa.listaAnosCalendarios = new ArrayList<>(List.of(new AnoCalendario(ano, "")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmitirDasActivity.class)
                .putExtra("pj_parcelable", pessoa)
                .putExtra("usuario_logado_possui_mei", true);
        EmitirDasActivity activity = Robolectric.buildActivity(EmitirDasActivity.class, intent).setup().get();
        esperar(() -> activity.apuracao != null);
        return activity;
    }

    private static String texto(View linha, int id) {
        return ((TextView) linha.findViewById(id)).getText().toString();
    }

    private static File[] pdfs() {
        File[] arquivos = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                .listFiles((dir, nome) -> nome.startsWith("DAS-PGMEI-" + MEI));
        return arquivos == null ? new File[0] : arquivos;
    }

    private static File esperarPdf() throws Exception {
        esperar(() -> pdfs().length == 1);
        return pdfs()[0];
    }
}
