/*
 * Adapter for a spinner of AnoCalendario items that draws both the closed spinner and its
 * drop-down rows from the same layout, showing the year and its blocking message.
 */
package br.gov.miterio.receita.mei.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import br.gov.miterio.receita.mei.R;
import br.gov.miterio.receita.mei.model.AnoCalendario;

import java.util.Collections;
import java.util.List;

public class AnoCalendarioAdapter extends ArrayAdapter<AnoCalendario> {

    public AnoCalendarioAdapter(Context context, List<AnoCalendario> anoCalendarioList) {
        // A null list becomes an empty one so the adapter never holds null. Resource 0 is passed
        // because both view methods inflate their own layout.
        super(context, 0, anoCalendarioList == null ? Collections.emptyList() : anoCalendarioList);
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        AnoCalendario anoCalendario = getItem(position);

        // A recycled view is reused, and a new row is inflated only when none is supplied.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.ano_calendario_spinner_item, parent, false);
        }

        TextView listAnoCalendario = convertView.findViewById(R.id.txtAnoCalendario);
        TextView listAnoMsgBloqueio = convertView.findViewById(R.id.txtMensagemBloqueioDasnsimeiNaoEntregue);

        // String.valueOf ensures setText receives text; an int passed directly would be treated as
        // a string resource id.
        listAnoCalendario.setText(String.valueOf(anoCalendario.anoCalendario));
        listAnoMsgBloqueio.setText(anoCalendario.mensagemBloqueioDasnsimeiNaoEntregue);

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Same binding as getDropDownView, so the selected item looks like its drop-down row.
        AnoCalendario anoCalendario = getItem(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.ano_calendario_spinner_item, parent, false);
        }

        TextView listAnoCalendario = convertView.findViewById(R.id.txtAnoCalendario);
        TextView listAnoMsgBloqueio = convertView.findViewById(R.id.txtMensagemBloqueioDasnsimeiNaoEntregue);

        listAnoCalendario.setText(String.valueOf(anoCalendario.anoCalendario));
        listAnoMsgBloqueio.setText(anoCalendario.mensagemBloqueioDasnsimeiNaoEntregue);

        return convertView;
    }
}
