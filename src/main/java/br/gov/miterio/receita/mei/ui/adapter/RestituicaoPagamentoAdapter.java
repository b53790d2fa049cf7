/*
 * Renders one list row per payment document (DocumentoArrecadacaoTO), showing its document number,
 * collection date, amount paid and an available amount computed from its breakdowns. getView uses
 * the view holder pattern: a new row inflates the layout, looks up its four TextViews once and
 * keeps them in the view's tag, while a recycled row reads them back from that tag. Only
 * breakdowns with at least one fraction under revenue code RECEITA_MEI count toward the available
 * amount.
 */
package br.gov.miterio.receita.mei.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.gov.miterio.receita.mei.R;
import br.gov.miterio.receita.mei.util.Date;
import br.gov.miterio.receita.mei.util.Moeda;
import br.gov.miterio.receita.mei.ws.client.rdoc.pagamento.detalhado.Desmembramento;
import br.gov.miterio.receita.mei.ws.client.rdoc.pagamento.detalhado.DocumentoArrecadacaoTO;
import br.gov.miterio.receita.mei.ws.client.rdoc.pagamento.detalhado.Fracao;
import br.gov.miterio.receita.rfb.ui.adapter.RFBBaseAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;

import static br.gov.miterio.receita.mei.ui.activity.restituicao.pedido.solicitacao.RestituicaoSolicitarRestituicaoActivity.RECEITA_MEI;

public class RestituicaoPagamentoAdapter extends RFBBaseAdapter<DocumentoArrecadacaoTO> {

    public RestituicaoPagamentoAdapter(Context context, ArrayList<DocumentoArrecadacaoTO> lista) {
        super(context, lista);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        PagamentoViewHolder pagamentoViewHolder;
        if (convertView == null) {
            // Inflating with a null root means the layout's own root layout parameters are not
            // resolved against the list parent.
            convertView = inflater.inflate(R.layout.restituicao_item_pagamento, null);

            pagamentoViewHolder = new PagamentoViewHolder();
            pagamentoViewHolder.data = convertView.findViewById(R.id.restituicao_pagamento_item_data);
            pagamentoViewHolder.valor = convertView.findViewById(R.id.restituicao_pagamento_item_valor);
            pagamentoViewHolder.valorDisponivel = convertView.findViewById(R.id.restituicao_pagamento_item_valor_disponivel);
            pagamentoViewHolder.das = convertView.findViewById(R.id.restituicao_pagamento_item_das);

            pagamentoViewHolder.position = position;
            convertView.setTag(pagamentoViewHolder);
        }
        else {
            // A recycled row is expected to carry the PagamentoViewHolder stored when it was first
            // inflated.
            pagamentoViewHolder = (PagamentoViewHolder) convertView.getTag();
        }

        DocumentoArrecadacaoTO pagamento = getItem(position);

        // A null item leaves the row's texts as they were, so a recycled row keeps whatever it
        // showed before.
        if (pagamento != null) {
            String valor = Moeda.mascaraDinheiro(pagamento.getValorTotal());

            // Starts at zero, so a document with a null or empty breakdown list shows the
            // formatted zero as available.
            BigDecimal valorDisponivel = BigDecimal.ZERO;
            if (null != pagamento.getDesmembramentos() && pagamento.getDesmembramentos().size() > 0) {
                for (Desmembramento desmembramento : pagamento.getDesmembramentos()) {
                    boolean possuiCodigoDas = false;
                    // The flag only goes from false to true, so a breakdown with several matching
                    // fractions is still added once.
                    for (Fracao fracao : desmembramento.getFracoes()) {
                        if(fracao.getReceita().getReceitaCodigo()==RECEITA_MEI) {
                            possuiCodigoDas=true;
                        }
                    }

                    // Example: breakdown A has fractions with RECEITA_MEI and another code,
                    // breakdown B has none with RECEITA_MEI; only A's three balances enter the
                    // total.
                    if(possuiCodigoDas){
                        BigDecimal valorPrincipal = desmembramento.getValorSaldoPrincipal();
                        BigDecimal valorJuros = desmembramento.getValorSaldoJuros();
                        BigDecimal valorMulta = desmembramento.getValorSaldoMulta();

                        // The balances of every qualifying desmembramento are summed. Example:
                        // principal 100.00 + juros 2.50 + multa 0.50 adds 103.00.
                        valorDisponivel = valorDisponivel.add(valorPrincipal.add(valorJuros).add(valorMulta));
                    }
                }
            }

            String valorDisponivelText = Moeda.mascaraDinheiro(valorDisponivel);

            pagamentoViewHolder.das.setText("DAS: " + pagamento.getNumeroDocumento().toString());
            pagamentoViewHolder.data.setText("Arrecadação: " +  Date.formatData(pagamento.getDataArrecadacao()));
            pagamentoViewHolder.valor.setText("Pago: R$ " + valor);
            pagamentoViewHolder.valorDisponivel.setText("Disponível: R$ " + valorDisponivelText);
        }



        return convertView;
    }


    /**
     * Holds the row's TextViews; position records the item the row was inflated for and is not
     * updated on reuse.
     */
    public static class PagamentoViewHolder{
        public int position;
        public TextView valor;
        public TextView data;
        public TextView das;
        public TextView valorDisponivel;
    }
}
