/*
 * Robolectric tests of the start screen's paths: launcher to splash to start screen, signing in
 * with the biometric question declined, a deep link whose cnpj reaches the dashboard, a stored
 * session held back until biometric authentication, and a server minimum version that blocks the
 * app. The helpers aguardar, proxima and aguardarInicio drive the main looper through
 * Espera.esperar and scan the intents each activity started. The test then builds the next
 * activity from that intent, as the system would. Every test relies on the local server started in
 * @BeforeClass and on the data it serves.
 */
package br.gov.miterio.receita.mei.ui.activity;

import static br.gov.miterio.receita.mei.util.Espera.esperar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import br.gov.miterio.receita.mei.R;
import br.gov.miterio.receita.mei.model.PessoaJuridicaCadastroNovo;
import br.gov.miterio.receita.mei.ui.MEIApplication;
import br.gov.miterio.receita.mei.util.ConstantesApp;
import br.gov.miterio.receita.mei.util.GovBR;
import br.gov.miterio.receita.mei.util.ServidorLocal;
import br.gov.miterio.receita.stubs.server.DadosMei;

@RunWith(RobolectricTestRunner.class)
public class TelaInicialActivityTest {

    private Application app;

    @BeforeClass
    public static void iniciarServidor() throws Exception {
        // Must run before anything loads ConstantesApp, because ServidorLocal points the app's
        // URLs at the local server and throws if ConstantesApp was loaded first.
        ServidorLocal.iniciar();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void inicio_doLauncherPelaSplashChegaATelaInicial() {
        // The storage permissions listed by MEIApplication are granted up front, so the launch
        // does not depend on a permission request.
        shadowOf(app).grantPermissions(MEIApplication.getStoragePermissions());
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Checks the manifest: the package's launch intent must name SplashActivity.
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();

        // Polls until the splash has started an intent for TelaInicialActivity. That intent is
        // then used to build the start screen as the system would.
        Intent inicial = aguardarInicio(splash, TelaInicialActivity.class);
        assertTrue(splash.isFinishing());
        TelaInicialActivity tela = Robolectric.buildActivity(TelaInicialActivity.class, inicial).setup().get();
        // The entry button becomes visible only after the screen's background work. In
        // versaoAntiga it stays GONE, so visibility here shows the checks passed.
        aguardar(() -> tela.buttonEntrar.getVisibility() == View.VISIBLE);
    }

    @Test
    public void entrar_abreDashboardComOMeiDoUsuario() {
        TelaInicialActivity tela = Robolectric.buildActivity(TelaInicialActivity.class).setup().get();
        aguardar(() -> tela.buttonEntrar.getVisibility() == View.VISIBLE);

        tela.buttonEntrar.performClick();
        // Depois da entrada, a Biometria pergunta uma vez (o aparelho do Robolectric tem biometria).
        String pergunta = app.getString(R.string.alertDialogBiometria);
        // Both conditions are needed: a dialog must exist and carry exactly the biometric
        // question, not some other dialog raised on the way.
        aguardar(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && pergunta.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        // Declining the biometric question is what lets the flow go on to the dashboard without a
        // prompt.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        Intent dashboard = aguardarInicio(tela, DashboardActivity.class);
        // The default true makes a missing key fail too, so this proves the refusal was stored as
        // false.
        assertFalse(MEIApplication.getPreferences().getBoolean(ConstantesApp.AUTH_BIOMETRIC, true));
        // The dashboard's PJ extra must belong to the signed-in user's cnpj and come with its
        // option periods.
        String cnpj = tela.govBR.getCnpjUsuarioLogado();
        assertFalse(cnpj.isEmpty());
        assertTrue(dashboard.getBooleanExtra(PessoaJuridicaCadastroNovo.USUARIO_LOGADO_POSSUI_MEI, false));
        PessoaJuridicaCadastroNovo pj = dashboard.getParcelableExtra(PessoaJuridicaCadastroNovo.PJ);
        assertEquals(cnpj, pj.cnpj);
        assertFalse(pj.periodosOpcao.isEmpty());
        // Without a deep link the dashboard gets no CNPJ_DEEP_LINK extra.
        assertNull(dashboard.getStringExtra(PessoaJuridicaCadastroNovo.CNPJ_DEEP_LINK));
    }

    @Test
    public void deepLink_cnpjChegaAoDashboardPelaSessaoGuardadaSemBiometria() throws Exception {
        // Signs in first and turns biometrics off, so the start screen finds a stored session and
        // goes on without asking.
        new GovBR(null).entrar();
        MEIApplication.getPreferences().edit().putBoolean(ConstantesApp.AUTH_BIOMETRIC, false).apply();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("mei://consulta?cnpj=11222333000181"));
        // Checks that the manifest sends this VIEW link to DeepLinkActivity.
        assertEquals(DeepLinkActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);

        DeepLinkActivity deepLink = Robolectric.buildActivity(DeepLinkActivity.class, link).setup().get();
        // DeepLinkActivity hands over to the start screen rather than opening the dashboard
        // itself.
        Intent inicial = aguardarInicio(deepLink, TelaInicialActivity.class);
        TelaInicialActivity tela = Robolectric.buildActivity(TelaInicialActivity.class, inicial).setup().get();

        Intent dashboard = aguardarInicio(tela, DashboardActivity.class);
        // The cnpj query parameter of the link arrives at the dashboard unchanged, as
        // CNPJ_DEEP_LINK.
        assertEquals("11222333000181", dashboard.getStringExtra(PessoaJuridicaCadastroNovo.CNPJ_DEEP_LINK));
    }

    @Test
    public void sessaoGuardadaComBiometria_abreODashboardSoDepoisDaAutenticacao() throws Exception {
        new GovBR(null).entrar();
        MEIApplication.getPreferences().edit().putBoolean(ConstantesApp.AUTH_BIOMETRIC, true).apply();
        ShadowBiometricManager biometricManager = Shadow.extract(app.getSystemService(BiometricManager.class));
        // Without this, the shadow BiometricManager would not report that biometrics are
        // available, and no prompt would be expected.
        biometricManager.setCanAuthenticate(true);

        TelaInicialActivity tela = Robolectric.buildActivity(TelaInicialActivity.class).setup().get();
        aguardar(() -> ShadowBiometricPrompt.getCurrentPrompt() != null);
        // While the prompt is open, no dashboard intent may have been started. proxima drains the
        // started intents and returns null.
        assertNull(proxima(tela, DashboardActivity.class));

        // Only a successful authentication of the current prompt lets the dashboard start.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        aguardarInicio(tela, DashboardActivity.class);
    }

    @Test
    public void versaoAntiga_mostraAMensagemEALojaENaoSegue() throws Exception {
        // iniciar returns the already running server, and its data object is changed in place. The
        // finally block restores it because the same server serves every later test.
        DadosMei dados = ServidorLocal.iniciar().getDados();
        String versaoMinima = dados.versaoMinima;
        // A minimum of 99.0 makes the app's version count as old, and the dialog message is
        // expected to quote it.
        dados.versaoMinima = "99.0";
        try {
            TelaInicialActivity tela = Robolectric.buildActivity(TelaInicialActivity.class).setup().get();
            aguardar(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(shadowOf(dialog).getMessage().toString().contains("99.0"));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling the looper lets the click's work run, so the store intent is recorded before
            // it is read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent loja = shadowOf(tela).getNextStartedActivity();
            assertEquals("market://details?id=" + app.getPackageName(), loja.getDataString());
            // Nothing may follow the store intent, and the entry button stays hidden.
            assertNull(shadowOf(tela).getNextStartedActivity());
            assertEquals(View.GONE, tela.buttonEntrar.getVisibility());
        } finally {
            dados.versaoMinima = versaoMinima;
        }
    }

    /** Runs the main looper, 100 ms of clock at a time, and lets background threads work until the condition holds. */
    private static void aguardar(BooleanSupplier condicao) {
        // Each round moves the clock 100 ms, so posted delayed work also gets to run.
        esperar(condicao, Duration.ofMillis(100));
    }

    /** The next intent the activity started for the given screen; others (the store) are passed over. */
    private static Intent proxima(Activity activity, Class<? extends Activity> tela) {
        Intent intent;
        // getNextStartedActivity removes each intent it returns, so intents for other screens are
        // consumed and will not be seen by a later call.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(tela.getName())) {
                return intent;
            }
        }
        return null;
    }

    private static Intent aguardarInicio(Activity activity, Class<? extends Activity> tela) {
        // A one-element array lets the lambda store the intent it found, since it cannot assign a
        // local variable.
        Intent[] iniciada = new Intent[1];
        aguardar(() -> (iniciada[0] = proxima(activity, tela)) != null);
        return iniciada[0];
    }
}
