/*
 * Loads the list of RestituicaoPedidosWS for pessoaJuridica in the background and delivers it to
 * PedidosListaActivity. obterListaPedidos passes pessoaJuridica and identificador to
 * URLConnectionUtil. doInBackground catches every exception into the exception field, and
 * onPostExecute, run on the main thread afterwards, reads that field to call either
 * preencherListaPedidos or tratarErroConsultaListaPedidos.
 */
package br.gov.miterio.receita.mei.ui.task;

import android.os.AsyncTask;

import br.gov.miterio.receita.mei.model.PessoaJuridicaCadastroNovo;
import br.gov.miterio.receita.mei.model.ws.RestituicaoPedidosWS;
import br.gov.miterio.receita.mei.ui.activity.restituicao.pedido.PedidosListaActivity;
import br.gov.miterio.receita.mei.util.URLConnectionUtil;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class ConsultarPedidosTask extends AsyncTask<String, Void, List<RestituicaoPedidosWS>>
{

    /** Possíveis Exceptions relacionadas a conexão de rede e de servidor */
    public Exception exception;

    public final PedidosListaActivity activity;

    public final String identificador;

    public final PessoaJuridicaCadastroNovo pessoaJuridica;

    public ConsultarPedidosTask(final PedidosListaActivity activity,
                                final PessoaJuridicaCadastroNovo pessoaJuridica,
                                final String identificador)
    {
        this.activity = activity;
        this.pessoaJuridica = pessoaJuridica;
        this.identificador = identificador;
    }

    @Override
    public List<RestituicaoPedidosWS> doInBackground(final String... arg0)
    {
        try
        {
            // pessoaJuridica comes from the field; the execute arguments are not read.
            return obterListaPedidos(pessoaJuridica);
        }
        catch (final Exception e)
        {
            exception = e;
        }

        // On failure an empty list is returned rather than null, but because exception is set,
        // onPostExecute takes the error path and this list is never shown.
        return Collections.emptyList();
    }

    @Override
    public void onPostExecute(final List<RestituicaoPedidosWS> pedidos)
    {

        if (exception == null)
        {
            activity.preencherListaPedidos(pedidos);
        }
        else
        {
            activity.tratarErroConsultaListaPedidos(exception);
        }

    }

    public List<RestituicaoPedidosWS> obterListaPedidos(final PessoaJuridicaCadastroNovo pessoaJuridica) throws IOException
    {
        return URLConnectionUtil.obterListaPedidos(pessoaJuridica, identificador);
    }

}
