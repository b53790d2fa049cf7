/*
 * Renders one list row per refund request (RestituicaoPedidosWS) with its period, status, process
 * number and request date, reusing rows through a PedidoViewHolder kept in the view's tag. Each
 * bind also applies the selection look from the base adapter's multiMode flag and checkedItems, so
 * the row reflects both the current mode and whether its position is selected.
 */
package br.gov.miterio.receita.mei.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.gov.miterio.receita.mei.R;
import br.gov.miterio.receita.mei.model.ws.RestituicaoPedidosWS;
import br.gov.miterio.receita.rfb.ui.adapter.RFBBaseAdapter;

import java.util.List;

/**
 * Adapter para construcao dos itens da lista de pedidos de restituição
 *
 */
public class RestituicaoPedidoAdapter extends RFBBaseAdapter<RestituicaoPedidosWS> {


    public RestituicaoPedidoAdapter(Context context, List<RestituicaoPedidosWS> lista) {
        super(context, lista);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        PedidoViewHolder pedidoViewHolder;
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.restituicao_item, null);

            pedidoViewHolder = new PedidoViewHolder();
            pedidoViewHolder.competencia = convertView.findViewById(R.id.restituicao_competencia);
            pedidoViewHolder.situacao = convertView.findViewById(R.id.restituicao_situacao);
            pedidoViewHolder.processo = convertView.findViewById(R.id.restituicao_processo);
            pedidoViewHolder.dataPedido = convertView.findViewById(R.id.restituicao_data_pedido);

            pedidoViewHolder.position = position;
            convertView.setTag(pedidoViewHolder);
        }
        else {
            pedidoViewHolder = (PedidoViewHolder) convertView.getTag();
        }

        RestituicaoPedidosWS restituicaoPedido = getItem(position);

        if (restituicaoPedido != null) {
            // The period label comes from a string resource, followed by a space and the value
            // from getPerArrecadacao.
            pedidoViewHolder.competencia.setText(context.getString(R.string.periodo_apuracao) + " " + restituicaoPedido.getPerArrecadacao());
            pedidoViewHolder.situacao.setText(restituicaoPedido.getSitPedido());
            pedidoViewHolder.processo.setText(restituicaoPedido.getNrProcesso());
            pedidoViewHolder.dataPedido.setText("Solicitação: " +  restituicaoPedido.getDataPedido());

            // The background is set again on every bind, picking the multimode selector while
            // multiMode is on, so the state applied below targets the drawable of the current
            // mode.
            convertView.setBackgroundResource(multiMode ? R.drawable.selector_list_multimode : R.drawable.selector_list);
            // The checked look depends only on whether checkedItems contains this row's position;
            // the negative attribute in the other branch marks state_checked as absent.
            if (checkedItems.contains(position)) {
                convertView.getBackground().setState(new int[] { android.R.attr.state_checked });// swap to checked
            } else {
                convertView.getBackground().setState(new int[] { -android.R.attr.state_checked }); // swap to unchecked
            }
        }

        return convertView;
    }


    public static class PedidoViewHolder{
        public int position;
        public TextView situacao;
        public TextView competencia;
        public TextView processo;
        public TextView dataPedido;
    }
}
