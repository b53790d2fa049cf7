/*
 * Wraps the bank, agency, account and account-type views of an activity whose layout is already
 * set, so screens that share these fields fill and read them the same way. preencherBancos and
 * preencherConta put data into the views. copiarPara checks what the user entered and writes it
 * into a RestituicaoSolicitacao only when all four values are present. Account type moves between
 * the radio group and the request as the codes CONTA_CORRENTE and CONTA_POUPANCA, and
 * descricaoTipoConta turns those codes into display text.
 */
package br.gov.miterio.receita.mei.ui.activity.restituicao.pedido.solicitacao;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import br.gov.miterio.receita.mei.R;
import br.gov.miterio.receita.mei.model.ws.BancoWS;
import br.gov.miterio.receita.mei.ui.activity.restituicao.model.RestituicaoSolicitacao;

import java.util.List;

/**
 * Campos de dados bancários (layout restituicao_dados_bancarios), comuns à solicitação de
 * restituição e à alteração de dados bancários de um pedido.
 */
public class FormularioDadosBancarios {

    /**
     * These codes are what tpConta holds, both when it is read and when it is written.
     */
    public static final String CONTA_CORRENTE = "CC";
    public static final String CONTA_POUPANCA = "PP";

    public final Spinner spinnerBanco;
    public final EditText campoAgencia;
    public final EditText campoConta;
    public final RadioGroup radioTipoConta;

    /**
     * The views are looked up in the activity, so its content view must already be set; otherwise
     * each field ends up null.
     */
    public FormularioDadosBancarios(Activity activity) {
        spinnerBanco = activity.findViewById(R.id.spinner_banco);
        campoAgencia = activity.findViewById(R.id.edittext_agencia);
        campoConta = activity.findViewById(R.id.edittext_conta);
        radioTipoConta = activity.findViewById(R.id.radiogroup_tipo_conta);
    }

    /**
     * Mostra os bancos e seleciona o de código codigoBanco, se houver.
     */
    public void preencherBancos(List<BancoWS> bancos, int codigoBanco) {
        ArrayAdapter<BancoWS> adapter = new ArrayAdapter<>(spinnerBanco.getContext(), android.R.layout.simple_spinner_item, bancos);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerBanco.setAdapter(adapter);
        // The spinner shows each BancoWS through its toString and starts on the first item. The
        // loop moves the selection to the last bank whose non-null codigo equals codigoBanco, so
        // passing 0 when no bank has code 0 leaves the first bank selected.
        for (int i = 0; i < bancos.size(); i++) {
            if (bancos.get(i).codigo != null && bancos.get(i).codigo == codigoBanco) {
                spinnerBanco.setSelection(i);
            }
        }
    }

    public void preencherConta(int agencia, String conta, String tpConta) {
        // An agency of zero or less clears the field. A tpConta other than the two codes leaves
        // the radio group as it was.
        campoAgencia.setText(agencia > 0 ? String.valueOf(agencia) : "");
        campoConta.setText(conta);
        if (CONTA_CORRENTE.equals(tpConta)) {
            radioTipoConta.check(R.id.radio_conta_corrente);
        } else if (CONTA_POUPANCA.equals(tpConta)) {
            radioTipoConta.check(R.id.radio_conta_poupanca);
        }
    }

    /**
     * Copia banco, agência, conta e tipo de conta para a solicitação; false quando falta algum.
     */
    public boolean copiarPara(RestituicaoSolicitacao solicitacao) {
        BancoWS banco = (BancoWS) spinnerBanco.getSelectedItem();
        String agencia = campoAgencia.getText().toString().trim();
        String conta = campoConta.getText().toString().trim();
        int tipo = radioTipoConta.getCheckedRadioButtonId();
        // The method returns before touching solicitacao, so a failed check leaves the request
        // unchanged. When the bank list is not empty the spinner always has a selection, so banco
        // is null only when the list is empty.
        if (banco == null || agencia.isEmpty() || conta.isEmpty() || tipo == View.NO_ID) {
            return false;
        }
        solicitacao.setNrBanco(banco.codigo);
        // The trimmed agency text becomes an Integer, so leading zeros are dropped: " 0123 " is
        // stored as 123.
        solicitacao.setNrAgencia(Integer.valueOf(agencia));
        solicitacao.setNrConta(conta);
        // Any checked button other than the current-account one is saved as CONTA_POUPANCA.
        solicitacao.setTpConta(tipo == R.id.radio_conta_corrente ? CONTA_CORRENTE : CONTA_POUPANCA);
        return true;
    }

    /**
     * Texto do tipo de conta para exibição.
     */
    public static String descricaoTipoConta(Activity activity, String tpConta) {
        if (CONTA_CORRENTE.equals(tpConta)) {
            return activity.getString(R.string.restituicao_conta_corrente);
        }
        if (CONTA_POUPANCA.equals(tpConta)) {
            return activity.getString(R.string.restituicao_conta_poupanca);
        }
        // Unknown codes are shown as they are, and null gives an empty string.
        return tpConta == null ? "" : tpConta;
    }
}
