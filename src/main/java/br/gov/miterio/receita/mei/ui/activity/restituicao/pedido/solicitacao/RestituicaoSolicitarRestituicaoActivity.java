/*
 * This screen lets the user pick one of the payments passed in by the caller, enter bank details,
 * a holder flag and an amount, and send a refund request. Tapping a row runs selecionarPagamento,
 * which computes that payment's refundable balance and keeps the parts needed later.
 * solicitarRestituicao checks the selection, the bank form and the amount against that balance,
 * builds the RestituicaoSolicitacao and hands it to enviarPedido. On success, exibirNumeroProcesso
 * shows the returned process number and disables the button. The bank lookup starts at the end of
 * onCreate, and preencherListaBanco fills the spinner.
 */
package br.gov.miterio.receita.mei.ui.activity.restituicao.pedido.solicitacao;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import br.gov.miterio.receita.mei.R;
import br.gov.miterio.receita.mei.model.PessoaJuridicaCadastroNovo;
import br.gov.miterio.receita.mei.model.ws.BancoWS;
import br.gov.miterio.receita.mei.ui.activity.restituicao.RestituicaoBaseActivity;
import br.gov.miterio.receita.mei.ui.activity.restituicao.RestituicaoPeriodoApuracaoActivity;
import br.gov.miterio.receita.mei.ui.activity.restituicao.model.RestituicaoSolicitacao;
import br.gov.miterio.receita.mei.ui.activity.restituicao.model.RestituicaoSolicitacaoTributo;
import br.gov.miterio.receita.mei.ui.adapter.RestituicaoPagamentoAdapter;
import br.gov.miterio.receita.mei.util.Date;
import br.gov.miterio.receita.mei.util.GovBR;
import br.gov.miterio.receita.mei.util.Moeda;
import br.gov.miterio.receita.mei.ws.client.rdoc.pagamento.detalhado.Desmembramento;
import br.gov.miterio.receita.mei.ws.client.rdoc.pagamento.detalhado.DocumentoArrecadacaoTO;
import br.gov.miterio.receita.mei.ws.client.rdoc.pagamento.detalhado.Fracao;
import br.gov.miterio.receita.rfb.ui.widget.MoneyFormat;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Pedido de restituição de um DAS do período escolhido: o pagamento, os dados bancários e o valor.
 * O pedido vai a receberPedido e o número do processo devolvido é mostrado.
 */
public class RestituicaoSolicitarRestituicaoActivity extends RestituicaoBaseActivity {

    /** Receita do cálculo do MEI nos desmembramentos do DAS (ver ConsultarDasSimeiPedidoTask). */
    public static final long RECEITA_MEI = 151;

    /**
     * These values are read once from the launching Intent in onCreate. periodo also goes into the
     * toolbar subtitle and into the request's competencia.
     */
    public PessoaJuridicaCadastroNovo pessoaJuridica;
    public ArrayList<DocumentoArrecadacaoTO> pagamentos;
    public String periodo;
    public GovBR govBR;

    public RestituicaoPagamentoAdapter adapter;
    /**
     * This selection state is rebuilt on each row tap. desmembramentoSelecionado is the last part
     * that holds an MEI revenue fraction, or null when no part does, and a null value blocks
     * sending.
     */
    public DocumentoArrecadacaoTO pagamentoSelecionado;
    public Desmembramento desmembramentoSelecionado;
    public final List<Desmembramento> desmembramentosMei = new ArrayList<>();
    public BigDecimal valorDisponivel = BigDecimal.ZERO;

    public TextView textPagamentoSelecionado, textNumeroProcesso;
    public FormularioDadosBancarios formulario;
    public CheckBox checkTitularPF;
    public EditText campoValor;
    public Button buttonSolicitar;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before FormularioDadosBancarios and the findViewById calls
        // below look up their views.
        setContentView(R.layout.activity_restituicao_solicitar);

        govBR = new GovBR(this);
        pessoaJuridica = getIntent().getParcelableExtra(PessoaJuridicaCadastroNovo.PJ);
        pagamentos = (ArrayList<DocumentoArrecadacaoTO>) getIntent().getSerializableExtra(RestituicaoPeriodoApuracaoActivity.PAGAMENTOS);
        periodo = getIntent().getStringExtra(RestituicaoPeriodoApuracaoActivity.PERIODO);

        Toolbar toolBar = iniciarToolbar(R.string.actionbar_title_solicitar_restituicao);
        toolBar.setSubtitle(getString(R.string.restituicao_periodo, periodo));
        toolBar.setSubtitleTextColor(getResources().getColor(R.color.toolbar_icone_tint));

        ListView listViewPagamentos = findViewById(R.id.listview_pagamentos);
        adapter = new RestituicaoPagamentoAdapter(this, pagamentos);
        listViewPagamentos.setAdapter(adapter);
        listViewPagamentos.setOnItemClickListener(this::selecionarPagamento);

        textPagamentoSelecionado = findViewById(R.id.textview_pagamento_selecionado);
        textNumeroProcesso = findViewById(R.id.textview_numero_processo);
        formulario = new FormularioDadosBancarios(this);
        checkTitularPF = findViewById(R.id.checkbox_titular_pf);
        campoValor = findViewById(R.id.edittext_valor);
        campoValor.addTextChangedListener(new MoneyFormat(campoValor));
        buttonSolicitar = findViewById(R.id.button_solicitar);
        buttonSolicitar.setOnClickListener(this::solicitarRestituicao);

