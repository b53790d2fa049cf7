/*
 * Lets the taxpayer issue a DAS for the periods of a chosen calendar year. onCreate fills the year
 * spinner from the company's year list and selects a year, which starts ConsultarApuracaoTask. The
 * task's result feeds exibirApuracao, which rebuilds both the grid of month cards and the list of
 * selectable periods. A change of INSS benefit runs the same task in recalculation mode, and its
 * result only refreshes the values, through atualizarValores. Issuing, from a card or from the
 * selected rows, converts periods to PAAgrupado items, gets an hCaptcha token and then starts
 * EmitirDasPdfTask.
 */
package br.gov.miterio.receita.mei.ui.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.gov.miterio.receita.mei.R;
import br.gov.miterio.receita.mei.model.AnoCalendario;
import br.gov.miterio.receita.mei.model.AnoCalendarioApuracao;
import br.gov.miterio.receita.mei.model.Apuracao;
import br.gov.miterio.receita.mei.model.PAAgrupado;
import br.gov.miterio.receita.mei.model.PessoaJuridicaCadastroNovo;
import br.gov.miterio.receita.mei.model.ResumoPA;
import br.gov.miterio.receita.mei.model.ws.AppMeiExtratoWS;
import br.gov.miterio.receita.mei.ui.MEIApplication;
import br.gov.miterio.receita.mei.ui.adapter.AnoCalendarioAdapter;
import br.gov.miterio.receita.mei.ui.adapter.EmitirDasAdapter;
import br.gov.miterio.receita.mei.ui.adapter.EmitirDasConsolidadoAdapter;
import br.gov.miterio.receita.mei.util.Analytics;
import br.gov.miterio.receita.mei.util.CaptchaUtil;
import br.gov.miterio.receita.mei.util.GovBR;
import br.gov.miterio.receita.mei.util.Moeda;
import br.gov.miterio.receita.mei.util.URLConnectionUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Emissão do DAS: o contribuinte escolhe o ano-calendário, vê os períodos de apuração do ano
 * (listarApuracao) em cartões por mês e numa lista com seleção, e gera o DAS dos períodos
 * escolhidos (hCaptcha e depois EmitirDasPdfTask).
 */
public class EmitirDasActivity extends AppCompatActivity {

    /**
     * Log tag; the nested task reads it through getTag().
     */
    private static final String TAG = EmitirDasActivity.class.getSimpleName();

    public GovBR govBR;
    public Analytics analytics;
    public PessoaJuridicaCadastroNovo pessoaJuridica;
    public boolean usuarioLogadoPossuiMei;
    public AnoCalendarioApuracao apuracaoAnoCorrente;
    public ProgressDialog progressDialog;
    /**
     * Ano-calendário escolhido, enviado no caminho de emitirDasConsolidado.
     */
    public String dadosEmissao;
    /**
     * Year whose apuração is shown. The spinner listener compares against it, so picking the year
     * already shown does not query again.
     */
    public int anoSelecionado;
    public Apuracao apuracao;
    /**
     * The same list object is passed to the list adapter. The checkbox states read when issuing or
     * recalculating come from these items.
     */
    public List<ResumoPA> periodos = new ArrayList<>();

    protected Toolbar toolBar;
    public Spinner spinnerAnos;
    public GridView gridMeses;
    public ListView listPeriodos;
    public CheckBox checkSelecionarTodos;
    public TextView textTotal;
    public TextView textDetalheTotal;
    public Button buttonEmitir;
    /**
     * Replaced on every exibirApuracao. The listeners read this field when they run, so they act
     * on the adapter of the year currently shown.
     */
    public EmitirDasConsolidadoAdapter consolidadoAdapter;

    /**
     * Static accessors for code that holds the activity only as a parameter.
     */
    public static GovBR getGovBR(EmitirDasActivity activity) {
        return activity.govBR;
    }

    public static String getTag() {
        return TAG;
    }

    public static boolean isUsuarioLogadoPossuiMei(EmitirDasActivity activity) {
        return activity.usuarioLogadoPossuiMei;
    }

    public static void showMessage(EmitirDasActivity activity, String mensagem) {
        showAlertDialog(activity, mensagem, null);
    }

