/*
 * Exercises DashboardActivity under Robolectric against the local server. Typing a CNPJ into the
 * search field starts a lookup that either opens a DashboardFragment with service tiles or leaves
 * BuscaCNPJFragment in place and shows a dialog. Every test first signs in through GovBR, and
 * later requests use the token it stores. Some tests open the screen already holding the user's
 * own company, built by intentDoPainelProprio the way the home screen would. Lookups run on
 * background tasks, so tests poll with aguardar, while idle drains the main looper after clicks,
 * back presses and dialogs. The helpers read tiles straight from the grid adapter and fire raw
 * touch events for the swipe gesture.
 */
package br.gov.miterio.receita.mei.ui.activity;

import static br.gov.miterio.receita.mei.util.Espera.esperar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import br.gov.miterio.receita.mei.R;
import br.gov.miterio.receita.mei.model.PessoaJuridicaCadastroNovo;
import br.gov.miterio.receita.mei.model.ws.AppMeiDadosSimeiWS;
import br.gov.miterio.receita.mei.ui.MEIApplication;
import br.gov.miterio.receita.mei.ui.activity.restituicao.pedido.PedidosListaActivity;
import br.gov.miterio.receita.mei.ui.fragment.BuscaCNPJFragment;
import br.gov.miterio.receita.mei.ui.fragment.DashboardFragment;
import br.gov.miterio.receita.mei.util.ConstantesApp;
import br.gov.miterio.receita.mei.util.GovBR;
import br.gov.miterio.receita.mei.util.ServidorLocal;
import br.gov.miterio.receita.mei.util.URLConnectionUtil;

