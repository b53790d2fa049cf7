package br.gov.miterio.receita.rfb.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.List;

public class PermissionUtil {

    /**
     * Adds permissao to lista when it is not yet granted.
     */
    public static void addPermission(Activity activity, List<String> lista, String permissao) {
        if (ContextCompat.checkSelfPermission(activity, permissao) != PackageManager.PERMISSION_GRANTED) {
            lista.add(permissao);
        }
    }

    /**
     * Whether every one of permissoes is granted.
     */
    public static boolean hasPermissions(Activity activity, String[] permissoes) {
        for (String permissao : permissoes) {
            if (ContextCompat.checkSelfPermission(activity, permissao) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
