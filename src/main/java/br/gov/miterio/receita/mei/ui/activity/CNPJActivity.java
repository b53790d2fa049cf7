/*
 * Shows a company's registration data on a read-only screen. onCreate reads the company and the
 * own-MEI flag from the intent, then fills the header card and the detail fields. The static
 * header routine is also called from another screen, so it touches only views found through the
 * activity it is given. Each detail field goes through one helper that replaces an empty or null
 * value with the "not informed" text.
 */
package br.gov.miterio.receita.mei.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import br.gov.miterio.receita.mei.R;
import br.gov.miterio.receita.mei.model.AtividadeEconomica;
import br.gov.miterio.receita.mei.model.PessoaJuridicaCadastroNovo;
import br.gov.miterio.receita.mei.ui.MEIApplication;
import br.gov.miterio.receita.rfb.util.CNPJ;

import java.util.ArrayList;
import java.util.List;

/**
 * Registration data of the company passed as "pj_parcelable", as PessoaJuridicaRetornoWS.update
 * put it there (DashboardFragment queries ConsultaCNPJ before opening this screen).
 */
public class CNPJActivity extends AppCompatActivity {

    protected Toolbar toolBar;
    public PessoaJuridicaCadastroNovo pessoaJuridica;
    /**
     * Defaults to false, so a missing extra gives the yellow header used for another company's
     * data.
     */
    public boolean possuiMei = false;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(MEIApplication.localeManager.setLocale(base));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cnpj);

        toolBar = findViewById(R.id.myToolBar);
        setSupportActionBar(toolBar);
        toolBar.setTitleTextColor(getResources().getColor(R.color.toolbar_icone_tint));
        toolBar.setNavigationIcon(R.drawable.ic_action_back);
        toolBar.setNavigationOnClickListener(view -> onBackPressed());
        setTitle(getString(R.string.actionbar_title_cnpj));

        pessoaJuridica = getIntent().getParcelableExtra(PessoaJuridicaCadastroNovo.PJ);
        possuiMei = getIntent().getBooleanExtra(PessoaJuridicaCadastroNovo.USUARIO_LOGADO_POSSUI_MEI, false);

        // Without the company extra nothing is filled, and the layout keeps its own texts.
        if (pessoaJuridica != null) {
            preencherCabecalho(this, pessoaJuridica, possuiMei);
            preencherDados();
        }
    }

    /**
     * Header card shared with InfoSimeiActivity: green with the account icon for the user's own
     * MEI, yellow otherwise. The favourite star is kept on the dashboard header only.
     */
    public static void preencherCabecalho(AppCompatActivity activity, PessoaJuridicaCadastroNovo pessoaJuridica, boolean possuiMei) {
        // The user's own MEI gets the green image and the account icon in place of the star. For
        // other companies the star is set to GONE, so it takes no space in the card.
        ImageView imageHeader = activity.findViewById(R.id.image_header);
        imageHeader.setImageDrawable(ContextCompat.getDrawable(activity, possuiMei ? R.drawable.detalhe_cabecalho_green : R.drawable.detalhe_cabecalho_yellow));
        ToggleButton estrelaFavoritos = activity.findViewById(R.id.estrela_favoritos);
        if (possuiMei) {
            estrelaFavoritos.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.account_circle));
        } else {
            estrelaFavoritos.setVisibility(View.GONE);
        }
        ((TextView) activity.findViewById(R.id.text_cnpj)).setText(CNPJ.formatar(pessoaJuridica.cnpj));
        ((TextView) activity.findViewById(R.id.text_nome)).setText(pessoaJuridica.nomeEmpresarial);
    }

    private void preencherDados() {
        exibir(R.id.text_nome_fantasia, pessoaJuridica.nomeFantasia);
        exibir(R.id.text_situacao_cadastral, pessoaJuridica.situacaoCadastral);
        exibir(R.id.text_natureza_juridica, pessoaJuridica.naturezaJuridica);
        exibir(R.id.text_capital_social, pessoaJuridica.capitalSocial);
        exibir(R.id.text_correio_eletronico, pessoaJuridica.correioEletronico);
        // Phones are shown one per line. A null list passes null, which exibir turns into the
        // placeholder.
        exibir(R.id.text_telefones, pessoaJuridica.telefones != null ? TextUtils.join("\n", pessoaJuridica.telefones) : null);

        String endereco = null;
        // The address is built only when there is a street; otherwise endereco stays null and the
        // placeholder shows. The complement and the postcode are each added on their own line when
        // present. For example, a street with a postcode and no complement gives two lines: the
        // map address, then the formatted CEP text.
        if (pessoaJuridica.endereco != null && !TextUtils.isEmpty(pessoaJuridica.endereco.logradouro)) {
            endereco = pessoaJuridica.endereco.obterEnderecoMapa();
            if (!TextUtils.isEmpty(pessoaJuridica.endereco.complemento)) {
                endereco += "\n" + pessoaJuridica.endereco.complemento;
            }
            if (!TextUtils.isEmpty(pessoaJuridica.endereco.cep)) {
                endereco += "\n" + getString(R.string.endereco_cep, pessoaJuridica.endereco.cep);
            }
        }
        exibir(R.id.text_endereco, endereco);

        exibir(R.id.text_atividade_principal, pessoaJuridica.cnaeprincipal);
        // Each secondary activity becomes "code - description" on its own line. With no activities
        // the join gives an empty string, which exibir also shows as the placeholder.
        List<String> atividades = new ArrayList<>();
        if (pessoaJuridica.atividadeEconomicas != null) {
            for (AtividadeEconomica atividade : pessoaJuridica.atividadeEconomicas) {
                atividades.add(atividade.codigoCNAE + " - " + atividade.descricao);
            }
        }
        exibir(R.id.text_atividades_secundarias, TextUtils.join("\n", atividades));
    }

    /**
     * An empty or null value shows the dado_nao_informado text, so no field is left blank.
     */
    private void exibir(int id, String valor) {
        ((TextView) findViewById(id)).setText(TextUtils.isEmpty(valor) ? getString(R.string.dado_nao_informado) : valor);
    }
}
