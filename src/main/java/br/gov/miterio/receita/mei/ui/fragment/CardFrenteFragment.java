/*
 * Fills the front of the CCMEI proof card from the hosting ComprovanteCCMEIActivity, which must be
 * that activity type for the cast to succeed. After the layout is inflated, onViewCreated looks up
 * the four TextViews and, when the activity holds a pessoaJuridica, shows its formatted CNPJ and
 * business name. It also derives the situation from the option periods and writes both situation
 * and its date back into the activity's public fields.
 */
package br.gov.miterio.receita.mei.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import br.gov.miterio.receita.mei.R;
import br.gov.miterio.receita.mei.model.PeriodoOpcao;
import br.gov.miterio.receita.mei.ui.activity.ComprovanteCCMEIActivity;
import br.gov.miterio.receita.mei.util.Date;
import br.gov.miterio.receita.rfb.util.CNPJ;

public class CardFrenteFragment extends Fragment {
    public ComprovanteCCMEIActivity activity;

    public CardView cardComprovante;
    public TextView cnpjView;
    public TextView nomeView;
    public TextView situacaoView;
    public TextView dataSituacaoView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_card_frente,
                container,
                false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.activity = (ComprovanteCCMEIActivity) requireActivity();
        if (getView() != null) {
            cardComprovante = getView().findViewById(R.id.card_comprovante);
            cnpjView = getView().findViewById(R.id.textCnpj);
            nomeView = getView().findViewById(R.id.textNomeEmpresarial);
            situacaoView = getView().findViewById(R.id.textSituacao);
            dataSituacaoView = getView().findViewById(R.id.textDataSituacao);

            if (this.activity.pessoaJuridica != null) {
                cnpjView.setText(CNPJ.formatar(this.activity.pessoaJuridica.cnpj));
                nomeView.setText(this.activity.pessoaJuridica.nomeEmpresarial);
                // Reset first so that, when no period is open, the situation shown is empty.
                this.activity.situacao = "";
                // The first period without a final date wins: with a closed period followed by an
                // open one, situation becomes ATIVA and the date is the open period's formatted
                // start date.
                for (PeriodoOpcao periodo : this.activity.pessoaJuridica.periodosOpcao) {
                    if (periodo.dataFinal == null) {
                        this.activity.situacao = "ATIVA";
                        this.activity.dataSituacao = Date.formatData(periodo.dataInicial);
                        break;
                    }
                }
                situacaoView.setText(this.activity.situacao);
                // The start date of the open period, blank when none is open.
                dataSituacaoView.setText(this.activity.dataSituacao);
            }
        }
    }
}
