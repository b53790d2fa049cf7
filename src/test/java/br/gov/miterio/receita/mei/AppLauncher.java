package br.gov.miterio.receita.mei;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.biometrics.BiometricManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Map;

import br.gov.miterio.receita.mei.ui.MEIApplication;
import br.gov.miterio.receita.mei.util.FileProviderCache;
import br.gov.miterio.receita.mei.util.ServidorLocal;

/**
 * Starts the app in its host, Robolectric, the way Android does: the manifest's MAIN/LAUNCHER
 * intent resolved through the PackageManager, or the intent given by -Dapp.activity=CLASS (".x"
 * is relative to the package) or -Dapp.uri=URI (e.g. mei://consulta?cnpj=...), with extras
 * -Dapp.extra.NAME=VALUE ("true"/"false" give a boolean). The replacement server of stubs/server
 * runs and the app's settings point at it. Each started activity of the app is followed, and
 * -Dapp.click=ID taps that view on the screen reached and follows on; the last screen is printed (its visible texts and those of a dialog on it) and saved as
 * target/app-screen.png where Robolectric draws natively (x86_64 Linux).
 * Not a test (Surefire's default includes skip it):
 * mvn -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(AppLauncher.Host.class)
public class AppLauncher {

    /** Robolectric's runner, with native graphics where the native runtime draws (x86_64 Linux). */
    public static class Host extends RobolectricTestRunner {
        public Host(Class<?> classe) throws InitializationError {
            super(desenhoNativo(classe));
        }

        private static Class<?> desenhoNativo(Class<?> classe) {
            if (System.getProperty("os.name").startsWith("Linux") && System.getProperty("os.arch").matches("amd64|x86_64")) {
                System.getProperties().putIfAbsent("robolectric.graphicsMode", "NATIVE");
            }
            return classe;
        }
    }

    @BeforeClass
    public static void iniciarServidor() throws Exception {
        ServidorLocal.iniciar();
    }

    /**
     * The host as a device has it, for any run that starts the app this way: Download lies in the
     * external storage that file_paths' external-path names (FileProvider's roots, which it
     * caches, are taken anew), and each activity has its own context, with a display. The PDF
     * stand-ins (ShadowPdfDocument, ShadowPdfRenderer) come with every run (robolectric.properties).
     */
    public static void prepararHost() throws Exception {
        System.setProperty("robolectric.createActivityContexts", "true");
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
        FileProviderCache.limpar();
    }

    @Test
    public void iniciar() throws Exception {
        prepararHost();
        Application app = RuntimeEnvironment.getApplication();
        // The user already granted the storage permissions the splash asks for, and the device has
        // no biometric sensor (Robolectric's default device has one).
        shadowOf(app).grantPermissions(MEIApplication.getStoragePermissions());
        ((ShadowBiometricManager) Shadow.extract(app.getSystemService(BiometricManager.class))).setCanAuthenticate(false);

        Activity tela = seguir(app, intentPedida(app));
        if (System.getProperty("app.click") != null) {
            // The user taps the view with that id, e.g. button_entrar_govbr on the home screen.
            System.out.println("CLICK " + System.getProperty("app.click"));
            tela.findViewById(app.getResources().getIdentifier(System.getProperty("app.click"), "id", app.getPackageName())).performClick();
            aguardar();
            Intent proxima = proximaDoApp(app, tela);
            if (proxima != null) {
                tela = seguir(app, proxima);
            }
        }

        System.out.println("SCREEN " + tela.getClass().getName());
        imprimir(tela.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("DIALOG");
            imprimir(dialog.getWindow().getDecorView());
        }
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE) {
            salvarTela(tela.getWindow().getDecorView(), new File("target/app-screen.png"));
        }
    }

    /** Starts the intent's activity and follows the activities of the app it starts in turn. */
    private static Activity seguir(Application app, Intent intent) throws Exception {
        Activity tela = null;
        for (int passos = 0; intent != null && passos < 10; passos++) {
            ResolveInfo destino = app.getPackageManager().resolveActivity(intent, 0);
            System.out.println("START " + destino.activityInfo.name + " " + intent.toUri(0));
            tela = Robolectric.buildActivity(Class.forName(destino.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
            aguardar();
            intent = proximaDoApp(app, tela);
        }
        return tela;
    }

    private static Intent intentPedida(Application app) {
        Intent intent;
        if (System.getProperty("app.uri") != null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(System.getProperty("app.uri")));
        } else if (System.getProperty("app.activity") != null) {
            String nome = System.getProperty("app.activity");
            intent = new Intent().setClassName(app, nome.startsWith(".") ? app.getPackageName() + nome : nome);
        } else {
            return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        }
        for (Map.Entry<Object, Object> p : System.getProperties().entrySet()) {
            String chave = p.getKey().toString();
            if (chave.startsWith("app.extra.")) {
                String valor = p.getValue().toString();
                if (valor.equals("true") || valor.equals("false")) {
                    intent.putExtra(chave.substring(10), Boolean.parseBoolean(valor));
                } else {
                    intent.putExtra(chave.substring(10), valor);
                }
            }
        }
        return intent;
    }

    /** The next activity the screen started that the app itself resolves; other intents are skipped. */
    private static Intent proximaDoApp(Application app, Activity tela) {
        Intent intent;
        while ((intent = shadowOf(tela).getNextStartedActivity()) != null) {
            ResolveInfo destino = app.getPackageManager().resolveActivity(intent, 0);
            if (destino != null && destino.activityInfo.packageName.equals(app.getPackageName())) {
                return intent;
            }
            System.out.println("OUTSIDE " + intent.toUri(0));
        }
        return null;
    }

    /** Lets the splash delay, the background work and the replies of the local server run. */
    private static void aguardar() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void imprimir(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup grupo = (ViewGroup) view;
            for (int i = 0; i < grupo.getChildCount(); i++) {
                imprimir(grupo.getChildAt(i));
            }
        } else if (view instanceof TextView && view.isShown() && view.getGlobalVisibleRect(new Rect())
                && !TextUtils.isEmpty(((TextView) view).getText())) {
            System.out.println("  " + ((TextView) view).getText());
        }
    }

    private static void salvarTela(View raiz, File arquivo) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(raiz.getWidth(), raiz.getHeight(), Bitmap.Config.ARGB_8888);
        raiz.draw(new Canvas(bitmap));
        try (OutputStream saida = new FileOutputStream(arquivo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, saida);
        }
        System.out.println("PNG " + arquivo.getAbsolutePath());
    }
}
