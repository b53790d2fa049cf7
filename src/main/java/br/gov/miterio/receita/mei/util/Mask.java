package br.gov.miterio.receita.mei.util;

public class Mask {

    /**
     * Each '#' of mascara takes the next letter or digit of valor, other characters are copied:
     * format("##.###.###/####-##", "12ABC34501DE35") is "12.ABC.345/01DE-35". Null gives "".
     */
    public static String format(String mascara, String valor) {
        return br.gov.miterio.receita.rfb.util.Mask.format(mascara, valor);
    }
}
