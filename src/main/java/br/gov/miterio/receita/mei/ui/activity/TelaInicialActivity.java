/*
 * Runs the app's entry screen. onCreate sets up gov.br login and biometrics, starts a Remote
 * Config fetch for the banner and phrase, and checks the app version on a background thread. Only
 * when that check does not report an old version does prosseguir show the login button and, for a
 * stored session, open the dashboard, optionally behind the biometric check. A button login and a
 * stored session both end in abrirDashboard, which looks up the user's MEI data on a worker thread
 * and starts DashboardActivity with the result and any pending deep-link CNPJ. The one progress
 * dialog field wraps each background step.
 */
package br.gov.miterio.receita.mei.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import br.gov.miterio.receita.mei.BuildConfig;
import br.gov.miterio.receita.mei.R;
import br.gov.miterio.receita.mei.exception.VersaoAntigaException;
import br.gov.miterio.receita.mei.model.PessoaJuridicaCadastroNovo;
import br.gov.miterio.receita.mei.model.TelaInicial;
import br.gov.miterio.receita.mei.model.ws.AppMeiDadosSimeiWS;
import br.gov.miterio.receita.mei.ui.MEIApplication;
import br.gov.miterio.receita.mei.util.Avaliacao;
import br.gov.miterio.receita.mei.util.Biometria;
import br.gov.miterio.receita.mei.util.ConstantesApp;
import br.gov.miterio.receita.mei.util.GovBR;
import br.gov.miterio.receita.mei.util.URLConnectionUtil;
import br.gov.miterio.receita.rfb.util.PlayStoreUtil;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;

/**
 * Tela inicial: verifica a versão do aplicativo, mostra o banner e a frase do Remote Config e
 * leva à entrada com gov.br. Uma sessão guardada é reaberta, atrás da biometria quando o usuário
 * optou por ela. Em seguida abre o DashboardActivity. O extra "cnpj" (DeepLinkActivity) segue
 * para o dashboard como "cnpj_deep_link".
 */
public class TelaInicialActivity extends AppCompatActivity {

    /**
     * Log tag for version, login and SIMEI lookup errors.
     */
    public static final String TAG = TelaInicialActivity.class.getSimpleName();

