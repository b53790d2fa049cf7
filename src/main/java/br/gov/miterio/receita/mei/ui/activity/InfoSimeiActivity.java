/*
 * Shows a company's SIMEI data taken from the launching intent: the shared header, the SIMEI and
 * Simples Nacional situations, each option period as dd/MM/yyyy dates, and the tax incidence
 * amounts. onCreate reads both extras first and fills the screen only when the company extra is
 * present. Every value goes through exibir, which turns a null or empty text into the not-informed
 * string.
 */
package br.gov.miterio.receita.mei.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.gov.miterio.receita.mei.R;
import br.gov.miterio.receita.mei.model.IncidenciaTributaria;
import br.gov.miterio.receita.mei.model.PeriodoOpcao;
import br.gov.miterio.receita.mei.model.PessoaJuridicaCadastroNovo;
import br.gov.miterio.receita.mei.ui.MEIApplication;
import br.gov.miterio.receita.mei.util.Moeda;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * SIMEI information of the company passed as "pj_parcelable": the SIMEI and Simples Nacional
 * situations and option periods of the search, and the tax incidence of the dashboard load.
 */
public class InfoSimeiActivity extends AppCompatActivity {

    protected Toolbar toolBar;
    public PessoaJuridicaCadastroNovo pessoaJuridica;
    /**
     * Whether the logged-in user has a MEI. It is false when the intent lacks the extra, and it is
     * handed to the shared header filler.
     */
    public boolean possuiMei = false;
    /**
     * Day/month/year pattern applied to each period's start and end dates.
     */
    public SimpleDateFormat formatoData = new SimpleDateFormat("dd/MM/yyyy");

    @Override
    public void attachBaseContext(Context base) {
        // Wraps the base context in the application's locale before the activity uses it, so
        // strings and layouts resolve in the chosen language.
        super.attachBaseContext(MEIApplication.localeManager.setLocale(base));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_simei);

        toolBar = findViewById(R.id.myToolBar);
        setSupportActionBar(toolBar);
        toolBar.setTitleTextColor(getResources().getColor(R.color.toolbar_icone_tint));
        toolBar.setNavigationIcon(R.drawable.ic_action_back);
        toolBar.setNavigationOnClickListener(view -> onBackPressed());
        setTitle(getString(R.string.actionbar_title_info_simei));

        pessoaJuridica = getIntent().getParcelableExtra(PessoaJuridicaCadastroNovo.PJ);
        possuiMei = getIntent().getBooleanExtra(PessoaJuridicaCadastroNovo.USUARIO_LOGADO_POSSUI_MEI, false);

        // Without the company extra, the layout stays as inflated and neither the header nor the
        // data is filled.
        if (pessoaJuridica != null) {
            CNPJActivity.preencherCabecalho(this, pessoaJuridica, possuiMei);
            preencherDados();
        }
    }

    private void preencherDados() {
        exibir(R.id.text_situacao_simei, pessoaJuridica.situacaoSimei);
        exibir(R.id.text_situacao_simples_nacional, pessoaJuridica.situacaoSimplesNacional);

        // A period without an end date is the current option (as in DashboardAdapter).
        List<String> periodos = new ArrayList<>();
        if (pessoaJuridica.periodosOpcao != null) {
            for (PeriodoOpcao periodo : pessoaJuridica.periodosOpcao) {
                // A period with no end date uses the open-period string with one date; otherwise
                // the closed string gets both dates. A missing start date formats as an empty
                // string.
                periodos.add(periodo.dataFinal == null
                        ? getString(R.string.periodo_opcao_aberto, formatar(periodo.dataInicial))
                        : getString(R.string.periodo_opcao_fechado, formatar(periodo.dataInicial), formatar(periodo.dataFinal)));
            }
        }
        // Periods are joined one per line. With no periods the joined text is empty, so exibir
        // shows the not-informed text.
        exibir(R.id.text_periodos_opcao, TextUtils.join("\n", periodos));

        IncidenciaTributaria incidencia = pessoaJuridica.incidenciaTributaria;
        // The whole incidence line depends only on the total. A missing incidence or total shows
        // not-informed; otherwise all four amounts are formatted by Moeda.mascaraDinheiro.
        exibir(R.id.text_incidencia_tributaria, incidencia == null || incidencia.valorTotalDevido == null ? null
                : getString(R.string.incidencia_tributaria,
                Moeda.mascaraDinheiro(incidencia.valorINSS),
                Moeda.mascaraDinheiro(incidencia.valorICMS),
                Moeda.mascaraDinheiro(incidencia.valorISS),
                Moeda.mascaraDinheiro(incidencia.valorTotalDevido)));
    }

    private String formatar(Calendar data) {
        return data != null ? formatoData.format(data.getTime()) : "";
    }

    /**
     * Callers pass null to mean no data, because null and empty both become the not-informed
     * string.
     */
    private void exibir(int id, String valor) {
        ((TextView) findViewById(id)).setText(TextUtils.isEmpty(valor) ? getString(R.string.dado_nao_informado) : valor);
    }
}
