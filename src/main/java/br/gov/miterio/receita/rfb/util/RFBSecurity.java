package br.gov.miterio.receita.rfb.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

public class RFBSecurity {

    /**
     * Rule: a screen of the app may only be opened by the app itself. The activity is finished
     * unless its intent is explicit and names this app's package, carries no data URI (no link
     * from outside), and its referrer, when Android reports one, is this app.
     * Call it at the start of onCreate.
     */
    public static void verificarAcessoIndevido(Activity activity) {
        String pacote = activity.getPackageName();
        Intent intent = activity.getIntent();
        ComponentName componente = intent != null ? intent.getComponent() : null;
        Uri referrer = Build.VERSION.SDK_INT >= 22 ? activity.getReferrer() : null;
        boolean acessoIndevido = componente == null
                || !pacote.equals(componente.getPackageName())
                || intent.getData() != null
                || (referrer != null && !pacote.equals(referrer.getHost()));
        if (acessoIndevido) {
            activity.finish();
        }
    }
}
