/*
 * Represents a configurable service and opens it when the user selects it. selecionaServico
 * records an analytics hint, then routes on which fields are filled. It tries another app first
 * (by deeplink, then by package), then a web URL, then an internal module, and otherwise shows a
 * no-link alert. The private helpers start intents, download EPUB files and open them through a
 * FileProvider URI, and turn launch failures into alert dialogs or a Play Store redirect.
 */
package br.gov.miterio.receita.mei.model;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import br.gov.miterio.receita.mei.R;
import br.gov.miterio.receita.mei.ui.activity.UnidadesRFBMapActivity;
import br.gov.miterio.receita.mei.util.Analytics;
import br.gov.miterio.receita.mei.util.DownloadFileFromURL;
import br.gov.miterio.receita.mei.util.WebUtil;
import br.gov.miterio.receita.rfb.util.PlayStoreUtil;
import br.gov.miterio.receita.rfb.util.Strings;
import br.gov.miterio.receita.rfb.util.Utils;

import java.io.File;
import java.io.Serializable;

public class ServicoApp implements Serializable {

    private static final String TAG = "ServicoApp";
    /**
     * The two type codes tell erroGenerico(Activity, String, int) whether to show the permission
     * alert or send the user to the Play Store.
     */
    private static final int TYPE_ERROR_NOT_INSTALLED_APP = 2;
    private static final int TYPE_ERROR_PERMISSION_DENIED = 1;
    public String analytics;
    public boolean ativo;
    public String deeplinkAndroid;
    public String descricao;
    public String icone;
    public String modulo;
    public String nome;
    public String packageAndroid;
    /**
     * Defaults to 100 when no value is assigned.
     */
    public int ordem = 100;
    public int prioridade;
    public String url;

    public void selecionaServico(Activity activity) {
        final Analytics analytics = new Analytics(activity);
        // The hint is built from the analytics field, so a null value produces "Acessou null".
        analytics.setScreenHint("Acessou " + this.analytics);

        // Precedence runs in this order. A non-empty packageAndroid or deeplinkAndroid wins even
        // if url or modulo is also set. Next, url beats modulo. With all four empty, the no-link
        // alert is shown.
        if (!(Strings.isEmpty(packageAndroid)) || !(Strings.isEmpty(deeplinkAndroid))) chamaServicoOutroApp(activity);
        else if (!(Strings.isEmpty(url))) chamaServicoWeb(activity);
        else if (!(Strings.isEmpty(modulo))) chamaServicoApp(activity);
        else nenhumLink(activity);
    }

    private static void nenhumLink(Activity act) {
        Utils.mensagemDeAlerta(act.getString(R.string.alertDialogTitle), act.getString(R.string.alertDialogButtonPositive), act, act.getString(R.string.nenhumLink));
    }

    /**
     * Reacts to the type code. A code other than the two constants does nothing.
     */
    private void erroGenerico(Activity act, String packageApp, int typeError) {
        if (typeError == TYPE_ERROR_PERMISSION_DENIED)
            permissaoNegada(act);
        else if (typeError == TYPE_ERROR_NOT_INSTALLED_APP)
            PlayStoreUtil.chamarPlayStore(act, packageApp);
    }

    private static void erroGenerico(Activity act) {
        Utils.mensagemDeAlerta(act.getString(R.string.alertDialogTitle), act.getString(R.string.alertDialogButtonPositive), act, act.getString(R.string.erroInesperado));
    }

    private static void permissaoNegada(Activity act) {
        Utils.mensagemDeAlerta(act.getString(R.string.permissaoNegada), act.getString(R.string.alertDialogButtonPositive), act, act.getString(R.string.aplicativoSemPermissao));
    }

