/*
 * Lists installment plans and shows each one's type, request number, overdue installments and
 * situation. Rows reuse a cached holder that is created together with a newly inflated view.
 */
package br.gov.miterio.receita.mei.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.gov.miterio.receita.mei.R;
import br.gov.miterio.receita.mei.model.Parcelamento;
import br.gov.miterio.receita.rfb.ui.adapter.RFBBaseAdapter;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ParcelamentoAdapter extends RFBBaseAdapter<Parcelamento> {

    public ParcelamentoAdapter(Context context, List<Parcelamento> objects) {
        super(context, objects);
    }

    @SuppressLint({"InflateParams", "SetTextI18n"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is attached only when a view is inflated, so the getTag read below works for
        // new and recycled views alike.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listview_parcelamento_item, null);

            ParcelamentoHolder mViewHolder = new ParcelamentoHolder();
            mViewHolder.tipo = convertView.findViewById(R.id.textview_tipo_parcelamento);
            mViewHolder.numeroPedido = convertView.findViewById(R.id.textview_numero_pedido);
            mViewHolder.descricao = convertView.findViewById(R.id.textview_descricao);
            mViewHolder.situacao = convertView.findViewById(R.id.textview_situacao_parcelamento);
            mViewHolder.position = position;

            convertView.setTag(mViewHolder);
        }

        ParcelamentoHolder mHolder = (ParcelamentoHolder) convertView.getTag();
        Parcelamento parcelamento = getItem(position);

        mHolder.tipo.setText(parcelamento.modalidade);
        mHolder.numeroPedido.setText(parcelamento.numeroPedido);
        // Joins overdue installments with ", " or shows "Nenhuma" when there are none. For
        // example, ["3", "5"] gives "Parcela(s) em atraso: 3, 5". The list must not be null.
        mHolder.descricao.setText("Parcela(s) em atraso: " +
                (!parcelamento.parcelaEmAtraso.isEmpty() ? StringUtils.join(parcelamento.parcelaEmAtraso, ", ") : "Nenhuma"));
        mHolder.situacao.setText(parcelamento.situacao);

        return (convertView);
    }

    public static class ParcelamentoHolder {

        public TextView tipo;
        public TextView numeroPedido;
        public TextView descricao;
        public TextView situacao;
        public int position;
    }
}
