package br.gov.miterio.receita.rfb.util;

public class CNPJ {

    public static final String MASCARA = "##.###.###/####-##";

    /**
     * "00.000.000/0000-00"; letters of an alphanumeric CNPJ are kept.
     */
    public static String formatar(String cnpj) {
        return Mask.format(MASCARA, cnpj);
    }
}
