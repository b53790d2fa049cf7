/*
 * Lists debts with checkboxes and keeps the selection on each Debito's checked field, not in the
 * views. Every change passes through verificaAgrupadomento, which copies the selection to debts
 * grouped with the changed one for emission. calcularTotais then sums the checked debts into the
 * public BigDecimal fields and sets existeDebitoSelecionado, and allChecked is updated. Debts
 * below R$ 10,00 cannot be checked by tapping them.
 */
package br.gov.miterio.receita.mei.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.gov.miterio.receita.mei.R;
import br.gov.miterio.receita.mei.model.Debito;
import br.gov.miterio.receita.mei.model.PAAgrupado;
import br.gov.miterio.receita.mei.util.Moeda;
import br.gov.miterio.receita.rfb.ui.adapter.RFBBaseAdapter;

import java.math.BigDecimal;
import java.util.List;

public class DebitoAdapter extends RFBBaseAdapter<Debito> {

    /**
     * Only totalDebitoSelecionado is set by the constructor; the other four totals stay null until
     * calcularTotais first runs.
     */
    public BigDecimal totalDebitoSelecionado, valorDeclaradoSelecionado, valorPrincipalSelecionado, valorJurosSelecionado, valorMultaSelecionado;
    public boolean allChecked, existeDebitoSelecionado;

    public DebitoAdapter(Context context, List<Debito> lista) {
        super(context, lista);
        this.totalDebitoSelecionado = new BigDecimal("0");
        this.allChecked = false;
        this.existeDebitoSelecionado = false;
    }