        // The lookup receives the stored access token, which is an empty string when no session is
        // stored.
        new ConsultarBancosTask(this, govBR.getAccessToken()).execute();
    }

    public void preencherListaBanco(List<BancoWS> bancos) {
        // Passing code 0 means the spinner simply starts on its first bank, unless some bank has
        // code 0.
        formulario.preencherBancos(bancos, 0);
    }

    public void tratarErroConsultaListaBanco(Exception e) {
        exibirMensagem(getString(R.string.restituicao_erro_lista_bancos));
    }

    /**
     * O valor disponível é a soma dos saldos dos desmembramentos com receita do MEI, como o mostra
     * RestituicaoPagamentoAdapter.
     */
    public final void selecionarPagamento(AdapterView<?> parent, View view, int position, long id) {
        pagamentoSelecionado = adapter.getItem(position);
        desmembramentoSelecionado = null;
        desmembramentosMei.clear();
        valorDisponivel = BigDecimal.ZERO;
        // Each part is counted once: the inner break stops at its first MEI fraction, and that
        // part's principal, interest and fine balances are added. Example: part A (fraction 151,
        // balances 10.00, 1.50 and 0.50) and part B (no 151 fraction) give valorDisponivel 12.00
        // and desmembramentosMei [A].
        for (Desmembramento d : pagamentoSelecionado.getDesmembramentos()) {
            for (Fracao f : d.getFracoes()) {
                if (f.getReceita().getReceitaCodigo() == RECEITA_MEI) {
                    desmembramentoSelecionado = d;
                    desmembramentosMei.add(d);
                    valorDisponivel = valorDisponivel.add(d.getValorSaldoPrincipal().add(d.getValorSaldoJuros()).add(d.getValorSaldoMulta()));
                    break;
                }
            }
        }
        textPagamentoSelecionado.setText(getString(R.string.restituicao_pagamento_selecionado,
                String.valueOf(pagamentoSelecionado.getNumeroDocumento()), Moeda.mascaraDinheiro(valorDisponivel)));
    }

    /**
     * Valor digitado em centavos (MoneyFormat mostra "1.234,56").
     */
    public final BigDecimal lerValor() {
        // All non-digits are stripped and the point moves two places left: "1.234,56" becomes
        // 123456 and then 1234.56, "5" becomes 0.05, and empty text gives zero.
        String digitos = campoValor.getText().toString().replaceAll("\\D", "");
        return digitos.isEmpty() ? BigDecimal.ZERO : new BigDecimal(digitos).movePointLeft(2);
    }

    /**
     * Reparte o valor pelas receitas (frações) dos desmembramentos do MEI, na ordem, até o saldo
     * de cada uma.
     */
    public final List<RestituicaoSolicitacaoTributo> tributos(BigDecimal valor) {
        List<RestituicaoSolicitacaoTributo> tributos = new ArrayList<>();
        BigDecimal restante = valor;
        // Every fraction of the MEI parts is walked in order, and each takes the smaller of what
        // is left and its own balance. Zero or negative shares are skipped, so nothing more is
        // added once restante reaches zero. Example: 30.00 spread over fractions with balances
        // 20.00 and 15.00 yields 20.00 and 10.00.
        for (Desmembramento d : desmembramentosMei) {
            for (Fracao f : d.getFracoes()) {
                BigDecimal parte = restante.min(f.getValorSaldo());
                if (parte.signum() > 0) {
                    tributos.add(new RestituicaoSolicitacaoTributo(d.getSequencialDesmembramento(),
                            f.getReceita().getReceitaCodigo(), parte.doubleValue()));
                    restante = restante.subtract(parte);
                }
            }
        }
        return tributos;
    }

    public final void solicitarRestituicao(View view) {
        // Checks run in this order: payment, bank form, amount. Each failure shows its own message
        // and stops before anything is sent.
        if (pagamentoSelecionado == null || desmembramentoSelecionado == null) {
            exibirMensagem(getString(R.string.restituicao_selecione_um_pagamento));
            return;
        }
        RestituicaoSolicitacao solicitacao = new RestituicaoSolicitacao();
        if (!formulario.copiarPara(solicitacao)) {
            exibirMensagem(getString(R.string.restituicao_campos_obrigatorios));
            return;
        }
        BigDecimal valor = lerValor();
        // The amount must be above zero and at most valorDisponivel. With 12.00 available, 12.00
        // passes and 12.01 fails.
        if (valor.signum() <= 0 || valor.compareTo(valorDisponivel) > 0) {
            exibirMensagem(getString(R.string.restituicao_valor_invalido));
            return;
        }
        // The CNPJ is reduced to its digits before becoming a Long, so a formatted value with
        // dots, slash and dash is accepted.
        solicitacao.setCnpjInteressado(Long.valueOf(pessoaJuridica.cnpj.replaceAll("\\D", "")));
        solicitacao.setNrDAS(pagamentoSelecionado.getNumeroDocumento());
        solicitacao.setBeneficiarioPF(checkTitularPF.isChecked());
        // tributos uses desmembramentosMei from the last row tap, so the split is based on the
        // same balance that was checked above.
        solicitacao.setTributos(tributos(valor));
        solicitacao.setArrecadacao(Date.formatData(pagamentoSelecionado.getDataArrecadacao()));
        solicitacao.setValor(valor);
        solicitacao.setCompetencia(periodo);

        enviarPedido(solicitacao, null, govBR.getAccessToken(), this::exibirNumeroProcesso);
    }

    /**
     * This is the callback given to enviarPedido. It shows the process number both in the text
     * view and as a message.
     */
    public final void exibirNumeroProcesso(String numeroProcesso) {
        String mensagem = getString(R.string.restituicao_pedido_enviado, numeroProcesso);
        textNumeroProcesso.setText(mensagem);
        textNumeroProcesso.setVisibility(View.VISIBLE);
        // Um pedido por solicitação: evita reenviar o mesmo pedido.
        buttonSolicitar.setEnabled(false);
        exibirMensagem(mensagem);
    }
}