    /**
     * Alert with the app title and one positive button. A null listener only closes the dialog.
     */
    public static void showAlertDialog(EmitirDasActivity activity, String mensagem, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.alertDialogTitle));
        builder.setPositiveButton(activity.getString(R.string.alertDialogButtonPositive), onClickListener);
        builder.setMessage(mensagem);
        builder.create().show();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(MEIApplication.localeManager.setLocale(base));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emitir_das);

        govBR = new GovBR(this);
        analytics = new Analytics(this);
        initToolBar();

        // The extras use the keys "pj_parcelable", "usuario_logado_possui_mei" and
        // "apuracao-ano-corrente". The company is read just below, so this screen must be opened
        // with it.
        if (getIntent().getExtras() != null) {
            pessoaJuridica = getIntent().getExtras().getParcelable("pj_parcelable");
            usuarioLogadoPossuiMei = getIntent().getBooleanExtra("usuario_logado_possui_mei", false);
            apuracaoAnoCorrente = getIntent().getExtras().getParcelable("apuracao-ano-corrente");
        }

        ((TextView) findViewById(R.id.text_nome)).setText(pessoaJuridica.nomeEmpresarial);
        ((TextView) findViewById(R.id.text_cnpj)).setText(pessoaJuridica.getCnpjFormatado());

        gridMeses = findViewById(R.id.grid_meses);
        listPeriodos = findViewById(R.id.list_periodos);
        textTotal = findViewById(R.id.text_total);
        textDetalheTotal = findViewById(R.id.text_detalhe_total);
        checkSelecionarTodos = findViewById(R.id.check_selecionar_todos);
        // Select-all passes the box state to whichever adapter is current at the time of the
        // click.
        checkSelecionarTodos.setOnClickListener(v -> consolidadoAdapter.setAllChecked(checkSelecionarTodos.isChecked()));
        buttonEmitir = findViewById(R.id.button_emitir_das);
        buttonEmitir.setOnClickListener(this::onEmitirClick);
        // A tela começa vazia até a resposta de listarApuracao.
        exibirApuracao(null);

        // Os anos vêm do painel, do mais recente ao mais antigo; começa pelo ano da apuração do
        // painel quando ele está na lista.
        List<AnoCalendario> anos = pessoaJuridica.listaAnosCalendarios == null ? new ArrayList<>() : pessoaJuridica.listaAnosCalendarios;
        spinnerAnos = findViewById(R.id.spinner_ano_calendario);
        spinnerAnos.setAdapter(new AnoCalendarioAdapter(this, anos));
        // Picks the position of the dashboard's year. If several entries match, the last one wins;
        // with no match it stays 0, the first entry. For example, three years with the dashboard
        // year in the middle select position 1.
        int posicao = 0;
        for (int i = 0; i < anos.size(); i++) {
            if (apuracaoAnoCorrente != null && anos.get(i).anoCalendario == apuracaoAnoCorrente.ano) posicao = i;
        }
        // With an empty list no year is queried, and the empty state set above remains. The
        // selection and the first query happen before the listener is attached. If the spinner
        // later reports that same item, the check against anoSelecionado skips a second query.
        if (!anos.isEmpty()) {
            spinnerAnos.setSelection(posicao);
            selecionarAno(anos.get(posicao).anoCalendario);
        }
        spinnerAnos.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                AnoCalendario ano = (AnoCalendario) parent.getItemAtPosition(position);
                if (ano.anoCalendario != anoSelecionado) selecionarAno(ano.anoCalendario);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public void initToolBar() {
        toolBar = findViewById(R.id.myToolBar);
        setSupportActionBar(toolBar);
        toolBar.setTitleTextColor(getResources().getColor(R.color.toolbar_icone_tint));
        toolBar.setNavigationIcon(R.drawable.ic_action_back);
        toolBar.setNavigationOnClickListener(v -> onBackPressed());
        setTitle(getString(R.string.actionbar_title_emitirdas));
    }

    /**
     * dadosEmissao must be set before the task is built. The task copies it as its year and later
     * compares it, to discard responses for a year no longer chosen.
     */
    public final void selecionarAno(int ano) {
        anoSelecionado = ano;
        dadosEmissao = String.valueOf(ano);
        analytics.setAnoCalendario(dadosEmissao);
        new ConsultarApuracaoTask(this, null).execute();
    }

    /**
     * Mostra os períodos do ano: os cartões por mês (EmitirDasAdapter) e a lista com seleção,
     * benefício, quotas e totais (EmitirDasConsolidadoAdapter).
     */
    public final void exibirApuracao(Apuracao resultado) {
        apuracao = resultado;
        // A null result, or one without periods, gives an empty list, so both adapters are built
        // with no rows.
        periodos = resultado != null && resultado.resumoPa != null ? resultado.resumoPa : new ArrayList<>();

        // The month cards come from a fresh AnoCalendarioApuracao filled from this result, so they
        // match the year chosen on this screen.
        AnoCalendarioApuracao anoApuracao = new AnoCalendarioApuracao();
        AppMeiExtratoWS.dePara(resultado).marshMeses(anoApuracao);
        gridMeses.setAdapter(new EmitirDasAdapter(this, anoApuracao.mesesApurados, anoSelecionado));

        consolidadoAdapter = new EmitirDasConsolidadoAdapter(this, periodos, anoSelecionado);
        // The observer keeps the totals and the select-all box in step with every
        // notifyDataSetChanged, including the one after a recalculation.
        consolidadoAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                atualizarTotais();
            }
        });
        listPeriodos.setAdapter(consolidadoAdapter);
        atualizarTotais();

        // A server error message is shown only after both lists have been set.
        if (resultado != null && resultado.mensagemErro != null && resultado.mensagemErro.texto != null) {
            showMessage(this, resultado.mensagemErro.texto);
        }
    }

    @SuppressLint("SetTextI18n")
    public final void atualizarTotais() {
        // The adapter recomputes its selected sums first. The texts below then read the total,
        // principal, fine and interest from its fields, formatted as money.
        consolidadoAdapter.atualizaTotalDasSelecionados();
        checkSelecionarTodos.setChecked(consolidadoAdapter.allChecked);
        textTotal.setText(getString(R.string.das_total_selecionado, Moeda.mascaraDinheiro(consolidadoAdapter.valorTotalSelecionado)));
        textDetalheTotal.setText(getString(R.string.das_detalhe_total,
                Moeda.mascaraDinheiro(consolidadoAdapter.valorPrincipalSelecionado),
                Moeda.mascaraDinheiro(consolidadoAdapter.valorMultaSelecionado),
                Moeda.mascaraDinheiro(consolidadoAdapter.valorJurosSelecionado)));
    }

    /**
     * O benefício INSS mudou num período: o servidor recalcula os valores do ano com as marcações
     * de todos os períodos.
     */
    public void marcarBeneficio() {
        // The marks of every listed period are sent, not only the selected ones, so the server
        // returns values for the whole year.
        new ConsultarApuracaoTask(this, converterParaPAAgrupado(periodos)).execute();
    }

    /**
     * Copia os valores recalculados para os períodos já mostrados, que guardam as marcações feitas
     * na tela.
     */
    public final void atualizarValores(Apuracao recalculada) {
        // With no answer, the server's message is shown when there is one, otherwise the generic
        // text, and the current values stay.
        if (recalculada == null || recalculada.resumoPa == null) {
            showMessage(this, recalculada != null && recalculada.mensagemErro != null ? recalculada.mensagemErro.texto : getString(R.string.erroGenericoEmitirDas));
            return;
        }
        // Periods are matched by their pa string, and only detalhamentoPA is copied, so the
        // checkbox marks made on screen survive. A returned period with no match is ignored.
        for (ResumoPA novo : recalculada.resumoPa) {
            for (ResumoPA atual : periodos) {
                if (atual.pa.equals(novo.pa)) atual.detalhamentoPA = novo.detalhamentoPA;
            }
        }
        // Triggers the observer, which refreshes the totals.
        consolidadoAdapter.notifyDataSetChanged();
    }

    public final void onEmitirClick(View view) {
        List<ResumoPA> selecionados = consolidadoAdapter.getItensSelecionados();
        // With nothing selected, a prompt appears and no captcha is requested.
        if (selecionados.isEmpty()) {
            showMessage(this, getString(R.string.das_selecione_periodo));
        } else {
            emitirDas(converterParaPAAgrupado(selecionados));
        }
    }

    /**
     * Cartão de um mês: gera o DAS só desse período, em quota única ou em duas quotas.
     */
    public void acionarGeracaoDAS(String mesDoisDigitos, int codigoSituacao, boolean duasQuotas) {
        PAAgrupado paAgrupado = new PAAgrupado();
        // The int year followed by the two-digit month string; for example, month "07" gives the
        // year's digits then 07. This value is compared below with ResumoPA.pa.
        paAgrupado.pa = anoSelecionado + mesDoisDigitos;
        paAgrupado.quota = duasQuotas;
        paAgrupado.beneficioInss = false;
        // The benefit mark comes from the matching listed period. Without a match, or without its
        // checkbox, it stays false.
        for (ResumoPA resumoPA : periodos) {
            if (resumoPA.pa.equals(paAgrupado.pa) && resumoPA.checkboxBeneficioINSS != null)
                paAgrupado.beneficioInss = resumoPA.checkboxBeneficioINSS.checked;
        }
        List<PAAgrupado> paAgrupados = new ArrayList<>();
        paAgrupados.add(paAgrupado);
        analytics.setAnoMes(paAgrupado.pa);
        emitirDas(paAgrupados);
    }

    /**
     * A missing checkbox counts as unchecked, so each period gives exactly one item whose flags
     * default to false.
     */
    public static List<PAAgrupado> converterParaPAAgrupado(List<ResumoPA> periodos) {
        List<PAAgrupado> paAgrupados = new ArrayList<>();
        for (ResumoPA resumoPA : periodos) {
            PAAgrupado paAgrupado = new PAAgrupado();
            paAgrupado.pa = resumoPA.pa;
            paAgrupado.beneficioInss = resumoPA.checkboxBeneficioINSS != null && resumoPA.checkboxBeneficioINSS.checked;
            paAgrupado.quota = resumoPA.checkboxQuota != null && resumoPA.checkboxQuota.checked;
            paAgrupados.add(paAgrupado);
        }
        return paAgrupados;
    }

    /**
     * Obtém o token do hCaptcha e então gera o PDF do DAS com o diálogo de progresso.
     */
    public final void emitirDas(List<PAAgrupado> paAgrupados) {
        analytics.setPaAgrupados(paAgrupados);
        analytics.setScreenHint("Emitir DAS");
        // The progress dialog appears only once the token arrives. A captcha failure shows
        // das_erro_captcha and sends no request.
        CaptchaUtil.obterHcaptcha(this, tokenResponse -> {
            progressDialog = ProgressDialog.show(this, getString(R.string.alertDialogTitle), getString(R.string.alertDialogProcessando), true);
            new EmitirDasPdfTask(this, paAgrupados, tokenResponse.getTokenResult()).execute();
        }, exception -> showMessage(this, getString(R.string.das_erro_captcha)));
    }

    /**
     * Lista a apuração do ano escolhido; com uma lista de períodos, pede o recálculo deles.
     */
    @SuppressLint("StaticFieldLeak")
    public static class ConsultarApuracaoTask extends AsyncTask<Void, Void, Apuracao> {
        public final EmitirDasActivity activity;
        public final List<PAAgrupado> recalculo;
        public final String cnpj;
        public final String ano;
        public final String token;

        /**
         * Everything the request needs is copied here, on the calling thread. doInBackground
         * therefore does not read activity fields that a later year change may replace.
         */
        public ConsultarApuracaoTask(EmitirDasActivity activity, List<PAAgrupado> recalculo) {
            this.activity = activity;
            this.recalculo = recalculo;
            this.cnpj = activity.pessoaJuridica.cnpj;
            this.ano = activity.dadosEmissao;
            this.token = activity.govBR.getAccessToken();
        }

        @Override
        protected void onPreExecute() {
            // Each run stores its dialog in the shared field, replacing any earlier reference.
            activity.progressDialog = ProgressDialog.show(activity, activity.getString(R.string.alertDialogTitle), activity.getString(R.string.alertDialogProcessando), true);
        }

        @Override
        protected Apuracao doInBackground(Void... params) {
            // Any failure is logged and becomes a null result. The listing path then shows an
            // empty year, and the recalculation path an error message.
            try {
                // Os parâmetros chamados ano e mês levam o CNPJ e o ano, como no painel.
                return recalculo == null ?
                        URLConnectionUtil.listarApuracao(token, cnpj, ano) :
                        URLConnectionUtil.recalcularApuracao(token, cnpj, ano, recalculo);
            } catch (Exception e) {
                Log.e(getTag(), "Error: " + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Apuracao result) {
            // The dialog is closed before the staleness check, so a discarded response still
            // closes it.
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            // A resposta de um ano que já não é o escolhido é descartada.
            if (!ano.equals(activity.dadosEmissao)) return;
            // The mode set at construction picks the target: a listing rebuilds the whole screen,
            // while a recalculation only updates the values.
            if (recalculo == null) activity.exibirApuracao(result);
            else activity.atualizarValores(result);
        }
    }
}