/**
 * The CNPJ search, favourites and the company dashboard of DashboardActivity, with the screens its
 * header and tiles open, against the replacement server (its data: the signed-in account's own MEI
 * 11222333000181, another MEI 45723174000110 whose SIMEI option ended, a company that never opted
 * 30987654000111).
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    private static final String CNPJ_PROPRIO = "11222333000181";
    private static final String CNPJ_OUTRO = "45723174000110";

    /**
     * Signed in again before each test; intentDoPainelProprio sends its token, and the
     * expired-session test checks its state afterwards.
     */
    private GovBR govBR;

    @BeforeClass
    public static void iniciarServidor() throws Exception {
        ServidorLocal.iniciar();
    }

    @Before
    public void entrar() throws Exception {
        // as the home screen does before it opens DashboardActivity
        govBR = new GovBR(null);
        govBR.entrar();
    }

    @Test
    public void pesquisaDeCnpjAbreSeuPainel() throws Exception {
        // back from the own MEI's dashboard (toolbar arrow or back key) shows the search
        DashboardActivity activity = abrirPainelProprio();
        activity.onBackPressed();
        idle();
        assertTrue(fragmento(activity) instanceof BuscaCNPJFragment);

        ((TextView) activity.findViewById(R.id.edittext_cnpj)).setText(CNPJ_OUTRO);
        // Setting the text alone starts the lookup, with no search button pressed. The wait covers
        // both the task and the refresh spinner.
        aguardarPainel(activity);

        assertEquals("JOAO PEREIRA LIMA 98765432100", texto(activity, R.id.text_nome));
        assertEquals("45.723.174/0001-10", texto(activity, R.id.text_cnpj));
        // another company than the user's own: the three public tiles only
        assertEquals(List.of("Emitir DAS", "Fazer Declaração", "Consulta SIMEI"), titulos(activity));
        // The tile's status reflects that this company's SIMEI option is no longer in force.
        assertEquals("Não optante no momento", status(activity, "Consulta SIMEI"));
        // False because the searched company is not the signed-in account's own.
        assertFalse(activity.usuarioLogadoPossuiMei);
    }

    @Test
    public void cnpjInvalidoNaoPesquisa() {
        // With no extras, the screen starts on the search fragment.
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();

        ((TextView) activity.findViewById(R.id.edittext_cnpj)).setText("11222333000182");
        // The digits differ from CNPJ_PROPRIO only in the last one. The dialog shows after the
        // main looper is idled, with no wait for a background request.
        idle();

        assertEquals(activity.getString(R.string.cnpjInvalido), mensagemDoUltimoDialogo());
        assertTrue(fragmento(activity) instanceof BuscaCNPJFragment);
    }

    @Test
    public void cnpjNaoOptanteFicaNaPesquisaComAviso() throws Exception {
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();

        ((TextView) activity.findViewById(R.id.edittext_cnpj)).setText("30987654000111");
        // While the request runs, the progress dialog is itself the latest alert dialog, so the
        // wait ends when another dialog replaces it.
        aguardar(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));

        assertEquals("O CNPJ informado não é optante pelo SIMEI.", mensagemDoUltimoDialogo());
        assertTrue(fragmento(activity) instanceof BuscaCNPJFragment);
    }

    @Test
    public void semConexaoAPesquisaAvisaQueNaoHaInternet() throws Exception {
        ConnectivityManager conectividade = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection at all.
        shadowOf(conectividade).setActiveNetworkInfo(null);
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();

        ((TextView) activity.findViewById(R.id.edittext_cnpj)).setText(CNPJ_OUTRO);
        // the task finds no network on its worker thread; the host shows the message on the main one
        aguardar(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));

        assertEquals(activity.getString(R.string.erroSemConexao), mensagemDoUltimoDialogo());
        // The progress dialog kept in activity.dialog must be gone once the message shows.
        assertFalse(activity.dialog.isShowing());
    }

    @Test
    public void pesquisaQueTerminaDepoisQueATelaGirouNaoQuebra() {
        ActivityController<DashboardActivity> tela = Robolectric.buildActivity(DashboardActivity.class).setup();
        PessoaJuridicaCadastroNovo pessoa = new PessoaJuridicaCadastroNovo();
        pessoa.cnpj = CNPJ_OUTRO;
        // Two tasks for the same lookup, built directly and never executed, so the test decides
        // when their results arrive.
        BuscaCNPJFragment.ConsultaCnpjTask destruida = new BuscaCNPJFragment.ConsultaCnpjTask(tela.get(), pessoa, null, null);
        BuscaCNPJFragment.ConsultaCnpjTask recolhida = new BuscaCNPJFragment.ConsultaCnpjTask(tela.get(), pessoa, null, null);
        // doInBackground is called on the test thread to get a real server reply; that same reply
        // is later delivered to both tasks.
        PessoaJuridicaCadastroNovo resposta = destruida.doInBackground();

        // the screen turns while the request runs; the old activity is then collected
        tela.recreate();
        // Clearing activityRef leaves recolhida with no activity at all, while destruida still
        // holds the destroyed one.
        recolhida.activityRef.clear();
        destruida.onPostExecute(resposta);
        recolhida.onPostExecute(resposta);
        idle();

        // Neither late result may throw or open the dashboard on the new activity; the recreated
        // screen still shows the search.
        assertTrue(fragmento(tela.get()) instanceof BuscaCNPJFragment);
    }

    @Test
    public void sessaoExpiradaNaPesquisaLevaAoLoginDeNovo() throws Exception {
        // a token the gov.br stand-in no longer accepts (GovBR keeps it under "accessToken")
        MEIApplication.getPreferences().edit().putString("accessToken", govBR.getAccessToken() + "x").commit();
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();

        ((TextView) activity.findViewById(R.id.edittext_cnpj)).setText(CNPJ_OUTRO);
        aguardar(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals("Sua sessão expirou, favor realizar o login novamente.", mensagemDoUltimoDialogo());
        // Confirming the dialog is what signs out and opens the home screen, as the next two
        // checks show.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertFalse(govBR.isLogado());
        assertEquals(TelaInicialActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cnpjDoDeepLinkEPesquisadoUmaVezMesmoComOMeiProprio() throws Exception {
        // as the home screen opens it for a signed-in MEI that followed a link to another CNPJ
        Intent intent = intentDoPainelProprio().putExtra(PessoaJuridicaCadastroNovo.CNPJ_DEEP_LINK, CNPJ_OUTRO);
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class, intent).setup().get();

        // The link's CNPJ is looked up even though the intent already carries the user's own
        // company, and the dashboard shows the linked one.
        aguardarPainel(activity);
        assertEquals("45.723.174/0001-10", texto(activity, R.id.text_cnpj));
        // cnpjDeepLink is cleared once it is used, which keeps the empty search from looking it up
        // again.
        assertNull(activity.cnpjDeepLink);
        // Back leads to an empty search, which does not search the link again
        activity.onBackPressed();
        idle();
        assertTrue(fragmento(activity) instanceof BuscaCNPJFragment);
        assertEquals("", texto(activity, R.id.edittext_cnpj));
        // back from the search closes the screen
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void favoritoMarcadoNoPainelEListadoEExcluidoComGesto() throws Exception {
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.edittext_cnpj)).setText(CNPJ_OUTRO);
        aguardarPainel(activity);

        // Tapping the star stores the company as a favourite; back then returns to the search with
        // its list.
        activity.findViewById(R.id.estrela_favoritos).performClick();
        activity.onBackPressed();
        idle();

        ListView lista = activity.findViewById(R.id.listview_historico_cnpj);
        assertEquals(1, lista.getCount());
        // With one favourite the count is followed by the singular label.
        assertEquals("1 " + activity.getString(R.string.label_cnpj_acompanhados_singular), texto(activity, R.id.textview_qtd_favoritos));
        assertEquals("JOAO PEREIRA LIMA 98765432100", ((TextView) lista.getChildAt(0).findViewById(R.id.lbl_razao_social)).getText().toString());

        // swipe the row to the left, then tap the delete item that shows at its right end
        View linha = lista.getChildAt(0);
        // y is the vertical middle of the first row, and direita is 10 pixels inside the list's
        // right edge, so every touch lands on that row.
        float y = linha.getTop() + linha.getHeight() / 2f;
        float direita = lista.getWidth() - 10;
        toque(lista, MotionEvent.ACTION_DOWN, direita, y);
        // A 150-pixel move to the left between DOWN and UP makes one swipe gesture, which opens
        // the row's delete item.
        toque(lista, MotionEvent.ACTION_MOVE, direita - 150, y);
        toque(lista, MotionEvent.ACTION_UP, direita - 150, y);
        idle();
        // DOWN and UP at one point with no move between them make a tap.
        toque(lista, MotionEvent.ACTION_DOWN, direita, y);
        toque(lista, MotionEvent.ACTION_UP, direita, y);
        AlertDialog confirmacao = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.alertaDialogExcluirItemSelecionado), shadowOf(confirmacao).getMessage());
        // Confirming removes the row; the list then empties and the no-favourites layout becomes
        // visible.
        confirmacao.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(0, lista.getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_sem_favoritos).getVisibility());
    }

    @Test
    public void painelDoProprioMeiTemTodosOsServicosEAbreSuasTelas() throws Exception {
        DashboardActivity activity = abrirPainelProprio();

        // with pending items, Pendências comes right after Emitir DAS
        assertEquals(List.of("Emitir DAS", "Consulta Pendências", "Fazer Declaração", "Consulta SIMEI",
                "Pedido de Restituição", "Débito Automático", "Comprovante CCMEI"), titulos(activity));
        assertEquals("Optante desde 2024", status(activity, "Consulta SIMEI"));
        assertEquals("Você possui pendências", status(activity, "Consulta Pendências"));
        // the server keeps the requests other tests send, so at least its one stored request
        assertTrue(status(activity, "Pedido de Restituição").matches("[1-9]\\d* pedido\\(s\\) de restituição encontrado\\(s\\)"));

        // Each abrirServico call clicks a tile and takes the started intent off the queue, so no
        // check sees another tile's intent.
        assertEquals(EmitirDasActivity.class.getName(), abrirServico(activity, "Emitir DAS").getComponent().getClassName());
        assertEquals(PendenciasActivity.class.getName(), abrirServico(activity, "Consulta Pendências").getComponent().getClassName());
        assertEquals(PedidosListaActivity.class.getName(), abrirServico(activity, "Pedido de Restituição").getComponent().getClassName());
        assertEquals(ComprovanteCCMEIActivity.class.getName(), abrirServico(activity, "Comprovante CCMEI").getComponent().getClassName());
        Intent debito = abrirServico(activity, "Débito Automático");
        assertEquals(DebitoAutomaticoActivity.class.getName(), debito.getComponent().getClassName());
        // This tile's intent carries the extra saying the user owns this company, and opening it
        // also sets atualizarStatusDebAuto on the dashboard.
        assertTrue(debito.getBooleanExtra(PessoaJuridicaCadastroNovo.USUARIO_LOGADO_POSSUI_MEI, false));
        assertTrue(activity.atualizarStatusDebAuto);
        // the WEB tile opens the DASN-SIMEI page of the company
        Intent declaracao = abrirServico(activity, "Fazer Declaração");
        assertEquals(Intent.ACTION_VIEW, declaracao.getAction());
        // The page address is getUrlDasn with the bare fourteen-digit CNPJ appended.
        assertEquals(Uri.parse(ConstantesApp.getUrlDasn() + CNPJ_PROPRIO), declaracao.getData());
    }

    @Test
    public void seloBronzeMostraSoOsServicosPublicos() throws Exception {
        // the session of a bronze gov.br account (the server's account is "prata")
        MEIApplication.getPreferences().edit().putString(ConstantesApp.AUTH_SELOS, "bronze").commit();
        DashboardActivity activity = abrirPainelProprio();

        // With a bronze seal, even the user's own dashboard keeps only the three tiles that
        // another company gets.
        assertEquals(List.of("Emitir DAS", "Fazer Declaração", "Consulta SIMEI"), titulos(activity));
    }

    @Test
    public void cabecalhoAbreOsDadosDoCnpj() throws Exception {
        DashboardActivity activity = abrirPainelProprio();

        // The header card opens CNPJActivity. That activity is then built from the captured intent
        // so that its fields can be read.
        activity.findViewById(R.id.card_header).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CNPJActivity.class.getName(), intent.getComponent().getClassName());

        CNPJActivity cnpj = Robolectric.buildActivity(CNPJActivity.class, intent).setup().get();
        assertEquals("11.222.333/0001-81", texto(cnpj, R.id.text_cnpj));
        assertEquals("DOCES DA MARIA", texto(cnpj, R.id.text_nome_fantasia));
        assertEquals("ATIVA", texto(cnpj, R.id.text_situacao_cadastral));
        assertEquals("doces.maria@exemplo.com.br", texto(cnpj, R.id.text_correio_eletronico));
        assertEquals("(61) 99876-5432", texto(cnpj, R.id.text_telefones));
        assertTrue(texto(cnpj, R.id.text_endereco).startsWith("RUA DAS FLORES, 120 - CENTRO, BRASILIA - DF"));
    }

    @Test
    public void servicoConsultaSimeiAbreAsInformacoesDoSimei() throws Exception {
        DashboardActivity activity = abrirPainelProprio();

        Intent intent = abrirServico(activity, "Consulta SIMEI");
        assertEquals(InfoSimeiActivity.class.getName(), intent.getComponent().getClassName());

        InfoSimeiActivity simei = Robolectric.buildActivity(InfoSimeiActivity.class, intent).setup().get();
        assertEquals("Desde 04/03/2024", texto(simei, R.id.text_periodos_opcao));
        // Only the prefix is compared, which leaves the amount free.
        assertTrue(texto(simei, R.id.text_incidencia_tributaria).startsWith("INSS: R$ "));
    }

    /** The user's own MEI, loaded with its SIMEI data as the home screen hands it over. */
    private DashboardActivity abrirPainelProprio() throws Exception {
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class, intentDoPainelProprio()).setup().get();
        aguardarPainel(activity);
        return activity;
    }

    private Intent intentDoPainelProprio() throws Exception {
        // Fetches the SIMEI data on the test thread with the signed-in token, so the intent
        // already carries it when the activity starts.
        AppMeiDadosSimeiWS dados = URLConnectionUtil.obterDadosSimei(CNPJ_PROPRIO, govBR.getAccessToken());
        PessoaJuridicaCadastroNovo pessoa = new PessoaJuridicaCadastroNovo();
        pessoa.cnpj = CNPJ_PROPRIO;
        // dePara fills pessoa from the reply; only the CNPJ is set by hand.
        dados.dePara(pessoa);
        return new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class)
                .putExtra(PessoaJuridicaCadastroNovo.USUARIO_LOGADO_POSSUI_MEI, true)
                .putExtra(PessoaJuridicaCadastroNovo.PJ, pessoa);
    }

    private void aguardarPainel(DashboardActivity activity) throws InterruptedException {
        // Ready means the dashboard fragment is attached, has its view, and its swipe-refresh
        // spinner is no longer running.
        aguardar(() -> fragmento(activity) instanceof DashboardFragment && fragmento(activity).getView() != null
                && !((SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_layout)).isRefreshing());
    }

    private static Fragment fragmento(DashboardActivity activity) {
        // Returns whichever fragment currently fills fragment_container, or null when none does.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static List<String> titulos(DashboardActivity activity) {
        GridView grade = activity.findViewById(R.id.grid_dashboard);
        List<String> titulos = new ArrayList<>();
        // getCount is the adapter's full count, so the list has a title for every tile, not just
        // the tiles on screen.
        for (int i = 0; i < grade.getCount(); i++) {
            titulos.add(((TextView) item(grade, i).findViewById(R.id.titulo)).getText().toString());
        }
        return titulos;
    }

    private static String status(DashboardActivity activity, String titulo) {
        GridView grade = activity.findViewById(R.id.grid_dashboard);
        // Finds the tile by the position of its title; titulos reads the same adapter, so the
        // positions match.
        return ((TextView) item(grade, titulos(activity).indexOf(titulo)).findViewById(R.id.descricao)).getText().toString();
    }

    private static Intent abrirServico(DashboardActivity activity, String titulo) {
        GridView grade = activity.findViewById(R.id.grid_dashboard);
        // The card clicked belongs to a view the adapter has just built, not to the one on screen.
        // The tile's click handler still starts the next screen, whose intent is taken from the
        // shadow queue.
        item(grade, titulos(activity).indexOf(titulo)).findViewById(R.id.card).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The tile at position as the grid shows it. */
    private static View item(GridView grade, int posicao) {
        // Passing null as convertView makes the adapter build a new view on every call.
        return grade.getAdapter().getView(posicao, null, grade);
    }

    private static String texto(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String mensagemDoUltimoDialogo() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static void toque(View view, int acao, float x, float y) {
        long agora = SystemClock.uptimeMillis();
        MotionEvent evento = MotionEvent.obtain(agora, agora, acao, x, y, 0);
        view.dispatchTouchEvent(evento);
        // The event is not used after dispatch, so it goes back to the MotionEvent pool.
        evento.recycle();
    }

    /** Runs the main looper (frames and animations included) until nothing is left for now. */
    private static void idle() {
        // idleFor moves the looper clock forward 500 ms while it runs tasks, so work posted with
        // short delays runs too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Lets the background tasks of the screen talk to the server until the condition holds. */
    private static void aguardar(BooleanSupplier condicao) {
        esperar(condicao, Duration.ofMillis(500));
    }
}
