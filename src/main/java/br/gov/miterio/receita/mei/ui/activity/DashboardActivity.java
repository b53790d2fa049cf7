package br.gov.miterio.receita.mei.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import br.gov.miterio.receita.mei.BuildConfig;
import br.gov.miterio.receita.mei.R;
import br.gov.miterio.receita.mei.model.AnoCalendarioApuracao;
import br.gov.miterio.receita.mei.model.OpcaoDebAuto;
import br.gov.miterio.receita.mei.model.Pendencias;
import br.gov.miterio.receita.mei.model.PessoaJuridicaCadastroNovo;
import br.gov.miterio.receita.mei.model.QrcodeCCMEI;
import br.gov.miterio.receita.mei.model.ws.RestituicaoDasnSimeiAnoRetorno;
import br.gov.miterio.receita.mei.ui.MEIApplication;
import br.gov.miterio.receita.mei.ui.fragment.BuscaCNPJFragment;
import br.gov.miterio.receita.mei.ui.fragment.DashboardFragment;
import br.gov.miterio.receita.mei.util.GovBR;
import br.gov.miterio.receita.rfb.exception.AmbienteIndisponivelException;
import br.gov.miterio.receita.rfb.exception.CNPJInvalidoException;
import br.gov.miterio.receita.rfb.exception.CNPJNaoInformadoException;
import br.gov.miterio.receita.rfb.exception.ErroGenericoServidorException;
import br.gov.miterio.receita.rfb.exception.NenhumRegistroEncontradoException;
import br.gov.miterio.receita.rfb.exception.NoNetworkException;
import br.gov.miterio.receita.rfb.exception.ParametrosInformadosNaoInformadosException;
import br.gov.miterio.receita.rfb.exception.TimeoutException;
import br.gov.miterio.receita.rfb.exception.UsuarioSemPermissaoDeAcessoException;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.List;

/**
 * Host of the CNPJ search (BuscaCNPJFragment) and of a company's dashboard (DashboardFragment).
 * Reads the extras of the home screen: "pj_parcelable" (the signed-in user's own MEI, already
 * loaded) opens the dashboard, otherwise the search opens; "cnpj_deep_link" opens the search,
 * which searches it at once.
 * The fragments share the company and its loaded statuses through the public fields.
 */
public class DashboardActivity extends AppCompatActivity {

    public PessoaJuridicaCadastroNovo pessoa;
    public boolean usuarioLogadoPossuiMei;
    public String cpfLogado;
    public String cnpjLogado;
    public String cnpjDeepLink;
    public GovBR govBR;

    public boolean atualizarStatusDebAuto;
    public boolean consultouCnpj;
    public boolean declaracaoTransmitida;
    public int qtdPedidosRestituicao;
    public List<OpcaoDebAuto> debitoAutomatico;
    public AnoCalendarioApuracao apuracaoAnoCorrente;
    public Pendencias pendencias;
    public QrcodeCCMEI ccmei;
    public String urlAlteracaoMei;

    public ProgressDialog dialog;
    public View buttonPesquisar;
    protected Toolbar toolBar;
    private boolean painelDaPesquisa;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(MEIApplication.localeManager.setLocale(base));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        govBR = new GovBR(this);
        cpfLogado = govBR.getCpf();
        cnpjLogado = govBR.getCnpjUsuarioLogado();

        initToolBar();

        usuarioLogadoPossuiMei = getIntent().getBooleanExtra(PessoaJuridicaCadastroNovo.USUARIO_LOGADO_POSSUI_MEI, false);
        pessoa = getIntent().getParcelableExtra(PessoaJuridicaCadastroNovo.PJ);
        cnpjDeepLink = getIntent().getStringExtra(PessoaJuridicaCadastroNovo.CNPJ_DEEP_LINK);

        if (savedInstanceState != null) {
            // Restored fragments come back by themselves; the dashboard needs its company first.
            pessoa = savedInstanceState.getParcelable(PessoaJuridicaCadastroNovo.PJ);
        } else if (pessoa != null && TextUtils.isEmpty(cnpjDeepLink)) {
            painelDaPesquisa = true;
            exibirFragmento(new DashboardFragment());
        } else {
            exibirFragmento(new BuscaCNPJFragment());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The search fragment reads the deep link while its view is created, inside super.onStart.
        // It is used once: later searches take the typed CNPJ.
        cnpjDeepLink = null;
        getIntent().removeExtra(PessoaJuridicaCadastroNovo.CNPJ_DEEP_LINK);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(PessoaJuridicaCadastroNovo.PJ, pessoa);
    }

