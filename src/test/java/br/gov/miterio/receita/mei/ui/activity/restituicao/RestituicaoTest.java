/*
 * Robolectric tests of the refund screens. They cover the request list and its detail, a change of
 * bank data, a new request from period entry to process number, the period checks, a payment with
 * two MEI breakdowns, and a query that finishes after its screen is gone. Each test signs in first
 * and keeps the access token. With it the test calls URLConnectionUtil directly and compares the
 * server's answer with what the screens show. Screens are built through iniciar, and every step
 * that waits on background work polls with Espera.esperar.
 */
package br.gov.miterio.receita.mei.ui.activity.restituicao;

import static br.gov.miterio.receita.mei.util.Espera.esperar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import br.gov.miterio.receita.mei.R;
import br.gov.miterio.receita.mei.model.PessoaJuridicaCadastroNovo;
import br.gov.miterio.receita.mei.model.ws.BancoWS;
import br.gov.miterio.receita.mei.model.ws.RestituicaoPedidoDetalheWS;
import br.gov.miterio.receita.mei.model.ws.RestituicaoPedidosWS;
import br.gov.miterio.receita.mei.ui.activity.restituicao.model.RestituicaoSolicitacao;
import br.gov.miterio.receita.mei.ui.activity.restituicao.model.RestituicaoSolicitacaoTributo;
import br.gov.miterio.receita.mei.ui.activity.restituicao.pedido.PedidosListaActivity;
import br.gov.miterio.receita.mei.ui.activity.restituicao.pedido.detalhe.RestituicaoPedidoDetalheActivity;
import br.gov.miterio.receita.mei.ui.activity.restituicao.pedido.solicitacao.FormularioDadosBancarios;
import br.gov.miterio.receita.mei.ui.activity.restituicao.pedido.solicitacao.RestituicaoSolicitarRestituicaoActivity;
import br.gov.miterio.receita.mei.ui.adapter.RestituicaoPagamentoAdapter;
import br.gov.miterio.receita.mei.ui.task.ConsultarDasSimeiPedidoTask;
import br.gov.miterio.receita.mei.util.GovBR;
import br.gov.miterio.receita.mei.util.Moeda;
import br.gov.miterio.receita.mei.util.ServidorLocal;
import br.gov.miterio.receita.mei.util.URLConnectionUtil;
import br.gov.miterio.receita.mei.ws.client.rdoc.pagamento.detalhado.Desmembramento;
import br.gov.miterio.receita.mei.ws.client.rdoc.pagamento.detalhado.DocumentoArrecadacaoTO;

/**
 * The refund screens against the replacement server (stubs/server), signed in as the MEI of its
 * data file. The server keeps its state for the JVM's life, so each test reads what it checks.
 */
@RunWith(RobolectricTestRunner.class)
public class RestituicaoTest {

    /**
     * Passed to the screens in the PJ extra. Its cnpj also feeds the direct server queries, so
     * screen and query read the same company.
     */
    private static final PessoaJuridicaCadastroNovo MEI = new PessoaJuridicaCadastroNovo("11222333000181", "DOCES DA MARIA");
    /**
     * The second DAS paid for 05/2024: a balance to refund. Other tests may take its INSS part, so
     * requests here stay within its ICMS and ISS (6.00).
     */
    private static final long DAS_EM_DUPLICIDADE = 7220240500099L;
    /** The second DAS paid for 04/2025, whose INSS part the data file's request took; ISS 5.00 is left. */
    private static final long DAS_ISS_A_RESTITUIR = 7220250400098L;

    /**
     * Set anew before each test by entrar and passed to every direct URLConnectionUtil call.
     */
    private String token;

    @BeforeClass
    public static void servidor() throws Exception {
        ServidorLocal.iniciar();
    }

    @Before
    public void entrar() throws Exception {
        GovBR govBR = new GovBR(null);
        govBR.entrar();
        token = govBR.getAccessToken();
    }

    @Test
    public void listaDePedidosDoServidorAbreODetalhe() throws Exception {
        PedidosListaActivity lista = iniciar(PedidosListaActivity.class, new Intent().putExtra(PessoaJuridicaCadastroNovo.PJ, MEI));
        // The adapter is set only once the list has come back from the server, so the test polls
        // for it.
        esperar(() -> lista.adapter != null);

        // The list is read again from the server instead of fixing a count, since other tests add
        // requests during the same run.
        List<RestituicaoPedidosWS> doServidor = URLConnectionUtil.obterListaPedidos(MEI, token);
        assertEquals(doServidor.size(), lista.listViewPedidos.getAdapter().getCount());
        // Builds row 0's view to read the process number the adapter shows for it.
        View linha = lista.adapter.getView(0, null, lista.listViewPedidos);
        assertEquals(doServidor.get(0).getNrProcesso(), texto(linha, R.id.restituicao_processo));
        assertEquals(View.GONE, lista.textSemPedidos.getVisibility());

        lista.listViewPedidos.performItemClick(linha, 0, 0);
        // Clicking row 0 starts the detail screen with that request serialized under PEDIDO. It is
        // matched by nrPedido.
        Intent detalhe = shadowOf(lista).getNextStartedActivity();
        assertEquals(RestituicaoPedidoDetalheActivity.class.getName(), detalhe.getComponent().getClassName());
        assertEquals(doServidor.get(0).getNrPedido(),
                ((RestituicaoPedidosWS) detalhe.getSerializableExtra(PedidosListaActivity.PEDIDO)).getNrPedido());
    }

