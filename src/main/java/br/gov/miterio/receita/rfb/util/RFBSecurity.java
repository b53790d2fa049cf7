package br.gov.miterio.receita.rfb.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

public class RFBSecurity {

    /**
     * Rule: a screen of the app may only be opened by the app itself. The activity is finished
     * unless its intent is explicit and names this app's package and carries no data URI (no link
     * from outside).
     * Call it at the start of onCreate.
     */
    public static void verificarAcessoIndevido(Activity activity) {
        String pacote = activity.getPackageName();
        Intent intent = activity.getIntent();
        ComponentName componente = intent != null ? intent.getComponent() : null;
        boolean acessoIndevido = componente == null
                || !pacote.equals(componente.getPackageName())
                || intent.getData() != null;
        if (acessoIndevido) {
            activity.finish();
        }
    }
}
