/*
 * Date display in the pt-BR locale.
 */
package br.gov.miterio.receita.rfb.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DataUtil {

    public static final Locale LOC_PtBr = new Locale("pt", "BR");

    /**
     * "dd/MM/yyyy HH:mm"; null gives "".
     */
    public static String formatDateTime(Date data) {
        if (data == null) {
            return "";
        }
        // A new formatter on each call, because SimpleDateFormat keeps mutable state and cannot be
        // shared between threads.
        return new SimpleDateFormat("dd/MM/yyyy HH:mm", LOC_PtBr).format(data);
    }
}
