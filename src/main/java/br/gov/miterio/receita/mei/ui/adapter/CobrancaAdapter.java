/*
 * Renders a list of charges, each with its own debits, as list rows with a checkbox per debit, a
 * divider between debits, selected and overall totals, and a button that requests a DAS payment
 * document for the checked debits. Per-row sums are cached in parallel lists keyed by adapter
 * position, rebuilt on every bind and on every checkbox change. Checking one debit can also check
 * other debits of the same charge that share its grouping. The total dialogs read those cached
 * lists. Emission runs a background request, writes the returned Base64 document to the public
 * Downloads folder and opens it as a PDF.
 */
package br.gov.miterio.receita.mei.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import br.gov.miterio.receita.mei.R;
import br.gov.miterio.receita.mei.model.Cobranca;
import br.gov.miterio.receita.mei.model.Debito;
import br.gov.miterio.receita.mei.model.DocumentoPendencia;
import br.gov.miterio.receita.mei.model.PAAgrupado;
import br.gov.miterio.receita.mei.ui.activity.PendenciasActivity;
import br.gov.miterio.receita.mei.util.IconsUtil;
import br.gov.miterio.receita.mei.util.Moeda;
import br.gov.miterio.receita.mei.util.URLConnectionUtil;
import br.gov.miterio.receita.rfb.ui.adapter.RFBBaseAdapter;

import info.androidhive.fontawesome.FontDrawable;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * List adapter whose rows are Cobranca items; each row builds its debit sub-views by hand inside
 * getView rather than through a nested adapter.
 */
public class CobrancaAdapter extends RFBBaseAdapter<Cobranca> {

    public static final String TAG = CobrancaAdapter.class.getSimpleName();

    public CobrancaAdapter(Context context, List<Cobranca> list) {
        super(context, list);
    }

    /**
     * One entry per adapter position: true when at least one debit of that charge is checked. It
     * is kept in lockstep with the selected* sums below.
     */
    public ArrayList<Boolean> selectedFlags = new ArrayList<>();

    /**
     * Sums over only the checked debits of each charge, indexed by adapter position and rewritten
     * by updateSelectedTotals.
     */
    public ArrayList<BigDecimal> selectedDeclared = new ArrayList<>();
    public ArrayList<BigDecimal> selectedPrincipal = new ArrayList<>();
    public ArrayList<BigDecimal> selectedMulta = new ArrayList<>();
    public ArrayList<BigDecimal> selectedJuros = new ArrayList<>();
    public ArrayList<BigDecimal> selectedTotal = new ArrayList<>();

    /**
     * Sums over all debits of each charge, indexed by adapter position and rewritten by
     * updateTotals; they do not depend on checkbox state.
     */
    public ArrayList<BigDecimal> declared = new ArrayList<>();
    public ArrayList<BigDecimal> principal = new ArrayList<>();
    public ArrayList<BigDecimal> multa = new ArrayList<>();
    public ArrayList<BigDecimal> juros = new ArrayList<>();
    public ArrayList<BigDecimal> total = new ArrayList<>();

    /**
     * Caches the row's child views so a recycled convertView skips the findViewById lookups.
     */
    public static class ViewHolder {
        public TextView titleProcessos;
        public LinearLayout layoutDebitos;
        public TextView totalSelecionado;
        public ImageView infoTotalSelecionado;
        public TextView debitoTotal;
        public ImageView infoDebitoTotal;
        public Button buttonGerarDas;
        public int position;
    }

