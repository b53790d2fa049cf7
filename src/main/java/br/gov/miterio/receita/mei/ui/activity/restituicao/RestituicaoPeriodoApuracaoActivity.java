/*
 * Collects and validates the tax period of the DAS for a new refund request, then starts the
 * payment query with the gov.br token. seguirTelaListagemPagamentos passes the payments, the typed
 * period and the company on to the request screen. exibirMensagem is overridden to close the
 * progress dialog first, so any validation or query error also ends the wait.
 */
package br.gov.miterio.receita.mei.ui.activity.restituicao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import br.gov.miterio.receita.mei.R;
import br.gov.miterio.receita.mei.model.PessoaJuridicaCadastroNovo;
import br.gov.miterio.receita.mei.ui.activity.restituicao.pedido.solicitacao.RestituicaoSolicitarRestituicaoActivity;
import br.gov.miterio.receita.mei.ui.task.ConsultarDasSimeiPedidoTask;
import br.gov.miterio.receita.mei.ui.widget.MesAnoMaskEditText;
import br.gov.miterio.receita.mei.util.Date;
import br.gov.miterio.receita.mei.util.GovBR;
import br.gov.miterio.receita.mei.ws.client.rdoc.pagamento.detalhado.DocumentoArrecadacaoTO;

import java.util.ArrayList;

/**
 * Primeiro passo de um novo pedido de restituição: o período de apuração (MM/AAAA) do DAS pago.
 * ConsultarDasSimeiPedidoTask busca os pagamentos do período com saldo a restituir.
 */
public class RestituicaoPeriodoApuracaoActivity extends RestituicaoBaseActivity {

    /**
     * Extra keys under which the payment list and the period are sent to
     * RestituicaoSolicitarRestituicaoActivity.
     */
    public static final String PAGAMENTOS = "pagamentos_restituicao";
    public static final String PERIODO = "periodo_apuracao";

    public PessoaJuridicaCadastroNovo pessoaJuridica;
    public GovBR govBR;
    public MesAnoMaskEditText campoPeriodo;
    /**
     * Last period submitted for a query; kept so it can be forwarded along with the payments.
     */
    public String periodo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restituicao_periodo_apuracao);

        govBR = new GovBR(this);
        // Without extras, the company stays null and is forwarded as null.
        if (getIntent().getExtras() != null) {
            pessoaJuridica = getIntent().getExtras().getParcelable(PessoaJuridicaCadastroNovo.PJ);
        }

        iniciarToolbar(R.string.actionbar_title_periodo_apuracao);

        campoPeriodo = findViewById(R.id.edittext_periodo_apuracao);
        findViewById(R.id.button_consultar_pagamentos).setOnClickListener(this::consultarPagamentos);
    }

    /**
     * O período deve ser um MM/AAAA válido, de menos de 5 anos e de ao menos 3 meses atrás.
     */
    public final void consultarPagamentos(View view) {
        // Surrounding spaces are trimmed before validation.
        periodo = campoPeriodo.editText.getText().toString().trim();
        // The checks run in order and only the first failure is shown, so a text that fails the
        // format check never reaches the date-range checks.
        if (!Date.isMesAno(periodo)) {
            exibirMensagem(getString(R.string.restituicao_periodo_invalido));
        } else if (!Date.isMesAnoMenor5Anos(periodo)) {
            exibirMensagem(getString(R.string.restituicao_periodo_5_anos));
        } else if (!Date.isMesAnoMaior3Meses(periodo)) {
            exibirMensagem(getString(R.string.restituicao_periodo_3_meses));
        } else {
            exibirProgressDialog();
            // The progress dialog opened here is closed by seguirTelaListagemPagamentos or by
            // exibirMensagem.
            new ConsultarDasSimeiPedidoTask(this, periodo, govBR.getAccessToken()).execute();
        }
    }

    public void seguirTelaListagemPagamentos(ArrayList<DocumentoArrecadacaoTO> pagamentos) {
        dismissProgressDialog();
        Intent intent = new Intent(this, RestituicaoSolicitarRestituicaoActivity.class);
        // This resolves to the Serializable putExtra overload, so each DocumentoArrecadacaoTO in
        // the list must be serializable for the intent to carry it.
        intent.putExtra(PAGAMENTOS, pagamentos);
        intent.putExtra(PERIODO, periodo);
        intent.putExtra(PessoaJuridicaCadastroNovo.PJ, pessoaJuridica);
        startActivity(intent);
    }

    @Override
    public void exibirMensagem(String mensagem) {
        dismissProgressDialog();
        super.exibirMensagem(mensagem);
    }

    // Lidos por ConsultarDasSimeiPedidoTask fora da thread principal: só dados, sem views.

    public PessoaJuridicaCadastroNovo getPessoaJuridica() {
        return pessoaJuridica;
    }

    public String getErroSemConexao() {
        return getString(R.string.erroSemConexao);
    }

    public String getMensagemSemPagamento() {
        return getString(R.string.restituicao_sem_pagamento);
    }

    public String getPrazoEntregaVencidoSemValor() {
        return getString(R.string.restituicao_prazo_vencido_sem_valor);
    }

    public String getPrazoEntregaVencido() {
        return getString(R.string.restituicao_prazo_vencido);
    }

    public String getPrazoEntregaVencidoSemApuracao() {
        return getString(R.string.restituicao_prazo_vencido_sem_apuracao);
    }
}
