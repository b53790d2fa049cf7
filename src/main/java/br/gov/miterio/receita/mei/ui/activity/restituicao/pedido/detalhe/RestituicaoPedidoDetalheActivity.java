/*
 * Loads and shows one refund request and, when allowed, lets the user change its bank account.
 * consultarDetalhe starts ConsultarPedidoDetalheTask. preencherPedidoDetalhe fills the texts and
 * stores the detail in pedidoDetalhe; if editing is allowed, it also prefills the form and starts
 * ConsultarBancosTask, whose list preencherListaBanco loads with the current bank selected.
 * alterarDadosBancarios sends the form through enviarPedido with the request number, and on
 * success reloads the detail. A successful load must have set pedidoDetalhe before the bank list
 * or the change can use it.
 */
package br.gov.miterio.receita.mei.ui.activity.restituicao.pedido.detalhe;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import br.gov.miterio.receita.mei.R;
import br.gov.miterio.receita.mei.model.ws.BancoWS;
import br.gov.miterio.receita.mei.model.ws.RestituicaoPedidoDetalheWS;
import br.gov.miterio.receita.mei.model.ws.RestituicaoPedidosWS;
import br.gov.miterio.receita.mei.ui.activity.restituicao.RestituicaoBaseActivity;
import br.gov.miterio.receita.mei.ui.activity.restituicao.model.RestituicaoSolicitacao;
import br.gov.miterio.receita.mei.ui.activity.restituicao.pedido.PedidosListaActivity;
import br.gov.miterio.receita.mei.ui.activity.restituicao.pedido.solicitacao.ConsultarBancosTask;
import br.gov.miterio.receita.mei.ui.activity.restituicao.pedido.solicitacao.FormularioDadosBancarios;
import br.gov.miterio.receita.mei.ui.task.ConsultarPedidoDetalheTask;
import br.gov.miterio.receita.mei.util.GovBR;
import br.gov.miterio.receita.mei.util.Moeda;

import java.util.List;

/**
 * Detalhe de um pedido de restituição (extra PedidosListaActivity.PEDIDO). Quando o serviço
 * permite (podeAlterarDadosBancarios), mostra o formulário de alteração dos dados bancários.
 */
public class RestituicaoPedidoDetalheActivity extends RestituicaoBaseActivity {

    /**
     * Summary from the list screen that is sent to the detail task; null when the extra is
     * missing.
     */
    public RestituicaoPedidosWS pedido;
    /**
     * Last detail loaded. It supplies the current bank and the request number used when changing
     * the account.
     */
    public RestituicaoPedidoDetalheWS pedidoDetalhe;
    public GovBR govBR;