    private void initToolBar() {
        toolBar = findViewById(R.id.myToolBar);
        setSupportActionBar(toolBar);
        toolBar.setTitleTextColor(getResources().getColor(R.color.toolbar_icone_tint));
        toolBar.setNavigationIcon(R.drawable.ic_action_back);
        toolBar.setNavigationOnClickListener(view -> onBackPressed());

        setTitle(getString(R.string.actionbar_title_dashboard));
    }

    private void exibirFragmento(Fragment fragmento) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragmento).commit();
    }

    /**
     * Back from the dashboard of the user's own MEI or of a searched company shows a new, empty
     * search (a restored search field of 14 characters would search again at once); otherwise the
     * screen closes.
     */
    @Override
    public void onBackPressed() {
        if (painelDaPesquisa && getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof DashboardFragment) {
            painelDaPesquisa = false;
            exibirFragmento(new BuscaCNPJFragment());
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shows the dashboard of the company found by the search. The statuses of the previous company
     * are replaced, so the header card queries the new CNPJ again.
     */
    public void exibeListaServicos(PessoaJuridicaCadastroNovo pessoa, AnoCalendarioApuracao apuracao, List pedidos, RestituicaoDasnSimeiAnoRetorno restituicao) {
        this.pessoa = pessoa;
        this.apuracaoAnoCorrente = apuracao;
        this.qtdPedidosRestituicao = pedidos != null ? pedidos.size() : 0;
        this.declaracaoTransmitida = restituicao != null && Boolean.TRUE.equals(restituicao.getTransmitida());
        this.pendencias = pessoa.pendencias;
        this.debitoAutomatico = pessoa.debitoAutomatico;
        this.ccmei = pessoa.ccmei;
        this.consultouCnpj = false;
        // The green header and the data of the signed-in MEI belong to the user's own CNPJ only.
        this.usuarioLogadoPossuiMei = !cnpjLogado.isEmpty() && cnpjLogado.equals(pessoa.cnpj);
        painelDaPesquisa = true;
        exibirFragmento(new DashboardFragment());
    }

    /**
     * Loads the link of the "Atualizar" button of the CCMEI message from Remote Config.
     */
    public void initStrings() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.fetchAndActivate().addOnCompleteListener(this, task -> urlAlteracaoMei = remoteConfig.getValue(BuildConfig.ALTERACAO_MEI).asString());
    }

    /**
     * Also called from the background tasks: the dialog is closed on the main thread.
     */
    public void dismissProgressDialog() {
        runOnUiThread(() -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });
    }

    public void exibirMensagem(CharSequence mensagem) {
        mostrarAlerta(mensagem, null);
    }

    public void exibirMensagem(String mensagem, DialogInterface.OnClickListener aoConfirmar) {
        mostrarAlerta(mensagem, aoConfirmar);
    }

    private void mostrarAlerta(CharSequence mensagem, DialogInterface.OnClickListener aoConfirmar) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.alertDialogTitle));
        builder.setPositiveButton(getString(R.string.alertDialogButtonPositive), aoConfirmar);
        builder.setMessage(mensagem);
        builder.create().show();
    }

    /**
     * Shows the message of a known exception type. Also called from the background tasks: the
     * dialog is built on the main thread.
     */
    public void tratarExcecao(Exception e) {
        runOnUiThread(() -> exibirMensagem(mensagemDaExcecao(e)));
    }

    private String mensagemDaExcecao(Exception e) {
        if (e instanceof AmbienteIndisponivelException) {
            return getString(R.string.Erro99);
        } else if (e instanceof NenhumRegistroEncontradoException) {
            return getString(R.string.cnpjNaoConsta);
        } else if (e instanceof ParametrosInformadosNaoInformadosException) {
            return getString(R.string.Erro01);
        } else if (e instanceof UsuarioSemPermissaoDeAcessoException) {
            return getString(R.string.Erro02);
        } else if (e instanceof NoNetworkException) {
            return getString(R.string.erroSemConexao);
        } else if (e instanceof TimeoutException) {
            return getString(R.string.erroTimeout);
        } else if (e instanceof CNPJInvalidoException) {
            return getString(R.string.cnpjInvalido);
        } else if (e instanceof CNPJNaoInformadoException) {
            return getString(R.string.cnpjNaoInformado);
        } else if (e instanceof ErroGenericoServidorException) {
            return e.getMessage();
        }
        return "Ocorreu um erro não previsto ou o seu dispositivo está sem Internet.";
    }
}
