/*
 * Shows two parts of the host PendenciasActivity's pendencias: the dasnsimeiNaoEntregue entries
 * joined into one line, with a button that opens a web page, and a card listing parcelamento
 * entries through a ParcelamentoAdapter. Everything is filled once in onViewCreated. The button
 * handler builds its link from a constant URL and pessoaJuridica.cnpj.
 */
package br.gov.miterio.receita.mei.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import br.gov.miterio.receita.mei.R;
import br.gov.miterio.receita.mei.model.Parcelamento;
import br.gov.miterio.receita.mei.ui.activity.PendenciasActivity;
import br.gov.miterio.receita.mei.ui.adapter.ParcelamentoAdapter;
import br.gov.miterio.receita.mei.util.ConstantesApp;
import br.gov.miterio.receita.mei.util.WebUtil;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class PendenciasFragment extends Fragment {
    public PendenciasActivity activity;

    public CardView cardDasnNaoEntregues;
    public CardView cardParcelamento;

    public TextView textAnoCalendario;

    public Button buttonFazerDeclaracao;

    public ListView listParcelamento;
    public ParcelamentoAdapter parcelamentoAdapter;

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pendencias, container, false);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The cast requires the host to be PendenciasActivity; any other host throws
        // ClassCastException.
        activity = (PendenciasActivity) requireActivity();

        if (getView() != null) {
            cardDasnNaoEntregues = getView().findViewById(R.id.card_dasn_simei_nao_entregues);
            cardParcelamento = getView().findViewById(R.id.card_parcelamento);

            textAnoCalendario = getView().findViewById(R.id.textview_ano_calendario);

            buttonFazerDeclaracao = getView().findViewById(R.id.button_fazer_declaracao);

            listParcelamento = getView().findViewById(R.id.list_parcelamento);

            // With pendencias null, neither section is filled, and the layout keeps its default
            // texts and visibilities.
            if (activity.pendencias != null) {
                List<String> dasnsimeiNaoEntregue = activity.pendencias.dasnsimeiNaoEntregue;

                // Null and empty lists are treated alike: the no-pendencia text is shown and the
                // button is hidden.
                if (dasnsimeiNaoEntregue == null || dasnsimeiNaoEntregue.isEmpty()) {
                    textAnoCalendario.setText("Nenhuma pendência");
                    buttonFazerDeclaracao.setVisibility(View.GONE);
                } else {
                    // Entries are joined with ", ". For example, ["A", "B"] becomes "Anos
                    // calendários: A, B".
                    textAnoCalendario.setText("Anos calendários: " +
                            StringUtils.join(activity.pendencias.dasnsimeiNaoEntregue, ", "));

                    // The listener is attached only when there is at least one entry, matching the
                    // button being shown.
                    buttonFazerDeclaracao.setOnClickListener(this::onFazerDeclaracaoClick);
                    buttonFazerDeclaracao.setVisibility(View.VISIBLE);
                }

                List<Parcelamento> parcelamentos = activity.pendencias.parcelamento;
                // Null or empty hides the whole parcelamento card rather than showing an empty
                // list.
                if (parcelamentos == null || parcelamentos.isEmpty()) {
                    cardParcelamento.setVisibility(View.GONE);
                } else {
                    // getActivity() is the same host already held in activity.
                    parcelamentoAdapter = new ParcelamentoAdapter(
                            getActivity(), activity.pendencias.parcelamento);
                    parcelamentoAdapter.notifyDataSetChanged();
                    listParcelamento.setAdapter(parcelamentoAdapter);
                    cardParcelamento.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void onFazerDeclaracaoClick(View ignored) {
        // The cnpj is appended directly to the constant URL with no separator added, so the
        // constant must already end where the cnpj belongs.
        WebUtil.openLink(requireActivity(), ConstantesApp.getUrlDasn() + activity.pessoaJuridica.cnpj);
    }
}
