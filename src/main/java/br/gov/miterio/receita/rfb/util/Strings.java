package br.gov.miterio.receita.rfb.util;

public class Strings {

    /**
     * True for null, "" and text of blanks only.
     */
    public static boolean isEmpty(String valor) {
        return valor == null || valor.trim().isEmpty();
    }

    public static boolean isNotEmpty(String valor) {
        return !isEmpty(valor);
    }

    /**
     * Pads valor on the left with caracter up to tamanho: addLeft("1", '0', 3) is "001". A longer
     * value is returned unchanged; null counts as "".
     */
    public static String addLeft(String valor, char caracter, int tamanho) {
        StringBuilder resultado = new StringBuilder(valor == null ? "" : valor);
        while (resultado.length() < tamanho) {
            resultado.insert(0, caracter);
        }
        return resultado.toString();
    }
}