    @SuppressLint({"InflateParams", "SetTextI18n"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CobrancaAdapter.ViewHolder holder;

        // Inflating with a null parent means the root's layout params come from the item layout's
        // defaults, not from the ListView.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listview_cobranca_item, null);
            holder = new CobrancaAdapter.ViewHolder();
            holder.titleProcessos = convertView.findViewById(R.id.title_processos);
            holder.layoutDebitos = convertView.findViewById(R.id.layout_debitos);
            holder.totalSelecionado = convertView.findViewById(R.id.textview_total_selecionado);
            holder.infoTotalSelecionado = convertView.findViewById(R.id.info_total_selecionado);
            holder.debitoTotal = convertView.findViewById(R.id.textview_debito_total);
            holder.infoDebitoTotal = convertView.findViewById(R.id.info_debito_total);
            holder.buttonGerarDas = convertView.findViewById(R.id.button_gerar_das);
            holder.position = position;
            convertView.setTag(holder);
        } else {
            holder = (CobrancaAdapter.ViewHolder) convertView.getTag();
        }

        Cobranca item = getItem(position);
        // Both cached sums are recomputed before any text is set, because the totals text and the
        // dialogs below read the lists at this position.
        updateSelectedTotals(position);
        updateTotals(position);
        holder.titleProcessos.setText(String.format("Processo: %s", item.numeroProcessoFormatado));
        // Debit rows are rebuilt from scratch on every bind, so a recycled view never keeps the
        // previous charge's debits.
        holder.layoutDebitos.removeAllViews();

        // Counter used only to place dividers between debits and not after the last one: with 3
        // debits, index 1 and 2 add a divider, index 3 does not, giving 3 rows and 2 dividers.
        int index = 1;
        for (Debito debito : item.debito) {
            holder.layoutDebitos.addView(createDebitoView(debito, position));
            if (index < item.debito.size()) {
                holder.layoutDebitos.addView(inflater.inflate(R.layout.view_divider, null));
            }

            index++;
        }

        // The cast requires the adapter's context to be an Activity. The same drawable instance is
        // then set on both info icons.
        FontDrawable iconInfoTotal = IconsUtil.getFontAwesomeDrawable((Activity) context, R.string.fa_info_circle_solid, true, false);
        holder.infoTotalSelecionado.setImageDrawable(iconInfoTotal);
        // Listeners capture this bind's position, so each dialog reads the cached sums for the
        // charge shown in this row.
        holder.infoTotalSelecionado.setOnClickListener(view -> showTotalsDialog(position, true));

        holder.infoDebitoTotal.setImageDrawable(iconInfoTotal);
        holder.infoDebitoTotal.setOnClickListener(view -> showTotalsDialog(position, false));

        holder.totalSelecionado.setText(String.format("R$ %s", Moeda.mascaraDinheiro(selectedTotal.get(position))));
        holder.debitoTotal.setText(String.format("R$ %s", Moeda.mascaraDinheiro(total.get(position))));

        holder.buttonGerarDas.setOnClickListener(view -> emitDas(position));

        return convertView;
    }