    /** The data file's request was refunded and its bank data are closed to change. */
    @Test
    public void detalheDeUmPedidoRestituido() throws Exception {
        // pedido finds the data file's request by its process number, comparing digits only.
        RestituicaoPedidosWS pedido = pedido("10010600123202544", URLConnectionUtil.obterListaPedidos(MEI, token));
        RestituicaoPedidoDetalheActivity detalhe = iniciar(RestituicaoPedidoDetalheActivity.class,
                new Intent().putExtra(PedidosListaActivity.PEDIDO, pedido));
        // pedidoDetalhe is filled when the detail arrives from the server. The texts below are
        // read only after that.
        esperar(() -> detalhe.pedidoDetalhe != null);

        assertEquals("Processo: " + pedido.getNrProcesso(), detalhe.textProcesso.getText().toString());
        assertEquals("Situação: Deferido", detalhe.textSituacao.getText().toString());
        // The value is shown in Brazilian format: R$, a comma for decimals.
        assertEquals("Valor pedido: R$ 75,90", detalhe.textValorPedido.getText().toString());
        assertEquals("Banco 001, agência 1234, conta 567890 (Corrente)", detalhe.textConta.getText().toString());
        assertEquals(View.VISIBLE, detalhe.textContaRestituicao.getVisibility());
        // A refunded request shows its refund account and hides the form for changing bank data.
        assertEquals(View.GONE, detalhe.layoutAlterarDadosBancarios.getVisibility());
    }

    @Test
    public void alteracaoDeDadosBancariosQueOServidorPassaAMostrar() throws Exception {
        // A new request on the DAS with ISS left is sent straight to the server, so the test has a
        // request whose bank data can still change.
        RestituicaoSolicitacao solicitacao = new RestituicaoSolicitacao(Long.valueOf(MEI.cnpj), DAS_ISS_A_RESTITUIR, 1, 1234,
                "11111-1", FormularioDadosBancarios.CONTA_CORRENTE, false,
                List.of(new RestituicaoSolicitacaoTributo(1L, 153L, 1.0)), null, null, "04/2025");
        // The server answers with the new process number, which is then looked up in its list.
        String processo = URLConnectionUtil.restituicaoEnviarPedido(solicitacao, null, token);
        RestituicaoPedidosWS pedido = pedido(processo, URLConnectionUtil.obterListaPedidos(MEI, token));

        RestituicaoPedidoDetalheActivity detalhe = iniciar(RestituicaoPedidoDetalheActivity.class,
                new Intent().putExtra(PedidosListaActivity.PEDIDO, pedido));
        // The banks load in the background. Until the spinner has items, selecionarBanco would
        // find nothing.
        esperar(() -> detalhe.formulario.spinnerBanco.getCount() > 0);
        assertEquals(View.VISIBLE, detalhe.layoutAlterarDadosBancarios.getVisibility());
        // The form starts with the agency sent in the request, 1234.
        assertEquals("1234", detalhe.formulario.campoAgencia.getText().toString());

        selecionarBanco(detalhe.formulario.spinnerBanco, 237);
        detalhe.formulario.campoAgencia.setText("4321");
        detalhe.formulario.campoConta.setText("98765-0");
        detalhe.formulario.radioTipoConta.check(R.id.radio_conta_poupanca);
        detalhe.findViewById(R.id.button_alterar_dados_bancarios).performClick();
        // The screen shows bank 237 only after the change was sent and the detail reloaded, so the
        // test waits for that text.
        esperar(() -> detalhe.textConta.getText().toString().startsWith("Banco 237"));

        assertEquals("Banco 237, agência 4321, conta 98765-0 (Poupança)", detalhe.textConta.getText().toString());
        // The change must also be stored on the server, including the savings account type.
        RestituicaoPedidoDetalheWS doServidor = URLConnectionUtil.obterPedidoDetalhe(pedido.getNrPedido(), token);
        assertEquals(237, doServidor.getNrBanco());
        assertEquals(4321, doServidor.getNrAgencia());
        assertEquals("98765-0", doServidor.getNrConta());
        assertEquals(FormularioDadosBancarios.CONTA_POUPANCA, doServidor.getTpConta());
    }