    public TextView textProcesso, textSituacao, textDataPedido, textPeriodo, textDas;
    public TextView textValorPedido, textValorDeferido, textConta, textContaRestituicao;
    public View layoutAlterarDadosBancarios;
    /**
     * Wraps the bank-account inputs of this layout and copies them into a request.
     */
    public FormularioDadosBancarios formulario;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restituicao_pedido_detalhe);

        govBR = new GovBR(this);
        // getSerializableExtra returns a Serializable, hence the cast to the list's request type.
        pedido = (RestituicaoPedidosWS) getIntent().getSerializableExtra(PedidosListaActivity.PEDIDO);

        iniciarToolbar(R.string.actionbar_title_pedido_detalhe);

        textProcesso = findViewById(R.id.textview_processo);
        textSituacao = findViewById(R.id.textview_situacao);
        textDataPedido = findViewById(R.id.textview_data_pedido);
        textPeriodo = findViewById(R.id.textview_periodo);
        textDas = findViewById(R.id.textview_das);
        textValorPedido = findViewById(R.id.textview_valor_pedido);
        textValorDeferido = findViewById(R.id.textview_valor_deferido);
        textConta = findViewById(R.id.textview_conta);
        textContaRestituicao = findViewById(R.id.textview_conta_restituicao);
        layoutAlterarDadosBancarios = findViewById(R.id.layout_alterar_dados_bancarios);
        formulario = new FormularioDadosBancarios(this);
        findViewById(R.id.button_alterar_dados_bancarios).setOnClickListener(this::alterarDadosBancarios);

        consultarDetalhe();
    }

    public final void consultarDetalhe() {
        exibirProgressDialog();
        new ConsultarPedidoDetalheTask(this, pedido, govBR.getAccessToken()).execute();
    }

    /**
     * Recebe null quando o serviço responde com um status diferente de 200.
     */
    public void preencherPedidoDetalhe(RestituicaoPedidoDetalheWS detalhe) {
        dismissProgressDialog();
        if (detalhe == null) {
            // A failed load keeps the texts from any earlier load and leaves pedidoDetalhe
            // unchanged.
            exibirMensagem(getString(R.string.restituicao_erro_inesperado));
            return;
        }
        pedidoDetalhe = detalhe;
        textProcesso.setText(getString(R.string.restituicao_processo, detalhe.getNrProcesso()));
        textSituacao.setText(getString(R.string.restituicao_situacao, detalhe.getSitPedido()));
        textDataPedido.setText(getString(R.string.restituicao_data_pedido, detalhe.getDataPedido()));
        textPeriodo.setText(getString(R.string.restituicao_periodo, detalhe.getPerArrecadacao()));
        textDas.setText(getString(R.string.restituicao_das, String.valueOf(detalhe.getNrDAS()), detalhe.getDtArrecadacao()));
        // The requested and granted amounts are updated only when the detail lists taxes;
        // otherwise those views keep their previous text.
        if (detalhe.getTributos() != null) {
            textValorPedido.setText(getString(R.string.restituicao_valor_pedido, Moeda.mascaraDinheiro(detalhe.getValor())));
            textValorDeferido.setText(getString(R.string.restituicao_valor_deferido, Moeda.mascaraDinheiro(detalhe.getValorDeferido())));
        }
        // The account type code becomes a readable label through
        // FormularioDadosBancarios.descricaoTipoConta, the same helper the form uses.
        textConta.setText(getString(R.string.restituicao_conta, detalhe.getNrBanco(), detalhe.getNrAgencia(),
                detalhe.getNrConta(), FormularioDadosBancarios.descricaoTipoConta(this, detalhe.getTpConta())));

        // Dados da restituição creditada, quando já houve.
        if (detalhe.getDataRestituicao() != null && detalhe.getValorRestituicao() != null) {
            // Both the date and the amount must be present. Visibility is set in each branch, so a
            // reload without a credit hides an earlier credit line.
            textContaRestituicao.setText(getString(R.string.restituicao_conta_restituicao, detalhe.getDataRestituicao(),
                    Moeda.mascaraDinheiro(detalhe.getValorRestituicao()), detalhe.getNrBancoRestituicao(),
                    detalhe.getNrAgenciaRestituicao(), detalhe.getNrContaRestituicao(),
                    FormularioDadosBancarios.descricaoTipoConta(this, detalhe.getTpContaRestituicao())));
            textContaRestituicao.setVisibility(View.VISIBLE);
        } else {
            textContaRestituicao.setVisibility(View.GONE);
        }

        // Boolean.TRUE.equals treats a null flag as false.
        if (Boolean.TRUE.equals(detalhe.getPodeAlterarDadosBancarios())) {
            // Prefills the agency, account and type. The bank is selected later, when the bank
            // list arrives.
            formulario.preencherConta(detalhe.getNrAgencia(), detalhe.getNrConta(), detalhe.getTpConta());
            layoutAlterarDadosBancarios.setVisibility(View.VISIBLE);
            // The bank list loads separately and does not use the progress dialog.
            new ConsultarBancosTask(this, govBR.getAccessToken()).execute();
        } else {
            layoutAlterarDadosBancarios.setVisibility(View.GONE);
        }
    }

    public void tratarErroConsultaPedidoDetalhe(Exception e) {
        dismissProgressDialog();
        exibirMensagem(mensagemErro(e));
    }

    public void preencherListaBanco(List<BancoWS> bancos) {
        // Relies on pedidoDetalhe, which preencherPedidoDetalhe sets before it starts the bank
        // query.
        formulario.preencherBancos(bancos, pedidoDetalhe.getNrBanco());
    }

    public void tratarErroConsultaListaBanco() {
        // A failed bank list only shows a message, and the form stays visible.
        exibirMensagem(getString(R.string.restituicao_erro_lista_bancos));
    }

    public final void alterarDadosBancarios(View view) {
        RestituicaoSolicitacao solicitacao = new RestituicaoSolicitacao();
        // When copiarPara returns false, the required-fields message is shown and nothing is sent.
        if (!formulario.copiarPara(solicitacao)) {
            exibirMensagem(getString(R.string.restituicao_campos_obrigatorios));
            return;
        }
        // Passing the request number makes enviarPedido send an account change for this request
        // rather than a new request.
        enviarPedido(solicitacao, pedidoDetalhe.getNrPedido(), govBR.getAccessToken(), resultado -> {
            exibirMensagem(getString(R.string.restituicao_dados_bancarios_alterados));
            // Reloading shows the account as the service now holds it.
            consultarDetalhe();
        });
    }
}