    /**
     * Shows a simple modal alert with a fixed title and one dismiss button. It is used for
     * validation messages and for emission errors.
     */
    public final void showMessage(String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(context.getString(R.string.alertDialogTitle));
        alertDialog.setPositiveButton(context.getString(R.string.alertDialogButtonPositive), null);

        alertDialog.setMessage(message);
        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    /**
     * Adds up all five amounts of every debit in the charge at this position and stores them at
     * the same index of the five overall lists. BigDecimal addition keeps the values exact.
     */
    public final void updateTotals(int position) {
        BigDecimal sumTotal = new BigDecimal("0");
        BigDecimal sumDeclared = new BigDecimal("0");
        BigDecimal sumPrincipal = new BigDecimal("0");
        BigDecimal sumJuros = new BigDecimal("0");
        BigDecimal sumMulta = new BigDecimal("0");

        // Every debit's amounts must be non-null, since BigDecimal.add throws on a null argument.
        List<Debito> debitos = list.get(position).debito;
        for (Debito debito : debitos) {
            sumTotal = sumTotal.add(debito.valorTotal);
            sumDeclared = sumDeclared.add(debito.valorDeclarado);
            sumPrincipal = sumPrincipal.add(debito.valorPrincipal);
            sumJuros = sumJuros.add(debito.valorJuros);
            sumMulta = sumMulta.add(debito.valorMulta);
        }

        // Because position is an int, remove(int) deletes the entry at that index. The first time
        // a position is bound, nothing sits there yet, so the first remove throws
        // IndexOutOfBoundsException, which is logged. In that case none of the five lists change.
        try {
            declared.remove(position);
            principal.remove(position);
            juros.remove(position);
            multa.remove(position);
            total.remove(position);
        } catch (Exception e) {
            Log.i(TAG, "Error: " + e.getMessage());
        }

        // ArrayList.add(index, value) requires index to be no greater than the current size, so a
        // new position can only be inserted once every lower position already has an entry.
        declared.add(position, sumDeclared);
        principal.add(position, sumPrincipal);
        juros.add(position, sumJuros);
        multa.add(position, sumMulta);
        total.add(position, sumTotal);

    }

    /**
     * Same replace-at-index scheme as updateTotals, but only checked debits are summed. For
     * example, with debits of totals 50 and 30 where only the first is checked, selectedTotal
     * becomes 50 and the flag true; with none checked, all sums are 0 and the flag false.
     */
    public final void updateSelectedTotals(int position) {
        BigDecimal sumTotal = new BigDecimal("0");
        BigDecimal sumDeclared = new BigDecimal("0");
        BigDecimal sumPrincipal = new BigDecimal("0");
        BigDecimal sumJuros = new BigDecimal("0");
        BigDecimal sumMulta = new BigDecimal("0");
        boolean checked = false;

        List<Debito> debitos = list.get(position).debito;
        for (Debito debito : debitos) {
            if (debito.checked) {
                sumTotal = sumTotal.add(debito.valorTotal);
                sumDeclared = sumDeclared.add(debito.valorDeclarado);
                sumPrincipal = sumPrincipal.add(debito.valorPrincipal);
                sumJuros = sumJuros.add(debito.valorJuros);
                sumMulta = sumMulta.add(debito.valorMulta);
                checked = true;
            }
        }

        // The six lists always change together, so either all six lose their entry at this index
        // or the first remove throws and none do.
        try {
            selectedTotal.remove(position);
            selectedDeclared.remove(position);
            selectedPrincipal.remove(position);
            selectedJuros.remove(position);
            selectedMulta.remove(position);
            selectedFlags.remove(position);
        } catch (Exception e) {
            Log.i(TAG, "Error: " + e.getMessage());
        }

        selectedTotal.add(position, sumTotal);
        selectedDeclared.add(position, sumDeclared);
        selectedPrincipal.add(position, sumPrincipal);
        selectedJuros.add(position, sumJuros);
        selectedMulta.add(position, sumMulta);
        selectedFlags.add(position, checked);
    }

    /**
     * Order matters: the grouped debits' flags are synced first, so the recomputed selected sums
     * include them. notifyDataSetChanged then rebinds the rows so the checkboxes and totals on
     * screen match the model.
     */
    public final void setDebitoChecked(Debito debito, boolean checked, int position) {
        debito.checked = checked;
        verificaAgrupadomento(debito, position);
        updateSelectedTotals(position);
        notifyDataSetChanged();
    }

    /**
     * Reuses the single-debit detail layout for the per-charge totals. isSelected picks the
     * checked-only sums over the overall sums.
     */
    public final void showTotalsDialog(int position, boolean isSelected) {
        // Refuses to show checked-only totals when the flag from updateSelectedTotals says nothing
        // is checked, so the dialog never shows an all-zero selection.
        if (isSelected && !selectedFlags.get(position)) {
            showMessage("É necessário selecionar ao menos um débito.");
            return;
        }

        View customView = LayoutInflater.from(context).inflate(R.layout.alertdialog_info_debito, null);

        LinearLayout layoutTag = customView.findViewById(R.id.layout_tag);
        TextView titlePeriodoApuracao = customView.findViewById(R.id.title_periodo_apuracao);
        TextView textPeriodoApuracao = customView.findViewById(R.id.textview_periodo_apuracao);
        TextView titleDataVencimento = customView.findViewById(R.id.title_data_vencimento);
        TextView textDataVencimento = customView.findViewById(R.id.textview_data_vencimento);
        TextView titleSituacao = customView.findViewById(R.id.title_situacao);
        TextView textSituacao = customView.findViewById(R.id.textview_situacao);
        TextView textViewDeclaredTotal = customView.findViewById(R.id.textview_debito_declarado);
        TextView textViewPrincipalTotal = customView.findViewById(R.id.textview_principal);
        TextView textViewMultaTotal = customView.findViewById(R.id.textview_multa);
        TextView textViewJurosTotal = customView.findViewById(R.id.textview_juros);
        TextView textViewTotal = customView.findViewById(R.id.textview_total);

        // Period, due date, status and tag describe one debit and have no meaning for a sum, so
        // they are hidden here.
        layoutTag.setVisibility(View.GONE);
        titlePeriodoApuracao.setVisibility(View.GONE);
        textPeriodoApuracao.setVisibility(View.GONE);
        titleDataVencimento.setVisibility(View.GONE);
        textDataVencimento.setVisibility(View.GONE);
        titleSituacao.setVisibility(View.GONE);
        textSituacao.setVisibility(View.GONE);

        if (isSelected) {
            textViewDeclaredTotal.setText(String.format("R$ %s", Moeda.mascaraDinheiro(selectedDeclared.get(position))));
            textViewPrincipalTotal.setText(String.format("R$ %s", Moeda.mascaraDinheiro(selectedPrincipal.get(position))));
            textViewMultaTotal.setText(String.format("R$ %s", Moeda.mascaraDinheiro(selectedMulta.get(position))));
            textViewJurosTotal.setText(String.format("R$ %s", Moeda.mascaraDinheiro(selectedJuros.get(position))));
            textViewTotal.setText(String.format("R$ %s", Moeda.mascaraDinheiro(selectedTotal.get(position))));
        } else {
            textViewDeclaredTotal.setText(String.format("R$ %s", Moeda.mascaraDinheiro(declared.get(position))));
            textViewPrincipalTotal.setText(String.format("R$ %s", Moeda.mascaraDinheiro(principal.get(position))));
            textViewMultaTotal.setText(String.format("R$ %s", Moeda.mascaraDinheiro(multa.get(position))));
            textViewJurosTotal.setText(String.format("R$ %s", Moeda.mascaraDinheiro(juros.get(position))));
            textViewTotal.setText(String.format("R$ %s", Moeda.mascaraDinheiro(total.get(position))));
        }

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setView(customView);
        dialogBuilder.setPositiveButton(R.string.button_fechar, null);
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }

    /**
     * Fills the shared detail layout from a single debit, including the period, due date, status
     * and first tag that the totals dialog hides.
     */
    public final void showDebitoDetails(Debito debito) {

        View customView = LayoutInflater.from(context).inflate(R.layout.alertdialog_info_debito, null);

        LinearLayout layoutTag = customView.findViewById(R.id.layout_tag);
        TextView textTag = customView.findViewById(R.id.tag);
        TextView textPeriodoApuracao = customView.findViewById(R.id.textview_periodo_apuracao);
        TextView textDataVencimento = customView.findViewById(R.id.textview_data_vencimento);
        TextView textSituacao = customView.findViewById(R.id.textview_situacao);
        TextView textViewDeclarado = customView.findViewById(R.id.textview_debito_declarado);
        TextView textViewPrincipalTotal = customView.findViewById(R.id.textview_principal);
        TextView textViewMultaTotal = customView.findViewById(R.id.textview_multa);
        TextView textViewJurosTotal = customView.findViewById(R.id.textview_juros);
        TextView textViewTotal = customView.findViewById(R.id.textview_total);

        // Only the first tag is shown. With no tags the tag area is removed from the layout
        // (GONE), unlike the list row, which keeps its space.
        if (!debito.tag.isEmpty()) {
            textTag.setText(debito.tag.get(0));
            layoutTag.setVisibility(View.VISIBLE);
        } else {
            layoutTag.setVisibility(View.GONE);
        }

        textPeriodoApuracao.setText(debito.getPaFormatado());
        textDataVencimento.setText(debito.getDataVencimentoFormatado());
        textSituacao.setText(debito.situacao);
        textViewDeclarado.setText(String.format("R$ %s", Moeda.mascaraDinheiro(debito.valorDeclarado)));
        textViewPrincipalTotal.setText(String.format("R$ %s", Moeda.mascaraDinheiro(debito.valorPrincipal)));
        textViewMultaTotal.setText(String.format("R$ %s", Moeda.mascaraDinheiro(debito.valorMulta)));
        textViewJurosTotal.setText(String.format("R$ %s", Moeda.mascaraDinheiro(debito.valorJuros)));
        textViewTotal.setText(String.format("R$ %s", Moeda.mascaraDinheiro(debito.valorTotal)));

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setView(customView);
        dialogBuilder.setPositiveButton(R.string.button_fechar, null);
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();

    }

    /**
     * When a debit's emission group lists more than one period, the checked state is copied to the
     * matching debit of each other period in the same charge. For example, a debit for period A
     * whose group is [A, B] makes the debit with period B, and the same revenue extension, take
     * A's state.
     */
    public void verificaAgrupadomento(Debito debito, int position) {

        // A group of size one holds at most the debit's own period, so there is nothing to
        // propagate.
        if (debito.paAgrupadoEmissao.size() > 1) {

            for (PAAgrupado pagrupado : debito.paAgrupadoEmissao) {
                // Entries for the debit's own period are skipped even when their revenue extension
                // differs, so only debits of other periods are touched.
                if (!pagrupado.pa.equals(debito.pa)) {
                    for (Debito outroDebito : list.get(position).debito) {
                        if (outroDebito.pa.equals(pagrupado.pa) && outroDebito.extensaoReceita.equals(pagrupado.extensaoReceita)) {
                            // Only the first debit that matches period and extension is updated,
                            // because the loop breaks right after it.
                            outroDebito.checked = debito.checked;
                            break;
                        }
                    }
                }
            }

        }
    }

    /**
     * Gathers the grouped periods of every checked debit into one list without repeats, then asks
     * the service for a single document covering them.
     */
    public final void emitDas(final int position) {
        final List<PAAgrupado> listAgrupado = new ArrayList<>();

        for (Debito debito : list.get(position).debito) {
            if (debito.checked) {
                for (PAAgrupado paAgrupado : debito.paAgrupadoEmissao) {
                    // contains relies on PAAgrupado.equals, so two checked debits sharing a
                    // grouped period contribute that period only once.
                    if (!listAgrupado.contains(paAgrupado)) {
                        listAgrupado.add(paAgrupado);
                    }
                }
            }
        }

        // Debits whose grouping list is empty add nothing, so a checked debit with no groups
        // counts the same as no selection here.
        if (!listAgrupado.isEmpty()) {

            // AsyncTask runs onPreExecute and onPostExecute on the UI thread and doInBackground on
            // a worker thread, so dialogs and file opening stay on the main thread while the
            // network call does not.
            new AsyncTask<Void, Void, DocumentoPendencia>() {

                private ProgressDialog progressDialog;
                // Field initializer runs when the task object is created, on the calling thread,
                // before execute.
                private final File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

                @Override
                protected void onPreExecute() {
                    // Indeterminate progress dialog shown for the whole request; it is dismissed
                    // at the start of onPostExecute whatever the result.
                    progressDialog = ProgressDialog.show(context, context.getResources().getString(R.string.alertDialogTitle),
                            context.getResources().getString(R.string.alertDialogProcessando), true);
                }

                @Override
                protected DocumentoPendencia doInBackground(Void... params) {
                    DocumentoPendencia documentoPendencia = null;

                    try {
                        // The context must be a PendenciasActivity to supply the access token. A
                        // ClassCastException or any failure of the request is caught below and
                        // turns into a null result.
                        String accessToken = ((PendenciasActivity) context).govBR.getAccessToken();
                        String numeroProcesso = list.get(position).numeroProcesso;

                        documentoPendencia = URLConnectionUtil.emitirDASPendencia(accessToken, numeroProcesso, listAgrupado);
                    } catch (Exception e) {
                        Log.e(TAG, "Error: " + e.getMessage());
                    }

                    // Null here means failure of any kind; onPostExecute maps it to the generic
                    // emission error message.
                    return documentoPendencia;
                }

                @Override
                protected void onPostExecute(DocumentoPendencia documentoPendencia) {
                    if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();

                    if (documentoPendencia != null) {
                        try {
                            // mkdir creates only the last folder level, and its boolean result is
                            // not checked; a write failure then surfaces as an exception caught
                            // below.
                            if (!downloadDir.exists()) downloadDir.mkdir();

                            // The file name comes from the response, and an existing file of that
                            // name in Downloads is overwritten by the stream.
                            File file = new File(downloadDir, documentoPendencia.nomeArquivo);
                            // The document arrives as Base64 text.
                            try (FileOutputStream fos = new FileOutputStream(file)) {
                                fos.write(Base64.decode(documentoPendencia.conteudo.getBytes(), Base64.DEFAULT));
                            }

                            // The authority string must match the FileProvider declared for the
                            // app, or getUriForFile throws IllegalArgumentException, which falls
                            // into the generic error branch.
                            Uri uri = FileProvider.getUriForFile(context, "br.gov.miterio.receita.mei.fileprovider", file);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // Grants the viewer app temporary read access to the content URI,
                            // since the file itself is not shared directly.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.setDataAndType(uri, "application/pdf");

                            // Handled apart from other failures so the user is told a PDF reader
                            // is missing instead of seeing the generic error.
                            try {
                                context.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                showMessage("Você não possui aplicativo instalado para leitura de PDF.");
                            }

                        } catch (Exception e) {
                            showMessage(context.getString(R.string.erroGenericoEmitirDas));
                        }
                    } else {
                        showMessage(context.getString(R.string.erroGenericoEmitirDas));
                    }

                }
            }.execute();
        } else {
            showMessage("É necessário selecionar ao menos um débito.");
        }

    }

    /**
     * Builds one debit sub-view whose checkbox feeds setDebitoChecked and whose body opens the
     * detail dialog. The position ties both actions back to the owning charge.
     */
    public final View createDebitoView(Debito debito, int position) {
        View view = inflater.inflate(R.layout.listview_debito_item, null);

        CheckBox checkBox = view.findViewById(R.id.check_selecionar);
        TextView textViewPeriodoApuracao = view.findViewById(R.id.periodo_apuracao);
        TextView textViewStatus = view.findViewById(R.id.situacao_debito);
        TextView textViewTag = view.findViewById(R.id.tag);
        TextView textViewDataVencimento = view.findViewById(R.id.textview_vencimento);
        TextView textViewValor = view.findViewById(R.id.textview_valor);
        LinearLayout layoutTag = view.findViewById(R.id.layout_tag);
        RelativeLayout layoutDebito = view.findViewById(R.id.layout_debito);

        int selectableBackground = getSelectableBackground();
        view.setBackgroundResource(selectableBackground);

        checkBox.setClickable(true);
        // Checkbox state comes from the model on every build, so rebinding after
        // notifyDataSetChanged shows the synced grouped flags.
        checkBox.setChecked(debito.checked);
        checkBox.setOnClickListener(v -> onCheckChanged(debito, checkBox, position, v));

        textViewPeriodoApuracao.setText(debito.getPaFormatado());
        textViewStatus.setText(debito.situacao);
        if (!debito.tag.isEmpty()) {
            textViewTag.setText(debito.getTags().get(0));
            layoutTag.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the tag area's space, so rows with and without a tag keep the same
            // layout.
            layoutTag.setVisibility(View.INVISIBLE);
        }

        textViewDataVencimento.setText(debito.getDataVencimentoFormatado());
        textViewValor.setText(String.format("R$ %s", Moeda.mascaraDinheiro(debito.valorTotal)));

        // Debits with a total below R$ 10 cannot be selected
        BigDecimal valorDARF = new BigDecimal("10");
        // compareTo ignores scale, so 10.00 counts as equal to 10 and stays enabled, while 9.99 is
        // disabled. A disabled box does not stop a debit already marked checked in the model from
        // being counted.
        if (debito.valorTotal.compareTo(valorDARF) < 0) {
            checkBox.setEnabled(false);
        } else {
            checkBox.setEnabled(true);
        }

        layoutDebito.setOnClickListener(v -> onDebitoInfoClick(debito, v));

        return view;
    }

    /**
     * Resolves the theme's selectableItemBackground attribute to a drawable resource id, so each
     * debit row shows the platform's touch feedback.
     */
    public final int getSelectableBackground() {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);

        return typedValue.resourceId;
    }

    /**
     * Runs after the click has toggled the box, so isChecked already holds the new state being
     * written to the model.
     */
    public final void onCheckChanged(Debito debito, CheckBox checkBox, int position, View view) {
        setDebitoChecked(debito, checkBox.isChecked(), position);
    }

    /**
     * Opens the single-debit dialog for the tapped row's debit.
     */
    public final void onDebitoInfoClick(Debito debito, View view) {
        showDebitoDetails(debito);
    }
}
