package br.gov.miterio.receita.rfb.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Masks where each '#' takes the next letter or digit of the value and every other mask character
 * is copied as is.
 */
public class Mask {

    /**
     * Keeps only letters and digits: "(11) 91234-5678" gives "11912345678".
     */
    public static String unmask(String valor) {
        if (valor == null) {
            return "";
        }
        return valor.replaceAll("[^0-9A-Za-z]", "");
    }

    /**
     * Formats the letters and digits of valor with mascara. A literal is only written while more
     * characters follow, so a partly typed value ends at its last character; characters beyond the
     * mask's slots are dropped. A null value gives "".
     */
    public static String format(String mascara, String valor) {
        String semMascara = unmask(valor);
        StringBuilder resultado = new StringBuilder();
        int i = 0;
        for (char m : mascara.toCharArray()) {
            if (i >= semMascara.length()) {
                break;
            }
            if (m == '#') {
                resultado.append(semMascara.charAt(i++));
            } else {
                resultado.append(m);
            }
        }
        return resultado.toString();
    }

    /**
     * A watcher that keeps the text of editText formatted with mascara while it is typed; the
     * caller adds it to the field.
     */
    public static TextWatcher insert(final String mascara, final EditText editText) {
        return new TextWatcher() {
            private boolean atualizando;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (atualizando) {
                    return;
                }
                String formatado = format(mascara, s.toString());
                if (!formatado.equals(s.toString())) {
                    atualizando = true;
                    s.replace(0, s.length(), formatado);
                    atualizando = false;
                    editText.setSelection(s.length());
                }
            }
        };
    }
}
