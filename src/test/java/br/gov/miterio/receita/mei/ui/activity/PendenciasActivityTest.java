/*
 * Drives the pending-items screen against the local server. setUp logs in through GovBR, fetches
 * the company's pending items with the access token and keeps them in a
 * PessoaJuridicaCadastroNovo. Each test edits that object before abrir sends it to the activity
 * through a parcelled intent. Helpers find a tab fragment by class, wait for the next started
 * activity, and check that a PDF intent points through the file provider at a Downloads file with
 * matching bytes. The tests cover tab contents, selection totals, DAS and report PDFs, and the
 * error dialog.
 */
package br.gov.miterio.receita.mei.ui.activity;

import static br.gov.miterio.receita.mei.util.Espera.esperar;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import br.gov.miterio.receita.mei.AppLauncher;
import br.gov.miterio.receita.mei.R;
import br.gov.miterio.receita.mei.model.Cobranca;
import br.gov.miterio.receita.mei.model.Debito;
import br.gov.miterio.receita.mei.model.PAAgrupado;
import br.gov.miterio.receita.mei.model.Parcelamento;
import br.gov.miterio.receita.mei.model.PessoaJuridicaCadastroNovo;
import br.gov.miterio.receita.mei.ui.MEIApplication;
import br.gov.miterio.receita.mei.ui.adapter.CobrancaAdapter;
import br.gov.miterio.receita.mei.ui.adapter.PendenciasTabsPagerAdapter;
import br.gov.miterio.receita.mei.ui.fragment.CobrancasFragment;
import br.gov.miterio.receita.mei.ui.fragment.PendenciasFragment;
import br.gov.miterio.receita.mei.ui.fragment.ProcessosFragment;
import br.gov.miterio.receita.mei.util.ConstantesApp;
import br.gov.miterio.receita.mei.util.GovBR;
import br.gov.miterio.receita.mei.util.Moeda;
import br.gov.miterio.receita.mei.util.ServidorLocal;
import br.gov.miterio.receita.mei.util.URLConnectionUtil;

/**
 * Pendências do MEI logado: os dados vêm do servidor substituto (stubs/server) na parcela da empresa,
 * como o painel os carrega.
 */
@RunWith(RobolectricTestRunner.class)
public class PendenciasActivityTest {

    /**
     * Filled in setUp and changed by the tests before abrir. The activity works on the copy read
     * back from the parcel, which is why one test reads its debit from activity.pendencias
     * instead.
     */
    private PessoaJuridicaCadastroNovo pj;

    @Before
    public void setUp() throws Exception {
        AppLauncher.prepararHost();
        // The server must be up before entrar and consultarPendencias, which both send requests to
        // it.
        ServidorLocal.iniciar();
        // Logging in here gives each test a session and the access token that consultarPendencias
        // needs.
        GovBR govBR = new GovBR(null);
        govBR.entrar();
        pj = new PessoaJuridicaCadastroNovo();
        pj.cnpj = govBR.getCnpjUsuarioLogado();
        pj.pendencias = URLConnectionUtil.consultarPendencias(govBR.getAccessToken());
    }

