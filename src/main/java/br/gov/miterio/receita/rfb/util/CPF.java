/*
 * Formats a CPF's digits with MASCARA, each '#' taking the next digit in order.
 */
package br.gov.miterio.receita.rfb.util;

public class CPF {

    public static final String MASCARA = "###.###.###-##";

    /**
     * "000.000.000-00".
     */
    public static String formatar(String cpf) {
        return Mask.format(MASCARA, cpf);
    }
}
