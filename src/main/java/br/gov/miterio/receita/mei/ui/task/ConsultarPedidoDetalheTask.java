/*
 * Fetches the detail of one RestituicaoPedidosWS off the UI thread and hands it to
 * RestituicaoPedidoDetalheActivity. doInBackground calls obterPedidoDetalhe and keeps any
 * exception in the exception field instead of throwing it. onPostExecute runs on the main thread
 * after the work ends and uses that field to choose between the fill and error methods of the
 * activity.
 */
package br.gov.miterio.receita.mei.ui.task;

import android.os.AsyncTask;

import br.gov.miterio.receita.mei.model.ws.RestituicaoPedidoDetalheWS;
import br.gov.miterio.receita.mei.model.ws.RestituicaoPedidosWS;
import br.gov.miterio.receita.mei.ui.activity.restituicao.pedido.detalhe.RestituicaoPedidoDetalheActivity;
import br.gov.miterio.receita.mei.util.URLConnectionUtil;

import java.io.IOException;

public class ConsultarPedidoDetalheTask extends AsyncTask<String, Void, RestituicaoPedidoDetalheWS>
{

    public final RestituicaoPedidoDetalheActivity activity;

    public final RestituicaoPedidosWS pedido;

    /** Possíveis Exceptions relacionadas a conexão de rede e de servidor */
    public Exception exception;

    public final String identificador;

    public ConsultarPedidoDetalheTask(final RestituicaoPedidoDetalheActivity activity,
                                      final RestituicaoPedidosWS pedido,
                                      final String identificador)
    {
        this.activity = activity;
        this.pedido = pedido;
        this.identificador = identificador;
    }

    @Override
    public RestituicaoPedidoDetalheWS doInBackground(final String... arg0)
    {
        try
        {
            // The execute arguments are ignored; every input comes from the constructor.
            return obterPedidoDetalhe();
        }
        catch (final Exception e)
        {
            exception = e;
        }

        // Null is returned here only after exception was set, so this null never reaches
        // preencherPedidoDetalhe.
        return null;
    }

    @Override
    public void onPostExecute(final RestituicaoPedidoDetalheWS pedidoDetalhe)
    {

        if (exception == null)
        {
            activity.preencherPedidoDetalhe(pedidoDetalhe);
        }
        else
        {
            activity.tratarErroConsultaPedidoDetalhe(exception);
        }

    }

    public RestituicaoPedidoDetalheWS obterPedidoDetalhe() throws IOException
    {
        // A null pedido throws here, inside doInBackground, and is reported through exception like
        // a network failure.
        return URLConnectionUtil.obterPedidoDetalhe(pedido.getNrPedido(), identificador);
    }
}
