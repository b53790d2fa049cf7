/*
 * Shows the company's refund requests and keeps the list current. consultarPedidos opens the
 * progress dialog and starts ConsultarPedidosTask with the company and the gov.br token, both on
 * create and on every restart. preencherListaPedidos switches between the list and the empty-state
 * text, and tratarErroConsultaListaPedidos shows the error; both close the dialog. abrirDetalhe
 * reads the tapped request from the adapter built from the last non-empty result.
 */
package br.gov.miterio.receita.mei.ui.activity.restituicao.pedido;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import br.gov.miterio.receita.mei.R;
import br.gov.miterio.receita.mei.model.PessoaJuridicaCadastroNovo;
import br.gov.miterio.receita.mei.model.ws.RestituicaoPedidosWS;
import br.gov.miterio.receita.mei.ui.activity.restituicao.RestituicaoBaseActivity;
import br.gov.miterio.receita.mei.ui.activity.restituicao.RestituicaoPeriodoApuracaoActivity;
import br.gov.miterio.receita.mei.ui.activity.restituicao.pedido.detalhe.RestituicaoPedidoDetalheActivity;
import br.gov.miterio.receita.mei.ui.adapter.RestituicaoPedidoAdapter;
import br.gov.miterio.receita.mei.ui.task.ConsultarPedidosTask;
import br.gov.miterio.receita.mei.util.GovBR;

import java.util.List;

/**
 * Lista os pedidos de restituição da empresa recebida em "pj_parcelable". Um toque abre o detalhe
 * do pedido; o botão "Novo pedido" abre a escolha do período de apuração.
 */
public class PedidosListaActivity extends RestituicaoBaseActivity {

    /**
     * Extra key for the request handed to the detail screen, which reads it back with
     * getSerializableExtra.
     */
    public static final String PEDIDO = "pedido_restituicao";

    public PessoaJuridicaCadastroNovo pessoaJuridica;
    public GovBR govBR;

    public ListView listViewPedidos;
    public TextView textSemPedidos;
    /**
     * Replaced on each non-empty result and left unchanged when the result is empty.
     */
    public RestituicaoPedidoAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pedidos_lista);

        // Created before consultarPedidos so the access token is available for the first query.
        govBR = new GovBR(this);
        if (getIntent().getExtras() != null) {
            pessoaJuridica = getIntent().getExtras().getParcelable(PessoaJuridicaCadastroNovo.PJ);
        }

        iniciarToolbar(R.string.actionbar_title_pedidos_restituicao);

        textSemPedidos = findViewById(R.id.textview_sem_pedidos);
        listViewPedidos = findViewById(R.id.listview_pedidos);
        // Taps are resolved through the adapter; the list is visible only after a non-empty result
        // has set one.
        listViewPedidos.setOnItemClickListener(this::abrirDetalhe);
        findViewById(R.id.button_novo_pedido).setOnClickListener(this::abrirNovoPedido);

        consultarPedidos();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Volta do detalhe (dados bancários) ou de um novo pedido: a lista pode ter mudado.
        consultarPedidos();
    }

    public final void consultarPedidos() {
        exibirProgressDialog();
        new ConsultarPedidosTask(this, pessoaJuridica, govBR.getAccessToken()).execute();
    }

    /**
     * Recebe null quando o serviço não responde "00" (ver URLConnectionUtil.obterListaPedidos):
     * nesse caso, como numa lista vazia, mostra que não há pedidos.
     */
    public void preencherListaPedidos(List<RestituicaoPedidosWS> pedidos) {
        dismissProgressDialog();
        boolean vazia = pedidos == null || pedidos.isEmpty();
        // Visibility is set on every call, so a list that became empty on restart hides its old
        // rows.
        textSemPedidos.setVisibility(vazia ? View.VISIBLE : View.GONE);
        listViewPedidos.setVisibility(vazia ? View.GONE : View.VISIBLE);
        if (!vazia) {
            adapter = new RestituicaoPedidoAdapter(this, pedidos);
            listViewPedidos.setAdapter(adapter);
        }
    }

    public void tratarErroConsultaListaPedidos(Exception e) {
        dismissProgressDialog();
        // Only the message is shown; the previous list and its visibility are kept.
        exibirMensagem(mensagemErro(e));
    }

    public final void abrirDetalhe(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, RestituicaoPedidoDetalheActivity.class);
        // Sends the adapter item at the tapped position, plus the company extra the detail screen
        // may need.
        intent.putExtra(PEDIDO, adapter.getItem(position));
        intent.putExtra(PessoaJuridicaCadastroNovo.PJ, pessoaJuridica);
        startActivity(intent);
    }

    public final void abrirNovoPedido(View view) {
        Intent intent = new Intent(this, RestituicaoPeriodoApuracaoActivity.class);
        // The company is forwarded so the new-request flow keeps the same CNPJ.
        intent.putExtra(PessoaJuridicaCadastroNovo.PJ, pessoaJuridica);
        startActivity(intent);
    }
}