    /**
     * The deeplink is tried before the package. If starting the deeplink throws SecurityException
     * or ActivityNotFoundException, it falls back to launching by package with the matching type
     * code. Any other exception shows the generic alert.
     */
    private void chamaServicoOutroApp(Activity activity) {
        try {
            if (!(Strings.isEmpty(deeplinkAndroid))) {
                openIntentView(activity, deeplinkAndroid);
            } else {
                chamarAppPeloPackage(activity, packageAndroid, TYPE_ERROR_NOT_INSTALLED_APP);
            }
        } catch (SecurityException e) {
            Log.e(TAG, "Error: " + e.getMessage());
            chamarAppPeloPackage(activity, packageAndroid, TYPE_ERROR_PERMISSION_DENIED);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "Error: " + e.getMessage());
            chamarAppPeloPackage(activity, packageAndroid, TYPE_ERROR_NOT_INSTALLED_APP);
        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.getMessage());
            erroGenerico(activity);
        }
    }

    /**
     * A URL that ends in ".epub" after trimming is downloaded and opened as a book. Any other URL
     * goes to WebUtil.openLink.
     */
    private void chamaServicoWeb(Activity activity) {
        if (url != null) {
            if (url.trim().endsWith(".epub"))
                chamaServicoEpub(activity);
            else
                WebUtil.openLink(activity, this.url);
        } else
            nenhumLink(activity);
    }

    @SuppressLint("StaticFieldLeak")
    private void chamaServicoEpub(Activity activity) {
        // The anonymous subclass keeps the activity reference until the download completes, which
        // is what the suppressed lint check concerns. A null file is treated as a failed download
        // and shows the generic alert.
        new DownloadFileFromURL(activity, url) {
            @Override
            public void onPostExecute(File file) {
                super.onPostExecute(file);
                if (file == null) {
                    erroGenerico(activity);
                    return;
                }
                abrirEpub(activity, file);
            }
        }.execute();
    }

    /**
     * Shares the downloaded file through a content URI with read and write grants so an external
     * reader can open it. resolveActivity checks that some app handles application/epub+zip. If
     * none does, the Play Store is opened with the not-installed message instead of letting
     * startActivity throw.
     */
    private void abrirEpub(Activity act, File file) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        final Uri uri = getUriFromFile(act, file);
        intent.setDataAndType(uri, "application/epub+zip");
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        if (intent.resolveActivity(act.getPackageManager()) != null)
            act.startActivity(intent);
        else PlayStoreUtil.chamarPlayStore(act, null, act.getString(R.string.leitorEpubNaoInstalado), "epub reader");
    }

    private Uri getUriFromFile(Activity act, File file) {
        final Context applicationContext = act.getApplicationContext();
        // This authority must match the FileProvider declared for the app, or getUriForFile throws
        // IllegalArgumentException.
        final String authority = "br.gov.miterio.receita.mei.fileprovider";
        return FileProvider.getUriForFile(applicationContext, authority, file);
    }

    /**
     * Only the module "unidades_rfb" is handled. Any other non-empty modulo does nothing and shows
     * no alert.
     */
    private void chamaServicoApp(Activity activity) {
        if ("unidades_rfb".equals(modulo)) {
            activity.startActivity(new Intent(activity, UnidadesRFBMapActivity.class));
        }
    }

    /**
     * A null launch intent means the package has no launchable activity, so the code throws
     * ActivityNotFoundException to reach the Play Store branch. SecurityException shows the
     * permission alert directly, and typeError is consulted only for other exceptions.
     */
    private void chamarAppPeloPackage(Activity act, String packageApp, int typeError) {
        try {
            PackageManager pm = act.getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage(packageApp);

            if (intent != null) {
                act.startActivity(intent);
            } else {
                throw new ActivityNotFoundException();
            }
        } catch (SecurityException e) {
            permissaoNegada(act);
        } catch (ActivityNotFoundException e) {
            PlayStoreUtil.chamarPlayStore(act, packageApp);
        } catch (Exception e) {
            erroGenerico(act, packageApp, typeError);
        }

    }


    /**
     * Exceptions from startActivity are not caught here. They reach the handlers in
     * chamaServicoOutroApp.
     */
    private static void openIntentView(Activity activity, String deeplinkAndroid) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplinkAndroid));
        activity.startActivity(intent);
    }

}