    @Test
    public void novoPedidoDoPeriodoAteONumeroDoProcesso() throws Exception {
        PedidosListaActivity lista = iniciar(PedidosListaActivity.class, new Intent().putExtra(PessoaJuridicaCadastroNovo.PJ, MEI));
        // The new-request button starts the period screen, which is built from the intent it
        // started.
        lista.findViewById(R.id.button_novo_pedido).performClick();
        RestituicaoPeriodoApuracaoActivity periodo = Robolectric.buildActivity(RestituicaoPeriodoApuracaoActivity.class,
                shadowOf(lista).getNextStartedActivity()).setup().get();

        periodo.campoPeriodo.editText.setText("052024");
        // Typing six digits, 052024, shows 05/2024: the field's mask adds the slash.
        assertEquals("05/2024", periodo.campoPeriodo.editText.getText().toString());
        periodo.findViewById(R.id.button_consultar_pagamentos).performClick();
        // peekNextStartedActivity leaves the intent in the queue, so getNextStartedActivity can
        // still take it below.
        esperar(() -> shadowOf(periodo).peekNextStartedActivity() != null);

        RestituicaoSolicitarRestituicaoActivity solicitar = Robolectric.buildActivity(
                RestituicaoSolicitarRestituicaoActivity.class, shadowOf(periodo).getNextStartedActivity()).setup().get();
        // For 05/2024 only one payment is listed, the DAS paid twice.
        assertEquals(1, solicitar.adapter.getCount());
        assertEquals(DAS_EM_DUPLICIDADE, (long) solicitar.adapter.getItem(0).getNumeroDocumento());
        // The bank form must be loaded before a bank is chosen.
        esperar(() -> solicitar.formulario.spinnerBanco.getCount() > 0);

        // Clicking position 0 selects that payment for the request.
        solicitar.<android.widget.ListView>findViewById(R.id.listview_pagamentos).performItemClick(null, 0, 0);
        selecionarBanco(solicitar.formulario.spinnerBanco, 104);
        solicitar.formulario.campoAgencia.setText("55");
        solicitar.formulario.campoConta.setText("12345-6");
        solicitar.formulario.radioTipoConta.check(R.id.radio_conta_corrente);
        // The test expects the typed digits 250 to reach the server as 2.50, which stays within
        // the 6.00 of ICMS and ISS.
        solicitar.campoValor.setText("250");
        solicitar.findViewById(R.id.button_solicitar).performClick();
        esperar(() -> solicitar.textNumeroProcesso.getVisibility() == View.VISIBLE);

        String mostrado = solicitar.textNumeroProcesso.getText().toString();
        // The process number is the last word of the text shown, after the last space.
        String processo = mostrado.substring(mostrado.lastIndexOf(' ') + 1);
        RestituicaoPedidoDetalheWS doServidor = URLConnectionUtil.obterPedidoDetalhe(
                pedido(processo, URLConnectionUtil.obterListaPedidos(MEI, token)).getNrPedido(), token);
        assertEquals(DAS_EM_DUPLICIDADE, doServidor.getNrDAS().longValue());
        assertEquals("2.50", doServidor.getValor().toPlainString());
        assertEquals(104, doServidor.getNrBanco());
    }