    @Override
    @SuppressLint({"InflateParams", "SetTextI18n"})
    public View getView(int position, View convertView, ViewGroup parent) {
        DebitoViewHolder viewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listview_debito_item, null);
            viewHolder = new DebitoViewHolder();
            viewHolder.checkSelecionar = convertView.findViewById(R.id.check_selecionar);
            viewHolder.periodoApuracao = convertView.findViewById(R.id.periodo_apuracao);
            viewHolder.situacaoDebito = convertView.findViewById(R.id.situacao_debito);
            viewHolder.tagLabel = convertView.findViewById(R.id.tag);
            viewHolder.vencimento = convertView.findViewById(R.id.textview_vencimento);
            viewHolder.valor = convertView.findViewById(R.id.textview_valor);
            viewHolder.layoutTag = convertView.findViewById(R.id.layout_tag);
            viewHolder.layoutDebito = convertView.findViewById(R.id.layout_debito);
            viewHolder.posicao = position;
            convertView.setTag(viewHolder);
        } else
            viewHolder = (DebitoViewHolder) convertView.getTag();

        Debito debito = getItem(position);
        // Views are reused, so the checkbox state is restored from the model on every bind.
        viewHolder.checkSelecionar.setChecked(debito.checked);

        // Rebound on every bind so a reused checkbox acts on the debt now shown in its row.
        viewHolder.checkSelecionar.setOnClickListener(v -> this.aoMarcarCheckbox(debito, viewHolder, v));

        viewHolder.periodoApuracao.setText(debito.getPaFormatado());
        viewHolder.situacaoDebito.setText(debito.situacao);

        // Only the first entry of getTags() is shown; INVISIBLE keeps the tag's space so rows stay
        // aligned.
        if (!debito.tag.isEmpty()) {
            viewHolder.tagLabel.setText(debito.getTags().get(0));
            viewHolder.layoutTag.setVisibility(View.VISIBLE);
        } else
            viewHolder.layoutTag.setVisibility(View.INVISIBLE);

        viewHolder.vencimento.setText(debito.getDataVencimentoFormatado());
        viewHolder.valor.setText("R$ " + Moeda.mascaraDinheiro(debito.valorTotal));
        // Débitos abaixo de R$ 10,00 não podem ser selecionados
        viewHolder.checkSelecionar.setEnabled(debito.valorTotal.compareTo(new BigDecimal("10")) >= 0);

        return convertView;
    }

    public final void aoMarcarCheckbox(Debito debito, DebitoViewHolder viewHolder, View v) {
        alterarSelecao(debito, viewHolder);
    }

    /**
     * Called after the click has already toggled the box, so the box's new state is copied into
     * the model.
     */
    public final void alterarSelecao(Debito debito, DebitoViewHolder viewHolder) {
        if (viewHolder.checkSelecionar.isChecked())
            debito.checked = true;
        else
            debito.checked = false;

        // Grouping runs first so allChecked sees the grouped debts' new state. allChecked is true
        // only if every debt is checked, which is also the result for an empty list.
        verificaAgrupadomento(debito);
        this.allChecked = true;
        for (Debito d : list) {
            if (!d.checked) {
                this.allChecked = false;
                break;
            }
        }
        calcularTotais();
        notifyDataSetChanged();
    }

    public void setAllChecked(boolean checked) {
        // As with single clicks, a debt below R$ 10,00 is checked only through its group.
        for (Debito debito : list) {
            debito.checked = checked && debito.valorTotal.compareTo(new BigDecimal("10")) >= 0;
        }
        // A second pass is needed: propagating inside the first loop could be undone when that
        // loop later reaches the grouped debt and applies its own value check.
        for (Debito debito : list) {
            if (debito.checked) verificaAgrupadomento(debito);
        }
        // allChecked follows the argument even when debts below R$ 10,00 were left unchecked.
        this.allChecked = checked;
        calcularTotais();
        notifyDataSetChanged();
    }

    /**
     * Totals are rebuilt from scratch on each call, so no running sum can drift. For example,
     * checked debts of 12.50 and 30.00 give a total of 42.50 and existeDebitoSelecionado true;
     * with none checked all totals are zero.
     */
    public final void calcularTotais() {
        BigDecimal totalSelecionado = new BigDecimal("0");
        BigDecimal valorDeclarado = new BigDecimal("0");
        BigDecimal valorPrincipal = new BigDecimal("0");
        BigDecimal valorJuros = new BigDecimal("0");
        BigDecimal valorMulta = new BigDecimal("0");
        boolean existeDebitoSelecionado = false;

        for (Debito d : list) {
            if (d.checked) {
                totalSelecionado = totalSelecionado.add(d.valorTotal);
                valorDeclarado = valorDeclarado.add(d.valorDeclarado);
                valorPrincipal = valorPrincipal.add(d.valorPrincipal);
                valorJuros = valorJuros.add(d.valorJuros);
                valorMulta = valorMulta.add(d.valorMulta);
                existeDebitoSelecionado = true;
            }
        }

        this.totalDebitoSelecionado = totalSelecionado;
        this.valorDeclaradoSelecionado = valorDeclarado;
        this.valorPrincipalSelecionado = valorPrincipal;
        this.valorJurosSelecionado = valorJuros;
        this.valorMultaSelecionado = valorMulta;
        this.existeDebitoSelecionado = existeDebitoSelecionado;
    }

    /**
     * Only groups with more than one PA propagate. For each other PA in the group, the first debt
     * with the same pa and extensaoReceita takes this debt's checked value. For example, checking
     * A in group [A, B] checks B. The copy is not repeated from B's own group.
     */
    public void verificaAgrupadomento(Debito debito){
        if(debito.paAgrupadoEmissao.size() > 1){
            for (PAAgrupado agrupado : debito.paAgrupadoEmissao) {
                if(!agrupado.pa.equals(debito.pa)) {
                    for (Debito d : list) {
                        if (d.pa.equals(agrupado.pa) && d.extensaoReceita.equals(agrupado.extensaoReceita)) {
                            d.checked = debito.checked;
                            break;
                        }
                    }
                }
            }
        }
    }

    public static class DebitoViewHolder {
        public CheckBox checkSelecionar;
        public TextView periodoApuracao;
        public TextView situacaoDebito;
        public TextView tagLabel;
        public TextView vencimento;
        public TextView valor;
        public LinearLayout layoutTag;
        public RelativeLayout layoutDebito;
        public int posicao;
    }

}
