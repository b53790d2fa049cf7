package br.gov.miterio.receita.mei.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBiometricPrompt;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import br.gov.miterio.receita.mei.ServidorTeste;
import br.gov.miterio.receita.mei.model.PessoaJuridicaCadastroNovo;
import br.gov.miterio.receita.mei.ui.MEIApplication;
import br.gov.miterio.receita.mei.util.ConstantesApp;
import br.gov.miterio.receita.mei.util.GovBR;

@RunWith(RobolectricTestRunner.class)
public class TelaInicialActivityTest {

    private Application app;

    @Before
    public void setUp() {
        ServidorTeste.iniciar();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void inicio_doLauncherPelaSplashChegaATelaInicial() {
        shadowOf(app).grantPermissions(MEIApplication.getStoragePermissions());
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();

        Intent inicial = aguardarInicio(splash, TelaInicialActivity.class);
        assertTrue(splash.isFinishing());
        TelaInicialActivity tela = Robolectric.buildActivity(TelaInicialActivity.class, inicial).setup().get();
        aguardar(() -> tela.buttonEntrar.getVisibility() == View.VISIBLE);
    }

    @Test
    public void entrar_abreDashboardComOMeiDoUsuario() {
        TelaInicialActivity tela = Robolectric.buildActivity(TelaInicialActivity.class).setup().get();
        aguardar(() -> tela.buttonEntrar.getVisibility() == View.VISIBLE);

        tela.buttonEntrar.performClick();

        Intent dashboard = aguardarInicio(tela, DashboardActivity.class);
        String cnpj = tela.govBR.getCnpjUsuarioLogado();
        assertFalse(cnpj.isEmpty());
        assertTrue(dashboard.getBooleanExtra(PessoaJuridicaCadastroNovo.USUARIO_LOGADO_POSSUI_MEI, false));
        PessoaJuridicaCadastroNovo pj = dashboard.getParcelableExtra(PessoaJuridicaCadastroNovo.PJ);
        assertEquals(cnpj, pj.cnpj);
        assertFalse(pj.periodosOpcao.isEmpty());
        assertNull(dashboard.getStringExtra(PessoaJuridicaCadastroNovo.CNPJ_DEEP_LINK));
    }

    @Test
    public void deepLink_cnpjChegaAoDashboardPelaSessaoGuardadaSemBiometria() throws Exception {
        new GovBR(null).entrar();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("mei://consulta?cnpj=11222333000181"));
        assertEquals(DeepLinkActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);

        DeepLinkActivity deepLink = Robolectric.buildActivity(DeepLinkActivity.class, link).setup().get();
        Intent inicial = aguardarInicio(deepLink, TelaInicialActivity.class);
        TelaInicialActivity tela = Robolectric.buildActivity(TelaInicialActivity.class, inicial).setup().get();

        Intent dashboard = aguardarInicio(tela, DashboardActivity.class);
        assertEquals("11222333000181", dashboard.getStringExtra(PessoaJuridicaCadastroNovo.CNPJ_DEEP_LINK));
    }

    @Test
    public void sessaoGuardadaComBiometria_abreODashboardSoDepoisDaAutenticacao() throws Exception {
        new GovBR(null).entrar();
        MEIApplication.getPreferences().edit().putBoolean(ConstantesApp.AUTH_BIOMETRIC, true).apply();
        BiometricManager biometricManager = app.getSystemService(BiometricManager.class);
        shadowOf(biometricManager).setCanAuthenticate(true);
        shadowOf(biometricManager).setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_WEAK);

        TelaInicialActivity tela = Robolectric.buildActivity(TelaInicialActivity.class).setup().get();
        aguardar(() -> ShadowBiometricPrompt.getCurrentPrompt() != null);
        assertNull(shadowOf(tela).getNextStartedActivity());

        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        aguardarInicio(tela, DashboardActivity.class);
    }

    @Test
    public void versaoAntiga_mostraAMensagemEALojaENaoSegue() throws Exception {
        // TODO: make the replacement server refuse the version
        TelaInicialActivity tela = Robolectric.buildActivity(TelaInicialActivity.class).setup().get();
        aguardar(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, tela.buttonEntrar.getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent loja = shadowOf(tela).getNextStartedActivity();
        assertNotNull(loja);
        assertTrue(loja.getData().toString().contains(app.getPackageName()));
    }

    /** Runs the main looper, and lets background threads work, until the condition holds. */
    private static void aguardar(BooleanSupplier condicao) {
        for (int i = 0; i < 250 && !condicao.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(condicao.getAsBoolean());
    }

    /** Waits for the activity to start the given screen; other started intents (the store) are passed over. */
    private static Intent aguardarInicio(Activity activity, Class<? extends Activity> tela) {
        Intent[] iniciada = new Intent[1];
        aguardar(() -> {
            Intent intent;
            while (iniciada[0] == null && (intent = shadowOf(activity).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(tela.getName())) {
                    iniciada[0] = intent;
                }
            }
            return iniciada[0] != null;
        });
        return iniciada[0];
    }
}