    public GovBR govBR;
    public Biometria biometria;
    public FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Holds the last dialog opened by mostrarProgresso; esconderProgresso closes only that one.
     */
    public ProgressDialog dialog;
    /**
     * CNPJ from the "cnpj" extra. It is forwarded to the dashboard on the first start and then
     * cleared.
     */
    public String cnpjDeepLink;
    public Button buttonEntrar;
    public ImageView imageBanner;
    public TextView textFrase;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(MEIApplication.localeManager.setLocale(base));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tela_inicial);
        cnpjDeepLink = getIntent().getStringExtra("cnpj");
        govBR = new GovBR(this);
        biometria = new Biometria(this);
        biometria.configBiometria();

        imageBanner = findViewById(R.id.image_banner);
        textFrase = findViewById(R.id.textview_frase);
        buttonEntrar = findViewById(R.id.button_entrar_govbr);
        // The button is made visible by prosseguir once the version has been accepted.
        buttonEntrar.setOnClickListener(this::aoClicarEntrar);

        // The Remote Config fetch and the version check run at the same time, so the banner and
        // phrase may arrive before or after the login flow continues.
        initFirebaseRemoteConfig();
        validarVersao();
    }

    public void initFirebaseRemoteConfig() {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // A zero minimum fetch interval fetches fresh values on every launch instead of reusing
        // cached ones. The 5 second timeout bounds how long a slow network delays the banner.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(0)
                .setFetchTimeoutInSeconds(5)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        // Passing the activity ties the listener to its lifecycle, so the callback is not
        // delivered after the activity stops.
        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(this, this::onRemoteConfigFetched);
    }

    public final void onRemoteConfigFetched(@NonNull Task<Boolean> task) {
        if (task.isSuccessful()) {
            // Gson maps the JSON value stored under the BuildConfig.TELA_INICIAL key onto
            // TelaInicial. When the result is null, the banner and phrase stay as in the layout.
            TelaInicial telaInicial = new Gson().fromJson(mFirebaseRemoteConfig.getValue(BuildConfig.TELA_INICIAL).asString(), TelaInicial.class);
            if (telaInicial != null) {
                if (!TextUtils.isEmpty(telaInicial.banner)) {
                    // Sem a imagem do banner, fica a imagem padrão.
                    imageBanner.setVisibility(View.VISIBLE);
                    // If the image fails to load, Glide shows the bundled default banner drawable.
                    Glide.with(this).load(telaInicial.banner).error(R.drawable.banner_tela_inicial).into(imageBanner);
                }
                textFrase.setText(telaInicial.frase);
                // An empty phrase hides the text view instead of leaving a blank gap.
                textFrase.setVisibility(TextUtils.isEmpty(telaInicial.frase) ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Verificação de versão, fora da thread principal. Versão antiga: mensagem e loja, e a tela
     * não segue. Outras falhas (sem rede, serviço fora) não impedem o uso.
     */
    public final void validarVersao() {
        new Thread(() -> {
            try {
                // Network code runs on this worker thread. An old version is signalled by
                // VersaoAntigaException.
                URLConnectionUtil.validarVersao();
            } catch (VersaoAntigaException e) {
                runOnUiThread(() -> exibirVersaoAntiga(e.getMessage()));
                // Returning here keeps prosseguir from running, so the login flow is never offered
                // on an old version.
                return;
            } catch (Exception e) {
                // Any other failure is only logged and falls through to prosseguir.
                Log.e(TAG, "Versão: " + e.getMessage());
            }
            runOnUiThread(this::prosseguir);
        }).start();
    }

    /**
     * Shows a dialog that cannot be cancelled. Its only button opens the store page for this
     * application id. The message is the exception text when there is one, otherwise the default
     * old-version string, and prosseguir is never reached afterwards.
     */
    public final void exibirVersaoAntiga(String mensagem) {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.alertDialogTitle))
                .setMessage(TextUtils.isEmpty(mensagem) ? getString(R.string.tela_inicial_versao_antiga) : mensagem)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.tela_inicial_atualizar),
                        (d, which) -> PlayStoreUtil.chamarPlayStore(this, BuildConfig.APPLICATION_ID))
                .show();
    }

    /**
     * Versão aceita: pede a avaliação do aplicativo e reabre a sessão guardada, ou libera a
     * entrada com gov.br.
     */
    public final void prosseguir() {
        // The worker thread may finish after the user has left, so nothing is shown or started
        // from a finishing activity.
        if (isFinishing()) {
            return;
        }
        Avaliacao.avaliarAplicativo(this);
        buttonEntrar.setVisibility(View.VISIBLE);
        if (govBR.isLogado()) {
            // The AUTH_BIOMETRIC preference (false by default) decides whether reopening a stored
            // session goes through biometria.verificarUsoBiometria, with abrirDashboard as the
            // callback, or straight to the dashboard.
            if (MEIApplication.getPreferences().getBoolean(ConstantesApp.AUTH_BIOMETRIC, false)) {
                biometria.verificarUsoBiometria(this::abrirDashboard);
            } else {
                abrirDashboard();
            }
        }
    }

    public final void aoClicarEntrar(View v) {
        mostrarProgresso();
        new Thread(() -> {
            try {
                // The gov.br login runs on this worker thread, and every UI update is posted back
                // with runOnUiThread.
                govBR.entrar();
                runOnUiThread(() -> {
                    esconderProgresso();
                    // Pergunta uma vez se o usuário quer usar a biometria nas próximas aberturas.
                    biometria.verificarUsoBiometria(this::abrirDashboard);
                });
            } catch (Exception e) {
                // Any login failure is logged and shown as a generic error, and the button stays
                // available to retry.
                Log.e(TAG, "gov.br: " + e.getMessage());
                runOnUiThread(() -> {
                    esconderProgresso();
                    new AlertDialog.Builder(this)
                            .setTitle(getString(R.string.alertDialogTitle))
                            .setMessage(getString(R.string.tela_inicial_erro_entrar))
                            .setPositiveButton(getString(R.string.tela_inicial_ok), null)
                            .show();
                });
            }
        }).start();
    }

    /**
     * Consulta, fora da thread principal, o MEI do usuário logado (como a pesquisa de CNPJ) e abre
     * o dashboard. Sem MEI, ou se a consulta não der certo, o dashboard abre na pesquisa de CNPJ.
     */
    public final void abrirDashboard() {
        mostrarProgresso();
        // The CNPJ is read on the main thread before the worker starts. An empty CNPJ skips the
        // lookup entirely.
        final String cnpj = govBR.getCnpjUsuarioLogado();
        new Thread(() -> {
            PessoaJuridicaCadastroNovo pessoa = null;
            if (!cnpj.isEmpty()) {
                try {
                    AppMeiDadosSimeiWS dadosSimei = URLConnectionUtil.obterDadosSimei(cnpj, govBR.getAccessToken());
                    if (dadosSimei != null) {
                        PessoaJuridicaCadastroNovo consultada = new PessoaJuridicaCadastroNovo();
                        consultada.cnpj = cnpj;
                        dadosSimei.dePara(consultada);
                        // The message return code takes precedence over the general return code
                        // when it is present.
                        String codigo = dadosSimei.codigoMensagemRetorno == null ? dadosSimei.codigoRetorno : dadosSimei.codigoMensagemRetorno;
                        // A result is kept only when the code is null or "00000" and there is at
                        // least one option period. For example, code "00000" with no periods
                        // leaves pessoa null, and the dashboard opens on the CNPJ search.
                        if ((codigo == null || codigo.equals("00000")) && !consultada.periodosOpcao.isEmpty()) {
                            pessoa = consultada;
                        }
                    }
                } catch (Exception e) {
                    // A failed lookup is only logged, and the dashboard still opens with pessoa
                    // null.
                    Log.e(TAG, "SIMEI: " + e.getMessage());
                }
            }
            final PessoaJuridicaCadastroNovo pj = pessoa;
            // The possuiMei flag reflects only whether the user has a CNPJ, not whether the lookup
            // returned data.
            runOnUiThread(() -> iniciarDashboard(!cnpj.isEmpty(), pj));
        }).start();
    }

    /**
     * Closes the progress dialog and starts DashboardActivity. The PJ extra is added only when a
     * lookup produced a company, so the dashboard must handle its absence.
     */
    public final void iniciarDashboard(boolean possuiMei, PessoaJuridicaCadastroNovo pessoa) {
        esconderProgresso();
        Intent intent = new Intent(this, DashboardActivity.class);
        intent.putExtra(PessoaJuridicaCadastroNovo.USUARIO_LOGADO_POSSUI_MEI, possuiMei);
        if (pessoa != null) {
            intent.putExtra(PessoaJuridicaCadastroNovo.PJ, pessoa);
        }
        intent.putExtra(PessoaJuridicaCadastroNovo.CNPJ_DEEP_LINK, cnpjDeepLink);
        // O CNPJ do deep link é pesquisado uma vez só.
        cnpjDeepLink = null;
        startActivity(intent);
    }

    public final void mostrarProgresso() {
        // Indeterminate dialog; its reference is stored so esconderProgresso can close it.
        dialog = ProgressDialog.show(this, getString(R.string.alertDialogTitle), getString(R.string.alertDialogProcessando), true);
    }

    public final void esconderProgresso() {
        // Does nothing when no dialog was shown or it is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
