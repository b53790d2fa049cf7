package br.gov.miterio.receita.mei.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class Moeda {


    /**
     * Two decimals and digit grouping. Separators follow the default locale, e.g. 1234.5 becomes
     * "1.234,50" in pt-BR.
     */
    public static final DecimalFormat DINHEIRO_REAL = new DecimalFormat("###,###,##0.00");

    /**
     * Realiza a máscara de valores para reais
     *
     * @param value Valor a ser formatado
     * @return Retorna o valor formatado (String)
     */
    public static String mascaraDinheiro(BigDecimal value) {

        return DINHEIRO_REAL.format(value);

    }

}
