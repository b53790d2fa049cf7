package br.gov.miterio.receita.rfb.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PlayStoreUtil {

    /**
     * Asks the user to rate the app; on OK opens this app's page in the store. Without an
     * activity to show the question, opens the page directly.
     */
    public static void rateThisApp(Context context) {
        if (!(context instanceof Activity)) {
            abrirLoja(context, "details?id=" + context.getPackageName());
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage("Gostou do aplicativo? Avalie-o na loja.")
                .setPositiveButton(android.R.string.ok, (dialog, which) -> abrirLoja(context, "details?id=" + context.getPackageName()))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Opens the store page of the app pacote.
     */
    public static void chamarPlayStore(Activity activity, String pacote) {
        abrirLoja(activity, "details?id=" + pacote);
    }

    /**
     * Shows mensagem; on OK opens the store page of pacote or, when pacote is null, the store's
     * search for termoBusca.
     */
    public static void chamarPlayStore(final Activity activity, final String pacote, String mensagem, final String termoBusca) {
        new AlertDialog.Builder(activity)
                .setMessage(mensagem)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> abrirLoja(activity,
                        pacote != null ? "details?id=" + pacote : "search?q=" + Uri.encode(termoBusca)))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * The store app when installed, else the store's web site.
     */
    private static void abrirLoja(Context context, String caminho) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + caminho));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/" + caminho));
            context.startActivity(intent);
        }
    }
}
