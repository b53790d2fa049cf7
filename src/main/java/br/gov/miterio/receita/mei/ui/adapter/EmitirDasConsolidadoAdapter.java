/*
 * Lists apuration periods (ResumoPA) with checkboxes and keeps running sums of the money values of
 * every checked item. A user click goes through onCheckClick and onItemChecked: it writes the
 * checkbox state into the model, copies it to grouped periods in verificaAgrupadomento, recomputes
 * allChecked and the totals in atualizaTotalDasSelecionados, and then redraws the list. The public
 * BigDecimal fields and existeDasSelecionado are the shared results of that recompute. The benefit
 * checkbox asks for confirmation in a dialog and then calls back into the hosting
 * EmitirDasActivity, which the context must be.
 */
package br.gov.miterio.receita.mei.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import br.gov.miterio.receita.mei.R;
import br.gov.miterio.receita.mei.model.DetalhamentoPA;
import br.gov.miterio.receita.mei.model.ResumoPA;
import br.gov.miterio.receita.mei.model.SituacaoApuracao;
import br.gov.miterio.receita.mei.ui.activity.EmitirDasActivity;
import br.gov.miterio.receita.mei.util.Moeda;
import br.gov.miterio.receita.rfb.ui.adapter.RFBBaseAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class EmitirDasConsolidadoAdapter extends RFBBaseAdapter<ResumoPA> {
    /**
     * Sums over the checked items, replaced as a whole by atualizaTotalDasSelecionados; they are
     * null until that method runs for the first time, because the constructor does not set them.
     */
    public BigDecimal valorTotalSelecionado;
    public BigDecimal valorAcumuladoSelecionado;
    public BigDecimal valorISSSelecionado;
    public BigDecimal valorICMSSelecionado;
    public BigDecimal valorINSSSelecionado;
    public BigDecimal valorPrincipalSelecionado;
    public BigDecimal valorJurosSelecionado;
    public BigDecimal valorMultaSelecionado;
    /**
     * True when no item is left unchecked unless it is disabled; setAllChecked instead copies its
     * argument here directly.
     */
    public boolean allChecked;
    /**
     * Year whose items are listed; it is compared with year to decide whether a row gets the
     * situation colours.
     */
    public int anoSelecionado;
    public int year;
    /**
     * Used only in the constructor to read the current year.
     */
    public Calendar calendar;
    /**
     * True when at least one item is checked, even if that item has no detail values to add.
     */
    public boolean existeDasSelecionado;

    /**
     * year is read once, when the adapter is built. Rows are coloured by situation only when
     * anoSelecionado equals that year.
     */
    public EmitirDasConsolidadoAdapter(Context context, List<ResumoPA> objects, int anoSelecionado) {
        super(context, objects);
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        this.anoSelecionado = anoSelecionado;
    }

    /**
     * Maps a situation code to a card background: codes 1, 2, 3 and 9 each have their own
     * drawable, and any other code, such as 5, falls through to gray.
     */
    private static int getSituacaoBackground(int codigoSituacao) {
        switch (codigoSituacao) {
            case 1:
                return R.drawable.card_situacao_green;

            case 2:
                return R.drawable.card_situacao_red;

            case 3:
                return R.drawable.card_situacao_yellow;

            case 9:
                return R.drawable.card_situacao_purple;
        }

        return R.drawable.card_situacao_gray;
    }

    /**
     * Rebuilds every total from zero on each call instead of adjusting by the changed item, so the
     * result depends only on the current checked flags.
     */
    public void atualizaTotalDasSelecionados() {
        BigDecimal valorTotal = new BigDecimal("0");
        BigDecimal valorAcumulado = new BigDecimal("0");
        BigDecimal valorISS = new BigDecimal("0");
        BigDecimal valorINSS = new BigDecimal("0");
        BigDecimal valorICMS = new BigDecimal("0");
        BigDecimal valorPrincipal = new BigDecimal("0");
        BigDecimal valorJuros = new BigDecimal("0");
        BigDecimal valorMulta = new BigDecimal("0");
        boolean existeDas = false;

        for (ResumoPA resumoPA : list) {
            if (resumoPA.checkboxPA.checked) {
                // A checked item whose detail list is null adds nothing, but it still sets
                // existeDas below.
                if (resumoPA.detalhamentoPA != null) {
                    for (DetalhamentoPA detalhamentoPA : resumoPA.detalhamentoPA) {

                        // Details without valoresPA are skipped; for the others, total, principal,
                        // interest and fine are added without a null check.
                        if (detalhamentoPA.valoresPA != null) {
                            valorTotal = valorTotal.add(detalhamentoPA.valoresPA.valorTotal);
                            valorPrincipal = valorPrincipal.add(detalhamentoPA.valoresPA.valorPrincipal);
                            valorJuros = valorJuros.add(detalhamentoPA.valoresPA.valorJuros);
                            valorMulta = valorMulta.add(detalhamentoPA.valoresPA.valorMulta);

                            // Only the accumulated value is optional; a null here leaves the
                            // running sum unchanged.
                            if (detalhamentoPA.valoresPA.getValorAcumulado() != null) {
                                valorAcumulado = valorAcumulado.add(detalhamentoPA.valoresPA.getValorAcumulado());
                            }

                            // The ICMS, ISS and INSS getters are dereferenced directly, so each
                            // must return a non-null object with a valor.
                            valorICMS = valorICMS.add(detalhamentoPA.valoresPA.getValorICMS().valor);
                            valorISS = valorISS.add(detalhamentoPA.valoresPA.getValorISS().valor);
                            valorINSS = valorINSS.add(detalhamentoPA.valoresPA.getValorINSS().valor);
                        }
                    }
                }
                existeDas = true;
            }
        }

        // The fields are assigned only after the loop, so they never hold a half-computed sum.
        valorTotalSelecionado = valorTotal;
        valorPrincipalSelecionado = valorPrincipal;
        valorJurosSelecionado = valorJuros;
        valorMultaSelecionado = valorMulta;
        valorAcumuladoSelecionado = valorAcumulado;
        valorICMSSelecionado = valorICMS;
        valorISSSelecionado = valorISS;
        valorINSSSelecionado = valorINSS;
        existeDasSelecionado = existeDas;
    }

    /**
     * Runs after the CheckBox has already toggled itself, so isChecked() holds the new state that
     * the model copies.
     */
    public final void onItemChecked(ResumoPA resumoPA, ItemHolder holder) {
        resumoPA.checkboxPA.checked = holder.checkbox.isChecked();
        verificaAgrupadomento(resumoPA);

        // Starts as true and turns false at the first enabled item that is unchecked. For example,
        // with three items where one is disabled and unchecked and two are checked, allChecked
        // stays true.
        allChecked = true;

        for (ResumoPA resumo : list) {
            if (!resumo.checkboxPA.checked && !resumo.checkboxPA.disabled) {
                allChecked = false;
                break;
            }
        }

        // Must follow verificaAgrupadomento so that periods checked through grouping are counted
        // in the totals.
        atualizaTotalDasSelecionados();

        notifyDataSetChanged();
    }

    /**
     * The click listener's entry point; the clicked View is not used.
     */
    public final void onCheckClick(ResumoPA resumoPA, ItemHolder holder, View v) {
        onItemChecked(resumoPA, holder);
    }

    /**
     * Returns a new list each time, in adapter order, holding the checked items.
     */
    public List<ResumoPA> getItensSelecionados() {
        List<ResumoPA> itensSelecionados = new ArrayList<>();

        for (ResumoPA resumoPA : list) {
            if (resumoPA.checkboxPA.checked) {
                itensSelecionados.add(resumoPA);
            }
        }

        return itensSelecionados;
    }

    @SuppressLint({"InflateParams", "SetTextI18n"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listview_emitir_das_consolidado_item, null);
            holder = new ItemHolder();
            holder.checkbox = convertView.findViewById(R.id.check_selecionar);
            holder.periodoApuracao = convertView.findViewById(R.id.periodo_apuracao);
            holder.vencimento = convertView.findViewById(R.id.vencimento);
            holder.layoutTag = convertView.findViewById(R.id.layout_tag);
            holder.tag = convertView.findViewById(R.id.tag);
            holder.layoutQuotas = convertView.findViewById(R.id.layout_quotas);
            holder.layoutBeneficio = convertView.findViewById(R.id.layout_beneficio);
            holder.checkBeneficio = convertView.findViewById(R.id.check_beneficio);
            holder.valor = convertView.findViewById(R.id.valor);
            // Set only when the view is first inflated, so a recycled row keeps the position it
            // was created for.
            holder.position = position;

            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        ResumoPA resumoPA = getItem(position);
        if (resumoPA != null) {
            // The row expects at least one detail entry and shows only the first one.
            DetalhamentoPA detalhamentoPA = resumoPA.detalhamentoPA.get(0);

            SituacaoApuracao situacaoApuracao = SituacaoApuracao.get(detalhamentoPA.situacao.codigo);

            holder.periodoApuracao.setText(resumoPA.getPaFormatado());
            holder.tag.setText(detalhamentoPA.situacao.descricao.trim());

            // Only the current year's items get the situation colours
            holder.tag.setTextColor(context.getResources().getColor(
                    (anoSelecionado == year) ?
                            situacaoApuracao.corFonte :
                            R.color.preto));

            holder.layoutTag.setBackgroundResource((anoSelecionado == year) ?
                    getSituacaoBackground(detalhamentoPA.situacao.codigo) :
                    R.drawable.card_situacao_gray);

            // Vencimento and valor fall back to empty text so that a recycled row shows no value
            // from an earlier item.
            holder.vencimento.setText(
                    detalhamentoPA.datasPA != null ?
                            detalhamentoPA.datasPA.getDataVencimentoFormatado() :
                            "");
            holder.valor.setText(
                    ((detalhamentoPA.valoresPA != null) ?
                            "R$ " + Moeda.mascaraDinheiro(detalhamentoPA.valoresPA.valorTotal) :
                            ""));

            // The quota area is shown only when the item has a quota checkbox and it is checked.
            holder.layoutQuotas.setVisibility(
                    resumoPA.checkboxQuota != null && resumoPA.checkboxQuota.checked ?
                            View.VISIBLE :
                            View.GONE);

            holder.checkbox.setChecked(resumoPA.checkboxPA.checked);
            holder.checkbox.setEnabled(!resumoPA.checkboxPA.disabled);
            // Listeners are set again on every bind so that the lambdas capture the item now at
            // this position, not the item the recycled row showed before.
            holder.checkbox.setOnClickListener(v -> onCheckClick(resumoPA, holder, v));

            holder.checkBeneficio.setEnabled(!resumoPA.checkboxBeneficioINSS.disabled);
            holder.checkBeneficio.setChecked(resumoPA.checkboxBeneficioINSS.checked);
            holder.checkBeneficio.setOnClickListener(v -> onBeneficioClick(resumoPA, holder, v));
        }

        return (convertView);
    }

    public final void onBeneficioConfirmed(ResumoPA resumoPA, ItemHolder holder, DialogInterface dialog, int which) {
        ((EmitirDasActivity) context).marcarBeneficio();
        selectItem(resumoPA, holder);
    }

    /**
     * The model flag is written first. Checking asks for confirmation: Yes marks the benefit in
     * the activity and selects the period, and No clears the flag and the box again. Unchecking
     * skips the dialog and goes straight to the activity and selectItem.
     */
    public final void onBeneficioClick(ResumoPA resumoPA, ItemHolder holder, View v) {
        resumoPA.checkboxBeneficioINSS.checked = holder.checkBeneficio.isChecked();

        if (holder.checkBeneficio.isChecked()) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            alertDialogBuilder.setPositiveButton(
                    context.getString(R.string.alertDialogSimButton),
                    (dialog, which) -> onBeneficioConfirmed(resumoPA, holder, dialog, which));
            alertDialogBuilder.setNegativeButton(
                    context.getString(R.string.alertDialogNaoButton),
                    (dialog, which) -> {
                        resumoPA.checkboxBeneficioINSS.checked = false;
                        holder.checkBeneficio.setChecked(false);
                    });
            alertDialogBuilder.setMessage(Html.fromHtml(context.getString(R.string.mensagem_beneficio_inss)));
            alertDialogBuilder.create().show();
        } else {
            ((EmitirDasActivity) context).marcarBeneficio();
            selectItem(resumoPA, holder);
        }

    }

    /**
     * Forces the period to checked and propagates to grouped periods. Totals and allChecked are
     * recomputed only by atualizaTotalDasSelecionados, which this method does not call.
     */
    public final void selectItem(ResumoPA resumoPA, ItemHolder holder) {
        resumoPA.checkboxPA.checked = true;
        holder.checkbox.setChecked(true);
        verificaAgrupadomento(resumoPA);
    }

    /**
     * Only items flagged selecionaTodos change; other items keep their state, and allChecked is
     * still set to the argument.
     */
    public void setAllChecked(boolean checked) {
        for (ResumoPA resumoPA : list) {
            if (resumoPA.checkboxPA.selecionaTodos) {
                resumoPA.checkboxPA.checked = checked;
            }
        }

        allChecked = checked;

        atualizaTotalDasSelecionados();

        notifyDataSetChanged();
    }

    /**
     * When a period lists more than one entry in paAgrupadoEmissao, every other listed period
     * takes its checked state. For example, if A lists A and B, checking A checks B. Only the
     * first item whose pa matches is updated.
     */
    public void verificaAgrupadomento(ResumoPA resumoPA) {

        if (resumoPA.paAgrupadoEmissao.size() > 1) {

            for (String paAgrupado : resumoPA.paAgrupadoEmissao) {
                if (paAgrupado.equals(resumoPA.pa)) {
                    continue;
                }

                for (ResumoPA resumo : list) {
                    if (resumo.pa.equals(paAgrupado)) {
                        resumo.checkboxPA.checked = resumoPA.checkboxPA.checked;
                        break;
                    }
                }
            }

            // Redraws only when something may have been propagated; a period with a single entry
            // causes no redraw here.
            notifyDataSetChanged();
        }
    }

    /**
     * View references cached on each row through setTag, so findViewById runs only when a row is
     * inflated.
     */
    public static class ItemHolder {
        public CheckBox checkbox;
        public TextView periodoApuracao;
        public TextView vencimento;
        public LinearLayout layoutTag;
        public TextView tag;
        public LinearLayout layoutQuotas;
        public LinearLayout layoutBeneficio;
        public CheckBox checkBeneficio;
        public TextView valor;
        public int position;
    }
}
