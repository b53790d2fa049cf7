/*
 * Lists refunds with their competence, situation and process number. The row background follows
 * the inherited multiMode flag and checkedItems set.
 */
package br.gov.miterio.receita.mei.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.gov.miterio.receita.mei.R;
import br.gov.miterio.receita.mei.ui.activity.restituicao.model.Restituicao;
import br.gov.miterio.receita.rfb.ui.adapter.RFBBaseAdapter;

import java.util.List;

public class RestituicaoAdapter extends RFBBaseAdapter<Restituicao> {

    public RestituicaoAdapter(Context context, List<Restituicao> objects) {
        super(context, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is created and attached with a new view, and a recycled view gives it back
        // through getTag.
        RestituicaoHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.restituicao_item, null);

            holder = new RestituicaoHolder();
            holder.competencia = convertView.findViewById(R.id.restituicao_competencia);
            holder.situacao = convertView.findViewById(R.id.restituicao_situacao);
            holder.processo = convertView.findViewById(R.id.restituicao_processo);
            holder.position = position;

            convertView.setTag(holder);
        } else {
            holder = (RestituicaoHolder) convertView.getTag();
        }

        Restituicao restituicao = getItem(position);

        if (restituicao != null) {
            holder.competencia.setText(restituicao.competencia);
            // The value view is never bound to the layout
            if (holder.valor != null) {
                holder.valor.setText(restituicao.valor);
            }
            holder.situacao.setText(restituicao.situacao);
            holder.processo.setText(restituicao.processo);

            // Picks the selector for multi or single selection mode on every bind.
            convertView.setBackgroundResource(
                    multiMode ? R.drawable.selector_list_multimode : R.drawable.selector_list);

            // Sets the checked state in both directions, so the row shows the state of the item
            // now at this position and not of the one it showed before.
            if (checkedItems.contains(position)) {
                convertView.getBackground().setState(new int[]{android.R.attr.state_checked});
            } else {
                convertView.getBackground().setState(new int[]{-android.R.attr.state_checked});
            }
        }

        return (convertView);
    }

    public static class RestituicaoHolder {

        public TextView competencia;
        public TextView valor;
        public TextView situacao;
        public TextView processo;
        public int position;
    }
}
