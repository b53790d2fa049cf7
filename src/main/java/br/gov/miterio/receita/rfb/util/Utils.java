package br.gov.miterio.receita.rfb.util;

import android.app.Activity;
import android.app.AlertDialog;

public class Utils {

    /**
     * A dialog with titulo, mensagem and one button, botao, that closes it.
     */
    public static void mensagemDeAlerta(String titulo, String botao, Activity activity, String mensagem) {
        new AlertDialog.Builder(activity)
                .setTitle(titulo)
                .setMessage(mensagem)
                .setPositiveButton(botao, null)
                .show();
    }
}
