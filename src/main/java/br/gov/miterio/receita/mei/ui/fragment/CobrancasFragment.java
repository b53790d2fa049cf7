/*
 * Shows the debito entries of the host activity's pendencias.debitoCobranca as a checkable list,
 * with a selected total, an overall total, and a button that fetches a PDF document for the
 * checked entries. onViewCreated binds the views and sums every entry once through computeTotals.
 * It then wires a DebitoAdapter whose change notifications copy the adapter's selected sums into
 * this fragment's fields. The two info icons open a dialog showing either those copied selected
 * sums or the computed overall sums. The button collects the PAAgrupado values of checked entries,
 * requests the document on an AsyncTask, writes it under the public Downloads folder and opens it
 * with a PDF viewer.
 */
package br.gov.miterio.receita.mei.ui.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import br.gov.miterio.receita.mei.R;
import br.gov.miterio.receita.mei.model.Debito;
import br.gov.miterio.receita.mei.model.DocumentoPendencia;
import br.gov.miterio.receita.mei.model.PAAgrupado;
import br.gov.miterio.receita.mei.ui.activity.PendenciasActivity;
import br.gov.miterio.receita.mei.ui.adapter.DebitoAdapter;
import br.gov.miterio.receita.mei.util.IconsUtil;
import br.gov.miterio.receita.mei.util.Moeda;
import br.gov.miterio.receita.mei.util.URLConnectionUtil;