    private PendenciasActivity abrir() {
        Intent intent = new Intent()
                .putExtra(PessoaJuridicaCadastroNovo.PJ, pj)
                .putExtra(PessoaJuridicaCadastroNovo.USUARIO_LOGADO_POSSUI_MEI, true);
        // a intenção passa por um Parcel, como entre o painel e esta tela
        Parcel parcel = Parcel.obtain();
        // Writing the intent and reading it back sends the PessoaJuridicaCadastroNovo extra
        // through its Parcelable code. A field that is not written then shows up as a missing
        // value on screen.
        intent.writeToParcel(parcel, 0);
        // Reading must start at the beginning, because the write left the position at the end of
        // the data.
        parcel.setDataPosition(0);
        intent = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        PendenciasActivity activity = Robolectric.buildActivity(PendenciasActivity.class, intent).setup().get();
        // Runs the queued main-looper work so the fragments exist and are bound before a test
        // looks them up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T aba(PendenciasActivity activity, Class<T> tipo) {
        // Returns the first attached fragment of the class, so it finds only tabs the activity has
        // already created. If none matches, it throws an AssertionError naming the class.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (tipo.isInstance(f)) return (T) f;
        }
        throw new AssertionError(tipo.getSimpleName() + " não criado");
    }

    private static Intent aguardarVisualizador(PendenciasActivity activity) {
        // A one-element array lets the lambda keep the intent it polled, because a lambda cannot
        // assign a local variable.
        Intent[] iniciada = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the intent is stored at the
        // moment it is non-null. esperar repeats the check until it holds.
        esperar(() -> (iniciada[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return iniciada[0];
    }

    /** Intenção ACTION_VIEW de um PDF pelo FileProvider, gravado em Downloads. */
    private void pdfAberto(PendenciasActivity activity, Intent intent, String prefixo) throws Exception {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/pdf", intent.getType());
        Uri uri = intent.getData();
        assertEquals("content", uri.getScheme());
        assertEquals("br.gov.miterio.receita.mei.fileprovider", uri.getAuthority());
        // Without this flag the viewing app would have no read access to the content URI.
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Maps the URI back to a file by using its last path segment as a name in the public
        // Downloads directory. The name must start with the prefix and then the CNPJ, for example
        // "DAS-" followed by the CNPJ.
        File arquivo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                uri.getLastPathSegment());
        assertTrue(arquivo.getName(), arquivo.getName().startsWith(prefixo + pj.cnpj));
        byte[] gravado = Files.readAllBytes(arquivo.toPath());
        // A PDF file begins with the four ASCII bytes %PDF.
        assertEquals("%PDF", new String(gravado, 0, 4, StandardCharsets.US_ASCII));
        // Reading the same URI through the content resolver must give identical bytes. This shows
        // that the provider maps the URI to that Downloads file.
        try (InputStream lido = activity.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(gravado, lido.readAllBytes());
        }
    }

    @Test
    public void abas_mostramAsPendenciasDaParcela() {
        Parcelamento parcelamento = new Parcelamento();
        parcelamento.modalidade = "Parcelamento Simplificado - MEI";
        parcelamento.numeroPedido = "0012345678";
        parcelamento.parcelaEmAtraso = Arrays.asList("10/2026", "11/2026");
        parcelamento.situacao = "Em parcelamento";
        // Replaces whatever installment plans the server sent with just this one, so row 0 of the
        // plan list is known.
        pj.pendencias.parcelamento = new ArrayList<>(List.of(parcelamento));
        // The other three sections must come from the server non-empty, or the checks on their
        // tabs would test nothing.
        assertFalse(pj.pendencias.dasnsimeiNaoEntregue.isEmpty());
        assertFalse(pj.pendencias.debitoCobranca.debito.isEmpty());
        assertFalse(pj.pendencias.debitoProcesso.isEmpty());

        PendenciasActivity activity = abrir();
        // One tab for each of the three fragments looked up below.
        assertEquals(3, activity.tabLayout.getTabCount());
        assertEquals("PENDÊNCIAS", activity.tabLayout.getTabAt(PendenciasTabsPagerAdapter.PAGE_PENDENCIAS).getText().toString());

        PendenciasFragment pendencias = aba(activity, PendenciasFragment.class);
        assertEquals("Anos calendários: " + String.join(", ", pj.pendencias.dasnsimeiNaoEntregue),
                pendencias.textAnoCalendario.getText().toString());
        assertEquals(View.VISIBLE, pendencias.cardParcelamento.getVisibility());
        // Asks the adapter for row 0 directly, with no recycled view, instead of relying on the
        // ListView having laid it out.
        View linha = pendencias.listParcelamento.getAdapter().getView(0, null, pendencias.listParcelamento);
        assertEquals("0012345678", ((TextView) linha.findViewById(R.id.textview_numero_pedido)).getText().toString());
        // The late installments are joined with ", " after the label.
        assertEquals("Parcela(s) em atraso: 10/2026, 11/2026",
                ((TextView) linha.findViewById(R.id.textview_descricao)).getText().toString());
        pendencias.buttonFazerDeclaracao.performClick();
        Intent declaracao = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConstantesApp.getUrlDasn() + pj.cnpj, declaracao.getDataString());

        CobrancasFragment cobrancas = aba(activity, CobrancasFragment.class);
        assertEquals(pj.pendencias.debitoCobranca.debito.size(), cobrancas.listViewDebitos.getAdapter().getCount());
        // The total is getDebitoTotal passed through Moeda.mascaraDinheiro, with "R$ " in front.
        assertEquals("R$ " + Moeda.mascaraDinheiro(pj.pendencias.debitoCobranca.getDebitoTotal()),
                cobrancas.textviewDebitoTotal.getText().toString());
        assertEquals(View.GONE, cobrancas.textMensagem.getVisibility());

        ProcessosFragment processos = aba(activity, ProcessosFragment.class);
        Cobranca processo = pj.pendencias.debitoProcesso.get(0);
        View linhaProcesso = processos.listViewDebitos.getAdapter().getView(0, null, processos.listViewDebitos);
        assertEquals("Processo: " + processo.numeroProcessoFormatado,
                ((TextView) linhaProcesso.findViewById(R.id.title_processos)).getText().toString());
        // A process row has one child per debit plus one between each pair, so n debits give 2n-1
        // children. For example, 3 debits give 5.
        assertEquals(processo.debito.size() * 2 - 1,
                ((android.view.ViewGroup) linhaProcesso.findViewById(R.id.layout_debitos)).getChildCount());
        assertEquals(View.GONE, processos.layoutMensagem.getVisibility());
    }

    @Test
    public void cobrancas_selecaoMudaOTotalEMarcaOsDebitosAgrupados() {
        List<Debito> debitos = pj.pendencias.debitoCobranca.debito;
        assertTrue(debitos.size() >= 2);
        // dois débitos emitidos juntos (quotas de um mesmo DAS)
        List<PAAgrupado> grupo = new ArrayList<>();
        for (Debito d : debitos.subList(0, 2)) grupo.addAll(d.paAgrupadoEmissao);
        debitos.get(0).paAgrupadoEmissao = grupo;
        debitos.get(1).paAgrupadoEmissao = grupo;
        // Keeping only these two debits makes their sum equal to getDebitoTotal.
        pj.pendencias.debitoCobranca.debito = new ArrayList<>(debitos.subList(0, 2));

        CobrancasFragment cobrancas = aba(abrir(), CobrancasFragment.class);
        ListView lista = cobrancas.listViewDebitos;
        assertEquals("R$ " + Moeda.mascaraDinheiro(BigDecimal.ZERO), cobrancas.textviewTotalSelecionado.getText().toString());

        // Row 0 is built outside the ListView's layout, but clicking its checkbox still reaches
        // the fragment.
        View linha = lista.getAdapter().getView(0, null, lista);
        ((CheckBox) linha.findViewById(R.id.check_selecionar)).performClick();

        // Checking one debit also selects its group partner. The selected total is therefore the
        // sum of both, and select-all turns on because every debit is checked.
        BigDecimal ambos = pj.pendencias.debitoCobranca.getDebitoTotal();
        assertEquals("R$ " + Moeda.mascaraDinheiro(ambos), cobrancas.textviewTotalSelecionado.getText().toString());
        assertTrue(cobrancas.checkSelecionarTudo.isChecked());
        // The info control opens a dialog whose total must match the label.
        cobrancas.infoTotalSelecionado.performClick();
        assertEquals("R$ " + Moeda.mascaraDinheiro(ambos), totalDoDialogo());

        // Unchecking select-all clears both debits, bringing the total back to zero.
        cobrancas.checkSelecionarTudo.performClick();
        assertEquals("R$ " + Moeda.mascaraDinheiro(BigDecimal.ZERO), cobrancas.textviewTotalSelecionado.getText().toString());
    }

    @Test
    public void cobrancas_selecionarTodosDeixaDeForaODebitoAbaixoDeDezReais() {
        List<Debito> debitos = pj.pendencias.debitoCobranca.debito;
        assertTrue(debitos.size() >= 2);
        // 9.50 is below ten. After select-all this debit stays unchecked and the total covers only
        // the others; for example, a total of 100.00 gives 90.50 selected.
        debitos.get(0).valorTotal = new BigDecimal("9.50");

        CobrancasFragment cobrancas = aba(abrir(), CobrancasFragment.class);
        cobrancas.checkSelecionarTudo.performClick();

        assertFalse(cobrancas.adapter.getItem(0).checked);
        BigDecimal selecionaveis = pj.pendencias.debitoCobranca.getDebitoTotal().subtract(new BigDecimal("9.50"));
        assertEquals("R$ " + Moeda.mascaraDinheiro(selecionaveis), cobrancas.textviewTotalSelecionado.getText().toString());
    }

    @Test
    public void processos_totalSelecionadoDaLinhaCertaComLinhasLigadasForaDeOrdem() {
        // Putting the charges group first makes it row 0, and the server's first process moves to
        // row 1.
        pj.pendencias.debitoProcesso.add(0, pj.pendencias.debitoCobranca);
        PendenciasActivity activity = abrir();
        ProcessosFragment processos = aba(activity, ProcessosFragment.class);
        ListView lista = processos.listViewDebitos;
        CobrancaAdapter adapter = processos.cobrancaAdapter;
        // Binds the rows top to bottom, as on the first layout.
        adapter.getView(0, null, lista);
        adapter.getView(1, null, lista);
        // Taken from activity.pendencias, the copy the activity read from the parcel, because
        // debits in pj are other objects.
        Debito debito = activity.pendencias.debitoProcesso.get(1).debito.get(0);
        // Checks one debit of row 1, passing 1 as the row it belongs to.
        adapter.setDebitoChecked(debito, true, 1);
        // ao voltar a rolagem a ListView liga as linhas de baixo para cima
        adapter.getView(1, null, lista);
        // After this order, the most recently bound row is 0 while the checked debit is in row 1.
        adapter.getView(0, null, lista);

        // The dialog for row 1 must show only the value of that one checked debit.
        adapter.showTotalsDialog(1, true);
        assertEquals("R$ " + Moeda.mascaraDinheiro(debito.valorTotal), totalDoDialogo());
    }

    /** O total no diálogo de informações de valores aberto por último. */
    private static String totalDoDialogo() {
        // Reads the total from the latest dialog Robolectric recorded. Called before any dialog
        // has opened, this throws a NullPointerException.
        TextView total = ShadowDialog.getLatestDialog().findViewById(R.id.textview_total);
        return total.getText().toString();
    }

    @Test
    public void gerarDas_gravaOPdfDoServidorEAbreOVisualizador() throws Exception {
        PendenciasActivity activity = abrir();
        CobrancasFragment cobrancas = aba(activity, CobrancasFragment.class);
        // Selects all charges first so the generate button has debits to put in the DAS.
        cobrancas.checkSelecionarTudo.performClick();
        cobrancas.buttonGerarDas.performClick();
        pdfAberto(activity, aguardarVisualizador(activity), "DAS-");

        ProcessosFragment processos = aba(activity, ProcessosFragment.class);
        // A process row has its own checkbox and generate button. Checking the row first gives the
        // button something to issue.
        View linha = processos.listViewDebitos.getAdapter().getView(0, null, processos.listViewDebitos);
        ((CheckBox) linha.findViewById(R.id.check_selecionar)).performClick();
        linha.findViewById(R.id.button_gerar_das).performClick();
        pdfAberto(activity, aguardarVisualizador(activity), "DAS-");
    }

    @Test
    public void menuPdf_gravaORelatorioEAbreOVisualizador() throws Exception {
        PendenciasActivity activity = abrir();
        // The menu action writes the pending-items report, whose file name starts with
        // "Pendencias-" and the CNPJ.
        shadowOf(activity).clickMenuItem(R.id.action_pdf);
        pdfAberto(activity, aguardarVisualizador(activity), "Pendencias-");
    }

    @Test
    public void respostaDeErro_mostraAMensagemDeErro() {
        // sessão gov.br encerrada: o servidor recusa o relatório
        MEIApplication.getPreferences().edit().clear().commit();
        PendenciasActivity activity = abrir();

        shadowOf(activity).clickMenuItem(R.id.action_pdf);
        // ProgressDialog extends AlertDialog, so the wait ignores it until the error dialog is the
        // latest one.
        esperar(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals(activity.getString(R.string.erroGenericoEmitirDas),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // When the request fails, no viewer may be started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
