/*
 * Lists the host PendenciasActivity's pendencias.debitoProcesso through a CobrancaAdapter, or
 * shows a message layout when pendencias is null or that list is empty. All of this happens once
 * in onViewCreated, and nothing refreshes the list afterwards.
 */
package br.gov.miterio.receita.mei.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import br.gov.miterio.receita.mei.R;
import br.gov.miterio.receita.mei.ui.activity.PendenciasActivity;
import br.gov.miterio.receita.mei.ui.adapter.CobrancaAdapter;

public class ProcessosFragment extends Fragment {
    public PendenciasActivity activity;

    public ListView listViewDebitos;
    public LinearLayout layoutMensagem;
    public CobrancaAdapter cobrancaAdapter;

    @Nullable
    @Override
    public View onCreateView(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_processos, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The cast requires the host to be PendenciasActivity; any other host throws
        // ClassCastException.
        activity = (PendenciasActivity) requireActivity();

        if (getView() != null) {
            listViewDebitos = getView().findViewById(R.id.listview_debitos_processos);
            layoutMensagem = getView().findViewById(R.id.layout_mensagem);

            // The null check on pendencias comes first, so isEmpty is only reached when pendencias
            // exists.
            if (activity.pendencias != null && !activity.pendencias.debitoProcesso.isEmpty()) {
                cobrancaAdapter = new CobrancaAdapter(
                    activity, activity.pendencias.debitoProcesso);
                cobrancaAdapter.notifyDataSetChanged();
                listViewDebitos.setAdapter(cobrancaAdapter);
                // Only the message layout's visibility changes in either branch; the list view
                // keeps its layout-defined visibility.
                layoutMensagem.setVisibility(View.GONE);
            } else {
                layoutMensagem.setVisibility(View.VISIBLE);
            }
        }
    }
}