    @Test
    public void periodoRecusadoComSuaMensagem() {
        RestituicaoPeriodoApuracaoActivity periodo = iniciar(RestituicaoPeriodoApuracaoActivity.class,
                new Intent().putExtra(PessoaJuridicaCadastroNovo.PJ, MEI));
        // In any month of year Y, 01/(Y+1) lies after the current month, so it always breaks the
        // three-month rule.
        int anoQueVem = Calendar.getInstance().get(Calendar.YEAR) + 1;
        // Each pair is an input and the exact message expected. 13 is not a month, and 2020 is
        // expected to be more than five years back.
        String[][] casos = {
                {"13/2024", "Período de apuração inválido. Informe mês e ano no formato MM/AAAA."},
                {"01/2020", "O período de apuração deve ser inferior a 5 anos."},
                {"01/" + anoQueVem, "O período de apuração deve ser de ao menos 3 meses antes do mês atual."}};
        for (String[] caso : casos) {
            periodo.campoPeriodo.editText.setText(caso[0]);
            periodo.findViewById(R.id.button_consultar_pagamentos).performClick();
            // The rejection dialog appears at once on the click, with no waiting, because no query
            // is started.
            assertEquals(caso[1], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        }
        // After all three rejections, dialog is still null and no screen was started.
        assertNull(periodo.dialog);
        assertNull(shadowOf(periodo).getNextStartedActivity());
    }

    /** A DAS paid for two periods has a MEI breakdown (revenue 151) for each; both balances are available. */
    @Test
    public void pagamentoComDoisDesmembramentosDoMeiMostraASomaDisponivel() throws Exception {
        RestituicaoPeriodoApuracaoActivity periodo = iniciar(RestituicaoPeriodoApuracaoActivity.class,
                new Intent().putExtra(PessoaJuridicaCadastroNovo.PJ, MEI));
        // The first breakdown is added a second time to the same list. The payment then has two
        // MEI breakdowns with equal balances.
        ArrayList<DocumentoArrecadacaoTO> pagamentos = URLConnectionUtil.getListPagamentosDetalhado(MEI.cnpj, "05/2024", token);
        Desmembramento desmembramento = pagamentos.get(0).getDesmembramentos().get(0);
        pagamentos.get(0).getDesmembramentos().add(desmembramento);
        // One breakdown's balance is principal plus interest plus fine. With two equal breakdowns,
        // the available amount expected is twice that.
        BigDecimal saldo = desmembramento.getValorSaldoPrincipal().add(desmembramento.getValorSaldoJuros())
                .add(desmembramento.getValorSaldoMulta());

        // The adapter is used directly on the changed list, with no server query and no parent
        // view.
        View linha = new RestituicaoPagamentoAdapter(periodo, pagamentos).getView(0, null, null);
        assertEquals("Disponível: R$ " + Moeda.mascaraDinheiro(saldo.add(saldo)),
                texto(linha, R.id.restituicao_pagamento_item_valor_disponivel));

        // The changed list is handed straight to the next step, so the request screen gets both
        // breakdowns.
        periodo.seguirTelaListagemPagamentos(pagamentos);
        RestituicaoSolicitarRestituicaoActivity solicitar = Robolectric.buildActivity(
                RestituicaoSolicitarRestituicaoActivity.class, shadowOf(periodo).getNextStartedActivity()).setup().get();
        solicitar.<android.widget.ListView>findViewById(R.id.listview_pagamentos).performItemClick(null, 0, 0);
        // The selected payment's text must end with the same doubled amount in parentheses.
        assertTrue(solicitar.textPagamentoSelecionado.getText().toString().endsWith("R$ " + Moeda.mascaraDinheiro(saldo.add(saldo)) + ")"));
    }

    /** The screen turned while the payments were queried, and its old activity has been collected. */
    @Test
    public void consultaQueTerminaSemATelaNaoQuebra() {
        RestituicaoPeriodoApuracaoActivity periodo = iniciar(RestituicaoPeriodoApuracaoActivity.class,
                new Intent().putExtra(PessoaJuridicaCadastroNovo.PJ, MEI));
        ConsultarDasSimeiPedidoTask consulta = new ConsultarDasSimeiPedidoTask(periodo, "05/2024", token);
        // doInBackground runs here on the test thread, which gives real payments for 05/2024
        // without threads or waiting.
        ArrayList<DocumentoArrecadacaoTO> pagamentos = consulta.doInBackground();

        // Clearing activityRef acts as if the activity had been collected. onPostExecute must then
        // neither fail nor start a screen.
        consulta.activityRef.clear();
        consulta.onPostExecute(pagamentos);
        // The error path is run the same way: an error message with null payments.
        consulta.errorMessage = periodo.getErroSemConexao();
        consulta.onPostExecute(null);
        assertNull(shadowOf(periodo).getNextStartedActivity());
    }

    private static <T extends android.app.Activity> T iniciar(Class<T> tela, Intent intent) {
        // setClass makes the intent name the screen being built, as the intents the app starts do.
        intent.setClass(RuntimeEnvironment.getApplication(), tela);
        return Robolectric.buildActivity(tela, intent).setup().get();
    }

    private static RestituicaoPedidosWS pedido(String processo, List<RestituicaoPedidosWS> pedidos) {
        for (RestituicaoPedidosWS p : pedidos) {
            // Removing every non-digit makes a process number with dots, slashes or dashes match
            // the same digits without them.
            if (p.getNrProcesso().replaceAll("\\D", "").equals(processo.replaceAll("\\D", ""))) {
                return p;
            }
        }
        // Fails the test with the process number when the server's list lacks it.
        throw new AssertionError("pedido " + processo + " não está na lista do servidor");
    }

    private static void selecionarBanco(Spinner spinner, int codigo) {
        for (int i = 0; i < spinner.getCount(); i++) {
            // Compares BancoWS.codigo with the bank code. The spinner must already hold the banks,
            // hence the waits before each call.
            if (((BancoWS) spinner.getItemAtPosition(i)).codigo == codigo) {
                spinner.setSelection(i);
            }
        }
    }

    private static String texto(View linha, int id) {
        // Reads the text of a TextView inside a row built by an adapter.
        return ((TextView) linha.findViewById(id)).getText().toString();
    }
}
