/*
 * Fetches the bank list off the main thread with URLConnectionUtil.obterListaBancos and hands the
 * sorted result to whichever of the two screens created the task. A failure is stored in error
 * during doInBackground and checked in onPostExecute, which then calls that screen's error handler
 * instead.
 */
package br.gov.miterio.receita.mei.ui.activity.restituicao.pedido.solicitacao;

import android.os.AsyncTask;

import br.gov.miterio.receita.mei.model.ws.BancoWS;
import br.gov.miterio.receita.mei.ui.activity.restituicao.pedido.detalhe.RestituicaoPedidoDetalheActivity;
import br.gov.miterio.receita.mei.util.URLConnectionUtil;

import java.util.Collections;
import java.util.List;

public class ConsultarBancosTask extends AsyncTask<String, Void, List<BancoWS>> {

    public    final String                         token;
    public          RestituicaoSolicitarRestituicaoActivity solicitacaoActivity;
    public          RestituicaoPedidoDetalheActivity detalheActivity;
    public          Exception                      error;

    /**
     * Each constructor sets just one of the two activity fields and leaves the other null, which
     * is how onPostExecute picks the target.
     */
    public ConsultarBancosTask(RestituicaoSolicitarRestituicaoActivity activity, String token) {
        solicitacaoActivity = activity;
        this.token = token;
    }

    public ConsultarBancosTask(RestituicaoPedidoDetalheActivity activity, String token) {
        detalheActivity = activity;
        this.token = token;
    }

    @Override
    public List<BancoWS> doInBackground(String... strings) {
        // Starts as an empty list so a failed call still returns a non-null value; the error field
        // is what marks the failure.
        List<BancoWS> lista = Collections.emptyList();
        try {
            lista = URLConnectionUtil.obterListaBancos(token);
        } catch (Exception e) {
            e.printStackTrace();
            error = e;
        }
        return lista;
    }

    @Override
    public void onPostExecute(final List<BancoWS> lista) {
        if (error == null) {
            if (lista != null) {
                // Collections.sort uses BancoWS's natural ordering, so the screens receive the
                // banks already ordered.
                Collections.sort(lista);
                if (solicitacaoActivity != null) {
                    solicitacaoActivity.preencherListaBanco(lista);
                } else if (detalheActivity != null) {
                    detalheActivity.preencherListaBanco(lista);
                }
            }
        } else {
            if (solicitacaoActivity != null) {
                solicitacaoActivity.tratarErroConsultaListaBanco(error);
            } else if (detalheActivity != null) {
                // The detail screen's handler takes no argument, so the exception is not passed on
                // there.
                detalheActivity.tratarErroConsultaListaBanco();
            }
        }
    }
}