import info.androidhive.fontawesome.FontDrawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CobrancasFragment extends Fragment {
    public static final String TAG = "CobrancasFragment";

    /**
     * Stays null unless onViewCreated finds debitoCobranca; the handlers that dereference it are
     * attached only in that same branch.
     */
    public DebitoAdapter adapter;
    public PendenciasActivity activity;

    public LinearLayout layoutSelecionarTudo;

    public RelativeLayout layoutTotalSelecionado;
    public RelativeLayout layoutTotalDebitos;
    public RelativeLayout layoutBotao;

    public CheckBox checkSelecionarTudo;
    public ListView listViewDebitos;
    public TextView textviewTotalSelecionado;
    public TextView textviewDebitoTotal;

    public ImageView infoTotalSelecionado;
    public ImageView infoDebitoTotal;

    public Button buttonGerarDas;
    public TextView textMensagem;

    /**
     * Copied from the adapter on each onChanged; until the first change it stays false, so the
     * selected-total info icon shows the "select at least one" message instead of the dialog.
     */
    public boolean existeDebitoSelecionado;
    /**
     * Selected sums, null until the adapter first notifies a change; showTotalsInfo(true) reads
     * them only after existeDebitoSelecionado is true, which is set in that same callback.
     */
    public BigDecimal valorDeclaradoSelecionado;
    public BigDecimal valorPrincipalSelecionado;
    public BigDecimal valorMultaSelecionado;
    public BigDecimal valorJurosSelecionado;
    public BigDecimal totalDebitoSelecionado;

    /**
     * Sums over every debito, filled once by computeTotals and shown by showTotalsInfo(false);
     * they do not follow selection changes.
     */
    public BigDecimal valorDeclarado;
    public BigDecimal valorPrincipal;
    public BigDecimal valorMulta;
    public BigDecimal valorJuros;
    public BigDecimal valorTotal;

    public static String getLogTag() {
        return TAG;
    }

    @Nullable
    @Override
    public View onCreateView(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_cobrancas, container, false);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The cast requires the host to be PendenciasActivity; any other host throws
        // ClassCastException here.
        activity = (PendenciasActivity) requireActivity();

        if (getView() == null) {
            return;
        }

        layoutSelecionarTudo = getView().findViewById(R.id.layout_selecionar_tudo);
        layoutTotalSelecionado = getView().findViewById(R.id.layout_total_selecionado);
        layoutTotalDebitos = getView().findViewById(R.id.layout_total_debitos);
        layoutBotao = getView().findViewById(R.id.layout_botao);

        checkSelecionarTudo = getView().findViewById(R.id.check_selecionar_tudo);
        listViewDebitos = getView().findViewById(R.id.listview_debitos_cobranca);
        textviewTotalSelecionado = getView().findViewById(R.id.textview_total_selecionado);
        textviewDebitoTotal = getView().findViewById(R.id.textview_debito_total);

        infoTotalSelecionado = getView().findViewById(R.id.info_total_selecionado);
        infoDebitoTotal = getView().findViewById(R.id.info_debito_total);

        buttonGerarDas = getView().findViewById(R.id.button_gerar_das);
        textMensagem = getView().findViewById(R.id.mensagem);

        // One drawable instance is shared by both info icons.
        FontDrawable icon = IconsUtil.getFontAwesomeDrawable(
            activity, R.string.fa_info_circle_solid, true, false);

        infoTotalSelecionado.setImageDrawable(icon);
        infoTotalSelecionado.setOnClickListener(this::onSelectedTotalInfoClick);

        infoDebitoTotal.setImageDrawable(icon);
        infoDebitoTotal.setOnClickListener(this::onDebitoTotalInfoClick);

        // With no pendencias or no debitoCobranca, only the message is shown and no listeners are
        // attached, so adapter stays null.
        if (activity.pendencias != null && activity.pendencias.debitoCobranca != null) {
            // Overall totals are computed before the adapter exists, so the overall-info dialog
            // has values even if the user never selects anything.
            computeTotals();

            adapter = new DebitoAdapter(
                activity, activity.pendencias.debitoCobranca.debito);
            // No observer is registered yet, so this notification does not reach the onChanged
            // below and the selected-sum fields keep their defaults.
            adapter.notifyDataSetChanged();
            listViewDebitos.setAdapter(adapter);

            checkSelecionarTudo.setOnClickListener(this::onSelectAllClick);

            // The initial selected total is read straight from the adapter because the observer
            // registered below has not fired yet.
            textviewTotalSelecionado.setText("R$ " + Moeda.mascaraDinheiro(adapter.totalDebitoSelecionado));
            // The overall label uses the model's own getDebitoTotal, not the valorTotal summed by
            // computeTotals.
            textviewDebitoTotal.setText("R$ " + Moeda.mascaraDinheiro(activity.pendencias.debitoCobranca.getDebitoTotal()));

            // Keeps the selected-total label, the select-all box and this fragment's selected-sum
            // fields in step with the adapter each time it notifies a change.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();

                    textviewTotalSelecionado.setText("R$ " + Moeda.mascaraDinheiro(adapter.totalDebitoSelecionado));
                    // The select-all box follows the adapter's allChecked state rather than only
                    // the user's last tap on it.
                    checkSelecionarTudo.setChecked(adapter.allChecked);

                    existeDebitoSelecionado = adapter.existeDebitoSelecionado;
                    valorDeclaradoSelecionado = adapter.valorDeclaradoSelecionado;
                    valorPrincipalSelecionado = adapter.valorPrincipalSelecionado;
                    valorJurosSelecionado = adapter.valorJurosSelecionado;
                    valorMultaSelecionado = adapter.valorMultaSelecionado;
                    totalDebitoSelecionado = adapter.totalDebitoSelecionado;
                }
            });

            listViewDebitos.setOnItemClickListener(this::onDebitoItemClick);
            buttonGerarDas.setOnClickListener(this::onGerarDasClick);

            // An empty debito list gets the same message-only layout as a missing one, but the
            // listeners above stay attached.
            setContentVisibility(!activity.pendencias.debitoCobranca.debito.isEmpty());
        } else {
            setContentVisibility(false);
        }
    }

    /**
     * Adds the five amounts of each debito to zero-based accumulators. For example, entries with
     * valorTotal 100.50 and 20.00 give valorTotal 120.50. An empty list leaves all five at 0, and
     * a null amount in any entry makes add throw NullPointerException. The caller must ensure
     * pendencias and debitoCobranca are non-null, which onViewCreated checks before calling.
     */
    private void computeTotals() {
        BigDecimal total = new BigDecimal("0");
        BigDecimal totalDeclarado = new BigDecimal("0");
        BigDecimal totalPrincipal = new BigDecimal("0");
        BigDecimal totalJuros = new BigDecimal("0");
        BigDecimal totalMulta = new BigDecimal("0");

        for (final Debito debito : activity.pendencias.debitoCobranca.debito) {
            total = total.add(debito.valorTotal);
            totalDeclarado = totalDeclarado.add(debito.valorDeclarado);
            totalPrincipal = totalPrincipal.add(debito.valorPrincipal);
            totalJuros = totalJuros.add(debito.valorJuros);
            totalMulta = totalMulta.add(debito.valorMulta);
        }

        valorTotal = total;
        valorDeclarado = totalDeclarado;
        valorPrincipal = totalPrincipal;
        valorJuros = totalJuros;
        valorMulta = totalMulta;
    }

    /**
     * Reuses the single-debito dialog layout, hiding its tag, period, due-date and situacao rows,
     * and fills the five amount rows from the selected sums when selected is true or from the
     * overall sums otherwise.
     */
    @SuppressLint("InflateParams")
    private void showTotalsInfo(boolean selected) {
        if (selected && !existeDebitoSelecionado) {
            showMessage("É necessário selecionar ao menos um débito.");
            return;
        }

        // Inflated with a null parent because the view is handed to the dialog, which owns its
        // layout.
        View view = LayoutInflater.from(activity).inflate(R.layout.alertdialog_info_debito, null);

        LinearLayout layoutTag = view.findViewById(R.id.layout_tag);
        TextView titlePeriodo = view.findViewById(R.id.title_periodo_apuracao);
        TextView periodo = view.findViewById(R.id.textview_periodo_apuracao);
        TextView titleVencimento = view.findViewById(R.id.title_data_vencimento);
        TextView vencimento = view.findViewById(R.id.textview_data_vencimento);
        TextView titleSituacao = view.findViewById(R.id.title_situacao);
        TextView situacao = view.findViewById(R.id.textview_situacao);

        TextView textViewDeclarado = view.findViewById(R.id.textview_debito_declarado);
        TextView textViewPrincipal = view.findViewById(R.id.textview_principal);
        TextView textViewMulta = view.findViewById(R.id.textview_multa);
        TextView textViewJuros = view.findViewById(R.id.textview_juros);
        TextView textViewTotal = view.findViewById(R.id.textview_total);

        layoutTag.setVisibility(View.GONE);
        titlePeriodo.setVisibility(View.GONE);
        periodo.setVisibility(View.GONE);
        titleVencimento.setVisibility(View.GONE);
        vencimento.setVisibility(View.GONE);
        titleSituacao.setVisibility(View.GONE);
        situacao.setVisibility(View.GONE);

        if (selected) {
            textViewDeclarado.setText("R$ " + Moeda.mascaraDinheiro(valorDeclaradoSelecionado));
            textViewPrincipal.setText("R$ " + Moeda.mascaraDinheiro(valorPrincipalSelecionado));
            textViewMulta.setText("R$ " + Moeda.mascaraDinheiro(valorMultaSelecionado));
            textViewJuros.setText("R$ " + Moeda.mascaraDinheiro(valorJurosSelecionado));
            textViewTotal.setText("R$ " + Moeda.mascaraDinheiro(totalDebitoSelecionado));
        } else {
            textViewDeclarado.setText("R$ " + Moeda.mascaraDinheiro(valorDeclarado));
            textViewPrincipal.setText("R$ " + Moeda.mascaraDinheiro(valorPrincipal));
            textViewMulta.setText("R$ " + Moeda.mascaraDinheiro(valorMulta));
            textViewJuros.setText("R$ " + Moeda.mascaraDinheiro(valorJuros));
            textViewTotal.setText("R$ " + Moeda.mascaraDinheiro(valorTotal));
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setView(view);
        // A null listener means the button only dismisses the dialog.
        dialog.setPositiveButton(R.string.button_fechar, null);

        dialog.create().show();
    }

    /**
     * Fills the shared dialog layout from the adapter item at the clicked list position. Only the
     * first tag is shown, and the tag row is hidden when there are none. adapter is non-null here
     * because the item click listener is set only where adapter is created.
     */
    public final void showDebitoDetails(int position) {
        View view = LayoutInflater.from(activity).inflate(R.layout.alertdialog_info_debito, null);

        LinearLayout layoutTag = view.findViewById(R.id.layout_tag);
        TextView tag = view.findViewById(R.id.tag);
        TextView periodo = view.findViewById(R.id.textview_periodo_apuracao);
        TextView vencimento = view.findViewById(R.id.textview_data_vencimento);
        TextView situacao = view.findViewById(R.id.textview_situacao);

        TextView textViewDeclarado = view.findViewById(R.id.textview_debito_declarado);
        TextView textViewPrincipal = view.findViewById(R.id.textview_principal);
        TextView textViewMulta = view.findViewById(R.id.textview_multa);
        TextView textViewJuros = view.findViewById(R.id.textview_juros);
        TextView textViewTotal = view.findViewById(R.id.textview_total);

        Debito debito = adapter.getItem(position);

        if (!debito.tag.isEmpty()) {
            tag.setText(debito.tag.get(0));
            layoutTag.setVisibility(View.VISIBLE);
        } else {
            layoutTag.setVisibility(View.GONE);
        }

        periodo.setText(debito.getPaFormatado());
        vencimento.setText(debito.getDataVencimentoFormatado());
        situacao.setText(debito.situacao);

        textViewDeclarado.setText("R$ " + Moeda.mascaraDinheiro(debito.valorDeclarado));
        textViewPrincipal.setText("R$ " + Moeda.mascaraDinheiro(debito.valorPrincipal));
        textViewMulta.setText("R$ " + Moeda.mascaraDinheiro(debito.valorMulta));
        textViewJuros.setText("R$ " + Moeda.mascaraDinheiro(debito.valorJuros));
        textViewTotal.setText("R$ " + Moeda.mascaraDinheiro(debito.valorTotal));

        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setView(view);
        dialog.setPositiveButton(R.string.button_fechar, null);

        dialog.create().show();
    }

    /**
     * Toggles the list, the totals, the select-all row and the button as one group, and the
     * message as the opposite, so either the content or the message is visible, never both.
     */
    public final void setContentVisibility(boolean visible) {
        layoutSelecionarTudo.setVisibility(visible ? View.VISIBLE : View.GONE);
        layoutTotalSelecionado.setVisibility(visible ? View.VISIBLE : View.GONE);
        layoutTotalDebitos.setVisibility(visible ? View.VISIBLE : View.GONE);
        layoutBotao.setVisibility(visible ? View.VISIBLE : View.GONE);
        listViewDebitos.setVisibility(visible ? View.VISIBLE : View.GONE);
        textMensagem.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    private void showMessage(String message) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);

        dialog.setTitle(activity.getString(R.string.alertDialogTitle));
        dialog.setPositiveButton(activity.getString(R.string.alertDialogButtonPositive), null);
        dialog.setMessage(message);

        dialog.create().show();
    }

    private void generateDas() {
        // Collects the PAAgrupado values of checked debitos, using contains (equals) to skip
        // repeats while keeping first-seen order. For example, checked entries holding [A, B] and
        // [B, C] give [A, B, C]. If nothing is collected, only the message is shown and no request
        // is sent.
        List<PAAgrupado> agrupados = new ArrayList<>();

        for (Debito d : activity.pendencias.debitoCobranca.debito) {
            if (d.checked) {
                for (PAAgrupado p : d.paAgrupadoEmissao) {
                    if (!agrupados.contains(p)) {
                        agrupados.add(p);
                    }
                }
            }
        }

        if (agrupados.size() > 0) {
            // onPreExecute shows a progress dialog on the UI thread. doInBackground runs
            // requestDas off it. onPostExecute passes the result to saveAndOpenPdf back on the UI
            // thread, where the dialogs and file work happen.
            @SuppressLint("StaticFieldLeak")
            AsyncTask<Void, Void, DocumentoPendencia> task =
                new AsyncTask<Void, Void, DocumentoPendencia>() {
                    ProgressDialog progressDialog;
                    // Resolved once, when the task object is built, before execute is called.
                    final File downloadDir = Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

                    @Override
                    protected void onPreExecute() {
                        progressDialog = ProgressDialog.show(activity,
                            activity.getResources().getString(R.string.alertDialogTitle),
                            activity.getResources().getString(R.string.alertDialogProcessando), true);
                    }

                    // Sends the access token, numeroProcesso and the collected list; any exception
                    // is logged and turned into null, which saveAndOpenPdf reports as the generic
                    // error.
                    private DocumentoPendencia requestDas(Void... voids) {
                        try {
                            return URLConnectionUtil.emitirDASPendencia(
                                activity.govBR.getAccessToken(),
                                activity.pendencias.debitoCobranca.numeroProcesso,
                                agrupados);
                        } catch (Exception e) {
                            Log.e(getLogTag(), "Error: " + e.getMessage());
                            return null;
                        }
                    }

                    private void saveAndOpenPdf(DocumentoPendencia docPendencia) {
                        // The progress dialog is dismissed first, so it closes on success and on
                        // every failure path below.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        if (docPendencia != null) {
                            try {
                                if (!downloadDir.exists()) {
                                    // If mkdir fails, the FileOutputStream below throws and the
                                    // outer catch shows the generic error.
                                    downloadDir.mkdir();
                                }

                                // nomeArquivo comes from the response, so its canonical path must
                                // lie under the Downloads folder. A name like "../x.pdf" resolves
                                // outside it and throws. The trailing separator on basePath also
                                // rejects a sibling folder that shares a prefix, such as
                                // "Download2/x" against "Download/".
                                File file = new File(downloadDir, docPendencia.nomeArquivo);
                                String basePath = downloadDir.getCanonicalPath() + File.separator;
                                if (!file.getCanonicalPath().startsWith(basePath)) {
                                    throw new IOException("Nome de arquivo inválido");
                                }

                                // The content arrives Base64-encoded. A decode failure lands in
                                // the outer catch and shows the generic error; the stream is
                                // closed either way.
                                try (FileOutputStream stream = new FileOutputStream(file)) {
                                    stream.write(Base64.decode(docPendencia.conteudo.getBytes(),
                                        Base64.DEFAULT));
                                }

                                // A content URI from the FileProvider lets the external viewer
                                // read a file it could not open by path; the read-grant flag added
                                // below is what gives it that access.
                                Uri uri = FileProvider.getUriForFile(activity,
                                    "br.gov.miterio.receita.mei.fileprovider", file);

                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.setDataAndType(uri, "application/pdf");

                                // A device with no activity for application/pdf gets this specific
                                // message instead of the generic error.
                                try {
                                    activity.startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    showMessage(
                                        "Você não possui aplicativo instalado para leitura de PDF.");
                                }
                            } catch (Exception e) {
                                // Any path, write or Base64 decode failure ends here with the
                                // generic error.
                                showMessage(activity.getString(R.string.erroGenericoEmitirDas));
                            }
                        } else {
                            showMessage(activity.getString(R.string.erroGenericoEmitirDas));
                        }
                    }

                    @Override
                    protected void onPostExecute(DocumentoPendencia docPendencia) {
                        saveAndOpenPdf(docPendencia);
                    }

                    @Override
                    protected DocumentoPendencia doInBackground(Void... voids) {
                        return requestDas(voids);
                    }
                };

            task.execute();
        } else {
            showMessage("É necessário selecionar ao menos um débito.");
        }
    }

    /**
     * The click handlers are bound as method references in onViewCreated, so they keep the
     * listener signatures; the unused parameters are deliberate.
     */
    @SuppressWarnings("unused")
    public final void onSelectedTotalInfoClick(View ignored) {
        showTotalsInfo(true);
    }

    @SuppressWarnings("unused")
    public final void onDebitoTotalInfoClick(View ignored) {
        showTotalsInfo(false);
    }

    @SuppressWarnings("unused")
    public final void onSelectAllClick(View ignored) {
        // Passes the select-all box's state, already toggled by the tap, to every row through the
        // adapter.
        adapter.setAllChecked(checkSelecionarTudo.isChecked());
    }

    @SuppressWarnings("unused")
    public final void onDebitoItemClick(AdapterView<?> ignored, View ignored2, int position, long ignored3) {
        showDebitoDetails(position);
    }

    @SuppressWarnings("unused")
    public final void onGerarDasClick(View ignored) {
        generateDas();
    }
}
